package com.galvivel.acar.core;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseHelper;

import java.util.Date;

/**
 * This class manages the service that syncs the data with the cloud automatically, while the user is signed in and
 * keeps the data sync on.
 */
public class AutomaticCloudSyncServiceManager extends AbstractServiceManager {

    /**
     * The run frequency of the automatic cloud sync (one day: 86400000 milliseconds).
     */
    private static final long    FIXED_RUN_FREQUENCY_MS = 86400000L;

    /**
     * The time before the first run. Set to one minute (60x1000).
     */
    private static final long    FIRST_RUN_MS           = 60 * 1000;

    /**
     * The job id under which the service's work is enqueued.
     */
    private static final int     JOB_ID                 = 107;

    @Override
    protected Class getServiceClass() {
        return AutomaticCloudSyncService.class;
    }

    /**
     * One day while the automatic sync is active (the user is signed in to the cloud, keeps the data sync on and has no
     * vehicle left to classify), and -1 otherwise.
     */
    @Override
    protected long getRunFrequencyMS( Context context ) {
        return ( Preferences.isSignedInToCloud() && Preferences.isCloudDataSyncEnabled()
                && !DatabaseHelper.getInstance().getVehicleDao().existFuellyUnclassifiedVehicles() ) ? FIXED_RUN_FREQUENCY_MS : -1L;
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
        // Set by every successful sync, the manual ones included.
        return Preferences.getSyncLastSyncDateInLocalTimeZone();
    }

    @Override
    protected String getCallServiceAction() {
        return IntentConstants.ACTION_AUTOMATIC_CLOUD_SYNC;
    }

    @Override
    protected String getStatusChangedServiceAction() {
        return IntentConstants.ACTION_STATUS_CHANGED_AUTOMATIC_CLOUD_SYNC;
    }

    @Override
    protected String getRescheduleServiceAction() {
        return IntentConstants.ACTION_RESCHEDULE_AUTOMATIC_CLOUD_SYNC;
    }

}
