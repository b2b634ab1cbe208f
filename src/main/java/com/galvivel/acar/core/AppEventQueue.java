/*
 * A process-wide singleton queue that delivers each posted AppEvent at most once to each Activity
 * class. postEvent rejects an event instance that is already queued and marks the posting
 * activity's class as having seen it. getAvailableEvents returns the events the calling activity's
 * class has not seen, optionally filtered by name, and marks them seen. Events stay in the queue
 * until clear is called.
 */
package com.galvivel.acar.core;

import android.app.Activity;

import com.galvivel.acar.util.Utils;

import java.util.LinkedList;
import java.util.List;

public final class AppEventQueue {

    private static AppEventQueue instance = null;

    public static synchronized AppEventQueue getInstance() {
        if (instance == null) {
            instance = new AppEventQueue();
        }

        return instance;
    }

    private List<AppEventHolder> appEventHolders = new LinkedList<AppEventHolder>();

    public void clear() {
        appEventHolders.clear();
    }

    public List<AppEvent> getAvailableEvents(final Activity activity) {
        return getAvailableEvents(activity, null);
    }

    /**
     * A null or text-less eventName matches every event. The result is null, not an empty list,
     * when nothing matches. For example, with events A and B posted from activity X, activity Y
     * asking for "A" gets [A], and asking again gets null, while B is still available to Y.
     */
    public List<AppEvent> getAvailableEvents(final Activity activity, final String eventName) {
        List<AppEvent> result = null;

        for (AppEventHolder anAppEventHolder : appEventHolders) {
            if (!anAppEventHolder.hasVisited(activity)) {
                if (!Utils.hasText(eventName) || anAppEventHolder.appEvent.getName().equals(eventName)) {
                    anAppEventHolder.visit(activity);
                    
                    if (result == null) {
                        result = new LinkedList<AppEvent>();
                    }
                    
                    result.add(anAppEventHolder.appEvent);
                }
            }
        }

        return result;
    }

    public boolean postEvent(final Activity context, final AppEvent appEvent) {
        for (AppEventHolder anExistingAppEventHolder : appEventHolders) {
            // AppEvent does not override equals, so this rejects only the same instance; a new
            // event with the same name is queued.
            if (anExistingAppEventHolder.appEvent.equals(appEvent)) {
                return false;
            }
        }

        appEventHolders.add(new AppEventHolder(context, appEvent));

        return true;
    }

    // Inner classes

    private class AppEventHolder {

        private AppEvent appEvent;
        /**
         * Classes are stored rather than instances, so a recreated activity of the same class
         * counts as having already seen the event.
         */
        private List<Class<? extends Activity>> visitedActivities = new LinkedList<Class<? extends Activity>>();

        private AppEventHolder(final Activity activity, final AppEvent event) {
            this.appEvent = event;

            if (activity != null) {
                visit(activity);
            }
        }

        private boolean hasVisited(final Activity activity) {
            return visitedActivities.contains(activity.getClass());
        }

        private void visit(final Activity activity) {
            visitedActivities.add(activity.getClass());
        }

    }

}
