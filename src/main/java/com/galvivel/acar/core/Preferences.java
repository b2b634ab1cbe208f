package com.galvivel.acar.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.FuelEfficiencyUnit;
import com.galvivel.acar.entity.VolumeUnit;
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

	static final String KEY_COUNTRY = "acar.country";
	private static final String KEY_FUEL_EFFICIENCY_UNIT = "acar.fuel-efficiency-unit";
	private static final String KEY_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE = "acar.reminder.due-distance-alert-beginning-percentage";
	private static final String KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE = "acar.reminder.due-time-alert-beginning-percentage";
	private static final String KEY_LAST_SELECTED_VEHICLE_ID = "acar.last-selected-vehicle-id";
	private static final String KEY_LOCATION_DELETION = "acar.location-deletion";
	private static final String KEY_NOTES_VISIBLE = "acar.notes-visible";
	private static final String KEY_COLOR_VISIBLE = "acar.color-visible";
	private static final String KEY_VEHICLE_LICENSE_PLATE_VISIBLE = "acar.vehicle.license-plate-visible";
	private static final String KEY_VEHICLE_VIN_VISIBLE = "acar.vehicle.vin-visible";
	private static final String KEY_VEHICLE_INSURANCE_POLICY_VISIBLE = "acar.vehicle.insurance-policy-visible";
	private static final String KEY_VEHICLE_FUEL_TANK_CAPACITY_VISIBLE = "acar.vehicle.fuel-tank-capacity-visible";
	private static final String KEY_REMINDER_SORT_METHOD = "acar.reminder.sort-method";
	private static final String KEY_USE_GEOGRAPHICAL_LOCATION = "acar.use-geographical-location";
	private static final String KEY_LOCATION_VISIBLE = "acar.location-visible";
	private static final String KEY_TAGS_VISIBLE = "acar.tags-visible";
	private static final String KEY_PAYMENT_TYPE_VISIBLE = "acar.payment-type-visible";
	private static final String KEY_FUEL_TYPE_VISIBLE = "acar.fillup.fuel-type-visible";
	private static final String KEY_FUEL_ADDITIVE_VISIBLE = "acar.fillup.fuel-additive-visible";
	private static final String KEY_DRIVING_MODE_VISIBLE = "acar.fillup.driving-mode-visible";
	private static final String KEY_DRIVING_CONDITION_VISIBLE = "acar.fillup.driving-condition-visible";
	private static final String KEY_AVERAGE_SPEED_VISIBLE = "acar.fillup.average-speed-visible";
	private static final String KEY_TRIP_PURPOSE_VISIBLE = "acar.trip.purpose-visible";
	private static final String KEY_TRIP_CLIENT_VISIBLE = "acar.trip.client-visible";
	private static final String KEY_TRIP_TAX_DEDUCTION_VISIBLE = "acar.trip.tax-deduction-visible";
	private static final String KEY_TRIP_REIMBURSEMENT_VISIBLE = "acar.trip.reimbursement-visible";
	private static final String KEY_PLACES_SERVER_URL = "acar.places.server-url";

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
			editor.putInt( KEY_DUE_DISTANCE_ALERT_BEGINNING_PERCENTAGE, 10 );
		}
		if ( ! preferences.contains( KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE ) ) {
			editor.putInt( KEY_DUE_TIME_ALERT_BEGINNING_PERCENTAGE, 10 );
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

	public static void setLastSelectedVehicleId( final long vehicleId ) {
		preferences.edit().putLong( KEY_LAST_SELECTED_VEHICLE_ID, vehicleId ).commit();
	}

	/**
	 * @return The location names that the user removed from the suggestions (never null).
	 */
	public static Set< String > getLocationDeletion() {
		return new HashSet< String >( preferences.getStringSet( KEY_LOCATION_DELETION, new HashSet< String >() ) );
	}

	/**
	 * @return Whether the forms and lists show the notes of the entities (shown unless turned off).
	 */
	public static boolean isNotesVisible() {
		return preferences.getBoolean( KEY_NOTES_VISIBLE, true );
	}

	/**
	 * @return Whether the forms and lists show the colours of vehicles and parts (shown unless turned off).
	 */
	public static boolean isColorVisible() {
		return preferences.getBoolean( KEY_COLOR_VISIBLE, true );
	}

	public static boolean isVehicleLicensePlateVisible() {
		return preferences.getBoolean( KEY_VEHICLE_LICENSE_PLATE_VISIBLE, true );
	}

	public static boolean isVehicleVinVisible() {
		return preferences.getBoolean( KEY_VEHICLE_VIN_VISIBLE, true );
	}

	public static boolean isVehicleInsurancePolicyVisible() {
		return preferences.getBoolean( KEY_VEHICLE_INSURANCE_POLICY_VISIBLE, true );
	}

	public static boolean isVehicleFuelTankCapacityVisible() {
		return preferences.getBoolean( KEY_VEHICLE_FUEL_TANK_CAPACITY_VISIBLE, true );
	}

	/**
	 * @return Whether the records keep the coordinates of their places, and the place of a new record can be found
	 *         from the device's location (on unless turned off).
	 */
	public static boolean isUseGeographicalLocation() {
		return preferences.getBoolean( KEY_USE_GEOGRAPHICAL_LOCATION, true );
	}

	/**
	 * The record fields that the settings can hide: each is shown unless turned off.
	 */
	public static boolean isLocationVisible() {
		return preferences.getBoolean( KEY_LOCATION_VISIBLE, true );
	}

	public static boolean isTagsVisible() {
		return preferences.getBoolean( KEY_TAGS_VISIBLE, true );
	}

	public static boolean isPaymentTypeVisible() {
		return preferences.getBoolean( KEY_PAYMENT_TYPE_VISIBLE, true );
	}

	public static boolean isFuelTypeVisible() {
		return preferences.getBoolean( KEY_FUEL_TYPE_VISIBLE, true );
	}

	public static boolean isFuelAdditiveVisible() {
		return preferences.getBoolean( KEY_FUEL_ADDITIVE_VISIBLE, true );
	}

	public static boolean isDrivingModeVisible() {
		return preferences.getBoolean( KEY_DRIVING_MODE_VISIBLE, true );
	}

	public static boolean isDrivingConditionVisible() {
		return preferences.getBoolean( KEY_DRIVING_CONDITION_VISIBLE, true );
	}

	public static boolean isAverageSpeedVisible() {
		return preferences.getBoolean( KEY_AVERAGE_SPEED_VISIBLE, true );
	}

	public static boolean isTripPurposeVisible() {
		return preferences.getBoolean( KEY_TRIP_PURPOSE_VISIBLE, true );
	}

	public static boolean isTripClientVisible() {
		return preferences.getBoolean( KEY_TRIP_CLIENT_VISIBLE, true );
	}

	public static boolean isTripTaxDeductionVisible() {
		return preferences.getBoolean( KEY_TRIP_TAX_DEDUCTION_VISIBLE, true );
	}

	public static boolean isTripReimbursementVisible() {
		return preferences.getBoolean( KEY_TRIP_REIMBURSEMENT_VISIBLE, true );
	}

	/**
	 * @return The server that answers the places searches instead of the places services that the app names (e.g.
	 *         "http://127.0.0.1:8080"), or null for those services.
	 */
	public static String getPlacesServerUrl() {
		return preferences.getString( KEY_PLACES_SERVER_URL, null );
	}

	public static void setPlacesServerUrl( final String serverUrl ) {
		preferences.edit().putString( KEY_PLACES_SERVER_URL, serverUrl ).commit();
	}

	/**
	 * @return How the reminders list is sorted, as text: "0" as entered, "1" by distance due, "2" by date due.
	 */
	public static String getValueReminderSortMethod() {
		return preferences.getString( KEY_REMINDER_SORT_METHOD, "0" );
	}

	public static void setValueReminderSortMethod( final String sortMethod ) {
		preferences.edit().putString( KEY_REMINDER_SORT_METHOD, sortMethod ).commit();
	}

	/**
	 * @return The short name of the distance unit of the user's country ("km" or "mi").
	 */
	public static String getBriefDistanceUnit() {
		return context.getString( getCountry().getDistanceUnit() == DistanceUnit.MILE ? R.string.distance_unit_mi : R.string.distance_unit_km );
	}

	/**
	 * @return The short name of the fuel efficiency unit of the settings (e.g. "L/100km").
	 */
	public static String getBriefFuelEfficiencyUnit() {
		return context.getResources().getStringArray( R.array.fuel_efficiency_units )[ getFuelEfficiencyUnit().ordinal() ];
	}

	/**
	 * @return The short name of the volume unit of the user's country ("L" or "gal").
	 */
	public static String getBriefVolumeUnit() {
		return context.getString( getCountry().getVolumeUnit() == VolumeUnit.LITER ? R.string.volume_unit_lit : R.string.volume_unit_us_gal );
	}

	/**
	 * Percentages are kept as int (the settings edit them with PercentagePreference, which stores an int).
	 */
	private static int getPercentage( final String key ) {
		return preferences.getInt( key, 0 );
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

	// ******************** BACKGROUND JOBS, NOTIFICATIONS AND WIDGETS ********************

	private static final String KEY_STATUS_BAR_NOTIFICATIONS = "acar.status-bar-notifications";
	private static final String KEY_STATUS_BAR_NOTIFICATION_LED = "acar.status-bar-notifications.led";
	private static final String KEY_REMINDER_POST_NOTIFICATIONS_LAST_DATE = "acar.reminder-post-notifications.last-date";
	private static final String KEY_AUTOMATIC_BACKUP_FREQUENCY = "acar.automatic-backup.frequency";
	private static final String KEY_AUTOMATIC_BACKUP_HISTORY_COUNT = "acar.automatic-backup.history-count";
	private static final String KEY_AUTOMATIC_BACKUP_LAST_DATE = "acar.automatic-backup.last-date";
	private static final String KEY_PRO_REMINDER_LAST_DATE = "acar.pro-reminder.last-date";
	private static final String KEY_LICENSE_VALIDITY_CHECK_LAST_DATE = "acar.license-validity-check.last-date";
	private static final String KEY_LICENSE_KEY = "acar.license-key";
	private static final String KEY_WIDGET_PREFIX = "acar.widget.";

	/**
	 * @return Whether reminders are posted to the status bar (the settings checkbox; on by default).
	 */
	public static boolean hasStatusBarNotifications() {
		return preferences.getBoolean( KEY_STATUS_BAR_NOTIFICATIONS, true );
	}

	/**
	 * @return Whether the notifications flash the LED (the settings checkbox; on by default).
	 */
	public static boolean hasStatusBarNotificationLED() {
		return preferences.getBoolean( KEY_STATUS_BAR_NOTIFICATION_LED, true );
	}

	public static Date getLastServiceReminderPostNotificationDate() {
		return getDate( KEY_REMINDER_POST_NOTIFICATIONS_LAST_DATE );
	}

	public static void setLastServiceReminderPostNotificationDate( final Date date ) {
		preferences.edit().putLong( KEY_REMINDER_POST_NOTIFICATIONS_LAST_DATE, date.getTime() ).commit();
	}

	/**
	 * @return The hours between two automatic local backups (kept as text by a list preference); 0 or less is off.
	 *         720 (30 days) until it is set.
	 */
	public static int getAutomaticBackupFrequency() {
		return getInteger( KEY_AUTOMATIC_BACKUP_FREQUENCY, 720 );
	}

	public static void setAutomaticBackupFrequency( final int hours ) {
		preferences.edit().putString( KEY_AUTOMATIC_BACKUP_FREQUENCY, Integer.toString( hours ) ).commit();
	}

	/**
	 * @return How many automatic local backups are kept (kept as text by a list preference); 25 until it is set.
	 */
	public static int getAutomaticBackupHistoryCount() {
		return getInteger( KEY_AUTOMATIC_BACKUP_HISTORY_COUNT, 25 );
	}

	public static void setAutomaticBackupHistoryCount( final int count ) {
		preferences.edit().putString( KEY_AUTOMATIC_BACKUP_HISTORY_COUNT, Integer.toString( count ) ).commit();
	}

	/**
	 * @return When the last automatic local backup was taken (or a backup was restored), or null if never.
	 */
	public static Date getLastAutomaticLocalBackupDate() {
		return getDate( KEY_AUTOMATIC_BACKUP_LAST_DATE );
	}

	/**
	 * Keeps now as the date of the last automatic local backup.
	 */
	public static void updateLastAutomaticLocalBackupDate() {
		preferences.edit().putLong( KEY_AUTOMATIC_BACKUP_LAST_DATE, System.currentTimeMillis() ).commit();
	}

	/**
	 * @return When the last pro reminder was posted, or null if never.
	 */
	public static Date getLastProReminderDate() {
		return getDate( KEY_PRO_REMINDER_LAST_DATE );
	}

	/**
	 * @param date The date of the last pro reminder, or null to forget it.
	 */
	public static void setLastProReminderDate( final Date date ) {
		if ( date == null ) {
			preferences.edit().remove( KEY_PRO_REMINDER_LAST_DATE ).commit();
		}
		else {
			preferences.edit().putLong( KEY_PRO_REMINDER_LAST_DATE, date.getTime() ).commit();
		}
	}

	/**
	 * @return The licence key that the licence server gave, or null if none.
	 */
	public static String getLicenseKey() {
		return preferences.getString( KEY_LICENSE_KEY, null );
	}

	/**
	 * @param licenseKey The licence key, or null to forget it.
	 */
	public static void setLicenseKey( final String licenseKey ) {
		if ( licenseKey == null ) {
			preferences.edit().remove( KEY_LICENSE_KEY ).commit();
		}
		else {
			preferences.edit().putString( KEY_LICENSE_KEY, licenseKey ).commit();
		}
	}

	/**
	 * @return When the licence was last checked with the licence server, or null if never.
	 */
	public static Date getLastLicenseValidityCheckDate() {
		return getDate( KEY_LICENSE_VALIDITY_CHECK_LAST_DATE );
	}

	/**
	 * Keeps now as the date of the last licence check.
	 */
	public static void updateLastLicenseValidityCheckDate() {
		preferences.edit().putLong( KEY_LICENSE_VALIDITY_CHECK_LAST_DATE, System.currentTimeMillis() ).commit();
	}

	/**
	 * @return The vehicle that the home-screen widget shows, or -1 if none was picked.
	 */
	public static long getSelectedVehicleIdForWidget( final int appWidgetId ) {
		return preferences.getLong( KEY_WIDGET_PREFIX + appWidgetId + ".vehicle-id", -1 );
	}

	public static void setSelectedVehicleIdForWidget( final int appWidgetId, final long vehicleId ) {
		preferences.edit().putLong( KEY_WIDGET_PREFIX + appWidgetId + ".vehicle-id", vehicleId ).commit();
	}

	/**
	 * Forgets every setting of a home-screen widget (when it is removed from the home screen).
	 */
	public static void removeAllPreferencesForWidget( final int appWidgetId ) {
		final SharedPreferences.Editor editor = preferences.edit();
		for ( String key : preferences.getAll().keySet() ) {
			if ( key.startsWith( KEY_WIDGET_PREFIX + appWidgetId + "." ) ) {
				editor.remove( key );
			}
		}
		editor.commit();
	}

	private static int getInteger( final String key, final int defaultValue ) {
		try {
			return Integer.parseInt( preferences.getString( key, Integer.toString( defaultValue ) ).trim() );
		}
		catch ( NumberFormatException exception ) {
			return defaultValue;
		}
	}

	// ******************** CHARTS ********************

	private static final String KEY_CHART_MARK_AVERAGE_FOR_DISTANCE_BETWEEN_FILLUPS = "acar.chart.mark-average.distance-between-fillups";
	private static final String KEY_CHART_MARK_AVERAGE_FOR_TIME_BETWEEN_FILLUPS = "acar.chart.mark-average.time-between-fillups";
	private static final String KEY_CHART_MARK_AVERAGE_FOR_FUEL_VOLUME_PER_FILLUP = "acar.chart.mark-average.fuel-volume-per-fillup";
	private static final String KEY_CHART_MARK_AVERAGE_FOR_SERVICE_COSTS = "acar.chart.mark-average.service-costs";

	/**
	 * The colours of chart series, in the order in which series take them.
	 */
	private static final int[] CHART_COLORS = { com.galvivel.acar.R.color.acar_chart_color1, com.galvivel.acar.R.color.acar_chart_color2,
			com.galvivel.acar.R.color.acar_chart_color3, com.galvivel.acar.R.color.acar_chart_color4, com.galvivel.acar.R.color.acar_chart_color5,
			com.galvivel.acar.R.color.acar_chart_color6, com.galvivel.acar.R.color.acar_chart_color7, com.galvivel.acar.R.color.acar_chart_color8,
			com.galvivel.acar.R.color.acar_chart_color9, com.galvivel.acar.R.color.acar_chart_color10 };

	/**
	 * @return The colour of the chart series with the given index; after the tenth, the colours repeat.
	 */
	public static int getChartColor( final int index ) {
		return context.getResources().getColor( CHART_COLORS[ index % CHART_COLORS.length ] );
	}

	/**
	 * The full line charts draw each series' average as a dashed line while these are on (the default).
	 */
	public static boolean isChartMarkAverageForDistanceBetweenFillUps() {
		return preferences.getBoolean( KEY_CHART_MARK_AVERAGE_FOR_DISTANCE_BETWEEN_FILLUPS, true );
	}

	public static boolean isChartMarkAverageForTimeBetweenFillUps() {
		return preferences.getBoolean( KEY_CHART_MARK_AVERAGE_FOR_TIME_BETWEEN_FILLUPS, true );
	}

	public static boolean isChartMarkAverageForFuelVolumePerFillUp() {
		return preferences.getBoolean( KEY_CHART_MARK_AVERAGE_FOR_FUEL_VOLUME_PER_FILLUP, true );
	}

	public static boolean isChartMarkAverageForServiceCosts() {
		return preferences.getBoolean( KEY_CHART_MARK_AVERAGE_FOR_SERVICE_COSTS, true );
	}

	// ******************** SUPPORT, DONATION AND BACKUP DATES ********************

	private static final String KEY_CONTACT_SUPPORT_FULL_NAME = "acar.contact-support.full-name";
	private static final String KEY_CONTACT_SUPPORT_EMAIL = "acar.contact-support.email";
	private static final String KEY_DONATION_REF_NO = "acar.donation-ref-no";

	/**
	 * @return The name that the user gave on the last support request, or null.
	 */
	public static String getContactSupportFullName() {
		return preferences.getString( KEY_CONTACT_SUPPORT_FULL_NAME, null );
	}

	public static void setContactSupportFullName( final String fullName ) {
		preferences.edit().putString( KEY_CONTACT_SUPPORT_FULL_NAME, fullName ).commit();
	}

	/**
	 * @return The email that the user gave on the last support request, or null.
	 */
	public static String getContactSupportEmail() {
		return preferences.getString( KEY_CONTACT_SUPPORT_EMAIL, null );
	}

	public static void setContactSupportEmail( final String email ) {
		preferences.edit().putString( KEY_CONTACT_SUPPORT_EMAIL, email ).commit();
	}

	/**
	 * @return The Donation ID whose licence key the app holds, or null.
	 */
	public static String getDonationId() {
		return preferences.getString( KEY_DONATION_REF_NO, null );
	}

	/**
	 * @param donationId The Donation ID, or null to forget it.
	 */
	public static void setDonationId( final String donationId ) {
		if ( donationId == null ) {
			preferences.edit().remove( KEY_DONATION_REF_NO ).commit();
		}
		else {
			preferences.edit().putString( KEY_DONATION_REF_NO, donationId ).commit();
		}
	}

	/**
	 * Settings of older versions that a restore converts instead of copying: the donation reference (a licence
	 * candidate), the currency (which gives the country) and the app-wide units (which go to the restored vehicles).
	 * 
	 * @return <code>true</code> if the setting of a backup is not restored as it is.
	 */
	public static boolean shouldFilterPreferenceFromRestore( final String key ) {
		return KEY_DONATION_REF_NO.equals( key ) || "acar.currency".equals( key ) || "acar.volume-unit".equals( key )
				|| "acar.distance-unit".equals( key );
	}

	/**
	 * @return The URI (as text) of the folder that the restore screen's file picker opens in, or null if none was
	 *         kept.
	 */
	public static String getBaseUriPath() {
		return preferences.getString( "acar.base-uri-path", null );
	}

	/**
	 * A full backup travels (to other devices, and attached to support requests), so it leaves out what belongs to this
	 * installation only: the cloud credentials and account, the cloud server setting and the home-screen widgets.
	 * 
	 * @return <code>true</code> if the setting is not written to a full backup.
	 */
	public static boolean shouldFilterPreferenceFromBackup( final String key ) {
		return KEY_CLOUD_SERVER_URL.equals( key ) || KEY_CLOUD_ACCESS_TOKEN.equals( key ) || KEY_CLOUD_ACCESS_TOKEN_EXPIRATION_DATE.equals( key )
				|| KEY_CLOUD_REFRESH_TOKEN.equals( key ) || KEY_CLOUD_REFRESH_TOKEN_EXPIRATION_DATE.equals( key ) || KEY_CLOUD_USER_ID.equals( key )
				|| KEY_CLOUD_EMAIL.equals( key ) || KEY_CLOUD_USER_FULL_NAME.equals( key ) || key.startsWith( KEY_WIDGET_PREFIX );
	}

	/**
	 * @return When the next automatic local backup is due: the backup frequency (every 720 hours for free users, as
	 *         the backup job runs) after the last backup, or after now if none was taken; null while automatic
	 *         backups are off.
	 */
	public static Date getNextAutomaticLocalBackupDate() {
		if ( getAutomaticBackupFrequency() <= 0 ) {
			return null;
		}

		final int frequencyInHours = ( com.galvivel.acar.util.ProUtils.isProUser( context ) ? getAutomaticBackupFrequency() : 720 );

		final Date lastDate = getLastAutomaticLocalBackupDate();

		return new Date( ( lastDate != null ? lastDate.getTime() : System.currentTimeMillis() ) + frequencyInHours * 60L * 60L * 1000L );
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
