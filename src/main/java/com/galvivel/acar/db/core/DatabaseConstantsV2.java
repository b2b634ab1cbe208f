/*
 * Defines the names and column declarations of an SQLite schema for vehicles, services, service
 * reminders, fill-up records, service records and a link between service records and services.
 * String constants name each table and column, and derived constants build a row-id selection and
 * default sort orders from them. Each table also gets an insertion-ordered map from column name to
 * its SQL type and constraint text, filled in a static block right after the map's declaration.
 * Iterating a map yields its columns in the order they were put, so the primary key comes first
 * wherever a table has one.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementing BaseColumns gives every constant here the inherited _ID column name, which each
 * table except the link table uses as its primary key.
 */
@SuppressWarnings("unused")
public final class DatabaseConstantsV2 implements BaseColumns {
    public static final String TABLE_VEHICLES = "vehicles";

    /**
     * Being negative, this value can never equal a row id that AUTOINCREMENT assigns, because
     * those start at 1.
     */
    public static final int ALL_RECORDS = -1000;

    public static final String COLUMN_VEHICLE_NAME = "name";
    /**
     * Several tables reuse the same column strings, such as notes, vehicleId and
     * originalFuelEfficiencyUnit. A query that joins them must qualify each of these columns with
     * its table name.
     */
    public static final String COLUMN_VEHICLE_VIN = "vin";
    public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
    public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
    public static final String COLUMN_VEHICLE_MAKE = "make";
    public static final String COLUMN_VEHICLE_MODEL = "model";
    public static final String COLUMN_VEHICLE_YEAR = "year";
    public static final String COLUMN_VEHICLE_NOTES = "notes";

    public static final String TABLE_SERVICES = "services";

    public static final String COLUMN_SERVICE_NAME = "name";
    public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
    public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
    public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";
    public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public static final String COLUMN_SERVICE_NOTES = "notes";

    public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";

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

    public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";

    public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
    public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_VALUE = "originalOdometerValue";
    public static final String COLUMN_FILLUP_RECORD_ODOMETER_VALUE = "odometerValue";
    public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
    public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
    public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
    public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_FILLUP_RECORD_DATE = "date";
    public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
    public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
    public static final String COLUMN_FILLUP_RECORD_FUEL_OCTANE = "fuelOctane";
    public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
    public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
    public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
    public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
    /**
     * The stored column is named distance, the same string the service reminder table uses for its
     * own distance column.
     */
    public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distance";
    public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
    public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";

    public static final String TABLE_SERVICE_RECORDS = "serviceRecords";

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

    public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";

    public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
    public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

    /**
     * Holds exactly one placeholder, so a caller must pass exactly one selection argument, for
     * example new String[]{String.valueOf(id)} to match the row whose _ID equals id.
     */
    public static final String ID_WHERE_CLAUSE = _ID + " = ?";
    /**
     * With SQLite's default BINARY collation this ordering is case-sensitive, so "Zephyr" sorts
     * before "alpha" because uppercase letters compare lower.
     */
    public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " ASC";
    public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME + " ASC";
    /**
     * Date is stored as a number, so DESC returns the largest date values first.
     */
    public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";
    public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE + " DESC";

    /**
     * Maps each vehicle column to the type and constraint text for its definition, in the order
     * the static block below puts them.
     */
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE =
            new LinkedHashMap<String, String>();

    static {
        // AUTOINCREMENT makes SQLite never reuse an id, even one freed by deleting the table's
        // newest row.
        COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // UNIQUE NOT NULL makes an insert fail with a constraint error when the name is missing or
        // another vehicle already has it.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
        // SQLite gives the declared type SHORT NUMERIC affinity because it contains none of the
        // recognised type substrings. Whole years such as 2015 are still stored as integers.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
    }

    public static final Map<String, String> COLUMN_MAPPING_SERVICE =
            new LinkedHashMap<String, String>();

    static {
        COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // As with vehicles, a second service with an existing name is rejected by the UNIQUE
        // constraint.
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
        // This is the only NOT NULL column besides the name, so an insert must supply a unit even
        // when it leaves both reminder values null.
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
    }

    public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER =
            new LinkedHashMap<String, String>();

    static {
        COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // Rows reference a vehicle and a service only by integer id. None of these definitions
        // declare a foreign key, so deleting a vehicle or service does not remove its reminders.
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
        // SHORT gets NUMERIC affinity, so a flag stored as 0 or 1 reads back as an integer.
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
    }

    public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD =
            new LinkedHashMap<String, String>();

    static {
        // Every column that states NOT NULL must appear in each insert: the unit, both odometer
        // values, both volumes, the date and the vehicle id. Any of them left out makes the insert
        // fail.
        COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
        // FLOAT contains the substring FLOA, so SQLite gives it REAL affinity. A value inserted as
        // 12345 is stored as the real number 12345.0.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_VALUE, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_VALUE, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
        // LONG matches none of SQLite's affinity rules and gets NUMERIC affinity. An integer
        // timestamp is therefore kept as an integer and sorts numerically under
        // SORT_DEFAULT_FILLUP_RECORD.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_OCTANE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
        // This column is declared FLOAT, while the reminder table's column of the same name is
        // declared INTEGER.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
    }

    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD =
            new LinkedHashMap<String, String>();

    static {
        // Mirrors the fill-up record definition without the volume, price, fuel and efficiency
        // columns, keeping the same NOT NULL rules for the unit, odometers, date and vehicle id.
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

    /**
     * Unlike the other maps, this one declares no _ID primary key. Each row only pairs a service
     * record id with a service id, so one service record can be linked to many services.
     */
    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES =
            new LinkedHashMap<String, String>();

    static {
        // No UNIQUE or primary key constraint covers the pair, so inserting the same service
        // record and service twice stores two identical rows.
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
    }
}
