/*
 * Enumerates selectable date spans: all, custom, rolling recent periods and calendar periods.
 */
package com.galvivel.acar.entity;

public enum DateRange {
	EVERYTHING,
	CUSTOM,
	RECENT_TWO_YEARS,
	RECENT_YEAR,
	THIS_YEAR,
	LAST_YEAR,
	RECENT_SIX_MONTHS,
	RECENT_THREE_MONTHS,
	THIS_MONTH,
	LAST_MONTH;
}
