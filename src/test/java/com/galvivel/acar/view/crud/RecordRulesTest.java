/*
 * Checks the validation and derived values of the fill-up, event and trip forms against records
 * stored directly through the DAOs. Before each test a fresh home activity is built and one
 * vehicle in kilometres and litres is saved. fillUp stores a record with no form checks to set up
 * neighbours. addFillUp goes through the add form and returns it, so a test can see whether it
 * finished (saved) or stayed open with an error on a field. Helpers imported from
 * RecordScreensTest (next, keypad, save, text, hoursAgo) drive the forms, and async tasks run
 * inline so saves and loads finish before the assertions.
 */
package com.galvivel.acar.view.crud;

import static com.galvivel.acar.view.crud.RecordScreensTest.hoursAgo;
import static com.galvivel.acar.view.crud.RecordScreensTest.keypad;
import static com.galvivel.acar.view.crud.RecordScreensTest.next;
import static com.galvivel.acar.view.crud.RecordScreensTest.pickOverflowItem;
import static com.galvivel.acar.view.crud.RecordScreensTest.save;
import static com.galvivel.acar.view.crud.RecordScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the record screens: a fill-up or event may not share its date and time or its odometer reading with
 * another record, and its odometer reading must follow the neighbouring records in time; a partial fill-up counts
 * towards the next full one, and missed fill-ups, or no full one yet, leave no fuel efficiency; odometer readings may be entered as a distance, or estimated;
 * a trip ends after it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

    /**
     * Rebuilt before each test; every record below is saved against this vehicle's id.
     */
    private MainActivity home;
    private Vehicle vehicle;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        vehicle = new Vehicle();
        vehicle.setName("Car");
        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        vehicle.setVolumeUnit(VolumeUnit.LITER);
        // Saved first so its generated id is there for every record the test creates.
        DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
    }

    /**
     * Bypasses the form, so none of the rules under test apply to these neighbours; returns the
     * saved record with its id.
     */
    private FillUpRecord fillUp(Date date, float odometer, float volume, boolean partial, boolean previousMissed) {
        FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicle.getId());
        record.setDate(date);
        record.setOdometerReading(odometer);
        record.setVolume(volume);
        record.setPartial(partial);
        record.setPreviousMissedFillUps(previousMissed);
        return DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
    }

    /** Fills the add fill-up form with the date, odometer reading and 20 of volume, and saves. */
    private AddEditFillUpRecordActivity addFillUp(Date date, String odometer) {
        ActivityUtils.showAddFillUpRecord(home, true);
        AddEditFillUpRecordActivity form = (AddEditFillUpRecordActivity) next(home);
        FormReadWriteUtils.setDateTimeValue(form, R.id.edt_fillup_record_date_time, date);
        keypad(form, R.id.edt_fillup_record_odometer, odometer);
        // Volume is keyed with three implied decimals: 20000 becomes 20, and 40000 becomes 40, as
        // the price check further down (60 / 40 = 1.5) bears out.
        keypad(form, R.id.edt_fillup_record_volume, "20000");
        // Saving does not always close the form; callers check isFinishing to tell a saved record
        // from a refused one.
        save(form);
        return form;
    }

    private static String error(Activity form, int id) {
        CharSequence error = ((TextView) form.findViewById(id)).getError();
        // Null when the field has no error, so callers can assert either way.
        return (error != null) ? error.toString() : null;
    }

    private int fillUpCount() {
        // Counts stored fill-ups, showing that a refused form wrote nothing.
        return DatabaseHelper.getInstance().getFillUpRecordDao().findByVehicleId(vehicle.getId()).size();
    }

    @Test
    public void fillUpMayNotShareTheDateTimeOrTheOdometerReadingOfAnotherRecord() {
        Date date = hoursAgo(24);
        // One stored fill-up, 24 hours ago at 1000.
        fillUp(date, 1000, 40, false, false);

        // Same instant with a different reading: refused on the date field.
        AddEditFillUpRecordActivity sameDate = addFillUp(date, "1500");
        assertFalse(sameDate.isFinishing());
        assertEquals(sameDate.getString(R.string.error_same_date_time_exists), error(sameDate, R.id.edt_fillup_record_date_time));

        // A different time but the same reading of 1000: refused on the odometer field, and the
        // count stays 1.
        AddEditFillUpRecordActivity sameOdometer = addFillUp(hoursAgo(2), "1000");
        assertFalse(sameOdometer.isFinishing());
        assertEquals(sameOdometer.getString(R.string.error_same_odometer_reading_exists), error(sameOdometer, R.id.edt_fillup_record_odometer));
        assertEquals(1, fillUpCount());
    }

    @Test
    public void fillUpOdometerReadingMustFollowTheNeighbouringRecordsInTime() {
        // Readings 1000 at 240 hours ago and 2000 at 48 hours ago.
        fillUp(hoursAgo(240), 1000, 40, false, false);
        fillUp(hoursAgo(48), 2000, 40, false, false);

        // 1500 lies between the two readings, so the date must lie between theirs too.
        AddEditFillUpRecordActivity beforePrevious = addFillUp(hoursAgo(300), "1500");
        assertFalse(beforePrevious.isFinishing());
        // 300 hours ago is earlier than the 1000 record while 1500 is higher, so the date is
        // flagged and the datetime error text is shown.
        assertNotNull(error(beforePrevious, R.id.edt_fillup_record_date_time));
        assertEquals(View.VISIBLE, beforePrevious.findViewById(R.id.txt_datetime_errors).getVisibility());

        // 24 hours ago is later than the 2000 record while 1500 is lower, so the date is flagged
        // again.
        AddEditFillUpRecordActivity afterNext = addFillUp(hoursAgo(24), "1500");
        assertFalse(afterNext.isFinishing());
        assertNotNull(error(afterNext, R.id.edt_fillup_record_date_time));

        // 100 hours ago lies between 240 and 48 hours ago, so this one saves and the count becomes
        // 3.
        assertTrue(addFillUp(hoursAgo(100), "1500").isFinishing());
        assertEquals(3, fillUpCount());
    }

    @Test
    public void partialFillUpCountsTowardsTheNextFullFillUpAndMissedFillUpsLeaveNoFuelEfficiency() {
        fillUp(hoursAgo(100), 1000, 40, false, false);
        // The partial at 1200 (10 L) and the full fill-up at 1500 (30 L) close the tank filled at
        // 1000.
        FillUpRecord partial = fillUp(hoursAgo(80), 1200, 10, true, false);
        FillUpRecord full = fillUp(hoursAgo(60), 1500, 30, false, false);
        // Marked as following missed fill-ups, which breaks the chain back to 1500.
        FillUpRecord afterMissed = fillUp(hoursAgo(40), 2000, 30, false, true);
        FillUpRecord open = fillUp(hoursAgo(20), 2300, 10, true, false);

        // From the last full tank: 500 km on 10 + 30 litres, 12.5 km/L, i.e. 29.40 MPG (US), for both fill-ups of it.
        assertTrue(viewedFuelEfficiency(full).startsWith("29.40"));
        assertTrue(viewedFuelEfficiency(partial).startsWith("29.40"));
        // With missed fill-ups before it, this full fill-up shows the not-available text.
        assertEquals(home.getString(R.string.not_available), viewedFuelEfficiency(afterMissed));
        // A partial fill-up that no full one follows yet has none either.
        assertEquals(home.getString(R.string.not_available), viewedFuelEfficiency(open));
    }

    private String viewedFuelEfficiency(FillUpRecord record) {
        // Reads the value as the view screen shows it, with its formatting.
        ActivityUtils.showFillUpRecord(home, record.getId(), 1);
        return text(next(home), R.id.txt_fillup_record_fuel_efficiency);
    }

    @Test
    public void totalCostEnteredAfterTheVolumeIsClearedRecalculatesTheVolumeFromThePrice() {
        ActivityUtils.showAddFillUpRecord(home, true);
        AddEditFillUpRecordActivity form = (AddEditFillUpRecordActivity) next(home);
        // 40 L for a total of 60 gives a price of 1.5 per litre.
        keypad(form, R.id.edt_fillup_record_volume, "40000");
        keypad(form, R.id.edt_fillup_record_total_cost, "60");
        assertTrue(text(form, R.id.edt_fillup_record_price_per_volume_unit).startsWith("1.5"));

        // Once the volume is cleared, the new total of 90 is divided by the kept price of 1.5,
        // giving 60 L; the price itself is not changed.
        keypad(form, R.id.edt_fillup_record_volume, "");
        keypad(form, R.id.edt_fillup_record_total_cost, "90");
        assertTrue(text(form, R.id.edt_fillup_record_price_per_volume_unit).startsWith("1.5"));
        assertTrue(text(form, R.id.edt_fillup_record_volume).startsWith("60"));
    }

    @Test
    public void odometerIsEnteredAsTheDistanceSinceThePreviousFillUpOrEstimatedForAnEvent() {
        fillUp(hoursAgo(100), 1000, 40, false, false);
        fillUp(hoursAgo(20), 1800, 40, false, false);

        ActivityUtils.showAddFillUpRecord(home, true);
        AddEditFillUpRecordActivity form = (AddEditFillUpRecordActivity) next(home);
        form.findViewById(R.id.btn_odometer_options).performClick();
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The second entry of the odometer options popup is picked; the 350 typed next is taken as
        // distance since the 1800 fill-up.
        menu.getChildAt(1).performClick();
        keypad(form, R.id.edt_fillup_record_odometer, "350");
        keypad(form, R.id.edt_fillup_record_volume, "20000");
        save(form);
        assertTrue(form.isFinishing());
        // 1800 + 350 = 2150 was stored, so a record above 2149 exists.
        assertNotNull(DatabaseHelper.getInstance().getFillUpRecordDao().getNextBasedOnOdometerReading(vehicle.getId(), 2149));

        // An event without an odometer reading gets one from the fill-ups around its date: halfway in time, halfway
        // on the odometer.
        ActivityUtils.showAddEventRecord(home, EventType.NOTE, vehicle.getId(), -1);
        AddEditEventRecordActivity event = (AddEditEventRecordActivity) next(home);
        // 60 hours ago is halfway between the fill-ups at 100 and 20 hours ago, so the estimate is
        // halfway from 1000 to 1800, that is 1400, checked to within 1.
        FormReadWriteUtils.setDateTimeValue(event, R.id.edt_event_record_date_time, hoursAgo(60));
        save(event);
        assertTrue(event.isFinishing());
        // The note is the only event for this vehicle, so it sits at index 0.
        EventRecord note = DatabaseHelper.getInstance().getEventRecordDao().findByVehicleId(vehicle.getId()).get(0);
        assertEquals(1400f, note.getOdometerReading(), 1f);
    }

    @Test
    public void tripEndsAfterItStarts() {
        TripType tripType = new TripType();
        tripType.setName("Site visit");
        // Saved so the template can refer to its generated id.
        DatabaseHelper.getInstance().getTripTypeDao().save(tripType);

        ActivityUtils.showAddTripRecordFromTemplate(home, templateOf(tripType.getId()), 1);
        AddEditTripRecordActivity form = (AddEditTripRecordActivity) next(home);
        keypad(form, R.id.edt_trip_record_start_odometer, "1000");
        // An end reading of 900 is below the start of 1000 and is refused on the end odometer
        // field.
        keypad(form, R.id.edt_trip_record_end_odometer, "900");
        save(form);
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.error_less_than_start_odometer), error(form, R.id.edt_trip_record_end_odometer));

        // The end time of 3 hours ago is before the template's start of 2 hours ago, so the end
        // date is now flagged, while 1050 clears the odometer error.
        FormReadWriteUtils.setDateTimeValue(form, R.id.edt_trip_record_end_date_time, hoursAgo(3));
        keypad(form, R.id.edt_trip_record_end_odometer, "1050");
        save(form);
        assertNotNull(error(form, R.id.edt_trip_record_end_date_time));
        assertNull(error(form, R.id.edt_trip_record_end_odometer));
    }

    /**
     * The template sets only the trip type and a start time 2 hours ago; the test enters the rest
     * on the form.
     */
    private com.galvivel.acar.entity.TripRecord templateOf(long tripTypeId) {
        com.galvivel.acar.entity.TripRecord template = new com.galvivel.acar.entity.TripRecord();
        template.setTripTypeId(tripTypeId);
        template.setStartDate(hoursAgo(2));
        return template;
    }
}
