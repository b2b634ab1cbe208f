/*
 * Enumerates fuel rating scales: two octane scales and cetane.
 */
package com.galvivel.acar.entity;

public enum FuelRatingType {
	OCTANE_RON,
	OCTANE_AKI,
	CETANE;
}
