/*
 * Defines the local SQLite schema as constants: names of tables, views, indexes and columns,
 * default ORDER BY fragments, a selection clause matching one row by _ID, and an SQL expression
 * for the current time. For each table, an insertion-ordered map pairs every column name with its
 * type and constraint text. The static initializer fills these maps once, when the class is
 * initialized. TABLES lists the eleven table names in one fixed sequence. The class keeps no
 * per-instance state, and none of its code runs a query.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import com.galvivel.acar.util.DateTimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementing BaseColumns brings in Android's _ID constant, the string "_id", without
 * qualification. Most mappings below use it as the key column.
 */
public final class DatabaseConstants implements BaseColumns {

    // Tables
    public static final String TABLE_VEHICLES = "vehicles";
    /**
     * SQLite matches identifiers without regard to case. A new table whose name differs from one
     * of these only in letter case would clash with it.
     */
    public static final String TABLE_VEHICLE_PARTS = "vehicleParts";
    public static final String TABLE_FUEL_TYPES = "fuelTypes";
    public static final String TABLE_TRIP_TYPES = "tripTypes";
    public static final String TABLE_EVENT_SUBTYPES = "eventSubTypes";
    public static final String TABLE_REMINDERS = "reminders";
    public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
    public static final String TABLE_TRIP_RECORDS = "tripRecords";
    public static final String TABLE_EVENT_RECORDS = "eventRecords";
    public static final String TABLE_EVENT_RECORD_SUBTYPES = "eventRecordSubTypes";
    public static final String TABLE_SYNC_ENTITY_METADATA = "syncEntityMetadata";

    // Views
    public static final String VIEW_FILLUP_RECORD_STATISTICS = "fillUpRecordStatistics";
    /**
     * Views share SQLite's schema namespace with tables and indexes, so these names must differ
     * from every table and index name here. Neither view is listed in TABLES, so code that walks
     * TABLES never reaches them.
     */
    public static final String VIEW_VEHICLE_STATISTICS = "vehicleStatistics";

    // Vehicle columns
    public static final String COLUMN_VEHICLE_NAME = "name";
    /**
     * Several column strings repeat across tables, such as "name", "notes", "type", "color" and
     * "vehicleId". A query that joins two of these tables must qualify them, for example
     * vehicles.name versus vehicleParts.name.
     */
    public static final String COLUMN_VEHICLE_NOTES = "notes";
    public static final String COLUMN_VEHICLE_VIN = "vin";
    public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
    public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
    public static final String COLUMN_VEHICLE_TYPE = "type";
    public static final String COLUMN_VEHICLE_YEAR = "year";
    public static final String COLUMN_VEHICLE_MAKE_ID = "makeId";
    public static final String COLUMN_VEHICLE_MAKE = "make";
    public static final String COLUMN_VEHICLE_MODEL_ID = "modelId";
    public static final String COLUMN_VEHICLE_MODEL = "model";
    /**
     * This "vehicleId" is an ordinary INTEGER column of the vehicles table, separate from that
     * table's _ID key. The same string names the vehicle column in parts, reminders and every
     * record table, so vehicles.vehicleId and fillUpRecords.vehicleId are distinct columns.
     */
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
    /**
     * Declared SHORT in the mapping below, so it holds a number. What each value means is decided
     * by the code that writes it.
     */
    public static final String COLUMN_VEHICLE_ACTIVE = "active";
    public static final String COLUMN_VEHICLE_VOLUME_UNIT = "volumeUnit";
    public static final String COLUMN_VEHICLE_DISTANCE_UNIT = "distanceUnit";
    public static final String COLUMN_VEHICLE_COUNTRY_ID = "countryId";
    public static final String COLUMN_VEHICLE_COUNTRY_NAME = "countryName";
    public static final String COLUMN_VEHICLE_REGION_ID = "regionId";
    public static final String COLUMN_VEHICLE_REGION_NAME = "regionName";
    public static final String COLUMN_VEHICLE_CITY_NAME = "cityName";
    /**
     * The declared default for this column is a fixed number built when the class is initialized.
     * See its entry in the static block.
     */
    public static final String COLUMN_VEHICLE_RETIRED_DATE = "retiredDate";

    // Vehicle Part columns
    public static final String COLUMN_VEHICLE_PART_VEHICLE_ID = "vehicleId";
    /**
     * Parts reach their vehicle only through the vehicleId column. Its mapping is INTEGER NOT NULL
     * with no REFERENCES clause, so SQLite checks that a value is present, not that a matching
     * vehicle row exists.
     */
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

    // Fuel Type columns
    public static final String COLUMN_FUEL_TYPE_CATEGORY = "category";
    /**
     * Fuel types are ordered by category, then rating, then name (see SORT_DEFAULT_FUEL_TYPE).
     * Editing these strings changes that sort as well.
     */
    public static final String COLUMN_FUEL_TYPE_NAME = "name";
    public static final String COLUMN_FUEL_TYPE_RATING_TYPE = "ratingType";
    public static final String COLUMN_FUEL_TYPE_RATING = "rating";
    public static final String COLUMN_FUEL_TYPE_NOTES = "notes";

    // Trip Type columns
    public static final String COLUMN_TRIP_TYPE_NAME = "name";
    /**
     * Declared FLOAT below. Trip records keep their own taxDeductionRate column next to this
     * default on the trip type.
     */
    public static final String COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE = "defaultTaxDeductionRate";
    public static final String COLUMN_TRIP_TYPE_NOTES = "notes";

    // Event Subtype columns
    public static final String COLUMN_EVENT_SUBTYPE_NAME = "name";
    public static final String COLUMN_EVENT_SUBTYPE_TYPE = "type";
    /**
     * Both default reminder intervals are declared INTEGER. Whole numbers stay integers, but
     * SQLite accepts a fractional value as a REAL without error.
     */
    public static final String COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL = "defaultTimeReminderInterval";
    public static final String COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL = "defaultDistanceReminderInterval";
    public static final String COLUMN_EVENT_SUBTYPE_NOTES = "notes";

    // Reminder columns
    public static final String COLUMN_REMINDER_VEHICLE_ID = "vehicleId";
    /**
     * A reminder needs a vehicle, an event type and an event subtype id, all NOT NULL. Its time
     * and distance columns may each be null.
     */
    public static final String COLUMN_REMINDER_EVENT_TYPE = "eventType";
    public static final String COLUMN_REMINDER_EVENT_SUBTYPE_ID = "eventSubTypeId";
    public static final String COLUMN_REMINDER_NOTES = "notes";
    /**
     * timeInterval is INTEGER, timeDue is LONG and timeUnit is free TEXT. The unit string is not
     * checked by the schema.
     */
    public static final String COLUMN_REMINDER_TIME_INTERVAL = "timeInterval";
    public static final String COLUMN_REMINDER_TIME_DUE = "timeDue";
    public static final String COLUMN_REMINDER_TIME_UNIT = "timeUnit";
    public static final String COLUMN_REMINDER_DISTANCE_INTERVAL = "distanceInterval";
    public static final String COLUMN_REMINDER_DISTANCE_DUE = "distanceDue";

    // Fill Up Record columns
    public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
    /**
     * Odometer reading, volume, date and vehicleId are the only NOT NULL columns of a fill-up,
     * apart from _ID. An insert without one of them fails with a constraint error.
     */
    public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
    public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
    public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_FILLUP_RECORD_DATE = "date";
    /**
     * partial, previousMissedFillUps and hasFuelAdditive are declared SHORT, so they keep whatever
     * number is written to them. Nothing in the schema limits them to 0 or 1.
     */
    public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
    public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
    public static final String COLUMN_FILLUP_RECORD_FUEL_TYPE_ID = "fuelTypeId";
    public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
    public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE = "hasFuelAdditive";
    public static final String COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME = "fuelAdditiveName";
    /**
     * The two percentage columns are separate SHORT columns. No constraint ties them to each other
     * or caps them at 100.
     */
    public static final String COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE = "cityDrivingPercentage";
    public static final String COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE = "highwayDrivingPercentage";
    public static final String COLUMN_FILLUP_RECORD_AVERAGE_SPEED = "averageSpeed";
    public static final String COLUMN_FILLUP_RECORD_DRIVING_MODE = "drivingMode";
    public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
    /**
     * The constant names and the column strings differ here. PLACE_NAME maps to the column
     * "fuelBrand" and PLACE_VICINITY to "fuelingStationAddress", while the matching event-record
     * constants use "placeName" and "placeAddress". Changing a string renames the SQL column, not
     * just the Java constant.
     */
    public static final String COLUMN_FILLUP_RECORD_PLACE_NAME = "fuelBrand";
    public static final String COLUMN_FILLUP_RECORD_PLACE_VICINITY = "fuelingStationAddress";
    /**
     * From street through device longitude, these strings are identical to the event-record place
     * columns. Both tables therefore carry identically named place columns, and a join must
     * qualify them.
     */
    public static final String COLUMN_FILLUP_RECORD_PLACE_STREET = "placeStreet";
    public static final String COLUMN_FILLUP_RECORD_PLACE_CITY = "placeCity";
    public static final String COLUMN_FILLUP_RECORD_PLACE_STATE = "placeState";
    public static final String COLUMN_FILLUP_RECORD_PLACE_COUNTRY = "placeCountry";
    public static final String COLUMN_FILLUP_RECORD_PLACE_POSTAL_CODE = "placePostalCode";
    public static final String COLUMN_FILLUP_RECORD_PLACE_GOOGLE_PLACES_ID = "placeGooglePlacesId";
    public static final String COLUMN_FILLUP_RECORD_PLACE_LATITUDE = "placeLatitude";
    public static final String COLUMN_FILLUP_RECORD_PLACE_LONGITUDE = "placeLongitude";
    /**
     * Device coordinates are kept apart from place coordinates. All four are declared DOUBLE.
     */
    public static final String COLUMN_FILLUP_RECORD_DEVICE_LATITUDE = "deviceLatitude";
    public static final String COLUMN_FILLUP_RECORD_DEVICE_LONGITUDE = "deviceLongitude";

    // Trip Record columns
    public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
    public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
    /**
     * Some strings are shorter than their constant names. START_LOCATION_NAME is "startLocation"
     * and the latitude and longitude constants are "startLatitude" and "startLongitude", not
     * startLocation-prefixed. The end-location group follows the same pattern.
     */
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_NAME = "startLocation";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_STREET = "startLocationStreet";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_CITY = "startLocationCity";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_STATE = "startLocationState";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_COUNTRY = "startLocationCountry";
    public static final String COLUMN_TRIP_RECORD_START_LOCATION_POSTAL_CODE = "startLocationPostalCode";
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
    /**
     * startDate is NOT NULL and endDate may be null, so a trip row can exist with only its start
     * values filled in.
     */
    public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
    public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
    public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
    public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
    /**
     * Rates and amounts are four independent FLOAT columns. The schema does not derive an amount
     * from a rate.
     */
    public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE = "taxDeductionRate";
    public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT = "taxDeductionAmount";
    public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE = "reimbursementRate";
    public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT = "reimbursementAmount";
    public static final String COLUMN_TRIP_RECORD_PAID = "paid";
    public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
    public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
    public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
    public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";

    // Event Record columns
    public static final String COLUMN_EVENT_RECORD_TYPE = "type";
    public static final String COLUMN_EVENT_RECORD_ODOMETER_READING = "odometerReading";
    public static final String COLUMN_EVENT_RECORD_TOTAL_COST = "totalCost";
    public static final String COLUMN_EVENT_RECORD_DATE = "date";
    public static final String COLUMN_EVENT_RECORD_TAGS = "tags";
    public static final String COLUMN_EVENT_RECORD_PAYMENT_TYPE = "paymentType";
    public static final String COLUMN_EVENT_RECORD_NOTES = "notes";
    /**
     * Unlike the fill-up place constants, these strings match their constant names: "placeName"
     * and "placeAddress".
     */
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
    public static final String COLUMN_EVENT_RECORD_VEHICLE_ID = "vehicleId";

    // Fill-Up Record Statistics View columns
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_TIME_SINCE_PREVIOUS_FILLUP = "timeSincePreviousFillUp";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_TIME_TILL_NEXT_FILLUP = "timeTillNextFillUp";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_DRIVEN_DISTANCE = "drivenDistance";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
    public static final String COLUMN_FILLUP_RECORD_STATISTICS_VEHICLE_ID = "vehicleId";

    // Vehicle Statistics View columns
    public static final String COLUMN_VEHICLE_STATISTICS_TOTAL_COST = "totalCost";
    public static final String COLUMN_VEHICLE_STATISTICS_MINIMUM_ODOMETER_READING = "minimumOdometerReading";
    public static final String COLUMN_VEHICLE_STATISTICS_MINIMUM_DATE = "minimumDate";
    public static final String COLUMN_VEHICLE_STATISTICS_MAXIMUM_ODOMETER_READING = "maximumOdometerReading";
    public static final String COLUMN_VEHICLE_STATISTICS_MAXIMUM_DATE = "maximumDate";

    // Event Record Subtypes columns
    public static final String COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID = "eventRecordId";
    public static final String COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID = "eventSubTypeId";

    // Synchronization Metadata For Entities columns
    public static final String COLUMN_SYNC_ENTITY_METADATA_ENTITY_TYPE = "entityType";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LOCAL_ID = "localId";
    public static final String COLUMN_SYNC_ENTITY_METADATA_REMOTE_ID = "remoteId";
    public static final String COLUMN_SYNC_ENTITY_METADATA_REMOTE_OWNER_ID = "remoteOwnerId";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_ERROR_MESSAGE = "lastSyncErrorMessage";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_DATE = "lastSyncDate";
    public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_MODIFICATION_DATE = "lastModificationDate";

    /**
     * ORDER BY fragments, written without the ORDER BY keyword. COLLATE NOCASE folds only ASCII
     * letters, so "audi" sorts before "BMW", while accented letters still compare by their bytes.
     */
    public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " COLLATE NOCASE ASC";
    public static final String SORT_DEFAULT_VEHICLE_PART  = COLUMN_VEHICLE_PART_NAME + " COLLATE NOCASE ASC";
    /**
     * Sorts by category first (binary compare, so uppercase letters precede lowercase), then by
     * rating, then by name ignoring case. Rating has NUMERIC affinity, so within one category 87
     * sorts before 91, and rows with a null rating come first because ASC puts NULL first in
     * SQLite.
     */
    public static final String SORT_DEFAULT_FUEL_TYPE = COLUMN_FUEL_TYPE_CATEGORY + " ASC, " + COLUMN_FUEL_TYPE_RATING + " ASC, " + COLUMN_FUEL_TYPE_NAME + " COLLATE NOCASE ASC";
    public static final String SORT_DEFAULT_TRIP_TYPE  = COLUMN_TRIP_TYPE_NAME + " COLLATE NOCASE ASC";
    public static final String SORT_DEFAULT_EVENT_SUBTYPE  = COLUMN_EVENT_SUBTYPE_NAME + " COLLATE NOCASE ASC";
    /**
     * Record lists put the largest date value first. A row dated 1700000000000 comes before one
     * dated 1600000000000, and rows with equal dates have no defined order among themselves.
     */
    public static final String SORT_DEFAULT_FILLUP_RECORD  = COLUMN_FILLUP_RECORD_DATE + " DESC";
    /**
     * Trips sort on startDate, which is NOT NULL, so every trip has a sort key even when endDate
     * is empty.
     */
    public static final String SORT_DEFAULT_TRIP_RECORD  = COLUMN_TRIP_RECORD_START_DATE + " DESC";
    public static final String SORT_DEFAULT_EVENT_RECORD  = COLUMN_EVENT_RECORD_DATE + " DESC";

    /**
     * A fixed negative int. AUTOINCREMENT keys in SQLite start at 1 and only grow, so this value
     * never equals a generated _ID.
     */
    public static final int ALL_RECORDS = -1000;

    /**
     * Selection with a single placeholder. Pass the row id as the only selection argument, for
     * example new String[] { "5" }, to match the row whose _id is 5.
     */
    public static final String ID_WHERE_CLAUSE = _ID + " = ?";

    /**
     * SQL expression text, not a Java value. It is evaluated by SQLite each time a statement runs.
     * strftime with '%s' gives whole seconds as text, and multiplying by 1000 turns that into an
     * integer of milliseconds, so the last three digits are always 000, e.g. 1700000000 becomes
     * 1700000000000.
     */
    public static final String NOW_IN_UTC = "strftime('%s', 'NOW', 'utc') * 1000";

    // Indexes
    public static final String INDEX_FILLUP_RECORD_DATE = "fillUpRecords_date";
    /**
     * Index names follow a table_column pattern. They share the schema namespace with tables and
     * views, so they must stay distinct from every table and view name here.
     */
    public static final String INDEX_FILLUP_RECORD_VOLUME = "fillUpRecords_volume";
    public static final String INDEX_FILLUP_RECORD_ODOMETER_READING = "fillUpRecords_odometerReading";
    /**
     * Trip records get four indexes: start and end odometer readings and start and end dates.
     */
    public static final String INDEX_TRIP_RECORD_END_ODOMETER_READING = "tripRecords_endOdometerReading";
    public static final String INDEX_TRIP_RECORD_START_ODOMETER_READING = "tripRecords_startOdometerReading";
    public static final String INDEX_TRIP_RECORD_END_DATE = "tripRecords_endDate";
    public static final String INDEX_TRIP_RECORD_START_DATE = "tripRecords_startDate";
    public static final String INDEX_EVENT_RECORD_DATE = "eventRecords_date";
    public static final String INDEX_EVENT_RECORD_ODOMETER_READING = "eventRecords_odometerReading";

    /**
     * Each map goes from a column name to the text that follows that name in a column definition:
     * its type, then any constraints. LinkedHashMap keeps insertion order, so iteration yields
     * columns in the order the static block puts them, with _ID first where present. Putting an
     * existing key again replaces its value but keeps its first position.
     */
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_VEHICLE_PART = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_EVENT_RECORD = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_FUEL_TYPE = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_EVENT_SUBTYPE = new LinkedHashMap<String, String>();
    /**
     * This map and the sync-metadata map get no _ID entry in the static block, so their rows have
     * no declared key column.
     */
    public static final Map<String, String> COLUMN_MAPPING_EVENT_RECORD_SUBTYPES = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_REMINDER = new LinkedHashMap<String, String>();
    public static final Map<String, String> COLUMN_MAPPING_SYNC_ENTITY_METADATA = new LinkedHashMap<String, String>();

    /**
     * Holds all eleven table constants exactly once and no views. Lookup tables and vehicles come
     * before the tables whose columns hold their ids, and trip records follow the event-record
     * tables.
     */
    public static final String[] TABLES = new String[] {
        TABLE_FUEL_TYPES, TABLE_EVENT_SUBTYPES, TABLE_TRIP_TYPES, TABLE_VEHICLES,
        TABLE_VEHICLE_PARTS, TABLE_REMINDERS, TABLE_FILLUP_RECORDS,
        TABLE_EVENT_RECORDS, TABLE_EVENT_RECORD_SUBTYPES, TABLE_TRIP_RECORDS,
        TABLE_SYNC_ENTITY_METADATA
    };

    static {
        // Runs once, when the class is initialized, so the maps are complete before any code reads
        // them. INTEGER PRIMARY KEY makes _ID an alias of SQLite's rowid, and AUTOINCREMENT also
        // stops ids of deleted rows from being given out again.
        COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TYPE, "TEXT");
        // SQLite has no SHORT or LONG type. A declared type without INT, CHAR, CLOB, TEXT, BLOB,
        // REAL, FLOA or DOUB gets NUMERIC affinity, so these columns store 1.0 as the integer 1
        // and the text '42' as 42. They place no size limit on values.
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
        // FLOAT and DOUBLE both get REAL affinity in SQLite, and values are stored as 8-byte
        // floating point. FLOAT here does not mean lower precision than DOUBLE.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ACTIVE, "SHORT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VOLUME_UNIT, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_DISTANCE_UNIT, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COUNTRY_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COUNTRY_NAME, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REGION_ID, "INTEGER");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REGION_NAME, "TEXT");
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_CITY_NAME, "TEXT");

        // The default is a literal number, computed once from the long that
        // DateTimeUtils.getCurrentMillisecondsInUTC returns at class initialization. A table
        // created from this text keeps that single number as its default, and rows inserted
        // without retiredDate receive it rather than their insertion time.
        COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_RETIRED_DATE, "LONG default " + Long.toString(DateTimeUtils.getCurrentMillisecondsInUTC()));

        // The part name is required. Every other attribute except vehicleId may be null.
        COLUMN_MAPPING_VEHICLE_PART.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_TYPE, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_COLOR, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_PART_NUMBER, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_BRAND, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_SIZE, "TEXT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VOLUME, "FLOAT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_PRESSURE, "FLOAT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_QUANTITY, "SHORT");
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_NOTES, "TEXT");
        // vehicleId is put last in this map, so iteration places it after notes even though its
        // constant is declared first.
        COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VEHICLE_ID, "INTEGER NOT NULL");

        // The order here decides iteration order: vehicleId falls after notes and before the place
        // columns, which differs from the order of the constant declarations above.
        COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_TYPE_ID, "INTEGER");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_AVERAGE_SPEED, "SHORT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVING_MODE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
        // These TEXT columns take the "fuelBrand" and "fuelingStationAddress" strings through the
        // PLACE_NAME and PLACE_VICINITY constants.
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_NAME, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_VICINITY, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_STREET, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_CITY, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_STATE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_COUNTRY, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_POSTAL_CODE, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_GOOGLE_PLACES_ID, "TEXT");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_LONGITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DEVICE_LATITUDE, "DOUBLE");
        COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DEVICE_LONGITUDE, "DOUBLE");

        // Every location field is nullable. Only startDate, startOdometerReading, tripTypeId and
        // vehicleId are NOT NULL besides _ID.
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
        // Start values are required and end values are optional, so a row can be inserted before
        // its trip's end is known.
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
        // A trip must name a trip type and a vehicle. Both columns are INTEGER NOT NULL with no
        // REFERENCES clause.
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

        // Event records require type, odometerReading, date and vehicleId. Their place and device
        // columns mirror the fill-up ones.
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

        // Category and name are required, but neither is UNIQUE, so two fuel types may share a
        // name.
        COLUMN_MAPPING_FUEL_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CATEGORY, "TEXT NOT NULL");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_RATING_TYPE, "TEXT");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_RATING, "SHORT");
        COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NOTES, "TEXT");

        COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // UNIQUE uses SQLite's default BINARY collation. A second "Business" is rejected with a
        // constraint error, but "business" is accepted even though SORT_DEFAULT_TRIP_TYPE sorts
        // the two together.
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE, "FLOAT");
        COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");

        // Name and type are both required. Names need not be unique.
        COLUMN_MAPPING_EVENT_SUBTYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_NAME, "TEXT NOT NULL");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_TYPE, "TEXT NOT NULL");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL, "INTEGER");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL, "INTEGER");
        COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_NOTES, "TEXT");

        // Both ids are required. No key or UNIQUE clause is given, so each row is only the pair of
        // values it was inserted with.
        COLUMN_MAPPING_EVENT_RECORD_SUBTYPES.put(COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_EVENT_RECORD_SUBTYPES.put(COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID, "INTEGER NOT NULL");

        // A reminder requires its vehicle, event type and event subtype id.
        COLUMN_MAPPING_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_EVENT_TYPE, "TEXT NOT NULL");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_EVENT_SUBTYPE_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_NOTES, "TEXT");
        // The time interval is INTEGER with a LONG due value. The distance interval and due value
        // are FLOAT, so fractional distances are kept.
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_INTERVAL, "INTEGER");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_DUE, "LONG");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_UNIT, "TEXT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_DISTANCE_INTERVAL, "FLOAT");
        COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_DISTANCE_DUE, "FLOAT");

        // lastModificationDate is NOT NULL with no declared default, so every insert must supply
        // it. lastSyncDate may be left null.
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_ENTITY_TYPE, "TEXT NOT NULL");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LOCAL_ID, "INTEGER NOT NULL");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_REMOTE_ID, "INTEGER");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_REMOTE_OWNER_ID, "INTEGER");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_ERROR_MESSAGE, "TEXT");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_DATE, "LONG");
        COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_MODIFICATION_DATE, "LONG NOT NULL");

    }

}
