package com.galvivel.acar.core;

import android.content.Context;

import java.util.Date;

/**
 * This class manages the service that asks the licence server, every few days, whether the licence key is still
 * valid.
 */
public class LicenseValidityCheckServiceManager extends AbstractServiceManager {

    /**
     * The run frequency of the licence check (LICENSE_VALIDITY_CHECK_FREQUENCY_DAYS days).
     */
    private static final long    FIXED_RUN_FREQUENCY_MS = Constants.LICENSE_VALIDITY_CHECK_FREQUENCY_DAYS * 86400000L;

    /**
     * The time before the first run. Set to five minutes (5x60x1000).
     */
    private static final long    FIRST_RUN_MS           = 5 * 60 * 1000;

    /**
     * The job id under which the service's work is enqueued.
     */
    private static final int     JOB_ID                 = 108;

    @Override
    protected Class getServiceClass() {
        return LicenseValidityCheckService.class;
    }

    @Override
    protected long getRunFrequencyMS( Context context ) {
        return FIXED_RUN_FREQUENCY_MS;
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
        return Preferences.getLastLicenseValidityCheckDate();
    }

    @Override
    protected String getCallServiceAction() {
        return IntentConstants.ACTION_LICENSE_VALIDITY_CHECK;
    }

    @Override
    protected String getStatusChangedServiceAction() {
        return IntentConstants.ACTION_STATUS_CHANGED_LICENSE_VALIDITY_CHECK;
    }

    @Override
    protected String getRescheduleServiceAction() {
        return IntentConstants.ACTION_RESCHEDULE_LICENSE_VALIDITY_CHECK;
    }

}
