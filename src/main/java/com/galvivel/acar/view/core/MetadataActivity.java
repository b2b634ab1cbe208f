/*
 * Hosts four tabbed screens (about, FAQ, donate and feedback) and picks the starting tab from the
 * "MetadataTarget" intent extra. onCreate first clears notification 20. It then builds the tabs in
 * a fixed order, and their positions 0 to 3 are the indices used for selection. Only for the
 * "GoPro" target and a non-pro user does it ask for one of two reminder dialogs. onCreateDialog
 * builds those dialogs on demand by id, and each offers a way to the donation website or a button
 * that just closes it.
 */
package com.galvivel.acar.view.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Application;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.android.app.TabActivity;

import java.util.Date;

/**
 * Used as a parent activity to the about, FAQ, donate and feedback activities.
 */
public class MetadataActivity extends TabActivity {

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; the two values must differ
     * from each other.
     */
    private static final int SHOW_SECURE_DATA_DIALOG_ID = 10;

    private static final int SHOW_LOCALIZATION_DIALOG_ID = 11;

    /**
     * Called as part of the activity lifecycle when an activity is first
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the notification where this activity is referred to:

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 20 has to match the id the notification was posted with, otherwise the cancel has no
        // effect and it stays in the status bar.
        notificationManager.cancel(20);

        // The order of the createTab calls below fixes the tab indices: About 0, FAQ 1, Donate 2,
        // Feedback 3; reordering them means changing the setCurrentTab numbers too.
        setContentView(R.layout.tabbed_screen);

        // Create the tabs:

        createTab(R.string.metadata_about, R.drawable.zz_info_tab, AboutActivity.class);
        createTab(R.string.metadata_faq, R.drawable.zz_help_sculpture_tab, FaqActivity.class);
        createTab(R.string.metadata_donate, R.drawable.zz_gimme_dat_tab, UpgradeToProActivity.class);
        createTab(R.string.metadata_feedback, R.drawable.zz_mail_tab, FeedbackActivity.class);

        // Select the correct tab:

        String metadataTarget = getIntent().getStringExtra("MetadataTarget");

        // A missing, empty or "About" target selects tab 0. "FAQ", "GoPro" and "FeedBack"
        // (compared case-sensitively) select tabs 1 to 3. Any other text makes no setCurrentTab
        // call at all.
        if (Utils.hasText(metadataTarget) && !metadataTarget.equals("About")) {
            if (metadataTarget.equals("FAQ")) {
                getTabHost().setCurrentTab(1);
            } else if (metadataTarget.equals("GoPro")) {
                getTabHost().setCurrentTab(2);

                // Pro users never see a reminder. Otherwise at most one dialog opens, and the
                // secure-data extra wins when both extras are true.
                if (!ProUtils.isProUser(this)) {
                    if (getIntent().getBooleanExtra("show-secure-data-alert", false)) {
                        showDialog(SHOW_SECURE_DATA_DIALOG_ID);
                    } else if (getIntent().getBooleanExtra("show-localization-alert", false)) {
                        showDialog(SHOW_LOCALIZATION_DIALOG_ID);
                    }
                }
            } else if (metadataTarget.equals("FeedBack")) {
                getTabHost().setCurrentTab(3);
            }
        } else {
            getTabHost().setCurrentTab(0);
        }
    }

    /**
     * The callback function to be invoked to create different dialog boxes -
     * depending on the identifier.
     * 
     * @param id
     *            the id of the dialog which is to be created.
     * @return the created dialog, or null for an unknown id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for ids other than the two known ones, so onCreateDialog then returns null.
        AlertDialog dialog = null;

        if (id == SHOW_SECURE_DATA_DIALOG_ID) {
            // The count from an empty SearchCriteria fills the first message placeholder, followed
            // by the last and the next backup dates.
            int recordCount = DatabaseHelper.getInstance().getCoreDao().getCountByCriteria(new SearchCriteria());

            Date lastBackupDate = Preferences.getLastAutomaticLocalBackupDate();
            // 30 days after the last automatic backup
            Date nextBackupDate = new Date(lastBackupDate.getTime() + 2592000000L);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String message = getString(R.string.pro_reminder_secure_data_dialog_message, recordCount,
                    DateTimeUtils.formatFullDate(lastBackupDate), DateTimeUtils.formatFullDate(nextBackupDate));

            // Not cancelable, so the back key does not close it; the user has to press one of the
            // two buttons.
            builder.setCancelable(false);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.pro_reminder_secure_data_dialog_title));
            builder.setMessage(message);
            builder.setNegativeButton(R.string.donate_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityUtils.goToDonateOnWebsite(MetadataActivity.this);
                }
            });
            // A null listener still closes the dialog when the button is pressed, with no other
            // action.
            builder.setNeutralButton(R.string.no_thanks, null);

            dialog = builder.create();
        } else if (id == SHOW_LOCALIZATION_DIALOG_ID) {
            // Title, message and button labels come from the Application object rather than from
            // string resources, unlike the secure-data dialog.
            Application application = (Application) getApplication();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setCancelable(false);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(application.getProReminderLocalizationDialogTitle());
            builder.setMessage(application.getProReminderLocalizationDialogMessage());
            builder.setNegativeButton(application.getProReminderDonateNow(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityUtils.goToDonateOnWebsite(MetadataActivity.this);
                }
            });
            builder.setNeutralButton(application.getProReminderNoThanks(), null);

            dialog = builder.create();
        }

        return dialog;
    }

}
