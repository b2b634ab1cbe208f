/*
 * Stores and reads expense records in the SQLite table expenseRecords, with the link table
 * expenseRecordExpenses tying each record to any number of expense ids. Saving and removing run
 * inside transactions and then have the ServiceReminderDao recompute reminder dues and alerts, so
 * that collaborator must be set through setServiceReminderDao before those calls. Reads build
 * records with createExpenseRecord, which reads columns by position and so depends on the column
 * order from getTableColumns. Search, chart and statistics queries share one where-clause builder
 * that expects expenseRecords under the alias er.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.BaseDao;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.ExpenseRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.imex.ExportCriteria;
import com.galvivel.acar.entity.view.BriefStatistics;
import com.galvivel.acar.entity.view.ExpenseRecordStatistics;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.TripRecordCosts;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.UnitConverter;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.chart.LineChartData;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Database handles come from the inherited getReadableDatabase and getWritableDatabase.
 */
public class ExpenseRecordDao extends BaseDao<ExpenseRecord> {

	/**
	 * Null until setServiceReminderDao is called and again after stop; save (update or non-batch)
	 * and remove dereference it.
	 */
	private ServiceReminderDao serviceReminderDao = null;

	// ################ QUERIES ################

	private static final String QUERY_DELETE_ORPHANED_EXPENSE_RECORDS = "DELETE FROM expenseRecords WHERE NOT EXISTS (SELECT * FROM expenseRecordExpenses AS ere WHERE expenseRecords._id = ere.expenseRecordId)";

	/**
	 * Deletes link rows whose record no longer exists; the record deletes below rely on this to
	 * clean up links, since deleting from expenseRecords alone leaves them behind.
	 */
	private static final String QUERY_DELETE_ORPHANED_EXPENSE_RECORD_EXPENSES = "DELETE FROM expenseRecordExpenses WHERE NOT EXISTS (SELECT * FROM expenseRecords AS er WHERE er._id = expenseRecordExpenses.expenseRecordId)";

	/**
	 * TRIM also drops locations made only of spaces; DISTINCT gives each location once.
	 */
	private static final String QUERY_EXPENSE_LOCATIONS = "SELECT DISTINCT location FROM expenseRecords WHERE location IS NOT NULL AND TRIM(location) <> ''";

	/**
	 * Counts other records of the same vehicle with a strictly later date; zero means the record
	 * is the latest. A record sharing the latest date with another is not counted, so both count
	 * as latest.
	 */
	private static final String QUERY_IS_LAST_EXPENSE_RECORD = "SELECT COUNT(_id) FROM expenseRecords WHERE date > ? AND vehicleId = ? AND _id <> ?";

	/**
	 * The _id filter keeps a stored record from finding itself when it is being edited.
	 */
	private static final String QUERY_NEXT_RECORD_ODOMETER_READING = "SELECT odometerReading FROM expenseRecords WHERE date > ? AND vehicleId = ? AND _id <> ? ORDER BY date ASC LIMIT 1";

	private static final String QUERY_PREVIOUS_RECORD_ODOMETER_READING = "SELECT odometerReading FROM expenseRecords WHERE date < ? AND vehicleId = ? AND _id <> ? ORDER BY date DESC LIMIT 1";

	/**
	 * Same idea as the odometer lookups but reversed: neighbours are chosen by odometer reading
	 * and their date is returned.
	 */
	private static final String QUERY_NEXT_RECORD_DATE = "SELECT date FROM expenseRecords WHERE odometerReading > ? AND vehicleId = ? AND _id <> ? ORDER BY odometerReading ASC LIMIT 1";

	private static final String QUERY_PREVIOUS_RECORD_DATE = "SELECT date FROM expenseRecords WHERE odometerReading < ? AND vehicleId = ? AND _id <> ? ORDER BY odometerReading DESC LIMIT 1";

	// @formatter:off
	private static final String QUERY_COUNT = ""
			+ "SELECT COUNT(_id)" 
			+ " FROM expenseRecords";
	
	/**
	 * The left joins give one row per record and linked expense, and one row with a null name for
	 * a record without links. Ordering by _id keeps each record's rows adjacent, which
	 * getTripExpenseRecords relies on.
	 */
	private static final String QUERY_TRIP_EXPENSES = ""
			+ "SELECT er._id, er.odometerReading, er.totalCost, e.name"
			+ " FROM expenseRecords AS er"
			+ " LEFT JOIN expenseRecordExpenses AS ere ON er._id=ere.expenseRecordId"
			+ " LEFT JOIN expenses AS e ON ere.expenseId=e._id" 
			+ " WHERE er.vehicleId = ? AND er.odometerReading >= ? AND er.odometerReading <= ?"
			+ " ORDER BY er._id";
	// @formatter:on

	// ################### DAO METHODS ###################

	public ExpenseRecordDao() {
		super();
	}

	public void setServiceReminderDao(ServiceReminderDao serviceReminderDao) {
		this.serviceReminderDao = serviceReminderDao;
	}

	@Override
	public void stop() {
		// Dropping the reference means save and remove cannot be used after stop until the setter
		// is called again.
		super.stop();

		this.serviceReminderDao = null;
	}

	/**
	 * The array order must match the positions read in createExpenseRecord: id, odometer, cost,
	 * date, location, tags, payment type, notes, vehicle.
	 */
	private String[] getTableColumns() {
		return DatabaseConstants.EXPENSE_RECORD_COLUMN_MAPPING.keySet().toArray(new String[] {});
	}

	@Override
	public ExpenseRecord save(ExpenseRecord expenseRecord) {
		// Without batch mode the call opens and commits its own transaction and recomputes the
		// vehicle's reminder dues.
		return save(expenseRecord, false);
	}

	/**
	 * In batch mode the caller owns the transaction: nothing here begins, commits or ends it, and
	 * the dues recomputation for the record's vehicle is skipped. New records are inserted with
	 * their links; stored ones are updated, with their links replaced.
	 */
	public ExpenseRecord save(ExpenseRecord expenseRecord, boolean batch) {
		SQLiteDatabase database = getWritableDatabase();

		try {
			if(!batch) {
				// Record and link rows commit together; an exception from insertOrThrow skips
				// setTransactionSuccessful, so endTransaction in the finally block rolls
				// everything back.
				database.beginTransaction();
			}

			ContentValues values = new ContentValues();

			values.put("odometerReading", expenseRecord.getOdometerReading());
			values.put("totalCost", expenseRecord.getTotalCost());
			values.put("date", expenseRecord.getDate().getTime());
			values.put("location", expenseRecord.getLocation());
			values.put("tags", expenseRecord.getTags());
			values.put("paymentType", expenseRecord.getPaymentType());
			values.put("notes", expenseRecord.getNotes());
			values.put("vehicleId", expenseRecord.getVehicleId());

			if(expenseRecord.isNew()) {
				long id = database.insertOrThrow("expenseRecords", null, values);
				// The generated id is set first because every link row below references it.
				expenseRecord.setId(id);

				for(long selectedExpenseId: expenseRecord.getExpenseIds()) {
					values.clear();

					values.put("expenseRecordId", expenseRecord.getId());
					values.put("expenseId", selectedExpenseId);

					database.insertOrThrow("expenseRecordExpenses", null, values);
				}
			}
			else {
				String[] whereArgs = new String[] { Long.toString(expenseRecord.getId()) };

				// The stored row must exist here, since get returns null for an unknown id. Its
				// old vehicle and old latest-record status are read before the update overwrites
				// them.
				ExpenseRecord oldExpenseRecord = get(expenseRecord.getId());
				long oldVehicleId = oldExpenseRecord.getVehicleId();
				boolean oldIsLastExpenseRecord = isLastExpenseRecord(oldExpenseRecord);

				database.update("expenseRecords", values, "_id = ?", whereArgs);

				// Links are replaced wholesale: all old rows are deleted, then the current ids are
				// inserted, so removed expenses disappear without duplicates.
				database.delete("expenseRecordExpenses", "expenseRecordId = ?", whereArgs);

				for(long selectedExpenseId: expenseRecord.getExpenseIds()) {
					values.clear();

					values.put("expenseRecordId", expenseRecord.getId());
					values.put("expenseId", selectedExpenseId);

					database.insertOrThrow("expenseRecordExpenses", null, values);
				}

				// Uses the new date and vehicle; the query excludes the record's own id.
				boolean lastExpenseRecord = isLastExpenseRecord(expenseRecord);

				// If the updated expense record is the latest one of its vehicle, clear the out dated service reminder alerts.
				if(lastExpenseRecord) {
					serviceReminderDao.resetServiceReminderLastAlerts(expenseRecord.getVehicleId());
				}

				// If the update makes the formerly latest expense record no longer the latest, clear the out dated service reminder alerts of its old vehicle.
				if(oldIsLastExpenseRecord && !lastExpenseRecord) {
					serviceReminderDao.resetServiceReminderLastAlerts(oldVehicleId);
				}

				// If the vehicle has changed for an expense record, service reminder dues for the previous vehicle must be updated.
				if(oldVehicleId != expenseRecord.getVehicleId()) {
					serviceReminderDao.updateVehicleServiceReminderDues(oldVehicleId, true);
				}
			}

			// The current vehicle's dues are recomputed inside the same transaction before it is
			// marked successful.
			if(!batch) {
				// Service reminder alert check is suppressed for batch mode.
				serviceReminderDao.updateVehicleServiceReminderDues(expenseRecord.getVehicleId(), true);
				database.setTransactionSuccessful(); // This has to be called just before calling the endTransaction method.
			}
		}
		finally {
			if(!batch) {
				database.endTransaction();
			}
		}
		return expenseRecord;
	}

	@Override
	public ExpenseRecord get(long expenseRecordId) {
		String[] whereArgs = { Long.toString(expenseRecordId) };

		Cursor cursor = getReadableDatabase().query("expenseRecords", getTableColumns(), ("_id = ?"), whereArgs, null, null, null);
		ExpenseRecord expenseRecord = null;

		cursor.moveToFirst();

		// _id matches at most one row, so a count other than 1 means not found and null is
		// returned.
		if(cursor.getCount() == 1) {
			expenseRecord = createExpenseRecord(cursor);

			// Expense ids come from a second query on the link table.
			expenseRecord.setExpenseIds(getExpenses(expenseRecord.getId()));
		}
		cursor.close();

		return expenseRecord;
	}

	/**
	 * Returns an empty array for a record without links; with no ORDER BY the ids come in whatever
	 * order SQLite returns.
	 */
	public long[] getExpenses(long expenseRecordId) {
		String[] whereArgs = new String[] { Long.toString(expenseRecordId) };

		Cursor cursor = getReadableDatabase().query("expenseRecordExpenses", new String[] { "expenseId" }, "expenseRecordId = ?", whereArgs, null, null, null);

		// The array is sized from the row count before reading, so every row has a slot.
		long[] selectedExpenseIds = new long[cursor.getCount()];

		int index = 0;

		while(cursor.moveToNext()) {
			selectedExpenseIds[index++] = cursor.getLong(0);
		}
		cursor.close();

		return selectedExpenseIds;
	}

	@Override
	public void remove(long expenseRecordId) {
		SQLiteDatabase database = getWritableDatabase();
		String[] whereArgs = { Long.toString(expenseRecordId) };
		// Read before the delete because its vehicle id is needed afterwards for the dues update;
		// the id must exist or get returns null.
		ExpenseRecord toBeRemovedExpenseRecord = get(expenseRecordId);

		try {
			database.beginTransaction();

			database.delete("expenseRecords", "_id = ?", whereArgs);
			// Cleans up the links of the deleted record inside the same transaction.
			database.execSQL(QUERY_DELETE_ORPHANED_EXPENSE_RECORD_EXPENSES);

			serviceReminderDao.updateVehicleServiceReminderDues(toBeRemovedExpenseRecord.getVehicleId(), true);

			database.setTransactionSuccessful(); // This has to be called just before calling the endTransaction method.
		}
		finally {
			database.endTransaction();
		}
	}

	@Override
	public List<ExpenseRecord> getAll() {
		// Callers read records through findByVehicleId or findByCriteria instead.
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns an empty list when the criteria exclude expense records. With from equal to -1000
	 * all matches are returned; otherwise the page is LIMIT to - from OFFSET from, so from 20 and
	 * to 40 gives rows 20 to 39 of the newest-first list.
	 */
	public List<ExpenseRecord> findByCriteria(ExportCriteria exportCriteria, int from, int to) {
		List<ExpenseRecord> expenseRecords = new LinkedList<ExpenseRecord>();

		if(exportCriteria.expenseRecords) {
			String query;

			// Reuse the query built by an earlier call with the same criteria.
			if(Utils.hasText(exportCriteria.cachedExpenseRecordQuery)) {
				query = exportCriteria.cachedExpenseRecordQuery;
			}
			else {
				String[] columns = getTableColumns();
				String whereClause = "";

				Date[] range = Utils.convertDateRange(exportCriteria.dateRangeToExport);

				query = "SELECT ";

				// If a time period is selected, filter expense records based on that time period.
				if(range[0] != null && range[1] != null) {
					if(!Utils.isEmpty(whereClause)) {
						whereClause += " AND ";
					}
					whereClause += "date>=" + range[0].getTime() + " AND date<=" + range[1].getTime();
				}

				// If the target vehicles have been specified.
				if(!exportCriteria.vehiclesToExport.isEmpty()) {
					if(!Utils.isEmpty(whereClause)) {
						whereClause += " AND ";
					}
					// Parentheses keep the OR list apart from the date condition, e.g. date>=a AND
					// date<=b AND ( vehicleId=1 OR vehicleId=2 ).
					whereClause += "( ";

					for(int i = 0; i < exportCriteria.vehiclesToExport.size(); i++) {
						long vehicleId = exportCriteria.vehiclesToExport.get(i);

						if(i > 0) {
							whereClause += " OR ";
						}
						whereClause += "vehicleId=" + vehicleId;
					}
					whereClause += ")";
				}

				// Columns are listed in getTableColumns order so createExpenseRecord can read them
				// by position.
				for(int i = 0; i < columns.length; i++) {
					String column = columns[i];

					if(i > 0) {
						query += ", ";
					}
					query += column;
				}

				query += " FROM expenseRecords";

				if(Utils.hasText(whereClause)) {
					query += " WHERE " + whereClause;
				}

				query += " ORDER BY date DESC";

				// Cached before LIMIT is added, so the stored query stays the same for every page.
				exportCriteria.cachedExpenseRecordQuery = query;
			}

			if(from != -1000) {
				query += " LIMIT " + (to - from) + " OFFSET " + from;
			}

			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			while(cursor.moveToNext()) {
				ExpenseRecord expenseRecord = createExpenseRecord(cursor);

				// Each record costs one more query to load its expense ids.
				expenseRecord.setExpenseIds(getExpenses(expenseRecord.getId()));
				expenseRecords.add(expenseRecord);
			}
			cursor.close();
		}
		return expenseRecords;
	}

	@Override
	public int count() {
		// Counts records of all vehicles.
		Cursor cursor = getReadableDatabase().rawQuery(QUERY_COUNT, null);

		cursor.moveToFirst();

		int totalCount = cursor.getInt(0);

		cursor.close();

		return totalCount;
	}

	/**
	 * Deletes every record of the vehicle and then their orphaned links; reminder dues are not
	 * recomputed here.
	 */
	public void removeByVehicleId(long vehicleId) {
		String[] whereArgs = new String[] { Long.toString(vehicleId) };

		SQLiteDatabase database = getWritableDatabase();

		try {
			database.beginTransaction();
			database.delete("expenseRecords", "vehicleId = ?", whereArgs);
			database.execSQL(QUERY_DELETE_ORPHANED_EXPENSE_RECORD_EXPENSES);
			database.setTransactionSuccessful(); // This has to be called just before calling the endTransaction method.
		}
		finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes the links to the expense, then every record left with no link at all. Example: a
	 * record linked only to this expense is deleted, while one also linked to another expense
	 * stays.
	 */
	public void removeByExpenseId(long expenseId) {
		String[] whereArgs = new String[] { Long.toString(expenseId) };

		SQLiteDatabase database = getWritableDatabase();

		try {
			database.beginTransaction();
			database.delete("expenseRecordExpenses", "expenseId = ?", whereArgs);
			database.execSQL(QUERY_DELETE_ORPHANED_EXPENSE_RECORDS);
			database.setTransactionSuccessful(); // This has to be called just before calling the endTransaction method.
		}
		finally {
			database.endTransaction();
		}
	}

	/**
	 * Reads columns 0 to 8 by position, so the cursor must have been queried with getTableColumns;
	 * the date is stored as epoch milliseconds.
	 */
	private ExpenseRecord createExpenseRecord(Cursor cursor) {
		ExpenseRecord expenseRecord = new ExpenseRecord();

		int index = 0;

		expenseRecord.setId(cursor.getLong(index++));
		expenseRecord.setOdometerReading(cursor.getFloat(index++));
		expenseRecord.setTotalCost(cursor.getFloat(index++));
		expenseRecord.setDate(new Date(cursor.getLong(index++)));
		expenseRecord.setLocation(cursor.getString(index++));
		expenseRecord.setTags(cursor.getString(index++));
		expenseRecord.setPaymentType(cursor.getString(index++));
		expenseRecord.setNotes(cursor.getString(index++));
		expenseRecord.setVehicleId(cursor.getLong(index++));

		return expenseRecord;
	}

	private boolean isLastExpenseRecord(ExpenseRecord expenseRecord) {
		// Arguments follow the placeholder order of QUERY_IS_LAST_EXPENSE_RECORD: date, vehicle,
		// own id.
		String[] whereArgs = new String[] { Long.toString(expenseRecord.getDate().getTime()), Long.toString(expenseRecord.getVehicleId()), Long.toString(expenseRecord.getId()) };

		Cursor cursor = getReadableDatabase().rawQuery(QUERY_IS_LAST_EXPENSE_RECORD, whereArgs);

		cursor.moveToNext();

		boolean lastExpenseRecord = (cursor.getInt(0) == 0);

		cursor.close();

		return lastExpenseRecord;
	}

	/**
	 * Among the same vehicle's records with a lower odometer reading, picks the one with the
	 * latest date, not the highest reading; null when none exists.
	 */
	public ExpenseRecord getPreviousBasedOnOdometerReading(ExpenseRecord expenseRecord) {
		String[] whereArgs = new String[] { Float.toString(expenseRecord.getOdometerReading()), Long.toString(expenseRecord.getVehicleId()) };

		Cursor cursor = getReadableDatabase().query("expenseRecords", getTableColumns(), ("odometerReading < ? AND vehicleId = ?"), whereArgs, null, null, "date DESC", "1");
		ExpenseRecord previousExpenseRecord = null;

		cursor.moveToFirst();

		if(cursor.getCount() == 1) {
			previousExpenseRecord = createExpenseRecord(cursor);
		}
		cursor.close();

		return previousExpenseRecord;
	}

	/**
	 * Among the same vehicle's records with a higher odometer reading, picks the one with the
	 * earliest date; null when none exists.
	 */
	public ExpenseRecord getNextBasedOnOdometerReading(ExpenseRecord expenseRecord) {
		String[] whereArgs = new String[] { Float.toString(expenseRecord.getOdometerReading()), Long.toString(expenseRecord.getVehicleId()) };

		Cursor cursor = getReadableDatabase().query("expenseRecords", getTableColumns(), ("odometerReading > ? AND vehicleId = ?"), whereArgs, null, null, "date ASC", "1");
		ExpenseRecord nextExpenseRecord = null;

		cursor.moveToFirst();

		if(cursor.getCount() == 1) {
			nextExpenseRecord = createExpenseRecord(cursor);
		}
		cursor.close();

		return nextExpenseRecord;
	}

	/**
	 * Date of the same vehicle's record with the next higher odometer reading;
	 * getPreviousRecordDate finds the next lower one.
	 */
	public Date getNextRecordDate(ExpenseRecord expenseRecord) {
		return getSiblingDate(QUERY_NEXT_RECORD_DATE, expenseRecord);
	}

	public Date getPreviousRecordDate(ExpenseRecord expenseRecord) {
		return getSiblingDate(QUERY_PREVIOUS_RECORD_DATE, expenseRecord);
	}

	/**
	 * The arguments match the odometer, vehicle and _id placeholders shared by both date queries;
	 * LIMIT 1 leaves one row or none, and none gives null.
	 */
	private Date getSiblingDate(String query, ExpenseRecord expenseRecord) {
		String[] whereArgs = new String[] { Float.toString(expenseRecord.getOdometerReading()), Long.toString(expenseRecord.getVehicleId()), Long.toString(expenseRecord.getId()) };

		Cursor cursor = getReadableDatabase().rawQuery(query, whereArgs);
		Date date = null;

		if(cursor.getCount() == 1) {
			cursor.moveToNext();

			date = new Date(cursor.getLong(0));
		}
		cursor.close();

		return date;
	}

	public Float getNextRecordOdometerReading(ExpenseRecord expenseRecord) {
		return getSiblingOdometerReading(QUERY_NEXT_RECORD_ODOMETER_READING, expenseRecord);
	}

	public Float getPreviousRecordOdometerReading(ExpenseRecord expenseRecord) {
		return getSiblingOdometerReading(QUERY_PREVIOUS_RECORD_ODOMETER_READING, expenseRecord);
	}

	/**
	 * Both odometer queries take date, vehicle and own id in that order; the result is null when
	 * no neighbouring record exists.
	 */
	private Float getSiblingOdometerReading(String query, ExpenseRecord expenseRecord) {
		String[] whereArgs = new String[] { Long.toString(expenseRecord.getDate().getTime()), Long.toString(expenseRecord.getVehicleId()), Long.toString(expenseRecord.getId()) };

		Cursor cursor = getReadableDatabase().rawQuery(query, whereArgs);
		Float odometerReading = null;

		if(cursor.getCount() == 1) {
			cursor.moveToNext();

			odometerReading = cursor.getFloat(0);
		}
		cursor.close();

		return odometerReading;
	}

	public List<String> getUsedLocations() {
		Cursor cursor = getReadableDatabase().rawQuery(QUERY_EXPENSE_LOCATIONS, null);
		List<String> locations = new LinkedList<String>();

		while(cursor.moveToNext()) {
			locations.add(cursor.getString(0));
		}
		cursor.close();

		return locations;
	}

	/**
	 * Vehicle of the most recent record over all vehicles, or -1 when the table is empty.
	 */
	public long getLastUsedVehicleId() {
		Cursor cursor = getReadableDatabase().query("expenseRecords", new String[] { "vehicleId" }, null, null, null, null, "date DESC", "1");

		long vehicleId = -1;

		if(cursor.getCount() == 1) {
			cursor.moveToNext();

			vehicleId = cursor.getLong(0);
		}
		cursor.close();

		return vehicleId;
	}

	public void convertDistanceUnits(String fromUnit, String toUnit) {
		// The rate is the result of converting one unit, so every reading is multiplied by it:
		// with rate r a reading of 1000 becomes 1000 * r.
		float conversionRate = UnitConverter.convertDistance(fromUnit, toUnit, 1);
		convertOdometerReading(conversionRate);
	}

	/**
	 * Changes the records of all vehicles in one statement; the rate is written into the SQL text.
	 */
	private void convertOdometerReading(float conversionRate) {
		// @formatter:off
		final String UPDATE_STATEMENT = ""
			+ "UPDATE expenseRecords"
			+ " SET odometerReading = odometerReading * " + conversionRate;
		// @formatter:on

		getWritableDatabase().execSQL(UPDATE_STATEMENT);
	}

	public boolean existAnotherRecordWithSameOdometerReading(ExpenseRecord expenseRecord) {
		return getAnotherRecordWithSameOdometerReading(expenseRecord) != -1;
	}

	/**
	 * Returns the id of the earliest-dated other record of the same vehicle with exactly this
	 * odometer reading, or -1. Excluding the record's own id lets an edited record not match
	 * itself.
	 */
	public long getAnotherRecordWithSameOdometerReading(ExpenseRecord expenseRecord) {
		String[] whereArgs = new String[] { Float.toString(expenseRecord.getOdometerReading()), Long.toString(expenseRecord.getId()), Long.toString(expenseRecord.getVehicleId()) };
		Cursor cursor = getReadableDatabase().query("expenseRecords", new String[] { "_id" }, "odometerReading = ? AND _id <> ? AND vehicleId = ?", whereArgs, null, null, "date ASC", "1");

		long expenseRecordId = -1;

		if(cursor.moveToFirst()) {
			expenseRecordId = cursor.getLong(0);
		}
		cursor.close();

		return expenseRecordId;
	}

	public boolean existAnotherRecordWithSameDateTime(ExpenseRecord expenseRecord) {
		return getAnotherRecordWithSameDateTime(expenseRecord) != -1;
	}

	/**
	 * Same as the odometer check, but matches the exact millisecond date.
	 */
	public long getAnotherRecordWithSameDateTime(ExpenseRecord expenseRecord) {
		String[] whereArgs = new String[] { Long.toString(expenseRecord.getDate().getTime()), Long.toString(expenseRecord.getId()), Long.toString(expenseRecord.getVehicleId()) };
		Cursor cursor = getReadableDatabase().query("expenseRecords", new String[] { "_id" }, "date = ? AND _id <> ? AND vehicleId = ?", whereArgs, null, null, "date ASC", "1");

		long expenseRecordId = -1;

		if(cursor.moveToFirst()) {
			expenseRecordId = cursor.getLong(0);
		}
		cursor.close();

		return expenseRecordId;
	}

	/**
	 * Retrieves the expense cost based on the given criteria.
	 */
	public List<LineChartData> findExpenseCostByCriteria(SearchCriteria searchCriteria) {
		// One chart point (date, total cost) per matching record; with no ORDER BY the points come
		// in SQLite's order, and the list is empty when expense records are excluded.
		List<LineChartData> chartData = new ArrayList<LineChartData>();

		if(searchCriteria.includeExpenseRecords) {
			String whereClause = createExpenseRecordsWhereClause(searchCriteria);

			String query = "SELECT er.date, er.totalCost FROM expenseRecords AS er";

			if(Utils.hasText(whereClause)) {
				query += " WHERE " + whereClause;
			}
			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			while(cursor.moveToNext()) {
				LineChartData data = new LineChartData(new Date(cursor.getLong(0)), cursor.getFloat(1));

				chartData.add(data);
			}
			cursor.close();
		}
		return chartData;
	}

	/**
	 * The clause refers to columns as er.*, so the calling query must alias expenseRecords as er.
	 * Location, payment type, tags and notes filters are added only when the preference shows that
	 * field.
	 */
	static String createExpenseRecordsWhereClause(SearchCriteria searchCriteria) {
		StringBuffer whereClause = new StringBuffer();

		DatabaseUtils.appendToWhereClause(whereClause, searchCriteria, "vehicleIds", "er", "vehicleId", null);
		DatabaseUtils.appendToWhereClause(whereClause, searchCriteria, "dateRange", "er", "date", null);

		if(searchCriteria.expenseIds != null && searchCriteria.expenseIds.length > 0) {
			if(whereClause.length() > 0) {
				whereClause.append(" AND ");
			}
			// A record matches if it is linked to any listed expense; ids 3 and 5 give EXISTS( ...
			// AND (ere.expenseId=3 OR ere.expenseId=5) ).
			whereClause.append("EXISTS( SELECT ere.expenseRecordId FROM expenseRecordExpenses AS ere WHERE ere.expenseRecordId = er._id AND (");

			for(int i = 0; i < searchCriteria.expenseIds.length; i++) {
				long expenseId = searchCriteria.expenseIds[i];

				if(i > 0) {
					whereClause.append(" OR ");
				}
				whereClause.append("ere.expenseId=" + expenseId);
			}
			whereClause.append(") )");
		}

		if(Preferences.isLocationVisible()) {
			DatabaseUtils.appendToWhereClause(whereClause, searchCriteria, "expenseLocations", "er", "location", "=");
		}

		if(Preferences.isPaymentTypeVisible()) {
			DatabaseUtils.appendToWhereClause(whereClause, searchCriteria, "paymentTypes", "er", "paymentType", "=");
		}

		if(Preferences.isTagsVisible()) {
			DatabaseUtils.appendToWhereClause(whereClause, searchCriteria, "tags", "er", "tags", "LIKE");
		}

		if(Preferences.isNotesVisible()) {
			if(Utils.hasText(searchCriteria.text)) {
				if(whereClause.length() > 0) {
					whereClause.append(" AND ");
				}
				// Quotes are doubled so the text stays inside the SQL string literal.
				whereClause.append("er.notes LIKE '%" + searchCriteria.text.replace("'", "''") + "%'");
			}
		}
		return whereClause.toString();
	}

	/**
	 * Newest first, each with its expense ids loaded by an extra query.
	 */
	public List<ExpenseRecord> findByVehicleId(long vehicleId) {
		String[] whereArgs = new String[] { Long.toString(vehicleId) };
		Cursor cursor = getReadableDatabase().query("expenseRecords", getTableColumns(), "vehicleId = ?", whereArgs, null, null, "date DESC");

		List<ExpenseRecord> expenseRecords = new LinkedList<ExpenseRecord>();

		while(cursor.moveToNext()) {
			ExpenseRecord expenseRecord = createExpenseRecord(cursor);

			expenseRecord.setExpenseIds(getExpenses(expenseRecord.getId()));
			expenseRecords.add(expenseRecord);
		}
		cursor.close();

		return expenseRecords;
	}

	/**
	 * Retrieves the recent activities from the database and returns it.
	 * 
	 * @param vehicleId Refers to the vehicle that we want to retrieve the activities for. If it is -1, then all the recent activities related with all the vehicles will be retrieved.
	 */
	public List<BriefStatistics.ExpenseRecord> getRecentActivities(long vehicleId, int maxRecords) {
		// A vehicleId of -1 leaves the query without a where clause; maxRecords becomes the LIMIT
		// on the newest-first list.
		List<BriefStatistics.ExpenseRecord> expenseRecords = new ArrayList<BriefStatistics.ExpenseRecord>();

		// Prepare the where clause and arguments (if needed).
		String where = null;
		String[] whereArgs = null;

		if(vehicleId != -1) {
			where = "vehicleId = ?";
			whereArgs = new String[] { Long.toString(vehicleId) };
		}
		final String[] COLUMNS = { "_id", "odometerReading", "totalCost", "date" };

		Cursor cursor = getReadableDatabase().query("expenseRecords", COLUMNS, where, whereArgs, null, null, "date DESC", Integer.toString(maxRecords));

		while(cursor.moveToNext()) {
			BriefStatistics.ExpenseRecord expenseRecord = new BriefStatistics.ExpenseRecord();
			expenseRecord.id = cursor.getLong(0);
			expenseRecord.odometerReading = cursor.getFloat(1);
			expenseRecord.totalCost = cursor.getFloat(2);
			expenseRecord.date = new Date(cursor.getLong(3));

			expenseRecords.add(expenseRecord);
		}

		// Names are filled in with one more query for the whole list.
		loadExpenseNamesForStatistics(expenseRecords);

		cursor.close();
		return expenseRecords;
	}

	/**
	 * Builds one OR list of record ids, e.g. ere.expenseRecordId=7 OR ere.expenseRecordId=9, and
	 * runs no query when the list is empty. The inner join returns only linked names, so a record
	 * without links keeps its names unchanged.
	 */
	private void loadExpenseNamesForStatistics(List<BriefStatistics.ExpenseRecord> expenseRecords) {
		String whereClause = "";

		// Prepare the where clause.
		for(BriefStatistics.ExpenseRecord expenseRecord: expenseRecords) {
			if(Utils.hasText(whereClause)) {
				whereClause += " OR ";
			}
			whereClause += "ere.expenseRecordId=" + expenseRecord.id;
		}

		if(Utils.hasText(whereClause)) {
			String query = "SELECT ere.expenseRecordId, e.name FROM expenseRecordExpenses AS ere, expenses AS e WHERE ere.expenseId=e._id AND (" + whereClause + ") ORDER BY ere.expenseRecordId";

			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			// Append each expense name to the record it belongs to.
			while(cursor.moveToNext()) {
				long expenseRecordId = cursor.getLong(0);
				String expenseName = cursor.getString(1);

				// A linear search finds the owning record; break stops at the first match because
				// ids are unique.
				for(BriefStatistics.ExpenseRecord expenseRecord: expenseRecords) {
					if(expenseRecord.id == expenseRecordId) {
						// A null or empty array starts with one slot; otherwise the array grows by
						// one slot for each new name.
						if(expenseRecord.expenseNames == null || expenseRecord.expenseNames.length == 0) {
							expenseRecord.expenseNames = new String[1];
						}
						else {
							expenseRecord.expenseNames = Utils.copyOf(expenseRecord.expenseNames, expenseRecord.expenseNames.length + 1);
						}
						expenseRecord.expenseNames[expenseRecord.expenseNames.length - 1] = expenseName;
						break;
					}
				}
			}
			cursor.close();
		}
	}

	/**
	 * Retrieves the basic statistics data related with the expense records of the given vehicle.
	 * 
	 * @param dateRange Is used to adjust the date range of the retrieved expense records. If it is null, then the whole expense records will be processed.
	 */
	public ExpenseRecordStatistics getStatisticsByVehicle(long vehicleId, DateRange dateRange) {
		SearchCriteria searchCriteria = new SearchCriteria();
		searchCriteria.includeExpenseRecords = true;
		// -1 means all vehicles, expressed as a null vehicle filter.
		searchCriteria.vehicleIds = (vehicleId == -1 ? null : new long[] { vehicleId });
		searchCriteria.dateRange = dateRange;

		return getStatisticsByCriteria(searchCriteria);
	}

	/**
	 * Counts matching records and sums their costs. SUM is NULL when no row matches, and the
	 * statistics stay at their defaults when expense records are excluded.
	 */
	public ExpenseRecordStatistics getStatisticsByCriteria(SearchCriteria searchCriteria) {
		ExpenseRecordStatistics expenseRecordStatistics = new ExpenseRecordStatistics();

		if(searchCriteria.includeExpenseRecords) {
			String whereClause = createExpenseRecordsWhereClause(searchCriteria);

			String query = "SELECT COUNT(er._id), SUM(er.totalCost) FROM expenseRecords AS er";

			if(Utils.hasText(whereClause)) {
				query += " WHERE " + whereClause;
			}

			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			if(cursor.moveToFirst()) {
				expenseRecordStatistics.setTotalRecords(cursor.getInt(0));
				expenseRecordStatistics.setTotalCosts(cursor.getFloat(1));
			}
			cursor.close();
		}
		return expenseRecordStatistics;
	}

	/**
	 * Collects the trip vehicle's records whose odometer reading lies within the trip's start and
	 * end readings, both ends inclusive, merging each record's joined rows into one entry with all
	 * its expense names.
	 */
	public List<TripRecordCosts.ExpenseRecord> getTripExpenseRecords(TripRecord tripRecord) {
		List<TripRecordCosts.ExpenseRecord> expenseRecords = new ArrayList<TripRecordCosts.ExpenseRecord>();

		String[] whereArgs = new String[] { Long.toString(tripRecord.getVehicleId()), Float.toString(tripRecord.getStartOdometerReading()), Float.toString(tripRecord.getEndOdometerReading()) };

		Cursor cursor = getReadableDatabase().rawQuery(QUERY_TRIP_EXPENSES, whereArgs);
		long previousExpenseRecordId = -1;

		while(cursor.moveToNext()) {
			long expenseRecordId = cursor.getLong(0);

			TripRecordCosts.ExpenseRecord expenseRecord;

			// A row of the same record as the previous row only adds another expense name.
			if(previousExpenseRecordId == expenseRecordId) {
				// Rows of one record are adjacent because of the ORDER BY er._id; a record with
				// expenses Fuel and Wash yields two rows and one entry with both names.
				expenseRecord = expenseRecords.get(expenseRecords.size() - 1);
			}
			else {
				previousExpenseRecordId = expenseRecordId;

				// The constructor takes the total cost first, then the odometer reading.
				expenseRecord = new TripRecordCosts.ExpenseRecord(cursor.getFloat(2), cursor.getFloat(1));

				expenseRecords.add(expenseRecord);
			}

			String[] expenseNames = expenseRecord.getExpenseNames();
			// A fresh entry's names array must not be null; a record without links gets one null
			// name from the left join.
			expenseNames = Utils.copyOf(expenseNames, expenseNames.length + 1);
			expenseNames[expenseNames.length - 1] = cursor.getString(3);
			expenseRecord.setExpenseNames(expenseNames);
		}
		cursor.close();

		return expenseRecords;
	}

	/**
	 * Sums the costs of the vehicle's records at or below the given odometer reading; the result
	 * stays 0 when the cursor has no row.
	 */
	public float getAffectingExpenseRecordsTotalCost(long vehicleId, float odometerReading) {
		String[] whereArgs = new String[] { Long.toString(vehicleId), Float.toString(odometerReading) };

		// @formatter:off
		Cursor cursor = getReadableDatabase().rawQuery(""
				+ "SELECT SUM(totalCost)"
				+ " FROM expenseRecords"
				+ " WHERE vehicleId=? AND odometerReading<=?",
				whereArgs);
		// @formatter:on

		float totalCost = 0;

		if(cursor.moveToFirst()) {
			totalCost = cursor.getFloat(0);
		}
		cursor.close();
		return totalCost;
	}
}
