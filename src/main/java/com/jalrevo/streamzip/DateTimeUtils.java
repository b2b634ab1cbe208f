package com.jalrevo.streamzip;

import java.util.Calendar;

/**
 * Date and time helpers for ZIP headers.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * Turns an MS-DOS time and date (as stored in ZIP headers, local time, two-second steps) into
     * milliseconds since the epoch.
     */
    public static long convertMsDosDateTime(short time, short date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(((date >> 9) & 0x7f) + 1980, ((date >> 5) & 0x0f) - 1, date & 0x1f,
                (time >> 11) & 0x1f, (time >> 5) & 0x3f, (time & 0x1f) * 2);
        return calendar.getTimeInMillis();
    }
}
