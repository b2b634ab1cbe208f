package com.galvivel.acar.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivel.acar.entity.FuelEfficiencyUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The application settings, kept in the shared preferences file "aCar" (the file that the settings screens edit).
 * {@link #initiatePreferences(Context)} must run before any getter.
 */
public final class Preferences {

	/**
	 * The name of the shared preferences file.
	 */
	public static final String PREFERENCES_NAME = "aCar";

	private static final String KEY_COUNTRY = "acar.country";
	private static final String KEY_FUEL_EFFICIENCY_UNIT = "acar.fuel-efficiency-unit";
	private static final String KEY_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE = "acar.reminder.due-distance-alert-beginning-percentage";
	private static final String KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE = "acar.reminder.due-time-alert-beginning-percentage";
	private static final String KEY_LAST_SELECTED_VEHICLE_ID = "acar.last-selected-vehicle-id";
	private static final String KEY_LOCATION_DELETION = "acar.location-deletion";

	private static Context context = null;
	private static final String KEY_CLOUD_SERVER_URL = "acar.cloud.server-url";
	private static final String KEY_CLOUD_ACCESS_TOKEN = "acar.cloud.access-token";
	private static final String KEY_CLOUD_ACCESS_TOKEN_EXPIRATION_DATE = "acar.cloud.access-token.expiration-date";
	private static final String KEY_CLOUD_REFRESH_TOKEN = "acar.cloud.refresh-token";
	private static final String KEY_CLOUD_REFRESH_TOKEN_EXPIRATION_DATE = "acar.cloud.refresh-token.expiration-date";
	private static final String KEY_CLOUD_USER_ID = "acar.cloud.user-id";
	private static final String KEY_CLOUD_EMAIL = "acar.cloud.email";
	private static final String KEY_CLOUD_USER_FULL_NAME = "acar.cloud.user-full-name";
	private static final String KEY_CLOUD_DATA_SYNC_ENABLED = "acar.cloud.data-sync-enabled";
	private static final String KEY_SYNC_LAST_SYNC_DATE = "acar.sync.last-date";
	private static final String KEY_SYNC_PREFERENCES_LAST_SYNC_DATE = "acar.sync.preferences.last-date-with-changes";
	private static final String KEY_SYNC_FUEL_TYPE_LAST_SYNC_DATE = "acar.sync.fuel-type.last-date-with-changes";
	private static final String KEY_SYNC_EVENT_SUBTYPE_LAST_SYNC_DATE = "acar.sync.event-subtype.last-date-with-changes";
	private static final String KEY_SYNC_TRIP_TYPE_LAST_SYNC_DATE = "acar.sync.trip-type.last-date-with-changes";
	private static final String KEY_SYNC_VEHICLE_LAST_SYNC_DATE = "acar.sync.vehicle.last-date-with-changes";
	private static final String KEY_SYNC_FILL_UP_LAST_SYNC_DATE = "acar.sync.fill-up.last-date-with-changes";
	private static final String KEY_SYNC_EVENT_LAST_SYNC_DATE = "acar.sync.event.last-date-with-changes";
	private static final String KEY_SYNC_TRIP_LAST_SYNC_DATE = "acar.sync.trip.last-date-with-changes";
	private static final String KEY_SYNC_PART_LAST_SYNC_DATE = "acar.sync.part.last-date-with-changes";
	private static final String KEY_SYNC_REMINDER_LAST_SYNC_DATE = "acar.sync.reminder.last-date-with-changes";

	private static SharedPreferences preferences = null;

	private Preferences() {
	}

	/**
	 * Writes the default value of every setting that has no value yet; the values already set are kept.
	 */
	public static void createNewPreferences( final SharedPreferences preferences, final SharedPreferences.Editor editor ) {
		if ( ! preferences.contains( KEY_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE ) ) {
			editor.putString( KEY_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE, "10" );
		}
		if ( ! preferences.contains( KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE ) ) {
			editor.putString( KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE, "10" );
		}
	}

	/**
	 * @return The country picked in the settings (by its ISO-2 code); until one is picked, the device's country, or
	 *         the United States if the device's country is not known.
	 */
	public static Country getCountry() {
		final List< Country > countries = LocationUtils.readFuellyCountries( context );
		final String[] iso2Codes = { preferences.getString( KEY_COUNTRY, null ), Locale.getDefault().getCountry(), "US" };

		for ( final String iso2 : iso2Codes ) {
			for ( final Country country : countries ) {
				if ( country.iso2.equalsIgnoreCase( iso2 ) ) {
					return country;
				}
			}
		}

		return countries.get( 0 );
	}

	/**
	 * @return The unit in which fuel efficiencies are given (a FuelEfficiencyUnit name in the settings); until one is
	 *         picked, the usual unit of the user's country: MPG in the United States and the United Kingdom, L/100km
	 *         elsewhere.
	 */
	public static FuelEfficiencyUnit getFuelEfficiencyUnit() {
		final String unit = preferences.getString( KEY_FUEL_EFFICIENCY_UNIT, null );

		if ( unit != null ) {
			return FuelEfficiencyUnit.valueOf( unit );
		}

		final String iso2 = getCountry().iso2;

		return "US".equalsIgnoreCase( iso2 ) ? FuelEfficiencyUnit.MPG_US
				: "GB".equalsIgnoreCase( iso2 ) ? FuelEfficiencyUnit.MPG_IMPERIAL : FuelEfficiencyUnit.L_PER_100KM;
	}

	/**
	 * @return The percentage (0-99) of a reminder's distance interval, before the due distance, from which it is
	 *         coming due.
	 */
	public static int getDueDistanceAlertBeginningPercentage() {
		return getPercentage( KEY_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE );
	}

	/**
	 * @return The percentage (0-99) of a reminder's time interval, before the due date, from which it is coming due.
	 */
	public static int getDueTimeAlertBeginningPercentage() {
		return getPercentage( KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE );
	}

	/**
	 * @return The id of the vehicle selected last, or -1 if none.
	 */
	public static long getLastSelectedVehicleId() {
		return preferences.getLong( KEY_LAST_SELECTED_VEHICLE_ID, -1 );
	}

	/**
	 * @return The location names that the user removed from the suggestions (never null).
	 */
	public static Set< String > getLocationDeletion() {
		return new HashSet< String >( preferences.getStringSet( KEY_LOCATION_DELETION, new HashSet< String >() ) );
	}

	/**
	 * Percentages are kept as text (they are edited by a text preference); an empty or broken value counts as 0.
	 */
	private static int getPercentage( final String key ) {
		try {
			return Integer.parseInt( preferences.getString( key, "0" ).trim() );
		}
		catch ( NumberFormatException exception ) {
			return 0;
		}
	}

	// ******************** CLOUD ACCOUNT AND SYNC ********************

	/**
	 * @return The base URL of the cloud server set by the user (e.g. "http://127.0.0.1:8080" for a server on this
	 *         machine), or null for the server that the app names.
	 */
	public static String getCloudServerUrl() {
		return preferences.getString( KEY_CLOUD_SERVER_URL, null );
	}

	public static void setCloudServerUrl( final String serverUrl ) {
		preferences.edit().putString( KEY_CLOUD_SERVER_URL, serverUrl ).commit();
	}

	public static String getCloudAccessToken() {
		return preferences.getString( KEY_CLOUD_ACCESS_TOKEN, null );
	}

	public static Date getCloudAccessTokenExpirationDate() {
		return getDate( KEY_CLOUD_ACCESS_TOKEN_EXPIRATION_DATE );
	}

	public static String getCloudRefreshToken() {
		return preferences.getString( KEY_CLOUD_REFRESH_TOKEN, null );
	}

	public static Date getCloudRefreshTokenExpirationDate() {
		return getDate( KEY_CLOUD_REFRESH_TOKEN_EXPIRATION_DATE );
	}

	/**
	 * Keeps the tokens that the cloud server gave at sign-in or when the access token was renewed.
	 */
	public static void setCloudTokens( final String accessToken, final Date accessTokenExpirationDate, final String refreshToken,
			final Date refreshTokenExpirationDate ) {
		preferences.edit().putString( KEY_CLOUD_ACCESS_TOKEN, accessToken )
				.putLong( KEY_CLOUD_ACCESS_TOKEN_EXPIRATION_DATE, accessTokenExpirationDate.getTime() )
				.putString( KEY_CLOUD_REFRESH_TOKEN, refreshToken )
				.putLong( KEY_CLOUD_REFRESH_TOKEN_EXPIRATION_DATE, refreshTokenExpirationDate.getTime() ).commit();
	}

	/**
	 * @return The server ID of the signed-in user, or -1 if none.
	 */
	public static long getCloudUserId() {
		return preferences.getLong( KEY_CLOUD_USER_ID, -1 );
	}

	public static String getCloudEmail() {
		return preferences.getString( KEY_CLOUD_EMAIL, null );
	}

	public static String getCloudUserFullName() {
		return preferences.getString( KEY_CLOUD_USER_FULL_NAME, null );
	}

	public static void setCloudUserFullName( final String fullName ) {
		preferences.edit().putString( KEY_CLOUD_USER_FULL_NAME, fullName ).commit();
	}

	/**
	 * Keeps the account of the user who signed in.
	 */
	public static void setCloudAccount( final long userId, final String email, final String fullName ) {
		preferences.edit().putLong( KEY_CLOUD_USER_ID, userId ).putString( KEY_CLOUD_EMAIL, email )
				.putString( KEY_CLOUD_USER_FULL_NAME, fullName ).commit();
	}

	/**
	 * @return Whether a user is signed in to the cloud (the app holds a refresh token).
	 */
	public static boolean isSignedInToCloud() {
		return getCloudRefreshToken() != null && getCloudRefreshToken().length() > 0;
	}

	/**
	 * @return Whether the data is synced automatically (the settings checkbox; on by default).
	 */
	public static boolean isCloudDataSyncEnabled() {
		return preferences.getBoolean( KEY_CLOUD_DATA_SYNC_ENABLED, true );
	}

	/**
	 * Signs out after the server refused the user's credentials: the tokens go; the account and the sync state stay,
	 * so signing in again to the same account goes on from there.
	 */
	public static void doAutoCloudSignOut() {
		preferences.edit().remove( KEY_CLOUD_ACCESS_TOKEN ).remove( KEY_CLOUD_ACCESS_TOKEN_EXPIRATION_DATE )
				.remove( KEY_CLOUD_REFRESH_TOKEN ).remove( KEY_CLOUD_REFRESH_TOKEN_EXPIRATION_DATE ).commit();
	}

	/**
	 * Signs out at the user's request: the tokens, the account and the sync state go.
	 */
	public static void doManualCloudSignOut() {
		doAutoCloudSignOut();
		preferences.edit().remove( KEY_CLOUD_USER_ID ).remove( KEY_CLOUD_EMAIL ).remove( KEY_CLOUD_USER_FULL_NAME ).commit();
		resetCloudSyncPreferences();
	}

	/**
	 * Forgets every sync date, so the next sync starts from the beginning.
	 */
	public static void resetCloudSyncPreferences() {
		final SharedPreferences.Editor editor = preferences.edit().remove( KEY_SYNC_LAST_SYNC_DATE );
		for ( String key : new String[] { KEY_SYNC_PREFERENCES_LAST_SYNC_DATE, KEY_SYNC_FUEL_TYPE_LAST_SYNC_DATE,
				KEY_SYNC_EVENT_SUBTYPE_LAST_SYNC_DATE, KEY_SYNC_TRIP_TYPE_LAST_SYNC_DATE, KEY_SYNC_VEHICLE_LAST_SYNC_DATE,
				KEY_SYNC_FILL_UP_LAST_SYNC_DATE, KEY_SYNC_EVENT_LAST_SYNC_DATE, KEY_SYNC_TRIP_LAST_SYNC_DATE,
				KEY_SYNC_PART_LAST_SYNC_DATE, KEY_SYNC_REMINDER_LAST_SYNC_DATE } ) {
			editor.remove( key );
		}
		editor.commit();
	}

	/**
	 * @return The date of the last successful sync in the device's time zone, or null if the data was never synced.
	 */
	public static Date getSyncLastSyncDateInLocalTimeZone() {
		return DateTimeUtils.convertFromUtcToLocalTimeZone( getDate( KEY_SYNC_LAST_SYNC_DATE ) );
	}

	/**
	 * Keeps now (in UTC) as the date of the last successful sync.
	 */
	public static void setSyncLastSyncDate() {
		preferences.edit().putLong( KEY_SYNC_LAST_SYNC_DATE, DateTimeUtils.getCurrentMillisecondsInUTC() ).commit();
	}

	/**
	 * @return The server date up to which the account changes were synced, or null if they never were.
	 */
	public static Date getSyncPreferencesLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_PREFERENCES_LAST_SYNC_DATE );
	}

	public static void setSyncPreferencesLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_PREFERENCES_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the fuel type changes were synced, or null if they never were.
	 */
	public static Date getSyncFuelTypeLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_FUEL_TYPE_LAST_SYNC_DATE );
	}

	public static void setSyncFuelTypeLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_FUEL_TYPE_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the event sub-type changes were synced, or null if they never were.
	 */
	public static Date getSyncEventSubtypeLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_EVENT_SUBTYPE_LAST_SYNC_DATE );
	}

	public static void setSyncEventSubtypeLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_EVENT_SUBTYPE_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the trip type changes were synced, or null if they never were.
	 */
	public static Date getSyncTripTypeLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_TRIP_TYPE_LAST_SYNC_DATE );
	}

	public static void setSyncTripTypeLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_TRIP_TYPE_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the vehicle changes were synced, or null if they never were.
	 */
	public static Date getSyncVehicleLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_VEHICLE_LAST_SYNC_DATE );
	}

	public static void setSyncVehicleLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_VEHICLE_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the fill-up changes were synced, or null if they never were.
	 */
	public static Date getSyncFillUpLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_FILL_UP_LAST_SYNC_DATE );
	}

	public static void setSyncFillUpLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_FILL_UP_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the event changes were synced, or null if they never were.
	 */
	public static Date getSyncEventLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_EVENT_LAST_SYNC_DATE );
	}

	public static void setSyncEventLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_EVENT_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the trip changes were synced, or null if they never were.
	 */
	public static Date getSyncTripLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_TRIP_LAST_SYNC_DATE );
	}

	public static void setSyncTripLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_TRIP_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the vehicle part changes were synced, or null if they never were.
	 */
	public static Date getSyncPartLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_PART_LAST_SYNC_DATE );
	}

	public static void setSyncPartLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_PART_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The server date up to which the reminder changes were synced, or null if they never were.
	 */
	public static Date getSyncReminderLastSyncDateWithChanges() {
		return getDate( KEY_SYNC_REMINDER_LAST_SYNC_DATE );
	}

	public static void setSyncReminderLastSyncDateWithChanges( final Date date ) {
		preferences.edit().putLong( KEY_SYNC_REMINDER_LAST_SYNC_DATE, date.getTime() ).commit();
	}

	private static Date getDate( final String key ) {
		return preferences.contains( key ) ? new Date( preferences.getLong( key, 0 ) ) : null;
	}

	public static SharedPreferences getSharedPreferences() {
		return preferences;
	}

	/**
	 * Opens the preferences file and writes the defaults of the settings that have no value yet.
	 * 
	 * @return The settings as they were stored before this call (a copy), for the database upgrade, which may need
	 *         values that older versions kept in the preferences.
	 */
	public static Map< String, Object > initiatePreferences( final Context context ) {
		Preferences.context = context.getApplicationContext();
		preferences = Preferences.context.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE );

		final Map< String, Object > storedPreferences = new HashMap< String, Object >( preferences.getAll() );

		final SharedPreferences.Editor editor = preferences.edit();
		createNewPreferences( preferences, editor );
		editor.commit();

		return storedPreferences;
	}

	public static void stop( final Context context ) {
		Preferences.context = null;
		preferences = null;
	}

}
