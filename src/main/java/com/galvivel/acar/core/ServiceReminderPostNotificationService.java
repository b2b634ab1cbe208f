package com.galvivel.acar.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.galvivel.acar.R;
import com.galvivel.acar.db.ReminderDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.view.vehicle.VehicleManagementActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This long-run service posts system notifications to alert the user about the coming-due and/or overdue service
 * reminders.
 */
public class ServiceReminderPostNotificationService extends LongRunService {
    
    /**
     * The identifier for the notification about coming-due service reminders.
     */
    public static final int      COMING_DUE_REMINDERS_NOTIFICATION_ID = 200;
    
    /**
     * The identifier for the notification about overdue service reminders.
     */
    public static final int      OVER_DUE_REMINDERS_NOTIFICATION_ID   = 201;
    
    // //////////////////////////////////////////////////////////////////////
    // Service Implementation
    // //////////////////////////////////////////////////////////////////////
    
    @Override
    protected String getActionName() {
        return ServiceReminderPostNotificationServiceManager.CALL_SERVICE_ACTION_NAME;
    }
    
    @Override
    protected void onPreStart( Intent intent, int startId ) {
        // Log the event.
        AppLogger.debug( "Posting service reminder notifications..." );
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
        // Only SQLiteException is handled. Any other error propagates instead. In that case neither
        // the reschedule nor the last post date update happens.
        try {
            ReminderDao reminderDao = DatabaseHelper.getInstance().getReminderDao();

            // Get the "coming due" reminders, with their types (1 by distance, 2 by time)...
            List< Integer > comingDueReminderTypes = new ArrayList< Integer >();
            List< ExtendedReminder > comingDueReminders = reminderDao.findComingDueReminders( comingDueReminderTypes );
            
            // ... and the "overdue" reminders.
            List< Integer > overDueReminderTypes = new ArrayList< Integer >();
            List< ExtendedReminder > overDueReminders = reminderDao.findOverDueReminders( overDueReminderTypes );
            
            String notificationMessage;
            // Both variables are reused, first for the overdue notification and then for the
            // coming-due one. Each branch assigns them before use. With ids 201 and 200, both
            // notifications can be shown at the same time.
            Long notificationVehicleId;
            
            // If there are any overdue reminders...
            if ( !overDueReminders.isEmpty() )
            {
                notificationMessage = createNotificationMessage( overDueReminders, overDueReminderTypes,
                        R.string.reminder_full_overdue, R.plurals.service_reminders_notification_overdue );
                
                // To focus the first vehicle in case more than one is related to the reminders.
                notificationVehicleId = reminderDao.findFirstVehicleWithOverDueReminders();
                
                // Post a notification with yellow lights (for overdue reminders).
                postNotification( OVER_DUE_REMINDERS_NOTIFICATION_ID,
                                  getString( R.string.service_reminders_notification_overdue_title ),
                                  notificationMessage, notificationVehicleId, Color.YELLOW, overDueReminders,
                                  overDueReminderTypes );
            }
            
            // If there are any coming-due reminders...
            if ( !comingDueReminders.isEmpty() )
            {
                notificationMessage = createNotificationMessage( comingDueReminders, comingDueReminderTypes,
                        R.string.reminder_full_coming_due, R.plurals.service_reminders_notification_coming_due );
                
                // To focus the first vehicle in case more than one is related to the reminders.
                notificationVehicleId = reminderDao.findFirstVehicleWithComingDueReminder();
                
                // Post a notification with green lights (for coming-due reminders).
                postNotification( COMING_DUE_REMINDERS_NOTIFICATION_ID,
                                  getString( R.string.service_reminders_notification_coming_due_title ),
                                  notificationMessage, notificationVehicleId, Color.GREEN, comingDueReminders,
                                  comingDueReminderTypes );
            }
            
            // Update the last notification date.
            Preferences.setLastServiceReminderPostNotificationDate( new Date() );
            
            // The last post date was recorded just above even if nothing was posted. An empty run
            // therefore still counts as completed for the manager.
            if ( comingDueReminders.isEmpty() && overDueReminders.isEmpty() )
            {
                AppLogger.debug( "No service reminder notification posted! Nothing to remind!" );
            }
            else
            {
                AppLogger.debug( "Service Reminder notifications posted!" );
            }
        } catch ( SQLiteException exception ) {
            // Log the error ...
            AppLogger.error( "Error while posting Service Reminder notifications! Rescheduling another post...", exception );

            // ... and try to schedule another run.
            Intent rescheduleUpdateIntent =
                    new Intent( ServiceReminderPostNotificationServiceManager.RESCHEDULE_SERVICE_ACTION_NAME, null,
                                this, ServiceReminderPostNotificationServiceManager.class );
            // The reschedule goes through the manager's broadcast action, and the last post date
            // keeps its previous value.
            sendBroadcast( rescheduleUpdateIntent );
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // Notification-Related Methods
    // ////////////////////////////////////////////////////////////////////////////////

    /**
     * A single reminder is named with how far it is past or ahead (fullStringId); several are counted (pluralsId, the
     * count passed twice: once to choose the plural form and once as the format argument).
     */
    private String createNotificationMessage( List< ExtendedReminder > reminders, List< Integer > types, int fullStringId,
                                              int pluralsId ) {
        if ( reminders.size() == 1 ) {
            return getString( fullStringId, reminders.get( 0 ).getEventSubTypeName(),
                    formatTimeOrDistance( reminders.get( 0 ), types.get( 0 ) ) );
        }
        return getResources().getQuantityString( pluralsId, reminders.size(), reminders.size() );
    }

    /**
     * How far the reminder is past or ahead of its due distance (type 1; from the last odometer reading of its
     * vehicle) or of its due time (type 2), distance before time.
     */
    private String formatTimeOrDistance( ExtendedReminder reminder, int type ) {
        if ( type == 1 ) {
            float distance = reminder.getDistanceDue()
                    - DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer( reminder.getVehicleId() );
            return NumberUtils.formatDistanceNumber( ( int ) Math.abs( distance ),
                    DatabaseHelper.getInstance().getVehicleDao().getVehicleDistanceUnit( reminder.getVehicleId() ),
                    EnumSet.of( NumberFormatStyle.INCLUDE_UNIT ) );
        }
        return DateTimeUtils.formatFullDurationByDays( ( int ) Math.abs( TimeUnit.DAYS.convert(
                reminder.getTimeDue().getTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS ) ) );
    }

    private void postNotification( int notificationId, String notificationTitle, String notificationMessage,
                                   Long notificationVehicleId, int notificationColor,
                                   List< ExtendedReminder > reminders, List< Integer > reminderTypes ) {
        // Create a contentIntent for the notification. The extras change from one post to the next,
        // so the pending intent is updated.
        PendingIntent contentIntent = PendingIntent.getActivity( this, notificationId,
                                        createNotificationIntent( notificationVehicleId, reminders, reminderTypes ),
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );
        
        // Initialize the notification, configured to go away when the user selects it.
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder( this, Constants.NOTIFICATION_CHANNEL_ID )
                    .setSmallIcon( R.drawable.acar_statusbar ).setTicker( notificationTitle )
                    .setWhen( System.currentTimeMillis() ).setContentTitle( notificationTitle + "..." )
                    .setContentText( notificationMessage ).setContentIntent( contentIntent ).setAutoCancel( true );
        
        // Configure the flashing LED, if it is supported and enabled.
        if ( Preferences.hasStatusBarNotificationLED() ) {
            // Yellow for overdue and green for coming-due. 500 ms on and 3000 ms off gives a 3.5 s
            // cycle, shorter than the 5.5 s Pro reminder blink.
            notification.setLights( notificationColor, 500, 3000 );
        }
        
        // Send the notification.
        getNotificationManager().notify( notificationId, notification.build() );
    }
    
    /**
     * Builds the intent for VehicleManagementActivity: the Reminders target, an optional vehicle
     * id, and the reminder ids and types.
     */
    private Intent createNotificationIntent( Long notificationVehicleId, List< ExtendedReminder > reminders,
                                             List< Integer > reminderTypes )
    {
        Intent intent = new Intent( this, VehicleManagementActivity.class );
        
        // When there is no vehicle id, the vehicle extra is left out entirely rather than sent with
        // the value -1.
        intent.putExtra( IntentConstants.KEY_VEHICLE_MANAGEMENT_TARGET, IntentConstants.VEHICLE_MANAGEMENT_TARGET_REMINDERS );
        
        // If there is a vehicle related to the reminders...
        if ( notificationVehicleId != null )
        {
            // Pass the vehicle to focus on.
            intent.putExtra( IntentConstants.PARAM_VEHICLE_ID, notificationVehicleId.longValue() );
        }
        
        // The two arrays are parallel: index i in both refers to reminders.get(i). This lets the
        // receiver pair each id with its type.
        long[] reminderIds = new long[ reminders.size() ];
        int[] types = new int[ reminders.size() ];
        
        // For each reminder...
        for ( int i = 0; i < reminders.size(); i++ )
        {
            reminderIds[ i ] = reminders.get( i ).getId();
            types[ i ] = reminderTypes.get( i );
        }
        
        intent.putExtra( "reminder-ids", reminderIds );
        intent.putExtra( "reminder-types", types );
        
        return intent;
    }

    // ////////////////////////////////////////////////////////////////////
    // Properties
    // ////////////////////////////////////////////////////////////////////
    
    private NotificationManager getNotificationManager() {
        return ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
    }

}
