/*
 * Holds the table names and SQL column declarations for six tables, along with default ORDER BY
 * strings and a selection string for lookups by id. Each table has a name constant per column and
 * a LinkedHashMap from column name to its declared type and constraints, filled by a static block
 * when the class initializes. Because LinkedHashMap keeps insertion order, iterating a map yields
 * the columns in the order of their put calls, with _ID first wherever it appears. Every member is
 * static, and the class holds no instance state.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementing BaseColumns brings in the _ID constant, the _id column name that Android's
 * CursorAdapter requires. It is the first key in five of the six mappings.
 */
public final class DatabaseConstantsV1 implements BaseColumns {

    /**
     * Default ORDER BY texts: vehicles and services sort by their name column, ascending.
     */
    public static final String SORT_DEFAULT_VEHICLE = "name ASC";
    public static final String SORT_DEFAULT_SERVICE = "name ASC";
    /**
     * Records sort by date descending, so the largest stored date comes first; for example, a row
     * with date 2000 comes before one with 1000.
     */
    public static final String SORT_DEFAULT_SERVICE_RECORD = "date DESC";
    public static final String SORT_DEFAULT_FILLUP_RECORD = "date DESC";

    /**
     * Several column names repeat across tables, such as name, notes and
     * originalFuelEfficiencyUnit. That works only because each belongs to a different table, and a
     * query joining two of these tables needs table prefixes to tell them apart.
     */
    public static final String COLUMN_SERVICE_NAME = "name";
    public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
    public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
    public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";
    public static final String COLUMN_SERVICE_NOTES = "notes";

    public static final String COLUMN_VEHICLE_NAME = "name";
    public static final String COLUMN_VEHICLE_VIN = "vin";
    public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
    public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
    public static final String COLUMN_VEHICLE_MAKE = "make";
    public static final String COLUMN_VEHICLE_MODEL = "model";
    public static final String COLUMN_VEHICLE_YEAR = "year";
    public static final String COLUMN_VEHICLE_NOTES = "notes";

    /**
     * These are declared below as INTEGER NOT NULL with no REFERENCES clause, so the database does
     * not check their values against any other table.
     */
    public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
    public static final String COLUMN_SERVICE_REMINDER_TIME = "time";
    public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
    public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
    public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
    public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE = "originalDistance";
    public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
    public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
    public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
    public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";

    public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_VALUE = "originalOdometerValue";
    public static final String COLUMN_FILLUP_RECORD_ODOMETER_VALUE = "odometerValue";
    public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
    public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
    public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
    public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_FILLUP_RECORD_DATE = "date";
    public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
    public static final String COLUMN_FILLUP_RECORD_FUEL_OCTANE = "fuelOctane";
    public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
    public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
    public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
    public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
    /**
     * The constant's name differs from the stored column name, which is distance; hand-written SQL
     * must use that string, not a name derived from the constant.
     */
    public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distance";
    public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
    public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";

    public static final String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public static final String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_VALUE = "originalOdometerValue";
    public static final String COLUMN_SERVICE_RECORD_ODOMETER_VALUE = "odometerValue";
    public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_SERVICE_RECORD_DATE = "date";
    public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
    public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
    public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
    public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";

    /**
     * Columns of the serviceRecordServices table, which has no _ID column of its own.
     */
    public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
    public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

    /**
     * One ordered map per table, from column name to declaration text. Java rejects reading these
     * by simple name in a static block placed above their declaration, and static parts run in
     * textual order, so each map exists before the blocks below fill it.
     */
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();

    static {
        // As a SQLite column declaration, INTEGER PRIMARY KEY makes _id an alias of the rowid, and
        // AUTOINCREMENT stops the ids of deleted rows from being handed out again.
        COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // UNIQUE NOT NULL means the database refuses, with a constraint error, a second vehicle of
        // the same name or one with no name.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
        // SHORT is not a SQLite type keyword. Under SQLite's affinity rules, a type text
        // containing none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC
        // affinity, so a whole-number year is stored as an integer.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
    }

    static {
        COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
        // The two reminder columns may be NULL, while originalFuelEfficiencyUnit below must be set
        // on every insert.
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
    }

    static {
        COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
        // The silent flags use SHORT, and CursorHelper's boolean getters read such a column back
        // as true only for the value 1.
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
    }

    static {
        COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        // FLOAT contains FLOA, so these columns get REAL affinity under SQLite's rules and hold
        // floating-point values.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_VALUE, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_VALUE, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
        // LONG gets NUMERIC affinity, so a whole-number value is kept as an integer, which
        // CursorHelper's getNextColumnAsDate and getSingleDate can turn into a Date.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_OCTANE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
        // Each fill-up row must carry a vehicleId, because of the NOT NULL constraint.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
    }

    static {
        // Same shape as the fill-up columns minus the volume, price, fuel and efficiency ones: the
        // odometer values, unit, date and vehicleId are required, while cost and the text fields
        // are optional.
        COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_VALUE, "FLOAT NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_VALUE, "FLOAT NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
    }

    static {
        // No primary key or UNIQUE clause is declared, so the same pair of ids can be inserted
        // more than once. Each row holds exactly one serviceRecordId and one serviceId.
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
    }

    public static final int ALL_RECORDS = -1000;
    /**
     * One table name per mapping above; the maps carry no table name, so pairing
     * COLUMN_MAPPING_FILLUP_RECORD with TABLE_FILLUP_RECORDS, for example, is up to the code that
     * uses both.
     */
    public static final String TABLE_VEHICLES = "vehicles";

    public static final String TABLE_SERVICES = "services";

    public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";

    public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";

    public static final String TABLE_SERVICE_RECORDS = "serviceRecords";

    public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";

    /**
     * Expands to _id = ?, a selection with one placeholder, so it must be passed with exactly one
     * selection argument, the id as text.
     */
    public static final String ID_WHERE_CLAUSE = _ID + " = ?";
}
