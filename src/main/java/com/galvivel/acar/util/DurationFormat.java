/*
 * Formats a millisecond duration as at most two neighbouring units, from years down to
 * milliseconds. Full mode takes each unit's text from plural resources and compact mode from
 * string resources. The three arrays are matched by index, so formatUnit picks the text for
 * whichever unit the loop reached.
 */
package com.galvivel.acar.util;

import android.content.Context;

import com.galvivel.acar.R;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a duration in milliseconds as its two largest units, e.g. "1 year, 2 months" (full) or "1y 2mo"
 * (compact). A year counts 365 days and a month 30 days. Durations are not parsed.
 */
public class DurationFormat extends Format {

	/**
	 * Ordered largest first; FULL_UNITS and COMPACT_UNITS must keep this same order and length.
	 */
	private static final long[] UNIT_MILLIS = { DateTimeUtils.YEAR_IN_MILLIS, DateTimeUtils.MONTH_IN_MILLIS, DateTimeUtils.DAY_IN_MILLIS,
			DateTimeUtils.HOUR_IN_MILLIS, DateTimeUtils.MINUTE_IN_MILLIS, DateTimeUtils.SECOND_IN_MILLIS, 1L };

	private static final int[] FULL_UNITS = { R.plurals.number_of_years, R.plurals.number_of_months, R.plurals.number_of_days,
			R.plurals.number_of_hours, R.plurals.number_of_minutes, R.plurals.number_of_seconds, R.plurals.number_of_milliseconds };

	private static final int[] COMPACT_UNITS = { R.string.compact_number_of_years, R.string.compact_number_of_months,
			R.string.compact_number_of_days, R.string.compact_number_of_hours, R.string.compact_number_of_minutes,
			R.string.compact_number_of_seconds, R.string.compact_number_of_milliseconds };

	private final Context context;
	private final boolean full;

	public DurationFormat( final Context context, final boolean full ) {
		this.context = context;
		this.full = full;
	}

	@Override
	public StringBuffer format( final Object duration, final StringBuffer result, final FieldPosition position ) {
		// Units work on the magnitude and the sign is written once; an argument that is not a
		// Number throws ClassCastException.
		long rest = Math.abs( ( (Number) duration ).longValue() );

		if ( ( (Number) duration ).longValue() < 0 ) {
			result.append( '-' );
		}

		int shown = 0;

		// Example: 5,400,000 ms gives 1 hour with 1,800,000 left, then 30 minutes, so "1 hour, 30
		// minutes". 3,605,000 ms meets a zero minute count and gives just "1 hour". Zero reaches
		// the last unit with nothing shown, so it gives 0 milliseconds.
		for ( int i = 0; ( i < UNIT_MILLIS.length ) && ( shown < 2 ); i++ ) {
			final long count = rest / UNIT_MILLIS[ i ];

			// After the largest unit, the next unit is shown only if it is not zero.
			if ( ( count > 0 ) || ( ( shown == 0 ) && ( i == UNIT_MILLIS.length - 1 ) ) ) {
				if ( shown > 0 ) {
					result.append( full ? ", " : " " );
				}

				result.append( formatUnit( i, (int) count ) );
				rest -= count * UNIT_MILLIS[ i ];
				shown++;
			}
			else if ( shown > 0 ) {
				break;
			}
		}

		return result;
	}

	private String formatUnit( final int unit, final int count ) {
		if ( full ) {
			// The count is passed twice: once to pick the plural form and once as the format
			// argument.
			return context.getResources().getQuantityString( FULL_UNITS[ unit ], count, count );
		}

		return context.getString( COMPACT_UNITS[ unit ], count );
	}

	@Override
	public Object parseObject( final String source, final ParsePosition position ) {
		// Null tells Format's callers that nothing was parsed.
		return null;
	}

}
