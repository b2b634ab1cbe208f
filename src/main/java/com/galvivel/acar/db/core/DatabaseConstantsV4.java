/*
 * Defines the names and column layout of an SQLite schema as static constants: six table names,
 * the column names of each table, a where clause that matches on the primary key, default ORDER BY
 * fragments, and one ordered map per table pairing each column name with its SQL type and
 * constraint text. The maps start empty and are filled by the static initializer, which runs once
 * when the class loads, so code reading them afterwards sees them complete. Implementing
 * BaseColumns brings in the Android constant _ID ("_id"), which the where clause and five of the
 * maps use as the primary key column. Many column strings repeat across tables, for example
 * "notes", "vehicleId" and "originalFuelEfficiencyUnit", so the Java constant names, not the
 * strings, tell the tables apart.
 */
package com.galvivel.acar.db.core;

import android.provider.BaseColumns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class includes all the constants related to data model.
 */
public final class DatabaseConstantsV4 implements BaseColumns {

	/* =======================================================================
	 * Context Related Constants
	 * ======================================================================= */

	public static final int ALL_RECORDS = -1000;
	
	/* =======================================================================
	 * Table Names
	 * ======================================================================= */

	public static final String TABLE_VEHICLES = "vehicles";
	/**
	 * Table names are mixed-case identifiers, and SQLite compares identifiers without regard to
	 * case, so a new table name that differs from one of these only in case would name the same
	 * table.
	 */
	public static final String TABLE_SERVICES = "services";
	public static final String TABLE_SERVICE_REMINDERS = "serviceReminders";
	public static final String TABLE_FILLUP_RECORDS = "fillUpRecords";
	public static final String TABLE_SERVICE_RECORDS = "serviceRecords";
	/**
	 * Links service records to services. Its column map below has no _ID entry, so each row holds
	 * only the two ids.
	 */
	public static final String TABLE_SERVICE_RECORD_SERVICES = "serviceRecordServices";

	/* =======================================================================
	 * Column Names - Vehicles
	 * ======================================================================= */

	public static final String COLUMN_VEHICLE_NAME = "name";
	/**
	 * Vehicle column strings, several of which are also used by other tables; "name", for
	 * instance, is the same string as COLUMN_SERVICE_NAME.
	 */
	public static final String COLUMN_VEHICLE_VIN = "vin";
	public static final String COLUMN_VEHICLE_LICENSE_PLATE = "licensePlate";
	public static final String COLUMN_VEHICLE_INSURANCE_POLICY = "insurancePolicy";
	public static final String COLUMN_VEHICLE_NOTES = "notes";
	public static final String COLUMN_VEHICLE_MAKE = "make";
	public static final String COLUMN_VEHICLE_MODEL = "model";
	/**
	 * Declared in the vehicle map with type SHORT.
	 */
	public static final String COLUMN_VEHICLE_YEAR = "year";

	/* =======================================================================
	 * Column Names - Services
	 * ======================================================================= */

	public static final String COLUMN_SERVICE_NAME = "name";
	public static final String COLUMN_SERVICE_NOTES = "notes";
	/**
	 * The time and distance reminders are declared INTEGER, and the original distance reminder is
	 * kept in its own column beside the distance reminder.
	 */
	public static final String COLUMN_SERVICE_TIME_REMINDER = "timeReminder";
	public static final String COLUMN_SERVICE_DISTANCE_REMINDER = "distanceReminder";
	public static final String COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	/**
	 * The string "originalFuelEfficiencyUnit" is reused in the services, service reminders,
	 * fill-up records and service records tables.
	 */
	public static final String COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER = "originalDistanceReminder";

	/* =======================================================================
	 * Column Names - Service Reminders
	 * ======================================================================= */

	public static final String COLUMN_SERVICE_REMINDER_TIME = "time";
	public static final String COLUMN_SERVICE_REMINDER_DUE_TIME = "dueTime";
	/**
	 * serviceId and vehicleId tie a reminder to one service and one vehicle. The map declares both
	 * NOT NULL but has no REFERENCES clause, so the database itself does not check that the ids
	 * exist.
	 */
	public static final String COLUMN_SERVICE_REMINDER_SERVICE_ID = "serviceId";
	public static final String COLUMN_SERVICE_REMINDER_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE = "distance";
	public static final String COLUMN_SERVICE_REMINDER_DUE_DISTANCE = "dueDistance";
	public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE = "originalDistance";
	/**
	 * Each of the time and distance alerts has a last-alert column and a SHORT silent column.
	 */
	public static final String COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT = "lastTimeAlert";
	public static final String COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT = "timeAlertSilent";
	public static final String COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT = "lastDistanceAlert";
	public static final String COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT = "distanceAlertSilent";

	/* =======================================================================
	 * Column Names - Fill-up Records
	 * ======================================================================= */

	public static final String COLUMN_FILLUP_RECORD_PARTIAL = "partial";
	/**
	 * Fill-up record columns; the map below declares which of them are NOT NULL.
	 */
	public static final String COLUMN_FILLUP_RECORD_FUEL_OCTANE = "fuelOctane";
	public static final String COLUMN_FILLUP_RECORD_VOLUME = "volume";
	public static final String COLUMN_FILLUP_RECORD_DATE = "date";
	public static final String COLUMN_FILLUP_RECORD_VEHICLE_ID = "vehicleId";
	/**
	 * The Java name says distance until the next fill-up, but the column is plainly "distance", so
	 * raw SQL or cursor lookups must use "distance".
	 */
	public static final String COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP = "distance";
	public static final String COLUMN_FILLUP_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY = "fuelEfficiency";
	public static final String COLUMN_FILLUP_RECORD_NOTES = "notes";
	public static final String COLUMN_FILLUP_RECORD_ODOMETER_READING = "odometerReading";
	public static final String COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT = "pricePerVolumeUnit";
	public static final String COLUMN_FILLUP_RECORD_CONSUMED_VOLUME = "consumedVolume";
	public static final String COLUMN_FILLUP_RECORD_LOCATION = "location";
	public static final String COLUMN_FILLUP_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_FILLUP_RECORD_FUEL_BRAND = "fuelBrand";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME = "originalVolume";
	/**
	 * Declared SHORT in the map, like the partial flag.
	 */
	public static final String COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS = "previousMissedFillUps";
	public static final String COLUMN_FILLUP_RECORD_TAGS = "tags";

	/* =======================================================================
	 * Column Names - Service Records
	 * ======================================================================= */

	public static final String COLUMN_SERVICE_RECORD_ODOMETER_READING = "odometerReading";
	/**
	 * Service record column strings match those of fill-up records for date, vehicleId,
	 * paymentType, notes, location, totalCost, odometer readings and tags.
	 */
	public static final String COLUMN_SERVICE_RECORD_DATE = "date";
	public static final String COLUMN_SERVICE_RECORD_VEHICLE_ID = "vehicleId";
	public static final String COLUMN_SERVICE_RECORD_PAYMENT_TYPE = "paymentType";
	public static final String COLUMN_SERVICE_RECORD_NOTES = "notes";
	public static final String COLUMN_SERVICE_RECORD_LOCATION = "location";
	public static final String COLUMN_SERVICE_RECORD_TOTAL_COST = "totalCost";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT = "originalFuelEfficiencyUnit";
	public static final String COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING = "originalOdometerReading";
	public static final String COLUMN_SERVICE_RECORD_TAGS = "tags";

	/* =======================================================================
	 * Column Names - Many-to-Many : Services <-> Service Records
	 * ======================================================================= */

	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID = "serviceRecordId";
	/**
	 * Together with the service record id, forms one row of the link table; both are declared
	 * INTEGER NOT NULL.
	 */
	public static final String COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID = "serviceId";

	/* =======================================================================
	 * Where Clauses
	 * ======================================================================= */

	public static final String ID_WHERE_CLAUSE = _ID + " = ?";

	/* =======================================================================
	 * Sorting Criteria - Default
	 * ======================================================================= */

	public static final String SORT_DEFAULT_VEHICLE = COLUMN_VEHICLE_NAME + " ASC";
	/**
	 * Each default sort is an ORDER BY fragment built as column plus direction. Vehicles and
	 * services sort by name ascending; SORT_DEFAULT_FILLUP_RECORD expands to "date DESC", so the
	 * row with the largest date value comes first.
	 */
	public static final String SORT_DEFAULT_SERVICE = COLUMN_SERVICE_NAME + " ASC";
	public static final String SORT_DEFAULT_FILLUP_RECORD = COLUMN_FILLUP_RECORD_DATE + " DESC";
	public static final String SORT_DEFAULT_SERVICE_RECORD = COLUMN_SERVICE_RECORD_DATE + " DESC";

	/* =======================================================================
	 * Column Name Mapping - For Table Creation
	 * ======================================================================= */

	public static final Map<String, String> COLUMN_MAPPING_VEHICLE = new LinkedHashMap<String, String>();
	/**
	 * Each map is a public, mutable LinkedHashMap, so iteration follows insertion order in the
	 * static block. The vehicle map, for example, iterates _id, name, vin, licensePlate,
	 * insurancePolicy, make, model, year, notes, with notes after year even though its constant is
	 * declared before make.
	 */
	public static final Map<String, String> COLUMN_MAPPING_SERVICE = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_REMINDER = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_FILLUP_RECORD = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD = new LinkedHashMap<String, String>();
	public static final Map<String, String> COLUMN_MAPPING_SERVICE_RECORD_SERVICES = new LinkedHashMap<String, String>();

	static {

		////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////// Column Mapping - Vehicle //////////////////////////////////
		////////////////////////////////////////////////////////////////////////////////////////////

		COLUMN_MAPPING_VEHICLE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// With AUTOINCREMENT, SQLite never reuses the id of a deleted row. UNIQUE NOT NULL on name
		// makes an insert or update that repeats an existing vehicle name, or leaves it null, fail
		// with a constraint error.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_VIN, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_LICENSE_PLATE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_INSURANCE_POLICY, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MAKE, "TEXT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_MODEL, "TEXT");
		// SHORT contains none of SQLite's affinity keywords (INT, CHAR, CLOB, TEXT, BLOB, REAL,
		// FLOA, DOUB), so the column gets NUMERIC affinity.
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_YEAR, "SHORT");
		COLUMN_MAPPING_VEHICLE.put(COLUMN_VEHICLE_NOTES, "TEXT");

		////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////// Column Mapping - Service //////////////////////////////////
		////////////////////////////////////////////////////////////////////////////////////////////

		COLUMN_MAPPING_SERVICE.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Service names are unique and required in the same way as vehicle names.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NAME, "TEXT UNIQUE NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_TIME_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_DISTANCE_REMINDER, "INTEGER");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_DISTANCE_REMINDER, "INTEGER");
		// Rows inserted without this unit value are rejected because of NOT NULL.
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE.put(COLUMN_SERVICE_NOTES, "TEXT");

		//////////////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////// Column Mapping - Service Reminder ///////////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////////////

		COLUMN_MAPPING_SERVICE_REMINDER.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// The two owning ids come right after _id and are the only NOT NULL columns here apart
		// from the original unit.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_VEHICLE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_SERVICE_ID, "INTEGER NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_TIME, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DUE_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_DISTANCE, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_TIME_ALERT, "INTEGER");
		// SHORT gives these silent flags NUMERIC affinity, the same as the vehicle year column.
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_TIME_ALERT_SILENT, "SHORT");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_LAST_DISTANCE_ALERT, "INTEGER");
		COLUMN_MAPPING_SERVICE_REMINDER.put(COLUMN_SERVICE_REMINDER_DISTANCE_ALERT_SILENT, "SHORT");

		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////// Column Mapping - Fill-up Record /////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////

		COLUMN_MAPPING_FILLUP_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Five columns are required: the original unit, both odometer readings, both volumes, and,
		// further down, date and vehicleId.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		// FLOAT contains "FLOA", so these columns get REAL affinity, and integer values written to
		// them are stored as floating point.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_ORIGINAL_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VOLUME, "FLOAT NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_CONSUMED_VOLUME, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PRICE_PER_VOLUME_UNIT, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TOTAL_COST, "FLOAT");
		// LONG matches no affinity keyword, so date gets NUMERIC affinity, and whole-number values
		// stay stored as integers.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PARTIAL, "SHORT");
		// The partial and missed-fill-up columns are SHORT and may be null.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "SHORT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_OCTANE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_BRAND, "TEXT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_FUEL_EFFICIENCY, "FLOAT");
		// This is the column named "distance", declared FLOAT and nullable.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP, "FLOAT");
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_NOTES, "TEXT");
		// vehicleId is inserted last, so it is the final column whenever this map is iterated.
		COLUMN_MAPPING_FILLUP_RECORD.put(COLUMN_FILLUP_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////// Column Mapping - Service Record /////////////////////////////
		//////////////////////////////////////////////////////////////////////////////////////////////

		COLUMN_MAPPING_SERVICE_RECORD.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		// Follows the fill-up record layout without the volume, price, fuel and efficiency
		// columns, so it has the same required unit, odometer, date and vehicleId columns.
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_FUEL_EFFICIENCY_UNIT, "TEXT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_ODOMETER_READING, "FLOAT NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TOTAL_COST, "FLOAT");
		// Declared LONG NOT NULL, the same as the fill-up date, so both tables sort the same way
		// under their DESC default.
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_DATE, "LONG NOT NULL");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_LOCATION, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_TAGS, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_PAYMENT_TYPE, "TEXT");
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_NOTES, "TEXT");
		// The vehicle id is required here as in the fill-up table, again with no REFERENCES
		// clause.
		COLUMN_MAPPING_SERVICE_RECORD.put(COLUMN_SERVICE_RECORD_VEHICLE_ID, "INTEGER NOT NULL");

		//////////////////////////////////////////////////////////////////////////////////////////////
		//////////////////////////////// Column Mapping - M-to-M : Service <-> Service Record ////////
		//////////////////////////////////////////////////////////////////////////////////////////////

		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID, "INTEGER NOT NULL");
		// This map declares no primary key and no UNIQUE constraint, so the database does not
		// reject a second row with the same serviceRecordId and serviceId.
		COLUMN_MAPPING_SERVICE_RECORD_SERVICES.put(COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID, "INTEGER NOT NULL");
	}
}
