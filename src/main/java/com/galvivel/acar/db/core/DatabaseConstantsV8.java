/*
 * Defines the table names, column names, column type declarations and default sort orders of the
 * vehicle record database as constants. Each table's columns go into an insertion-ordered map,
 * from column name to a type and constraint string, filled by one static block per table. Anything
 * that iterates a map therefore sees the columns in put order, with _id first wherever the table
 * has one. Record tables point at their vehicle through a vehicleId column. Two link tables pair
 * record ids with service or expense ids. All of this is static state, built once when the class
 * is initialized and shared by every reader.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The suppression covers every member of the class, so no use of a deprecated API anywhere inside
 * it produces a compiler warning.
 */
@SuppressWarnings("deprecation")
public final class DatabaseConstantsV8 implements BaseColumns {

	/**
	 * The value is negative, so it can never equal an _id produced by the AUTOINCREMENT keys
	 * below, which SQLite numbers from 1 upward.
	 */
	public static final int ALL_RECORDS = -1000;

	public static final String TABLE_VEHICLES = "vehicles";
	public static final String TABLE_SERVICES = "services";
	/**
	 * Each row of this table joins one vehicle to one service, through the vehicleId and serviceId
	 * columns defined for it further down.
	 */
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";

	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";

	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	/**
	 * This is a link table between service records and services, and it has only the two id
	 * columns given in its static block.
	 */
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";

	public static final String TABLE_FUEL_SPECS = "fuelSpecs";

	public static final String TABLE_EXPENSES = "expenses";
	public static final String TABLE_EXPENSE_RECORDS = "expenseRecords";
	/**
	 * This link table has the same shape as the service one, pairing an expense record id with an
	 * expense id.
	 */
	public static final String TABLE_EXPENSE_RECORD_EXPENSES = "expenseRecordExpenses";

	public static final String TABLE_TRIP_TYPES = "tripTypes";
	public static final String TABLE_TRIP_RECORDS = "tripRecords";

	/**
	 * Column strings repeat across tables, for example name, notes, vehicleId and
	 * originalFuelEfficiencyUnit. A query joining two such tables must prefix these with the table
	 * name, or SQLite rejects the column as ambiguous.
	 */
	public static final String COLUMN_VEHICLE_NAME = "name";
	public static final String COLUMN_VEHICLE_VIN = "vin";
	public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
	public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
	public static final String COLUMN_VEHICLE_MAKE = "make";
	public static final String COLUMN_VEHICLE_MODEL = "model";
	public static final String COLUMN_VEHICLE_YEAR = "year";
	public static final String COLUMN_VEHICLE_BODY_STYLE = "bodyStyle";
	public static final String COLUMN_VEHICLE_COLOR = "color";
	public static final String COLUMN_VEHICLE_ENGINE_DISPLACEMENT = "engineDisplacement";
	public static final String COLUMN_VEHICLE_REAR_TIRE_SIZE = "rearTireSize";
	public static final String COLUMN_VEHICLE_FRONT_TIRE_SIZE = "frontTireSize";
	public static final String COLUMN_VEHICLE_REAR_TIRE_PRESSURE = "rearTirePressure";
	public static final String COLUMN_VEHICLE_FRONT_TIRE_PRESSURE = "frontTirePressure";
	public static final String COLUMN_VEHICLE_FUEL_TANK_CAPACITY = "fuelTankCapacity";
	public static final String COLUMN_VEHICLE_PURCHASE_PRICE = "purchasePrice";
	public static final String COLUMN_VEHICLE_NOTES = "notes";

	/**
	 * Service columns keep their own constants even where the string matches a vehicle column.
	 * Renaming one table's column then means changing only that table's constant.
	 */
	public static final String COLUMN_SERVICE_NAME = "name";
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_NOTES = "notes";

	/**
	 * These two ids are the only NOT NULL columns of a reminder besides its unit. Every other
	 * time, distance and alert field may be left empty.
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
	 * Odometer and volume each come as an original column plus a plain one. Both members of each
	 * pair are declared NOT NULL, so an insert must fill all four.
	 */
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	/**
	 * This column is declared SHORT like partial; its put call in the fill-up block, not this
	 * constant, decides the stored type.
	 */
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	public static final String COLUMN_FILLUP_RECORD_FUEL_SPEC_ID = "fuelSpecId";
	public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
	public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";
	public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
	public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY = "distanceForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distanceTillNextFillUp";
	public static final String COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE = "drivenDistance";
	public static final String COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP = "timeTillNextFillUp";
	public static final String COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP = "timeSincePreviousFillUp";
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";

	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_SERVICE_RECORD_DATE = "date";
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";

	/**
	 * These two names are the whole column set of the link table; no _id is defined for it.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

	public static final String COLUMN_FUEL_SPEC_TYPE = "type";
	public static final String COLUMN_FUEL_SPEC_GRADE = "grade";
	public static final String COLUMN_FUEL_SPEC_NOTES = "notes";
	public static final String COLUMN_FUEL_SPEC_OCTANE = "octane";
	public static final String COLUMN_FUEL_SPEC_CETANE = "cetane";

	public static final String COLUMN_EXPENSE_NAME = "name";
	public static final String COLUMN_EXPENSE_NOTES = "notes";

	public static final String COLUMN_EXPENSE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_EXPENSE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_EXPENSE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_EXPENSE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_EXPENSE_RECORD_DATE = "date";
	public static final String COLUMN_EXPENSE_RECORD_LOCATION = "location";
	public static final String COLUMN_EXPENSE_RECORD_TAGS = "tags";
	public static final String COLUMN_EXPENSE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_EXPENSE_RECORD_NOTES = "notes";
	public static final String COLUMN_EXPENSE_RECORD_VEHICLE_ID = "vehicleId";

	/**
	 * Expense link columns mirror the service link columns, with one id for each side of the pair.
	 */
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID = "expenseRecordId";
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID = "expenseId";

	public static final String COLUMN_TRIP_TYPE_NAME = "name";
	public static final String COLUMN_TRIP_TYPE_NOTES = "notes";

	public static final String COLUMN_TRIP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	/**
	 * Purpose, client and the two locations are nullable TEXT. Only the start date, the start
	 * odometer values, the unit, the trip type and the vehicle are required.
	 */
	public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
	public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
	public static final String COLUMN_TRIP_RECORD_START_LOCATION = "startLocation";
	public static final String COLUMN_TRIP_RECORD_END_LOCATION = "endLocation";
	public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
	public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
	public static final String COLUMN_TRIP_RECORD_ORIGINAL_START_ODOMETER_READING = "originalStartOdometerReading";
	public static final String COLUMN_TRIP_RECORD_ORIGINAL_END_ODOMETER_READING = "originalEndOdometerReading";
	public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
	public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
	public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
	public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
	public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
	public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";

	/**
	 * The text matches the value of _ID and holds one placeholder, so it must be passed with
	 * exactly one selection argument, the row id as a string.
	 */
	public static final String ID_WHERE_CLAUSE = "_id = ?";

	/**
	 * Only the field references are final; put and remove still work on these maps, and any change
	 * is seen by every later reader. LinkedHashMap keeps put order, which is what gives the
	 * columns their order.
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

	/**
	 * These are ORDER BY fragments. Names sort ascending, so "Car A" comes before "Car B";
	 * SQLite's default BINARY collation puts uppercase letters before lowercase ones.
	 */
	public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " ASC";
	public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME + " ASC";

	/**
	 * Record tables sort by date descending, newest first. With NUMERIC affinity a date of 1500
	 * sorts above 900, where a text comparison would put "900" first.
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";

	public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE + " DESC";

	public static final String SORT_DEFAULT_FUEL_SPEC = COLUMN_FUEL_SPEC_GRADE + " ASC";

	public static final String SORT_DEFAULT_EXPENSE = COLUMN_EXPENSE_NAME + " ASC";
	public static final String SORT_DEFAULT_EXPENSE_RECORD = COLUMN_EXPENSE_RECORD_DATE + " DESC";

	public static final String SORT_DEFAULT_TRIP_TYPE = COLUMN_TRIP_TYPE_NAME + " ASC";
	/**
	 * Trip records sort on the start date, since the end date is nullable. Service reminders and
	 * the two link tables have no default sort here.
	 */
	public static final String SORT_DEFAULT_TRIP_RECORD = COLUMN_TRIP_RECORD_START_DATE + " DESC";

	// Vehicle table.
	static {
		// Static blocks run in textual order after the map fields above have been initialized. The
		// map declarations must therefore stay above these blocks, or the put calls become illegal
		// forward references.
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// UNIQUE NOT NULL means inserting a second vehicle with an existing name, or one with no
		// name, fails with a constraint error.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
		// SHORT is not a SQLite type keyword. Because it contains none of INT, CHAR, CLOB, TEXT,
		// BLOB, REAL, FLOA or DOUB, SQLite gives it NUMERIC affinity, so the text "2010" is stored
		// as the integer 2010.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
		// Notes is put here, before body style, although its constant is declared last. Column
		// order follows these put calls, not the order of the constants.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_STYLE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_DISPLACEMENT, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_SIZE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_SIZE, "TEXT");
		// FLOAT contains FLOA, so SQLite gives it REAL affinity, and an integer pressure of 32 is
		// stored as 32.0. These four columns are nullable.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");
	}

	// Service table.
	static {
		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The service name is unique just like the vehicle name, which is why one service row can
		// be shared by many reminders and records.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
		// The unit is required even when both reminder columns above are null, so every service
		// insert must supply it.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
	}

	// Service reminder table.
	static {
		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// No FOREIGN KEY clause appears in this schema, so the database does not check that the
		// vehicle or service id exists. Keeping them valid is left to the code that writes the
		// rows.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
		// As in the service table, this is the only required column here besides the two ids.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		// Both silent flags use SHORT, which gets NUMERIC affinity, so the values 0 and 1 are
		// stored as integers.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
	}

	// Fill up record table.
	static {
		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		// The original and plain odometer readings are both required, so a fill-up cannot be
		// stored without a reading.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// LONG contains no INT, so it also gets NUMERIC affinity. Whole-number dates are kept as
		// integers, and the DESC sort compares them as numbers.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
		// Partial and the missed fill-ups flag are nullable SHORT columns, so a row that omits
		// them stores NULL, not 0.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_SPEC_ID, "INTEGER");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		// Efficiency and the distance and time fields up to the notes are all nullable, so a row
		// can be inserted before any of them has a value.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		// The vehicle column comes last in this map, so code that iterates the map in order sees
		// it after notes.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}

	// Service record table.
	static {
		// Service records reuse the fill-up layout for unit, odometer, cost, date, location, tags,
		// payment type and notes, and carry no volume or efficiency columns.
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
	}

	// Service record - services link table.
	static {
		// The link table has no key and no UNIQUE constraint, so nothing at the database level
		// stops the same record and service pair from being stored twice.
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
	}

	// Fuel Spec table.
	static {
		COLUMN_MAPPING_FUEL_SPEC.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Type and grade are required and not unique, so two fuel specs may share both. Rows are
		// told apart only by _id.
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_NOTES, "TEXT");
		// Octane and cetane are nullable SHORT columns with NUMERIC affinity.
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_CETANE, "SHORT");
	}

	// Expense table.
	static {
		COLUMN_MAPPING_EXPENSE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The expense name is unique and required, the same rule as for vehicle and service names.
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NOTES, "TEXT");
	}

	// Expense record table.
	static {
		COLUMN_MAPPING_EXPENSE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The expense record map matches the service record map column for column, except for the
		// vehicleId key name.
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
	}

	// Expense record - expenses link table.
	static {
		// Like the service link, this table has only two required ids, with no key or uniqueness
		// rule.
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID, "INTEGER NOT NULL");
	}

	// Trip type table.
	static {
		COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Trip type names are unique and required. Each trip record must point at one through its
		// required tripTypeId.
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");
	}

	// Trip record table.
	static {
		COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The trip record map has no single odometer column. Instead it has start and end
		// readings, each with an original twin.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG NOT NULL");
		// End date and end odometer are nullable while their start counterparts are required, so a
		// trip can be saved with only its start filled in.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_ORIGINAL_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_ORIGINAL_END_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
		// Like the other vehicleId columns, this one is required but not declared as a foreign
		// key.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}

}
