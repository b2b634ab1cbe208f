/*
 * Reads and writes vehicle maintenance reminders, each due at an odometer value, a point in time
 * or both, and decides which ones need attention. Rows map to Reminder through
 * createEntityFromCursor and back through getContentValues, where timeDue is kept as epoch
 * milliseconds so the overdue SQL can compare it with the current time. The coming-due checks run
 * in Java: they go through every vehicle id and load that vehicle's reminders and its last
 * odometer reading. The overdue checks run as one SQL join against vehicleStatistics and vehicles.
 * updateExistingReminder moves a reminder's due values forward after a matching event record.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.view.CacheableQuerySearchResult;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The DAO class for reminders.
 * 
 */
public class ReminderDao extends AbstractEntityDao<Reminder> {

    /**
     * Used both by the base class and inside the hand-written queries below, so a rename has to
     * change both.
     */
    private static final String TABLE_NAME = "reminders";

    public ReminderDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_REMINDER, null);
    }

    /**
     * Copies every stored field of reminder into an ExtendedReminder and adds two looked-up
     * values: the event subtype's name and the last sync error from the sync metadata for this
     * local id. Each call makes two further lookups, so building a list this way costs two extra
     * lookups per reminder.
     */
    private ExtendedReminder createExtendedReminder(final Reminder reminder) {
        final String lastSyncErrorMessage = findSyncMetadataByLocalId(reminder.getId()).getLastSyncErrorMessage();

        final String eventSubTypeName = DatabaseHelper.getInstance().getEventSubTypeDao()
                .getName(reminder.getEventSubTypeId());

        final ExtendedReminder extendedReminder = new ExtendedReminder();

        extendedReminder.setId(reminder.getId());
        extendedReminder.setEventType(reminder.getEventType());
        extendedReminder.setEventSubTypeId(reminder.getEventSubTypeId());
        extendedReminder.setVehicleId(reminder.getVehicleId());
        extendedReminder.setNotes(reminder.getNotes());
        extendedReminder.setTimeInterval(reminder.getTimeInterval());
        extendedReminder.setTimeUnit(reminder.getTimeUnit());
        extendedReminder.setTimeDue(reminder.getTimeDue());
        extendedReminder.setDistanceInterval(reminder.getDistanceInterval());
        extendedReminder.setDistanceDue(reminder.getDistanceDue());

        extendedReminder.setEventSubTypeName(eventSubTypeName);
        extendedReminder.setLastSyncErrorMessage(lastSyncErrorMessage);

        return extendedReminder;
    }

    /**
     * Finds the reminders inside their alert window but not yet past due; past-due ones are left to
     * findOverDueReminders. The type of each (1 by distance, 2 by time) is added to types.
     */
    public List<ExtendedReminder> findComingDueReminders(final List<Integer> types) {
        final long[] vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getAllIds();

        // Reused for each vehicle: it is cleared and refilled at the top of every pass of the
        // outer loop.
        final List<ExtendedReminder> reminders = new LinkedList<ExtendedReminder>();

        // Retrieve the reminder settings

        final int dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage();
        final int dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage();

        final List<ExtendedReminder> comingDueReminders = new LinkedList<ExtendedReminder>();

        for (final long vehicleId : vehicleIds) {
            reminders.clear();
            reminders.addAll(DatabaseHelper.getInstance().getReminderDao().findExtendedByVehicleId(vehicleId));

            final float lastOdometerReading = DatabaseHelper.getInstance().getCoreDao()
                    .getLastRecordedOdometer(vehicleId);

            // A percentage of 20 gives a ratio of 0.8, so an alert begins once more than 80% of
            // the interval has been used. Both ratios depend only on preferences, so they are the
            // same for every vehicle.
            final double distanceDueAlertBeginRatio = ((float) (100 - dueDistanceAlertBeginningPercentage)) / 100.0;
            final double timeDueAlertBeginRatio = ((float) (100 - dueTimeAlertBeginningPercentage)) / 100.0;

            for (final ExtendedReminder reminder : reminders) {
                boolean comingDue = false;

                if (reminder.getDistanceDue() != null) {
                    // Distance used is the interval minus the distance still left. With interval
                    // 5000, due at 50000 and a last reading of 49500, used = 5000 - 500 = 4500 and
                    // the ratio is 0.9. That is above 0.8 and at most 1, so the reminder is coming
                    // due. A reading of 50500 gives 1.1, which is past due and excluded here.
                    final double distanceUsedToDate = reminder.getDistanceInterval()
                            - (reminder.getDistanceDue() - lastOdometerReading);
                    final double distanceUsedToDateRatio = distanceUsedToDate / reminder.getDistanceInterval();

                    comingDue = reminder.getDistanceDue() != null && distanceUsedToDateRatio > distanceDueAlertBeginRatio
                            && distanceUsedToDateRatio <= 1;
                }

                // The time test runs only if the distance test did not already match, so each
                // reminder is found at most once.
                final int type = comingDue ? 1 : 2;
                // The interval is turned into days so it can be compared with the days left. DAYS,
                // WEEKS and MONTHS are matched explicitly and every other unit counts as years.
                // timeUnit must be set whenever timeDue is, because equals is called on it and a
                // null unit throws NullPointerException.
                if (!comingDue && reminder.getTimeDue() != null) {
                    double totalIntervalInDays = 0;
                    if (reminder.getTimeUnit().equals(Reminder.TimeUnit.DAYS)) {
                        totalIntervalInDays = reminder.getTimeInterval();
                    } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.WEEKS)) {
                        totalIntervalInDays = reminder.getTimeInterval() * 7;
                    } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.MONTHS)) {
                        // Rough average month length as 30.5 days
                        totalIntervalInDays = reminder.getTimeInterval() * 30.5;
                    } else {
                        // Rough average year length as 365.25 days
                        totalIntervalInDays = reminder.getTimeInterval() * 365.25;
                    }

                    // This holds the days still left until timeDue, partial days as fractions; it is
                    // negative once the date has passed.
                    final double timeUsedUntilNowInDays = (reminder.getTimeDue().getTime()
                            - DateTimeUtils.getCurrentDateTimeInUTC().getTime()) / (double) TimeUnit.DAYS.toMillis(1);
                    // With 2 MONTHS (61 days) and 5 days left, the ratio is (61 - 5) / 61 ≈ 0.918.
                    // That is above 0.8, so the reminder is coming due. Once timeDue has passed,
                    // the days left are negative and the ratio goes above 1.
                    final double timeUsedToDateRatio = (totalIntervalInDays - timeUsedUntilNowInDays)
                            / totalIntervalInDays;

                    comingDue = reminder.getTimeDue() != null && timeUsedToDateRatio > timeDueAlertBeginRatio
                            && timeUsedToDateRatio <= 1;
                }

                // types gets exactly one entry for each added reminder, so the two lists stay
                // parallel by index.
                if (comingDue) {
                    comingDueReminders.add(reminder);
                    types.add(type);
                }
            }
        }

        return comingDueReminders;
    }

    /**
     * NULL distanceDue or timeDue compares as false in SQL, so only the set field can make a
     * reminder overdue. Only active vehicles that have a vehicleStatistics row count. The subquery
     * turns julianday('NOW') into epoch milliseconds to match timeDue. The type of each (1 by
     * distance, 2 by time) is added to types.
     */
    public List<ExtendedReminder> findOverDueReminders(final List<Integer> types) {
        // @formatter:off
        final CursorHelper cursorHelper = rawQuery("SELECT r._id, r.distanceDue < vs.maximumOdometerReading FROM " + TABLE_NAME + " AS r, " +
                "vehicleStatistics AS vs, vehicles AS v WHERE r.vehicleId = vs._id AND r.vehicleId = v._id " +
                "AND v.active = 1 AND (r.distanceDue < vs.maximumOdometerReading " +
                "OR r.timeDue < (SELECT (julianday('NOW') - 2440587.5) * 86400000))", null);
        // @formatter:on

        final List<ExtendedReminder> overDueReminders = new LinkedList<ExtendedReminder>();

        // Columns are read in select order: first the reminder id, then the distance comparison. A
        // true comparison records type 1; otherwise the row matched on timeDue and type 2 is
        // recorded. When both conditions hold, distance wins and 1 is recorded.
        while (cursorHelper.moveToNext()) {
            // The full row is loaded again by id and then extended, so each result costs further
            // lookups beyond this query.
            overDueReminders.add(createExtendedReminder(findById(cursorHelper.getNextColumnAsLong())));
            types.add(cursorHelper.getNextColumnAsPrimitiveBoolean() ? 1 : 2);
        }

        cursorHelper.close();

        return overDueReminders;
    }

    /**
     * The columns are read with no index, so the call sequence must follow the order of the
     * selected columns, including the select built in findByVehicleIds. timeDue is read before
     * timeUnit here, while getContentValues is keyed by name and so its order does not matter.
     */
    @Override
    protected Reminder createEntityFromCursor(final CursorHelper cursorHelper) {
        final Reminder reminder = new Reminder();

        reminder.setId(cursorHelper.getNextColumnAsLong());
        reminder.setVehicleId(cursorHelper.getNextColumnAsLong());
        reminder.setEventType(cursorHelper.getNextColumnAsEnum(EventType.class));
        reminder.setEventSubTypeId(cursorHelper.getNextColumnAsLong());
        reminder.setNotes(cursorHelper.getNextColumnAsString());
        reminder.setTimeInterval(cursorHelper.getNextColumnAsInteger());
        reminder.setTimeDue(cursorHelper.getNextColumnAsDate());
        reminder.setTimeUnit(cursorHelper.getNextColumnAsEnum(Reminder.TimeUnit.class));
        reminder.setDistanceInterval(cursorHelper.getNextColumnAsFloat());
        reminder.setDistanceDue(cursorHelper.getNextColumnAsFloat());

        return reminder;
    }

    /**
     * Matches on vehicle and event subtype together and returns a single reminder;
     * updateExistingReminder returns early when this gives null.
     */
    public Reminder findByVehicleAndEventSubType(final long vehicleId, final long eventSubTypeId) {
        return findSingleBy("vehicleId", "=", vehicleId, "eventSubTypeId", "=", eventSubTypeId);
    }

    public List<Reminder> findByVehicleId(final long vehicleId) {
        return findListBy("vehicleId", "=", vehicleId);
    }

    /**
     * Fills result instead of returning a list. The unpaged SELECT is built once and stored on
     * result, and later calls with the same result reuse it and ignore vehicleIds. A null or empty
     * vehicleIds leaves out the WHERE clause, so every reminder is selected. The ids are written
     * straight into an IN list; for example, {3, 7} gives rem.vehicleId IN (3, 7).
     */
    public void findByVehicleIds(final long[] vehicleIds, final CacheableQuerySearchResult result,
            final int startOffset, final int endOffset) {
        String query = null;

        if (result.hasCachedQuery()) {
            query = result.getCachedQuery();
        } else {
            final String tableAlias = "rem";

            query = "SELECT " + getTableColumnsStringRepresentation(tableAlias) + " FROM " + TABLE_NAME + " AS "
                    + tableAlias;

            if (vehicleIds != null && vehicleIds.length > 0) {
                query += " WHERE " + tableAlias + ".vehicleId IN (";

                for (int i = 0; i < vehicleIds.length; i++) {
                    if (i > 0) {
                        query += ", ";
                    }
                    query += Long.toString(vehicleIds[i]);
                }

                query += ")";
            }

            // The query is cached before LIMIT is appended, so each page adds its own LIMIT to the
            // local copy and the cached base query stays unpaged.
            result.setCachedQuery(query);
        }

        // ALL_RECORDS means no paging
        if (startOffset != DatabaseConstants.ALL_RECORDS) {
            // endOffset is exclusive: a start of 20 and an end of 40 give LIMIT 20 OFFSET 20,
            // which is rows 20 to 39.
            query += " LIMIT " + (endOffset - startOffset) + " OFFSET " + startOffset;
        }

        final CursorHelper cursorHelper = rawQuery(query, null);

        while (cursorHelper.moveToNext()) {
            final Reminder entity = createEntityFromCursor(cursorHelper);
            result.addEntity(entity);
        }

        cursorHelper.close();
    }

    /**
     * Builds the extended list that both coming-due scans iterate; each reminder costs the
     * per-item lookups of createExtendedReminder.
     */
    public List<ExtendedReminder> findExtendedByVehicleId(final long vehicleId) {
        final List<Reminder> reminderList = findByVehicleId(vehicleId);
        final List<ExtendedReminder> extendedReminderList = new LinkedList<ExtendedReminder>();

        for (final Reminder reminder : reminderList) {
            extendedReminderList.add(createExtendedReminder(reminder));
        }

        return extendedReminderList;
    }

    /**
     * Runs the same distance and time tests as findComingDueReminders but stops at the first match
     * and returns that vehicle id. It returns null when no reminder of any vehicle is inside its
     * alert window. Here the time test also runs after a failed distance test, and any match
     * returns at once.
     */
    public Long findFirstVehicleWithComingDueReminder() {
        final long[] vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getAllIds();

        final List<ExtendedReminder> reminders = new LinkedList<ExtendedReminder>();

        // Retrieve the reminder settings

        final int dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage();
        final int dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage();

        for (final long vehicleId : vehicleIds) {
            reminders.clear();
            reminders.addAll(DatabaseHelper.getInstance().getReminderDao().findExtendedByVehicleId(vehicleId));

            final float lastOdometerReading = DatabaseHelper.getInstance().getCoreDao()
                    .getLastRecordedOdometer(vehicleId);

            final double distanceDueAlertBeginRatio = ((float) (100 - dueDistanceAlertBeginningPercentage)) / 100.0;
            final double timeDueAlertBeginRatio = ((float) (100 - dueTimeAlertBeginningPercentage)) / 100.0;

            for (final ExtendedReminder reminder : reminders) {
                if (reminder.getDistanceDue() != null) {
                    final double distanceUsedToDate = reminder.getDistanceInterval()
                            - (reminder.getDistanceDue() - lastOdometerReading);
                    final double distanceUsedToDateRatio = distanceUsedToDate / reminder.getDistanceInterval();

                    final boolean comingDue = reminder.getDistanceDue() != null
                            && distanceUsedToDateRatio > distanceDueAlertBeginRatio && distanceUsedToDateRatio <= 1;

                    if (comingDue) {
                        return vehicleId;
                    }
                }

                if (reminder.getTimeDue() != null) {
                    double totalIntervalInDays = 0;

                    if (reminder.getTimeUnit().equals(Reminder.TimeUnit.DAYS)) {
                        totalIntervalInDays = reminder.getTimeInterval();
                    } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.WEEKS)) {
                        totalIntervalInDays = reminder.getTimeInterval() * 7;
                    } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.MONTHS)) {
                        // Rough average month length as 30.5 days
                        totalIntervalInDays = reminder.getTimeInterval() * 30.5;
                    } else {
                        // Rough average year length as 365.25 days
                        totalIntervalInDays = reminder.getTimeInterval() * 365.25;
                    }

                    final double timeUsedUntilNowInDays = (reminder.getTimeDue().getTime()
                            - DateTimeUtils.getCurrentDateTimeInUTC().getTime()) / (double) TimeUnit.DAYS.toMillis(1);
                    final double timeUsedToDateRatio = (totalIntervalInDays - timeUsedUntilNowInDays)
                            / totalIntervalInDays;

                    final boolean comingDue = reminder.getTimeDue() != null
                            && timeUsedToDateRatio > timeDueAlertBeginRatio && timeUsedToDateRatio <= 1;

                    if (comingDue) {
                        return vehicleId;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses the same overdue conditions as findOverDueReminders, limited to active vehicles with a
     * vehicleStatistics row, but LIMIT 1 keeps a single vehicle id. Without ORDER BY, SQL does not
     * define which overdue vehicle comes back.
     */
    public Long findFirstVehicleWithOverDueReminders() {
        // @formatter:off
        final CursorHelper cursorHelper = rawQuery("SELECT r.vehicleId FROM " + TABLE_NAME + " AS r, " +
                "vehicleStatistics AS vs, vehicles AS v WHERE r.vehicleId = vs._id AND r.vehicleId = v._id " +
                "AND v.active = 1 AND (r.distanceDue < vs.maximumOdometerReading " +
                "OR r.timeDue < (SELECT (julianday('NOW') - 2440587.5) * 86400000)) LIMIT 1", null);
        // @formatter:on

        return cursorHelper.getSingleLong();
    }

    /**
     * The id is not among these values. Enums are stored by name() and timeDue as epoch
     * milliseconds, the form the overdue queries compare against, and null fields are written as
     * NULL.
     */
    @Override
    protected ContentValues getContentValues(final Reminder entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("vehicleId", entity.getVehicleId());
        contentValues.put("eventType",
                entity.getEventType() != null ? entity.getEventType().name() : null);
        contentValues.put("eventSubTypeId", entity.getEventSubTypeId());
        contentValues.put("notes", entity.getNotes());
        contentValues.put("timeInterval", entity.getTimeInterval());
        contentValues.put("timeDue",
                entity.getTimeDue() != null ? entity.getTimeDue().getTime() : null);
        contentValues.put("timeUnit",
                entity.getTimeUnit() != null ? entity.getTimeUnit().name() : null);
        contentValues.put("distanceInterval", entity.getDistanceInterval());
        contentValues.put("distanceDue", entity.getDistanceDue());

        return contentValues;
    }

    /**
     * Moves forward the reminder for the record's vehicle and the given subtype. Due values only
     * increase: an earlier or equal candidate leaves the stored value as it is, and the row is
     * saved only when something changed.
     */
    public void updateExistingReminder(final EventRecord record, final long eventSubTypeId) {
        final Reminder reminder = findByVehicleAndEventSubType(record.getVehicleId(), eventSubTypeId);
        if (reminder == null) {
            return;
        }

        boolean shouldSave = false;

        // Update the reminder based on distance due

        if (reminder.getDistanceInterval() != null && reminder.getDistanceInterval() > 0) {
            // A record at 12000 with an interval of 5000 gives 17000. A stored due of 18000 is
            // kept, while 15000 or null is replaced.
            final float newDistanceDue = record.getOdometerReading() + reminder.getDistanceInterval();
            if (reminder.getDistanceDue() == null || reminder.getDistanceDue() < newDistanceDue) {
                reminder.setDistanceDue(newDistanceDue);
                shouldSave = true;
            }
        }

        // Update the reminder based on time due

        if (reminder.getTimeInterval() != null && reminder.getTimeInterval() > 0) {
            final Date eventRecordDate = record.getDate();
            Date newTimeDue = null;

            // Here the interval is added to the record's date with the DateTimeUtils helper for
            // the unit, while the coming-due tests approximate months and years in days. A null
            // timeUnit throws NullPointerException, and a unit outside the four handled ones
            // throws IllegalStateException.
            if (reminder.getTimeUnit().equals(Reminder.TimeUnit.DAYS)) {
                newTimeDue = DateTimeUtils.addToDay(eventRecordDate, reminder.getTimeInterval());
            } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.WEEKS)) {
                newTimeDue = DateTimeUtils.addToWeek(eventRecordDate, reminder.getTimeInterval());
            } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.MONTHS)) {
                newTimeDue = DateTimeUtils.addToMonth(eventRecordDate, reminder.getTimeInterval());
            } else if (reminder.getTimeUnit().equals(Reminder.TimeUnit.YEARS)) {
                newTimeDue = DateTimeUtils.addToYear(eventRecordDate, reminder.getTimeInterval());
            } else {
                throw new IllegalStateException();
            }

            if (reminder.getTimeDue() == null || reminder.getTimeDue().before(newTimeDue)) {
                reminder.setTimeDue(newTimeDue);
                shouldSave = true;
            }
        }

        // Save the updated reminder

        if (shouldSave) {
            save(reminder);
        }
    }
}
