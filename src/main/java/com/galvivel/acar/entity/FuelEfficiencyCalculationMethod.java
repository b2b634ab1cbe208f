/*
 * Selects whether efficiency is credited to the previous or current record.
 */
package com.galvivel.acar.entity;

public enum FuelEfficiencyCalculationMethod {
	ASSIGN_TO_PREVIOUS_RECORD,
	ASSIGN_TO_CURRENT_RECORD;
}
