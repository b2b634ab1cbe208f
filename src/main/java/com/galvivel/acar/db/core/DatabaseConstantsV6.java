/*
 * Gathers the table names, column names, column definitions and default sort orders for twelve
 * tables as static constants. Each COLUMN_MAPPING map pairs every column name of one table with
 * its declared SQL type and constraints. The static block fills all of these maps once, when the
 * class is initialized. Since they are LinkedHashMaps, iterating one yields its columns in the
 * order they were put. The sort strings and the _ID where clause are ready-made ORDER BY and WHERE
 * fragments, and _ID itself comes from BaseColumns.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class contains various database related constants that are pertinent to the implementation in Vehicle
 * Dataset Format Version 6.
 */
public final class DatabaseConstantsV6 implements BaseColumns {

	/* *************
	 * TABLE NAMES
	 * ************ */

	public static final String TABLE_VEHICLES = "vehicles";
	/**
	 * Table names mix upper and lower case, but SQLite compares identifiers without regard to
	 * ASCII case, so a new table whose name differs from one of these only in case would refer to
	 * the same table.
	 */
	public static final String TABLE_SERVICES = "services";
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	public static final String TABLE_FUEL_SPECS = "fuelSpecs";
	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	/**
	 * Rows of this join table pair a service record id with a service id; its mapping has no _ID
	 * key, so the two ids are all a row holds.
	 */
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";
	public static final String TABLE_EXPENSES = "expenses";
	public static final String TABLE_EXPENSE_RECORDS = "expenseRecords";
	/**
	 * Built like serviceRecordServices, pairing expense record ids with expense ids.
	 */
	public static final String TABLE_EXPENSE_RECORD_EXPENSES = "expenseRecordExpenses";
	public static final String TABLE_TRIP_TYPES = "tripTypes";
	public static final String TABLE_TRIP_RECORDS = "tripRecords";

	/* *************
	 * COLUMN NAMES
	 * ************ */

	// Vehicles
	public static final String COLUMN_VEHICLE_NAME = "name";
	/**
	 * Apart from name, none of the vehicle columns is NOT NULL in the mapping below, so a vehicle
	 * row can be inserted with only a unique name and the generated _id.
	 */
	public static final String COLUMN_VEHICLE_VIN = "vin";
	public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
	public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
	public static final String COLUMN_VEHICLE_MAKE = "make";
	public static final String COLUMN_VEHICLE_MODEL = "model";
	/**
	 * Declared SHORT below; SQLite gives a type name like that NUMERIC affinity, so the text "12"
	 * written here is stored as the integer 12.
	 */
	public static final String COLUMN_VEHICLE_YEAR = "year";
	public static final String COLUMN_VEHICLE_NOTES = "notes";
	public static final String COLUMN_VEHICLE_BODY_STYLE = "bodyStyle";
	public static final String COLUMN_VEHICLE_COLOR = "color";
	public static final String COLUMN_VEHICLE_ENGINE_DISPLACEMENT = "engineDisplacement";
	public static final String COLUMN_VEHICLE_REAR_TIRE_SIZE = "rearTireSize";
	public static final String COLUMN_VEHICLE_FRONT_TIRE_SIZE = "frontTireSize";
	public static final String COLUMN_VEHICLE_REAR_TIRE_PRESSURE = "rearTirePressure";
	/**
	 * Pressures, tank capacity and price are declared FLOAT, which SQLite treats as REAL affinity,
	 * so an integer 32 written here is read back as 32.0.
	 */
	public static final String COLUMN_VEHICLE_FRONT_TIRE_PRESSURE = "frontTirePressure";
	public static final String COLUMN_VEHICLE_FUEL_TANK_CAPACITY = "fuelTankCapacity";
	public static final String COLUMN_VEHICLE_PURCHASE_PRICE = "purchasePrice";

	// Services
	public static final String COLUMN_SERVICE_NAME = "name";
	/**
	 * Both reminder intervals are nullable INTEGER columns, so a service may have a time interval,
	 * a distance interval, both or neither.
	 */
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";

	public static final String COLUMN_SERVICE_NOTES = "notes";

	// Service Reminders
	public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
	/**
	 * time, dueTime, distance and dueDistance are all nullable, so a reminder row may hold only
	 * the time pair, only the distance pair or both.
	 */
	public static final String COLUMN_SERVICE_REMINDER_TIME = "time";
	public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
	public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
	public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE = "originalDistance";
	public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
	/**
	 * The two silent flags are nullable SHORT columns, so like the year they get NUMERIC affinity.
	 */
	public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
	public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";

	// Fill Up Records
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	/**
	 * A fill-up stores originalOdometerReading beside odometerReading, and likewise originalVolume
	 * beside volume; all four are FLOAT NOT NULL, so an insert must supply each of them.
	 */
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	/**
	 * Unlike volume, this column may be null.
	 */
	public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	/**
	 * The cost fields are nullable, so the smallest valid fill-up row holds just the unit, the two
	 * odometer readings, the two volumes, the date and vehicleId.
	 */
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	/**
	 * fuelSpecId is the only nullable id column in this table, so a fill-up can exist with no fuel
	 * spec, while vehicleId is required.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_SPEC_ID = "fuelSpecId";
	public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
	public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
	public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";

	/**
	 * These four FLOAT columns are all nullable, so a row can be inserted without them.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
	public static final String COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE = "drivenDistance";

	/**
	 * notes appears in nine of the twelve tables; when two of them are joined, the column must be
	 * written with its table name, or SQLite reports it as ambiguous.
	 */
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";

	// Service Records
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	/**
	 * Service records use the same column names and declared types as the fill-up columns of the
	 * same names: the unit, both odometer readings, cost, date, location, tags, payment type,
	 * notes and vehicleId.
	 */
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_SERVICE_RECORD_DATE = "date";
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";

	// Service Record - Services Join Table
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	/**
	 * Both join columns are NOT NULL, and the mapping puts no UNIQUE constraint over the pair, so
	 * linking the same record and service twice adds a second row.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

	// Fuel Specs (used by fill up records)
	public static final String COLUMN_FUEL_SPEC_TYPE = "type";
	/**
	 * grade is TEXT and is the default fuel-spec sort key, so grades order as text: "100" comes
	 * before "91" because the first characters '1' and '9' decide.
	 */
	public static final String COLUMN_FUEL_SPEC_GRADE = "grade";
	public static final String COLUMN_FUEL_SPEC_NOTES = "notes";
	/**
	 * octane and cetane are nullable SHORT columns, so a spec can carry either value, both or
	 * neither.
	 */
	public static final String COLUMN_FUEL_SPEC_OCTANE = "octane";
	public static final String COLUMN_FUEL_SPEC_CETANE = "cetane";

	// Expenses
	public static final String COLUMN_EXPENSE_NAME = "name";
	public static final String COLUMN_EXPENSE_NOTES = "notes";

	// Expense Records
	public static final String COLUMN_EXPENSE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	/**
	 * Expense records repeat the service-record columns name for name, each with the same declared
	 * type.
	 */
	public static final String COLUMN_EXPENSE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_EXPENSE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_EXPENSE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_EXPENSE_RECORD_DATE = "date";
	public static final String COLUMN_EXPENSE_RECORD_LOCATION = "location";
	public static final String COLUMN_EXPENSE_RECORD_TAGS = "tags";
	public static final String COLUMN_EXPENSE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_EXPENSE_RECORD_NOTES = "notes";
	public static final String COLUMN_EXPENSE_RECORD_VEHICLE_ID = "vehicleId";

	// Expense Record - Expenses Join Table
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID = "expenseRecordId";
	/**
	 * As in the service join table, the pair of ids is not unique, so a given expense record and
	 * expense can be paired in more than one row.
	 */
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID = "expenseId";

	// Trip Types
	public static final String COLUMN_TRIP_TYPE_NAME = "name";
	public static final String COLUMN_TRIP_TYPE_NOTES = "notes";

	// Trip Records
	public static final String COLUMN_TRIP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	/**
	 * Among the start and end columns, only startDate, startOdometerReading and
	 * originalStartOdometerReading are NOT NULL, so a trip can be saved with its end date and end
	 * readings left null.
	 */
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
	/**
	 * tripTypeId is NOT NULL, so every trip record must name a trip type, unlike fill-ups with
	 * their optional fuelSpecId.
	 */
	public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
	public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";

	/* ********************
	 * ORDER BY CONSTANTS
	 * ******************** */

	public static final String SORT_DEFAULT_VEHICLE = "name" + " ASC";
	/**
	 * Each sort string spells its column as a literal; it equals the matching COLUMN_ constant,
	 * but renaming that constant will not change the ORDER BY text here.
	 */
	public static final String SORT_DEFAULT_SERVICE = "name" + " ASC";
	public static final String SORT_DEFAULT_FUEL_SPEC = "grade" + " ASC";
	/**
	 * DESC returns the largest date first: with stored dates 300, 100 and 200, rows come back as
	 * 300, 200, 100.
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = "date" + " DESC";
	public static final String SORT_DEFAULT_SERVICE_RECORD = "date" + " DESC";
	public static final String SORT_DEFAULT_EXPENSE = "name" + " ASC";
	public static final String SORT_DEFAULT_EXPENSE_RECORD = "date" + " DESC";
	public static final String SORT_DEFAULT_TRIP_TYPE = "name" + " ASC";
	/**
	 * Trip records sort on startDate, which the mapping makes NOT NULL, rather than on the
	 * nullable endDate.
	 */
	public static final String SORT_DEFAULT_TRIP_RECORD = "startDate" + " DESC";

	/* *********************
	 * OTHER CONSTANTS
	 * ********************* */

	public static final String ID_WHERE_CLAUSE = _ID + " = ?";
	/**
	 * The value is negative, while SQLite AUTOINCREMENT keys start at 1 and grow, so it never
	 * equals a generated _id in these tables.
	 */
	public static final int ALL_RECORDS = -1000;

	/* **************
	 * TABLE SCHEMAS
	 * ************** */

	public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();

	/**
	 * Each map starts empty and is filled by the static block below, which runs during class
	 * initialization, so any code that reads a map sees every entry. Reading only a String
	 * constant above does not trigger that block, since compile-time constants are inlined where
	 * they are used.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();

	/**
	 * This map and the expense join map are the only two without an _ID entry, so their tables
	 * have no declared primary key.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_FUEL_SPEC = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_EXPENSE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<String, String>();

	public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<String, String>();

	static {
		// *********
		// VEHICLE
		// *********
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Each map that has _ID puts it first, so iteration yields the key definition before the
		// rest. A second put with a key already present would replace the earlier definition but
		// keep the earlier position, so each column name must be put once per map.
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
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_SIZE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_SIZE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");

		// *********
		// SERVICE
		// *********
		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// UNIQUE NOT NULL on name, as in vehicles, expenses and trip types: inserting a second row
		// with an existing name fails with a constraint error instead of adding a duplicate.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
		// NOT NULL with no DEFAULT, so an insert into services that leaves this column out fails;
		// the same holds for the unit column of reminders and of every record table.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");

		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");

		// *****************
		// SERVICE REMINDER
		// *****************
		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Both ids are plain INTEGER NOT NULL with no REFERENCES clause, so the schema requires a
		// value but does not tie it to a row in vehicles or services.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");

		// ****************
		// FILL UP RECORDS
		// ****************
		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// The date is LONG NOT NULL, which gets NUMERIC affinity, so whole-number values compare
		// numerically in the DESC sort.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_SPEC_ID, "INTEGER");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");

		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT");

		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		// ****************
		// SERVICE RECORDS
		// ****************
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
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		// **********************************
		// SERVICE RECORD - SERVICES JOIN TABLE
		// ***********************************
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID,
				"INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");

		// *********
		// FUEL SPEC
		// ***********
		COLUMN_MAPPING_FUEL_SPEC.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// type and grade are NOT NULL but not UNIQUE, so two specs may share the same type and
		// grade and differ only by _id.
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_NOTES, "TEXT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_CETANE, "SHORT");

		// ********
		// EXPENSE
		// ********
		COLUMN_MAPPING_EXPENSE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NOTES, "TEXT");

		// ****************
		// EXPENSE RECORDS
		// ****************
		COLUMN_MAPPING_EXPENSE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TOTAL_COST, "FLOAT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		// ****************************************
		// EXPENSE RECORD - EXPENSES JOIN TABLE
		// ***************************************
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID, "INTEGER NOT NULL");

		// ***********
		// TRIP TYPES
		// ***********
		COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");

		// **************
		// TRIP RECORDS
		// *************
		COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING, "FLOAT");
		// Each odometer reading has an original twin with the same nullability: both start
		// readings are NOT NULL, and both end readings may be null.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_ORIGINAL_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_ORIGINAL_END_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");

		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}

}
