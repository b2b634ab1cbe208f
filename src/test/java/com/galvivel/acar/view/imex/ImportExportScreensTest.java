/*
 * Drives the export, import, backup and restore screens through Robolectric as a user would. setUp
 * starts the app and makes background tasks run on the calling thread, so that idling the main
 * looper, as tap and pick do, delivers their results before the assertions. document maps a
 * content URI onto a file in the cache directory through the shadow content resolver, and pick
 * answers the screen's pending picker request with such a URI. The tests read their outcome from
 * the latest toast or alert dialog, the DAOs and the shared preferences, with data helpers such as
 * saveVehicle, writeFile and db taken from the statically imported ImexTestData.
 */
package com.galvivel.acar.view.imex;

import static com.galvivel.acar.imex.ImexTestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The export, import, backup and restore screens, driven as a user does: pick a file, tap, read the result. */
@RunWith(RobolectricTestRunner.class)
public class ImportExportScreensTest {

    /**
     * Set by setUp for each test; used for the cache directory, the content resolver and string
     * resources.
     */
    private Context context;

    @Before
    public void setUp() {
        context = startApp();
        // The screens' background tasks run at once; their results are delivered when the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static <T extends Activity> T start(final Class<T> screen, final Intent intent) {
        final ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // setup() takes the screen through create, start and resume, so its views exist before a
        // test taps them.
        return controller.setup().get();
    }

    /** A document of the system's document picker (a content URI) that holds the file. */
    private Uri document(final File file) {
        // No provider stands behind this authority; the shadow content resolver answers the URI
        // through the suppliers registered below, and the file name keeps each URI distinct.
        final Uri uri = Uri.parse("content://com.example.documents/document/" + file.getName());
        // Used when a screen writes to the document, as export and backup do; each invocation
        // opens a new stream, and FileOutputStream replaces what the file held.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (final IOException e) {
                // The IOException is rethrown unchecked so it fits the supplier lambda.
                throw new IllegalStateException(e);
            }
        });
        // Used when a screen reads the document, as import and restore do, so a file written
        // through this URI can be read back through the same URI.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** Answers the system picker that the screen opened with the given file. */
    private static void pick(final Activity screen, final Uri uri) {
        // This takes the recorded request off the queue, so each pick must follow its own picker
        // request.
        final Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(picker);
        // Delivers the chosen URI as the picker's successful result to the screen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work the result posted, such as the background task's outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(final Activity screen, final int id) {
        screen.findViewById(id).performClick();
        // Idling after the click lets any dialog, toast or task result it caused appear before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        // Returns the last dialog shown in the test; null means none was shown.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** An export with no records still writes its file (headers only) where the user picked, and says so. */
    @Test
    public void exportRecordsSavesThroughTheCreateDocumentPicker() throws Exception {
        final Vehicle vehicle = saveVehicle("Empty Car");
        final Intent intent = new Intent(context, ExportRecordsActivity.class)
                .putExtra(SearchCriteria.class.getName(), new SearchCriteria(vehicle.getId(), null));
        final ExportRecordsActivity screen = start(ExportRecordsActivity.class, intent);

        tap(screen, com.galvivel.acar.R.id.rdo_export_target_sdcard);
        // No idle is needed here: the click itself records the picker request.
        screen.findViewById(com.galvivel.acar.R.id.btn_proceed).performClick();
        // peek leaves the request queued, so pick below can still take it.
        final Intent picker = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // EXTRA_TITLE is the suggested file name, which must carry the CSV extension.
        assertTrue(picker.getStringExtra(Intent.EXTRA_TITLE).endsWith(".csv"));

        final File target = new File(context.getCacheDir(), "picked.csv");
        pick(screen, document(target));

        assertEquals("The data has been exported.", ShadowToast.getTextOfLatestToast());
        final String csv = new String(java.nio.file.Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
        // The vehicle name appears as a quoted CSV field.
        assertTrue(csv.contains("\"Empty Car\""));
        // With no records, the file ends with the header line, whose last columns are Tags and
        // Notes.
        assertTrue(csv.trim().endsWith("\"Tags\",\"Notes\""));
    }

    @Test
    public void plainCsvImportMapsTheColumnsThatTheUserConfirms() throws Exception {
        final ImportPlainCsvActivity screen = start(ImportPlainCsvActivity.class, new Intent());
        // Tapping the file name field opens the document picker that pick answers.
        tap(screen, com.galvivel.acar.R.id.edt_filename);
        pick(screen, writeFile("fillups.csv", "Car,Date,Odometer,Liters,Total\n"
                + "Red Car,01/15/2024,12050,40.5,66.83\nRed Car,02/02/2024,12610,38.2,65.32\n"));

        tap(screen, com.galvivel.acar.R.id.btn_import_fillup);
        // The suggested mapping: vehicle name <- Car, date <- Date, odometer <- Odometer, volume <- Liters
        assertEquals("Car", ((Spinner) screen.findViewById(1)).getSelectedItem());
        assertEquals("Liters", ((Spinner) screen.findViewById(7)).getSelectedItem());
        tap(screen, com.galvivel.acar.R.id.btn_proceed);

        assertEquals("The data has been imported.", ShadowToast.getTextOfLatestToast());
        // A successful import closes the screen.
        assertTrue(screen.isFinishing());
        // "Red Car" did not exist before, so the import created the vehicle; get(0) fails if it
        // did not.
        final List<FillUpRecord> fillUps = db().getFillUpRecordDao().findByVehicleId(db().getVehicleDao().findByName("Red Car").get(0).getId());
        assertEquals(2, fillUps.size());
        // The price per unit is worked out from the total cost: 66.83 / 40.5 and 65.32 / 38.2
        assertEquals(1.65 + 1.71, fillUps.get(0).getPricePerVolumeUnit() + fillUps.get(1).getPricePerVolumeUnit(), 0.01);
    }

    /** The date and time samples that the user picks become the file's pattern ("25.12.2009" and "21:45"). */
    @Test
    public void theChosenDateAndTimeSamplesReadTheFilesDates() throws Exception {
        final ImportPlainCsvActivity screen = start(ImportPlainCsvActivity.class, new Intent());
        tap(screen, com.galvivel.acar.R.id.edt_filename);
        // The file has a single row whose date column holds both the date and the time.
        pick(screen, writeFile("dates.csv", "Date,Odometer,Liters\n15.01.2024 21:45,12050,40.5\n"));
        ((Spinner) screen.findViewById(com.galvivel.acar.R.id.spn_import_dateformat)).setSelection(3);
        ((Spinner) screen.findViewById(com.galvivel.acar.R.id.spn_import_timeformat)).setSelection(1);

        tap(screen, com.galvivel.acar.R.id.btn_import_fillup);
        tap(screen, com.galvivel.acar.R.id.btn_proceed);

        // The Calendar uses the default time zone, the same one the stored Date is read in here.
        final java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTime(db().getFillUpRecordDao().findAll().get(0).getDate());
        // Packs year, month and day as yyyymmdd: 2024 * 10000 + 1 * 100 + 15 = 20240115; MONTH is
        // zero-based, hence the + 1.
        assertEquals(2024 * 10000 + 115, date.get(java.util.Calendar.YEAR) * 10000 + (date.get(java.util.Calendar.MONTH) + 1) * 100
                + date.get(java.util.Calendar.DAY_OF_MONTH));
        // Compares the time as minutes after midnight: 21 * 60 + 45 = 1305.
        assertEquals(21 * 60 + 45, date.get(java.util.Calendar.HOUR_OF_DAY) * 60 + date.get(java.util.Calendar.MINUTE));
    }

    /** A backup saved from the backup screen restores into an emptied app: vehicles, records, types, settings. */
    @Test
    public void fullBackupThenFullRestoreBringsTheDataBack() throws Exception {
        final Vehicle vehicle = saveVehicle("Blue Car");
        saveFillUp(vehicle.getId(), 0, 1000, 40, 60);
        saveService(vehicle.getId(), 5, 1200, 80, "Oil change");
        saveTrip(vehicle.getId(), 7, 1300, 1350);
        final Reminder reminder = saveReminder(vehicle.getId(), "Oil change", 6200);
        reminder.setNotes("5W-30");
        // The notes are set after the helper has saved the reminder, so it is saved again.
        db().getReminderDao().save(reminder);
        savePart(vehicle.getId(), "Winter Tires", "WT-205");
        // A setting under a test-only key shows whether preferences travel with the backup; commit
        // writes it before the backup reads it.
        Preferences.getSharedPreferences().edit().putString("acar.test-setting", "kept").commit();

        final FullBackupActivity backup = start(FullBackupActivity.class, new Intent());
        tap(backup, com.galvivel.acar.R.id.rdo_backup_sdcard);
        backup.findViewById(com.galvivel.acar.R.id.btn_start_backup).performClick();
        final File file = new File(context.getCacheDir(), "backup.abp");
        pick(backup, document(file));
        // The backup has been written by the time pick returns, because the task ran at once and
        // pick idled the looper.
        assertTrue(file.length() > 0);

        // Wipes the stored data so that everything checked below must come from the backup.
        db().getCoreDao().resetAllData(false);
        Preferences.getSharedPreferences().edit().clear().commit();
        // Confirms the wipe before restoring.
        assertEquals(0, db().getVehicleDao().count());

        final FullRestoreActivity restore = start(FullRestoreActivity.class, new Intent());
        tap(restore, com.galvivel.acar.R.id.edt_filename);
        pick(restore, document(file));
        // Tapping proceed after the file is chosen runs the restore.
        tap(restore, com.galvivel.acar.R.id.btn_proceed);

        assertEquals("The backup has been restored.", ShadowToast.getTextOfLatestToast());
        final Vehicle restored = db().getVehicleDao().findByName("Blue Car").get(0);
        // One fill-up, one event and one trip come back, matching what was saved before the
        // backup.
        assertEquals(1, db().getFillUpRecordDao().findByVehicleId(restored.getId()).size());
        assertEquals(1, db().getEventRecordDao().findByVehicleId(restored.getId()).size());
        assertEquals(1, db().getTripRecordDao().findByVehicleId(restored.getId()).size());
        // The restored service (day 5) leaves the reminder as it was backed up: due on day 180, at 6200
        final Reminder restoredReminder = db().getReminderDao().findByVehicleId(restored.getId()).get(0);
        assertEquals("5W-30", restoredReminder.getNotes());
        // The restored due time equals the one read before the backup.
        assertEquals(reminder.getTimeDue(), restoredReminder.getTimeDue());
        assertEquals(6200, restoredReminder.getDistanceDue(), 0);
        assertEquals("WT-205", db().getVehiclePartDao().findByVehicleId(restored.getId()).get(0).getPartNumber());
        // The trip type tables are restored as well.
        assertNotNull(db().getTripTypeDao().findByName("Business"));
        // The preference cleared above is back with its backed-up value.
        assertEquals("kept", Preferences.getSharedPreferences().getString("acar.test-setting", null));
    }

    /** "Send" hands the written file on as a content address of the app's FileProvider, which the receiver can read. */
    @Test
    public void sendHandsOnAContentAddressOfTheAppsFileProvider() throws Exception {
        final FullBackupActivity backup = start(FullBackupActivity.class, new Intent());
        // This time the backup is sent instead of saved, so no document picker is involved.
        tap(backup, com.galvivel.acar.R.id.rdo_backup_send);
        tap(backup, com.galvivel.acar.R.id.btn_start_backup);

        // The started activity is a chooser; the actual send intent travels in its EXTRA_INTENT
        // extra.
        final Intent send = shadowOf(backup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name is cut off so only the provider's authority and path prefix are compared:
        // ".../external_files/x.abp" becomes ".../external_files/".
        assertEquals("content://com.galvivel.acar.provider/external_files/", uri.toString().replaceAll("[^/]*$", ""));
        // Reading the URI through the content resolver shows a receiver can open it, and the
        // content is an archive that holds vehicles.xml.
        assertTrue(unzip(readAll(context.getContentResolver().openInputStream(uri))).containsKey("vehicles.xml"));
    }

    /** The first start (the one that created the database) offers to restore a backup, once; it can be skipped. */
    @Test
    public void theFirstStartOffersToRestoreABackup() {
        final MainActivity home = start(MainActivity.class, new Intent());
        // The first screen started by the home screen must be the restore offer.
        final Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(FullRestoreActivity.class.getName(), offer.getComponent().getClassName());
        // The offer is marked as startup mode.
        assertTrue(offer.getBooleanExtra(IntentConstants.PARAM_STARTUP_MODE, false));

        final FullRestoreActivity restore = start(FullRestoreActivity.class, offer);
        tap(restore, com.galvivel.acar.R.id.btn_cancel);
        // Cancelling closes the offer.
        assertTrue(restore.isFinishing());

        // A second start of the home screen starts nothing, so the offer is made once.
        assertNull(shadowOf(start(MainActivity.class, new Intent())).getNextStartedActivity());
    }

    /** Each refused file shows the screen's error and leaves the data as it was. */
    @Test
    public void refusedFilesShowTheScreensErrorAndChangeNothing() throws Exception {
        // One vehicle with one fill-up; the final counts show that none of the refused files
        // changed them.
        saveFillUp(saveVehicle("Blue Car").getId(), 0, 1000, 40, 60);

        final ImportACarAppCsvActivity csvScreen = start(ImportACarAppCsvActivity.class, new Intent());
        tap(csvScreen, com.galvivel.acar.R.id.edt_filename);
        // An ordinary CSV without the columns this screen expects.
        pick(csvScreen, writeFile("notes.csv", "just,some,words\n1,2,3\n"));
        tap(csvScreen, com.galvivel.acar.R.id.btn_proceed);
        // With a vehicle present the screen first asks what to remove; the default keeps the other vehicles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the import that the dialog answer started, so its error dialog is shown before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(com.galvivel.acar.R.string.error_import_missing_metadata), latestDialogMessage());

        final File oldBackup = new File(context.getCacheDir(), "old.abp");
        // An archive holding only a metadata entry, whose version values the restore screen
        // refuses.
        final java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(oldBackup));
        zip.putNextEntry(new java.util.zip.ZipEntry("metadata.inf"));
        zip.write("acar.backup.version=8\nacar.version.minimum-supported=1.0.0\n".getBytes(StandardCharsets.ISO_8859_1));
        zip.close();
        final FullRestoreActivity restore = start(FullRestoreActivity.class, new Intent());
        tap(restore, com.galvivel.acar.R.id.edt_filename);
        pick(restore, document(oldBackup));
        tap(restore, com.galvivel.acar.R.id.btn_proceed);
        assertEquals(context.getString(com.galvivel.acar.R.string.error_import_version_not_supported), latestDialogMessage());

        final ImportPlainCsvActivity plain = start(ImportPlainCsvActivity.class, new Intent());
        tap(plain, com.galvivel.acar.R.id.edt_filename);
        // A file with no date column, which the fill-up mapping cannot do without.
        pick(plain, writeFile("nodates.csv", "Car,Odometer,Liters\nRed Car,12050,40.5\n"));
        tap(plain, com.galvivel.acar.R.id.btn_import_fillup);
        tap(plain, com.galvivel.acar.R.id.btn_proceed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(com.galvivel.acar.R.string.error_import_missing_mapping_info), latestDialogMessage());

        // Each of the three refusals left the vehicle and fill-up counts at one.
        assertEquals(1, db().getVehicleDao().count());
        assertEquals(1, db().getFillUpRecordDao().count());
    }
}
