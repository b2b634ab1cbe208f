package com.galvivel.acar.db.core;

import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.UnitConverter;

/**
 * The database creator, which creates the whole database schema.
 */
public final class DatabaseCreator {

    /**
     * Creates a trigger in the specified database table, which deletes dependent records from other database tables upon
     * deleting of the original database record.
     * 
     * @param database The database to create the trigger in.
     * @param tableName The name of the database table.
     * @param dependentDatabaseObjectNames An array of dependent database tables and columns to use in deletion statement.
     */
    private static void createDeleteDependentRecordsTrigger(final SQLiteDatabase database, final String tableName,
            final String... dependentDatabaseObjectNames) {
        // Arguments come in (table, column) pairs. Null, empty or odd-length input throws
        // IllegalArgumentException before any SQL runs.
        if (dependentDatabaseObjectNames == null || dependentDatabaseObjectNames.length == 0
                || dependentDatabaseObjectNames.length % 2 != 0) {
            // Should be of even size
            throw new IllegalArgumentException();
        }

        // The trigger name depends only on tableName, so this can be called once per table; a
        // second call fails on the duplicate name. BEFORE DELETE lets the statements read OLD._id
        // while the row still exists.
        String deleteDependentUsingJoinTableSQL = "CREATE TRIGGER tg_delete_dependents_on_delete_" + tableName //$NON-NLS-1$
                + " BEFORE DELETE ON " + tableName //$NON-NLS-1$
                + " FOR EACH ROW BEGIN "; //$NON-NLS-1$

        // Each pair adds one statement. For example, ("vehicleParts", "vehicleId") adds "DELETE
        // FROM vehicleParts WHERE vehicleId = OLD._id; ".
        for (int i = 0; i < (dependentDatabaseObjectNames.length - 1); i += 2) {
            deleteDependentUsingJoinTableSQL = deleteDependentUsingJoinTableSQL + "DELETE FROM " //$NON-NLS-1$
                    + dependentDatabaseObjectNames[i] + " WHERE " + dependentDatabaseObjectNames[i + 1] //$NON-NLS-1$
                    + " = OLD._id; ";//$NON-NLS-1$
        }

        deleteDependentUsingJoinTableSQL = deleteDependentUsingJoinTableSQL + " END;"; //$NON-NLS-1$

        database.execSQL(deleteDependentUsingJoinTableSQL);
    }

    /**
     * Creates a trigger in the specified database table, which cleans up the specified column in the dependent table
     * upon deleting of the original database record.
     * 
     * @param database The database to create the trigger in.
     * @param tableName The name of the database table.
     * @param dependentTableName The dependent table name.
     * @param dependentTableColumnName The dependent table column name.
     */
    private static void createDetachDependentRecordsTrigger(final SQLiteDatabase database, final String tableName,
            final String dependentTableName, final String dependentTableColumnName) {
        // The name includes both tables, so one table can have several detach triggers. Dependent
        // rows are kept and only lose their reference.
        final String deleteDependentUsingJoinTableSQL = "CREATE TRIGGER tg_detach_dependent_" + dependentTableName //$NON-NLS-1$
                + "_on_delete_" + tableName + " BEFORE DELETE ON " + tableName //$NON-NLS-1$ //$NON-NLS-2$
                + " FOR EACH ROW BEGIN UPDATE " //$NON-NLS-1$
                + dependentTableName + " SET " + dependentTableColumnName + " = NULL WHERE " + dependentTableColumnName //$NON-NLS-1$ //$NON-NLS-2$
                + " = OLD._id; END;";//$NON-NLS-1$

        database.execSQL(deleteDependentUsingJoinTableSQL);
    }

    /**
     * Creates the "fillUpRecordStatistics" view.
     * 
     * @param database Database instance to use.
     */
    private static void createFillUpRecordStatisticsView(final SQLiteDatabase database) {
        // Computed per fill-up row and per vehicle, nothing stored. Neighbours for the distance
        // columns are taken by odometer order and for the time columns by date order, so the two
        // can pick different rows. Each column is NULL when no neighbour exists or when the record
        // carrying previousMissedFillUps is not 0.
        database.execSQL("CREATE VIEW fillUpRecordStatistics AS SELECT " + // The fill-up record ID
                "fr._id AS _id, " + //
                // Vehicle ID of the record
                "fr.vehicleId AS vehicleId, " + //
                // DTFF / distanceTillNextFillUp. It exists only if the very next fill-up has ZERO missed odometer fill-ups
                "(SELECT CASE WHEN previousMissedFillUps=0 THEN odometerReading - fr.odometerReading ELSE NULL END " + //
                "FROM fillUpRecords WHERE vehicleId=fr.vehicleId AND odometerReading>fr.odometerReading " + //
                "ORDER BY odometerReading ASC LIMIT 1) AS distanceTillNextFillUp, " + //
                // DSLFF / drivenDistance. It exists only if the odometer fill-up itself has ZERO missed odometer fill-ups
                "(SELECT CASE WHEN fr.previousMissedFillUps=0 THEN fr.odometerReading - odometerReading ELSE NULL END " + //
                "FROM fillUpRecords WHERE vehicleId=fr.vehicleId AND odometerReading<fr.odometerReading " + //
                "ORDER BY odometerReading DESC LIMIT 1) AS drivenDistance, " + //
                // TTFF / timeTillNextFillUp. It exists only if the very next fill-up has ZERO prev missed fill-ups
                "(SELECT CASE WHEN previousMissedFillUps=0 THEN date - fr.date ELSE NULL END " + //
                "FROM fillUpRecords WHERE vehicleId=fr.vehicleId AND date>fr.date " + //
                "ORDER BY date ASC LIMIT 1) AS timeTillNextFillUp, " + //
                // TSLFF / timeSincePreviousFillUp. It exists only if the odometer fill-up itself has ZERO prev missed fill-ups
                "(SELECT CASE WHEN fr.previousMissedFillUps=0 THEN fr.date - date ELSE NULL END " + //
                "FROM fillUpRecords WHERE vehicleId=fr.vehicleId AND date<fr.date " + //
                "ORDER BY date DESC LIMIT 1) AS timeSincePreviousFillUp, " + //
                // DIST4FE. Function of: distanceForFuelEfficiency = (oMax - oMin) where the fill-up is full before ANY fill-ups (min of gte) with ZERO prev
                // missed fill-ups (max of lt)
                "((SELECT CASE WHEN previousMissedFillUps=0 THEN odometerReading ELSE NULL END FROM fillUpRecords " + //
                "WHERE vehicleId=fr.vehicleId AND odometerReading>=fr.odometerReading AND (partial=0 OR previousMissedFillUps=1) " + //
                "ORDER BY odometerReading LIMIT 1) - " + //
                "(SELECT CASE WHEN partial=0 THEN odometerReading ELSE NULL END FROM fillUpRecords " + //
                "WHERE vehicleId=fr.vehicleId AND odometerReading<fr.odometerReading AND (partial=0 OR previousMissedFillUps=1) " + //
                "ORDER BY odometerReading DESC LIMIT 1)) AS distanceForFuelEfficiency, " + //
                // VOL4FE. Sum of the volumes filled after oMin up to and including oMax of DIST4FE
                "(SELECT SUM(volume) FROM fillUpRecords WHERE vehicleId=fr.vehicleId " + //
                "AND odometerReading>(SELECT CASE WHEN partial=0 THEN odometerReading ELSE NULL END FROM fillUpRecords WHERE vehicleId=fr.vehicleId " + //
                "AND odometerReading<fr.odometerReading AND (partial=0 OR previousMissedFillUps=1) ORDER BY odometerReading DESC LIMIT 1) " + //
                "AND odometerReading<=(SELECT CASE WHEN previousMissedFillUps=0 THEN odometerReading ELSE NULL END FROM fillUpRecords " + //
                "WHERE vehicleId=fr.vehicleId AND odometerReading>=fr.odometerReading AND (partial=0 OR previousMissedFillUps=1) " + //
                "ORDER BY odometerReading LIMIT 1)) AS volumeForFuelEfficiency " + //
                "FROM fillUpRecords AS fr");//$NON-NLS-1$
    }

    /**
     * Creates all the necessary indexes.
     * 
     * @param database The database to create indexes in.
     */
    static void createIndexes(final SQLiteDatabase database) {
        // These cover the columns the statistics views compare and sort on: odometer readings and
        // dates.
        database.execSQL("CREATE INDEX fillUpRecords_volume ON fillUpRecords (volume)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX fillUpRecords_odometerReading ON fillUpRecords (odometerReading)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX fillUpRecords_date ON fillUpRecords (date)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX eventRecords_odometerReading ON eventRecords (odometerReading)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX eventRecords_date ON eventRecords (date)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX tripRecords_startOdometerReading ON tripRecords (startOdometerReading)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX tripRecords_startDate ON tripRecords (startDate)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX tripRecords_endOdometerReading ON tripRecords (endOdometerReading)"); //$NON-NLS-1$
        database.execSQL("CREATE INDEX tripRecords_endDate ON tripRecords (endDate)"); //$NON-NLS-1$
    }

    /**
     * Creates all the database tables.
     * 
     * @param database The database to create tables in.
     */
    private static void createTables(final SQLiteDatabase database) {
        // Every table must exist before createTriggers runs, because each trigger is attached to
        // one of them and writes into others.
        DatabaseUtils.createTable(database, "fuelTypes", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_FUEL_TYPE);
        DatabaseUtils.createTable(database, "tripTypes", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_TRIP_TYPE);
        DatabaseUtils.createTable(database, "eventSubTypes", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_EVENT_SUBTYPE);
        DatabaseUtils.createTable(database, "vehicles", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_VEHICLE);
        DatabaseUtils.createTable(database, "vehicleParts", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_VEHICLE_PART);
        DatabaseUtils.createTable(database, "fillUpRecords", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_FILLUP_RECORD);
        DatabaseUtils.createTable(database, "tripRecords", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_TRIP_RECORD);
        DatabaseUtils.createTable(database, "eventRecords", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_EVENT_RECORD);
        DatabaseUtils.createTable(database, "eventRecordSubTypes", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_EVENT_RECORD_SUBTYPES);
        DatabaseUtils.createTable(database, "reminders", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_REMINDER);
        DatabaseUtils.createTable(database, "syncEntityMetadata", //$NON-NLS-1$
                DatabaseConstants.COLUMN_MAPPING_SYNC_ENTITY_METADATA);
    }

    /**
     * Creates all the necessary database triggers.
     * 
     * @param database The database instance to create triggers in.
     */
    static void createTriggers(final SQLiteDatabase database) {
        // eventRecordSubTypes and syncEntityMetadata get no sync triggers, so their changes are
        // not recorded in syncEntityMetadata.
        createUpdateSyncMetadataTrigger(database, "fuelTypes"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "tripTypes"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "eventSubTypes"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "vehicles"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "vehicleParts"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "fillUpRecords"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "tripRecords"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "eventRecords"); //$NON-NLS-1$
        createUpdateSyncMetadataTrigger(database, "reminders"); //$NON-NLS-1$

        // Delete all the dependent records once the vehicle is deleted
        createDeleteDependentRecordsTrigger(database, "vehicles", //$NON-NLS-1$
                "vehicleParts", "vehicleId", //$NON-NLS-1$ //$NON-NLS-2$
                "fillUpRecords", "vehicleId", //$NON-NLS-1$ //$NON-NLS-2$
                "tripRecords", "vehicleId", //$NON-NLS-1$ //$NON-NLS-2$
                "eventRecords", "vehicleId", //$NON-NLS-1$ //$NON-NLS-2$
                "reminders", "vehicleId"); //$NON-NLS-1$ //$NON-NLS-2$

        // Detach the fill-up records from a deleted fuel type
        createDetachDependentRecordsTrigger(database, "fuelTypes", //$NON-NLS-1$
                "fillUpRecords", "fuelTypeId"); //$NON-NLS-1$ //$NON-NLS-2$

        // Delete the trip records of a deleted trip type
        createDeleteDependentRecordsTrigger(database, "tripTypes", //$NON-NLS-1$
                "tripRecords", "tripTypeId"); //$NON-NLS-1$ //$NON-NLS-2$

        // Delete the subtype links of a deleted event record
        createDeleteDependentRecordsTrigger(database, "eventRecords", //$NON-NLS-1$
                "eventRecordSubTypes", "eventRecordId"); //$NON-NLS-1$ //$NON-NLS-2$

        createUpdateVehicleUnitsTriggers(database);

        /*
         * Clean up unused event subtypes
         * 
         * In case the event subtype was deleted, delete all the dependent event records too. This part differs from the
         * others, such as createDeleteDependentRecordsTrigger() usage.
         */
        database.execSQL("CREATE TRIGGER tg_delete_dependents_on_delete_eventSubTypes " + //$NON-NLS-1$
                "BEFORE DELETE ON eventSubTypes " + //$NON-NLS-1$
                "FOR EACH ROW " + //$NON-NLS-1$
                "BEGIN " + //$NON-NLS-1$
                // Delete all the corresponding reminders first
                "DELETE FROM reminders WHERE eventSubTypeId = OLD._id; " + //$NON-NLS-1$
                // Delete all the corresponding event-records subtypes
                "DELETE FROM eventRecordSubTypes WHERE eventSubTypeId = OLD._id; " + //$NON-NLS-1$
                // Delete all the orphaned event records of the subtype's event type (the other types have no subtypes)
                "DELETE FROM eventRecords WHERE type = OLD.type AND _id NOT IN (SELECT DISTINCT eventRecordId FROM eventRecordSubTypes); " + //$NON-NLS-1$
                "END;");//$NON-NLS-1$
    }

    /**
     * Creates a trigger in the specified database table, which updates the sync metadata of the original database
     * record.
     * 
     * @param database The database to create the trigger in.
     * @param tableName The name of the database table.
     */
    private static void createUpdateSyncMetadataTrigger(final SQLiteDatabase database, final String tableName) {
        // The entity type is placed in the SQL as a quoted literal, so it is fixed per table at
        // creation time.
        final String entityType = DatabaseUtils.extractEntityType(tableName);

        // Insert new synchronization metadata upon record creation
        database.execSQL("CREATE TRIGGER tg_insert_sync_metadata_on_insert_" + //$NON-NLS-1$
                tableName + //$NON-NLS-1$
                " AFTER INSERT ON " + tableName + //$NON-NLS-1$
                " FOR EACH ROW BEGIN " + //$NON-NLS-1$
                "INSERT INTO syncEntityMetadata (entityType, localId, lastModificationDate) " + //$NON-NLS-1$
                "VALUES ('" + entityType + "', NEW._id, strftime('%s', 'NOW', 'utc') * 1000); " + //$NON-NLS-1$ //$NON-NLS-2$
                "END;");//$NON-NLS-1$

        // Update the modification date of the sync metadata
        database.execSQL("CREATE TRIGGER tg_update_sync_metadata_version_on_update_" + //$NON-NLS-1$
                tableName + //$NON-NLS-1$
                " AFTER UPDATE ON " //$NON-NLS-1$
                + tableName + " FOR EACH ROW BEGIN " //$NON-NLS-1$
                + "UPDATE syncEntityMetadata" //$NON-NLS-1$
                + " SET lastModificationDate = strftime('%s', 'NOW', 'utc') * 1000 WHERE localId = OLD._id AND entityType = '" //$NON-NLS-1$
                + entityType + "'; END;");//$NON-NLS-1$

        // Once the record is deleted, update its sync metadata if it is known remotely, otherwise delete it
        database.execSQL("CREATE TRIGGER tg_update_sync_metadata_on_delete_" + //$NON-NLS-1$
                tableName + //$NON-NLS-1$
                " BEFORE DELETE ON " + tableName + //$NON-NLS-1$
                " FOR EACH ROW BEGIN " + //$NON-NLS-1$
                // Update the modification date for the records which have a remote counterpart
                "UPDATE syncEntityMetadata" + //$NON-NLS-1$
                " SET lastModificationDate = strftime('%s', 'NOW', 'utc') * 1000 WHERE localId = OLD._id AND entityType = '" + entityType + "' AND remoteId IS NOT NULL;" + //$NON-NLS-1$ //$NON-NLS-2$
                // Otherwise, just delete the metadata of the records which never reached the remote server
                " DELETE FROM syncEntityMetadata" + //$NON-NLS-1$
                " WHERE localId = OLD._id AND entityType = '" + //$NON-NLS-1$
                entityType + "' AND remoteId IS NULL;" + " END;");//$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Creates the distance unit update trigger.
     * 
     * @param database The database to create the trigger in.
     * @param fromUnit From unit.
     * @param toUnit To unit.
     */
    private static void createUpdateVehicleDistanceUnitTrigger(final SQLiteDatabase database,
            final DistanceUnit fromUnit, final DistanceUnit toUnit) {
        // The rate is written into the trigger text as a literal when the database is created.
        // Later changes to UnitConverter do not reach triggers that already exist.
        final float conversionRate = UnitConverter.getConversionRate(fromUnit, toUnit);

        String sql = ("CREATE TRIGGER tg_update_" + fromUnit + "_to_" + toUnit + "_on_update_vehicles_distance_unit ") + //$ NON-NLS-1$
                "AFTER UPDATE OF distanceUnit ON vehicles FOR EACH ROW WHEN ";//$ NON-NLS-1$

        // Fires only for this exact pair. An update that keeps the same unit, or moves between
        // other units, converts nothing.
        sql += "OLD.distanceUnit = '" + fromUnit + "' AND NEW.distanceUnit = '" + toUnit + "' ";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        sql += "BEGIN ";//$NON-NLS-1$

        // Convert fill-up records
        sql += "UPDATE fillUpRecords SET odometerReading = odometerReading * "//$NON-NLS-1$
                + conversionRate + ", averageSpeed = " + "ROUND(averageSpeed * " + conversionRate + ", 0) "//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                + "WHERE vehicleId = OLD._id;";//$NON-NLS-1$

        // Convert event records
        sql += "UPDATE eventRecords SET odometerReading = odometerReading * "//$NON-NLS-1$
                + conversionRate + " WHERE vehicleId = OLD._id;"; //$NON-NLS-1$

        // Convert trip records
        sql += "UPDATE tripRecords SET startOdometerReading = startOdometerReading * " //$NON-NLS-1$
                + conversionRate + ", endOdometerReading = endOdometerReading * " + conversionRate //$NON-NLS-1$
                + " WHERE vehicleId = OLD._id;"; //$NON-NLS-1$

        // Convert reminders
        sql += "UPDATE reminders SET distanceDue = distanceDue * " //$NON-NLS-1$
                + conversionRate + ", distanceInterval = distanceInterval * " + conversionRate //$NON-NLS-1$
                + " WHERE vehicleId = OLD._id;"; //$NON-NLS-1$

        sql += " END;"; //$NON-NLS-1$

        database.execSQL(sql);
    }

    /**
     * Creates a set of triggers which convert various odometer readings, fuel volumes and costs based on the original
     * and target vehicle units.
     * 
     * @param database The database to create the triggers in.
     */
    private static void createUpdateVehicleUnitsTriggers(final SQLiteDatabase database) {
        // Volume units
        createUpdateVehicleVolumeUnitTrigger(database, VolumeUnit.US_GALLON, VolumeUnit.LITER);
        // Each direction needs its own trigger. A unit added to the enums converts nothing until
        // triggers for its pairs are created here.
        createUpdateVehicleVolumeUnitTrigger(database, VolumeUnit.LITER, VolumeUnit.US_GALLON);

        // Distance units
        createUpdateVehicleDistanceUnitTrigger(database, DistanceUnit.MILE, DistanceUnit.KILOMETER);
        createUpdateVehicleDistanceUnitTrigger(database, DistanceUnit.KILOMETER, DistanceUnit.MILE);
    }

    /**
     * Creates the volume unit update trigger.
     * 
     * @param database The database to create the trigger in.
     * @param fromUnit From unit.
     * @param toUnit To unit.
     */
    private static void createUpdateVehicleVolumeUnitTrigger(final SQLiteDatabase database,
            final VolumeUnit fromUnit, final VolumeUnit toUnit) {
        final float conversionRate = UnitConverter.getConversionRate(fromUnit, toUnit);

        // fromUnit and toUnit are used through their string form both in the trigger name and in
        // the WHEN clause. Stored volumeUnit values must equal that text, or the trigger never
        // fires.
        String sql = ("CREATE TRIGGER tg_update_" + fromUnit + "_to_" + toUnit + "_on_update_vehicles_volume_unit ") + //$ NON-NLS-1$
                "AFTER UPDATE OF volumeUnit ON vehicles FOR EACH ROW WHEN ";//$ NON-NLS-1$

        sql += "OLD.volumeUnit = '" + fromUnit + "' AND NEW.volumeUnit = '" + toUnit + "' ";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        sql += "BEGIN ";//$NON-NLS-1$

        // Convert fuel tank capacity
        sql += "UPDATE vehicles SET fuelTankCapacity = fuelTankCapacity * " //$NON-NLS-1$
                + conversionRate + " WHERE _id = OLD._id;";//$NON-NLS-1$

        // Convert fill-up records
        sql += "UPDATE fillUpRecords SET volume = volume * "//$NON-NLS-1$
                + conversionRate + ", pricePerVolumeUnit = pricePerVolumeUnit / " + conversionRate //$NON-NLS-1$
                + " WHERE vehicleId = OLD._id;"; //$NON-NLS-1$

        sql += " END;"; //$NON-NLS-1$

        database.execSQL(sql);
    }

    /**
     * Creates the "vehicleStatistics" view.
     * 
     * @param database Database instance to use.
     */
    private static void createVehicleStatisticsView(final SQLiteDatabase database) {
        // An empty source table contributes 0 through COALESCE. The minimums are therefore 0
        // unless fill-up, event and trip records all exist for the vehicle. Only positive costs
        // are summed. Minimums ignore trip end values.
        database
                .execSQL("CREATE VIEW vehicleStatistics AS SELECT v._id AS _id, "//$NON-NLS-1$
                        + "((SELECT COALESCE(SUM(fr.totalCost),0) FROM fillUpRecords AS fr "//$NON-NLS-1$
                        + "WHERE fr.totalCost > 0 AND fr.vehicleId = v._id) + "//$NON-NLS-1$
                        + "(SELECT COALESCE(SUM(er.totalCost),0) FROM eventRecords AS er "//$NON-NLS-1$
                        + "WHERE er.totalCost > 0 AND er.vehicleId = v._id)) AS totalCost, "//$NON-NLS-1$
                        + "(SELECT MAX( "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(fr.odometerReading),0) FROM fillUpRecords AS fr " //$NON-NLS-1$
                        + "WHERE fr.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(er.odometerReading),0) FROM eventRecords AS er "//$NON-NLS-1$
                        + "WHERE er.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(tr.startOdometerReading),0) FROM tripRecords AS tr " //$NON-NLS-1$
                        + "WHERE tr.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(tr.endOdometerReading),0) FROM tripRecords AS tr " //$NON-NLS-1$
                        + "WHERE tr.vehicleId = v._id) "//$NON-NLS-1$
                        + ")) AS maximumOdometerReading, "//$NON-NLS-1$
                        + "(SELECT MIN( "//$NON-NLS-1$
                        + "(SELECT COALESCE(MIN(fr.odometerReading),0) FROM fillUpRecords AS fr "//$NON-NLS-1$
                        + "WHERE fr.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MIN(er.odometerReading),0) FROM eventRecords AS er "//$NON-NLS-1$
                        + "WHERE er.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MIN(tr.startOdometerReading),0) FROM tripRecords AS tr " //$NON-NLS-1$
                        + "WHERE tr.vehicleId = v._id) "//$NON-NLS-1$
                        + ")) AS minimumOdometerReading, "//$NON-NLS-1$
                        + "(SELECT MAX( "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(fr.date),0) FROM fillUpRecords AS fr "//$NON-NLS-1$
                        + "WHERE fr.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(er.date),0) FROM eventRecords AS er "//$NON-NLS-1$
                        + "WHERE er.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(tr.startDate),0) FROM tripRecords AS tr "//$NON-NLS-1$
                        + "WHERE tr.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MAX(tr.endDate),0) FROM tripRecords AS tr "//$NON-NLS-1$
                        + "WHERE tr.vehicleId = v._id) "//$NON-NLS-1$
                        + ")) AS maximumDate, "//$NON-NLS-1$
                        + "(SELECT MIN( "//$NON-NLS-1$
                        + "(SELECT COALESCE(MIN(fr.date),0) FROM fillUpRecords AS fr "//$NON-NLS-1$
                        + "WHERE fr.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MIN(er.date),0) FROM eventRecords AS er "//$NON-NLS-1$
                        + "WHERE er.vehicleId = v._id), "//$NON-NLS-1$
                        + "(SELECT COALESCE(MIN(tr.startDate),0) FROM tripRecords AS tr "//$NON-NLS-1$
                        + "WHERE tr.vehicleId = v._id) "//$NON-NLS-1$
                        + ")) AS minimumDate " + "FROM vehicles AS v");//$NON-NLS-1$
    }

    /**
     * Creates all the necessary database views.
     * 
     * @param database The database instance to create views in.
     */
    static void createViews(final SQLiteDatabase database) {
        createVehicleStatisticsView(database);
        createFillUpRecordStatisticsView(database);
    }

    /**
     * Creates all the necessary database tables, views, indexes, etc.
     * 
     * @param database The database instance to create in.
     * @param databaseName The database name.
     * @param databaseVersion The database version.
     */
    static void onCreate(final SQLiteDatabase database, final String databaseName, final int databaseVersion) {
        // Order: tables first, then the triggers and views that refer to them, then indexes.
        createTables(database);
        createTriggers(database);
        createViews(database);
        createIndexes(database);
    }

}
