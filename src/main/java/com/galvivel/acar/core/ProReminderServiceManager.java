package com.galvivel.acar.core;

import android.content.Context;

import java.util.Date;

/**
 * This class manages the Pro Reminder service that posts system notifications to remind the user about the Pro edition
 * of this application.
 */
public class ProReminderServiceManager extends AbstractServiceManager {
    
    /**
     * The fixed run frequency for the Pro reminder service (one day: 86400000 milliseconds).
     */
    private static final long    FIXED_RUN_FREQUENCY_MS = 86400000L;
    
    /**
     * The time before the first service update run. Set to three minutes (3x60x1000).
     */
    private static final long    FIRST_RUN_MS           = 3 * 60 * 1000;

    /**
     * The job id under which the service's work is enqueued.
     */
    private static final int     JOB_ID                 = 106;

    /**
     * The name of the intent to call the service.
     */
    public static final String   CALL_SERVICE_ACTION_NAME       = IntentConstants.ACTION_PRO_REMINDER;

    /**
     * The name of the intent to reschedule the current (next) service run.
     */
    public static final String   RESCHEDULE_SERVICE_ACTION_NAME = IntentConstants.ACTION_RESCHEDULE_PRO_REMINDER;

    // //////////////////////////////////////////////////////////////////////
    // ServiceManager Implementation
    // //////////////////////////////////////////////////////////////////////

    @Override
    protected Class getServiceClass() {
        return ProReminderService.class;
    }
    
    @Override
    protected long getRunFrequencyMS( Context context ) {
        // Runs once a day. A Pro notification still needs more than 12 days since the previous
        // one, so most daily runs post nothing.
        return FIXED_RUN_FREQUENCY_MS;
    }
    
    @Override
    protected int getServiceJobId() {
        return JOB_ID;
    }
    
    @Override
    protected long getFirstRunMS() {
        // Three minutes, later than the 45 s first run of the reminder notifications manager.
        return FIRST_RUN_MS;
    }

    @Override
    protected Date getLastServiceExecutionDate() {
        // This date changes only when a Pro notification is actually posted, not on every run.
        return Preferences.getLastProReminderDate();
    }

    @Override
    protected String getCallServiceAction() {
        return CALL_SERVICE_ACTION_NAME;
    }

    @Override
    protected String getStatusChangedServiceAction() {
        return IntentConstants.ACTION_STATUS_CHANGED_PRO_REMINDER;
    }

    @Override
    protected String getRescheduleServiceAction() {
        return RESCHEDULE_SERVICE_ACTION_NAME;
    }

}
