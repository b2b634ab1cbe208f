/*
 * Sends support requests through the contact support activity to a local CloudSyncServer and
 * checks what arrives, as well as what the form refuses. The first test opens the form with
 * ActivityUtils.showReportBug, passing a summary, a description, a flag and a file. It then fills
 * in the reporter, submits, and reads the one ticket the server recorded. The second test shows
 * that a file over one megabyte is left off the form. The third opens the form from the dashboard,
 * picks a feature request with a malformed email, and expects a field error and no dialog.
 */
package com.galvivel.acar.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.view.AdvancedDashboardActivity;
import com.google.gson.JsonObject;

import example.cloudsync.CloudSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Contact support: a ticket reaches the help desk with its attachments; a wrong email is refused on the form. */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportTest {

    /**
     * Sets the text of an EditText on the form; an id that names any other kind of view fails the
     * cast.
     */
    private static void fill(ContactSupportActivity support, int id, String text) {
        ((EditText) support.findViewById(id)).setText(text);
    }

    @Test
    public void aBugReportReachesTheHelpDeskWithTheBackupAndTheFile() throws Exception {
        // With an inline executor the upload finishes within the click plus the looper idle that
        // follows it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port; getBaseUrl gives the address that was actually
        // bound.
        CloudSyncServer helpDesk = CloudSyncServer.start(0);
        try {
            AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
            // Points the app's server URL at the local server, so the submit goes there.
            Preferences.setCloudServerUrl(helpDesk.getBaseUrl());
            AndroidFile file = AndroidFile.getStorageRoot(dashboard).createFile("fillups.csv");
            // The file holds only a header line, matching the description passed below.
            FileUtils.writeBinaryContentToFile(file, "Date,Odometer\n".getBytes(StandardCharsets.UTF_8));

            // With true as the fourth argument, the ticket below is expected to carry a non-empty
            // localBackup.
            ActivityUtils.showReportBug(dashboard, "Could not import", "Only a header", true, file);
            ContactSupportActivity support = Robolectric.buildActivity(ContactSupportActivity.class,
                    shadowOf(dashboard).getNextStartedActivity()).setup().get();
            // Lets work that the form posted to the main looper while loading run before the
            // fields are filled.
            shadowOf(Looper.getMainLooper()).idle();
            fill(support, R.id.edt_contact_support_reporter_name, "Ann");
            fill(support, R.id.edt_contact_support_reporter_email, "ann@example.org");
            // btn_action1 is the form's submit button.
            support.findViewById(R.id.btn_action1).performClick();
            // Idling the main looper delivers the reply, which leads to the confirmation dialog
            // checked below.
            shadowOf(Looper.getMainLooper()).idle();

            List<JsonObject> tickets = helpDesk.getTickets();
            // Exactly one ticket, so a second or repeated submit would fail here.
            assertEquals(1, tickets.size());
            JsonObject ticket = tickets.get(0);
            assertEquals("report-bug", ticket.get("kind").getAsString());
            assertEquals("Could not import", ticket.get("summary").getAsString());
            assertEquals("ann@example.org", ticket.getAsJsonObject("reporter").get("email").getAsString());
            // The file given to showReportBug arrives as attachment1 under its own name.
            assertEquals("fillups.csv", ticket.getAsJsonObject("attachment1").get("name").getAsString());
            assertTrue(ticket.get("localBackup").getAsString().length() > 0);
            assertEquals(support.getString(R.string.notification_support_request_submitted),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The reporter name is kept in Preferences after the submit.
            assertEquals("Ann", Preferences.getContactSupportFullName());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            helpDesk.stop();
        }
    }

    @Test
    public void aFileOverOneMegabyteIsNotAttached() throws Exception {
        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
        AndroidFile file = AndroidFile.getStorageRoot(dashboard).createFile("photo.jpg");
        // 1,048,577 bytes, one byte past 1024 × 1024, the smallest size this test expects to be
        // refused.
        FileUtils.writeBinaryContentToFile(file, new byte[1024 * 1024 + 1]);

        ActivityUtils.showReportBug(dashboard, "Could not import", "", false, file);
        ContactSupportActivity support = Robolectric.buildActivity(ContactSupportActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();

        // The attach box stays unchecked and the slot keeps its choose label, so nothing was
        // attached.
        assertFalse(((CheckBox) support.findViewById(R.id.chk_attach_files)).isChecked());
        assertEquals(support.getString(R.string.choose), ((TextView) support.findViewById(R.id.txt_attachment1)).getText().toString());
    }

    @Test
    public void anInvalidEmailShowsTheErrorAndSendsNothing() throws Exception {
        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
        ((ViewGroup) dashboard.findViewById(R.id.layout_contact_support)).getChildAt(0).performClick();
        ContactSupportActivity support = Robolectric.buildActivity(ContactSupportActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();

        support.findViewById(R.id.btn_contact_support).performClick();
        ((RadioButton) support.findViewById(R.id.rdo_feature_request)).setChecked(true);
        fill(support, R.id.edt_contact_support_reporter_name, "Ann");
        // The address has nothing after the at sign, so the email check must reject it.
        fill(support, R.id.edt_contact_support_reporter_email, "ann@");
        fill(support, R.id.edt_contact_support_summary, "Dark theme");
        support.findViewById(R.id.btn_action1).performClick();

        assertEquals(support.getString(R.string.error_email_not_valid),
                ((EditText) support.findViewById(R.id.edt_contact_support_reporter_email)).getError().toString());
        // After the refused submit the animator shows child 2.
        assertEquals(2, ((android.widget.ViewAnimator) support.findViewById(R.id.anm_main)).getDisplayedChild());
        // No alert dialog at all, so no submission confirmation appeared.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
