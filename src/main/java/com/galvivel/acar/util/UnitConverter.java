package com.galvivel.acar.util;

import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;

/**
 * Conversion rates between the units of distance and volume. A value in the "from" unit multiplied by the rate
 * gives the value in the "to" unit.
 */
public final class UnitConverter {

	private static final double KILOMETERS_PER_MILE = 1.609344;

	private static final double LITERS_PER_US_GALLON = 3.785411784;

	private static final double LITERS_PER_IMPERIAL_GALLON = 4.54609;

	private UnitConverter() {
	}

	public static float getConversionRate( final DistanceUnit fromUnit, final DistanceUnit toUnit ) {
		return (float) ( toKilometers( fromUnit ) / toKilometers( toUnit ) );
	}

	public static float getConversionRate( final VolumeUnit fromUnit, final VolumeUnit toUnit ) {
		return (float) ( toLiters( fromUnit ) / toLiters( toUnit ) );
	}

	private static double toKilometers( final DistanceUnit unit ) {
		return ( unit == DistanceUnit.MILE ? KILOMETERS_PER_MILE : 1.0 );
	}

	private static double toLiters( final VolumeUnit unit ) {
		switch ( unit ) {
			case US_GALLON:
				return LITERS_PER_US_GALLON;
			case IMPERIAL_GALLON:
				return LITERS_PER_IMPERIAL_GALLON;
			default:
				return 1.0;
		}
	}

}
