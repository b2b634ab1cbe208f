/*
 * Maps the Russian column and section headings of a Road Trip export onto the field names used by
 * AbstractRoadTripAppImporter. The constructor passes its context and purge strategy to the base
 * class. It then fills the fill-up, event, trip and separated vehicle tables through the inherited
 * add methods. The overridden getters supply the language code and the section titles. The class
 * holds no state of its own; it only feeds Cyrillic strings into the base class.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for Road Trip export files with Russian column and section names.
 */
class RoadTripAppV6Importer extends AbstractRoadTripAppImporter {

	RoadTripAppV6Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);

		// The super call has finished by now, so the inherited add methods write into state the
		// base class has already set up.
		initFillUpRecordColumnMappings();
		initEventRecordColumnMappings();
		initTripRecordColumnMappings();
		initSeparatedVehicleColumnMappings();
	}

	/**
	 * Initializes the fill-up record column mappings map.
	 */
	private void initFillUpRecordColumnMappings() {
		addFillUpRecordColumnMapping("Одометр (*", "odometerReading");
		addFillUpRecordColumnMapping("Дата", "date");
		addFillUpRecordColumnMapping("Количество топлива", "volume");
		addFillUpRecordColumnMapping("Цена за единицу", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Всего", "totalCost");
		addFillUpRecordColumnMapping("Неполная заправка", "partial");
		addFillUpRecordColumnMapping("Сброс", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Октан" , "import-fillup-record-fuel-rating");
		// "Место" is bound to fuelBrand in this table and to placeName for events, which the
		// separate per-record-type tables allow.
		addFillUpRecordColumnMapping("Место", "fuelBrand");
		addFillUpRecordColumnMapping("Платеж", "paymentType");
		addFillUpRecordColumnMapping("Категории", "tags");
		addFillUpRecordColumnMapping("Заметки", "notes");
	}

	/**
	 * Initializes the event record column mappings map.
	 */
	private void initEventRecordColumnMappings() {
		addEventRecordColumnMapping("Дата", "date");
		addEventRecordColumnMapping("Одометр (*", "odometerReading");
		// Unlike the camelCase targets, this one is a hyphenated key handed to the base class, so
		// its spelling must match that class.
		addEventRecordColumnMapping("Описание", "import-event-record-subtypes");
		addEventRecordColumnMapping("Стоимость", "totalCost");
		addEventRecordColumnMapping("Место", "placeName");
		addEventRecordColumnMapping("Платеж", "paymentType");
		addEventRecordColumnMapping("Категории", "tags");
		addEventRecordColumnMapping("Заметки", "notes");
	}

	/**
	 * Initializes the trip record column mappings map.
	 */
	private void initTripRecordColumnMappings() {
		addTripRecordColumnMapping("Начальная дата", "startDate");
		addTripRecordColumnMapping("Начальныи одометр (*", "startOdometerReading");
		addTripRecordColumnMapping("Дата окончания", "endDate");
		addTripRecordColumnMapping("Конечный одометр", "endOdometerReading");
		// The trip table is independent of the others, so its notes heading need not match the one
		// used for fill-ups and events.
		addTripRecordColumnMapping("Заметка", "notes");
		addTripRecordColumnMapping("Имя", "purpose");
	}

	/**
	 * Initializes the separated vehicle column mappings.
	 */
	private void initSeparatedVehicleColumnMappings() {
		addSeparatedVehicleColumnMapping("Имя", "name");
		addSeparatedVehicleColumnMapping("Емкость бака", "fuelTankCapacity");
		addSeparatedVehicleColumnMapping("Заметки", "notes");
	}
	
	@Override
	protected String getSupportedLanguageCode() {
		// ISO 639-1 code for Russian.
		return "ru";
	}

	@Override
	protected String getFillUpSectionName() {
		// Section titles are the literal Russian headings of the export blocks. Most are upper
		// case, but the tire title is not.
		return "ЗАПИСИ О ЗАПРАВКАХ";
	}

	@Override
	protected String getVehicleSectionName() {
		return "МАШИНА";
	}

	@Override
	protected String getEventSectionName() {
		return "ЗАПИСИ ОБ ОБСЛУЖИВАНИИ";
	}

	@Override
	protected String getTripSectionName() {
		return "ПОЕЗДКИ";
	}

	@Override
	protected String getTireSectionName() {
		return "Шины";
	}
}
