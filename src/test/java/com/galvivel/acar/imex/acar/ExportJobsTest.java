/*
 * Builds one vehicle with two fill-ups, a service, a trip, a reminder and a part, then runs each
 * exporter into memory and checks what it wrote. The export helper hands an exporter an in-memory
 * stream and its own file name. The text helper checks and strips the leading UTF-8 byte order
 * mark, so the CSV tests work on plain strings. HTML exports are read back through unzip as a map
 * from entry name to entry text. Record and statistics exporters are given search criteria before
 * exporting, while reminder and part exporters are given vehicle ids.
 */
package com.galvivel.acar.imex.acar;

import static com.galvivel.acar.imex.ImexTestData.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.imex.Exporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The exports of records, statistics, reminders and vehicle parts, as CSV and as zipped HTML. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    private Context context;
    private Vehicle vehicle;
    /**
     * Every record saved in setUp matches these criteria, since they take the vehicle's id and the
     * range EVERYTHING.
     */
    private SearchCriteria criteria;

    @Before
    public void setUp() {
        context = startApp();
        vehicle = saveVehicle("Blue Car");
        // The fuel amounts 60 and 56 are what the statistics test adds to the service's 80 to
        // reach 196.
        saveFillUp(vehicle.getId(), 0, 1000, 40, 60);
        saveFillUp(vehicle.getId(), 10, 1500, 35, 56);
        saveService(vehicle.getId(), 5, 1200, 80, "Oil change");
        saveTrip(vehicle.getId(), 7, 1300, 1350);
        saveReminder(vehicle.getId(), "Oil change", 6200);
        savePart(vehicle.getId(), "Winter Tires", "WT-205");
        criteria = new SearchCriteria(vehicle.getId(), DateRange.EVERYTHING);
    }

    /**
     * Writes into memory rather than a file: exportToSDCard takes the stream and the exporter's
     * own name, and the bytes written are returned whole.
     */
    private static byte[] export(final Exporter exporter) throws Exception {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        exporter.exportToSDCard(output, exporter.getExportFileName());
        return output.toByteArray();
    }

    private static String text(final byte[] content) {
        // Each text export must start with the three bytes of the UTF-8 byte order mark; copyOf
        // pads with zeros when the content is shorter, so a short export fails this assertion
        // instead of throwing.
        assertArrayEquals("UTF-8 byte order mark", new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, java.util.Arrays.copyOf(content, 3));
        // Decoding from offset 3 keeps the mark out of the string, which is what lets the tests
        // use startsWith and an index of 0 for the first title.
        return new String(content, 3, content.length - 3, StandardCharsets.UTF_8);
    }

    /** The section titles and header rows of the CSV, in order, and one row per record. */
    @Test
    public void recordsCsvHoldsTheSectionsAndTheRecordsOfTheCriteria() throws Exception {
        final RecordsCsvExporter exporter = new RecordsCsvExporter(context);
        exporter.setCriteria(criteria);
        final String csv = text(export(exporter));

        // Each section is found by its title; the vehicles title is searched with its leading
        // newline so the match must start a line.
        final int metadata = csv.indexOf("Metadata");
        final int vehicles = csv.indexOf("\nVehicles");
        final int fillUps = csv.indexOf("Fill-Up Records");
        final int events = csv.indexOf("Event Records");
        final int trips = csv.indexOf("Trip Records");
        // One chain checks that Metadata opens the file and that the four later titles follow in
        // order; a missing title gives -1 and breaks the chain.
        assertTrue(metadata == 0 && metadata < vehicles && vehicles < fillUps && fillUps < events && events < trips);
        assertTrue(csv.contains("\"Export Version\""));
        assertTrue(csv.contains("\"Vehicle\",\"Date\",\"Time\",\"Odometer Reading\""));
        // Counts the quoted vehicle name between the fill-up and event titles: splitting on it
        // gives one more piece than there are matches, so two fill-ups give three pieces and 2.
        assertEquals(2, csv.substring(fillUps, events).split("\"Blue Car\"").length - 1);
        assertTrue(csv.substring(events, trips).contains("\"Oil change\""));
        assertTrue(csv.substring(trips).contains("\"Client visit\""));
        // The file name must be the fixed prefix and the csv extension, with anything between
        // them.
        assertTrue(exporter.getExportFileName().matches("aCar-records-.*\\.csv"));
    }

    /** A free user gets five records of each kind, a rule of the records export. */
    @Test
    public void freeUsersGetFiveRecordsOfEachKind() throws Exception {
        // Days 20 to 24 add five fill-ups to the two from setUp, seven in all, with odometers from
        // 4000 to 4400 in steps of 100.
        for (int day = 20; day < 25; day++) {
            saveFillUp(vehicle.getId(), day, 2000 + day * 100, 30, 45);
        }
        final RecordsCsvExporter exporter = new RecordsCsvExporter(context);
        exporter.setCriteria(criteria);
        final String csv = text(export(exporter));

        // Seven fill-ups match the criteria but only five rows come out, counted the same way as
        // in the first test.
        assertEquals(5, csv.substring(csv.indexOf("Fill-Up Records"), csv.indexOf("Event Records")).split("\"Blue Car\"").length - 1);
    }

    @Test
    public void htmlExportsZipTheirPageWithItsStyleSheets() throws Exception {
        final RecordsHtmlExporter records = new RecordsHtmlExporter(context);
        records.setCriteria(criteria);
        // The records archive holds exactly three entries: the page and two style sheets, the
        // common one and the records one.
        Map<String, String> zip = unzip(export(records));
        assertEquals(3, zip.size());
        // The page is read as the first value the map yields.
        String page = zip.values().iterator().next();
        // The page links its style sheet by the bare name, which is the entry name in the same
        // archive, so the link resolves once unzipped.
        assertTrue(page.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"acar-records.css\">"));
        assertTrue(page.contains("<td>Oil change</td>") && page.contains("<td>Blue Car</td>"));
        assertTrue(zip.get("acar-common.css").contains("body"));
        assertTrue(zip.containsKey("acar-records.css"));

        final StatisticsHtmlExporter statistics = new StatisticsHtmlExporter(context);
        statistics.setCriteria(criteria);
        zip = unzip(export(statistics));
        // The statistics archive is checked only for its two style sheets and the vehicle name,
        // not for an entry count.
        assertTrue(zip.keySet().containsAll(java.util.Arrays.asList("acar-common.css", "acar-statistics.css")));
        assertTrue(zip.values().iterator().next().contains("Blue Car"));

        final RemindersHtmlExporter reminders = new RemindersHtmlExporter(context);
        // Reminder and part exporters take vehicle ids instead of search criteria.
        reminders.setVehicleIds(new long[] { vehicle.getId() });
        zip = unzip(export(reminders));
        assertTrue(zip.containsKey("acar-reminders.css"));
        assertTrue(zip.values().iterator().next().contains("<td>Oil change</td>"));

        final VehiclePartsHtmlExporter parts = new VehiclePartsHtmlExporter(context);
        parts.setVehicleIds(new long[] { vehicle.getId() });
        zip = unzip(export(parts));
        assertTrue(zip.containsKey("acar-vehicle-parts.css"));
        assertTrue(zip.values().iterator().next().contains("<td>WT-205</td>"));
    }

    @Test
    public void statisticsCsvHoldsTheCriteriaAndTheTotals() throws Exception {
        final StatisticsCsvExporter exporter = new StatisticsCsvExporter(context);
        exporter.setCriteria(criteria);
        final String csv = text(export(exporter));

        // The statistics CSV also opens with the Metadata section, right after the byte order
        // mark.
        assertTrue(csv.startsWith("Metadata"));
        assertTrue(csv.contains("\"Blue Car\""));
        // 60 + 56 for fuel, 80 for the service
        assertTrue(csv, csv.contains("196"));
    }

    @Test
    public void remindersAndVehiclePartsCsvHoldOneRowEach() throws Exception {
        final RemindersCsvExporter reminders = new RemindersCsvExporter(context);
        reminders.setVehicleIds(new long[] { vehicle.getId() });
        // Splitting on newlines gives the header and the single reminder row; split drops a
        // trailing empty piece, so a final newline does not add a third line.
        String[] lines = text(export(reminders)).split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].startsWith("\"Vehicle\",\"Event Type\",\"Sub Type\""));
        // The row begins with the vehicle name, the event type, the sub type and a period column,
        // in that order.
        assertTrue(lines[1], lines[1].startsWith("\"Blue Car\",\"Service\",\"Oil change\",\"6 months\""));

        final VehiclePartsCsvExporter parts = new VehiclePartsCsvExporter(context);
        parts.setVehicleIds(new long[] { vehicle.getId() });
        lines = text(export(parts)).split("\n");
        assertEquals(2, lines.length);
        // The part row has an empty third column between the part name and its code.
        assertTrue(lines[1], lines[1].startsWith("\"Blue Car\",\"Winter Tires\",\"\",\"WT-205\""));
    }
}
