/*
 * Imports plain CSV files whose first non-ignored line is a header and every later line is a
 * record. The header is mapped once to column indices for each record type and for vehicle
 * columns. The record type comes from which record mapping the subclass filled, not from the row,
 * so every row of a file is imported as the same type.
 */
package com.galvivel.acar.imex;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import au.com.bytecode.opencsv.CSVReader;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;

public abstract class AbstractStandardCSVImporter extends AbstractCSVImporter {

	protected AbstractStandardCSVImporter(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);
	}
	
	protected AbstractStandardCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final String dateFormat) {
		super(context, purgeStrategy, dateFormat);
	}
	
	protected AbstractStandardCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final String dateFormat, final String timeFormat) {
		super(context, purgeStrategy, dateFormat, timeFormat);
	}
	
	protected AbstractStandardCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final DateFormat dateFormat) {
		super(context, purgeStrategy, dateFormat);
	}
	
	protected AbstractStandardCSVImporter(final Context context, final PurgeStrategy purgeStrategy,
			final DateFormat dateFormat, final DateFormat timeFormat) {
		super(context, purgeStrategy, dateFormat, timeFormat);
	}
	
	@Override
	public ImportSupportResult checkIfImportIsPossible(final String uriScheme, final Uri uri) throws Exception {
		final ImportSupportResult baseCheckResult = super.checkIfImportIsPossible(uriScheme, uri);
		//
		// If the file is not generally supported, no need for specific format checking
		//
		if (baseCheckResult != ImportSupportResult.SUPPORTED) {
			return baseCheckResult;
		}
		
		// Reads only the header line. The indices are discarded, and any exception while reading
		// or computing them yields UNKNOWN_FORMAT.
		try {
			final CSVReader reader = createCSVReader(createStreamReader(uri));
			String[] metadataLine;
			try {
				metadataLine = readNextLine(reader);
			} finally {
				reader.close();
			}
			
			getFillUpRecordColumnIndices(metadataLine);
			getEventRecordColumnIndices(metadataLine);
			getTripRecordColumnIndices(metadataLine);
			getVehicleColumnIndices(metadataLine);
			
			return ImportSupportResult.SUPPORTED;
		} catch (Exception e) {
			AppLogger.debug("Invalid content!", e);
			return ImportSupportResult.UNKNOWN_FORMAT;
		}
	}
	
	/**
	 * The result depends only on which mapping lists are non-empty, not on the tokens, so it is
	 * the same for every row. More than one non-empty list throws IllegalStateException.
	 */
	protected boolean isFillUpRecord(final String[] tokens) {
		if (!isFillUpRecordColumnMappingsEmpty()) {
			if (!isEventRecordColumnMappingsEmpty() || !isTripRecordColumnMappingsEmpty()) {
				throw new IllegalStateException("Only fill-up record mapping must be full!");
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isEventRecord(final String[] tokens) {
		if (!isEventRecordColumnMappingsEmpty()) {
			if (!isFillUpRecordColumnMappingsEmpty() || !isTripRecordColumnMappingsEmpty()) {
				throw new IllegalStateException("Only event record mapping must be full!");
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	protected boolean isTripRecord(final String[] tokens) {
		if (!isTripRecordColumnMappingsEmpty()) {
			if (!isFillUpRecordColumnMappingsEmpty() || !isEventRecordColumnMappingsEmpty()) {
				throw new IllegalStateException("Only trip record mapping must be full!");
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Skips ignored lines and returns null at end of file.
	 */
	protected String[] readNextLine(final CSVReader reader) throws IOException {
		String[] line;
		
		do {
			line = reader.readNext();
		} while (line != null && ignoreLine(line));
		
		return line;
	}
	
	@Override
	protected void importRecords(final CSVReader reader) throws IOException, ParseException {
		// The header array and the four index maps are computed once and passed along with every
		// row.
		final String[] metadataLine = readNextLine(reader);
		
		final SparseArray<String[]> fillUpRecordColumnIndices = getFillUpRecordColumnIndices(metadataLine);
		final SparseArray<String[]> eventRecordColumnIndices = getEventRecordColumnIndices(metadataLine);
		final SparseArray<String[]> tripRecordColumnIndices = getTripRecordColumnIndices(metadataLine);
		final SparseArray<String[]> vehicleColumnIndices = getVehicleColumnIndices(metadataLine);
		
		String[] line;
		
		do {
			line = readNextLine(reader);
			if (line == null) {
				break;
			}
			
			try {
				if (isFillUpRecord(line)) {
					importFillUpRecord(metadataLine, line, fillUpRecordColumnIndices, vehicleColumnIndices);
				} else if (isEventRecord(line)) {
					importEventRecord(metadataLine, line, eventRecordColumnIndices, vehicleColumnIndices);
				} else if (isTripRecord(line)) {
					importTripRecord(metadataLine, line, tripRecordColumnIndices, vehicleColumnIndices);
				}
			} catch (ParseException e) {
				String s = "";
				
				for (final String element : line) {
					if (Utils.hasText(s)) {
						s += ", ";
					}
					
					s += element;
				}
				
				AppLogger.error("Import stopped at the following line:");
				AppLogger.error(s);
				
				throw e;
			}

			// The record limit is checked after each row.
			if (hasRecordCountLimitationReached()) {
				break;
			}
		} while (true);
	}
}
