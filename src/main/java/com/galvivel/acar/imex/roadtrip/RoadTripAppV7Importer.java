/*
 * Maps the French column and section headings of a Road Trip export onto the field names used by
 * AbstractRoadTripAppImporter. The constructor hands the context and purge strategy to the base
 * class. It then calls four initialisers that register heading-to-field pairs for fill-ups,
 * events, trips and separated vehicle data. The getters at the end report the language code and
 * the section titles. Since every mapping is added during construction, the importer is ready for
 * use as soon as it exists.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with French column and section names.
 */
class RoadTripAppV7Importer extends AbstractRoadTripAppImporter {

	RoadTripAppV7Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);

		// Java runs the super call above first, so these initialisers always work against a base
		// class that has already been set up.
		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		addFillUpRecordColumnMapping("Odomètre (*", "odometerReading");
		addFillUpRecordColumnMapping("Date", "date");
		addFillUpRecordColumnMapping("Essence Montant", "volume");
		addFillUpRecordColumnMapping("Prix par unité", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Prix total", "totalCost");
		addFillUpRecordColumnMapping("Réservoir plein", "partial");
		addFillUpRecordColumnMapping("Réinitialiser", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Indice d'octane", "import-fillup-record-fuel-rating");
		// Each record type has its own table, which lets "Emplacement" mean fuelBrand for fill-ups
		// but placeName for events.
		addFillUpRecordColumnMapping("Emplacement", "fuelBrand");
		addFillUpRecordColumnMapping("Paiement", "paymentType");
		addFillUpRecordColumnMapping("Catégories", "tags");
		addFillUpRecordColumnMapping("Note", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Date", "date");
		addEventRecordColumnMapping("Odomètre (*", "odometerReading");
		// This target is a hyphenated key given to the base class, not a field name like the
		// others, so it must keep this exact spelling.
		addEventRecordColumnMapping("Description", "import-event-record-subtypes");
		addEventRecordColumnMapping("Coût", "totalCost");
		addEventRecordColumnMapping("Emplacement", "placeName");
		addEventRecordColumnMapping("Paiement", "paymentType");
		addEventRecordColumnMapping("Catégories", "tags");
		addEventRecordColumnMapping("Note", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Date de début", "startDate");
		addTripRecordColumnMapping("Début du compteur *", "startOdometerReading");
		addTripRecordColumnMapping("Date de fin", "endDate");
		addTripRecordColumnMapping("Fin du compteur *", "endOdometerReading");
		addTripRecordColumnMapping("Note", "notes");
		addTripRecordColumnMapping("Nom", "purpose");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Nom", "name");
		addSeparatedVehicleColumnMapping("Tank Capacity", "fuelTankCapacity");
		addSeparatedVehicleColumnMapping("Notes", "notes");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// ISO 639-1 code for French.
		return "fr";
	}

	@Override
	protected String getFillUpSectionName() {
		// Each section getter returns the literal heading that opens one block of the export.
		return "RECORDS DE CARBURANT";
	}

	@Override
	protected String getVehicleSectionName() {
		return "AUTOMOBILE";
	}

	@Override
	protected String getEventSectionName() {
		return "DOSSIERS DE MAINTENANCE";
	}

	@Override
	protected String getTripSectionName() {
		return "ROAD TRIPS";
	}

	@Override
	protected String getTireSectionName() {
		return "PNEUS";
	}
}
