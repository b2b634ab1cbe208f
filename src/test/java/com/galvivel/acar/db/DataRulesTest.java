/*
 * Tests the rules the DAOs enforce: case-insensitive unique names, soft deletes that keep sync
 * metadata only for entities with a remote ID, sub-type deletes that cascade to events, reminder
 * dues that move when a matching event is saved, photos kept as files, transaction rollback, and a
 * full data reset. It reuses DataLayerTest's createDatabase and save helpers, so the same seeded
 * type counts hold. setUp initialises the seeded database before each test and tearDown closes it.
 */
package com.galvivel.acar.db;

import static com.galvivel.acar.db.DataLayerTest.createDatabase;
import static com.galvivel.acar.db.DataLayerTest.saveEvent;
import static com.galvivel.acar.db.DataLayerTest.saveFillUp;
import static com.galvivel.acar.db.DataLayerTest.saveVehicle;
import static com.galvivel.acar.db.DataLayerTest.subTypeId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SimpleDatabaseTask;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.util.DatabaseUtils;
import com.galvivel.acar.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the data-layer jobs rest on: uniqueness, deletes, reminders, files, transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataRulesTest {

    /**
     * Taken from the singleton after createDatabase has run, so setUp and every test share the
     * same instance.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        createDatabase(RuntimeEnvironment.getApplication());
        db = DatabaseHelper.getInstance();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void namesAreUniqueIgnoringCaseExceptForTheEditedEntity() {
        final long vehicleId = saveVehicle("My Car").getId();
        // " my car" has a leading space and a different case but still clashes with "My Car".
        // Passing the vehicle's own ID leaves its own name unique, so an edit can keep it.
        assertFalse(db.getVehicleDao().isVehicleNameUnique(" my car", -1));
        assertTrue(db.getVehicleDao().isVehicleNameUnique("My Car", vehicleId));
        // A fuel type name clashes only in combination with its category, rating type and rating.
        // "premium" with AKI 91 clashes, while the same name with 93 does not.
        assertFalse(db.getFuelTypeDao().isFuelTypeNameUnique(FuelCategory.GASOLINE, "premium", FuelRatingType.OCTANE_AKI,
                (short) 91, -1));
        assertTrue(db.getFuelTypeDao().isFuelTypeNameUnique(FuelCategory.GASOLINE, "premium", FuelRatingType.OCTANE_AKI,
                (short) 93, -1));
        // Sub-type names are unique within one event type only, so "Oil change" is free under
        // EXPENSE.
        assertFalse(db.getEventSubTypeDao().isEventSubTypeNameUnique(EventType.SERVICE, "OIL CHANGE", -1));
        assertTrue(db.getEventSubTypeDao().isEventSubTypeNameUnique(EventType.EXPENSE, "Oil change", -1));
    }

    @Test
    public void aSoftDeleteKeepsTheMetadataOfRemotelyKnownEntitiesOnly() {
        final long synced = db.getTripTypeDao().findByName("Business").getId();
        final long local = db.getTripTypeDao().findByName("Personal").getId();
        // Marks only "Business" as known remotely by giving its metadata row a remote ID and a
        // sync date; "Personal" stays local.
        db.getWritableDatabase().execSQL("UPDATE syncEntityMetadata SET remoteId = 7, lastSyncDate = 1 WHERE localId = ? "
                + "AND entityType = ?", new Object[] { synced, DatabaseUtils.extractEntityType("tripTypes") });

        db.getTripTypeDao().softDelete(synced);
        db.getTripTypeDao().softDelete(local);

        // Both are hidden from findById. The metadata of the remotely known type stays but becomes
        // inactive, while the metadata of the local type is removed.
        assertNull(db.getTripTypeDao().findById(synced));
        assertFalse(db.getTripTypeDao().findSyncMetadataByLocalId(synced).isActive());
        assertNull(db.getTripTypeDao().findSyncMetadataByLocalId(local));
        // Across all metadata only the one deleted synced entity is inactive.
        int inactive = 0;
        for (final ClientEntityMetadata metadata : db.getCoreDao().findAllEntityMetadata()) {
            inactive += metadata.isActive() ? 0 : 1;
        }
        assertEquals(1, inactive);
    }

    @Test
    public void deletingASubTypeDeletesOnlyTheEventsLeftWithoutSubTypes() {
        final long vehicleId = saveVehicle("Car").getId();
        final long tolls = subTypeId(EventType.EXPENSE, "Tolls");
        // Three events: one with only Tolls, one with Tolls and Parking, and a note with no
        // sub-types.
        saveEvent(vehicleId, EventType.EXPENSE, 0, 1000, 5, tolls);
        saveEvent(vehicleId, EventType.EXPENSE, 1, 1010, 5, tolls, subTypeId(EventType.EXPENSE, "Parking"));
        saveEvent(vehicleId, EventType.NOTE, 2, 1020, 0);

        db.getEventSubTypeDao().softDelete(tolls);

        // The Tolls-only event is gone. The note (day 2, newest first) is kept, and the
        // Tolls+Parking event survives with only Parking left.
        final List<EventRecord> left = db.getEventRecordDao().findByVehicleId(vehicleId);
        assertEquals(2, left.size());
        assertEquals(EventType.NOTE, left.get(0).getType());
        assertEquals(1, left.get(1).getSubTypeIds().length);
    }

    @Test
    public void savingAnEventMovesTheDueOfItsSubTypeReminderOn() {
        final long vehicleId = saveVehicle("Car").getId();
        final long oilChange = subTypeId(EventType.SERVICE, "Oil change");
        final Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicleId);
        reminder.setEventType(EventType.SERVICE);
        reminder.setEventSubTypeId(oilChange);
        // The due is 6000 miles and the interval is 5000 miles.
        reminder.setDistanceInterval(5000f);
        reminder.setDistanceDue(6000f);
        db.getReminderDao().save(reminder);

        // A fill-up at 6500 passes the 6000 due, so the reminder is overdue.
        saveFillUp(vehicleId, 2, 6500, 10, 30, false);
        assertEquals(1, db.getReminderDao().findOverDueReminders(new ArrayList<Integer>()).size());

        saveEvent(vehicleId, EventType.SERVICE, 3, 6600, 40, oilChange);

        // The oil change at 6600 moves the due to 6600 + 5000 = 11600, so the reminder is no
        // longer overdue.
        assertEquals(11600f, db.getReminderDao().findById(reminder.getId()).getDistanceDue(), 0);
        assertEquals(0, db.getReminderDao().findOverDueReminders(new ArrayList<Integer>()).size());
    }

    @Test
    public void photosAndPdfsAreKeptAsFilesWithTheirRecord() throws Exception {
        final Vehicle vehicle = saveVehicle("Car");
        vehicle.setPhoto(new byte[] { 1, 2 });
        db.getVehicleDao().save(vehicle);
        final FillUpRecord fillUp = saveFillUp(vehicle.getId(), 0, 1000, 10, 30, false);
        fillUp.setImages(Arrays.asList(new byte[] { 3 }, new byte[] { 4, 5 }));
        db.getFillUpRecordDao().save(fillUp);

        // The vehicle photo bytes come back unchanged.
        assertArrayEquals(new byte[] { 1, 2 }, db.getVehicleDao().findById(vehicle.getId()).getPhoto());
        final FillUpRecord read = db.getFillUpRecordDao().findById(fillUp.getId());
        assertEquals(2, read.getImages().size());
        // Record images are read back through FileUtils under the record's ID and the "fillup"
        // kind, in their saved order, so index 1 holds {4, 5}.
        assertArrayEquals(new byte[] { 4, 5 }, FileUtils.readRecordPhotos(RuntimeEnvironment.getApplication(),
                fillUp.getId(), "fillup").get(1));
        // A record saved without PDFs reads back with null PDFs, not an empty list.
        assertNull(read.getPdfs());

        // Saving null images removes the stored images, so they read back as null.
        read.setImages(null);
        db.getFillUpRecordDao().save(read);
        assertNull(db.getFillUpRecordDao().findById(fillUp.getId()).getImages());
    }

    @Test
    public void aFailedTransactionIsRolledBackReportedAndRethrown() {
        // Array holder so the anonymous task can count onError calls.
        final int[] errors = { 0 };
        try {
            db.executeInTransaction(new SimpleDatabaseTask() {
                @Override
                public Void execute(final SQLiteDatabase database) {
                    // Saved inside the transaction; the vehicle count of 0 at the end shows this
                    // save was rolled back.
                    saveVehicle("Lost");
                    throw new IllegalStateException("boom");
                }

                @Override
                public void onError(final RuntimeException exception) {
                    errors[0]++;
                }
            }, true, true);
            fail();
        } catch (final IllegalStateException expected) {
            assertEquals("boom", expected.getMessage());
        }
        // onError ran once, and the same exception came back to the caller with its message
        // unchanged.
        assertEquals(1, errors[0]);
        assertEquals(0, db.getVehicleDao().count());
    }

    @Test
    public void resettingAllDataLeavesOnlyTheDefaultTypes() {
        final long vehicleId = saveVehicle("Car").getId();
        saveFillUp(vehicleId, 0, 1000, 10, 30, false);
        // Deleting a seeded trip type first shows that the reset restores the full set of
        // defaults, not only the types left.
        db.getTripTypeDao().softDelete(db.getTripTypeDao().getFirstTripTypeId());

        db.getCoreDao().resetAllData(true);

        assertEquals(0, db.getVehicleDao().count());
        assertEquals(0, db.getFillUpRecordDao().count());
        assertEquals(5, db.getTripTypeDao().count());
        // After the reset only the default types remain, 19 + 13 + 5 = 37, each with its own
        // metadata row.
        assertEquals(19 + 13 + 5, db.getCoreDao().findAllEntityMetadata().size());
    }
}
