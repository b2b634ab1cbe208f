package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.imex.PurgeStrategy;
import com.galvivel.acar.util.Utils;

import java.text.ParseException;
import java.util.Locale;

/**
 * Reads export format version 3. Over versions 1-2 it adds fuel spec, body style, color, engine,
 * tire, tank capacity and purchase price columns, but keeps a single value for each tire setting.
 */
class ACarAppV2Importer extends AbstractACarAppImporter {
	/**
	 * Creates a new ACarAppV2Importer instance
	 * @param context Context to use
	 * @param purgeStrategy Strategy to follow for purging data
	 */
	ACarAppV2Importer(final Context context, final PurgeStrategy purgeStrategy) {
		super(context, purgeStrategy);
		addFillUpRecordColumnMapping("Date/Time", "date");
		addFillUpRecordColumnMapping("Odometer Reading", "odometerReading");
		addFillUpRecordColumnMapping("Volume", "volume");
		addFillUpRecordColumnMapping("Price per Unit", "pricePerVolumeUnit");
		addFillUpRecordColumnMapping("Total Cost", "totalCost");
		addFillUpRecordColumnMapping("Partial Fill-Up?", "partial");
		addFillUpRecordColumnMapping("Previously Missed Fill-Ups?", "previousMissedFillUps");
		addFillUpRecordColumnMapping("Fuel Brand", "fuelBrand");
		// "Fuel Spec" holds text, not an id. readFillUpRecordProperty turns it into an id.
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
		addSeparatedVehicleColumnMapping("Name", "name");
		addSeparatedVehicleColumnMapping("Make", "make");
		addSeparatedVehicleColumnMapping("Model", "model");
		addSeparatedVehicleColumnMapping("Year", "year");
		addSeparatedVehicleColumnMapping("License Plate", "licensePlate");
		addSeparatedVehicleColumnMapping("VIN", "vin");
		addSeparatedVehicleColumnMapping("Insurance Policy", "insurancePolicy");
		addSeparatedVehicleColumnMapping("Body Style", "bodyStyle");
		addSeparatedVehicleColumnMapping("Color", "color");
		addSeparatedVehicleColumnMapping("Engine Displacement", "engineDisplacement");
		addSeparatedVehicleColumnMapping("Tire Size", "tireSize"); // That's okay, the property will be set to both the front and rear tire sizes.
		addSeparatedVehicleColumnMapping("Tire Pressure", "tirePressure"); // That's okay, the property will be set to both the front and rear tire pressures.
		addSeparatedVehicleColumnMapping("Fuel Tank Capacity", "fuelTankCapacity");		
		addSeparatedVehicleColumnMapping("Purchase Price", "purchasePrice");
		addSeparatedVehicleColumnMapping("Notes", "notes");
		addVehicleColumnMapping("Vehicle", "name");
	}
	
	/**
	 * Only "3" is accepted. "4" and "5" belong to V3 and anything else to V4. A version added here
	 * must also be excluded in V4's list.
	 */
	@Override
	protected boolean canImportFromExportVersion(final String fileFormatVersion) {
		return fileFormatVersion.equals("3");
	}
	
	/**
	 * Dispatch is on the mapped property name, not the CSV header. Every other column falls
	 * through to the superclass.
	 */
	@Override
	protected void readFillUpRecordProperty(final FillUpRecord fillUpRecord, final String columnName, final String csvColumnName, final String csvColumnValue) throws ParseException {
		if (columnName.equals("fuelSpecId")) {
			// A cell that fails Utils.hasText leaves the record's fuel spec untouched.
			if (Utils.hasText(csvColumnValue)) {
				// The expected shape is "Type - Grade (Octane)", where the octane part is
				// optional. For "Abc - Def (91)" the indexes are 3 and 9, giving type "ABC" and
				// grade "Def"; the octane is discarded. The value must contain " - " and a type
				// matching a FuelCategory constant, otherwise substring or valueOf throws.
				final int typeGradeSeparatorIndex = csvColumnValue.indexOf(" - ");
				final int gradeOctaneSeparatorIndex = csvColumnValue.indexOf(" (");
				final FuelCategory fuelType = FuelCategory.valueOf(csvColumnValue.substring(0, typeGradeSeparatorIndex).toUpperCase(Locale.ROOT));
				// Adding 3 skips the three characters of " - ".
				final String fuelGrade = (gradeOctaneSeparatorIndex != -1) ? csvColumnValue.substring(typeGradeSeparatorIndex + 3, gradeOctaneSeparatorIndex) : csvColumnValue.substring(typeGradeSeparatorIndex + 3);
			
				final long fuelSpecId = DatabaseHelper.getInstance().getFuelTypeDao().findIdByCategoryName(fuelType, fuelGrade);				
				fillUpRecord.setFuelTypeId(fuelSpecId);
			}
		}
		else {
			super.readFillUpRecordProperty(fillUpRecord, columnName, csvColumnName, csvColumnValue);
		}
	}
	
	/**
	 * Only the two single-value tire columns are intercepted. All other vehicle columns go to the
	 * superclass.
	 */
	@Override
	protected void readVehicleProperty(final Vehicle vehicle, final String columnName, final String csvColumnName, final String csvColumnValue) throws ParseException {
		if (columnName.equals("tireSize")) {
			// A single value in this format applies to both the front and rear tires
			super.readVehicleProperty(vehicle, "rearTireSize", csvColumnName, csvColumnValue);
			super.readVehicleProperty(vehicle, "frontTireSize", csvColumnName, csvColumnValue);
		}
		else if (columnName.equals("tirePressure")) {
			// A single value in this format applies to both the front and rear tires
			super.readVehicleProperty(vehicle, "rearTirePressure", csvColumnName, csvColumnValue);
			super.readVehicleProperty(vehicle, "frontTirePressure", csvColumnName, csvColumnValue);
		}
		else {
			super.readVehicleProperty(vehicle, columnName, csvColumnName, csvColumnValue);
		}
	}		
}
