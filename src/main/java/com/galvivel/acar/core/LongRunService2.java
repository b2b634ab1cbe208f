package com.galvivel.acar.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvivel.acar.util.Utils;

public abstract class LongRunService2 extends Service {
    @Override
    public IBinder onBind( Intent intent ) {
	// Returns null, so clients cannot bind; the service runs only through start requests.
	return null;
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
     * This final method does two things:
     * a) It checks if we are supposed to run the action based on the intent action name; and,
     * b) Executes the logic found in child classes in a background thread and stops the service afterwards.
     * 
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public final void onStart( final Intent intent, final int startId ) {
	// Stop right away if the intent's action is not the one this service handles
	if( Utils.hasText( getActionName() ) && !getActionName().equalsIgnoreCase( intent.getAction() ) ) {
	    // The action check is case-insensitive. A non-matching request is just released;
	    // stopSelf(startId) stops the service only if no newer start request is pending.
	    stopSelf( startId );
	}
	else {
	    // The work runs off the main thread, and each start request gets its own thread, so
	    // overlapping requests run onStartImpl in parallel.
	    Thread thread = new Thread( new Runnable() {
		public void run() {
		    // This sits outside the try, so if onPreStart throws, onPostStart and stopSelf are
		    // skipped.
		    onPreStart( intent, startId );

		    try {
			onStartImpl( intent, startId );
		    }
		    finally {
			// Runs even when onStartImpl throws, so cleanup and release of this start request
			// happen before the exception ends the thread.
			onPostStart( intent, startId );
			LongRunService2.this.stopSelf( startId );
		    }
		}} );

	    thread.start();
	}
    }
}
