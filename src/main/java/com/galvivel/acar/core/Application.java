/*
 * The application object starts the file logger and metadata before anything else so that startup
 * is logged. It refuses to start once an expiration date has passed. It then installs an
 * uncaught-exception handler that logs fatally, initializes mobile ads, applies the selected
 * locale and caches four localized strings that the getters return. Configuration changes reapply
 * the locale and refresh that cache. Termination closes the database, stops Preferences and
 * DateTimeUtils, resets ApplicationInitializer, and stops the logger last.
 */
package com.galvivel.acar.core;

import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.LocaleUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Application extends MultiDexApplication {

    /**
     * These strings stay null until fetchLocalizedStrings runs in onCreate.
     */
    private String proReminderLocalizationNotificationMessage;
    private String proReminderLocalizationNotificationTitle;
    private String proReminderDonateNow;
    private String proReminderNoThanks;

    private void fetchLocalizedStrings() {
        proReminderLocalizationNotificationTitle = getString(R.string.pro_reminder_localization_notification_title);
        proReminderLocalizationNotificationMessage = getString(R.string.pro_reminder_localization_notification_message);
        proReminderDonateNow = getString(R.string.donate_now);
        proReminderNoThanks = getString(R.string.no_thanks);
    }

    private void setupAdMob() {
        MobileAds.initialize(this);

        final List<String> testDeviceIds = new ArrayList<>();
        // This id is passed to the ads SDK as a test device through the request configuration
        // below.
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");

        final RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    private void setupUncaughtExceptionsHandler() {
        // The earlier handler is captured before it is replaced, so the new one can pass each
        // crash on to it after queuing a fatal log entry.
        final Thread.UncaughtExceptionHandler previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(final Thread t, final Throwable e) {
                AppLogger.fatal("Uncaught Exception!", e);

                previousUncaughtExceptionHandler.uncaughtException(t, e);
            }

        });
    }

    public String getProReminderDonateNow() {
        return proReminderDonateNow;
    }

    /**
     * The alert that the localization notification opens (view/core/MetadataActivity) says what the notification says.
     */
    public String getProReminderLocalizationDialogMessage() {
        return proReminderLocalizationNotificationMessage;
    }

    /**
     * Returns the same title as the localization notification, just as the dialog message matches
     * the notification message.
     */
    public String getProReminderLocalizationDialogTitle() {
        return proReminderLocalizationNotificationTitle;
    }

    public String getProReminderLocalizationNotificationMessage() {
        return proReminderLocalizationNotificationMessage;
    }

    public String getProReminderLocalizationNotificationTitle() {
        return proReminderLocalizationNotificationTitle;
    }

    public String getProReminderNoThanks() {
        return proReminderNoThanks;
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        // A locale change can alter the strings, so the preferred locale is reapplied and they are
        // fetched again in it.
        super.onConfigurationChanged(configuration);

        LocaleUtils.selectCorrectLocale(this);
        fetchLocalizedStrings();
    }

    @Override
    public void onCreate() {
        // The logger starts first because every AppLogger call below submits to its executor.
        AppLogger.start(this);
        ApplicationMetadataUtils.init(this);

        AppLogger.debug("******************** Starting the application ********************");
        AppLogger.debug("App Version: " + ApplicationMetadataUtils.getVersionName());
        AppLogger.debug("App Mode: " + ApplicationMetadataUtils.getAppMode());
        AppLogger.debug("Device Locale: " + Locale.getDefault());
        AppLogger.debug("Timezone: " + TimeZone.getDefault());

        // super.onCreate runs only after the startup header has been queued.
        super.onCreate();

        final Date expirationDate = ApplicationMetadataUtils.getExpirationDate();
        final Date currentDate = new Date();

        // A null expiration date means no limit. A past date queues a warning and then throws from
        // onCreate, which stops startup before the handler, ads and locale are set up.
        if (expirationDate != null) {
            if (expirationDate.before(currentDate)) {
                final String message = "Application has been expired! Download the most recent version!";

                AppLogger.warn(message);

                throw new IllegalStateException(message);
            }
        }

        setupUncaughtExceptionsHandler();
        setupAdMob();
        // The locale is applied before the strings are fetched, so they resolve in the selected
        // locale.
        LocaleUtils.selectCorrectLocale(this);
        fetchLocalizedStrings();
    }

    @Override
    public void onLowMemory() {
        AppLogger.debug("Application.onLowMemory()");

        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        AppLogger.debug("Application.onTerminate()");

        // The database is opened by the first screen (ApplicationInitializer); a process may end before that.
        if (DatabaseHelper.getInstance() != null) {
            DatabaseHelper.getInstance().close();
        }
        Preferences.stop(this);
        DateTimeUtils.stop(this);
        ApplicationInitializer.reset();

        // The logger is stopped last so the debug entry above and any shutdown errors can still be
        // queued.
        AppLogger.stop();

        super.onTerminate();
    }

}
