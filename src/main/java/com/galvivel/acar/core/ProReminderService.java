package com.galvivel.acar.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.view.core.MetadataActivity;

import java.util.Date;
import java.util.Random;

/**
 * This long-run service generates a reminder notification for the Pro edition.
 */
public class ProReminderService extends LongRunService {
    
    /**
     * The intent property to show the alert for localization.
     */
    private static final String  SHOW_LOCALIZATION_ALERT              = "show-localization-alert";
    
    /**
     * The intent property to show the alert for securing the data (by the automatic backup).
     */
    private static final String  SHOW_SECURE_DATA_ALERT               = "show-secure-data-alert";
    
    /**
     * The number of days between two consecutive notifications.
     */
    private static final int     MINIMUM_DAYS_BETWEEN_NOTIFICATIONS   = Constants.PRO_REMINDER_FREQUENCY_DAYS;
    
    /**
     * The number of days between a backup and the notification about automatic backups.
     */
    private static final int     MINIMUM_DAYS_BETWEEN_AUTOMATIC_BACKUPS_ALERT = Constants.PRO_REMINDER_EXECUTION_DAYS_AFTER_LAST_BACKUP;
    
    /**
     * The minimum number of records needed to be in the database, in order to generate a notification for the Pro
     * edition.
     */
    private static final int     MINIMUM_RECORDS_FOR_NOTIFICATION     = Constants.PRO_REMINDER_THRESHOLD_RECORD_COUNT;
    
    /**
     * The identifier for the notification about localization, for the translation contributors.
     */
    public static final int      PRO_REMINDER_LOCALIZATION_NOTIFICATION_ID = 21;
    
    /**
     * The identifier for the notification about securing data, through the automatic backup feature.
     */
    public static final int      PRO_REMINDER_SECURE_DATA_NOTIFICATION_ID = 20;
    
    // //////////////////////////////////////////////////////////////////////
    // Service Implementation
    // //////////////////////////////////////////////////////////////////////
    
    @Override
    protected String getActionName() {
        return ProReminderServiceManager.CALL_SERVICE_ACTION_NAME;
    }
    
    @Override
    protected void onPreStart( Intent intent, int startId ) {
        // Log the event.
        AppLogger.debug( "Posting Pro Reminder notification..." );
    }
    
    @Override
    protected void onStartImpl( Intent intent, int startId ) {
        // Only SQLiteException is handled here. Any other exception escapes without a reschedule.
        try {
            // If the user is not using the Pro edition...
            if ( !isProUser() ) {
            
                // Should we post any notification for securing the data?
                boolean postSecureDataNotification = shouldPostSecureDataNotification();
                
                // Should we post any notification for localization (for translators)?
                boolean postLocalizationNotification = shouldPostLocalizationNotification();
                
                // Both checks have already run at this point. When both kinds qualify, only one is
                // posted. Posting either one sets the shared last reminder date, which then holds
                // back the other for more than 12 days.
                if ( postLocalizationNotification && postSecureDataNotification )
                {
                    // Let's compute a random number between 0 and 99, in order to know which notification to show (if
                    // the number is 60 or less - integers uniformly distributed - the notification for localization
                    // will be shown, or the notification for securing data otherwise):
                    int showLocalizationNotification = new Random().nextInt( 100 );
                
                    // Show the notification for translation, about 60% of the time.
                    if ( showLocalizationNotification <= 60 ) {
                        // nextInt(100) yields 0 to 99. The values 0 to 60 pick localization, which
                        // is 61 of the 100 outcomes.
                        postLocalizationNotification();
                    } else {
                        postSecureDataNotification();
                    }
                } else if ( postLocalizationNotification ) {
                    postLocalizationNotification();
                } else if ( postSecureDataNotification ) {
                    postSecureDataNotification();
                } else {
                    // Nothing is posted, so the last Pro reminder date is left unchanged. The
                    // spacing check on the next daily run sees the same date.
                    AppLogger.debug( "No Pro Reminder notification posted! Nothing to remind!" );
                }
            }
        } catch ( SQLiteException exception ) {
            // Log the error ...
            AppLogger.error( "Error while posting Pro Reminder notification! Rescheduling another post...",
                   exception );

            // ... and try to schedule another run.
            Intent rescheduleUpdateIntent =
                    new Intent( ProReminderServiceManager.RESCHEDULE_SERVICE_ACTION_NAME, null, this,
                            ProReminderServiceManager.class );
            // Failures are rescheduled through a broadcast to the manager. The last Pro reminder
            // date is not touched on this path.
            sendBroadcast( rescheduleUpdateIntent );
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // Notification-Related Methods
    // ////////////////////////////////////////////////////////////////////////////////

    private boolean shouldPostLocalizationNotification() {
        // Get the time of the last pro reminder displayed.
        Date lastProReminderDate = Preferences.getLastProReminderDate();
    
        // Get the current date and time.
        Date now = new Date();
    
        // Has the current locale been translated by a contributor?
        // If so...
        return ProUtils.isTranslationAvailableInCurrentLocale( this )
            &&
            // (1) Make sure it is time to show the notification again. DO NOT advertise just one and over again, like
            // every day (let's give it 12 days!):
            ( lastProReminderDate == null || DateTimeUtils.getDifferenceInDays( lastProReminderDate, now ) > MINIMUM_DAYS_BETWEEN_NOTIFICATIONS )
            &&
            // (2) Make sure there is some data in the database (0 records would mean a new install, where the user
            // should not get any notification) ...
            getRecordsCount() >= MINIMUM_RECORDS_FOR_NOTIFICATION;
    }

    /**
     * Unlike the secure data variant, the title and message come from the Application instance
     * rather than from string resources.
     */
    private void postLocalizationNotification() {
        // Grab the current application instance.
        Application application = ( Application ) getApplication();
        
        // ... and post the notification.
        postNotificationImpl( application.getProReminderLocalizationNotificationTitle(),
                              application.getProReminderLocalizationNotificationMessage(),
                              PRO_REMINDER_LOCALIZATION_NOTIFICATION_ID, SHOW_LOCALIZATION_ALERT );
    }
    
    /**
     * True only when an automatic backup exists and is more than 5 days old, more than 12 days
     * have passed since the last Pro reminder (or none was ever shown), and at least 10 records
     * exist.
     */
    private boolean shouldPostSecureDataNotification() {
        // Get the date of the last automatic backup.
        Date lastAutomaticBackupDate = Preferences.getLastAutomaticLocalBackupDate();
        
        // Get the time of the last pro reminder displayed.
        Date lastProReminderDate = Preferences.getLastProReminderDate();
        
        // Get the current date and time.
        Date now = new Date();
        
        // The && chain short-circuits. With no backup date, or with a reminder that is too recent,
        // the record count query is never run.
        return
            // (1) Make sure there is one backup, and make sure it is time to show the notification again (let's give
            // it more than 5 days since the previous backup):
            (
                lastAutomaticBackupDate != null
                &&
                DateTimeUtils.getDifferenceInDays( lastAutomaticBackupDate, now ) > MINIMUM_DAYS_BETWEEN_AUTOMATIC_BACKUPS_ALERT
            )
            &&
            // (2) Make sure it is time to show the notification again. DO NOT advertise just one and over again, like
            // every day (let's give it 12 days!):
            ( lastProReminderDate == null || DateTimeUtils.getDifferenceInDays( lastProReminderDate, now ) > MINIMUM_DAYS_BETWEEN_NOTIFICATIONS )
            &&
            // (3) Make sure there is some data in the database (0 records would mean a backup of a new install, where
            // the user should not get any notification) ...
            getRecordsCount() >= MINIMUM_RECORDS_FOR_NOTIFICATION;
    }
    
    private void postSecureDataNotification() {
        // The title and message are read from string resources.
        postNotificationImpl( getString( R.string.pro_reminder_secure_data_notification_title ),
                              getString( R.string.pro_reminder_secure_data_notification_message ),
                              PRO_REMINDER_SECURE_DATA_NOTIFICATION_ID, SHOW_SECURE_DATA_ALERT );
    }
    
    /**
     * Shared by both Pro notifications. notificationId serves both as the PendingIntent request
     * code and as the NotificationManager id. This gives the two kinds separate intents and
     * separate status bar entries. Every post records now as the last Pro reminder date, which
     * both checks and the manager read.
     */
    private void postNotificationImpl( String notificationTitle, String notificationMessage, int notificationId, String marker ) {
        // Configure the intent to be performed by the pending intent.
        Intent notificationIntent = new Intent( this, MetadataActivity.class );
        // MetadataActivity receives the GoPro target plus a true boolean extra named by marker.
        // That extra selects the localization alert or the secure data alert.
        notificationIntent.putExtra( "MetadataTarget", "GoPro" );
        notificationIntent.putExtra( marker, true );
        
        // Create a contentIntent for the notification object.
        PendingIntent contentIntent =
            PendingIntent.getActivity( this, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE );
        
        // Initialize the notification, configured to go away when the user selects it.
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder( this, Constants.NOTIFICATION_CHANNEL_ID )
                    .setSmallIcon( R.drawable.acar_statusbar ).setTicker( notificationTitle )
                    .setWhen( System.currentTimeMillis() ).setContentTitle( notificationTitle + "..." )
                    .setContentText( notificationMessage ).setContentIntent( contentIntent ).setAutoCancel( true );
        
        // Configure the flashing LED, if it is supported and enabled.
        if ( Preferences.hasStatusBarNotificationLED() ) {
            // Green LED, 500 ms on and 5000 ms off, which makes a 5.5 s blink cycle. It is set
            // only when the LED preference is enabled.
            notification.setLights( Color.GREEN, 500, 5000 );
        }
        
        // Send the notification.
        getNotificationManager().notify( notificationId, notification.build() );
        
        // Update the last pro reminder date.
        Preferences.setLastProReminderDate( new Date() );
    }
    
    // ////////////////////////////////////////////////////////////////////
    // Properties
    // ////////////////////////////////////////////////////////////////////
    
    /**
     * The number of fill-up, event and trip records of all vehicles.
     */
    private int getRecordsCount() {
        return DatabaseHelper.getInstance().getCoreDao().getCountByCriteria( new SearchCriteria() );
    }
    
    private NotificationManager getNotificationManager() {
        return ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
    }

}
