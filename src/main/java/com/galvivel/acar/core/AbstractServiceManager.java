package com.galvivel.acar.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.galvivel.acar.util.DateTimeUtils;

import java.util.Date;

public abstract class AbstractServiceManager extends BroadcastReceiver {
    private static final int SCHEDULE_CODE = 1;

    @Override
    public final void onReceive( Context context, Intent intent ) {
	// The receiver may be the first part of the application to run in this process (at boot, or on an
	// alarm), and the schedule reads the preferences.
	ApplicationInitializer.initializeIfNeeded( context, getClass().getName() );

	AppLogger.debug( "Service Manager '" + getClass().getName() + "' is running with action '" + intent.getAction() + "'..." );

	// Boot, power connection, the schedule action and the status change all recompute the first run
	// from the last execution date.
	if( Intent.ACTION_BOOT_COMPLETED.equals( intent.getAction() ) || Intent.ACTION_POWER_CONNECTED.equals( intent.getAction() ) || IntentConstants.ACTION_SCHEDULE_ALL_SERVICES.equals( intent.getAction() ) || getStatusChangedServiceAction().equals( intent.getAction() ) ) {
	    // Make sure that the service is enabled and schedule it accordingly
	    long runFrequencyMS = getRunFrequencyMS( context );

	    // Zero or less means the service is disabled. No alarm is set here, and an existing alarm
	    // is cancelled only on a status change.
	    if( runFrequencyMS > 0 ) {
		Date lastServiceExecutionDate = getLastServiceExecutionDate();

		long firstRun;

		if( lastServiceExecutionDate == null ) {
		    firstRun = getFirstRunMS();
		}
		else {
		    long nextServiceExecutionDate = lastServiceExecutionDate.getTime() + runFrequencyMS;

		    long now = System.currentTimeMillis();

		    // Example: last run 10:00, frequency 24 hours, now 16:00 gives a first run 18 hours
		    // from now. An overdue run waits getFirstRunMS instead of running at once.
		    if( now > nextServiceExecutionDate ) {
			firstRun = getFirstRunMS();
		    }
		    else {
			firstRun = nextServiceExecutionDate - now;
		    }
		}

		AppLogger.debug( "Service '" + getServiceClass().getName() + "' is scheduled to run " + firstRun + "ms later!" );

		setServiceAlarm( context, firstRun );
	    }
	    else if( getStatusChangedServiceAction().equals( intent.getAction() ) ) {
		cancelServiceAlarm( context );
	    }
	}
	else if( getRescheduleServiceAction().equals( intent.getAction() ) ) {
	    // Retries one hour from now. setServiceAlarm still repeats at the run
	    // frequency when that is above 0.
	    setServiceAlarm( context, DateTimeUtils.HOUR_IN_MILLIS );
	}
	else if( IntentConstants.ACTION_CANCEL_ALL_SERVICES.equals( intent.getAction() ) ) {
	    cancelServiceAlarm( context );
	}
	else if( getCallServiceAction().equals( intent.getAction() ) ) {
	    // A leftover alarm does nothing once the frequency has dropped to 0.
	    if( getRunFrequencyMS( context ) > 0 ) {
		callService( context, intent );
	    }
	}
	else {
	    AppLogger.error( "Received unexpected intent " + intent.toString() );

	    return;
	}
    }

    /**
     * Calls the service with the provided intent information.
     * 
     * @param context
     *            The context from which the service call is done.
     * @param intent
     *            The intent to use in calling the service.
     */
    private void callService( Context context, Intent intent ) {
	// The received intent, with its action and extras, is enqueued as the work of the service class
	// in this package.
	JobIntentService.enqueueWork( context, new ComponentName( context.getPackageName(), getServiceClass().getName() ), getServiceJobId(), intent );
    }

    /**
     * Cancels the alarm which repeatedly calls the service.
     * 
     * @param context
     *            The context from which the necessary resources needed for
     *            alarm operations can be retrieved.
     */
    private void cancelServiceAlarm( Context context ) {
	// Action, component and request code must match setServiceAlarm exactly, or the PendingIntent
	// will not match and cancel has no effect.
	Intent intent = new Intent( getCallServiceAction(), null, context, getClass() );

	PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast( context, SCHEDULE_CODE, intent, PendingIntent.FLAG_IMMUTABLE );

	AlarmManager alarmManager = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );

	alarmManager.cancel( pendingAlarmIntent );
    }

    /**
     * Sets the alarm which calls the service, repeatedly if a run frequency is set.
     * 
     * @param context
     *            The context from which the necessary resources needed for alarm operations can
     *            be retrieved.
     * @param firstRun The number of milliseconds to elapse before the first run of the service (from
     * 			now on).
     */
    private void setServiceAlarm( Context context, long firstRun ) {
	Intent intent = new Intent( getCallServiceAction(), null, context, getClass() );

	// The same PendingIntent is used on every call, so a new alarm replaces the earlier one
	// instead of adding a second.
	PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast( context, SCHEDULE_CODE, intent, PendingIntent.FLAG_IMMUTABLE );

	AlarmManager alarmManager = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );

	long runFrequencyMS = getRunFrequencyMS( context );
	if( runFrequencyMS > 0 ) {
	    // RTC_WAKEUP uses wall-clock time and wakes the device, so changing the device clock
	    // shifts the run.
	    alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + firstRun, runFrequencyMS, pendingAlarmIntent );
	}
	else {
	    // Run only once
	    alarmManager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + firstRun, pendingAlarmIntent );
	}
    }

    /**
     * Returns the service class that this manager tries to start.
     * 
     * @return The service class that this manager tries to start.
     */
    protected abstract Class getServiceClass();
    
    /**
     * Returns the frequency with which the service should be executed.
     * 
     * @return The frequency with which the service should be executed or 0 if the service should not be run,
     * 			on a periodic basis.
     */
    protected abstract long getRunFrequencyMS( Context context );
    
    /**
     * Returns the job id under which the service's work is enqueued (one per service class).
     * 
     * @return The job id of the service.
     */
    protected abstract int getServiceJobId();
    
    /**
     * Returns the number of milliseconds to pass before the first run.
     * 
     * @return The number of milliseconds to pass before the first run. 
     */
    protected abstract long getFirstRunMS();
    
    /**
     * Returns the date information whenever the service successfully ran the last time. If the service
     * has never been run, it returns null.
     * 
     * @return The last service execution date or null if the service has never been run before.
     */
    protected abstract Date getLastServiceExecutionDate();
    
    //*********************************************************************************************
    // Intent Action Strings
    //*********************************************************************************************
    /**
     * Returns the action string which can be used for calling the service for executing its main logic.
     * 
     * @return The action string which can be used for calling the service for executing its main logic. 
     */
    protected abstract String getCallServiceAction();

    /**
     * Returns the action string which tells that the service's frequency may have changed, so the alarm is set or cancelled again.
     * 
     * @return The action string which tells that the service's frequency may have changed. 
     */
    protected abstract String getStatusChangedServiceAction();

    /**
     * Returns the action string which can be used for rescheduling the alarm action for executing the service automatically.
     * 
     * @return The action string which can be used for rescheduling the alarm action for executing the service automatically. 
     */
    protected abstract String getRescheduleServiceAction();

}
