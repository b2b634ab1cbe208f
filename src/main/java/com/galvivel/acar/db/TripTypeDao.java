/*
 * Stores trip types, each with a name, optional notes and an optional default tax deduction rate,
 * and keeps them in step with string-array resources. createDefaultData fills an empty table from
 * parallel name, notes and rate arrays. update2017TaxDeductionRates later rewrites rates in rows
 * whose current value matches a listed older one. Both run inside a transaction through
 * DatabaseHelper. Names are compared trimmed and lowercased, which findByName and the uniqueness
 * check rely on, and list queries use the case-insensitive name order.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SimpleDatabaseTask;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.ExtendedTripType;
import com.galvivel.acar.util.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The DAO class for Trip Types.
 * 
 */
public class TripTypeDao extends AbstractEntityDao<TripType> {

    private static final String TABLE_NAME = "tripTypes";

    /**
     * Names sort case-insensitively here, and getFirstTripTypeId uses the same order to pick the
     * first row.
     */
    private static final String DEFAULT_SORT_ORDER = "name COLLATE NOCASE ASC";

    public TripTypeDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_TRIP_TYPE, DEFAULT_SORT_ORDER);
    }

    /**
     * Copies the stored fields and attaches the last sync error for this local id, which costs one
     * extra lookup per trip type.
     */
    private ExtendedTripType createExtendedTripType(final TripType tripType) {
        final String lastSyncErrorMessage = findSyncMetadataByLocalId(tripType.getId()).getLastSyncErrorMessage();

        final ExtendedTripType extendedTripType = new ExtendedTripType();

        extendedTripType.setId(tripType.getId());
        extendedTripType.setName(tripType.getName());
        extendedTripType.setDefaultTaxDeductionRate(tripType.getDefaultTaxDeductionRate());
        extendedTripType.setNotes(tripType.getNotes());

        extendedTripType.setLastSyncErrorMessage(lastSyncErrorMessage);

        return extendedTripType;
    }

    /**
     * Keys are new rates and values are the older rates each may replace. For each resource entry
     * with a parsable rate, the row with that name is looked up. If the row's current rate equals
     * one of the listed old values, it gets the new rate and is saved, and the inner loop stops at
     * that match. Entries with a blank or unparsable rate, no mapping or no matching row are
     * skipped.
     */
    private void updateTaxDeductionRatesImpl(final Map<Float, Float[]> newOldTaxDeductionRateMapping) {
        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                final String[] names = TripTypeDao.this.getContext().getResources()
                        .getStringArray(R.array.trip_types_names);
                final String[] defaultTaxDeductionRatesPerMile = TripTypeDao.this.getContext().getResources()
                        .getStringArray(R.array.trip_types_default_tax_deduction_rates);

                for (int index = 0; index < names.length; index++) {
                    // The rates array is read by the same index as names, so it must be at least
                    // as long.
                    if (!Utils.hasText(defaultTaxDeductionRatesPerMile[index])) {
                        continue;
                    }

                    float newDefaultTaxDeductionRatePerMile = 0;

                    try {
                        newDefaultTaxDeductionRatePerMile = Float.parseFloat(defaultTaxDeductionRatesPerMile[index]);
                    } catch (NumberFormatException nfe) {
                        continue;
                    }

                    // The lookup relies on Float.equals, so the parsed resource text must give
                    // exactly the same float as a map key; for example, parseFloat("0.535") equals
                    // 0.535f.
                    final Float[] oldDefaultTaxDeductionRatesPerMile = newOldTaxDeductionRateMapping
                            .get(newDefaultTaxDeductionRatePerMile);
                    if (oldDefaultTaxDeductionRatesPerMile == null) {
                        continue;
                    }

                    // Rows are matched by trimmed, lowercased name, so a row whose name was
                    // changed no longer matches and keeps its rate.
                    final TripType tripType = findByName(names[index]);
                    if (tripType == null) {
                        continue;
                    }

                    for (final Float oldDefaultTaxDeductionRatePerMile : oldDefaultTaxDeductionRatesPerMile) {
                        if (tripType.getDefaultTaxDeductionRate() == oldDefaultTaxDeductionRatePerMile) {
                            tripType.setDefaultTaxDeductionRate(newDefaultTaxDeductionRatePerMile);
                            save(tripType);
                            break;
                        }
                    }
                }

                return null; // Dummy value
            }
        }, true, true);
    }

    /**
     * Fills only an empty table; any existing row makes it throw IllegalStateException before
     * anything is written.
     */
    public void createDefaultData() {
        if (count() > 0) {
            throw new IllegalStateException();
        }

        // Insert the default trip types

        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                final String[] names = TripTypeDao.this.getContext().getResources()
                        .getStringArray(R.array.trip_types_names);
                final String[] notes = TripTypeDao.this.getContext().getResources()
                        .getStringArray(R.array.trip_types_notes);
                final String[] defaultTaxDeductionRates = TripTypeDao.this.getContext().getResources()
                        .getStringArray(R.array.trip_types_default_tax_deduction_rates);

                // The notes and rates arrays are read by the same index as names, so both must be
                // at least as long.
                for (int i = 0; i < names.length; i++) {
                    final TripType tripType = new TripType();
                    tripType.setName(names[i]);
                    // Blank notes stay unset. A blank or unparsable rate leaves the rate unset,
                    // and the row is still saved.
                    if (Utils.hasText(notes[i])) {
                        tripType.setNotes(notes[i]);
                    }

                    if (Utils.hasText(defaultTaxDeductionRates[i])) {
                        try {
                            final float defaultTaxDeductionRate = Float.parseFloat(defaultTaxDeductionRates[i]);
                            tripType.setDefaultTaxDeductionRate(defaultTaxDeductionRate);
                        } catch (NumberFormatException nfe) {
                            // Do nothing
                        }
                    }

                    save(tripType);
                }
                return null; // Dummy value
            }
        }, true, true);
    }

    /**
     * Columns are read in sequence without an index, so the calls must follow the selected column
     * order: id, name, rate, notes.
     */
    @Override
    protected TripType createEntityFromCursor(final CursorHelper cursorHelper) {
        final TripType tripType = new TripType();

        tripType.setId(cursorHelper.getNextColumnAsLong());
        tripType.setName(cursorHelper.getNextColumnAsString());
        tripType.setDefaultTaxDeductionRate(cursorHelper.getNextColumnAsFloat());
        tripType.setNotes(cursorHelper.getNextColumnAsString());

        return tripType;
    }

    public List<ExtendedTripType> findAllExtended() {
        final List<TripType> tripTypes = findAll();
        final List<ExtendedTripType> extendedTripTypes = new LinkedList<ExtendedTripType>();

        for (final TripType tripType : tripTypes) {
            extendedTripTypes.add(createExtendedTripType(tripType));
        }

        return extendedTripTypes;
    }

    /**
     * Both the stored name and the argument are trimmed and lowercased, so " Business " and
     * "business" find the same row; name must not be null, since trim is called on it.
     */
    public TripType findByName(final String name) {
        return findSingleBy("trim(lower(name))", "=", name.trim().toLowerCase());
    }

    @Override
    protected ContentValues getContentValues(final TripType entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("name", entity.getName());
        contentValues.put("defaultTaxDeductionRate", entity.getDefaultTaxDeductionRate());
        contentValues.put("notes", entity.getNotes());

        return contentValues;
    }

    /**
     * Uses the same case-insensitive name order as the list queries and returns -1 when the table
     * is empty.
     */
    public long getFirstTripTypeId() {
        final CursorHelper cursorHelper = rawQuery("SELECT _id FROM " + TABLE_NAME + " ORDER BY " + DEFAULT_SORT_ORDER
                + " LIMIT 1", null);

        final Long tripTypeId = cursorHelper.getSingleLong();
        return tripTypeId != null ? tripTypeId : -1;
    }

    public String getName(final long id) {
        final String where = "_id = ?";
        final String[] whereArgs = { Long.toString(id) };

        final String columnName = "name";
        final CursorHelper cursorHelper = query(new String[] { columnName }, where, whereArgs);

        return cursorHelper.getSingleString();
    }

    /**
     * Returns only types referenced by at least one tripRecords row, in the default name order.
     */
    public long[] getUsedTripTypeIds() {
        final String selection = "_id in (SELECT DISTINCT tripTypeId FROM tripRecords)";

        return query(getTableName(), new String[] { "_id" }, selection, null,
                null, null, getDefaultSortOrder()).getSinglePrimitiveLongArray();
    }

    public List<BriefEntity> getUsedTripTypes() {
        final String[] projection = new String[] { "_id", "name" };

        final String selection = "_id in (SELECT DISTINCT tripTypeId FROM tripRecords)";

        // The raw cursor is read by position from the projection: 0 is _id and 1 is name.
        final Cursor cursor = getReadableDatabase().query(getTableName(), projection, selection, null, null, null,
                getDefaultSortOrder());

        final List<BriefEntity> list = new LinkedList<BriefEntity>();

        while (cursor.moveToNext()) {
            final BriefEntity tripType = new BriefEntity();

            tripType.setId(cursor.getLong(0));
            tripType.setName(cursor.getString(1));

            list.add(tripType);
        }

        cursor.close();

        return list;
    }

    /**
     * True when no row has this name, compared trimmed and lowercased, or when the match is the
     * row whose id is currentId.
     */
    public boolean isTripTypeNameUnique(final String name, final long currentId) {
        final TripType tripType = findByName(name);
        return tripType == null || tripType.getId() == currentId;
    }

    /**
     * Each key is a new rate exactly as written in the rates resource, and rows still holding any
     * of its listed values are moved to it.
     */
    public void update2017TaxDeductionRates() {
        final Map<Float, Float[]> newOldTaxDeductionRateMapping = new HashMap<Float, Float[]>();
        newOldTaxDeductionRateMapping.put(0.535f, new Float[] { 0.540f, 0.575f, 0.560f, 0.565f, 0.555f, 0.510f, 0.500f,
                0.550f, 0.585f, 0.505f, 0.485f });
        newOldTaxDeductionRateMapping.put(0.140f, new Float[] { 0.140f });
        newOldTaxDeductionRateMapping.put(0.170f, new Float[] { 0.235f, 0.240f, 0.230f, 0.190f, 0.165f, 0.270f, 0.200f });

        updateTaxDeductionRatesImpl(newOldTaxDeductionRateMapping);
    }
}
