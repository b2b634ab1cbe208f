package com.galvivel.acar.entity;

/**
 * Reordering these constants changes ordinal() and the order values() returns.
 */
public enum VehicleType {
	CAR,
	MOTORCYCLE,
	HEAVY,
	ATV_UTV,
	OTHER;
}
