package com.galvivel.acar.db;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.CursorHelper;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SimpleDatabaseTask;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
import com.galvivel.acar.util.UnitConverter;
import com.galvivel.acar.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * The DAO class for event sub-types.
 */
public class EventSubTypeDao extends AbstractEntityDao<EventSubType> {

    private static final String TABLE_NAME = "eventSubTypes";

    public EventSubTypeDao() {
        super(TABLE_NAME, DatabaseConstants.COLUMN_MAPPING_EVENT_SUBTYPE, DatabaseConstants.SORT_DEFAULT_EVENT_SUBTYPE);
    }

    /**
     * Seeds the default event sub-types of the given event type (of all types for null) from the event_subtypes_*
     * arrays. The default distance reminder interval is 1000 miles per month of the time reminder interval, in the
     * distance unit of the user's country. Seeds only when no sub-type of the type exists; otherwise throws.
     */
    public void createDefaultData(final EventType eventType) {
        final int existingCount = (eventType == null) ? count()
                : rawQuery("SELECT COUNT(_id) FROM " + TABLE_NAME + " WHERE type = ?",
                        new String[] { eventType.name() }).getSingleInteger();

        if (existingCount > 0) {
            throw new IllegalStateException();
        }

        DatabaseHelper.getInstance().executeInTransaction(new SimpleDatabaseTask() {
            @Override
            public Void execute(final SQLiteDatabase db) {
                final Resources resources = EventSubTypeDao.this.getContext().getResources();

                // The four arrays are parallel by index.
                final String[] names = resources.getStringArray(R.array.event_subtypes_names);
                final String[] notes = resources.getStringArray(R.array.event_subtypes_notes);
                final int[] timeReminders = resources.getIntArray(R.array.event_subtypes_time_reminders);
                final String[] types = resources.getStringArray(R.array.event_subtypes_types);

                final DistanceUnit distanceUnit = Preferences.getCountry().getDistanceUnit();
                final float milesToDistanceUnit = UnitConverter.getConversionRate(DistanceUnit.MILE, distanceUnit);

                for (int i = 0; i < names.length; i++) {
                    final EventType type = EventType.valueOf(types[i]);

                    if (eventType != null && eventType != type) {
                        continue;
                    }

                    final EventSubType eventSubType = new EventSubType();
                    eventSubType.setName(names[i]);
                    eventSubType.setType(type);

                    if (Utils.hasText(notes[i])) {
                        eventSubType.setNotes(notes[i]);
                    }

                    if (timeReminders[i] > 0) {
                        eventSubType.setDefaultTimeReminderInterval(timeReminders[i]);
                        eventSubType.setDefaultDistanceReminderInterval(
                                Math.round(timeReminders[i] * 1000 * milesToDistanceUnit));
                    }

                    save(eventSubType);
                }

                return null; // Dummy value
            }
        }, true, true);
    }

    @Override
    protected EventSubType createEntityFromCursor(final CursorHelper cursorHelper) {
        final EventSubType eventSubType = new EventSubType();

        fillFromCursor(eventSubType, cursorHelper);

        return eventSubType;
    }

    private static void fillFromCursor(final EventSubType eventSubType, final CursorHelper cursorHelper) {
        // Reads are positional, so this order must match COLUMN_MAPPING_EVENT_SUBTYPE.
        eventSubType.setId(cursorHelper.getNextColumnAsLong());
        eventSubType.setName(cursorHelper.getNextColumnAsString());
        eventSubType.setType(cursorHelper.getNextColumnAsEnum(EventType.class));
        eventSubType.setDefaultTimeReminderInterval(cursorHelper.getNextColumnAsInteger());
        eventSubType.setDefaultDistanceReminderInterval(cursorHelper.getNextColumnAsInteger());
        eventSubType.setNotes(cursorHelper.getNextColumnAsString());
    }

    /**
     * Finds the sub-type of the event type with the given name, ignoring the letter case and surrounding blanks.
     */
    public EventSubType findByName(final EventType eventType, final String name) {
        return findSingleBy("type", "=", eventType, "trim(lower(name))", "=", name.trim().toLowerCase());
    }

    public List<ExtendedEventSubType> findExtendedByType(final EventType eventType) {
        final CursorHelper cursorHelper = query("type = ?", new String[] { eventType.name() }, null, null,
                getDefaultSortOrder(), null);

        final List<ExtendedEventSubType> eventSubTypes = new LinkedList<ExtendedEventSubType>();

        while (cursorHelper.moveToNext()) {
            final ExtendedEventSubType eventSubType = new ExtendedEventSubType();
            fillFromCursor(eventSubType, cursorHelper);
            eventSubTypes.add(eventSubType);
        }

        cursorHelper.close();

        for (final ExtendedEventSubType eventSubType : eventSubTypes) {
            eventSubType.setLastSyncErrorMessage(
                    findSyncMetadataByLocalId(eventSubType.getId()).getLastSyncErrorMessage());
        }

        return eventSubTypes;
    }

    @Override
    protected ContentValues getContentValues(final EventSubType entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("name", entity.getName());
        contentValues.put("type", entity.getType() != null ? entity.getType().name() : null);
        contentValues.put("defaultTimeReminderInterval", entity.getDefaultTimeReminderInterval());
        contentValues.put("defaultDistanceReminderInterval", entity.getDefaultDistanceReminderInterval());
        contentValues.put("notes", entity.getNotes());

        return contentValues;
    }

    /**
     * @return The ids and names of the sub-types that at least one event record uses, sorted.
     */
    public List<BriefEntity> getUsedEventSubTypes() {
        final CursorHelper cursorHelper = query(getTableName(), new String[] { "_id", "name" },
                "_id IN (SELECT DISTINCT eventSubTypeId FROM eventRecordSubTypes)", null, null, null, getDefaultSortOrder());
        final List<BriefEntity> list = new LinkedList<BriefEntity>();

        while (cursorHelper.moveToNext()) {
            final BriefEntity eventSubType = new BriefEntity();

            eventSubType.setId(cursorHelper.getNextColumnAsPrimitiveLong());
            eventSubType.setName(cursorHelper.getNextColumnAsString());

            list.add(eventSubType);
        }

        cursorHelper.close();

        return list;
    }

    /**
     * @return The name of the sub-type, or null if there is none with the id.
     */
    public String getName(final long id) {
        return query(new String[] { "name" }, "_id = ?", new String[] { Long.toString(id) }).getSingleString();
    }

    /**
     * Whether no other sub-type (than the one with currentId) of the event type has the name, ignoring the letter case
     * and surrounding blanks.
     */
    public boolean isEventSubTypeNameUnique(final EventType eventType, final String name, final long currentId) {
        final EventSubType eventSubType = findByName(eventType, name);

        return eventSubType == null || eventSubType.getId() == currentId;
    }
}
