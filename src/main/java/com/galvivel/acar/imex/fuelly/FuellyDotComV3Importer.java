package com.galvivel.acar.imex.fuelly;

import android.content.Context;

import com.galvivel.acar.imex.AbstractStandardCSVImporter;
import com.galvivel.acar.imex.PurgeStrategy;

/**
 * An importer for importing CSV exported from "fuelly.com" V3.
 *
 */
class FuellyDotComV3Importer extends AbstractStandardCSVImporter {

	/**
	 * Header names must match the export's CSV header exactly. This version reads "odometer" and
	 * "litres", so a file whose header says "km" and "liters" would not match these mappings.
	 */
	FuellyDotComV3Importer(final Context context, final PurgeStrategy purgeStrategy, final String dateFormatPattern) {
		super(context, purgeStrategy, dateFormatPattern);
		
		// Mapping CSV header columns to FillUpRecord fields:
		addFillUpRecordColumnMapping("odometer", "odometerReading");
		addFillUpRecordColumnMapping("litres", "volume");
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
