/*
 * Maps the Polish column and section headings of a Road Trip export onto the field names used by
 * AbstractRoadTripAppImporter. The constructor first hands the context and purge strategy to the
 * base class. It then calls four initialisers that register heading-to-field pairs for fill-ups,
 * events, trips and separated vehicle data. The overridden getters report the language code and
 * the section titles. All of this state lives in the base class, and this subclass only supplies
 * the Polish strings.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with Polish column and section names.
 */
class RoadTripAppV4Importer extends AbstractRoadTripAppImporter {

	RoadTripAppV4Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);

		// The super call above must finish before these run, which Java guarantees, so each add
		// call writes into an already set-up base class.
		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		addFillUpRecordColumnMapping("Licznik (*", "odometerReading");
		addFillUpRecordColumnMapping("Data", "date");
		addFillUpRecordColumnMapping("Ilość paliwa", 
			"volume");
		addFillUpRecordColumnMapping("Cena za Jednostkę", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Łączna Cena", 
			"totalCost");
		addFillUpRecordColumnMapping("Częściowe Tankowanie", 
			"partial");
		addFillUpRecordColumnMapping("Reset", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Typ Paliwa", "import-fillup-record-fuel-rating");
		// Fill-ups and events each have their own table, so "Lokalizacja" can mean fuelBrand here
		// and placeName in the event table.
		addFillUpRecordColumnMapping("Lokalizacja", "fuelBrand");
		addFillUpRecordColumnMapping("Płatność", "paymentType");
		addFillUpRecordColumnMapping("Kategorie", "tags");
		addFillUpRecordColumnMapping("Notatka", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Data", "date");
		addEventRecordColumnMapping("Licznik (*", "odometerReading");
		// This target is a hyphenated key rather than a field name. It is passed as-is to the base
		// class, so its exact spelling has to match what that class expects.
		addEventRecordColumnMapping("Opis", "import-event-record-subtypes");
		addEventRecordColumnMapping("Koszt", "totalCost");
		addEventRecordColumnMapping("Lokalizacja", "placeName");
		addEventRecordColumnMapping("Płatność", "paymentType");
		addEventRecordColumnMapping("Kategorie", "tags");
		addEventRecordColumnMapping("Notatka", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Data Startu", "startDate");
		addTripRecordColumnMapping("Start Licznik (*", "startOdometerReading");
		addTripRecordColumnMapping("Data Końca", "endDate");
		addTripRecordColumnMapping("Koniec Licznik", "endOdometerReading");
		addTripRecordColumnMapping("Notatka", "notes");
		addTripRecordColumnMapping("Nazwa", "purpose");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Nazwa", "name");
		addSeparatedVehicleColumnMapping("Zbiornik Pojemność", 
			"fuelTankCapacity");
		addSeparatedVehicleColumnMapping("Notes", "notes");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// ISO 639-1 code for Polish.
		return "pl";
	}

	@Override
	protected String getFillUpSectionName() {
		// Each section getter returns the upper-case Polish heading of one block in the export.
		return "TANKOWANIA";
	}

	@Override
	protected String getVehicleSectionName() {
		return "POJAZD";
	}

	@Override
	protected String getEventSectionName() {
		return "KONSERWACJA";
	}

	@Override
	protected String getTripSectionName() {
		return "PODRÓŻE";
	}

	@Override
	protected String getTireSectionName() {
		return "OPONY";
	}
}
