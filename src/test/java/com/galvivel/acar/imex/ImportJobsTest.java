/*
 * Checks the CSV importers against small files written into the cache directory: ACarAppImporter
 * on two export versions and under a Turkish default locale, FuellyDotComImporter,
 * RoadTripAppImporter, and PlainCsvImporter with a column mapping built in the test. Each test
 * restarts the data layer through startApp; importFile then writes the text, requires
 * checkIfImportIsPossible to answer SUPPORTED and runs importFromSDCard, and the results are read
 * back through the DAOs. Other tests call checkIfImportIsPossible directly to see files refused,
 * and compare the purge strategies by importing one file under each in turn.
 */
package com.galvivel.acar.imex;

import static com.galvivel.acar.imex.ImexTestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.imex.acar.ACarAppImporter;
import com.galvivel.acar.imex.fuelly.FuellyDotComImporter;
import com.galvivel.acar.imex.roadtrip.RoadTripAppImporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/** The importers of the app's older CSV exports and of the other apps' CSV files, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImportJobsTest {

    /**
     * An export of version 1 with metadata, one vehicle, one fill-up and one service record,
     * sections separated by a blank line; dates are month/day/year with a time.
     */
    private static final String ACAR_V1 = "Metadata\n"
            + "\"Export Version\",\"Export Date/Time\"\n"
            + "\"1\",\"01/20/2010 - 10:00\"\n\n"
            + "Vehicles\n"
            + "\"Name\",\"Make\",\"Model\",\"Year\",\"License Plate\",\"VIN\",\"Insurance Policy\",\"Notes\"\n"
            + "\"Old Car\",\"Honda\",\"Civic\",\"2005\",\"\",\"\",\"\",\"\"\n\n"
            + "Fill-Up Records\n"
            + "\"Vehicle\",\"Date/Time\",\"Odometer Reading\",\"Volume\",\"Price per Unit\",\"Total Cost\",\"Partial Fill-Up?\","
            + "\"Previously Missed Fill-Ups?\",\"Fuel Brand\",\"Fuel Octane\",\"Location\",\"Payment\",\"Tags\",\"Notes\"\n"
            + "\"Old Car\",\"01/05/2010 - 08:30\",\"10500\",\"40\",\"1.50\",\"60\",\"No\",\"No\",\"Shell\",\"\",\"Main St\",\"\",\"\",\"\"\n\n"
            + "Service Records\n"
            + "\"Vehicle\",\"Date/Time\",\"Odometer Reading\",\"Services\",\"Total Cost\",\"Location\",\"Payment\",\"Tags\",\"Notes\"\n"
            + "\"Old Car\",\"01/10/2010 - 09:00\",\"10600\",\"Oil Change\",\"45\",\"Joe's Garage\",\"\",\"\",\"\"\n";

    /**
     * An export whose metadata gives version 6, with a Fuel Spec column, vehicle columns for body,
     * engine and tires, and expense and trip sections; the vehicle is marked inactive.
     */
    private static final String ACAR_V4 = "Metadata\n"
            + "\"Export Version\"\n\"6\"\n\n"
            + "Vehicles\n"
            + "\"Name\",\"Make\",\"Model\",\"Year\",\"License Plate\",\"VIN\",\"Insurance Policy\",\"Body Style\",\"Color\","
            + "\"Engine Displacement\",\"Rear Tire Size\",\"Front Tire Size\",\"Rear Tire Pressure\",\"Front Tire Pressure\","
            + "\"Fuel Tank Capacity\",\"Purchase Price\",\"Active\",\"Notes\"\n"
            + "\"Van\",\"Ford\",\"Transit\",\"2012\",\"\",\"\",\"\",\"Van\",\"White\",\"2.2L\",\"215/65R16\",\"215/65R16\",\"50\",\"48\","
            + "\"80\",\"\",\"No\",\"\"\n\n"
            + "Fill-Up Records\n"
            + "\"Vehicle\",\"Date/Time\",\"Odometer Reading\",\"Volume\",\"Price per Unit\",\"Total Cost\",\"Partial Fill-Up?\","
            + "\"Previously Missed Fill-Ups?\",\"Fuel Brand\",\"Fuel Spec\",\"Location\",\"Payment\",\"Tags\",\"Notes\"\n"
            + "\"Van\",\"03/01/2013 - 07:00\",\"30000\",\"60\",\"1.40\",\"84\",\"No\",\"No\",\"BP\",\"Gasoline - Premium (91)\",\"\",\"\",\"\",\"\"\n\n"
            + "Expense Records\n"
            + "\"Vehicle\",\"Date/Time\",\"Odometer Reading\",\"Expenses\",\"Total Cost\",\"Location\",\"Payment\",\"Tags\",\"Notes\"\n"
            + "\"Van\",\"03/02/2013 - 12:00\",\"30050\",\"Parking\",\"5\",\"\",\"\",\"\",\"\"\n\n"
            + "Trip Records\n"
            + "\"Vehicle\",\"Start Date/Time\",\"Start Odometer Reading\",\"Start Location\",\"End Date/Time\",\"End Odometer Reading\","
            + "\"End Location\",\"Type\",\"Purpose\",\"Client\",\"Tags\",\"Notes\"\n"
            + "\"Van\",\"03/03/2013 - 09:00\",\"30100\",\"Home\",\"03/03/2013 - 10:00\",\"30160\",\"Office\",\"Business\",\"Delivery\",\"\",\"\",\"\"\n";

    /**
     * Set before each test by startApp; every importer is built with it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = startApp();
    }

    /**
     * Stops the test before importing when the check does not answer SUPPORTED, so an import only
     * runs on an accepted file.
     */
    private static void importFile(final Importer importer, final String name, final String content) throws Exception {
        final Uri uri = writeFile(name, content);
        assertEquals(ImportSupportResult.SUPPORTED, importer.checkIfImportIsPossible(name, uri));
        importer.importFromSDCard(name, uri);
    }

    /**
     * The first vehicle of that name, or null when there is none, which the purge checks rely on.
     */
    private static Vehicle vehicle(final String name) {
        final List<Vehicle> vehicles = db().getVehicleDao().findByName(name);
        return vehicles.isEmpty() ? null : vehicles.get(0);
    }

    @Test
    public void olderAppCsvExportsImportWithTheImporterOfTheirVersion() throws Exception {
        importFile(new ACarAppImporter(context, PurgeStrategy.NO_PURGE), "old.csv", ACAR_V1);
        final Vehicle oldCar = vehicle("Old Car");
        assertEquals("Civic", oldCar.getModel());
        final FillUpRecord fillUp = db().getFillUpRecordDao().findByVehicleId(oldCar.getId()).get(0);
        assertEquals(10500, fillUp.getOdometerReading(), 0);
        // The Fuel Brand column becomes the location name and the Location column its vicinity.
        assertEquals("Shell", fillUp.getLocation().getName());
        assertEquals("Main St", fillUp.getLocation().getVicinity());
        final EventRecord service = db().getEventRecordDao().findByVehicleId(oldCar.getId()).get(0);
        assertEquals(EventType.SERVICE, service.getType());
        // The file's "Oil Change" lands on the subtype "Oil change", so the name match is expected
        // to ignore case.
        assertEquals(db().getEventSubTypeDao().findByName(EventType.SERVICE, "Oil change").getId(), service.getSubTypeIds()[0]);
        // For a service record the Location column becomes the vicinity.
        assertEquals("Joe's Garage", service.getLocation().getVicinity());

        importFile(new ACarAppImporter(context, PurgeStrategy.NO_PURGE), "van.csv", ACAR_V4);
        final Vehicle van = vehicle("Van");
        // Body Style and Engine Displacement fill bodyType and engine, and Active "No" makes the
        // vehicle inactive.
        assertEquals("Van", van.getBodyType());
        assertEquals("2.2L", van.getEngine());
        assertTrue(!van.isActive());
        // The spec text "Gasoline - Premium (91)" must map to the fuel type found by the value
        // "Premium".
        assertEquals(db().getFuelTypeDao().findIdByValue("Premium").longValue(),
                db().getFillUpRecordDao().findByVehicleId(van.getId()).get(0).getFuelTypeId());
        final EventRecord expense = db().getEventRecordDao().findByVehicleId(van.getId()).get(0);
        assertEquals(EventType.EXPENSE, expense.getType());
        final TripRecord trip = db().getTripRecordDao().findByVehicleId(van.getId()).get(0);
        // The trip's distance is 30160 - 30100 = 60.
        assertEquals(60, trip.getEndOdometerReading() - trip.getStartOdometerReading(), 0);
        // The file has no parts section; the two parts expected come from the van's row, whose
        // columns include a rear and a front tire size.
        assertEquals(2, db().getVehiclePartDao().findByVehicleId(van.getId()).size());
    }

    @Test
    public void theAppCsvExportImportsItsFuelTypesUnderATurkishLocale() throws Exception {
        // Kept so it can be restored; other tests in the same JVM would otherwise run under
        // Turkish rules.
        final Locale defaultLocale = Locale.getDefault();
        // Turkish upper-cases "i" to a dotted capital I.
        Locale.setDefault(new Locale("tr", "TR"));
        // finally restores the locale even if the import throws, and the assertion runs after the
        // restore, so only the import sees the Turkish locale.
        try {
            importFile(new ACarAppImporter(context, PurgeStrategy.NO_PURGE), "van.csv", ACAR_V4);
        } finally {
            Locale.setDefault(defaultLocale);
        }
        // The fill-up must get the same fuel type as under the default locale, so the importer's
        // handling of fuel type names must not depend on the locale.
        assertEquals(db().getFuelTypeDao().findIdByValue("Premium").longValue(),
                db().getFillUpRecordDao().findByVehicleId(vehicle("Van").getId()).get(0).getFuelTypeId());
    }

    /** The metadata's export version picks the importer; a file without one, or of the wrong layout, is refused. */
    @Test
    public void theExportVersionPicksTheImporterAndUnreadableFilesAreRefused() throws Exception {
        // One importer serves the first three checks; the count at the end shows that none of the
        // checks adds data.
        final ACarAppImporter importer = new ACarAppImporter(context, PurgeStrategy.NO_PURGE);
        // Version 3 is read by the layout with "Fuel Spec" and the tire columns, which this file lacks.
        assertEquals(ImportSupportResult.UNKNOWN_FORMAT,
                importer.checkIfImportIsPossible("v3.csv", writeFile("v3.csv", ACAR_V1.replace("\"1\",\"01/20", "\"3\",\"01/20"))));
        // Cutting the file before "Vehicles" removes the metadata section, which is reported as
        // MISSING_METADATA, not as an unknown layout.
        assertEquals(ImportSupportResult.MISSING_METADATA,
                importer.checkIfImportIsPossible("none.csv", writeFile("none.csv", ACAR_V1.substring(ACAR_V1.indexOf("Vehicles")))));
        // The .txt name alone is refused, although the content is a valid version 1 export.
        assertEquals(ImportSupportResult.NOT_SUPPORTED, importer.checkIfImportIsPossible("old.txt", writeFile("old.txt", ACAR_V1)));
        // RoadTripAppImporter refuses the same ACarAppImporter content as an unknown format.
        assertEquals(ImportSupportResult.UNKNOWN_FORMAT, new RoadTripAppImporter(context, PurgeStrategy.NO_PURGE)
                .checkIfImportIsPossible("old.csv", writeFile("old.csv", ACAR_V1)));
        // No vehicle was created by any of the checks.
        assertEquals(0, db().getVehicleDao().count());
    }

    @Test
    public void fuellyFilesImportWithTheChosenDateFormatAndDistancesBecomeOdometerReadings() throws Exception {
        // The date format comes from the caller; yyyy-MM-dd matches the fuelup_date column.
        importFile(new FuellyDotComImporter(context, PurgeStrategy.NO_PURGE, "yyyy-MM-dd"), "fuelly.csv",
                "car_name,model,odometer,litres,price,fuelup_date,tags,notes,missed_fuelup,partial_fuelup\n"
                + "Green Car,Toyota Corolla,20000,40,1.50,2024-01-10,,,0,0\n"
                + "Green Car,Toyota Corolla,20550,38,1.55,2024-01-25,,,0,1\n");
        // The model column's first word is expected to become the make and the rest the model.
        final Vehicle green = vehicle("Green Car");
        assertEquals("Toyota", green.getMake());
        assertEquals("Corolla", green.getModel());
        final List<FillUpRecord> fillUps = db().getFillUpRecordDao().findByVehicleId(green.getId());
        // Two rows give two fill-ups; the second one has partial_fuelup 1.
        assertEquals(2, fillUps.size());
        // The total cost comes from the price per unit: 40 l at 1.50 and 38 l at 1.55
        assertEquals(60 + 58.9, fillUps.get(0).getTotalCost() + fillUps.get(1).getTotalCost(), 0.001);

        // This file has a km column instead of odometer, a liters header instead of litres, and
        // its rows out of date order.
        importFile(new FuellyDotComImporter(context, PurgeStrategy.NO_PURGE, "yyyy-MM-dd"), "fuelly-km.csv",
                "car_name,model,km,liters,price,fuelup_date,tags,notes,missed_fuelup,partial_fuelup\n"
                + "Grey Car,Mazda 3,550,38,1.55,2024-01-25,,,0,0\n"
                + "Grey Car,Mazda 3,500,40,1.50,2024-01-10,,,0,0\n");
        final List<FillUpRecord> grey = db().getFillUpRecordDao().findByVehicleId(vehicle("Grey Car").getId());
        assertEquals(2, grey.size());
        // The list's order is not relied on, so the readings are sorted first.
        float[] odometers = { grey.get(0).getOdometerReading(), grey.get(1).getOdometerReading() };
        java.util.Arrays.sort(odometers);
        // The km values are distances: taken in date order they add up to readings 500 and 500 +
        // 550 = 1050.
        assertEquals(500, odometers[0], 0);
        assertEquals(1050, odometers[1], 0);
    }

    @Test
    public void roadTripFilesImportWithTheImporterOfTheirLanguage() throws Exception {
        // A German file: section and column names are German and numbers use a decimal comma
        // inside quotes, such as "12345,5"; RoadTripAppImporter is expected to read it by its
        // language.
        importFile(new RoadTripAppImporter(context, PurgeStrategy.NO_PURGE), "roadtrip.csv",
                "Automobil\nName,Notiz,Tankinhalt\nPolo,,45\n\n"
                + "Kraftstoff\n"
                + "Tachostand (km),Datum,Getankt Betrag,Preis pro Einheit,Total Preis,Vollgetankt,Initialisieren,Oktan,Ort,Zahlung,Kategorien,Notiz\n"
                + "\"12345,5\",2012-6-29 8:49,\"45,2\",\"1,599\",\"72,27\",Ja,Nein,,Aral,,,\n\n"
                + "Wartung\n"
                + "Datum,Tachostand (km),Beschreibung,Kosten,Ort,Zahlung,Kategorien,Notiz\n"
                + "2012-7-1,12400,Ölwechsel,\"59,90\",Werkstatt,,,\n\n"
                + "Touren\nName,Start Datum,Start Tachostand (km),Ende Datum,Ende Tachostand,Notiz\n"
                + "Urlaub,2012-7-2 8:00,12500,2012-7-2 12:30,\"12780,5\",Ostsee\n");
        final Vehicle polo = vehicle("Polo");
        // Tankinhalt gives the fuel tank capacity of 45.
        assertEquals(45, polo.getFuelTankCapacity(), 0);
        final FillUpRecord fillUp = db().getFillUpRecordDao().findByVehicleId(polo.getId()).get(0);
        // The quoted "12345,5" and "45,2" read as 12345.5 and 45.2.
        assertEquals(12345.5, fillUp.getOdometerReading(), 0.01);
        assertEquals(45.2, fillUp.getVolume(), 0.01);
        // The Ort column becomes the location name.
        assertEquals("Aral", fillUp.getLocation().getName());
        final EventRecord service = db().getEventRecordDao().findByVehicleId(polo.getId()).get(0);
        // "59,90" reads as 59.9, and the Beschreibung text becomes the service's subtype, umlaut
        // intact because writeFile wrote the file as UTF-8.
        assertEquals(59.9, service.getTotalCost(), 0.01);
        assertEquals("Ölwechsel", db().getEventSubTypeDao().findById(service.getSubTypeIds()[0]).getName());
        // The file gives a trip no type: its name is the trip type
        final TripRecord trip = db().getTripRecordDao().findByVehicleId(polo.getId()).get(0);
        // "12780,5" minus 12500 gives a distance of 280.5.
        assertEquals(280.5, trip.getEndOdometerReading() - trip.getStartOdometerReading(), 0.01);
        assertEquals("Urlaub", db().getTripTypeDao().findById(trip.getTripTypeId()).getName());
    }

    /** "Replace" purges each kind of a vehicle's records once, each by its own flag: the events' purge spares no trip. */
    @Test
    public void replacingWithAnOlderCsvLeavesOnlyItsTripsAndParts() throws Exception {
        // The first import adds the van with one expense event, one trip and two parts.
        importFile(new ACarAppImporter(context, PurgeStrategy.NO_PURGE), "van.csv", ACAR_V4);
        // Replacing with the same file must purge and re-add, so each count stays at one import's
        // worth; a missed purge of trips or parts would double them to 2 and 4.
        importFile(new ACarAppImporter(context, PurgeStrategy.PURGE_PARTIAL), "van.csv", ACAR_V4);
        assertEquals(1, db().getEventRecordDao().findByVehicleId(vehicle("Van").getId()).size());
        assertEquals(1, db().getTripRecordDao().findByVehicleId(vehicle("Van").getId()).size());
        assertEquals(2, db().getVehiclePartDao().findByVehicleId(vehicle("Van").getId()).size());
    }

    /**
     * A new importer per call, so each import runs under its own strategy; fields are split on
     * ';', dates read as dd.MM.yyyy, Car maps to the vehicle name and four headers map to fill-up
     * fields.
     */
    private static PlainCsvImporter plainImporter(final Context context, final PurgeStrategy purgeStrategy) {
        final PlainCsvImporter importer = new PlainCsvImporter(context, purgeStrategy, "dd.MM.yyyy", ';', ',', null);
        importer.addVehicleColumnMapping("Car", "name");
        importer.addFillUpRecordColumnMapping("Date", "date");
        importer.addFillUpRecordColumnMapping("Odometer", "odometerReading");
        importer.addFillUpRecordColumnMapping("Liters", "volume");
        importer.addFillUpRecordColumnMapping("Total", "totalCost");
        return importer;
    }

    /** NO_PURGE adds, PURGE_PARTIAL replaces the records of the file's vehicles, PURGE_ALL replaces everything. */
    @Test
    public void purgeStrategiesDecideWhatTheImportReplaces() throws Exception {
        // Two vehicles with one fill-up each, at readings 1000 and 5000.
        saveFillUp(saveVehicle("Red Car").getId(), 0, 1000, 40, 60);
        saveFillUp(saveVehicle("Other").getId(), 0, 5000, 40, 60);
        // One row for Red Car; "12.050" is read as 12050, as the first sum check shows.
        final String file = "Car;Date;Odometer;Liters;Total\nRed Car;15.01.2024;12.050;40,5;66,83\n";

        importFile(plainImporter(context, PurgeStrategy.NO_PURGE), "red.csv", file);
        // NO_PURGE keeps the saved fill-up and adds the file's: 2 fill-ups, whose readings sum to
        // 12050 + 1000.
        assertEquals(2, db().getFillUpRecordDao().findByVehicleId(vehicle("Red Car").getId()).size());
        assertEquals(12050 + 1000, db().getFillUpRecordDao().findByVehicleId(vehicle("Red Car").getId()).get(0).getOdometerReading()
                + db().getFillUpRecordDao().findByVehicleId(vehicle("Red Car").getId()).get(1).getOdometerReading(), 0);

        // PURGE_PARTIAL drops Red Car's two fill-ups and imports one; Other, absent from the file,
        // keeps its own.
        importFile(plainImporter(context, PurgeStrategy.PURGE_PARTIAL), "red.csv", file);
        assertEquals(1, db().getFillUpRecordDao().findByVehicleId(vehicle("Red Car").getId()).size());
        assertEquals(1, db().getFillUpRecordDao().findByVehicleId(vehicle("Other").getId()).size());

        // PURGE_ALL removes Other entirely, leaving just the one imported fill-up.
        importFile(plainImporter(context, PurgeStrategy.PURGE_ALL), "red.csv", file);
        assertNull(vehicle("Other"));
        assertEquals(1, db().getFillUpRecordDao().count());
    }

    /** Rows without the needed values are skipped; a missing column or a date of another format changes nothing. */
    @Test
    public void malformedRowsAreSkippedAndMalformedFilesChangeNothing() throws Exception {
        // Row one has a non-numeric odometer and the last row is empty; only the second row has
        // every needed value.
        importFile(plainImporter(context, PurgeStrategy.NO_PURGE), "rows.csv",
                "Car;Date;Odometer;Liters;Total\nRed Car;15.01.2024;n/a;40;60\nRed Car;16.01.2024;1200;40;60\n;;;;\n");
        // Only the complete row is imported.
        assertEquals(1, db().getFillUpRecordDao().count());

        // The file lacks the Liters column that volume is mapped to, so the check refuses it
        // before any import.
        final PlainCsvImporter missingColumn = plainImporter(context, PurgeStrategy.PURGE_ALL);
        assertEquals(ImportSupportResult.UNKNOWN_FORMAT,
                missingColumn.checkIfImportIsPossible("cols.csv", writeFile("cols.csv", "Car;Date;Odometer;Total\nRed Car;15.01.2024;1300;60\n")));

        // The date is year-first, while the importer expects dd.MM.yyyy.
        final Uri badDate = writeFile("dates.csv", "Car;Date;Odometer;Liters;Total\nBlue;2024-01-17;1300;40;60\n");
        try {
            // Even under PURGE_ALL the failing import must leave the database as it was: nothing
            // purged and no new vehicle.
            plainImporter(context, PurgeStrategy.PURGE_ALL).importFromSDCard("dates.csv", badDate);
            // Reached only if no exception was thrown; its AssertionError is not a ParseException,
            // so the catch below lets it through.
            fail();
        } catch (final ParseException expected) {
            // The fill-up of the first import survives, so nothing was purged before the parse
            // failed.
            assertEquals(1, db().getFillUpRecordDao().count());
            assertNull(vehicle("Blue"));
        }
    }
}
