/*
 * Measures wall-clock time and writes it to the debug log, either as the total since start or as
 * the split since the last bookmark. Both reference times begin at -1, meaning unset, and start()
 * sets them together, so calls to the print methods should come after start().
 */
package com.galvivel.acar.core;

import com.galvivel.acar.util.DateTimeUtils;

public class DebugTimer {

    private long startTime;
    private long lastBookmarkedTime;

    public DebugTimer() {
        this(false);
    }

    public DebugTimer(boolean autoStart) {
        this.startTime = -1;
        this.lastBookmarkedTime = -1;

        if (autoStart) {
            start();
        }
    }

    /**
     * Subtracts the chosen reference time from now, and shows the result as fractional seconds
     * once it reaches DateTimeUtils.SECOND_IN_MILLIS, or as whole milliseconds below that.
     */
    private void doPrintDifference(String message, long startTime, String additionalValueToPrint) {
        long elapsedTime = System.currentTimeMillis() - startTime;

        message = ">>>>>>>>>>>>>> " + message + " in ";

        if (elapsedTime >= DateTimeUtils.SECOND_IN_MILLIS) {
            message += (double) elapsedTime / DateTimeUtils.SECOND_IN_MILLIS + "s";
        } else {
            message += elapsedTime + "ms";
        }

        if (additionalValueToPrint != null) {
            message = message + additionalValueToPrint;
        }

        AppLogger.debug(message + ".");
    }

    /**
     * Prints before it bookmarks, so the logged split ends now and the next split begins at this
     * same moment.
     */
    public void bookmarkAndPrintElapsedTime(String message) {
        printElapsedTimeSinceLastBookmark(message);
        bookmarkTime();
    }

    public void bookmarkTime() {
        this.lastBookmarkedTime = System.currentTimeMillis();
    }

    public void printElapsedTimeSinceLastBookmark(String message) {
        doPrintDifference(message, lastBookmarkedTime, null);
    }

    public void printElapsedTimeSinceStart(String message) {
        doPrintDifference(message, startTime, " [Total]");
    }

    /**
     * A second call throws, because startTime is -1 only before the first start.
     */
    public void start() {
        if (startTime == -1) {
            lastBookmarkedTime = startTime = System.currentTimeMillis();
        } else {
            throw new IllegalStateException("Timer is already started!");
        }
    }

}
