/*
 * Central fixed values for the app: its name and contact details, web and store links, package
 * names, manifest metadata keys and their app-mode values, bundled asset names, storage and backup
 * naming, image encoding settings, social page links, subscription ids, scheduling intervals,
 * place type codes and ad unit ids. It holds only static constants, several of which are built by
 * joining other constants, so changing a base value such as the private domain or a storage name
 * also changes every value derived from it.
 */
package com.galvivel.acar.core;

import android.graphics.Bitmap;

public final class Constants {

    public static final String APPLICATION_NAME = "aCar";
    public static final String APPLICATION_SLOGAN = "The Ultimate Vehicle Companion";
    public static final String APPLICATION_HELP_DESK_EMAIL = "support@vehicle-companion.example";
    /**
     * Kept private and only concatenated into the four website URLs below, so all of them share
     * one host.
     */
    private static final String APPLICATION_WEBSITE_DOMAIN = "www.vehicle-companion.example";

    public static final String URL_APPLICATION_WEBSITE = "http://" + APPLICATION_WEBSITE_DOMAIN + "/acar";
    public static final String URL_APPLICATION_FORUMS = "http://" + APPLICATION_WEBSITE_DOMAIN + "/forums";
    public static final String URL_APPLICATION_PRIVACY_POLICY = "http://" + APPLICATION_WEBSITE_DOMAIN + "/privacy";
    public static final String URL_APPLICATION_TERMS_OF_SERVICE = "http://" + APPLICATION_WEBSITE_DOMAIN + "/terms";
    public static final String URL_ACCOUNT_SUPPORT = "http://docs.vehicle-companion.example/account-support";
    public static final String URL_DELETE_ACCOUNT = "http://docs.vehicle-companion.example/remove-account";

    /**
     * Store URI that names the same id as FREE_APPLICATION_PACKAGE_NAME; keep the two in step if
     * the package id changes.
     */
    public static final String URL_APP_DOWNLOAD = "market://details?id=com.galvivel.acar";

    public static final String FREE_APPLICATION_PACKAGE_NAME = "com.galvivel.acar";
    /**
     * The pro package id is the free package id plus the ".pro" suffix.
     */
    public static final String PRO_APPLICATION_PACKAGE_NAME = "com.galvivel.acar.pro";

    // Keys and values of the metadata properties that define the application mode.
    public static final String METADATA_PARAM_KEY_APP_MODE = "acar.app-mode";
    /**
     * These metadata keys share the "acar." prefix with the app-mode key above.
     */
    public static final String METADATA_PARAM_KEY_SUPPORTED_LOCALES = "acar.supported-locales";
    public static final String METADATA_PARAM_KEY_FORCED_PRO_MODE = "acar.forced-pro-mode";
    public static final String METADATA_PARAM_KEY_BUILD_DATE = "acar.build-date";

    /**
     * The four accepted values of the app-mode metadata key; a comparison against them must match
     * these exact strings.
     */
    public static final String METADATA_PARAM_VALUE_APP_MODE_PRODUCTION = "production";
    public static final String METADATA_PARAM_VALUE_APP_MODE_TEST_PUBLIC = "test-public";
    public static final String METADATA_PARAM_VALUE_APP_MODE_TEST_INTERNAL = "test-internal";
    public static final String METADATA_PARAM_VALUE_APP_MODE_DEVELOPMENT = "development";

    public static final String ASSET_URL_BASE = "file:///android_asset/";

    public static final String FILE_NAME_FAQ = "faq.html";
    public static final String FILE_NAME_COMMON_CSS = "acar-common.css";
    public static final String FILE_NAME_STATISTICS_CSS = "acar-statistics.css";
    public static final String FILE_NAME_RECORDS_CSS = "acar-records.css";
    public static final String FILE_NAME_REMINDERS_CSS = "acar-reminders.css";
    public static final String FILE_NAME_VEHICLE_PARTS_CSS = "acar-vehicle-parts.css";
    public static final String FILE_NAME_PRO_FEATURES = "pro-features.html";
    public static final String FILE_NAME_WHATS_NEW = "whats-new.html";
    public static final String FILE_NAME_IMPORT_PLAIN_CSV_HELP = "import-plain-csv-help.html";

    public static final String VEHICLE_STORAGE_NAME = "vehicles";
    public static final String RECORD_STORAGE_NAME = "records";
    public static final String STORAGE_TEMP_NAME = "temp";
    public static final String ATTACHMENT_STORAGE_NAME = "attachments";
    /**
     * Evaluates to "attachments/vehicles", so renaming either storage constant moves this path
     * too.
     */
    public static final String VEHICLE_ATTACHMENTS_STORAGE_DIRECTORY_PATH =
        ATTACHMENT_STORAGE_NAME + "/" + VEHICLE_STORAGE_NAME;

    /**
     * Stored without the dot; LOCAL_BACKUP_FILE_NAME ends with the same extension after a dot.
     */
    public static final String BACKUP_EXTENSION = "abp";
    public static final String AUTOMATIC_BACKUP_PREFIX = "aCar-auto-";
    public static final String LOCAL_BACKUP_FILE_NAME = "aCar-local-backup.abp";

    /**
     * Read from the system property once, when the class is initialised.
     */
    public static final String NEW_LINE_CHAR = System.getProperty("line.separator");
    public static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Used as a 0 to 100 JPEG quality value, where lower values give smaller and lossier images.
     */
    public static final int IMAGE_COMPRESSION = 70; // in percent

    public static final String LOG_FILE_NAME = "aCar.log";

    /**
     * These page ids are appended to the social page URLs below, so each id appears in both the
     * full and the compact form.
     */
    public static final String FACEBOOK_FAN_PAGE_ID = "000000000000000";
    public static final long TWITTER_FAN_PAGE_ID = 100000000L;
    public static final String GOOGLE_PLUS_FAN_PAGE_ID = "000000000000000000000";

    public static final String URL_FULL_FACEBOOK_FAN_PAGE = "https://touch.facebook.com/pages/x/" + FACEBOOK_FAN_PAGE_ID;
    /**
     * The compact links use app-specific URI schemes, while the full links are ordinary https
     * pages.
     */
    public static final String URL_COMPACT_FACEBOOK_FAN_PAGE = "fb://page/" + FACEBOOK_FAN_PAGE_ID;
    public static final String URL_FULL_TWITTER_FAN_PAGE = "https://mobile.twitter.com/ExampleVehicleApp";
    public static final String URL_COMPACT_TWITTER_FAN_PAGE = "twitter://user?user_id=" + TWITTER_FAN_PAGE_ID;
    public static final String URL_FULL_GOOGLE_PLUS_FAN_PAGE = "https://plus.google.com/" + GOOGLE_PLUS_FAN_PAGE_ID;

    /**
     * Subscription product ids for the monthly and yearly plans.
     */
    public static final String SUB_MONTHLY = "monthly.bronze";
    public static final String SUB_YEARLY = "yearly.bronze";

    public static final String NOTIFICATION_CHANNEL_ID = "fuelly-default-notification";

    /**
     * Interval in days between license validity checks.
     */
    public static final int LICENSE_VALIDITY_CHECK_FREQUENCY_DAYS = 5;

    public static final int PRO_REMINDER_FREQUENCY_DAYS = 12;
    public static final int PRO_REMINDER_THRESHOLD_RECORD_COUNT = 10;
    /**
     * Days to wait after the last backup before the pro reminder runs.
     */
    public static final int PRO_REMINDER_EXECUTION_DAYS_AFTER_LAST_BACKUP = 5;

    /**
     * Seven distinct consecutive codes from 1000 to 1006; any new place type needs a value that
     * clashes with none of them.
     */
    public static final int PLACE_TYPE_FILLUP = 1000;
    public static final int PLACE_TYPE_SERVICE = 1001;
    public static final int PLACE_TYPE_EXPENSE = 1002;
    public static final int PLACE_TYPE_NOTE = 1003;
    public static final int PLACE_TYPE_ACCIDENT = 1004;
    public static final int PLACE_TYPE_VEHICLE_SOLD = 1005;
    public static final int PLACE_TYPE_VEHICLE_PURCHASED = 1006;

    /**
     * The app id uses a "~" separator, while each per-screen unit id below shares the same
     * publisher part followed by "/" and its own suffix.
     */
    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    public static final String ADMOB_UNIT_ID_HOME = "ca-app-pub-0000000000000000/0000000001";
    public static final String ADMOB_UNIT_ID_VIEW_VEHICLE = "ca-app-pub-0000000000000000/0000000002";
    public static final String ADMOB_UNIT_ID_BROWSE_RECORDS = "ca-app-pub-0000000000000000/0000000003";
    public static final String ADMOB_UNIT_ID_SEARCH = "ca-app-pub-0000000000000000/0000000004";
    public static final String ADMOB_UNIT_ID_CHARTS = "ca-app-pub-0000000000000000/0000000005";
    public static final String ADMOB_UNIT_ID_ADVANCED_DASHBOARD = "ca-app-pub-0000000000000000/0000000006";
    public static final String ADMOB_UNIT_ID_STATISTICS = "ca-app-pub-0000000000000000/0000000007";

}
