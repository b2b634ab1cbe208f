/*
 * Builds a zip archive holding one HTML page of the records and the two style sheets the page
 * names. exportToSDCard opens the page entry, writes a byte order mark and the page header, then
 * calls writeSection four times in a fixed order: vehicles, fill-ups, events, trips. writeSection
 * wraps a table and picks by number a writer that emits a header row and then one row per vehicle
 * or record through writeRow. After the page entry is closed, writeCss adds each style sheet as
 * its own entry, read from the app's assets under the same name the page was given.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.HtmlGenerator;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the records as an HTML page (vehicles, fill-ups, events and trips, one table each, in the order of
 * {@link RecordsCsvExporter}), zipped with the style sheets it links.
 */
public class RecordsHtmlExporter extends AbstractRecordExporter {

	/**
	 * Money columns carry their unit and as many decimals as the value has; price per unit and
	 * total cost both use it.
	 */
	private static final EnumSet<NumberFormatStyle> COST_STYLE = EnumSet.of(NumberFormatStyle.INCLUDE_UNIT,
			NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS);

	public RecordsHtmlExporter(final Context context) {
		super(context);
	}

	/**
	 * Writes one table row with cellTag ("th" or "td") around each value. A null value becomes an
	 * empty cell, so optional fields such as notes leave a blank cell rather than a null. Values
	 * are taken as Objects, so numbers such as the year are passed through unconverted.
	 */
	private static void writeRow(final HtmlGenerator html, final String cellTag, final Object... values) throws IOException {
		html.startTag("tr");

		for (final Object value : values) {
			html.completeTag(cellTag, value != null ? value : "");
		}

		html.endTag("tr");
	}

	private void writeVehicles(final HtmlGenerator html) throws IOException {
		writeRow(html, "th", "Name", "Make", "Model", "Year", "License Plate", "VIN", "Notes");

		for (final Vehicle vehicle : getVehicles()) {
			// A year of 0 or below is shown as an empty cell: 0 gives "" while 2012 prints as it
			// is.
			writeRow(html, "td", vehicle.getName(), vehicle.getMake(), vehicle.getModel(), vehicle.getYear() > 0 ? vehicle.getYear() : "",
					vehicle.getLicensePlate(), vehicle.getVin(), vehicle.getNotes());
		}
	}

	private void writeFillUpRecords(final HtmlGenerator html) throws IOException {
		final Country country = getCountry();
		final Iterator<FillUpRecord> records = getFillUpRecords();

		// The odometer and volume headers name the brief unit because those numbers are formatted
		// without INCLUDE_UNIT, while the two cost columns use COST_STYLE and carry their unit in
		// each cell.
		writeRow(html, "th", "Vehicle", "Date", "Odometer Reading (" + getBriefDistanceUnit() + ")", "Volume (" + getBriefVolumeUnit() + ")",
				"Price per Unit", "Total Cost", "Partial Fill-Up?", "Notes");

		while (records.hasNext()) {
			final FillUpRecord record = records.next();

			writeRow(html, "td", getVehicleName(record.getVehicleId()), DateTimeUtils.formatExportDataDateTime(record.getDate()),
					NumberUtils.formatDistanceNumber(record.getOdometerReading(), null, null),
					NumberUtils.formatVolumeNumber(record.getVolume(), null, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)),
					NumberUtils.formatRateNumber(record.getPricePerVolumeUnit(), country, COST_STYLE),
					NumberUtils.formatCurrencyNumber(record.getTotalCost(), country, COST_STYLE), record.isPartial() ? "Yes" : "No",
					record.getNotes());
		}
	}

	private void writeEventRecords(final HtmlGenerator html) throws IOException {
		final Country country = getCountry();
		final Iterator<EventRecord> records = getEventRecords();

		writeRow(html, "th", "Vehicle", "Date", "Odometer Reading (" + getBriefDistanceUnit() + ")", "Type", "Sub Types", "Total Cost",
				"Place Name", "Notes");

		while (records.hasNext()) {
			final EventRecord record = records.next();
			// Sub type names are joined with ", " and no trailing separator: ids naming Oil and
			// Filter give "Oil, Filter", and a record without sub types gets an empty cell.
			String subTypes = "";

			for (final long subTypeId : record.getSubTypeIds()) {
				subTypes += (subTypes.length() > 0 ? ", " : "") + getEventSubTypeName(subTypeId);
			}

			writeRow(html, "td", getVehicleName(record.getVehicleId()), DateTimeUtils.formatExportDataDateTime(record.getDate()),
					NumberUtils.formatDistanceNumber(record.getOdometerReading(), null, null),
					StringRepresentationUtils.getDisplayableName(context, record.getType()), subTypes,
					NumberUtils.formatCurrencyNumber(record.getTotalCost(), country, COST_STYLE), record.getLocation().getName(),
					record.getNotes());
		}
	}

	private void writeTripRecords(final HtmlGenerator html) throws IOException {
		final Iterator<TripRecord> records = getTripRecords();

		writeRow(html, "th", "Vehicle", "Start Date", "Start Odometer Reading", "End Date", "End Odometer Reading",
				"Distance (" + getBriefDistanceUnit() + ")", "Type", "Purpose", "Notes");

		while (records.hasNext()) {
			final TripRecord record = records.next();
			// As in the CSV export, a trip without an end reading has no distance.
			final float distance = record.getEndOdometerReading() > 0 ? record.getEndOdometerReading() - record.getStartOdometerReading() : 0;

			// The end reading and the distance are formatted with BYPASS_ZERO, the start reading
			// is not. With start 12000 and end 12350 the distance is 350; with no end reading (0)
			// the distance is 0 rather than -12000.
			writeRow(html, "td", getVehicleName(record.getVehicleId()), DateTimeUtils.formatExportDataDateTime(record.getStartDate()),
					NumberUtils.formatDistanceNumber(record.getStartOdometerReading(), null, null),
					record.getEndDate() != null ? DateTimeUtils.formatExportDataDateTime(record.getEndDate()) : "",
					NumberUtils.formatDistanceNumber(record.getEndOdometerReading(), null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO)),
					NumberUtils.formatDistanceNumber(distance, null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO)),
					getTripTypeName(record.getTripTypeId()), record.getPurpose(), record.getNotes());
		}
	}

	/**
	 * Each section is a content-block div holding an h3 title and one table. Sections 0, 1 and 2
	 * pick vehicles, fill-ups and events; any other number falls through to trips.
	 */
	private void writeSection(final HtmlGenerator html, final String title, final int section) throws IOException {
		html.startTag("div", "class", "content-block");
		html.completeTag("h3", title);
		html.startTag("table", "class", "records");

		if (section == 0) {
			writeVehicles(html);
		} else if (section == 1) {
			writeFillUpRecords(html);
		} else if (section == 2) {
			writeEventRecords(html);
		} else {
			writeTripRecords(html);
		}

		html.endTag("table");
		html.endTag("div");
	}

	@Override
	public String getExportFileMimeType() {
		return "application/zip";
	}

	@Override
	public String getExportFormat() {
		return "zip";
	}

	@Override
	public void exportToSDCard(final OutputStream fileStream, final String fileName) throws Exception {
		clearCache();

		final ZipOutputStream zipOutputStream = new ZipOutputStream(fileStream);

		// The page entry is named after fileName up to its first dot, so "records.zip" gives
		// "records.html". fileName must contain a dot: otherwise indexOf returns -1 and substring
		// throws.
		zipOutputStream.putNextEntry(new ZipEntry(fileName.substring(0, fileName.indexOf('.')) + ".html"));
		// The byte order mark goes straight to the zip stream before the writer wraps it, so it is
		// the first bytes of the page entry.
		zipOutputStream.write(BOM);

		final HtmlGenerator html = new HtmlGenerator(new OutputStreamWriter(zipOutputStream, DEFAULT_ENCODING),
				ApplicationMetadataUtils.getVersionName(), DateTimeUtils.getExportDataDateTimeFormat());

		// The style sheet names passed here are the entry names writeCss uses later, so the sheets
		// sit beside the page in the archive.
		html.startDocument(context.getString(R.string.export_records_html_page_title), Constants.FILE_NAME_COMMON_CSS,
				Constants.FILE_NAME_RECORDS_CSS);
		html.startTag("div", "id", "header");
		html.completeTag("h1", context.getString(R.string.export_records_html_page_title));
		html.completeTag("em", context.getString(R.string.export_html_export_date_time, DateTimeUtils.formatExportDataDateTime(new Date())));
		html.endTag("div");

		html.startTag("div", "id", "content");
		writeSection(html, RecordsCsvExporter.SECTION_TITLE_VEHICLES, 0);
		writeSection(html, RecordsCsvExporter.SECTION_TITLE_FILLUP_RECORDS, 1);
		writeSection(html, RecordsCsvExporter.SECTION_TITLE_EVENT_RECORDS, 2);
		writeSection(html, RecordsCsvExporter.SECTION_TITLE_TRIP_RECORDS, 3);
		html.endTag("div");
		html.endDocument();
		// Anything written to a ZipOutputStream goes into the current entry until closeEntry, so
		// the page must be finished by endDocument first and the style sheets must come after.
		zipOutputStream.closeEntry();

		writeCss(zipOutputStream, Constants.FILE_NAME_COMMON_CSS);
		writeCss(zipOutputStream, Constants.FILE_NAME_RECORDS_CSS);

		// Closing the zip stream writes the archive's central directory and also closes
		// fileStream.
		zipOutputStream.close();
	}

	private void writeCss(final ZipOutputStream zipOutputStream, final String fileName) throws Exception {
		zipOutputStream.putNextEntry(new ZipEntry(fileName));

		final Writer writer = new OutputStreamWriter(zipOutputStream, DEFAULT_ENCODING);

		writer.write(FileUtils.readFileContentFromAssets(context, fileName));
		// The writer is flushed but not closed. Closing an OutputStreamWriter closes the zip
		// stream under it, which would end the archive before the next entry or the final close.
		writer.flush();
		zipOutputStream.closeEntry();
	}
}
