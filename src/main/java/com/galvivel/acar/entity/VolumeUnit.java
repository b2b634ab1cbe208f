package com.galvivel.acar.entity;

/**
 * Country.getVolumeUnit returns US_GALLON for iso2 "US" or "GB" and LITER for every other code.
 */
public enum VolumeUnit {
	LITER,
	US_GALLON,
	IMPERIAL_GALLON;
}
