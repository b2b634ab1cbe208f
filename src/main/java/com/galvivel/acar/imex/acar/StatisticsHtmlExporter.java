/*
 * Builds a zip archive holding one HTML statistics page and two CSS stylesheets read from the app
 * assets. exportToSDCard opens the zip entries in order: first the HTML page, then
 * acar-common.css, then acar-statistics.css; those two names are also passed to startDocument when
 * the page is written. writeHtmlContent writes the BOM, takes one CompositeStatistics from the
 * superclass, and drives a single HtmlGenerator through the header, the export criteria and the
 * overall, fill-up, event and trip sections. Each section writer returns early with no output when
 * its record count is zero. Most sections write a labels column and a values column as sibling
 * divs, so the nth label must match the nth value.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.entity.view.statistics.EventRecordStatistics;
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;
import com.galvivel.acar.entity.view.statistics.TripRecordStatistics;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.HtmlGenerator;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.EnumSet;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Class responsible for exporting the statistics as a HTML file.
 */
public class StatisticsHtmlExporter extends AbstractStatisticsExporter {

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the Context object.
	 */
	public StatisticsHtmlExporter(final Context context) {
		// The context passed here is the inherited context field that every method below uses for
		// string resources and asset reads.
		super(context);
	}

	/**
	 * Writes the CSS file content to the zip file.
	 * 
	 * @param outputStream
	 *            the OutputStream to write to.
	 * @param fileName
	 *            the name of the CSS file to be written.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeCssContent(final OutputStream outputStream, final String fileName) throws IOException {
		// No charset is given, so the platform default encoding applies here, unlike the UTF-8
		// writer used for the HTML entry.
		final Writer writer = new OutputStreamWriter(outputStream);
		// The whole asset file is read into one String and written as a single block into the
		// current zip entry.
		writer.write(FileUtils.readFileContentFromAssets(context, fileName));
		// The writer is flushed but never closed, because closing an OutputStreamWriter closes the
		// zip stream under it and would end the archive before the remaining entries. Without the
		// flush, buffered characters might not reach the entry before closeEntry is called.
		writer.flush();
	}

	/**
	 * Writes the event statistics to the HTML file.
	 * 
	 * @param htmlGenerator
	 *            the HtmlGenerator object to write the event statistics.
	 * @param eventRecordStatistics
	 *            the EventRecordStatistics object to write.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeEventStatistics(final HtmlGenerator htmlGenerator, final EventRecordStatistics eventRecordStatistics) throws IOException {
		// With no event records, nothing is written, so the events block keeps only the heading
		// that writeHtmlContent added before this call.
		if (eventRecordStatistics.getTotalRecords() == 0)
			return;

		// The country supplies the currency symbol for the labels and drives currency and rate
		// formatting for the values.
		final Country country = getCountry();

		// The first labels column has two rows, total records and total cost. The values column
		// that follows must keep the same order.
		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_records));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_unit, country
				.getCurrencySymbol()));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		// The record count is passed as a raw number rather than a formatted string, so
		// completeTag takes this value directly.
		htmlGenerator.completeTag("div", "class", "statistics-value", eventRecordStatistics.getTotalRecords());
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(eventRecordStatistics.getTotalCosts(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.endTag("div");

		// This empty floated div with a dashed left border separates the two label/value groups.
		// Its 30px height fits the two rows of each group.
		htmlGenerator.startTag("div", "style", "float: left; height: 30px; margin: 3px 20px 3px 20px; border-left: dashed gray thin");
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-labels");
		// The second group has two rows, cost per day and cost per distance unit. The second row
		// takes both the currency symbol and the brief distance unit.
		htmlGenerator.completeTag("div", "class", "statistics-label",
				context.getString(R.string.statistics_units_per_day, country.getCurrencySymbol()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_unit,
				country.getCurrencySymbol(), getBriefDistanceUnit()));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		// The two derived values add BYPASS_ZERO to their format flags, which the totals above do
		// not carry.
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(eventRecordStatistics.getCostPerDay(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatRateNumber(eventRecordStatistics.getCostPerDistanceUnit(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.endTag("div");
	}

	/**
	 * Writes the export criteria to the HTML file.
	 * 
	 * @param htmlGenerator
	 *            the HtmlGenerator object.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeExportCriteria(final HtmlGenerator htmlGenerator) throws IOException {
		// The date range and the vehicle list are written as two inline spans with opposite
		// margins, so the two criteria sit apart on one line.
		htmlGenerator.startTag("span", "style", "margin-right: 50px;");
		htmlGenerator.completeTag("b", context.getString(R.string.export_criteria_date_range));
		// Two non-breaking spaces separate the bold label from its value. A line separator ends
		// the text.
		htmlGenerator.freeText("&nbsp;&nbsp;" + getDateRangeDisplayableName() + Utils.getLineSeparator(), true);
		htmlGenerator.endTag("span");

		htmlGenerator.startTag("span", "style", "margin-left: 50px;");
		htmlGenerator.completeTag("b", context.getString(R.string.export_criteria_vehicles));
		htmlGenerator.freeText("&nbsp;&nbsp;" + getVehicleNames() + Utils.getLineSeparator(), true);
		htmlGenerator.endTag("span");
	}

	/**
	 * Writes the fill-up statistics to the HTML file.
	 * 
	 * @param htmlGenerator
	 *            the HtmlGenerator object to write the fill-up statistics.
	 * @param fillUpRecordStatistics
	 *            the FillUpRecordStatistics object to write.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeFillUpStatistics(final HtmlGenerator htmlGenerator, final FillUpRecordStatistics fillUpRecordStatistics)
			throws IOException {
		// With no fill-up records, nothing is written and the fill-ups block shows only its
		// heading.
		if (fillUpRecordStatistics.getTotalRecords() == 0)
			return;

		// The capitalised unit strings are used where the unit begins a label (rows 4, 5, 7 and 8
		// of the second group and the total volume label). The per-volume price labels take the
		// raw brief unit.
		final String distanceUnitBrief = Utils.toWordUpperCase(getBriefDistanceUnit());
		final String volumeUnitBrief = Utils.toWordUpperCase(getBriefVolumeUnit());
		final Country country = getCountry();

		// The first group has eight labels: average, maximum, minimum and last fuel efficiency,
		// then average, minimum, maximum and last price per volume unit. The efficiency rows and
		// the price rows list maximum and minimum in opposite orders, and the value calls below
		// follow the same orders.
		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label",
				context.getString(R.string.statistics_average_value, Preferences.getBriefFuelEfficiencyUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label",
				context.getString(R.string.statistics_maximum_value, Preferences.getBriefFuelEfficiencyUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label",
				context.getString(R.string.statistics_minimum_value, Preferences.getBriefFuelEfficiencyUnit()));
		htmlGenerator
				.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_last_value, Preferences.getBriefFuelEfficiencyUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_average_value_per_unit,
				country.getCurrencySymbol(), getBriefVolumeUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_minimum_value_per_unit,
				country.getCurrencySymbol(), getBriefVolumeUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_maximum_value_per_unit,
				country.getCurrencySymbol(), getBriefVolumeUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_last_value_per_unit, country.getCurrencySymbol(),
				getBriefVolumeUnit()));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		// The four efficiency values are formatted with SHOW_MAX_POSSIBLE_DECIMALS only, with no
		// unit flag. The unit appears in the labels through
		// Preferences.getBriefFuelEfficiencyUnit.
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getAverageFuelEfficiency(),
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getMaximumFuelEfficiency(),
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getMinimumFuelEfficiency(),
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getLastFuelEfficiency(),
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		// The price-per-volume values use formatRateNumber with the country and INCLUDE_UNIT.
		// Their order (average, minimum, maximum, last) matches labels 5 to 8.
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatRateNumber(fillUpRecordStatistics.getAverageFuelPricePerVolumeUnit(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatRateNumber(fillUpRecordStatistics.getMinimumFuelPricePerVolumeUnit(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatRateNumber(fillUpRecordStatistics.getMaximumFuelPricePerVolumeUnit(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatRateNumber(fillUpRecordStatistics.getLastFuelPricePerVolumeUnit(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.endTag("div");

		// This dashed separator is 120px high because the next group has eight or nine rows.
		htmlGenerator.startTag("div", "style", "float: left; height: 120px; margin: 20px; border-left: dashed gray thin");
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_unit, country.getCurrencySymbol(),
				getBriefDistanceUnit()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_fillup, country.getCurrencySymbol()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_day, country.getCurrencySymbol()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_unit, distanceUnitBrief, country.getCurrencySymbol()));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_fillup, volumeUnitBrief));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_days_per_fillup));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_fillup, distanceUnitBrief));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_units_per_day, volumeUnitBrief));

		if (Preferences.isAverageSpeedVisible())
			htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_average_speed_per_fillup));

		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		// Values 1 to 3 (cost per distance, cost per fill-up, cost per day) carry BYPASS_ZERO,
		// SHOW_MAX_POSSIBLE_DECIMALS and INCLUDE_UNIT. They line up with labels 1 to 3.
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatRateNumber(fillUpRecordStatistics.getCostPerDistanceUnit(), country,
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(fillUpRecordStatistics.getAverageCostPerFillUp(), country,
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(fillUpRecordStatistics.getCostPerDay(), country,
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT)));
		// Unlike its neighbours, distance per currency unit passes a null unit, the
		// BYPASS_DEFAULT_DECIMAL_DIGITS flag and an extra trailing argument to
		// formatDistanceNumber.
		htmlGenerator
				.completeTag(
						"div",
						"class",
						"statistics-value",
						NumberUtils.formatDistanceNumber(fillUpRecordStatistics.getDistancePerCurrencyUnit(), null,
								EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.BYPASS_DEFAULT_DECIMAL_DIGITS), 4));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatVolumeNumber(fillUpRecordStatistics.getAverageVolumePerFillUp(), null,
						EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		// Average days per fill-up goes through the generic formatDecimalNumber and lines up with
		// the statistics_days_per_fillup label.
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatDecimalNumber(fillUpRecordStatistics.getAverageDaysPerFillUp(), 1,
						EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS), -1));
		// Average distance per fill-up (label 7) is followed by volume per day (label 8). Swapping
		// these calls would mislabel both rows.
		htmlGenerator.completeTag("div", "class", "statistics-value",
				NumberUtils.formatDistanceNumber(fillUpRecordStatistics.getAverageDistancePerFillUp(), null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatVolumeNumber(fillUpRecordStatistics.getVolumePerDay(), null,
						EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		// Average speed is formatted with the current distance unit, so the speed unit follows the
		// user's distance setting.
		if (Preferences.isAverageSpeedVisible())
			htmlGenerator.completeTag(
					"div",
					"class",
					"statistics-value",
					NumberUtils.formatSpeedNumber(fillUpRecordStatistics.getAverageSpeedPerFillUp(), getDistanceUnit(),
							EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO)));

		htmlGenerator.endTag("div");

		// The second separator keeps the same 120px height as the first, so both dividers look
		// alike.
		htmlGenerator.startTag("div", "style", "float: left; height: 120px; margin: 20px; border-left: dashed gray thin");
		htmlGenerator.endTag("div");

		// The last group has three rows: total volume, total records and total cost, in that order
		// in both columns.
		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_unit, volumeUnitBrief));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_records));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_unit, country.getCurrencySymbol()));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		htmlGenerator.completeTag("div", "class", "statistics-value",
				NumberUtils.formatVolumeNumber(fillUpRecordStatistics.getTotalVolume(), null, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
		htmlGenerator.completeTag("div", "class", "statistics-value", fillUpRecordStatistics.getTotalRecords());
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(fillUpRecordStatistics.getTotalCosts(), country,
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.endTag("div");
	}

	/**
	 * Writes the HTML content to the zip file.
	 * 
	 * @param outputStream
	 *            the OutputStream to write to.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeHtmlContent(final OutputStream outputStream) throws IOException {
		// Add byte order mark for the file
		outputStream.write(BOM);

		// The statistics are fetched once and shared by every section below, so all parts of the
		// page come from one snapshot.
		final CompositeStatistics compositeStatistics = getStatisticsToExport();

		// The writer encodes as UTF-8, matching the BOM just written at the start of the entry.
		// The generator also receives the app version name and the export date-time format.
		final HtmlGenerator htmlGenerator = new HtmlGenerator(new OutputStreamWriter(outputStream, "UTF-8"), ApplicationMetadataUtils.getVersionName(),
				DateTimeUtils.getExportDataDateTimeFormat());

		// The two stylesheet names passed here must equal the zip entry names written in
		// exportToSDCard. Otherwise the page and the CSS files in the archive would not match.
		htmlGenerator.startDocument(context.getString(R.string.export_statistics_html_page_title), "acar-common.css", "acar-statistics.css");

		// 1. Write HTML header
		htmlGenerator.startTag("div", "id", "header");
		// The header is an h1 followed by one parenthesised line: the generated-by link, a dash
		// inside a span with small side margins, and the export date and time in italics.
		htmlGenerator.completeTag("h1", context.getString(R.string.export_statistics_html_page_header));
		htmlGenerator.freeText("(", true);
		htmlGenerator.writeNewLine();
		// The link label includes the application version name, the same value given to the
		// generator's constructor.
		htmlGenerator.link("http://www.app-vendor.example/app", context.getString(R.string.export_html_generated_by_link_title),
				context.getString(R.string.export_html_generated_by_link_label, ApplicationMetadataUtils.getVersionName()));
		htmlGenerator.startTag("span", "style", "margin-left: 5px; margin-right: 5px;");
		htmlGenerator.freeText("-", true);
		htmlGenerator.writeNewLine();
		htmlGenerator.endTag("span");
		htmlGenerator.completeTag("em",
				context.getString(R.string.export_html_export_date_time, DateTimeUtils.formatExportDataDateTime(new Date())));
		// The closing parenthesis passes false as the second freeText argument, unlike the opening
		// one, and no newline call follows it.
		htmlGenerator.freeText(")", false);
		htmlGenerator.endTag("div");

		htmlGenerator.writeNewLine();

		// 2. Write selected export criteria
		htmlGenerator.startTag("div", "id", "criteria");
		// The criteria div holds only the two spans written by writeExportCriteria.
		writeExportCriteria(htmlGenerator);
		htmlGenerator.endTag("div");

		htmlGenerator.writeNewLine();

		// 3. Begin page content
		htmlGenerator.startTag("div", "id", "content");

		// 4. Write overall statistics
		htmlGenerator.startTag("div", "id", "overall");
		// Only the overall heading gets an inline bottom margin. The section headings below use
		// plain h3 tags.
		htmlGenerator.completeTag("h3", "style", "margin-bottom: 25px;", context.getString(R.string.export_statistics_overall));

		// If the composite holds no records, nothing is written after the heading.
		writeOverallStatistics(htmlGenerator, compositeStatistics);

		htmlGenerator.endTag("div");

		htmlGenerator.writeNewLine();

		// 5. Write detailed statistics
		htmlGenerator.startTag("div", "id", "statistics");

		// Each content block writes its h3 heading before calling its section writer, so the
		// heading appears even when that writer returns early on zero records.
		htmlGenerator.startTag("div", "id", "fillups", "class", "content-block");
		htmlGenerator.completeTag("h3", context.getString(R.string.export_statistics_fillups));
		writeFillUpStatistics(htmlGenerator, compositeStatistics.getFillUpRecordStatistics());
		htmlGenerator.endTag("div");

		htmlGenerator.writeNewLine();

		htmlGenerator.startTag("div", "id", "events", "class", "content-block");
		htmlGenerator.completeTag("h3", context.getString(R.string.export_statistics_events));
		// Event statistics come from the same composite fetched at the top of this method.
		writeEventStatistics(htmlGenerator, compositeStatistics.getEventRecordStatistics());
		htmlGenerator.endTag("div");

		htmlGenerator.writeNewLine();

		htmlGenerator.startTag("div", "id", "trips", "class", "content-block");
		htmlGenerator.completeTag("h3", context.getString(R.string.export_statistics_trips));
		// Trip statistics are written last, inside the same statistics container.
		writeTripStatistics(htmlGenerator, compositeStatistics.getTripRecordStatistics());
		htmlGenerator.endTag("div");

		// This closes the statistics div. The next endTag closes the content div opened in step 3,
		// so the start and end calls must stay balanced.
		htmlGenerator.endTag("div");

		// 6. Complete page content
		htmlGenerator.endTag("div");

		// 7. Complete the HTML document
		htmlGenerator.endDocument();
	}

	/**
	 * Writes the overall statistics to the HTML file.
	 * 
	 * @param htmlGenerator
	 *            the HtmlGenerator object to write the overall statistics.
	 * @param overallStatistics
	 *            the CompositeStatistics object to write.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeOverallStatistics(final HtmlGenerator htmlGenerator, final CompositeStatistics overallStatistics) throws IOException {
		// An empty composite writes nothing, which leaves the overall div with just its heading.
		if (overallStatistics.getTotalRecords() == 0)
			return;

		// The distance unit is read once and used for distance per day and total distance. The
		// rate labels use getBriefDistanceUnit instead.
		final DistanceUnit unit = getDistanceUnit();
		final Country country = getCountry();

		// Unlike the other sections, the overall section writes alternating label and value divs
		// rather than two columns. Each label must stay directly before its value.
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_running_costs));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatCurrencyNumber(overallStatistics.getTotalRunningCosts(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		htmlGenerator.completeTag("div", "class", "statistics-label",
				context.getString(R.string.statistics_running_cost_per_distance_unit, getBriefDistanceUnit()));
		// The rate uses formatRateNumber with the country, and its label takes the brief distance
		// unit as its argument.
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatRateNumber(overallStatistics.getRunningCostPerDistanceUnit(),
				country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_running_cost_per_day));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatCurrencyNumber(overallStatistics.getRunningCostPerDay(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_distance_per_day));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatDistanceNumber(overallStatistics.getDistancePerDay(), unit,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0));

		// An empty 15px div adds vertical space between the running-cost rows and the ownership
		// rows.
		htmlGenerator.startTag("div", "style", "height: 15px;");
		htmlGenerator.endTag("div");

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_purchase_costs));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatCurrencyNumber(overallStatistics.getTotalPurchaseCosts(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_selling_price));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatCurrencyNumber(overallStatistics.getTotalSellingPrice(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_cost_of_ownership));
		// Total cost of ownership is its own getter on the composite. This code does not add up
		// the purchase and selling values shown above it.
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatCurrencyNumber(overallStatistics.getTotalCostOfOwnership(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));

		htmlGenerator.completeTag("div", "class", "statistics-label",
				context.getString(R.string.statistics_cost_of_ownership_per_distance_unit, getBriefDistanceUnit()));
		// The two ownership rates carry INCLUDE_UNIT and BYPASS_ZERO but not
		// SHOW_MAX_POSSIBLE_DECIMALS, unlike the running-cost rates above.
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatRateNumber(
				overallStatistics.getTotalCostOfOwnershipPerDistanceUnit(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO)));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_cost_of_ownership_per_day));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatCurrencyNumber(overallStatistics.getTotalCostOfOwnershipPerDay(),
				country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO)));

		// A second 15px spacer sets off the final group of distance, time and record count.
		htmlGenerator.startTag("div", "style", "height: 15px;");
		htmlGenerator.endTag("div");

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_distance));
		htmlGenerator.completeTag("div", "class", "statistics-value",
				NumberUtils.formatDistanceNumber(overallStatistics.getTotalDistance(), unit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_time));
		// The total duration is a count of milliseconds, turned into text by
		// DateTimeUtils.formatFullDurationByMilliseconds.
		htmlGenerator.completeTag("div", "class", "statistics-value",
				DateTimeUtils.formatFullDurationByMilliseconds(overallStatistics.getTotalDuration()));

		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_records));
		// The total record count is passed unformatted, as in the other sections.
		htmlGenerator.completeTag("div", "class", "statistics-value", overallStatistics.getTotalRecords());
	}

	/**
	 * Writes the trip statistics to the HTML file.
	 * 
	 * @param htmlGenerator
	 *            the HtmlGenerator object to write the trip statistics.
	 * @param tripRecordStatistics
	 *            the TripRecordStatistics object to write.
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	private void writeTripStatistics(final HtmlGenerator htmlGenerator, final TripRecordStatistics tripRecordStatistics)
			throws IOException {
		// With no trip records, nothing is written and the trips block shows only its heading.
		if (tripRecordStatistics.getTotalRecords() == 0)
			return;

		// Unit and country are read once and shared by the speed, distance and currency values
		// below.
		final DistanceUnit unit = getDistanceUnit();
		final Country country = getCountry();

		// The first trip group has six labels: records, tax deduction, reimbursement, and minimum,
		// maximum and average speed. The six values that follow use the same order.
		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_records));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_tax_deduction_amount));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_reimbursement_amount));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_minimum_speed_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_maximum_speed_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_average_speed_per_trip));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		htmlGenerator.completeTag("div", "class", "statistics-value", tripRecordStatistics.getTotalRecords());
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(tripRecordStatistics.getTotalTaxDeductionAmount(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.completeTag(
				"div",
				"class",
				"statistics-value",
				NumberUtils.formatCurrencyNumber(tripRecordStatistics.getTotalReimbursementAmount(), country,
						EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO)));
		// The three speed values share the distance unit and the INCLUDE_UNIT and BYPASS_ZERO
		// flags.
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatSpeedNumber(tripRecordStatistics.getMinimumSpeedPerTrip(), unit,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatSpeedNumber(tripRecordStatistics.getMaximumSpeedPerTrip(), unit,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatSpeedNumber(tripRecordStatistics.getAverageSpeedPerTrip(), unit,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO)));
		htmlGenerator.endTag("div");

		// Both trip separators are 90px high, even though the groups next to them hold six and
		// four rows.
		htmlGenerator.startTag("div", "style", "float: left; height: 90px; margin: 20px; border-left: dashed gray thin");
		htmlGenerator.endTag("div");

		// The length group lists minimum, maximum, average and total trip length, in the same
		// order as the four distance values after it.
		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_minimum_length_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_maximum_length_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_average_length_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_trip_length));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		// The trip lengths use INCLUDE_UNIT without BYPASS_ZERO, unlike the speeds above.
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatDistanceNumber(tripRecordStatistics.getMinimumLengthPerTrip(),
				unit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatDistanceNumber(tripRecordStatistics.getMaximumLengthPerTrip(),
				unit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.completeTag("div", "class", "statistics-value", NumberUtils.formatDistanceNumber(tripRecordStatistics.getAverageLengthPerTrip(),
				unit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.completeTag("div", "class", "statistics-value",
				NumberUtils.formatDistanceNumber(tripRecordStatistics.getTotalDistance(), unit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "style", "float: left; height: 90px; margin: 20px; border-left: dashed gray thin");
		htmlGenerator.endTag("div");

		// The duration group mirrors the length group: minimum, maximum, average and total.
		htmlGenerator.startTag("div", "class", "statistics-labels");
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_minimum_duration_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_maximum_duration_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_average_duration_per_trip));
		htmlGenerator.completeTag("div", "class", "statistics-label", context.getString(R.string.statistics_total_trip_duration));
		htmlGenerator.endTag("div");

		htmlGenerator.startTag("div", "class", "statistics-values");
		// Each trip duration is in milliseconds and formatted like the overall total time.
		htmlGenerator.completeTag("div", "class", "statistics-value",
				DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getMinimumDurationPerTrip()));
		htmlGenerator.completeTag("div", "class", "statistics-value",
				DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getMaximumDurationPerTrip()));
		htmlGenerator.completeTag("div", "class", "statistics-value",
				DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getAverageDurationPerTrip()));
		htmlGenerator.completeTag("div", "class", "statistics-value",
				DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getTotalDuration()));
		htmlGenerator.endTag("div");
	}

	@Override
	public String getExportFileMimeType() {
		// The MIME type matches the zip archive built by exportToSDCard, not the HTML page inside
		// it.
		return "application/zip";
	}

	@Override
	public String getExportFormat() {
		// The export format is reported as zip, because the HTML and CSS files are bundled into
		// one archive.
		return "zip";
	}

	@Override
	public void exportToSDCard(final OutputStream fileStream, final String fileName) throws Exception {
		// The zip stream wraps the caller's stream. Closing it at the end also closes fileStream,
		// since a ZipOutputStream closes the stream it wraps.
		final ZipOutputStream zipOutputStream = new ZipOutputStream(fileStream);

		// Write the main HTML file
		zipOutputStream.setLevel(Deflater.DEFAULT_COMPRESSION);
		// The HTML entry name is the text before the first dot plus ".html". For example,
		// "report.zip" gives "report.html" and "my.report.zip" gives "my.html". If the name has no
		// dot, indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException
		// before anything is written.
		zipOutputStream.putNextEntry(new ZipEntry(fileName.substring(0, fileName.indexOf('.')) + ".html"));
		// The HTML is written straight into the open entry. The generator's writer is not closed,
		// so the zip stream stays usable for the next entries.
		writeHtmlContent(zipOutputStream);
		// closeEntry finishes the compressed data for the HTML entry before the next putNextEntry
		// starts the common stylesheet.
		zipOutputStream.closeEntry();
		zipOutputStream.flush();

		// Write the common CSS file
		zipOutputStream.putNextEntry(new ZipEntry("acar-common.css"));
		// The asset file name is the same as the entry name, which is also the name passed to
		// startDocument.
		writeCssContent(zipOutputStream, "acar-common.css");
		zipOutputStream.closeEntry();
		zipOutputStream.flush();

		// Write the statistics CSS file
		zipOutputStream.putNextEntry(new ZipEntry("acar-statistics.css"));
		// The statistics stylesheet is copied from assets in the same way as the common one.
		writeCssContent(zipOutputStream, "acar-statistics.css");
		zipOutputStream.closeEntry();
		zipOutputStream.flush();

		// Closing the zip stream writes the archive's central directory, without which readers
		// cannot open the archive. It also closes the caller's stream.
		zipOutputStream.close();
	}
}
