package com.galvivel.acar.core;

import android.content.Context;

import java.util.Date;

/**
 * This class manages the service that posts system notifications to alert the user about the coming-due and/or overdue
 * service reminders.
 */
public class ServiceReminderPostNotificationServiceManager extends AbstractServiceManager {
    
    /**
     * The fixed run frequency for the service reminder post-notification service (one day: 86400000 milliseconds).
     */
    private static final long    FIXED_RUN_FREQUENCY_MS = 86400000L;

    /**
     * The time before the first service update run. Set to 45 seconds (45x1000).
     */
    private static final long    FIRST_RUN_MS           = 45 * 1000;

    /**
     * The job id under which the service's work is enqueued.
     */
    private static final int     JOB_ID                 = 104;

    /**
     * The name of the intent to call the service.
     */
    public static final String   CALL_SERVICE_ACTION_NAME       = IntentConstants.ACTION_REMINDER_POST_NOTIFICATIONS;

    /**
     * The name of the intent to reschedule the current (next) service run.
     */
    public static final String   RESCHEDULE_SERVICE_ACTION_NAME = IntentConstants.ACTION_RESCHEDULE_REMINDER_POST_NOTIFICATIONS;

    // //////////////////////////////////////////////////////////////////////
    // ServiceManager Implementation
    // //////////////////////////////////////////////////////////////////////

    @Override
    protected Class getServiceClass() {
        return ServiceReminderPostNotificationService.class;
    }
    
    /**
     * The preference is read each time the run frequency is asked for. The result is one day when
     * status bar notifications are enabled, and -1 otherwise.
     */
    @Override
    protected long getRunFrequencyMS( Context context ) {
        // If the system notifications are enabled...
        if ( Preferences.hasStatusBarNotifications() )
        {
            // ... use the fixed run frequency.
            return FIXED_RUN_FREQUENCY_MS;
        }
        // If the system notifications are disabled...
        else
        {
            // ... make sure the service is stopped.
            return -1L;
        }
    }
    
    @Override
    protected int getServiceJobId() {
        return JOB_ID;
    }

    @Override
    protected long getFirstRunMS() {
        return FIRST_RUN_MS;
    }


    @Override
    protected Date getLastServiceExecutionDate() {
        // Set on every run that ends without a database error, including runs that post nothing.
        return Preferences.getLastServiceReminderPostNotificationDate();
    }

    @Override
    protected String getCallServiceAction() {
        return CALL_SERVICE_ACTION_NAME;
    }

    @Override
    protected String getStatusChangedServiceAction() {
        return IntentConstants.ACTION_STATUS_CHANGED_REMINDER_POST_NOTIFICATIONS;
    }

    @Override
    protected String getRescheduleServiceAction() {
        return RESCHEDULE_SERVICE_ACTION_NAME;
    }

}
