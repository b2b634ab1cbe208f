package com.galvivel.acar.util;

/**
 * How {@link NumberUtils} formats a number.
 */
public enum NumberFormatStyle {

	/**
	 * Adds the unit (distance unit, currency symbol, ...) to the number.
	 */
	INCLUDE_UNIT,

	/**
	 * Shows every decimal digit up to the maximum, trailing zeros included.
	 */
	SHOW_MAX_POSSIBLE_DECIMALS,

	/**
	 * Gives an empty text for zero.
	 */
	BYPASS_ZERO,

	/**
	 * Drops the decimal digits that the kind of number always shows (e.g. the cents of a currency), so that
	 * trailing zeros are left out.
	 */
	BYPASS_DEFAULT_DECIMAL_DIGITS

}
