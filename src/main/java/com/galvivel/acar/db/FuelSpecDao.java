package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.BaseDao;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.BriefEntity;
import com.galvivel.acar.entity.FuelSpec;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class FuelSpecDao.
 */
public class FuelSpecDao extends BaseDao<FuelSpec>
{
	/** The Constant QUERY_COUNT. */
	private static final String QUERY_COUNT = "SELECT COUNT(_id) FROM fuelSpecs";

	/** The fill up record dao. */
	private FillUpRecordDao fillUpRecordDao = null;

	/**
	 * Sets the fill up record dao.
	 * 
	 * @param fillUpRecordDao
	 *            the new fill up record dao
	 */
	public void setFillUpRecordDao(final FillUpRecordDao fillUpRecordDao)
	{
		this.fillUpRecordDao = fillUpRecordDao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvivel.acar.db.core.BaseDao#stop()
	 */
	@Override
	public void stop()
	{
		super.stop();
		this.fillUpRecordDao = null;
	}

	/**
	 * Gets the table columns.
	 * 
	 * @return the table columns
	 */
	private String[] getTableColumns()
	{
		// This order must match the positions that createFuelSpec(Cursor) reads.
		return DatabaseConstants.FUEL_SPEC_COLUMN_MAPPING.keySet().toArray(new String[0]);
	}

	/**
	 * Save.
	 * 
	 * @param fuelSpec
	 *            the fuel spec
	 * @return the fuel spec
	 */
	@Override
	public FuelSpec save(final FuelSpec fuelSpec)
	{
		final ContentValues values = new ContentValues();

		// The type must be non-null, because its enum name is what gets stored and what
		// findIdByValue and findByType compare against in lower case.
		values.put("type", fuelSpec.getType().name());
		values.put("grade", fuelSpec.getGrade());
		values.put("notes", fuelSpec.getNotes());
		values.put("octane", Short.valueOf(fuelSpec.getOctane()));
		values.put("cetane", Short.valueOf(fuelSpec.getCetane()));

		if (fuelSpec.isNew())
		{
			// New fuel spec
			final long id = getWritableDatabase().insertOrThrow("fuelSpecs", null, values);
			fuelSpec.setId(id);
		}
		else
		{
			// Existing fuel spec
			final String[] whereArgs =
				{ Long.toString(fuelSpec.getId()) };
			getWritableDatabase().update("fuelSpecs", values, "_id = ?", whereArgs);
		}

		return fuelSpec;
	}

	/**
	 * Gets the fuel spec.
	 * 
	 * @param fuelSpecId
	 *            the fuel spec id
	 * @return the fuel spec
	 */
	@Override
	public FuelSpec get(final long fuelSpecId)
	{
		final String[] whereArgs =
			{ Long.toString(fuelSpecId) };

		final Cursor cursor =
			getReadableDatabase().query("fuelSpecs", getTableColumns(), "_id = ?", whereArgs, null, null, null);
		cursor.moveToFirst();

		FuelSpec fuelSpec = null;

		if (cursor.getCount() == 1)
			fuelSpec = createFuelSpec(cursor);

		cursor.close();

		return fuelSpec;
	}

	/**
	 * Removes the fuel spec.
	 * 
	 * @param fuelSpecId
	 *            the fuel spec id
	 */
	@Override
	public void remove(final long fuelSpecId)
	{
		final SQLiteDatabase db = getWritableDatabase();

		final String[] whereArgs =
			{ Long.toString(fuelSpecId) };

		try
		{
			// The dependent fill-up records are updated before the fuel spec row is deleted. If
			// either step throws, endTransaction rolls back both. The fill-up record dao must be
			// set here, because stop() clears it to null.
			db.beginTransaction();

			// Update dependent objects
			this.fillUpRecordDao.makeNullByFuelSpecId(fuelSpecId);

			db.delete("fuelSpecs", "_id = ?", whereArgs);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Gets all fuel specs.
	 * 
	 * @return the all
	 */
	@Override
	public List<FuelSpec> getAll()
	{
		final Cursor cursor =
			getReadableDatabase().query("fuelSpecs", getTableColumns(), null, null, null, null, "grade ASC");

		final List<FuelSpec> result = new LinkedList<FuelSpec>();

		while (cursor.moveToNext())
			result.add(createFuelSpec(cursor));

		cursor.close();

		return result;
	}

	/**
	 * Gets the ids.
	 * 
	 * @return the ids
	 */
	public long[] getIds()
	{
		// The ordering by grade ASC matches getAll(), so the ids come back in the same sequence as
		// the full list.
		final Cursor cursor =
			getReadableDatabase().query("fuelSpecs", new String[] { "_id" }, null, null, null, null, "grade ASC");

		final List<Long> ids = new LinkedList<Long>();

		while (cursor.moveToNext())
			ids.add(cursor.getLong(0));

		cursor.close();

		final long[] result = new long[ids.size()];

		for (int i = 0; i < ids.size(); i++)
			result[i] = ids.get(i);

		return result;
	}

	/**
	 * Gets the used fuel spec ids.
	 * 
	 * @return the used fuel spec ids
	 */
	public long[] getUsedFuelSpecIds()
	{
		final Cursor cursor =
			getReadableDatabase().query(
				"fuelSpecs",
				new String[] { "_id" },
				"_id in (SELECT fuelSpecId FROM fillUpRecords WHERE fuelSpecId IS NOT NULL AND fuelSpecId > 0)", null,
				null, null, "grade ASC");

		final List<Long> ids = new LinkedList<Long>();

		while (cursor.moveToNext())
			ids.add(cursor.getLong(0));

		cursor.close();

		final long[] result = new long[ids.size()];

		for (int i = 0; i < ids.size(); i++)
			result[i] = ids.get(i);

		return result;
	}

	/**
	 * Gets the used fuel specs.
	 * 
	 * @return the used fuel specs
	 */
	public List<BriefEntity> getUsedFuelSpecs()
	{
		final Cursor cursor =
			getReadableDatabase().query(
				"fuelSpecs",
				getTableColumns(),
				"_id in (SELECT fuelSpecId FROM fillUpRecords WHERE fuelSpecId IS NOT NULL AND fuelSpecId > 0)", null,
				null, null, "grade ASC");

		final List<BriefEntity> usedFuelSpecs = new LinkedList<BriefEntity>();

		while (cursor.moveToNext())
		{
			final FuelSpec fuelSpec = createFuelSpec(cursor);

			final BriefEntity briefEntity = new BriefEntity();
			briefEntity.setId(fuelSpec.getId());
			briefEntity.setName(Utils.getDisplayableName(fuelSpec, false));

			usedFuelSpecs.add(briefEntity);
		}

		cursor.close();

		return usedFuelSpecs;
	}

	/**
	 * Count.
	 * 
	 * @return the int
	 */
	@Override
	public int count()
	{
		final Cursor cursor = getReadableDatabase().rawQuery(QUERY_COUNT, null);
		cursor.moveToFirst();
		final int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Find id by value.
	 * 
	 * @param value
	 *            the value
	 * @return the long
	 */
	public long findIdByValue(final String value)
	{
		String query = "SELECT _id FROM fuelSpecs WHERE lower(grade) = ?";

		final String[] selectionArgs =
			{ value.toLowerCase() };

		final short number = NumberUtils.parseShort(value, (short) -1);

		// A value that parses to a positive short is also matched against octane and cetane, for
		// example "95" finds grade "95" or octane 95. The -1 fallback, zero and negative numbers
		// add no numeric match. The number is a parsed short, which is why it can be appended to
		// the SQL directly.
		if (number > 0)
		{
			query = query + " OR octane = " + number + " OR cetane = " + number;
		}

		Cursor cursor = getReadableDatabase().rawQuery(query, selectionArgs);

		long id = -1;

		if (cursor.moveToFirst())
			id = cursor.getLong(0);

		cursor.close();

		// When no grade or number matches, the value is tried as a fuel type name, for example
		// "diesel" against the stored "DIESEL". The method returns -1 if this also finds nothing,
		// and the first row found otherwise.
		if (id == -1)
		{
			query = "SELECT _id FROM fuelSpecs WHERE lower(type) = ?";
			cursor = getReadableDatabase().rawQuery(query, selectionArgs);

			if (cursor.moveToFirst())
				id = cursor.getLong(0);

			cursor.close();
		}

		return id;
	}

	/**
	 * Find id by type grade.
	 * 
	 * @param type
	 *            the type
	 * @param grade
	 *            the grade
	 * @return the long
	 */
	public long findIdByTypeGrade(final FuelType type, final String grade)
	{
		// Both type and grade are compared case-insensitively. The first matching id is returned,
		// or -1 if there is none.
		final String query = "SELECT _id FROM fuelSpecs WHERE lower(type) = ? AND lower(grade) = ?";
		final Cursor cursor =
			getReadableDatabase().rawQuery(query,
				new String[] { type.name().toLowerCase(), grade.toLowerCase() });

		long id = -1;

		if (cursor.moveToFirst())
			id = cursor.getLong(0);

		cursor.close();

		return id;
	}

	/**
	 * Find by type.
	 * 
	 * @param type
	 *            the type
	 * @return the list< fuel spec>
	 */
	public List<FuelSpec> findByType(final FuelType type)
	{
		final String[] whereArgs =
			{ type.name().toLowerCase() };

		final Cursor cursor =
			getReadableDatabase().query("fuelSpecs", getTableColumns(), "lower(type) = ?", whereArgs, null, null,
				"grade");

		final List<FuelSpec> result = new LinkedList<FuelSpec>();

		while (cursor.moveToNext())
			result.add(createFuelSpec(cursor));

		cursor.close();

		return result;
	}

	/**
	 * Creates the fuel spec.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the fuel spec
	 */
	private FuelSpec createFuelSpec(final Cursor cursor)
	{
		final FuelSpec fuelSpec = new FuelSpec();

		fuelSpec.setId(cursor.getLong(0));
		// The type is stored with name(), so valueOf reverses it. A stored string that is not a
		// FuelType constant throws IllegalArgumentException. Columns are read by position: _id,
		// type, grade, notes, octane, cetane.
		fuelSpec.setType(FuelType.valueOf(cursor.getString(1)));
		fuelSpec.setGrade(cursor.getString(2));
		fuelSpec.setNotes(cursor.getString(3));
		fuelSpec.setOctane(cursor.getShort(4));
		fuelSpec.setCetane(cursor.getShort(5));

		return fuelSpec;
	}

	/**
	 * Checks if is fuel spec grade unique.
	 * 
	 * @param grade
	 *            the grade
	 * @param fuelSpecId
	 *            the fuel spec id
	 * @return true, if is fuel spec grade unique
	 */
	public boolean isFuelSpecGradeUnique(final String grade, final long fuelSpecId)
	{
		final String whereClause;
		final String[] whereArgs;

		// Grades must be unique across all fuel types, not within each type. An id of -1 means an
		// unsaved spec. Any other id excludes that spec's own row, so an unchanged grade passes.
		if (fuelSpecId != -1)
		{
			whereClause = "lower(grade) = ? AND _id <> ?";
			whereArgs = new String[] { grade.toLowerCase(), Long.toString(fuelSpecId) };
		}
		else
		{
			whereClause = "lower(grade) = ?";
			whereArgs = new String[] { grade.toLowerCase() };
		}

		final Cursor cursor =
			getReadableDatabase().query("fuelSpecs", new String[] { "_id" }, whereClause, whereArgs, null, null, null);

		final boolean result = (cursor.getCount() == 0);
		cursor.close();

		return result;
	}

	/**
	 * Creates the default fuel specs.
	 * 
	 * @return the list< fuel spec>
	 */
	public List<FuelSpec> createDefaultFuelSpecs()
	{
		// Defaults are seeded only into an empty table; calling this again once any spec exists
		// throws.
		if (count() > 0)
			throw new IllegalStateException();

		final List<FuelSpec> defaultFuelSpecs = new LinkedList<FuelSpec>();

		final SQLiteDatabase db = getWritableDatabase();

		try
		{
			db.beginTransaction();

			String[] fuelSpecsNames =
				getContext().getResources().getStringArray(R.array.fuel_specs_gasoline_names);
			// Each numbers array is indexed by the names index, so it must be at least as long as
			// its names array. Gasoline gets an octane and a cetane of 0. Diesel and biodiesel get
			// a cetane and an octane of 0. Bioalcohol and gas get 0 for both.
			int[] fuelSpecsOctanesCetanes =
				getContext().getResources().getIntArray(R.array.fuel_specs_gasoline_octanes);

			int i;

			for (i = 0; i < fuelSpecsNames.length; i++)
				defaultFuelSpecs.add(createFuelSpec(FuelType.GASOLINE, fuelSpecsNames[i], fuelSpecsOctanesCetanes[i], 0));

			fuelSpecsNames = getContext().getResources().getStringArray(R.array.fuel_specs_diesel_names);
			fuelSpecsOctanesCetanes = getContext().getResources().getIntArray(R.array.fuel_specs_diesel_cetanes);

			for (i = 0; i < fuelSpecsNames.length; i++)
				defaultFuelSpecs.add(createFuelSpec(FuelType.DIESEL, fuelSpecsNames[i], 0, fuelSpecsOctanesCetanes[i]));

			fuelSpecsNames = getContext().getResources().getStringArray(R.array.fuel_specs_biodiesel_names);
			fuelSpecsOctanesCetanes = getContext().getResources().getIntArray(R.array.fuel_specs_biodiesel_cetanes);

			for (i = 0; i < fuelSpecsNames.length; i++)
				defaultFuelSpecs
					.add(createFuelSpec(FuelType.BIODIESEL, fuelSpecsNames[i], 0, fuelSpecsOctanesCetanes[i]));

			fuelSpecsNames = getContext().getResources().getStringArray(R.array.fuel_specs_bioalcohol_names);

			for (i = 0; i < fuelSpecsNames.length; i++)
				defaultFuelSpecs.add(createFuelSpec(FuelType.BIOALCOHOL, fuelSpecsNames[i], 0, 0));

			fuelSpecsNames = getContext().getResources().getStringArray(R.array.fuel_specs_gas_names);

			for (i = 0; i < fuelSpecsNames.length; i++)
				defaultFuelSpecs.add(createFuelSpec(FuelType.GAS, fuelSpecsNames[i], 0, 0));

			// This is reached only if every save succeeded; otherwise the whole batch of defaults
			// is rolled back.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

		return defaultFuelSpecs;
	}

	/**
	 * Creates and saves a fuel spec.
	 * 
	 * @param fuelType
	 *            the fuel type
	 * @param fuelSpecGrade
	 *            the fuel spec grade
	 * @param octane
	 *            the octane
	 * @param cetane
	 *            the cetane
	 * @return the fuel spec
	 */
	private FuelSpec createFuelSpec(final FuelType fuelType, final String fuelSpecGrade, final int octane,
		final int cetane)
	{
		final FuelSpec fuelSpec = new FuelSpec();

		fuelSpec.setType(fuelType);
		fuelSpec.setGrade(fuelSpecGrade);
		// The resource ints are narrowed to short, so a value like 95 is unchanged but anything
		// above 32767 would wrap.
		fuelSpec.setOctane((short) octane);
		fuelSpec.setCetane((short) cetane);

		save(fuelSpec);

		return fuelSpec;
	}
}
