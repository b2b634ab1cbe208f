package com.galvivel.acar.util;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.EnumSet;

/**
 * Formats numbers in the way of the country picked in the settings. {@link #initialize(Context)} must run first.
 * <p>
 * Every kind of number has a default maximum of decimal digits (1 for distances, the currency's digits for
 * money); a given number of decimals replaces it. Money always shows its currency's digits, unless
 * {@link NumberFormatStyle#BYPASS_DEFAULT_DECIMAL_DIGITS} is given; other numbers leave trailing zeros out, unless
 * {@link NumberFormatStyle#SHOW_MAX_POSSIBLE_DECIMALS} is given.
 */
public final class NumberUtils {

	private static Context context = null;
	private static Country country = null;

	private NumberUtils() {
	}

	private static String format( final float value, final int minimumDecimals, final int maximumDecimals,
			final EnumSet< NumberFormatStyle > givenStyles, final NumberFormat numberFormat ) {
		// Callers pass null for "no style".
		final EnumSet< NumberFormatStyle > styles = ( givenStyles != null ? givenStyles : EnumSet.noneOf( NumberFormatStyle.class ) );

		if ( styles.contains( NumberFormatStyle.BYPASS_ZERO ) && ( value == 0 ) ) {
			return "";
		}

		int minimum = Math.min( minimumDecimals, maximumDecimals );

		if ( styles.contains( NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS ) ) {
			minimum = maximumDecimals;
		}
		else if ( styles.contains( NumberFormatStyle.BYPASS_DEFAULT_DECIMAL_DIGITS ) ) {
			minimum = 0;
		}

		numberFormat.setMinimumFractionDigits( minimum );
		numberFormat.setMaximumFractionDigits( maximumDecimals );

		return numberFormat.format( value );
	}

	/**
	 * @param country The country whose currency and way of writing numbers is used (the picked one if null).
	 */
	public static String formatCurrencyNumber( final float value, final Country country, final EnumSet< NumberFormatStyle > styles ) {
		return formatCurrencyNumber( value, country, styles, ( country != null ? country : NumberUtils.country ).getCurrencyFractionDigits() );
	}

	/**
	 * @param country The country whose currency and way of writing numbers is used (the picked one if null).
	 * @param digits The number of decimal digits, in place of the currency's.
	 */
	public static String formatCurrencyNumber( final float value, final Country country, final EnumSet< NumberFormatStyle > styles,
			final int digits ) {
		final Country currencyCountry = ( country != null ? country : NumberUtils.country );
		final NumberFormat numberFormat;

		if ( ( styles != null ) && styles.contains( NumberFormatStyle.INCLUDE_UNIT ) ) {
			numberFormat = NumberFormat.getCurrencyInstance( currencyCountry.getCountryLocale() );

			if ( currencyCountry.getCurrency() != null ) {
				numberFormat.setCurrency( currencyCountry.getCurrency() );
			}
		}
		else {
			numberFormat = new DecimalFormat( "#,##0.#", currencyCountry.getDecimalFormatSymbols() );
		}

		return format( value, digits, digits, styles, numberFormat );
	}

	/**
	 * @return The number rounded to a whole number, written in the picked country's way (e.g. "1,234").
	 */
	public static String formatIntegralNumber( final float value ) {
		return getNumberFormat( country, 0 ).format( Math.round( value ) );
	}

	/**
	 * @param unit The unit added by {@link NumberFormatStyle#INCLUDE_UNIT} (none if null).
	 */
	public static String formatDistanceNumber( final float value, final DistanceUnit unit, final EnumSet< NumberFormatStyle > styles ) {
		return formatDistanceNumber( value, unit, styles, 1 );
	}

	/**
	 * @param unit The unit added by {@link NumberFormatStyle#INCLUDE_UNIT} (none if null).
	 * @param decimals The maximum of decimal digits.
	 */
	public static String formatDistanceNumber( final float value, final DistanceUnit unit, final EnumSet< NumberFormatStyle > styles,
			final int decimals ) {
		final String number = format( value, 0, decimals, styles, new DecimalFormat( "#,##0.#", country.getDecimalFormatSymbols() ) );

		if ( ( styles != null ) && styles.contains( NumberFormatStyle.INCLUDE_UNIT ) && ( unit != null ) && ( number.length() > 0 ) ) {
			return number + " " + context.getString( unit == DistanceUnit.MILE ? R.string.distance_unit_mi : R.string.distance_unit_km );
		}

		return number;
	}

	/**
	 * A fuel volume, with at most 3 decimal digits.
	 *
	 * @param unit The unit added by {@link NumberFormatStyle#INCLUDE_UNIT} (none if null).
	 */
	public static String formatVolumeNumber( final float value, final VolumeUnit unit, final EnumSet< NumberFormatStyle > styles ) {
		return formatVolumeNumber( value, unit, styles, 3 );
	}

	/**
	 * @param unit The unit added by {@link NumberFormatStyle#INCLUDE_UNIT} (none if null).
	 * @param decimals The maximum of decimal digits.
	 */
	public static String formatVolumeNumber( final float value, final VolumeUnit unit, final EnumSet< NumberFormatStyle > styles,
			final int decimals ) {
		final String number = format( value, 0, decimals, styles, new DecimalFormat( "#,##0.#", country.getDecimalFormatSymbols() ) );

		if ( ( styles != null ) && styles.contains( NumberFormatStyle.INCLUDE_UNIT ) && ( unit != null ) && ( number.length() > 0 ) ) {
			return number + " " + context.getString( unit == VolumeUnit.LITER ? R.string.volume_unit_lit : R.string.volume_unit_us_gal );
		}

		return number;
	}

	/**
	 * A plain number without a unit, e.g. days per fill-up.
	 *
	 * @param decimals The maximum of decimal digits.
	 * @param minimumDecimals The minimum of decimal digits, or -1 to leave it to the styles.
	 */
	public static String formatDecimalNumber( final float value, final int decimals, final EnumSet< NumberFormatStyle > styles,
			final int minimumDecimals ) {
		return format( value, Math.max( 0, minimumDecimals ), decimals, styles, new DecimalFormat( "#,##0.#", country.getDecimalFormatSymbols() ) );
	}

	/**
	 * A fuel efficiency (in the unit picked in the settings), with at most 2 decimal digits.
	 */
	public static String formatFuelEfficiencyNumber( final float value, final EnumSet< NumberFormatStyle > styles ) {
		return format( value, 0, 2, styles, new DecimalFormat( "#,##0.#", country.getDecimalFormatSymbols() ) );
	}

	/**
	 * A speed, with at most 1 decimal digit.
	 *
	 * @param unit The distance unit of the speed, added as "km/h" or "mph" by {@link NumberFormatStyle#INCLUDE_UNIT}
	 *            (none if null).
	 */
	public static String formatSpeedNumber( final float value, final DistanceUnit unit, final EnumSet< NumberFormatStyle > styles ) {
		final String number = format( value, 0, 1, styles, new DecimalFormat( "#,##0.#", country.getDecimalFormatSymbols() ) );

		if ( ( styles != null ) && styles.contains( NumberFormatStyle.INCLUDE_UNIT ) && ( unit != null ) && ( number.length() > 0 ) ) {
			return number + ( unit == DistanceUnit.MILE ? " mph" : " km/h" );
		}

		return number;
	}

	/**
	 * A money amount per unit, e.g. a fuel price or a tax deduction rate, with the country's rate digits.
	 *
	 * @param country The country whose currency and way of writing numbers is used (the picked one if null).
	 */
	public static String formatRateNumber( final float value, final Country country, final EnumSet< NumberFormatStyle > styles ) {
		final Country currencyCountry = ( country != null ? country : NumberUtils.country );
		final int digits = currencyCountry.getRateFractionDigits();
		final NumberFormat numberFormat;

		if ( ( styles != null ) && styles.contains( NumberFormatStyle.INCLUDE_UNIT ) ) {
			numberFormat = NumberFormat.getCurrencyInstance( currencyCountry.getCountryLocale() );

			if ( currencyCountry.getCurrency() != null ) {
				numberFormat.setCurrency( currencyCountry.getCurrency() );
			}
		}
		else {
			numberFormat = new DecimalFormat( "#,##0.#", currencyCountry.getDecimalFormatSymbols() );
		}

		return format( value, 0, digits, styles, numberFormat );
	}

	/**
	 * @return The decimal separator of the picked country's way of writing numbers.
	 */
	public static char getDecimalSeparator() {
		return country.getDecimalFormatSymbols().getDecimalSeparator();
	}

	/**
	 * @return The grouping (thousands) separator of the picked country's way of writing numbers.
	 */
	public static char getGroupingSeparator() {
		return country.getDecimalFormatSymbols().getGroupingSeparator();
	}

	/**
	 * Reads a number written in the picked country's way (grouping separators are skipped).
	 *
	 * @return The number, or the default value if the text is empty or not a number.
	 */
	public static double parseFormattedLocalizedDouble( final String text, final double defaultValue ) {
		if ( text == null ) {
			return defaultValue;
		}

		final String number = text.trim().replace( Character.toString( getGroupingSeparator() ), "" )
				.replace( getDecimalSeparator(), '.' );

		try {
			return ( number.length() > 0 ) ? Double.parseDouble( number ) : defaultValue;
		}
		catch ( NumberFormatException exception ) {
			return defaultValue;
		}
	}

	public static float parseFormattedLocalizedFloat( final String text, final float defaultValue ) {
		return (float) parseFormattedLocalizedDouble( text, defaultValue );
	}

	/**
	 * @return The whole number written in the text (plain digits, e.g. from a file), or the default value if the text is
	 *         empty or not a whole number.
	 */
	public static int parseInteger( final String text, final int defaultValue ) {
		try {
			return ( text != null ) ? Integer.parseInt( text.trim() ) : defaultValue;
		}
		catch ( NumberFormatException exception ) {
			return defaultValue;
		}
	}

	/**
	 * @return The whole number written in the text (plain digits), or the default value if the text is empty, not a
	 *         whole number or too big for a short.
	 */
	public static short parseShort( final String text, final short defaultValue ) {
		try {
			return ( text != null ) ? Short.parseShort( text.trim() ) : defaultValue;
		}
		catch ( NumberFormatException exception ) {
			return defaultValue;
		}
	}

	public static long parseFormattedLocalizedLong( final String text, final long defaultValue ) {
		final double number = parseFormattedLocalizedDouble( text, Double.NaN );
		return Double.isNaN( number ) ? defaultValue : (long) number;
	}

	// ******************** FORMATS OF CHART AXES (the unit is in the chart's title) ********************

	/**
	 * @param decimals The maximum of decimal digits, or -1 for the digits of the country's currency.
	 * @return The format of money amounts, without the currency.
	 */
	public static NumberFormat getCurrencyNumberFormat( final Country country, final int decimals ) {
		return getNumberFormat( country, decimals != -1 ? decimals : country.getCurrencyFractionDigits() );
	}

	/**
	 * @param decimals The maximum of decimal digits, or -1 for one more than the country's currency has (a rate such
	 *            as a fuel price per litre is finer than money).
	 * @return The format of money per unit, without the currency.
	 */
	public static NumberFormat getRateNumberFormat( final Country country, final int decimals ) {
		return getNumberFormat( country, decimals != -1 ? decimals : country.getCurrencyFractionDigits() + 1 );
	}

	/**
	 * @return The format of distances in whole units.
	 */
	public static NumberFormat getCompactDistanceNumberFormat() {
		return getNumberFormat( country, 0 );
	}

	/**
	 * @return The format of fuel efficiencies, with at most one decimal digit.
	 */
	public static NumberFormat getCompactFuelEfficiencyNumberFormat() {
		return getNumberFormat( country, 1 );
	}

	/**
	 * @return The format of fuel volumes, with at most one decimal digit.
	 */
	public static NumberFormat getCompactFuelVolumeNumberFormat() {
		return getNumberFormat( country, 1 );
	}

	private static NumberFormat getNumberFormat( final Country country, final int maximumDecimals ) {
		final NumberFormat numberFormat = new DecimalFormat( "#,##0.#", country.getDecimalFormatSymbols() );
		numberFormat.setMaximumFractionDigits( maximumDecimals );
		return numberFormat;
	}

	/**
	 * Takes the way of writing numbers from the country picked in the settings (call again after it changes).
	 */
	public static void initialize( final Context context ) {
		NumberUtils.context = context.getApplicationContext();
		NumberUtils.country = Preferences.getCountry();
	}

}
