package com.galvivel.acar.core;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.galvivel.acar.android.app.AlertDialog;

/**
 * The base class for background ACar threads that does certain work on a loop until it is interrupted (i.e. 'stopped').
 */
public abstract class BackgroundUIAwareThread extends Thread {
	private static final int MINUTE_IN_MILLISECONDS = 60 * 1000;
	
	private Handler handler = null;
	private Activity activity = null;
	
	private volatile boolean activeAlertDialog = false;
	
	/**
	 * Constructor. In the constructor, only enough information is passed in to make sure that the child class
	 * can always show an alert dialog on the activity when needed and based on UI state.
	 * 
	 * @param handler The handler to use in the running the task on the UI thread.
	 * @param activity The activity on which the parent logic will probably be tied to.
	 */
	protected BackgroundUIAwareThread( Handler handler, Activity activity ) {
		this.handler = handler;
		this.activity = activity;
	}
	
	/**
	 * Returns the activity tied to this thread.
	 * 
	 * @return The activity tied to this thread.s
	 */
	protected Activity getActivity() {
		return activity;
	}
	    
	/**
	 * @see java.lang.Thread#run()
	 */
	public final void run() {
		boolean firstRun = true;
		boolean error = false;
		Exception exception = null;
		
		while ( true ) {
			// Only the first pass waits one minute before any work; an interrupt during this wait
			// ends the thread.
			if ( firstRun ) {
			    try {
			    	// Sleep the background for a minute to get out of the way of the main activity's always-important task
			    	Thread.sleep( MINUTE_IN_MILLISECONDS );
				} 
			    catch ( InterruptedException e ) {
					break;
				}
			    
			    firstRun = false;
			}
			// After an exception the loop logs it and waits the retry time before calling doRun
			// again.
			if ( error ) {
				Log.e( "aCar", "Error while running the background thread: " + this.getClass().getName(), exception );
				
			    try {
			    	// Int arithmetic: 30 minutes gives 1,800,000 ms. Values above 35,791 minutes
			    	// overflow int.
			    	Thread.sleep( getMinutesToSleepIfUnsuccessfulRun() * MINUTE_IN_MILLISECONDS ); // Sleep N minutes before retrying
				} 
			    catch ( InterruptedException e ) {
					break;
				}
			    
			    error = false;
			}
			else {
				boolean interruptedByException = false;
			    // Read once per pass. An interrupt during a sleep arrives as InterruptedException
			    // instead, which also ends the loop.
			    boolean interrupted = isInterrupted(); 
			    
				try {
					if ( interrupted ) {
						break; // If interrupted, get out of the loop
					}
					else if ( activeAlertDialog || !isUIReady() ) {
						// The thread does not have to do anything; no need to take any resources away from the UI thread!
					    Thread.sleep( getMinutesToSleepIfUnsuccessfulRun() * MINUTE_IN_MILLISECONDS ); // Sleep N minutes before retrying
					}
					else {
						boolean successfulRun = doRun();
						
						if ( successfulRun ) {
						    // A one-time thread ends after its first successful run; failures keep
						    // retrying.
						    if ( isPeriodicRun() ) {
						    	// If successfully run, run again after the periodic sleep
						    	Thread.sleep( getMinutesToSleepForPeriodicRun() * MINUTE_IN_MILLISECONDS );
						    }
						    else {
						    	// If this is a one-time execution thread, once done, terminate!
						    	break;
						    }
						}
						else {
							Thread.sleep( getMinutesToSleepIfUnsuccessfulRun() * MINUTE_IN_MILLISECONDS ); // Sleep N minutes before retrying
						}
					}
				}
				catch ( InterruptedException e ) {
					break;
				}
				catch ( Exception ex ) {
					exception = ex;
					error = true;
					interruptedByException = true;
				}
			    finally {
			    	// After an exception the next pass takes the error branch above.
			    	if ( interruptedByException ) {
			    		continue;
			    	}
				    else if ( interrupted ) {
				    	break;
				    }
			    }
			}
		}
	}
	
	/**
	 * Shows the provided alert dialog on the UI thread. While the dialog is active, the background work is
	 * skipped until alertDialogHide is called.
	 * 
	 * @param alertDialogBuilder The alert dialog builder for the view that will be shown on the UI thread.
	 * @return True if the dialog could successfully be shown and false otherwise.
	 */
	protected boolean showAlertDialog( final AlertDialog.Builder alertDialogBuilder ) {
		// True only means the dialog was posted to the UI thread, not that it has been shown yet.
		if ( ( alertDialogBuilder == null ) || !isUIReady() ) {
			// No dialog to show, hence, nothing to do
			return false;
		}

		handler.post( new Runnable() {
			public void run() {
				// Until alertDialogHide is called, run skips doRun and only sleeps, so the
				// dialog's dismissal must call it.
				activeAlertDialog = true;
				
				alertDialogBuilder.create().show();
	        	}
	        } );

		return true;
	}
	
	/**
	 * This should be called by the UI thread whenever an alert dialog displayed via
	 * showAlertDialog method is hidden. This allows the background thread to know when
	 * it is safe to start running its background logic.
	 */
	protected void alertDialogHide() {
		activeAlertDialog = false;
	}

	/**
	 * Indicates whether the UI is ready to present information to the user. If activity window lost focus or if the activity is
	 * just about to finish, this method returns false. It returns true otherwise.
	 *  
	 * @return True if the UI is ready to accept new information to be presented and false if an alert dialog can not be shown
	 * 			to the user.
	 */
	protected boolean isUIReady() {
		return activity.hasWindowFocus() && !activity.isFinishing();
	}
	
	//*********************************************************************************************
    // Methods that the child classes must implement
    //********************************************************************************************* 
	/**
	 * Returns true if the run should run on a periodic basis.
	 * 
	 * @return True if the run should run on a periodic basis.
	 */
	protected abstract boolean isPeriodicRun();

	/**
	 * Returns the number of minutes to wait before the background thread retries the work.
	 * 
	 * @return The number of minutes to wait before the background thread retries the work.
	 */
	protected abstract int getMinutesToSleepIfUnsuccessfulRun();
	
	/**
	 * Returns the number of minutes to wait before the background thread re-runs the work.
	 * 
	 * @return The number of minutes to wait before the background thread re-runs the work.
	 */
	protected abstract int getMinutesToSleepForPeriodicRun();

	/**
	 * Returns true if the logic has been run successfully; false otherwise. 
	 *  
	 * @return Returns true if the logic has been run successfully; false otherwise.
	 */
	protected abstract boolean doRun();
}
