package com.galvivel.acar.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvivel.acar.billing.BillingHelper;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.DatabaseStatus;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NotificationUtils;
import com.galvivel.acar.util.NumberUtils;

import java.util.Map;

/**
 * The centralized class for initializing the application.
 */

public final class ApplicationInitializer {

	private static final int STATUS_NOT_INITIALIZED = 1;
	private static final int STATUS_INITIALIZED = 2;
	private static final int STATUS_ERROR = 3;
	
	private static int initializationStatus = STATUS_NOT_INITIALIZED;
	
	/**
	 * Set when this start created the database (the first start); the home screen then offers to restore a backup,
	 * once.
	 */
	private static boolean startupRestoreOffered = false;
	
	/**
	 * Builds the formats again when another country is stored (held here, as the preferences hold it weakly).
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener countryListener = null;
	
	/**
	 * @return <code>true</code> the first time it is asked after a start that created the database.
	 */
	public synchronized static boolean shouldOfferStartupRestore() {
		final boolean offer = startupRestoreOffered;
		startupRestoreOffered = false;
		return offer;
	}
	
	/**
	 * Both overloads are static synchronized and so lock the class. Concurrent callers wait, the
	 * first one does the work, and the rest find INITIALIZED.
	 */
	public synchronized static void initializeIfNeeded( final Activity activity ) {
		initializeIfNeeded( activity, activity.getClass().getName() );
	}
	
	public synchronized static void initializeIfNeeded( final Context context, final String activityName ) {
		// ERROR ends initialization just as INITIALIZED does. After a failed run, later calls
		// return here and never retry within the same process.
		if ( initializationStatus == STATUS_INITIALIZED || initializationStatus == STATUS_ERROR ) {
			// The app is already initialized (or failed to)! Do not do anything...
			
			AppLogger.debug( "The application [" + activityName + "] is already initialized! Ignoring the init request..." );
			
			return;
		}
		
		AppLogger.debug( "Initiating the application [" + activityName + "]..." );

		try {
			final DebugTimer initTimer = new DebugTimer( true );
			
			// We initiate the SharedPreferences instance.
			
			Map< String, Object > databaseUpgradeStatus = Preferences.initiatePreferences( context );
			
			final Country country = Preferences.getCountry();
			AppLogger.debug( "Country ===> ID: " + country.countryId + ", Name: " + country.country + ", ISO2: " + country.iso2 + ", ISO3: " + country.iso3 );
			
			initTimer.bookmarkAndPrintElapsedTime( "Preferences created" );
	
			DateTimeUtils.initiate( context );
	
			NumberUtils.initialize( context );
			
			final Context applicationContext = context.getApplicationContext();
			countryListener = ( preferences, key ) -> {
				if ( Preferences.KEY_COUNTRY.equals( key ) ) {
					DateTimeUtils.updateDateTimeFormats();
					NumberUtils.initialize( applicationContext );
				}
			};
			Preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener( countryListener );
			
			BillingHelper.getInstance( context );		// Initiate the billing helper.
			
			NotificationUtils.createNotificationChannel( context );
			
			// This ensures that the database will be created in case it does not exist.
			
			DatabaseStatus dbStatus = DatabaseHelper.init( context, databaseUpgradeStatus );
			
			// Created and upgraded are handled as exclusive cases. If the database was neither, no
			// base data step runs.
			if ( dbStatus.isCreated() ) {
				initTimer.bookmarkAndPrintElapsedTime( "Database created" );
				
				startupRestoreOffered = true;
	
				// Fill the application reference metadata.
				
				initiateBaseData();
	
				initTimer.bookmarkAndPrintElapsedTime( "Base data created" );
			}
			else if ( dbStatus.isUpgraded() ) {
				initTimer.bookmarkAndPrintElapsedTime( "Database upgraded" );
	
				// Upgrade the application reference metadata.
				
				upgradeBaseData( dbStatus.getUpgradeOldVersion(), dbStatus.getUpgradeNewVersion(), databaseUpgradeStatus );
	
				initTimer.bookmarkAndPrintElapsedTime( "Base data upgraded" );
			}

			initTimer.printElapsedTimeSinceStart( "Application initialized" );
			
			// This is reached only when every step above returned normally.
			initializationStatus = STATUS_INITIALIZED;
		} 
		catch ( RuntimeException exception ) {
			// This is set before the rethrow so that the next call takes the early return instead
			// of repeating steps that may have partly run.
			initializationStatus = STATUS_ERROR;

			AppLogger.fatal( "Error while initializing the application!", exception );
			
			throw exception; // Rethrow the exception so that it can be logged/reported.
		}

		AppLogger.debug( "Setting up EasyTracker for Google Analytics..." );
		
		AppLogger.debug( "ApplicationInitializer is done!" );
	}
	
	/**
	 * Forgets the initialization once Application.onTerminate has stopped what it started, so that the next start
	 * initializes again.
	 */
	synchronized static void reset() {
		initializationStatus = STATUS_NOT_INITIALIZED;
	}
	
	/**
	 * This method initializes the base data for the first time.
	 */
	
	private static void initiateBaseData() {
		AppLogger.debug( "Creating base data..." );

		DatabaseHelper.getInstance().getEventSubTypeDao().createDefaultData( null );
		DatabaseHelper.getInstance().getFuelTypeDao().createDefaultData();
		DatabaseHelper.getInstance().getTripTypeDao().createDefaultData();
		
		AppLogger.debug( "Base data created." );
	}
	
	private static void upgradeBaseData( final int oldVersion, final int newVersion,
			final Map< String, Object > databaseUpgradeStatus ) {
		AppLogger.debug( "Upgrading base data..." );
		
		try {
			// An upgrade from version 14 runs this step whatever the new version is. Starting from
			// 15 or later skips it.
			if ( oldVersion < 15 ) {
				// Databases older than version 15 get the updated trip type tax deduction rates.
				
				DatabaseHelper.getInstance().getTripTypeDao().update2017TaxDeductionRates();
			}
		}
		catch ( RuntimeException exception ) {
			AppLogger.fatal( "An error occurred while upgrading the base data!", exception );
			
			throw exception;
		}

		AppLogger.debug( "Base data upgraded." );
	}

}
