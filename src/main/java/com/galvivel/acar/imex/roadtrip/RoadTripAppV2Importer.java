/*
 * Maps the German column and section headings of a Road Trip export onto the field names that
 * AbstractRoadTripAppImporter works with. The constructor passes the context and purge strategy to
 * the base class. It then fills four mapping tables through the base class's add methods:
 * fill-ups, events, trips and separated vehicle data. The overridden getters supply the language
 * code and the section titles. Because the tables are filled during construction, every instance
 * is fully configured before any other method can be called on it.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with German column and section names.
 */
class RoadTripAppV2Importer extends AbstractRoadTripAppImporter {

	RoadTripAppV2Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);
		
		// Java requires super to run first, so these add calls always write into a base class that
		// has already been set up.
		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		addFillUpRecordColumnMapping("Tachostand (*", "odometerReading");
		addFillUpRecordColumnMapping("Datum", "date");
		addFillUpRecordColumnMapping("Getankt Betrag", "volume");
		addFillUpRecordColumnMapping("Preis pro Einheit", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Total Preis", "totalCost");
		addFillUpRecordColumnMapping("Vollgetankt", "partial");
		addFillUpRecordColumnMapping("Initialisieren", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Oktan", "import-fillup-record-fuel-rating");
		// Each record type has its own table, so one heading can map to different targets: "Ort"
		// becomes fuelBrand for fill-ups here but placeName for events below.
		addFillUpRecordColumnMapping("Ort", "fuelBrand");
		addFillUpRecordColumnMapping("Zahlung", "paymentType");
		addFillUpRecordColumnMapping("Kategorien", "tags");
		addFillUpRecordColumnMapping("Notiz", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Datum", "date");
		addEventRecordColumnMapping("Tachostand (*", "odometerReading");
		// Unlike its camelCase neighbours, this target is a hyphenated key, so its spelling must
		// stay in step with the base-class code it is handed to.
		addEventRecordColumnMapping("Beschreibung", "import-event-record-subtypes");
		addEventRecordColumnMapping("Kosten", "totalCost");
		addEventRecordColumnMapping("Ort", "placeName");
		addEventRecordColumnMapping("Zahlung", "paymentType");
		addEventRecordColumnMapping("Kategorien", "tags");
		addEventRecordColumnMapping("Notiz", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Start Datum", "startDate");
		addTripRecordColumnMapping("Start Tachostand (*", "startOdometerReading");
		addTripRecordColumnMapping("Ende Datum", "endDate");
		addTripRecordColumnMapping("Ende Tachostand", "endOdometerReading");
		addTripRecordColumnMapping("Notiz", "notes");
		addTripRecordColumnMapping("Name", "purpose");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Name", "name");
		addSeparatedVehicleColumnMapping("Notiz", "notes");
		addSeparatedVehicleColumnMapping("Tankinhalt", "fuelTankCapacity");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// Two-letter ISO 639-1 code for German.
		return "de";
	}

	@Override
	protected String getFillUpSectionName() {
		// Each section getter returns the literal German heading for one block of the export, as
		// the abstract base class asks of every subclass.
		return "Kraftstoff";
	}

	@Override
	protected String getVehicleSectionName() {
		return "Automobil";
	}

	@Override
	protected String getEventSectionName() {
		return "Wartung";
	}

	@Override
	protected String getTripSectionName() {
		return "Touren";
	}

	@Override
	protected String getTireSectionName() {
		return "Reifen";
	}
}
