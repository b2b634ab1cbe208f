/*
 * Reads and writes trip records in the tripRecords SQLite table and answers queries over them:
 * filtered and paged searches, per-trip chart series, aggregate statistics, lists of names already
 * used, and checks for blank fields. The search, chart and statistics methods build their filter
 * with createTripRecordsWhereClause, which grows a WHERE text and a list of bound arguments
 * together; the caller then passes that list to rawQuery. createEntityFromCursor turns a row into
 * a TripRecord by reading columns strictly by position, and getContentValues maps a TripRecord
 * back to named columns for writes. Trip records are only listed by vehicle or by criteria,
 * because findAll refuses the call.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.LineChartData;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.view.CacheableQuerySearchResult;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.TripRecordStatistics;
import com.galvivel.acar.entity.view.statistics.VehicleBoundary;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class maps between Java objects and underlying database layer.
 * 
 */
public class TripRecordDao extends AbstractEntityDao<TripRecord> {

	/**
	 * TRIM makes a purpose of only spaces count as blank, so existsEmptyRecordedPurpose is true
	 * for a purpose of "   " as well as for NULL.
	 */
	private static final String QUERY_EXISTS_EMPTY_PURPOSE  = "SELECT COUNT(_id) FROM tripRecords " +
															  "WHERE purpose IS NULL OR TRIM(purpose) = ''";

	/**
	 * Counts trips whose client is NULL or only whitespace; read by existsEmptyRecordedClient.
	 */
	private static final String QUERY_EXISTS_EMPTY_CLIENT   = "SELECT COUNT(_id) FROM tripRecords " +
                                                              "WHERE client IS NULL " + 
															  "OR TRIM(client) = ''";

	/**
	 * A trip counts when either its start or its end location name is blank, so one missing name
	 * is enough.
	 */
	private static final String QUERY_EXISTS_EMPTY_LOCATION = "SELECT COUNT(_id) FROM tripRecords " +
    														  "WHERE startLocation IS NULL " +
															  "OR TRIM(startLocation) = '' " +
															  "OR endLocation IS NULL " +
															  "OR TRIM(endLocation) = ''";

	/**
	 * The single parameter is bound as "1" or "0", matching how getContentValues stores the paid
	 * flag.
	 */
	private static final String QUERY_TRIP_PAID_STATUS_COUNT = "SELECT COUNT(_id) FROM tripRecords " +
			   												   "WHERE paid = ?";

	/**
	 * Returns each non-blank purpose once, sorted, for getUsedPurposes.
	 */
	private static final String QUERY_USED_TRIP_PURPOSES = "SELECT DISTINCT purpose" + 
														   " FROM tripRecords " +
														   "WHERE purpose IS NOT NULL " + 
														   "AND TRIM(purpose) <> '' " + 
														   "ORDER BY purpose";
    
    /**
     * Returns each non-blank client once, sorted, for getUsedClients.
     */
    private static final String QUERY_USED_TRIP_CLIENTS  = "SELECT DISTINCT client" + 
                                                           " FROM tripRecords " +
                                                           "WHERE client IS NOT NULL " + 
                                                           "AND TRIM(client) <> '' " + 
                                                           "ORDER BY client";

	/**
	 * Start location names only; getUsedLocationNames merges these with the end names of the next
	 * query.
	 */
	private static final String QUERY_TRIP_START_LOCATION_NAMES = "SELECT DISTINCT startLocation" +
																  " FROM tripRecords " +
																  "WHERE startLocation IS NOT NULL " +
																  "AND TRIM(startLocation) <> '' " +
																  "ORDER BY startLocation";
																  
	/**
	 * End location names only; a name used as both start and end appears in both result sets.
	 */
	private static final String QUERY_TRIP_END_LOCATION_NAMES   = "SELECT DISTINCT endLocation" +
																  " FROM tripRecords " +
																  "WHERE endLocation IS NOT NULL " +
																  "AND TRIM(endLocation) <> '' " +
																  "ORDER BY endLocation";
																  								
	/**
	 * Only rows with at least one complete coordinate pair are read, newest trip first, so
	 * findPlaceNameByLocation prefers names from the most recent trips.
	 */
	private static final String QUERY_GEOGRAPHICAL_LOCATIONS    = "SELECT " +
																  "startLatitude, " + 
																  "startLongitude, " + 
																  "startLocation, " + 
																  "endLatitude, " + 
																  "endLongitude, " + 
																  "endLocation" + 
																  " FROM tripRecords " +
																  "WHERE (startLatitude IS NOT NULL AND " + 
																  "startLongitude IS NOT NULL) " +
																  "OR (endLatitude IS NOT NULL AND " + 
																  "endLongitude IS NOT NULL) " +
																  "ORDER BY startDate DESC";
																  

	/**
	 * The default order "startDate DESC" given here is reused by findByCriteria and
	 * getLastUsedTripTypeId through getDefaultSortOrder.
	 */
	public TripRecordDao() {
		super("tripRecords", 
		      DatabaseConstants.COLUMN_MAPPING_TRIP_RECORD, 
		      "startDate DESC");
	}

	/**
	 * Uses the alias "tr", which every query in this class gives the table with "AS tr".
	 */
	static String createTripRecordsWhereClause(SearchCriteria criteria, List<String> args) {
		return createTripRecordsWhereClause(criteria, "tr", args);
	}

	/**
	 * Returns an empty string when no criterion applies, so callers only add WHERE or AND when the
	 * result has text. The arguments of its "?" are added to args, in order.
	 */
	static String createTripRecordsWhereClause(SearchCriteria criteria, String tablePrefix, List<String> args) {
		// Index 0 is the lower and index 1 the upper bound of the date range; either may be null,
		// meaning that side is open.
		Date[] dateRangeArray = criteria.getDateRangeArray();
		
		// -1 marks a missing bound, so the matching date condition below is left out.
		long dateFrom = (dateRangeArray[0] != null ? dateRangeArray[0].getTime() : -1);
		long dateTo   = (dateRangeArray[1] != null ? dateRangeArray[1].getTime() : -1);

		StringBuffer whereClause = new StringBuffer();

		// The clause text and args grow in the same order, so each "?" lines up with its value
		// only if these calls keep their sequence.
		DatabaseUtils.appendToWhereClause(whereClause, criteria, "vehicleIds", tablePrefix, "vehicleId", "=", args);
		
		if(dateFrom != -1) {
			if(whereClause.length() > 0) {
				whereClause.append(" AND ");
			}

			// A trip overlaps the range start if it starts or ends on or after it; with dateFrom
			// 1000, a trip from 500 to 1500 matches through endDate. The millisecond value is
			// written into the SQL text, not bound.
			whereClause.append("(" + tablePrefix + ".startDate>=" + dateFrom + " OR " + tablePrefix + ".endDate>=" + dateFrom + ")");
		}

		if(dateTo != -1) {
			if(whereClause.length() > 0) {
				whereClause.append(" AND ");
			}

			// Mirrors the lower bound: a trip from 500 to 1500 with dateTo 800 matches through
			// startDate.
			whereClause.append("(" + tablePrefix + ".startDate<=" + dateTo + " OR " + tablePrefix + ".endDate<=" + dateTo + ")");
		}

		DatabaseUtils.appendToWhereClause(whereClause, criteria, "tripTypeIds", tablePrefix, "tripTypeId", "=", args);
		
		// Location names are written into the SQL as literals, so they add nothing to args.
		if(criteria.tripLocations != null && criteria.tripLocations.length > 0) {
			if(whereClause.length() > 0) {
				whereClause.append(" AND ");
			}

			// The parentheses keep the ORs from mixing with the surrounding ANDs; two names A and
			// B give ( tr.startLocation='A' OR tr.endLocation='A' OR tr.startLocation='B' OR
			// tr.endLocation='B').
			whereClause.append(" (");

			for(int j = 0; j < criteria.tripLocations.length; j++) {

				// quotes are doubled so the name stays inside the SQL string literal
				String loc = String.valueOf(criteria.tripLocations[j]).replace("'", "''");
				
				// The separator goes before every name but the first, so no OR dangles at either
				// end.
				if(j > 0) {
				    whereClause.append(" OR ");
				}
				
				whereClause.append(tablePrefix + ".startLocation='" + loc + "' OR " + tablePrefix + ".endLocation='" + loc + "'");
			}
			
			whereClause.append(")");
		}
		
		DatabaseUtils.appendToWhereClause(whereClause, criteria, "tripClients", tablePrefix, "client", "=", args);
		
		DatabaseUtils.appendToWhereClause(whereClause, criteria, "tripPurposes", tablePrefix, "purpose", "=", args);

		DatabaseUtils.appendToWhereClause(whereClause, criteria, "tags", tablePrefix, "tags", "LIKE", args);

		// When both flags are set or both are clear no paid filter is added, so either way all
		// trips are returned.
		if(criteria.tripPaid != criteria.tripUnpaid) {
			if(whereClause.length() > 0) {
				whereClause.append(" AND ");
			}

			if(criteria.tripPaid) {
				whereClause.append(tablePrefix + ".paid = 1");
			}
			else {
				whereClause.append(tablePrefix + ".paid = 0");
			}
		}

		// The text is matched as a substring of notes, anywhere in it, with quotes doubled like
		// the location names.
		if(Utils.hasText(criteria.text)) {
			if(whereClause.length() > 0) {
				whereClause.append(" AND ");
			}

			whereClause.append(tablePrefix + ".notes LIKE " + "'%" + criteria.text.replace("'", "''") + "%'");
		}

		return whereClause.toString();
	}

	/**
	 * Each getNextColumn call reads the next column by position, so this order must match the
	 * column order of the select built from the mapping given to the constructor; adding a column
	 * means adding a read at the same place here.
	 */
	@Override
	protected TripRecord createEntityFromCursor(CursorHelper cursor) {
		TripRecord entity = new TripRecord();

		entity.setId(cursor.getNextColumnAsLong());
		entity.setPurpose(cursor.getNextColumnAsString());
		entity.setClient(cursor.getNextColumnAsString());

		entity.getStartLocation().setName(cursor.getNextColumnAsString());
		entity.getStartLocation().setStreet(cursor.getNextColumnAsString());
		entity.getStartLocation().setCity(cursor.getNextColumnAsString());
		entity.getStartLocation().setState(cursor.getNextColumnAsString());
		entity.getStartLocation().setCountry(cursor.getNextColumnAsString());
		entity.getStartLocation().setPostalCode(cursor.getNextColumnAsString());
		entity.getStartLocation().setLatitude(cursor.getNextColumnAsDouble());
		entity.getStartLocation().setLongitude(cursor.getNextColumnAsDouble());
		
		entity.getEndLocation().setName(cursor.getNextColumnAsString());
		entity.getEndLocation().setStreet(cursor.getNextColumnAsString());
		entity.getEndLocation().setCity(cursor.getNextColumnAsString());
		entity.getEndLocation().setState(cursor.getNextColumnAsString());
		entity.getEndLocation().setCountry(cursor.getNextColumnAsString());
		entity.getEndLocation().setPostalCode(cursor.getNextColumnAsString());
		entity.getEndLocation().setLatitude(cursor.getNextColumnAsDouble());
		entity.getEndLocation().setLongitude(cursor.getNextColumnAsDouble());

		entity.setStartDate(cursor.getNextColumnAsDate());
		entity.setEndDate(cursor.getNextColumnAsDate());

		// The start reading is read as an object Float while the later values use primitive
		// getters.
		entity.setStartOdometerReading(cursor.getNextColumnAsFloat());
		entity.setEndOdometerReading(cursor.getNextColumnAsPrimitiveFloat());

		entity.setTaxDeductionRate(cursor.getNextColumnAsPrimitiveFloat());
		entity.setTaxDeductionAmount(cursor.getNextColumnAsPrimitiveFloat());

		entity.setReimbursementRate(cursor.getNextColumnAsPrimitiveFloat());
		entity.setReimbursementAmount(cursor.getNextColumnAsPrimitiveFloat());

		entity.setPaid(cursor.getNextColumnAsPrimitiveBoolean());

		entity.setTags(cursor.getNextColumnAsString());
		entity.setNotes(cursor.getNextColumnAsString());

		entity.setTripTypeId(cursor.getNextColumnAsLong());
		entity.setVehicleId(cursor.getNextColumnAsLong());

		return entity;
	}
	
	
	/**
	 * The unpaid count is only queried when at least one paid trip exists, since the answer is
	 * already false otherwise.
	 */
	public boolean existBothPaidAndUnpaidTrips() {
		boolean existBothPaidAndUnpaidTrips = false;
	
		int paidTripCount = rawQuery(QUERY_TRIP_PAID_STATUS_COUNT, new String[] { "1" }).getSingleInteger();
		
		if(paidTripCount > 0) { 
			int unpaidTripCount = rawQuery(QUERY_TRIP_PAID_STATUS_COUNT, new String[] { "0" }).getSingleInteger();
			
			// True only when both counts are positive, e.g. 3 paid and 0 unpaid gives false.
			if(unpaidTripCount > 0) existBothPaidAndUnpaidTrips = true;
		}
		
		return existBothPaidAndUnpaidTrips;
	}

	public boolean existsEmptyRecordedClient() {
		return rawQuery(QUERY_EXISTS_EMPTY_CLIENT, null).getSingleInteger() > 0;
	}
	
	public boolean existsEmptyRecordedLocation() {
		return rawQuery(QUERY_EXISTS_EMPTY_LOCATION, null).getSingleInteger() > 0;
	}
	
	public boolean existsEmptyRecordedPurpose() {
		return rawQuery(QUERY_EXISTS_EMPTY_PURPOSE, null).getSingleInteger() > 0;
	}

	/**
	 * A vehicleId of -1 counts trips of all vehicles; otherwise the id is written into the query
	 * text.
	 */
	public boolean existsTripRecord(long vehicleId) {
		String query = "SELECT COUNT(_id) FROM " + getTableName();

		if(vehicleId != -1) {
			query = query + " WHERE vehicleId = " + vehicleId;
		}

		return rawQuery(query, null).getSingleInteger() > 0;
	}

	/**
	 * Loading every trip is refused here; callers use findByVehicleId or the criteria search,
	 * which can page.
	 */
	@Override
	public List<TripRecord> findAll() {
		throw new UnsupportedOperationException();
	}

	/**
	 * All six columns must match exactly, including float equality on the start reading; startDate
	 * must not be null because getTime is called on it.
	 */
	public TripRecord findByCriteria(long vehicleId, long tripTypeId, float startOdometerReading, Date startDate, Float endOdometerReading, Date endDate) {
		return findSingleBy("vehicleId", "=", Long.valueOf(vehicleId),
		                    "tripTypeId", "=", Long.valueOf(tripTypeId),
		                    "startOdometerReading", "=", Float.valueOf(startOdometerReading),
		                    "startDate", "=", Long.valueOf(startDate.getTime()),
		                    "endOdometerReading", "=", endOdometerReading,
		                    "endDate", "=", endDate);
	}

	/**
	 * Does nothing when trip records are excluded from the search, leaving result unchanged.
	 */
	public void findByCriteria(SearchCriteria criteria, CacheableQuerySearchResult result, int startRowIndex, int endRowIndex) {
		if(!criteria.includeTripRecords) return;

		String query = null;

		// With a cached query the criteria are not read again, so the filter in effect is the one
		// from the first call on this result.
		if(result.hasCachedQuery()) {
			query = result.getCachedQuery();
		}
		else {
			List<String> args = new ArrayList<String>();
			String whereClause = TripRecordDao.createTripRecordsWhereClause(criteria, args);

			// The alias matches the "tr" prefix used by createTripRecordsWhereClause.
			query = "SELECT " + getTableColumnsStringRepresentation("tr") + " FROM " + getTableName() + " AS tr";

			if(Utils.hasText(whereClause)) {
				query += " WHERE " + whereClause;
			}

			// The default order becomes "tr.startDate DESC", newest trips first.
			query += " ORDER BY tr." + getDefaultSortOrder();

			result.setCachedQuery(query);
			result.setCachedQueryArgs(args.toArray(new String[0]));
		}

		// ALL_RECORDS means no paging. Otherwise the row count is end minus start, so start 20 and end
		// 40 give LIMIT 20 OFFSET 20. The limit is added after the query is cached, so every page
		// reuses the same unpaged base query.
		if(startRowIndex != DatabaseConstants.ALL_RECORDS) {
			query += " LIMIT " + (endRowIndex - startRowIndex) + " OFFSET " + startRowIndex;
		}

		// Arguments come from the cache, not from a local list, because on a cache hit no argument
		// list is built.
		CursorHelper cursor = rawQuery(query, result.getCachedQueryArgs());

		while(cursor.moveToNext()) {
			result.addEntity(createEntityFromCursor(cursor));
		}

		cursor.close();
	}

	public List<TripRecord> findByVehicleId(long vehicleId) {
		return findListBy("vehicleId", "=", Long.valueOf(vehicleId));
	}

	/**
	 * Returns the distances for each individual trip. Note that trips without explicit start/end odometer reading
	 * entered, will be skipped.
	 * 
	 * @param criteria the criteria for which the trip records will be fetched.
	 * @return the list of all distance values.
	 */
	public List<LineChartData> findDistancePerTripByCriteria(SearchCriteria criteria) {
		// Returns an empty list when trip records are excluded from the criteria.
		List<LineChartData> distancePerTripList = new ArrayList<LineChartData>();
		
		if(criteria.includeTripRecords) {
			List<String> args = new ArrayList<String>();
			String whereClause = TripRecordDao.createTripRecordsWhereClause(criteria, args);

			// Only trips with a positive end reading are kept; a trip from 12420 to 12500 yields a
			// distance of 80 at its start date.
			String query = "SELECT tr. startDate, (tr.endOdometerReading- tr.startOdometerReading) " + 
			               "FROM " + getTableName() + " AS tr WHERE tr.endOdometerReading IS NOT NULL AND tr.endOdometerReading>0";

			// The base query already has a WHERE, so the filter is joined with AND.
			if(Utils.hasText(whereClause)) {
				query += " AND " + whereClause;
			}

			CursorHelper cursor = rawQuery(query, args.toArray(new String[0]));

			while(cursor.moveToNext()) {
				distancePerTripList.add(new LineChartData(cursor.getNextColumnAsDate(), cursor.getNextColumnAsLong().longValue()));
			}
			
			cursor.close();
		}
		
		return distancePerTripList;
	}

	/**
	 * Returns the durations for each individual trip. Note that trips without explicit start/end date entered, will be
	 * skipped.
	 * 
	 * @param criteria the criteria for which the trip records will be fetched.
	 * @return the list of all duration values.
	 */
	public List<LineChartData> findDurationPerTripByCriteria(SearchCriteria criteria) {
		List<LineChartData> durationPerTripList = new ArrayList<LineChartData>();
		
		if(criteria.includeTripRecords) {
			List<String> args = new ArrayList<String>();
			String whereClause = TripRecordDao.createTripRecordsWhereClause(criteria, args);

			// Duration is the difference of the stored millisecond dates; a one-hour trip yields
			// 3600000. Trips with a NULL or zero end date are left out.
			String query = "SELECT tr. startDate, (tr.endDate- tr.startDate) " + 
			               "FROM " + getTableName() + " AS tr WHERE tr.endDate IS NOT NULL AND tr.endDate>0";

			if(Utils.hasText(whereClause)) {
				query += " AND " + whereClause;
			}

			CursorHelper cursor = rawQuery(query, args.toArray(new String[0]));

			while(cursor.moveToNext()) {
				durationPerTripList.add(new LineChartData(cursor.getNextColumnAsDate(), cursor.getNextColumnAsLong().longValue()));
			}
			
			cursor.close();
		}
		
		return durationPerTripList;
	}

	/**
	 * Returns the name of the first stored point within threshold meters, scanning newest trip
	 * first and checking start before end in each row, so it is the most recent match rather than
	 * the nearest one. Returns null when nothing is within range, and may return a null name if
	 * the matching row has coordinates but no name.
	 */
	public String findPlaceNameByLocation(double latitude, double longitude, double threshold) {
		String closestLocationName = null;
		
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(QUERY_GEOGRAPHICAL_LOCATIONS, null);

		while(cursor.moveToNext()) {
			// A point is only compared when both of its coordinates are present, since the query
			// admits rows where only the other pair is complete.
			if(!cursor.isNull(0) && !cursor.isNull(1)) {
				double distance = LocationUtils.calculateDistanceBetweenInMeters(latitude, longitude, cursor.getDouble(0), cursor.getDouble(1));
				
				if(distance <= threshold) {
					closestLocationName = cursor.getString(2);
					break;
				}
			}

			if(!cursor.isNull(3) && !cursor.isNull(4)) {
				double distance = LocationUtils.calculateDistanceBetweenInMeters(latitude, longitude, cursor.getDouble(3), cursor.getDouble(4));
				
				if(distance <= threshold) {
					closestLocationName = cursor.getString(5);
					break;
				}
			}
		}
		
		cursor.close();
		
		return closestLocationName;
	}

	/**
	 * startDate must not be null because getTime is called on it, while a null end date is stored
	 * as SQL NULL, which the unfinished-trip and duration queries rely on.
	 */
	@Override
	protected ContentValues getContentValues(TripRecord entity) {
		ContentValues values = new ContentValues();

		values.put("startOdometerReading", Float.valueOf(entity.getStartOdometerReading()));
		values.put("endOdometerReading", Float.valueOf(entity.getEndOdometerReading()));

		values.put("startDate", Long.valueOf(entity.getStartDate().getTime()));

		if(entity.getEndDate() != null) {
			values.put("endDate", Long.valueOf(entity.getEndDate().getTime()));
		}
		else {
			values.putNull("endDate");
		}

		values.put("startLocation", entity.getStartLocation().getName());
		values.put("startLocationStreet", entity.getStartLocation().getStreet());
		values.put("startLocationCity", entity.getStartLocation().getCity());
		values.put("startLocationState", entity.getStartLocation().getState());
		values.put("startLocationCountry", entity.getStartLocation().getCountry());
		values.put("startLocationPostalCode", entity.getStartLocation().getPostalCode());
		values.put("startLatitude", entity.getStartLocation().getLatitude());
		values.put("startLongitude", entity.getStartLocation().getLongitude());
		
		values.put("endLocation", entity.getEndLocation().getName());
		values.put("endLocationStreet", entity.getEndLocation().getStreet());
		values.put("endLocationCity", entity.getEndLocation().getCity());
		values.put("endLocationState", entity.getEndLocation().getState());
		values.put("endLocationCountry", entity.getEndLocation().getCountry());
		values.put("endLocationPostalCode", entity.getEndLocation().getPostalCode());
		values.put("endLatitude", entity.getEndLocation().getLatitude());
		values.put("endLongitude", entity.getEndLocation().getLongitude());

		values.put("purpose", entity.getPurpose());
		values.put("client", entity.getClient());

		values.put("taxDeductionRate", Float.valueOf(entity.getTaxDeductionRate()));
		values.put("taxDeductionAmount", Float.valueOf(entity.getTaxDeductionAmount()));

		values.put("reimbursementRate", Float.valueOf(entity.getReimbursementRate()));
		values.put("reimbursementAmount", Float.valueOf(entity.getReimbursementAmount()));

		// Stored as 1 or 0, which is what the paid filters and QUERY_TRIP_PAID_STATUS_COUNT
		// compare against.
		values.put("paid", Integer.valueOf(entity.isPaid() ? 1 : 0));

		values.put("tags", entity.getTags());
		values.put("notes", entity.getNotes());

		values.put("tripTypeId", Long.valueOf(entity.getTripTypeId()));
		values.put("vehicleId", Long.valueOf(entity.getVehicleId()));

		return values;
	}

	/**
	 * TODO: refactor this method to use on single SQL query and return a CursorHelper as result param perhaps...
	 */
	public List<TripRecord> getLastFinishedTripRecords(long vehicleId) {
		// A vehicleId of -1 means every active vehicle, as returned by the vehicle DAO.
		long[] vehicleIds = null;

		if(vehicleId != -1) {
			vehicleIds = new long[] { vehicleId };
		}
		else {
			vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getActiveIds();
		}

		List<TripRecord> tripRecords = new LinkedList<TripRecord>();

		String maxStartOdometerQuery = "SELECT MAX(startOdometerReading) FROM " + getTableName() + " WHERE vehicleId = ?";
		// For each vehicle this finds the trip with the highest start reading and keeps it only if
		// finished; when that latest trip is still open the vehicle contributes nothing. The first
		// "?" belongs to the subquery and the second to the outer query, so both get the same id.
		String finishedTripRecordsQuery = "SELECT " + getTableColumnsStringRepresentation() + " FROM " + getTableName() + " " +
		                                  "WHERE startOdometerReading = (" + maxStartOdometerQuery + ") " +
				                          "AND (endOdometerReading IS NOT NULL AND endOdometerReading > 0) " + 
				                          "AND vehicleId = ?";

		for(int i = 0; i < vehicleIds.length; i++) {
			String vehicleIdString = Long.toString(vehicleIds[i]);

			TripRecord tripRecord = loadSingleEntity(rawQuery(finishedTripRecordsQuery, new String[] { vehicleIdString, vehicleIdString }));

			// loadSingleEntity yields null when the query matched nothing, and such vehicles are
			// skipped.
			if(tripRecord != null) {
				tripRecords.add(tripRecord);
			}
		}

		return tripRecords;
	}

	/**
	 * TODO: refactor this method to use on single SQL query and return a CursorHelper as result param perhaps...
	 */
	public List<TripRecord> getLastUnfinishedTripRecords(long vehicleId) {
		long[] vehicleIds = null;

		if(vehicleId != -1) {
			vehicleIds = new long[] { vehicleId };
		}
		else {
			vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getActiveIds();
		}

		List<TripRecord> tripRecords = new LinkedList<TripRecord>();

		String maxStartOdometerQuery = "SELECT MAX(startOdometerReading) FROM " + getTableName() + " WHERE vehicleId = ?";
		// Same lookup as getLastFinishedTripRecords, but the latest trip counts only when its end
		// reading is NULL or 0.
		String unfinishedTripRecordsQuery = "SELECT " + getTableColumnsStringRepresentation() + " FROM " + getTableName() + " " +
		                                    "WHERE startOdometerReading = (" + maxStartOdometerQuery + ") " +
				                            "AND (endOdometerReading IS NULL OR endOdometerReading = 0) " + 
				                            "AND vehicleId = ?";

		for(int i = 0; i < vehicleIds.length; i++) {
			String vehicleIdString = Long.toString(vehicleIds[i]);

			TripRecord tripRecord = loadSingleEntity(rawQuery(unfinishedTripRecordsQuery, new String[] { vehicleIdString, vehicleIdString }));

			if(tripRecord != null) {
				tripRecords.add(tripRecord);
			}
		}

		return tripRecords;
	}

	/**
	 * Returns the trip type of the newest trip by start date, for one vehicle or, with -1, across
	 * all; -1 is returned when there are no trips.
	 */
	public long getLastUsedTripTypeId(long vehicleId) {
		long tripTypeId = -1;
		
		Cursor cursor = null;
		
		if(vehicleId == -1) {
			cursor = getReadableDatabase().query(getTableName(), new String[] { "tripTypeId" }, 
					                             null, null, null, null, 
					                             getDefaultSortOrder(), "1");
		}
		else {
			String[] selectionArgs = new String[] { Long.toString(vehicleId) };

			cursor = getReadableDatabase().query(getTableName(), new String[] { "tripTypeId" }, 
					                             "vehicleId = ?", selectionArgs, null, null, 
					                             getDefaultSortOrder(), "1");
		}

		// The limit of "1" means the count is 0 or 1; 0 keeps the -1 result.
		if(cursor.getCount() == 1) {
			cursor.moveToNext();
			
			tripTypeId = cursor.getLong(0);
		}

		cursor.close();

		return tripTypeId;
	}

	/**
	 * Finds the newest trip of the vehicle that started strictly before startDate; a trip starting
	 * at the same millisecond is not returned.
	 */
	public TripRecord getPreviousBasedOnDate(long vehicleId, Date startDate) {
		CursorHelper cursor = query("startDate < ? AND vehicleId = ?", 
		                            new String[] { Long.toString(startDate.getTime()), Long.toString(vehicleId) }, 
		                            null, null, "startDate DESC", "1");
		
		return loadSingleEntity(cursor);
	}

	/**
	 * Finds the trip of the vehicle with the highest start reading strictly below odometerReading,
	 * e.g. readings 100, 200 and 300 with 250 given return the 200 trip.
	 */
	public TripRecord getPreviousBasedOnOdometerReading(long vehicleId, float odometerReading) {
		CursorHelper cursor = query("startOdometerReading < ? AND vehicleId = ?", 
		                            new String[] { Float.toString(odometerReading), Long.toString(vehicleId) }, 
		                            null, null, "startOdometerReading DESC", "1");

		return loadSingleEntity(cursor);
	}

	/**
	 * Runs five queries that share one filter and argument list; each query copies the list again
	 * because rawQuery takes an array. Returns empty statistics when trip records are excluded.
	 */
	public TripRecordStatistics getStatisticsByCriteria(SearchCriteria criteria) {
		TripRecordStatistics statistics = new TripRecordStatistics();
		
		if(criteria.includeTripRecords) {
			List<String> args = new ArrayList<String>();
			String whereClause = TripRecordDao.createTripRecordsWhereClause(criteria, args);

			// Counts and money totals cover every matching trip, finished or not.
			String query = "SELECT COUNT(tr._id), SUM(tr.taxDeductionAmount), SUM(tr.reimbursementAmount" + 
			               ") FROM " + getTableName() + " AS tr";
			
			if(Utils.hasText(whereClause)) {
			    query += " WHERE " + whereClause;
			}
	
			CursorHelper cursor = rawQuery(query, args.toArray(new String[0]));
	
			if(cursor.moveToFirst()) {
				statistics.setTotalRecords(cursor.getNextColumnAsInteger());
				statistics.setTotalTaxDeductionAmount(cursor.getNextColumnAsFloat());
				statistics.setTotalReimbursementAmount(cursor.getNextColumnAsFloat());
			}
	
			cursor.close();
	
			// Distance figures only include trips with a positive end reading, so the average is
			// over finished trips, not over all counted ones.
			query = "SELECT AVG(tr.endOdometerReading - tr.startOdometerReading" + 
					"), MIN(tr.endOdometerReading - tr.startOdometerReading" + 
					"), MAX(tr.endOdometerReading - tr.startOdometerReading" + 
					"), SUM(tr.endOdometerReading - tr.startOdometerReading" + 
					") FROM " + getTableName() + " AS tr " +
					"WHERE tr.endOdometerReading IS NOT NULL AND tr.endOdometerReading > 0";
	
			// The distance, duration and speed queries already have a WHERE, so the filter is
			// joined with AND; the count and boundary queries use WHERE instead.
			if(Utils.hasText(whereClause)) {
				query += " AND " + whereClause;
			}
	
			cursor = rawQuery(query, args.toArray(new String[0]));
	
			if(cursor.moveToFirst()) {
				statistics.setAverageLengthPerTrip(cursor.getNextColumnAsFloat());
				statistics.setMinimumLengthPerTrip(cursor.getNextColumnAsFloat());
				statistics.setMaximumLengthPerTrip(cursor.getNextColumnAsFloat());
				statistics.setTotalDistance(cursor.getNextColumnAsFloat());
			}
	
			cursor.close();
	
			// Duration figures are in milliseconds and skip trips without an end date.
			query = "SELECT AVG(tr.endDate - tr.startDate" + 
					"), MIN(tr.endDate - tr.startDate" + 
					"), MAX(tr.endDate - tr.startDate" + 
					"), SUM(tr.endDate - tr.startDate" + 
					") FROM " + getTableName() + " AS tr " +
					"WHERE tr.endDate IS NOT NULL AND tr.endDate > 0";
	
			if(Utils.hasText(whereClause)) {
				query = query + " AND " + whereClause;
			}
	
			cursor = rawQuery(query, args.toArray(new String[0]));
	
			if(cursor.moveToFirst()) {
				statistics.setAverageDurationPerTrip(cursor.getNextColumnAsLong());
				statistics.setMinimumDurationPerTrip(cursor.getNextColumnAsLong());
				statistics.setMaximumDurationPerTrip(cursor.getNextColumnAsLong());
				statistics.setTotalDuration(cursor.getNextColumnAsLong());
			}
	
			cursor.close();
	
			// speed is distance per hour; dates are stored in milliseconds
			query = "SELECT AVG((tr.endOdometerReading - tr.startOdometerReading) / ( (tr.endDate - tr.startDate" + 
			        ") / 3600000.0 )), MIN((tr.endOdometerReading - tr.startOdometerReading) / ( (tr.endDate" + 
			        " - tr.startDate) / 3600000.0 )), MAX((tr.endOdometerReading - tr.startOdometerReading" + 
			        ") / ( (tr.endDate - tr.startDate) / 3600000.0 )) " +
					"FROM " + getTableName() + " AS tr " + 
					"WHERE tr.endOdometerReading IS NOT NULL AND tr.endOdometerReading > 0 " +
					"AND tr.endDate IS NOT NULL AND tr.endDate > 0";
	
			if(Utils.hasText(whereClause)) {
				query += " AND " + whereClause;
			}
	
			cursor = rawQuery(query, args.toArray(new String[0]));
	
			if(cursor.moveToFirst()) {
				statistics.setAverageSpeedPerTrip(cursor.getNextColumnAsFloat());
				statistics.setMinimumSpeedPerTrip(cursor.getNextColumnAsFloat());
				statistics.setMaximumSpeedPerTrip(cursor.getNextColumnAsFloat());
			}
	
			cursor.close();
	
			// One row per vehicle in the filtered set, giving its earliest start date, latest end
			// date, lowest start reading and highest end reading.
			query = "SELECT tr.vehicleId, MIN(tr.startDate), MAX(tr.endDate), MIN(tr.startOdometerReading" + 
			        "), MAX(tr.endOdometerReading) FROM " + getTableName() + " AS tr";

			if(Utils.hasText(whereClause)) {
				query = query + " WHERE " + whereClause;
			}

			query = query + " GROUP BY tr.vehicleId";

			cursor = rawQuery(query, args.toArray(new String[0]));

			while(cursor.moveToNext()) {
				long vehicleId = cursor.getNextColumnAsLong();
				Long startDate = cursor.getNextColumnAsLong();
				Long endDate = cursor.getNextColumnAsLong();
				Float startOdometerReading = cursor.getNextColumnAsFloat();
				Float endOdometerReading = cursor.getNextColumnAsFloat();

				statistics.addVehicleBoundary(vehicleId, new VehicleBoundary(startOdometerReading, endOdometerReading, startDate, endDate));
			}

			cursor.close();
		}

		return statistics;
	}

	/**
	 * Blank clients are left out by the query.
	 */
	public ArrayList<String> getUsedClients() {
		return rawQuery(QUERY_USED_TRIP_CLIENTS, null).getSingleStringArray();
	}
	
	/**
	 * End names not already present are appended, and the list is sorted again because those
	 * appended names break the query's order.
	 */
	public ArrayList<String> getUsedLocationNames() {
		ArrayList<String> locations = new ArrayList<String>();

		locations.addAll(rawQuery(QUERY_TRIP_START_LOCATION_NAMES, null).getSingleStringArray());

		for(String location : rawQuery(QUERY_TRIP_END_LOCATION_NAMES, null).getSingleStringArray()) {
			if(!locations.contains(location)) locations.add(location);
		}

		Collections.sort(locations);
		
		return locations;
	}
	
    public ArrayList<String> getUsedLocationNamesSelectors() {
        ArrayList<String> locations = new ArrayList<String>();
        ArrayList<String> locationsSelector = new ArrayList<String>();
        
        // Names in this set are hidden from the selector list but stay stored on their trips.
        final Set<String> locationsDeletion = Preferences.getLocationDeletion();
        
        locations.addAll(rawQuery(QUERY_TRIP_START_LOCATION_NAMES, null).getSingleStringArray());
        
        // The start names are already distinct from the query, so only the deletion set is checked
        // here.
        for(String location : locations) {         
            if(!locationsDeletion.contains(location)) {
                locationsSelector.add(location);
            }
        }
        
        // End names pass the same deletion check and are also checked against the list, since a
        // name can be both a start and an end.
        for(String location : rawQuery(QUERY_TRIP_END_LOCATION_NAMES, null).getSingleStringArray()) {
            if(!locationsDeletion.contains(location)) {
                if(!locationsSelector.contains(location)) locationsSelector.add(location);
            }
        }
        
        Collections.sort(locationsSelector);
        
        return locationsSelector;
    }

	public ArrayList<String> getUsedPurposes() {
		return rawQuery(QUERY_USED_TRIP_PURPOSES, null).getSingleStringArray();
	}

	/**
	 * Deletes every trip of the given vehicle in one statement, with the id bound as an argument.
	 */
	public void removeByVehicleId(long vehicleId) {
		SQLiteDatabase database = getWritableDatabase();

		database.delete(getTableName(), "vehicleId = ?", new String[] { Long.toString(vehicleId) });
	}

}
