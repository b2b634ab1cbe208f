/*
 * Builds the server addresses the app calls and hands out client credentials read from a native
 * library. Each getter joins a base chosen at call time by getServerBaseUrl with one of two API
 * prefixes and a fixed endpoint path. The base is a server named in the preferences, else the
 * development or production base picked by the development-mode flag. Nothing is cached, so a
 * changed preference or mode shows in the next URL built. Paths with {0}-style placeholders come
 * back unfilled, for the caller to substitute.
 */
package com.galvivel.acar.core;

import com.galvivel.acar.util.ApplicationMetadataUtils;

/**
 * This class holds all the constants for cloud protocol.
 */

public final class CloudProtocolConstants {

    static {
        // Runs once, when the class is initialized. The native methods below resolve against this
        // library, so if it can't be loaded, initialization fails with an UnsatisfiedLinkError and
        // every later method call on this class fails too.
        System.loadLibrary( "keys" );
    }

	/**
	 * The bodies live in the native library, not in Java; getClientAPIKey and getClientAPISecret
	 * pick between the development and production pairs.
	 */
	public static native String developmentAPI();
	public static native String developmentSecret();
	public static native String productionAPI();
	public static native String productionSecret();

	/**
	 * Unlike the API key and secret, one value serves both modes.
	 */
	public static native String licenseKey();

	/**
	 * Used only when the preferences name no server; which of the two applies follows
	 * ApplicationMetadataUtils.isInDevelopmentMode.
	 */
	private static final String URL_DEVELOPMENT_SERVER_BASE = "http://api.dev.cloud-sync.example";
	private static final String URL_PRODUCTION_SERVER_BASE = "https://api.cloud-sync.example";
	
	/**
	 * License, help desk, backup and places-key endpoints go under this prefix, and all the rest
	 * go under the cloud prefix. Moving a path from one getter group to the other therefore
	 * changes its route even though the server base stays the same.
	 */
	private static final String URL_APP_API_BASE = "/acar-web-services/v1";
	private static final String URL_CLOUD_API_BASE = "/v1";

	// ******************** PLACES SEARCH URLS ********************

	public static final String URL_NEARBY_PLACES_SEARCH = "https://api.mapbox.com/search/searchbox/v1/category";

	/**
	 * These two are absolute addresses, unlike every other URL here. They bypass getServerBaseUrl,
	 * so neither the preference override nor development mode changes them. Being public
	 * compile-time constants, reading them from another class does not initialize this class or
	 * load the native library.
	 */
	public static final String URL_PLACE_DETAILS = "https://places.api.here.com/places/v1/places/lookup";

	// ******************** CLOUD API - AUTHENTICATE URL ********************
	
	private static final String URL_AUTHENTICATE = "/auth/oauthtoken";

	// ******************** CLOUD API - CRUD URLS FOR DATA ********************

	private static final String URL_FETCH_VEHICLE_MAKES = "/httpauth/cars/years/{0}";					// extra vars: year
	/**
	 * Vehicle lookups narrow step by step. Years has no placeholder, makes takes {0} as the year,
	 * models adds {1} as the make, and submodels adds {2} as the model. Details takes only the
	 * vehicle ID.
	 */
	private static final String URL_FETCH_VEHICLE_YEARS = "/httpauth/cars/years";
	private static final String URL_FETCH_VEHICLE_MODELS = "/httpauth/cars/years/{0}/{1}";				// extra vars: year, make
	private static final String URL_FETCH_VEHICLE_SUBMODELS = "/httpauth/cars/years/{0}/{1}/{2}";		// extra vars: year, make, model
	private static final String URL_FETCH_VEHICLE_DETAILS = "/httpauth/cars/vehicle/{0}";				// extra vars: vehicleId
	private static final String URL_FETCH_VEHICLE_GENERIC_TRIMS = "/httpauth/cars/generictrim";

	private static final String URL_FETCH_EVENT_SUBTYPE_CHANGES = "/eventtypes/subtypes/changes";
	private static final String URL_FETCH_PART_CHANGES = "/parts/changes";
	private static final String URL_FETCH_FUEL_SUBTYPE_CHANGES = "/fueltypes/subtypes/changes";
	private static final String URL_FETCH_TRIP_TYPE_CHANGES = "/trips/types/changes";

	private static final String URL_FETCH_VEHICLE_CHANGES = "/usercars/changes";
	private static final String URL_FETCH_TRIP_CHANGES = "/trips/changes";
	private static final String URL_FETCH_EVENT_CHANGES = "/events/changes";
	private static final String URL_FETCH_REMINDER_CHANGES = "/reminders/changes";
	private static final String URL_FETCH_FUELUP_CHANGES = "/fuelups/changes";
	
	private static final String URL_FETCH_CHANGES_CATALOG = "/users/changes-catalog";
	
	private static final String URL_DOWNLOAD_GOOGLE_PLACES_API_KEY = "/google-places/download-client-api-key";

	// ******************** CLOUD API - URLS FOR SENDING DATA ********************

	private static final String URL_BATCH_INSERT_VEHICLES = "/usercars/batch";
	/**
	 * Insert, update and delete share one path in this group and in every batch group below, so
	 * the three getters of a group return the same string. Whatever tells the operations apart has
	 * to travel outside the URL.
	 */
	private static final String URL_BATCH_UPDATE_VEHICLES = "/usercars/batch";
	private static final String URL_BATCH_DELETE_VEHICLES = "/usercars/batch";

	private static final String URL_BATCH_INSERT_EVENT_SUBTYPES = "/eventtypes/subtypes/batch";
	private static final String URL_BATCH_UPDATE_EVENT_SUBTYPES = "/eventtypes/subtypes/batch";
	private static final String URL_BATCH_DELETE_EVENT_SUBTYPES = "/eventtypes/subtypes/batch";

	private static final String URL_BATCH_INSERT_PARTS = "/parts/batch";
	private static final String URL_BATCH_UPDATE_PARTS = "/parts/batch";
	private static final String URL_BATCH_DELETE_PARTS = "/parts/batch";

	private static final String URL_BATCH_INSERT_FUEL_SUBTYPES = "/fueltypes/subtypes/batch";
	private static final String URL_BATCH_UPDATE_FUEL_SUBTYPES = "/fueltypes/subtypes/batch";
	private static final String URL_BATCH_DELETE_FUEL_SUBTYPES = "/fueltypes/subtypes/batch";

	private static final String URL_BATCH_INSERT_TRIP_TYPES = "/trips/types/batch";
	private static final String URL_BATCH_UPDATE_TRIP_TYPES = "/trips/types/batch";
	private static final String URL_BATCH_DELETE_TRIP_TYPES = "/trips/types/batch";

	private static final String URL_BATCH_INSERT_TRIPS = "/trips/batch";
	private static final String URL_BATCH_UPDATE_TRIPS = "/trips/batch";
	private static final String URL_BATCH_DELETE_TRIPS = "/trips/batch";

	private static final String URL_BATCH_INSERT_EVENTS = "/events/batch";
	private static final String URL_BATCH_UPDATE_EVENTS = "/events/batch";
	private static final String URL_BATCH_DELETE_EVENTS = "/events/batch";

	private static final String URL_BATCH_INSERT_REMINDERS = "/reminders/batch";
	private static final String URL_BATCH_UPDATE_REMINDERS = "/reminders/batch";
	private static final String URL_BATCH_DELETE_REMINDERS = "/reminders/batch";

	private static final String URL_BATCH_INSERT_FUELUPS = "/fuelups/batch";
	private static final String URL_BATCH_UPDATE_FUELUPS = "/fuelups/batch";
	private static final String URL_BATCH_DELETE_FUELUPS = "/fuelups/batch";

	private static final String URL_BATCH_INSERT_PAYMENT_TYPES = "/paymenttypes/batch";

	private static final String URL_BATCH_INSERT_TRIP_CLIENTS = "/trips/clients/batch";
	private static final String URL_BATCH_INSERT_TRIP_PURPOSES = "/trips/purposes/batch";
	
	private static final String URL_HELP_DESK_INQUIRY = "/help-desk/inquiry";
	private static final String URL_HELP_DESK_REPORT_BUG = "/help-desk/report-bug";
	private static final String URL_HELP_DESK_REQUEST_FEATURE = "/help-desk/request-feature";
	private static final String URL_HELP_DESK_REQUEST_IMPROVEMENT = "/help-desk/request-improvement";

	private static final String URL_CREATE_USER = "/users";
	/**
	 * Fetch and update use the same path, with {0} standing in the user segment.
	 */
	private static final String URL_FETCH_USER = "/users/{0}";
	private static final String URL_UPDATE_USER = "/users/{0}";

	private static final String URL_RESET_PASSWORD = "/auth/resetpassword";
	private static final String URL_CHECK_LICENSE_VALIDITY = "/license/check-validity";
	private static final String URL_REQUEST_LICENSE_KEY_ID = "/license/request-key";
	private static final String URL_REQUEST_LICENSE_RESET = "/license/request-reset";
	private static final String URL_LICENSE_UNREGISTRATION = "/license/unregister";

	/**
	 * These three, like the reset-account path, carry {0} in the user segment.
	 */
	private static final String URL_FETCH_PAYMENT_TYPES = "/users/{0}/paymenttypes";
	private static final String URL_FETCH_TRIP_CLIENTS = "/users/{0}/trips/clients";
	private static final String URL_FETCH_TRIP_PURPOSES = "/users/{0}/trips/purposes";
	
	private static final String URL_SEND_LOCAL_BACKUP = "/backup";

	private static final String URL_RESET_ACCOUNT = "/users/{0}/reset";
	
	/**
	 * Read on every call, so the choice of base and of credentials follows the mode as it is at
	 * that moment.
	 */
	private static boolean shouldUseDevelopmentServer() {
		return ApplicationMetadataUtils.isInDevelopmentMode();
	}

	/**
	 * The server that the setting names (Preferences.getCloudServerUrl, e.g. a server on this machine), else the
	 * development or the production server.
	 */
	private static String getServerBaseUrl() {
		// Only null falls back to the built-in bases; any other stored string is used verbatim as
		// the base, with nothing appended or checked.
		final String serverUrl = Preferences.getCloudServerUrl();
		return ( serverUrl != null ? serverUrl : ( shouldUseDevelopmentServer() ? URL_DEVELOPMENT_SERVER_BASE : URL_PRODUCTION_SERVER_BASE ) );
	}

	// ******************** CLIENT CREDENTIALS ********************
	
	public static String getClientAPIKey() {
		// Keyed to development mode alone, not to the server in use. With a preference override
		// set, the override still receives the development or production key according to the
		// flag.
		return shouldUseDevelopmentServer() ? developmentAPI() : productionAPI();
	}

	public static String getClientAPISecret() {
		// Chosen by the same flag as the key, so key and secret always come from the same pair.
		return shouldUseDevelopmentServer() ? developmentSecret() : productionSecret();
	}

	public static String getLicenseKey() {
		// The same native value whatever the mode or server.
		return licenseKey();
	}

	// ******************** APP API URLS ********************
	
	private static String getAppAPIBaseUrl() {
		// For example, in production with no override, getCheckLicenseValidityUrl yields the
		// production base, then /acar-web-services/v1, then /license/check-validity.
		return getServerBaseUrl() + URL_APP_API_BASE;
	}

	// ******************** CLOUD API URLS ********************
	
	private static String getCloudAPIBaseUrl() {
		// For example, in development mode with no override, getAuthenticateUrl yields the
		// development base, then /v1, then /auth/oauthtoken.
		return getServerBaseUrl() + URL_CLOUD_API_BASE;
	}

	public static String getCheckLicenseValidityUrl() {
		return getAppAPIBaseUrl() + URL_CHECK_LICENSE_VALIDITY;
	}

	public static String getDownloadGooglePlacesApiKeyUrl() {
		return getAppAPIBaseUrl() + URL_DOWNLOAD_GOOGLE_PLACES_API_KEY;
	}

	public static String getLicenseUnregistrationUrl() {
		return getAppAPIBaseUrl() + URL_LICENSE_UNREGISTRATION;
	}

	public static String getRequestLicenseKeyIdUrl() {
		return getAppAPIBaseUrl() + URL_REQUEST_LICENSE_KEY_ID;
	}

	public static String getRequestLicenseResetUrl() {
		return getAppAPIBaseUrl() + URL_REQUEST_LICENSE_RESET;
	}

	public static String getSendLocalBackupUrl() {
		// Built from the app prefix, like the license and help desk URLs, not from the cloud
		// prefix.
		return getAppAPIBaseUrl() + URL_SEND_LOCAL_BACKUP;
	}

	public static String getHelpDeskInquiryUrl() {
		return getAppAPIBaseUrl() + URL_HELP_DESK_INQUIRY;
	}

	public static String getHelpDeskReportBugUrl() {
		return getAppAPIBaseUrl() + URL_HELP_DESK_REPORT_BUG;
	}

	public static String getHelpDeskRequestFeatureUrl() {
		return getAppAPIBaseUrl() + URL_HELP_DESK_REQUEST_FEATURE;
	}

	public static String getHelpDeskRequestImprovementUrl() {
		return getAppAPIBaseUrl() + URL_HELP_DESK_REQUEST_IMPROVEMENT;
	}

	public static String getAuthenticateUrl() {
		return getCloudAPIBaseUrl() + URL_AUTHENTICATE;
	}

	public static String getCreateUserUrl() {
		return getCloudAPIBaseUrl() + URL_CREATE_USER;
	}

	public static String getFetchUserUrl() {
		// Returned with {0} still in place; the caller substitutes the user segment before the
		// request.
		return getCloudAPIBaseUrl() + URL_FETCH_USER;
	}
	
	public static String getUpdateUserUrl() {
		return getCloudAPIBaseUrl() + URL_UPDATE_USER;
	}

	public static String getResetAccountUrl() {
		// Also returned with {0} unfilled in the user segment.
		return getCloudAPIBaseUrl() + URL_RESET_ACCOUNT;
	}

	public static String getResetPasswordUrl() {
		return getCloudAPIBaseUrl() + URL_RESET_PASSWORD;
	}

	public static String getFetchVehicleYearsUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_YEARS;
	}

	public static String getFetchVehicleMakesUrl() {
		// Returned unfilled. Substituting the year 2015 for {0} gives the cloud base followed by
		// /httpauth/cars/years/2015.
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_MAKES;
	}

	public static String getFetchVehicleModelsUrl() {
		// {0} is the year and {1} the make, in that order, as the path reads.
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_MODELS;
	}

	public static String getFetchVehicleSubmodelsUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_SUBMODELS;
	}

	public static String getFetchVehicleDetailsUrl() {
		// {0} takes the vehicle ID only, not the year, make and model used by the lookup chain.
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_DETAILS;
	}

	public static String getFetchVehicleGenericTrimsUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_GENERIC_TRIMS;
	}

	public static String getFetchEventSubtypeChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_EVENT_SUBTYPE_CHANGES;
	}

	public static String getFetchPartChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_PART_CHANGES;
	}

	public static String getFetchFuelSubtypeChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_FUEL_SUBTYPE_CHANGES;
	}

	public static String getFetchTripTypeChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_TRIP_TYPE_CHANGES;
	}

	public static String getFetchVehicleChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_VEHICLE_CHANGES;
	}

	public static String getFetchTripChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_TRIP_CHANGES;
	}

	public static String getFetchEventChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_EVENT_CHANGES;
	}

	public static String getFetchReminderChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_REMINDER_CHANGES;
	}

	public static String getFetchFuelupChangesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_FUELUP_CHANGES;
	}

	public static String getFetchChangesCatalogUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_CHANGES_CATALOG;
	}

	public static String getBatchInsertVehiclesUrl() {
		// Returns the same string as the update and delete getters just below, since all three
		// constants are identical.
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_VEHICLES;
	}

	public static String getBatchUpdateVehiclesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_VEHICLES;
	}

	public static String getBatchDeleteVehiclesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_VEHICLES;
	}

	public static String getBatchInsertEventSubtypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_EVENT_SUBTYPES;
	}

	public static String getBatchUpdateEventSubtypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_EVENT_SUBTYPES;
	}

	public static String getBatchDeleteEventSubtypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_EVENT_SUBTYPES;
	}

	public static String getBatchInsertPartsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_PARTS;
	}

	public static String getBatchUpdatePartsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_PARTS;
	}

	public static String getBatchDeletePartsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_PARTS;
	}

	public static String getBatchInsertFuelSubtypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_FUEL_SUBTYPES;
	}

	public static String getBatchUpdateFuelSubtypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_FUEL_SUBTYPES;
	}

	public static String getBatchDeleteFuelSubtypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_FUEL_SUBTYPES;
	}

	public static String getBatchInsertTripTypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_TRIP_TYPES;
	}

	public static String getBatchUpdateTripTypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_TRIP_TYPES;
	}

	public static String getBatchDeleteTripTypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_TRIP_TYPES;
	}

	public static String getBatchInsertTripsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_TRIPS;
	}

	public static String getBatchUpdateTripsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_TRIPS;
	}

	public static String getBatchDeleteTripsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_TRIPS;
	}

	public static String getBatchInsertEventsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_EVENTS;
	}

	public static String getBatchUpdateEventsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_EVENTS;
	}

	public static String getBatchDeleteEventsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_EVENTS;
	}

	public static String getBatchInsertRemindersUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_REMINDERS;
	}

	public static String getBatchUpdateRemindersUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_REMINDERS;
	}

	public static String getBatchDeleteRemindersUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_REMINDERS;
	}

	public static String getBatchInsertFuelupsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_FUELUPS;
	}

	public static String getBatchUpdateFuelupsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_UPDATE_FUELUPS;
	}

	public static String getBatchDeleteFuelupsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_DELETE_FUELUPS;
	}

	public static String getBatchInsertPaymentTypesUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_PAYMENT_TYPES;
	}
	
	public static String getFetchPaymentTypesUrl() {
		// {0} must be filled in the user segment before use.
		return getCloudAPIBaseUrl() + URL_FETCH_PAYMENT_TYPES;
	}

	public static String getFetchTripClientsUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_TRIP_CLIENTS;
	}
	
	public static String getBatchInsertTripClientsUrl() {
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_TRIP_CLIENTS;
	}

	public static String getFetchTripPurposesUrl() {
		return getCloudAPIBaseUrl() + URL_FETCH_TRIP_PURPOSES;
	}
	
	public static String getBatchInsertTripPurposesUrl() {
		// Payment types, trip clients and trip purposes each have only an insert and a fetch URL
		// here, with no update or delete.
		return getCloudAPIBaseUrl() + URL_BATCH_INSERT_TRIP_PURPOSES;
	}

}
