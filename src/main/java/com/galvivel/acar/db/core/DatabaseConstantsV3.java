/*
 * Declares the table names, column names and column definitions of a six-table SQL schema, plus a
 * select-by-id clause and default sort orders. Each table has a name constant, one constant per
 * column, and a map from column name to that column's type and constraint text. The maps are
 * filled in static blocks when the class is initialized, so any map is complete by the time it can
 * be read. Because the maps are LinkedHashMaps, iterating one yields its columns in the order they
 * were put, which need not match the order the constants are declared.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Database V3 constant definitions.
 */
@SuppressWarnings ( "UnusedDeclaration" )
public final class DatabaseConstantsV3 implements BaseColumns {

    // Implementing BaseColumns brings in the _ID constant that every map here, except the
    // service-record link map, uses as its primary-key column.
    public static final String TABLE_VEHICLES = "vehicles";

    // Column names are plain strings that repeat across tables, such as "name", "notes" and
    // "vehicleId", so constants from different table groups can hold the same value.
    public final static String COLUMN_VEHICLE_NAME = "name";
    public final static String COLUMN_VEHICLE_VIN = "vin";
    public final static String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
    public final static String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
    public final static String COLUMN_VEHICLE_MAKE = "make";
    public final static String COLUMN_VEHICLE_MODEL = "model";
    public final static String COLUMN_VEHICLE_YEAR = "year";
    public final static String COLUMN_VEHICLE_NOTES = "notes";

    // Keys are this table's column names and values are the SQL type and constraint text for each;
    // it is assigned once, in the first static block below.
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE;

    public static final String TABLE_SERVICES = "services";

    public final static String COLUMN_SERVICE_NAME = "name";
    public final static String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
    public final static String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
    public final static String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";
    public final static String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public final static String COLUMN_SERVICE_NOTES = "notes";

    public static final Map<String, String> COLUMN_MAPPING_SERVICE;

    public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";

    // Both columns are declared INTEGER NOT NULL below, and neither definition has a foreign-key
    // clause.
    public final static String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
    public final static String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
    public final static String COLUMN_SERVICE_REMINDER_TIME = "time";
    public final static String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
    public final static String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
    public final static String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
    public final static String COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE = "originalDistance";
    public final static String COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public final static String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
    public final static String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
    public final static String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
    public final static String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";

    public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER;

    public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";

    // Declared first here but put last into the map, so vehicleId is the final column when the map
    // is iterated.
    public final static String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
    public final static String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public final static String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
    public final static String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
    public final static String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
    public final static String COLUMN_FILLUP_RECORD_VOLUME = "volume";
    public final static String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
    public final static String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
    public final static String COLUMN_FILLUP_RECORD_DATE = "date";
    public final static String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
    public final static String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
    public final static String COLUMN_FILLUP_RECORD_FUEL_OCTANE = "fuelOctane";
    public final static String COLUMN_FILLUP_RECORD_LOCATION = "location";
    public final static String COLUMN_FILLUP_RECORD_TAGS = "tags";
    public final static String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
    public final static String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
    public final static String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
    // The stored column name is "distance", the same string the service reminder distance column
    // uses in its own table.
    public final static String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distance";
    public final static String COLUMN_FILLUP_RECORD_NOTES = "notes";

    public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD;

    public static final String TABLE_SERVICE_RECORDS = "serviceRecords";

    public final static String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";
    public final static String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public final static String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
    public final static String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
    public final static String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
    public final static String COLUMN_SERVICE_RECORD_DATE = "date";
    public final static String COLUMN_SERVICE_RECORD_LOCATION = "location";
    public final static String COLUMN_SERVICE_RECORD_TAGS = "tags";
    public final static String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
    public final static String COLUMN_SERVICE_RECORD_NOTES = "notes";

    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD;

    public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";

    public final static String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
    public final static String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

    // Holds only the two id columns: unlike the other maps it has no _ID entry, so a row of this
    // table is just the pair.
    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES;

    public static final int ALL_RECORDS = -1000;

    // Expands to "_id = ?" with one placeholder, so a caller must bind exactly one argument, the
    // row id.
    public static final String ID_WHERE_CLAUSE = _ID + " = ?";

    // ORDER BY fragments: vehicles and services sort by name ascending, while the two record
    // tables sort by date descending, largest date value first.
    public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " ASC";

    public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME + " ASC";

    public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";

    public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE + " DESC";

    static {
        COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
        // AUTOINCREMENT makes SQLite assign ids that are never reused, even after rows are
        // deleted.
        COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // UNIQUE NOT NULL makes an insert fail with a constraint error when the name is missing or
        // already held by another vehicle.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
        // SHORT is not one of SQLite's own type names; under its affinity rules it gets NUMERIC
        // affinity, as LONG does in the record tables.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
    }

    static {
        // Service names are UNIQUE NOT NULL like vehicle names, so two services cannot share a
        // name.
        COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();
        COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
        // Besides the name, the fuel-efficiency unit is the only column here that may not be null.
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
    }

    static {
        // A reminder row requires the vehicle id, the service id and the unit; every other column
        // in this map is nullable.
        COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();
        COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT,
                "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
        // The two silent flags use SHORT, the same declared type as the vehicle year.
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
    }

    static {
        // Seven columns carry NOT NULL, so an insert must supply them all: the unit, both odometer
        // readings, both volumes, the date and the vehicle id.
        COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
        COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
        // Declared LONG NOT NULL; with NUMERIC affinity an integer value is kept as an integer.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_OCTANE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
        // Put last, so vehicleId is the final column when this map is iterated, though its
        // constant is declared first.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
    }

    static {
        // Same shape as the fill-up map without its volume, price, fuel and efficiency columns;
        // NOT NULL holds for the unit, both odometer readings, the date and the vehicle id.
        COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();
        COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
        // As in the fill-up map, the vehicle id goes in last and so comes last in iteration order.
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
    }

    static {
        // Neither id column is declared PRIMARY KEY or UNIQUE here, so the definitions alone do
        // not stop a pair from appearing twice.
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID,
                "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
    }

}
