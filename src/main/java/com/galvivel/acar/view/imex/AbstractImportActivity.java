package com.galvivel.acar.view.imex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.DebugTimer;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.imex.ImportSupportResult;
import com.galvivel.acar.imex.Importer;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;

import java.text.ParseException;
import java.util.Objects;

/**
 * The abstract super class for import activities.
 * 
 */
public abstract class AbstractImportActivity extends AbstractActivity {

   /**
    * The "processing wait" dialog ID.
    */
   protected static final int PROCESSING_WAIT_DIALOG_ID = 10;
   
   /**
    * The "general error" dialog ID.
    */
   protected static final int ERROR_GENERAL_DIALOG_ID = 11;

   /**
    * The "not parsable date/time error" dialog ID.
    */
   protected static final int ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID = 12;

   /**
    * The "export version not supported" dialog ID.
    */
   protected static final int ERROR_EXPORT_VERSION_NOT_SUPPORTED_DIALOG_ID = 13;

   /**
    * The "minimum version not supported" dialog ID.
    */
   protected static final int ERROR_MINIMUM_VERSION_NOT_SUPPORTED_DIALOG_ID = 14;

   /**
    * The "missing metadata" dialog ID.
    */
   protected static final int ERROR_MISSING_METADATA_DIALOG_ID = 15;
   
   /**
    * The "unknown format" dialog ID.
    */
   protected static final int ERROR_UNKNOWN_FORMAT_DIALOG_ID = 16;

   /**
    * The "loading wait" dialog ID.
    */
   protected static final int LOADING_WAIT_DIALOG_ID = 17;

   /**
    * The file select request code.
    */
   private static final int REQUEST_CODE_SELECT_FILE = 101;
   
   /**
    * The file URI.
    */
   protected Uri fileUri;
   
   /**
    * Executes the import using the specified importer.
    * 
    * @param importer the importer to use
    */
   private void executeImport(final Importer importer, final int successfulImportMessageResId) {
      // Read the name once on the UI thread, before the task starts. The background work then
      // never touches the view and uses the name shown when the import began.
      final String importFileName = getSelectedFileName();
      
      // A null result means success. Any non-null ImportSupportResult is the failure reason, and
      // onPostExecute maps it to an error dialog.
      new AsyncTask<Void, Void, ImportSupportResult>() {
         @Override
         protected void onPreExecute() {
            AppLogger.debug(">>>>>>>>>>>>>>>>>>>> Starting data import/restore from file '" + importFileName + "' using '" + importer.getClass().getName() + "'...");
            
            // The screen stays locked while the wait dialog shows. onPostExecute unlocks it on
            // every outcome.
            lockScreenOrientation();
            // onPreImport stops the background services and onPostImport restarts them on success
            // and failure alike, so the two calls must stay paired.
            onPreImport();
            
            showDialog(PROCESSING_WAIT_DIALOG_ID);
         }
         
         @Override
         protected ImportSupportResult doInBackground(Void... params) {
            ImportSupportResult importResult;
            
            try {
               // Only SUPPORTED goes on to the real import. Any other check result is returned as
               // is and picks the dialog.
               importResult = importer.checkIfImportIsPossible(importFileName, fileUri);
               
               if (importResult != ImportSupportResult.SUPPORTED) {
                  // The file can not be imported
                  AppLogger.error(">>>>>>>>>>>>>>>>>>>> Can not import/restore the file! Reason: " + importResult);
                  
                  return importResult;
               }
               
               DebugTimer timer = new DebugTimer(true);
               importer.importFromSDCard(importFileName, fileUri);
               timer.printElapsedTimeSinceStart("Data imported/restored");
               
               // Null, not SUPPORTED, is what tells onPostExecute the import succeeded.
               return null;
            } catch (ParseException e) {
               AppLogger.error("Date/Time could not be correctly parsed while importing/restoring data!", e);
               
               return ImportSupportResult.NOT_PARSABLE_DATE_TIME;
            } catch (Exception e) {
               AppLogger.error("Error while importing/restoring data!", e);
               
               return ImportSupportResult.GENERAL_ERROR;
            }
         }

         @Override
         protected void onPostExecute(ImportSupportResult importResult) {
            removeDialog(PROCESSING_WAIT_DIALOG_ID);
            
            unlockScreenOrientation();
            
            if (importResult == null) {
               Utils.toastLongDurationText(AbstractImportActivity.this, successfulImportMessageResId);
               
               onImportSuccessful();
            } else {
               // NOT_SUPPORTED shares the general error dialog. A value not listed here shows no
               // dialog but still reaches onPostImport.
               if (importResult == ImportSupportResult.NOT_SUPPORTED ||
                   importResult == ImportSupportResult.GENERAL_ERROR) {
                  showDialog(ERROR_GENERAL_DIALOG_ID);
               } else if (importResult == ImportSupportResult.NOT_PARSABLE_DATE_TIME) {
                  showDialog(ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID);
               } else if (importResult == ImportSupportResult.EXPORT_VERSION_NOT_SUPPORTED) {
                  showDialog(ERROR_EXPORT_VERSION_NOT_SUPPORTED_DIALOG_ID);
               } else if (importResult == ImportSupportResult.MINIMUM_VERSION_NOT_SUPPORTED) {
                  showDialog(ERROR_MINIMUM_VERSION_NOT_SUPPORTED_DIALOG_ID);
               } else if (importResult == ImportSupportResult.MISSING_METADATA) {
                  showDialog(ERROR_MISSING_METADATA_DIALOG_ID);
               } else if (importResult == ImportSupportResult.UNKNOWN_FORMAT) {
                  showDialog(ERROR_UNKNOWN_FORMAT_DIALOG_ID);
               }
            }
            
            // This runs for every outcome, before the activity is finished on success.
            onPostImport();
            
            // On failure the activity stays open so the error dialog, with its retry button, stays
            // visible.
            if (importResult == null) {
               // Return to the caller activity only when the operation was completed successfully
               AbstractImportActivity.this.setResult(Activity.RESULT_OK);
               AbstractImportActivity.this.finish();
            }
         }
      }.execute();
   }

   /**
    * Returns the file name based on the specified URI.
    * 
    * @param uri The URI of the file.
    * @return The file name, or {@code null} if it cannot be determined.
    */
   private String getFileNameFromUri(final Uri uri) {
      String fileName = null;

      // Only content URIs are queried for a display name. Other schemes, an empty cursor or a
      // missing DISPLAY_NAME column fall back to the last path segment, which can itself be null.
      if (Objects.equals(uri.getScheme(), "content")) {
         try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
               int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

               // getColumnIndex returns -1 when the column is missing.
               if (columnIndex >= 0) {
                  fileName = cursor.getString(columnIndex);
               }
            }
         }
      }
      
      return (fileName != null ? fileName : uri.getLastPathSegment());
   }

   /**
    * Checks if the file extension of the specified file name is supported using
    * the supported extension list returned by {@link #getSupportedFileExtensions()}.
    * 
    * @param fileName The name of the file.
    * @return {@code true} if the extension of the file is supported, {@code false} otherwise.
    */
   private boolean isExtensionSupported(final String fileName) {
      // The match is case-sensitive and needs the dot. For example, "fuel.csv" matches "csv", but
      // "fuel.CSV" and a bare "csv" do not. An empty extension array matches nothing.
      boolean supported = false;

      // Get supported extensions from the subclass
      String[] fileExtensions = getSupportedFileExtensions();

      for (String fileExtension : fileExtensions) {
         if (fileName.endsWith("." + fileExtension)) {
            supported = true;

            break;
         }
      }

      return supported;
   }

   /**
    * Requests selection of file by launching the appropriate activity with an intent.
    */
   private void requestFileSelection() {
      // Request file selection
      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      // Limits the picker to documents that can be opened as a stream.
      intent.addCategory(Intent.CATEGORY_OPENABLE);

      // Start the Full Restore from <Base URI Path> folder if available
      if (this instanceof FullRestoreActivity
            && Preferences.getBaseUriPath() != null
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // Reached only from FullRestoreActivity with a stored base path on API 26 or later, where
         // EXTRA_INITIAL_URI exists. The picker then opens in that folder.
         Uri pickerInitialUri = Uri.parse(Preferences.getBaseUriPath());
         intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);
      }

      // Any type can be picked. The extension is checked afterwards in onActivityResult.
      intent.setType("*/*");
      startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
   }
   
   /**
    * Executes an importer to start the importing operation.
    * 
    * @param importer the importer to use
    */
   protected void doImport(final Importer importer, final int successfulImportMessageResId) {
      executeImport(importer, successfulImportMessageResId);
   }
   
   /**
    * Returns the selected file name.
    */
   protected String getSelectedFileName() {
      // This field is filled only by onActivityResult after the extension check, and it is empty
      // until then.
      return FormReadWriteUtils.getStringValue(this, R.id.edt_filename);
   }

   /**
    * Returns a list of supported file extensions like {csv, cvx}. It is used for validating the selected file.
    */
   protected abstract String[] getSupportedFileExtensions();
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.AbstractActivity#onActivityResult(int, int, android.content.Intent)
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // A cancelled pick or another request code leaves the current file and fileUri untouched.
      if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == RESULT_OK) {
         Uri fileUri = data.getData();
         
         if (fileUri == null) {
            Utils.toastShortDurationText(this, "Failed to read file, try again!");
            return;
         }
         
         String fileName = getFileNameFromUri(fileUri);
         
         if (fileName == null) {
            Utils.toastShortDurationText(this, "Failed to read the file name, try again!");
            return;
         }
         
         boolean supportedFile = isExtensionSupported(fileName);

         if (supportedFile) {
            // The URI and the shown name are set together, and only for a supported file. An
            // unsupported pick keeps the previous selection but shows the no-file notice.
            this.fileUri = fileUri;
            ((EditText) findViewById(R.id.edt_filename)).setText(fileName);
         } else {
            Utils.toastShortDurationText(this, "The selected file is not supported, try again!");
         }
         
         FormUtils.setVisibility(this, R.id.layout_nofile_notice, !supportedFile);
      }
   }

   /* (non-Javadoc)
    * @see com.galvivel.acar.view.AbstractActivity#onConfigurationChanged(android.content.res.Configuration)
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      
      // Every managed dialog is dropped on a configuration change, so onCreateDialog builds it
      // again the next time it is shown.
      removeDialog(PROCESSING_WAIT_DIALOG_ID);
      removeDialog(ERROR_GENERAL_DIALOG_ID);
      removeDialog(ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID);
      removeDialog(ERROR_EXPORT_VERSION_NOT_SUPPORTED_DIALOG_ID);
      removeDialog(ERROR_MINIMUM_VERSION_NOT_SUPPORTED_DIALOG_ID);
      removeDialog(ERROR_MISSING_METADATA_DIALOG_ID);
      removeDialog(ERROR_UNKNOWN_FORMAT_DIALOG_ID);
      removeDialog(LOADING_WAIT_DIALOG_ID);
   }
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.AbstractActivity#onCreate(android.os.Bundle)
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new OnClickListener() {
         @Override
         public void onClick(View arg0) {
            // Leaving by the action bar icon always reports a cancel to the caller.
            AbstractImportActivity.this.setResult(Activity.RESULT_CANCELED);
            
            finish();
         }
      });

      FormReadWriteUtils.setStringValue(this, R.id.txt_storage_path, "");
      
      findViewById(R.id.btn_proceed).setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            onProceed();
         }
      });
      
      setupEditText();
   }

   @Override
   protected Dialog onCreateDialog(int dialogId) {
      // Only the loading dialog is built here. The processing and error dialogs must be built by
      // subclasses.
      if (dialogId == LOADING_WAIT_DIALOG_ID) {
         return DialogUtils.createProgressDialog(this, R.string.wait_loading);
      }
      
      return super.onCreateDialog(dialogId);
   }
   
   /**
    * This method is called when the data import is successfully executed.
    */
   protected abstract void onImportSuccessful();
   
   /**
    * This method is called after the import operation.
    */
   protected void onPostImport() {
      BackgroundServiceUtils.startBackgroundServices(this);
      Utils.updateWidgets(this);
   }
   
   /**
    * This method is called before the import operation.
    */
   protected void onPreImport() {
      BackgroundServiceUtils.stopBackgroundServices(this);
   }
   
   /**
    * This method is called when the import activity starts by pressing the "Proceed" button.
    */
   protected abstract void onProceed();
   
   /**
    * This method is called when the import activity starts to set up the edit text control.
    */
   protected void setupEditText() {
      EditText filenameControl = (EditText) findViewById(R.id.edt_filename);
   
      // The field is not typed into. Tapping it opens the file picker, and TYPE_NULL with no focus
      // keeps the soft keyboard away.
      filenameControl.setOnClickListener(v -> requestFileSelection());
      filenameControl.setFocusable(false);
      filenameControl.setFocusableInTouchMode(false);
      filenameControl.setInputType(InputType.TYPE_NULL);
   }
   
   /**
    * Shows the upgrade to PRO message and finishes the current activity.
    */
   protected void showUpgradeToPro() {
      // The cancel result and finish come before the upgrade screen opens, so the caller sees a
      // cancelled import.
      setResult(Activity.RESULT_CANCELED);
      
      finish();
      
      ActivityUtils.showUpgradeToPro(this);
   }
}
