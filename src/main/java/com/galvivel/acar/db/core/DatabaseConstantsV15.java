/*
 * Describes the schema of a SQLite database as static constants: the names of tables, views and
 * indexes, the column names of each table, default ORDER BY clauses, a WHERE clause that selects
 * one row by _id, and a SQL expression that yields the current time as whole seconds times 1000.
 * For each table, a LinkedHashMap from column name to SQLite column definition is built once, when
 * the class is initialized, by the static block at the end. Iterating a map gives its columns in
 * the order of the put calls, not the order in which the column constants are declared.
 * Implementing BaseColumns brings _ID into scope, so the maps can use it as a key without
 * qualification. The sort and WHERE strings are compile-time constants built from the column
 * constants, so renaming a column constant also changes every clause that uses it.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Define constants for database operations.
 */

public final class DatabaseConstantsV15 implements BaseColumns {
	
	/**
	 * Negative, so it can never equal an _id that SQLite assigns through the INTEGER PRIMARY KEY
	 * AUTOINCREMENT columns below, since those are always positive.
	 */
	public static final int ALL_RECORDS = -1000;
	
	// Definition of the table names.
	public static final String TABLE_VEHICLES = "vehicles";
	/**
	 * SQLite matches table, view and index names without regard to ASCII case, so any new name
	 * here must differ from the existing ones by more than letter case.
	 */
	public static final String TABLE_VEHICLE_PARTS = "vehicleParts";
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	public static final String TABLE_TRIP_RECORDS = "tripRecords";
	public static final String TABLE_EVENT_RECORDS = "eventRecords";
	public static final String TABLE_FUEL_TYPES = "fuelTypes";
	public static final String TABLE_TRIP_TYPES = "tripTypes";
	public static final String TABLE_EVENT_SUBTYPES = "eventSubTypes";
	/**
	 * A link table: its mapping holds only an eventRecordId and an eventSubTypeId, so one event
	 * record can be paired with several subtypes, one row per pair.
	 */
	public static final String TABLE_EVENT_RECORD_SUBTYPES = "eventRecordSubTypes";
	public static final String TABLE_REMINDERS = "reminders";
	/**
	 * Its mapping has no _ID entry; each row is described by entityType and localId plus the sync
	 * fields.
	 */
	public static final String TABLE_SYNC_ENTITY_METADATA = "syncEntityMetadata";	
	
	// Definition of the view names.
	public static final String VIEW_FILLUP_RECORD_STATISTICS = "fillUpRecordStatistics";
	/**
	 * In SQLite, views share one namespace with tables, so these names must not equal any TABLE_
	 * value. Neither view is listed in TABLES.
	 */
	public static final String VIEW_VEHICLE_STATISTICS = "vehicleStatistics";
	
	/**
	 * Every one of the eleven TABLE_ names appears once. The order puts fuelTypes, eventSubTypes,
	 * tripTypes and vehicles before the tables whose columns hold their ids, and eventRecords
	 * before eventRecordSubTypes. Code that walks this array in order, or in reverse, therefore
	 * meets referenced tables first, or last.
	 */
	public static final String[] TABLES = { TABLE_FUEL_TYPES, TABLE_EVENT_SUBTYPES, TABLE_TRIP_TYPES,
										    TABLE_VEHICLES, TABLE_VEHICLE_PARTS, TABLE_REMINDERS,
										    TABLE_FILLUP_RECORDS, TABLE_EVENT_RECORDS, TABLE_EVENT_RECORD_SUBTYPES,
										    TABLE_TRIP_RECORDS, TABLE_SYNC_ENTITY_METADATA };
	
	/**
	 * Each index name is the table name, an underscore and the column name, e.g. fillUpRecords
	 * plus date gives fillUpRecords_date. Index names share the schema namespace, so the table
	 * prefix keeps them distinct even though several tables reuse column names such as date and
	 * odometerReading.
	 */
	public static final String INDEX_FILLUP_RECORD_DATE = "fillUpRecords_date";
	public static final String INDEX_FILLUP_RECORD_ODOMETER_READING = "fillUpRecords_odometerReading";
	public static final String INDEX_FILLUP_RECORD_VOLUME ="fillUpRecords_volume";
	/**
	 * Trip records get separate indexes on start and end values, matching the paired start and end
	 * columns that tripRecords declares.
	 */
	public static final String INDEX_TRIP_RECORD_START_DATE ="tripRecords_startDate";
	public static final String INDEX_TRIP_RECORD_END_DATE ="tripRecords_endDate";
	public static final String INDEX_TRIP_RECORD_START_ODOMETER_READING = "tripRecords_startOdometerReading";
	public static final String INDEX_TRIP_RECORD_END_ODOMETER_READING = "tripRecords_endOdometerReading";
	public static final String INDEX_EVENT_RECORD_DATE = "eventRecords_date";
	public static final String INDEX_EVENT_RECORD_ODOMETER_READING = "eventRecords_odometerReading";
	
	// Definition of the default sort order for various tables.
	public static final String SORT_DEFAULT_VEHICLE = "name COLLATE NOCASE ASC";
	/**
	 * Uses the literal "name" rather than COLUMN_VEHICLE_PART_NAME, so renaming that constant
	 * would not change this clause.
	 */
	public static final String SORT_DEFAULT_VEHICLE_PART = "name COLLATE NOCASE ASC";
	/**
	 * Qualifying the constant with the class name avoids an illegal forward reference, because
	 * COLUMN_FILLUP_RECORD_DATE is declared further down. Both are compile-time constants, so this
	 * resolves to "date DESC", which puts the newest fill-up first.
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = DatabaseConstantsV15.COLUMN_FILLUP_RECORD_DATE + " DESC";
	public static final String SORT_DEFAULT_TRIP_RECORD = DatabaseConstantsV15.COLUMN_TRIP_RECORD_START_DATE + " DESC";
	public static final String SORT_DEFAULT_EVENT_RECORD = DatabaseConstantsV15.COLUMN_EVENT_RECORD_DATE + " DESC";
	/**
	 * Expands to "category ASC, octane ASC, cetane ASC, grade COLLATE NOCASE ASC". Within a
	 * category, SQLite sorts NULL before any number, so a fuel type with no octane value comes
	 * before one with octane 87. Grade breaks ties, comparing ASCII letters without regard to
	 * case.
	 */
	public static final String SORT_DEFAULT_FUEL_TYPE = DatabaseConstantsV15.COLUMN_FUEL_TYPE_CATEGORY + " ASC, " + 
														DatabaseConstantsV15.COLUMN_FUEL_TYPE_OCTANE + " ASC, " +
														DatabaseConstantsV15.COLUMN_FUEL_TYPE_CETANE + " ASC, " +
														DatabaseConstantsV15.COLUMN_FUEL_TYPE_GRADE + " COLLATE NOCASE ASC";
	/**
	 * NOCASE folds only ASCII letters, so "audi" sorts before "Zed". The UNIQUE constraint on the
	 * name column uses the default binary comparison, so "Business" and "business" can both exist;
	 * they compare equal here, and their relative order is not fixed.
	 */
	public static final String SORT_DEFAULT_TRIP_TYPE = "name COLLATE NOCASE ASC";
	/**
	 * Event subtypes are sorted by name alone; the type column plays no part in the order.
	 */
	public static final String SORT_DEFAULT_EVENT_SUBTYPE = DatabaseConstantsV15.COLUMN_EVENT_SUBTYPE_NAME + " COLLATE NOCASE ASC";
	
	// Definitions of the reusable WHERE clause patterns.
	public static final String ID_WHERE_CLAUSE = BaseColumns._ID + " = ?";
	
	/**
	 * The column/field mappings for the vehicles database table.
	 */
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE;
	/**
	 * The vehicles columns are declared here, but they reach COLUMN_MAPPING_VEHICLE only through
	 * the put calls in the static block. A new constant needs a matching put there, or the map
	 * will not contain it.
	 */
	public static final String COLUMN_VEHICLE_NAME = "name";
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
	 * This is an ordinary nullable INTEGER, not the row key, which is _ID. The same string
	 * "vehicleId" is also the column name in vehicleParts, fillUpRecords, tripRecords,
	 * eventRecords, reminders and the fillUpRecordStatistics view.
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
	 * Units are stored as TEXT on the vehicle row, not on each record.
	 */
	public static final String COLUMN_VEHICLE_VOLUME_UNIT = "volumeUnit";	
	public static final String COLUMN_VEHICLE_DISTANCE_UNIT = "distanceUnit";
	public static final String COLUMN_VEHICLE_COUNTRY_ID = "countryId";
	public static final String COLUMN_VEHICLE_COUNTRY_NAME = "countryName";
	public static final String COLUMN_VEHICLE_REGION_ID = "regionId";
	public static final String COLUMN_VEHICLE_REGION_NAME = "regionName";
	public static final String COLUMN_VEHICLE_CITY_NAME = "cityName";
	/**
	 * Declared last, but put into the map between fuelTankCapacity and volumeUnit, so map
	 * iteration lists it there.
	 */
	public static final String COLUMN_VEHICLE_ACTIVE = "active";		
	
	/**
	 * The column/field mappings for the vehicleParts database table.
	 */
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE_PART;
	/**
	 * Part names share the string "name" with vehicles, and "type", "color" and "notes" also
	 * appear as column names in other tables. Each table keeps its own constant so they can be
	 * renamed separately.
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
	/**
	 * Mapped as INTEGER NOT NULL, so a part row cannot be inserted without a vehicleId.
	 */
	public static final String COLUMN_VEHICLE_PART_VEHICLE_ID = "vehicleId";	
	
	/**
	 * The column/field mappings for the fillUpRecords database table.
	 */
	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD;	
	/**
	 * Of these columns, odometerReading, volume, date and vehicleId are mapped NOT NULL; all the
	 * others may be left null.
	 */
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	/**
	 * partial and previousMissedFillUps are mapped as SHORT, a declared type that SQLite gives
	 * NUMERIC affinity.
	 */
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	public static final String COLUMN_FILLUP_RECORD_FUEL_TYPE_ID = "fuelTypeId";
	public static final String COLUMN_FILLUP_RECORD_FUELING_STATION_ADDRESS = "fuelingStationAddress";
	public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
	public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
	public static final String COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE = "hasFuelAdditive";
	public static final String COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME = "fuelAdditiveName";
	/**
	 * City and highway percentages are separate SHORT columns; nothing in their definitions ties
	 * them to each other or limits their range.
	 */
	public static final String COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE = "cityDrivingPercentage";
	public static final String COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE = "highwayDrivingPercentage";
	public static final String COLUMN_FILLUP_RECORD_AVERAGE_SPEED = "averageSpeed";
	public static final String COLUMN_FILLUP_RECORD_DRIVING_MODE = "drivingMode";
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
	/**
	 * Place and device coordinates are kept as separate DOUBLE pairs, so a record can hold both a
	 * chosen place and the device position.
	 */
	public static final String COLUMN_FILLUP_RECORD_PLACE_LATITUDE = "placeLatitude";
	public static final String COLUMN_FILLUP_RECORD_PLACE_LONGITUDE = "placeLongitude";
	public static final String COLUMN_FILLUP_RECORD_DEVICE_LATITUDE = "deviceLatitude";
	public static final String COLUMN_FILLUP_RECORD_DEVICE_LONGITUDE = "deviceLongitude";
	
	/**	
	 * The columns of the fillUpRecordStatistics database view.
	 */	
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_TIME_TILL_NEXT_FILLUP = "timeTillNextFillUp";
	/**
	 * These view column names have no mapping in the static block. They must match the column
	 * names produced by the fillUpRecordStatistics view wherever that view is created.
	 */
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_TIME_SINCE_PREVIOUS_FILLUP = "timeSincePreviousFillUp";
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_DRIVEN_DISTANCE = "drivenDistance";
	/**
	 * Same string as the vehicleId column of the tables, so a filter written with either constant
	 * reads the same column name.
	 */
	public static final String COLUMN_FILLUP_RECORD_STATISTICS_VEHICLE_ID = "vehicleId";
	
	/**	
	 * The columns of the vehicleStatistics database view.
	 */	
	public static final String COLUMN_VEHICLE_STATISTICS_TOTAL_COST = "totalCost";
	/**
	 * Paired minimum and maximum columns of the vehicleStatistics view; totalCost above repeats
	 * the string used by fillUpRecords and eventRecords.
	 */
	public static final String COLUMN_VEHICLE_STATISTICS_MINIMUM_ODOMETER_READING = "minimumOdometerReading";
	public static final String COLUMN_VEHICLE_STATISTICS_MAXIMUM_ODOMETER_READING = "maximumOdometerReading";
	public static final String COLUMN_VEHICLE_STATISTICS_MINIMUM_DATE = "minimumDate";
	public static final String COLUMN_VEHICLE_STATISTICS_MAXIMUM_DATE = "maximumDate";
	
	/**
	 * The column/field mappings for the tripRecords database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD;	
	/**
	 * Trip columns; only startDate, startOdometerReading, tripTypeId and vehicleId are mapped NOT
	 * NULL.
	 */
	public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
	public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
	public static final String COLUMN_TRIP_RECORD_START_LOCATION = "startLocation";
	public static final String COLUMN_TRIP_RECORD_END_LOCATION = "endLocation";
	public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
	/**
	 * endDate and endOdometerReading are mapped without NOT NULL, so a trip row can be stored with
	 * only its start values.
	 */
	public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
	public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
	public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
	public static final String COLUMN_TRIP_RECORD_START_LATITUDE = "startLatitude";
	public static final String COLUMN_TRIP_RECORD_START_LONGITUDE = "startLongitude";
	public static final String COLUMN_TRIP_RECORD_END_LATITUDE = "endLatitude";
	public static final String COLUMN_TRIP_RECORD_END_LONGITUDE = "endLongitude";	
	/**
	 * Rate and amount are separate FLOAT columns; nothing in the schema derives one from the
	 * other.
	 */
	public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE = "taxDeductionRate";
	public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT = "taxDeductionAmount";
	public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE = "reimbursementRate";
	public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT = "reimbursementAmount";
	public static final String COLUMN_TRIP_RECORD_PAID = "paid";
	public static final String COLUMN_TRIP_RECORD_TAGS = "tags";	
	public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
	/**
	 * Mapped INTEGER NOT NULL, so every trip must name a trip type.
	 */
	public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
	public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";	
	
    /**
	 * The column/field mappings for the eventRecords database table.
	 */		
	public static final Map<String, String> COLUMN_MAPPING_EVENT_RECORD;	
	/**
	 * Event type is free TEXT, mapped NOT NULL; eventSubTypes and reminders also hold a text type,
	 * in their type and eventType columns.
	 */
	public static final String COLUMN_EVENT_RECORD_TYPE = "type";
	public static final String COLUMN_EVENT_RECORD_ODOMETER_READING = "odometerReading";	
	public static final String COLUMN_EVENT_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_EVENT_RECORD_DATE = "date";	
	public static final String COLUMN_EVENT_RECORD_TAGS = "tags";
	public static final String COLUMN_EVENT_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_EVENT_RECORD_NOTES = "notes";
	public static final String COLUMN_EVENT_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_EVENT_RECORD_PLACE_NAME = "placeName";
	public static final String COLUMN_EVENT_RECORD_PLACE_ADDRESS = "placeAddress";
	public static final String COLUMN_EVENT_RECORD_PLACE_LATITUDE = "placeLatitude";
	public static final String COLUMN_EVENT_RECORD_PLACE_LONGITUDE = "placeLongitude";
	public static final String COLUMN_EVENT_RECORD_DEVICE_LATITUDE = "deviceLatitude";
	public static final String COLUMN_EVENT_RECORD_DEVICE_LONGITUDE = "deviceLongitude";
	
    /**	
	 * The column/field mappings for the fuelTypes database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_FUEL_TYPE;
	/**
	 * Mapped as NOT NULL for category and grade; octane and cetane are nullable SHORT columns,
	 * which matters for the NULL-first ordering in SORT_DEFAULT_FUEL_TYPE.
	 */
	public static final String COLUMN_FUEL_TYPE_CATEGORY = "category";
    public static final String COLUMN_FUEL_TYPE_GRADE = "grade";
    public static final String COLUMN_FUEL_TYPE_NOTES = "notes";
    public static final String COLUMN_FUEL_TYPE_OCTANE = "octane";
    public static final String COLUMN_FUEL_TYPE_CETANE = "cetane";
    
    /**	
	 * The column/field mappings for the tripTypes database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE;
	/**
	 * The only column in this file with a UNIQUE constraint is name, below in
	 * COLUMN_MAPPING_TRIP_TYPE.
	 */
	public static final String COLUMN_TRIP_TYPE_NAME = "name";
    public static final String COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE = "defaultTaxDeductionRate";
    public static final String COLUMN_TRIP_TYPE_NOTES = "notes";
    
    /**	
	 * The column/field mappings for the eventSubTypes database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_EVENT_SUBTYPE;
	/**
	 * Both default reminder intervals are INTEGER, whereas the reminders table stores its distance
	 * interval as FLOAT.
	 */
	public static final String COLUMN_EVENT_SUBTYPE_NAME = "name";
	public static final String COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL ="defaultTimeReminderInterval";
	public static final String COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL ="defaultDistanceReminderInterval";
	public static final String COLUMN_EVENT_SUBTYPE_TYPE = "type";
	public static final String COLUMN_EVENT_SUBTYPE_NOTES = "notes";
	
	/**	
	 * The column/field mappings for the eventRecordSubTypes database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_EVENT_RECORD_SUBTYPES;
	/**
	 * Both ids are mapped NOT NULL. The mapping declares no UNIQUE constraint, so the column
	 * definitions alone do not prevent a duplicate pair.
	 */
	public static final String COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID = "eventRecordId";
	public static final String COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID = "eventSubTypeId";
	
	/**	
	 * The column/field mappings for the reminders database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_REMINDER;
	/**
	 * Each reminder needs vehicleId, eventType and eventSubTypeId; all the time and distance
	 * columns are nullable.
	 */
	public static final String COLUMN_REMINDER_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_REMINDER_EVENT_TYPE = "eventType";
	public static final String COLUMN_REMINDER_EVENT_SUBTYPE_ID = "eventSubTypeId";
	public static final String COLUMN_REMINDER_NOTES = "notes";
	/**
	 * timeInterval is INTEGER and timeUnit is TEXT; timeDue and distanceDue are stored separately
	 * from the intervals they relate to.
	 */
	public static final String COLUMN_REMINDER_TIME_INTERVAL = "timeInterval";
	public static final String COLUMN_REMINDER_TIME_UNIT = "timeUnit";
	public static final String COLUMN_REMINDER_TIME_DUE = "timeDue";
	public static final String COLUMN_REMINDER_DISTANCE_INTERVAL = "distanceInterval";
	public static final String COLUMN_REMINDER_DISTANCE_DUE = "distanceDue";
	
	/**	
	 * The column/field mappings for the syncEntityMetadata database table.
	 */	
	public static final Map<String, String> COLUMN_MAPPING_SYNC_ENTITY_METADATA;
	/**
	 * Mapped without _ID: entityType and localId are NOT NULL, and the remote ids start out
	 * nullable.
	 */
	public static final String COLUMN_SYNC_ENTITY_METADATA_ENTITY_TYPE = "entityType";
	public static final String COLUMN_SYNC_ENTITY_METADATA_LOCAL_ID = "localId";
	public static final String COLUMN_SYNC_ENTITY_METADATA_REMOTE_ID = "remoteId";
	public static final String COLUMN_SYNC_ENTITY_METADATA_REMOTE_OWNER_ID = "remoteOwnerId";
	public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_ERROR_MESSAGE = "lastSyncErrorMessage";
	public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_DATE = "lastSyncDate";
	/**
	 * Mapped LONG NOT NULL, so every metadata row must carry a modification time, while
	 * lastSyncDate may stay null.
	 */
	public static final String COLUMN_SYNC_ENTITY_METADATA_LAST_MODIFICATION_DATE = "lastModificationDate";	
    
	// Definition of database functions.
	public static final String NOW_IN_UTC = "strftime('%s', 'NOW', 'utc') * 1000";
	
	// Construct all of the mappings.
	static {
		
		// For the vehicles database table.
		COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
		// INTEGER PRIMARY KEY makes _id an alias for the SQLite rowid. With AUTOINCREMENT, ids of
		// deleted rows are never reused, and each new id is larger than any id used before in the
		// table.
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TYPE, "TEXT");
		// "SHORT" contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB, so SQLite
		// gives it NUMERIC affinity; whole-number values are still stored as integers.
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
		// "FLOAT" contains FLOA, so SQLite gives the column REAL affinity, and a stored 50 is read
		// back as 50.0.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		// This put runs before volumeUnit, which sets where active appears when the map is
		// iterated.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ACTIVE, "SHORT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VOLUME_UNIT, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_DISTANCE_UNIT, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COUNTRY_ID, "INTEGER");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COUNTRY_NAME, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REGION_ID, "INTEGER");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REGION_NAME, "TEXT");
		// Last put for vehicles, giving 36 entries: _ID plus one for each vehicle column constant
		// declared above.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_CITY_NAME, "TEXT");		
		
		// For the vehicleParts database table.
		COLUMN_MAPPING_VEHICLE_PART = new LinkedHashMap<String, String>();
		// Same _ID definition as every table that has one, so each part row gets a rowid alias
		// key.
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
		// NOT NULL here is the only schema rule on the link to a vehicle; no REFERENCES clause is
		// declared.
		COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VEHICLE_ID, "INTEGER NOT NULL");
		
		// For the fillUpRecords database table.
		COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
		// fillUpRecords mapping; entries follow the declaration order of its column constants.
		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// "LONG" also gets NUMERIC affinity; 64-bit whole numbers such as millisecond timestamps
		// are stored as INTEGER without loss.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_TYPE_ID, "INTEGER");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUELING_STATION_ADDRESS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_AVERAGE_SPEED, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVING_MODE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
		// "DOUBLE" contains DOUB, so coordinates get REAL affinity, stored as 8-byte floating
		// point.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_LATITUDE, "DOUBLE");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PLACE_LONGITUDE, "DOUBLE");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DEVICE_LATITUDE, "DOUBLE");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DEVICE_LONGITUDE, "DOUBLE");
		
		// For the tripRecords database table.
		COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<String, String>();
		// tripRecords mapping; start date and odometer are NOT NULL, while the end values are
		// nullable.
		COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION, "TEXT");
		// startDate is NOT NULL and is the column that SORT_DEFAULT_TRIP_RECORD orders by.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LATITUDE, "DOUBLE");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LONGITUDE, "DOUBLE");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LATITUDE, "DOUBLE");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LONGITUDE, "DOUBLE");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT, "FLOAT");		
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PAID, "SHORT");		
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
		// Both tripTypeId and vehicleId are required; no REFERENCES clause is declared for either.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");		
		
		// For the eventRecords database table.
		COLUMN_MAPPING_EVENT_RECORD = new LinkedHashMap<String, String>();
		// eventRecords mapping; its type is a required TEXT value, not an id.
		COLUMN_MAPPING_EVENT_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// A row without a type fails to insert with a NOT NULL constraint error.
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_TOTAL_COST, "FLOAT");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_NAME, "TEXT");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_ADDRESS, "TEXT");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_LATITUDE, "DOUBLE");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_PLACE_LONGITUDE, "DOUBLE");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_DEVICE_LATITUDE, "DOUBLE");
		COLUMN_MAPPING_EVENT_RECORD.put(COLUMN_EVENT_RECORD_DEVICE_LONGITUDE, "DOUBLE");
		
		// For the fuelTypes database table.
		COLUMN_MAPPING_FUEL_TYPE = new LinkedHashMap<String, String>();
		// fuelTypes mapping; category and grade are both required.
		COLUMN_MAPPING_FUEL_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CATEGORY, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NOTES, "TEXT");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CETANE, "SHORT");
		
		// For the tripTypes database table.
		COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<String, String>();
		// tripTypes mapping; it has the fewest columns of any table with an _ID.
		COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// A second insert of an identical name fails with a constraint error. "Business" and
		// "business" are both accepted, because the comparison is binary.
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE, "FLOAT");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");
		
		// For the eventSubTypes database table.
		COLUMN_MAPPING_EVENT_SUBTYPE = new LinkedHashMap<String, String>();
		
		// eventSubTypes mapping; type is put before the two intervals, although it is declared
		// after them.
		COLUMN_MAPPING_EVENT_SUBTYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_NAME, "TEXT NOT NULL");
		COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_TYPE, "TEXT NOT NULL");
		// Intervals are INTEGER, so a fractional distance default would lose its fraction only if
		// it is stored as a whole number; REAL values are kept as REAL under INTEGER affinity.
		COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL, "INTEGER");
		COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL, "INTEGER");
		COLUMN_MAPPING_EVENT_SUBTYPE.put(COLUMN_EVENT_SUBTYPE_NOTES, "TEXT");
		
		// For the eventRecordSubTypes database table.
		COLUMN_MAPPING_EVENT_RECORD_SUBTYPES = new LinkedHashMap<String, String>();
		// No _ID is put, so a row is described only by the two required ids; SQLite still keeps
		// its hidden rowid.
		COLUMN_MAPPING_EVENT_RECORD_SUBTYPES.put(COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_EVENT_RECORD_SUBTYPES.put(COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID, "INTEGER NOT NULL");		
		
		// For the reminders database table.
		COLUMN_MAPPING_REMINDER = new LinkedHashMap<String, String>();
		// reminders mapping; eventSubTypeId is NOT NULL, so every reminder names one subtype.
		COLUMN_MAPPING_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_EVENT_TYPE, "TEXT NOT NULL");
		// Required along with vehicleId and eventType; the time and distance values below may all
		// be null.
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_EVENT_SUBTYPE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_NOTES, "TEXT");
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_INTERVAL, "INTEGER");
		// timeDue is put before timeUnit, unlike the order of the declarations.
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_DUE, "LONG");
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_TIME_UNIT, "TEXT");
		// Distance interval and due value are FLOAT (REAL affinity), unlike the INTEGER default
		// distance interval in eventSubTypes.
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_DISTANCE_INTERVAL, "FLOAT");
		COLUMN_MAPPING_REMINDER.put(COLUMN_REMINDER_DISTANCE_DUE, "FLOAT");
		
		// For the syncEntityMetadata database table.
		COLUMN_MAPPING_SYNC_ENTITY_METADATA = new LinkedHashMap<String, String>();
		// syncEntityMetadata mapping; like eventRecordSubTypes it has no _ID entry.
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_ENTITY_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LOCAL_ID, "INTEGER NOT NULL");
		// remoteId and remoteOwnerId are nullable, so a row can exist before any remote id is
		// known.
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_REMOTE_ID, "INTEGER");
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_REMOTE_OWNER_ID, "INTEGER");
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_ERROR_MESSAGE, "TEXT");
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_SYNC_DATE, "LONG");
		// The only required column among the sync fields; lastSyncDate and lastSyncErrorMessage
		// may stay null.
		COLUMN_MAPPING_SYNC_ENTITY_METADATA.put(COLUMN_SYNC_ENTITY_METADATA_LAST_MODIFICATION_DATE, "LONG NOT NULL");
	}
	
}
