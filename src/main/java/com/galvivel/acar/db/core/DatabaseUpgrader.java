package com.galvivel.acar.db.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.util.DatabaseUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The database upgrader, which brings a database of any older schema version to the current one, keeping its data.
 * Each step turns the tables of one frozen schema snapshot (DatabaseConstantsV1, V2, ...) into the tables of the next
 * one; the triggers, views and indexes are those of the current schema, as DatabaseCreator makes them.
 */
final class DatabaseUpgrader {

    /**
     * The key of the old distance unit preference ("mi" or "km") in the database upgrade status map. Before version 15
     * the units were kept in the preferences only.
     */
    static final String OLD_PREFERENCE_DISTANCE_UNIT = "acar.distance-unit"; //$NON-NLS-1$

    /**
     * The key of the old volume unit preference ("gal..." or a litre unit) in the database upgrade status map.
     */
    static final String OLD_PREFERENCE_VOLUME_UNIT = "acar.volume-unit"; //$NON-NLS-1$

    private static final Object[] NO_BIND_ARGS = new Object[0];

    /**
     * Copies the rows of one table into another. Each column of the target table takes the value given for it in
     * columnValues, else the source column of the same name, else its default.
     * 
     * @param database The database to copy in.
     * @param fromTableName The source table.
     * @param fromColumnMapping The column mapping of the source table.
     * @param toTableName The target table.
     * @param toColumnMapping The column mapping of the target table.
     * @param bindArgs The values of the "?" in columnValues, in the column order of the target table.
     * @param columnValues Pairs of a target column and the SQL expression (over the source columns) of its value.
     */
    private static void copyRows(final SQLiteDatabase database, final String fromTableName,
            final Map<String, String> fromColumnMapping, final String toTableName,
            final Map<String, String> toColumnMapping, final Object[] bindArgs, final String... columnValues) {
        final Map<String, String> values = new LinkedHashMap<String, String>();

        for (int i = 0; i < (columnValues.length - 1); i += 2) {
            values.put(columnValues[i], columnValues[i + 1]);
        }

        final StringBuilder columns = new StringBuilder();
        final StringBuilder selection = new StringBuilder();

        for (final String column : toColumnMapping.keySet()) {
            final String value = values.containsKey(column) ? values.get(column)
                    : (fromColumnMapping.containsKey(column) ? column : null);

            if (value != null) {
                columns.append(columns.length() > 0 ? ", " : "").append(column); //$NON-NLS-1$ //$NON-NLS-2$
                selection.append(selection.length() > 0 ? ", " : "").append(value); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        database.execSQL("INSERT INTO " + toTableName + " (" + columns + ") SELECT " + selection //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + " FROM " + fromTableName, bindArgs); //$NON-NLS-1$
    }

    /**
     * Drops all the triggers, views and indexes, so that the tables can be rebuilt.
     * 
     * @param database The database to drop them from.
     */
    private static void dropTriggersViewsAndIndexes(final SQLiteDatabase database) {
        final List<String> statements = new ArrayList<String>();
        // Indexes that SQLite makes for UNIQUE columns have no SQL and go with their tables.
        final Cursor cursor = database.rawQuery("SELECT type, name FROM sqlite_master " //$NON-NLS-1$
                + "WHERE type IN ('trigger', 'view', 'index') AND sql IS NOT NULL", null); //$NON-NLS-1$

        try {
            while (cursor.moveToNext()) {
                statements.add("DROP " + cursor.getString(0) + " IF EXISTS " + cursor.getString(1)); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            cursor.close();
        }

        for (final String statement : statements) {
            database.execSQL(statement);
        }
    }

    /**
     * Rebuilds a table with the columns of its new column mapping, keeping its rows.
     * 
     * @param database The database to rebuild the table in.
     * @param tableName The name of the table.
     * @param oldColumnMapping The column mapping of the table before.
     * @param newColumnMapping The column mapping of the table after.
     * @param bindArgs The values of the "?" in columnValues, in the order of the new columns.
     * @param columnValues Pairs of a new column and the SQL expression (over the old columns) of its value.
     */
    private static void recreateTable(final SQLiteDatabase database, final String tableName,
            final Map<String, String> oldColumnMapping, final Map<String, String> newColumnMapping,
            final Object[] bindArgs, final String... columnValues) {
        final String oldTableName = "old_" + tableName; //$NON-NLS-1$

        database.execSQL("ALTER TABLE " + tableName + " RENAME TO " + oldTableName); //$NON-NLS-1$ //$NON-NLS-2$
        DatabaseUtils.createTable(database, tableName, newColumnMapping);
        copyRows(database, oldTableName, oldColumnMapping, tableName, newColumnMapping, bindArgs, columnValues);
        database.execSQL("DROP TABLE " + oldTableName); //$NON-NLS-1$
    }

    /**
     * Version 2: fill-up records get the previous missed fill-ups flag.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion2(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV2.TABLE_FILLUP_RECORDS, DatabaseConstantsV1.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV2.COLUMN_MAPPING_FILLUP_RECORD, new Object[] { 0 },
                DatabaseConstantsV2.COLUMN_FILLUP_RECORD_PREVIOUS_MISSED_FILLUPS, "?"); //$NON-NLS-1$
    }

    /**
     * Version 3: the odometer values of the fill-up and service records become odometer readings.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion3(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV3.TABLE_FILLUP_RECORDS, DatabaseConstantsV2.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV3.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV3.COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_READING,
                DatabaseConstantsV2.COLUMN_FILLUP_RECORD_ORIGINAL_ODOMETER_VALUE,
                DatabaseConstantsV3.COLUMN_FILLUP_RECORD_ODOMETER_READING, DatabaseConstantsV2.COLUMN_FILLUP_RECORD_ODOMETER_VALUE);
        recreateTable(database, DatabaseConstantsV3.TABLE_SERVICE_RECORDS, DatabaseConstantsV2.COLUMN_MAPPING_SERVICE_RECORD,
                DatabaseConstantsV3.COLUMN_MAPPING_SERVICE_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV3.COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_READING,
                DatabaseConstantsV2.COLUMN_SERVICE_RECORD_ORIGINAL_ODOMETER_VALUE,
                DatabaseConstantsV3.COLUMN_SERVICE_RECORD_ODOMETER_READING,
                DatabaseConstantsV2.COLUMN_SERVICE_RECORD_ODOMETER_VALUE);
    }

    /**
     * Version 4: fill-up records get the consumed volume.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion4(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV4.TABLE_FILLUP_RECORDS, DatabaseConstantsV3.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV4.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS);
    }

    /**
     * Version 5: the fuel specs arrive, and the fuel octanes of the fill-up records become gasoline fuel specs; the
     * vehicles get their body, engine, tire, tank and price details.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion5(final SQLiteDatabase database) {
        DatabaseUtils.createTable(database, DatabaseConstantsV5.TABLE_FUEL_SPECS, DatabaseConstantsV5.COLUMN_MAPPING_FUEL_SPEC);

        // One fuel spec for each fuel octane used, graded by it; a numeric grade is its octane too
        database.execSQL("INSERT INTO fuelSpecs (type, grade, octane) " //$NON-NLS-1$
                + "SELECT DISTINCT ?, TRIM(fuelOctane), CASE WHEN CAST(TRIM(fuelOctane) AS INTEGER) > 0 " //$NON-NLS-1$
                + "THEN CAST(TRIM(fuelOctane) AS INTEGER) END FROM fillUpRecords WHERE TRIM(fuelOctane) <> ''", //$NON-NLS-1$
                new Object[] { FuelCategory.GASOLINE.name() });

        recreateTable(database, DatabaseConstantsV5.TABLE_FILLUP_RECORDS, DatabaseConstantsV4.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV5.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV5.COLUMN_FILLUP_RECORD_FUEL_SPEC_ID,
                "(SELECT fs._id FROM fuelSpecs AS fs WHERE fs.grade = TRIM(fuelOctane))", //$NON-NLS-1$
                DatabaseConstantsV5.COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP,
                DatabaseConstantsV4.COLUMN_FILLUP_RECORD_DISTANCE_TILL_NEXT_FILLUP);
        recreateTable(database, DatabaseConstantsV5.TABLE_VEHICLES, DatabaseConstantsV4.COLUMN_MAPPING_VEHICLE,
                DatabaseConstantsV5.COLUMN_MAPPING_VEHICLE, NO_BIND_ARGS);
    }

    /**
     * Version 6: expenses, expense records, trip types and trip records arrive; the vehicle tire size and pressure
     * apply to both the front and rear tires.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion6(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV6.TABLE_VEHICLES, DatabaseConstantsV5.COLUMN_MAPPING_VEHICLE,
                DatabaseConstantsV6.COLUMN_MAPPING_VEHICLE, NO_BIND_ARGS,
                DatabaseConstantsV6.COLUMN_VEHICLE_REAR_TIRE_SIZE, DatabaseConstantsV5.COLUMN_VEHICLE_TIRE_SIZE,
                DatabaseConstantsV6.COLUMN_VEHICLE_FRONT_TIRE_SIZE, DatabaseConstantsV5.COLUMN_VEHICLE_TIRE_SIZE,
                DatabaseConstantsV6.COLUMN_VEHICLE_REAR_TIRE_PRESSURE, DatabaseConstantsV5.COLUMN_VEHICLE_TIRE_PRESSURE,
                DatabaseConstantsV6.COLUMN_VEHICLE_FRONT_TIRE_PRESSURE, DatabaseConstantsV5.COLUMN_VEHICLE_TIRE_PRESSURE);

        DatabaseUtils.createTable(database, DatabaseConstantsV6.TABLE_EXPENSES, DatabaseConstantsV6.COLUMN_MAPPING_EXPENSE);
        DatabaseUtils.createTable(database, DatabaseConstantsV6.TABLE_EXPENSE_RECORDS,
                DatabaseConstantsV6.COLUMN_MAPPING_EXPENSE_RECORD);
        DatabaseUtils.createTable(database, DatabaseConstantsV6.TABLE_EXPENSE_RECORD_EXPENSES,
                DatabaseConstantsV6.COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES);
        DatabaseUtils.createTable(database, DatabaseConstantsV6.TABLE_TRIP_TYPES, DatabaseConstantsV6.COLUMN_MAPPING_TRIP_TYPE);
        DatabaseUtils.createTable(database, DatabaseConstantsV6.TABLE_TRIP_RECORDS,
                DatabaseConstantsV6.COLUMN_MAPPING_TRIP_RECORD);
    }

    /**
     * Version 7 (and 8, which has the same schema): fill-up records get the time till the next fill-up and since the
     * previous one.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion7(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV7.TABLE_FILLUP_RECORDS, DatabaseConstantsV6.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV7.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS);
    }

    /**
     * Version 9: the original values and units of the records, services and reminders are dropped, keeping the values
     * in the units of the preferences; the vehicles get the active flag, and all are active.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion9(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV9.TABLE_VEHICLES, DatabaseConstantsV8.COLUMN_MAPPING_VEHICLE,
                DatabaseConstantsV9.COLUMN_MAPPING_VEHICLE, new Object[] { 1 },
                DatabaseConstantsV9.COLUMN_VEHICLE_ACTIVE, "?"); //$NON-NLS-1$
        recreateTable(database, DatabaseConstantsV9.TABLE_SERVICES, DatabaseConstantsV8.COLUMN_MAPPING_SERVICE,
                DatabaseConstantsV9.COLUMN_MAPPING_SERVICE, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV9.TABLE_SERVICE_REMINDERS, DatabaseConstantsV8.COLUMN_MAPPING_SERVICE_REMINDER,
                DatabaseConstantsV9.COLUMN_MAPPING_SERVICE_REMINDER, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV9.TABLE_FILLUP_RECORDS, DatabaseConstantsV8.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV9.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV9.TABLE_SERVICE_RECORDS, DatabaseConstantsV8.COLUMN_MAPPING_SERVICE_RECORD,
                DatabaseConstantsV9.COLUMN_MAPPING_SERVICE_RECORD, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV9.TABLE_EXPENSE_RECORDS, DatabaseConstantsV8.COLUMN_MAPPING_EXPENSE_RECORD,
                DatabaseConstantsV9.COLUMN_MAPPING_EXPENSE_RECORD, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV9.TABLE_TRIP_RECORDS, DatabaseConstantsV8.COLUMN_MAPPING_TRIP_RECORD,
                DatabaseConstantsV9.COLUMN_MAPPING_TRIP_RECORD, NO_BIND_ARGS);
    }

    /**
     * Version 10: the fuel specs become fuel types (their type being the fuel category), vehicle parts arrive, the
     * vehicles trade the tires for purchase and selling details, fill-up records get the fuel additive and driving
     * details, trip types the default tax deduction rate and trip records the tax deduction and reimbursement.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion10(final SQLiteDatabase database) {
        DatabaseUtils.createTable(database, DatabaseConstantsV10.TABLE_FUEL_TYPES, DatabaseConstantsV10.COLUMN_MAPPING_FUEL_TYPE);
        copyRows(database, DatabaseConstantsV9.TABLE_FUEL_SPECS, DatabaseConstantsV9.COLUMN_MAPPING_FUEL_SPEC,
                DatabaseConstantsV10.TABLE_FUEL_TYPES, DatabaseConstantsV10.COLUMN_MAPPING_FUEL_TYPE, NO_BIND_ARGS,
                DatabaseConstantsV10.COLUMN_FUEL_TYPE_CATEGORY, DatabaseConstantsV9.COLUMN_FUEL_SPEC_TYPE);
        database.execSQL("DROP TABLE " + DatabaseConstantsV9.TABLE_FUEL_SPECS); //$NON-NLS-1$

        DatabaseUtils.createTable(database, DatabaseConstantsV10.TABLE_VEHICLE_PARTS,
                DatabaseConstantsV10.COLUMN_MAPPING_VEHICLE_PART);

        recreateTable(database, DatabaseConstantsV10.TABLE_VEHICLES, DatabaseConstantsV9.COLUMN_MAPPING_VEHICLE,
                DatabaseConstantsV10.COLUMN_MAPPING_VEHICLE, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV10.TABLE_FILLUP_RECORDS, DatabaseConstantsV9.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV10.COLUMN_MAPPING_FILLUP_RECORD, new Object[] { 0 },
                DatabaseConstantsV10.COLUMN_FILLUP_RECORD_FUEL_TYPE_ID, DatabaseConstantsV9.COLUMN_FILLUP_RECORD_FUEL_SPEC_ID,
                DatabaseConstantsV10.COLUMN_FILLUP_RECORD_HAS_FUEL_ADDITIVE, "?"); //$NON-NLS-1$
        recreateTable(database, DatabaseConstantsV10.TABLE_TRIP_TYPES, DatabaseConstantsV9.COLUMN_MAPPING_TRIP_TYPE,
                DatabaseConstantsV10.COLUMN_MAPPING_TRIP_TYPE, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV10.TABLE_TRIP_RECORDS, DatabaseConstantsV9.COLUMN_MAPPING_TRIP_RECORD,
                DatabaseConstantsV10.COLUMN_MAPPING_TRIP_RECORD, new Object[] { 0 },
                DatabaseConstantsV10.COLUMN_TRIP_RECORD_PAID, "?"); //$NON-NLS-1$
    }

    /**
     * Version 11 (to 14, which have the same schema): the location of the fill-up records becomes the fueling station
     * address, that of the service and expense records the service and expense center name; all the records get
     * coordinates.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion11(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV11_14.TABLE_FILLUP_RECORDS, DatabaseConstantsV10.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV11_14.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV11_14.COLUMN_FILLUP_RECORD_FUELING_STATION_ADDRESS,
                DatabaseConstantsV10.COLUMN_FILLUP_RECORD_LOCATION);
        recreateTable(database, DatabaseConstantsV11_14.TABLE_SERVICE_RECORDS, DatabaseConstantsV10.COLUMN_MAPPING_SERVICE_RECORD,
                DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_SERVICE_CENTER_NAME,
                DatabaseConstantsV10.COLUMN_SERVICE_RECORD_LOCATION);
        recreateTable(database, DatabaseConstantsV11_14.TABLE_EXPENSE_RECORDS, DatabaseConstantsV10.COLUMN_MAPPING_EXPENSE_RECORD,
                DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_NAME,
                DatabaseConstantsV10.COLUMN_EXPENSE_RECORD_LOCATION);
        recreateTable(database, DatabaseConstantsV11_14.TABLE_TRIP_RECORDS, DatabaseConstantsV10.COLUMN_MAPPING_TRIP_RECORD,
                DatabaseConstantsV11_14.COLUMN_MAPPING_TRIP_RECORD, NO_BIND_ARGS);
    }

    /**
     * Version 15: services and expenses become event subtypes, service and expense records event records linked to
     * them, and service reminders reminders; the vehicle purchase and selling become events, and the vehicles take
     * the units of the old preferences and the country of the preferences. The fill-up statistics are no longer kept
     * (the views compute them), and the synchronization metadata arrives.
     * 
     * @param database The database to upgrade.
     * @param databaseUpgradeStatus The database upgrade status, holding the old unit preferences.
     */
    private static void upgradeToVersion15(final SQLiteDatabase database, final Map<String, Object> databaseUpgradeStatus) {
        // The service ids are kept, the expense ids follow the highest one (both for the subtypes and the records)
        final String expenseIdOffset = " + (SELECT COALESCE(MAX(_id), 0) FROM services)"; //$NON-NLS-1$
        final String expenseRecordIdOffset = " + (SELECT COALESCE(MAX(_id), 0) FROM serviceRecords)"; //$NON-NLS-1$

        DatabaseUtils.createTable(database, DatabaseConstantsV15.TABLE_EVENT_SUBTYPES,
                DatabaseConstantsV15.COLUMN_MAPPING_EVENT_SUBTYPE);
        copyRows(database, DatabaseConstantsV11_14.TABLE_SERVICES, DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE,
                DatabaseConstantsV15.TABLE_EVENT_SUBTYPES, DatabaseConstantsV15.COLUMN_MAPPING_EVENT_SUBTYPE,
                new Object[] { EventType.SERVICE.name() }, DatabaseConstantsV15.COLUMN_EVENT_SUBTYPE_TYPE, "?", //$NON-NLS-1$
                DatabaseConstantsV15.COLUMN_EVENT_SUBTYPE_DEFAULT_TIME_REMINDER_INTERVAL,
                DatabaseConstantsV11_14.COLUMN_SERVICE_TIME_REMINDER,
                DatabaseConstantsV15.COLUMN_EVENT_SUBTYPE_DEFAULT_DISTANCE_REMINDER_INTERVAL,
                DatabaseConstantsV11_14.COLUMN_SERVICE_DISTANCE_REMINDER);
        copyRows(database, DatabaseConstantsV11_14.TABLE_EXPENSES, DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE,
                DatabaseConstantsV15.TABLE_EVENT_SUBTYPES, DatabaseConstantsV15.COLUMN_MAPPING_EVENT_SUBTYPE,
                new Object[] { EventType.EXPENSE.name() }, DatabaseConstantsV15._ID, DatabaseConstantsV15._ID + expenseIdOffset,
                DatabaseConstantsV15.COLUMN_EVENT_SUBTYPE_TYPE, "?"); //$NON-NLS-1$

        DatabaseUtils.createTable(database, DatabaseConstantsV15.TABLE_EVENT_RECORDS,
                DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD);
        copyRows(database, DatabaseConstantsV11_14.TABLE_SERVICE_RECORDS, DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_RECORD,
                DatabaseConstantsV15.TABLE_EVENT_RECORDS, DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD,
                new Object[] { EventType.SERVICE.name() }, DatabaseConstantsV15.COLUMN_EVENT_RECORD_TYPE, "?", //$NON-NLS-1$
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_NAME,
                DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_SERVICE_CENTER_NAME,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_ADDRESS,
                DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_SERVICE_CENTER_ADDRESS,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_LATITUDE, DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_LATITUDE,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_LONGITUDE, DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_LONGITUDE);
        copyRows(database, DatabaseConstantsV11_14.TABLE_EXPENSE_RECORDS, DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE_RECORD,
                DatabaseConstantsV15.TABLE_EVENT_RECORDS, DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD,
                new Object[] { EventType.EXPENSE.name() }, DatabaseConstantsV15._ID, DatabaseConstantsV15._ID + expenseRecordIdOffset,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_TYPE, "?", //$NON-NLS-1$
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_NAME,
                DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_NAME,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_ADDRESS,
                DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_EXPENSE_CENTER_ADDRESS,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_LATITUDE, DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_LATITUDE,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_PLACE_LONGITUDE, DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_LONGITUDE);

        // The vehicle purchase and selling become events of their own
        database.execSQL("INSERT INTO eventRecords (type, odometerReading, totalCost, date, vehicleId) " //$NON-NLS-1$
                + "SELECT ?, COALESCE(purchaseOdometerReading, 0), purchasePrice, purchaseDate, _id FROM vehicles " //$NON-NLS-1$
                + "WHERE purchaseDate IS NOT NULL", new Object[] { EventType.PURCHASED.name() }); //$NON-NLS-1$
        database.execSQL("INSERT INTO eventRecords (type, odometerReading, totalCost, date, vehicleId) " //$NON-NLS-1$
                + "SELECT ?, COALESCE(sellingOdometerReading, 0), sellingPrice, sellingDate, _id FROM vehicles " //$NON-NLS-1$
                + "WHERE sellingDate IS NOT NULL", new Object[] { EventType.SOLD.name() }); //$NON-NLS-1$

        DatabaseUtils.createTable(database, DatabaseConstantsV15.TABLE_EVENT_RECORD_SUBTYPES,
                DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD_SUBTYPES);
        copyRows(database, DatabaseConstantsV11_14.TABLE_SERVICE_RECORD_SERVICES,
                DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_RECORD_SERVICES, DatabaseConstantsV15.TABLE_EVENT_RECORD_SUBTYPES,
                DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD_SUBTYPES, NO_BIND_ARGS,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID,
                DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_SERVICES_SERVICE_RECORD_ID,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID,
                DatabaseConstantsV11_14.COLUMN_SERVICE_RECORD_SERVICES_SERVICE_ID);
        copyRows(database, DatabaseConstantsV11_14.TABLE_EXPENSE_RECORD_EXPENSES,
                DatabaseConstantsV11_14.COLUMN_MAPPING_EXPENSE_RECORD_EXPENSES, DatabaseConstantsV15.TABLE_EVENT_RECORD_SUBTYPES,
                DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD_SUBTYPES, NO_BIND_ARGS,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_SUBTYPES_EVENT_RECORD_ID,
                DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_RECORD_ID + expenseRecordIdOffset,
                DatabaseConstantsV15.COLUMN_EVENT_RECORD_SUBTYPES_EVENT_SUBTYPE_ID,
                DatabaseConstantsV11_14.COLUMN_EXPENSE_RECORD_EXPENSES_EXPENSE_ID + expenseIdOffset);

        // The service reminders keep their intervals (the time ones in months); the old due values were what was left
        // until due, so the due points are worked out again from the latest record of the service
        DatabaseUtils.createTable(database, DatabaseConstantsV15.TABLE_REMINDERS, DatabaseConstantsV15.COLUMN_MAPPING_REMINDER);
        copyRows(database, DatabaseConstantsV11_14.TABLE_SERVICE_REMINDERS, DatabaseConstantsV11_14.COLUMN_MAPPING_SERVICE_REMINDER,
                DatabaseConstantsV15.TABLE_REMINDERS, DatabaseConstantsV15.COLUMN_MAPPING_REMINDER,
                new Object[] { EventType.SERVICE.name(), Reminder.TimeUnit.MONTHS.name() },
                DatabaseConstantsV15.COLUMN_REMINDER_EVENT_TYPE, "?", //$NON-NLS-1$
                DatabaseConstantsV15.COLUMN_REMINDER_EVENT_SUBTYPE_ID, DatabaseConstantsV11_14.COLUMN_SERVICE_REMINDER_SERVICE_ID,
                DatabaseConstantsV15.COLUMN_REMINDER_TIME_INTERVAL, "CASE WHEN time > 0 THEN time END", //$NON-NLS-1$
                DatabaseConstantsV15.COLUMN_REMINDER_TIME_UNIT, "CASE WHEN time > 0 THEN ? END", //$NON-NLS-1$
                DatabaseConstantsV15.COLUMN_REMINDER_DISTANCE_INTERVAL, "CASE WHEN distance > 0 THEN distance END"); //$NON-NLS-1$
        database.execSQL("DELETE FROM reminders WHERE timeInterval IS NULL AND distanceInterval IS NULL"); //$NON-NLS-1$

        final String latestRecordOfReminder = " FROM eventRecords AS er, eventRecordSubTypes AS erst " //$NON-NLS-1$
                + "WHERE erst.eventRecordId = er._id AND erst.eventSubTypeId = reminders.eventSubTypeId " //$NON-NLS-1$
                + "AND er.vehicleId = reminders.vehicleId ORDER BY er.date DESC LIMIT 1)"; //$NON-NLS-1$
        database.execSQL("UPDATE reminders SET timeDue = (SELECT CAST(strftime('%s', er.date / 1000, 'unixepoch', " //$NON-NLS-1$
                + "'localtime', '+' || reminders.timeInterval || ' months', 'utc') AS INTEGER) * 1000" //$NON-NLS-1$
                + latestRecordOfReminder + ", distanceDue = (SELECT er.odometerReading + reminders.distanceInterval" //$NON-NLS-1$
                + latestRecordOfReminder);

        recreateTable(database, DatabaseConstantsV15.TABLE_FILLUP_RECORDS, DatabaseConstantsV11_14.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV15.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS,
                DatabaseConstantsV15.COLUMN_FILLUP_RECORD_PLACE_LATITUDE, DatabaseConstantsV11_14.COLUMN_FILLUP_RECORD_LATITUDE,
                DatabaseConstantsV15.COLUMN_FILLUP_RECORD_PLACE_LONGITUDE, DatabaseConstantsV11_14.COLUMN_FILLUP_RECORD_LONGITUDE);
        recreateTable(database, DatabaseConstantsV15.TABLE_VEHICLES, DatabaseConstantsV11_14.COLUMN_MAPPING_VEHICLE,
                DatabaseConstantsV15.COLUMN_MAPPING_VEHICLE, NO_BIND_ARGS,
                DatabaseConstantsV15.COLUMN_VEHICLE_BODY_TYPE, DatabaseConstantsV11_14.COLUMN_VEHICLE_BODY_STYLE,
                DatabaseConstantsV15.COLUMN_VEHICLE_ENGINE, DatabaseConstantsV11_14.COLUMN_VEHICLE_ENGINE_DISPLACEMENT);

        // The units were kept in the preferences only ("mi" or "km", "gal..." or a litre unit)
        final Object distanceUnitName = databaseUpgradeStatus.get(OLD_PREFERENCE_DISTANCE_UNIT);
        final Object volumeUnitName = databaseUpgradeStatus.get(OLD_PREFERENCE_VOLUME_UNIT);
        final DistanceUnit distanceUnit = distanceUnitName != null && !"mi".equalsIgnoreCase(distanceUnitName.toString()) //$NON-NLS-1$
                ? DistanceUnit.KILOMETER : DistanceUnit.MILE;
        final VolumeUnit volumeUnit = volumeUnitName != null && !volumeUnitName.toString().toLowerCase().startsWith("gal") //$NON-NLS-1$
                ? VolumeUnit.LITER : VolumeUnit.US_GALLON;
        final Country country = Preferences.getCountry();

        database.execSQL("UPDATE vehicles SET distanceUnit = ?, volumeUnit = ?, countryId = ?, countryName = ?", //$NON-NLS-1$
                new Object[] { distanceUnit.name(), volumeUnit.name(), country.countryId, country.country });

        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_SERVICE_REMINDERS); //$NON-NLS-1$
        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_SERVICE_RECORD_SERVICES); //$NON-NLS-1$
        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_SERVICE_RECORDS); //$NON-NLS-1$
        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_SERVICES); //$NON-NLS-1$
        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_EXPENSE_RECORD_EXPENSES); //$NON-NLS-1$
        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_EXPENSE_RECORDS); //$NON-NLS-1$
        database.execSQL("DROP TABLE " + DatabaseConstantsV11_14.TABLE_EXPENSES); //$NON-NLS-1$

        // Every entity gets its synchronization metadata, as the triggers give it to the new ones
        DatabaseUtils.createTable(database, DatabaseConstantsV15.TABLE_SYNC_ENTITY_METADATA,
                DatabaseConstantsV15.COLUMN_MAPPING_SYNC_ENTITY_METADATA);

        for (final String tableName : DatabaseConstantsV15.TABLES) {
            if (!tableName.equals(DatabaseConstantsV15.TABLE_EVENT_RECORD_SUBTYPES)
                    && !tableName.equals(DatabaseConstantsV15.TABLE_SYNC_ENTITY_METADATA)) {
                database.execSQL("INSERT INTO syncEntityMetadata (entityType, localId, lastModificationDate) " //$NON-NLS-1$
                        + "SELECT ?, _id, " + DatabaseConstantsV15.NOW_IN_UTC + " FROM " + tableName, //$NON-NLS-1$ //$NON-NLS-2$
                        new Object[] { DatabaseUtils.extractEntityType(tableName) });
            }
        }
    }

    /**
     * Version 16 (and 17, which has the same schema): fuel types are named and rated (by their cetane, else their
     * octane), and the records get the street, city, state, country, postal code and place id of their places.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion16(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstantsV16_17.TABLE_FUEL_TYPES, DatabaseConstantsV15.COLUMN_MAPPING_FUEL_TYPE,
                DatabaseConstantsV16_17.COLUMN_MAPPING_FUEL_TYPE,
                new Object[] { FuelRatingType.CETANE.name(), FuelRatingType.OCTANE_AKI.name() },
                DatabaseConstantsV16_17.COLUMN_FUEL_TYPE_NAME, DatabaseConstantsV15.COLUMN_FUEL_TYPE_GRADE,
                DatabaseConstantsV16_17.COLUMN_FUEL_TYPE_RATING_TYPE,
                "CASE WHEN cetane > 0 THEN ? WHEN octane > 0 THEN ? END", //$NON-NLS-1$
                DatabaseConstantsV16_17.COLUMN_FUEL_TYPE_RATING,
                "CASE WHEN cetane > 0 THEN cetane WHEN octane > 0 THEN octane END"); //$NON-NLS-1$
        recreateTable(database, DatabaseConstantsV16_17.TABLE_FILLUP_RECORDS, DatabaseConstantsV15.COLUMN_MAPPING_FILLUP_RECORD,
                DatabaseConstantsV16_17.COLUMN_MAPPING_FILLUP_RECORD, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV16_17.TABLE_EVENT_RECORDS, DatabaseConstantsV15.COLUMN_MAPPING_EVENT_RECORD,
                DatabaseConstantsV16_17.COLUMN_MAPPING_EVENT_RECORD, NO_BIND_ARGS);
        recreateTable(database, DatabaseConstantsV16_17.TABLE_TRIP_RECORDS, DatabaseConstantsV15.COLUMN_MAPPING_TRIP_RECORD,
                DatabaseConstantsV16_17.COLUMN_MAPPING_TRIP_RECORD, NO_BIND_ARGS);
    }

    /**
     * Version 18: vehicles get the retired date.
     * 
     * @param database The database to upgrade.
     */
    private static void upgradeToVersion18(final SQLiteDatabase database) {
        recreateTable(database, DatabaseConstants.TABLE_VEHICLES, DatabaseConstantsV16_17.COLUMN_MAPPING_VEHICLE,
                DatabaseConstants.COLUMN_MAPPING_VEHICLE, NO_BIND_ARGS);
    }

    /**
     * Upgrades the database from an older schema version to the current one, one version after the other, then
     * creates the triggers, views and indexes of the current schema.
     * 
     * @param database The database to upgrade.
     * @param oldVersion The schema version of the database, 1 to 17.
     * @param newVersion The current schema version.
     * @param databaseUpgradeStatus The database upgrade status from Preferences.initiatePreferences, holding the old
     *            unit preferences (OLD_PREFERENCE_DISTANCE_UNIT, OLD_PREFERENCE_VOLUME_UNIT) that the vehicles take
     *            at version 15.
     */
    static void upgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion,
            final Map<String, Object> databaseUpgradeStatus) {
        dropTriggersViewsAndIndexes(database);

        if (oldVersion < 2) {
            upgradeToVersion2(database);
        }

        if (oldVersion < 3) {
            upgradeToVersion3(database);
        }

        if (oldVersion < 4) {
            upgradeToVersion4(database);
        }

        if (oldVersion < 5) {
            upgradeToVersion5(database);
        }

        if (oldVersion < 6) {
            upgradeToVersion6(database);
        }

        if (oldVersion < 7) {
            upgradeToVersion7(database);
        }

        if (oldVersion < 9) {
            upgradeToVersion9(database);
        }

        if (oldVersion < 10) {
            upgradeToVersion10(database);
        }

        if (oldVersion < 11) {
            upgradeToVersion11(database);
        }

        if (oldVersion < 15) {
            upgradeToVersion15(database, databaseUpgradeStatus);
        }

        if (oldVersion < 16) {
            upgradeToVersion16(database);
        }

        if (oldVersion < 18) {
            upgradeToVersion18(database);
        }

        DatabaseCreator.createTriggers(database);
        DatabaseCreator.createViews(database);
        DatabaseCreator.createIndexes(database);
    }

}
