package com.galvivel.acar.util;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;

import java.util.Locale;

/**
 * The texts under which entities and enum values are shown to the user.
 */
public final class StringRepresentationUtils {

	private StringRepresentationUtils() {
	}

	/**
	 * The fuel type's name, followed by its rating in brackets when it has a positive one, e.g.
	 * "Premium (91)". A missing fuel type gives an empty text.
	 */
	public static String getDisplayableName(FuelType fuelType) {
		if (fuelType == null) {
			return "";
		}

		String name = fuelType.getName();

		if (fuelType.getRatingType() != null && fuelType.getRating() != null && fuelType.getRating().shortValue() > 0) {
			name += " (" + fuelType.getRating() + ")";
		}

		return name;
	}

	/**
	 * The category's name in word case (e.g. "Gasoline"), as the fuel type lists show it; no category gives an
	 * empty text.
	 */
	public static String getDisplayableName(Context context, FuelCategory fuelCategory) {
		return (fuelCategory != null) ? Utils.toWordUpperCase(fuelCategory.name().toLowerCase(Locale.US)) : "";
	}

	/**
	 * The range's name as listed in R.array.date_range (in the order of {@link DateRange}).
	 */
	public static String getDisplayableName(Context context, DateRange dateRange) {
		return context.getResources().getStringArray(R.array.date_range)[dateRange.ordinal()];
	}

	public static String getDisplayableName(Context context, EventType eventType) {
		switch (eventType) {
			case SOLD:
				return context.getString(R.string.view_sold_record);
			case PURCHASED:
				return context.getString(R.string.view_purchased_record);
			case ACCIDENT:
				return context.getString(R.string.view_accident_record);
			case SERVICE:
				return context.getString(R.string.view_service_record);
			case NOTE:
				return context.getString(R.string.view_note_record);
			default:
				return context.getString(R.string.view_expense_record);
		}
	}

	public static String getDisplayableName(Context context, DrivingMode drivingMode) {
		switch (drivingMode) {
			case ECONOMY:
				return context.getString(R.string.driving_mode_economy);
			case SPORT:
				return context.getString(R.string.driving_mode_sport);
			case TOWING:
				return context.getString(R.string.driving_mode_towing);
			case WINTER:
				return context.getString(R.string.driving_mode_winter);
			default:
				return context.getString(R.string.driving_mode_normal);
		}
	}

	/**
	 * The vehicle's name; a missing vehicle gives an empty text.
	 */
	public static String getDisplayableName(Vehicle vehicle) {
		return (vehicle != null) ? vehicle.getName() : "";
	}

	/**
	 * The unit's name as listed in R.array.distance_units; no unit gives an empty text.
	 */
	public static String getDisplayableName(Context context, DistanceUnit distanceUnit) {
		return (distanceUnit != null) ? context.getResources().getStringArray(R.array.distance_units)[distanceUnit.ordinal()] : "";
	}

	/**
	 * The unit's name as listed in R.array.volume_units; no unit gives an empty text.
	 */
	public static String getDisplayableName(Context context, VolumeUnit volumeUnit) {
		return (volumeUnit != null) ? context.getResources().getStringArray(R.array.volume_units)[volumeUnit.ordinal()] : "";
	}

	public static String getDisplayableName(Context context, VehicleType vehicleType) {
		switch (vehicleType) {
			case CAR:
				return context.getString(R.string.vehicle_type_car);
			case MOTORCYCLE:
				return context.getString(R.string.vehicle_type_motorcycle);
			case HEAVY:
				return context.getString(R.string.vehicle_type_heavy);
			case ATV_UTV:
				return context.getString(R.string.vehicle_type_atv_utv);
			default:
				return context.getString(R.string.vehicle_type_other);
		}
	}
}
