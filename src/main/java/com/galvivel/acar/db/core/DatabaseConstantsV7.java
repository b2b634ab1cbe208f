/*
 * Holds the SQLite schema for twelve tables as string constants: table names, column names, ORDER
 * BY fragments, and one ordered map per table from column name to its SQL type and constraint
 * text. Nothing in the class opens or queries a database; it only supplies strings and maps for
 * other code to read. The column constants are declared first, and the static blocks later use
 * them as map keys, so changing one constant changes both the name used in queries and the key in
 * its table's map. The maps are declared above the static blocks that fill them because static
 * initialization runs top to bottom, and Java rejects a simple-name use of a static field before
 * its declaration.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementing BaseColumns brings its _ID constant ("_id") into scope unqualified. Ten of the
 * twelve maps below use it as their first key; the two link tables do not.
 */
public final class DatabaseConstantsV7 implements BaseColumns {
	/**
	 * Resolves to "_id = ?". The single placeholder means any caller must pass exactly one
	 * selection argument, the row id as a string.
	 */
	public static final String ID_WHERE_CLAUSE = _ID + " = ?";

	/**
	 * This sentinel is negative, while the ids SQLite generates for the AUTOINCREMENT keys below
	 * are positive, so it does not clash with a generated id.
	 */
	public static final int ALL_RECORDS = -1000;

	/**
	 * Each table name has a matching COLUMN_MAPPING_ map further down. SQLite compares identifiers
	 * case-insensitively, so "serviceReminders" and "servicereminders" would name the same table.
	 */
	public static final String TABLE_VEHICLES = "vehicles";
	public static final String TABLE_SERVICES = "services";
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";
	public static final String TABLE_FUEL_SPECS = "fuelSpecs";
	public static final String TABLE_EXPENSES = "expenses";
	public static final String TABLE_EXPENSE_RECORDS = "expenseRecords";
	public static final String TABLE_EXPENSE_RECORD_EXPENSES = "expenseRecordExpenses";
	public static final String TABLE_TRIP_TYPES = "tripTypes";
	public static final String TABLE_TRIP_RECORDS = "tripRecords";

	/**
	 * Column names are plain strings reused across tables: "name", "notes", "vehicleId", "date",
	 * "tags" and others repeat under different constants. A query joining two of these tables must
	 * qualify such columns with the table name, or SQLite reports an ambiguous column.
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
	public static final String COLUMN_VEHICLE_REAR_TIRE_SIZE = "rearTireSize";
	public static final String COLUMN_VEHICLE_FRONT_TIRE_SIZE = "frontTireSize";
	public static final String COLUMN_VEHICLE_REAR_TIRE_PRESSURE = "rearTirePressure";
	public static final String COLUMN_VEHICLE_FRONT_TIRE_PRESSURE = "frontTirePressure";
	public static final String COLUMN_VEHICLE_FUEL_TANK_CAPACITY = "fuelTankCapacity";
	public static final String COLUMN_VEHICLE_PURCHASE_PRICE = "purchasePrice";

	/**
	 * This is only a column name plus a direction, "name ASC", with no ORDER BY keyword. Text
	 * sorts by SQLite's default BINARY collation, so "Zeta" comes before "alpha" because uppercase
	 * bytes are smaller.
	 */
	public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME
			+ " ASC";

	public static final String COLUMN_SERVICE_NAME = "name";
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_NOTES = "notes";

	public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME
			+ " ASC";

	/**
	 * A reminder row holds both a vehicle id and a service id, so one row ties one vehicle to one
	 * service.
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

	/**
	 * The declaration order here differs from the order the static block puts these names into
	 * COLUMN_MAPPING_FILLUP_RECORD. Only the map keeps an order, so the declaration order has no
	 * effect.
	 */
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
	public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	public static final String COLUMN_FILLUP_RECORD_FUEL_SPEC_ID = "fuelSpecId";
	public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
	public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
	public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
	public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
	public static final String COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE = "drivenDistance";
	public static final String COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP = "timeTillNextFillUp";
	public static final String COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP = "timeSincePreviousFillUp";
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";

	/**
	 * DESC returns the largest date value first. No second sort key is given, so rows with equal
	 * dates come back in no guaranteed order.
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE
			+ " DESC";

	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_SERVICE_RECORD_DATE = "date";
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";

	public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE
			+ " DESC";

	/**
	 * The two columns hold a service record id and a service id. A service record can list several
	 * services through several rows of this table.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

	public static final String COLUMN_FUEL_SPEC_TYPE = "type";
	public static final String COLUMN_FUEL_SPEC_GRADE = "grade";
	public static final String COLUMN_FUEL_SPEC_NOTES = "notes";
	public static final String COLUMN_FUEL_SPEC_OCTANE = "octane";
	public static final String COLUMN_FUEL_SPEC_CETANE = "cetane";

	/**
	 * Fuel specs sort by grade alone, so specs of different types with the same grade end up next
	 * to each other.
	 */
	public static final String SORT_DEFAULT_FUEL_SPEC = COLUMN_FUEL_SPEC_GRADE
			+ " ASC";

	public static final String COLUMN_EXPENSE_NAME = "name";
	public static final String COLUMN_EXPENSE_NOTES = "notes";

	public static final String SORT_DEFAULT_EXPENSE = COLUMN_EXPENSE_NAME
			+ " ASC";

	public static final String COLUMN_EXPENSE_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_EXPENSE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_EXPENSE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_EXPENSE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_EXPENSE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_EXPENSE_RECORD_DATE = "date";
	public static final String COLUMN_EXPENSE_RECORD_LOCATION = "location";
	public static final String COLUMN_EXPENSE_RECORD_TAGS = "tags";
	public static final String COLUMN_EXPENSE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_EXPENSE_RECORD_NOTES = "notes";

	public static final String SORT_DEFAULT_EXPENSE_RECORD = COLUMN_EXPENSE_RECORD_DATE
			+ " DESC";

	/**
	 * This link table has the same shape as the service one: one row per pair of expense record id
	 * and expense id.
	 */
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID = "expenseRecordId";
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID = "expenseId";

	public static final String COLUMN_TRIP_TYPE_NAME = "name";
	public static final String COLUMN_TRIP_TYPE_NOTES = "notes";

	public static final String SORT_DEFAULT_TRIP_TYPE = COLUMN_TRIP_TYPE_NAME
			+ " ASC";

	public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_TRIP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
	public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
	public static final String COLUMN_TRIP_RECORD_START_LOCATION = "startLocation";
	public static final String COLUMN_TRIP_RECORD_END_LOCATION = "endLocation";
	public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
	public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
	public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
	public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
	public static final String COLUMN_TRIP_RECORD_ORIGINAL_START_ODOMETER_READING = "originalStartOdometerReading";
	public static final String COLUMN_TRIP_RECORD_ORIGINAL_END_ODOMETER_READING = "originalEndOdometerReading";
	public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
	public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
	public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";

	/**
	 * The sort uses the start date because only the start date is NOT NULL in the trip map.
	 * Sorting on the end date would place rows with a NULL end first in DESC order.
	 */
	public static final String SORT_DEFAULT_TRIP_RECORD = COLUMN_TRIP_RECORD_START_DATE
			+ " DESC";

	/**
	 * LinkedHashMap keeps keys in the order put() was called, so this map iterates from _ID to
	 * purchasePrice exactly as the static block adds them. A plain HashMap would give an
	 * unspecified order. Putting an existing key again replaces its value but keeps its position.
	 */
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_FUEL_SPEC = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_EXPENSE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<String, String>();

	static {
		// Each value is a type name followed by any constraints, in SQLite syntax. SQLite has no
		// built-in SHORT, LONG or FLOAT types. It picks an affinity by substring: FLOAT contains
		// "FLOA" and gets REAL affinity, while SHORT and LONG match no rule and get NUMERIC
		// affinity.
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Under UNIQUE NOT NULL, SQLite rejects a row without a name and a second row with an
		// equal name. The comparison is binary, so "Car" and "car" can both exist.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
		// Under NUMERIC affinity, a year given as the text "1999" is stored as the integer 1999.
		// Text that does not look like a number stays text.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_STYLE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_DISPLACEMENT, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_SIZE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_SIZE, "TEXT");
		// Under REAL affinity, an integer value 32 is stored as the real 32.0.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");
	}

	static {
		// Like the vehicle map, this map makes the name the only required, unique user column;
		// both reminder intervals may be NULL.
		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(
				COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
		// This column is NOT NULL even though the reminder columns above are optional, so
		// inserting a service without it fails.
		COLUMN_MAPPING_SERVICE.put(
				COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
	}

	static {
		// The reminder map carries the same originalFuelEfficiencyUnit NOT NULL column as the
		// service map.
		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The vehicle and service ids are required but carry no REFERENCES clause, so SQLite does
		// not check that either id exists.
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME,
				"INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME,
				"INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE,
				"INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE,
				"INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT,
				"TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		// The silent flags are SHORT, so they get NUMERIC affinity and are stored as numbers. NULL
		// is allowed because no NOT NULL is given.
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(
				COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
	}

	static {
		// Column order in this map follows these put() calls, not the declaration order of the
		// constants above. It starts with _ID and the unit, and vehicleId comes last.
		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT,
				"TEXT NOT NULL");
		// Both the original odometer reading and the current one are required. A row with either
		// value missing is rejected.
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// The LONG type gets NUMERIC affinity. NOT NULL matters here because
		// SORT_DEFAULT_FILLUP_RECORD orders by this column.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE,
				"LONG NOT NULL");
		// Partial and missed-fill-up values are SHORT, so they are stored as numbers and may be
		// NULL.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL,
				"SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_SPEC_ID,
				"INTEGER");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION,
				"TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		// The efficiency and distance columns are nullable REAL columns, so a fill-up row can be
		// inserted before any of them has a value.
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(
				COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		// Placed last, vehicleId is the final key when the map is iterated, even though its
		// constant is declared first.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID,
				"INTEGER NOT NULL");
	}

	static {
		// The service record map uses the same required trio as the fill-up map: unit, original
		// odometer and odometer. It adds only a required date and vehicle id.
		COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_SERVICE_RECORD.put(
				COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT,
				"TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(
				COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(
				COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST,
				"FLOAT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE,
				"LONG NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION,
				"TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID,
				"INTEGER NOT NULL");
	}

	static {
		// Neither link table has an _ID entry, a PRIMARY KEY or a UNIQUE constraint. Each row is
		// just a pair of required ids, the same pair can be stored twice, and SQLite still gives
		// every row its hidden rowid.
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(
				COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID,
				"INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(
				COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
	}

	static {
		// Type and grade are required but not unique, so two fuel specs with identical type and
		// grade can coexist. Octane and cetane get NUMERIC affinity through SHORT.
		COLUMN_MAPPING_FUEL_SPEC.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_NOTES, "TEXT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_CETANE, "SHORT");
	}

	static {
		// An expense name is required and unique in the same binary-compared way as vehicle and
		// service names.
		COLUMN_MAPPING_EXPENSE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NOTES, "TEXT");
	}

	static {
		// The expense record map has the same columns and constraints as the service record map,
		// in the same insertion order.
		COLUMN_MAPPING_EXPENSE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(
				COLUMN_EXPENSE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT,
				"TEXT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(
				COLUMN_EXPENSE_RECORD_ORIGINAL_ODOMETER_READING,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ODOMETER_READING,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TOTAL_COST,
				"FLOAT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_DATE,
				"LONG NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_LOCATION,
				"TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_VEHICLE_ID,
				"INTEGER NOT NULL");
	}

	static {
		// Like the service link table, this one has no key of its own and allows the same expense
		// record and expense pair more than once.
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(
				COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID,
				"INTEGER NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(
				COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID, "INTEGER NOT NULL");
	}

	static {
		// A trip type name is unique and required; notes are optional.
		COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");
	}

	static {
		// Trip records keep separate start and end values for date, location and odometer, and
		// only the start values are required.
		COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_TRIP_RECORD.put(
				COLUMN_TRIP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT,
				"TEXT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION,
				"TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION,
				"TEXT");
		// The start date is NOT NULL while the end date is not, so a trip can be stored with only
		// its start values and completed later by an update.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE,
				"LONG NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING,
				"FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING,
				"FLOAT");
		// The original odometer columns follow the same split as the current ones: the start value
		// is required and the end value is nullable.
		COLUMN_MAPPING_TRIP_RECORD.put(
				COLUMN_TRIP_RECORD_ORIGINAL_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(
				COLUMN_TRIP_RECORD_ORIGINAL_END_ODOMETER_READING,
				"FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
		// Every trip needs a trip type id, but nothing here checks that the id matches a row in
		// the trip types table.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID,
				"INTEGER NOT NULL");
		// The vehicle id is required, as in every per-vehicle record map.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}

}
