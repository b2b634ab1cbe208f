package com.galvivel.acar.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.util.Log;

import com.galvivel.acar.R;
import com.galvivel.acar.db.ServiceDao;
import com.galvivel.acar.db.ServiceReminderDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.VeryBriefServiceReminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.ServiceReminderUtils;
import com.galvivel.acar.view.core.VehicleManagementActivity;

import java.util.Date;
import java.util.List;

/**
 * This long-run service posts system notifications to alert the user about the coming-due and/or overdue service
 * reminders.
 */
public class ServiceReminderPostNotificationService extends LongRunService {
    
    /**
     * The identifier for the notification about coming-due service reminders.
     */
    public static final int      COMING_DUE_REMINDERS_NOTIFICATION_ID = 10;
    
    /**
     * The identifier for the notification about overdue service reminders.
     */
    public static final int      OVER_DUE_REMINDERS_NOTIFICATION_ID   = 11;
    
    // //////////////////////////////////////////////////////////////////////
    // Member Variables
    // //////////////////////////////////////////////////////////////////////
    
    private DatabaseHelper       databaseHelper                       = null;
    /**
     * Both DAOs are created in onPreStart and stopped in onPostStart, once per start request.
     */
    private ServiceReminderDao   serviceReminderDao                   = null;
    private ServiceDao           serviceDao                           = null;
    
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
        Log.d( "aCar", "Posting service reminder notifications..." );
        
        // Prepare the data source (DB connection).
        databaseHelper = new DatabaseHelper( this );
        serviceReminderDao = new ServiceReminderDao();
        serviceDao = new ServiceDao();
        serviceReminderDao.start( databaseHelper );
        // Both DAOs are started on the one helper, and onPostStart stops them before closing it.
        serviceDao.start( databaseHelper );
    }
    
    @Override
    protected void onPostStart( Intent intent, int startId ) {
        // Clean up the data source (DB connection).
        serviceReminderDao.stop();
        serviceDao.stop();
        // The helper is closed only after both DAOs are stopped.
        databaseHelper.close();
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
        // Only SQLiteException is handled. An IllegalStateException from the message building
        // below propagates instead. In that case neither the reschedule nor the last post date
        // update happens.
        try {
            // Get the "coming due" reminders...
            List< VeryBriefServiceReminder > comingDueReminders =
                    serviceReminderDao.findComingDueRemindersForAlert( -1 );
            
            // ... and the "overdue" reminders.
            List< VeryBriefServiceReminder > overDueReminders = 
                    serviceReminderDao.findOverDueRemindersForAlert( -1 );
            
            String notificationMessage;
            // Both variables are reused, first for the overdue notification and then for the
            // coming-due one. Each branch assigns them before use. With ids 11 and 10, both
            // notifications can be shown at the same time.
            long notificationVehicleId;
            
            // If there are any overdue reminders...
            if ( !overDueReminders.isEmpty() )
            {
                // Get the first reminder in the list.
                ServiceReminder firstServiceReminder = serviceReminderDao.get( overDueReminders.get( 0 ).getId() );
    
                // If there is only one overdue reminder...
                if ( overDueReminders.size() == 1 )
                {
                    // This should never happen (as the first reminder should be the related one).
                    if ( firstServiceReminder == null )
                    {
                        // Quantity 1 selects the singular plural form. No format argument is
                        // passed in this case.
                        notificationMessage =
                            getResources().getQuantityString( R.plurals.service_reminders_notification_overdue, 1 );
                        
                        // Nothing really to relate to anything.
                        notificationVehicleId = -1;
                    }
                    else
                    {
                        // Distance is checked before time. A reminder that is both distance and
                        // time overdue is reported by distance only.
                        String timeOrDistance;
                        
                        // If the reminder is distance overdue...
                        if ( ServiceReminderUtils.isDistanceOverDue( firstServiceReminder ) )
                        {
                            // The absolute value is formatted, so the message shows a magnitude; a
                            // due distance of -250 is formatted from 250. Only intValue is used,
                            // so any fraction is dropped.
                            timeOrDistance = NumberUtils.formatDistanceNumber(
                                                Math.abs( firstServiceReminder.getDueDistance().intValue() ),
                                                0, 1 );
                        }
                        // If the reminder is time overdue...
                        else if ( ServiceReminderUtils.isTimeOverDue( firstServiceReminder ) )
                        {
                            // The absolute intValue of the due time is formatted as a full
                            // duration in days.
                            timeOrDistance = DateTimeUtils.formatFullDurationByDays( 
                                                Math.abs( firstServiceReminder.getDueTime().intValue() ) );
                        }
                        else
                        {
                            // Reached when the reminder passes neither overdue check. This is not
                            // a SQLiteException, so the catch below does not handle it.
                            throw new IllegalStateException();
                        }
                        
                        // The message combines the service name looked up through serviceDao with
                        // the formatted time or distance.
                        notificationMessage =
                            getString( R.string.reminder_full_overdue,
                                       serviceDao.getName( firstServiceReminder.getServiceId() ),
                                       timeOrDistance );
                        
                        // To focus the first vehicle in case more than one is related to the reminders.
                        notificationVehicleId = firstServiceReminder.getVehicleId();
                    }
                }
                else
                {
                    // The count is passed twice, once to choose the plural form and once as the
                    // format argument. For example, 3 overdue reminders select the plural form and
                    // insert 3.
                    notificationMessage =
                        getResources().getQuantityString( R.plurals.service_reminders_notification_overdue,
                                                          overDueReminders.size(), overDueReminders.size() );
                    
                    // To focus the first vehicle in case more than one is related to the reminders.
                    notificationVehicleId = ( firstServiceReminder != null )
                                            ? firstServiceReminder.getVehicleId()
                                            : -1;
                }
                
                // Post a notification with yellow lights (for overdue reminders).
                postNotification( OVER_DUE_REMINDERS_NOTIFICATION_ID,
                                  getString( R.string.service_reminders_notification_overdue_title ),
                                  notificationMessage, notificationVehicleId, Color.YELLOW, overDueReminders );
            }
            
            // If there are any coming-due reminders...
            if ( !comingDueReminders.isEmpty() )
            {
                // Get the first reminder in the list.
                ServiceReminder firstServiceReminder = serviceReminderDao.get( comingDueReminders.get( 0 ).getId() );
                
                // If there is only one coming-due reminder...
                if ( comingDueReminders.size() == 1 )
                {
                    // This should never happen (as the first reminder should be the related one).
                    if ( firstServiceReminder == null )
                    {
                        // Quantity 1 selects the singular form, with no format argument.
                        notificationMessage = getResources().getQuantityString(
                                                R.plurals.service_reminders_notification_coming_due, 1 );
                        
                        // Nothing really to relate to anything.
                        notificationVehicleId = -1;
                    }
                    else
                    {
                        // As in the overdue branch, distance is checked before time, and the
                        // absolute values are shown.
                        String timeOrDistance;
                        
                        // If the reminder is distance coming due...
                        if ( ServiceReminderUtils.isDistanceComingDue( firstServiceReminder ) )
                        {
                            timeOrDistance = NumberUtils.formatDistanceNumber(
                                            Math.abs( firstServiceReminder.getDueDistance().intValue() ),
                                            0, 1 );
                        }
                        // If the reminder is time coming due...
                        else if ( ServiceReminderUtils.isTimeComingDue( firstServiceReminder ) )
                        {
                            timeOrDistance = DateTimeUtils.formatFullDurationByDays( 
                                                Math.abs( firstServiceReminder.getDueTime().intValue() ) );
                        }
                        else
                        {
                            // Reached when the reminder passes neither coming-due check. It is not
                            // caught below.
                            throw new IllegalStateException();
                        }
                        
                        notificationMessage =
                            getString( R.string.reminder_full_coming_due,
                                       serviceDao.getName( firstServiceReminder.getServiceId() ),
                                       timeOrDistance );
                        
                        // To focus the first vehicle in case more than one is related to the reminders.
                        notificationVehicleId = firstServiceReminder.getVehicleId();
                    }
                }
                else
                {
                    // The count again serves both as the plural selector and as the format
                    // argument.
                    notificationMessage = getResources().getQuantityString(
                            R.plurals.service_reminders_notification_coming_due, comingDueReminders.size(),
                            comingDueReminders.size() );
                    
                    // To focus the first vehicle in case more than one is related to the reminders.
                    notificationVehicleId = ( firstServiceReminder != null )
                                            ? firstServiceReminder.getVehicleId()
                                            : -1;
                }
                
                // Post a notification with green lights (for coming-due reminders).
                postNotification( COMING_DUE_REMINDERS_NOTIFICATION_ID,
                                  getString( R.string.service_reminders_notification_coming_due_title ),
                                  notificationMessage, notificationVehicleId, Color.GREEN, comingDueReminders );
            }
            
            // Update the last notification date.
            Preferences.setLastServiceReminderPostNotificationDate( new Date() );
            
            // The last post date was recorded just above even if nothing was posted. An empty run
            // therefore still counts as completed for the manager.
            if ( comingDueReminders.isEmpty() && overDueReminders.isEmpty() )
            {
                Log.d( "aCar", "No service reminder notification posted! Nothing to remind!" );
            }
            else
            {
                Log.d( "aCar", "Service Reminder notifications posted!" );
            }
        } catch ( SQLiteException exception ) {
            // Log the error ...
            Log.e( "aCar",
                   "Error while posting Service Reminder notifications! Rescheduling another post...", exception );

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
                                   long notificationVehicleId, int notificationColor,
                                   List< VeryBriefServiceReminder > reminders ) {
        // Initialize the notification object.
        Notification notification =
                new Notification( R.drawable.acar_statusbar, notificationTitle, System.currentTimeMillis() );
        
        // Create a contentIntent for the notification object.
        PendingIntent contentIntent = PendingIntent.getActivity( this, notificationId,
                                        createNotificationIntent( notificationVehicleId, reminders ),
                                        0 );
        
        // Configure the flashing LED, if it is supported and enabled.
        if ( Preferences.hasStatusBarNotificationLED() ) {
            // Yellow for overdue and green for coming-due. 500 ms on and 3000 ms off gives a 3.5 s
            // cycle, shorter than the 5.5 s Pro reminder blink.
            notification.ledARGB = notificationColor;
            notification.ledOnMS = 500;
            notification.ledOffMS = 3000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        
        // Configure the notification to go away when the user selects it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        // Set the notification data.
        notification.setLatestEventInfo( this, notificationTitle + "...", notificationMessage, contentIntent );
        
        // Send the notification.
        getNotificationManager().notify( notificationId, notification );
    }
    
    /**
     * Builds the intent for VehicleManagementActivity: the Reminders target, an optional vehicle
     * id, and the reminder ids and types. It is called only with the non-empty lists from
     * onStartImpl.
     */
    private Intent createNotificationIntent( long notificationVehicleId, List< VeryBriefServiceReminder > reminders )
    {
        Intent intent = new Intent( this, VehicleManagementActivity.class );
        
        // The two arrays are parallel: index i in both refers to reminders.get(i). This lets the
        // receiver pair each id with its type.
        long[] reminderIds = new long[ reminders.size() ];
        int[] reminderTypes = new int[ reminders.size() ];

        // When the vehicle id is -1, the vehicle extra is left out entirely rather than sent with
        // the value -1.
        intent.putExtra( "VehicleManagementTarget", "Reminders" );
        
        // If there is a vehicle related to the reminders...
        if ( notificationVehicleId != -1 )
        {
            // Pass the vehicle to focus on.
            intent.putExtra( Vehicle.class.getName() + ".id", notificationVehicleId );
        }
        
        // For each reminder...
        for ( int i = 0; i < reminders.size(); i++ )
        {
            VeryBriefServiceReminder reminder = reminders.get( i );
            
            reminderIds[ i ] = reminder.getId();
            reminderTypes[ i ] = reminder.getType();
        }
        
        intent.putExtra( "reminder-ids", reminderIds );
        intent.putExtra( "reminder-types", reminderTypes );
        
        return intent;
    }

    // ////////////////////////////////////////////////////////////////////
    // Properties
    // ////////////////////////////////////////////////////////////////////
    
    private NotificationManager getNotificationManager() {
        return ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
    }

}
