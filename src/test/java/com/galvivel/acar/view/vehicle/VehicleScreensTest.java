/*
 * Drives vehicle tasks end to end from MainActivity's home toolbox under Robolectric, then checks
 * both the screens and the database. Each test clicks a toolbox entry, builds
 * VehicleManagementActivity from the intent it started and asserts which tab it selected, then
 * builds that tab's activity with the management screen as its parent through openTab. Forms go
 * through saveOnForm, which builds the activity the caller started for result, fills it, saves,
 * hands the result back and idles the main looper. Background records such as vehicles and
 * fill-ups are written straight through the DAOs. startTheApp makes AsyncTasks run at once before
 * the home screen is built.
 */
package com.galvivel.acar.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.entity.view.ExtendedVehiclePart;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.view.crud.AddEditEventRecordActivity;
import com.galvivel.acar.view.crud.ViewVehicleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The vehicle jobs as a user does them from the home screen: add a vehicle and see, retire and activate it; add,
 * view, edit and delete a part; add reminders and see them due or overdue; see the predictions.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreensTest {

    /**
     * Milliseconds in a day; fill-up dates are T0 plus whole days.
     */
    private static final long DAY = 86400000L;
    /**
     * Fixed base time in epoch milliseconds, so the gaps between fill-up dates are exact whole
     * days.
     */
    private static final long T0 = 1500000000000L;

    /**
     * Home screen built anew for each test; clickHomeEntry reads its toolbox and its started
     * intents.
     */
    private MainActivity home;

    @Before
    public void startTheApp() {
        // The executor is swapped before the home screen is built, so tasks run during its
        // start-up also finish at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the home screen entry and returns the intent it started. */
    private Intent clickHomeEntry(int titleResId) {
        // Clicks each toolbox child whose text equals the title, so every child must be a TextView
        // for the cast.
        ViewGroup toolbox = home.findViewById(R.id.layout_toolbox_content);
        for (int i = 0; i < toolbox.getChildCount(); i++) {
            if (home.getString(titleResId).equals(((TextView) toolbox.getChildAt(i)).getText().toString())) {
                toolbox.getChildAt(i).performClick();
            }
        }
        // Null when nothing was started, so a title missing from the toolbox shows up later as a
        // null intent.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens vehicle management from the home screen and checks that it selects the tab at the index. */
    private VehicleManagementActivity openVehicleManagement(int homeEntryResId, int tabIndex) {
        Intent intent = clickHomeEntry(homeEntryResId);
        VehicleManagementActivity management = Robolectric.buildActivity(VehicleManagementActivity.class, intent).setup().get();
        // The tab checked shows the entry's intent chose the tab: in these tests 0 for details, 1
        // for parts, 2 for reminders and 3 for predictions.
        assertEquals(tabIndex, management.getTabHost().getCurrentTab());
        return management;
    }

    /**
     * Robolectric does not run the activities of a TabHost (its LocalActivityManager), so the tab is started as the
     * tab host starts it: its own intent, with the management screen as its parent.
     */
    private static <T extends Activity> T openTab(VehicleManagementActivity management, Class<T> tab) {
        ActivityController<T> controller = Robolectric.buildActivity(tab, new Intent(management, tab));
        // The parent is set before setup so the tab's creation already sees the management screen
        // as its parent.
        shadowOf(controller.get()).setParent(management);
        controller.setup();
        // Idles so work the tab posted while starting is done before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the screen that the activity (or its tab) asked for, lets the filler fill it, saves, and hands the result back. */
    private static Activity saveOnForm(Activity caller, FormFiller filler) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        filler.fill(form);
        form.findViewById(R.id.btn_action1).performClick();
        assertTrue("the form did not save", form.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Unlike the type screens' helper, this idles after delivering the result, so a reload the
        // caller posts in response finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Casts to TextView rather than EditText, so fields such as the make button can be given text
     * directly.
     */
    private static void setText(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the item with the title in the popup menu shown last. */
    private static void pickFromPopup(String title) {
        // Matches children by their shown text, so the title must be the exact label; the looper
        // is idled after the click, and a title not found fails with its name.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < popup.getChildCount(); i++) {
            if (title.equals(((TextView) popup.getChildAt(i)).getText().toString())) {
                popup.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private interface FormFiller {
        void fill(Activity form);
    }

    /**
     * Every vehicle saved here gets a fuel tank capacity of 15, which the predictions test uses
     * for its range.
     */
    private static Vehicle saveVehicle(String name) {
        Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setFuelTankCapacity(15);
        return DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
    }

    /**
     * Builds a fill-up dated day days after T0 and derives the price per volume unit as cost over
     * volume, e.g. 30 over 10 gives 3; a zero volume would give an infinite price.
     */
    private static void saveFillUp(long vehicleId, int day, float odometer, float volume, float cost) {
        FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicleId);
        // Multiplying by the long DAY widens day to long, so the product cannot overflow int.
        record.setDate(new Date(T0 + day * DAY));
        record.setOdometerReading(odometer);
        record.setVolume(volume);
        record.setTotalCost(cost);
        record.setPricePerVolumeUnit(cost / volume);
        DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
    }

    @Test
    public void vehicleIsAddedThenShownRetiredAndActivated() {
        // The intent this returns is not used; saveOnForm takes the add form from the home
        // screen's activities started for result.
        clickHomeEntry(R.string.toolbox_add_vehicle);
        saveOnForm(home, form -> {
            setText(form, R.id.edt_vehicle_name, "Family car");
            setText(form, R.id.btn_vehicle_make, "Volvo");
            setText(form, R.id.edt_vehicle_fuel_tank_capacity, "60");
        });
        // get(0) needs at least one vehicle of this name, which the add above must have saved.
        Vehicle vehicle = DatabaseHelper.getInstance().getVehicleDao().findByName("Family car").get(0);
        assertEquals(60, vehicle.getFuelTankCapacity(), 0);

        VehicleManagementActivity management = openVehicleManagement(R.string.toolbox_vehicle_details, 0);
        ViewVehicleActivity details = openTab(management, ViewVehicleActivity.class);
        // The vehicle's name shows in the management screen's context line, not in the details
        // tab.
        assertEquals("Family car", text(management, R.id.txt_context1));
        assertEquals("Volvo", text(details, R.id.txt_vehicle_make));
        assertEquals("Active", text(details, R.id.txt_vehicle_active_status));
        // Readable on the white screen: not the title bar's white.
        assertEquals(details.getColor(R.color.acar_brand_color), ((TextView) details.findViewById(R.id.txt_vehicle_active_status)).getCurrentTextColor());

        // Retire is picked from the management screen's overflow menu, yet the change must show in
        // the details tab already built and in the DAO.
        management.findViewById(R.id.btn_action_overflow).performClick();
        pickFromPopup("Retire");
        assertEquals("Retired", text(details, R.id.txt_vehicle_active_status));
        assertFalse(DatabaseHelper.getInstance().getVehicleDao().isActive(vehicle.getId()));

        management.findViewById(R.id.btn_action_overflow).performClick();
        pickFromPopup("Activate");
        assertEquals("Active", text(details, R.id.txt_vehicle_active_status));
        assertTrue(DatabaseHelper.getInstance().getVehicleDao().isActive(vehicle.getId()));
    }

    @Test
    public void cameraPhotoIsKeptWhenTheVehicleScreenIsRecreatedMeanwhile() throws Exception {
        long vehicleId = saveVehicle("Coupe").getId();
        VehicleManagementActivity management = openVehicleManagement(R.string.toolbox_vehicle_details, 0);
        // The details tab is built by hand here rather than with openTab, because its controller
        // is needed to tear the activity down later.
        Intent tab = new Intent(management, ViewVehicleActivity.class);
        ActivityController<ViewVehicleActivity> controller = Robolectric.buildActivity(ViewVehicleActivity.class, tab);
        shadowOf(controller.get()).setParent(management);
        controller.setup();
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Tapping the photo opens a choice dialog whose first item starts the camera for result,
        // recorded on the next line.
        controller.get().findViewById(R.id.img_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera request is kept for its request code, which is handed to the recreated
        // activity.
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();

        // The screen is rotated while the camera writes its picture.
        Bundle state = new Bundle();
        // The first instance is gone after destroy, so anything the activity keeps about the
        // pending photo must travel in this Bundle.
        controller.pause().saveInstanceState(state).stop().destroy();
        // The camera's output is simulated by writing a 4 by 4 JPEG to tempPhoto.jpg through
        // AndroidFile with the home screen's context, before the new instance is created.
        try (OutputStream out = new AndroidFile(home, "tempPhoto.jpg").openFileOutputStream(false)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<ViewVehicleActivity> recreated = Robolectric.buildActivity(ViewVehicleActivity.class, tab);
        shadowOf(recreated.get()).setParent(management);
        // setup(state) gives the new instance the Bundle saved from the first.
        recreated.setup(state);
        // onActivityResult is called by reflection since it is protected, with the recorded
        // request code, RESULT_OK and a null data intent.
        ReflectionHelpers.callInstanceMethod(recreated.get(), "onActivityResult", ClassParameter.from(int.class, camera.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));

        // A stored photo on the vehicle shows the recreated activity finished the capture started
        // by the destroyed one.
        assertNotNull(DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId).getPhoto());
    }

    @Test
    public void partIsAddedViewedEditedAndDeleted() {
        long vehicleId = saveVehicle("Van").getId();
        VehicleManagementActivity management = openVehicleManagement(R.string.toolbox_vehicle_parts, 1);
        ManageVehiclePartsActivity parts = openTab(management, ManageVehiclePartsActivity.class);
        ListView list = parts.findViewById(R.id.list);

        // On the parts tab the add action is the management screen's second action button, while
        // the form is started by the parts tab, so saveOnForm takes it from parts.
        management.findViewById(R.id.btn_action2).performClick();
        saveOnForm(parts, form -> {
            setText(form, R.id.edt_vehicle_part_name, "Front tyre");
            setText(form, R.id.edt_vehicle_part_brand, "Michelin");
            setText(form, R.id.edt_vehicle_part_pressure, "2.4");
        });
        // The adapter counts two items for one part and none once it is deleted, so item 0 is an
        // extra row that appears only with parts and the new part is item 1.
        assertEquals(2, list.getAdapter().getCount());
        ExtendedVehiclePart part = (ExtendedVehiclePart) list.getAdapter().getItem(1);
        assertEquals("Front tyre", part.getName());
        assertEquals(vehicleId, part.getVehicleId());

        list.performItemClick(null, 1, 0);
        // The part's view screen is built by hand so the test keeps it to check its fields after
        // the edit.
        Intent intent = shadowOf(parts).getNextStartedActivityForResult().intent;
        Activity view = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        assertEquals("Michelin", text(view, R.id.txt_vehicle_part_brand));
        assertEquals("2.4", text(view, R.id.txt_vehicle_part_pressure));
        view.findViewById(R.id.btn_action_overflow).performClick();
        pickFromPopup(view.getString(R.string.edit));
        // The edit form was started by the view screen, so its result goes there and the view
        // screen must refresh its own fields.
        saveOnForm(view, form -> setText(form, R.id.edt_vehicle_part_name, "Front tyres"));
        assertEquals("Front tyres", text(view, R.id.txt_vehicle_part_name));

        // The view screen's result is handed to the parts tab by hand, with RESULT_OK and no data,
        // after which the tab is expected to show the new name.
        shadowOf(parts).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Front tyres", ((VehiclePart) list.getAdapter().getItem(1)).getName());
        // List child 1 is passed as the row view, position 1 selects the part, and the id is 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        pickFromPopup(parts.getString(R.string.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // A null from findById shows the delete reached the database, not only the adapter.
        assertNull(DatabaseHelper.getInstance().getVehiclePartDao().findById(part.getId()));
    }

    @Test
    public void remindersAreAddedAndShownDueOrOverdue() {
        // Hatchback is saved first so there are two vehicles; Pickup is then picked from the
        // context popup so the reminders are added for it.
        saveVehicle("Hatchback");
        long vehicleId = saveVehicle("Pickup").getId();
        // One fill-up at 10,000 gives Pickup its last odometer reading.
        saveFillUp(vehicleId, 0, 10000, 40, 60);
        VehicleManagementActivity management = openVehicleManagement(R.string.toolbox_reminders_center, 2);
        ManageRemindersActivity reminders = openTab(management, ManageRemindersActivity.class);
        // Clicking the management screen's context line opens a popup listing vehicles by name.
        management.findViewById(R.id.txt_context1).performClick();
        pickFromPopup("Pickup");
        ListView list = reminders.findViewById(R.id.list);
        // Spinner selections are taken as indexes into this list, so the form's subtype spinner
        // must list services in the order findExtendedByType returns them.
        List<ExtendedEventSubType> services = DatabaseHelper.getInstance().getEventSubTypeDao().findExtendedByType(EventType.SERVICE);

        // Oil change: every 5,000 distance units, due at 9,500: 500 past the last reading of 10,000.
        management.findViewById(R.id.btn_action2).performClick();
        saveOnForm(reminders, form -> {
            ((Spinner) form.findViewById(R.id.spn_reminder_event_subtype)).setSelection(indexOf(services, "Oil change"));
            setText(form, R.id.edt_reminder_distance_interval, "5000");
            setText(form, R.id.edt_reminder_distance_due, "9500");
        });
        // A second service every 6 months, due date left empty: 6 months from today.
        management.findViewById(R.id.btn_action2).performClick();
        saveOnForm(reminders, form -> {
            ((Spinner) form.findViewById(R.id.spn_reminder_event_subtype)).setSelection(indexOf(services, "Air filter"));
            setText(form, R.id.edt_reminder_time_interval, "6");
        });

        // Three adapter items for two reminders; as in rowOf, the first item is not a reminder.
        assertEquals(3, list.getAdapter().getCount());
        View oilRow = rowOf(list, "Oil change");
        // The row's text is the failure message, so a mismatch shows what the row said.
        assertTrue(text(oilRow, R.id.txt_distance_due), text(oilRow, R.id.txt_distance_due).startsWith("Overdue by 500"));
        // A reminder with only a distance interval hides its time due line.
        assertEquals(View.GONE, oilRow.findViewById(R.id.txt_time_due).getVisibility());
        View filterRow = rowOf(list, "Air filter");
        assertTrue(text(filterRow, R.id.txt_time_due), text(filterRow, R.id.txt_time_due).startsWith("Due in"));
        ExtendedReminder filter = (ExtendedReminder) list.getAdapter().getItem(2);
        // Six calendar months always span at least 181 days, so a due date six months ahead lies
        // past now plus 180 days, with a day to spare for time passing during the test.
        assertTrue(filter.getTimeDue().after(new Date(System.currentTimeMillis() + 180 * DAY)));

        // A new service record for the oil change, from the reminder's menu.
        ExtendedReminder oil = (ExtendedReminder) list.getAdapter().getItem(1);
        // The long-press hands over the oil change row built by rowOf as the row view.
        list.getOnItemLongClickListener().onItemLongClick(list, oilRow, 1, 0);
        pickFromPopup(reminders.getString(R.string.reminder_add_service_record));
        // The started intent must name the event record form and carry the service type, Pickup's
        // id and the oil change's subtype id as the first subtype.
        Intent serviceRecord = shadowOf(reminders).getNextStartedActivityForResult().intent;
        assertEquals(AddEditEventRecordActivity.class.getName(), serviceRecord.getComponent().getClassName());
        assertEquals(EventType.SERVICE, serviceRecord.getSerializableExtra("event-type"));
        assertEquals(vehicleId, serviceRecord.getLongExtra("vehicle-id", -1));
        assertEquals(services.get(indexOf(services, "Oil change")).getId(), serviceRecord.getLongArrayExtra("event-subtypes")[0]);
        // Saved on that vehicle, the service moves the reminder on from 10,200.
        Activity form = Robolectric.buildActivity(AddEditEventRecordActivity.class, serviceRecord).setup().get();
        setText(form, R.id.edt_event_record_odometer, "10200");
        form.findViewById(R.id.btn_action1).performClick();
        // The saved record must belong to the vehicle passed in the intent.
        assertEquals(vehicleId, DatabaseHelper.getInstance().getEventRecordDao().findByVehicleId(vehicleId).get(0).getVehicleId());
        // 10,200 plus the interval of 5,000 gives 15,200 as the next distance due.
        assertEquals(15200f, DatabaseHelper.getInstance().getReminderDao().findById(oil.getId()).getDistanceDue(), 0.01f);
    }

    /**
     * Position of the named service in the list; a missing name fails the test instead of
     * returning -1, which would be a bad spinner selection.
     */
    private static int indexOf(List<ExtendedEventSubType> services, String name) {
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no service " + name);
    }

    /**
     * Starts at position 1, skipping the adapter's first item, and builds each row fresh with
     * getView to read its subtype name.
     */
    private static View rowOf(ListView list, String service) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (service.equals(text(row, R.id.txt_event_subtype_name))) {
                return row;
            }
        }
        throw new AssertionError("no reminder for " + service);
    }

    /**
     * Reads a TextView's text from a row view rather than from an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void predictionsAreShownForAVehicleWithFillUps() {
        long vehicleId = saveVehicle("Sedan").getId();
        // 300 on 10 and 300 on 12 volume units: 600 on 22. Costs 30 + 30 + 36 = 96 over 20 days and 600 distance units.
        saveFillUp(vehicleId, 0, 1000, 10, 30);
        saveFillUp(vehicleId, 10, 1300, 10, 30);
        // Fill-ups on days 0, 10 and 20 at 1,000, 1,300 and 1,600.
        saveFillUp(vehicleId, 20, 1600, 12, 36);

        // The predictions entry opens the management screen on tab 3.
        VehicleManagementActivity management = openVehicleManagement(R.string.toolbox_predictions, 3);
        PredictionsActivity predictions = openTab(management, PredictionsActivity.class);

        // Tank of 15 * 600 / 22 = 409.09; next fill-up 10 days and 300 after the last one.
        assertEquals("409 mi", text(predictions, R.id.txt_car_range));
        // 1,600 plus 300 is 1,900; distances come out in miles with a grouping comma.
        assertEquals("1,900 mi", text(predictions, R.id.txt_next_fillup_odometer_reading));
        // 96 over 20 days is 4.80 a day, shown with a dollar sign and two decimals.
        assertEquals("$4.80", text(predictions, R.id.txt_trip_cost_per_day));
        // 96 over 600 distance units is 0.16 per unit, and 100 units at that rate cost 16.00.
        assertEquals("$0.16", text(predictions, R.id.txt_trip_cost_per_distance_unit));
        assertEquals("$16.00", text(predictions, R.id.txt_trip_cost_per_100_distance_unit));
    }
}
