package com.galvivel.acar.imex;

import android.content.Context;
import android.net.Uri;

import au.com.bytecode.opencsv.CSVReader;

import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.util.NumberUtils;

/**
 * Imports a flat CSV file whose columns the user mapped to the fields of one kind of record (and of the vehicle),
 * with the user's column separator, decimal separator and date/time pattern.
 */
public class PlainCsvImporter extends AbstractStandardCSVImporter {

	private final char columnSeparator;
	private final char decimalSeparator;
	/** The type of the imported events unless a mapped column gives it; null when no events are imported. */
	private final EventType defaultEventType;

	public PlainCsvImporter(final Context context, final PurgeStrategy purgeStrategy, final String dateTimePattern,
			final char columnSeparator, final char decimalSeparator, final EventType defaultEventType) {
		super(context, purgeStrategy, dateTimePattern);

		this.columnSeparator = columnSeparator;
		this.decimalSeparator = decimalSeparator;
		this.defaultEventType = defaultEventType;
	}

	@Override
	public void addVehicleColumnMapping(final String headerName, final String dbColumnName) {
		super.addVehicleColumnMapping(headerName, dbColumnName);
	}

	@Override
	public void addFillUpRecordColumnMapping(final String headerName, final String dbColumnName) {
		super.addFillUpRecordColumnMapping(headerName, dbColumnName);
	}

	@Override
	public void addEventRecordColumnMapping(final String headerName, final String dbColumnName) {
		super.addEventRecordColumnMapping(headerName, dbColumnName);
	}

	@Override
	public void addTripRecordColumnMapping(final String headerName, final String dbColumnName) {
		super.addTripRecordColumnMapping(headerName, dbColumnName);
	}

	/**
	 * @return the headers of the file (its first line that is not empty), or null if it has none.
	 */
	public String[] getHeaders(final String fileName, final Uri fileUri) throws Exception {
		final CSVReader reader = createCSVReader(createStreamReader(fileUri));

		try {
			return readNextLine(reader);
		} finally {
			reader.close();
		}
	}

	@Override
	protected char getColumnSeparator() {
		return columnSeparator;
	}

	@Override
	protected void onBeforeReadEventRecordProperties(final EventRecord eventRecord) {
		eventRecord.setType(defaultEventType);
	}

	/**
	 * Drops the grouping characters (the separator that is not the user's decimal one) and writes the user's decimal
	 * separator as the device's, so "1.234,5" with a decimal comma reads 1234.5.
	 */
	@Override
	protected String prepareNumberForParsing(final String value) {
		final String number = super.prepareNumberForParsing(value);

		if (number == null) {
			return null;
		}

		return number.replace(decimalSeparator == ',' ? "." : ",", "").replace(decimalSeparator, NumberUtils.getDecimalSeparator());
	}
}
