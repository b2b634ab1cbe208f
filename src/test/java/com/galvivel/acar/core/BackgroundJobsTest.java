/*
 * Runs each background job (pro reminder, service reminders, automatic backup, automatic cloud
 * sync and licence check) the way its scheduler's work would run it, then inspects notifications,
 * preferences, backup files and server state. Before each test a reflective reset of
 * ApplicationInitializer's static status and a fresh initialization rebuild the app state, and
 * after each test the database singleton is closed. Jobs run synchronously on the test thread
 * through onHandleWork. The last test works through the scheduling path instead: it broadcasts,
 * idles the main looper, and reads the alarms and pending jobs that the AlarmManager and
 * JobScheduler shadows hold.
 */
package com.galvivel.acar.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvivel.acar.R;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.view.core.FeedbackActivity;
import com.galvivel.acar.view.core.MetadataActivity;
import com.galvivel.acar.view.vehicle.VehicleManagementActivity;

import example.cloudsync.CloudSyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipFile;

/**
 * The background jobs, run as their schedulers run them, and the scheduling rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Used for date arithmetic and, for MINUTE, as the tolerance on alarm trigger times, which are
     * computed slightly after the test reads the clock.
     */
    private static final long MINUTE = 60000L;
    private static final long DAY = 86400000L;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test starts like a new process.
        ReflectionHelpers.setStaticField(ApplicationInitializer.class, "initializationStatus", 1);
        ApplicationInitializer.initializeIfNeeded(context, "test");
    }

    @After
    public void tearDown() {
        // Closing the singleton after each test leaves the next setUp to initialize it again.
        DatabaseHelper.getInstance().close();
    }

    /** Runs the job as JobIntentService does with the work its scheduler enqueued. */
    private void runJob(final Class<? extends LongRunService> job, final String action) {
        // create() runs onCreate; calling onHandleWork directly with an intent that carries only
        // the action makes the job finish before this method returns.
        Robolectric.buildService(job).create().get().onHandleWork(new Intent(action));
    }

    private static void broadcast(final Runnable send) {
        send.run();
        // Idling the main looper runs the broadcast receivers and posted work triggered by send
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm that the scheduler of the job set, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(final Class<? extends AbstractServiceManager> scheduler) {
        // Matches by the class name of the component in the PendingIntent's saved intent and
        // returns the first match.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(scheduler.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private static long saveVehicleWithFillUps(final String name, final float... odometers) {
        final Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setType(VehicleType.CAR);
        vehicle.setDistanceUnit(DistanceUnit.MILE);
        vehicle.setVolumeUnit(VolumeUnit.US_GALLON);
        final long vehicleId = DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId();
        for (int i = 0; i < odometers.length; i++) {
            final FillUpRecord record = new FillUpRecord();
            record.setVehicleId(vehicleId);
            // Fill-up i is dated (length - i) days before now, so the first odometer is the
            // oldest; ten odometers run from 10 days ago to 1 day ago.
            record.setDate(new Date(System.currentTimeMillis() - (odometers.length - i) * DAY));
            record.setOdometerReading(odometers[i]);
            record.setVolume(10);
            record.setTotalCost(30);
            record.setPricePerVolumeUnit(3);
            DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
        }
        return vehicleId;
    }

    /** A reminder every 5,000 mi or 3 months, due at the distance or the time given. */
    private static long saveReminder(final long vehicleId, final String service, final Float distanceDue, final Date timeDue) {
        final Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicleId);
        reminder.setEventType(EventType.SERVICE);
        // The event subtype is looked up by name under SERVICE among the default subtypes in the
        // database.
        reminder.setEventSubTypeId(DatabaseHelper.getInstance().getEventSubTypeDao().findByName(EventType.SERVICE, service).getId());
        reminder.setDistanceInterval(5000f);
        reminder.setDistanceDue(distanceDue);
        reminder.setTimeInterval(3);
        reminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
        reminder.setTimeDue(timeDue);
        return DatabaseHelper.getInstance().getReminderDao().save(reminder).getId();
    }

    private Notification notification(final int id) {
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void theProReminderAsksAFreeUserToSecureTheData() {
        // Ten fill-ups, which the secure-data alert later reports as 10 records.
        saveVehicleWithFillUps("Car", 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900);
        // Written under the raw preference key: the last automatic backup six days before now.
        Preferences.getSharedPreferences().edit().putLong("acar.automatic-backup.last-date", System.currentTimeMillis() - 6 * DAY).commit();

        runJob(ProReminderService.class, IntentConstants.ACTION_PRO_REMINDER);

        // The pro reminder notification is posted under id 20; its tap intent is read back from
        // the PendingIntent shadow.
        final Intent tap = shadowOf(notification(20).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("show-secure-data-alert", false));
        assertNotNull(Preferences.getLastProReminderDate());

        // Tapping it opens the upgrade tab on the secure-data alert, which counts the records; the Feedback tab is there.
        final MetadataActivity metadata = Robolectric.buildActivity(MetadataActivity.class, tap).setup().get();
        // The activity is built with the tap intent itself, so it sees the same extras the
        // notification carries.
        assertEquals(2, metadata.getTabHost().getCurrentTab());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("You have 10 records."));
        metadata.getTabHost().setCurrentTab(3);
        // Tab 3's spec is checked by the component of its content intent, not by an activity being
        // started.
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(shadowOf(metadata.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void theReminderJobPostsTheOverdueAndTheComingDueReminders() {
        // One fill-up one day ago at 10,000 mi gives the distance that the oil change reminder
        // below is compared with.
        final long vehicleId = saveVehicleWithFillUps("Car", 10000);
        final long oilChange = saveReminder(vehicleId, "Oil change", 9000f, null);  // overdue by 1,000 mi
        // The extra minute covers the time before the job runs, so at least five full days still
        // remain when it computes the text.
        saveReminder(vehicleId, "Tire rotation", null, new Date(System.currentTimeMillis() + 5 * DAY + MINUTE));  // 95% of 3 months gone

        runJob(ServiceReminderPostNotificationService.class, IntentConstants.ACTION_REMINDER_POST_NOTIFICATIONS);

        // The test expects the overdue reminder under id 201 and the coming one under id 200.
        assertEquals("Oil change: overdue by 1,000 mi", notification(201).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Tire rotation: due in 5 days", notification(200).extras.getString(Notification.EXTRA_TEXT));
        final Intent tap = shadowOf(notification(201).contentIntent).getSavedIntent();
        assertEquals(VehicleManagementActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Reminders", tap.getStringExtra(IntentConstants.KEY_VEHICLE_MANAGEMENT_TARGET));
        // The default of -1 makes a missing vehicle id extra fail the comparison.
        assertEquals(vehicleId, tap.getLongExtra(IntentConstants.PARAM_VEHICLE_ID, -1));
        // The reminders and how each is due (1 by distance, 2 by time) go to the screen.
        assertArrayEquals(new long[] { oilChange }, tap.getLongArrayExtra("reminder-ids"));
        assertArrayEquals(new int[] { 1 }, tap.getIntArrayExtra("reminder-types"));
        assertArrayEquals(new int[] { 2 }, shadowOf(notification(200).contentIntent).getSavedIntent().getIntArrayExtra("reminder-types"));
    }

    @Test
    public void theAutomaticBackupWritesABackupAndKeepsTheHistoryCount() throws Exception {
        saveVehicleWithFillUps("Car", 1000);
        // With a history count of 2, the job keeps two auto backups in all.
        Preferences.setAutomaticBackupHistoryCount(2);
        final File root = new File(AndroidFile.getStorageRoot(context).toString());
        for (int days = 1; days <= 3; days++) {
            // Empty files named with the export date format, dated 1, 2 and 3 days ago, so the job
            // treats them as earlier backups.
            new File(root, "aCar-auto-" + DateTimeUtils.formatExportFileDateTime(new Date(System.currentTimeMillis() - days * DAY)) + ".abp").createNewFile();
        }
        final String newest = "aCar-auto-" + DateTimeUtils.formatExportFileDateTime(new Date(System.currentTimeMillis() - DAY)) + ".abp";

        runJob(AutomaticBackupService.class, IntentConstants.ACTION_AUTOMATIC_LOCAL_BACKUP);

        final String[] kept = root.list((directory, name) -> name.startsWith("aCar-auto-"));
        // Three old files plus the new one, cut to two: yesterday's file and the one just written
        // survive.
        assertEquals(2, kept.length);
        assertTrue(Arrays.asList(kept).contains(newest));
        // Of the two kept names, the one that is not yesterday's is the backup the job wrote.
        final String written = kept[0].equals(newest) ? kept[1] : kept[0];
        try (ZipFile backup = new ZipFile(new File(root, written))) {
            // Only the entry is checked; an empty placeholder file would have no entries, so it
            // could not pass.
            assertNotNull(backup.getEntry("vehicles.xml"));
        }
        assertNotNull(Preferences.getLastAutomaticLocalBackupDate());
    }

    @Test
    public void theAutomaticCloudSyncSyncsAndAsksToSignInAgainWhenRefused() throws Exception {
        final CloudSyncServer server = CloudSyncServer.start(0);
        try {
            Preferences.setCloudServerUrl(server.getBaseUrl());
            // Sign-up leaves the app signed in to the server just started, which the first sync
            // run needs.
            new PrivateUserCloudProtocol().signUp("Ann", "ann@example.org", "secret");

            runJob(AutomaticCloudSyncService.class, IntentConstants.ACTION_AUTOMATIC_CLOUD_SYNC);
            assertNotNull(Preferences.getSyncLastSyncDateInLocalTimeZone());
            // No notification under id 10 after a sync the server accepts.
            assertNull(notification(10));

            // Credentials that the server refuses: the user is signed out and the notification asks to sign in again.
            final Date later = new Date(System.currentTimeMillis() + DAY);
            // Both dates lie a day ahead, so the failure comes from the server refusing the token
            // values.
            Preferences.setCloudTokens("refused", later, "refused", later);
            runJob(AutomaticCloudSyncService.class, IntentConstants.ACTION_AUTOMATIC_CLOUD_SYNC);
            assertFalse(Preferences.isSignedInToCloud());
            assertEquals(context.getString(R.string.error_authentication_cloud_sync), notification(10).extras.getString(Notification.EXTRA_TEXT));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLicenceCheckIsRefusedAndLeavesTheAppFree() throws Exception {
        final CloudSyncServer server = CloudSyncServer.start(0);
        try {
            Preferences.setCloudServerUrl(server.getBaseUrl());
            // The running server does not accept this key.
            Preferences.setLicenseKey("A-LICENCE-KEY");

            runJob(LicenseValidityCheckService.class, IntentConstants.ACTION_LICENSE_VALIDITY_CHECK);

            // After the refusal the key is cleared and the app reports a free user, yet the check
            // date is still recorded.
            assertNull(Preferences.getLicenseKey());
            assertFalse(ProUtils.isProUser(context));
            assertNotNull(Preferences.getLastLicenseValidityCheckDate());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aJobIsScheduledFromItsLastRunAndItsAlarmEnqueuesIt() {
        // Never run: the first run waits the first-run delay, then the job repeats at its frequency.
        long now = System.currentTimeMillis();
        // startBackgroundServices is wrapped in broadcast so the looper runs whatever it posts
        // before the alarms are read.
        broadcast(() -> BackgroundServiceUtils.startBackgroundServices(context));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(LicenseValidityCheckServiceManager.class);
        assertEquals(Constants.LICENSE_VALIDITY_CHECK_FREQUENCY_DAYS * DAY, alarm.getIntervalMs());
        // The trigger is checked within one minute of now plus five minutes.
        assertEquals(now + 5 * MINUTE, alarm.getTriggerAtMs(), MINUTE);

        // Run two days ago: the next run is due three days from now.
        now = System.currentTimeMillis();
        // The trigger is the last run plus the frequency; now - 2 days plus the expected five-day
        // spacing gives now + 3 days.
        Preferences.getSharedPreferences().edit().putLong("acar.license-validity-check.last-date", now - 2 * DAY).commit();
        broadcast(() -> BackgroundServiceUtils.startBackgroundServices(context));
        assertEquals(now + 3 * DAY, alarmOf(LicenseValidityCheckServiceManager.class).getTriggerAtMs(), MINUTE);

        // Overdue (run six days ago): it runs after the first-run delay, not at once.
        Preferences.getSharedPreferences().edit().putLong("acar.license-validity-check.last-date", now - 6 * DAY).commit();
        // Six days back is past that spacing, so the trigger falls back to the first-run delay of
        // five minutes.
        broadcast(() -> BackgroundServiceUtils.startBackgroundServices(context));
        assertEquals(now + 5 * MINUTE, alarmOf(LicenseValidityCheckServiceManager.class).getTriggerAtMs(), MINUTE);

        // The alarm's call enqueues the job.
        broadcast(() -> {
            try {
                // send fires the alarm's PendingIntent; a checked exception cannot leave a
                // Runnable, so it is rethrown as an AssertionError to fail the test.
                alarmOf(LicenseValidityCheckServiceManager.class).operation.send();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The job counts as enqueued if any pending JobScheduler job names
        // LicenseValidityCheckService as its service.
        assertTrue(context.getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .anyMatch(job -> job.getService().getClassName().equals(LicenseValidityCheckService.class.getName())));

        // A free user's automatic backup runs every 720 hours, whatever the setting; turning it off cancels it.
        final Runnable backupStatusChanged = () -> context.sendBroadcast(
                new Intent(IntentConstants.ACTION_STATUS_CHANGED_AUTOMATIC_LOCAL_BACKUP).setPackage(context.getPackageName()));
        // setPackage makes the status broadcast explicit to this app's receivers; the frequency of
        // 24 hours set here does not change a free user's interval.
        Preferences.setAutomaticBackupFrequency(24);
        broadcast(backupStatusChanged);
        // 720 * 3,600,000 = 2,592,000,000 ms (30 days), which is above Integer.MAX_VALUE, so the
        // long literal keeps the product from overflowing.
        assertEquals(720 * 3600000L, alarmOf(AutomaticBackupServiceManager.class).getIntervalMs());
        // A frequency of 0 switches the backup off; after the status broadcast the test expects no
        // alarm left for it.
        Preferences.setAutomaticBackupFrequency(0);
        broadcast(backupStatusChanged);
        assertNull(alarmOf(AutomaticBackupServiceManager.class));

        // Stopping the background services cancels the alarm.
        broadcast(() -> BackgroundServiceUtils.stopBackgroundServices(context));
        assertNull(alarmOf(LicenseValidityCheckServiceManager.class));
    }
}
