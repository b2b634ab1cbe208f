/*
 * Builds a dashboard of tappable layout blocks that all report to onClick, which matches first on
 * the clicked view's own id and then on its parent's id. The local and cloud resets go through
 * managed dialogs built in onCreateDialog, and their confirm listeners start an AsyncTask. Sample
 * data generation asks for a date with a picker first. Each of the three tasks locks orientation
 * and shows a progress dialog in onPreExecute, does its work off the UI thread in doInBackground,
 * then dismisses the dialog and unlocks in onPostExecute before any follow-up work. Power-tool
 * blocks are only shown and wired in development or internal testing mode, and ad placement and
 * size reach the superclass through the overridden getters.
 */
package com.galvivel.acar.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.DebugTimer;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SampleDataGenerator;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DeviceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.SendUtils;
import com.galvivel.acar.util.Utils;

public class AdvancedDashboardActivity extends AbstractAdvertisementSupportedActivity implements View.OnClickListener {

    /**
     * Dialog ids passed to showDialog and matched again in onCreateDialog, so the two values must
     * stay distinct from each other.
     */
    private static final int RESET_LOCAL_DATA_CONFIRMATION_DIALOG_ID = 10;
    private static final int RESET_CLOUD_DATA_CONFIRMATION_DIALOG_ID = 11;

    @Override
    protected Integer getAdsParentLayoutId() {
        return R.id.layout_ads;
    }

    @Override
    protected Integer getAdWidthInDip() {
        // Leaves 10 dip of the available display width unused, e.g. a 400 dip display gives a 390
        // dip ad.
        return DeviceUtils.getAvailableDisplayWidthInDip(this) - 10;
    }

    @Override
    protected Integer getAdHeightInDip() {
        // Height is 40% of the ad width, cast down to an int, with a floor of 132: a 390 dip width
        // gives 156, while a 290 dip width gives 116, so 132 is used.
        return Math.max(132, (int)(getAdWidthInDip() * 0.40d));
    }

    @Override
    protected String getAdUnitId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }

    @Override
    protected int getContentViewId() {
        return R.layout.advanced_dashboard;
    }

    @Override
    public void onClick(View view) {
        // The first pass matches blocks whose own id is the clicked view's id; a match that
        // returns skips the parent-id pass below.
        switch (view.getId()) {
            case R.id.layout_local_data_reset:
                showDialog(RESET_LOCAL_DATA_CONFIRMATION_DIALOG_ID);
                return;
            case R.id.layout_cloud_data_reset:
                showDialog(RESET_CLOUD_DATA_CONFIRMATION_DIALOG_ID);
                return;
            case R.id.layout_generate_sample_data:
                generateSampleData();
                return;
            case R.id.layout_show_app_logs:
                ActivityUtils.showAppLogs(this);
                return;
            case R.id.layout_recommend_on_email:
                // These two cases use break rather than return, so control goes on to the
                // parent-id switch below, which does nothing more unless the parent's id matches
                // one of its cases.
                SendUtils.recommendByEmail(this);
                break;
            case R.id.layout_recommend_on_sms:
                SendUtils.recommendBySms(this);
                break;
            case R.id.layout_import_export_center:
                ActivityUtils.showImportExportCenter(this);
                return;
            case R.id.layout_delete_donation_info:
                deleteDonationInformation();
                return;
            case R.id.layout_about:
                ActivityUtils.showAbout(this);
                return;
            case R.id.layout_whats_new:
                ActivityUtils.showWhatsNew(this, -1, false);
                return;
            case R.id.layout_faq:
                ActivityUtils.showFaq(this);
                return;
            case R.id.layout_settings:
                ActivityUtils.showApplicationSettings(this);
                return;
            case R.id.layout_pro_features:
                ActivityUtils.showProFeatures(this);
                return;
            case R.id.layout_manage_fuel_types:
                ActivityUtils.showManageFuelTypes(this);
                return;
            case R.id.layout_manage_trip_types:
                ActivityUtils.showManageTripTypes(this);
                return;
            case R.id.layout_manage_services:
                ActivityUtils.showManageEventSubTypes(this, EventType.SERVICE);
                return;
            case R.id.layout_manage_expenses:
                ActivityUtils.showManageEventSubTypes(this, EventType.EXPENSE);
                return;
        }

        // These blocks are matched by the id of the clicked view's parent.
        switch (((View) view.getParent()).getId()) {
            case R.id.layout_contact_support:
                ActivityUtils.showContactSupport(this);
                return;
            case R.id.layout_delete_account:
                ActivityUtils.goToDeleteAccount(this);
                return;
            case R.id.layout_visit_website:
                ActivityUtils.goToWebsite(this);
                return;
            case R.id.layout_visit_facebook_page:
                ActivityUtils.goToFacebookFanPage(this);
                return;
            case R.id.layout_visit_twitter_page:
                ActivityUtils.goToTwitterFanPage(this);
                return;
            case R.id.layout_visit_google_plus_page:
                ActivityUtils.goToGooglePlusFanPage(this);
                return;
            case R.id.layout_account_changes:
                ActivityUtils.goToAccountSupport(this);
                return;
            case R.id.layout_rate_review_on_market:
                ActivityUtils.goToMarketHomePage(this);
                return;
        }
    }

    private void generateSampleData() {
        // Called once a date is picked; the year, the zero-based month and the day go unchanged
        // into a new task, because an AsyncTask instance can execute only once.
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                new SampleDataGenerationTask(year, month, day).execute();
            }

        };

        // Preset selection for the picker; the month argument is zero-based, as DatePickerDialog
        // expects.
        new DatePickerDialog(this, onDateSetListener, 2014, 8, 15).show();
    }

    private void deleteDonationInformation() {
        // Clearing the key changes only the stored preference, so the event below is what tells
        // listeners registered with AppEventQueue about the change.
        Preferences.setLicenseKey(null);

        AppEventQueue.getInstance().postEvent(this, new AppEvent("acar.intent.action.PRO_STATUS_CHANGED"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // removeDialog drops the cached dialog instances, so the next showDialog rebuilds them
        // through onCreateDialog rather than reusing one built under the old configuration.
        removeDialog(RESET_LOCAL_DATA_CONFIRMATION_DIALOG_ID);
        removeDialog(RESET_CLOUD_DATA_CONFIRMATION_DIALOG_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindowActionBar().setTitleText(R.string.advanced_dashboard_title);
        // The home icon simply finishes this activity instead of starting a new one.
        getWindowActionBar().setMainIcon(R.drawable.home_actionbar, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });

        // Every block reports to this activity; onClick tells them apart by the view id or, for
        // the blocks in the second switch, by the parent's id.
        FormUtils.setClickListenerForBlock(this, R.id.layout_settings, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_import_export_center, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_pro_features, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_about, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_whats_new, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_faq, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_rate_review_on_market, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_contact_support, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_account_changes, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_visit_website, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_visit_facebook_page, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_visit_twitter_page, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_visit_google_plus_page, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_delete_account, this);

        FormUtils.setClickListenerForBlock(this, R.id.layout_manage_fuel_types, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_manage_services, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_manage_expenses, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_manage_trip_types, this);

        FormUtils.setClickListenerForBlock(this, R.id.layout_recommend_on_email, this);
        FormUtils.setClickListenerForBlock(this, R.id.layout_recommend_on_sms, this);

        // The whole power-tools section is hidden unless one of these modes is on; donation
        // deletion is added only in development mode, while the other four tools also appear in
        // internal testing mode.
        if (ApplicationMetadataUtils.isInDevelopmentMode() || ApplicationMetadataUtils.isInInternalTestingMode()) {
            FormUtils.setVisibility(this, R.id.layout_power_tools, true);

            if (ApplicationMetadataUtils.isInDevelopmentMode()) {
                FormUtils.setVisibility(this, R.id.layout_delete_donation_info, true);
                FormUtils.setClickListenerForBlock(this, R.id.layout_delete_donation_info, this);
            }

            FormUtils.setVisibility(this, R.id.layout_local_data_reset, true);
            FormUtils.setClickListenerForBlock(this, R.id.layout_local_data_reset, this);

            FormUtils.setVisibility(this, R.id.layout_generate_sample_data, true);
            FormUtils.setClickListenerForBlock(this, R.id.layout_generate_sample_data, this);

            FormUtils.setVisibility(this, R.id.layout_show_app_logs, true);
            FormUtils.setClickListenerForBlock(this, R.id.layout_show_app_logs, this);

            FormUtils.setVisibility(this, R.id.layout_cloud_data_reset, true);
            FormUtils.setClickListenerForBlock(this, R.id.layout_cloud_data_reset, this);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than the two reset ids falls through and returns null.
        Dialog dialog = null;

        if (id == RESET_LOCAL_DATA_CONFIRMATION_DIALOG_ID) {
            // Builds a new LocalDataResetDataTask each time the listener fires, since an AsyncTask
            // cannot be executed twice.
            dialog = DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    new LocalDataResetDataTask().execute();
                }

            });
        } else if (id == RESET_CLOUD_DATA_CONFIRMATION_DIALOG_ID) {
            dialog = DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    new CloudDataResetTask().execute();
                }

            });
        }

        return dialog;
    }

    /**
     * Wipes all local data and the cloud sync preferences off the UI thread, then refreshes
     * widgets and posts a MONDO_RESET event.
     */
    private class LocalDataResetDataTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // Paired with unlockScreenOrientation in onPostExecute; each path through
            // doInBackground returns normally, so the unlock is reached whether or not the reset
            // fails.
            lockScreenOrientation();

            progressDialog = DialogUtils.createProgressDialog(AdvancedDashboardActivity.this,
                "Please wait while deleting the entire data...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Data is reset before the sync preferences; if resetAllData throws, the
                // preferences are left as they were, and the error is logged and reported as
                // FALSE.
                DatabaseHelper.getInstance().getCoreDao().resetAllData(true);

                Preferences.resetCloudSyncPreferences();
            } catch (Exception e) {
                AppLogger.error("Error while trying to delete the entire data!", e);

                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Hide the progress bar.
            progressDialog.dismiss();
            // Dropping the reference keeps the task from holding a dismissed dialog that is tied
            // to the activity.
            progressDialog = null;

            unlockScreenOrientation();

            // These follow-up steps run on the UI thread and do not look at the result, so they
            // happen after a failed reset too.
            Utils.updateWidgets(AdvancedDashboardActivity.this);

            AppEventQueue.getInstance().postEvent(AdvancedDashboardActivity.this, new AppEvent(
                "acar.intent.action.MONDO_RESET"));
        }

    }

    /**
     * Fills the database with generated sample data for the picked date off the UI thread, then
     * refreshes like a reset does.
     */
    private class SampleDataGenerationTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * monthOfYear is zero-based, exactly as DatePickerDialog delivered it.
         */
        private final int year, monthOfYear, dayOfMonth;

        private ProgressDialog progressDialog = null;

        public SampleDataGenerationTask(int year, int monthOfYear, int dayOfMonth) {
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        @Override
        protected void onPreExecute() {
            lockScreenOrientation();

            progressDialog = DialogUtils.createProgressDialog(AdvancedDashboardActivity.this,
                "Please wait while generating sample data...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                DebugTimer debugTimer = new DebugTimer(true);

                debugTimer.bookmarkAndPrintElapsedTime("Sample data generation started");

                // Runs on the background thread with the activity as its context, and any
                // exception is logged and turned into FALSE.
                new SampleDataGenerator(AdvancedDashboardActivity.this, year, monthOfYear, dayOfMonth).generateSampleData();

                debugTimer.printElapsedTimeSinceStart("Sample data generated");
            } catch (Exception e) {
                AppLogger.error("Error while trying to generate random data!", e);

                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Hide the progress bar.
            progressDialog.dismiss();
            progressDialog = null;

            unlockScreenOrientation();

            // As in LocalDataResetDataTask, the widget refresh and MONDO_RESET event run
            // regardless of the result.
            Utils.updateWidgets(AdvancedDashboardActivity.this);

            AppEventQueue.getInstance().postEvent(AdvancedDashboardActivity.this,
                new AppEvent("acar.intent.action.MONDO_RESET"));
        }

    }

    /**
     * Resets the user's account on the server, then clears local sync state, and shows an error
     * dialog if any step throws.
     */
    private class CloudDataResetTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            lockScreenOrientation();

            progressDialog = DialogUtils.createProgressDialog(AdvancedDashboardActivity.this,
                "Please wait while resetting account on cloud...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The server reset runs first, so if it throws, the local sync metadata and
                // preferences are left untouched and still match the server.
                new SyncCloudProtocol().resetAccount();

                DatabaseHelper.getInstance().getCoreDao().resetSyncMetadata();
                Preferences.resetCloudSyncPreferences();
            } catch (Exception e) {
                AppLogger.error("Error while trying to reset account on server!", e);

                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Hide the progress bar.
            progressDialog.dismiss();
            progressDialog = null;

            unlockScreenOrientation();

            // Only success refreshes widgets and posts MONDO_RESET; a failure shows an alert
            // instead, after the progress dialog is gone and orientation is unlocked.
            if (result.booleanValue()) {
                Utils.updateWidgets(AdvancedDashboardActivity.this);

                AppEventQueue.getInstance().postEvent(AdvancedDashboardActivity.this, new AppEvent(
                    "acar.intent.action.MONDO_RESET"));
            } else {
                DialogUtils.createAlertDialog(AdvancedDashboardActivity.this, R.string.error,
                    "Error while resetting account on cloud!").show();
            }
        }

    }

}
