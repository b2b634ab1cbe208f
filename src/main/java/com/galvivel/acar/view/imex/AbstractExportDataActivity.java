/*
 * Builds the export options form, where two radio pairs pick the target (send or SD card) and the
 * format (CSV or HTML), and the Proceed button starts the export. Every call to getExporter builds
 * a fresh exporter, so the file-name labels are refreshed whenever a target or format is checked.
 * startExport tells doExport whether the SD card target is checked, which picks the document
 * picker over writing an app file. After a successful export, onExportSuccessful shares the file
 * only when the send target is checked. onCreateDialog supplies the progress dialog shown while
 * the export runs and an upgrade prompt.
 */
package com.galvivel.acar.view.imex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.view.ExportFile;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.SendUtils;

/**
 * This activity asks the user for export options, such as sending the exported data or saving it to the sdcard.
 * <p>
 * After user clicks the proceed button, the actual export action will be performed.
 * 
 */

public abstract class AbstractExportDataActivity extends AbstractExportActivity
{
	/** Warning Dialog */
    private static final int EXPORT_NOT_ACTIVE_DIALOG_ID = 20;

    private void startExport()
    {    	
    	// The name is read once and written to both labels, so either visible label matches the
    	// name passed to the export.
    	String exportFileName = getExporter().getExportFileName(); // Same for both send and SD-Card.

    	FormReadWriteUtils.setStringValue(this, R.id.txt_export_send_filename, exportFileName);
    	FormReadWriteUtils.setStringValue(this, R.id.txt_export_sdcard_filename, exportFileName);
    	
		// For example, with SD card checked, doExport(true, ...) opens the create-document picker
		// and the export waits for its result. With send checked, doExport(false, ...) writes
		// straight to an app file, and onExportSuccessful then shares that file's provider
		// address.
		doExport(FormReadWriteUtils.getBooleanValue(this, R.id.rdo_export_target_sdcard), exportFileName, R.string.notification_data_exported);
    }

	@Override
	protected int getContentViewId()
	{
		return R.layout.export_data;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The path label is emptied because the location is picked later in the document picker.
		FormReadWriteUtils.setStringValue(this, R.id.txt_export_path_on_sdcard, "");
    	// Fills the SD card name up front so the label is not blank before any radio changes.
    	FormReadWriteUtils.setStringValue(this, R.id.txt_export_sdcard_filename, getExporter().getExportFileName());
		
		final RadioButton rdoExportTargetSend = (RadioButton) findViewById(R.id.rdo_export_target_send);
		final RadioButton rdoExportTargetSDCard = (RadioButton) findViewById(R.id.rdo_export_target_sdcard);
		final RadioButton rdoExportFormatCsv = (RadioButton) findViewById(R.id.rdo_export_format_csv);
		final RadioButton rdoExportFormatHtml = (RadioButton) findViewById(R.id.rdo_export_format_html);
		
		rdoExportTargetSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
                // Each radio of a pair fires on both check and uncheck. The name is refreshed only
                // for the newly checked one, while visibility follows isChecked either way, so the
                // unchecked target's options panel hides.
                if( isChecked )
                	 FormReadWriteUtils.setStringValue(AbstractExportDataActivity.this, R.id.txt_export_send_filename, getExporter().getExportFileName());

				FormUtils.setVisibility( AbstractExportDataActivity.this, R.id.layout_export_send_options, isChecked );
			}
		});

		rdoExportTargetSDCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
                if( isChecked )
                    FormReadWriteUtils.setStringValue(AbstractExportDataActivity.this, R.id.txt_export_sdcard_filename, getExporter().getExportFileName());

				FormUtils.setVisibility( AbstractExportDataActivity.this, R.id.layout_export_sdcard_options, isChecked );
			}
		});

		rdoExportFormatCsv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				FormUtils.setVisibility(AbstractExportDataActivity.this, R.id.lbl_export_format_csv_description, isChecked);

		        // Only the format being turned on refreshes the names. Posting defers the
		        // getExporter call until both buttons of the pair have settled, so the name
		        // reflects the final selection.
		        if( isChecked )
		        {
		        	// Update the file names after the check change has been handled.
		        	buttonView.post(new Runnable(){ public void run()
		        	{
						String exportFileName = getExporter().getExportFileName();
						FormReadWriteUtils.setStringValue(AbstractExportDataActivity.this, R.id.txt_export_send_filename, exportFileName);
						FormReadWriteUtils.setStringValue(AbstractExportDataActivity.this, R.id.txt_export_sdcard_filename, exportFileName);
		        	}});
				}
			}
		});
		
		rdoExportFormatHtml.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				FormUtils.setVisibility(AbstractExportDataActivity.this, R.id.layout_export_format_html_description, isChecked);

		        // Same deferred refresh as the CSV handler, here for the HTML format.
		        if( isChecked )
		        {
		        	// Update the file names after the check change has been handled.
		        	buttonView.post(new Runnable(){ public void run()
		        	{
						String exportFileName = getExporter().getExportFileName();
						FormReadWriteUtils.setStringValue(AbstractExportDataActivity.this, R.id.txt_export_send_filename, exportFileName);
						FormReadWriteUtils.setStringValue(AbstractExportDataActivity.this, R.id.txt_export_sdcard_filename, exportFileName);
		        	}});
				}
			}
		});
		
		final View btnProceed = findViewById(R.id.btn_proceed);
		
		btnProceed.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The name is recomputed on each click, so a selection changed after the screen
				// opened is used.
				startExport();
			}
		});

	}
	
	@Override
	protected Dialog onCreateDialog(int dialogId)
	{
		// Shown while the export task runs and removed when it finishes or the configuration
		// changes.
		if (dialogId == WAIT_DIALOG_ID)
		{
			return DialogUtils.createProgressDialog(this, R.string.wait_exporting_data);
		}
		else if( dialogId == EXPORT_NOT_ACTIVE_DIALOG_ID )
		{
			// Inform the user that export is not available and offer the upgrade to pro.
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	        alertDialog.setTitle(R.string.upgrade_to_pro_title);
	        alertDialog.setMessage(R.string.export_not_available);
	        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
	        alertDialog.setCancelable(true);
	        // The upgrade button calls showUpgradeToPro, which finishes this screen before opening
	        // the upgrade screen, and Cancel only closes the dialog.
	        alertDialog.setPositiveButton(R.string.upgrade_to_pro_action,new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		showUpgradeToPro();
	        	}
	        });
	        alertDialog.setNegativeButton(R.string.cancel, null);
	        return alertDialog.create();
		}
		else
		{
			return null;
		}
	}

	@Override
	protected void onExportSuccessful(ExportFile exportFile)
	{
		// The send radio is read when the export finishes, and a fresh exporter supplies the MIME
		// type for the currently selected format. On the SD card path the file already sits where
		// the user picked it, so nothing more happens.
		if( FormReadWriteUtils.getBooleanValue(this, R.id.rdo_export_target_send) )
			SendUtils.sendContent(this, getString(R.string.export_send_dialog_title), exportFile.name, exportFile.uri, getExporter().getExportFileMimeType());
	}

}
