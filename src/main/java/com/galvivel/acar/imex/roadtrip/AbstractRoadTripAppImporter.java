package com.galvivel.acar.imex.roadtrip;

import android.content.Context;
import android.net.Uri;

import au.com.bytecode.opencsv.CSVReader;

import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.imex.AbstractSectionedCSVImporter;
import com.galvivel.acar.imex.ImportSupportResult;
import com.galvivel.acar.imex.PurgeStrategy;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the importers of the Road Trip app's CSV, one per language of the file: its sections (fill-ups, vehicle,
 * maintenance events, trips, tires) begin with a line holding the section's name in that language, its dates read like
 * "2012-6-29 8:49" (or without the time) and its numbers are written in that language's form.
 */
abstract class AbstractRoadTripAppImporter extends AbstractSectionedCSVImporter {

	private static final String DATE_TIME_PATTERN = "yyyy-M-d H:mm";
	private static final String DATE_PATTERN = "yyyy-M-d";

	AbstractRoadTripAppImporter(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy, DATE_TIME_PATTERN, DATE_PATTERN);
	}

	/** @return the ISO 639-1 code of the language of the files this importer reads. */
	protected abstract String getSupportedLanguageCode();

	protected abstract String getFillUpSectionName();

	protected abstract String getVehicleSectionName();

	protected abstract String getEventSectionName();

	protected abstract String getTripSectionName();

	protected abstract String getTireSectionName();

	/**
	 * A file in which none of this language's section names begins a line is another language's (UNKNOWN_FORMAT).
	 */
	@Override
	public ImportSupportResult checkIfImportIsPossible(final String fileName, final Uri fileUri) throws Exception {
		final ImportSupportResult result = super.checkIfImportIsPossible(fileName, fileUri);

		if (result != ImportSupportResult.SUPPORTED) {
			return result;
		}

		final CSVReader reader = createCSVReader(createStreamReader(fileUri));
		final List<String[]> lines;
		try {
			lines = reader.readAll();
		} finally {
			reader.close();
		}

		for (final String[] line : lines) {
			if (!ignoreLine(line) && getSectionBeginningIfAny(line) != -1) {
				return ImportSupportResult.SUPPORTED;
			}
		}

		return ImportSupportResult.UNKNOWN_FORMAT;
	}

	/**
	 * The tire section is recognised only to end the section before it; its lines are not imported.
	 */
	@Override
	protected int getSectionBeginningIfAny(final String[] tokens) {
		final String name = tokens.length > 0 ? tokens[0].trim() : "";

		if (name.equalsIgnoreCase(getFillUpSectionName())) {
			return SECTION_FILLUP_RECORDS;
		} else if (name.equalsIgnoreCase(getVehicleSectionName())) {
			return SECTION_VEHICLE;
		} else if (name.equalsIgnoreCase(getEventSectionName())) {
			return SECTION_EVENT_RECORDS;
		} else if (name.equalsIgnoreCase(getTripSectionName())) {
			return SECTION_TRIP_RECORDS;
		} else if (name.equalsIgnoreCase(getTireSectionName())) {
			return SECTION_UNKNOWN;
		}

		return -1;
	}

	/**
	 * The records of the event section are maintenance: services.
	 */
	@Override
	protected void onBeforeReadEventRecordProperties(final EventRecord eventRecord) {
		eventRecord.setType(EventType.SERVICE);
	}

	/**
	 * The file gives a trip no type, only its name: the trip type is the one of that name, as the other importers
	 * read a type's name.
	 */
	@Override
	protected void onAfterReadTripRecordProperties(final TripRecord tripRecord) {
		readTripTypeForTripRecord(tripRecord, tripRecord.getPurpose());
	}

	/**
	 * Dates without a time are read as the start of their day.
	 */
	@Override
	protected Date parseDateTime(final String dateTimeString) throws ParseException {
		if (Utils.hasText(dateTimeString) && dateTimeString.indexOf(':') == -1) {
			return parseDate(dateTimeString, false);
		}

		return super.parseDateTime(dateTimeString);
	}

	/**
	 * Writes a number of the file's language in the device's form: the language's grouping characters are dropped and
	 * its decimal separator becomes the device's.
	 */
	@Override
	protected String prepareNumberForParsing(final String value) {
		final String number = super.prepareNumberForParsing(value);

		if (number == null) {
			return null;
		}

		final char decimalSeparator = DecimalFormatSymbols.getInstance(new Locale(getSupportedLanguageCode())).getDecimalSeparator();

		return number.replace(decimalSeparator == ',' ? "." : ",", "").replace(decimalSeparator, NumberUtils.getDecimalSeparator());
	}
}
