/*
 * Collects the table names, column names, per-table column definitions and default sort orders of
 * a SQLite schema built on Android's BaseColumns, whose _ID supplies the shared key column name.
 * The thirteen mapping maps start empty and are filled once, during class initialization, by the
 * static block at the end, which pairs each column name with the type and constraint text of its
 * definition. Because the maps are LinkedHashMaps, iterating one yields its columns in the order
 * they were put, with _ID first in every map that has it. The sort strings are built from the same
 * column constants, so changing a column constant changes the mapping key and the ORDER BY text
 * together.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class stores the database specific constants for version 1.0.
 *
 */
public final class DatabaseConstantsV10 implements BaseColumns {
	
	//***** Holds the SQL Column Definition per SQL Table *****
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_VEHICLE_PART = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();
	/**
	 * Link map between service records and services: unlike most maps here it gets no _ID entry,
	 * only the two id columns put for it in the static block.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_FUEL_TYPE = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_EXPENSE = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD = new LinkedHashMap<String, String>();
	/**
	 * Same link shape as the service record map, for expense records and expenses: two id entries
	 * and no _ID.
	 */
	public static final Map<String, String> COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_TRIP_TYPE = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_TRIP_RECORD = new LinkedHashMap<String, String>();

	//***** ID where clause *****
	public static final String ID_WHERE_CLAUSE = _ID + " = ?";
	
	//***** Special value to signal that all records are eligible *****
	public static final int ALL_RECORDS = -1000;
	
	//***** Database table names *****
	public static final String TABLE_VEHICLES = "vehicles";
	/**
	 * SQLite matches identifiers without regard to letter case, so a new table name that differs
	 * from one of these only in case would name the same table.
	 */
	public static final String TABLE_VEHICLE_PARTS = "vehicleParts";
	public static final String TABLE_SERVICES = "services";
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	/**
	 * One service record can appear in several rows here, each naming a different service, which
	 * is how one record lists more than one service.
	 */
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";
	public static final String TABLE_FUEL_TYPES = "fuelTypes";
	public static final String TABLE_EXPENSES = "expenses";
	public static final String TABLE_EXPENSE_RECORDS = "expenseRecords";
	public static final String TABLE_EXPENSE_RECORD_EXPENSES = "expenseRecordExpenses";
	public static final String TABLE_TRIP_TYPES = "tripTypes";
	public static final String TABLE_TRIP_RECORDS = "tripRecords";
	
	//***** Database table column names *****
	public static final String COLUMN_VEHICLE_NAME = "name";
	/**
	 * Several tables reuse the same column strings, such as name, notes, vehicleId and color; a
	 * string only has to be unique within one table, but a query joining two such tables must
	 * qualify these names with the table or SQLite reports an ambiguous column.
	 */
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
	/**
	 * Mapped to SHORT with no DEFAULT, so a vehicle row inserted without this column holds NULL
	 * here rather than 0.
	 */
	public static final String COLUMN_VEHICLE_ACTIVE = "active";

	/**
	 * Shares the string name with the vehicle name column but, unlike it, is mapped without
	 * UNIQUE, so parts with the same name can be stored.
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
	public static final String COLUMN_VEHICLE_PART_VEHICLE_ID = "vehicleId";

	public static final String COLUMN_SERVICE_NAME = "name";
	/**
	 * Both reminder columns on a service are nullable INTEGER, so a service row can carry either
	 * value, both or neither.
	 */
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
	public static final String COLUMN_SERVICE_NOTES = "notes";

	/**
	 * A reminder row ties one vehicle to one service through two required id columns; nothing in
	 * the definitions stops two reminder rows for the same vehicle and service pair.
	 */
	public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
	public static final String COLUMN_SERVICE_REMINDER_TIME = "time";
	public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
	public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
	public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
	/**
	 * The two silent columns are nullable SHORT with no DEFAULT, so a reminder inserted without
	 * them holds NULL, not 0.
	 */
	public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
	public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";

	/**
	 * Of all the fill-up columns, only odometerReading, volume, date and vehicleId are NOT NULL in
	 * the mapping; every other value may be left out of an insert.
	 */
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	public static final String COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY = "volumeForFuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	/**
	 * Nullable, unlike vehicleId, so a fill-up can be saved with no fuel type id at all.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_TYPE_ID = "fuelTypeId";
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
	public static final String COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE = "hasFuelAdditive";
	public static final String COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME = "fuelAdditiveName";
	public static final String COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE = "cityDrivingPercentage";
	public static final String COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE = "highwayDrivingPercentage";
	public static final String COLUMN_FILLUP_RECORD_AVERAGE_SPEED = "averageSpeed";
	public static final String COLUMN_FILLUP_RECORD_DRIVING_MODE = "drivingMode";
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";

	/**
	 * Service, expense and trip records reuse the fill-up strings odometerReading, totalCost,
	 * date, location, tags, paymentType and notes where they have those columns, so code reading
	 * these names works with identical strings across the record tables.
	 */
	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_SERVICE_RECORD_DATE = "date";
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";

	/**
	 * Both link columns are required INTEGER values; neither carries a REFERENCES clause, so the
	 * schema text does not check that the named record or service exists.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

	public static final String COLUMN_FUEL_TYPE_CATEGORY = "category";
	public static final String COLUMN_FUEL_TYPE_GRADE = "grade";
	public static final String COLUMN_FUEL_TYPE_NOTES = "notes";
	/**
	 * Octane and cetane are nullable SHORT columns, which matters for the fuel type sort below.
	 */
	public static final String COLUMN_FUEL_TYPE_OCTANE = "octane";
	public static final String COLUMN_FUEL_TYPE_CETANE = "cetane";

	public static final String COLUMN_EXPENSE_NAME = "name";
	public static final String COLUMN_EXPENSE_NOTES = "notes";
	
	/**
	 * Declared first here, but the static block puts notes after paymentType, and only the put
	 * order decides where it sits in the map.
	 */
	public static final String COLUMN_EXPENSE_RECORD_NOTES = "notes";
	public static final String COLUMN_EXPENSE_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_EXPENSE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_EXPENSE_RECORD_DATE = "date";
	public static final String COLUMN_EXPENSE_RECORD_LOCATION = "location";
	public static final String COLUMN_EXPENSE_RECORD_TAGS = "tags";
	public static final String COLUMN_EXPENSE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_EXPENSE_RECORD_VEHICLE_ID = "vehicleId";

	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID = "expenseRecordId";
	public static final String COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID = "expenseId";

	/**
	 * The default rate is nullable FLOAT, so a trip type can exist without one.
	 */
	public static final String COLUMN_TRIP_TYPE_NAME = "name";
	public static final String COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE = "defaultTaxDeductionRate";
	public static final String COLUMN_TRIP_TYPE_NOTES = "notes";
	
	/**
	 * A trip row needs only startDate, startOdometerReading, tripTypeId and vehicleId; the end
	 * columns are nullable, so a trip can be stored before its end values are known.
	 */
	public static final String COLUMN_TRIP_RECORD_PURPOSE = "purpose";
	public static final String COLUMN_TRIP_RECORD_CLIENT = "client";
	public static final String COLUMN_TRIP_RECORD_START_LOCATION = "startLocation";
	public static final String COLUMN_TRIP_RECORD_END_LOCATION = "endLocation";
	public static final String COLUMN_TRIP_RECORD_START_DATE = "startDate";
	public static final String COLUMN_TRIP_RECORD_END_DATE = "endDate";
	public static final String COLUMN_TRIP_RECORD_START_ODOMETER_READING = "startOdometerReading";
	public static final String COLUMN_TRIP_RECORD_END_ODOMETER_READING = "endOdometerReading";
	public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE = "taxDeductionRate";
	public static final String COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT = "taxDeductionAmount";
	public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE = "reimbursementRate";
	public static final String COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT = "reimbursementAmount";
	/**
	 * Nullable SHORT with no DEFAULT, so an unset value reads back as NULL.
	 */
	public static final String COLUMN_TRIP_RECORD_PAID = "paid";
	public static final String COLUMN_TRIP_RECORD_TAGS = "tags";
	public static final String COLUMN_TRIP_RECORD_NOTES = "notes";
	public static final String COLUMN_TRIP_RECORD_TRIP_TYPE_ID = "tripTypeId";
	public static final String COLUMN_TRIP_RECORD_VEHICLE_ID = "vehicleId";

	//***** Predefined ORDER BY Clauses *****
	public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " COLLATE NOCASE ASC";
	/**
	 * COLLATE NOCASE folds only ASCII letters, so "audi" sorts before "BMW", whereas plain binary
	 * order puts "BMW" first because uppercase letters have lower codes.
	 */
	public static final String SORT_DEFAULT_VEHICLE_PART = COLUMN_VEHICLE_PART_NAME + " COLLATE NOCASE ASC";
	public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME + " COLLATE NOCASE ASC";
	/**
	 * DESC puts the row with the largest stored date value first, e.g. a record dated 200 is
	 * listed before one dated 150.
	 */
	public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";
	public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE + " DESC";
	/**
	 * Ties on category fall to octane, then cetane, then grade; SQLite sorts NULL before any value
	 * in ascending order, so within one category a row with only cetane set comes before rows that
	 * have an octane.
	 */
	public static final String SORT_DEFAULT_FUEL_TYPE = COLUMN_FUEL_TYPE_CATEGORY + " ASC"
		+ ", " + COLUMN_FUEL_TYPE_OCTANE + " ASC"
		+ ", " + COLUMN_FUEL_TYPE_CETANE + " ASC"
		+ ", " + COLUMN_FUEL_TYPE_GRADE + " COLLATE NOCASE ASC";
	/**
	 * Case-insensitive on the expense name, matching the vehicle, part, service and trip type
	 * sorts.
	 */
	public static final String SORT_DEFAULT_EXPENSE = COLUMN_EXPENSE_NAME + " COLLATE NOCASE ASC";
	public static final String SORT_DEFAULT_EXPENSE_RECORD = COLUMN_EXPENSE_RECORD_DATE + " DESC";
	public static final String SORT_DEFAULT_TRIP_TYPE = COLUMN_TRIP_TYPE_NAME + " COLLATE NOCASE ASC";
	/**
	 * Sorts on startDate, which is NOT NULL in the trip mapping, so every trip has a sort key; the
	 * nullable endDate plays no part.
	 */
	public static final String SORT_DEFAULT_TRIP_RECORD = COLUMN_TRIP_RECORD_START_DATE + " DESC";

	static {
		
		// Must stay below the map fields: static initializers run in textual order, so moving this
		// block above the declarations would call put on a null map and fail class initialization.
		// INTEGER PRIMARY KEY makes _ID an alias of SQLite's rowid, and AUTOINCREMENT keeps an id
		// from being handed out again after the row holding the highest id is deleted.
		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// UNIQUE uses the column's default BINARY collation, so "Car" and "car" are both accepted
		// as vehicle names even though the NOCASE sort places them side by side; an exact repeat
		// fails the insert with a constraint error.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
		// Under SQLite's affinity rules, SHORT and LONG contain none of the recognised type
		// substrings, so such columns get NUMERIC affinity and text such as "12" written to them
		// is stored as the integer 12.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_BODY_STYLE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_COLOR, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ENGINE_DISPLACEMENT, "TEXT");
		// FLOAT gets REAL affinity through its FLOA substring, so an integer written here, e.g.
		// 60, reads back as the real value 60.0.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_FUEL_TANK_CAPACITY, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_PRICE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_ODOMETER_READING, "FLOAT");
		// Purchase and selling dates are nullable on the vehicle, unlike the required date columns
		// of the record tables.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_PURCHASE_DATE, "LONG");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SELLING_PRICE, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SELLING_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_SELLING_DATE, "LONG");
		// A second put with a key already in the map replaces the earlier definition but keeps the
		// first position, so two constants sharing one string within a table would leave a single
		// column.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_ACTIVE, "SHORT");
		
		COLUMN_MAPPING_VEHICLE_PART.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// NOT NULL but not UNIQUE, in contrast to the vehicle, service, expense and trip type
		// names.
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
		// Required, but with no REFERENCES clause, so the definition neither checks that the
		// vehicle exists nor removes parts when that vehicle is deleted.
		COLUMN_MAPPING_VEHICLE_PART.put(COLUMN_VEHICLE_PART_VEHICLE_ID, "INTEGER NOT NULL");
		
		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");

		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The reminder's two id columns are the only required values besides the key; every time
		// and distance column is nullable INTEGER.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");

		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Odometer and volume are FLOAT NOT NULL, so an insert that leaves out either of them
		// fails with a constraint error.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// LONG gives NUMERIC affinity, so the date keeps integer storage whenever an integer value
		// is written.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		// Left nullable in the mapping, unlike the required tripTypeId of a trip record.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_TYPE_ID, "INTEGER");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_FOR_FUEL_EFFICIENCY, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVEN_DISTANCE, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_TILL_NEXT_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TIME_SINCE_PREVIOUS_FILLUP, "LONG");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_ADDITIVE_NAME, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_CITY_DRIVING_PERCENTAGE, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_HIGHWAY_DRIVING_PERCENTAGE, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_AVERAGE_SPEED, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DRIVING_MODE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
		
		COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Service records require an odometer reading, a date and a vehicle id; cost and the text
		// columns are optional.
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		// No _ID is put for this table and the pair is neither a primary key nor UNIQUE, so
		// inserting the same service record and service ids twice stores two rows.
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");

		COLUMN_MAPPING_FUEL_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Category and grade are required but not unique, so two fuel types with the same category
		// and grade can both be stored.
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CATEGORY, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_GRADE, "TEXT NOT NULL");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_NOTES, "TEXT");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_OCTANE, "SHORT");
		COLUMN_MAPPING_FUEL_TYPE.put(COLUMN_FUEL_TYPE_CETANE, "SHORT");

		COLUMN_MAPPING_EXPENSE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// UNIQUE NOT NULL, so a second expense with an identical name fails the insert.
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_EXPENSE.put(COLUMN_EXPENSE_NOTES, "TEXT");
		
		COLUMN_MAPPING_EXPENSE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Expense records follow the service record pattern: odometer reading, date and vehicle id
		// are required.
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TOTAL_COST, "FLOAT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_NOTES, "TEXT");
		COLUMN_MAPPING_EXPENSE_RECORD.put(COLUMN_EXPENSE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		// Same two-column shape as the service record link: both ids required, no key, and
		// duplicate pairs accepted.
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES.put(COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID, "INTEGER NOT NULL");

		COLUMN_MAPPING_TRIP_TYPE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Trip type names are UNIQUE NOT NULL, so duplicates are rejected, while the same name
		// differing only in letter case is allowed under BINARY comparison.
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_DEFAULT_TAX_DEDUCTION_RATE, "FLOAT");
		COLUMN_MAPPING_TRIP_TYPE.put(COLUMN_TRIP_TYPE_NOTES, "TEXT");

		COLUMN_MAPPING_TRIP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PURPOSE, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_CLIENT, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_LOCATION, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_LOCATION, "TEXT");
		// startDate is the trip sort key and must be present; endDate is nullable.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_DATE, "LONG");
		// The start odometer reading is required, while the end reading is nullable, matching the
		// start and end date pair.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_START_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_END_ODOMETER_READING, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_RATE, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAX_DEDUCTION_AMOUNT, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_RATE, "FLOAT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_REIMBURSEMENT_AMOUNT, "FLOAT");
		// Paid is a nullable SHORT with no DEFAULT, like the other SHORT flags in the mappings.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_PAID, "SHORT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_NOTES, "TEXT");
		// tripTypeId is NOT NULL, so every trip must name a trip type, unlike the optional
		// fuelTypeId of a fill-up.
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_TRIP_TYPE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_TRIP_RECORD.put(COLUMN_TRIP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");
	}
	
}
