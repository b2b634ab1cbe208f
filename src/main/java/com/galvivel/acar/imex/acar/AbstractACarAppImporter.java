package com.galvivel.acar.imex.acar;

import android.content.Context;
import android.net.Uri;

import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.imex.AbstractCSVImporter;
import com.galvivel.acar.imex.AbstractSectionedCSVImporter;
import com.galvivel.acar.imex.ImportSupportResult;
import com.galvivel.acar.imex.PurgeStrategy;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Base of the importers of the app's own older CSV exports (export versions 1 to 5 and the layout that followed):
 * titled sections ("Metadata", "Vehicles", "Fill-Up Records", "Service Records", "Expense Records", "Trip Records"),
 * "Date/Time" columns, and the export version in the metadata, which picks the subclass that reads the file.
 * Service and expense records become event records of those types; the old columns map to their present fields.
 */
abstract class AbstractACarAppImporter extends AbstractSectionedCSVImporter {

	/** The date/time pattern of the older exports (that of {@link com.galvivel.acar.imex.AbstractExporter#DATE_TIME_FORMAT}). */
	private static final String DATE_TIME_PATTERN = "MM/dd/yyyy - HH:mm";

	private static final String SERVICES_COLUMN = "import-service-record-services";
	private static final String EXPENSES_COLUMN = "import-expense-record-expenses";
	private static final String FUEL_OCTANE_COLUMN = "import-fillup-record-fuel-octane";

	/** The event mappings added so far (header and property), so that the columns services and expenses share are added once. */
	private final Set<String> eventRecordMappings = new HashSet<String>();

	/** The type of the events of the section being read: SERVICE under "Service Records", EXPENSE under "Expense Records". */
	private EventType currentEventType = null;

	/** The tire values of the vehicle read last; they become its parts when it is stored. */
	private String[] tireSizes = new String[2];
	private Float[] tirePressures = new Float[2];

	AbstractACarAppImporter(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy, DATE_TIME_PATTERN);
	}

	/**
	 * @return whether this importer reads files of the given export version (from the metadata).
	 */
	protected abstract boolean canImportFromExportVersion(String fileFormatVersion);

	protected void addServiceRecordColumnMapping(final String headerName, final String dbColumnName) {
		addOldEventRecordColumnMapping(headerName, dbColumnName);
	}

	protected void addExpenseRecordColumnMapping(final String headerName, final String dbColumnName) {
		addOldEventRecordColumnMapping(headerName, dbColumnName);
	}

	/**
	 * The "Services" and "Expenses" columns both give the event's sub types; each is optional, since a section has only
	 * one of them. The other columns are the same in both sections.
	 */
	private void addOldEventRecordColumnMapping(final String headerName, final String dbColumnName) {
		if (dbColumnName.equals(SERVICES_COLUMN) || dbColumnName.equals(EXPENSES_COLUMN)) {
			addEventRecordColumnMapping(headerName, AbstractCSVImporter.COLUMN_EVENT_SUBTYPES, true);
		} else if (eventRecordMappings.add(headerName + "\n" + dbColumnName)) {
			addEventRecordColumnMapping(headerName, dbColumnName);
		}
	}

	/**
	 * Files of another export version are left to the other importers (NOT_SUPPORTED); a file without an export version
	 * gives MISSING_METADATA.
	 */
	@Override
	public ImportSupportResult checkIfImportIsPossible(final String fileName, final Uri fileUri) throws Exception {
		final ImportSupportResult result = super.checkIfImportIsPossible(fileName, fileUri);

		if (result == ImportSupportResult.NOT_SUPPORTED) {
			return result;
		}

		final Properties metadata = extractMetadata(fileUri);
		final String exportVersion = metadata != null ? metadata.getProperty(RecordsCsvExporter.METADATA_HEADER_EXPORT_VERSION) : null;

		if (!Utils.hasText(exportVersion)) {
			return ImportSupportResult.MISSING_METADATA;
		}

		return canImportFromExportVersion(exportVersion) ? result : ImportSupportResult.NOT_SUPPORTED;
	}

	@Override
	protected int getSectionBeginningIfAny(final String[] tokens) {
		for (int i = 1; i < tokens.length; i++) {
			if (Utils.hasText(tokens[i])) {
				return -1;
			}
		}

		final String title = tokens.length > 0 ? tokens[0].trim() : "";

		if (title.equalsIgnoreCase(RecordsCsvExporter.SECTION_TITLE_METADATA)) {
			return SECTION_METADATA;
		} else if (title.equalsIgnoreCase(RecordsCsvExporter.SECTION_TITLE_VEHICLES)) {
			return SECTION_VEHICLE;
		} else if (title.equalsIgnoreCase(RecordsCsvExporter.SECTION_TITLE_FILLUP_RECORDS)) {
			return SECTION_FILLUP_RECORDS;
		} else if (title.equalsIgnoreCase(RecordsCsvExporter.SECTION_TITLE_LEGACY_SERVICE_RECORDS)) {
			currentEventType = EventType.SERVICE;
			return SECTION_EVENT_RECORDS;
		} else if (title.equalsIgnoreCase(RecordsCsvExporter.SECTION_TITLE_LEGACY_EXPENSE_RECORDS)) {
			currentEventType = EventType.EXPENSE;
			return SECTION_EVENT_RECORDS;
		} else if (title.equalsIgnoreCase(RecordsCsvExporter.SECTION_TITLE_TRIP_RECORDS)) {
			return SECTION_TRIP_RECORDS;
		}

		return -1;
	}

	@Override
	protected void onBeforeReadEventRecordProperties(final EventRecord eventRecord) {
		eventRecord.setType(currentEventType);
	}

	/**
	 * The old "Location" of a fill-up is the fueling station's address, and "Fuel Octane" names its fuel type.
	 */
	@Override
	protected void readFillUpRecordProperty(final FillUpRecord fillUpRecord, final String propertyName, final String header,
			final String value) throws ParseException {
		if (propertyName.equals("location")) {
			super.readFillUpRecordProperty(fillUpRecord, "fuelingStationAddress", header, value);
		} else if (propertyName.equals(FUEL_OCTANE_COLUMN)) {
			super.readFillUpRecordProperty(fillUpRecord, AbstractCSVImporter.COLUMN_FUEL_RATING, header, value);
		} else {
			super.readFillUpRecordProperty(fillUpRecord, propertyName, header, value);
		}
	}

	/**
	 * The old "Location" of a service or expense is the address of its place.
	 */
	@Override
	protected void readEventRecordProperty(final EventRecord eventRecord, final String propertyName, final String header,
			final String value) throws ParseException {
		super.readEventRecordProperty(eventRecord, propertyName.equals("location") ? "placeAddress" : propertyName, header, value);
	}

	@Override
	protected void onBeforeReadVehicleProperties(final Vehicle vehicle) {
		tireSizes = new String[2];
		tirePressures = new Float[2];
	}

	/**
	 * Maps the old vehicle columns to the present fields: body style to body type, engine displacement to engine;
	 * the tire sizes and pressures are kept for the vehicle's tire parts. The purchase price has no place.
	 */
	@Override
	protected void readVehicleProperty(final Vehicle vehicle, final String propertyName, final String header, final String value)
			throws ParseException {
		if (propertyName.equals("bodyStyle")) {
			vehicle.setBodyType(value);
		} else if (propertyName.equals("engineDisplacement")) {
			vehicle.setEngine(value);
		} else if (propertyName.equals("active")) {
			vehicle.setActive(!value.equalsIgnoreCase("No"));
		} else if (propertyName.equals("frontTireSize") || propertyName.equals("rearTireSize")) {
			tireSizes[propertyName.startsWith("front") ? 0 : 1] = Utils.hasText(value) ? value : null;
		} else if (propertyName.equals("frontTirePressure") || propertyName.equals("rearTirePressure")) {
			final float pressure = NumberUtils.parseFormattedLocalizedFloat(value, 0);
			tirePressures[propertyName.startsWith("front") ? 0 : 1] = pressure > 0 ? pressure : null;
		} else {
			super.readVehicleProperty(vehicle, propertyName, header, value);
		}
	}

	/**
	 * Stores the vehicle and, where the file gave tire values, its front and rear tires as parts.
	 */
	@Override
	protected Vehicle storeNewVehicle(final Vehicle vehicle) {
		final Vehicle storedVehicle = super.storeNewVehicle(vehicle);

		for (int i = 0; i < 2; i++) {
			if (tireSizes[i] != null || tirePressures[i] != null) {
				final VehiclePart tire = new VehiclePart();

				tire.setVehicleId(storedVehicle.getId());
				tire.setName(i == 0 ? "Front Tires" : "Rear Tires");
				tire.setType("Tire");
				tire.setSize(tireSizes[i]);
				tire.setPressure(tirePressures[i]);

				DatabaseHelper.getInstance().getVehiclePartDao().save(tire);
			}
		}

		tireSizes = new String[2];
		tirePressures = new Float[2];

		return storedVehicle;
	}
}
