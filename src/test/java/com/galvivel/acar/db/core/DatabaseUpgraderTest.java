/*
 * Builds databases in the table layouts of older schema versions, fills them with a few rows,
 * upgrades them to version 18 and checks how the data was carried over, by SQL or through the
 * DAOs. Three tests use the in-memory database field: they create the old tables with
 * createTables, add rows with insert, call upgrade and compare query output with expected strings.
 * The version 1 test instead writes a file database and expects DatabaseHelper.init to find and
 * upgrade it. closeDatabases runs after each test, so neither the field's database nor the
 * helper's singleton stays open.
 */
package com.galvivel.acar.db.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.util.DatabaseUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** A database of an old schema version is upgraded to the current one with its data. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgraderTest {

    /**
     * Robolectric's application context; it supplies the database path and the shared preferences
     * used by the upgrade.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * SQLiteDatabase.create(null) gives a memory-backed database with no cursor factory, so each
     * test starts with an empty schema; the version 1 test replaces it with a file database.
     */
    private SQLiteDatabase database = SQLiteDatabase.create(null);

    @After
    public void closeDatabases() {
        // The version 1 test closes its database itself before the upgrade, so closing again is
        // guarded.
        if (database.isOpen()) {
            database.close();
        }
        // In this class only the version 1 test calls DatabaseHelper.init; closing the singleton
        // keeps its file database from staying open into the next test.
        if (DatabaseHelper.getInstance() != null) {
            DatabaseHelper.getInstance().close();
        }
    }

    /** Creates the tables of an old schema: table names and column mappings alternate. */
    private void createTables(final Object... tablesAndMappings) {
        // Steps through pairs, so an odd number of arguments ends in an
        // ArrayIndexOutOfBoundsException; each mapping is cast unchecked to Map<String, String>.
        for (int i = 0; i < tablesAndMappings.length; i += 2) {
            DatabaseUtils.createTable(database, (String) tablesAndMappings[i], (Map<String, String>) tablesAndMappings[i + 1]);
        }
    }

    /**
     * Inserts one row from alternating column names and values; every value is stored as its
     * String.valueOf text, e.g. 5000 as "5000" and 1.5 as "1.5", so the old column's type affinity
     * decides how SQLite keeps it.
     */
    private void insert(final String table, final Object... columnsAndValues) {
        final ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // insertOrThrow turns a failed insert, such as a column name the old mapping lacks, into
        // an SQLException that fails the test.
        database.insertOrThrow(table, null, values);
    }

    /** @return The rows of the query, the values of a row joined by "|" and the rows by "; ". */
    private String query(final String sql) {
        // A separator goes before each row and value but the first, so a query with no rows gives
        // "", as the reminders check expects.
        final StringBuilder rows = new StringBuilder();
        final Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            rows.append(rows.length() > 0 ? "; " : "");
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString of an SQL NULL returns null, which StringBuilder appends as "null";
                // that is how the expected strings show a missing rating, cost or address.
                rows.append(i > 0 ? "|" : "").append(cursor.getString(i));
            }
        }
        cursor.close();
        return rows.toString();
    }

    /**
     * Upgrades the field's database from oldVersion to version 18, handing the upgrader the app's
     * default preferences plus the two unit preferences that old versions kept; the version 16
     * test passes null for both.
     */
    private void upgrade(final int oldVersion, final String distanceUnit, final String volumeUnit) {
        // Copied into a HashMap of its own, so the two unit entries are put there and not into the
        // map initiatePreferences returns.
        final Map<String, Object> oldPreferences = new HashMap<String, Object>(Preferences.initiatePreferences(context));
        oldPreferences.put("acar.distance-unit", distanceUnit);
        oldPreferences.put("acar.volume-unit", volumeUnit);
        DatabaseUpgrader.upgrade(database, oldVersion, 18, oldPreferences);
    }

    @Test
    public void version1DatabaseOpensAsVersion18WithItsData() {
        // The memory database is dropped because this test expects DatabaseHelper.init to open and
        // upgrade the app's file named aCar.db.
        database.close();
        // The databases directory may not exist yet in a fresh Robolectric app.
        context.getDatabasePath("aCar.db").getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("aCar.db"), null);
        createTables("vehicles", DatabaseConstantsV1.COLUMN_MAPPING_VEHICLE, "services", DatabaseConstantsV1.COLUMN_MAPPING_SERVICE,
                "serviceReminders", DatabaseConstantsV1.COLUMN_MAPPING_SERVICE_REMINDER,
                "fillUpRecords", DatabaseConstantsV1.COLUMN_MAPPING_FILLUP_RECORD,
                "serviceRecords", DatabaseConstantsV1.COLUMN_MAPPING_SERVICE_RECORD,
                "serviceRecordServices", DatabaseConstantsV1.COLUMN_MAPPING_SERVICE_RECORD_SERVICES);
        // The vehicle row gives only a name; units and country come from elsewhere, as the check
        // below shows.
        insert("vehicles", "name", "Old car");
        insert("services", "name", "Oil change", "timeReminder", 6, "distanceReminder", 5000, "originalFuelEfficiencyUnit", "MPG_US");
        // Two fill-ups whose date is odometer times 1000000 ms, so the 1400 one is also the later;
        // the check below expects it first in findByVehicleId's list.
        for (final int odometer : new int[] { 1000, 1400 }) {
            insert("fillUpRecords", "originalFuelEfficiencyUnit", "MPG_US", "originalOdometerValue", odometer, "odometerValue", odometer,
                    "originalVolume", 10, "volume", 10, "date", odometer * 1000000L, "partial", 0, "fuelOctane", "91", "vehicleId", 1);
        }
        // The only service record, at odometer 1200, between the two fill-ups; its date is the
        // basis of the reminder's due time checked at the end.
        insert("serviceRecords", "originalFuelEfficiencyUnit", "MPG_US", "originalOdometerValue", 1200, "odometerValue", 1200,
                "date", 1325376000000L, "location", "Corner garage", "vehicleId", 1);
        // Links service record 1 to service 1, the oil change above, whose name becomes the
        // event's subtype.
        insert("serviceRecordServices", "serviceRecordId", 1, "serviceId", 1);
        // A reminder for vehicle 1 and service 1 with a time of 6 and a distance of 5000.
        insert("serviceReminders", "vehicleId", 1, "serviceId", 1, "time", 6, "distance", 5000, "originalFuelEfficiencyUnit", "MPG_US");
        // A user_version of 1 is what marks the file as the old schema; the file is closed so init
        // can open it itself.
        database.setVersion(1);
        database.close();
        // The units were old preferences
        context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("acar.distance-unit", "km").putString("acar.volume-unit", "L").commit();

        final DatabaseStatus status = DatabaseHelper.init(context, Preferences.initiatePreferences(context));

        assertEquals("true 1 18", status.isUpgraded() + " " + status.getUpgradeOldVersion() + " " + status.getUpgradeNewVersion());
        final DatabaseHelper helper = DatabaseHelper.getInstance();
        final Vehicle vehicle = helper.getVehicleDao().findById(1);
        // The units follow the km and L preferences written above, and the country is
        // Preferences.getCountry().
        assertEquals("Old car KILOMETER LITER " + Preferences.getCountry().countryId, vehicle.getName() + " "
                + vehicle.getDistanceUnit() + " " + vehicle.getVolumeUnit() + " " + vehicle.getCountryId());
        // The old octane text "91" has become a fuel type: GASOLINE, named 91, rated 91 on the
        // OCTANE_AKI scale.
        final FillUpRecord fillUp = helper.getFillUpRecordDao().findByVehicleId(1).get(0);
        final FuelType fuelType = helper.getFuelTypeDao().findById(fillUp.getFuelTypeId());
        assertEquals("1400.0 GASOLINE 91 OCTANE_AKI 91", fillUp.getOdometerReading() + " " + fuelType.getCategory() + " "
                + fuelType.getName() + " " + fuelType.getRatingType() + " " + fuelType.getRating());
        // The service record became a SERVICE event whose location name is the old location text
        // and whose first subtype is named after the old service.
        final EventRecord service = helper.getEventRecordDao().findByVehicleId(1).get(0);
        assertEquals("SERVICE 1200.0 Corner garage Oil change", service.getType() + " " + service.getOdometerReading() + " "
                + service.getLocation().getName() + " " + helper.getEventSubTypeDao().getName(service.getSubTypeIds()[0]));
        // Due six months and 5000 after the latest service
        final Reminder reminder = helper.getReminderDao().findByVehicleId(1).get(0);
        // The expected time is built as the service date plus six calendar months, added by
        // Calendar in the default time zone.
        final Calendar timeDue = Calendar.getInstance();
        timeDue.setTimeInMillis(1325376000000L);
        timeDue.add(Calendar.MONTH, 6);
        // The distance due is the service reading plus the old interval: 1200 + 5000 = 6200.
        assertEquals("SERVICE 6 MONTHS " + timeDue.getTime() + " 6200.0", reminder.getEventType() + " " + reminder.getTimeInterval()
                + " " + reminder.getTimeUnit() + " " + reminder.getTimeDue() + " " + reminder.getDistanceDue());
    }

    @Test
    public void version9FuelSpecsBecomeRatedFuelTypes() {
        // Every version 9 table is created, not only the three this test fills.
        createTables("vehicles", DatabaseConstantsV9.COLUMN_MAPPING_VEHICLE, "services", DatabaseConstantsV9.COLUMN_MAPPING_SERVICE,
                "serviceReminders", DatabaseConstantsV9.COLUMN_MAPPING_SERVICE_REMINDER,
                "fillUpRecords", DatabaseConstantsV9.COLUMN_MAPPING_FILLUP_RECORD,
                "serviceRecords", DatabaseConstantsV9.COLUMN_MAPPING_SERVICE_RECORD,
                "serviceRecordServices", DatabaseConstantsV9.COLUMN_MAPPING_SERVICE_RECORD_SERVICES,
                "fuelSpecs", DatabaseConstantsV9.COLUMN_MAPPING_FUEL_SPEC, "expenses", DatabaseConstantsV9.COLUMN_MAPPING_EXPENSE,
                "expenseRecords", DatabaseConstantsV9.COLUMN_MAPPING_EXPENSE_RECORD,
                "expenseRecordExpenses", DatabaseConstantsV9.COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES,
                "tripTypes", DatabaseConstantsV9.COLUMN_MAPPING_TRIP_TYPE, "tripRecords", DatabaseConstantsV9.COLUMN_MAPPING_TRIP_RECORD);
        // The three specs cover the rating cases: an octane, a cetane, and neither (both 0).
        insert("fuelSpecs", "type", "GASOLINE", "grade", "Super", "octane", 95, "cetane", 0);
        insert("fuelSpecs", "type", "DIESEL", "grade", "B7", "octane", 0, "cetane", 51);
        insert("fuelSpecs", "type", "GAS", "grade", "LPG", "octane", 0, "cetane", 0);
        insert("vehicles", "name", "Van", "active", 0);
        // fuelSpecId 2 points at the diesel spec; the old location text is expected to end up as
        // the station address.
        insert("fillUpRecords", "odometerReading", 500, "volume", 40, "date", 1, "fuelSpecId", 2, "location", "Main St 1", "vehicleId", 1);

        // The old unit preferences "mi" and "gal (US)" are expected to become the vehicle's MILE
        // and US_GALLON.
        upgrade(9, "mi", "gal (US)");

        // Spec ids are kept as fuel type ids; octane 95 gives OCTANE_AKI 95, cetane 51 gives
        // CETANE 51, and a spec with 0 for both gets neither a rating type nor a rating, shown as
        // null.
        assertEquals("1|GASOLINE|Super|OCTANE_AKI|95; 2|DIESEL|B7|CETANE|51; 3|GAS|LPG|null|null",
                query("SELECT _id, category, name, ratingType, rating FROM fuelTypes ORDER BY _id"));
        // Because ids are kept, fuelSpecId 2 becomes fuelTypeId 2 with no remapping;
        // hasFuelAdditive is 0.
        assertEquals("2|Main St 1|0", query("SELECT fuelTypeId, fuelingStationAddress, hasFuelAdditive FROM fillUpRecords"));
        // The inactive flag stays 0 through the upgrade.
        assertEquals("0|MILE|US_GALLON", query("SELECT active, distanceUnit, volumeUnit FROM vehicles"));
    }

    @Test
    public void version14ServicesExpensesAndVehiclePurchaseBecomeEvents() {
        // Version 14 keeps services, expenses, and the vehicle's purchase and sale in separate
        // tables and columns; the checks below expect all of them merged into eventRecords.
        createTables("vehicles", DatabaseConstantsV11_14.COLUMN_MAPPING_VEHICLE,
                "vehicleParts", DatabaseConstantsV11_14.COLUMN_MAPPING_VEHICLE_PART,
                "services", DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE,
                "serviceReminders", DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_REMINDER,
                "fuelTypes", DatabaseConstantsV11_14.COLUMN_MAPPING_FUEL_TYPE,
                "fillUpRecords", DatabaseConstantsV11_14.COLUMN_MAPPING_FILLUP_RECORD,
                "serviceRecords", DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_RECORD,
                "serviceRecordServices", DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_RECORD_SERVICES,
                "expenses", DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE,
                "expenseRecords", DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE_RECORD,
                "expenseRecordExpenses", DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES,
                "tripTypes", DatabaseConstantsV11_14.COLUMN_MAPPING_TRIP_TYPE,
                "tripRecords", DatabaseConstantsV11_14.COLUMN_MAPPING_TRIP_RECORD);
        // The purchase and selling columns of the vehicle row are expected to become events of
        // their own.
        insert("vehicles", "name", "Truck", "bodyStyle", "Pickup", "engineDisplacement", "5.0 L", "active", 1,
                "purchasePrice", 20000, "purchaseOdometerReading", 10, "purchaseDate", 100, "sellingDate", 900);
        insert("services", "name", "Tires");
        insert("expenses", "name", "Parking");
        insert("expenses", "name", "Tolls");
        insert("serviceRecords", "odometerReading", 300, "totalCost", 50, "date", 300, "serviceCenterName", "Tire shop",
                "serviceCenterAddress", "Oak Rd 2", "latitude", 1.5, "longitude", 2.5, "vehicleId", 1);
        insert("serviceRecordServices", "serviceRecordId", 1, "serviceId", 1);
        // One expense record with two linked expenses, Parking and Tolls, which should become one
        // event with two subtypes.
        insert("expenseRecords", "odometerReading", 400, "totalCost", 3, "date", 400, "expenseCenterName", "Garage", "vehicleId", 1);
        insert("expenseRecordExpenses", "expenseRecordId", 1, "expenseId", 1);
        insert("expenseRecordExpenses", "expenseRecordId", 1, "expenseId", 2);
        // A reminder with time 0 and distance 0, which the check below expects to be gone after
        // the upgrade.
        insert("serviceReminders", "vehicleId", 1, "serviceId", 1, "time", 0, "distance", 0);

        upgrade(14, "km", "L");

        // Ids follow insertion: the service record is event 1 with its address and coordinates,
        // the expense record event 2, listed once per subtype, with no address or coordinates, so
        // those show as null.
        assertEquals("1|SERVICE|300|Tire shop|Oak Rd 2|1.5|2.5|Tires; 2|EXPENSE|400|Garage|null|null|null|Parking; "
                + "2|EXPENSE|400|Garage|null|null|null|Tolls", query("SELECT e._id, e.type, odometerReading, placeName, "
                + "placeAddress, placeLatitude, placeLongitude, s.name FROM eventRecords AS e JOIN eventRecordSubTypes AS l "
                + "ON l.eventRecordId = e._id JOIN eventSubTypes AS s ON s._id = l.eventSubTypeId ORDER BY e._id, s.name"));
        // Events above 2 come from the vehicle: PURCHASED with its odometer 10, price 20000 and
        // date 100, and SOLD with odometer 0, no cost and the selling date 900.
        assertEquals("PURCHASED|10|20000|100; SOLD|0|null|900",
                query("SELECT type, odometerReading, totalCost, date FROM eventRecords WHERE _id > 2 ORDER BY _id"));
        // bodyStyle and engineDisplacement are carried over as bodyType and engine, their values
        // unchanged.
        assertEquals("Pickup|5.0 L", query("SELECT bodyType, engine FROM vehicles"));
        // The zero-interval reminder leaves no row.
        assertEquals("", query("SELECT * FROM reminders"));
        // Every entity has its synchronization metadata: a vehicle, three subtypes and four events
        assertEquals("EventRecord|4; EventSubType|3; Vehicle|1",
                query("SELECT entityType, COUNT(*) FROM syncEntityMetadata GROUP BY entityType ORDER BY entityType"));
    }

    @Test
    public void version16GetsRetiredDateAndCurrentTriggers() {
        // Version 16 already has eventRecords, reminders and sync metadata; this upgrade is
        // checked for the retired date, the statistics view and the delete behaviour.
        createTables("fuelTypes", DatabaseConstantsV16_17.COLUMN_MAPPING_FUEL_TYPE,
                "eventSubTypes", DatabaseConstantsV16_17.COLUMN_MAPPING_EVENT_SUBTYPE,
                "tripTypes", DatabaseConstantsV16_17.COLUMN_MAPPING_TRIP_TYPE, "vehicles", DatabaseConstantsV16_17.COLUMN_MAPPING_VEHICLE,
                "vehicleParts", DatabaseConstantsV16_17.COLUMN_MAPPING_VEHICLE_PART,
                "reminders", DatabaseConstantsV16_17.COLUMN_MAPPING_REMINDER,
                "fillUpRecords", DatabaseConstantsV16_17.COLUMN_MAPPING_FILLUP_RECORD,
                "eventRecords", DatabaseConstantsV16_17.COLUMN_MAPPING_EVENT_RECORD,
                "eventRecordSubTypes", DatabaseConstantsV16_17.COLUMN_MAPPING_EVENT_RECORD_SUBTYPES,
                "tripRecords", DatabaseConstantsV16_17.COLUMN_MAPPING_TRIP_RECORD,
                "syncEntityMetadata", DatabaseConstantsV16_17.COLUMN_MAPPING_SYNC_ENTITY_METADATA);
        // A view with only _id: the check of maximumOdometerReading below passes only if the
        // upgrade replaces it.
        database.execSQL("CREATE VIEW vehicleStatistics AS SELECT _id FROM vehicles");
        // Units are already columns of the vehicle in version 16, so upgrade gets null for both
        // unit preferences.
        insert("vehicles", "name", "Bike", "active", 1, "distanceUnit", "KILOMETER", "volumeUnit", "LITER");
        insert("fillUpRecords", "odometerReading", 100, "volume", 5, "date", 1, "vehicleId", 1);

        upgrade(16, null, null);

        // The upgrade is expected to give the one vehicle a positive retiredDate.
        assertEquals("1", query("SELECT COUNT(*) FROM vehicles WHERE retiredDate > 0"));
        // The rebuilt view gives each vehicle's highest fill-up reading, here 100 from the one
        // fill-up.
        assertEquals("1|100", query("SELECT _id, maximumOdometerReading FROM vehicleStatistics"));
        // Deleting the vehicle must take its fill-up with it, which the upgraded schema has to
        // bring about.
        database.delete("vehicles", null, null);
        assertEquals("0", query("SELECT COUNT(*) FROM fillUpRecords"));
    }
}
