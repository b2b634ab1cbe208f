/*
 * Defines the SQLite schema for a vehicle log: table names, column names, default ORDER BY
 * clauses, a row-id selection, and one LinkedHashMap per table that pairs each column with its
 * type and constraint text. Every member is a compile-time string or a static map, and the maps
 * are filled once by the static initializer when the class is first used, so no instance is
 * needed. The maps keep insertion order, so iterating one yields its columns in put order, with
 * _id first where present. Tables refer to each other only through plain integer id columns such
 * as vehicleId, and no type text carries a foreign key clause.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All the database constants.
 */

public final class DatabaseConstantsV11_14 implements BaseColumns {

    /**
     * A sentinel below zero. SQLite AUTOINCREMENT keys start at 1 and only grow, so this value can
     * never equal a generated _id.
     */
    public static final int ALL_RECORDS = -1000;

    /**
     * Resolves to "_id = ?", since BaseColumns._ID is "_id". The ? must be bound with exactly one
     * selection argument, the row id as a string, so the id never becomes part of the SQL text. It
     * only applies to tables whose map has an _id entry; the two link tables have none.
     */
    public static final String ID_WHERE_CLAUSE =
            BaseColumns._ID + " = " + "?";

    /**
     * These are the table names exactly as they appear in SQL. SQLite matches identifiers
     * case-insensitively, so a new table whose name differs from one of these only in case would
     * collide with it.
     */
    public static final String TABLE_VEHICLES = "vehicles";
    public static final String TABLE_VEHICLE_PARTS = "vehicleParts";
    public static final String TABLE_SERVICES = "services";
    public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
    public static final String TABLE_FUEL_TYPES = "fuelTypes";
    public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
    public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
    public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";
    public static final String TABLE_EXPENSES = "expenses";
    public static final String TABLE_EXPENSE_RECORDS = "expenseRecords";
    public static final String TABLE_EXPENSE_RECORD_EXPENSES = "expenseRecordExpenses";
    public static final String TABLE_TRIP_TYPES = "tripTypes";
    public static final String TABLE_TRIP_RECORDS = "tripRecords";

    /**
     * Lists all 13 table names. Every table that stores another table's id comes after that table:
     * vehicles precedes vehicleParts, serviceReminders and the record tables, and serviceRecords
     * precedes serviceRecordServices. This order differs from the order in which the mapping maps
     * are declared, so an index into this array does not pair with any map here.
     */
    public static final String[] TABLES = new String[] {
            TABLE_FUEL_TYPES, TABLE_EXPENSES, TABLE_SERVICES, TABLE_TRIP_TYPES, TABLE_VEHICLES,
            TABLE_VEHICLE_PARTS, TABLE_SERVICE_REMINDERS, TABLE_FILLUP_RECORDS, TABLE_SERVICE_RECORDS,
            TABLE_SERVICE_RECORD_SERVICES, TABLE_EXPENSE_RECORDS, TABLE_EXPENSE_RECORD_EXPENSES,
            TABLE_TRIP_RECORDS
    };

    /**
     * Column names are bare identifiers, and several repeat across tables (name, notes, vehicleId,
     * date, totalCost, tags and others). A SQL join over two of these tables must qualify such
     * columns with the table name, or SQLite rejects them as ambiguous.
     */
    public static final String COLUMN_VEHICLE_NAME = "name";
    public static final String COLUMN_VEHICLE_VIN = "vin";
    public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
    public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
    public static final String COLUMN_VEHICLE_MAKE = "make";
    public static final String COLUMN_VEHICLE_MODEL = "model";
    public static final String COLUMN_VEHICLE_YEAR = "year";
    public static final String COLUMN_VEHICLE_NOTES = "notes";
    public static final String COLUMN_VEHICLE_BODY_STYLE = "bodyStyle";
    public static final String COLUMN_VEHICLE_COLOR = "color";
    public static final String COLUMN_VEHICLE_ENGINE_DISPLACEMENT = "engineDisplacement";
    public static final String COLUMN_VEHICLE_FUEL_TANK_CAPACITY = "fuelTankCapacity";
    public static final String COLUMN_VEHICLE_PURCHASE_PRICE = "purchasePrice";
    public static final String COLUMN_VEHICLE_PURCHASE_ODOMETER_READING = "purchaseOdometerReading";
    public static final String COLUMN_VEHICLE_PURCHASE_DATE = "purchaseDate";
    public static final String COLUMN_VEHICLE_SELLING_PRICE = "sellingPrice";
    public static final String COLUMN_VEHICLE_SELLING_ODOMETER_READING = "sellingOdometerReading";
    public static final String COLUMN_VEHICLE_SELLING_DATE = "sellingDate";
    public static final String COLUMN_VEHICLE_ACTIVE = "active";

    /**
     * vehicleId is declared first here but put last into COLUMN_MAPPING_VEHICLE_PART. Map order,
     * not declaration order, sets the column order of that table.
     */
    public static final String COLUMN_VEHICLE_PART_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_VEHICLE_PART_TYPE = "type";
    public static final String COLUMN_VEHICLE_PART_NAME = "name";
    public static final String COLUMN_VEHICLE_PART_COLOR = "color";
    public static final String COLUMN_VEHICLE_PART_PART_NUMBER = "partNumber";
    public static final String COLUMN_VEHICLE_PART_BRAND = "brand";
    public static final String COLUMN_VEHICLE_PART_SIZE = "size";
    public static final String COLUMN_VEHICLE_PART_VOLUME = "volume";
    public static final String COLUMN_VEHICLE_PART_PRESSURE = "pressure";
    public static final String COLUMN_VEHICLE_PART_QUANTITY = "quantity";
    public static final String COLUMN_VEHICLE_PART_NOTES = "notes";

    /**
     * timeReminder and distanceReminder are nullable INTEGER columns in the schema, so a service
     * can carry either one, both or neither.
     */
    public static final String COLUMN_SERVICE_NAME = "name";
    public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
    public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
    public static final String COLUMN_SERVICE_NOTES = "notes";

    /**
     * Each reminder row points at one vehicle and one service through NOT NULL integer ids. The
     * time, distance, due and last-alert values are nullable, and the two silent flags are typed
     * SHORT.
     */
    public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
    public static final String COLUMN_SERVICE_REMINDER_TIME = "time";
    public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
    public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
    public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
    public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
    public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
    public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
    public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";

    /**
     * No fuel type column is UNIQUE, so the schema accepts two rows with the same category and
     * grade.
     */
    public static final String COLUMN_FUEL_TYPE_CATEGORY = "category";
    public static final String COLUMN_FUEL_TYPE_GRADE = "grade";
    public static final String COLUMN_FUEL_TYPE_NOTES = "notes";
    public static final String COLUMN_FUEL_TYPE_OCTANE = "octane";
    public static final String COLUMN_FUEL_TYPE_CETANE = "cetane";

    public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
    public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
    public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_FILLUP_RECORD_DATE = "date";
    public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
    public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
    public static final String COLUMN_FILLUP_RECORD_FUEL_TYPE_ID = "fuelTypeId";
    public static final String COLUMN_FILLUP_RECORD_FUELING_STATION_ADDRESS = "fuelingStationAddress";
    public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
    public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
    public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
    public static final String COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE = "drivenDistance";
    public static final String COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP = "timeTillNextFillUp";
    public static final String COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP = "timeSincePreviousFillUp";
    public static final String COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE = "hasFuelAdditive";
    public static final String COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME = "fuelAdditiveName";
    public static final String COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE = "cityDrivingPercentage";
    public static final String COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE = "highwayDrivingPercentage";
    public static final String COLUMN_FILLUP_RECORD_AVERAGE_SPEED = "averageSpeed";
    public static final String COLUMN_FILLUP_RECORD_DRIVING_MODE = "drivingMode";
    public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
    public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_FILLUP_RECORD_LATITUDE = "latitude";
    public static final String COLUMN_FILLUP_RECORD_LONGITUDE = "longitude";

    /**
     * Service records and expense records share the same layout: odometer, cost, date, a center
     * name and address, tags, payment, notes, vehicle and coordinates. The services or expenses a
     * record covers are kept in separate link tables, not in a column here.
     */
    public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_SERVICE_RECORD_DATE = "date";
    public static final String COLUMN_SERVICE_RECORD_SERVICE_CENTER_NAME = "serviceCenterName";
    public static final String COLUMN_SERVICE_RECORD_SERVICE_CENTER_ADDRESS = "serviceCenterAddress";
    public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
    public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
    public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_SERVICE_RECORD_LATITUDE = "latitude";
    public static final String COLUMN_SERVICE_RECORD_LONGITUDE = "longitude";

    /**
     * Each row of this link table pairs one serviceRecords _id with one services _id. A record
     * covering three services therefore needs three rows.
     */
    public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
    public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

    /**
     * Expense names are UNIQUE NOT NULL, the same as vehicle, service and trip type names.
     */
    public static final String COLUMN_EXPENSE_NAME = "name";
    public static final String COLUMN_EXPENSE_NOTES = "notes";

    public static final String COLUMN_EXPENSE_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_EXPENSE_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_EXPENSE_RECORD_DATE = "date";
    public static final String COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_NAME = "expenseCenterName";
    public static final String COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_ADDRESS = "expenseCenterAddress";
    public static final String COLUMN_EXPENSE_RECORD_TAGS = "tags";
    public static final String COLUMN_EXPENSE_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_EXPENSE_RECORD_NOTES = "notes";
    public static final String COLUMN_EXPENSE_RECORD_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_EXPENSE_RECORD_LATITUDE = "latitude";
    public static final String COLUMN_EXPENSE_RECORD_LONGITUDE = "longitude";

    /**
     * Each row pairs one expenseRecords _id with one expenses _id, in the same shape as
     * serviceRecordServices.
     */
    public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID = "expenseRecordId";
    public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID = "expenseId";

    /**
     * Trip records point at a type through tripTypeId and also keep their own taxDeductionRate
     * column beside this default rate.
     */
    public static final String COLUMN_TRIP_TYPE_NAME = "name";
    public static final String COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE = "defaultTaxDeductionRate";
    public static final String COLUMN_TRIP_TYPE_NOTES = "notes";

    /**
     * Each trip end has its own latitude and longitude pair, stored as DOUBLE, separate from the
     * text columns startLocation and endLocation.
     */
    public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
    public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION = "startLocation";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION = "endLocation";
    public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
    public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
    public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
    public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
    public static final String COLUMN_TRIP_RECORD_START_LATITUDE = "startLatitude";
    public static final String COLUMN_TRIP_RECORD_START_LONGITUDE = "startLongitude";
    public static final String COLUMN_TRIP_RECORD_END_LATITUDE = "endLatitude";
    public static final String COLUMN_TRIP_RECORD_END_LONGITUDE = "endLongitude";
    public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE = "taxDeductionRate";
    public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT = "taxDeductionAmount";
    public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE = "reimbursementRate";
    public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT = "reimbursementAmount";
    public static final String COLUMN_TRIP_RECORD_PAID = "paid";
    public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
    public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
    public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
    public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";


    /**
     * COLLATE NOCASE folds only ASCII letters. "audi" and "Audi" sort together, while letters
     * outside ASCII still compare by their byte values.
     */
    public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME +
            " COLLATE NOCASE ASC";

    public static final String SORT_DEFAULT_VEHICLE_PART = COLUMN_VEHICLE_PART_NAME +
            " COLLATE NOCASE ASC";

    public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME +
            " COLLATE NOCASE ASC";

    /**
     * Sorts by the largest date value first. Fill-ups with equal dates have no tiebreaker, so
     * their relative order is left to SQLite.
     */
    public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE +
            " DESC";

    public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE +
            " DESC";

    /**
     * Builds "category ASC, octane ASC, cetane ASC, grade COLLATE NOCASE ASC". Category uses the
     * default BINARY collation, so "Diesel" sorts before "biodiesel" because 'D' (68) is below 'b'
     * (98). SQLite places NULLs first in ascending order, so within one category a row with no
     * octane comes before a row with octane 91.
     */
    public static final String SORT_DEFAULT_FUEL_TYPE = COLUMN_FUEL_TYPE_CATEGORY +
            " ASC" + ", " + COLUMN_FUEL_TYPE_OCTANE + " ASC" + ", " + COLUMN_FUEL_TYPE_CETANE +
            " ASC" + ", " + COLUMN_FUEL_TYPE_GRADE + " COLLATE NOCASE ASC";

    public static final String SORT_DEFAULT_EXPENSE = COLUMN_EXPENSE_NAME +
            " COLLATE NOCASE ASC";

    public static final String SORT_DEFAULT_EXPENSE_RECORD = COLUMN_EXPENSE_RECORD_DATE +
            " DESC";

    public static final String SORT_DEFAULT_TRIP_TYPE = COLUMN_TRIP_TYPE_NAME +
            " COLLATE NOCASE ASC";

    /**
     * Trips sort by startDate, the only trip date that is NOT NULL, so every row has a value to
     * sort on.
     */
    public static final String SORT_DEFAULT_TRIP_RECORD = COLUMN_TRIP_RECORD_START_DATE +
            " DESC";

    /**
     * LinkedHashMap keeps put order, so _id comes first and the columns follow in the order the
     * static block adds them; a plain HashMap would not keep that order. The static block must
     * stay below these declarations, because Java rejects a simple-name reference to a static
     * field before its declaration.
     */
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_VEHICLE_PART =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_SERVICE =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER =
            new LinkedHashMap<String, String> ();

    /**
     * Ends up with 30 entries: _id plus each of the 29 fill-up columns declared above.
     */
    public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD =
            new LinkedHashMap<String, String> ();

    /**
     * Gets no _id entry, only the two link columns, so ID_WHERE_CLAUSE cannot address rows of this
     * table.
     */
    public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_FUEL_TYPE =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_EXPENSE =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE =
            new LinkedHashMap<String, String> ();

    public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD =
            new LinkedHashMap<String, String> ();

    static {
        // TABLE_VEHICLES

        COLUMN_MAPPING_VEHICLE.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // The _id put just above is INTEGER PRIMARY KEY AUTOINCREMENT. That makes it the SQLite
        // rowid alias and keeps the ids of deleted rows from being reused. A vehicle name is
        // UNIQUE NOT NULL, so inserting a second vehicle with an equal name fails. UNIQUE compares
        // with BINARY, so "Car" and "car" are both accepted, even though the default sort treats
        // them alike.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT" +
                " UNIQUE NOT NULL");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
        // SHORT has no SQLite meaning of its own. It contains none of INT, CHAR, CLOB, TEXT, BLOB,
        // REAL, FLOA or DOUB, so the column gets NUMERIC affinity, which stores whole numbers such
        // as a year as integers.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_STYLE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_DISPLACEMENT, "TEXT");
        // FLOAT and DOUBLE both map to REAL affinity, an 8-byte floating value, so the two
        // spellings store the same precision.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_ODOMETER_READING, "FLOAT");
        // LONG also gets NUMERIC affinity. SQLite integers hold up to 64 bits, so any Java long
        // fits without loss.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_DATE, "LONG");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SELLING_PRICE, "FLOAT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SELLING_ODOMETER_READING, "FLOAT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SELLING_DATE, "LONG");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ACTIVE, "SHORT");

        // TABLE_VEHICLE_PARTS

        COLUMN_MAPPING_VEHICLE_PART.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // Part names are NOT NULL but not UNIQUE, unlike vehicle names, so two parts may share a
        // name.
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_NAME, "TEXT" +
                " NOT NULL");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_COLOR, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_PART_NUMBER, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_BRAND, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_SIZE, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VOLUME, "FLOAT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_PRESSURE, "FLOAT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_QUANTITY, "SHORT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_NOTES, "TEXT");
        // vehicleId is NOT NULL but has no REFERENCES clause. SQLite therefore does not check that
        // a matching vehicles row exists, and the schema alone does not remove parts when their
        // vehicle is deleted.
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VEHICLE_ID, "INTEGER" +
                " NOT NULL");

        // TABLE_SERVICES

        COLUMN_MAPPING_SERVICE.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT" +
                " UNIQUE NOT NULL");
        // These have INTEGER affinity. No column in this class declares a DEFAULT, so a value left
        // out of an insert stays NULL.
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
        COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");

        // TABLE_SERVICE_REMINDERS

        COLUMN_MAPPING_SERVICE_REMINDER.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // Both ids are required. The pair is not UNIQUE, so the schema allows more than one
        // reminder row for the same vehicle and service.
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER" +
                " NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER" +
                " NOT NULL");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
        COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");

        // TABLE_FILLUP_RECORDS

        COLUMN_MAPPING_FILLUP_RECORD.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // A fill-up insert must supply odometerReading, volume, date and vehicleId. With no
        // DEFAULT, leaving any of them out raises a NOT NULL constraint error.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT" +
                " NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT" +
                " NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG" +
                " NOT NULL");
        // partial and previousMissedFillUps are nullable SHORT flags. NULL equals neither 0 nor 1,
        // so a filter such as partial = 0 skips rows where the flag was never set.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
        // fuelTypeId is nullable, unlike vehicleId, so a fill-up can exist without a fuel type. A
        // join to fuelTypes on this column must be a LEFT JOIN to keep such rows.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_TYPE_ID, "INTEGER");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUELING_STATION_ADDRESS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT");
        // Time gaps are LONG (NUMERIC affinity) while distance gaps are FLOAT (REAL affinity).
        // Whole-number time values stay integers, and distances are stored as floating values.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP, "LONG");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP, "LONG");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME, "TEXT");
        // The percentages and the average speed are SHORT. A whole number is kept as an integer,
        // while a fractional value, which NUMERIC affinity cannot turn into an integer without
        // loss, is kept as REAL.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_AVERAGE_SPEED, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVING_MODE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER" +
                " NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LONGITUDE, "DOUBLE");

        // TABLE_SERVICE_RECORDS

        COLUMN_MAPPING_SERVICE_RECORD.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // As for fill-ups, odometerReading, date and vehicleId are required, while totalCost is
        // nullable.
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT" +
                " NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG" +
                " NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_SERVICE_CENTER_NAME, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_SERVICE_CENTER_ADDRESS, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER" +
                " NOT NULL");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LONGITUDE, "DOUBLE");

        // TABLE_SERVICE_RECORD_SERVICES

        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER" +
                " NOT NULL");
        // The link pair has no UNIQUE or PRIMARY KEY constraint, so inserting the same
        // serviceRecordId and serviceId twice yields two rows. With no _id column, a single link
        // is identified only by both columns together.
        COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER" +
                " NOT NULL");

        // TABLE_FUEL_TYPES
        COLUMN_MAPPING_FUEL_TYPE.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // Category and grade are required. Octane and cetane are nullable SHORT values, which is
        // where the NULLs-first ordering of the default sort comes into play.
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CATEGORY, "TEXT" +
                " NOT NULL");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_GRADE, "TEXT" +
                " NOT NULL");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NOTES, "TEXT");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_OCTANE, "SHORT");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CETANE, "SHORT");

        // TABLE_EXPENSES
        COLUMN_MAPPING_EXPENSE.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NAME, "TEXT" +
                " UNIQUE NOT NULL");
        COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NOTES, "TEXT");

        // TABLE_EXPENSE_RECORDS
        COLUMN_MAPPING_EXPENSE_RECORD.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // The required columns match those of service records: odometerReading, date and
        // vehicleId.
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ODOMETER_READING, "FLOAT" +
                " NOT NULL");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TOTAL_COST,
                "FLOAT");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_DATE,
                "LONG" + " NOT NULL");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_NAME,
                "TEXT");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_ADDRESS,
                "TEXT");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TAGS,
                "TEXT");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_PAYMENT_TYPE,
                "TEXT");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_NOTES,
                "TEXT");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_VEHICLE_ID,
                "INTEGER" + " NOT NULL");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_LATITUDE,
                "DOUBLE");
        COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_LONGITUDE,
                "DOUBLE");

        // TABLE_EXPENSE_RECORD_EXPENSES
        COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID,
                "INTEGER" + " NOT NULL");
        // Same shape and constraints as serviceRecordServices, again without _id, so duplicate
        // pairs are accepted and ID_WHERE_CLAUSE does not apply.
        COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID,
                "INTEGER" + " NOT NULL");

        // TABLE_TRIP_TYPES

        COLUMN_MAPPING_TRIP_TYPE.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // Trip type names are UNIQUE NOT NULL, and the uniqueness check compares them with BINARY
        // collation.
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT" +
                " UNIQUE NOT NULL");
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE,
                "FLOAT");
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");

        // TABLE_TRIP_RECORDS

        COLUMN_MAPPING_TRIP_RECORD.put(BaseColumns._ID, "INTEGER" +
                " PRIMARY KEY AUTOINCREMENT");
        // purpose, client and the two location texts are all nullable.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION, "TEXT");
        // startDate and startOdometerReading are required, while their end counterparts below are
        // nullable. A row can therefore hold a trip whose start is known and whose end is not.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG" +
                " NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT" +
                " NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING,
                "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LATITUDE,
                "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LONGITUDE,
                "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LATITUDE,
                "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LONGITUDE,
                "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE,
                "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT,
                "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE,
                "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT,
                "FLOAT");
        // paid is a nullable SHORT flag. As with the fill-up flags, a NULL matches neither paid =
        // 0 nor paid = 1.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PAID, "SHORT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS,
                "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES,
                "TEXT");
        // Unlike fuelTypeId on fill-ups, tripTypeId is NOT NULL, so every trip row needs a trip
        // type id. No REFERENCES clause checks that the type exists.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID,
                "INTEGER" + " NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID,
                "INTEGER" + " NOT NULL");
    }
}
