/*
 * Test helpers shared by the import and export tests: startApp runs the app's initialization in
 * the Robolectric application, and the save methods build one vehicle, fill-up, service event,
 * trip, reminder or part with fixed values and store it through the DAOs of DatabaseHelper's
 * singleton. Dates are given as a day count after T0, so tests pass small integers instead of
 * timestamps. writeFile puts content into the cache directory and returns a file URI for an
 * importer, and unzip with readAll turns export bytes into text per entry. The save methods need
 * startApp first, since db() returns whatever singleton exists then.
 */
package com.galvivel.acar.imex;

import android.content.Context;
import android.net.Uri;

import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Starts the app's data layer the way a screen does, and makes the small data sets of the import/export tests. */
public final class ImexTestData {

    /**
     * Milliseconds in a day; with T0 it turns a day index into a Date.
     */
    public static final long DAY = 86400000L;
    /**
     * Base timestamp, in milliseconds, of every record date made here.
     */
    public static final long T0 = 1500000000000L;

    private ImexTestData() {
    }

    /** Runs the app's initialization afresh (each test has a new, empty app data directory). */
    public static Context startApp() {
        final Context context = RuntimeEnvironment.getApplication();
        // initializationStatus is private static state of ApplicationInitializer, so it is written
        // by reflection, and it is set before initializeIfNeeded is called with "test".
        ReflectionHelpers.setStaticField(ApplicationInitializer.class, "initializationStatus", 1);
        ApplicationInitializer.initializeIfNeeded(context, "test");
        return context;
    }

    /**
     * Every save method goes through this getter, so each uses the singleton current at the time
     * of the call.
     */
    public static DatabaseHelper db() {
        return DatabaseHelper.getInstance();
    }

    public static Vehicle saveVehicle(final String name) {
        final Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setType(VehicleType.CAR);
        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        vehicle.setVolumeUnit(VolumeUnit.LITER);
        return db().getVehicleDao().save(vehicle);
    }

    public static FillUpRecord saveFillUp(final long vehicleId, final int day, final float odometer, final float volume, final float cost) {
        final FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicleId);
        // day is an int but DAY a long, so day * DAY is computed in long and large day counts
        // don't overflow; day 2 is T0 plus 172800000 ms.
        record.setDate(new Date(T0 + day * DAY));
        record.setOdometerReading(odometer);
        record.setVolume(volume);
        record.setTotalCost(cost);
        // The price per unit is derived, e.g. a cost of 60 for 40 units gives 1.5; this is float
        // division, so a volume of 0 gives infinity or NaN, not an exception.
        record.setPricePerVolumeUnit(cost / volume);
        return db().getFillUpRecordDao().save(record);
    }

    public static EventRecord saveService(final long vehicleId, final int day, final float odometer, final float cost, final String subType) {
        final EventRecord record = new EventRecord();
        record.setVehicleId(vehicleId);
        record.setType(EventType.SERVICE);
        record.setDate(new Date(T0 + day * DAY));
        record.setOdometerReading(odometer);
        record.setTotalCost(cost);
        // The lookup's id is used directly, so subType must name an existing SERVICE subtype; it
        // becomes the event's only subtype.
        record.setSubTypeIds(new long[] { db().getEventSubTypeDao().findByName(EventType.SERVICE, subType).getId() });
        return db().getEventRecordDao().save(record);
    }

    public static TripRecord saveTrip(final long vehicleId, final int day, final float start, final float end) {
        final TripRecord trip = new TripRecord();
        trip.setVehicleId(vehicleId);
        // The trip type is looked up by the name "Business", which must already exist.
        trip.setTripTypeId(db().getTripTypeDao().findByName("Business").getId());
        trip.setStartDate(new Date(T0 + day * DAY));
        // The trip ends one hour (3600000 ms) after it starts.
        trip.setEndDate(new Date(T0 + day * DAY + 3600000L));
        trip.setStartOdometerReading(start);
        trip.setEndOdometerReading(end);
        trip.setPurpose("Client visit");
        return db().getTripRecordDao().save(trip);
    }

    public static Reminder saveReminder(final long vehicleId, final String subType, final float distanceDue) {
        final Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicleId);
        reminder.setEventType(EventType.SERVICE);
        reminder.setEventSubTypeId(db().getEventSubTypeDao().findByName(EventType.SERVICE, subType).getId());
        // Every 5000 distance units and every six months; the time due is fixed at day 180 after
        // T0, and only the distance due comes from the caller.
        reminder.setDistanceInterval(5000f);
        reminder.setDistanceDue(distanceDue);
        reminder.setTimeInterval(6);
        reminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
        reminder.setTimeDue(new Date(T0 + 180 * DAY));
        return db().getReminderDao().save(reminder);
    }

    public static VehiclePart savePart(final long vehicleId, final String name, final String partNumber) {
        final VehiclePart part = new VehiclePart();
        part.setVehicleId(vehicleId);
        part.setName(name);
        part.setPartNumber(partNumber);
        // Every part gets a quantity of 4.
        part.setQuantity(4);
        return db().getVehiclePartDao().save(part);
    }

    /** Writes the text to a file of the given name and returns its URI (what the file picker hands to a screen). */
    public static Uri writeFile(final String name, final String content) throws IOException {
        return writeFile(name, content.getBytes(StandardCharsets.UTF_8));
    }

    public static Uri writeFile(final String name, final byte[] content) throws IOException {
        // Files land in the app's cache directory; a second file of the same name replaces the
        // first, since FileOutputStream truncates it.
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        final FileOutputStream stream = new FileOutputStream(file);
        stream.write(content);
        stream.close();
        // A file URI, the form the importers receive in these tests.
        return Uri.fromFile(file);
    }

    /** @return The entries of the ZIP content, by name, as text. */
    public static Map<String, String> unzip(final byte[] zip) throws IOException {
        // LinkedHashMap keeps the entries in ZIP order; a repeated name keeps only the last
        // content.
        final Map<String, String> entries = new LinkedHashMap<String, String>();
        final ZipInputStream stream = new ZipInputStream(new ByteArrayInputStream(zip));
        ZipEntry entry;
        while ((entry = stream.getNextEntry()) != null) {
            // A ZipInputStream reports end of stream at the end of the current entry, so each
            // readAll call reads exactly one entry.
            entries.put(entry.getName(), new String(readAll(stream), StandardCharsets.UTF_8));
        }
        return entries;
    }

    public static byte[] readAll(final InputStream stream) throws IOException {
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        // read returns -1 at the end; with a 4096-byte buffer it never returns 0, so the loop ends
        // only there.
        while ((read = stream.read(buffer)) > 0) {
            content.write(buffer, 0, read);
        }
        return content.toByteArray();
    }
}
