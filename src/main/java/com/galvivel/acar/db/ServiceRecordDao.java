/*
 * Reads and writes service records in the serviceRecords table and their links to services in the
 * serviceRecordServices join table, using the database access inherited from BaseDao. Saves and
 * removes run inside a transaction and then call the injected ServiceReminderDao to reactivate
 * reminders, reset last alerts or recompute dues, so setServiceReminderDao must be called before
 * any write. Reads build ServiceRecord objects from cursors whose column order must match
 * createServiceRecord, and attach service ids with a second query per record. Other queries find
 * neighbouring records by date or odometer reading, detect duplicates, and build filters for
 * charts, statistics and export.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.BaseDao;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.ServiceRecord;
import com.galvivel.acar.entity.imex.ExportCriteria;
import com.galvivel.acar.entity.view.BriefStatistics;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.ServiceRecordStatistics;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.UnitConverter;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.chart.LineChartData;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds a ServiceReminderDao reference that is set from outside and cleared on stop; every write
 * path below dereferences it.
 */
public class ServiceRecordDao extends BaseDao<ServiceRecord> {

	//-----------------------------------------------------------------------------
	private static final String QUERY_COUNT = "SELECT COUNT(_id) FROM serviceRecords";

	/**
	 * Lists each location once, skipping null and whitespace-only values; getUsedLocations reads
	 * it.
	 */
	private static final String QUERY_SERVICE_LOCATIONS = "SELECT DISTINCT location FROM serviceRecords WHERE location IS NOT NULL AND TRIM(location) <> ''";

	/**
	 * Counts other records of the same vehicle dated strictly later than the given date, so a
	 * count of zero means the record is the latest; a record sharing its exact date with another
	 * still counts as last, because only later dates are counted.
	 */
	private static final String QUERY_IS_LAST_SERVICE_RECORD = "SELECT COUNT(_id) FROM serviceRecords WHERE date > ? AND vehicleId = ? AND _id <> ?";

	/**
	 * Like the previous query, but counts only later records that include the given service
	 * through the join table, so zero means no newer record of that service exists for the
	 * vehicle.
	 */
	private static final String QUERY_IS_LAST_SERVICE_RECORD_OF_TYPE =
			"SELECT COUNT(sr._id) FROM serviceRecords AS sr WHERE sr.date > ? AND sr.vehicleId = ? AND sr._id <> ? " +
			"AND EXISTS (SELECT serviceRecordId FROM serviceRecordServices AS srs WHERE srs.serviceRecordId = sr._id AND srs.serviceId = ?)";

	/**
	 * Removes join rows whose service record no longer exists; run right after records are deleted
	 * so no join row points at a missing id.
	 */
	private static final String QUERY_DELETE_ORPHANED_SERVICE_RECORD_SERVICES =
			"DELETE FROM serviceRecordServices WHERE NOT EXISTS " +
			"(SELECT * FROM serviceRecords AS sr WHERE sr._id = serviceRecordServices.serviceRecordId)";

	/**
	 * Removes service records left with no service at all; used after a service's join rows are
	 * deleted, so a record whose only service was that one goes too, while a record with other
	 * services stays.
	 */
	private static final String QUERY_DELETE_ORPHANED_SERVICE_RECORDS =
			"DELETE FROM serviceRecords WHERE NOT EXISTS " +
			"(SELECT * FROM serviceRecordServices AS srs WHERE serviceRecords._id = srs.serviceRecordId)";

	private static final String QUERY_EXISTS_SERVICE_RECORD_SERVICE =
			"SELECT serviceRecordId FROM serviceRecordServices AS srs WHERE srs.serviceRecordId = sr._id AND srs.serviceId = ?";

	/**
	 * Finds the date of the nearest record of the same vehicle with a higher odometer reading,
	 * excluding the record itself by id; the previous-date query mirrors it with a lower reading
	 * and descending order.
	 */
	private static final String QUERY_NEXT_RECORD_DATE = "SELECT date FROM serviceRecords WHERE odometerReading > ? AND vehicleId = ? AND _id <> ? ORDER BY odometerReading ASC LIMIT 1";

	private static final String QUERY_PREVIOUS_RECORD_DATE = "SELECT date FROM serviceRecords WHERE odometerReading < ? AND vehicleId = ? AND _id <> ? ORDER BY odometerReading DESC LIMIT 1";

	/**
	 * Finds the odometer reading of the nearest record of the same vehicle dated later, excluding
	 * the record itself by id; paired with the earlier-date query below.
	 */
	private static final String QUERY_NEXT_RECORD_ODOMETER_READING = "SELECT odometerReading FROM serviceRecords WHERE date > ? AND vehicleId = ? AND _id <> ? ORDER BY date ASC LIMIT 1";

	private static final String QUERY_PREVIOUS_RECORD_ODOMETER_READING = "SELECT odometerReading FROM serviceRecords WHERE date < ? AND vehicleId = ? AND _id <> ? ORDER BY date DESC LIMIT 1";

	//-----------------------------------------------------------------------------
	private ServiceReminderDao serviceReminderDao = null;

	//-----------------------------------------------------------------------------
	public void setServiceReminderDao(final ServiceReminderDao serviceReminderDao) {
		this.serviceReminderDao = serviceReminderDao;
	}

	//-----------------------------------------------------------------------------
	@Override
	public void stop() {
		super.stop();
		// Dropping the reference after the base stop leaves this DAO unable to write until
		// setServiceReminderDao is called again.
		serviceReminderDao = null;
	}

	//-----------------------------------------------------------------------------
	private String[] getTableColumns() {
		// Column order follows the key order of the mapping; createServiceRecord reads positions 0
		// to 8, so the mapping must yield id, odometerReading, totalCost, date, location, tags,
		// paymentType, notes and vehicleId in that order.
		return DatabaseConstants.SERVICE_RECORD_COLUMN_MAPPING.keySet().toArray(new String[0]);
	}

	//-----------------------------------------------------------------------------
	@Override
	public ServiceRecord save(final ServiceRecord item) {
		// The standalone save opens its own transaction and recomputes reminder dues for the
		// record's vehicle.
		return save(item, false);
	}

	//-----------------------------------------------------------------------------
	public ServiceRecord save(final ServiceRecord serviceRecord, final boolean batchMode) {
		// In batch mode the caller owns the transaction and must recompute reminder dues itself
		// afterwards; only the non-batch path begins, commits and ends a transaction and refreshes
		// dues for the record's vehicle.
		final SQLiteDatabase database = getWritableDatabase();
		ContentValues values;

		try {
			if (!batchMode) {
				database.beginTransaction();
			}

			values = new ContentValues();
			values.put("odometerReading", serviceRecord.getOdometerReading());
			values.put("totalCost", serviceRecord.getTotalCost());
			// Dates are stored as epoch milliseconds, which is what the date comparisons in the
			// queries above work on.
			values.put("date", serviceRecord.getDate().getTime());
			values.put("location", serviceRecord.getLocation());
			values.put("tags", serviceRecord.getTags());
			values.put("paymentType", serviceRecord.getPaymentType());
			values.put("notes", serviceRecord.getNotes());
			values.put("vehicleId", serviceRecord.getVehicleId());

			// A new record is inserted and given its generated id before its service links are
			// written; the id must be set first because isLastServiceRecordOfType excludes the
			// record by that id.
			if (serviceRecord.isNew()) {
				final long id = database.insertOrThrow("serviceRecords", null, values);
				serviceRecord.setId(id);

				for (long serviceId : serviceRecord.getServiceIds()) {
					values.clear();
					values.put("serviceRecordId", serviceRecord.getId());
					values.put("serviceId", serviceId);
					database.insertOrThrow("serviceRecordServices", null, values);

					// Reminders for a service are reactivated only when no later record of this
					// vehicle already contains that service, so a back-dated entry leaves them as
					// they are.
					if (isLastServiceRecordOfType(serviceRecord, serviceId)) {
						serviceReminderDao.activateServiceReminders(serviceRecord.getVehicleId(), serviceId);
					}
				}
			}

			else {
				final String[] whereArgs = new String[1];

				whereArgs[0] = Long.toString(serviceRecord.getId());

				// The stored version is read before the update, so its vehicle id and whether it
				// was the latest record describe the state before this change.
				final ServiceRecord currentRecord = get(serviceRecord.getId());
				final long oldVehicleId = currentRecord.getVehicleId();
				final boolean isCurrentRecordTheLastRecord = isLastServiceRecord(currentRecord);

				database.update("serviceRecords", values, "_id = ?", whereArgs);
				// Service links are replaced wholesale: every old row for the record is deleted
				// and the current service ids are reinserted, so the join table ends up matching
				// getServiceIds.
				database.delete("serviceRecordServices", "serviceRecordId = ?", whereArgs);

				for (long serviceId : serviceRecord.getServiceIds()) {
					values.clear();
					values.put("serviceRecordId", serviceRecord.getId());
					values.put("serviceId", serviceId);
					database.insertOrThrow("serviceRecordServices", null, values);
				}

				// Checked after the update, so the record's new date and vehicle are compared
				// against that vehicle's other records.
				final boolean isUpdatedRecordTheLastRecord = isLastServiceRecord(serviceRecord);

				if (isUpdatedRecordTheLastRecord) {
					serviceReminderDao.resetServiceReminderLastAlerts(serviceRecord.getVehicleId());
				}

				// The old vehicle loses its latest record when this record is no longer the latest
				// or has moved to another vehicle; for example, moving vehicle 3's newest record
				// to vehicle 5 resets alerts for 3 here, and for 5 above if the record is newest
				// there.
				if (isCurrentRecordTheLastRecord && (!isUpdatedRecordTheLastRecord || oldVehicleId != serviceRecord.getVehicleId())) {
					serviceReminderDao.resetServiceReminderLastAlerts(oldVehicleId);
				}

				// Moving a record between vehicles changes the old vehicle's dues as well; the new
				// vehicle's dues are refreshed below, but only in non-batch mode.
				if (oldVehicleId != serviceRecord.getVehicleId()) {
					serviceReminderDao.updateVehicleServiceReminderDues(oldVehicleId, true);
				}
			}

			if (!batchMode) {
				serviceReminderDao.updateVehicleServiceReminderDues(serviceRecord.getVehicleId(), true);
				database.setTransactionSuccessful();
			}
		}

		finally {
			if (!batchMode) {
				// endTransaction without a prior setTransactionSuccessful rolls back, so an
				// exception above undoes the insert or update together with the link rows.
				database.endTransaction();
			}
		}

		return serviceRecord;
	}

	//-----------------------------------------------------------------------------
	@Override
	public ServiceRecord get(final long id) {
		final String[] whereArgs = new String[1];
		whereArgs[0] = Long.toString(id);
		final SQLiteDatabase database = getReadableDatabase();
		// _id is the key, so this query yields zero or one row; zero leaves the result null.
		final Cursor cursor = database.query("serviceRecords", getTableColumns(), "_id = ?", whereArgs, null, null, null);
		ServiceRecord serviceRecord = null;

		cursor.moveToFirst();

		if (cursor.getCount() == 1) {
			serviceRecord = createServiceRecord(cursor);
			// Service ids come from a separate query on the join table.
			serviceRecord.setServiceIds(getServices(serviceRecord.getId()));
		}

		cursor.close();

		return serviceRecord;
	}

	//-----------------------------------------------------------------------------
	public long[] getServices(final long serviceRecordId) {
		final String[] whereArgs = new String[1];
		whereArgs[0] = Long.toString(serviceRecordId);
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query(
				"serviceRecordServices",
				new String[] { "serviceId" },
				"serviceRecordId = ?", whereArgs, null, null, null);
		// The array is sized from the row count, so a record with no services yields an empty
		// array, not null.
		final long[] services = new long[cursor.getCount()];

		int i = 0;
		while (cursor.moveToNext()) {
			services[i++] = cursor.getLong(0);
		}

		cursor.close();

		return services;
	}

	//-----------------------------------------------------------------------------
	@Override
	public void remove(final long id) {
		final SQLiteDatabase database = getWritableDatabase();
		// The id must exist: get returns null otherwise, and isLastServiceRecord dereferences the
		// result. Both lookups run before the delete because they need the row to still be
		// present.
		final ServiceRecord toBeRemovedServiceRecord = get(id);
		final boolean isThisTheLastServiceRecord = isLastServiceRecord(toBeRemovedServiceRecord);
		final String[] whereArgs = new String[1];

		whereArgs[0] = Long.toString(id);

		try {
			database.beginTransaction();

			database.delete("serviceRecords", "_id = ?", whereArgs);
			// Cleans up the deleted record's join rows inside the same transaction.
			database.execSQL(QUERY_DELETE_ORPHANED_SERVICE_RECORD_SERVICES);

			// Alerts are reset only when the removed record was the vehicle's latest; dues are
			// recomputed in every case.
			if (isThisTheLastServiceRecord) {
				serviceReminderDao.resetServiceReminderLastAlerts(toBeRemovedServiceRecord.getVehicleId());
			}

			serviceReminderDao.updateVehicleServiceReminderDues(toBeRemovedServiceRecord.getVehicleId(), true);
			database.setTransactionSuccessful();
		}

		finally {
			database.endTransaction();
		}
	}

	//-----------------------------------------------------------------------------
	@Override
	public List<ServiceRecord> getAll() {
		// An unbounded listing is not offered; callers use findByVehicleId or findByCriteria.
		throw new UnsupportedOperationException();
	}

	//-----------------------------------------------------------------------------
	public List<ServiceRecord> findByCriteria(final ExportCriteria exportCriteria, final int offset, final int maxCount) {
		// Builds a SELECT over all mapped columns, filtered by date range and vehicle ids and
		// ordered newest first, caches it on the criteria, then pages it; every row gets its
		// service ids attached. Returns an empty list when service records are not part of the
		// export.
		final List<ServiceRecord> serviceRecords = new LinkedList<ServiceRecord>();

		if (exportCriteria.serviceRecords) {
			String query;

			// Later pages reuse the cached text, so the filter is built only on the first call;
			// the paging suffix is added to the local string and never reaches the cached query.
			if (Utils.hasText(exportCriteria.cachedServiceRecordQuery)) {
				query = exportCriteria.cachedServiceRecordQuery;
			}

			else {
				final String[] columns = getTableColumns();
				final Date[] dateRange = Utils.convertDateRange(exportCriteria.dateRangeToExport);
				String whereClause = "";

				query = "SELECT ";

				// The date filter applies only when both ends of the range resolve, so an
				// open-ended range exports all dates; both bounds are inclusive.
				if (dateRange[0] != null && dateRange[1] != null) {
					if (!Utils.isEmpty(whereClause)) {
						whereClause += " AND ";
					}
					whereClause += "date>=" + dateRange[0].getTime() + " AND date<=" + dateRange[1].getTime();
				}

				// Vehicle ids become an OR list in parentheses, for example ids 2 and 7 give (
				// vehicleId=2 OR vehicleId=7), so the AND with the date filter binds correctly.
				if (!exportCriteria.vehiclesToExport.isEmpty()) {
					if (!Utils.isEmpty(whereClause)) {
						whereClause += " AND ";
					}
					whereClause += "( ";

					for (int i = 0; i < exportCriteria.vehiclesToExport.size(); i++) {
						final long vehicleId = exportCriteria.vehiclesToExport.get(i);

						if (i > 0) {
							whereClause += " OR ";
						}

						whereClause += "vehicleId=" + vehicleId;
					}

					whereClause += ")";
				}

				// Columns are listed in mapping order so the positional reads in
				// createServiceRecord line up.
				for (int i = 0; i < columns.length; i++) {
					final String column = columns[i];

					if (i > 0) {
						query += ", ";
					}

					query += column;
				}

				query += " FROM serviceRecords";

				if (Utils.hasText(whereClause)) {
					query += " WHERE " + whereClause;
				}

				query += " ORDER BY date DESC";
				exportCriteria.cachedServiceRecordQuery = query;
			}

			// -1000 requests all records without paging
			if (offset != -1000) {
				query += " LIMIT " + (maxCount - offset) + " OFFSET " + offset;
			}

			final SQLiteDatabase database = getReadableDatabase();
			final Cursor cursor = database.rawQuery(query, null);

			while (cursor.moveToNext()) {
				final ServiceRecord serviceRecord = createServiceRecord(cursor);
				serviceRecord.setServiceIds(getServices(serviceRecord.getId()));

				serviceRecords.add(serviceRecord);
			}

			cursor.close();
		}

		return serviceRecords;
	}

	//-----------------------------------------------------------------------------
	@Override
	public int count() {
		final SQLiteDatabase database = getReadableDatabase();
		// COUNT always returns one row, so moveToFirst succeeds even on an empty table.
		final Cursor cursor = database.rawQuery(QUERY_COUNT, null);

		cursor.moveToFirst();

		final int rows = cursor.getInt(0);
		cursor.close();

		return rows;
	}

	//-----------------------------------------------------------------------------
	public void removeByVehicleId(final long vehicleId) {
		// Deletes every record of the vehicle and then the join rows they leave behind, in one
		// transaction; reminders are not touched here.
		final String[] whereArgs = new String[1];

		whereArgs[0] = Long.toString(vehicleId);

		final SQLiteDatabase database = getWritableDatabase();

		try {
			database.beginTransaction();

			database.delete("serviceRecords", "vehicleId = ?", whereArgs);
			database.execSQL(QUERY_DELETE_ORPHANED_SERVICE_RECORD_SERVICES);
			database.setTransactionSuccessful();
		}

		finally {
			database.endTransaction();
		}
	}

	//-----------------------------------------------------------------------------
	public void removeByServiceId(final long serviceId) {
		// Unlinks the service from all records, then deletes records left with no services; both
		// steps commit together or not at all.
		final String[] whereArgs = new String[1];
		whereArgs[0] = Long.toString(serviceId);

		final SQLiteDatabase database = getWritableDatabase();

		try {
			database.beginTransaction();
			database.delete("serviceRecordServices", "serviceId = ?", whereArgs);
			database.execSQL(QUERY_DELETE_ORPHANED_SERVICE_RECORDS);
			database.setTransactionSuccessful();
		}

		finally {
			database.endTransaction();
		}
	}

	//-----------------------------------------------------------------------------
	private ServiceRecord createServiceRecord(final Cursor cursor) {
		// Reads by column position, so the cursor must select columns in getTableColumns order;
		// the date is rebuilt from epoch milliseconds.
		final ServiceRecord serviceRecord = new ServiceRecord();

		serviceRecord.setId(cursor.getLong(0));
		serviceRecord.setOdometerReading(cursor.getFloat(1));
		serviceRecord.setTotalCost(cursor.getFloat(2));
		serviceRecord.setDate(new Date(cursor.getLong(3)));
		serviceRecord.setLocation(cursor.getString(4));
		serviceRecord.setTags(cursor.getString(5));
		serviceRecord.setPaymentType(cursor.getString(6));
		serviceRecord.setNotes(cursor.getString(7));
		serviceRecord.setVehicleId(cursor.getLong(8));

		return serviceRecord;
	}

	//-----------------------------------------------------------------------------
	private boolean isLastServiceRecordOfType(final ServiceRecord serviceRecord, final long serviceId) {
		// Arguments are bound in the order of the query's placeholders: date, vehicle, own id,
		// then service.
		final String[] whereArgs = new String[4];

		whereArgs[0] = Long.toString(serviceRecord.getDate().getTime());
		whereArgs[1] = Long.toString(serviceRecord.getVehicleId());
		whereArgs[2] = Long.toString(serviceRecord.getId());
		whereArgs[3] = Long.toString(serviceId);

		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.rawQuery(QUERY_IS_LAST_SERVICE_RECORD_OF_TYPE, whereArgs);
		// COUNT always returns one row, so the value is read without checking the result of
		// moveToNext.
		cursor.moveToNext();
		final boolean isLastServiceRecord = (cursor.getInt(0) == 0);
		cursor.close();

		return isLastServiceRecord;
	}

	//-----------------------------------------------------------------------------
	private boolean isLastServiceRecord(final ServiceRecord serviceRecord) {
		// The record's own id is excluded so an existing record is not counted against itself.
		final String[] whereArgs = new String[3];

		whereArgs[0] = Long.toString(serviceRecord.getDate().getTime());
		whereArgs[1] = Long.toString(serviceRecord.getVehicleId());
		whereArgs[2] = Long.toString(serviceRecord.getId());

		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.rawQuery(QUERY_IS_LAST_SERVICE_RECORD, whereArgs);
		cursor.moveToNext();
		final boolean isLastServiceRecord = (cursor.getInt(0) == 0);
		cursor.close();

		return isLastServiceRecord;
	}

	//-----------------------------------------------------------------------------
	public ServiceRecord getPreviousBasedOnOdometerReading(final ServiceRecord serviceRecord) {
		// Rows are matched on a lower odometer reading but ranked by date, so the result is the
		// latest-dated record below the reading, not necessarily the one with the closest reading;
		// returns null when there is none.
		final String[] whereArgs = new String[2];

		whereArgs[0] = Float.toString(serviceRecord.getOdometerReading());
		whereArgs[1] = Long.toString(serviceRecord.getVehicleId());

		final String orderByClause = "date DESC"; // TODO: Extract constant
		final String limitClause = "1"; // TODO: Extract constant.

		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query("serviceRecords", getTableColumns(), "odometerReading < ? AND vehicleId = ?", whereArgs, null, null, orderByClause, limitClause);

		cursor.moveToFirst();

		ServiceRecord previous = null;

		if (cursor.getCount() == 1) {
			previous = createServiceRecord(cursor);
		}

		cursor.close();

		return previous;
	}

	//-----------------------------------------------------------------------------
	public ServiceRecord getNextBasedOnOdometerReading(final ServiceRecord serviceRecord) {
		// Takes the earliest-dated record above the reading; the strict comparison keeps the
		// record itself out, and null comes back when there is no such record.
		final String[] whereArgs = new String[2];

		whereArgs[0] = Float.toString(serviceRecord.getOdometerReading());
		whereArgs[1] = Long.toString(serviceRecord.getVehicleId());

		final String orderByClause = "date ASC"; // TODO: Extract constant.
		final String limitClause = "1"; // TODO: Extract constant.

		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query("serviceRecords", getTableColumns(), "odometerReading > ? AND vehicleId = ?", whereArgs, null, null, orderByClause, limitClause);

		cursor.moveToFirst();

		ServiceRecord next = null;

		if (cursor.getCount() == 1) {
			next = createServiceRecord(cursor);
		}

		cursor.close();

		return next;
	}

	//-----------------------------------------------------------------------------
	public Date getNextRecordDate(final ServiceRecord serviceRecord) {
		// The date comes from the record with the nearest higher odometer reading, not the nearest
		// later date; for example, with readings 1000, 1500 and 2000 and the record at 1500, the
		// date of the 2000 record is returned.
		return getSiblingDate(QUERY_NEXT_RECORD_DATE, serviceRecord);
	}

	//-----------------------------------------------------------------------------
	public Date getPreviousRecordDate(final ServiceRecord serviceRecord) {
		return getSiblingDate(QUERY_PREVIOUS_RECORD_DATE, serviceRecord);
	}

	//-----------------------------------------------------------------------------
	private Date getSiblingDate(final String query, final ServiceRecord serviceRecord) {
		// Binds odometer reading, vehicle and own id in the order the sibling-date queries expect;
		// returns null when no neighbour exists.
		final String[] whereArgs = new String[3];

		whereArgs[0] = Float.toString(serviceRecord.getOdometerReading());
		whereArgs[1] = Long.toString(serviceRecord.getVehicleId());
		whereArgs[2] = Long.toString(serviceRecord.getId());

		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.rawQuery(query, whereArgs);

		Date date = null;
		// LIMIT 1 caps the result at one row, so a count of 1 means a neighbour exists.
		if (cursor.getCount() == 1) {
			cursor.moveToNext();
			date = new Date(cursor.getLong(0));
		}

		cursor.close();

		return date;
	}

	//-----------------------------------------------------------------------------
	public Float getNextRecordOdometerReading(final ServiceRecord serviceRecord) {
		// Finds the reading of the record dated just after this one; for example, with records at
		// times 100, 200 and 300 ms and this record at 200, the reading of the 300 ms record is
		// returned.
		return getSiblingOdometerReading(QUERY_NEXT_RECORD_ODOMETER_READING, serviceRecord);
	}

	//-----------------------------------------------------------------------------
	public Float getPreviousRecordOdometerReading(final ServiceRecord serviceRecord) {
		return getSiblingOdometerReading(QUERY_PREVIOUS_RECORD_ODOMETER_READING, serviceRecord);
	}

	//-----------------------------------------------------------------------------
	private Float getSiblingOdometerReading(final String query, final ServiceRecord serviceRecord) {
		// Binds the date as epoch milliseconds; the result is a boxed Float so that a missing
		// neighbour comes back as null rather than 0.
		final String[] whereArgs = new String[3];

		whereArgs[0] = Long.toString(serviceRecord.getDate().getTime());
		whereArgs[1] = Long.toString(serviceRecord.getVehicleId());
		whereArgs[2] = Long.toString(serviceRecord.getId());

		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.rawQuery(query, whereArgs);

		Float odometerReading = null;

		if (cursor.getCount() == 1) {
			cursor.moveToNext();
			odometerReading = cursor.getFloat(0);
		}

		cursor.close();

		return odometerReading;
	}

	//-----------------------------------------------------------------------------
	public List<String> getUsedLocations() {
		// Distinct non-blank locations come back in whatever order SQLite yields them, since the
		// query has no ORDER BY.
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.rawQuery(QUERY_SERVICE_LOCATIONS, null);
		final List<String> locations = new LinkedList<String>();

		while (cursor.moveToNext()) {
			locations.add(cursor.getString(0));
		}

		cursor.close();

		return locations;
	}

	//-----------------------------------------------------------------------------
	public long getLastUsedVehicleId() {
		// Takes the vehicle of the most recently dated record across all vehicles, or -1 when
		// there are no records.
		final SQLiteDatabase database = getReadableDatabase();
		final String[] columns = new String[] { "vehicleId" };
		final String orderBy = "date DESC"; // TODO: Extract constant.
		final String limit = "1"; // TODO: Extract constant.
		final Cursor cursor = database.query("serviceRecords", columns, null, null, null, null, orderBy, limit);
		long vehicleId = -1;

		if (cursor.getCount() == 1) {
			cursor.moveToNext();
			vehicleId = cursor.getLong(0);
		}

		cursor.close();

		return vehicleId;
	}

	//-----------------------------------------------------------------------------
	public void convertDistanceUnits(final String oldDistanceUnit, final String newDistanceUnit) {
		// Converting 1.0 gives the factor between the units; if one old unit equals 1.609 new
		// units, every stored reading is multiplied by 1.609.
		final float conversionRate = UnitConverter.convertDistance(oldDistanceUnit, newDistanceUnit, 1.0F);

		convertOdometerReading(conversionRate);
	}

	//-----------------------------------------------------------------------------
	private void convertOdometerReading(final float conversionRate) {
		// Applies to the records of every vehicle at once, with the factor written into the SQL as
		// text.
		final String updateStatement = "UPDATE serviceRecords SET odometerReading = odometerReading * " + conversionRate;
		final SQLiteDatabase database = getWritableDatabase();

		database.execSQL(updateStatement);
	}

	//-----------------------------------------------------------------------------
	public boolean existAnotherRecordWithSameOdometerReading(final ServiceRecord serviceRecord) {
		// -1 is the not-found value returned by the lookup below.
		return getAnotherRecordWithSameOdometerReading(serviceRecord) != -1;
	}

	//-----------------------------------------------------------------------------
	public long getAnotherRecordWithSameOdometerReading(final ServiceRecord serviceRecord) {
		// Matches the exact float reading on the same vehicle, excluding this record by id; the
		// earliest-dated match wins, and -1 means none.
		final String whereClause = "odometerReading = ? AND _id <> ? AND vehicleId = ?";
		final String[] whereArgs = new String[] {
				Float.toString(serviceRecord.getOdometerReading()),
				Long.toString(serviceRecord.getId()),
				Long.toString(serviceRecord.getVehicleId()) };
		final String orderBy = "date ASC"; // TODO: Extract constant.
		final String limit = "1"; // TODO: Extract constant.
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query("serviceRecords", new String[] { "_id" }, whereClause, whereArgs, null, null, orderBy, limit);
		long id = -1;

		if (cursor.moveToFirst()) {
			id = cursor.getLong(0);
		}

		cursor.close();

		return id;
	}

	//-----------------------------------------------------------------------------
	public boolean existAnotherRecordWithSameDateTime(final ServiceRecord serviceRecord) {
		return getAnotherRecordWithSameDateTime(serviceRecord) != -1;
	}

	//-----------------------------------------------------------------------------
	public long getAnotherRecordWithSameDateTime(final ServiceRecord serviceRecord) {
		// Matches the exact millisecond timestamp on the same vehicle, excluding this record's id;
		// returns -1 when there is no match.
		final String whereClause = "date = ? AND _id <> ? AND vehicleId = ?";
		final String[] whereArgs = new String[] {
				Long.toString(serviceRecord.getDate().getTime()),
				Long.toString(serviceRecord.getId()),
				Long.toString(serviceRecord.getVehicleId()) };
		final String orderBy = "date ASC"; // TODO: Extract constant.
		final String limit = "1"; // TODO: Extract constant.
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query("serviceRecords", new String[] { "_id" }, whereClause, whereArgs, null, null, orderBy, limit);
		long id = -1;

		if (cursor.moveToFirst()) {
			id = cursor.getLong(0);
		}

		cursor.close();

		return id;
	}

	//-----------------------------------------------------------------------------
	public List<LineChartData> findServiceCostByCriteria(final SearchCriteria searchCriteria) {
		// Returns one chart point per matching record, built from its date and total cost, with no
		// ORDER BY; returns an empty list when service records are excluded from the search.
		final List<LineChartData> dataList = new ArrayList<LineChartData>();

		if (searchCriteria.includeServiceRecords) {
			final String whereClause = createServiceRecordsWhereClause(searchCriteria);
			String sql = "SELECT sr.date, sr.totalCost FROM serviceRecords AS sr";

			if (Utils.hasText(whereClause)) {
				sql += " WHERE " + whereClause;
			}

			final SQLiteDatabase database = getReadableDatabase();
			final Cursor cursor = database.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				final LineChartData lineChartData = new LineChartData(new Date(cursor.getLong(0)), cursor.getFloat(1));
				dataList.add(lineChartData);
			}

			cursor.close();
		}

		return dataList;
	}

	//-----------------------------------------------------------------------------
	// Builds the WHERE clause (table alias "sr") matching the given search criteria.
	static String createServiceRecordsWhereClause(final SearchCriteria searchCriteria) {
		// Each appended condition is joined with AND, so an empty result means no filter at all
		// and callers then leave out WHERE.
		final StringBuffer serviceRecordsWhereClause = new StringBuffer();

		DatabaseUtils.appendToWhereClause(serviceRecordsWhereClause, searchCriteria, "vehicleIds", "sr", "vehicleId", null);
		DatabaseUtils.appendToWhereClause(serviceRecordsWhereClause, searchCriteria, "dateRange", "sr", "date", null);

		// Service ids become an EXISTS over the join table with OR'ed ids, for example ids 4 and 9
		// give (srs.serviceId=4 OR srs.serviceId=9), so a record matches if it has any of them.
		if (searchCriteria.serviceIds != null && searchCriteria.serviceIds.length > 0) {
			if (serviceRecordsWhereClause.length() > 0) {
				serviceRecordsWhereClause.append(" AND ");
			}

			serviceRecordsWhereClause.append("EXISTS( " +
					"SELECT srs.serviceRecordId FROM serviceRecordServices AS srs WHERE srs.serviceRecordId = sr._id " +
					"AND (");

			for (int i = 0; i < searchCriteria.serviceIds.length; i++) {
				final long serviceId = searchCriteria.serviceIds[i];

				if (i > 0) {
					serviceRecordsWhereClause.append(" OR ");
				}

				serviceRecordsWhereClause.append("srs.serviceId=" + serviceId);
			}

			serviceRecordsWhereClause.append(") )");
		}

		// Location, payment type, tags and notes filter only while that field is visible in
		// Preferences, so hidden fields never narrow the results.
		if (Preferences.isLocationVisible()) {
			DatabaseUtils.appendToWhereClause(serviceRecordsWhereClause, searchCriteria, "serviceLocations", "sr", "location", "=");
		}

		if (Preferences.isPaymentTypeVisible()) {
			DatabaseUtils.appendToWhereClause(serviceRecordsWhereClause, searchCriteria, "paymentTypes", "sr", "paymentType", "=");
		}

		if (Preferences.isTagsVisible()) {
			DatabaseUtils.appendToWhereClause(serviceRecordsWhereClause, searchCriteria, "tags", "sr", "tags", "LIKE");
		}

		if (Preferences.isNotesVisible() && Utils.hasText(searchCriteria.text)) {
			if (serviceRecordsWhereClause.length() > 0) {
				serviceRecordsWhereClause.append(" AND ");
			}

			// Single quotes in the text are doubled so the LIKE literal stays one SQL string; the
			// text may match anywhere within the notes.
			serviceRecordsWhereClause.append("sr.notes LIKE '%" + searchCriteria.text.replace("'", "''") + "%'");
		}

		return serviceRecordsWhereClause.toString();
	}

	//-----------------------------------------------------------------------------
	public List<ServiceRecord> findByVehicleId(final long vehicleId) {
		// Returns every record of the vehicle, newest first, each with its service ids loaded by a
		// further query.
		final String whereClause = "vehicleId = ?";
		final String[] whereArgs = new String[] { Long.toString(vehicleId) };
		final String orderBy = "date DESC"; // TODO: Extract constant.
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query("serviceRecords", getTableColumns(), whereClause, whereArgs, null, null, orderBy);
		List<ServiceRecord> records = new LinkedList<ServiceRecord>();

		while (cursor.moveToNext()) {
			final ServiceRecord serviceRecord = createServiceRecord(cursor);
			serviceRecord.setServiceIds(getServices(serviceRecord.getId()));
			records.add(serviceRecord);
		}

		cursor.close();

		return records;
	}

	//-----------------------------------------------------------------------------
	public List<BriefStatistics.ServiceRecord> getRecentActivities(final long vehicleId, final int limit) {
		// Fills lightweight statistics rows, newest first and up to limit rows, then attaches
		// service names with one extra query.
		final List<BriefStatistics.ServiceRecord> records = new ArrayList<BriefStatistics.ServiceRecord>();
		String whereClause = null;
		String[] whereArgs = null;

		// -1 stands for all vehicles
		if (vehicleId != -1L) {
			whereClause = "vehicleId = ?";
			whereArgs = new String[] { Long.toString(vehicleId) };
		}

		final String[] columns = new String[] { "_id", "odometerReading", "totalCost", "date" };
		final String orderBy = "date DESC"; // TODO: Extract constant.
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.query("serviceRecords", columns, whereClause, whereArgs, null, null, orderBy, Integer.toString(limit));

		while (cursor.moveToNext()) {
			final BriefStatistics.ServiceRecord serviceRecord = new BriefStatistics.ServiceRecord();

			serviceRecord.id = cursor.getLong(0);
			serviceRecord.odometerReading = cursor.getFloat(1);
			serviceRecord.totalCost = cursor.getFloat(2);
			serviceRecord.date = new Date(cursor.getLong(3));

			records.add(serviceRecord);
		}

		// Runs while the first cursor is still open; it reads only the list already built.
		loadServiceNamesForStatistics(records);

		cursor.close();

		return records;
	}

	//-----------------------------------------------------------------------------
	private void loadServiceNamesForStatistics(final List<BriefStatistics.ServiceRecord> records) {
		// Builds an OR list of record ids, for example ids 12 and 15 give srs.serviceRecordId=12
		// OR srs.serviceRecordId=15; with no records the list stays empty and no query runs.
		String whereClause = "";

		for (BriefStatistics.ServiceRecord record : records) {
			if (Utils.hasText(whereClause)) {
				whereClause += " OR ";
			}

			whereClause += "srs.serviceRecordId=" + record.id;
		}

		if (Utils.hasText(whereClause)) {
			final String query =
					"SELECT srs.serviceRecordId, s.name FROM serviceRecordServices AS srs, services AS s " +
					"WHERE srs.serviceId=s._id AND (" + whereClause + ") ORDER BY srs.serviceRecordId";
			final SQLiteDatabase database = getReadableDatabase();
			final Cursor cursor = database.rawQuery(query, null);

			while (cursor.moveToNext()) {
				final long serviceRecordId = cursor.getLong(0);
				final String serviceName = cursor.getString(1);

				// Each name row is matched to its record by a linear search and appended by
				// growing the array by one, so a record with three services ends with a
				// three-element array in query order.
				for (BriefStatistics.ServiceRecord record : records) {
					if (record.id == serviceRecordId) {
						if (record.serviceNames != null && record.serviceNames.length != 0) {
							record.serviceNames = Utils.copyOf(record.serviceNames, record.serviceNames.length + 1);
						}

						else {
							record.serviceNames = new String[1];
						}

						record.serviceNames[record.serviceNames.length - 1] = serviceName;

						break;
					}
				}
			}

			cursor.close();
		}
	}

	//-----------------------------------------------------------------------------
	public ServiceRecordStatistics getStatisticsByVehicle(final long vehicleId, final DateRange dateRange) {
		final SearchCriteria searchCriteria = new SearchCriteria();
		searchCriteria.includeServiceRecords = true;
		// -1 means all vehicles and leaves the vehicle filter unset; only the vehicle and the date
		// range are set on the criteria.
		searchCriteria.vehicleIds = (vehicleId != -1L) ? new long[] { vehicleId } : null;
		searchCriteria.dateRange = dateRange;

		return getStatisticsByCriteria(searchCriteria);
	}

	//-----------------------------------------------------------------------------
	public ServiceRecordStatistics getStatisticsByCriteria(final SearchCriteria searchCriteria) {
		final ServiceRecordStatistics serviceRecordStatistics = new ServiceRecordStatistics();

		if (searchCriteria.includeServiceRecords) {
			final String whereClause = createServiceRecordsWhereClause(searchCriteria);
			// Counts and sums the filtered records in a single aggregate row.
			String sql = "SELECT COUNT(sr._id), SUM(sr.totalCost) FROM serviceRecords AS sr";

			if (Utils.hasText(whereClause)) {
				sql += " WHERE " + whereClause;
			}

			final SQLiteDatabase database = getReadableDatabase();
			final Cursor cursor = database.rawQuery(sql, null);

			// An aggregate query always yields a row; with no matching records the count is 0 and
			// SUM is NULL.
			if (cursor.moveToFirst()) {
				serviceRecordStatistics.setTotalRecords(cursor.getInt(0));
				serviceRecordStatistics.setTotalCosts(cursor.getFloat(1));
			}

			cursor.close();
		}

		return serviceRecordStatistics;
	}

	//-----------------------------------------------------------------------------
	public float getAffectingServiceRecordsTotalCost(final long vehicleId, final float odometerReading) {
		// Sums the costs of the vehicle's records at or below the reading, inclusive; for example,
		// records at 900, 1000 and 1100 with a reading of 1000 sum the first two.
		final String query = "SELECT SUM(totalCost) FROM serviceRecords WHERE vehicleId=? AND odometerReading<=?";
		final String[] whereArgs = new String[] { Long.toString(vehicleId), Float.toString(odometerReading) };
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor cursor = database.rawQuery(query, whereArgs);
		float totalCost = 0;

		if (cursor.moveToFirst()) {
			totalCost = cursor.getFloat(0);
		}

		cursor.close();

		return totalCost;
	}

	//-----------------------------------------------------------------------------
}
