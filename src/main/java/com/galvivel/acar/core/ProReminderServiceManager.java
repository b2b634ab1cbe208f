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
     * The name of the intent to call the service.
     */
    public static final String   CALL_SERVICE_ACTION_NAME       = "acar.intent.action.PRO_REMINDER";

    /**
     * The name of the intent to schedule the service runs.
     */
    public static final String   SCHEDULE_SERVICE_ACTION_NAME   = "acar.intent.action.SCHEDULE_PRO_REMINDER";

    /**
     * The name of the intent to reschedule the current (next) service run.
     */
    public static final String   RESCHEDULE_SERVICE_ACTION_NAME = "acar.intent.action.RESCHEDULE_PRO_REMINDER";

    /**
     * The name of the intent to cancel service runs.
     */
    public static final String   CANCEL_SERVICE_ACTION_NAME     = "acar.intent.action.CANCEL_PRO_REMINDER";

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
    protected long getFirstRunMS() {
        // Three minutes, later than the 10 s and 45 s first runs of the service reminder managers.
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
