/*
 * Runs the CSV import flow on top of AbstractImportActivity. The Proceed button calls onProceed,
 * which stops if the user is signed in to the cloud. Otherwise it sets purgeStrategy, either
 * directly or through the options dialog, and then calls the subclass's startImport. That subclass
 * reads getPurgeStrategy and is expected to pass an Importer to doImport. Dialogs are built lazily
 * in onCreateDialog, and the superclass's error IDs are mapped to messages here. The overridden
 * onConfigurationChanged drops the dialogs so they are rebuilt for the new configuration.
 */
package com.galvivel.acar.view.imex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.imex.PurgeStrategy;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.DialogUtils;

/**
 * The abstract super class for import activities that read from CSV files.
 */
public abstract class AbstractImportCsvActivity extends AbstractImportActivity {

   /**
    * The "import options" dialog ID. 
    */
   private static final int IMPORT_OPTIONS_DIALOG_ID = 20;
   
   /**
    * The "import not active on free edition" dialog ID. 
    */
   private static final int IMPORT_NOT_ACTIVE_ON_FREE_EDITION_DIALOG_ID = 21;
   
   /**
    * The "import not active on cloud connected mode" dialog ID. 
    */
   private static final int IMPORT_NOT_ACTIVE_ON_CLOUD_CONNECTED_MODE_DIALOG_ID = 22;
   
   /**
    * The current purge strategy.
    */
   private PurgeStrategy purgeStrategy = null;
   
   /**
    * Creates an error dialog using the specified message resource ID.
    * 
    * @param messageResId the message resource ID
    * @return the created error dialog
    */
   protected Dialog createErrorDialog(final int messageResId) {
      // Used by all four error branches of onCreateDialog. Retry has a null listener, so pressing
      // it only closes the dialog and leaves the form as it was for another attempt.
      return DialogUtils.createAlertDialog(this, R.string.error, messageResId, // Message
            R.string.retry, null, // Positive button
            R.string.report_as_bug, new DialogInterface.OnClickListener() { // Neutral Button
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // The file is looked up by the name currently shown in the filename field, read
                  // when the button is pressed, not by the stored fileUri.
                  AndroidFile csvFile = new AndroidFile(getApplicationContext(), getSelectedFileName());
                  
                  // The subject takes the subclass's software name; if getExportingSoftwareName
                  // returns "X", the subject is "Could not import from X". The description is left
                  // empty.
                  String subject = "Could not import from " + getExportingSoftwareName();
                  String description = "";
                  
                  ActivityUtils.showReportBug(AbstractImportCsvActivity.this,
                        subject, description,
                        false,
                        csvFile);
               }
            });
   }
   
   /**
    * Returns the name of the exporting software.
    * 
    * @return The name of the exporting software.
    */
   protected abstract String getExportingSoftwareName();
   
   /**
    * Returns the purge strategy for the import.
    */
   protected PurgeStrategy getPurgeStrategy() {
      // Stays null until onProceed or a dialog listener assigns it, so subclasses should read it
      // only from startImport.
      return purgeStrategy;
   }

   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractImportActivity#getSupportedFileExtensions()
    */
   @Override
   protected String[] getSupportedFileExtensions() {
      // The superclass accepts a name only if it ends with "." plus this entry, and
      // String.endsWith is case-sensitive: "fuel.csv" passes, but "fuel.CSV" and "fuel.txt" are
      // rejected.
      return new String[]{ "csv" };
   }
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.AbstractActivity#onConfigurationChanged(android.content.res.Configuration)
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // The superclass removes the shared wait and error dialogs; the three dialogs owned by this
      // class are removed here as well.
      super.onConfigurationChanged(newConfig);

      removeDialog(IMPORT_OPTIONS_DIALOG_ID);
      removeDialog(IMPORT_NOT_ACTIVE_ON_FREE_EDITION_DIALOG_ID);
      removeDialog(IMPORT_NOT_ACTIVE_ON_CLOUD_CONNECTED_MODE_DIALOG_ID);
   }
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractImportActivity#onCreateDialog(int)
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;

      // Shown by the superclass while the import runs in the background, then removed when it
      // finishes.
      if (id == PROCESSING_WAIT_DIALOG_ID) {
         dialog = DialogUtils.createProgressDialog(this, R.string.wait_importing_data);         
      } else if (id == ERROR_GENERAL_DIALOG_ID || id == ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID) {
         // ERROR_GENERAL_DIALOG_ID is shown for both NOT_SUPPORTED and GENERAL_ERROR results, so
         // three result kinds end up with the same general message.
         dialog = createErrorDialog(R.string.error_import_general);
      } else if (id == ERROR_EXPORT_VERSION_NOT_SUPPORTED_DIALOG_ID || id == ERROR_MINIMUM_VERSION_NOT_SUPPORTED_DIALOG_ID) {
         // Export-version and minimum-version failures share one message.
         dialog = createErrorDialog(R.string.error_import_version_not_supported);
      } else if (id == ERROR_MISSING_METADATA_DIALOG_ID) {
         dialog = createErrorDialog(R.string.error_import_missing_metadata);
      } else if (id == ERROR_UNKNOWN_FORMAT_DIALOG_ID) {
         dialog = createErrorDialog(R.string.error_import_unknown_format);
      } else if (id == IMPORT_NOT_ACTIVE_ON_FREE_EDITION_DIALOG_ID) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
  
         builder.setTitle(R.string.upgrade_to_pro_title);
         builder.setMessage(R.string.import_not_fully_available);
         builder.setIcon(android.R.drawable.ic_dialog_alert);
         builder.setCancelable(true);
         builder.setPositiveButton(R.string.upgrade_to_pro_action, 
                                   new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
               showUpgradeToPro();
            }
         });
         builder.setNegativeButton(R.string.cancel, null);        
         builder.setNeutralButton(R.string.do_import, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
               // Automatically purge all records
               purgeStrategy = PurgeStrategy.PURGE_ALL;
               startImport();
            }
        });
         
        dialog = builder.create();
      } else if (id == IMPORT_NOT_ACTIVE_ON_CLOUD_CONNECTED_MODE_DIALOG_ID) {
         // Unlike the import error dialogs, this one has no report-as-bug button, because the
         // cause is the cloud sign-in rather than the file.
         dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.import_not_available_on_cloud_connected_mode);         
      } else if (id == IMPORT_OPTIONS_DIALOG_ID) {
         // Ignores the item argument; the strategy has already been set by purgeStrategyListener
         // or by the default below.
         DialogInterface.OnClickListener startImportListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
               startImport();
            }
         };
         
         DialogInterface.OnClickListener purgeStrategyListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
               // The indexes follow the order of R.array.import_purge_strategies: 0 is NO_PURGE, 1
               // is PURGE_PARTIAL and 2 is PURGE_ALL. Any other index leaves purgeStrategy
               // unchanged.
               switch (item) {
               case 0:
                  purgeStrategy = PurgeStrategy.NO_PURGE;
                  break;
               case 1:
                  purgeStrategy = PurgeStrategy.PURGE_PARTIAL;
                  break;
               case 2:
                  purgeStrategy = PurgeStrategy.PURGE_ALL;
                  break;
               }
            }
         };
         
         // Set the default purge strategy to PURGE_PARTIAL 
         purgeStrategy = PurgeStrategy.PURGE_PARTIAL;

         // Preselected index 1 matches the PURGE_PARTIAL default set just above. Because
         // showDialog reuses a dialog it has already built until removeDialog is called, this
         // default is applied only when the dialog is first built or rebuilt after a configuration
         // change.
         dialog = DialogUtils.createSingleSelectionDialog(
               this, 
               R.string.import_options_message, 
               R.array.import_purge_strategies, 
               1, // PURGE_PARTIAL by default  
               purgeStrategyListener, 
               R.string.start_import, 
               startImportListener);
      } else {
         // Any other ID, such as LOADING_WAIT_DIALOG_ID, falls through to the superclass.
         dialog = super.onCreateDialog(id);
      }

      return dialog;
   }
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractImportActivity#onImportSuccessful()
    */
   @Override
   protected void onImportSuccessful() {
      // The superclass calls this after the success toast and before onPostImport and finish.
      AppEventQueue.getInstance().postEvent(this, new AppEvent("acar.intent.action.IMPORT"));
   }
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractImportActivity#onProceed()
    */
   @Override
   protected void onProceed() {
      // This check comes before the vehicle count, so a signed-in user never reaches the purge
      // options.
      if (Preferences.isSignedInToCloud()) {
         showDialog(IMPORT_NOT_ACTIVE_ON_CLOUD_CONNECTED_MODE_DIALOG_ID);
         
         // Returns without touching purgeStrategy or starting any import.
         return;
      }
      
      // First check whether there are vehicles
      if (DatabaseHelper.getInstance().getVehicleDao().count() > 0) {
         // Show the import options
         showDialog(IMPORT_OPTIONS_DIALOG_ID);
      } else {
         // No vehicles exist, just import
         purgeStrategy = PurgeStrategy.NO_PURGE;
         // With no vehicles there is nothing to purge, so the import starts at once without
         // asking.
         startImport();
      }
   }
   
   /**
    * Starts the data import.
    */
   protected abstract void startImport();
}
