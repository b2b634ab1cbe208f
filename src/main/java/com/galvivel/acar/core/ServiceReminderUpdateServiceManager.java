package com.galvivel.acar.core;

import android.content.Context;

import java.util.Date;

/**
 * This class manages the service that checks the service reminders and update the coming-due and/or overdue ones.
 */
public class ServiceReminderUpdateServiceManager extends AbstractServiceManager {
    
    /**
     * The fixed run frequency for the service reminder update service (one day: 86400000 milliseconds).
     */
    private static final long    FIXED_RUN_FREQUENCY_MS = 86400000L;

    /**
     * The time before the first service update run. Set to 10 seconds (10x1000).
     */
    private static final long    FIRST_RUN_MS           = 10 * 1000;

    /**
     * The name of the intent to call the service.
     */
    public static final String   CALL_SERVICE_ACTION_NAME       = "acar.intent.action.SERVICE_REMINDERS_UPDATE";

    /**
     * The name of the intent to schedule the service runs.
     */
    public static final String   SCHEDULE_SERVICE_ACTION_NAME   = "acar.intent.action.SCHEDULE_SERVICE_REMINDERS_UPDATE";

    /**
     * The name of the intent to reschedule the current (next) service run.
     */
    public static final String   RESCHEDULE_SERVICE_ACTION_NAME = "acar.intent.action.RESCHEDULE_SERVICE_REMINDERS_UPDATE";

    /**
     * The name of the intent to cancel service runs.
     */
    public static final String   CANCEL_SERVICE_ACTION_NAME     = "acar.intent.action.CANCEL_SERVICE_REMINDERS_UPDATE";

    // //////////////////////////////////////////////////////////////////////
    // ServiceManager Implementation
    // //////////////////////////////////////////////////////////////////////

    @Override
    protected Class getServiceClass() {
        return ServiceReminderUpdateService.class;
    }
    
    @Override
    protected long getRunFrequencyMS( Context context ) {
        // Daily and unconditional. Unlike the notification poster, it does not depend on the
        // status bar preference.
        return FIXED_RUN_FREQUENCY_MS;
    }
    
    @Override
    protected long getFirstRunMS() {
        // 10 seconds, the shortest first run of the three managers, ahead of 45 s for
        // notifications and 3 minutes for the Pro reminder.
        return FIRST_RUN_MS;
    }


    @Override
    protected Date getLastServiceExecutionDate() {
        // Written only after a successful update, so failed runs leave the previous date in place.
        return Preferences.getLastServiceReminderUpdateDate();
    }

    @Override
    protected String getCallServiceAction() {
        return CALL_SERVICE_ACTION_NAME;
    }

    @Override
    protected String getScheduleServiceAction() {
        return SCHEDULE_SERVICE_ACTION_NAME;
    }

    @Override
    protected String getRescheduleServiceAction() {
        return RESCHEDULE_SERVICE_ACTION_NAME;
    }

    @Override
    protected String getCancelServiceAction() {
        return CANCEL_SERVICE_ACTION_NAME;
    }

}
