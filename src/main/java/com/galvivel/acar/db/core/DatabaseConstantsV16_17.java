/*
 * Defines the SQLite schema vocabulary for vehicles, parts, fill-ups, trips, events, reminders and
 * sync metadata as string constants: table, view, column and index names, default ORDER BY
 * clauses, and one map per table from column name to its column definition text. Each table's
 * column constants are fed into a LinkedHashMap inside a static initializer, so iterating a map
 * gives the columns in the order they were put. Where present, _ID, inherited from BaseColumns, is
 * always the first entry. Static initializers run in textual order the first time the class is
 * initialized, so every map is filled before outside code can read it. The sort clauses are built
 * from the same column constants, so changing a column's string also changes the sort text that
 * uses it.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The three warning keys are IDE inspection names, and javac ignores keys it does not recognise,
 * so they only quiet editor inspections. Implementing BaseColumns brings in _ID, whose value is
 * "_id", for the maps and ID_WHERE_CLAUSE. NOW_IN_UTC is SQL text rather than a Java value:
 * strftime('%s', ...) yields whole seconds since the Unix epoch, and times 1000 scales them to
 * milliseconds, so 5 seconds becomes 5000. ALL_RECORDS is negative, and the AUTOINCREMENT keys
 * SQLite assigns start at 1, so it never equals an assigned id.
 */
@SuppressWarnings({"WeakerAccess", "JavadocReference", "unused"})
public final class DatabaseConstantsV16_17 implements BaseColumns {

    /** Selection clause matching a single row by its _id. */
    public static final String ID_WHERE_CLAUSE = "_id = ?";

    // Helper constants

    public static final String NOW_IN_UTC = "strftime('%s', 'NOW', 'utc') * 1000";

    /** Special ID standing for all records. */
    public static final int ALL_RECORDS = -1000;

    // Table names

    public static final String TABLE_FUEL_TYPES = "fuelTypes";
    // SQLite compares table names without regard to case, so a new table named like one of these
    // but differing only in letter case, such as "Vehicles", would clash with it.
    public static final String TABLE_EVENT_SUBTYPES = "eventSubTypes";
    public static final String TABLE_TRIP_TYPES = "tripTypes";
    public static final String TABLE_VEHICLES = "vehicles";
    public static final String TABLE_VEHICLE_PARTS = "vehicleParts";
    public static final String TABLE_REMINDERS = "reminders";
    public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
    public static final String TABLE_EVENT_RECORDS = "eventRecords";
    // Its mapping holds only two integer id columns and no key of its own, so one event record can
    // be paired with several subtypes by storing several rows.
    public static final String TABLE_EVENT_RECORD_SUBTYPES = "eventRecordSubTypes";
    public static final String TABLE_TRIP_RECORDS = "tripRecords";
    // Rows here are identified by an entity type string plus a local id rather than by an _id
    // column.
    public static final String TABLE_SYNC_ENTITY_METADATA = "syncEntityMetadata";

    // Lists each of the eleven TABLE_ constants once, in their declaration order, and leaves out
    // the views. A loop over it reaches fuelTypes first and syncEntityMetadata last, and it skips
    // any table declared above until that table is also added here.
    public static final String[] TABLES = new String[]{
            TABLE_FUEL_TYPES,
            TABLE_EVENT_SUBTYPES,
            TABLE_TRIP_TYPES,
            TABLE_VEHICLES,
            TABLE_VEHICLE_PARTS,
            TABLE_REMINDERS,
            TABLE_FILLUP_RECORDS,
            TABLE_EVENT_RECORDS,
            TABLE_EVENT_RECORD_SUBTYPES,
            TABLE_TRIP_RECORDS,
            TABLE_SYNC_ENTITY_METADATA
    };

    // View names

    public static final String VIEW_VEHICLE_STATISTICS = "vehicleStatistics";
    // Tables, views and indexes share one SQLite schema namespace, so a view name may not repeat a
    // table name.
    public static final String VIEW_FILLUP_RECORD_STATISTICS = "fillUpRecordStatistics";

    // View column names

    public static final String COLUMN_VEHICLE_STATISTICS_MINIMUM_DATE = "minimumDate";
    // Nothing in this class ties these strings to a view's SELECT list, so they must match the
    // view's output column names for cursor lookups by name to find them.
    public static final String COLUMN_VEHICLE_STATISTICS_MAXIMUM_DATE = "maximumDate";
    public static final String COLUMN_VEHICLE_STATISTICS_MINIMUM_ODOMETER_READING = "minimumOdometerReading";
    public static final String COLUMN_VEHICLE_STATISTICS_MAXIMUM_ODOMETER_READING = "maximumOdometerReading";
    // The fill-up and event record tables use the same string totalCost, so a query that joins
    // this view with either table must qualify the name.
    public static final String COLUMN_VEHICLE_STATISTICS_TOTAL_COST = "totalCost";

    // This is the same string as COLUMN_FILLUP_RECORD_VEHICLE_ID, so a selection such as
    // "vehicleId = ?" reads the same against this view and against fillUpRecords.
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_DRIVEN_DISTANCE = "drivenDistance";
    // Distance and volume are kept as two columns rather than one ratio, and the way they are
    // combined changes the result. For rows 100 over 10 and 300 over 20, the mean of the per-row
    // ratios is 12.5. Summing each column first gives 400 over 30, about 13.33.
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_TIME_SINCE_PREVIOUS_FILLUP = "timeSincePreviousFillUp";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_TIME_TILL_NEXT_FILLUP = "timeTillNextFillUp";

    // Column names and mappings

    public static final String COLUMN_FUEL_TYPE_CATEGORY = "category";
    // Strings such as "name" and "notes" repeat across tables, but each table has its own
    // constant. Changing this value renames the column for fuel types only.
    public static final String COLUMN_FUEL_TYPE_NAME = "name";
    public static final String COLUMN_FUEL_TYPE_RATING_TYPE = "ratingType";
    public static final String COLUMN_FUEL_TYPE_RATING = "rating";
    public static final String COLUMN_FUEL_TYPE_NOTES = "notes";
    // Maps each column name to the text that follows it in a column definition: a type word, then
    // any constraints. Because put order is kept, iteration gives _id, category, name, ratingType,
    // rating, notes.
    public static final Map<String, String> COLUMN_MAPPING_FUEL_TYPE = new LinkedHashMap<>();

    static {
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid. AUTOINCREMENT also keeps the
        // ids of deleted rows from being handed out again: after deleting the row with id 7, the
        // next insert gets a value above the largest id ever used.
        COLUMN_MAPPING_FUEL_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // category and name are NOT NULL, so an insert that leaves either one unset fails with a
        // constraint error. name has no UNIQUE clause, so two fuel types may share a name.
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CATEGORY, "TEXT NOT NULL");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_RATING_TYPE, "TEXT");
        // SHORT is not an SQLite storage class. SQLite picks a column's affinity from substrings
        // of the declared type: INT gives INTEGER, CHAR, CLOB or TEXT give TEXT, REAL, FLOA or
        // DOUB give REAL, and anything else gives NUMERIC. SHORT matches none of these, so rating
        // gets NUMERIC affinity. The text "91" is stored as the integer 91, while text that does
        // not look numeric stays text.
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_RATING, "SHORT");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NOTES, "TEXT");
    }

    public static final String COLUMN_TRIP_TYPE_NAME = "name";
    public static final String COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE = "defaultTaxDeductionRate";
    public static final String COLUMN_TRIP_TYPE_NOTES = "notes";
    public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // With SQLite's default ABORT conflict handling, UNIQUE rejects a second trip type with
        // the same name. The check uses BINARY collation, so "Work" and "work" count as different
        // names.
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
        // FLOAT contains FLOA, so this column gets REAL affinity, and an integer 3 written here is
        // stored as the real 3.0.
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE, "FLOAT");
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");
    }

    public static final String COLUMN_EVENT_SUBTYPE_NAME = "name";
    // type sits beside name as TEXT NOT NULL, and nothing in the definition limits which strings
    // it may hold.
    public static final String COLUMN_EVENT_SUBTYPE_TYPE = "type";
    public static final String COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL = "defaultTimeReminderInterval";
    public static final String COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL = "defaultDistanceReminderInterval";
    public static final String COLUMN_EVENT_SUBTYPE_NOTES = "notes";
    public static final Map<String, String> COLUMN_MAPPING_EVENT_SUBTYPE = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_EVENT_SUBTYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_TYPE, "TEXT NOT NULL");
        // Both default interval columns are nullable INTEGERs, so a subtype can carry a time
        // default, a distance default, both, or neither.
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL, "INTEGER");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL, "INTEGER");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_NOTES, "TEXT");
    }

    public static final String COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID = "eventRecordId";
    public static final String COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID = "eventSubTypeId";
    // There is no _ID entry and no UNIQUE clause over the two columns, so in this definition the
    // same record and subtype pair can be stored more than once.
    public static final Map<String, String> COLUMN_MAPPING_EVENT_RECORD_SUBTYPES = new LinkedHashMap<>();

    static {
        // Neither column has a REFERENCES clause, so SQLite does not check that the stored ids
        // exist in any other table; it only requires that a value is present.
        COLUMN_MAPPING_EVENT_RECORD_SUBTYPES.put(COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_EVENT_RECORD_SUBTYPES.put(COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID, "INTEGER NOT NULL");
    }

    public static final String COLUMN_VEHICLE_NAME = "name";
    public static final String COLUMN_VEHICLE_NOTES = "notes";
    public static final String COLUMN_VEHICLE_VIN = "vin";
    public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
    public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
    public static final String COLUMN_VEHICLE_TYPE = "type";
    public static final String COLUMN_VEHICLE_YEAR = "year";
    // Many vehicle attributes come as a nullable id and text pair, such as makeId with make and
    // modelId with model, so a row can hold the text value without any id.
    public static final String COLUMN_VEHICLE_MAKE_ID = "makeId";
    public static final String COLUMN_VEHICLE_MAKE = "make";
    public static final String COLUMN_VEHICLE_MODEL_ID = "modelId";
    public static final String COLUMN_VEHICLE_MODEL = "model";
    // In the vehicles table, vehicleId is a separate nullable INTEGER alongside the row's _id. The
    // same string names the owning-vehicle column in the record tables, so a join between vehicles
    // and one of those tables must qualify it.
    public static final String COLUMN_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_VEHICLE_SUBMODEL = "subModel";
    public static final String COLUMN_VEHICLE_ENGINE_ID = "engineId";
    public static final String COLUMN_VEHICLE_GENERIC_ENGINE_BASE_ID = "genericEngineBaseId";
    public static final String COLUMN_VEHICLE_GENERIC_FUEL_TYPE_ID = "genericFuelTypeId";
    public static final String COLUMN_VEHICLE_ENGINE = "engine";
    public static final String COLUMN_VEHICLE_TRANSMISSION_ID = "transmissionId";
    public static final String COLUMN_VEHICLE_TRANSMISSION = "transmission";
    public static final String COLUMN_VEHICLE_DRIVE_TYPE_ID = "driveTypeId";
    public static final String COLUMN_VEHICLE_DRIVE_TYPE = "driveType";
    public static final String COLUMN_VEHICLE_BODY_TYPE_ID = "bodyTypeId";
    public static final String COLUMN_VEHICLE_BODY_TYPE = "bodyType";
    public static final String COLUMN_VEHICLE_BED_TYPE_ID = "bedTypeId";
    public static final String COLUMN_VEHICLE_BED_TYPE = "bedType";
    public static final String COLUMN_VEHICLE_COLOR = "color";
    public static final String COLUMN_VEHICLE_FUEL_TANK_CAPACITY = "fuelTankCapacity";
    // active is SHORT with NUMERIC affinity, so the values 1 and 0 are stored as integers.
    public static final String COLUMN_VEHICLE_ACTIVE = "active";
    public static final String COLUMN_VEHICLE_RETIRED_DATE = "retiredDate";
    public static final String COLUMN_VEHICLE_VOLUME_UNIT = "volumeUnit";
    public static final String COLUMN_VEHICLE_DISTANCE_UNIT = "distanceUnit";
    public static final String COLUMN_VEHICLE_COUNTRY_ID = "countryId";
    public static final String COLUMN_VEHICLE_COUNTRY_NAME = "countryName";
    public static final String COLUMN_VEHICLE_REGION_ID = "regionId";
    public static final String COLUMN_VEHICLE_REGION_NAME = "regionName";
    public static final String COLUMN_VEHICLE_CITY_NAME = "cityName";
    // _id comes first, and name is the only other NOT NULL column, so a vehicle row can be
    // inserted with just a name.
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SUBMODEL, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_GENERIC_ENGINE_BASE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_GENERIC_FUEL_TYPE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TRANSMISSION_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TRANSMISSION, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_DRIVE_TYPE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_DRIVE_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_TYPE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BED_TYPE_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BED_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ACTIVE, "SHORT");
        // Units are stored once per vehicle as free text. The volume and distance columns of
        // fillUpRecords and tripRecords carry no unit columns of their own.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VOLUME_UNIT, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_DISTANCE_UNIT, "TEXT");
        // Country and region are each stored as an id and name pair, while city is stored as a
        // name alone.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COUNTRY_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COUNTRY_NAME, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REGION_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REGION_NAME, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_CITY_NAME, "TEXT");
    }

    public static final String COLUMN_VEHICLE_PART_VEHICLE_ID = "vehicleId";
    public static final String COLUMN_VEHICLE_PART_NAME = "name";
    public static final String COLUMN_VEHICLE_PART_TYPE = "type";
    public static final String COLUMN_VEHICLE_PART_COLOR = "color";
    public static final String COLUMN_VEHICLE_PART_PART_NUMBER = "partNumber";
    public static final String COLUMN_VEHICLE_PART_BRAND = "brand";
    public static final String COLUMN_VEHICLE_PART_SIZE = "size";
    public static final String COLUMN_VEHICLE_PART_VOLUME = "volume";
    public static final String COLUMN_VEHICLE_PART_PRESSURE = "pressure";
    public static final String COLUMN_VEHICLE_PART_QUANTITY = "quantity";
    public static final String COLUMN_VEHICLE_PART_NOTES = "notes";
    // The map follows put order, so vehicleId comes after notes even though its constant is
    // declared first here. Any column list built by iterating the map ends with vehicleId.
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE_PART = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_VEHICLE_PART.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_COLOR, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_PART_NUMBER, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_BRAND, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_SIZE, "TEXT");
        // volume and pressure get REAL affinity from FLOAT, and quantity, below, gets NUMERIC
        // affinity from SHORT.
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VOLUME, "FLOAT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_PRESSURE, "FLOAT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_QUANTITY, "SHORT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_NOTES, "TEXT");
        // Because of NOT NULL, every part row must name a vehicle. Without a REFERENCES clause,
        // SQLite does not check that the vehicle exists.
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VEHICLE_ID, "INTEGER NOT NULL");
    }

    public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
    public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
    public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_FILLUP_RECORD_DATE = "date";
    public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
    public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
    public static final String COLUMN_FILLUP_RECORD_FUEL_TYPE_ID = "fuelTypeId";
    public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
    public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE = "hasFuelAdditive";
    public static final String COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME = "fuelAdditiveName";
    public static final String COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE = "cityDrivingPercentage";
    public static final String COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE = "highwayDrivingPercentage";
    public static final String COLUMN_FILLUP_RECORD_AVERAGE_SPEED = "averageSpeed";
    public static final String COLUMN_FILLUP_RECORD_DRIVING_MODE = "drivingMode";
    public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
    public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
    // The constant called PLACE_NAME stores the column "fuelBrand", and PLACE_VICINITY stores
    // "fuelingStationAddress". The event-record constants with the same suffixes store "placeName"
    // and "placeAddress", so refer to these columns through the constants and not the suffixes.
    public static final String COLUMN_FILLUP_RECORD_PLACE_NAME = "fuelBrand";
    public static final String COLUMN_FILLUP_RECORD_PLACE_VICINITY = "fuelingStationAddress";
    // From placeStreet through deviceLongitude, these strings are identical to the event-record
    // ones, so both tables use the same names for those columns.
    public static final String COLUMN_FILLUP_RECORD_PLACE_STREET = "placeStreet";
    public static final String COLUMN_FILLUP_RECORD_PLACE_CITY = "placeCity";
    public static final String COLUMN_FILLUP_RECORD_PLACE_STATE = "placeState";
    public static final String COLUMN_FILLUP_RECORD_PLACE_COUNTRY = "placeCountry";
    public static final String COLUMN_FILLUP_RECORD_PLACE_POSTAL_CODE = "placePostalCode";
    public static final String COLUMN_FILLUP_RECORD_PLACE_GOOGLE_PLACES_ID = "placeGooglePlacesId";
    public static final String COLUMN_FILLUP_RECORD_PLACE_LATITUDE = "placeLatitude";
    public static final String COLUMN_FILLUP_RECORD_PLACE_LONGITUDE = "placeLongitude";
    public static final String COLUMN_FILLUP_RECORD_DEVICE_LATITUDE = "deviceLatitude";
    public static final String COLUMN_FILLUP_RECORD_DEVICE_LONGITUDE = "deviceLongitude";
    // A fill-up row needs odometerReading, volume, date and vehicleId; every other column may be
    // NULL.
    public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // REAL affinity stores a reading of 12000 as 12000.0, and NOT NULL makes an insert without
        // a reading fail.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
        // Price and total cost are both nullable, and nothing in the definition ties one to the
        // other. A volume of 40 at 1.5 gives a total of 60 only if the writer stores 60.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
        // LONG matches none of SQLite's affinity substrings, so date gets NUMERIC affinity and
        // integer values stay integers. NOT NULL means SORT_DEFAULT_FILLUP_RECORD never meets a
        // NULL here.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_TYPE_ID, "INTEGER");
        // tags is a single TEXT column, so several tags have to be packed into one string by
        // whoever writes the row.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME, "TEXT");
        // The city and highway percentages are independent nullable SHORT columns with no CHECK
        // clause, so both 70 with 30 and 70 with 50 are accepted.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_AVERAGE_SPEED, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVING_MODE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_NAME, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_VICINITY, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_STREET, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_CITY, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_STATE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_COUNTRY, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_POSTAL_CODE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_GOOGLE_PLACES_ID, "TEXT");
        // DOUBLE contains DOUB, so these columns get REAL affinity just like the FLOAT columns.
        // SQLite stores every REAL as an 8-byte float, so DOUBLE gives no more precision than
        // FLOAT.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_LONGITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DEVICE_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DEVICE_LONGITUDE, "DOUBLE");
    }

    public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
    public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
    // Each end of a trip has a name column, then street through postal code, then a latitude and
    // longitude pair.
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_NAME = "startLocation";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_STREET = "startLocationStreet";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_CITY = "startLocationCity";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_STATE = "startLocationState";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_COUNTRY = "startLocationCountry";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_POSTAL_CODE = "startLocationPostalCode";
    // The coordinate constants drop the word Location from their stored names, so the column is
    // startLatitude, not startLocationLatitude.
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_LATITUDE = "startLatitude";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_LONGITUDE = "startLongitude";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_NAME = "endLocation";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_STREET = "endLocationStreet";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_CITY = "endLocationCity";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_STATE = "endLocationState";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_COUNTRY = "endLocationCountry";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_POSTAL_CODE = "endLocationPostalCode";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_LATITUDE = "endLatitude";
    public static final String COLUMN_TRIP_RECORD_END_LOCATION_LONGITUDE = "endLongitude";
    public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
    public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
    public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
    public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
    // Rates and amounts are stored side by side, and the definition derives neither from the
    // other. With odometer readings of 1000 and 1100 and a rate of 0.5, the amount is 50 only if
    // the writer saves 50.
    public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE = "taxDeductionRate";
    public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT = "taxDeductionAmount";
    public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE = "reimbursementRate";
    public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT = "reimbursementAmount";
    public static final String COLUMN_TRIP_RECORD_PAID = "paid";
    public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
    public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
    public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
    public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";
    // A trip row needs startDate, startOdometerReading, tripTypeId and vehicleId. endDate and
    // endOdometerReading are nullable, so a trip can be stored before its end values are known.
    public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_NAME, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_STREET, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_CITY, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_STATE, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_COUNTRY, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_POSTAL_CODE, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION_LONGITUDE, "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_NAME, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_STREET, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_CITY, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_STATE, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_COUNTRY, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_POSTAL_CODE, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION_LONGITUDE, "DOUBLE");
        // startDate is NOT NULL with NUMERIC affinity, while endDate is nullable. SQLite puts NULL
        // before any number in an ascending sort, so an ascending sort on endDate lists trips
        // without an end date first.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING, "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE, "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT, "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE, "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT, "FLOAT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PAID, "SHORT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
        // tripTypeId is NOT NULL and has no default, so every trip insert must supply a trip type
        // id.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
    }

    public static final String COLUMN_EVENT_RECORD_TYPE = "type";
    public static final String COLUMN_EVENT_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_EVENT_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_EVENT_RECORD_DATE = "date";
    public static final String COLUMN_EVENT_RECORD_TAGS = "tags";
    public static final String COLUMN_EVENT_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_EVENT_RECORD_NOTES = "notes";
    public static final String COLUMN_EVENT_RECORD_VEHICLE_ID = "vehicleId";
    // Here the place name and vicinity constants store "placeName" and "placeAddress", not the
    // fill-up strings.
    public static final String COLUMN_EVENT_RECORD_PLACE_NAME = "placeName";
    public static final String COLUMN_EVENT_RECORD_PLACE_VICINITY = "placeAddress";
    public static final String COLUMN_EVENT_RECORD_PLACE_STREET = "placeStreet";
    public static final String COLUMN_EVENT_RECORD_PLACE_CITY = "placeCity";
    public static final String COLUMN_EVENT_RECORD_PLACE_STATE = "placeState";
    public static final String COLUMN_EVENT_RECORD_PLACE_COUNTRY = "placeCountry";
    public static final String COLUMN_EVENT_RECORD_PLACE_POSTAL_CODE = "placePostalCode";
    public static final String COLUMN_EVENT_RECORD_PLACE_GOOGLE_PLACES_ID = "placeGooglePlacesId";
    public static final String COLUMN_EVENT_RECORD_PLACE_LATITUDE = "placeLatitude";
    public static final String COLUMN_EVENT_RECORD_PLACE_LONGITUDE = "placeLongitude";
    public static final String COLUMN_EVENT_RECORD_DEVICE_LATITUDE = "deviceLatitude";
    public static final String COLUMN_EVENT_RECORD_DEVICE_LONGITUDE = "deviceLongitude";
    // An event row needs type, odometerReading, date and vehicleId.
    public static final Map<String, String> COLUMN_MAPPING_EVENT_RECORD = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_EVENT_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_TYPE, "TEXT NOT NULL");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_TOTAL_COST, "FLOAT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_NAME, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_VICINITY, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_STREET, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_CITY, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_STATE, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_COUNTRY, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_POSTAL_CODE, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_GOOGLE_PLACES_ID, "TEXT");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_LONGITUDE, "DOUBLE");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_DEVICE_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_DEVICE_LONGITUDE, "DOUBLE");
    }

    public static final String COLUMN_REMINDER_VEHICLE_ID = "vehicleId";
    // A reminder stores both an eventType string and an eventSubTypeId, and both are NOT NULL.
    public static final String COLUMN_REMINDER_EVENT_TYPE = "eventType";
    public static final String COLUMN_REMINDER_EVENT_SUBTYPE_ID = "eventSubTypeId";
    public static final String COLUMN_REMINDER_NOTES = "notes";
    // The time side is timeInterval (INTEGER), timeDue (LONG, so NUMERIC) and timeUnit (TEXT); the
    // distance side is two FLOAT columns. Every column on both sides is nullable, so a reminder
    // with distanceInterval 5000 and distanceDue 65000 can leave all time columns NULL.
    public static final String COLUMN_REMINDER_TIME_INTERVAL = "timeInterval";
    public static final String COLUMN_REMINDER_TIME_DUE = "timeDue";
    public static final String COLUMN_REMINDER_TIME_UNIT = "timeUnit";
    public static final String COLUMN_REMINDER_DISTANCE_INTERVAL = "distanceInterval";
    public static final String COLUMN_REMINDER_DISTANCE_DUE = "distanceDue";
    public static final Map<String, String> COLUMN_MAPPING_REMINDER = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_EVENT_TYPE, "TEXT NOT NULL");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_EVENT_SUBTYPE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_NOTES, "TEXT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_INTERVAL, "INTEGER");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_DUE, "LONG");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_UNIT, "TEXT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_DISTANCE_INTERVAL, "FLOAT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_DISTANCE_DUE, "FLOAT");
    }

    public static final String COLUMN_SYNC_ENTITY_METADATA_ENTITY_TYPE = "entityType";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LOCAL_ID = "localId";
    // remoteId and remoteOwnerId are nullable, so a metadata row can exist before any remote id is
    // known, while entityType and localId must always be set.
    public static final String COLUMN_SYNC_ENTITY_METADATA_REMOTE_ID = "remoteId";
    public static final String COLUMN_SYNC_ENTITY_METADATA_REMOTE_OWNER_ID = "remoteOwnerId";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_ERROR_MESSAGE = "lastSyncErrorMessage";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_DATE = "lastSyncDate";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_MODIFICATION_DATE = "lastModificationDate";
    // There is no _ID entry and no UNIQUE clause over entityType and localId, so in this
    // definition several rows may share that pair.
    public static final Map<String, String> COLUMN_MAPPING_SYNC_ENTITY_METADATA = new LinkedHashMap<>();

    static {
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_ENTITY_TYPE, "TEXT NOT NULL");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LOCAL_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_REMOTE_ID, "INTEGER");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_REMOTE_OWNER_ID, "INTEGER");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_ERROR_MESSAGE, "TEXT");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_DATE, "LONG");
        // lastModificationDate is NOT NULL while lastSyncDate may be NULL; both get NUMERIC
        // affinity from LONG.
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_MODIFICATION_DATE, "LONG NOT NULL");
    }

    // Index names

    public static final String INDEX_TRIP_RECORD_START_DATE = "tripRecords_startDate";
    // Index names follow the table_column pattern. They share the schema namespace with tables and
    // views and are compared without regard to case, so each must differ from every table and view
    // name.
    public static final String INDEX_TRIP_RECORD_END_DATE = "tripRecords_endDate";
    public static final String INDEX_TRIP_RECORD_START_ODOMETER_READING = "tripRecords_startOdometerReading";
    public static final String INDEX_TRIP_RECORD_END_ODOMETER_READING = "tripRecords_endOdometerReading";

    public static final String INDEX_FILLUP_RECORD_VOLUME = "fillUpRecords_volume";
    public static final String INDEX_FILLUP_RECORD_DATE = "fillUpRecords_date";
    public static final String INDEX_FILLUP_RECORD_ODOMETER_READING = "fillUpRecords_odometerReading";

    // These two names pair with the event table's date and odometerReading columns, both NOT NULL.
    public static final String INDEX_EVENT_RECORD_DATE = "eventRecords_date";
    public static final String INDEX_EVENT_RECORD_ODOMETER_READING = "eventRecords_odometerReading";

    // Sort orders

    public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " COLLATE NOCASE ASC";

    // SORT_DEFAULT_VEHICLE above and this clause both use COLLATE NOCASE, which folds only the
    // ASCII letters A to Z. So "audi" and "Audi" sort together, while a name starting with "É" is
    // compared by its raw UTF-8 bytes and lands after every ASCII letter.
    public static final String SORT_DEFAULT_VEHICLE_PART = COLUMN_VEHICLE_PART_NAME + " COLLATE NOCASE ASC";

    // DESC puts the largest date value first. Since date is NOT NULL, no NULL rows appear, and
    // rows with equal dates come back in no guaranteed order.
    public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";

    // Trips sort on startDate, the end of the pair that is NOT NULL, largest value first.
    public static final String SORT_DEFAULT_TRIP_RECORD = COLUMN_TRIP_RECORD_START_DATE + " DESC";

    public static final String SORT_DEFAULT_EVENT_RECORD = COLUMN_EVENT_RECORD_DATE + " DESC";

    // Fuel types sort on three keys in turn: category, then rating, then name ignoring ASCII case.
    // rating has NUMERIC affinity, so 91 sorts before 100 as numbers, which a text comparison
    // would reverse. A NULL rating comes first within its category because SQLite orders NULL
    // before any value in ascending sorts.
    public static final String SORT_DEFAULT_FUEL_TYPE =
            COLUMN_FUEL_TYPE_CATEGORY + " ASC, " +
                    COLUMN_FUEL_TYPE_RATING + " ASC, " +
                    COLUMN_FUEL_TYPE_NAME + " COLLATE NOCASE ASC";

    // Trip type names are unique under BINARY comparison but sorted with NOCASE, so "Work" and
    // "work" can both exist and sit next to each other in no fixed order.
    public static final String SORT_DEFAULT_TRIP_TYPE = COLUMN_TRIP_TYPE_NAME + " COLLATE NOCASE ASC";

    // Event subtype names carry no UNIQUE clause, so equal names sort next to each other in an
    // unspecified relative order.
    public static final String SORT_DEFAULT_EVENT_SUBTYPE = COLUMN_EVENT_SUBTYPE_NAME + " COLLATE NOCASE ASC";
}
