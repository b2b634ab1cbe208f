package com.galvivel.acar.core;

import android.content.Context;

import com.galvivel.acar.util.ProUtils;

import java.util.Date;

public class AutomaticBackupServiceManager extends AbstractServiceManager {
    @Override
    protected Class getServiceClass() {
	return AutomaticBackupService.class;
    }

    @Override
    protected long getRunFrequencyMS( Context context ) {
	long runFrequency = Preferences.getAutomaticBackupFrequency();

	// The preference is in hours, which is why it is multiplied by 3,600,000 below. 0 or less
	// stays disabled for every user.
	if( ( runFrequency > 0 ) && !ProUtils.isProUser( context ) ) {
	    // Free users get an automatic backup only every 720 hours
	    runFrequency = 12 * 60;
	}

	// Example: 24 hours gives 86,400,000 ms; 720 hours gives 2,592,000,000 ms.
	return runFrequency * 60l * 60l * 1000l;
    }

    @Override
    protected long getFirstRunMS() {
	// 120,000 ms, i.e. two minutes.
	return 120 * 1000l;
    }
    
    @Override
    protected Date getLastServiceExecutionDate() {
	return Preferences.getLastAutomaticBackupDate();
    }
    
    @Override
    protected String getCallServiceAction() {
	return "acar.intent.action.AUTOMATIC_BACKUP";
    }
    
    @Override
    protected String getScheduleServiceAction() {
	return "acar.intent.action.SCHEDULE_AUTOMATIC_BACKUP";
    }
    
    @Override
    protected String getRescheduleServiceAction() {
	return "acar.intent.action.RESCHEDULE_AUTOMATIC_BACKUP";
    }
    
    @Override
    protected String getCancelServiceAction() {
	return "acar.intent.action.CANCEL_AUTOMATIC_BACKUP";
    }
}
