/*
 * Supplies the automatic local backup settings to the shared scheduling receiver, which reads them
 * to set or cancel its alarm and to enqueue AutomaticBackupService.
 */
package com.galvivel.acar.core;

import android.content.Context;

import com.galvivel.acar.util.ProUtils;

import java.util.Date;

public class AutomaticBackupServiceManager extends AbstractServiceManager {
    /**
     * The job id under which the service's work is enqueued.
     */
    private static final int JOB_ID = 105;

    @Override
    protected Class getServiceClass() {
	return AutomaticBackupService.class;
    }

    @Override
    protected long getRunFrequencyMS( Context context ) {
	// The preference is in hours. For example, 24 becomes 24 × 3,600,000 = 86,400,000 ms, while 0
	// or less stays disabled.
	long runFrequency = Preferences.getAutomaticBackupFrequency();

	if( ( runFrequency > 0 ) && !ProUtils.isProUser( context ) ) {
	    // Free users get an automatic backup only every 720 hours
	    runFrequency = 12 * 60;
	}

	// The long literals keep the multiplication in long arithmetic.
	return runFrequency * 60l * 60l * 1000l;
    }

    @Override
    protected int getServiceJobId() {
	return JOB_ID;
    }

    @Override
    protected long getFirstRunMS() {
	// This is 120,000 ms (two minutes), used when no backup has run yet or the next one is
	// overdue.
	return 120 * 1000l;
    }
    
    @Override
    protected Date getLastServiceExecutionDate() {
	return Preferences.getLastAutomaticLocalBackupDate();
    }
    
    @Override
    protected String getCallServiceAction() {
	return IntentConstants.ACTION_AUTOMATIC_LOCAL_BACKUP;
    }
    
    @Override
    protected String getStatusChangedServiceAction() {
	return IntentConstants.ACTION_STATUS_CHANGED_AUTOMATIC_LOCAL_BACKUP;
    }
    
    @Override
    protected String getRescheduleServiceAction() {
	return IntentConstants.ACTION_RESCHEDULE_AUTOMATIC_LOCAL_BACKUP;
    }
}
