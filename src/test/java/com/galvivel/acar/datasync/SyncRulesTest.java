/*
 * Runs SyncEngine and single sync channels against a CloudSyncServer started for each test, with a
 * user signed up and in beforehand. The static helpers reset the app's preferences, date
 * utilities, database and default data in the order the first start needs, then start the server
 * and point the app at its URL. Each SyncCloudProtocol built in a test talks to that server
 * directly, which stands for changes made from another device. Each test checks one rule: a reset
 * followed by a resend, server wins with local deletions sent, references waiting for server ids,
 * and validation stopping the sync.
 */
package com.galvivel.acar.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.channel.FillUpRecordSyncChannel;
import com.galvivel.acar.datasync.channel.TripRecordSyncChannel;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableFuelUp;
import com.galvivel.acar.datasync.entity.SyncableVehicle;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.Utils;

import example.cloudsync.CloudSyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the cloud sync rests on, against the stand-in server (a signed-in user with a seeded database). */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CloudSyncServer server;
    /**
     * The helper the setup opened, kept so that tearDown closes that same instance.
     */
    private DatabaseHelper db;

    /** Starts the app's data afresh (the way the first start does) and the stand-in server, which the app is set to use. */
    public static CloudSyncServer startServer(final Context context) throws Exception {
        // Closes any helper still open from an earlier test before it is initialized again.
        if (DatabaseHelper.getInstance() != null) {
            DatabaseHelper.getInstance().close();
        }
        // Preferences come first because the values they return are passed to DatabaseHelper.init.
        final Map<String, Object> storedPreferences = Preferences.initiatePreferences(context);
        DateTimeUtils.initiate(context);
        DatabaseHelper.init(context, storedPreferences);
        // Seeds the default event subtypes, fuel types and trip types; the reminder and trip tests
        // look these rows up or refer to them.
        DatabaseHelper.getInstance().getEventSubTypeDao().createDefaultData(null);
        DatabaseHelper.getInstance().getFuelTypeDao().createDefaultData();
        DatabaseHelper.getInstance().getTripTypeDao().createDefaultData();

        final CloudSyncServer server = CloudSyncServer.start(0);
        // The URL comes from the started server, so the app is pointed at it only after start
        // returns.
        Preferences.setCloudServerUrl(server.getBaseUrl());
        return server;
    }

    /** Same as {@link #startServer(Context)}, with a user signed up and in. */
    public static CloudSyncServer startSignedIn(final Context context) throws Exception {
        final CloudSyncServer server = startServer(context);
        // Runs against the URL just set, which is why the server must already be started.
        new PrivateUserCloudProtocol().signUp("Ann Driver", "ann@example.org", "secret");
        return server;
    }

    /** A vehicle the cloud can classify (type, country, year, make, model). */
    public static Vehicle saveVehicle(final String name) {
        final Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setType(VehicleType.CAR);
        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        vehicle.setVolumeUnit(VolumeUnit.LITER);
        // Country, year, make and model are filled because the validation test shows that a
        // vehicle without a make stops the sync.
        vehicle.setCountryId(1L);
        vehicle.setYear((short) 2015);
        vehicle.setMake("Skoda");
        vehicle.setModel("Octavia");
        return DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
    }

    public static FillUpRecord saveFillUp(final long vehicleId, final float volume) {
        final FillUpRecord fillUp = new FillUpRecord();
        fillUp.setVehicleId(vehicleId);
        fillUp.setDate(new Date(1700000000000L));
        fillUp.setOdometerReading(12000);
        fillUp.setVolume(volume);
        fillUp.setPricePerVolumeUnit(1.5f);
        // Total cost is volume times 1.5, for example 40 L gives 60.
        fillUp.setTotalCost(volume * 1.5f);
        fillUp.setPaymentType("Card");
        return DatabaseHelper.getInstance().getFillUpRecordDao().save(fillUp);
    }

    @Before
    public void setUp() throws Exception {
        server = startSignedIn(context);
        db = DatabaseHelper.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
        db.close();
    }

    /** What the dashboard's cloud data reset and the settings' sign-out do. */
    @Test
    public void resetOfTheCloudDataAndSignOut() throws Exception {
        saveFillUp(saveVehicle("Car").getId(), 40);
        // Sends the vehicle and its fill-up, giving both local records server ids.
        new SyncEngine(context).sync();

        // Empties the account on the server, then clears the local sync ids and the sync
        // preferences, so the next sync treats every local record as new.
        new SyncCloudProtocol().resetAccount();
        db.getCoreDao().resetSyncMetadata();
        Preferences.resetCloudSyncPreferences();
        assertTrue(new SyncCloudProtocol().fetchVehicleChanges(null).getAdditions().isEmpty());
        new SyncEngine(context).sync();
        // The one local fill-up has been sent again as a new addition.
        assertEquals(1, new SyncCloudProtocol().fetchFuelupChanges(null).getAdditions().size());

        Preferences.doManualCloudSignOut();
        // Signing out and then wiping local data leaves a sync with no credentials, which must
        // fail with an authentication error.
        db.getCoreDao().resetAllData(true);
        assertFalse(Preferences.isSignedInToCloud());
        assertNull(Preferences.getSyncLastSyncDateInLocalTimeZone());
        try {
            new SyncEngine(context).sync();
            fail();
        } catch (SyncException expected) {
            assertTrue(Utils.isCloudAuthenticationException(expected));
        }
    }

    @Test
    public void serverChangesWinOverLocalEditsButLocalDeletionsAreSent() throws Exception {
        final Vehicle kept = saveVehicle("Kept");
        final Vehicle deleted = saveVehicle("Deleted");
        // Both vehicles now have server copies that another device can change.
        new SyncEngine(context).sync();

        // Another device renames both vehicles on the server.
        final SyncCloudProtocol otherDevice = new SyncCloudProtocol();
        final List<SyncableVehicle> serverVehicles = otherDevice.fetchVehicleChanges(null).getAdditions();
        for (SyncableVehicle serverVehicle : serverVehicles) {
            serverVehicle.setName("Renamed " + serverVehicle.getName());
            // Each rename is sent as an update, and the test requires that the server reports no
            // errors for it.
            assertTrue(otherDevice.updateVehicles(Collections.singletonList(new SyncableEntityTuple<>(0, serverVehicle))).getErrors().isEmpty());
        }

        // Meanwhile this device edits one and deletes the other.
        kept.setName("Edited here");
        // The local rename and the soft delete both happen after the server renames, so the next
        // sync meets both sides changed.
        db.getVehicleDao().save(kept);
        db.getVehicleDao().softDelete(deleted.getId());

        final SyncResult result = new SyncEngine(context).sync();

        assertTrue(result.isChangesOnClient());
        // The server's name replaced the local edit.
        assertEquals("Renamed Kept", db.getVehicleDao().findById(kept.getId()).getName());
        assertNull(db.getVehicleDao().findById(deleted.getId()));
        // The local deletion reached the server: only the kept vehicle remains there.
        final List<SyncableVehicle> left = otherDevice.fetchVehicleChanges(null).getAdditions();
        assertEquals(1, left.size());
        assertEquals("Renamed Kept", left.get(0).getName());
        // A second sync right away has nothing left to send.
        assertFalse("nothing is left to send", new SyncEngine(context).sync().isChangesOnServer());
    }

    @Test
    public void recordsWaitForTheServerIdsOfWhatTheyReferTo() throws Exception {
        final Vehicle vehicle = saveVehicle("Van");
        new SyncEngine(context).sync();

        final TripType tripType = new TripType();
        tripType.setName("Deliveries");
        // The trip type is saved locally only, so it has no server id yet.
        db.getTripTypeDao().save(tripType);
        final TripRecord trip = new TripRecord();
        trip.setVehicleId(vehicle.getId());
        trip.setTripTypeId(tripType.getId());
        trip.setStartDate(new Date(1700000000000L));
        trip.setStartOdometerReading(500);
        db.getTripRecordDao().save(trip);

        // The trip alone: its new trip type has no server id yet, so the trip stays back with the reason.
        final Map<String, Boolean> nothingOnServer = new HashMap<>();
        // Running only the trip channel, before any trip type sync, leaves the trip unsent with
        // its reason stored in its sync metadata.
        new TripRecordSyncChannel(new SyncCloudProtocol()).sync(new SyncContext(context), nothingOnServer);
        final ClientEntityMetadata waiting = db.getTripRecordDao().findSyncMetadataByLocalId(trip.getId());
        assertNull(waiting.getRemoteId());
        assertTrue(waiting.getLastSyncErrorMessage().contains("TripType"));

        // The engine syncs trip types before trips, so the trip goes.
        new SyncEngine(context).sync();
        final ClientEntityMetadata sent = db.getTripRecordDao().findSyncMetadataByLocalId(trip.getId());
        assertNotNull(sent.getRemoteId());
        assertNull(sent.getLastSyncErrorMessage());

        // A server fill-up of a vehicle this device does not know stops the channel, and its date stays.
        final SyncableVehicle otherVehicle = new SyncableVehicle();
        otherVehicle.setName("Other");
        otherVehicle.setType("car");
        final SyncCloudProtocol otherDevice = new SyncCloudProtocol();
        final SyncableFuelUp fuelUp = new SyncableFuelUp();
        // The id in the tuple keys the returned ids map, so get(1L) is the server id of the
        // inserted vehicle.
        fuelUp.setUsercarId(otherDevice.insertVehicles(Collections.singletonList(new SyncableEntityTuple<>(1, otherVehicle))).getIds().get(1L));
        fuelUp.setFuelupDate(new Date(1700000000000L));
        fuelUp.setAmount(30);
        otherDevice.insertFuelups(Collections.singletonList(new SyncableEntityTuple<>(1, fuelUp)));
        // Read before the failing run, so the assertion below shows that the failure did not move
        // the fill-up sync date forward.
        final Date fillUpSyncDate = Preferences.getSyncFillUpLastSyncDateWithChanges();
        try {
            // With the fuelup flag set, the channel reads the server's fill-ups, meets a vehicle
            // it has no local mapping for, and throws.
            new FillUpRecordSyncChannel(new SyncCloudProtocol()).sync(new SyncContext(context), Collections.singletonMap("fuelup", true));
            fail();
        } catch (RecordMappingNotFoundSyncException expected) {
            assertEquals(fillUpSyncDate, Preferences.getSyncFillUpLastSyncDateWithChanges());
        }
    }

    @Test
    public void validationStopsEverySyncBeforeAnythingIsSent() throws Exception {
        // Saved complete, then saved again with no make, which the sync refuses.
        final Vehicle unclassified = saveVehicle("No make");
        unclassified.setMake(null);
        db.getVehicleDao().save(unclassified);
        try {
            new SyncEngine(context).sync();
            fail();
        } catch (SyncException expected) {
            // No fuel subtype additions on the server: the failed sync sent nothing.
            assertTrue(new SyncCloudProtocol().fetchFuelSubtypeChanges(null).getAdditions().isEmpty());
        }

        // A server vehicle that tracks distances instead of odometer readings.
        db.getVehicleDao().softDelete(unclassified.getId());
        final SyncableVehicle distanceTracking = new SyncableVehicle();
        distanceTracking.setName("Tracker");
        distanceTracking.setType("moto");
        new SyncCloudProtocol().insertVehicles(Collections.singletonList(new SyncableEntityTuple<>(1, distanceTracking)));
        try {
            new SyncEngine(context).sync();
            fail();
        } catch (SyncException expected) {
            assertTrue(Utils.isSyncFeatureNotSupportedException(expected,
                    SyncFeatureNotSupportedException.UnsupportedFeature.DISTANCE_TRACKING_VEHICLE));
            // A count of 0 shows the server vehicle was not stored locally and the soft-deleted
            // vehicle is not counted.
            assertEquals(0, db.getVehicleDao().count());
        }
    }
}
