/*
 * Maps the Finnish column and section headings of a Road Trip export onto the field names used by
 * AbstractRoadTripAppImporter. After the base constructor runs, four initialisers fill the
 * fill-up, event, trip and separated vehicle tables through inherited add methods. The getters
 * supply the language code and the section titles. Unlike the other record types' tables, the trip
 * table here also maps a category column to tags. All mapping state lives in the base class, and
 * this subclass only provides Finnish strings.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with Finnish column and section names.
 */
class RoadTripAppV8Importer extends AbstractRoadTripAppImporter {

	/**
	 * Creates a new importer instance.
	 * 
	 * @param context
	 *            the application context
	 * @param purgeStrategy
	 *            the purge strategy to use
	 */
	RoadTripAppV8Importer(final Context context, final PurgeStrategy purgeStrategy) {
		// Java requires this call first, so the initialisers below can rely on the base class
		// having already been set up.
		super(context, purgeStrategy);

		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		// The fill-up and event tables are separate, so each can use its own odometer heading:
		// "Matkamittari (*" here and "Mittarilukema (*" for events.
		addFillUpRecordColumnMapping("Matkamittari (*", "odometerReading");
		addFillUpRecordColumnMapping("Päiväys", "date");
		addFillUpRecordColumnMapping("Tankinkoko", "volume");
		addFillUpRecordColumnMapping("Yksikköhinta", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Yhteensä", "totalCost");
		addFillUpRecordColumnMapping("Ei täynnä", "partial");
		addFillUpRecordColumnMapping("Nollaa", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Polttoaine", "import-fillup-record-fuel-rating");
		// "Sijainti" becomes fuelBrand in this table but placeName in the event table, because
		// each record type is mapped on its own.
		addFillUpRecordColumnMapping("Sijainti", "fuelBrand");
		addFillUpRecordColumnMapping("Maksu", "paymentType");
		addFillUpRecordColumnMapping("Luokka", "tags");
		addFillUpRecordColumnMapping("Muistiinpanot", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Päiväys", "date");
		addEventRecordColumnMapping("Mittarilukema (*", "odometerReading");
		// This hyphenated target is a key shared with the base class rather than a field name, so
		// its exact spelling must be kept.
		addEventRecordColumnMapping("Selitys", "import-event-record-subtypes");
		addEventRecordColumnMapping("Kustannus", "totalCost");
		addEventRecordColumnMapping("Sijainti", "placeName");
		addEventRecordColumnMapping("Maksu", "paymentType");
		addEventRecordColumnMapping("Luokka", "tags");
		addEventRecordColumnMapping("Muistiinpano", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Aloituspäivä", "startDate");
		addTripRecordColumnMapping("Matkamittarin aloituslukema (*", "startOdometerReading");
		addTripRecordColumnMapping("Lopetus päivä", "endDate");
		addTripRecordColumnMapping("Matkamittarin lopetuslukema", "endOdometerReading");
		addTripRecordColumnMapping("Muistiinpanot", "notes");
		addTripRecordColumnMapping("Nimi", "purpose");
		// Categories on trips are mapped to tags, the same target that "Luokka" has in the fill-up
		// and event tables.
		addTripRecordColumnMapping("Luokka", "tags");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Nimi", "name");
		// "Tankinkoko" maps to fuelTankCapacity here but to volume in the fill-up table. This is
		// possible because the separated vehicle data has its own table.
		addSeparatedVehicleColumnMapping("Tankinkoko", "fuelTankCapacity");
		addSeparatedVehicleColumnMapping("Muistiinpanot", "notes");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// ISO 639-1 code for Finnish.
		return "fi";
	}

	@Override
	protected String getFillUpSectionName() {
		// Each section getter returns the upper-case Finnish heading of one block in the export.
		return "TANKKAUKSET";
	}

	@Override
	protected String getVehicleSectionName() {
		return "AJONEUVO";
	}

	@Override
	protected String getEventSectionName() {
		return "HUOLLOT";
	}

	@Override
	protected String getTripSectionName() {
		return "MATKAT";
	}

	@Override
	protected String getTireSectionName() {
		return "RENKAAN VAIHDOT";
	}
}
