package com.galvivel.acar.db;

import android.content.ContentValues;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.LineChartData;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelEfficiencyUnit;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.location.Place;
import com.galvivel.acar.entity.view.CacheableQuerySearchResult;
import com.galvivel.acar.entity.view.FillUpRecordFuelEfficiency;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;
import com.galvivel.acar.entity.view.statistics.VehicleBoundary;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.UnitConverter;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The DAO class for fill-up records. The fuel efficiency figures come from the fillUpRecordStatistics view: a full
 * fill-up closes a segment whose distance (distanceForFuelEfficiency) and volume (volumeForFuelEfficiency) give its
 * fuel efficiency. Photos and PDFs are kept as files.
 */
public class FillUpRecordDao extends AbstractEntityDao<FillUpRecord> {

    private static final String TABLE_NAME = "fillUpRecords";

    /**
     * The record type under which photos and PDFs are kept.
     */
    private static final String RECORD_TYPE = "fillup";

    private static final long DAY_IN_MILLISECONDS = 86400000L;

    public FillUpRecordDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_FILLUP_RECORD, DatabaseConstants.SORT_DEFAULT_FILLUP_RECORD);
    }

    /**
     * Gives the fuel efficiency of a distance driven on a volume of fuel, in the given unit.
     *
     * @param distance The distance, in distanceUnit.
     * @param volume The volume, in volumeUnit.
     * @return The fuel efficiency, or null unless both the distance and the volume are above 0.
     */
    static Float calculateFuelEfficiency(final double distance, final DistanceUnit distanceUnit, final double volume,
            final VolumeUnit volumeUnit, final FuelEfficiencyUnit fuelEfficiencyUnit) {
        if (distance <= 0 || volume <= 0) {
            return null;
        }

        final double kilometers = distance * UnitConverter.getConversionRate(distanceUnit, DistanceUnit.KILOMETER);
        final double miles = distance * UnitConverter.getConversionRate(distanceUnit, DistanceUnit.MILE);
        final double liters = volume * UnitConverter.getConversionRate(volumeUnit, VolumeUnit.LITER);
        final double usGallons = volume * UnitConverter.getConversionRate(volumeUnit, VolumeUnit.US_GALLON);
        final double imperialGallons = volume * UnitConverter.getConversionRate(volumeUnit, VolumeUnit.IMPERIAL_GALLON);

        switch (fuelEfficiencyUnit) {
            case MPG_US:
                return (float) (miles / usGallons);
            case MPG_IMPERIAL:
                return (float) (miles / imperialGallons);
            case L_PER_100KM:
                return (float) (100 * liters / kilometers);
            case US_GAL_PER_100MI:
                return (float) (100 * usGallons / miles);
            case IMPERIAL_GAL_PER_100MI:
                return (float) (100 * imperialGallons / miles);
            case KM_PER_L:
                return (float) (kilometers / liters);
            case KM_PER_US_GAL:
                return (float) (kilometers / usGallons);
            case KM_PER_IMPERIAL_GAL:
                return (float) (kilometers / imperialGallons);
            case MI_PER_L:
                return (float) (miles / liters);
            default:
                throw new IllegalArgumentException("Unsupported fuel efficiency unit: " + fuelEfficiencyUnit);
        }
    }

    /**
     * Builds the WHERE clause (with the given table alias) matching the search criteria; empty when nothing is
     * filtered. The values of the criteria are "?" arguments, added to args in order.
     */
    static String createFillUpRecordsWhereClause(final SearchCriteria criteria, final String tablePrefix,
            final List<String> args) {
        final StringBuffer whereClause = new StringBuffer();

        DatabaseUtils.appendToWhereClause(whereClause, criteria, "vehicleIds", tablePrefix, "vehicleId", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "dateRange", tablePrefix, "date", null, args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "fuelTypeIds", tablePrefix, "fuelTypeId", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "fuelBrands", tablePrefix, "fuelBrand", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "drivingModes", tablePrefix, "drivingMode", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "paymentTypes", tablePrefix, "paymentType", "=", args);
        DatabaseUtils.appendToWhereClause(whereClause, criteria, "tags", tablePrefix, "tags", "LIKE", args);

        // When both flags are set, or neither is, no additive filter is added.
        if (criteria.fuelAdditiveWith != criteria.fuelAdditiveWithout) {
            appendCondition(whereClause, tablePrefix + ".hasFuelAdditive = " + (criteria.fuelAdditiveWith ? "1" : "0"));
        }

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
    protected FillUpRecord createEntityFromCursor(final CursorHelper cursorHelper) {
        // Reads are positional, so this order must match COLUMN_MAPPING_FILLUP_RECORD.
        final FillUpRecord record = new FillUpRecord();

        record.setId(cursorHelper.getNextColumnAsLong());
        record.setOdometerReading(cursorHelper.getNextColumnAsPrimitiveFloat());
        record.setVolume(cursorHelper.getNextColumnAsPrimitiveFloat());
        record.setPricePerVolumeUnit(cursorHelper.getNextColumnAsPrimitiveFloat());
        record.setTotalCost(cursorHelper.getNextColumnAsPrimitiveFloat());
        record.setDate(cursorHelper.getNextColumnAsDate());
        record.setPartial(cursorHelper.getNextColumnAsPrimitiveBoolean());
        record.setPreviousMissedFillUps(cursorHelper.getNextColumnAsPrimitiveBoolean());
        final Long fuelTypeId = cursorHelper.getNextColumnAsLong();
        record.setFuelTypeId(fuelTypeId != null ? fuelTypeId : -1);
        record.setTags(cursorHelper.getNextColumnAsString());
        record.setPaymentType(cursorHelper.getNextColumnAsString());
        record.setHasFuelAdditive(cursorHelper.getNextColumnAsPrimitiveBoolean());
        record.setFuelAdditiveName(cursorHelper.getNextColumnAsString());
        record.setCityDrivingPercentage(cursorHelper.getNextColumnAsPrimitiveShort());
        record.setHighwayDrivingPercentage(cursorHelper.getNextColumnAsPrimitiveShort());
        record.setAverageSpeed(cursorHelper.getNextColumnAsPrimitiveShort());
        record.setDrivingMode(cursorHelper.getNextColumnAsEnum(DrivingMode.class));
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

        try {
            record.setImages(FileUtils.readRecordPhotos(getContext(), record.getId(), RECORD_TYPE));
            record.setPdfs(FileUtils.readRecordPdfs(getContext(), record.getId(), RECORD_TYPE));
        } catch (final IOException e) {
            AppLogger.error("Error while reading the attachments of the fill-up record " + record.getId() + "!", e);
        }

        return record;
    }

    public boolean existAnotherRecordWithSameDateTime(final FillUpRecord record) {
        return getAnotherRecordWithSameDateTime(record.getId(), record.getVehicleId(), record.getDate()) != -1;
    }

    public boolean existAnotherRecordWithSameOdometerReading(final FillUpRecord record) {
        return rawQuery("SELECT COUNT(_id) FROM " + TABLE_NAME + " WHERE odometerReading = ? AND vehicleId = ? AND _id <> ?",
                new String[] { toSelectionArgument(record.getOdometerReading()), Long.toString(record.getVehicleId()),
                        Long.toString(record.getId()) }).getSingleInteger() > 0;
    }

    /**
     * Fills the search result with the records matching the criteria, newest first, from startRowIndex (inclusive)
     * to endRowIndex (exclusive); a startRowIndex of {@link DatabaseConstants#ALL_RECORDS} gives all of them. The
     * query is kept in the result and reused for the next pages.
     */
    public void findByCriteria(final SearchCriteria criteria, final CacheableQuerySearchResult<FillUpRecord> result,
            final int startRowIndex, final int endRowIndex) {
        if (!criteria.includeFillUpRecords) {
            return;
        }

        String query = null;

        if (result.hasCachedQuery()) {
            query = result.getCachedQuery();
        } else {
            final List<String> args = new ArrayList<String>();
            final String whereClause = createFillUpRecordsWhereClause(criteria, "fr", args);

            query = "SELECT " + getTableColumnsStringRepresentation("fr") + " FROM " + TABLE_NAME + " AS fr";

            if (Utils.hasText(whereClause)) {
                query += " WHERE " + whereClause;
            }

            query += " ORDER BY fr." + getDefaultSortOrder();

            result.setCachedQuery(query);
            result.setCachedQueryArgs(args.toArray(new String[0]));
        }

        if (startRowIndex != DatabaseConstants.ALL_RECORDS) {
            query += " LIMIT " + (endRowIndex - startRowIndex) + " OFFSET " + startRowIndex;
        }

        for (final FillUpRecord record : loadEntityList(rawQuery(query, result.getCachedQueryArgs()))) {
            result.addEntity(record);
        }
    }

    public List<FillUpRecord> findByVehicleId(final long vehicleId) {
        return findListBy("vehicleId", "=", Long.valueOf(vehicleId));
    }

    /**
     * @return The distance driven since the previous fill-up, at the date of each fill-up matching the criteria.
     */
    public List<LineChartData> findDistanceBetweenFillUpByCriteria(final SearchCriteria criteria) {
        return findStatisticsChartData(criteria, "frs.drivenDistance");
    }

    /**
     * @return The volume of each fill-up matching the criteria, at its date.
     */
    public List<LineChartData> findFuelVolumeByCriteria(final SearchCriteria criteria) {
        return findStatisticsChartData(criteria, "fr.volume");
    }

    /**
     * @return The price per volume unit of each fill-up matching the criteria, at its date; a price of 0 stands for
     *         "not entered" and is left out.
     */
    public List<LineChartData> findFuelPricePerVolumeUnitByCriteria(final SearchCriteria criteria) {
        return findStatisticsChartData(criteria, "NULLIF(fr.pricePerVolumeUnit, 0)");
    }

    /**
     * @return The total cost of each fill-up matching the criteria, at its date.
     */
    public List<LineChartData> findFuelCostByCriteria(final SearchCriteria criteria) {
        return findStatisticsChartData(criteria, "fr.totalCost");
    }

    /**
     * @return The fuel efficiency (in the unit of the settings) of the segment that each matching full fill-up
     *         closes, at the fill-up's date, oldest first; fill-ups that close no segment are left out.
     */
    public List<LineChartData> findFuelEfficiencyByCriteria(final SearchCriteria criteria) {
        final List<LineChartData> chartData = new ArrayList<LineChartData>();

        if (!criteria.includeFillUpRecords) {
            return chartData;
        }

        final List<String> args = new ArrayList<String>();
        final String whereClause = createFillUpRecordsWhereClause(criteria, "fr", args);
        final FuelEfficiencyUnit fuelEfficiencyUnit = Preferences.getFuelEfficiencyUnit();

        final CursorHelper cursorHelper = rawQuery("SELECT fr.date, frs.distanceForFuelEfficiency, "
                + "frs.volumeForFuelEfficiency, v.distanceUnit, v.volumeUnit FROM " + TABLE_NAME + " AS fr, "
                + DatabaseConstants.VIEW_FILLUP_RECORD_STATISTICS + " AS frs, vehicles AS v WHERE frs._id = fr._id "
                + "AND v._id = fr.vehicleId AND fr.partial = 0 AND frs.distanceForFuelEfficiency > 0 "
                + "AND frs.volumeForFuelEfficiency > 0" + (Utils.hasText(whereClause) ? " AND " + whereClause : "")
                + " ORDER BY fr.date ASC", args.toArray(new String[0]));

        while (cursorHelper.moveToNext()) {
            final Date date = cursorHelper.getNextColumnAsDate();
            final double distance = cursorHelper.getNextColumnAsPrimitiveDouble();
            final double volume = cursorHelper.getNextColumnAsPrimitiveDouble();
            final DistanceUnit distanceUnit = cursorHelper.getNextColumnAsEnum(DistanceUnit.class);
            final VolumeUnit volumeUnit = cursorHelper.getNextColumnAsEnum(VolumeUnit.class);

            chartData.add(new LineChartData(date, calculateFuelEfficiency(distance, distanceUnit, volume, volumeUnit,
                    fuelEfficiencyUnit)));
        }

        cursorHelper.close();

        return chartData;
    }

    /**
     * @return The first place (newest record first) stored with a fill-up within the given distance of the
     *         location, or null if none.
     */
    public Place findPlaceByLocation(final double latitude, final double longitude, final int distanceInMeters) {
        final CursorHelper cursorHelper = rawQuery("SELECT fuelBrand, fuelingStationAddress, placeStreet, placeCity, "
                + "placeState, placeCountry, placePostalCode, placeGooglePlacesId, placeLatitude, placeLongitude FROM "
                + TABLE_NAME + " WHERE placeLatitude IS NOT NULL AND placeLongitude IS NOT NULL ORDER BY date DESC",
                null);

        final Place place = findPlaceByLocation(cursorHelper, latitude, longitude, distanceInMeters);

        cursorHelper.close();

        return place;
    }

    /**
     * Reads the first row of the cursor (name, vicinity, street, city, state, country, postal code, places id,
     * latitude, longitude) whose coordinates lie within the distance of the location.
     */
    static Place findPlaceByLocation(final CursorHelper cursorHelper, final double latitude, final double longitude,
            final int distanceInMeters) {
        while (cursorHelper.moveToNext()) {
            final Place place = new Place();

            place.name = cursorHelper.getNextColumnAsString();
            place.vicinity = cursorHelper.getNextColumnAsString();
            place.street = cursorHelper.getNextColumnAsString();
            place.city = cursorHelper.getNextColumnAsString();
            place.state = cursorHelper.getNextColumnAsString();
            place.country = cursorHelper.getNextColumnAsString();
            place.postalCode = cursorHelper.getNextColumnAsString();
            place.id = cursorHelper.getNextColumnAsString();
            place.latitude = cursorHelper.getNextColumnAsPrimitiveDouble();
            place.longitude = cursorHelper.getNextColumnAsPrimitiveDouble();

            if (LocationUtils.calculateDistanceBetweenInMeters(latitude, longitude, place.latitude,
                    place.longitude) <= distanceInMeters) {
                return place;
            }
        }

        return null;
    }

    /**
     * Gives (date, value) for each fill-up matching the criteria, oldest first, where the value (a column of the
     * fill-up, alias fr, or of its statistics, alias frs) is not null.
     */
    private List<LineChartData> findStatisticsChartData(final SearchCriteria criteria, final String valueColumn) {
        final List<LineChartData> chartData = new ArrayList<LineChartData>();

        if (!criteria.includeFillUpRecords) {
            return chartData;
        }

        final List<String> args = new ArrayList<String>();
        final String whereClause = createFillUpRecordsWhereClause(criteria, "fr", args);

        String query = "SELECT fr.date, " + valueColumn + " FROM " + TABLE_NAME + " AS fr, "
                + DatabaseConstants.VIEW_FILLUP_RECORD_STATISTICS + " AS frs WHERE frs._id = fr._id AND "
                + valueColumn + " IS NOT NULL";

        if (Utils.hasText(whereClause)) {
            query += " AND " + whereClause;
        }

        final CursorHelper cursorHelper = rawQuery(query + " ORDER BY fr.date ASC", args.toArray(new String[0]));

        while (cursorHelper.moveToNext()) {
            chartData.add(new LineChartData(cursorHelper.getNextColumnAsDate(),
                    cursorHelper.getNextColumnAsPrimitiveDouble()));
        }

        cursorHelper.close();

        return chartData;
    }

    /**
     * @return The time (milliseconds) since the previous fill-up, at the date of each fill-up matching the criteria.
     */
    public List<LineChartData> findTimeBetweenFillUpByCriteria(final SearchCriteria criteria) {
        return findStatisticsChartData(criteria, "frs.timeSincePreviousFillUp");
    }

    /**
     * Gives the id of another fill-up (than the one with the given id) of the vehicle at the same date and time.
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
    protected ContentValues getContentValues(final FillUpRecord entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("odometerReading", entity.getOdometerReading());
        contentValues.put("volume", entity.getVolume());
        contentValues.put("pricePerVolumeUnit", entity.getPricePerVolumeUnit());
        contentValues.put("totalCost", entity.getTotalCost());
        contentValues.put("date", entity.getDate().getTime());
        contentValues.put("partial", entity.isPartial() ? 1 : 0);
        contentValues.put("previousMissedFillUps", entity.isPreviousMissedFillUps() ? 1 : 0);
        // -1 stands for no fuel type
        if (entity.getFuelTypeId() != -1) {
            contentValues.put("fuelTypeId", entity.getFuelTypeId());
        } else {
            contentValues.putNull("fuelTypeId");
        }
        contentValues.put("tags", entity.getTags());
        contentValues.put("paymentType", entity.getPaymentType());
        contentValues.put("hasFuelAdditive", entity.getHasFuelAdditive() ? 1 : 0);
        contentValues.put("fuelAdditiveName", entity.getFuelAdditiveName());
        contentValues.put("cityDrivingPercentage", entity.getCityDrivingPercentage());
        contentValues.put("highwayDrivingPercentage", entity.getHighwayDrivingPercentage());
        contentValues.put("averageSpeed", entity.getAverageSpeed());
        contentValues.put("drivingMode", entity.getDrivingMode() != null ? entity.getDrivingMode().name() : null);
        contentValues.put("notes", entity.getNotes());
        contentValues.put("vehicleId", entity.getVehicleId());
        contentValues.put("fuelBrand", entity.getLocation().getName());
        contentValues.put("fuelingStationAddress", entity.getLocation().getVicinity());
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
     * @return The distances, times and fuel efficiency (in the unit of the settings) of the fill-up, each null when
     *         it cannot be told (e.g. no earlier fill-up).
     */
    public FillUpRecordFuelEfficiency getFuelEfficiencyInfo(final long id) {
        final CursorHelper cursorHelper = rawQuery("SELECT frs.distanceTillNextFillUp, frs.drivenDistance, "
                + "frs.timeTillNextFillUp, frs.timeSincePreviousFillUp, frs.distanceForFuelEfficiency, "
                + "frs.volumeForFuelEfficiency, v.distanceUnit, v.volumeUnit FROM "
                + DatabaseConstants.VIEW_FILLUP_RECORD_STATISTICS + " AS frs, vehicles AS v "
                + "WHERE frs._id = ? AND v._id = frs.vehicleId", new String[] { Long.toString(id) });

        final FillUpRecordFuelEfficiency fuelEfficiency = new FillUpRecordFuelEfficiency();

        if (cursorHelper.moveToFirst()) {
            fuelEfficiency.setDistanceTillNextFillUp(cursorHelper.getNextColumnAsFloat());
            fuelEfficiency.setDrivenDistance(cursorHelper.getNextColumnAsFloat());
            fuelEfficiency.setTimeTillNextFillUp(cursorHelper.getNextColumnAsLong());
            fuelEfficiency.setTimeSincePreviousFillUp(cursorHelper.getNextColumnAsLong());

            final Double distance = cursorHelper.getNextColumnAsDouble();
            final Double volume = cursorHelper.getNextColumnAsDouble();
            final DistanceUnit distanceUnit = cursorHelper.getNextColumnAsEnum(DistanceUnit.class);
            final VolumeUnit volumeUnit = cursorHelper.getNextColumnAsEnum(VolumeUnit.class);

            if (distance != null && volume != null) {
                fuelEfficiency.setFuelEfficiency(calculateFuelEfficiency(distance, distanceUnit, volume, volumeUnit,
                        Preferences.getFuelEfficiencyUnit()));
            }
        }

        cursorHelper.close();

        return fuelEfficiency;
    }

    /**
     * @return The fuel type id of the vehicle's latest fill-up that has one, or -1 if none.
     */
    public long getLastUsedFuelTypeId(final long vehicleId) {
        final Long fuelTypeId = rawQuery("SELECT fuelTypeId FROM " + TABLE_NAME
                + " WHERE vehicleId = ? AND fuelTypeId IS NOT NULL ORDER BY date DESC LIMIT 1",
                new String[] { Long.toString(vehicleId) }).getSingleLong();

        return fuelTypeId != null ? fuelTypeId : -1;
    }

    /**
     * @return The vehicle's fill-up with the next higher odometer reading, or null if none.
     */
    public FillUpRecord getNextBasedOnOdometerReading(final long vehicleId, final float odometerReading) {
        return loadSingleEntity(query("odometerReading > ? AND vehicleId = ?",
                new String[] { toSelectionArgument(odometerReading), Long.toString(vehicleId) }, null, null,
                "odometerReading ASC", "1"));
    }

    /**
     * @return The date of the vehicle's other fill-up with the next higher odometer reading, or null if none.
     */
    public Date getNextRecordDate(final FillUpRecord record) {
        return rawQuery("SELECT date FROM " + TABLE_NAME + " WHERE odometerReading > ? AND vehicleId = ? AND _id <> ? "
                + "ORDER BY odometerReading ASC LIMIT 1", new String[] { toSelectionArgument(record.getOdometerReading()),
                Long.toString(record.getVehicleId()), Long.toString(record.getId()) }).getSingleDate();
    }

    /**
     * @return The vehicle's latest fill-up before the date, or null if none.
     */
    public FillUpRecord getPreviousBasedOnDate(final long vehicleId, final Date date) {
        return loadSingleEntity(query("date < ? AND vehicleId = ?",
                new String[] { Long.toString(date.getTime()), Long.toString(vehicleId) }, null, null, "date DESC", "1"));
    }

    /**
     * @return The vehicle's fill-up with the next lower odometer reading, or null if none.
     */
    public FillUpRecord getPreviousBasedOnOdometerReading(final long vehicleId, final float odometerReading) {
        return loadSingleEntity(query("odometerReading < ? AND vehicleId = ?",
                new String[] { toSelectionArgument(odometerReading), Long.toString(vehicleId) }, null, null,
                "odometerReading DESC", "1"));
    }

    /**
     * @return The date of the vehicle's other fill-up with the next lower odometer reading, or null if none.
     */
    public Date getPreviousRecordDate(final FillUpRecord record) {
        return rawQuery("SELECT date FROM " + TABLE_NAME + " WHERE odometerReading < ? AND vehicleId = ? AND _id <> ? "
                + "ORDER BY odometerReading DESC LIMIT 1", new String[] { toSelectionArgument(record.getOdometerReading()),
                Long.toString(record.getVehicleId()), Long.toString(record.getId()) }).getSingleDate();
    }

    /**
     * @return The odometer reading of the vehicle's latest fill-up (other than the one with the id) before the date,
     *         or null if none.
     */
    public Float getPreviousRecordOdometerReading(final long id, final long vehicleId, final Date date) {
        return rawQuery("SELECT odometerReading FROM " + TABLE_NAME + " WHERE date < ? AND vehicleId = ? AND _id <> ? "
                + "ORDER BY date DESC LIMIT 1", new String[] { Long.toString(date.getTime()), Long.toString(vehicleId),
                Long.toString(id) }).getSingleFloat();
    }

    /**
     * Gives the statistics of the fill-ups matching the criteria. The fuel efficiencies (in the unit of the settings)
     * are those of the segments closed by the matching full fill-ups: the average one is the total distance over the
     * total volume of those segments, the last one is that of the segment with the highest odometer reading.
     */
    public FillUpRecordStatistics getStatisticsByCriteria(final SearchCriteria criteria) {
        final FillUpRecordStatistics statistics = new FillUpRecordStatistics();

        if (!criteria.includeFillUpRecords) {
            return statistics;
        }

        final List<String> args = new ArrayList<String>();
        final String whereClause = createFillUpRecordsWhereClause(criteria, "fr", args);
        final String where = Utils.hasText(whereClause) ? " WHERE " + whereClause : "";
        final String and = Utils.hasText(whereClause) ? " AND " + whereClause : "";
        final String[] selectionArgs = args.toArray(new String[0]);

        CursorHelper cursorHelper = rawQuery("SELECT COUNT(fr._id), SUM(fr.totalCost), SUM(fr.volume), "
                + "AVG(fr.totalCost), AVG(fr.volume) FROM " + TABLE_NAME + " AS fr" + where, selectionArgs);

        if (cursorHelper.moveToFirst()) {
            statistics.setTotalRecords(cursorHelper.getNextColumnAsInteger());
            statistics.setTotalCosts(cursorHelper.getNextColumnAsFloat());
            statistics.setTotalVolume(cursorHelper.getNextColumnAsFloat());
            statistics.setAverageCostPerFillUp(cursorHelper.getNextColumnAsFloat());
            statistics.setAverageVolumePerFillUp(cursorHelper.getNextColumnAsFloat());
        }

        cursorHelper.close();

        // Prices and speeds of 0 stand for "not entered".
        cursorHelper = rawQuery("SELECT AVG(fr.pricePerVolumeUnit), MIN(fr.pricePerVolumeUnit), "
                + "MAX(fr.pricePerVolumeUnit) FROM " + TABLE_NAME + " AS fr WHERE fr.pricePerVolumeUnit > 0" + and, selectionArgs);

        if (cursorHelper.moveToFirst()) {
            statistics.setAverageFuelPricePerVolumeUnit(cursorHelper.getNextColumnAsFloat());
            statistics.setMinimumFuelPricePerVolumeUnit(cursorHelper.getNextColumnAsFloat());
            statistics.setMaximumFuelPricePerVolumeUnit(cursorHelper.getNextColumnAsFloat());
        }

        cursorHelper.close();

        statistics.setLastFuelPricePerVolumeUnit(rawQuery("SELECT fr.pricePerVolumeUnit FROM " + TABLE_NAME
                + " AS fr WHERE fr.pricePerVolumeUnit > 0" + and + " ORDER BY fr.date DESC LIMIT 1", selectionArgs)
                .getSingleFloat());

        final Double averageSpeed = rawQuery("SELECT AVG(fr.averageSpeed) FROM " + TABLE_NAME
                + " AS fr WHERE fr.averageSpeed > 0" + and, selectionArgs).getSingleDouble();

        if (averageSpeed != null) {
            statistics.setAverageSpeedPerFillUp((short) Math.round(averageSpeed));
        }

        cursorHelper = rawQuery("SELECT AVG(frs.drivenDistance), AVG(frs.timeSincePreviousFillUp) FROM " + TABLE_NAME
                + " AS fr, " + DatabaseConstants.VIEW_FILLUP_RECORD_STATISTICS + " AS frs WHERE frs._id = fr._id" + and,
                selectionArgs);

        if (cursorHelper.moveToFirst()) {
            statistics.setAverageDistancePerFillUp(cursorHelper.getNextColumnAsFloat());

            final Double averageTime = cursorHelper.getNextColumnAsDouble();

            if (averageTime != null) {
                statistics.setAverageDaysPerFillUp((int) Math.round(averageTime / DAY_IN_MILLISECONDS));
            }
        }

        cursorHelper.close();

        calculateFuelEfficiencyStatistics(statistics, and, selectionArgs);

        // One boundary per vehicle
        cursorHelper = rawQuery("SELECT fr.vehicleId, MIN(fr.odometerReading), MAX(fr.odometerReading), MIN(fr.date), "
                + "MAX(fr.date) FROM " + TABLE_NAME + " AS fr" + where + " GROUP BY fr.vehicleId", selectionArgs);

        float totalDistance = 0;

        while (cursorHelper.moveToNext()) {
            final long vehicleId = cursorHelper.getNextColumnAsLong();
            final VehicleBoundary vehicleBoundary = new VehicleBoundary(cursorHelper.getNextColumnAsFloat(),
                    cursorHelper.getNextColumnAsFloat(), cursorHelper.getNextColumnAsLong(),
                    cursorHelper.getNextColumnAsLong());

            statistics.addVehicleBoundary(vehicleId, vehicleBoundary);
            totalDistance += vehicleBoundary.getTotalDistance();
        }

        cursorHelper.close();

        statistics.setTotalDistance(totalDistance);

        return statistics;
    }

    private void calculateFuelEfficiencyStatistics(final FillUpRecordStatistics statistics, final String and,
            final String[] selectionArgs) {
        final FuelEfficiencyUnit fuelEfficiencyUnit = Preferences.getFuelEfficiencyUnit();

        // The segments closed by the matching full fill-ups, the last one first
        final CursorHelper cursorHelper = rawQuery("SELECT frs.distanceForFuelEfficiency, frs.volumeForFuelEfficiency, "
                + "v.distanceUnit, v.volumeUnit FROM " + TABLE_NAME + " AS fr, "
                + DatabaseConstants.VIEW_FILLUP_RECORD_STATISTICS + " AS frs, vehicles AS v WHERE frs._id = fr._id "
                + "AND v._id = fr.vehicleId AND fr.partial = 0 AND frs.distanceForFuelEfficiency > 0 "
                + "AND frs.volumeForFuelEfficiency > 0" + and + " ORDER BY fr.odometerReading DESC", selectionArgs);

        double totalKilometers = 0;
        double totalLiters = 0;
        Float minimum = null;
        Float maximum = null;
        Float last = null;

        while (cursorHelper.moveToNext()) {
            final double distance = cursorHelper.getNextColumnAsPrimitiveDouble();
            final double volume = cursorHelper.getNextColumnAsPrimitiveDouble();
            final DistanceUnit distanceUnit = cursorHelper.getNextColumnAsEnum(DistanceUnit.class);
            final VolumeUnit volumeUnit = cursorHelper.getNextColumnAsEnum(VolumeUnit.class);

            final Float fuelEfficiency = calculateFuelEfficiency(distance, distanceUnit, volume, volumeUnit,
                    fuelEfficiencyUnit);

            if (last == null) {
                last = fuelEfficiency;
            }

            minimum = (minimum == null || fuelEfficiency < minimum) ? fuelEfficiency : minimum;
            maximum = (maximum == null || fuelEfficiency > maximum) ? fuelEfficiency : maximum;

            totalKilometers += distance * UnitConverter.getConversionRate(distanceUnit, DistanceUnit.KILOMETER);
            totalLiters += volume * UnitConverter.getConversionRate(volumeUnit, VolumeUnit.LITER);
        }

        cursorHelper.close();

        statistics.setAverageFuelEfficiency(calculateFuelEfficiency(totalKilometers, DistanceUnit.KILOMETER,
                totalLiters, VolumeUnit.LITER, fuelEfficiencyUnit));
        statistics.setMinimumFuelEfficiency(minimum);
        statistics.setMaximumFuelEfficiency(maximum);
        statistics.setLastFuelEfficiency(last);
    }

    public List<String> getUsedFuelAdditiveNames() {
        return getUsedValues("fuelAdditiveName");
    }

    public List<String> getUsedFuelBrands() {
        return getUsedValues("fuelBrand");
    }

    public List<String> getUsedFuelingStationAddresses() {
        return getUsedValues("fuelingStationAddress");
    }

    /**
     * @return The distinct non-blank values of the column, sorted.
     */
    private List<String> getUsedValues(final String column) {
        return rawQuery("SELECT DISTINCT " + column + " FROM " + TABLE_NAME + " WHERE " + column + " IS NOT NULL AND TRIM("
                + column + ") <> '' ORDER BY " + column + " COLLATE NOCASE", null).getSingleStringArray();
    }

    /**
     * Deletes all the fill-ups of the vehicle.
     */
    public void removeByVehicleId(final long vehicleId) {
        getWritableDatabase().delete(TABLE_NAME, "vehicleId = ?", new String[] { Long.toString(vehicleId) });
    }

    /**
     * Saves the record, and its photos and PDFs.
     */
    @Override
    public FillUpRecord save(final FillUpRecord entity) {
        super.save(entity);

        try {
            FileUtils.writeRecordPhotos(getContext(), entity.getId(), RECORD_TYPE, entity.getImages());
            FileUtils.writeRecordPdfs(getContext(), entity.getId(), RECORD_TYPE, entity.getPdfs());
        } catch (final IOException e) {
            AppLogger.error("Error while writing the attachments of the fill-up record " + entity.getId() + "!", e);
            throw new RuntimeException("Error while writing the attachments of the fill-up record " + entity.getId(), e);
        }

        return entity;
    }
}
