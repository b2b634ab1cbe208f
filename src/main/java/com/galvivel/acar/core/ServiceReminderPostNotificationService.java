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
import com.galvivel.acar.view.vehicle.VehicleManagementActivity;

import java.util.Date;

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

            // Count the "coming due" reminders...
            int comingDueReminderCount = reminderDao.countComingDueReminders();
            
            // ... and the "overdue" reminders.
            int overDueReminderCount = reminderDao.countOverDueReminders();
            
            String notificationMessage;
            // Both variables are reused, first for the overdue notification and then for the
            // coming-due one. Each branch assigns them before use. With ids 201 and 200, both
            // notifications can be shown at the same time.
            Long notificationVehicleId;
            
            // If there are any overdue reminders...
            if ( overDueReminderCount > 0 )
            {
                // The count is passed twice, once to choose the plural form and once as the
                // format argument. For example, 3 overdue reminders select the plural form and
                // insert 3.
                notificationMessage =
                    getResources().getQuantityString( R.plurals.service_reminders_notification_overdue,
                                                      overDueReminderCount, overDueReminderCount );
                
                // To focus the first vehicle in case more than one is related to the reminders.
                notificationVehicleId = reminderDao.findFirstVehicleWithOverDueReminders();
                
                // Post a notification with yellow lights (for overdue reminders).
                postNotification( OVER_DUE_REMINDERS_NOTIFICATION_ID,
                                  getString( R.string.service_reminders_notification_overdue_title ),
                                  notificationMessage, notificationVehicleId, Color.YELLOW );
            }
            
            // If there are any coming-due reminders...
            if ( comingDueReminderCount > 0 )
            {
                // The count again serves both as the plural selector and as the format
                // argument.
                notificationMessage = getResources().getQuantityString(
                        R.plurals.service_reminders_notification_coming_due, comingDueReminderCount,
                        comingDueReminderCount );
                
                // To focus the first vehicle in case more than one is related to the reminders.
                notificationVehicleId = reminderDao.findFirstVehicleWithComingDueReminder();
                
                // Post a notification with green lights (for coming-due reminders).
                postNotification( COMING_DUE_REMINDERS_NOTIFICATION_ID,
                                  getString( R.string.service_reminders_notification_coming_due_title ),
                                  notificationMessage, notificationVehicleId, Color.GREEN );
            }
            
            // Update the last notification date.
            Preferences.setLastServiceReminderPostNotificationDate( new Date() );
            
            // The last post date was recorded just above even if nothing was posted. An empty run
            // therefore still counts as completed for the manager.
            if ( comingDueReminderCount == 0 && overDueReminderCount == 0 )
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

    private void postNotification( int notificationId, String notificationTitle, String notificationMessage,
                                   Long notificationVehicleId, int notificationColor ) {
        // Create a contentIntent for the notification. The extras change from one post to the next,
        // so the pending intent is updated.
        PendingIntent contentIntent = PendingIntent.getActivity( this, notificationId,
                                        createNotificationIntent( notificationVehicleId ),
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
     * Builds the intent for VehicleManagementActivity: the Reminders target and an optional vehicle
     * id.
     */
    private Intent createNotificationIntent( Long notificationVehicleId )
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
        
        return intent;
    }

    // ////////////////////////////////////////////////////////////////////
    // Properties
    // ////////////////////////////////////////////////////////////////////
    
    private NotificationManager getNotificationManager() {
        return ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
    }

}
