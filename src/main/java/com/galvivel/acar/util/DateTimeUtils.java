/*
 * Collects date arithmetic, date-range resolution, UTC/local shifting and all text formatting and
 * parsing of dates, times and durations behind static methods. initiate must run first: it stores
 * the Context, builds the two duration formats and the fixed sync format, then calls
 * updateDateTimeFormats, which derives every other format from the country in Preferences and the
 * device's 12/24-hour setting. The format fields are shared static state, so each format and parse
 * method uses whatever updateDateTimeFormats built most recently. stop clears the Context and the
 * duration formats, after which formatMonth and the duration methods need initiate again.
 */
package com.galvivel.acar.util;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.api.Country;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTimeUtils {

    /**
     * Fixed unit lengths in milliseconds; month and year are flat 30 and 365 days, so
     * MONTH_IN_MILLIS is 30 × 86,400,000 = 2,592,000,000 regardless of real month lengths or leap
     * years.
     */
    public static long SECOND_IN_MILLIS = 1000L;
    public static long MINUTE_IN_MILLIS = 60L * SECOND_IN_MILLIS;
    public static long HOUR_IN_MILLIS = 60L * MINUTE_IN_MILLIS;
    public static long DAY_IN_MILLIS = 24L * HOUR_IN_MILLIS;
    public static long WEEK_IN_MILLIS = 7L * DAY_IN_MILLIS;
    public static long MONTH_IN_MILLIS = 30L * DAY_IN_MILLIS;
    public static long YEAR_IN_MILLIS = 365L * DAY_IN_MILLIS;

    /**
     * Set by initiate and cleared by stop; read by formatMonth for resources and by
     * updateDateTimeFormats for the 24-hour check.
     */
    private static Context context;

    /**
     * Built by initiate with the flag true, while the compact one below uses false; stop sets both
     * back to null.
     */
    private static DurationFormat FULL_DURATION_FORMAT;

    private static DurationFormat COMPACT_DURATION_FORMAT;

    /**
     * The DateFormat fields from here down are rebuilt by updateDateTimeFormats, except
     * SYNC_DATE_TIME_FORMAT, which only initiate sets.
     */
    private static DateFormat FULL_DATE_FORMAT;

    private static DateFormat FULL_DATE_TIME_FORMAT;

    private static DateFormat COMPACT_DATE_FORMAT;

    private static DateFormat COMPACT_DATE_TIME_FORMAT;

    private static DateFormat EXPORT_FILE_DATE_TIME_FORMAT;

    private static DateFormat EXPORT_DATA_DATE_TIME_FORMAT;

    private static DateFormat EXPORT_DATA_DATE_FORMAT;

    private static DateFormat SYNC_DATE_TIME_FORMAT;

    private static DateFormat TIME_FORMAT;

    public final static Date addToDay(final Date date, final int numberOfDay) {
        return addToDateField(date, Calendar.DAY_OF_MONTH, numberOfDay);
    }

    /**
     * Shared helper for the addTo methods: Calendar.add normalizes into higher fields and clamps
     * the day, so adding 1 month to January 31 lands on the last day of February, and negative
     * values move backwards.
     */
    private final static Date addToDateField(final Date date, final int field, final int value) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, value);
        return calendar.getTime();
    }

    public final static Date addToMinute(final Date date, final int numberOfMinute) {
        return addToDateField(date, Calendar.MINUTE, numberOfMinute);
    }

    public final static Date addToMonth(final Date date, final int numberOfMonth) {
        return addToDateField(date, Calendar.MONTH, numberOfMonth);
    }

    public final static Date addToWeek(final Date date, final int numberOfWeek) {
        return addToDateField(date, Calendar.WEEK_OF_YEAR, numberOfWeek);
    }

    public final static Date addToYear(final Date date, final int numberOfYear) {
        return addToDateField(date, Calendar.YEAR, numberOfYear);
    }

    /**
     * Compares year, month and day-of-month in the default time zone and ignores time of day, so
     * 00:00 and 23:59 on one day match while two instants a minute apart across midnight do not.
     */
    public final static boolean areOnSameDate(final Date firstDate, final Date secondDate) {
        final Calendar firstCalendar = Calendar.getInstance();
        final Calendar secondCalendar = Calendar.getInstance();
        firstCalendar.setTime(firstDate);
        secondCalendar.setTime(secondDate);
        return ((firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)) &&
                (firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH)) &&
                (firstCalendar.get(Calendar.DAY_OF_MONTH) == secondCalendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Resolves a relative DateRange to {start, end} measured from now; CUSTOM is rejected, and any
     * value without a branch below, such as EVERYTHING, yields {null, null}.
     */
    public final static Date[] convertDateRange(final DateRange dateRange) {
        if (dateRange == DateRange.CUSTOM)
            throw new IllegalArgumentException();

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        Date endDate = null;
        Date startDate = null;

        // Rolling ranges end at this instant and start at the same clock time N years or months
        // earlier.
        if (dateRange == DateRange.RECENT_TWO_YEARS) {
            endDate = calendar.getTime();
            calendar.add(Calendar.YEAR, -2);
            startDate = calendar.getTime();
        } else if (dateRange == DateRange.RECENT_YEAR) {
            endDate = calendar.getTime();
            calendar.add(Calendar.YEAR, -1);
            startDate = calendar.getTime();
        } else if (dateRange == DateRange.RECENT_SIX_MONTHS) {
            endDate = calendar.getTime();
            calendar.add(Calendar.MONTH, -6);
            startDate = calendar.getTime();
        } else if (dateRange == DateRange.RECENT_THREE_MONTHS) {
            endDate = calendar.getTime();
            calendar.add(Calendar.MONTH, -3);
            startDate = calendar.getTime();
        } else if (dateRange == DateRange.THIS_YEAR) {
            endDate = calendar.getTime();
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            resetToFirstOfMonth(calendar);
            startDate = calendar.getTime();
        } else if (dateRange == DateRange.LAST_YEAR) {
            // Previous calendar year: for current year Y the start becomes 1 January of Y-1 at
            // 00:00:00.000, then adding a year and subtracting one millisecond gives 31 December
            // of Y-1 at 23:59:59.999, an inclusive end that never reaches Y.
            calendar.add(Calendar.YEAR, -1);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            resetToFirstOfMonth(calendar);
            startDate = calendar.getTime();
            calendar.add(Calendar.YEAR, 1);
            calendar.add(Calendar.MILLISECOND, -1);
            endDate = calendar.getTime();
        } else if (dateRange == DateRange.THIS_MONTH) {
            endDate = calendar.getTime();
            resetToFirstOfMonth(calendar);
            startDate = calendar.getTime();
        } else if (dateRange == DateRange.LAST_MONTH) {
            // Same scheme for the previous month: the start is the 1st of last month at midnight
            // and the end is one millisecond before the 1st of this month, which covers 28- to
            // 31-day months alike.
            calendar.add(Calendar.MONTH, -1);
            resetToFirstOfMonth(calendar);
            startDate = calendar.getTime();
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
            endDate = calendar.getTime();
        }

        return new Date[]{startDate, endDate};
    }

    /**
     * Shifts by the default zone's offset in effect now, not at dateTime; in a UTC+2 zone an
     * instant shown as 12:00 becomes one shown as 10:00. Null passes through as null.
     */
    public final static Date convertFromLocalTimeZoneToUtc(final Date dateTime) {
        if (dateTime != null)
            return new Date(dateTime.getTime() - getLocalTimeZoneOffset());
        else
            return null;
    }

    /**
     * Adds back the same current offset that convertFromLocalTimeZoneToUtc subtracts, so the two
     * cancel when the offset has not changed between calls.
     */
    public final static Date convertFromUtcToLocalTimeZone(final Date dateTime) {
        if (dateTime != null)
            return new Date(dateTime.getTime() + getLocalTimeZoneOffset());
        else
            return null;
    }

    /**
     * Whole days counted inclusively: the quotient is truncated and 1 is added, so 0 ms gives 1,
     * 23 hours gives 0 + 1 = 1, and 36 hours gives 1 + 1 = 2.
     */
    public final static Integer convertMillisecondsToDays(final Long durationInMilliseconds) {
        if (durationInMilliseconds == null)
            return null;

        return (int) (durationInMilliseconds / DAY_IN_MILLIS) + 1;
    }

    /**
     * Unrounded days as a float, e.g. 36 hours is 129,600,000 / 86,400,000 = 1.5.
     */
    public final static Float convertMillisecondsToDaysFraction(final Long durationInMilliseconds) {
        if (durationInMilliseconds == null)
            return null;

        return (float) durationInMilliseconds / DAY_IN_MILLIS;
    }

    /**
     * The formatters map a null date to an empty string so results can go straight into text;
     * formatSyncDateTime is the exception and returns null.
     */
    public final static String formatCompactDate(final Date date) {
        return (date != null ? COMPACT_DATE_FORMAT.format(date) : "");
    }

    public final static String formatCompactDateTime(final Date dateTime) {
        return (dateTime != null ? COMPACT_DATE_TIME_FORMAT.format(dateTime) : "");
    }

    public final static String formatCompactDurationByMilliseconds(final long durationInMilliseconds) {
        return COMPACT_DURATION_FORMAT.format(durationInMilliseconds);
    }

    public final static String formatExportDataDate(final Date date) {
        return (date != null ? EXPORT_DATA_DATE_FORMAT.format(date) : "");
    }

    public final static String formatExportDataDateTime(final Date dateTime) {
        return (dateTime != null ? EXPORT_DATA_DATE_TIME_FORMAT.format(dateTime) : "");
    }

    public final static String formatExportFileDateTime(final Date dateTime) {
        return (dateTime != null ? EXPORT_FILE_DATE_TIME_FORMAT.format(dateTime) : "");
    }

    /**
     * month is zero-based as in Calendar (0 is January), and the time of day stays at the current
     * time, which the date-only format does not show; out-of-range values roll over under
     * Calendar's default lenient handling, e.g. day 32 of January gives 1 February.
     */
    public final static String formatFullDate(final int year, final int month, final int day) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return formatFullDate(calendar.getTime());
    }

    public final static String formatFullDate(final Date date) {
        return (date != null) ? FULL_DATE_FORMAT.format(date) : "";
    }

    public final static String formatFullDateTime(final Date dateTime) {
        return (dateTime != null ? FULL_DATE_TIME_FORMAT.format(dateTime) : "");
    }

    /**
     * days times a long is computed in long, so large day counts do not overflow int; 3 days
     * becomes 259,200,000 ms.
     */
    public final static String formatFullDurationByDays(final int days) {
        return formatFullDurationByMilliseconds(days * DAY_IN_MILLIS);
    }

    public final static String formatFullDurationByMilliseconds(final long durationInMilliseconds) {
        return FULL_DURATION_FORMAT.format(durationInMilliseconds);
    }

    /**
     * months both chooses the plural form and fills the format argument, so 1 and 5 can pick
     * different resource strings; needs the Context stored by initiate.
     */
    public static String formatMonth(final int months) {
        return context.getResources().getQuantityString(R.plurals.number_of_months, months, months);
    }

    /**
     * Uses the fixed UTC, Locale.US pattern from initiate, independent of the country setting.
     */
    public final static String formatSyncDateTime(final Date dateTime) {
        return (dateTime != null ? SYNC_DATE_TIME_FORMAT.format(dateTime) : null);
    }

    /**
     * The date part stays today's, and only hour, minute and second are set; TIME_FORMAT has no
     * seconds field, so the second is not shown.
     */
    public final static String formatTime(int hour, int minute, int second) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return formatTime(calendar.getTime());
    }

    public final static String formatTime(final Date time) {
        return (time != null ? TIME_FORMAT.format(time) : "");
    }

    /**
     * Applies the same shift as convertFromLocalTimeZoneToUtc before formatting, so in a UTC+2
     * zone an instant that formatTime prints as 12:00 prints as 10:00 here.
     */
    public final static String formatTimeLocalTimeZone(final Date time) {
        final Date localTime = (time != null ? new Date(time.getTime() - getLocalTimeZoneOffset()) : null);
        return (time != null ? TIME_FORMAT.format(localTime) : "");
    }

    public static DateFormat getCompactDateFormat() {
        return COMPACT_DATE_FORMAT;
    }

    public static DateFormat getCompactDateTimeFormat() {
        return COMPACT_DATE_TIME_FORMAT;
    }

    public static DurationFormat getCompactDurationFormat() {
        return COMPACT_DURATION_FORMAT;
    }

    /**
     * Now, shifted back by the local offset, which is a different instant from new Date() whenever
     * the offset is nonzero.
     */
    public final static Date getCurrentDateTimeInUTC() {
        return new Date(getCurrentMillisecondsInUTC());
    }

    public final static long getCurrentMillisecondsInUTC() {
        return System.currentTimeMillis() - getLocalTimeZoneOffset();
    }

    /**
     * Null on either side gives 0; otherwise follows convertMillisecondsToDays, so equal dates
     * give 1 and a start exactly one day after the end gives -1 + 1 = 0.
     */
    public final static int getDifferenceInDays(final Date startDate, final Date endDate) {
        if ((startDate != null) && (endDate != null)) {
            return convertMillisecondsToDays(endDate.getTime() - startDate.getTime());
        } else {
            return 0;
        }
    }

    /**
     * Null on either side gives 0; unlike getDifferenceInDays no 1 is added, so equal dates give
     * 0.
     */
    public final static float getDifferenceInDaysFraction(final Date startDate, final Date endDate) {
        if ((startDate != null) && (endDate != null)) {
            return convertMillisecondsToDaysFraction(endDate.getTime() - startDate.getTime());
        } else {
            return 0;
        }
    }

    public static DateFormat getExportDataDateFormat() {
        return EXPORT_DATA_DATE_FORMAT;
    }

    public static DateFormat getExportDataDateTimeFormat() {
        return EXPORT_DATA_DATE_TIME_FORMAT;
    }

    public static DateFormat getExportFileDateTimeFormat() {
        return EXPORT_FILE_DATE_TIME_FORMAT;
    }

    public static DateFormat getFullDateFormat() {
        return FULL_DATE_FORMAT;
    }

    public static DateFormat getFullDateTimeFormat() {
        return FULL_DATE_TIME_FORMAT;
    }

    public static DurationFormat getFullDurationFormat() {
        return FULL_DURATION_FORMAT;
    }

    /**
     * Raw zone offset plus daylight-saving offset of the default zone at the current moment, in
     * milliseconds; UTC+1 with DST active gives 3,600,000 + 3,600,000 = 7,200,000.
     */
    public final static int getLocalTimeZoneOffset() {
        final Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    public static DateFormat getTimeFormat() {
        return TIME_FORMAT;
    }

    /**
     * Must run before any format or parse method, because every format field starts as null and
     * updateDateTimeFormats reads the Context stored here.
     */
    public final static void initiate(final Context context) {
        DateTimeUtils.context = context;
        FULL_DURATION_FORMAT = new DurationFormat(context, true);
        COMPACT_DURATION_FORMAT = new DurationFormat(context, false);

        // Synchronization DateTime format is always Locale.US!
        SYNC_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SYNC_DATE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Runs last because it reads the Context set above; calling it again later rebuilds the
        // formats from the current country and 24-hour setting.
        updateDateTimeFormats();
    }

    public final static boolean is24HourFormat(final Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * True only for the seven listed ranges; every other value, including LAST_YEAR, LAST_MONTH
     * and CUSTOM, gives false, and a null dateRange throws NullPointerException at the first
     * equals call.
     */
    public final static boolean isDateRangeExtendedToCurrentDate(final DateRange dateRange) {
        return (dateRange.equals(DateRange.EVERYTHING) ||
                dateRange.equals(DateRange.RECENT_SIX_MONTHS) ||
                dateRange.equals(DateRange.RECENT_THREE_MONTHS) ||
                dateRange.equals(DateRange.RECENT_TWO_YEARS) ||
                dateRange.equals(DateRange.RECENT_YEAR) ||
                dateRange.equals(DateRange.THIS_MONTH) ||
                dateRange.equals(DateRange.THIS_YEAR));
    }

    public final static boolean isOnToday(final Date dateTime) {
        return areOnSameDate(dateTime, new Date());
    }

    public final static Date parseCompactDate(final String date) {
        return parseDateTimeImpl(COMPACT_DATE_FORMAT, date);
    }

    public final static Date parseCompactDateTime(final String dateTime) {
        return parseDateTimeImpl(COMPACT_DATE_TIME_FORMAT, dateTime);
    }

    /**
     * Shared by the parse methods: text rejected by Utils.hasText returns null without parsing,
     * and a ParseException is logged at debug level and also yields null, so callers must check
     * for null.
     */
    private final static Date parseDateTimeImpl(final DateFormat dateFormat, final String dateTime) {
        if (!Utils.hasText(dateTime))
            return null;

        try {
            return dateFormat.parse(dateTime);
        } catch (ParseException e) {
            AppLogger.debug("Error on date parsing!", e);
            return null;
        }
    }

    /**
     * Reads the date and time that formatExportFileDateTime put in a file name.
     */
    public final static Date parseExportFileDateTime(final String dateTime) {
        return parseDateTimeImpl(EXPORT_FILE_DATE_TIME_FORMAT, dateTime);
    }

    public final static Date parseFullDate(final String date) {
        return parseDateTimeImpl(FULL_DATE_FORMAT, date);
    }

    public final static Date parseFullDateTime(final String dateTime) {
        return parseDateTimeImpl(FULL_DATE_TIME_FORMAT, dateTime);
    }

    public final static Date parseSyncDateTime(final String dateTime) {
        return parseDateTimeImpl(SYNC_DATE_TIME_FORMAT, dateTime);
    }

    /**
     * Unlike the other parsers there is no text check before parsing, and a ParseException is
     * logged at error level before null is returned.
     */
    public final static Date parseTime(final String time) {
        try {
            return TIME_FORMAT.parse(time);
        } catch (ParseException e) {
            AppLogger.error("Error on time parsing!", e);
            return null;
        }
    }

    /**
     * Moves the calendar to midnight on the 1st of its current month; fields set before the call,
     * such as MONTH, are kept.
     */
    private static void resetToFirstOfMonth(final Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Takes year, month and day from date and keeps originalDateTime's time of day; a null
     * originalDateTime returns date itself.
     */
    public final static Date setDateOnly(final Date originalDateTime, final Date date) {
        if (originalDateTime == null)
            return date;

        final Calendar result = Calendar.getInstance();
        final Calendar date0 = Calendar.getInstance();

        result.setTime(originalDateTime);
        date0.setTime(date);

        result.set(Calendar.YEAR, date0.get(Calendar.YEAR));
        result.set(Calendar.MONTH, date0.get(Calendar.MONTH));
        result.set(Calendar.DAY_OF_MONTH, date0.get(Calendar.DAY_OF_MONTH));
        return result.getTime();
    }

    /**
     * Copies hour, minute and second from time onto originalDateTime's date and zeroes
     * milliseconds; a null originalDateTime returns time itself with its milliseconds untouched.
     */
    public final static Date setTimeOnly(final Date originalDateTime, final Date time) {
        if (originalDateTime == null)
            return time;

        final Calendar result = Calendar.getInstance();
        final Calendar time0 = Calendar.getInstance();

        result.setTime(originalDateTime);
        time0.setTime(time);

        result.set(Calendar.HOUR_OF_DAY, time0.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, time0.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, time0.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }

    public final static Date setToBeginningOfDay(final Date date) {
        if (date == null)
            return null;

        final Calendar result = Calendar.getInstance();

        result.setTime(date);
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }

    /**
     * Last millisecond of the same day, 23:59:59.999, so an end bound compared with <= takes in
     * the whole day; null gives null.
     */
    public final static Date setToEndOfDay(final Date date) {
        if (date == null)
            return null;

        final Calendar result = Calendar.getInstance();

        result.setTime(date);
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);
        return result.getTime();
    }

    /**
     * Only the duration formats and the Context are released; the DateFormat fields stay, so date
     * formatting and parsing keep working while formatMonth and the duration formatters need
     * initiate again.
     */
    public final static void stop(final Context context) {
        FULL_DURATION_FORMAT = null;
        COMPACT_DURATION_FORMAT = null;
        DateTimeUtils.context = null;
    }

    /**
     * Requires the Context from initiate, and casts the country's compact format to
     * SimpleDateFormat, so Country.getCompactDateFormat must return that type or a
     * ClassCastException follows.
     */
    public final static void updateDateTimeFormats() {
        final Country country = Preferences.getCountry();
        final Locale countryLocale = country.getCountryLocale();
        // hh:mm a is 12-hour time with an AM/PM marker, e.g. 02:30 PM where the 24-hour pattern
        // gives 14:30.
        final String timeFormat = is24HourFormat(context) ? "HH:mm" : "hh:mm a";

        // Built first because both date-time patterns below append its pattern.
        TIME_FORMAT = new SimpleDateFormat(timeFormat, countryLocale);

        FULL_DATE_FORMAT = country.getFullDateFormat();
        // Each date-time pattern is the country's date pattern, a spaced dash, then the time
        // pattern, so a date pattern dd/MM/yyyy becomes dd/MM/yyyy - HH:mm.
        String dateTimePattern = country.getFullDateFormatPattern() + " - " +
                ((SimpleDateFormat) TIME_FORMAT).toLocalizedPattern();
        FULL_DATE_TIME_FORMAT = new SimpleDateFormat(dateTimePattern, countryLocale);

        COMPACT_DATE_FORMAT = country.getCompactDateFormat();
        dateTimePattern = country.getCompactDateFormatPattern() + " - " +
                ((SimpleDateFormat) TIME_FORMAT).toLocalizedPattern();
        COMPACT_DATE_TIME_FORMAT = new SimpleDateFormat(dateTimePattern, countryLocale);

        // File-name pattern: the compact date pattern with its -, / and . separators removed plus
        // -HHmm, so dd/MM/yy becomes ddMMyy-HHmm and 14:30 gives a 1430 suffix.
        dateTimePattern = ((SimpleDateFormat) COMPACT_DATE_FORMAT).toLocalizedPattern()
                .replace("-", "").replace("/", "").replace(".", "") + "-HHmm";
        EXPORT_FILE_DATE_TIME_FORMAT = new SimpleDateFormat(dateTimePattern, countryLocale);

        // Export patterns widen two-digit years to four, so dd/MM/yy - HH:mm becomes dd/MM/yyyy -
        // HH:mm.
        dateTimePattern = ((SimpleDateFormat) COMPACT_DATE_TIME_FORMAT)
                .toLocalizedPattern()
                .replace("yy", "yyyy");
        EXPORT_DATA_DATE_TIME_FORMAT = new SimpleDateFormat(dateTimePattern, countryLocale);

        dateTimePattern = ((SimpleDateFormat) COMPACT_DATE_FORMAT)
                .toLocalizedPattern()
                .replace("yy", "yyyy");
        EXPORT_DATA_DATE_FORMAT = new SimpleDateFormat(dateTimePattern, countryLocale);
    }

}
