/*
 * Maps the Italian column and section headings of a Road Trip export onto the field names used by
 * AbstractRoadTripAppImporter. After the base constructor receives the context and purge strategy,
 * four private init methods register heading-to-field pairs for fill-ups, events, trips and
 * separated vehicle data. The getters at the end give the language code and the upper-case section
 * titles the base class asks for. All tables are complete once construction returns, so no later
 * call sees a partly filled mapping.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with Italian column and section names.
 */
class RoadTripAppV3Importer extends AbstractRoadTripAppImporter {

	RoadTripAppV3Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);

		// The base constructor has already run at this point, so the add methods called by these
		// initialisers work on base-class state that is already set up.
		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		addFillUpRecordColumnMapping("Contachilometri (*", "odometerReading");
		addFillUpRecordColumnMapping("Data", "date");
		addFillUpRecordColumnMapping("Quantità", "volume");
		addFillUpRecordColumnMapping("Prezzo per unità", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Prezzo totale", "totalCost");
		addFillUpRecordColumnMapping("Serbatoio pieno", "partial");
		addFillUpRecordColumnMapping("Reimposta statistica", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Ottani", "import-fillup-record-fuel-rating");
		// "Località" is registered here as fuelBrand and again in the event table as placeName.
		// The tables are kept separately per record type, so the two registrations do not clash.
		addFillUpRecordColumnMapping("Località", "fuelBrand");
		addFillUpRecordColumnMapping("Pagamento", "paymentType");
		addFillUpRecordColumnMapping("Categorie", "tags");
		addFillUpRecordColumnMapping("Note", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Data", "date");
		addEventRecordColumnMapping("Contachilometri (*", "odometerReading");
		// The hyphenated target differs in form from the field-name targets around it and is a key
		// shared with the base class, so it must not be renamed here alone.
		addEventRecordColumnMapping("Descrizione", "import-event-record-subtypes");
		addEventRecordColumnMapping("Costo", "totalCost");
		addEventRecordColumnMapping("Località", "placeName");
		addEventRecordColumnMapping("Pagamento", "paymentType");
		addEventRecordColumnMapping("Categorie", "tags");
		addEventRecordColumnMapping("Note", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Data inizio", "startDate");
		addTripRecordColumnMapping("Inizio contachilometri (*", "startOdometerReading");
		addTripRecordColumnMapping("Data fine", "endDate");
		addTripRecordColumnMapping("fine contachilometri", "endOdometerReading");
		addTripRecordColumnMapping("Note", "notes");
		addTripRecordColumnMapping("Nome", "purpose");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Nome", "name");
		addSeparatedVehicleColumnMapping("Capacità serbatoio",
				"fuelTankCapacity");
		addSeparatedVehicleColumnMapping("Nota", "notes");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// ISO 639-1 code for Italian.
		return "it";
	}

	@Override
	protected String getFillUpSectionName() {
		// The section titles are upper-case Italian literals that name the blocks of the export
		// file.
		return "CARBURANTE";
	}

	@Override
	protected String getVehicleSectionName() {
		return "AUTO";
	}

	@Override
	protected String getEventSectionName() {
		return "MANUTENZIONE";
	}

	@Override
	protected String getTripSectionName() {
		return "VIAGGI SU STRADA";
	}

	@Override
	protected String getTireSectionName() {
		return "PNEUMATICI";
	}
}
