package com.galvivel.acar.imex.fuelly;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for importing CSV exported from "fuelly.com" V4.
 *
 */
class FuellyDotComV4Importer extends AbstractDistanceBasedFuellyDotComImporter {

	
	/**
	 * Same field mappings as the V3 importer, except that the odometer comes from "km" and the
	 * volume from "liters". The base class is also the distance-based Fuelly importer rather than
	 * the standard CSV importer.
	 */
	FuellyDotComV4Importer(final Context context, final PurgeStrategy purgeStrategy, final String dateFormatPattern) {
		super(context, purgeStrategy, dateFormatPattern);
		
		// Mapping CSV header columns to FillUpRecord fields:
		addFillUpRecordColumnMapping("km", "odometerReading");
		addFillUpRecordColumnMapping("liters", "volume");
		addFillUpRecordColumnMapping("price", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("fuelup_date", "date");
		addFillUpRecordColumnMapping("tags", "tags");
		addFillUpRecordColumnMapping("notes", "notes");
		addFillUpRecordColumnMapping("missed_fuelup", "previousMissedFillUps");
		addFillUpRecordColumnMapping("partial_fuelup", "partial");
		
		// Mapping CSV header columns to Vehicle fields:
		addVehicleColumnMapping("car_name", "name");
		addVehicleColumnMapping("model", "make model");
	}
	
}
