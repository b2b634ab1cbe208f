/*
 * Defines a vehicle-log database schema as constants: table and column name strings, a
 * one-placeholder id filter, default sort clauses, and one map per table from column name to its
 * type and constraint text. The name constants are the single source for both the sort strings and
 * the map keys, so changing one constant changes every place these use it. Each map is a
 * LinkedHashMap filled by the static block right after its declaration, which runs when the class
 * is first initialized, so iterating a map yields its columns in exactly the order they are put.
 * The class is final and holds only static members; implementing BaseColumns brings in _ID so the
 * maps can use it unqualified.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Database schema for database version 9.
 */
public final class DatabaseConstantsV9 implements BaseColumns {

	/* Database related constants*/
	
	public static final int ALL_RECORDS = -1000;
		
	/**
	 * Resolves to "_id = ?" because BaseColumns._ID is "_id"; the single "?" means exactly one
	 * selection argument, the row id, must be bound alongside it.
	 */
	public static final String ID_WHERE_CLAUSE = BaseColumns._ID + " = ?";
	
	/* Vehicles */
	
	public static final String TABLE_VEHICLES = "vehicles";
	
	/**
	 * The value "name" is reused by vehicles, services, expenses and trip types, so a query that
	 * joins two of these tables must qualify the column with its table to stay unambiguous.
	 */
	public static final String COLUMN_VEHICLE_NAME = "name";

	public static final String COLUMN_VEHICLE_VIN = "vin";
	
	public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
	
	public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
	
	public static final String COLUMN_VEHICLE_MAKE = "make";
	
	public static final String COLUMN_VEHICLE_MODEL = "model";
	
	/**
	 * Declared as "SHORT" in the vehicle map, unlike the TEXT descriptive columns around it.
	 */
	public static final String COLUMN_VEHICLE_YEAR = "year";

	/**
	 * "notes" is shared by nine tables here (vehicles, services, fill-ups, service records, fuel
	 * specs, expenses, expense records, trip types, trip records), always as nullable TEXT.
	 */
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
	 * Declared "SHORT" and nullable in the vehicle map; it is the last vehicle column put into
	 * that map.
	 */
	public static final String COLUMN_VEHICLE_ACTIVE = "active";
	
	/* Services */
	
	public static final String TABLE_SERVICES = "services";
	
	public static final String COLUMN_SERVICE_NAME = "name";
	
	/**
	 * Together with the distance reminder below, declared nullable INTEGER, so a service row may
	 * carry neither, one or both intervals.
	 */
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
	
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
	
	public static final String COLUMN_SERVICE_NOTES = "notes";
	
	/* Service Reminders */
	
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
	
	/**
	 * "vehicleId" is reused by service reminders, fill-up, service, expense and trip records, and
	 * every one of their maps declares it "INTEGER NOT NULL".
	 */
	public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
	
	public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
	
	/**
	 * The time, dueTime, distance and dueDistance columns are all nullable INTEGER in the reminder
	 * map.
	 */
	public static final String COLUMN_SERVICE_REMINDER_TIME = "time";
	
	public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
	
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
	
	public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
	
	public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
	
	public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
	
	public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
	
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";
	
	/* Fill-up Records */
	
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	
	/**
	 * "odometerReading" is shared by fill-up, service and expense records, each declaring it
	 * "FLOAT NOT NULL", so a row without a reading is rejected.
	 */
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	
	public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
	
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	
	/**
	 * "date" is shared by fill-up, service and expense records as "LONG NOT NULL", and each of
	 * those tables sorts descending on it by default.
	 */
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	
	/**
	 * Unlike vehicleId, this reference is declared nullable INTEGER, so a fill-up row can be
	 * stored without a fuel spec.
	 */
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
	
	/* Service Records */
	
	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	
	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	
	public static final String COLUMN_SERVICE_RECORD_DATE = "date";
	
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
	
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
	
	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";
	
	/* Service Record Services */
	
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";
	
	/**
	 * The two columns of this table hold only a pair of ids: a service record id and a service id.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";
	
	/* Fuel Specifications */
	
	public static final String TABLE_FUEL_SPECS = "fuelSpecs";
	
	public static final String COLUMN_FUEL_SPEC_TYPE = "type";
	
	public static final String COLUMN_FUEL_SPEC_GRADE = "grade";
	
	public static final String COLUMN_FUEL_SPEC_NOTES = "notes";
	
	public static final String COLUMN_FUEL_SPEC_OCTANE = "octane";
	
	public static final String COLUMN_FUEL_SPEC_CETANE = "cetane";
	
	/* Expenses */
	
	public static final String TABLE_EXPENSES = "expenses";
	
	public static final String COLUMN_EXPENSE_NAME = "name";
	
	public static final String COLUMN_EXPENSE_NOTES = "notes";
	
	/* Expense Records */
	
	public static final String TABLE_EXPENSE_RECORDS = "expenseRecords";
	
	public static final String COLUMN_EXPENSE_RECORD_ODOMETER_READING = "odometerReading";
	
	public static final String COLUMN_EXPENSE_RECORD_TOTAL_COST = "totalCost";
	
	public static final String COLUMN_EXPENSE_RECORD_DATE = "date";
	
	public static final String COLUMN_EXPENSE_RECORD_LOCATION = "location";
	
	public static final String COLUMN_EXPENSE_RECORD_TAGS = "tags";
	
	public static final String COLUMN_EXPENSE_RECORD_PAYMENT_TYPE = "paymentType";
	
	public static final String COLUMN_EXPENSE_RECORD_NOTES = "notes";
	
	public static final String COLUMN_EXPENSE_RECORD_VEHICLE_ID = "vehicleId";
	
	/* Expense Record Expenses */
	
	public static final String TABLE_EXPENSE_RECORD_EXPENSES = "expenseRecordExpenses";
	
	/**
	 * As with service records, this table holds only an expense record id paired with an expense
	 * id.
	 */
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID = "expenseRecordId";
	
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID = "expenseId";
	
	/* Trip Types */
	
	public static final String TABLE_TRIP_TYPES = "tripTypes";
	
	public static final String COLUMN_TRIP_TYPE_NAME = "name";
	
	public static final String COLUMN_TRIP_TYPE_NOTES = "notes";
	
	/* Trip Records */
	
	public static final String TABLE_TRIP_RECORDS = "tripRecords";
	
	public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
	
	public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
	
	public static final String COLUMN_TRIP_RECORD_START_LOCATION = "startLocation";
	
	public static final String COLUMN_TRIP_RECORD_END_LOCATION = "endLocation";
	
	/**
	 * This is the default sort key for trip records, and one of only two trip columns, besides the
	 * start odometer reading, that the map requires.
	 */
	public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
	
	public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
	
	public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
	
	public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
	
	public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
	
	public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
	
	/**
	 * Declared NOT NULL, unlike fillUp's fuelSpecId, so every trip row must name a trip type.
	 */
	public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
	
	public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";
	
	/* Miscellaneous */

	public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " ASC";
	
	/**
	 * Like the vehicle sort above it, this is an ORDER BY fragment, here "name ASC"; vehicles,
	 * services, expenses and trip types share the value "name", so their four default sort strings
	 * are textually identical.
	 */
	public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME + " ASC";
	
	/**
	 * Gives "date DESC", placing the largest stored date value first; rows with equal dates have
	 * no further tie-breaker in this fragment.
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";
	
	public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE + " DESC";
	
	/**
	 * Fuel specs sort on grade alone ("grade ASC"), not on type, so specs of different types with
	 * the same grade are interleaved.
	 */
	public static final String SORT_DEFAULT_FUEL_SPEC = COLUMN_FUEL_SPEC_GRADE + " ASC";
	
	public static final String SORT_DEFAULT_EXPENSE = COLUMN_EXPENSE_NAME + " ASC";
	
	public static final String SORT_DEFAULT_EXPENSE_RECORD = COLUMN_EXPENSE_RECORD_DATE + " DESC";
	
	public static final String SORT_DEFAULT_TRIP_TYPE = COLUMN_TRIP_TYPE_NAME + " ASC";
	
	/**
	 * Gives "startDate DESC"; the end date plays no part in the default trip order.
	 */
	public static final String SORT_DEFAULT_TRIP_RECORD = COLUMN_TRIP_RECORD_START_DATE + " DESC";
	
	/**
	 * Because this is a LinkedHashMap, iteration follows put order, so any code walking it sees
	 * _ID first and then the columns in the order listed below.
	 */
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
	static {
		// "INTEGER PRIMARY KEY AUTOINCREMENT" lets the database assign each id, and AUTOINCREMENT
		// keeps ids of deleted rows from being handed out again.
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		
		// UNIQUE NOT NULL means an insert with no name, or with a name another vehicle already
		// has, is refused by the database.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
		// In SQLite, which AUTOINCREMENT syntax implies, affinity is chosen from substrings of the
		// declared type, so "SHORT" and "LONG" give numeric affinity and "FLOAT" gives real
		// affinity.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_STYLE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_DISPLACEMENT, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_SIZE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_SIZE, "TEXT");
		// The tire pressures, tank capacity and purchase price below are all nullable FLOAT
		// columns.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_REAR_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FRONT_TIRE_PRESSURE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ACTIVE, "SHORT");
	}
	
	/**
	 * Holds the service table's columns: id, a required unique name, two optional reminder
	 * intervals and notes.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		
		// A second service with the same name, or a service with no name, is refused.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");
	}
	
	/**
	 * No UNIQUE constraint covers vehicleId and serviceId together, so this mapping allows several
	 * reminder rows for the same vehicle and service.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");

		// Both the vehicle and the service reference are required; a reminder row cannot exist
		// without either.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		// Each silent flag sits right after its matching last-alert column and is declared
		// "SHORT".
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");
	}
	
	/**
	 * Of the fill-up columns, only odometerReading, volume, date and vehicleId are NOT NULL;
	 * everything else may be left null on insert.
	 */
	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");

		// Odometer reading and volume are the two required measurements; volume for fuel
		// efficiency, price and cost are optional.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// "LONG NOT NULL" gives the date numeric affinity and makes it mandatory, which keeps the
		// "date DESC" default sort meaningful for every row.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
		// The partial and previous-missed-fill-ups columns are both nullable "SHORT".
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_SPEC_ID, "INTEGER");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		// The efficiency, distance and driven-distance columns through the two time columns are
		// all nullable, FLOAT for distances and LONG for times.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		// The vehicle id is put last, so it is the final column in this map's iteration order.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Has the same columns, types and order as the expense record map below: required odometer
	 * reading and date, optional cost, location, tags, payment type and notes, then a required
	 * vehicle id.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");

		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Unlike the other maps this one has no _ID entry, so its rows are identified only by the id
	 * pair, and nothing here stops the same pair being inserted twice.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Type and grade are both required but neither is UNIQUE, so two specs may share the same type
	 * and grade.
	 */
	public static final Map<String, String> COLUMN_MAPPING_FUEL_SPEC = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_FUEL_SPEC.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_TYPE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_NOTES, "TEXT");
		// Octane and cetane are both nullable "SHORT", so a spec may carry either, both or neither
		// rating.
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_SPEC.put(COLUMN_FUEL_SPEC_CETANE, "SHORT");
	}
	
	/**
	 * Same shape as the service map minus the reminder columns: id, a required unique name, and
	 * notes.
	 */
	public static final Map<String, String> COLUMN_MAPPING_EXPENSE = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_EXPENSE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		
		// A duplicate or missing expense name is refused, just as for vehicles, services and trip
		// types.
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NOTES, "TEXT");
	}
	
	/**
	 * Mirrors the service record map column for column, so a change to one usually needs the
	 * matching change in the other.
	 */
	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_EXPENSE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");

		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TOTAL_COST, "FLOAT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Like the service record link map, this has no _ID and no UNIQUE pair constraint; each row is
	 * just an expense record id and an expense id.
	 */
	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID, "INTEGER NOT NULL");
	}
	
	/**
	 * Holds only an id, a required unique name and notes, the same shape as the expense map.
	 */
	public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");
	}
	
	/**
	 * Only the start date, start odometer reading, trip type id and vehicle id are required, so a
	 * trip can be stored before its end values are known.
	 */
	public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<String, String>();
	static {
		COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG NOT NULL");
		// End date and end odometer reading are nullable, unlike their start counterparts.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
		// Both references are required, and they are the last two columns in iteration order.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
}
