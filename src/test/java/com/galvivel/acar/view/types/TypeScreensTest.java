/*
 * Drives the fuel-type, trip-type and service-subtype management screens under Robolectric the way
 * a user would, and checks both the list adapters and the database. Each test starts a list screen
 * and clicks its add button or a row. saveOnForm then builds the form activity that the list
 * started for result, lets a FormFiller fill it, clicks save, and hands the form's result back so
 * the list refreshes. deleteRow walks the long-press popup and the confirmation dialog, then idles
 * the main looper before the caller asserts. The defaults test soft-deletes every trip and fuel
 * type first, so both screens open empty before their restore buttons are clicked.
 */
package com.galvivel.acar.view.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.AbstractType;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.view.ExtendedEventSubType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/**
 * The type screens as a user drives them: add a type on its add/edit screen and see it listed, edit it, delete it
 * through the long-press menu, and restore the defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeScreensTest {

    @Before
    public void runTasksAtOnce() {
        // Runs each AsyncTask's background work at once on the calling thread, so loads and saves
        // started by a click are done before the test's next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the screen that the activity asked for, fills it in, saves, and hands its result back. */
    private static Activity saveOnForm(Activity list, FormFiller filler) {
        // Takes the intent from the activities the list started for result; if the click before
        // this call opened nothing, this is null and the test fails here.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // setup() takes the form through create, start, resume and visible, so its views exist
        // before the filler touches them.
        Activity form = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        filler.fill(form);
        form.findViewById(R.id.btn_action1).performClick();
        // A form that is finishing after the save click counts as saved; a form that stays open
        // fails the test with this message.
        assertTrue("the form did not save", form.isFinishing());
        // Delivers the form's result code and data to the list as onActivityResult would, keyed by
        // the same intent so the request code matches; without this the list never hears of the
        // save and keeps its old rows.
        shadowOf(list).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    /**
     * Resolves the started intent's component name to a class so Robolectric can build that
     * activity; an unknown name becomes an AssertionError, failing the test instead of adding a
     * checked exception to callers.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Casts to EditText, so the id must name an edit field on the form.
     */
    private static void setText(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Long-presses the row, picks "Delete" in the popup and confirms. */
    private static void deleteRow(android.widget.AdapterView<?> list, int position, long id) {
        // Calls the long-click listener directly, with the first visible child as the row view;
        // position and id are passed through as given, and for the expandable list the caller
        // passes the packed group and child position as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), position, id);
        LinearLayout popup = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 1 of the latest popup is clicked as the delete entry, so reordering that popup's
        // items breaks this helper; the confirmation is then accepted through the latest dialog's
        // positive button.
        popup.getChildAt(1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the confirmation, such as a list reload, runs
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets each test set a form's fields between its creation and the save click in saveOnForm.
     */
    private interface FormFiller {
        void fill(Activity form);
    }

    @Test
    public void fuelTypeIsAddedEditedAndDeletedOnItsScreens() {
        ManageFuelTypesActivity screen = Robolectric.buildActivity(ManageFuelTypesActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.list);

        // The list screen's first action button opens the add form.
        screen.findViewById(R.id.btn_action1).performClick();
        saveOnForm(screen, form -> setText(form, R.id.edt_fuel_type_name, "Super E10"));
        FuelTypeAdapter adapter = (FuelTypeAdapter) list.getExpandableListAdapter();
        // The new type is looked for in the group at GASOLINE's ordinal, so the adapter's groups
        // must follow the enum's order and the form must file a type there when only its name is
        // set.
        int group = FuelCategory.GASOLINE.ordinal();
        int child = childNamed(adapter, group, "Super E10");

        // The group is expanded first because getFlatListPosition only counts children of expanded
        // groups; the flat position then goes to performItemClick, which opens the edit form for
        // that child.
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        saveOnForm(screen, form -> setText(form, R.id.edt_fuel_type_name, "Super E5"));
        child = childNamed(adapter, group, "Super E5");
        // The id is kept now so the database check still has it after the row is gone.
        long id = adapter.getChild(group, child).getId();

        // For the expandable list the id argument is the packed child position, not the fuel
        // type's id; 0 is passed as the flat position.
        deleteRow(list, 0, ExpandableListView.getPackedPositionForChild(group, child));
        assertEquals(-1, childNamed(adapter, group, "Super E5"));
        // A null from findById shows the delete reached the database, not only the adapter.
        assertNull(DatabaseHelper.getInstance().getFuelTypeDao().findById(id));
    }

    @Test
    public void fuelTypeDeleteConfirmedAfterARotationDeletesThePickedType() {
        // The controller is kept so the activity can be recreated as on a rotation.
        ActivityController<ManageFuelTypesActivity> controller = Robolectric.buildActivity(ManageFuelTypesActivity.class).setup();
        ExpandableListView list = controller.get().findViewById(R.id.list);
        int group = FuelCategory.GASOLINE.ordinal();
        list.expandGroup(group);
        // The first gasoline child is the type to delete, so the gasoline group must hold at least
        // one type when the screen opens.
        long id = ((FuelTypeAdapter) list.getExpandableListAdapter()).getChild(group, 0).getId();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, ExpandableListView.getPackedPositionForChild(group, 0));
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // The dialog shown before recreation is kept to prove later that the confirmation clicked
        // belongs to the new activity.
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        // recreate() saves state, destroys and rebuilds the activity; the new instance never saw
        // the long-press, so the type picked must reach it through the saved state for the final
        // check to pass.
        controller.recreate();
        // Robolectric keeps managed dialogs out of the saved state; the new screen shows the delete confirmation again
        // (id 10) as Android's restore of its managed dialogs does.
        controller.get().showDialog(10);
        AlertDialog restored = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Reference inequality shows the dialog was built by the new activity, not the old one
        // kept alive.
        assertTrue(restored != shown);
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DatabaseHelper.getInstance().getFuelTypeDao().findById(id));
    }

    /**
     * Linear search of one group's children by name, skipping null children; -1 means no child has
     * the name, which the tests use to show a row is gone.
     */
    private static int childNamed(FuelTypeAdapter adapter, int group, String name) {
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            FuelType fuelType = adapter.getChild(group, i);
            if (fuelType != null && name.equals(fuelType.getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tripTypeIsAddedEditedAndDeletedOnItsScreens() {
        ManageTripTypesActivity screen = Robolectric.buildActivity(ManageTripTypesActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);

        screen.findViewById(R.id.btn_action1).performClick();
        saveOnForm(screen, form -> {
            setText(form, R.id.edt_trip_type_name, "Commute");
            // The tax deduction rate is typed as text and checked below as a float.
            setText(form, R.id.edt_trip_type_tax_deduction_rate, "0.25");
        });
        int position = rowNamed(list, "Commute");
        // Compared with a small tolerance because the rate goes from text to a float.
        assertEquals(0.25f, ((TripType) list.getItemAtPosition(position)).getDefaultTaxDeductionRate(), 0.0001f);

        // Clicking the row opens the edit form for this trip type, which saveOnForm picks up next.
        list.performItemClick(null, position, 0);
        saveOnForm(screen, form -> setText(form, R.id.edt_trip_type_name, "Commuting"));
        position = rowNamed(list, "Commuting");

        // The id argument is 0 here; the row to delete is given by its position.
        deleteRow(list, position, 0);
        assertEquals(-1, rowNamed(list, "Commuting"));
        assertNull(DatabaseHelper.getInstance().getTripTypeDao().findByName("Commuting"));
    }

    @Test
    public void serviceIsAddedWithItsDefaultRemindersEditedAndDeleted() {
        // The event-type extra selects the event type whose subtypes the screen manages, here
        // services.
        Intent intent = new Intent().putExtra("event-type", EventType.SERVICE);
        ManageEventSubTypesActivity screen = Robolectric.buildActivity(ManageEventSubTypesActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        Vehicle vehicle = new Vehicle();
        vehicle.setName("Car");
        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        vehicle.setVolumeUnit(VolumeUnit.LITER);
        // A vehicle is saved before the add so the new service has a vehicle to get a reminder
        // for; the reminder is looked up below by this vehicle's id.
        DatabaseHelper.getInstance().getVehicleDao().save(vehicle);

        screen.findViewById(R.id.btn_action1).performClick();
        saveOnForm(screen, form -> {
            setText(form, R.id.edt_event_subtype_name, "Brake fluid");
            // The time-reminder checkbox is clicked before its interval is typed; the 24 typed is
            // then expected both on the subtype and on the vehicle's reminder.
            form.findViewById(R.id.chk_event_subtype_time_reminder).performClick();
            setText(form, R.id.edt_event_subtype_time_reminder, "24");
        });
        int position = rowNamed(list, "Brake fluid");
        ExtendedEventSubType added = (ExtendedEventSubType) list.getItemAtPosition(position);
        assertEquals(EventType.SERVICE, added.getType());
        assertEquals(Integer.valueOf(24), added.getDefaultTimeReminderInterval());
        // Finding a reminder for this vehicle and subtype, with interval 24, shows that saving a
        // service with a default interval also gave the existing vehicle a reminder.
        Reminder reminder = DatabaseHelper.getInstance().getReminderDao().findByVehicleAndEventSubType(vehicle.getId(), added.getId());
        assertEquals(Integer.valueOf(24), reminder.getTimeInterval());

        list.performItemClick(null, position, 0);
        saveOnForm(screen, form -> setText(form, R.id.edt_event_subtype_name, "Brake fluid flush"));
        position = rowNamed(list, "Brake fluid flush");

        deleteRow(list, position, 0);
        assertEquals(-1, rowNamed(list, "Brake fluid flush"));
    }

    @Test
    public void defaultsAreRestoredOnceAllTypesAreGone() {
        // A trip-type screen is started once before the DAOs are used, so anything its start-up
        // stores is soft-deleted by the loops below.
        Robolectric.buildActivity(ManageTripTypesActivity.class).setup();
        DatabaseHelper db = DatabaseHelper.getInstance();
        // Every trip and fuel type is soft-deleted so both screens open with no types.
        for (TripType tripType : db.getTripTypeDao().findAll()) {
            db.getTripTypeDao().softDelete(tripType.getId());
        }
        for (FuelType fuelType : db.getFuelTypeDao().findAll()) {
            db.getFuelTypeDao().softDelete(fuelType.getId());
        }

        ManageTripTypesActivity tripTypes = Robolectric.buildActivity(ManageTripTypesActivity.class).setup().get();
        tripTypes.findViewById(R.id.btn_add_default_trip_types).performClick();
        // The restore may post work to the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tripTypes.findViewById(R.id.list);
        assertTrue(list.getCount() > 1);
        // The list holds one row more than the DAO's count, for example 3 restored trip types give
        // 4 rows; more than one row shows at least one type came back.
        assertEquals(db.getTripTypeDao().count() + 1, list.getCount());

        ManageFuelTypesActivity fuelTypes = Robolectric.buildActivity(ManageFuelTypesActivity.class).setup().get();
        // With every fuel type gone, the empty-state layout shows before the restore.
        assertEquals(View.VISIBLE, fuelTypes.findViewById(R.id.layout_no_fuel_type).getVisibility());
        fuelTypes.findViewById(R.id.btn_add_default_fuel_types).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getFuelTypeDao().count() > 0);
        // After the restore the list itself becomes visible.
        assertEquals(View.VISIBLE, fuelTypes.findViewById(R.id.list).getVisibility());
    }

    /**
     * Returns the first position whose item has the name, or -1; null items are skipped, and any
     * other item must be an AbstractType or the cast fails.
     */
    private static int rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && name.equals(((AbstractType) item).getName())) {
                return i;
            }
        }
        return -1;
    }
}
