package com.galvivel.acar.core;

import android.app.Activity;
import android.os.Handler;

/**
 * This class is a UI-Aware background thread for the Pro reminder.
 */
public class ProReminderThread extends BackgroundUIAwareThread {

    /**
     * The default constructor.
     * 
     * @param handler A handler instance that may be used to update UI from non-UI threads.
     * @param activity The current activity instance.
     */
    public ProReminderThread( Handler handler, Activity activity ) {
        // The handler and the activity are passed unchanged to BackgroundUIAwareThread.
        super( handler, activity );
    }

    // //////////////////////////////////////////////////////////////////////
    // BackgroundUIAwareThread Implementation
    // //////////////////////////////////////////////////////////////////////

    @Override
    protected boolean doRun() {
        return true;
    }

    @Override
    protected boolean isPeriodicRun() {
        return false;
    }
    
    /**
     * The periodic sleep and the sleep after an unsuccessful run are both 3 minutes.
     */
    @Override
    protected int getMinutesToSleepForPeriodicRun() {
        return 3; // Minutes
    }
    
    @Override
    protected int getMinutesToSleepIfUnsuccessfulRun() {
        return 3; // Minutes
    }

}
