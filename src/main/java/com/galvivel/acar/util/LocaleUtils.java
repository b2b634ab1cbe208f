package com.galvivel.acar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Chooses the language of the application's texts: the one picked in the settings if this build is translated to
 * it and the user may pick it (free users have fewer languages than PRO users), else the device's language if
 * this build is translated to it, else the first language this build is translated to.
 */
public final class LocaleUtils {

	/**
	 * The settings key of the picked language (a code of the locale value arrays; empty = the device's language).
	 */
	public static final String PREFERENCE_KEY_LOCALE = "acar.locale";

	private LocaleUtils() {
	}

	/**
	 * @return The locale that the application's texts must be shown in.
	 */
	static Locale getCorrectLocale( final Context context, final boolean proUser ) {
		final String supported = ApplicationMetadataUtils.getSupportedLocales();
		final List< String > supportedLocales = Arrays.asList( ( Utils.hasText( supported ) ? supported : "en" ).replace( " ", "" ).split( "," ) );
		final List< String > allowedLocales = Arrays.asList( context.getResources().getStringArray(
				proUser ? R.array.pro_locale_values : R.array.free_locale_values ) );

		final String pickedLocale = context.getSharedPreferences( Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE ).getString( PREFERENCE_KEY_LOCALE, "" );

		if ( Utils.hasText( pickedLocale ) && allowedLocales.contains( pickedLocale ) && supportedLocales.contains( pickedLocale ) ) {
			return toLocale( pickedLocale );
		}

		final Locale deviceLocale = Resources.getSystem().getConfiguration().locale;

		if ( supportedLocales.contains( deviceLocale.getLanguage() ) || supportedLocales.contains( deviceLocale.toString() ) ) {
			return deviceLocale;
		}

		return toLocale( supportedLocales.get( 0 ) );
	}

	/**
	 * Free users have fewer languages than PRO users, so a change of the PRO status can change the language of the
	 * application's texts, which only a restart shows everywhere.
	 * 
	 * @return <code>true</code> if the language for the old PRO status is not the one for the new PRO status.
	 */
	public static boolean shouldRestartApplicationForChangingLocale( final Context context, final boolean oldProUser,
			final boolean newProUser ) {
		return ! getCorrectLocale( context, oldProUser ).equals( getCorrectLocale( context, newProUser ) );
	}

	/**
	 * Switches the context's resources to the correct locale, if they are not in it already.
	 */
	public static void selectCorrectLocale( final Context context ) {
		final Locale locale = getCorrectLocale( context, ProUtils.isProUser( context ) );
		final Resources resources = context.getResources();
		final Configuration configuration = resources.getConfiguration();

		if ( ! locale.equals( configuration.locale ) ) {
			configuration.setLocale( locale );
			resources.updateConfiguration( configuration, resources.getDisplayMetrics() );
		}
	}

	/**
	 * "pt_BR" gives the locale of Portuguese in Brazil, "de" the German locale.
	 */
	private static Locale toLocale( final String code ) {
		final String[] parts = code.split( "_" );
		return ( parts.length > 1 ? new Locale( parts[ 0 ], parts[ 1 ] ) : new Locale( parts[ 0 ] ) );
	}

}
