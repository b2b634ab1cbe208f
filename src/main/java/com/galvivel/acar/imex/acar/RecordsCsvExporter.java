package com.galvivel.acar.imex.acar;

import android.content.Context;
import android.os.Build;

import au.com.bytecode.opencsv.CSVWriter;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.RecordLocation;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.FillUpRecordFuelEfficiency;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Writes one CSV file made of titled sections, always in this order: metadata, vehicles, fill-ups,
 * events, trips. Each section is a title line, a header row, then one row per item. The legacy
 * expense and service titles are declared here but never written by this class.
 */
public class RecordsCsvExporter extends AbstractRecordExporter {
	
	/** The export version. */
	private static final int EXPORT_VERSION = 11;
	
	/** The minimum supported aCar version for the CSV file. */
	private static final String MINIMUM_SUPPORTED_APP_VERSION = "5.0.0";
	
	/** The CSV record section title for metadata section. */
	public static final String SECTION_TITLE_METADATA = "Metadata";
	
	/** The CSV record section title for vehicles section. */
	public static final String SECTION_TITLE_VEHICLES = "Vehicles";
	
	/** The CSV record section title for fill-up records section. */
	public static final String SECTION_TITLE_FILLUP_RECORDS = "Fill-Up Records";
	
	/** The CSV record section title for event records section. */
	public static final String SECTION_TITLE_EVENT_RECORDS = "Event Records";
	
	/** The CSV record section title for trip records section. */
	public static final String SECTION_TITLE_TRIP_RECORDS = "Trip Records";
	
	/** The CSV record section title for expenses section. */
	public static final String SECTION_TITLE_LEGACY_EXPENSE_RECORDS = "Expense Records";
	
	/** The CSV record section title for service records section. */
	public static final String SECTION_TITLE_LEGACY_SERVICE_RECORDS = "Service Records";

	/** Application Version Number Header */
	public static final String METADATA_HEADER_APP_VERSION = "aCar Version";
	
	/** Application Build Date Header */
	public static final String METADATA_HEADER_APP_BUILD_DATE = "aCar Build Date";
	
	/** Application DB Version Number Header */
	public static final String METADATA_HEADER_APP_DB_VERSION = "aCar Database Version";	
	
	/** Date and Time Header */
	public static final String METADATA_HEADER_EXPORT_DATETIME = "Export Date/Time";
	
	/** Export Version Header */
	public static final String METADATA_HEADER_EXPORT_VERSION = "Export Version";
	
	/** Minimum Supported Application Version Header. */
	public static final String METADATA_HEADER_MINIMUM_SUPPORTED_APP_VERSION =
		"Minimum Supported aCar Version";	

	/** Android Version Header */
	public static final String METADATA_HEADER_ANDROID_VERSION = "Android Version";
	
	/** Date Format (external export data format) Header. */
	public static final String METADATA_HEADER_DATE_FORMAT = "Date Format";
	
	/** Time Format (external export data format) Header. */
	public static final String METADATA_HEADER_TIME_FORMAT = "Time Format";	

	/**
	 * Constructor of this class.
	 * 
	 * @param context the application context
	 */
	public RecordsCsvExporter(Context context) {
		super(context);
	}
	
	/**
	 * Converts the given object to its meaningful string value.
	 * 
	 * Scalar values have <code>toString</code> method implemented. The
	 * exceptions are dates and booleans. For dates, a formatted export date
	 * value will be used; booleans become "Yes" or "No".
	 * 
	 * @param object the object to convert 
	 * @return string representation of the object
	 */
	private static String convertToString(Object object) {
		// A missing value becomes an empty cell, never the text "null".
		if (object == null) {
			return "";
		} else if (object instanceof Date) {
			// Only raw Date values reach this branch. Record dates are already formatted strings
			// when they get here.
			return DateTimeUtils.formatExportDataDateTime((Date) object);
		}else if (object instanceof Boolean) {
			// Flags such as partial, missed fill-ups, active and paid are exported as "Yes" or
			// "No", not "true" or "false".
			return ((Boolean) object).booleanValue() ? "Yes" : "No";
		} else {
			return object.toString();
		}
	}
	
	/**
	 * Gives the displayable name of the fuel type.
	 * 
	 * @param fuelType the fuel type from database
	 * @return the displayable name of the fuel type
	 */
	private String getDisplayableName(FuelType fuelType) {
		if (fuelType == null) {
			// A null fuel type yields null, which writeLine turns into an empty cell.
			return null;
		}
		
		// The category constant's name is lower-cased, passed to toWordUpperCase, and joined to
		// the type name with " - ".
		String name = Utils.toWordUpperCase(fuelType.getCategory().name().toLowerCase(Locale.US)) + " - " + fuelType.getName();
		
		if (fuelType.getRatingType() != null) {
			// The rating is appended only when a rating type is set and the rating is above zero.
			// A rating of 91 adds " (91)"; zero, negative or null ratings add nothing.
			if (fuelType.getRating() != null && fuelType.getRating().shortValue() > 0) {
				name += " (" + fuelType.getRating() + ")";
			}
		}
		
		return name;
	}
	
	/**
	 * Fetches and stores all event records from records store to CSV file.
	 * 
	 * @param csvWriter the CSV writer object
	 * @throws IOException if writing fails
	 */
	private void writeEventRecords(CSVWriter csvWriter) throws IOException {
		Iterator<EventRecord> eventRecords = getEventRecords();
		// The country is read once per section and used for all currency and rate formatting in
		// it.
		Country activeCountry = getCountry();
		
		// Write headers
		writeLine(csvWriter,
			"Vehicle",
			"Date",
			"Time",
			"Odometer Reading",
			"Distance Unit",
			"Type",
			"Sub Types",
			"Total Cost",
			"Payment",
			"Place Name",
			"Place Address",
			"Place Street",
			"Place City",
			"Place State",
			"Place Country",
			"Place Postal Code",
			"Place Latitude",
			"Place Longitude",
			"Device Latitude",
			"Device Longitude",
			"Tags",
			"Notes");
		
		while (eventRecords.hasNext()) {
			EventRecord eventRecord = eventRecords.next();
			RecordLocation location = eventRecord.getLocation();
			String vehicleName = getVehicleName(eventRecord.getVehicleId());
			String totalCost = NumberUtils.formatCurrencyNumber(eventRecord.getTotalCost(), activeCountry,
					EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
			String eventType = StringRepresentationUtils.getDisplayableName(context, eventRecord.getType());
			long[] subTypeIds = eventRecord.getSubTypeIds();
			String subTypes = "";
			
			// Sub-type names are joined with ", ", so names A and B give "A, B". The separator is
			// added only once the text so far is non-empty, so no record starts with ", ".
			for (long subTypeId : subTypeIds) {
				if (Utils.hasText(subTypes)) {
					subTypes += ", ";
				}
				
				subTypes += getEventSubTypeName(subTypeId);
			}			
			
			// Values are positional and must stay in the same order as the header row above.
			writeLine(csvWriter,
				vehicleName,
				DateTimeUtils.formatExportDataDate(eventRecord.getDate()),
				DateTimeUtils.formatTime(eventRecord.getDate()),
				NumberUtils.formatDistanceNumber(eventRecord.getOdometerReading(), null, null),
				getBriefDistanceUnit(),
				eventType,
				subTypes,
				totalCost,
				eventRecord.getPaymentType(),
				location.getName(),
				location.getVicinity(),
				location.getStreet(),
				location.getCity(),
				location.getState(),
				location.getCountry(),
				location.getPostalCode(),
				location.getLatitude(),
				location.getLongitude(),
				eventRecord.getDeviceLatitude(),
				eventRecord.getDeviceLongitude(),
				eventRecord.getTags(),
				eventRecord.getNotes());		
		}
	}
	
	/**
	 * Fetches and stores all fill-up records from records store to CSV file.
	 * 
	 * @param csvWriter the CSV writer object
	 * @throws IOException if writing fails
	 */
	private void writeFillUpRecords(CSVWriter csvWriter) throws IOException {
		Iterator<FillUpRecord> fillUpRecords = getFillUpRecords();
		Country activeCountry = getCountry();
		
		// Write headers
		writeLine(csvWriter,
			"Vehicle",
			"Date",
			"Time",
			"Odometer Reading",
			"Distance Unit",
			"Volume",
			"Volume Unit",
			"Price per Unit",
			"Total Cost",
			"Payment",
			"Partial Fill-Up?",
			"Previously Missed Fill-Ups?",
			"Fuel Efficiency",
			"Fuel Efficiency Unit",
			"Fuel Category",
			"Fuel Type",
			"Has Fuel Additive?",
			"Fuel Additive Name",
			"Fuel Brand",
			"Fueling Station Address",
			"Place Street",
			"Place City",
			"Place State",
			"Place Country",
			"Place Postal Code",
			"Place Latitude",
			"Place Longitude",
			"Device Latitude",
			"Device Longitude",
			"Driving Mode",
			"City Driving Percentage",
			"Highway Driving Percentage",
			"Average Speed",
			"Tags",
			"Notes");
		
		while (fillUpRecords.hasNext()) {
			FillUpRecord fillUpRecord = fillUpRecords.next();
			RecordLocation location	= fillUpRecord.getLocation();
			// This runs one query per fill-up to fetch its efficiency info.
			FillUpRecordFuelEfficiency fillUpTrip = DatabaseHelper.getInstance().getFillUpRecordDao()
					.getFuelEfficiencyInfo(fillUpRecord.getId());
			String vehicleName = getVehicleName(fillUpRecord.getVehicleId());
			// -1 marks a fill-up with no fuel type. The lookup is skipped and both fuel columns
			// come out empty.
			FuelType fuelType = fillUpRecord.getFuelTypeId() != -1L ?
					DatabaseHelper.getInstance().getFuelTypeDao().findById(fillUpRecord.getFuelTypeId()) : null;
			String fuelTypeCategoryString = 
				fuelType != null ? StringRepresentationUtils.getDisplayableName(context, fuelType.getCategory()) : "";
			String fuelTypeString = getDisplayableName(fuelType);
			// A missing driving mode exports the literal text "No Driving Mode", not an empty
			// cell.
			String drivingMode = fillUpRecord.getDrivingMode() != null ? 
					StringRepresentationUtils.getDisplayableName(context, fillUpRecord.getDrivingMode()) : "No Driving Mode";
			// A negative percentage means unset and gives an empty cell. Zero is kept as "0".
			String cityDrivingPercentage = 
					fillUpRecord.getCityDrivingPercentage() >= 0 ? Short.toString(fillUpRecord.getCityDrivingPercentage()) : "";
			String highwayDrivingPercentage = 
					fillUpRecord.getHighwayDrivingPercentage() >= 0 ? Short.toString(fillUpRecord.getHighwayDrivingPercentage()) : "";
			short averageSpeedValue = fillUpRecord.getAverageSpeed();
			String averageSpeed;
			String fuelEfficiency = "";
			String totalCost;
			String volume;
			String pricePerUnit;
			
			averageSpeed = NumberUtils.formatSpeedNumber(averageSpeedValue, null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO));			
			totalCost = NumberUtils.formatCurrencyNumber(fillUpRecord.getTotalCost(), activeCountry,
					EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
			volume = NumberUtils.formatVolumeNumber(fillUpRecord.getVolume(), null,
					EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
			pricePerUnit = NumberUtils.formatRateNumber(fillUpRecord.getPricePerVolumeUnit(), activeCountry,
					EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
			
			// With no efficiency value, the cell stays empty. The unit column is still filled.
			if (fillUpTrip.getFuelEfficiency() != null) {
				fuelEfficiency = NumberUtils.formatFuelEfficiencyNumber(fillUpTrip.getFuelEfficiency().floatValue(),
						EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
			}
			
			String odometerReading = NumberUtils.formatDistanceNumber(fillUpRecord.getOdometerReading(), null, null);
			
			// Values are positional and must match the header row one for one. Note that the fuel
			// brand column takes the location name.
			writeLine(csvWriter,
				vehicleName,
				DateTimeUtils.formatExportDataDate(fillUpRecord.getDate()),
				DateTimeUtils.formatTime(fillUpRecord.getDate()),
				odometerReading,
				getBriefDistanceUnit(),
				volume,
				getBriefVolumeUnit(),
				pricePerUnit,				
				totalCost,
				fillUpRecord.getPaymentType(),
				fillUpRecord.isPartial(),
				fillUpRecord.isPreviousMissedFillUps(),
				fuelEfficiency,
				Preferences.getBriefFuelEfficiencyUnit(),
				fuelTypeCategoryString,
				fuelTypeString,
				fillUpRecord.getHasFuelAdditive(),
				fillUpRecord.getFuelAdditiveName(),
				location.getName(),
				location.getVicinity(),
				location.getStreet(),
				location.getCity(),
				location.getState(),
				location.getCountry(),
				location.getPostalCode(),
				location.getLatitude(),
				location.getLongitude(),
				fillUpRecord.getDeviceLatitude(),
				fillUpRecord.getDeviceLongitude(),
				drivingMode,
				cityDrivingPercentage,
				highwayDrivingPercentage,
				averageSpeed,
				fillUpRecord.getTags(),
				fillUpRecord.getNotes());
		}
	}
	
	/**
	 * Writes the values to the CSV file with double quotes around the values.
	 * <p>
	 * The values are converted to their meaningful string values.
	 * </p>
	 * 
	 * @param csvWriter the CSV writer object
	 * @param values the values to write
	 * @throws IOException if writing fails
	 */
	private static void writeLine(CSVWriter csvWriter, Object... values) throws IOException {
		// Java picks this overload whenever any argument is not a String. Each value then goes
		// through convertToString, so null, Date and Boolean values get their export forms.
		String[] stringArray = new String[values.length];
		
		for (int i = 0; i < values.length; i++) {
			stringArray[i] = convertToString(values[i]);
		}
		
		csvWriter.writeNext(stringArray);
	}
	
	/**
	 * Writes a single line of string values to the CSV file with double quotes around the values.
	 * 
	 * @param csvWriter the CSV writer object
	 * @param values the string values to write
	 * @throws IOException if writing fails
	 */
	private static void writeLine(CSVWriter csvWriter, String... values) throws IOException {
		// Rows made only of Strings, such as header rows, resolve here and are passed through as
		// they are.
		csvWriter.writeNext(values);
	}
	
	/**
	 * Writes the metadata information to CSV file.
	 * 
	 * @param csvWriter the CSV writer object  
	 * @throws IOException if writing fails
	 */
	private void writeMetadata(CSVWriter csvWriter) throws IOException {
		// The export version is written as text in the metadata row.
		String exportVersion = Integer.toString(EXPORT_VERSION);
		String androidVersion = Build.VERSION.RELEASE;
		String appBuildDate = DATE_FORMAT.format(ApplicationMetadataUtils.getBuildDate());
		String appVersion = ApplicationMetadataUtils.getVersionName();
		// This is a fixed value, not read from the database. Because it is an Integer, the
		// metadata value row resolves to the Object overload of writeLine.
		Integer appDBVersion = 18;
		String exportDateTime = DATE_TIME_FORMAT.format(new Date());
		// The localized date and time patterns are recorded next to the data. Both casts throw
		// ClassCastException if the formatter is not a SimpleDateFormat.
		String dateFormat = ((SimpleDateFormat) DateTimeUtils.getExportDataDateFormat()).toLocalizedPattern();
		String timeFormat = ((SimpleDateFormat) DateTimeUtils.getTimeFormat()).toLocalizedPattern();
		
		// Write headers
		writeLine(csvWriter,
			METADATA_HEADER_ANDROID_VERSION,
			METADATA_HEADER_APP_VERSION,
			METADATA_HEADER_APP_BUILD_DATE,
			METADATA_HEADER_APP_DB_VERSION,
			METADATA_HEADER_EXPORT_DATETIME,
			METADATA_HEADER_EXPORT_VERSION,
			METADATA_HEADER_MINIMUM_SUPPORTED_APP_VERSION,
			METADATA_HEADER_DATE_FORMAT,
			METADATA_HEADER_TIME_FORMAT);
		
		// The order must match the metadata header row above, one value per header.
		writeLine(csvWriter,
			androidVersion,
			appVersion,
			appBuildDate,
			appDBVersion,
			exportDateTime,
			exportVersion,
			MINIMUM_SUPPORTED_APP_VERSION,
			dateFormat,
			timeFormat);		
	}
	
	/**
	 * Fetches and stores all trip records from records store to CSV file.
	 * 
	 * @param csvWriter the CSV writer object
	 * @throws IOException if writing fails
	 */
	private void writeTripRecords(CSVWriter csvWriter) throws IOException {
		Iterator<TripRecord> tripRecords = getTripRecords();
		Country activeCountry = getCountry();
		
		// Write headers
		writeLine(csvWriter,
			"Vehicle",
			"Start Date",
			"Start Time",
			"Start Odometer Reading",
			"Start Location",
			"End Date",
			"End Time",
			"End Odometer Reading",
			"End Location",
			"Start Latitude",
			"Start Longitude",
			"End Latitude",
			"End Longitude",
			"Distance Unit",
			"Distance",			
			"Duration",
			"Type",
			"Purpose",
			"Client",
			"Tax Deduction Rate",
			"Tax Deduction Amount",
			"Reimbursement Rate",
			"Reimbursement Amount",
			"Paid",
			"Tags",
			"Notes");
		
		while (tripRecords.hasNext()) {
			TripRecord tripRecord = tripRecords.next();
			String vehicleName = getVehicleName(tripRecord.getVehicleId());
			// Distance is computed only when an end odometer reading is above zero. Start 1200 and
			// end 1350 give 150, while an end of 0 gives 0 instead of -1200.
			float distance = tripRecord.getEndOdometerReading() > 0 ?
					tripRecord.getEndOdometerReading() - tripRecord.getStartOdometerReading() : 0;
			// Duration counts only when an end date exists and is after the start; otherwise it is
			// 0. A 90-minute trip gives 5,400,000 ms.
			long duration = tripRecord.getEndDate() != null && tripRecord.getEndDate().after(tripRecord.getStartDate()) ?
					tripRecord.getEndDate().getTime() - tripRecord.getStartDate().getTime() : 0; 
			
			String taxDeductionRate = NumberUtils.formatRateNumber(tripRecord.getTaxDeductionRate(), activeCountry,
					EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
			
			String reimbursementRate = NumberUtils.formatRateNumber(tripRecord.getReimbursementRate(), activeCountry,
					EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
			
			String taxDeductionAmount = NumberUtils.formatCurrencyNumber(tripRecord.getTaxDeductionAmount(), activeCountry,
					EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
			
			String reimbursementAmount = NumberUtils.formatCurrencyNumber(tripRecord.getReimbursementAmount(), activeCountry,
					EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
			
			// Values are positional and must stay in the same order as the trip header row.
			writeLine(csvWriter,
				vehicleName,
				DateTimeUtils.formatExportDataDate(tripRecord.getStartDate()),
				DateTimeUtils.formatTime(tripRecord.getStartDate()),
				NumberUtils.formatDistanceNumber(tripRecord.getStartOdometerReading(), null, null),
				tripRecord.getStartLocation().getName(),
				DateTimeUtils.formatExportDataDate(tripRecord.getEndDate()),
				DateTimeUtils.formatTime(tripRecord.getEndDate()),
				NumberUtils.formatDistanceNumber(tripRecord.getEndOdometerReading(), null, null),
				tripRecord.getEndLocation().getName(),
				tripRecord.getStartLocation().getLatitude(),
				tripRecord.getStartLocation().getLongitude(),
				tripRecord.getEndLocation().getLatitude(),
				tripRecord.getEndLocation().getLongitude(),
				getBriefDistanceUnit(),
				NumberUtils.formatDistanceNumber(distance, null, null),
				DateTimeUtils.formatFullDurationByMilliseconds(duration),
				getTripTypeName(tripRecord.getTripTypeId()),
				tripRecord.getPurpose(),
				tripRecord.getClient(),
				taxDeductionRate,
				taxDeductionAmount,
				reimbursementRate,
				reimbursementAmount,
				tripRecord.isPaid(),
				tripRecord.getTags(),
				tripRecord.getNotes());
		}
	}
	
	/**
	 * Fetches and stores all vehicles from records store to CSV file.
	 * 
	 * @param csvWriter the CSV writer object
	 * @throws IOException if writing fails
	 */
	private void writeVehicles(CSVWriter csvWriter) throws IOException {
		List<Vehicle> vehicles = getVehicles();
		
		// Write headers
		writeLine(csvWriter,
			"Name",
			"Type",
			"Year",
			"Make",
			"Model",
			"SubModel",
			"Engine",			
			"Transmission",
			"Drive Type",
			"Body Type",
			"Bed Type",
			"Active",			
			"License Plate",
			"VIN",
			"Insurance Policy",
			"Color",
			"Fuel Tank Capacity",
			"Volume Unit",
			"Distance Unit",
			"Country",
			"Region",
			"City",
			"Notes");
		
		for (Vehicle vehicle : vehicles) {
			// A year of zero or below exports as an empty cell.
			String year = vehicle.getYear() > 0 ? Short.toString(vehicle.getYear()) : "";
			
			// Values are positional and must match the vehicle header row.
			writeLine(csvWriter,
				vehicle.getName(),
				vehicle.getType(),
				year,
				vehicle.getMake(),
				vehicle.getModel(),
				vehicle.getSubModel(),
				vehicle.getEngine(),
				vehicle.getTransmission(),
				vehicle.getDriveType(),
				vehicle.getBodyType(),
				vehicle.getBedType(),
				vehicle.isActive(),
				vehicle.getLicensePlate(),
				vehicle.getVin(),
				vehicle.getInsurancePolicy(),
				vehicle.getColor(),
				vehicle.getFuelTankCapacity(),				
				vehicle.getVolumeUnit(),
				vehicle.getDistanceUnit(),
				vehicle.getCountryName(),
				vehicle.getRegionName(),
				vehicle.getCityName(),
				vehicle.getNotes());
		}
	}
	
	/* (non-Javadoc) @see com.galvivel.acar.imex.acar.AbstractRecordExporter#exportToSDCard(java.io.OutputStream, java.lang.String) */
	@Override
	public void exportToSDCard(OutputStream outputStream, String distanceUnit) throws Exception {
		// Runs before any output is written, so every export starts from a cleared cache.
		clearCache();
		
		// The BOM bytes go straight to the stream before the writer exists, so nothing the writer
		// buffers can come ahead of them and they always open the file.
		outputStream.write(BOM);
		Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
		CSVWriter csvWriter = new CSVWriter(writer);
		String lineSeparator = Utils.getLineSeparator();

		// Write metadata section
		writer.write(SECTION_TITLE_METADATA + lineSeparator);
		writeMetadata(csvWriter);
		// Section titles go to the writer directly, while rows go through the CSVWriter's own
		// layer on top of it. Flushing after each section keeps every row ahead of the next title.
		csvWriter.flush();
		
		// The two separators put blank lines after the previous section's rows, before the next
		// title.
		writer.write(lineSeparator + lineSeparator + SECTION_TITLE_VEHICLES + lineSeparator);
		writeVehicles(csvWriter);
		csvWriter.flush();
		
		writer.write(lineSeparator + lineSeparator + SECTION_TITLE_FILLUP_RECORDS + lineSeparator);
		writeFillUpRecords(csvWriter);
		csvWriter.flush();
		
		writer.write(lineSeparator + lineSeparator + SECTION_TITLE_EVENT_RECORDS + lineSeparator);
		writeEventRecords(csvWriter);
		csvWriter.flush();
		
		writer.write(lineSeparator + lineSeparator + SECTION_TITLE_TRIP_RECORDS + lineSeparator);
		writeTripRecords(csvWriter);
		csvWriter.flush();
				
		// Last cleanup
		csvWriter.close();
	}
	
	/* (non-Javadoc) @see com.galvivel.acar.imex.acar.AbstractRecordExporter#getExportFileMimeType() */
	@Override
	public String getExportFileMimeType() {
		return "text/csv"; 
	}
	
	/* (non-Javadoc) @see com.galvivel.acar.imex.acar.AbstractRecordExporter#getExportFormat() */
	@Override
	public String getExportFormat() {
		return "csv";
	}
}
