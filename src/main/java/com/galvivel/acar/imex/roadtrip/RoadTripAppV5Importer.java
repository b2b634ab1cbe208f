/*
 * Maps the Dutch column and section headings of a Road Trip export onto the field names used by
 * AbstractRoadTripAppImporter. The constructor forwards the context and purge strategy to the base
 * class. It then registers heading-to-field pairs for fill-ups, events, trips and separated
 * vehicle data, one private initialiser per table. The getters give the language code and the
 * section titles. Every table is filled before the constructor returns, so an instance is never
 * observed with empty mappings.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with Dutch column and section names.
 */
class RoadTripAppV5Importer extends AbstractRoadTripAppImporter {

	RoadTripAppV5Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);

		// These initialisers rely on the base constructor having run first, which Java enforces
		// with the super call above.
		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		addFillUpRecordColumnMapping("Odometer (*", "odometerReading");
		addFillUpRecordColumnMapping("Datum", "date");
		addFillUpRecordColumnMapping("Hoeveelheid getanked", "volume");
		addFillUpRecordColumnMapping("Prijs per eenheid", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Totaal", "totalCost");
		addFillUpRecordColumnMapping("Gedeeltelijke tank", "partial");
		addFillUpRecordColumnMapping("Reset", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Octaan-*" , "import-fillup-record-fuel-rating");
		// "Lokatie" maps to fuelBrand here and to placeName in the event table. This works because
		// each record type keeps its own heading table.
		addFillUpRecordColumnMapping("Lokatie", "fuelBrand");
		addFillUpRecordColumnMapping("Betaalwijze", "paymentType");
		addFillUpRecordColumnMapping("Categorieën", "tags");
		addFillUpRecordColumnMapping("Notitie", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Datum", "date");
		addEventRecordColumnMapping("Odometer (*", "odometerReading");
		// The hyphenated target is a key shared with the base class, not a plain field name like
		// the other targets. It must keep this exact spelling.
		addEventRecordColumnMapping("Omschrijving", "import-event-record-subtypes");
		addEventRecordColumnMapping("Kosten", "totalCost");
		addEventRecordColumnMapping("Lokatie", "placeName");
		addEventRecordColumnMapping("Betaalwijze", "paymentType");
		addEventRecordColumnMapping("Categorieën", "tags");
		addEventRecordColumnMapping("Notitie", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Startdatum", "startDate");
		addTripRecordColumnMapping("Start odometer (*", "startOdometerReading");
		addTripRecordColumnMapping("Einddatum", "endDate");
		addTripRecordColumnMapping("Einde odometer", "endOdometerReading");
		addTripRecordColumnMapping("Notitie", "notes");
		addTripRecordColumnMapping("Naam", "purpose");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Naam", "name");
		addSeparatedVehicleColumnMapping("Tankinhoud", "fuelTankCapacity");
		addSeparatedVehicleColumnMapping("Notitie", "notes");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// ISO 639-1 code for Dutch.
		return "nl";
	}

	@Override
	protected String getFillUpSectionName() {
		// The section getters return the literal Dutch headings, in upper case, that mark each
		// block of the export.
		return "TANKBEURTEN";
	}

	@Override
	protected String getVehicleSectionName() {
		return "VOERTUIG";
	}

	@Override
	protected String getEventSectionName() {
		return "ONDERHOUD";
	}

	@Override
	protected String getTripSectionName() {
		return "ROAD TRIPS";
	}

	@Override
	protected String getTireSectionName() {
		return "BANDEN";
	}
}
