/*
 * Tests the app's DAOs against a real database: each test starts it through createDatabase, which
 * seeds the default sub-types, fuel types and trip types, and tearDown closes it. The static
 * helpers build and save vehicles and records with dates offset in whole days from one base
 * instant. DataRulesTest and RecordSearchRulesTest reuse these helpers. The tests cover saving and
 * reading, tag search and counts, statistics and predictions checked against hand-worked figures,
 * cascading vehicle deletes, unit conversion, and the date and odometer neighbour queries.
 */
package com.galvivel.acar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.DatabaseStatus;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.view.CacheableQuerySearchResult;
import com.galvivel.acar.entity.view.Predictions;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The data-layer jobs, through the DAOs of a database that the app created and seeded (US settings: miles, MPG). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLayerTest {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to place records a whole number of days
     * apart.
     */
    static final long DAY = 86400000L;
    /**
     * Base instant in epoch milliseconds; every record date is T0 plus a number of days, so
     * expected dates can be rebuilt as T0 + n * DAY.
     */
    static final long T0 = 1500000000000L;

    /**
     * Shared by setUp and by the other test classes, which pass the same application context to
     * createDatabase.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseStatus status;
    private DatabaseHelper db;

    /** Starts the database the way ApplicationInitializer does on a first start. */
    static DatabaseStatus createDatabase(final Context context) {
        final DatabaseStatus status = DatabaseHelper.init(context, Preferences.initiatePreferences(context));
        DatabaseHelper.getInstance().getEventSubTypeDao().createDefaultData(null);
        DatabaseHelper.getInstance().getFuelTypeDao().createDefaultData();
        DatabaseHelper.getInstance().getTripTypeDao().createDefaultData();
        return status;
    }

    /**
     * Every vehicle uses miles and US gallons, so efficiency figures are in MPG. The 15-gallon
     * tank feeds the range prediction.
     */
    static Vehicle saveVehicle(final String name) {
        final Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setType(VehicleType.CAR);
        vehicle.setDistanceUnit(DistanceUnit.MILE);
        vehicle.setVolumeUnit(VolumeUnit.US_GALLON);
        vehicle.setFuelTankCapacity(15);
        return DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
    }

    /**
     * Stores price per unit as cost / volume, so (10 gal, 30) gives 3 per gallon. Callers must
     * pass a non-zero volume.
     */
    static FillUpRecord saveFillUp(final long vehicleId, final int day, final float odometer, final float volume,
            final float cost, final boolean partial) {
        final FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicleId);
        // day is widened to long because DAY is long, so the product cannot overflow int.
        record.setDate(new Date(T0 + day * DAY));
        record.setOdometerReading(odometer);
        record.setVolume(volume);
        record.setTotalCost(cost);
        record.setPricePerVolumeUnit(cost / volume);
        record.setPartial(partial);
        return DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
    }

    /**
     * With no trailing IDs the event is saved with an empty sub-type array, as the NOTE and
     * PURCHASED events in these tests are.
     */
    static EventRecord saveEvent(final long vehicleId, final EventType type, final int day, final float odometer,
            final float cost, final long... subTypeIds) {
        final EventRecord record = new EventRecord();
        record.setVehicleId(vehicleId);
        record.setType(type);
        record.setDate(new Date(T0 + day * DAY));
        record.setOdometerReading(odometer);
        record.setTotalCost(cost);
        record.setSubTypeIds(subTypeIds);
        return DatabaseHelper.getInstance().getEventRecordDao().save(record);
    }

    /**
     * Needs the seeded trip types, because the trip takes the first trip type ID. The trip ends
     * one hour after it starts, on the same day.
     */
    static TripRecord saveTrip(final long vehicleId, final int day, final float start, final float end) {
        final TripRecord trip = new TripRecord();
        trip.setVehicleId(vehicleId);
        trip.setTripTypeId(DatabaseHelper.getInstance().getTripTypeDao().getFirstTripTypeId());
        trip.setStartDate(new Date(T0 + day * DAY));
        trip.setEndDate(new Date(T0 + day * DAY + 3600000L));
        trip.setStartOdometerReading(start);
        trip.setEndOdometerReading(end);
        return DatabaseHelper.getInstance().getTripRecordDao().save(trip);
    }

    /**
     * Looks a seeded sub-type up by its event type and name. The call fails if no such sub-type
     * exists, because getId is called on the result.
     */
    static long subTypeId(final EventType type, final String name) {
        return DatabaseHelper.getInstance().getEventSubTypeDao().findByName(type, name).getId();
    }

    /**
     * Runs before each test, so each test works against its own freshly created and seeded
     * database.
     */
    @Before
    public void setUp() {
        status = createDatabase(context);
        db = DatabaseHelper.getInstance();
    }

    @After
    public void tearDown() {
        // Closes the helper that setUp opened before the next test initialises it again.
        db.close();
    }

    @Test
    public void theFirstStartCreatesTheDatabaseAndSeedsTheDefaultTypes() {
        // A first start reports that the database was created and not upgraded.
        assertTrue(status.isCreated());
        assertFalse(status.isUpgraded());
        assertEquals(19, db.getEventSubTypeDao().count());
        assertEquals(13, db.getFuelTypeDao().count());
        assertEquals(5, db.getTripTypeDao().count());

        // The lowercase name matches the seeded "Oil change" that the other tests use, so this
        // lookup ignores case.
        final EventSubType oilChange = db.getEventSubTypeDao().findByName(EventType.SERVICE, "oil change");
        assertEquals(Integer.valueOf(6), oilChange.getDefaultTimeReminderInterval());
        assertEquals(Integer.valueOf(6000), oilChange.getDefaultDistanceReminderInterval());
        assertEquals(0.535f, db.getTripTypeDao().findByName("Business").getDefaultTaxDeductionRate(), 0);
    }

    @Test
    public void aVehicleWithItsRecordsIsSavedReadSearchedAndCounted() {
        final Vehicle vehicle = saveVehicle("Blue car");
        // Takes the first seeded fuel type. Only the first fill-up gets it; the second is left
        // without one.
        final long fuelTypeId = db.getFuelTypeDao().getIds()[0];

        final FillUpRecord fillUp = saveFillUp(vehicle.getId(), 0, 1000, 10, 30, false);
        fillUp.setFuelTypeId(fuelTypeId);
        fillUp.getLocation().setName("Station A");
        fillUp.setTags("work,long trip");
        // Saves the same fill-up again with fuel type, location and tags, so it is updated in
        // place and its ID stays the same.
        db.getFillUpRecordDao().save(fillUp);
        saveFillUp(vehicle.getId(), 10, 1300, 10, 30, false);
        saveEvent(vehicle.getId(), EventType.SERVICE, 5, 1150, 80, subTypeId(EventType.SERVICE, "Oil change"),
                subTypeId(EventType.SERVICE, "Air filter"));
        saveEvent(vehicle.getId(), EventType.EXPENSE, 6, 1200, 20, subTypeId(EventType.EXPENSE, "Tolls"));
        saveTrip(vehicle.getId(), 7, 1210, 1260);

        final Vehicle readVehicle = db.getVehicleDao().findById(vehicle.getId());
        assertEquals("Blue car", readVehicle.getName());
        assertEquals(DistanceUnit.MILE, readVehicle.getDistanceUnit());
        assertTrue(readVehicle.isActive());

        final FillUpRecord readFillUp = db.getFillUpRecordDao().findById(fillUp.getId());
        assertEquals(fuelTypeId, readFillUp.getFuelTypeId());
        assertEquals("Station A", readFillUp.getLocation().getName());
        // Index 0 is the day-10 fill-up, so this list comes newest first, and a fill-up saved
        // without a fuel type reads back as -1.
        assertEquals(-1, db.getFillUpRecordDao().findByVehicleId(vehicle.getId()).get(0).getFuelTypeId());
        // Newest first again: the day-6 expense comes first and the day-5 service comes second,
        // and the service keeps both its sub-types.
        assertEquals(2, db.getEventRecordDao().findByVehicleId(vehicle.getId()).get(1).getSubTypeIds().length);

        final SearchCriteria criteria = new SearchCriteria();
        // Matches one tag out of the comma-separated tags "work,long trip".
        criteria.tags = new String[] { "long trip" };
        final CacheableQuerySearchResult<FillUpRecord> result = new CacheableQuerySearchResult<FillUpRecord>();
        db.getFillUpRecordDao().findByCriteria(criteria, result, 0, 20);
        assertEquals(1, result.getEntities().size());
        assertEquals(fillUp.getId(), result.getEntities().get(0).getId());

        // The five records are 2 fill-ups, 2 events and 1 trip, all of this vehicle.
        assertEquals(5, db.getCoreDao().getCountByCriteria(new SearchCriteria(vehicle.getId(), null)));
        final SearchCriteria services = new SearchCriteria(vehicle.getId(), null);
        services.eventTypes = new EventType[] { EventType.SERVICE };
        services.includeFillUpRecords = false;
        assertEquals(2, db.getCoreDao().getCountByCriteria(services));
        // Both tags come from "work,long trip", and the test expects "long trip" first.
        assertEquals("long trip", db.getCoreDao().getUsedTags().get(0));
    }

    /**
     * Three fill-ups 300 miles apart on 10, 10 and 12 gallons, a purchase and one service. The
     * totals and predictions below follow from these figures.
     */
    @Test
    public void statisticsAndPredictionsMatchFiguresWorkedOutByHand() {
        final long vehicleId = saveVehicle("Car").getId();
        saveFillUp(vehicleId, 0, 1000, 10, 30, false);
        saveFillUp(vehicleId, 10, 1300, 10, 30, false);
        saveFillUp(vehicleId, 20, 1600, 12, 36, false);
        saveEvent(vehicleId, EventType.PURCHASED, 0, 1000, 20000);
        saveEvent(vehicleId, EventType.SERVICE, 15, 1450, 100, subTypeId(EventType.SERVICE, "Oil change"));

        final CompositeStatistics statistics = db.getCoreDao().getStatistics(new SearchCriteria(vehicleId, null));
        final FillUpRecordStatistics fillUps = statistics.getFillUpRecordStatistics();
        // Segments: 300 mi on 10 gal (30 MPG), 300 mi on 12 gal (25 MPG)
        assertEquals(600f / 22, fillUps.getAverageFuelEfficiency(), 0.001);
        // The segments give 30 MPG (300/10) and then 25 MPG (300/12). The minimum and the last are
        // the 25, the maximum is the 30.
        assertEquals(25, fillUps.getMinimumFuelEfficiency(), 0.001);
        assertEquals(30, fillUps.getMaximumFuelEfficiency(), 0.001);
        assertEquals(25, fillUps.getLastFuelEfficiency(), 0.001);
        // Fill-ups every 300 miles (1000 → 1300 → 1600) and every 10 days.
        assertEquals(300, fillUps.getAverageDistancePerFillUp(), 0.001);
        assertEquals(10, fillUps.getAverageDaysPerFillUp(), 0);
        // Running costs are the fill-ups 30 + 30 + 36 = 96 plus the 100 service. The 20000
        // purchase is counted on its own as purchase cost.
        assertEquals(96 + 100, statistics.getTotalRunningCosts(), 0.001);
        assertEquals(20000, statistics.getTotalPurchaseCosts(), 0.001);
        // Five records: three fill-ups and two events.
        assertEquals(5, statistics.getTotalRecords());

        final Predictions predictions = db.getCoreDao().getPredictions(vehicleId);
        // Range is the 15-gallon tank times the average 600/22 ≈ 27.27 MPG, about 409.1 miles.
        assertEquals(15 * 600f / 22, predictions.getCarRange(), 0.01);
        // Next fill-up date is the last fill-up (day 20) plus the 10-day average, so day 30. The
        // next odometer reading is 1600 + 300 = 1900.
        assertEquals(new Date(T0 + 30 * DAY), predictions.getNextFillUpDate());
        assertEquals(1900, predictions.getNextFillUpOdometerReading(), 0.001);
        // 196 running cost over the 600 miles from 1000 to 1600 is about 0.327 per mile, and over
        // days 0 to 20 it is 9.8 per day.
        assertEquals(196f / 600, predictions.getTripCostPerDistanceUnit(), 0.0001);
        assertEquals(196f / 20, predictions.getTripCostPerDay(), 0.0001);
    }

    @Test
    public void deletingAVehicleRemovesItsRecords() {
        final long vehicleId = saveVehicle("Old").getId();
        final long otherId = saveVehicle("Other").getId();
        // The other vehicle's fill-up must survive, which shows the delete is limited to the
        // deleted vehicle.
        saveFillUp(vehicleId, 0, 1000, 10, 30, false);
        saveEvent(vehicleId, EventType.SERVICE, 1, 1100, 50, subTypeId(EventType.SERVICE, "Oil change"));
        saveTrip(vehicleId, 2, 1100, 1150);
        saveFillUp(otherId, 0, 500, 10, 30, false);
        final VehiclePart part = new VehiclePart();
        part.setVehicleId(vehicleId);
        part.setName("Tire");
        db.getVehiclePartDao().save(part);
        final Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicleId);
        reminder.setEventType(EventType.SERVICE);
        reminder.setEventSubTypeId(subTypeId(EventType.SERVICE, "Oil change"));
        db.getReminderDao().save(reminder);

        // After a soft delete the vehicle is no longer found, and its fill-ups, events, trips,
        // parts and reminders are all gone.
        db.getVehicleDao().softDelete(vehicleId);

        assertNull(db.getVehicleDao().findById(vehicleId));
        assertEquals(1, db.getFillUpRecordDao().count());
        assertEquals(0, db.getEventRecordDao().count());
        assertEquals(0, db.getTripRecordDao().count());
        assertEquals(0, db.getVehiclePartDao().count());
        assertEquals(0, db.getReminderDao().count());
    }

    @Test
    public void switchingAVehicleToKilometersConvertsItsOdometerReadings() {
        final Vehicle vehicle = saveVehicle("Car");
        final FillUpRecord fillUp = saveFillUp(vehicle.getId(), 0, 1000, 10, 30, false);
        final TripRecord trip = saveTrip(vehicle.getId(), 1, 1000, 1100);

        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        db.getVehicleDao().save(vehicle);

        // Switching to kilometres rewrites the stored readings: 1000 mi × 1.609344 = 1609.344 km
        // and 1100 mi × 1.609344 ≈ 1770.278 km.
        assertEquals(1609.344f, db.getFillUpRecordDao().findById(fillUp.getId()).getOdometerReading(), 0.01);
        assertEquals(1770.278f, db.getTripRecordDao().findById(trip.getId()).getEndOdometerReading(), 0.01);
        assertEquals(DistanceUnit.KILOMETER, db.getVehicleDao().getVehicleDistanceUnit(vehicle.getId()));
    }

    @Test
    public void theValidationQueriesFindClashesAndNeighbours() {
        final long vehicleId = saveVehicle("Car").getId();
        // The fractional readings check that the odometer clash is found on an exact value that is
        // not a whole number.
        saveFillUp(vehicleId, 0, 1000.3f, 10, 30, false);
        saveFillUp(vehicleId, 10, 1300.7f, 10, 30, false);

        final FillUpRecord entry = new FillUpRecord();
        entry.setVehicleId(vehicleId);
        entry.setOdometerReading(1300.7f);
        entry.setDate(new Date(T0 + 5 * DAY));
        final FillUpRecordDao dao = db.getFillUpRecordDao();
        // 1300.7 is already stored, so it clashes. Day 5 matches no stored date, so there is no
        // date clash.
        assertTrue(dao.existAnotherRecordWithSameOdometerReading(entry));
        assertFalse(dao.existAnotherRecordWithSameDateTime(entry));

        // 1200 clashes with nothing. Day 5 lies between the day-0 and day-10 fill-ups, which are
        // its previous and next dates, and the reading before day 5 is 1000.3.
        entry.setOdometerReading(1200);
        assertFalse(dao.existAnotherRecordWithSameOdometerReading(entry));
        assertEquals(new Date(T0), dao.getPreviousRecordDate(entry));
        assertEquals(new Date(T0 + 10 * DAY), dao.getNextRecordDate(entry));
        assertEquals(Float.valueOf(1000.3f), dao.getPreviousRecordOdometerReading(-1, vehicleId, entry.getDate()));

        // Moving the entry onto the day-10 fill-up's date makes the date clash.
        entry.setDate(new Date(T0 + 10 * DAY));
        assertTrue(dao.existAnotherRecordWithSameDateTime(entry));
    }

    @Test
    public void thePreviousAndNextQueriesFollowTheOdometerReadings() {
        final long vehicleId = saveVehicle("Car").getId();
        final long oilChange = subTypeId(EventType.SERVICE, "Oil change");
        saveEvent(vehicleId, EventType.SERVICE, 0, 1000, 50, oilChange);
        final EventRecord middle = saveEvent(vehicleId, EventType.SERVICE, 5, 1500, 50, oilChange);
        saveEvent(vehicleId, EventType.SERVICE, 9, 2000, 50, oilChange);
        // An expense between the services at 1700. The previous and next of the 1500 service are
        // still the services at 1000 and 2000.
        saveEvent(vehicleId, EventType.EXPENSE, 7, 1700, 5, subTypeId(EventType.EXPENSE, "Tolls"));

        final EventRecordDao dao = db.getEventRecordDao();
        assertEquals(1000, dao.getPreviousBasedOnOdometerReading(middle).getOdometerReading(), 0);
        assertEquals(2000, dao.getNextBasedOnOdometerReading(middle).getOdometerReading(), 0);
        assertEquals(new Date(T0 + 9 * DAY), dao.getNextRecordDate(middle));
        assertEquals(new Date(T0 + 9 * DAY), dao.findLatestRecord(vehicleId, EventType.SERVICE, oilChange).getDate());

        saveFillUp(vehicleId, 0, 1000, 10, 30, false);
        saveFillUp(vehicleId, 9, 2000, 10, 30, false);
        // These fill-up queries take a vehicle and a bare reading, and there is nothing after the
        // highest reading of 2000.
        assertEquals(1000, db.getFillUpRecordDao().getPreviousBasedOnOdometerReading(vehicleId, 1500).getOdometerReading(), 0);
        assertEquals(2000, db.getFillUpRecordDao().getNextBasedOnOdometerReading(vehicleId, 1500).getOdometerReading(), 0);
        assertNull(db.getFillUpRecordDao().getNextBasedOnOdometerReading(vehicleId, 2000));
    }
}
