package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.BaseDao;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.BriefEntity;
import com.galvivel.acar.entity.Expense;
import com.galvivel.acar.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class ExpenseDao.
 */
public class ExpenseDao extends BaseDao<Expense>
{
	/** The expense record dao. */
	private ExpenseRecordDao expenseRecordDao = null;

	/**
	 * Sets the expense record dao.
	 * 
	 * @param expenseRecordDao
	 *            the new expense record dao
	 */
	public void setExpenseRecordDao(final ExpenseRecordDao expenseRecordDao)
	{
		this.expenseRecordDao = expenseRecordDao;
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
		expenseRecordDao = null;
	}

	/**
	 * Gets the table columns.
	 * 
	 * @return the table columns
	 */
	private String[] getTableColumns()
	{
		// createExpense() reads columns by position, so this array must list _id, name and notes
		// in that order.
		return DatabaseConstants.EXPENSE_COLUMN_MAPPING.keySet().toArray(new String[0]);
	}

	/**
	 * Save.
	 * 
	 * @param expense
	 *            the expense
	 * @return the expense
	 */
	@Override
	public Expense save(final Expense expense)
	{
		final ContentValues values = new ContentValues();

		values.put("name", expense.getName());
		values.put("notes", expense.getNotes());

		// New expenses are inserted and get their generated id written back onto the same object;
		// insertOrThrow raises an error instead of returning -1. Saving an existing id that has no
		// row updates nothing and raises no error.
		if (expense.isNew())
		{
			// New expense
			final long id = getWritableDatabase().insertOrThrow("expenses", null, values);
			expense.setId(id);
		}
		else
		{
			// Existing expense record
			final String[] whereArgs =
				{ Long.toString(expense.getId()) };
			getWritableDatabase().update("expenses", values, "_id = ?", whereArgs);
		}

		return expense;
	}

	/**
	 * Gets the expense.
	 * 
	 * @param expenseId
	 *            the expense id
	 * @return the expense
	 */
	@Override
	public Expense get(final long expenseId)
	{
		final String[] whereArgs =
			{ Long.toString(expenseId) };

		final Cursor cursor =
			getReadableDatabase().query("expenses", getTableColumns(), "_id = ?", whereArgs, null, null, null);
		cursor.moveToFirst();

		Expense expense = null;

		// An _id that does not exist yields zero rows, and the method returns null.
		if (cursor.getCount() == 1)
			expense = createExpense(cursor);

		cursor.close();

		return expense;
	}

	/**
	 * Find by name.
	 * 
	 * @param expenseName
	 *            the expense name
	 * @return the expense
	 */
	public Expense findByName(final String expenseName)
	{
		// Query expense
		final Cursor cursor =
			getReadableDatabase().query("expenses", getTableColumns(), "lower(name) = ?",
				new String[] { expenseName.toLowerCase() }, null, null, null);
		cursor.moveToFirst();

		// Read expense
		Expense expense = null;

		// The match ignores case, so "Oil" and "oil" are both found by "OIL". If no row matches,
		// or more than one does, this returns null.
		if (cursor.getCount() == 1)
			expense = createExpense(cursor);

		cursor.close();

		return expense;
	}

	/**
	 * Gets the name.
	 * 
	 * @param expenseId
	 *            the expense id
	 * @return the name
	 */
	public String getName(final long expenseId)
	{
		final String[] whereArgs =
			{ Long.toString(expenseId) };

		final Cursor cursor =
			getReadableDatabase().query("expenses", new String[] { "name" }, "_id = ?", whereArgs, null, null, null);
		cursor.moveToFirst();

		String expenseName = null;

		if (cursor.getCount() == 1)
			expenseName = cursor.getString(0);

		cursor.close();

		return expenseName;
	}

	/**
	 * Removes the expense.
	 * 
	 * @param expenseId
	 *            the expense id
	 */
	@Override
	public void remove(final long expenseId)
	{
		final SQLiteDatabase db = getWritableDatabase();

		final String[] whereArgs =
			{ Long.toString(expenseId) };

		try
		{
			// The dependent expense records are removed before the expense row itself. If either
			// step throws, setTransactionSuccessful is skipped and endTransaction rolls the
			// transaction back. The expense record dao must already be set here, because stop()
			// clears it to null.
			db.beginTransaction();

			// Remove dependent objects
			this.expenseRecordDao.removeByExpenseId(expenseId);

			db.delete("expenses", "_id = ?", whereArgs);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * Gets all expenses.
	 * 
	 * @return the all
	 */
	@Override
	public List<Expense> getAll()
	{
		final Cursor cursor =
			getReadableDatabase().query("expenses", getTableColumns(), null, null, null, null, "name ASC");

		final List<Expense> result = new LinkedList<Expense>();

		while (cursor.moveToNext())
			result.add(createExpense(cursor));

		cursor.close();

		return result;
	}

	/**
	 * Gets the brief all.
	 * 
	 * @return the brief all
	 */
	public List<BriefEntity> getBriefAll()
	{
		final String[] columns =
			{ "_id", "name" };

		final Cursor cursor = getReadableDatabase().query("expenses", columns, null, null, null, null, "name ASC");

		final List<BriefEntity> result = new LinkedList<BriefEntity>();

		while (cursor.moveToNext())
		{
			final BriefEntity entity = new BriefEntity();
			entity.setId(cursor.getLong(0));
			entity.setName(cursor.getString(1));
			result.add(entity);
		}

		cursor.close();

		return result;
	}

	/**
	 * Count.
	 * 
	 * @return the int
	 */
	@Override
	public int count()
	{
		// COUNT always returns exactly one row, so moveToFirst succeeds even when the table is
		// empty, and the result is 0.
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(_id) FROM expenses", null);
		cursor.moveToFirst();
		final int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * Gets the used expenses.
	 * 
	 * @return the used expenses
	 */
	public List<BriefEntity> getUsedExpenses()
	{
		final String[] columns =
			{ "_id", "name" };

		// Only expenses referenced by at least one row in expenseRecordExpenses are returned, each
		// listed once and sorted by name.
		final Cursor cursor =
			getReadableDatabase().query("expenses", columns, "_id in (SELECT expenseId FROM expenseRecordExpenses)",
				null, null, null, "name ASC");

		final List<BriefEntity> result = new LinkedList<BriefEntity>();

		while (cursor.moveToNext())
		{
			final BriefEntity entity = new BriefEntity();
			entity.setId(cursor.getLong(0));
			entity.setName(cursor.getString(1));
			result.add(entity);
		}

		cursor.close();

		return result;
	}

	/**
	 * Checks if is expense name unique.
	 * 
	 * @param expenseName
	 *            the expense name
	 * @param expenseId
	 *            the expense id
	 * @return true, if is expense name unique
	 */
	public boolean isExpenseNameUnique(final String expenseName, final long expenseId)
	{
		final String whereClause;
		final String[] whereArgs;

		// An id of -1 marks an unsaved expense, so no row is excluded. Otherwise the expense's own
		// row is left out, so keeping its current name still counts as unique.
		if (expenseId != -1)
		{
			whereClause = "lower(name) = ? AND _id <> ?";
			whereArgs = new String[] { expenseName.toLowerCase(), Long.toString(expenseId) };
		}
		else
		{
			whereClause = "lower(name) = ?";
			whereArgs = new String[] { expenseName.toLowerCase() };
		}

		final Cursor cursor =
			getReadableDatabase().query("expenses", new String[] { "_id" }, whereClause, whereArgs, null, null, null);

		final boolean result = (cursor.getCount() == 0);
		cursor.close();

		return result;
	}

	/**
	 * Creates the expense.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the expense
	 */
	private Expense createExpense(final Cursor cursor)
	{
		// Columns are read by index: 0 is _id, 1 is name, 2 is notes, matching the order from
		// getTableColumns().
		final Expense service = new Expense();

		service.setId(cursor.getLong(0));
		service.setName(cursor.getString(1));
		service.setNotes(cursor.getString(2));

		return service;
	}

	/**
	 * Creates the default expenses.
	 * 
	 * @return the list< expense>
	 */
	public List<Expense> createDefaultExpenses()
	{
		// Defaults are seeded only into an empty table; calling this again once any expense exists
		// throws.
		if (count() > 0)
			throw new IllegalStateException();

		final List<Expense> defaultExpenses = new LinkedList<Expense>();

		final SQLiteDatabase db = getWritableDatabase();

		final String[] expensesNames = getContext().getResources().getStringArray(R.array.expenses_names);

		final String[] expensesNotes = getContext().getResources().getStringArray(R.array.expenses_notes);

		try
		{
			db.beginTransaction();

			// Add default expenses to the database
			for (int i = 0; i < expensesNames.length; i++)
			{
				final Expense expense = new Expense();

				expense.setName(expensesNames[i]);

				// The notes array is indexed by the names index, so it must have at least as many
				// entries as the names array. Blank entries leave the notes unset.
				if (Utils.hasText(expensesNotes[i]))
					expense.setNotes(expensesNotes[i]);

				defaultExpenses.add(save(expense));
			}

			// This is reached only if every save succeeded; otherwise endTransaction discards the
			// whole batch.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

		return defaultExpenses;
	}
}
