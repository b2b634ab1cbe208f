/*
 * Configures the importer for every export format version other than "1" through "5", the strings
 * claimed by the V1, V2 and V3 importers, so exactly one of the four accepts any non-null version
 * string. The constructor registers CSV heading to property mappings for fill-up, service, expense
 * and trip records, separated vehicle rows and the vehicle reference column. For fill-up columns
 * mapped to "fuelSpecId", the override splits the text into category and grade, queries the fuel
 * type DAO through the shared DatabaseHelper instance and stores the id on the record. All other
 * values pass to the inherited reader.
 */
package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.imex.PurgeStrategy;
import com.galvivel.acar.util.Utils;

import java.text.ParseException;
import java.util.Locale;

/**
 * Its mappings repeat those of the V3 importer, plus the vehicle "Active" heading.
 */
class ACarAppV4Importer extends AbstractACarAppImporter {
	/**
	 * Creates a new ACarAppV4Importer instance
	 * @param context Context to use
	 * @param purgeStrategy Strategy to follow for purging data
	 */
	ACarAppV4Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);
		addFillUpRecordColumnMapping("Date/Time", "date");
		addFillUpRecordColumnMapping("Odometer Reading", "odometerReading");
		addFillUpRecordColumnMapping("Volume", "volume");
		addFillUpRecordColumnMapping("Price per Unit", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Total Cost", "totalCost");
		addFillUpRecordColumnMapping("Partial Fill-Up?", "partial");
		addFillUpRecordColumnMapping("Previously Missed Fill-Ups?", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Fuel Brand", "fuelBrand");
		// This heading is not handled by the inherited reader. The override below intercepts its
		// mapped name, "fuelSpecId".
		addFillUpRecordColumnMapping("Fuel Spec", "fuelSpecId");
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
		addExpenseRecordColumnMapping("Date/Time", "date");
		addExpenseRecordColumnMapping("Odometer Reading", "odometerReading");
		// Expense line items and service line items each map to their own hyphenated key rather
		// than an entity property name.
		addExpenseRecordColumnMapping("Expenses", "import-expense-record-expenses");
		addExpenseRecordColumnMapping("Total Cost", "totalCost");
		addExpenseRecordColumnMapping("Location", "location");
		addExpenseRecordColumnMapping("Payment", "paymentType");
		addExpenseRecordColumnMapping("Tags", "tags");
		addExpenseRecordColumnMapping("Notes", "notes");
		addTripRecordColumnMapping("Start Date/Time", "startDate");
		addTripRecordColumnMapping("Start Odometer Reading", "startOdometerReading");
		addTripRecordColumnMapping("Start Location", "startLocation");
		addTripRecordColumnMapping("End Date/Time", "endDate");
		addTripRecordColumnMapping("End Odometer Reading", "endOdometerReading");
		addTripRecordColumnMapping("End Location", "endLocation");
		// Only the fuel spec is overridden in this class, so converting the trip "Type" text into
		// tripTypeId is left to the inherited reader.
		addTripRecordColumnMapping("Type", "tripTypeId");
		addTripRecordColumnMapping("Purpose", "purpose");
		addTripRecordColumnMapping("Client", "client");
		addTripRecordColumnMapping("Tags", "tags");
		addTripRecordColumnMapping("Notes", "notes");
		addSeparatedVehicleColumnMapping("Name", "name");
		addSeparatedVehicleColumnMapping("Make", "make");
		addSeparatedVehicleColumnMapping("Model", "model");
		// This is the only heading that this format adds over the V3 mappings.
		addSeparatedVehicleColumnMapping("Active", "active");
		addSeparatedVehicleColumnMapping("Year", "year");
		addSeparatedVehicleColumnMapping("License Plate", "licensePlate");
		addSeparatedVehicleColumnMapping("VIN", "vin");
		addSeparatedVehicleColumnMapping("Insurance Policy", "insurancePolicy");
		addSeparatedVehicleColumnMapping("Body Style", "bodyStyle");
		addSeparatedVehicleColumnMapping("Color", "color");
		addSeparatedVehicleColumnMapping("Engine Displacement", "engineDisplacement");
		// Front and rear tires are read from separate headings, so no override is needed to copy a
		// single size or pressure to both.
		addSeparatedVehicleColumnMapping("Rear Tire Size", "rearTireSize");
		addSeparatedVehicleColumnMapping("Front Tire Size", "frontTireSize");
		addSeparatedVehicleColumnMapping("Rear Tire Pressure", "rearTirePressure");
		addSeparatedVehicleColumnMapping("Front Tire Pressure", "frontTirePressure");
		addSeparatedVehicleColumnMapping("Fuel Tank Capacity", "fuelTankCapacity");		
		addSeparatedVehicleColumnMapping("Purchase Price", "purchasePrice");
		addSeparatedVehicleColumnMapping("Notes", "notes");
		// The "Vehicle" heading resolves to "name", apart from the separated vehicle row's "Name"
		// heading.
		addVehicleColumnMapping("Vehicle", "name");
	}
	
	@Override
	protected boolean canImportFromExportVersion(final String fileFormatVersion) {
		// Acts as the catch-all: any string, including "6" or an unknown future value, is
		// accepted, while a null version throws NullPointerException.
		return !fileFormatVersion.equals("1") && !fileFormatVersion.equals("2") && !fileFormatVersion.equals("3") && !fileFormatVersion.equals("4") && !fileFormatVersion.equals("5");
	}
	
	@Override
	protected void readFillUpRecordProperty(final FillUpRecord fillUpRecord, final String columnName, final String csvColumnName, final String csvColumnValue) throws ParseException {
		// columnName holds the mapped property name, so this matches the "Fuel Spec" column.
		if (columnName.equals("fuelSpecId")) {
			// A value without text leaves the record's fuel type id unchanged.
			if (Utils.hasText(csvColumnValue)) {
				// The expected shape is "Type - Grade (Octane)", where the octane part is
				// optional. For "Abc - Def (91)" the indexes are 3 and 9, giving type "ABC" and
				// grade "Def". The value must contain " - " and a type matching a FuelCategory
				// constant, otherwise substring or valueOf throws.
				final int typeGradeSeparatorIndex = csvColumnValue.indexOf(" - ");
				// Only the first " (" counts, and if it lies before " - " the grade substring gets
				// an end below its start and throws StringIndexOutOfBoundsException.
				final int gradeOctaneSeparatorIndex = csvColumnValue.indexOf(" (");
				// Uppercasing with Locale.ROOT keeps the constant lookup the same on every device
				// locale.
				final FuelCategory fuelType = FuelCategory.valueOf(csvColumnValue.substring(0, typeGradeSeparatorIndex).toUpperCase(Locale.ROOT));
				// The offset 3 skips the three characters of " - ". Without " (" the grade runs to
				// the end, so "Abc - Def" gives "Def".
				final String fuelGrade = (gradeOctaneSeparatorIndex != -1) ? csvColumnValue.substring(typeGradeSeparatorIndex + 3, gradeOctaneSeparatorIndex) : csvColumnValue.substring(typeGradeSeparatorIndex + 3);
			
				// The id the DAO returns for this category and grade is stored as is.
				final long fuelSpecId = DatabaseHelper.getInstance().getFuelTypeDao().findIdByCategoryName(fuelType, fuelGrade);				
				fillUpRecord.setFuelTypeId(fuelSpecId);
			}
		}
		else {
			// Every other mapped column is read by the inherited handling.
			super.readFillUpRecordProperty(fillUpRecord, columnName, csvColumnName, csvColumnValue);
		}
	}
}
