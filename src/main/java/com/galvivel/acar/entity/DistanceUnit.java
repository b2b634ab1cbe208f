/*
 * Enumerates the two distance units, kilometers and miles.
 */
package com.galvivel.acar.entity;

public enum DistanceUnit {
	KILOMETER,
	MILE;
}
