package com.galvivel.acar.core;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.Utils;

/**
 * The base of the background jobs: each job is enqueued as work (see {@link #enqueueWork}) and runs on the
 * JobIntentService's worker thread, after the application has been initialized.
 */
public abstract class LongRunService extends JobIntentService {
    /**
     * Returns whether the user has the PRO features.
     */
    protected boolean isProUser() {
	return ProUtils.isProUser( this );
    }

    //*********************************************************************************************
    // Child classes can optionally override these methods
    //*********************************************************************************************
    /**
     * Returns the action name which is expected on the intent representing the action that service is supposed to run. If null is returned, no 
     * select intent is used and the service gets invoked for all intent actions received. By default, returns null.
     * 
     * @return The action name which is expected on the intent representing the action that service is supposed to run. If null is returned, no 
     * 			select intent is used and the service gets invoked for all intent actions received. 
     */
    protected String getActionName() {
	return null;
    }

    /**
     * The method is executed before the actual onStartImpl method is invoked. The default implementation does not do anything.
     */
    protected void onPreStart( Intent intent, int startId ) {}
    
    /**
     * The method is executed after the actual onStartImpl method completes its operation. The default implementation does not do anything.
     */
    protected void onPostStart( Intent intent, int startId ) {}
    
    /**
     * Child classes that extend this class must implement this method and provide the main logic that runs in the background. By default, this
     * method will get called for all intent action names passed to this service. To limit running the logic based on the intent action name
     * child classes may override the getActionName and specify the action name there.
     */
    protected abstract void onStartImpl( Intent intent, int startId );

    /**
     * This final method does three things:
     * a) It initializes the application if needed (a job can run in a process that no activity started);
     * b) It checks if we are supposed to run the action based on the intent action name; and,
     * c) Executes the logic found in child classes (JobIntentService calls it on its worker thread).
     * JobIntentService has no start id, so -1 is passed.
     */
    @Override
    protected final void onHandleWork( final Intent intent ) {
	ApplicationInitializer.initializeIfNeeded( getApplicationContext(), getClass().getName() );

	// Do nothing if the intent's action is not the one this service handles
	if( Utils.hasText( getActionName() ) && !getActionName().equalsIgnoreCase( intent.getAction() ) ) {
	    // The action check is case-insensitive.
	    return;
	}

	try {
	    // This sits outside the inner try, so if onPreStart throws, onPostStart is skipped.
	    onPreStart( intent, -1 );

	    try {
		onStartImpl( intent, -1 );
	    }
	    finally {
		// Runs even when onStartImpl throws, so cleanup happens before the error is logged.
		onPostStart( intent, -1 );
	    }
	}
	catch( RuntimeException exception ) {
	    // An escaping exception would end the process; the job is logged as failed instead.
	    AppLogger.error( "Failed to run '" + getClass().getName() + "' background service!", exception );
	}
    }
}
