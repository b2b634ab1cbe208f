/*
 * Imports fuelly.com fill-up CSVs whose distance column holds the distance since the previous
 * fill-up rather than an odometer reading. importRecords reads every line first, sorts the lines
 * by parsed date, and walks them keeping a running total per vehicle name. Before each line goes
 * to importFillUpRecord, it stores that total in currentOdometerReading, which
 * readFillUpRecordProperty writes in place of the distance column's value. The field therefore
 * only holds a meaningful value during that one call.
 */
package com.galvivel.acar.imex.fuelly;

import android.content.Context;
import android.util.SparseArray;

import au.com.bytecode.opencsv.CSVReader;

import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.imex.AbstractStandardCSVImporter;
import com.galvivel.acar.imex.PurgeStrategy;
import com.galvivel.acar.util.NumberUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the fuelly.com importers whose files give each fill-up's distance since the previous one instead of an
 * odometer reading. The fill-ups are imported in date order, each vehicle's odometer reading being the sum of its
 * distances so far.
 */
abstract class AbstractDistanceBasedFuellyDotComImporter extends AbstractStandardCSVImporter {

	/** The odometer reading of the line being imported. */
	private float currentOdometerReading;

	AbstractDistanceBasedFuellyDotComImporter(final Context context, final PurgeStrategy purgeStrategy, final String dateFormatPattern) {
		super(context, purgeStrategy, dateFormatPattern);
	}

	/**
	 * @return the index of the column mapped to the property, or -1.
	 */
	private static int findColumn(final SparseArray<String[]> columnIndices, final String propertyName) {
		// Returns the first column, in the SparseArray's key order, whose mappings include the
		// property.
		for (int i = 0; i < columnIndices.size(); i++) {
			for (final String mapping : columnIndices.valueAt(i)) {
				if (mapping.equals(propertyName)) {
					return columnIndices.keyAt(i);
				}
			}
		}

		return -1;
	}

	private static String cell(final String[] line, final int column) {
		// A missing column (-1) or a short line gives an empty cell instead of an index error, and
		// cell values are trimmed.
		return column >= 0 && column < line.length ? line[column].trim() : "";
	}

	@Override
	protected void importRecords(final CSVReader reader) throws IOException, ParseException {
		final String[] headerLine = readNextLine(reader);
		final SparseArray<String[]> fillUpRecordColumnIndices = getFillUpRecordColumnIndices(headerLine);
		final SparseArray<String[]> vehicleColumnIndices = getVehicleColumnIndices(headerLine);
		final int distanceColumn = findColumn(fillUpRecordColumnIndices, "odometerReading");
		final int dateColumn = findColumn(fillUpRecordColumnIndices, "date");
		final int vehicleColumn = findColumn(vehicleColumnIndices, "name");

		final List<String[]> lines = new ArrayList<String[]>();
		// Dates are parsed once per line and kept by array identity, since String[] does not
		// override equals; two identical lines therefore keep separate entries.
		final Map<String[], Date> dates = new HashMap<String[], Date>();
		String[] line;

		while ((line = readNextLine(reader)) != null) {
			lines.add(line);
			dates.put(line, parseDateTime(cell(line, dateColumn)));
		}

		// Lines without a date go last; the importer then drops them.
		Collections.sort(lines, new Comparator<String[]>() {
			@Override
			public int compare(final String[] line1, final String[] line2) {
				final Date date1 = dates.get(line1);
				final Date date2 = dates.get(line2);

				// A null date sorts after every date. Collections.sort is stable, so lines with
				// the same date keep their file order.
				return date1 == null ? (date2 == null ? 0 : 1) : (date2 == null ? -1 : date1.compareTo(date2));
			}
		});

		final Map<String, Float> odometerReadings = new HashMap<String, Float>();

		for (final String[] fillUpLine : lines) {
			final String vehicleName = cell(fillUpLine, vehicleColumn);
			// Totals are kept per trimmed vehicle name: distances 300 then 250 for one name give
			// readings 300 and 550, while another name starts again from 0. Without a vehicle
			// column, all lines share one empty name and one total.
			final Float previousReading = odometerReadings.get(vehicleName);
			final float distance = NumberUtils.parseFormattedLocalizedFloat(prepareNumberForParsing(cell(fillUpLine, distanceColumn)), 0);

			// A negative distance adds nothing, so a vehicle's reading never goes down.
			currentOdometerReading = (previousReading != null ? previousReading : 0) + Math.max(distance, 0);
			odometerReadings.put(vehicleName, currentOdometerReading);

			// currentOdometerReading must be set before this call, which reads it through
			// readFillUpRecordProperty.
			importFillUpRecord(headerLine, fillUpLine, fillUpRecordColumnIndices, vehicleColumnIndices);

			// The limit is checked after each import, and the lines not yet reached are then left
			// out.
			if (hasRecordCountLimitationReached()) {
				break;
			}
		}
	}

	@Override
	protected void readFillUpRecordProperty(final FillUpRecord fillUpRecord, final String propertyName, final String header,
			final String value) throws ParseException {
		// The distance column's own value is ignored here, and the running total is used in its
		// place.
		if (propertyName.equals("odometerReading")) {
			fillUpRecord.setOdometerReading(currentOdometerReading);
		} else {
			super.readFillUpRecordProperty(fillUpRecord, propertyName, header, value);
		}
	}
}
