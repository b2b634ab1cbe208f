package com.galvivel.acar.db;

import android.content.ContentValues;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * The DAO class for vehicles. The vehicle photo is kept as a file, not in the vehicles table.
 */
public class VehicleDao extends AbstractEntityDao<Vehicle> {

    private static final String TABLE_NAME = "vehicles";

    public VehicleDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_VEHICLE, DatabaseConstants.SORT_DEFAULT_VEHICLE);
    }

    /**
     * Activates or retires the vehicle; retiring records the retirement date (now).
     */
    public void changeVehicleActiveStatus(final long vehicleId, final boolean active) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("active", active ? 1 : 0);

        if (!active) {
            contentValues.put("retiredDate", DateTimeUtils.getCurrentMillisecondsInUTC());
        }

        getWritableDatabase().update(TABLE_NAME, contentValues, "_id = ?", new String[] { Long.toString(vehicleId) });
    }

    @Override
    protected Vehicle createEntityFromCursor(final CursorHelper cursorHelper) {
        // Reads are positional, so this order must match COLUMN_MAPPING_VEHICLE.
        final Vehicle vehicle = new Vehicle();

        vehicle.setId(cursorHelper.getNextColumnAsLong());
        vehicle.setName(cursorHelper.getNextColumnAsString());
        vehicle.setNotes(cursorHelper.getNextColumnAsString());
        vehicle.setVin(cursorHelper.getNextColumnAsString());
        vehicle.setLicensePlate(cursorHelper.getNextColumnAsString());
        vehicle.setInsurancePolicy(cursorHelper.getNextColumnAsString());
        vehicle.setType(cursorHelper.getNextColumnAsEnum(VehicleType.class));
        vehicle.setYear(cursorHelper.getNextColumnAsPrimitiveShort());
        vehicle.setMakeId(cursorHelper.getNextColumnAsLong());
        vehicle.setMake(cursorHelper.getNextColumnAsString());
        vehicle.setModelId(cursorHelper.getNextColumnAsLong());
        vehicle.setModel(cursorHelper.getNextColumnAsString());
        vehicle.setVehicleId(cursorHelper.getNextColumnAsLong());
        vehicle.setSubModel(cursorHelper.getNextColumnAsString());
        vehicle.setEngineId(cursorHelper.getNextColumnAsLong());
        vehicle.setGenericEngineBaseId(cursorHelper.getNextColumnAsLong());
        vehicle.setGenericFuelTypeId(cursorHelper.getNextColumnAsLong());
        vehicle.setEngine(cursorHelper.getNextColumnAsString());
        vehicle.setTransmissionId(cursorHelper.getNextColumnAsLong());
        vehicle.setTransmission(cursorHelper.getNextColumnAsString());
        vehicle.setDriveTypeId(cursorHelper.getNextColumnAsLong());
        vehicle.setDriveType(cursorHelper.getNextColumnAsString());
        vehicle.setBodyTypeId(cursorHelper.getNextColumnAsLong());
        vehicle.setBodyType(cursorHelper.getNextColumnAsString());
        vehicle.setBedTypeId(cursorHelper.getNextColumnAsLong());
        vehicle.setBedType(cursorHelper.getNextColumnAsString());
        vehicle.setColor(cursorHelper.getNextColumnAsString());
        vehicle.setFuelTankCapacity(cursorHelper.getNextColumnAsPrimitiveFloat());
        vehicle.setActive(cursorHelper.getNextColumnAsPrimitiveBoolean());
        vehicle.setVolumeUnit(cursorHelper.getNextColumnAsEnum(VolumeUnit.class));
        vehicle.setDistanceUnit(cursorHelper.getNextColumnAsEnum(DistanceUnit.class));
        vehicle.setCountryId(cursorHelper.getNextColumnAsLong());
        vehicle.setCountryName(cursorHelper.getNextColumnAsString());
        vehicle.setRegionId(cursorHelper.getNextColumnAsLong());
        vehicle.setRegionName(cursorHelper.getNextColumnAsString());
        vehicle.setCityName(cursorHelper.getNextColumnAsString());
        // retiredDate is not part of the entity (see getBrief)

        try {
            vehicle.setPhoto(FileUtils.readVehiclePhoto(getContext(), vehicle.getId()));
        } catch (final IOException e) {
            AppLogger.error("Error while reading the photo of the vehicle " + vehicle.getId() + "!", e);
        }

        return vehicle;
    }

    /**
     * Whether some vehicle lacks what the cloud service (Fuelly) needs to classify it: a type and a country, and,
     * without a catalogue vehicle id, a year, a make and a model.
     */
    public boolean existFuellyUnclassifiedVehicles() {
        return rawQuery("SELECT COUNT(_id) FROM " + TABLE_NAME + " WHERE type IS NULL OR countryId IS NULL "
                + "OR (vehicleId IS NULL AND (year IS NULL OR year <= 0 "
                + "OR (makeId IS NULL AND TRIM(IFNULL(make, '')) = '') "
                + "OR (modelId IS NULL AND TRIM(IFNULL(model, '')) = '')))", null).getSingleInteger() > 0;
    }

    /**
     * The ids of the vehicles that lack what the cloud service (Fuelly) needs to classify them (the same rule as
     * {@link #existFuellyUnclassifiedVehicles()}), in the default order.
     */
    public long[] getFuellyUnclassifiedIds() {
        return rawQuery("SELECT _id FROM " + TABLE_NAME + " WHERE type IS NULL OR countryId IS NULL "
                + "OR (vehicleId IS NULL AND (year IS NULL OR year <= 0 "
                + "OR (makeId IS NULL AND TRIM(IFNULL(make, '')) = '') "
                + "OR (modelId IS NULL AND TRIM(IFNULL(model, '')) = ''))) ORDER BY " + getDefaultSortOrder(), null)
                .getSinglePrimitiveLongArray();
    }

    /**
     * Finds the first vehicle (in the default order) with the make and model, ignoring the letter case.
     */
    public Vehicle findByMakeModel(final String make, final String model) {
        return findSingleBy("lower(make)", "=", make != null ? make.toLowerCase() : null, "lower(model)", "=",
                model != null ? model.toLowerCase() : null);
    }

    /**
     * Finds the vehicles with the name, ignoring the letter case and surrounding blanks.
     */
    public List<Vehicle> findByName(final String name) {
        return findListBy("trim(lower(name))", "=", name.trim().toLowerCase());
    }

    public long[] getActiveIds() {
        return query(TABLE_NAME, new String[] { "_id" }, "active = 1", null, null, null, getDefaultSortOrder())
                .getSinglePrimitiveLongArray();
    }

    public long[] getAllIds() {
        return query(TABLE_NAME, new String[] { "_id" }, null, null, null, null, getDefaultSortOrder())
                .getSinglePrimitiveLongArray();
    }

    /**
     * @return The vehicle's id, name, active status and retirement date, or null if there is no such vehicle.
     */
    public BriefEntity getBrief(final long vehicleId) {
        final List<BriefEntity> briefs = getBriefs("_id = ?", new String[] { Long.toString(vehicleId) });

        return briefs.isEmpty() ? null : briefs.get(0);
    }

    /**
     * @return The brief form of all the vehicles, in the default order.
     */
    public List<BriefEntity> getBriefAll() {
        return getBriefs(null, null);
    }

    private List<BriefEntity> getBriefs(final String selection, final String[] selectionArgs) {
        final CursorHelper cursorHelper = query(TABLE_NAME, new String[] { "_id", "name", "active", "retiredDate" },
                selection, selectionArgs, null, null, getDefaultSortOrder());

        final List<BriefEntity> briefs = new LinkedList<BriefEntity>();

        while (cursorHelper.moveToNext()) {
            final BriefEntity brief = new BriefEntity();

            brief.setId(cursorHelper.getNextColumnAsLong());
            brief.setName(cursorHelper.getNextColumnAsString());
            brief.setActive(cursorHelper.getNextColumnAsPrimitiveBoolean());
            brief.setRetired(cursorHelper.getNextColumnAsLong());

            briefs.add(brief);
        }

        cursorHelper.close();

        return briefs;
    }

    @Override
    protected ContentValues getContentValues(final Vehicle entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("name", entity.getName());
        contentValues.put("notes", entity.getNotes());
        contentValues.put("vin", entity.getVin());
        contentValues.put("licensePlate", entity.getLicensePlate());
        contentValues.put("insurancePolicy", entity.getInsurancePolicy());
        contentValues.put("type", entity.getType() != null ? entity.getType().name() : null);
        contentValues.put("year", entity.getYear());
        contentValues.put("makeId", entity.getMakeId());
        contentValues.put("make", entity.getMake());
        contentValues.put("modelId", entity.getModelId());
        contentValues.put("model", entity.getModel());
        contentValues.put("vehicleId", entity.getVehicleId());
        contentValues.put("subModel", entity.getSubModel());
        contentValues.put("engineId", entity.getEngineId());
        contentValues.put("genericEngineBaseId", entity.getGenericEngineBaseId());
        contentValues.put("genericFuelTypeId", entity.getGenericFuelTypeId());
        contentValues.put("engine", entity.getEngine());
        contentValues.put("transmissionId", entity.getTransmissionId());
        contentValues.put("transmission", entity.getTransmission());
        contentValues.put("driveTypeId", entity.getDriveTypeId());
        contentValues.put("driveType", entity.getDriveType());
        contentValues.put("bodyTypeId", entity.getBodyTypeId());
        contentValues.put("bodyType", entity.getBodyType());
        contentValues.put("bedTypeId", entity.getBedTypeId());
        contentValues.put("bedType", entity.getBedType());
        contentValues.put("color", entity.getColor());
        contentValues.put("fuelTankCapacity", entity.getFuelTankCapacity());
        contentValues.put("active", entity.isActive() ? 1 : 0);
        contentValues.put("volumeUnit", entity.getVolumeUnit() != null ? entity.getVolumeUnit().name() : null);
        contentValues.put("distanceUnit", entity.getDistanceUnit() != null ? entity.getDistanceUnit().name() : null);
        contentValues.put("countryId", entity.getCountryId());
        contentValues.put("countryName", entity.getCountryName());
        contentValues.put("regionId", entity.getRegionId());
        contentValues.put("regionName", entity.getRegionName());
        contentValues.put("cityName", entity.getCityName());

        return contentValues;
    }

    /**
     * @return The id of the first vehicle (in the default order), or -1 if there is none.
     */
    public long getFirstVehicleId() {
        final Long vehicleId = rawQuery("SELECT _id FROM " + TABLE_NAME + " ORDER BY " + getDefaultSortOrder()
                + " LIMIT 1", null).getSingleLong();

        return vehicleId != null ? vehicleId : -1;
    }

    /**
     * @return The id of the first active vehicle (in the default order), or -1 if there is none.
     */
    public long getFirstActiveVehicleId() {
        final Long vehicleId = rawQuery("SELECT _id FROM " + TABLE_NAME + " WHERE active = 1 ORDER BY "
                + getDefaultSortOrder() + " LIMIT 1", null).getSingleLong();

        return vehicleId != null ? vehicleId : -1;
    }

    /**
     * @return The fuel tank capacity of the vehicle, or 0 if unknown.
     */
    public float getFuelTankCapacity(final long vehicleId) {
        final Float capacity = query(new String[] { "fuelTankCapacity" }, "_id = ?",
                new String[] { Long.toString(vehicleId) }).getSingleFloat();

        return capacity != null ? capacity : 0;
    }

    /**
     * @return The country of the vehicle, or the user's country when the vehicle has none (or does not exist).
     */
    public Country getVehicleCountry(final long vehicleId) {
        final Long countryId = query(new String[] { "countryId" }, "_id = ?",
                new String[] { Long.toString(vehicleId) }).getSingleLong();

        final Country country = LocationUtils.findCountryByFuellyId(getContext(), countryId);

        return country != null ? country : Preferences.getCountry();
    }

    /**
     * @return The distance unit of the vehicle, or that of the user's country when the vehicle has none.
     */
    public DistanceUnit getVehicleDistanceUnit(final long vehicleId) {
        final String unit = query(new String[] { "distanceUnit" }, "_id = ?",
                new String[] { Long.toString(vehicleId) }).getSingleString();

        return unit != null ? DistanceUnit.valueOf(unit) : Preferences.getCountry().getDistanceUnit();
    }

    /**
     * @return The vehicle's distance unit, volume unit and country, keyed by DistanceUnit.class, VolumeUnit.class and
     *         Country.class.
     */
    public Properties getVehicleSettings(final long vehicleId) {
        final Properties settings = new Properties();

        settings.put(DistanceUnit.class, getVehicleDistanceUnit(vehicleId));
        settings.put(VolumeUnit.class, getVehicleVolumeUnit(vehicleId));
        settings.put(Country.class, getVehicleCountry(vehicleId));

        return settings;
    }

    /**
     * @return The volume unit of the vehicle, or that of the user's country when the vehicle has none.
     */
    public VolumeUnit getVehicleVolumeUnit(final long vehicleId) {
        final String unit = query(new String[] { "volumeUnit" }, "_id = ?",
                new String[] { Long.toString(vehicleId) }).getSingleString();

        return unit != null ? VolumeUnit.valueOf(unit) : Preferences.getCountry().getVolumeUnit();
    }

    public boolean isActive(final long vehicleId) {
        final Boolean active = query(new String[] { "active" }, "_id = ?",
                new String[] { Long.toString(vehicleId) }).getSingleBoolean();

        return active != null && active;
    }

    /**
     * Whether no other vehicle (than the one with currentId) has the name, ignoring the letter case and surrounding
     * blanks.
     */
    public boolean isVehicleNameUnique(final String name, final long currentId) {
        for (final Vehicle vehicle : findByName(name)) {
            if (vehicle.getId() != currentId) {
                return false;
            }
        }

        return true;
    }

    /**
     * Saves the vehicle and its photo.
     */
    @Override
    public Vehicle save(final Vehicle entity) {
        super.save(entity);

        try {
            FileUtils.writeVehiclePhoto(getContext(), entity.getId(), entity.getPhoto());
        } catch (final IOException e) {
            AppLogger.error("Error while writing the photo of the vehicle " + entity.getId() + "!", e);
            throw new RuntimeException("Error while writing the photo of the vehicle " + entity.getId(), e);
        }

        return entity;
    }
}
