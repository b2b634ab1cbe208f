package com.galvivel.acar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.galvivel.acar.core.Constants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the application metadata of the manifest (app mode, build date, supported locales) and the version name.
 * {@link #init(Context)} must run first.
 */
public final class ApplicationMetadataUtils {

	/**
	 * A build that is not a production build stops working this many days after its build date.
	 */
	public static final int TEST_VERSION_VALIDITY_DAYS = 30;

	private static String appMode = null;
	private static Date buildDate = null;
	private static String supportedLocales = null;
	private static String versionName = null;
	private static String appSignatureHash = null;

	private ApplicationMetadataUtils() {
	}

	public static String getAppMode() {
		return appMode;
	}

	/**
	 * @return The SHA-256 hash (hex) of the certificate that signed the installed application, or <code>null</code> if
	 *         the package manager gave no signature.
	 */
	public static String getAppSignatureHash() {
		return appSignatureHash;
	}

	public static Date getBuildDate() {
		return buildDate;
	}

	/**
	 * @return The date from which this build must not run any more, or <code>null</code> if it never expires
	 *         (production builds). A test or development build without a readable build date has expired.
	 */
	public static Date getExpirationDate() {
		if ( Constants.METADATA_PARAM_VALUE_APP_MODE_PRODUCTION.equalsIgnoreCase( appMode ) ) {
			return null;
		}

		if ( buildDate == null ) {
			return new Date( 0 );
		}

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime( buildDate );
		calendar.add( Calendar.DAY_OF_MONTH, TEST_VERSION_VALIDITY_DAYS );
		return calendar.getTime();
	}

	/**
	 * @return The comma separated codes of the locales this build is translated to ("en,de").
	 */
	public static String getSupportedLocales() {
		return supportedLocales;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static void init( final Context context ) {
		try {
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo applicationInfo = packageManager.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
			final Bundle metaData = ( applicationInfo.metaData != null ? applicationInfo.metaData : new Bundle() );

			versionName = packageManager.getPackageInfo( context.getPackageName(), 0 ).versionName;
			appMode = metaData.getString( Constants.METADATA_PARAM_KEY_APP_MODE );
			supportedLocales = metaData.getString( Constants.METADATA_PARAM_KEY_SUPPORTED_LOCALES );
			buildDate = parseBuildDate( metaData.getString( Constants.METADATA_PARAM_KEY_BUILD_DATE ) );
			appSignatureHash = hashSignature( packageManager.getPackageInfo( context.getPackageName(), PackageManager.GET_SIGNATURES ).signatures );
		}
		catch ( PackageManager.NameNotFoundException exception ) {
			throw new IllegalStateException( "The application's own package can not be read!", exception );
		}
	}

	/**
	 * Compares dotted version numbers part by part ("5.10.0" is greater than "5.9"; missing parts count as 0).
	 *
	 * @return <code>true</code> if this build's version is the given one or a later one; also when none is given.
	 */
	public static boolean isCurrentVersionEqualGreaterThan( final String version ) {
		if ( ! Utils.hasText( version ) ) {
			return true;
		}

		final String[] currentParts = versionName.trim().split( "\\." );
		final String[] otherParts = version.trim().split( "\\." );

		for ( int i = 0; i < Math.max( currentParts.length, otherParts.length ); i++ ) {
			final int current = ( i < currentParts.length ) ? NumberUtils.parseInteger( currentParts[i], 0 ) : 0;
			final int other = ( i < otherParts.length ) ? NumberUtils.parseInteger( otherParts[i], 0 ) : 0;

			if ( current != other ) {
				return current > other;
			}
		}

		return true;
	}

	public static boolean isInDevelopmentMode() {
		return Constants.METADATA_PARAM_VALUE_APP_MODE_DEVELOPMENT.equalsIgnoreCase( appMode );
	}

	public static boolean isInInternalTestingMode() {
		return Constants.METADATA_PARAM_VALUE_APP_MODE_TEST_INTERNAL.equalsIgnoreCase( appMode );
	}

	private static String hashSignature( final Signature[] signatures ) {
		if ( signatures == null || signatures.length == 0 ) {
			return null;
		}

		try {
			final StringBuilder hash = new StringBuilder();
			for ( final byte b : MessageDigest.getInstance( "SHA-256" ).digest( signatures[ 0 ].toByteArray() ) ) {
				hash.append( String.format( Locale.US, "%02x", b ) );
			}
			return hash.toString();
		}
		catch ( NoSuchAlgorithmException exception ) {
			return null;
		}
	}

	/**
	 * The build date is written as yyyy-MM-dd.
	 */
	private static Date parseBuildDate( final String text ) {
		if ( ! Utils.hasText( text ) ) {
			return null;
		}

		try {
			return new SimpleDateFormat( "yyyy-MM-dd", Locale.US ).parse( text.trim() );
		}
		catch ( ParseException exception ) {
			return null;
		}
	}

}
