package com.galvivel.acar.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galvivel.acar.datasync.SyncFeatureNotSupportedException;
import com.galvivel.acar.datasync.SyncServerErrorsException;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.util.http.HttpCallException;

import java.io.IOException;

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
	 * @return <code>true</code> if the text has the form of an email address (name@domain.tld).
	 */
	public static boolean isEmailValid( final String email ) {
		return ( email != null ) && android.util.Patterns.EMAIL_ADDRESS.matcher( email.trim() ).matches();
	}

	/**
	 * @return <code>true</code> if the text is null or has no characters at all (white space counts as text).
	 */
	public static boolean isEmpty( final String text ) {
		return ( text == null ) || ( text.length() == 0 );
	}

	/**
	 * @return <code>true</code> if the array holds the value.
	 */
	public static boolean contains( final long[] values, final long value ) {
		for ( final long aValue : values ) {
			if ( aValue == value ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return <code>true</code> if the array holds the value.
	 */
	public static boolean contains( final String[] values, final String value ) {
		for ( final String aValue : values ) {
			if ( aValue.equals( value ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the text in a long toast.
	 */
	public static void toastLongDurationText( final Context context, final int textResId ) {
		Toast.makeText( context, textResId, Toast.LENGTH_LONG ).show();
	}

	/**
	 * Shows the text in a short toast.
	 */
	public static void toastShortDurationText( final Context context, final int textResId ) {
		Toast.makeText( context, textResId, Toast.LENGTH_SHORT ).show();
	}

	/**
	 * Shows the text in a short toast.
	 */
	public static void toastShortDurationText( final Context context, final String text ) {
		Toast.makeText( context, text, Toast.LENGTH_SHORT ).show();
	}

	/**
	 * @return the constant of the enum named by the text in any letter case (as the backups write them, e.g. "service"),
	 *         or null if the text is empty.
	 */
	public static < E extends Enum< E > > E parseEnum( final Class< E > enumType, final String name ) {
		return hasText( name ) ? Enum.valueOf( enumType, name.trim().toUpperCase( java.util.Locale.US ) ) : null;
	}

	/**
	 * @return a copy of the array with the given length, cut or padded with zeros.
	 */
	public static long[] copyOf( final long[] values, final int length ) {
		return java.util.Arrays.copyOf( values, length );
	}

	/**
	 * @return a copy of the array with the given length, cut or padded with nulls.
	 */
	public static String[] copyOf( final String[] values, final int length ) {
		return java.util.Arrays.copyOf( values, length );
	}

	/**
	 * @return the text with the first letter of each word in upper case, e.g. "natural gas" gives "Natural Gas".
	 */
	public static String toWordUpperCase( final String text ) {
		final StringBuilder result = new StringBuilder( text.length() );
		boolean wordStart = true;

		for ( final char c : text.toCharArray() ) {
			result.append( wordStart ? Character.toUpperCase( c ) : c );
			wordStart = Character.isWhitespace( c );
		}

		return result.toString();
	}

	/**
	 * Asks every home-screen widget of the app to redraw itself, after the data they show has changed.
	 */
	public static void updateWidgets( final Context context ) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( context );

		for ( final AppWidgetProviderInfo providerInfo : appWidgetManager.getInstalledProviders() ) {
			if ( providerInfo.provider.getPackageName().equals( context.getPackageName() ) ) {
				final Intent intent = new Intent( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
				intent.setComponent( providerInfo.provider );
				intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds( providerInfo.provider ) );
				context.sendBroadcast( intent );
			}
		}
	}

	/**
	 * @return the line separator of the platform (what the exports write between lines).
	 */
	public static String getLineSeparator() {
		return System.getProperty( "line.separator", "\n" );
	}

	/**
	 * @return the first throwable of the type in the chain of causes that starts with the throwable, or null if none.
	 */
	private static < T extends Throwable > T findCause( final Throwable throwable, final Class< T > causeClass ) {
		for ( Throwable cause = throwable; cause != null; cause = cause.getCause() ) {
			if ( causeClass.isInstance( cause ) ) {
				return causeClass.cast( cause );
			}
		}

		return null;
	}

	/**
	 * @return whether the cloud server refused the user's credentials (HTTP 401) somewhere in the chain of causes.
	 */
	public static boolean isCloudAuthenticationException( final Throwable throwable ) {
		final HttpCallException httpCallException = findCause( throwable, HttpCallException.class );

		return ( httpCallException != null ) && ( httpCallException.getErrorCode() == 401 );
	}

	/**
	 * @return whether an I/O error (e.g. a server that cannot be reached) is in the chain of causes.
	 */
	public static boolean isIOException( final Throwable throwable ) {
		return findCause( throwable, IOException.class ) != null;
	}

	/**
	 * @return whether the server's rejection of synced records is in the chain of causes.
	 */
	public static boolean isSyncServerErrorsException( final Throwable throwable ) {
		return findCause( throwable, SyncServerErrorsException.class ) != null;
	}

	/**
	 * @return whether the sync's lack of the feature is in the chain of causes.
	 */
	public static boolean isSyncFeatureNotSupportedException( final Throwable throwable,
			final SyncFeatureNotSupportedException.UnsupportedFeature unsupportedFeature ) {
		final SyncFeatureNotSupportedException exception = findCause( throwable, SyncFeatureNotSupportedException.class );

		return ( exception != null ) && ( exception.getUnsupportedFeature() == unsupportedFeature );
	}

	/**
	 * @return the text without leading and trailing white space, or null if it is null.
	 */
	public static String trim( final String text ) {
		return ( text != null ) ? text.trim() : null;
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
