/*
 * Holds three sequences for each kind of entity (vehicles, fill-up records, event records and trip
 * records): shown field names read from string-array resources, the importer property each field
 * fills, and the header names suggested for it. An index i selects the same field in all three.
 * The constructor needs a Context to load the shown names, and it also builds the map that marks
 * the first six trip fields as start or end fields. The getters return the stored arrays, lists
 * and map themselves, so a caller that changes them changes what every other caller sees.
 */
package com.galvivel.acar.view.imex;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.AbstractCSVImporter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields that a plain CSV file can be mapped to, per kind of entity: the name shown for each field (a "*" marks
 * a field that must be mapped), the property of the importer that it fills, and the header names suggested for it.
 * Entries of the three lists of a kind match by position.
 */
public class ImportPlainCsvMappings {

	/**
	 * Position i must match entry i of the vehicle resource array and of VEHICLE_SUGGESTIONS;
	 * reordering only one of them would put a CSV column into the wrong property.
	 */
	private static final String[] VEHICLE_DATABASE_COLUMNS = { "name", "make", "model", "year" };

	/**
	 * Each inner array lists the header names proposed for the field at the same index.
	 */
	private static final List<String[]> VEHICLE_SUGGESTIONS = Arrays.asList(
		new String[] { "vehicle", "car", "vehicle name", "car name", "name" },
		new String[] { "make" },
		new String[] { "model" },
		new String[] { "year" });

	/**
	 * Two entries come from AbstractCSVImporter constants instead of literals, so they stay equal
	 * to the keys the importer itself uses.
	 */
	private static final String[] FILLUP_RECORD_DATABASE_COLUMNS = { "date", "odometerReading", "volume", "pricePerVolumeUnit",
		"totalCost", "partial", "previousMissedFillUps", AbstractCSVImporter.COLUMN_FUEL_RATING, "fuelBrand", "fuelingStationAddress",
		"paymentType", "tags", "notes" };

	private static final List<String[]> FILLUP_RECORD_SUGGESTIONS = Arrays.asList(
		new String[] { "date", "time", "day" },
		new String[] { "odometer", "mileage", "odo" },
		new String[] { "volume", "liters", "litres", "gallons", "quantity" },
		new String[] { "price per unit", "unit price", "price" },
		new String[] { "total cost", "total", "cost", "amount" },
		new String[] { "partial" },
		new String[] { "missed" },
		new String[] { "fuel type", "octane", "grade" },
		new String[] { "fuel brand", "brand", "station" },
		new String[] { "address", "location" },
		new String[] { "payment" },
		new String[] { "tags", "category" },
		new String[] { "notes", "note", "comment" });

	private static final String[] EVENT_RECORD_DATABASE_COLUMNS = { "date", "odometerReading", AbstractCSVImporter.COLUMN_EVENT_SUBTYPES,
		"type", "totalCost", "placeName", "placeAddress", "paymentType", "tags", "notes" };

	private static final List<String[]> EVENT_RECORD_SUGGESTIONS = Arrays.asList(
		new String[] { "date", "time", "day" },
		new String[] { "odometer", "mileage", "odo" },
		new String[] { "sub type", "subtype", "service", "expense", "description", "item" },
		new String[] { "event type" },
		new String[] { "total cost", "total", "cost", "amount" },
		new String[] { "place", "location", "shop", "vendor" },
		new String[] { "address" },
		new String[] { "payment" },
		new String[] { "tags", "category" },
		new String[] { "notes", "note", "comment" });

	/**
	 * Fields 0 to 5 are the start/end pairs: 0, 1 and 4 belong to the trip's start, and 2, 3 and 5
	 * to its end.
	 */
	private static final String[] TRIP_RECORD_DATABASE_COLUMNS = { "startDate", "startOdometerReading", "endDate", "endOdometerReading",
		"startLocation", "endLocation", "tripTypeId", "purpose", "client", "tags", "notes" };

	/**
	 * Entries 0 and 2, 1 and 3, and 4 and 5 are identical; only the prefixes in
	 * tripRecordPrefixPostfixes tell a start field from an end field.
	 */
	private static final List<String[]> TRIP_RECORD_SUGGESTIONS = Arrays.asList(
		new String[] { "date", "time" },
		new String[] { "odometer", "mileage", "odo" },
		new String[] { "date", "time" },
		new String[] { "odometer", "mileage", "odo" },
		new String[] { "location", "place" },
		new String[] { "location", "place" },
		new String[] { "trip type", "type" },
		new String[] { "purpose" },
		new String[] { "client", "customer" },
		new String[] { "tags", "category" },
		new String[] { "notes", "note", "comment" });

	/**
	 * These words mark a header as describing the trip's start or its end, for example "start
	 * odometer" or "odometer to".
	 */
	private static final String[] START_PREFIXES = { "start", "departure", "begin", "from" };
	private static final String[] END_PREFIXES = { "end", "arrival", "finish", "to" };

	private final String[] vehicleUIColumns;
	private final String[] fillUpRecordUIColumns;
	private final String[] eventRecordUIColumns;
	private final String[] tripRecordUIColumns;
	/**
	 * The keys are the shown, localized field names, not the database column names.
	 */
	private final Map<String, String[]> tripRecordPrefixPostfixes = new HashMap<String, String[]>();

	public ImportPlainCsvMappings(final Context context) {
		// The names are read only once, so they stay in the language of the Context that was
		// passed in.
		vehicleUIColumns = context.getResources().getStringArray(R.array.import_plain_csv_vehicle_columns);
		fillUpRecordUIColumns = context.getResources().getStringArray(R.array.import_plain_csv_fillup_record_columns);
		eventRecordUIColumns = context.getResources().getStringArray(R.array.import_plain_csv_event_record_columns);
		tripRecordUIColumns = context.getResources().getStringArray(R.array.import_plain_csv_trip_record_columns);

		// Start and end fields of a trip share their suggestions; only the prefix or postfix tells them apart.
		for (int i = 0; i < 6; i++) {
			// For example, i = 2 (endDate) maps to END_PREFIXES and i = 4 (startLocation) maps to
			// START_PREFIXES. The trip resource array needs at least six entries, in the same
			// order as TRIP_RECORD_DATABASE_COLUMNS.
			tripRecordPrefixPostfixes.put(tripRecordUIColumns[i], i == 0 || i == 1 || i == 4 ? START_PREFIXES : END_PREFIXES);
		}
	}

	public String[] getVehicleUIColumns() {
		return vehicleUIColumns;
	}

	/**
	 * The count comes from the resource array, so that array must be as long as
	 * VEHICLE_DATABASE_COLUMNS for every index below the count to be valid.
	 */
	public int getVehicleUIColumnsCount() {
		return vehicleUIColumns.length;
	}

	public String getVehicleUIColumn(final int index) {
		return vehicleUIColumns[index];
	}

	/**
	 * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public String getVehicleDatabaseColumn(final int index) {
		return VEHICLE_DATABASE_COLUMNS[index];
	}

	public List<String[]> getVehicleColumnMappingSuggestions() {
		return VEHICLE_SUGGESTIONS;
	}

	public String[] getFillUpRecordUIColumns() {
		return fillUpRecordUIColumns;
	}

	public String getFillUpRecordUIColumn(final int index) {
		return fillUpRecordUIColumns[index];
	}

	public String getFillUpRecordDatabaseColumn(final int index) {
		return FILLUP_RECORD_DATABASE_COLUMNS[index];
	}

	public List<String[]> getFillUpRecordColumnMappingSuggestions() {
		return FILLUP_RECORD_SUGGESTIONS;
	}

	public String[] getEventRecordUIColumns() {
		return eventRecordUIColumns;
	}

	public String getEventRecordUIColumn(final int index) {
		return eventRecordUIColumns[index];
	}

	public String getEventRecordDatabaseColumn(final int index) {
		return EVENT_RECORD_DATABASE_COLUMNS[index];
	}

	public List<String[]> getEventRecordColumnMappingSuggestions() {
		return EVENT_RECORD_SUGGESTIONS;
	}

	public String[] getTripRecordUIColumns() {
		return tripRecordUIColumns;
	}

	public String getTripRecordUIColumn(final int index) {
		return tripRecordUIColumns[index];
	}

	public String getTripRecordDatabaseColumn(final int index) {
		return TRIP_RECORD_DATABASE_COLUMNS[index];
	}

	public List<String[]> getTripRecordColumnMappingSuggestions() {
		return TRIP_RECORD_SUGGESTIONS;
	}

	/**
	 * @return the prefixes or postfixes, keyed by the shown field name, that tell the start fields of a trip from its
	 *         end fields; the other fields have none.
	 */
	public Map<String, String[]> getTripRecordColumnMappingSuggestionPrefixPostfixes() {
		// Lookups by any field other than the six start/end fields return null.
		return tripRecordPrefixPostfixes;
	}
}
