/*
 * Enumerates broad fuel categories, with OTHER for anything unlisted.
 */
package com.galvivel.acar.entity;

public enum FuelCategory {
	GASOLINE,
	DIESEL,
	BIODIESEL,
	BIOALCOHOL,
	GAS,
	OTHER;
}
