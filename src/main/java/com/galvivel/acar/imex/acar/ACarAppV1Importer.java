/*
 * Configures the importer for exports whose format version is "1" or "2". Its constructor
 * registers, after the superclass constructor has run, pairs of CSV headings and property names
 * for fill-up records, service records, separated vehicle rows and the vehicle reference column.
 * Because no read method is overridden, every mapped value is read by the inherited logic. Expense
 * and trip headings are never registered here.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.imex.PurgeStrategy;

class ACarAppV1Importer extends AbstractACarAppImporter {
	/**
	 * Creates a new ACarAppV1Importer instance
	 * @param context Context to use
	 * @param purgeStrategy Strategy to follow for purging data
	 */
	ACarAppV1Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);
		addFillUpRecordColumnMapping("Date/Time", "date");
		addFillUpRecordColumnMapping("Odometer Reading", "odometerReading");
		addFillUpRecordColumnMapping("Volume", "volume");
		addFillUpRecordColumnMapping("Price per Unit", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Total Cost", "totalCost");
		addFillUpRecordColumnMapping("Partial Fill-Up?", "partial");
		addFillUpRecordColumnMapping("Previously Missed Fill-Ups?", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Fuel Brand", "fuelBrand");
		// Unlike the later importers, octane maps to a hyphenated key rather than a camel-case
		// name like its neighbours, and nothing in this class interprets it.
		addFillUpRecordColumnMapping("Fuel Octane", "import-fillup-record-fuel-octane");
		addFillUpRecordColumnMapping("Location", "location");
		addFillUpRecordColumnMapping("Payment", "paymentType");
		addFillUpRecordColumnMapping("Tags", "tags");
		addFillUpRecordColumnMapping("Notes", "notes");
		addServiceRecordColumnMapping("Date/Time", "date");
		addServiceRecordColumnMapping("Odometer Reading", "odometerReading");
		addServiceRecordColumnMapping("Services", "import-service-record-services");
		addServiceRecordColumnMapping("Total Cost", "totalCost");
		addServiceRecordColumnMapping("Location", "location");
		addServiceRecordColumnMapping("Payment", "paymentType");
		addServiceRecordColumnMapping("Tags", "tags");
		addServiceRecordColumnMapping("Notes", "notes");
		addSeparatedVehicleColumnMapping("Name", "name");
		addSeparatedVehicleColumnMapping("Make", "make");
		addSeparatedVehicleColumnMapping("Model", "model");
		addSeparatedVehicleColumnMapping("Year", "year");
		addSeparatedVehicleColumnMapping("License Plate", "licensePlate");
		addSeparatedVehicleColumnMapping("VIN", "vin");
		addSeparatedVehicleColumnMapping("Insurance Policy", "insurancePolicy");
		addSeparatedVehicleColumnMapping("Notes", "notes");
		// The "Vehicle" heading also resolves to "name", registered apart from the separated
		// vehicle row's own "Name" heading.
		addVehicleColumnMapping("Vehicle", "name");
	}
	
	@Override
	protected boolean canImportFromExportVersion(final String fileFormatVersion) {
		// Matching is exact string equality, so " 1" or "1.0" is rejected, and a null version
		// throws NullPointerException.
		return fileFormatVersion.equals("1") || fileFormatVersion.equals("2");
	}
}
