/*
 * Maps rows of the vehicleParts table to VehiclePart entities and back, always looked up within
 * one vehicle. Both the plain and the extended reads fill entities through the one shared
 * fillFromCursor, so the column order is kept in a single place. findExtendedByVehicleId reads
 * every matching row first, closes the cursor, and only then looks up each part's sync metadata to
 * add its last sync error message. removeByVehicleId deletes all of a vehicle's parts in one
 * statement.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;

import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.view.ExtendedVehiclePart;

import java.util.LinkedList;
import java.util.List;

/**
 * The DAO class for vehicle parts.
 */
public class VehiclePartDao extends AbstractEntityDao<VehiclePart> {

    private static final String TABLE_NAME = "vehicleParts";

    public VehiclePartDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_VEHICLE_PART, DatabaseConstants.SORT_DEFAULT_VEHICLE_PART);
    }

    @Override
    protected VehiclePart createEntityFromCursor(final CursorHelper cursorHelper) {
        final VehiclePart vehiclePart = new VehiclePart();

        fillFromCursor(vehiclePart, cursorHelper);

        return vehiclePart;
    }

    /**
     * Static and typed on VehiclePart, so it fills both plain parts and ExtendedVehiclePart
     * objects from the cursor's current row.
     */
    private static void fillFromCursor(final VehiclePart vehiclePart, final CursorHelper cursorHelper) {
        // Reads are positional, so this order must match COLUMN_MAPPING_VEHICLE_PART.
        vehiclePart.setId(cursorHelper.getNextColumnAsLong());
        vehiclePart.setName(cursorHelper.getNextColumnAsString());
        vehiclePart.setType(cursorHelper.getNextColumnAsString());
        vehiclePart.setColor(cursorHelper.getNextColumnAsString());
        vehiclePart.setPartNumber(cursorHelper.getNextColumnAsString());
        vehiclePart.setBrand(cursorHelper.getNextColumnAsString());
        vehiclePart.setSize(cursorHelper.getNextColumnAsString());
        vehiclePart.setVolume(cursorHelper.getNextColumnAsFloat());
        vehiclePart.setPressure(cursorHelper.getNextColumnAsFloat());
        vehiclePart.setQuantity(cursorHelper.getNextColumnAsInteger());
        vehiclePart.setNotes(cursorHelper.getNextColumnAsString());
        vehiclePart.setVehicleId(cursorHelper.getNextColumnAsPrimitiveLong());
    }

    /**
     * Finds the vehicle's part with the name, ignoring the letter case and surrounding blanks.
     */
    public VehiclePart findByName(final long vehicleId, final String name) {
        // Both sides are trimmed and lowercased before comparing, so " Oil Filter " matches a
        // stored "oil filter"; a null name throws a NullPointerException at trim().
        return findSingleBy("vehicleId", "=", Long.valueOf(vehicleId), "trim(lower(name))", "=",
                name.trim().toLowerCase());
    }

    public List<VehiclePart> findByVehicleId(final long vehicleId) {
        return findListBy("vehicleId", "=", Long.valueOf(vehicleId));
    }

    public List<ExtendedVehiclePart> findExtendedByVehicleId(final long vehicleId) {
        // The vehicle id is passed as a string selection argument, and the rows come back in the
        // default sort order.
        final CursorHelper cursorHelper = query("vehicleId = ?", new String[] { Long.toString(vehicleId) }, null, null,
                getDefaultSortOrder(), null);

        final List<ExtendedVehiclePart> vehicleParts = new LinkedList<ExtendedVehiclePart>();

        while (cursorHelper.moveToNext()) {
            final ExtendedVehiclePart vehiclePart = new ExtendedVehiclePart();
            fillFromCursor(vehiclePart, cursorHelper);
            vehicleParts.add(vehiclePart);
        }

        // The cursor is closed before the loop below, whose metadata lookups run their own
        // queries, one per part.
        cursorHelper.close();

        for (final ExtendedVehiclePart vehiclePart : vehicleParts) {
            vehiclePart.setLastSyncErrorMessage(findSyncMetadataByLocalId(vehiclePart.getId()).getLastSyncErrorMessage());
        }

        return vehicleParts;
    }

    @Override
    protected ContentValues getContentValues(final VehiclePart entity) {
        final ContentValues contentValues = new ContentValues();

        // No _id is put here, so the row id is never written from these values.
        contentValues.put("name", entity.getName());
        contentValues.put("type", entity.getType());
        contentValues.put("color", entity.getColor());
        contentValues.put("partNumber", entity.getPartNumber());
        contentValues.put("brand", entity.getBrand());
        contentValues.put("size", entity.getSize());
        contentValues.put("volume", entity.getVolume());
        contentValues.put("pressure", entity.getPressure());
        contentValues.put("quantity", entity.getQuantity());
        contentValues.put("notes", entity.getNotes());
        // This column ties the part to its vehicle, and it is the only filter that findByVehicleId
        // and removeByVehicleId use.
        contentValues.put("vehicleId", entity.getVehicleId());

        return contentValues;
    }

    /**
     * Deletes all the parts of the vehicle.
     */
    public void removeByVehicleId(final long vehicleId) {
        // Deletes every row with this vehicle id; when the vehicle has no parts, nothing changes.
        getWritableDatabase().delete(TABLE_NAME, "vehicleId = ?", new String[] { Long.toString(vehicleId) });
    }
}
