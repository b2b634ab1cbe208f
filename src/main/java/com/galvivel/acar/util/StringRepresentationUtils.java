package com.galvivel.acar.util;

import com.galvivel.acar.entity.FuelType;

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
}
