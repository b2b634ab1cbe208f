package com.galvivel.acar.db;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SimpleDatabaseTask;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.ExtendedFuelType;
import com.galvivel.acar.util.StringRepresentationUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The DAO class for fuel types.
 */
public class FuelTypeDao extends AbstractEntityDao<FuelType> {

    private static final String TABLE_NAME = "fuelTypes";

    public FuelTypeDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_FUEL_TYPE, DatabaseConstants.SORT_DEFAULT_FUEL_TYPE);
    }

    /**
     * Seeds the default fuel types of every category from the fuel_types_* arrays. Seeds only an empty table; calling
     * it when any fuel type exists throws.
     */
    public void createDefaultData() {
        if (count() > 0) {
            throw new IllegalStateException();
        }

        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                final Resources resources = FuelTypeDao.this.getContext().getResources();

                createDefaultFuelTypes(FuelCategory.GASOLINE, resources.getStringArray(R.array.fuel_types_gasoline_names),
                        FuelRatingType.OCTANE_AKI, resources.getIntArray(R.array.fuel_types_gasoline_octanes));
                createDefaultFuelTypes(FuelCategory.DIESEL, resources.getStringArray(R.array.fuel_types_diesel_names),
                        FuelRatingType.CETANE, resources.getIntArray(R.array.fuel_types_diesel_cetanes));
                createDefaultFuelTypes(FuelCategory.BIODIESEL,
                        resources.getStringArray(R.array.fuel_types_biodiesel_names), FuelRatingType.CETANE,
                        resources.getIntArray(R.array.fuel_types_biodiesel_cetanes));
                createDefaultFuelTypes(FuelCategory.BIOALCOHOL,
                        resources.getStringArray(R.array.fuel_types_bioalcohol_names), null, null);
                createDefaultFuelTypes(FuelCategory.GAS, resources.getStringArray(R.array.fuel_types_gas_names), null,
                        null);

                return null; // Dummy value
            }
        }, true, true);
    }

    /**
     * The ratings array is parallel to the names; a rating of 0 or less, or no ratings, leaves the type unrated.
     */
    private void createDefaultFuelTypes(final FuelCategory category, final String[] names,
            final FuelRatingType ratingType, final int[] ratings) {
        for (int i = 0; i < names.length; i++) {
            final FuelType fuelType = new FuelType();

            fuelType.setCategory(category);
            fuelType.setName(names[i]);

            if (ratings != null && ratings[i] > 0) {
                fuelType.setRatingType(ratingType);
                fuelType.setRating(Short.valueOf((short) ratings[i]));
            }

            save(fuelType);
        }
    }

    @Override
    protected FuelType createEntityFromCursor(final CursorHelper cursorHelper) {
        // Reads are positional, so this order must match COLUMN_MAPPING_FUEL_TYPE.
        final FuelType fuelType = new FuelType();

        fillFromCursor(fuelType, cursorHelper);

        return fuelType;
    }

    private static void fillFromCursor(final FuelType fuelType, final CursorHelper cursorHelper) {
        fuelType.setId(cursorHelper.getNextColumnAsLong());
        fuelType.setCategory(cursorHelper.getNextColumnAsEnum(FuelCategory.class));
        fuelType.setName(cursorHelper.getNextColumnAsString());
        fuelType.setRatingType(cursorHelper.getNextColumnAsEnum(FuelRatingType.class));
        fuelType.setRating(cursorHelper.getNextColumnAsShort());
        fuelType.setNotes(cursorHelper.getNextColumnAsString());
    }

    public List<FuelType> findByCategory(final FuelCategory category) {
        return findListBy("category", "=", category);
    }

    public List<ExtendedFuelType> findExtendedByCategory(final FuelCategory category) {
        final CursorHelper cursorHelper = query("category = ?", new String[] { category.name() }, null, null,
                getDefaultSortOrder(), null);

        final List<ExtendedFuelType> fuelTypes = new LinkedList<ExtendedFuelType>();

        while (cursorHelper.moveToNext()) {
            final ExtendedFuelType fuelType = new ExtendedFuelType();
            fillFromCursor(fuelType, cursorHelper);
            fuelTypes.add(fuelType);
        }

        cursorHelper.close();

        for (final ExtendedFuelType fuelType : fuelTypes) {
            fuelType.setLastSyncErrorMessage(findSyncMetadataByLocalId(fuelType.getId()).getLastSyncErrorMessage());
        }

        return fuelTypes;
    }

    /**
     * Finds the fuel type shown as the given value: its name, its displayable name ("Premium (91)") or its category
     * and displayable name ("Gasoline - Premium (91)"), ignoring the letter case.
     *
     * @return The id of the first such fuel type, or null if none.
     */
    public Long findIdByValue(final String value) {
        final String trimmedValue = value.trim();

        for (final FuelType fuelType : findAll()) {
            final String displayableName = StringRepresentationUtils.getDisplayableName(fuelType);

            if (trimmedValue.equalsIgnoreCase(fuelType.getName()) || trimmedValue.equalsIgnoreCase(displayableName)
                    || trimmedValue.equalsIgnoreCase(fuelType.getCategory().name() + " - " + displayableName)) {
                return Long.valueOf(fuelType.getId());
            }
        }

        return null;
    }

    /**
     * Finds the fuel type of the category with the given name, ignoring the letter case (the older CSV exports name
     * a fuel by its type and grade, which are the category and the name now).
     *
     * @return The id of the first such fuel type, or -1 if none.
     */
    public long findIdByCategoryName(final FuelCategory category, final String name) {
        for (final FuelType fuelType : findByCategory(category)) {
            if (name.trim().equalsIgnoreCase(fuelType.getName())) {
                return fuelType.getId();
            }
        }

        return -1L;
    }

    @Override
    protected ContentValues getContentValues(final FuelType entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("category", entity.getCategory() != null ? entity.getCategory().name() : null);
        contentValues.put("name", entity.getName());
        contentValues.put("ratingType", entity.getRatingType() != null ? entity.getRatingType().name() : null);
        contentValues.put("rating", entity.getRating());
        contentValues.put("notes", entity.getNotes());

        return contentValues;
    }

    public long[] getIds() {
        return query(getTableName(), new String[] { "_id" }, null, null, null, null, getDefaultSortOrder())
                .getSinglePrimitiveLongArray();
    }

    /**
     * @return The ids of the fuel types that at least one fill-up record uses.
     */
    public long[] getUsedFuelTypeIds() {
        final String selection = "_id in (SELECT DISTINCT fuelTypeId FROM fillUpRecords)";

        return query(getTableName(), new String[] { "_id" }, selection, null, null, null, getDefaultSortOrder())
                .getSinglePrimitiveLongArray();
    }

    /**
     * @return The ids and displayable names of the fuel types that at least one fill-up record uses.
     */
    public List<BriefEntity> getUsedFuelTypes() {
        final List<BriefEntity> list = new LinkedList<BriefEntity>();

        for (final long id : getUsedFuelTypeIds()) {
            final BriefEntity fuelType = new BriefEntity();

            fuelType.setId(id);
            fuelType.setName(StringRepresentationUtils.getDisplayableName(findById(id)));

            list.add(fuelType);
        }

        return list;
    }

    /**
     * Whether no other fuel type (than the one with currentId) of the category has the same name (ignoring the letter
     * case and surrounding blanks), rating type and rating.
     */
    public boolean isFuelTypeNameUnique(final FuelCategory category, final String name,
            final FuelRatingType ratingType, final Short rating, final long currentId) {
        final FuelType fuelType = findSingleBy("category", "=", category, "trim(lower(name))", "=",
                name.trim().toLowerCase(), "ratingType", "=", ratingType, "rating", "=", rating, "_id", "<>",
                Long.valueOf(currentId));

        return fuelType == null;
    }
}
