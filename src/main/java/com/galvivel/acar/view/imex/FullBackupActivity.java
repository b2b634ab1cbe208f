/*
 * Runs a full backup through the base export activity, using a FullBackupExporter from
 * createExporter. The start button calls doExport with whether the save radio is checked, the
 * exporter's file name and a success notification. Each of the two destination radios shows its
 * own options layout while it is checked. After a successful export, the file is handed to
 * SendUtils with the exporter's MIME type when the send option is checked; otherwise nothing more
 * happens here.
 */
package com.galvivel.acar.view.imex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.view.ExportFile;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.FullBackupExporter;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.SendUtils;

/**
 * Takes a full backup of the data and the settings, then sends it or saves it where the user picks.
 */
public class FullBackupActivity extends AbstractExportActivity {

	@Override
	protected Exporter createExporter() {
		return new FullBackupExporter(this);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.full_backup;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.backup_to_destination);

		((CompoundButton) findViewById(R.id.rdo_backup_send)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// Each radio controls only its own options layout, so switching hides the other
				// layout through that radio's own listener.
				FormUtils.setVisibility(FullBackupActivity.this, R.id.layout_backup_send_options, isChecked);
			}
		});

		((CompoundButton) findViewById(R.id.rdo_backup_sdcard)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				FormUtils.setVisibility(FullBackupActivity.this, R.id.layout_backup_sdcard_options, isChecked);
			}
		});

		// The first doExport argument is true when the save-to-storage radio is checked, and the
		// file name is taken from the exporter when the button is pressed.
		findViewById(R.id.btn_start_backup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Saving goes through the system's create-document picker; sending writes an app file first.
				doExport(FormReadWriteUtils.getBooleanValue(FullBackupActivity.this, R.id.rdo_backup_sdcard),
						getExporter().getExportFileName(), R.string.notification_data_backed_up);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Only the wait and error dialogs get backup texts; every other ID is left to the
		// superclass.
		if (id == WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_backingup_data);
		} else if (id == ERROR_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_taking_local_data_backup);
		}

		return super.onCreateDialog(id);
	}

	@Override
	protected void onExportSuccessful(final ExportFile exportFile) {
		// Only the send choice needs more work after the export; a saved file is complete at this
		// point.
		if (FormReadWriteUtils.getBooleanValue(this, R.id.rdo_backup_send)) {
			SendUtils.sendContent(this, getString(R.string.backup_send_dialog_title), exportFile.name, exportFile.uri,
					getExporter().getExportFileMimeType());
		}
	}
}
