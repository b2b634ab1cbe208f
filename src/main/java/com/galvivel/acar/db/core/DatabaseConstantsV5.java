/*
 * Holds the table names, column names and SQL column definitions for version 5 of the schema,
 * along with a WHERE clause for lookups by id and a default ORDER BY string for five tables. Every
 * String here is a compile-time constant, so code that uses them gets the values inlined. Each
 * table has a LinkedHashMap from column name to a type-and-constraint fragment, filled by a static
 * block when the class is first initialized. A map iterates in the order of its put calls, which
 * does not always match the order of the column constants. _ID comes from Android's BaseColumns as
 * "_id", so ID_WHERE_CLAUSE reads "_id = ?" and expects one bind argument.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class carries the constants for version 5 of the database schema.
 * <p>
 * Constant values should not be changed. They should be copied to a new class if the
 * underlying schema changes.
 * </p>
 */
public final class DatabaseConstantsV5 implements BaseColumns {
	// All records constant
	public static final int ALL_RECORDS = -1000;
	
	// SQL statement WHERE clause for an ID field.
	public static final String ID_WHERE_CLAUSE = _ID + " = ?";
	
	// Table Names
	public static final String TABLE_VEHICLES = "vehicles";
	public static final String TABLE_SERVICES = "services";
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	/**
	 * Its column map below has no _ID entry, so its rows hold only a service record id and a
	 * service id.
	 */
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";
	public static final String TABLE_FUEL_SPECS = "fuelSpecs";
	
	// Sort order
	public static final String SORT_DEFAULT_VEHICLE = DatabaseConstantsV5.COLUMN_VEHICLE_NAME + " ASC";
	/**
	 * The column constants are declared further down, and naming them through the class name makes
	 * these forward references legal. Because both parts are constants, the value is folded at
	 * compile time; this one is "name ASC".
	 */
	public static final String SORT_DEFAULT_SERVICE = DatabaseConstantsV5.COLUMN_SERVICE_NAME + " ASC";
	/**
	 * DESC puts larger date values first. The fill-up and service record date columns are both
	 * "date", so this string and the next are both "date DESC".
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = DatabaseConstantsV5.COLUMN_FILLUP_RECORD_DATE + " DESC";
	public static final String SORT_DEFAULT_SERVICE_RECORD = DatabaseConstantsV5.COLUMN_SERVICE_RECORD_DATE + " DESC";
	/**
	 * Sorts on "grade", which the fuel spec map declares NOT NULL, so every fuel spec row has a
	 * sort key.
	 */
	public static final String SORT_DEFAULT_FUEL_SPEC = DatabaseConstantsV5.COLUMN_FUEL_SPEC_GRADE + " ASC";
	
	// Column names
	public static final String COLUMN_VEHICLE_NAME = "name";           // Text
	public static final String COLUMN_VEHICLE_VIN = "vin";             // Text
	public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";    // Text
	public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";     // Text
	public static final String COLUMN_VEHICLE_MAKE = "make";         // Text
	public static final String COLUMN_VEHICLE_MODEL = "model";        // Text
	public static final String COLUMN_VEHICLE_YEAR = "year";         // SHORT
	public static final String COLUMN_VEHICLE_NOTES = "notes";        // Text
	public static final String COLUMN_VEHICLE_BODY_STYLE = "bodyStyle";    // Text
	public static final String COLUMN_VEHICLE_COLOR = "color";     // Text
	public static final String COLUMN_VEHICLE_ENGINE_DISPLACEMENT = "engineDisplacement";    // Text
	public static final String COLUMN_VEHICLE_TIRE_SIZE = "tireSize";   // Text
	public static final String COLUMN_VEHICLE_TIRE_PRESSURE = "tirePressure"; // FLOAT
	public static final String COLUMN_VEHICLE_FUEL_TANK_CAPACITY = "fuelTankCapacity"; //FLOAT
	public static final String COLUMN_VEHICLE_PURCHASE_PRICE = "purchasePrice"; // FLOAT
	/**
	 * Same string "name" as the vehicle name column. The two live in different tables, and each
	 * map declares its name column UNIQUE NOT NULL.
	 */
	public static final String COLUMN_SERVICE_NAME = "name";            // Text
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";      // Integer
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";      // Integer
	/**
	 * Has no type note here; the service map types it as TEXT.
	 */
	public static final String COLUMN_SERVICE_NOTES = "notes";
	public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder"; // Integer
	public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit"; //TEXT (NOT NULL)
	public static final String COLUMN_FUEL_SPEC_TYPE = "type"; // Text
	public static final String COLUMN_FUEL_SPEC_GRADE = "grade"; // Text
	/**
	 * Octane and cetane have no type note here; the fuel spec map types both as SHORT and puts
	 * them after notes.
	 */
	public static final String COLUMN_FUEL_SPEC_OCTANE = "octane";
	public static final String COLUMN_FUEL_SPEC_CETANE = "cetane";
	public static final String COLUMN_FUEL_SPEC_NOTES = "notes";
	
	/**
	 * Both ids are INTEGER NOT NULL in the reminder map, so a reminder row needs a vehicle id and
	 * a service id.
	 */
	public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
	public static final String COLUMN_SERVICE_REMINDER_TIME = "time"; // Integer
	public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime"; // Integer
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance"; // Integer
	public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance"; // Integer
	public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE = "originalDistance"; // Integer
	public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit"; //TEXT (NOT NULL)
	/**
	 * The two last-alert columns carry no type note but are mapped as INTEGER, while their silent
	 * flags are SHORT.
	 */
	public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
	public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent"; // SHORT
	public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent"; // SHORT
	
	/**
	 * Declared first among the fill-up columns, but put last into the fill-up map, so iterating
	 * that map ends with vehicleId.
	 */
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit"; //TEXT (NOT NULL)
	/**
	 * The odometer reading and its original are both FLOAT NOT NULL in the fill-up map.
	 */
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume"; // FLOAT
	/**
	 * Nullable FLOAT in the map, unlike volume and originalVolume, which are NOT NULL.
	 */
	public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost"; // FLOAT
	/**
	 * Mapped as LONG NOT NULL, so every fill-up row has a value for the default DESC sort.
	 */
	public static final String COLUMN_FILLUP_RECORD_DATE = "date"; // Long
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial"; // SHORT
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps"; // SHORT
	/**
	 * Nullable INTEGER in the map, unlike vehicleId, so a fill-up can be stored without a fuel
	 * spec id.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_SPEC_ID = "fuelSpecId"; //INT
	/**
	 * Declared before location here, but put after paymentType in the fill-up map.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
	public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
	public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
	public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
	/**
	 * This and the three columns below it are nullable FLOAT in the map, so rows may leave them
	 * empty.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE = "drivenDistance"; // FLOAT
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
	
	/**
	 * As with fill-ups, vehicleId is declared first but put last into the service record map.
	 */
	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit"; //TEXT (NOT NULL)
	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	/**
	 * Has no type note; the service record map gives it a nullable FLOAT.
	 */
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_SERVICE_RECORD_DATE = "date"; // Long
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
	
	/**
	 * These two names are the only columns of the link table, and both are INTEGER NOT NULL.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";
	
	/**
	 * Keys are column names and values are SQL type-and-constraint fragments. LinkedHashMap keeps
	 * insertion order, so the put order in the block below is the order callers see when they
	 * iterate.
	 */
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
	static {
		// Static initializers run in source order, and each block comes after its own map field. A
		// block moved above that field would not compile, because it reads the field before its
		// declaration.
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// UNIQUE means a second vehicle row with the same name breaks the constraint; NOT NULL
		// means a row with no name is refused.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_STYLE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_DISPLACEMENT, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TIRE_SIZE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");
	}
	
	/**
	 * The service table's definitions, filled in the block that follows, after the vehicle map.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();
	static
	{
		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Service names are UNIQUE NOT NULL, like vehicle names.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
		// NOT NULL, so every service row must carry this unit string.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
	}
	
	/**
	 * Reminder map: besides _ID, only the two ids and the unit are NOT NULL; time, distance and
	 * alert columns may be empty.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
		// NOT NULL, the same constraint as the service table's column of the same name.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
	}

	/**
	 * Fill-up map: its put order differs from the order of the fill-up column constants.
	 */
	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The original unit, odometer readings, volumes, date and vehicleId are the NOT NULL
		// columns of this table.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL"); //TEXT (NOT NULL)
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT"); // FLOAT
		// Dates are stored as LONG NOT NULL, matching the Long note on the column constant.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL"); // Long
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT"); // SHORT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT"); // SHORT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_SPEC_ID, "INTEGER"); //INT
		// The text columns location, tags, paymentType and fuelBrand follow, with fuelBrand last
		// of the four here.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT"); // FLOAT
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		// Put last, so vehicleId is the final column when this map is iterated.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Service record map: the same pattern as fill-ups, without the volume, price and
	 * fuel-efficiency columns.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL"); //TEXT (NOT NULL)
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL"); // FLOAT
		// The odometer reading and its original are FLOAT NOT NULL here, as in the fill-up map.
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT NOT NULL"); // FLOAT
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT"); // FLOAT
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG NOT NULL"); // Long
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
		// Put last, like vehicleId in the fill-up map.
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * This map has no _ID entry; it holds only the two id columns.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();
	static {
		// Put order sets iteration order, so the service record id comes first and the service id
		// second.
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Fuel spec map, filled in the block below.
	 */
	public static final Map<String, String> COLUMN_MAPPING_FUEL_SPEC = new LinkedHashMap<String, String>();
	static
	{
		COLUMN_MAPPING_FUEL_SPEC.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Type and grade are the only NOT NULL columns besides _ID, so both must be given on
		// insert.
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_NOTES, "TEXT");
		// The octane and cetane puts come after notes, so they are the last columns when this map
		// is iterated.
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_CETANE, "SHORT");
	}
}
