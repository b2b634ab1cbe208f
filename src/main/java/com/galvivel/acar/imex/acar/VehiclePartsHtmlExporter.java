/*
 * Builds a zip archive with one HTML page of vehicle parts and the two style sheets it names. For
 * each vehicle from getVehicles, exportToSDCard writes a content-block with the vehicle's name and
 * a table of its parts from getVehicleParts. Each row comes from getColumnValues with the vehicle
 * value dropped, so the table has ten of the eleven columns. The page entry is closed before
 * writeCss adds each sheet, read from the app's assets, as its own entry.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.HtmlGenerator;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the vehicle parts as an HTML page, one table per vehicle, zipped with the style sheets it links.
 */
public class VehiclePartsHtmlExporter extends AbstractVehiclePartExporter {

	public VehiclePartsHtmlExporter(final Context context) {
		super(context);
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
		final ZipOutputStream zipOutputStream = new ZipOutputStream(fileStream);

		// The page entry is fileName up to its first dot plus ".html", e.g. "parts.zip" gives
		// "parts.html". A fileName without a dot makes substring throw.
		zipOutputStream.putNextEntry(new ZipEntry(fileName.substring(0, fileName.indexOf('.')) + ".html"));
		// Written before the writer wraps the stream, so the byte order mark opens the page entry.
		zipOutputStream.write(BOM);

		final HtmlGenerator html = new HtmlGenerator(new OutputStreamWriter(zipOutputStream, DEFAULT_ENCODING),
				ApplicationMetadataUtils.getVersionName(), DateTimeUtils.getExportDataDateTimeFormat());

		html.startDocument(context.getString(R.string.export_vehicle_parts_html_page_title), Constants.FILE_NAME_COMMON_CSS,
				Constants.FILE_NAME_VEHICLE_PARTS_CSS);
		html.startTag("div", "id", "header");
		html.completeTag("h1", context.getString(R.string.export_vehicle_parts_html_page_title));
		html.completeTag("em", context.getString(R.string.export_html_export_date_time, DateTimeUtils.formatExportDataDateTime(new Date())));
		html.endTag("div");

		html.startTag("div", "id", "content");

		for (final Vehicle vehicle : getVehicles()) {
			// A vehicle without parts still gets its heading and header row, with no data rows.
			final List<VehiclePart> parts = getVehicleParts(vehicle);

			html.startTag("div", "class", "content-block");
			html.completeTag("h3", vehicle.getName());
			html.startTag("table", "class", "vehicle-parts");
			html.startTag("tr");

			// The vehicle column is left out: the heading names the vehicle.
			for (int i = 1; i < COLUMN_HEADERS.length; i++) {
				html.completeTag("th", COLUMN_HEADERS[i]);
			}

			html.endTag("tr");

			for (final VehiclePart part : parts) {
				final String[] values = getColumnValues(vehicle, part);

				html.startTag("tr");

				// Starting at 1 skips the vehicle value. getColumnValues gives an empty text for
				// each missing value, so no cell is null.
				for (int i = 1; i < values.length; i++) {
					html.completeTag("td", values[i]);
				}

				html.endTag("tr");
			}

			html.endTag("table");
			html.endTag("div");
		}

		html.endTag("div");
		html.endDocument();
		// Everything written after closeEntry goes into the next entry, so the page has to be
		// finished first.
		zipOutputStream.closeEntry();

		writeCss(zipOutputStream, Constants.FILE_NAME_COMMON_CSS);
		writeCss(zipOutputStream, Constants.FILE_NAME_VEHICLE_PARTS_CSS);

		zipOutputStream.close();
	}

	private void writeCss(final ZipOutputStream zipOutputStream, final String fileName) throws Exception {
		zipOutputStream.putNextEntry(new ZipEntry(fileName));

		final Writer writer = new OutputStreamWriter(zipOutputStream, DEFAULT_ENCODING);

		writer.write(FileUtils.readFileContentFromAssets(context, fileName));
		// Flushed, not closed: closing the writer would close the zip stream before the style
		// sheets and the archive's end are written.
		writer.flush();
		zipOutputStream.closeEntry();
	}
}
