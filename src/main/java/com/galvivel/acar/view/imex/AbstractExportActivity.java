package com.galvivel.acar.view.imex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.DebugTimer;
import com.galvivel.acar.entity.view.ExportFile;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.OutputStream;

/**
 * Abstract activity for data exports.
 * 
 */

public abstract class AbstractExportActivity extends AbstractActivity
{
	/**
	 * Subclasses build these dialogs in onCreateDialog, so their ids must not collide with
	 * subclass dialog ids.
	 */
	protected static final int WAIT_DIALOG_ID = 10;
	protected static final int ERROR_DIALOG_ID = 11;
	
	/** Request code for CREATE_DOCUMENT intent */
	private static final int REQUEST_CODE_CREATE_FILE = 100;

	private Exporter exporter = null;
	
	/** Temp vars to hold export filename and message during SAF flow */
	private String tempExportFileName;
	private int tempSuccessfulMessageId;

	
	protected abstract Exporter createExporter();
	
	protected abstract void onExportSuccessful( ExportFile exportFile );
	
	
	/**
	 * Runs the export off the main thread. With a null target the file is created by FileUtils;
	 * otherwise the export is written to the Storage Access Framework URI.
	 */
	private void executeExport( Uri targetUri, String exportFileName, int successfulMessageId )
	{
		new AsyncTask<Void, Void, ExportFile>()
		{
			@Override
			protected void onPreExecute()
			{
				AppLogger.debug( ">>>>>>>>>>>>>>>>>>>> Starting data export/backup to file '" + exportFileName + 
						"' using '" + getExporter().getClass().getName() + "'..." );
				
				showDialog(WAIT_DIALOG_ID);
			}
			
			@Override
			protected ExportFile doInBackground( Void... params )
			{
				AppLogger.debug( ">>>>>>>>>>>>>>>>>>>> Starting data export/backup..." );
				
				AndroidFile tempFile = null;

				try
				{		
					DebugTimer timer = new DebugTimer(true);

					OutputStream out;
					Uri resultUri;
					// Only a file created here is deleted on failure; a document behind a picker
					// URI is left as it is.
					if (targetUri == null)
					{
						// Fallback: create file using internal file utilities
						AndroidFile exportFile = FileUtils.createAndroidFile(getApplicationContext(), false, exportFileName);
						out = exportFile.openFileOutputStream(false);
						// A content address of the manifest's FileProvider: other apps may not be handed a file address
						resultUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(exportFile.toString()));
						tempFile = exportFile; // to cleanup on error
					}
					else
					{
						out = getApplicationContext().getContentResolver().openOutputStream(targetUri);
						resultUri = targetUri;
					}
					
					getExporter().exportToSDCard(out, exportFileName);
					
					timer.printElapsedTimeSinceStart( "Data exported/backed-up" );
					
					// Any exception ends in a null result, which onPostExecute turns into the
					// error dialog.
					return new ExportFile( resultUri, exportFileName );
				}
				catch( Exception exc )
				{
					AppLogger.error("Error while exporting/backing-up data!", exc );
					
					if (tempFile!=null && tempFile.exists())
					{
						tempFile.delete();
						AppLogger.debug( "Cleaned up temporary File!" );
					}
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute( ExportFile exportFile )
			{
				// The wait dialog is removed before either the toast or the error dialog appears.
				removeDialog(WAIT_DIALOG_ID);
				
				if (exportFile != null)
				{
					Utils.toastShortDurationText(AbstractExportActivity.this, successfulMessageId);
					onExportSuccessful( exportFile );
				}
				else
				{
					showDialog(ERROR_DIALOG_ID);
				}
			}
		}.execute();
		
	}

	/**
	 * Triggers the Storage Access Framework "Create document" flow so user can pick export file location/name.
	 */
	private void requestCreateFile(String exportFileName, int successfulMessageId)
	{
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// MIME type of the document to create
		intent.setType("application/acar-abp");
		// This name is only a suggestion in the picker. The export and the resulting ExportFile
		// keep this name even if the user types another.
		intent.putExtra(Intent.EXTRA_TITLE, exportFileName);
		// store temp values for async handling
		tempExportFileName = exportFileName;
		tempSuccessfulMessageId = successfulMessageId;

		startActivityForResult(intent, REQUEST_CODE_CREATE_FILE);
	}

	/**
	 * Entry used by subclasses: decides whether to open SAF file picker or save the file directly.
	 */
	protected void doExport(boolean showFilePicker, String exportFileName, int successfulMessageId)
	{
		if (showFilePicker)
		{
			requestCreateFile(exportFileName, successfulMessageId);
		}
		else
		{
			executeExport(null, exportFileName, successfulMessageId);
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Removing the managed dialogs makes onCreateDialog build them again for the new
		// configuration.
		removeDialog(WAIT_DIALOG_ID);
		removeDialog(ERROR_DIALOG_ID);
	}

	
	/**
	 * Creates a new exporter on every call, so the current form selections are used.
	 */
	protected Exporter getExporter()
	{
		// The field always holds the most recently created exporter, and every call replaces it.
		exporter = createExporter();
		
		return exporter;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar,new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Shows the upgrade to pro screen.
	 */
	protected void showUpgradeToPro()
	{
		// Finishing first means going back from the upgrade screen does not return to this export
		// screen.
		finish();
		ActivityUtils.showUpgradeToPro(AbstractExportActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker does nothing: no export and no message.
		if (requestCode == REQUEST_CODE_CREATE_FILE && resultCode == Activity.RESULT_OK)
		{
			Uri uri = data.getData();
			if (uri == null)
			{
				Utils.toastShortDurationText(AbstractExportActivity.this, "Failed to save the file, try again.");
				return;
			}
			// Start export to the chosen URI
			executeExport(uri, tempExportFileName, tempSuccessfulMessageId);
		}
	}
}
