package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.LineChartData;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SimpleDatabaseTask;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.api.location.Place;
import com.galvivel.acar.entity.view.CacheableQuerySearchResult;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.EventRecordStatistics;
import com.galvivel.acar.entity.view.statistics.ExtendedVehicleBoundary;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The DAO class for event records (services, expenses, notes, accidents, purchases and sales), with their sub-types
 * kept in the eventRecordSubTypes link table. Photos and PDFs are kept as files.
 */
public class EventRecordDao extends AbstractEntityDao<EventRecord> {

    private static final String TABLE_NAME = "eventRecords";

    /**
     * The record type under which photos and PDFs are kept.
     */
    private static final String RECORD_TYPE = "event";

    public EventRecordDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_EVENT_RECORD, DatabaseConstants.SORT_DEFAULT_EVENT_RECORD);
    }

    /**
     * Builds the WHERE clause (with the given table alias) matching the search criteria; empty when nothing is
     * filtered. The values of the criteria are "?" arguments, added to args in order.
     */
    static String createEventRecordsWhereClause(final SearchCriteria criteria, final String tablePrefix,
            final List<String> args) {
        final StringBuffer whereClause = new StringBuffer();

        DatabaseUtils.appendToWhereClause(whereClause, criteria, "vehicleIds", tablePrefix, "vehicleId", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "dateRange", tablePrefix, "date", null, args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "eventTypes", tablePrefix, "type", "=", args);

        if (criteria.eventSubTypeIds != null && criteria.eventSubTypeIds.length > 0) {
            final StringBuffer subTypesClause = new StringBuffer();
            DatabaseUtils.appendToWhereClause(subTypesClause, criteria, "eventSubTypeIds", "ers", "eventSubTypeId", "=", args);

            appendCondition(whereClause, "EXISTS (SELECT ers.eventRecordId FROM eventRecordSubTypes AS ers "
                    + "WHERE ers.eventRecordId = " + tablePrefix + "._id AND " + subTypesClause + ")");
        }

        DatabaseUtils.appendToWhereClause(whereClause, criteria, "eventPlaceNames", tablePrefix, "placeName", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "paymentTypes", tablePrefix, "paymentType", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "tags", tablePrefix, "tags", "LIKE", args);

        if (Utils.hasText(criteria.text)) {
            appendCondition(whereClause, tablePrefix + ".notes LIKE ?");
            args.add("%" + criteria.text + "%");
        }

        if (criteria.onlyErrors) {
            appendCondition(whereClause, "EXISTS (SELECT localId FROM syncEntityMetadata WHERE entityType = '"
                    + DatabaseUtils.extractEntityType(TABLE_NAME) + "' AND localId = " + tablePrefix
                    + "._id AND lastSyncErrorMessage IS NOT NULL)");
        }

        return whereClause.toString();
    }

    private static void appendCondition(final StringBuffer whereClause, final String condition) {
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }

        whereClause.append(condition);
    }

    @Override
    protected EventRecord createEntityFromCursor(final CursorHelper cursorHelper) {
        // Reads are positional, so this order must match COLUMN_MAPPING_EVENT_RECORD.
        final EventRecord record = new EventRecord();

        record.setId(cursorHelper.getNextColumnAsLong());
        record.setType(cursorHelper.getNextColumnAsEnum(EventType.class));
        record.setOdometerReading(cursorHelper.getNextColumnAsPrimitiveFloat());
        record.setTotalCost(cursorHelper.getNextColumnAsPrimitiveFloat());
        record.setDate(cursorHelper.getNextColumnAsDate());
        record.setTags(cursorHelper.getNextColumnAsString());
        record.setPaymentType(cursorHelper.getNextColumnAsString());
        record.setNotes(cursorHelper.getNextColumnAsString());
        record.setVehicleId(cursorHelper.getNextColumnAsPrimitiveLong());
        record.getLocation().setName(cursorHelper.getNextColumnAsString());
        record.getLocation().setVicinity(cursorHelper.getNextColumnAsString());
        record.getLocation().setStreet(cursorHelper.getNextColumnAsString());
        record.getLocation().setCity(cursorHelper.getNextColumnAsString());
        record.getLocation().setState(cursorHelper.getNextColumnAsString());
        record.getLocation().setCountry(cursorHelper.getNextColumnAsString());
        record.getLocation().setPostalCode(cursorHelper.getNextColumnAsString());
        record.getLocation().setGooglePlacesId(cursorHelper.getNextColumnAsString());
        record.getLocation().setLatitude(cursorHelper.getNextColumnAsDouble());
        record.getLocation().setLongitude(cursorHelper.getNextColumnAsDouble());
        record.setDeviceLatitude(cursorHelper.getNextColumnAsDouble());
        record.setDeviceLongitude(cursorHelper.getNextColumnAsDouble());

        record.setSubTypeIds(rawQuery("SELECT eventSubTypeId FROM eventRecordSubTypes WHERE eventRecordId = ? "
                + "ORDER BY eventSubTypeId", new String[] { Long.toString(record.getId()) }).getSinglePrimitiveLongArray());

        try {
            record.setImages(FileUtils.readRecordPhotos(getContext(), record.getId(), RECORD_TYPE));
            record.setPdfs(FileUtils.readRecordPdfs(getContext(), record.getId(), RECORD_TYPE));
        } catch (final IOException e) {
            AppLogger.error("Error while reading the attachments of the event record " + record.getId() + "!", e);
        }

        return record;
    }

    public boolean existAnotherRecordWithSameDateTime(final EventRecord record) {
        return rawQuery("SELECT COUNT(_id) FROM " + TABLE_NAME + " WHERE date = ? AND type = ? AND vehicleId = ? AND _id <> ?",
                new String[] { Long.toString(record.getDate().getTime()), record.getType().name(),
                        Long.toString(record.getVehicleId()), Long.toString(record.getId()) }).getSingleInteger() > 0;
    }

    public boolean existAnotherRecordWithSameOdometerReading(final EventRecord record) {
        return rawQuery("SELECT COUNT(_id) FROM " + TABLE_NAME
                + " WHERE odometerReading = ? AND type = ? AND vehicleId = ? AND _id <> ?",
                new String[] { toSelectionArgument(record.getOdometerReading()), record.getType().name(),
                        Long.toString(record.getVehicleId()), Long.toString(record.getId()) }).getSingleInteger() > 0;
    }

    /**
     * Fills the search result with the records matching the criteria, newest first, from startRowIndex (inclusive)
     * to endRowIndex (exclusive); a startRowIndex of {@link DatabaseConstants#ALL_RECORDS} gives all of them. The
     * query is kept in the result and reused for the next pages.
     */
    public void findByCriteria(final SearchCriteria criteria, final CacheableQuerySearchResult<EventRecord> result,
            final int startRowIndex, final int endRowIndex) {
        if (!criteria.includeEventRecords) {
            return;
        }

        String query = null;

        if (result.hasCachedQuery()) {
            query = result.getCachedQuery();
        } else {
            final List<String> args = new ArrayList<String>();
            final String whereClause = createEventRecordsWhereClause(criteria, "er", args);

            query = "SELECT " + getTableColumnsStringRepresentation("er") + " FROM " + TABLE_NAME + " AS er";

            if (Utils.hasText(whereClause)) {
                query += " WHERE " + whereClause;
            }

            query += " ORDER BY er." + getDefaultSortOrder();

            result.setCachedQuery(query);
            result.setCachedQueryArgs(args.toArray(new String[0]));
        }

        if (startRowIndex != DatabaseConstants.ALL_RECORDS) {
            query += " LIMIT " + (endRowIndex - startRowIndex) + " OFFSET " + startRowIndex;
        }

        for (final EventRecord record : loadEntityList(rawQuery(query, result.getCachedQueryArgs()))) {
            result.addEntity(record);
        }
    }

    public List<EventRecord> findByVehicleId(final long vehicleId) {
        return findListBy("vehicleId", "=", Long.valueOf(vehicleId));
    }

    /**
     * @return The cost of each event matching the criteria, at its date, oldest first.
     */
    public List<LineChartData> findCostByCriteria(final SearchCriteria criteria) {
        final List<LineChartData> chartData = new ArrayList<LineChartData>();

        if (!criteria.includeEventRecords) {
            return chartData;
        }

        final List<String> args = new ArrayList<String>();
        final String whereClause = createEventRecordsWhereClause(criteria, "er", args);

        String query = "SELECT er.date, er.totalCost FROM " + TABLE_NAME + " AS er";

        if (Utils.hasText(whereClause)) {
            query += " WHERE " + whereClause;
        }

        final CursorHelper cursorHelper = rawQuery(query + " ORDER BY er.date ASC", args.toArray(new String[0]));

        while (cursorHelper.moveToNext()) {
            chartData.add(new LineChartData(cursorHelper.getNextColumnAsDate(),
                    cursorHelper.getNextColumnAsPrimitiveDouble()));
        }

        cursorHelper.close();

        return chartData;
    }

    /**
     * @return The latest (by date) event of the type of the vehicle, with the sub-type unless it is null; null if
     *         none.
     */
    public EventRecord findLatestRecord(final long vehicleId, final EventType type, final Long eventSubTypeId) {
        String selection = "vehicleId = ? AND type = ?";
        final List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(Long.toString(vehicleId));
        selectionArgs.add(type.name());

        if (eventSubTypeId != null) {
            selection += " AND _id IN (SELECT eventRecordId FROM eventRecordSubTypes WHERE eventSubTypeId = ?)";
            selectionArgs.add(eventSubTypeId.toString());
        }

        return loadSingleEntity(query(selection, selectionArgs.toArray(new String[0]), null, null, "date DESC", "1"));
    }

    /**
     * @return The first place (newest record first) stored with an event of the type within the given distance of
     *         the location, or null if none.
     */
    public Place findPlaceByLocation(final EventType type, final double latitude, final double longitude,
            final int distanceInMeters) {
        final CursorHelper cursorHelper = rawQuery("SELECT placeName, placeAddress, placeStreet, placeCity, "
                + "placeState, placeCountry, placePostalCode, placeGooglePlacesId, placeLatitude, placeLongitude FROM "
                + TABLE_NAME + " WHERE type = ? AND placeLatitude IS NOT NULL AND placeLongitude IS NOT NULL "
                + "ORDER BY date DESC", new String[] { type.name() });

        final Place place = FillUpRecordDao.findPlaceByLocation(cursorHelper, latitude, longitude, distanceInMeters);

        cursorHelper.close();

        return place;
    }

    /**
     * Gives the id of another event (than the one with the given id) of the vehicle at the same date and time.
     *
     * @return The id, or -1 if there is none.
     */
    public long getAnotherRecordWithSameDateTime(final long id, final long vehicleId, final Date date) {
        final Long anotherId = rawQuery("SELECT _id FROM " + TABLE_NAME + " WHERE date = ? AND vehicleId = ? AND _id <> ? "
                + "LIMIT 1", new String[] { Long.toString(date.getTime()), Long.toString(vehicleId), Long.toString(id) })
                .getSingleLong();

        return anotherId != null ? anotherId : -1;
    }

    @Override
    protected ContentValues getContentValues(final EventRecord entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("type", entity.getType() != null ? entity.getType().name() : null);
        contentValues.put("odometerReading", entity.getOdometerReading());
        contentValues.put("totalCost", entity.getTotalCost());
        contentValues.put("date", entity.getDate().getTime());
        contentValues.put("tags", entity.getTags());
        contentValues.put("paymentType", entity.getPaymentType());
        contentValues.put("notes", entity.getNotes());
        contentValues.put("vehicleId", entity.getVehicleId());
        contentValues.put("placeName", entity.getLocation().getName());
        contentValues.put("placeAddress", entity.getLocation().getVicinity());
        contentValues.put("placeStreet", entity.getLocation().getStreet());
        contentValues.put("placeCity", entity.getLocation().getCity());
        contentValues.put("placeState", entity.getLocation().getState());
        contentValues.put("placeCountry", entity.getLocation().getCountry());
        contentValues.put("placePostalCode", entity.getLocation().getPostalCode());
        contentValues.put("placeGooglePlacesId", entity.getLocation().getGooglePlacesId());
        contentValues.put("placeLatitude", entity.getLocation().getLatitude());
        contentValues.put("placeLongitude", entity.getLocation().getLongitude());
        contentValues.put("deviceLatitude", entity.getDeviceLatitude());
        contentValues.put("deviceLongitude", entity.getDeviceLongitude());

        return contentValues;
    }

    /**
     * @return The vehicle's event of the same type with the next higher odometer reading, or null if none.
     */
    public EventRecord getNextBasedOnOdometerReading(final EventRecord record) {
        return loadSingleEntity(query("odometerReading > ? AND type = ? AND vehicleId = ? AND _id <> ?",
                createSiblingSelectionArgs(record), null, null, "odometerReading ASC", "1"));
    }

    /**
     * @return The date of the vehicle's other event of the same type with the next higher odometer reading, or null
     *         if none.
     */
    public Date getNextRecordDate(final EventRecord record) {
        final EventRecord next = getNextBasedOnOdometerReading(record);

        return next != null ? next.getDate() : null;
    }

    /**
     * @return The vehicle's event of the same type with the next lower odometer reading, or null if none.
     */
    public EventRecord getPreviousBasedOnOdometerReading(final EventRecord record) {
        return loadSingleEntity(query("odometerReading < ? AND type = ? AND vehicleId = ? AND _id <> ?",
                createSiblingSelectionArgs(record), null, null, "odometerReading DESC", "1"));
    }

    /**
     * @return The date of the vehicle's other event of the same type with the next lower odometer reading, or null if
     *         none.
     */
    public Date getPreviousRecordDate(final EventRecord record) {
        final EventRecord previous = getPreviousBasedOnOdometerReading(record);

        return previous != null ? previous.getDate() : null;
    }

    private static String[] createSiblingSelectionArgs(final EventRecord record) {
        return new String[] { toSelectionArgument(record.getOdometerReading()), record.getType().name(),
                Long.toString(record.getVehicleId()), Long.toString(record.getId()) };
    }

    /**
     * Gives the statistics of the events matching the criteria. The costs of purchases and sales are not running
     * costs: they are kept apart, as the purchase and selling prices of each vehicle's boundary.
     */
    public EventRecordStatistics getStatisticsByCriteria(final SearchCriteria criteria) {
        final EventRecordStatistics statistics = new EventRecordStatistics();

        if (!criteria.includeEventRecords) {
            return statistics;
        }

        // The purchase and sale types come first, then the arguments of the where clause.
        final List<String> args = new ArrayList<String>(Arrays.asList(EventType.PURCHASED.name(), EventType.SOLD.name()));
        final String whereClause = createEventRecordsWhereClause(criteria, "er", args);
        final String where = Utils.hasText(whereClause) ? " WHERE " + whereClause : "";
        final String[] selectionArgs = args.toArray(new String[0]);

        CursorHelper cursorHelper = rawQuery("SELECT COUNT(er._id), SUM(CASE WHEN er.type IN (?, ?) THEN 0 "
                + "ELSE er.totalCost END) FROM " + TABLE_NAME + " AS er" + where, selectionArgs);

        if (cursorHelper.moveToFirst()) {
            statistics.setTotalRecords(cursorHelper.getNextColumnAsInteger());
            statistics.setTotalCosts(cursorHelper.getNextColumnAsFloat());
        }

        cursorHelper.close();

        // One boundary per vehicle
        cursorHelper = rawQuery("SELECT er.vehicleId, MIN(er.odometerReading), MAX(er.odometerReading), MIN(er.date), "
                + "MAX(er.date), SUM(CASE WHEN er.type = ? THEN er.totalCost END), "
                + "SUM(CASE WHEN er.type = ? THEN er.totalCost END) FROM " + TABLE_NAME + " AS er" + where
                + " GROUP BY er.vehicleId", selectionArgs);

        while (cursorHelper.moveToNext()) {
            final long vehicleId = cursorHelper.getNextColumnAsLong();

            statistics.addVehicleBoundary(vehicleId, new ExtendedVehicleBoundary(cursorHelper.getNextColumnAsFloat(),
                    cursorHelper.getNextColumnAsFloat(), cursorHelper.getNextColumnAsLong(),
                    cursorHelper.getNextColumnAsLong(), cursorHelper.getNextColumnAsFloat(),
                    cursorHelper.getNextColumnAsFloat()));
        }

        cursorHelper.close();

        return statistics;
    }

    /**
     * @return The distinct non-blank place addresses of the events of the type, sorted.
     */
    public List<String> getUsedPlaceAddresses(final EventType type) {
        return rawQuery("SELECT DISTINCT placeAddress FROM " + TABLE_NAME + " WHERE type = ? AND placeAddress IS NOT NULL "
                + "AND TRIM(placeAddress) <> '' ORDER BY placeAddress COLLATE NOCASE", new String[] { type.name() })
                .getSingleStringArray();
    }

    /**
     * @return The distinct non-blank place names of the events of the type, sorted, without the ones the user
     *         removed from the choices (the location deletion setting).
     */
    public List<String> getUsedPlaceNamesSelectors(final EventType type) {
        final List<String> placeNames = rawQuery("SELECT DISTINCT placeName FROM " + TABLE_NAME + " WHERE type = ? AND "
                + "placeName IS NOT NULL AND TRIM(placeName) <> '' ORDER BY placeName COLLATE NOCASE",
                new String[] { type.name() }).getSingleStringArray();

        final Set<String> locationDeletion = Preferences.getLocationDeletion();
        placeNames.removeAll(locationDeletion);

        return placeNames;
    }

    /**
     * Deletes all the events of the vehicle (their sub-type links go with them, see the triggers).
     */
    public void removeByVehicleId(final long vehicleId) {
        getWritableDatabase().delete(TABLE_NAME, "vehicleId = ?", new String[] { Long.toString(vehicleId) });
    }

    /**
     * Saves the record with its sub-type links, photos and PDFs, in one transaction, and moves the due point of the
     * vehicle's reminders of its sub-types on.
     */
    @Override
    public EventRecord save(final EventRecord entity) {
        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                EventRecordDao.super.save(entity);

                final String[] eventRecordId = new String[] { Long.toString(entity.getId()) };
                db.delete("eventRecordSubTypes", "eventRecordId = ?", eventRecordId);

                if (entity.getSubTypeIds() != null) {
                    for (final long subTypeId : entity.getSubTypeIds()) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("eventRecordId", entity.getId());
                        contentValues.put("eventSubTypeId", subTypeId);
                        db.insertOrThrow("eventRecordSubTypes", null, contentValues);

                        DatabaseHelper.getInstance().getReminderDao().updateExistingReminder(entity, subTypeId);
                    }
                }

                return null; // Dummy value
            }
        }, true, true);

        try {
            FileUtils.writeRecordPhotos(getContext(), entity.getId(), RECORD_TYPE, entity.getImages());
            FileUtils.writeRecordPdfs(getContext(), entity.getId(), RECORD_TYPE, entity.getPdfs());
        } catch (final IOException e) {
            AppLogger.error("Error while writing the attachments of the event record " + entity.getId() + "!", e);
            throw new RuntimeException("Error while writing the attachments of the event record " + entity.getId(), e);
        }

        return entity;
    }
}
