/*
 * Robolectric tests that drive the fill-up, event and trip screens the way a user would, then
 * check the rows that the DatabaseHelper DAOs hold afterwards. Each test opens a screen from a
 * home-screen toolbox button or an ActivityUtils launcher. It then fills the form through the
 * static helpers: next turns a started intent into a live activity, returnResult hands a child
 * screen's result back, and keypad and pickDateTime drive the dialogs. setUp gives every test a
 * fresh home screen and a saved kilometre/litre vehicle. The BillingHelper singleton keeps its
 * state between tests, so tests that pay reset it to no purchases in a finally block.
 */
package com.galvivel.acar.view.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galvivel.acar.R;
import com.galvivel.acar.billing.BillingHelper;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.view.core.FullScreenImageActivity;

import example.places.PlacesServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The record screens as a user drives them from the home screen: add, edit, copy and view fill-ups, events and trips,
 * with the place lookup on the stand-in places server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    /**
     * The home screen is rebuilt for each test. Its started intents are what openFromHome and next
     * consume, and it is also the context for the launchers and file helpers.
     */
    private MainActivity home;
    /**
     * The vehicle is saved in setUp. Its id, read after the save, links every record that the
     * tests create and is the key for every DAO query.
     */
    private Vehicle vehicle;

    @Before
    public void setUp() {
        // Runs each paused AsyncTask on the calling thread as soon as it is executed, so database
        // loads and saves are done before the next line of a test runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume, so the toolbox views exist
        // before any test looks for them.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        vehicle = new Vehicle();
        vehicle.setName("Car");
        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        vehicle.setVolumeUnit(VolumeUnit.LITER);
        // Saved before any screen opens, so the forms have a vehicle to select. The fill-up test
        // checks that this vehicle ends up as the last selected one.
        DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
    }

    /** Clicks the home screen entry and builds the screen it asks for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromHome(int entryTextId) {
        // Every toolbox child is cast to Button, so the toolbox must hold only buttons. There is
        // no break, so every child whose text matches the string resource is clicked.
        ViewGroup toolbox = home.findViewById(R.id.layout_toolbox_content);
        for (int i = 0; i < toolbox.getChildCount(); i++) {
            if (home.getString(entryTextId).contentEquals(((Button) toolbox.getChildAt(i)).getText())) {
                toolbox.getChildAt(i).performClick();
            }
        }
        // If no entry matched, nothing was started and next fails on the null intent instead of
        // returning a wrong screen.
        return (T) next(home);
    }

    /** Builds the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        // Takes the started intent out of the shadow's queue, so a later call sees the next
        // started intent and not this one again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Builds the screen class named by the intent's component and passes it the same
            // intent, so its extras reach the screen; setup() brings it to resumed.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a class name that cannot be loaded into a test failure, so the helper needs no
            // checked exception in its signature.
            throw new AssertionError(e);
        }
    }

    /** Hands the result of the child screen back to the screen that started it. */
    static void returnResult(Activity from, Activity child) {
        // Calls onActivityResult on the starting screen. The child's own intent matches the
        // request code it was started for, and the result code and data are whatever the child
        // passed to setResult.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Writes the field directly, bypassing the keypad or picker that a click on the field would
     * open.
     */
    static void setText(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Enters the number on the numeric keypad that the field opens. */
    static void keypad(Activity form, int fieldId, String number) {
        // The click opens the keypad dialog, and the latest dialog is taken to be that keypad.
        form.findViewById(fieldId).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        // Indexed by the character's offset from '0'; for example '7' minus '0' is 7, which gives
        // btn_seven. The number may contain only digits and '.'.
        int[] digits = { R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six,
                R.id.btn_seven, R.id.btn_eight, R.id.btn_nine };
        // Resets first, so the typed number replaces whatever the keypad already showed and does
        // not get appended to it.
        keypad.findViewById(R.id.btn_reset).performClick();
        for (char c : number.toCharArray()) {
            keypad.findViewById(c == '.' ? R.id.btn_decimal_sign : digits[c - '0']).performClick();
        }
        // OK writes the typed value back into the field.
        keypad.findViewById(R.id.btn_ok).performClick();
    }

    /** Picks the date and time in the dialog that the field opens. */
    static void pickDateTime(Activity form, int fieldId, Date date) {
        form.findViewById(fieldId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The date is split into fields in the default time zone. Calendar months and DatePicker
        // months both start at zero, so the month is passed on unchanged.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        ((DatePicker) dialog.findViewById(R.id.edt_date)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.edt_time)).setHour(c.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) dialog.findViewById(R.id.edt_time)).setMinute(c.get(Calendar.MINUTE));
        // The seconds are never set, which is why the tests build their dates with hoursAgo,
        // rounded to the minute.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper, so the field shows the picked
        // date before the caller reads it or saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a field as a string, as the assertions compare it.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void save(Activity form) {
        // btn_action1 is the save action on the forms and on the tags chooser alike.
        form.findViewById(R.id.btn_action1).performClick();
    }

    /** Opens the overflow menu of the action bar and picks its item at the position. */
    static void pickOverflowItem(Activity screen, int position) {
        // The overflow menu appears as the application's latest popup window. Its content
        // LinearLayout holds one child per item, in menu order.
        screen.findViewById(R.id.btn_action_overflow).performClick();
        // Reads the popup from the application shadow, because the window is not part of the
        // screen's own view tree.
        LinearLayout popup = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.getChildAt(position).performClick();
    }

    /** A date some hours ago, on a whole minute as the date fields show it. */
    static Date hoursAgo(int hours) {
        // The long literal keeps the product from overflowing. In int arithmetic, 3,600,000 times
        // hours passes 2,147,483,647 above 596 hours.
        long time = System.currentTimeMillis() - hours * 3600000L;
        // Drops the seconds and milliseconds. For example, a time ending in 15:42.500 loses 42,500
        // ms and ends in 15:00.000, so a date saved through the picker compares equal.
        return new Date(time - time % 60000L);
    }

    /**
     * Saves a fill-up at 1.5 per unit, so the total is volume times 1.5; for example, 40 becomes
     * 60. It has the brand "Shell" and the tags "work, long", which the copy test reads back. It
     * returns the record that save returns, whose id the callers use.
     */
    private FillUpRecord fillUp(int hoursAgo, float odometer, float volume, boolean partial) {
        FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicle.getId());
        record.setDate(hoursAgo(hoursAgo));
        record.setOdometerReading(odometer);
        record.setVolume(volume);
        record.setPricePerVolumeUnit(1.5f);
        record.setTotalCost(volume * 1.5f);
        record.setPartial(partial);
        record.getLocation().setName("Shell");
        record.setPaymentType("Card");
        record.setTags("work, long");
        return DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
    }

    /**
     * Saves a trip type with a default tax deduction rate of 0.3, which the trip form takes over.
     * Returns the new id.
     */
    private long tripType(String name) {
        TripType tripType = new TripType();
        tripType.setName(name);
        tripType.setDefaultTaxDeductionRate(0.3f);
        return DatabaseHelper.getInstance().getTripTypeDao().save(tripType).getId();
    }

    @Test
    public void fillUpIsAddedFromTheHomeScreenThenEdited() {
        // Toolbox entries are found by their text, so the test goes through the same button that a
        // user clicks.
        AddEditFillUpRecordActivity form = openFromHome(R.string.toolbox_add_fillup_record);
        Date date = hoursAgo(30);
        pickDateTime(form, R.id.edt_fillup_record_date_time, date);
        setText(form, R.id.edt_fillup_record_odometer, "1200");
        setText(form, R.id.edt_fillup_record_volume, "40");
        setText(form, R.id.edt_fillup_record_price_per_volume_unit, "1.5");
        setText(form, R.id.edt_fillup_record_total_cost, "60");
        setText(form, R.id.btn_fillup_record_fuel_brand, "Shell");
        // The checkbox starts unticked, so one click marks the fill-up as partial, as asserted
        // below.
        form.findViewById(R.id.chk_fillup_record_partial).performClick();
        save(form);
        // The form finishes only when the save went through, so this also shows that the entered
        // values were accepted.
        assertTrue(form.isFinishing());
        assertEquals(vehicle.getId(), Preferences.getLastSelectedVehicleId()); // the vehicle that the form selected

        // With only this fill-up saved for the vehicle, the list holds exactly one record, which
        // is the one just entered.
        List<FillUpRecord> records = DatabaseHelper.getInstance().getFillUpRecordDao().findByVehicleId(vehicle.getId());
        assertEquals(1, records.size());
        // Equal only because hoursAgo rounded the date to the minute that the picker can set.
        assertEquals(date, records.get(0).getDate());
        assertEquals(1200f, records.get(0).getOdometerReading(), 0.01f);
        assertEquals(40f, records.get(0).getVolume(), 0.01f);
        assertTrue(records.get(0).isPartial());
        assertEquals("Shell", records.get(0).getLocation().getName());

        ActivityUtils.showEditFillUpRecord(home, records.get(0).getId());
        // The edit screen is started with the record's id and loads the stored values into the
        // form.
        AddEditFillUpRecordActivity edit = (AddEditFillUpRecordActivity) next(home);
        assertEquals("Shell", text(edit, R.id.btn_fillup_record_fuel_brand));
        setText(edit, R.id.edt_fillup_record_volume, "42.5");
        save(edit);

        // Read back by the same id, so the edit changed the existing row in place rather than
        // adding a second one.
        assertEquals(42.5f, DatabaseHelper.getInstance().getFillUpRecordDao().findById(records.get(0).getId()).getVolume(), 0.01f);
    }

    @Test
    public void fillUpCopiesTheTickedFieldsOfThePreviousFillUpAndTakesAFuelTypeAndTags() {
        // The earlier fill-up, 48 hours back at 1000 km, is the one the copy screen offers.
        fillUp(48, 1000, 40, false);
        AddEditFillUpRecordActivity form = openFromHome(R.string.toolbox_add_fillup_record);

        // The first overflow item opens the copy screen, which shows the previous fill-up's
        // fields.
        pickOverflowItem(form, 0);
        // The first overflow item opens the copy screen, which shows the previous fill-up's fields
        // with a checkbox for each.
        Activity copy = next(form);
        assertEquals("Shell", text(copy, R.id.txt_fillup_record_fuel_brand));
        // Only the brand, price and tags are ticked, so only these are copied into the form.
        copy.findViewById(R.id.chk_fillup_record_fuel_brand).performClick();
        copy.findViewById(R.id.chk_fillup_record_price_per_volume_unit).performClick();
        copy.findViewById(R.id.chk_fillup_record_tags).performClick();
        save(copy);
        returnResult(form, copy);
        assertEquals("Shell", text(form, R.id.btn_fillup_record_fuel_brand));
        // startsWith allows for any trailing decimals in how the price is formatted.
        assertTrue(text(form, R.id.edt_fillup_record_price_per_volume_unit).startsWith("1.5"));

        // The fuel type chooser lists the fuel types of the category and gives back the one clicked.
        ((android.widget.Spinner) form.findViewById(R.id.spn_fillup_record_fuel_category)).setSelection(1 + FuelCategory.GASOLINE.ordinal());
        // The spinner positions are one past the FuelCategory ordinals, so this selects GASOLINE.
        // Idling lets the selection listener run before the fuel-type chooser opens.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.edt_fillup_record_fuel_type).performClick();
        Activity chooser = next(form);
        ListView list = chooser.findViewById(R.id.list);
        // Clicks the second row with its own adapter id. The same id is expected as the saved fuel
        // type id.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        returnResult(form, chooser);

        // The tags chooser keeps the copied tags and adds a new one.
        form.findViewById(R.id.btn_fillup_record_tags).performClick();
        Activity tags = next(form);
        setText(tags, R.id.edt_new, "Holiday");
        // Adds the typed tag to the list in the chooser; saving the chooser then returns all the
        // tags to the form.
        tags.findViewById(R.id.btn_new).performClick();
        save(tags);
        returnResult(form, tags);

        // Both values go through the keypad, as a user would enter them.
        keypad(form, R.id.edt_fillup_record_odometer, "1450");
        keypad(form, R.id.edt_fillup_record_volume, "30000"); // the decimals are typed too: 30.000
        save(form);

        // Looks for the fill-up before 1500 km. Both the 1000 and the 1450 record qualify, and the
        // assertions expect the nearer one, which is the one just saved.
        FillUpRecord saved = DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousBasedOnOdometerReading(vehicle.getId(), 1500);
        assertEquals(1450f, saved.getOdometerReading(), 0.01f);
        assertEquals("Shell", saved.getLocation().getName());
        // 45 is the keypad volume of 30 times the copied price of 1.5, so the total is worked out
        // from the copied price.
        assertEquals(45f, saved.getTotalCost(), 0.01f);
        assertEquals(list.getAdapter().getItemId(1), saved.getFuelTypeId());
        // The copied "work, long" come back sorted, and the new tag follows in lower case.
        assertEquals("long, work, holiday", saved.getTags());
    }

    @Test
    public void eventOfEachTypeIsAddedAndAServiceMovesItsReminderOn() {
        EventSubType oilChange = new EventSubType();
        oilChange.setName("Oil change");
        oilChange.setType(EventType.SERVICE);
        DatabaseHelper.getInstance().getEventSubTypeDao().save(oilChange);
        Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicle.getId());
        reminder.setEventType(EventType.SERVICE);
        reminder.setEventSubTypeId(oilChange.getId());
        // Due again 5000 km after the service that matches the reminder's type and subtype.
        reminder.setDistanceInterval(5000f);
        DatabaseHelper.getInstance().getReminderDao().save(reminder);

        // Toolbox entries and event types are paired by index, so the two arrays must stay in the
        // same order.
        int[] entries = { R.string.toolbox_add_service_record, R.string.toolbox_add_expense_record, R.string.toolbox_add_note_record,
                R.string.toolbox_add_accident_record, R.string.toolbox_add_purchased_record, R.string.toolbox_add_sold_record };
        EventType[] types = { EventType.SERVICE, EventType.EXPENSE, EventType.NOTE, EventType.ACCIDENT, EventType.PURCHASED, EventType.SOLD };

        Date serviceDate = hoursAgo(60);
        for (int i = 0; i < types.length; i++) {
            AddEditEventRecordActivity form = openFromHome(entries[i]);
            // Each event is one hour after the previous one. The service, at index 0, keeps
            // serviceDate exactly.
            pickDateTime(form, R.id.edt_event_record_date_time, new Date(serviceDate.getTime() + i * 3600000L));
            // The odometer steps by 100, so the service is at 12000 and the others come after it.
            setText(form, R.id.edt_event_record_odometer, Integer.toString(12000 + i * 100));
            setText(form, R.id.edt_event_record_total_cost, "25");

            if (types[i] == EventType.SERVICE) {
                form.findViewById(R.id.edt_event_record_subtypes).performClick();
                Activity chooser = next(form);
                ListView list = chooser.findViewById(R.id.list);
                for (int row = 0; row < list.getCount(); row++) {
                    // Ticks the oil-change row and clears every other row, so exactly one subtype
                    // is chosen whatever the chooser preselects.
                    list.setItemChecked(row, list.getAdapter().getItemId(row) == oilChange.getId());
                }
                // btn_action2 confirms the multi-choice list and sets the chooser's result.
                chooser.findViewById(R.id.btn_action2).performClick();
                returnResult(form, chooser);
                assertEquals("Oil change", text(form, R.id.edt_event_record_subtypes));
            }

            save(form);
            // The message names the type whose form did not close, so a failure shows which entry
            // broke.
            assertTrue(types[i] + " was not saved", form.isFinishing());
        }

        List<EventRecord> events = DatabaseHelper.getInstance().getEventRecordDao().findByVehicleId(vehicle.getId());
        // Six events: one per toolbox entry, none lost or merged.
        assertEquals(6, events.size());
        for (EventRecord event : events) {
            if (event.getType() == EventType.SERVICE) {
                assertEquals(oilChange.getId(), event.getSubTypeIds()[0]);
                assertEquals(serviceDate, event.getDate());
            }
        }
        // The service at 12000 km plus the 5000 km interval gives the expected 17000 km.
        assertEquals(17000f, DatabaseHelper.getInstance().getReminderDao().findById(reminder.getId()).getDistanceDue(), 0.01f);
    }

    @Test
    public void photoAddedToAnEventFormSurvivesARotation() {
        ActivityUtils.showAddEventRecord(home, EventType.NOTE, vehicle.getId(), -1);
        // Built through a controller rather than next, so the test can recreate the same screen
        // later.
        ActivityController<AddEditEventRecordActivity> controller = Robolectric.buildActivity(AddEditEventRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo bytes are put into the form's list directly instead of going through a camera,
        // and updatePhotos then refreshes the list view.
        controller.get().mPhotosList.add(png.toByteArray());
        controller.get().updatePhotos(true);

        // Recreating throws the activity instance away. Both the saved list and the adapter of the
        // new instance must still hold the photo.
        controller.recreate();
        assertEquals(1, controller.get().mPhotosList.size());
        RecyclerView photos = controller.get().findViewById(R.id.view_event_record_photos_recycler_view);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void cameraPhotoReachesTheFillUpAndEventFormsRecreatedWhileTheCameraWasOpen() throws Exception {
        // Both permission and subscription are needed before the photo button offers the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        payForSubscription();
        try {
            // The form is started here and built inside the helper, which takes the intent from
            // home.
            ActivityUtils.showAddFillUpRecord(home, false);
            assertEquals(1, photosAfterACameraShotAcrossARotation(R.id.btn_fillup_record_photo, R.id.view_fillup_record_photos_recycler_view));
            ActivityUtils.showAddEventRecord(home, EventType.NOTE, vehicle.getId(), -1);
            assertEquals(1, photosAfterACameraShotAcrossARotation(R.id.btn_event_record_photo, R.id.view_event_record_photos_recycler_view));
        } finally {
            // Puts billing back to no purchases even when an assertion fails, because the
            // singleton's state reaches the later tests.
            BillingHelper.getInstance(RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.<Purchase>emptyList());
        }
    }

    /** Takes a photo on the form that home started last, the form being rotated while the camera is open. */
    private int photosAfterACameraShotAcrossARotation(int photoButtonId, int photosViewId) throws Exception {
        // Consumes the form intent that the caller just started from home.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Opens the dialog for choosing the photo source; the first item is the one this test
        // treats as the camera.
        controller.get().findViewById(photoButtonId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The request code that the form used for the camera, kept so the result can be delivered
        // to the new instance after the rotation.
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;

        // The form is recreated while the camera request is still pending, as after a rotation
        // during the shot.
        controller.recreate();
        // Writes the JPEG to the file that the form is expected to read the shot from, so a new
        // instance can find the photo without any state from the old one.
        try (OutputStream out = new AndroidFile(home, "tempPhoto.jpg").openFileOutputStream(false)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // onActivityResult is not public, so it is called by reflection. The data intent is null,
        // so the photo can come only from the file.
        ReflectionHelpers.callInstanceMethod(controller.get(), "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        RecyclerView.Adapter<?> photos = ((RecyclerView) controller.get().findViewById(photosViewId)).getAdapter();
        // A missing adapter counts as zero photos, so the assertion fails on the count rather than
        // with a NullPointerException.
        return photos == null ? 0 : photos.getItemCount();
    }

    @Test
    public void eventViewerShowsItsPhotoAgainWhenItReturnsWithoutBeingRecreated() throws Exception {
        EventRecord note = new EventRecord();
        note.setType(EventType.NOTE);
        note.setVehicleId(vehicle.getId());
        note.setDate(hoursAgo(10));
        note.setOdometerReading(1500);
        DatabaseHelper.getInstance().getEventRecordDao().save(note);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo is stored as a file for the note under the "event" kind before the viewer
        // opens, so the viewer loads it from storage.
        FileUtils.writeRecordPhotos(home, note.getId(), "event", Collections.singletonList(png.toByteArray()));

        ActivityUtils.showEventRecord(home, EventType.NOTE, note.getId(), 1);
        ActivityController<ViewEventRecordActivity> controller = Robolectric.buildActivity(ViewEventRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Takes the viewer away and back with the same instance, without recreating it. The photo
        // list has to be shown again after the restart and resume.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        RecyclerView photos = controller.get().findViewById(R.id.view_event_record_photos_recycler_view);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void tripIsStartedNowAndFinishedLater() {
        // The id is kept to find the matching row in the chooser, whatever order the chooser lists
        // the types in.
        long business = tripType("Site visit");

        AddEditTripRecordActivity start = openFromHome(R.string.toolbox_add_trip_record);
        start.findViewById(R.id.edt_trip_record_trip_type).performClick();
        Activity chooser = next(start);
        ListView list = chooser.findViewById(R.id.list);
        for (int row = 0; row < list.getCount(); row++) {
            if (list.getAdapter().getItemId(row) == business) {
                // The row is clicked with this id, which becomes the form's trip type and brings
                // in its 0.3 rate.
                list.performItemClick(null, row, business);
            }
        }
        returnResult(start, chooser);
        Date startDate = hoursAgo(2);
        pickDateTime(start, R.id.edt_trip_record_start_date_time, startDate);
        setText(start, R.id.edt_trip_record_start_odometer, "1000");
        setText(start, R.id.btn_trip_record_start_location_name, "Home");
        save(start);
        // The form finishes even though no end is given, so a trip with only a start is accepted
        // as an open trip.
        assertTrue(start.isFinishing());

        TripRecord open = DatabaseHelper.getInstance().getTripRecordDao().getLastUnfinishedTripRecords(vehicle.getId()).get(0);
        assertNull(open.getEndDate());
        assertEquals(startDate, open.getStartDate());
        // The 0.3 rate comes from the trip type's default.
        assertEquals(0.3f, open.getTaxDeductionRate(), 0.001f);

        // Adding the next trip offers to finish the open one.
        AddEditTripRecordActivity next = openFromHome(R.string.toolbox_add_trip_record);
        // With a trip still open, opening the form shows a dialog first. Choosing to finish the
        // open trip closes this form and starts another for the open trip.
        AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) create.findViewById(R.id.rdo_finish_open_trip)).setChecked(true);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form that finishes the open trip is the one the closed form started.
        AddEditTripRecordActivity finish = (AddEditTripRecordActivity) next(next);
        assertTrue(next.isFinishing());
        Date endDate = new Date(startDate.getTime() + 3600000L);
        pickDateTime(finish, R.id.edt_trip_record_end_date_time, endDate);
        keypad(finish, R.id.edt_trip_record_end_odometer, "1080");
        // 1080 minus 1000 is 80 km, and 80 times 0.3 is 24. Only the first two characters are
        // compared, so the decimal format does not matter.
        assertEquals("24", text(finish, R.id.edt_trip_record_tax_deduction_amount).substring(0, 2));
        setText(finish, R.id.btn_trip_record_end_location_name, "Office");
        save(finish);
        assertTrue(finish.isFinishing());

        TripRecord finished = DatabaseHelper.getInstance().getTripRecordDao().findById(open.getId());
        assertEquals(endDate, finished.getEndDate());
        assertEquals(1080f, finished.getEndOdometerReading(), 0.01f);
        assertEquals("Office", finished.getEndLocation().getName());
        // The stored amount matches the 24 shown on the form.
        assertEquals(24f, finished.getTaxDeductionAmount(), 0.01f);
    }

    @Test
    public void finishingATripWithoutAnEndOdometerReadingKeepsItOpenWithoutAnEndDate() {
        TripRecord open = new TripRecord();
        open.setVehicleId(vehicle.getId());
        // The trip is given only a type, a start date and a start odometer, so it counts as
        // unfinished.
        open.setTripTypeId(tripType("Site visit"));
        open.setStartDate(hoursAgo(2));
        open.setStartOdometerReading(1000);
        DatabaseHelper.getInstance().getTripRecordDao().save(open);

        AddEditTripRecordActivity next = openFromHome(R.string.toolbox_add_trip_record);
        AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) create.findViewById(R.id.rdo_finish_open_trip)).setChecked(true);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddEditTripRecordActivity finish = (AddEditTripRecordActivity) next(next);
        // Saved with no end odometer; the form still closes.
        save(finish);
        assertTrue(finish.isFinishing());

        // Without an end odometer, no end date is stored either, and the same trip remains the
        // last unfinished one.
        assertNull(DatabaseHelper.getInstance().getTripRecordDao().findById(open.getId()).getEndDate());
        assertEquals(open.getId(), DatabaseHelper.getInstance().getTripRecordDao().getLastUnfinishedTripRecords(vehicle.getId()).get(0).getId());
    }

    @Test
    public void tripIsCreatedAsTheReturnOfTheLastTripAndCopiesFieldsOfThePreviousTrip() {
        TripRecord last = new TripRecord();
        last.setVehicleId(vehicle.getId());
        last.setTripTypeId(tripType("Site visit"));
        last.setStartDate(hoursAgo(5));
        last.setEndDate(hoursAgo(4));
        last.setStartOdometerReading(500);
        // The last trip ends at "Client" with 560 km. The return trip is expected to start from
        // there.
        last.setEndOdometerReading(560);
        last.getStartLocation().setName("Home");
        last.getEndLocation().setName("Client");
        last.setPurpose("Meeting");
        DatabaseHelper.getInstance().getTripRecordDao().save(last);

        AddEditTripRecordActivity form = openFromHome(R.string.toolbox_add_trip_record);
        AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) create.findViewById(R.id.rdo_new_return_trip)).setChecked(true);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Client", text(form, R.id.btn_trip_record_start_location_name));
        assertEquals("Home", text(form, R.id.btn_trip_record_end_location_name));
        // The start odometer of the return trip is the last trip's end odometer.
        assertEquals("560", text(form, R.id.edt_trip_record_start_odometer));

        // The purpose is cleared, then copied back from the previous trip through the copy screen.
        setText(form, R.id.btn_trip_record_purpose, "");
        pickOverflowItem(form, 0);
        Activity copy = next(form);
        // Only the purpose is ticked, so only the purpose is copied into the form.
        copy.findViewById(R.id.chk_trip_record_purpose).performClick();
        save(copy);
        returnResult(form, copy);
        assertEquals("Meeting", text(form, R.id.btn_trip_record_purpose));
        save(form);

        // No end was entered, so the return trip is saved as an unfinished trip.
        TripRecord saved = DatabaseHelper.getInstance().getTripRecordDao().getLastUnfinishedTripRecords(vehicle.getId()).get(0);
        assertEquals("Client", saved.getStartLocation().getName());
        // The trip type is taken over from the last trip.
        assertEquals(last.getTripTypeId(), saved.getTripTypeId());
        assertEquals("Meeting", saved.getPurpose());
    }

    @Test
    public void eachRecordIsViewedAndTheFillUpIsDeleted() throws Exception {
        // The first fill-up gives the second one a distance to be measured against: 1500 minus
        // 1000 is 500 km.
        fillUp(30, 1000, 40, false);
        FillUpRecord fillUp = fillUp(20, 1500, 35, false);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The photo is stored as a file under the "fillup" kind for the second fill-up, so its
        // viewer can list it.
        FileUtils.writeRecordPhotos(home, fillUp.getId(), "fillup", Collections.singletonList(png.toByteArray()));
        EventRecord expense = new EventRecord();
        expense.setType(EventType.EXPENSE);
        expense.setVehicleId(vehicle.getId());
        expense.setDate(hoursAgo(10));
        // The expense is at 1520 km, which lies inside the trip's range of 1500 to 1600 km, so the
        // trip's cost estimate includes it.
        expense.setOdometerReading(1520);
        expense.setTotalCost(8);
        DatabaseHelper.getInstance().getEventRecordDao().save(expense);
        TripRecord trip = new TripRecord();
        trip.setVehicleId(vehicle.getId());
        trip.setTripTypeId(tripType("Site visit"));
        trip.setStartDate(hoursAgo(12));
        trip.setEndDate(hoursAgo(10));
        trip.setStartOdometerReading(1500);
        trip.setEndOdometerReading(1600);
        DatabaseHelper.getInstance().getTripRecordDao().save(trip);

        ActivityUtils.showEventRecord(home, EventType.EXPENSE, expense.getId(), 1);
        Activity eventView = next(home);
        // contains is used so that the currency format around the 8 does not matter.
        assertTrue(text(eventView, R.id.txt_event_record_total_cost).contains("8"));

        ActivityUtils.showTripRecord(home, trip.getId(), 1);
        Activity tripView = next(home);
        // The distance is 1600 minus 1500, which is 100, shown with the vehicle's unit.
        assertEquals("100 km", text(tripView, R.id.txt_trip_record_distance));
        // Fuel 52.5 over 500 km, times 100 km, plus the expense of 8 during the trip.
        ViewGroup costs = tripView.findViewById(R.id.layout_trip_costs_estimation);
        // The last row of the estimate is the total. 35 L at 1.5 is 52.5 over 500 km, which is
        // 0.105 per km. Over 100 km that is 10.50, and the expense adds 8, giving 18.50.
        assertTrue(((TextView) costs.getChildAt(costs.getChildCount() - 1).findViewById(R.id.txt_total_cost)).getText().toString().contains("18.50"));

        ActivityUtils.showFillUpRecord(home, fillUp.getId(), 1);
        ViewFillUpRecordActivity fillUpView = (ViewFillUpRecordActivity) next(home);
        // The odometer is shown with a thousands separator, so the reading of 1500 is expected as
        // "1,500".
        assertTrue(text(fillUpView, R.id.txt_fillup_record_odometer).startsWith("1,500"));

        // A photo opens full screen, where it can be printed.
        RecyclerView photos = fillUpView.findViewById(R.id.view_fillup_record_photos_recycler_view);
        // The RecyclerView creates its child views only when it is measured and laid out; without
        // this, getChildAt(0) would have no photo view to click.
        photos.measure(0, 0);
        photos.layout(0, 0, 400, 200);
        photos.getChildAt(0).performClick();
        Activity photo = next(fillUpView);
        assertTrue(photo instanceof FullScreenImageActivity);
        // There is no assertion on printing: the click only has to work without throwing.
        photo.findViewById(R.id.printImageButton).performClick();

        // The second overflow item deletes the record after the dialog is confirmed, and idling
        // lets the deletion run before the check.
        pickOverflowItem(fillUpView, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DatabaseHelper.getInstance().getFillUpRecordDao().findById(fillUp.getId()));
    }

    @Test
    public void thePlaceOfAFillUpIsGuessedAndChosenAmongTheNearbyPlacesOfThePlacesServer() throws Exception {
        // The URL that the app uses is read back from the running server, not built from the
        // argument passed to start.
        PlacesServer places = PlacesServer.start(0);
        try {
            // p1 is 0.001 degrees of latitude from the device, about 111 m, and p2 is 0.010
            // degrees, about 1.1 km, so p1 is the nearer place.
            places.addPlace("p1", "gas_station", "Station North", 48.001, 11.0, "1 Main St", "Springfield", "ST", "Freedonia", "12345");
            places.addPlace("p2", "gas_station", "Station South", 48.010, 11.0, "9 High St", "Springfield", "ST", "Freedonia", "12346");
            // Points the app at this server, so the lookups never leave the test.
            Preferences.setPlacesServerUrl(places.getBaseUrl());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(48.0);
            location.setLongitude(11.0);
            location.setTime(System.currentTimeMillis());
            LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
            // The form reads the device position from the last known GPS location.
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

            // The place lookup is for paying users only.
            AddEditFillUpRecordActivity form = openFromHome(R.string.toolbox_add_fillup_record);
            form.findViewById(R.id.btn_guess_current_place).performClick();
            // The user has not paid yet, so the click shows the upgrade dialog instead of looking
            // up a place.
            assertEquals(form.getString(R.string.upgrade_to_pro_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

            payForSubscription();
            form.findViewById(R.id.btn_guess_current_place).performClick();
            // Idling delivers the lookup result that was posted back to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // The nearer station, p1, fills the brand and the street.
            assertEquals("Station North", text(form, R.id.btn_fillup_record_fuel_brand));
            assertEquals("1 Main St", text(form, R.id.edt_fillup_record_fueling_station_street));

            form.findViewById(R.id.btn_choose_from_nearby_places).performClick();
            Activity chooser = next(form);
            ListView list = chooser.findViewById(R.id.lst_places);
            assertEquals(2, list.getCount());
            // Position 1 with id 1 is the second place in the list, which the test expects to be
            // Station South.
            list.performItemClick(null, 1, 1);
            returnResult(form, chooser);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Station South", text(form, R.id.btn_fillup_record_fuel_brand));
            // Choosing from the list also replaces the address fields, here the postal code of p2.
            assertEquals("12346", text(form, R.id.edt_fillup_record_fueling_station_postal_code));

            setText(form, R.id.edt_fillup_record_odometer, "800");
            setText(form, R.id.edt_fillup_record_volume, "20");
            save(form);
            FillUpRecord saved = DatabaseHelper.getInstance().getFillUpRecordDao().findByVehicleId(vehicle.getId()).get(0);
            // The saved location keeps the chosen place's coordinates and id, not the device
            // position.
            assertEquals(48.010, saved.getLocation().getLatitude(), 0.0001);
            assertEquals("p2", saved.getLocation().getGooglePlacesId());
        } finally {
            places.stop();
            // The billing state is kept for the whole test run: back to unpaid.
            BillingHelper.getInstance(RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.<Purchase>emptyList());
        }
    }

    /**
     * Reports a purchased yearly subscription to the singleton, as the billing client would. Only
     * the product list and the purchase state are given values, and the tests rely on the helper
     * then counting the user as paid.
     */
    private static void payForSubscription() {
        Purchase purchase = new Purchase() {
            @Override
            public List<String> getProducts() {
                return Collections.singletonList(Constants.SUB_YEARLY);
            }

            @Override
            public int getPurchaseState() {
                return Purchase.PurchaseState.PURCHASED;
            }
        };
        // The OK response makes the helper take the purchase list as current. Passing an empty
        // list in the same way is how the tests undo the payment.
        BillingHelper.getInstance(RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
    }
}
