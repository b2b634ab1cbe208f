/*
 * Answers questions that span the fill-up, event and trip tables, such as search pages, odometer
 * charts, predictions, counts, used tags and payment types, and the sync state, and wipes data in
 * bulk. Each query runs as raw SQL on the readable database that the DatabaseHelper singleton
 * hands out. Multi-table queries join one select per record kind with UNION ALL. Their bind
 * arguments are collected in the same order as the where clauses are built, so the placeholders
 * and values stay aligned. Paged search keeps its built clauses and arguments in the
 * SearchResult's query cache between calls. The resets run inside helper transactions and remove
 * the kept photos and PDFs before the rows whose ids locate them.
 */
package com.galvivel.acar.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galvivel.acar.core.chart.LineChartData;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SimpleDatabaseTask;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.Predictions;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.SearchQueryCache;
import com.galvivel.acar.entity.view.SearchResult;
import com.galvivel.acar.entity.view.SearchResult.SearchResultEventRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultFillUpRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultTripRecord;
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The DAO class for the work that spans several tables: statistics, predictions, counts, resets and the sync
 * metadata.
 */
public class CoreDao {

    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000. getPredictions divides the gap
     * between two stored millisecond dates by this to get days.
     */
    private static final long DAY_IN_MILLISECONDS = 86400000L;

    /**
     * The tables of the entities that have sync metadata.
     */
    private static final String[] ENTITY_TABLES = new String[] { DatabaseConstants.TABLE_FUEL_TYPES,
            DatabaseConstants.TABLE_EVENT_SUBTYPES, DatabaseConstants.TABLE_TRIP_TYPES,
            DatabaseConstants.TABLE_VEHICLES, DatabaseConstants.TABLE_VEHICLE_PARTS,
            DatabaseConstants.TABLE_REMINDERS, DatabaseConstants.TABLE_FILLUP_RECORDS,
            DatabaseConstants.TABLE_EVENT_RECORDS, DatabaseConstants.TABLE_TRIP_RECORDS };

    /**
     * The tables of the records and other entities that belong to a vehicle.
     */
    private static final String[] VEHICLE_DEPENDENT_TABLES = new String[] { DatabaseConstants.TABLE_VEHICLE_PARTS,
            DatabaseConstants.TABLE_REMINDERS, DatabaseConstants.TABLE_FILLUP_RECORDS,
            DatabaseConstants.TABLE_EVENT_RECORDS, DatabaseConstants.TABLE_TRIP_RECORDS };

    /**
     * Asks the singleton helper on every call, so no database handle is held by this class.
     */
    private static SQLiteDatabase getReadableDatabase() {
        return DatabaseHelper.getInstance().getReadableDatabase();
    }

    /**
     * The varargs bind to the ? marks in the order they appear in the SQL. Callers that walk rows
     * close the returned helper themselves.
     */
    private static CursorHelper rawQuery(final String sql, final String... selectionArgs) {
        return new CursorHelper(getReadableDatabase().rawQuery(sql, selectionArgs));
    }

    /**
     * Deletes the photos and PDFs kept for the records and vehicles.
     */
    private static void deleteAttachments() {
        // Rewraps the checked IOException as an unchecked exception so this can be called from a
        // SimpleDatabaseTask's execute, which declares no checked exception.
        try {
            deleteRecordAttachments();
        } catch (final IOException e) {
            throw new IllegalStateException("Could not delete the photos and PDFs!", e);
        }
    }

    /**
     * Passing null for each fill-up's and event's photos and PDFs, and for each vehicle's photo,
     * is how the attachments are deleted here. The ids are read from the tables, so this has to
     * run before those rows are deleted. Trips have no attachments in this pass.
     */
    private static void deleteRecordAttachments() throws IOException {
        for (final long id : rawQuery("SELECT _id FROM fillUpRecords").getSinglePrimitiveLongArray()) {
            FileUtils.writeRecordPhotos(DatabaseHelper.getInstance().getContext(), id, "fillup", null);
            FileUtils.writeRecordPdfs(DatabaseHelper.getInstance().getContext(), id, "fillup", null);
        }

        for (final long id : rawQuery("SELECT _id FROM eventRecords").getSinglePrimitiveLongArray()) {
            FileUtils.writeRecordPhotos(DatabaseHelper.getInstance().getContext(), id, "event", null);
            FileUtils.writeRecordPdfs(DatabaseHelper.getInstance().getContext(), id, "event", null);
        }

        for (final long id : DatabaseHelper.getInstance().getVehicleDao().getAllIds()) {
            FileUtils.writeVehiclePhoto(DatabaseHelper.getInstance().getContext(), id, null);
        }
    }

    /**
     * Whether the vehicle, or something of it still on the client (parts, reminders, records), changed since it was
     * last synced or was never synced.
     */
    public boolean doesVehicleHaveUnSyncedData(final long vehicleId) {
        // A metadata row counts if it was never synced or was modified after its last sync. It
        // must be either the vehicle's own row or a row whose local id belongs to one of the
        // vehicle's dependent records. Dependent records already deleted from their table no
        // longer match the subquery.
        final String vehicleIdArgument = Long.toString(vehicleId);
        final List<String> selectionArgs = new ArrayList<String>();

        // The parenthesis opened before the vehicle's own match groups all the OR branches under
        // the sync-state test. It is closed when the query is run.
        String sql = "SELECT COUNT(*) FROM syncEntityMetadata WHERE (lastSyncDate IS NULL "
                + "OR lastModificationDate > lastSyncDate) AND ((entityType = ? AND localId = ?)";
        selectionArgs.add(DatabaseUtils.extractEntityType(DatabaseConstants.TABLE_VEHICLES));
        selectionArgs.add(vehicleIdArgument);

        // Each dependent table adds one OR branch with two placeholders, its entity type and the
        // vehicle id, pushed in that order. With the five dependent tables the query carries 2 + 5
        // × 2 = 12 arguments.
        for (final String table : VEHICLE_DEPENDENT_TABLES) {
            sql += " OR (entityType = ? AND localId IN (SELECT _id FROM " + table + " WHERE vehicleId = ?))";
            selectionArgs.add(DatabaseUtils.extractEntityType(table));
            selectionArgs.add(vehicleIdArgument);
        }

        // The closing parenthesis appended here pairs with the one opened in the first condition.
        return rawQuery(sql + ")", selectionArgs.toArray(new String[0])).getSingleInteger() > 0;
    }

    /**
     * @return The sync metadata of all the entities, including those deleted on the client but known remotely
     *         (inactive).
     */
    public List<ClientEntityMetadata> findAllEntityMetadata() {
        // Builds a CASE over the entity type that tests whether the local row still exists in that
        // type's table. A row that no longer exists is the inactive, deleted-on-client case. With
        // nine entity tables there are nine WHEN branches and nine arguments. An entity type
        // outside the list falls to ELSE 0.
        final List<String> selectionArgs = new ArrayList<String>();

        String active = "CASE entityType";

        for (final String table : ENTITY_TABLES) {
            active += " WHEN ? THEN EXISTS (SELECT _id FROM " + table + " WHERE _id = localId)";
            selectionArgs.add(DatabaseUtils.extractEntityType(table));
        }

        active += " ELSE 0 END";

        // The selected columns must stay in step with
        // AbstractEntityDao.createEntityMetadataFromCursor, which builds each entry from this
        // cursor. The ORDER BY keeps the list grouped by entity type, then by local id.
        final CursorHelper cursorHelper = rawQuery("SELECT entityType, localId, remoteId, remoteOwnerId, "
                + "lastSyncErrorMessage, lastSyncDate, lastModificationDate, " + active
                + " FROM syncEntityMetadata ORDER BY entityType, localId", selectionArgs.toArray(new String[0]));

        final List<ClientEntityMetadata> metadataList = new ArrayList<ClientEntityMetadata>();

        while (cursorHelper.moveToNext()) {
            metadataList.add(AbstractEntityDao.createEntityMetadataFromCursor(cursorHelper));
        }

        cursorHelper.close();

        return metadataList;
    }

    /**
     * Gives the odometer readings recorded by the fill-ups, events and trips (start and, once ended, end) matching
     * the criteria, oldest first.
     */
    public List<LineChartData> findOdometerReadingsByCriteria(final SearchCriteria criteria) {
        // Each record kind included adds one select, or two for trips. Its where-clause arguments
        // are appended to args in the order the selects are joined, keeping the ? marks and values
        // aligned across the UNION ALL.
        final List<String> queries = new ArrayList<String>();
        final List<String> args = new ArrayList<String>();

        if (criteria.includeFillUpRecords) {
            queries.add(createSelect("SELECT fr.date, fr.odometerReading FROM fillUpRecords AS fr", null,
                    FillUpRecordDao.createFillUpRecordsWhereClause(criteria, "fr", args)));
        }

        if (criteria.includeEventRecords) {
            queries.add(createSelect("SELECT er.date, er.odometerReading FROM eventRecords AS er", null,
                    EventRecordDao.createEventRecordsWhereClause(criteria, "er", args)));
        }

        // Trips contribute a start-reading select and an end-reading select, both filtered by the
        // same where clause. The end select only takes ended trips with a positive end reading.
        // Its extra condition has no placeholders, so argument order is unaffected.
        if (criteria.includeTripRecords) {
            final int firstTripArg = args.size();
            final String whereClause = TripRecordDao.createTripRecordsWhereClause(criteria, "tr", args);

            // The trips' where clause stands twice, and so do its arguments.
            args.addAll(new ArrayList<String>(args.subList(firstTripArg, args.size())));

            queries.add(createSelect("SELECT tr.startDate, tr.startOdometerReading FROM tripRecords AS tr", null,
                    whereClause));
            queries.add(createSelect("SELECT tr.endDate, tr.endOdometerReading FROM tripRecords AS tr",
                    "tr.endDate IS NOT NULL AND tr.endOdometerReading > 0", whereClause));
        }

        final List<LineChartData> chartData = new ArrayList<LineChartData>();

        // With no record kind included there is nothing to join, and the bare ORDER BY below would
        // not be valid SQL.
        if (queries.isEmpty()) {
            return chartData;
        }

        // Column 1 of the union is the date, or a trip's start or end date, so readings come out
        // oldest first.
        final CursorHelper cursorHelper = rawQuery(TextUtils.join(" UNION ALL ", queries) + " ORDER BY 1 ASC",
                args.toArray(new String[0]));

        while (cursorHelper.moveToNext()) {
            chartData.add(new LineChartData(cursorHelper.getNextColumnAsDate(),
                    cursorHelper.getNextColumnAsPrimitiveDouble()));
        }

        cursorHelper.close();

        return chartData;
    }

    /**
     * Gives the fill-ups, events and trips matching the criteria, newest first, from the index from (inclusive) to
     * to (exclusive), and adds them to the search result. The first call on a search result also counts the
     * matching records and sums their costs and fuel efficiency into it, and keeps the where clauses in its query
     * cache for the next pages.
     */
    public List<SearchResultRecord> findByCriteria(final SearchCriteria criteria, final SearchResult result,
            final int from, final int to) {
        // Only the first call for a search result builds the where clauses, arguments and totals.
        // Later pages reuse the cache. If no record kind is included, all three clauses stay null,
        // and each call goes through this block again.
        final SearchQueryCache cache = result.queryCache;

        if (cache.fillUpRecordsWhereClause == null && cache.eventRecordsWhereClause == null
                && cache.tripRecordsWhereClause == null) {
            final List<String> args = new ArrayList<String>();

            if (criteria.includeFillUpRecords) {
                cache.fillUpRecordsWhereClause = FillUpRecordDao.createFillUpRecordsWhereClause(criteria, "fr", args);
            }

            if (criteria.includeEventRecords) {
                cache.eventRecordsWhereClause = EventRecordDao.createEventRecordsWhereClause(criteria, "er", args);
            }

            if (criteria.includeTripRecords) {
                cache.tripRecordsWhereClause = TripRecordDao.createTripRecordsWhereClause(criteria, "tr", args);
            }

            // Stored in the order fill-ups, events, trips, the same order in which the selects are
            // joined below.
            cache.whereArgs = args.toArray(new String[0]);

            final FillUpRecordStatistics fillUpRecordStatistics = DatabaseHelper.getInstance().getFillUpRecordDao()
                    .getStatisticsByCriteria(criteria);

            // The count builds its own clauses and arguments per table. The total cost adds only
            // fill-up and event costs, since trips carry none. The average fuel efficiency comes
            // from fill-ups alone.
            result.recordsCount = getCountByCriteria(criteria);
            result.totalCost = fillUpRecordStatistics.getTotalCosts()
                    + DatabaseHelper.getInstance().getEventRecordDao().getStatisticsByCriteria(criteria).getTotalCosts();
            result.averageFuelEfficiency = fillUpRecordStatistics.getAverageFuelEfficiency();
        }

        final List<String> queries = new ArrayList<String>();

        // The three selects share 13 columns so UNION ALL lines up: a kind letter, id, vehicle id,
        // date, odometer and cost, then four fill-up slots, then three text slots. Events fill the
        // fill-up slots with NULL. Trips reuse the first fill-up slot for their end odometer
        // reading.
        if (cache.fillUpRecordsWhereClause != null) {
            queries.add(createSelect("SELECT 'F', fr._id, fr.vehicleId, fr.date, fr.odometerReading, fr.totalCost, "
                    + "fr.volume, fr.pricePerVolumeUnit, fr.partial, fr.previousMissedFillUps, NULL, NULL, NULL "
                    + "FROM fillUpRecords AS fr", null, cache.fillUpRecordsWhereClause));
        }

        if (cache.eventRecordsWhereClause != null) {
            queries.add(createSelect("SELECT 'E', er._id, er.vehicleId, er.date, er.odometerReading, er.totalCost, "
                    + "NULL, NULL, NULL, NULL, er.type, er.notes, NULL FROM eventRecords AS er", null,
                    cache.eventRecordsWhereClause));
        }

        if (cache.tripRecordsWhereClause != null) {
            queries.add(createSelect("SELECT 'T', tr._id, tr.vehicleId, tr.startDate, tr.startOdometerReading, NULL, "
                    + "tr.endOdometerReading, NULL, NULL, NULL, tr.startLocation, tr.endLocation, tr.purpose "
                    + "FROM tripRecords AS tr", null, cache.tripRecordsWhereClause));
        }

        final List<SearchResultRecord> records = new ArrayList<SearchResultRecord>();

        if (queries.isEmpty()) {
            return records;
        }

        final Map<Long, Properties> vehicleSettings = new HashMap<Long, Properties>();
        // LIMIT and OFFSET come after every where clause in the SQL, so their values go at the end
        // of the arguments. Example: from 20, to 40 gives LIMIT 20 OFFSET 20, the 21st to 40th
        // matches.
        final List<String> args = new ArrayList<String>(Arrays.asList(cache.whereArgs));
        args.add(Integer.toString(to - from));
        args.add(Integer.toString(from));
        // Newest date first. The id breaks ties so records with equal dates keep one order from
        // page to page.
        final CursorHelper cursorHelper = rawQuery(TextUtils.join(" UNION ALL ", queries)
                + " ORDER BY 4 DESC, 2 DESC LIMIT ? OFFSET ?", args.toArray(new String[0]));

        while (cursorHelper.moveToNext()) {
            // Each getNextColumn call moves to the next column. The six shared columns are read
            // here, and every branch below must consume the remaining columns in select order.
            final String kind = cursorHelper.getNextColumnAsString();
            final long id = cursorHelper.getNextColumnAsPrimitiveLong();
            final long vehicleId = cursorHelper.getNextColumnAsPrimitiveLong();
            final Date date = cursorHelper.getNextColumnAsDate();
            final float odometerReading = cursorHelper.getNextColumnAsPrimitiveFloat();
            final float totalCost = cursorHelper.getNextColumnAsPrimitiveFloat();
            final SearchResultRecord record;

            if ("F".equals(kind)) {
                final SearchResultFillUpRecord fillUpRecord = new SearchResultFillUpRecord();

                fillUpRecord.date = date;
                fillUpRecord.odometerReading = odometerReading;
                fillUpRecord.totalCost = totalCost;
                fillUpRecord.fuelVolume = cursorHelper.getNextColumnAsPrimitiveFloat();
                fillUpRecord.fuelPricePerVolumeUnit = cursorHelper.getNextColumnAsPrimitiveFloat();
                fillUpRecord.partial = cursorHelper.getNextColumnAsPrimitiveBoolean();
                fillUpRecord.previousMissedFillUps = cursorHelper.getNextColumnAsPrimitiveBoolean();

                // Like the charts, only a full fill-up shows the fuel efficiency of the segment it closes.
                final Float fuelEfficiency = fillUpRecord.partial ? null
                        : DatabaseHelper.getInstance().getFillUpRecordDao().getFuelEfficiencyInfo(id).getFuelEfficiency();
                // A partial fill-up, or one with no known efficiency, is stored as 0 rather than
                // null.
                fillUpRecord.fuelEfficiency = fuelEfficiency != null ? fuelEfficiency : 0;

                record = fillUpRecord;
            } else if ("E".equals(kind)) {
                final SearchResultEventRecord eventRecord = new SearchResultEventRecord();

                // The four fill-up slots are skipped to reach the event's type and notes.
                cursorHelper.getNextColumnAsString(); // volume
                cursorHelper.getNextColumnAsString(); // price per volume unit
                cursorHelper.getNextColumnAsString(); // partial
                cursorHelper.getNextColumnAsString(); // previous missed fill-ups

                eventRecord.date = date;
                eventRecord.odometerReading = odometerReading;
                eventRecord.totalCost = totalCost;
                eventRecord.type = cursorHelper.getNextColumnAsEnum(EventType.class);
                eventRecord.notes = cursorHelper.getNextColumnAsString();
                // One extra query per event gathers its sub-type names, sorted case-insensitively.
                eventRecord.eventSubTypeNames = rawQuery("SELECT est.name FROM eventRecordSubTypes AS ers, "
                        + "eventSubTypes AS est WHERE est._id = ers.eventSubTypeId AND ers.eventRecordId = ? "
                        + "ORDER BY est.name COLLATE NOCASE", Long.toString(id)).getSingleStringArray()
                        .toArray(new String[0]);

                record = eventRecord;
            } else {
                final SearchResultTripRecord tripRecord = new SearchResultTripRecord();

                // For trips the date column holds the start date. The shared cost column was NULL
                // and is not used.
                tripRecord.startDate = date;
                tripRecord.startOdometerReading = odometerReading;
                // The first fill-up slot carries the trip's end odometer reading. The next three
                // are skipped.
                tripRecord.endOdometerReading = cursorHelper.getNextColumnAsPrimitiveFloat();
                cursorHelper.getNextColumnAsString(); // price per volume unit
                cursorHelper.getNextColumnAsString(); // partial
                cursorHelper.getNextColumnAsString(); // previous missed fill-ups
                tripRecord.startLocation = cursorHelper.getNextColumnAsString();
                tripRecord.endLocation = cursorHelper.getNextColumnAsString();
                tripRecord.purpose = cursorHelper.getNextColumnAsString();

                record = tripRecord;
            }

            // Settings are cached per vehicle for this call, so a page with many records of one
            // vehicle loads that vehicle's settings once.
            if (!vehicleSettings.containsKey(vehicleId)) {
                vehicleSettings.put(vehicleId, DatabaseHelper.getInstance().getVehicleDao().getVehicleSettings(vehicleId));
            }

            record.id = id;
            record.vehicleId = vehicleId;
            // The settings Properties is keyed by class. Fill-ups alone also take the volume unit.
            record.distanceUnit = (DistanceUnit) vehicleSettings.get(vehicleId).get(DistanceUnit.class);
            record.country = (Country) vehicleSettings.get(vehicleId).get(Country.class);

            if (record instanceof SearchResultFillUpRecord) {
                ((SearchResultFillUpRecord) record).volumeUnit = (VolumeUnit) vehicleSettings.get(vehicleId).get(VolumeUnit.class);
            }

            records.add(record);
            // The record goes both into the result, which gathers every page fetched, and into the
            // returned list, which holds only this page.
            result.addRecord(record);
        }

        cursorHelper.close();

        return records;
    }

    /**
     * Joins an optional fixed condition and an optional where clause with AND, and adds WHERE only
     * if something is left. Example: a null condition and an empty clause return the select
     * unchanged.
     */
    private static String createSelect(final String select, final String condition, final String whereClause) {
        String sql = select;
        String where = (condition != null) ? condition : "";

        if (Utils.hasText(whereClause)) {
            where += (where.length() > 0 ? " AND " : "") + whereClause;
        }

        if (where.length() > 0) {
            sql += " WHERE " + where;
        }

        return sql;
    }

    /**
     * @return The number of fill-ups, events and trips matching the criteria.
     */
    public int getCountByCriteria(final SearchCriteria criteria) {
        // Each record kind gets a fresh argument list, because it runs as its own query. The
        // counts are summed, so the result is 0 if no kind is included.
        int count = 0;

        if (criteria.includeFillUpRecords) {
            final List<String> args = new ArrayList<String>();
            final String whereClause = FillUpRecordDao.createFillUpRecordsWhereClause(criteria, "fr", args);
            count += rawQuery(createSelect("SELECT COUNT(fr._id) FROM fillUpRecords AS fr", null, whereClause),
                    args.toArray(new String[0])).getSingleInteger();
        }

        if (criteria.includeEventRecords) {
            final List<String> args = new ArrayList<String>();
            final String whereClause = EventRecordDao.createEventRecordsWhereClause(criteria, "er", args);
            count += rawQuery(createSelect("SELECT COUNT(er._id) FROM eventRecords AS er", null, whereClause),
                    args.toArray(new String[0])).getSingleInteger();
        }

        if (criteria.includeTripRecords) {
            final List<String> args = new ArrayList<String>();
            final String whereClause = TripRecordDao.createTripRecordsWhereClause(criteria, "tr", args);
            count += rawQuery(createSelect("SELECT COUNT(tr._id) FROM tripRecords AS tr", null, whereClause),
                    args.toArray(new String[0])).getSingleInteger();
        }

        return count;
    }

    /**
     * @return The highest odometer reading recorded for the vehicle by its fill-ups, events and trips, or 0 if none.
     */
    public float getLastRecordedOdometer(final long vehicleId) {
        final String vehicleIdArgument = Long.toString(vehicleId);

        // MAX skips the NULL that a subquery over a vehicle with no rows of that kind yields. If
        // all four are NULL the outer MAX is NULL too, which the fallback below turns into 0. The
        // four placeholders all take the vehicle id.
        final Float lastOdometer = rawQuery("SELECT MAX(odometer) FROM ("
                + "SELECT MAX(odometerReading) AS odometer FROM fillUpRecords WHERE vehicleId = ? UNION ALL "
                + "SELECT MAX(odometerReading) FROM eventRecords WHERE vehicleId = ? UNION ALL "
                + "SELECT MAX(startOdometerReading) FROM tripRecords WHERE vehicleId = ? UNION ALL "
                + "SELECT MAX(endOdometerReading) FROM tripRecords WHERE vehicleId = ?)", vehicleIdArgument,
                vehicleIdArgument, vehicleIdArgument, vehicleIdArgument).getSingleFloat();

        return lastOdometer != null ? lastOdometer : 0;
    }

    /**
     * Predicts for the vehicle, from its records: the range of a full tank (at its average fuel efficiency), the
     * date and odometer reading of the next fill-up (after the average time and distance between fill-ups), and the
     * running costs (fill-ups and events other than the purchase and the sale) per day and per distance unit over
     * the span of its records. A value that cannot be told stays 0 (null for the date).
     */
    public Predictions getPredictions(final long vehicleId) {
        // Each of the three sections leaves its predictions at their defaults when its sums or
        // extremes come back NULL.
        final Predictions predictions = new Predictions();
        final String vehicleIdArgument = Long.toString(vehicleId);

        // The range of a full tank
        CursorHelper cursorHelper = rawQuery("SELECT SUM(frs.distanceForFuelEfficiency), "
                + "SUM(frs.volumeForFuelEfficiency) FROM fillUpRecords AS fr, fillUpRecordStatistics AS frs "
                + "WHERE frs._id = fr._id AND fr.vehicleId = ? AND fr.partial = 0 "
                + "AND frs.distanceForFuelEfficiency > 0 AND frs.volumeForFuelEfficiency > 0", vehicleIdArgument);

        if (cursorHelper.moveToFirst()) {
            final Double distance = cursorHelper.getNextColumnAsDouble();
            final Double volume = cursorHelper.getNextColumnAsDouble();
            final float fuelTankCapacity = DatabaseHelper.getInstance().getVehicleDao().getFuelTankCapacity(vehicleId);

            if (distance != null && volume != null) {
                predictions.setCarRange((float) (fuelTankCapacity * distance / volume));
            }
        }

        cursorHelper.close();

        // The next fill-up
        cursorHelper = rawQuery("SELECT MAX(fr.date), MAX(fr.odometerReading), AVG(frs.timeSincePreviousFillUp), "
                + "AVG(frs.drivenDistance) FROM fillUpRecords AS fr, fillUpRecordStatistics AS frs "
                + "WHERE frs._id = fr._id AND fr.vehicleId = ?", vehicleIdArgument);

        if (cursorHelper.moveToFirst()) {
            final Long lastDate = cursorHelper.getNextColumnAsLong();
            final Float lastOdometerReading = cursorHelper.getNextColumnAsFloat();
            final Double averageTime = cursorHelper.getNextColumnAsDouble();
            final Double averageDistance = cursorHelper.getNextColumnAsDouble();

            if (lastDate != null && averageTime != null) {
                predictions.setNextFillUpDate(new Date(lastDate + Math.round(averageTime)));
            }

            if (lastOdometerReading != null && averageDistance != null) {
                predictions.setNextFillUpOdometerReading((float) (lastOdometerReading + averageDistance));
            }
        }

        cursorHelper.close();

        // The running costs over the span of the records
        final String[] purchaseSaleArgs = new String[] { vehicleIdArgument, EventType.PURCHASED.name(),
                EventType.SOLD.name(), vehicleIdArgument, vehicleIdArgument, vehicleIdArgument, vehicleIdArgument,
                vehicleIdArgument, vehicleIdArgument };

        // TOTAL yields 0.0 rather than NULL on no rows, so the cost sum is always a number, while
        // the MIN subqueries can be NULL. The earliest reading includes trip start readings, but
        // the date span uses only fill-ups and events.
        cursorHelper = rawQuery("SELECT "
                + "(SELECT TOTAL(totalCost) FROM fillUpRecords WHERE vehicleId = ?) + "
                + "(SELECT TOTAL(totalCost) FROM eventRecords WHERE type NOT IN (?, ?) AND vehicleId = ?), "
                + "(SELECT MIN(odometer) FROM (SELECT MIN(odometerReading) AS odometer FROM fillUpRecords "
                + "WHERE vehicleId = ? UNION ALL SELECT MIN(odometerReading) FROM eventRecords WHERE vehicleId = ? "
                + "UNION ALL SELECT MIN(startOdometerReading) FROM tripRecords WHERE vehicleId = ?)), "
                + "(SELECT MIN(date) FROM (SELECT MIN(date) AS date FROM fillUpRecords WHERE vehicleId = ? UNION ALL "
                + "SELECT MIN(date) FROM eventRecords WHERE vehicleId = ?))", purchaseSaleArgs);

        if (cursorHelper.moveToFirst()) {
            final float runningCosts = cursorHelper.getNextColumnAsPrimitiveFloat();
            final Float firstOdometerReading = cursorHelper.getNextColumnAsFloat();
            final Long firstDate = cursorHelper.getNextColumnAsLong();

            if (firstOdometerReading != null) {
                // The distance runs from the earliest reading to the highest reading, which
                // includes trip end readings. Example: costs of 500 from 10,000 to 12,000 give 500
                // / 2,000 = 0.25 per distance unit.
                final float distance = getLastRecordedOdometer(vehicleId) - firstOdometerReading;

                if (distance > 0) {
                    predictions.setTripCostPerDistanceUnit(runningCosts / distance);
                }
            }

            if (firstDate != null) {
                final Long lastDate = rawQuery("SELECT MAX(date) FROM (SELECT MAX(date) AS date FROM fillUpRecords "
                        + "WHERE vehicleId = ? UNION ALL SELECT MAX(date) FROM eventRecords WHERE vehicleId = ?)",
                        vehicleIdArgument, vehicleIdArgument).getSingleLong();
                // Example: a span of 2,592,000,000 ms is 30 days, so costs of 500 give about 16.67
                // per day. A span under one day is left out rather than inflating the rate.
                final float days = (float) (lastDate - firstDate) / DAY_IN_MILLISECONDS;

                if (days >= 1) {
                    predictions.setTripCostPerDay(runningCosts / days);
                }
            }
        }

        cursorHelper.close();

        return predictions;
    }

    /**
     * @return The active vehicle of the latest record (fill-up, event or trip), else the first active vehicle, or
     *         -1 if there is no active vehicle.
     */
    public long getRecommendedVehicleId() {
        // Takes the newest record across the three kinds, using the start date for trips, among
        // active vehicles only. If none exists it falls back to the vehicle DAO's first active
        // vehicle.
        final Long vehicleId = rawQuery("SELECT vehicleId FROM ("
                + "SELECT vehicleId, date FROM fillUpRecords UNION ALL "
                + "SELECT vehicleId, date FROM eventRecords UNION ALL "
                + "SELECT vehicleId, startDate AS date FROM tripRecords) "
                + "WHERE vehicleId IN (SELECT _id FROM vehicles WHERE active = 1) ORDER BY date DESC LIMIT 1").getSingleLong();

        return vehicleId != null ? vehicleId : DatabaseHelper.getInstance().getVehicleDao().getFirstActiveVehicleId();
    }

    /**
     * Gives the statistics of the fill-ups, events and trips matching the criteria, and their totals.
     */
    public CompositeStatistics getStatistics(final SearchCriteria criteria) {
        // Each record DAO computes its own statistics for the same criteria. CompositeStatistics
        // combines them with the criteria's date range.
        final DateRange dateRange = criteria.dateRange;

        return new CompositeStatistics(DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria(criteria),
                DatabaseHelper.getInstance().getEventRecordDao().getStatisticsByCriteria(criteria),
                DatabaseHelper.getInstance().getTripRecordDao().getStatisticsByCriteria(criteria), dateRange,
                criteria.getDateRangeArray());
    }

    /**
     * @return The payment types used by the fill-ups and events, sorted.
     */
    public List<String> getUsedPaymentTypesSelectors() {
        // UNION drops duplicate values. The blank test also drops NULLs, since TRIM(NULL) <> '' is
        // not true. The ORDER BY sorts the whole union without regard to case.
        return rawQuery("SELECT paymentType FROM fillUpRecords WHERE TRIM(paymentType) <> '' UNION "
                + "SELECT paymentType FROM eventRecords WHERE TRIM(paymentType) <> '' ORDER BY 1 COLLATE NOCASE")
                .getSingleStringArray();
    }

    /**
     * @return The tags used by the fill-ups, events and trips (each record keeps its tags comma separated), sorted.
     */
    public List<String> getUsedTags() {
        // The case-insensitive ordering also merges tags that differ only in case, so "Work" and
        // "work" appear once, as the first one met. UNION only removes identical tag strings.
        final TreeSet<String> tags = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        for (final String recordTags : rawQuery("SELECT tags FROM fillUpRecords WHERE tags IS NOT NULL UNION "
                + "SELECT tags FROM eventRecords WHERE tags IS NOT NULL UNION "
                + "SELECT tags FROM tripRecords WHERE tags IS NOT NULL").getSingleStringArray()) {
            // Example: "a, b,,c" splits into "a", " b", "" and "c". The blank piece is skipped and
            // " b" is trimmed to "b".
            for (final String tag : recordTags.split(",")) {
                if (Utils.hasText(tag)) {
                    tags.add(tag.trim());
                }
            }
        }

        return new ArrayList<String>(tags);
    }

    /**
     * Deletes all the data: vehicles with their records, the types and the sync metadata, with the kept photos and
     * PDFs.
     *
     * @param createDefaultData Whether the default fuel types, trip types and event sub-types are created again.
     */
    public void resetAllData(final boolean createDefaultData) {
        // Attachments are deleted first, inside the transaction, because their ids are read from
        // the record and vehicle rows that the loop below empties.
        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                deleteAttachments();

                for (final String table : DatabaseConstants.TABLES) {
                    db.delete(table, null, null);
                }

                return null; // Dummy value
            }
        }, true, true);

        // The default types are created only after the transaction that emptied the tables has
        // run.
        if (createDefaultData) {
            DatabaseHelper.getInstance().getEventSubTypeDao().createDefaultData(null);
            DatabaseHelper.getInstance().getFuelTypeDao().createDefaultData();
            DatabaseHelper.getInstance().getTripTypeDao().createDefaultData();
        }
    }

    /**
     * Marks every entity as never synced: the remote ids, sync dates and errors are cleared and the metadata of the
     * entities deleted on the client is dropped.
     */
    public void resetSyncMetadata() {
        // Drops the metadata of entities no longer in their table, one delete per entity table.
        // Rows of entity types outside that list are left alone.
        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                for (final String table : ENTITY_TABLES) {
                    db.delete("syncEntityMetadata", "entityType = ? AND localId NOT IN (SELECT _id FROM " + table + ")",
                            new String[] { DatabaseUtils.extractEntityType(table) });
                }

                // Clears the remote fields of every remaining row but keeps lastModificationDate.
                // With lastSyncDate now NULL, every entity counts as unsynced in
                // doesVehicleHaveUnSyncedData.
                db.execSQL("UPDATE syncEntityMetadata SET remoteId = NULL, remoteOwnerId = NULL, lastSyncDate = NULL, "
                        + "lastSyncErrorMessage = NULL");

                return null; // Dummy value
            }
        }, true, true);
    }

    /**
     * Deletes the vehicles with their records, parts and reminders (see the delete triggers), and the kept photos and
     * PDFs; the types stay.
     */
    public void resetUserRecords() {
        // Attachments go first, while the record and vehicle ids they are found by still exist.
        // Only the vehicles table is deleted here directly.
        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                deleteAttachments();

                db.delete(DatabaseConstants.TABLE_VEHICLES, null, null);

                return null; // Dummy value
            }
        }, true, true);
    }
}
