/*
 * Exercises the vehicle, vehicle part and reminder add and edit screens under Robolectric. Each
 * test stores rows through the DAOs, opens a form with an insert or edit intent, types into its
 * fields, clicks save and reads back the field error and the stored rows. startTheApp builds
 * MainActivity before every test so the app is running before DatabaseHelper.getInstance is called
 * through db(). open passes one long extra, the vehicle id for inserts or the entity id for edits,
 * and save reports whether the form finished, which the tests take as a successful save.
 */
package com.galvivel.acar.view.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The rules of the vehicle, part and reminder forms: what is refused (and shown on the field), and the due values
 * that a reminder works out from its intervals.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleFormRulesTest {

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    private final DatabaseHelper db() {
        return DatabaseHelper.getInstance();
    }

    @Before
    public void startTheApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The extra is always a long; the vehicle insert form is given -1 as its vehicle id.
     */
    private static <T extends Activity> T open(Class<T> form, String action, String extra, long value) {
        Intent intent = new Intent(action).putExtra(extra, value);
        return Robolectric.buildActivity(form, intent).setup().get();
    }

    /** Types the texts into the fields (id, text, id, text...), saves, and tells whether the form closed. */
    private static boolean save(Activity form, Object... fieldsAndTexts) {
        // Arguments come in pairs of view id and text; with none, the form is only saved, and an
        // odd count throws on the missing text.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((TextView) form.findViewById((Integer) fieldsAndTexts[i])).setText((String) fieldsAndTexts[i + 1]);
        }
        form.findViewById(R.id.btn_action1).performClick();
        return form.isFinishing();
    }

    private static CharSequence error(Activity form, int id) {
        return ((TextView) form.findViewById(id)).getError();
    }

    private Vehicle saveVehicle(String name) {
        Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        return db().getVehicleDao().save(vehicle);
    }

    @Test
    public void vehicleWithAnEmptyNameOrANameInUseIsNotSaved() {
        // This stored vehicle supplies the name that the insert form must find in use.
        long familyCarId = saveVehicle("Family car").getId();
        int vehicles = db().getVehicleDao().count();

        AddEditVehicleActivity form = open(AddEditVehicleActivity.class, Intent.ACTION_INSERT, "vehicle-id", -1);
        // Two spaces count as an empty name.
        assertFalse(save(form, R.id.edt_vehicle_name, "  "));
        assertEquals(form.getString(R.string.error_empty), error(form, R.id.edt_vehicle_name));
        // " family CAR " clashes with "Family car", so names are compared ignoring case and
        // surrounding spaces.
        assertFalse(save(form, R.id.edt_vehicle_name, " family CAR "));
        assertEquals(form.getString(R.string.error_not_unique), error(form, R.id.edt_vehicle_name));
        // Neither refused attempt added a vehicle.
        assertEquals(vehicles, db().getVehicleDao().count());

        // The vehicle being edited may keep its own name.
        AddEditVehicleActivity edit = open(AddEditVehicleActivity.class, Intent.ACTION_EDIT, "entity-id", familyCarId);
        // Only the licence plate is typed; the name field keeps the vehicle's stored name and the
        // save still succeeds.
        assertTrue(save(edit, R.id.edt_vehicle_license_plate, "AB-123"));
        assertEquals("AB-123", db().getVehicleDao().findById(familyCarId).getLicensePlate());
    }

    @Test
    public void partNameIsUniqueWithinItsVehicleOnly() {
        long carId = saveVehicle("Car").getId();
        long vanId = saveVehicle("Van").getId();
        VehiclePart part = new VehiclePart();
        part.setVehicleId(carId);
        part.setName("Battery");
        // The car now has a part named "Battery"; the van has none.
        db().getVehiclePartDao().save(part);

        AddEditVehiclePartActivity sameVehicle = open(AddEditVehiclePartActivity.class, Intent.ACTION_INSERT, "vehicle-id", carId);
        // "BATTERY" clashes with "Battery" on the same vehicle despite the different case.
        assertFalse(save(sameVehicle, R.id.edt_vehicle_part_name, "BATTERY"));
        assertEquals(sameVehicle.getString(R.string.error_not_unique), error(sameVehicle, R.id.edt_vehicle_part_name));

        AddEditVehiclePartActivity otherVehicle = open(AddEditVehiclePartActivity.class, Intent.ACTION_INSERT, "vehicle-id", vanId);
        // The same name is accepted for the van; the quantity field is cleared so the next checks
        // see how an empty number is stored.
        assertTrue(save(otherVehicle, R.id.edt_vehicle_part_name, "Battery", R.id.edt_vehicle_part_quantity, ""));
        VehiclePart saved = db().getVehiclePartDao().findByName(vanId, "Battery");
        assertNull("an empty number is no value", saved.getQuantity());
    }

    @Test
    public void reminderNeedsAnIntervalAndIsOnePerServiceAndWorksOutItsDues() {
        long vehicleId = saveVehicle("Car").getId();
        FillUpRecord fillUp = new FillUpRecord();
        fillUp.setVehicleId(vehicleId);
        fillUp.setDate(new Date());
        fillUp.setOdometerReading(10000);
        // The fill-up gives the vehicle a last odometer reading of 10,000, which the distance due
        // is counted from.
        db().getFillUpRecordDao().save(fillUp);
        int reminders = db().getReminderDao().count();

        AddEditReminderActivity form = open(AddEditReminderActivity.class, Intent.ACTION_INSERT, "vehicle-id", vehicleId);
        // Saving with both intervals empty is refused, and each interval field shows the zero
        // error.
        assertFalse(save(form));
        assertEquals(form.getString(R.string.error_zero), error(form, R.id.edt_reminder_time_interval));
        assertEquals(form.getString(R.string.error_zero), error(form, R.id.edt_reminder_distance_interval));

        // Both dues left empty: the last odometer reading plus 5,000, and two weeks from today.
        ((Spinner) form.findViewById(R.id.spn_reminder_time_unit)).setSelection(Reminder.TimeUnit.WEEKS.ordinal());
        // Worked values: distance due 10,000 + 5,000 = 15,000; time due 2 weeks = 14 days from the
        // save.
        assertTrue(save(form, R.id.edt_reminder_distance_interval, "5000", R.id.edt_reminder_time_interval, "2"));
        Reminder reminder = db().getReminderDao().findByVehicleId(vehicleId).get(0);
        assertEquals(15000, reminder.getDistanceDue(), 0);
        // The gap in milliseconds is divided by DAY and rounded, so the few milliseconds between
        // save and check still give 14.
        assertEquals(14, Math.round((reminder.getTimeDue().getTime() - System.currentTimeMillis()) / (double) DAY));

        // The same service again is refused.
        AddEditReminderActivity again = open(AddEditReminderActivity.class, Intent.ACTION_INSERT, "vehicle-id", vehicleId);
        // A second reminder for the same vehicle with only a time interval is refused, and the
        // error is shown on the time interval field.
        assertFalse(save(again, R.id.edt_reminder_time_interval, "6"));
        assertEquals(again.getString(R.string.error_not_unique), error(again, R.id.edt_reminder_time_interval));
        // Only the first reminder was added since the count was taken.
        assertEquals(reminders + 1, db().getReminderDao().count());

        // Without its distance interval, the reminder has no distance due any more.
        AddEditReminderActivity edit = open(AddEditReminderActivity.class, Intent.ACTION_EDIT, "entity-id", reminder.getId());
        // Clearing the distance interval while editing still saves.
        assertTrue(save(edit, R.id.edt_reminder_distance_interval, ""));
        reminder = db().getReminderDao().findById(reminder.getId());
        assertNull(reminder.getDistanceDue());
        // The edit kept the reminder's event type as service.
        assertEquals(EventType.SERVICE, reminder.getEventType());
    }
}
