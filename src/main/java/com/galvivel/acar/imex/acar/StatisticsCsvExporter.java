/*
 * Writes a vehicle statistics report as UTF-8 CSV text, preceded by the inherited BOM bytes, in
 * this order: a metadata block, the export criteria, then overall, fill-up, event and trip
 * sections. exportToSDCard drives the whole path. It fetches one CompositeStatistics, then
 * alternates raw text written on a shared Writer (section titles and blank lines) with label/value
 * rows written through a CSVWriter that wraps that same Writer. Because both paths feed one
 * stream, the CSV writer is flushed before every raw write so that output appears in call order.
 * Each statistics writer emits nothing when its record count is zero, and the two writeLine
 * overloads turn values into string cells for opencsv.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;
import android.os.Build;

import au.com.bytecode.opencsv.CSVWriter;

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
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.EnumSet;

/**
 * Exports all the statistics to a CSV file. 
 *
 */
public class StatisticsCsvExporter extends AbstractStatisticsExporter 
{
	/**
	 * The export file version.
	 */
	private static final int EXPORT_VERSION = 2;
	
	/**
	 * The metadata header - Android Version.
	 */
	private static final String METADATA_HEADER_ANDROID_VERSION = "Android Version";

	/**
	 * The metadata header - application version.
	 */
	private static final String METADATA_HEADER_APP_VERSION = "aCar Version";

	/**
	 * The metadata header - application build date.
	 */
	private static final String METADATA_HEADER_APP_BUILD_DATE = "aCar Build Date";

	/**
	 * The metadata header - export date/time.
	 */
	private static final String METADATA_HEADER_EXPORT_DATETIME = "Export Date/Time";

	/**
	 * The metadata header - export version.
	 */
	private static final String METADATA_HEADER_EXPORT_VERSION = "Export Version";
	
	/**
	 * The metadata section title.
	 */
	private static final String SECTION_TITLE_METADATA = "Metadata";
	
	/**
	 * Creates a new {@code StatisticsCsvExporter} instance.
	 * 
	 * @param context 
	 *            the application context
	 */
	public StatisticsCsvExporter(Context context)
	{
		// The class declares no instance fields. The write methods read units, country and labels
		// through inherited helpers and the static Preferences.
		super(context);
	}

	/**
	 * Returns the export file MIME type.
	 * 
	 * @return the export file MIME type
	 */
	@Override
	public String getExportFileMimeType()
	{
		// Matches the "csv" extension from getExportFormat, so both describe the comma-separated
		// text written by exportToSDCard.
		return "text/csv";
	}
	
	/**
	 * Returns the export file extension.
	 * 
	 * @return the export file extension
	 */
	@Override
	public String getExportFormat()
	{
		// Returned without a leading dot.
		return "csv";
	}
	
	/**
	 * The order is fixed: BOM, metadata, criteria, then overall, fill-ups, events and trips. Each
	 * section title is written by the step before that section's writer runs, so a section with
	 * zero records still leaves its title line. Example: with no trips recorded, the file ends
	 * with the trips title and nothing under it.
	 */
	@Override
	public void exportToSDCard(OutputStream outputStream, String exportFileName) throws Exception
	{
		// Fetched once. The fill-up, event and trip sections read their sub-statistics from this
		// same object rather than fetching again.
		CompositeStatistics statisticsToExport = getStatisticsToExport();
		
		// The BOM goes straight to the byte stream before any Writer exists, so none of the
		// encoder's buffered text can land ahead of it.
		outputStream.write(BOM);
		
		// The charset is named explicitly, so localized labels and currency symbols are encoded as
		// UTF-8 whatever the platform default is.
		Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
		// Wraps the same Writer that receives the raw titles below. Rows and titles therefore
		// share one stream, which is why each switch between them needs a flush.
		CSVWriter csvWriter = new CSVWriter(writer);
		
		// Used only for the raw title and gap text. CSV rows end with the CSVWriter's own line
		// ending, which is left at its default here.
		String lineSeparator = Utils.getLineSeparator();
		
		
		// Write the metadata section
		
		writer.write(SECTION_TITLE_METADATA + lineSeparator);
		// Produces a header row and a value row under the plain, unquoted "Metadata" title.
		writeMetadata(csvWriter);
		// Without this flush, the separators and next title written directly to the Writer could
		// precede rows the CSV writer has not yet pushed through.
		csvWriter.flush();
		// The last row has already ended its line, so these separators leave blank lines between
		// the metadata and the criteria rows.
		writer.write(lineSeparator + lineSeparator);
		
		// Write the export criteria section
		
		writeExportCriteria(csvWriter);
		// The criteria rows have no title of their own. The flush keeps them ahead of the overall
		// title that follows.
		csvWriter.flush();
		// The overall section's title is written here, after the gap, before
		// writeOverallStatistics runs.
		writer.write(lineSeparator + lineSeparator + context.getString(R.string.export_statistics_overall) + lineSeparator);
		
		
		// Write the statistics related to the overall
		
		writeOverallStatistics(csvWriter, statisticsToExport);
		// The overall rows must be flushed before the fill-ups title is written directly to the
		// Writer.
		csvWriter.flush();
		// The fill-ups title is written even if the fill-up section turns out empty.
		writer.write(lineSeparator + lineSeparator + context.getString(R.string.export_statistics_fillups) + lineSeparator);
		
		// Write the statistics related to the fill-ups
		
		writeFillUpStatistics(csvWriter, statisticsToExport.getFillUpRecordStatistics());
		// Same flush-then-raw-text step as above, this time for the events title.
		csvWriter.flush();
		writer.write(lineSeparator + lineSeparator + context.getString(R.string.export_statistics_events) + lineSeparator);
		
		// Write the statistics related to the events
		
		writeEventStatistics(csvWriter, statisticsToExport.getEventRecordStatistics());
		csvWriter.flush();
		// The trips title is the last raw text in the file.
		writer.write(lineSeparator + lineSeparator + context.getString(R.string.export_statistics_trips) + lineSeparator);
		
		// Write the statistics related to the trips
		
		writeTripStatistics(csvWriter, statisticsToExport.getTripRecordStatistics());
		// Pushes the trip rows through before the close.
		csvWriter.flush();
		
		// Closing the CSV writer also closes the Writer it wraps, and closing that
		// OutputStreamWriter closes outputStream. The caller therefore gets back a closed stream.
		csvWriter.close();
	}
	
	/**
	 * Handles the metadata section exporting.
	 * 
	 * @param csvWriter the CSV writer
	 * @throws IOException in case of any I/O errors
	 */
	private void writeMetadata(CSVWriter csvWriter) throws IOException
	{
		// The five headers match the values at the value row by position. Example: "Export
		// Version" sits above EXPORT_VERSION, so any reordering must change both arrays together.
		final String[] headers = new String[] { METADATA_HEADER_ANDROID_VERSION, METADATA_HEADER_APP_VERSION,
												METADATA_HEADER_APP_BUILD_DATE, METADATA_HEADER_EXPORT_DATETIME,
												METADATA_HEADER_EXPORT_VERSION };
		
		// A String[] resolves to the String... overload, so the headers go to opencsv unchanged.
		writeLine(csvWriter, headers);
		
		String appVersion = ApplicationMetadataUtils.getVersionName();
		// The build date uses the inherited date-only format, while the export stamp below uses
		// the date-time format.
		String appBuildDate = DATE_FORMAT.format(ApplicationMetadataUtils.getBuildDate());
		// Taken at write time, so two exports of the same data differ in this cell.
		String exportDate = DATE_TIME_FORMAT.format(new Date());
		
		// Because this array is Object[], writeLine resolves to the Object... overload. That
		// overload turns the boxed 2 into "2" and any null entry into an empty cell.
		final Object[] values = new Object[] { Build.VERSION.RELEASE, appVersion, appBuildDate, exportDate, EXPORT_VERSION };
		
		writeLine(csvWriter, values);
	}
	
	/**
	 * Handles the export criteria section exporting.
	 * 
	 * @param csvWriter the CSV writer
	 * @throws IOException in case of any I/O errors
	 */
	private void writeExportCriteria(CSVWriter csvWriter) throws IOException
	{
		// Both criteria strings come from inherited helpers and are written as two-cell rows, each
		// a localized label followed by its value.
		String exportCriteriaDateRangeDisplayableName = getDateRangeDisplayableName();
		String exportCriteriaSelectedVehicles = getVehicleNames();
		
		// Two String arguments select the String... overload, so these values pass through without
		// the null-to-empty conversion.
		writeLine(csvWriter, context.getString(R.string.export_criteria_date_range), exportCriteriaDateRangeDisplayableName);
		writeLine(csvWriter, context.getString(R.string.export_criteria_vehicles), exportCriteriaSelectedVehicles);
	}
	
	/**
	 * Writes the given overall statistics to an export file.
	 * 
	 * @param csvWriter the CSV writer
	 * @param compositeStatistics the statistics to write
	 * 
	 * @throws IOException in case of any I/O errors
	 */
	private void writeOverallStatistics(CSVWriter csvWriter, CompositeStatistics compositeStatistics) throws IOException
	{
		// No records means no rows. The "overall" title written by exportToSDCard stays above an
		// empty section.
		if (compositeStatistics.getTotalRecords() == 0)
			return;
		
		// The unit and country are read once and reused for every row below.
		DistanceUnit distanceUnit = getDistanceUnit();
		Country country = getCountry();
		
		// One label/data pair is reused for every row. Each pair is written before it is
		// reassigned, so no row can see a stale value.
		String label = null;
		String data = null;
		
		// Every row in this section is a localized label plus one formatted value, giving two
		// cells per line.
		label = context.getString(R.string.statistics_total_running_costs);
		data = NumberUtils.formatCurrencyNumber(compositeStatistics.getTotalRunningCosts(), country,
							EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);
			
		// The label template takes the brief distance unit as its argument, so the per-unit rate
		// names its unit in the label cell.
		label = context.getString(R.string.statistics_running_cost_per_distance_unit, getBriefDistanceUnit());
		data = NumberUtils.formatRateNumber(compositeStatistics.getRunningCostPerDistanceUnit(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_running_cost_per_day);
		data = NumberUtils.formatCurrencyNumber(compositeStatistics.getRunningCostPerDay(), country,
							EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_distance_per_day);
		// This row uses the four-argument distance formatter with a trailing 0. The total distance
		// row further down uses the three-argument form.
		data = NumberUtils.formatDistanceNumber(compositeStatistics.getDistancePerDay(), distanceUnit,
								EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_purchase_costs);
		data = NumberUtils.formatCurrencyNumber(compositeStatistics.getTotalPurchaseCosts(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_total_selling_price);
		data = NumberUtils.formatCurrencyNumber(compositeStatistics.getTotalSellingPrice(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_total_cost_of_ownership);
		data = NumberUtils.formatCurrencyNumber(compositeStatistics.getTotalCostOfOwnership(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_cost_of_ownership_per_distance_unit, getBriefDistanceUnit());
		data = NumberUtils.formatRateNumber(compositeStatistics.getTotalCostOfOwnershipPerDistanceUnit(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_cost_of_ownership_per_day);
		data = NumberUtils.formatCurrencyNumber(compositeStatistics.getTotalCostOfOwnershipPerDay(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_distance);
		data = NumberUtils.formatDistanceNumber(compositeStatistics.getTotalDistance(), distanceUnit,
													EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_total_time);
		// The total duration is held in milliseconds and written as full duration text, not as a
		// number.
		data = DateTimeUtils.formatFullDurationByMilliseconds(compositeStatistics.getTotalDuration());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_records);
		// The count bypasses NumberUtils, so it has no grouping or unit. Example: 1234 records is
		// written as "1234".
		data = Integer.toString(compositeStatistics.getTotalRecords());
		writeLine(csvWriter, label, data);
	}
	
	/**
	 * Writes the given fill-up-related statistics to an export file.
	 * 
	 * @param csvWriter the CSV writer
	 * @param fillUpRecordStatistics the statistics to write
	 * 
	 * @throws IOException in case of any I/O errors
	 */
	private void writeFillUpStatistics(CSVWriter csvWriter, FillUpRecordStatistics fillUpRecordStatistics) throws IOException
	{
		// Same guard as the overall section: an empty fill-up section keeps only its title.
		if (fillUpRecordStatistics.getTotalRecords() == 0)
			return;
		
		Country country = getCountry();
		
		String label = null;
		String data = null;
		// Word-upper-cased copies of the units are used where a unit is the label's subject
		// (volume per fill-up, total volume). The per-unit price labels pass the raw brief units
		// instead.
		String briefVolumeUnit = Utils.toWordUpperCase(getBriefVolumeUnit());
		String briefDistanceUnit = Utils.toWordUpperCase(getBriefDistanceUnit());
		
		// The fuel efficiency unit comes from Preferences, not the inherited unit helpers. The
		// value is formatted without INCLUDE_UNIT, so the unit appears only in the label.
		label = context.getString(R.string.statistics_average_value, Preferences.getBriefFuelEfficiencyUnit());
		data = NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getAverageFuelEfficiency(),
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_maximum_value, Preferences.getBriefFuelEfficiencyUnit());
		data = NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getMaximumFuelEfficiency(),
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_minimum_value, Preferences.getBriefFuelEfficiencyUnit());
		data = NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getMinimumFuelEfficiency(),
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_last_value, Preferences.getBriefFuelEfficiencyUnit());
		data = NumberUtils.formatFuelEfficiencyNumber(fillUpRecordStatistics.getLastFuelEfficiency(),
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		// The currency symbol and the raw brief volume unit fill the per-unit template, giving a
		// price-per-volume label for the four price rows.
		label = context.getString(R.string.statistics_average_value_per_unit,
											country.getCurrencySymbol(), getBriefVolumeUnit());
		data = NumberUtils.formatRateNumber(fillUpRecordStatistics.getAverageFuelPricePerVolumeUnit(), country,
								EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_minimum_value_per_unit,
											country.getCurrencySymbol(), getBriefVolumeUnit());
		data = NumberUtils.formatRateNumber(fillUpRecordStatistics.getMinimumFuelPricePerVolumeUnit(), country,
								EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_maximum_value_per_unit,
											country.getCurrencySymbol(), getBriefVolumeUnit());
		data = NumberUtils.formatRateNumber(fillUpRecordStatistics.getMaximumFuelPricePerVolumeUnit(), country,
								EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_last_value_per_unit,
											country.getCurrencySymbol(), getBriefVolumeUnit());
		data = NumberUtils.formatRateNumber(fillUpRecordStatistics.getLastFuelPricePerVolumeUnit(), country,
								EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		// Currency per distance: the currency symbol is the template's first argument and the
		// distance unit its second.
		label = context.getString(R.string.statistics_units_per_unit, country.getCurrencySymbol(), getBriefDistanceUnit());
		data = NumberUtils.formatRateNumber(fillUpRecordStatistics.getCostPerDistanceUnit(), country,
								EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_units_per_fillup, country.getCurrencySymbol());
		data = NumberUtils.formatCurrencyNumber(fillUpRecordStatistics.getAverageCostPerFillUp(), country,
								EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_units_per_day, country.getCurrencySymbol());
		data = NumberUtils.formatCurrencyNumber(fillUpRecordStatistics.getCostPerDay(), country,
								EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		// The same template with its two arguments swapped labels the inverse ratio, distance per
		// currency unit, using the word-upper-cased distance unit.
		label = context.getString(R.string.statistics_units_per_unit, briefDistanceUnit, country.getCurrencySymbol());
		// A null unit is passed and INCLUDE_UNIT is absent, so the value is a bare number and the
		// label carries both units.
		data = NumberUtils.formatDistanceNumber(fillUpRecordStatistics.getDistancePerCurrencyUnit(), null,
										EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.BYPASS_DEFAULT_DECIMAL_DIGITS), 4);
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_units_per_fillup, briefVolumeUnit);
		data = NumberUtils.formatVolumeNumber(fillUpRecordStatistics.getAverageVolumePerFillUp(), null,
								EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);

		label = context.getString(R.string.statistics_days_per_fillup);
		// Days per fill-up goes through the generic decimal formatter rather than a unit
		// formatter, so no unit text is attached to the value.
		data = NumberUtils.formatDecimalNumber(fillUpRecordStatistics.getAverageDaysPerFillUp(), 1,
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS), -1);
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_units_per_fillup, briefDistanceUnit);
		// Also passes a null unit with no INCLUDE_UNIT; the distance unit appears only in the
		// label.
		data = NumberUtils.formatDistanceNumber(fillUpRecordStatistics.getAverageDistancePerFillUp(), null,
									EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_units_per_day, briefVolumeUnit);
		data = NumberUtils.formatVolumeNumber(fillUpRecordStatistics.getVolumePerDay(), null,
								EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);
		
		// An optional row. When the preference is off, the total volume row follows the
		// volume-per-day row directly, so row positions in this section are not fixed.
		if (Preferences.isAverageSpeedVisible())
		{
			label = context.getString(R.string.statistics_average_speed_per_fillup);
			// The distance unit is fetched here because this method did not read it up front,
			// unlike the overall and trip writers.
			data = NumberUtils.formatSpeedNumber(fillUpRecordStatistics.getAverageSpeedPerFillUp(), getDistanceUnit(),
										EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
			writeLine(csvWriter, label, data);
		}
		
		// The same total-label template serves volume here and currency at the section's last row,
		// with different arguments.
		label = context.getString(R.string.statistics_total_unit, briefVolumeUnit);
		data = NumberUtils.formatVolumeNumber(fillUpRecordStatistics.getTotalVolume(), null,
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);
		
		// Here the record count sits between total volume and total costs, whereas the event and
		// trip sections put it first.
		label = context.getString(R.string.statistics_total_records);
		data = Integer.toString(fillUpRecordStatistics.getTotalRecords());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_unit, country.getCurrencySymbol());
		data = NumberUtils.formatCurrencyNumber(fillUpRecordStatistics.getTotalCosts(), country,
								EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
		writeLine(csvWriter, label, data);
	}
	
	/**
	 * Writes the given event-related statistics to an export file.
	 * 
	 * @param csvWriter the CSV writer
	 * @param eventRecordStatistics the statistics to write
	 * 
	 * @throws IOException in case of any I/O errors
	 */
	private void writeEventStatistics(CSVWriter csvWriter, EventRecordStatistics eventRecordStatistics) throws IOException
	{
		// An empty event section writes no rows under its title.
		if (eventRecordStatistics.getTotalRecords() == 0)
			return;
		
		Country country = getCountry();
		
		String label = null;
		String data = null;
		
		// The count leads this section.
		label = context.getString(R.string.statistics_total_records);
		data = Integer.toString(eventRecordStatistics.getTotalRecords());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_unit, country.getCurrencySymbol());
		data = NumberUtils.formatCurrencyNumber(eventRecordStatistics.getTotalCosts(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_units_per_day, country.getCurrencySymbol());
		data = NumberUtils.formatCurrencyNumber(eventRecordStatistics.getCostPerDay(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
		
		// Same currency-per-distance label template as in the fill-up section, with the same
		// argument order.
		label = context.getString(R.string.statistics_units_per_unit, country.getCurrencySymbol(), getBriefDistanceUnit());
		data = NumberUtils.formatRateNumber(eventRecordStatistics.getCostPerDistanceUnit(), country,
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
	}
	
	/**
	 * Writes the given trip-related statistics to an export file.
	 * 
	 * @param csvWriter the CSV writer
	 * @param tripRecordStatistics the statistics to write
	 * 
	 * @throws IOException in case of any I/O errors
	 */
	private void writeTripStatistics(CSVWriter csvWriter, TripRecordStatistics tripRecordStatistics) throws IOException
	{
		// An empty trip section writes no rows. Because trips are last, the file then ends with
		// the trips title.
		if (tripRecordStatistics.getTotalRecords() == 0)
			return;
		
		// Read once and shared by the length and speed rows.
		DistanceUnit distanceUnit = getDistanceUnit();
		Country country = getCountry();
		
		String label = null;
		String data = null;
		
		label = context.getString(R.string.statistics_total_records);
		data = Integer.toString(tripRecordStatistics.getTotalRecords());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_minimum_length_per_trip);
		// Each length row uses the three-argument distance formatter with INCLUDE_UNIT, so the
		// unit travels with the value.
		data = NumberUtils.formatDistanceNumber(tripRecordStatistics.getMinimumLengthPerTrip(),
										distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_maximum_length_per_trip);
		data = NumberUtils.formatDistanceNumber(tripRecordStatistics.getMaximumLengthPerTrip(),
										distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_average_length_per_trip);
		data = NumberUtils.formatDistanceNumber(tripRecordStatistics.getAverageLengthPerTrip(),
										distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_trip_length);
		data = NumberUtils.formatDistanceNumber(tripRecordStatistics.getTotalDistance(),
										distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_minimum_duration_per_trip);
		// Trip durations are milliseconds, rendered by the same full-duration formatter used for
		// the overall total time.
		data = DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getMinimumDurationPerTrip());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_maximum_duration_per_trip);
		data = DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getMaximumDurationPerTrip());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_average_duration_per_trip);
		data = DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getAverageDurationPerTrip());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_total_trip_duration);
		data = DateTimeUtils.formatFullDurationByMilliseconds(tripRecordStatistics.getTotalDuration());
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_minimum_speed_per_trip);
		// Speeds are formatted against the section's distance unit with BYPASS_ZERO, like the
		// optional per-fill-up speed.
		data = NumberUtils.formatSpeedNumber(tripRecordStatistics.getMinimumSpeedPerTrip(), distanceUnit,
										EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_maximum_speed_per_trip);
		data = NumberUtils.formatSpeedNumber(tripRecordStatistics.getMaximumSpeedPerTrip(), distanceUnit,
										EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
		
		label = context.getString(R.string.statistics_average_speed_per_trip);
		data = NumberUtils.formatSpeedNumber(tripRecordStatistics.getAverageSpeedPerTrip(), distanceUnit,
										EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
		writeLine(csvWriter, label, data);
		
		// The tax deduction and reimbursement rows are checked independently, so either, both or
		// neither can end the section.
		if (Preferences.isTripTaxDeductionVisible())
		{
			label = context.getString(R.string.statistics_total_tax_deduction_amount);
			data = NumberUtils.formatCurrencyNumber(tripRecordStatistics.getTotalTaxDeductionAmount(), country,
									EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, 
										NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
			writeLine(csvWriter, label, data);
		}
		
		// This check is independent of the tax deduction check above it.
		if (Preferences.isTripReimbursementVisible())
		{
			label = context.getString(R.string.statistics_total_reimbursement_amount);
			data = NumberUtils.formatCurrencyNumber(tripRecordStatistics.getTotalReimbursementAmount(), country,
								EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, 
									NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
			writeLine(csvWriter, label, data);
		}
	}
	
	/**
	 * Takes any given {@code Object} and tries to convert it to the {@code String}.
	 * 
	 * @param value the value to be converted
	 * @return the {@code String} representation of the given value
	 */
	private static String convertToString(Object value)
	{
		// A null value becomes an empty cell rather than the text "null".
		if (value == null)
			return "";
		
		// A Date is written with the export date-time formatter instead of Date.toString, whose
		// output depends on the default time zone.
		if (value instanceof Date)
			return DateTimeUtils.formatExportDataDateTime((Date) value);
		else
			return value.toString();
	}
	
	/**
	 * A convenience method for writing a single line, converting each value to a string.
	 * 
	 * @param csvWriter the writer
	 * @param values the values to be written in a line
	 * @throws IOException in case of any I/O errors
	 */
	private static void writeLine(CSVWriter csvWriter, Object... values) throws IOException
	{
		// Builds a new String array of the same length, so each value becomes exactly one cell in
		// the original order.
		String[] stringValues = new String[values.length];
		for (int i = 0; i < values.length;i++)
			stringValues[i] = convertToString(values[i]);
		
		// One call writes one CSV row, with quoting and separators left to opencsv.
		csvWriter.writeNext(stringValues);
	}
	
	/**
	 * A convenience method for writing a single line.
	 * 
	 * @param csvWriter the writer
	 * @param values the values to be written in a line
	 * @throws IOException in case of any I/O errors
	 */
	private static void writeLine(CSVWriter csvWriter, String... values) throws IOException
	{
		// The caller's array is passed straight through with no null handling. The compiler picks
		// this overload whenever every argument is a String, as in all the label/value rows.
		csvWriter.writeNext(values);
	}
}
