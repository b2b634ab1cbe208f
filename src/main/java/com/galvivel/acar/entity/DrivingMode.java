/*
 * Enumerates driving modes; fill-up records default to the NORMAL mode.
 */
package com.galvivel.acar.entity;

public enum DrivingMode {
	NORMAL,
	ECONOMY,
	SPORT,
	TOWING,
	WINTER;
}
