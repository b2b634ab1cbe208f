/*
 * Country data held in public fields, from which the locale, date formats, currency and
 * measurement units are derived. getCountryLocale is the root: the date formats, currency and
 * decimal symbols all build on it, and each stores its first result in a private field. Changing
 * locale or iso2 after first use does not refresh those cached values. Units depend only on iso2.
 */
package com.galvivel.acar.entity.api;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.Utils;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class Country {
	private DateFormat compactDateFormat;
	public  String  country;
	public  Long    countryId;
	private Locale  countryLocale;
	private Currency  currency;
	private DecimalFormatSymbols decimalFormatSymbols;
	public  String  fips104;
	private DateFormat fullDateFormat;
	public  String  iso2;
	public  String  iso3;
	public  String  locale;
	public  List<Region> regions;
	
	public DateFormat getCompactDateFormat() {
		// SHORT style for the country locale, built on first call and reused afterwards.
		if (compactDateFormat == null)
			compactDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getCountryLocale());
		return compactDateFormat;
	}
	
	public String getCompactDateFormatPattern() {
		// The cast relies on the JDK DateFormat factory returning a SimpleDateFormat;
		// toLocalizedPattern gives the pattern in locale-specific letters.
		return ((SimpleDateFormat) getCompactDateFormat()).toLocalizedPattern();
	}
	
	public Locale getCountryLocale() {
		if (countryLocale == null)
			countryLocale = new Locale(locale.substring(0, locale.indexOf("_")), iso2);
		return countryLocale;
	}
	
	public Currency getCurrency() {
		if (currency == null) {
			Locale countryLocale = getCountryLocale();
			
			// Currency.getInstance throws IllegalArgumentException for a country with no ISO 4217
			// currency. That error is logged, and currency stays null, so the lookup runs again on
			// the next call.
			try {
				currency = (countryLocale != null ? Currency.getInstance(countryLocale) : null);
			} catch (IllegalArgumentException e) {
				AppLogger.warn("Error while trying to fetch the currency symbol for locale '" + countryLocale + "'! Ignoring...", e);
			}
		}
		
		return currency;
	}
	
	public int getCurrencyFractionDigits() {
		Currency currency = getCurrency();
		// No currency yields 0 fraction digits.
		return (currency != null ? currency.getDefaultFractionDigits() : 0);
	}
	
	public String getCurrencySymbol() {
		Currency currency = getCurrency();
		// Falls back to the generic currency sign U+00A4 when there is no currency or its symbol
		// has no text.
		return (currency != null && Utils.hasText(currency.getSymbol()) ? currency.getSymbol() : "\u00A4");
	}
	
	public DecimalFormatSymbols getDecimalFormatSymbols() {
		if (decimalFormatSymbols == null) {
			Locale countryLocale = getCountryLocale();			
			decimalFormatSymbols = (countryLocale != null ? new DecimalFormatSymbols(countryLocale) : null);
		}
		
		return decimalFormatSymbols;
	}
	
	public DistanceUnit getDistanceUnit() {
		// US and GB, case-insensitive, use miles and every other code uses kilometers; a null iso2
		// throws.
		return (iso2.equalsIgnoreCase("US") || iso2.equalsIgnoreCase("GB") ? DistanceUnit.MILE : DistanceUnit.KILOMETER); 
	}

	public DateFormat getFullDateFormat() {
		if (fullDateFormat == null)
			fullDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, getCountryLocale());
		return fullDateFormat;
	}
	
	public String getFullDateFormatPattern() {
		return ((SimpleDateFormat) getFullDateFormat()).toLocalizedPattern();
	}
	
	public int getRateFractionDigits() {
		int currencyFractionDigits = getCurrencyFractionDigits();
		// One digit more than the currency uses, e.g. 2 gives 3, while a currency with 0 digits
		// stays at 0.
		return (currencyFractionDigits > 0 ? currencyFractionDigits + 1 : 0);
	}
	
	public VolumeUnit getVolumeUnit() {
		// US and GB both map to US_GALLON rather than IMPERIAL_GALLON; every other code gets
		// liters.
		return (iso2.equalsIgnoreCase("US") || iso2.equalsIgnoreCase("GB") ? VolumeUnit.US_GALLON : VolumeUnit.LITER); 
	}
}
