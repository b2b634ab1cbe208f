package com.galvivel.acar.util;

import com.galvivel.acar.entity.DateRange;

/**
 * General-purpose static helpers.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * @return <code>true</code> if the text is not null and holds at least one character other than white space.
	 */
	public static boolean hasText( final String text ) {
		return ( text != null ) && ( text.trim().length() > 0 );
	}

	/**
	 * @return <code>true</code> if the text is null or has no characters at all (white space counts as text).
	 */
	public static boolean isEmpty( final String text ) {
		return ( text == null ) || ( text.length() == 0 );
	}

	/**
	 * @return the line separator of the platform (what the exports write between lines).
	 */
	public static String getLineSeparator() {
		return System.getProperty( "line.separator", "\n" );
	}

	/**
	 * @return the text encoded for a URL query (UTF-8, "application/x-www-form-urlencoded").
	 */
	public static String urlEncode( final String text ) throws java.io.UnsupportedEncodingException {
		return java.net.URLEncoder.encode( text, "UTF-8" );
	}

	/**
	 * @return the date range before the given one in the order of {@link DateRange}; the first one is
	 *         preceded by the last.
	 */
	public static DateRange getPreviousDateRange( final DateRange dateRange ) {
		final DateRange[] dateRanges = DateRange.values();
		return dateRanges[ ( dateRange.ordinal() + dateRanges.length - 1 ) % dateRanges.length ];
	}

	/**
	 * @return the date range after the given one in the order of {@link DateRange}; the last one is
	 *         followed by the first.
	 */
	public static DateRange getNextDateRange( final DateRange dateRange ) {
		final DateRange[] dateRanges = DateRange.values();
		return dateRanges[ ( dateRange.ordinal() + 1 ) % dateRanges.length ];
	}

}
