/*
 * Robolectric tests of record management as driven from the home screen. setUp runs AsyncTasks
 * inline, builds the home screen and saves the "Car" vehicle. The record helpers save against that
 * vehicle, with dates counted back from now. openFromHome clicks a toolbox entry and builds the
 * host from the started intent, and tab() builds one tab activity with that host as its parent.
 * listed() reads the adapter items after row 0 as "kind#id" strings, which the tests compare
 * against saved ids. The tests cover paging and totals in browse, deleting through the long-press
 * popup and its confirmation, and editing through the view and edit screens, with results handed
 * back by returnResult. They also cover search criteria and per-range statistics.
 */
package com.galvivel.acar.view.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.view.SearchResult.SearchResultEventRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;
import com.galvivel.acar.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Record management as a user drives it from the home screen: browse the records with their totals page by page,
 * delete one, narrow them with the search tab, and read the statistics of a date range.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordManagementTest {

    /**
     * Milliseconds in a day; a long, so day offsets multiply without int overflow.
     */
    private static final long DAY = 86400000L;

    /**
     * Built afresh by setUp for each test; openFromHome clicks its toolbox and reads the activity
     * it started.
     */
    private MainActivity home;
    /**
     * The "Car" vehicle that every record helper saves against.
     */
    private Vehicle vehicle;

    @Before
    public void setUp() {
        // AsyncTasks run immediately on the caller, so screen loads finish within setup() and
        // within each click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        vehicle = saveVehicle("Car");
    }

    /**
     * Returns the saved entity, whose id the tests compare with the search criteria.
     */
    private static Vehicle saveVehicle(String name) {
        Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
        vehicle.setVolumeUnit(VolumeUnit.LITER);
        return DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
    }

    /**
     * daysAgo is a double so a record can sit part way through a day: 58.5 × 86,400,000 =
     * 5,054,400,000 ms, and the cast to long comes after the multiply so the half day is kept.
     */
    private FillUpRecord fillUp(double daysAgo, float odometer, float volume, float cost) {
        FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicle.getId());
        record.setDate(new Date(System.currentTimeMillis() - (long) (daysAgo * DAY)));
        record.setOdometerReading(odometer);
        record.setVolume(volume);
        record.setTotalCost(cost);
        return DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
    }

    /**
     * Sub-type ids are varargs, so a call that gives none stores an empty array; daysAgo * DAY is
     * long arithmetic.
     */
    private EventRecord event(EventType type, int daysAgo, float odometer, float cost, long... subTypeIds) {
        EventRecord record = new EventRecord();
        record.setVehicleId(vehicle.getId());
        record.setType(type);
        record.setDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        record.setOdometerReading(odometer);
        record.setTotalCost(cost);
        record.setSubTypeIds(subTypeIds);
        return DatabaseHelper.getInstance().getEventRecordDao().save(record);
    }

    /**
     * Only the start date is set, and the start location is named "Home"; the trip's length in km
     * is end minus start.
     */
    private TripRecord trip(int daysAgo, float start, float end) {
        TripRecord trip = new TripRecord();
        trip.setVehicleId(vehicle.getId());
        trip.setTripTypeId(DatabaseHelper.getInstance().getTripTypeDao().getFirstTripTypeId());
        trip.setStartDate(new Date(System.currentTimeMillis() - daysAgo * DAY));
        trip.setStartOdometerReading(start);
        trip.setEndOdometerReading(end);
        trip.getStartLocation().setName("Home");
        return DatabaseHelper.getInstance().getTripRecordDao().save(trip);
    }

    /**
     * Saves a sub-type of SERVICE events and returns its id for event().
     */
    private long subType(String name) {
        EventSubType subType = new EventSubType();
        subType.setName(name);
        subType.setType(EventType.SERVICE);
        return DatabaseHelper.getInstance().getEventSubTypeDao().save(subType).getId();
    }

    /** Clicks the home screen entry and builds the record management screen it opens. */
    private RecordManagementActivity openFromHome(int entryTextId) {
        // Each toolbox child is cast to Button, and the one whose text equals the given string
        // resource is clicked.
        ViewGroup toolbox = home.findViewById(R.id.layout_toolbox_content);
        for (int i = 0; i < toolbox.getChildCount(); i++) {
            if (home.getString(entryTextId).contentEquals(((Button) toolbox.getChildAt(i)).getText())) {
                toolbox.getChildAt(i).performClick();
            }
        }
        // The started intent carries whatever target the clicked entry chose; the host is built
        // from it, so it opens on that entry's tab.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RecordManagementActivity.class, intent).setup().get();
    }

    /** Builds a tab of the host as its tab host would (Robolectric starts no tab content by itself). */
    static <T extends Activity> T tab(Activity host, Class<T> tabClass) {
        // The intent names the tab class with the host as context; the parent is set before setup,
        // and the looper is idled after it so work posted during creation has run when the tab is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(tabClass, new Intent(host, tabClass));
        shadowOf(controller.get()).setParent(host);
        T tab = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void pickPopupItem(int position) {
        // Clicks the child at the given index of the latest popup window's content, which must be
        // a LinearLayout, then idles so the chosen action completes.
        LinearLayout popup = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listed records (after the note row) as "kind#id", the kinds being FillUp, Event and Trip. */
    private static List<String> listed(ListView list) {
        // Starts at position 1 to skip the note row; the class name loses "SearchResult" and
        // "Record", e.g. SearchResultEventRecord with id 7 becomes "Event#7".
        List<String> records = new ArrayList<String>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            SearchResultRecord record = (SearchResultRecord) list.getAdapter().getItem(i);
            records.add(record.getClass().getSimpleName().replace("SearchResult", "").replace("Record", "") + "#" + record.id);
        }
        return records;
    }

    @Test
    public void browseListsTheMixedRecordsNewestFirstWithTotalsPageByPage() {
        // 17 fill-ups 30 to 46 days ago, a trip 2 days ago and a service 1 day ago make 19
        // records; the cost is 17 × 60 + 80 = 1,100, and the trip adds none.
        long wipers = subType("Wiper blades");
        for (int i = 0; i < 17; i++) {
            fillUp(30 + i, 5000 - 100 * i, 40, 60);
        }
        trip(2, 5100, 5150);
        EventRecord service = event(EventType.SERVICE, 1, 5200, 80, wipers);

        RecordManagementActivity host = openFromHome(R.string.toolbox_browse_records);
        assertEquals(0, host.getTabHost().getCurrentTab());
        BrowseActivity browse = tab(host, BrowseActivity.class);

        assertEquals("19 records", text(browse, R.id.txt_entries_count));
        assertEquals("$1,100.00", text(browse, R.id.txt_total_cost));
        ListView list = browse.findViewById(R.id.lst_main);
        // The first page holds 15 records plus the note row.
        assertEquals(1 + 15, list.getAdapter().getCount());
        SearchResultEventRecord newest = (SearchResultEventRecord) list.getAdapter().getItem(1);
        // The service, saved as 1 day ago, is the newest and so comes first.
        assertEquals(service.getId(), newest.id);
        View row = list.getAdapter().getView(1, null, list);
        // The row shows the sub-type name looked up from the id stored on the event.
        assertEquals("Wiper blades", ((TextView) row.findViewById(R.id.txt_event_record_subtypes)).getText().toString());

        // Scrolling near the end of the first page loads the rest.
        AbsListView.OnScrollListener scrollListener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 10 plus 6 visible reaches the total of 16, the end of the loaded page,
        // which triggers loading the next one.
        scrollListener.onScroll(list, 10, 6, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1 + 19, list.getAdapter().getCount());
        // A set of the 19 listed keys of size 19 shows that the second page added no record twice.
        assertEquals(19, new HashSet<String>(listed(list)).size());
    }

    @Test
    public void recordDeletedFromBrowseLeavesTheDatabaseAndTheList() {
        // The trip, 1 day ago, is newer than both fill-ups and so is listed first, at adapter
        // position 1.
        fillUp(3, 1000, 40, 60);
        fillUp(2, 1400, 40, 64);
        TripRecord trip = trip(1, 1400, 1450);

        BrowseActivity browse = tab(openFromHome(R.string.toolbox_browse_records), BrowseActivity.class);
        ListView list = browse.findViewById(R.id.lst_main);
        assertEquals("Trip#" + trip.getId(), listed(list).get(0));

        // A long press on position 1, the first record after the note row, opens the record popup.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 1, 0);
        pickPopupItem(3); // view, edit, copy, delete
        AlertDialog confirmation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming and then idling lets the deletion and the list reload finish before the
        // checks.
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DatabaseHelper.getInstance().getTripRecordDao().findById(trip.getId()));
        // The count and the list drop to the two fill-ups, and the database no longer finds the
        // trip.
        assertEquals("2 records", text(browse, R.id.txt_entries_count));
        assertEquals(1 + 2, list.getAdapter().getCount());
        assertTrue(!listed(list).contains("Trip#" + trip.getId()));
    }

    /** Builds the screen that the activity started last. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        // The class is loaded from the intent's component name; Class.forName throws
        // ClassNotFoundException when it is missing, and asSubclass throws ClassCastException when
        // it is not an Activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Hands the result of the child screen back to the screen that started it. */
    private static void returnResult(Activity from, Activity child) {
        // The child's own intent stands as the request, with its result code and data; idling lets
        // the receiving screen finish any reload it starts.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordEditedFromItsViewScreenIsShownAnewInBrowse() throws Exception {
        fillUp(2, 1000, 40, 60);
        BrowseActivity browse = tab(openFromHome(R.string.toolbox_browse_records), BrowseActivity.class);
        ListView list = browse.findViewById(R.id.lst_main);

        // Clicking position 1 opens the view screen of the single fill-up.
        list.performItemClick(null, 1, 0);
        Activity view = next(browse);
        view.findViewById(R.id.btn_action_overflow).performClick();
        pickPopupItem(0); // edit, delete
        Activity edit = next(view);
        ((TextView) edit.findViewById(R.id.edt_fillup_record_total_cost)).setText("75");
        // The new total is typed into the edit screen, and btn_action1 is clicked before the
        // results are handed back.
        edit.findViewById(R.id.btn_action1).performClick();
        // Results travel innermost first: edit to view, then view to browse, which must reload for
        // its row to show 75.00.
        returnResult(view, edit);
        returnResult(browse, view);

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("75.00", ((TextView) row.findViewById(R.id.txt_fillup_record_total_cost)).getText().toString());
    }

    @Test
    public void searchByDateRangeAndRecordTypeFindsExactlyTheMatchingRecords() {
        // Five records: within the recent three months are the fill-up 2 days ago, the note 3 days
        // ago and the trip 5 days ago; the fill-up 200 days ago and the trip 300 days ago fall
        // outside.
        FillUpRecord recentFillUp = fillUp(2, 2000, 40, 60);
        fillUp(200, 1000, 40, 60);
        EventRecord recentNote = event(EventType.NOTE, 3, 1990, 0);
        trip(5, 1900, 1950);
        trip(300, 500, 600);

        RecordManagementActivity host = openFromHome(R.string.toolbox_browse_records);
        SearchActivity search = tab(host, SearchActivity.class);
        assertEquals("5 records found", text(search, R.id.txt_search_count));

        search.findViewById(R.id.rdo_daterange_recent_3_months).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 records found", text(search, R.id.txt_search_count));
        // Clicking the trip box drops the trip, leaving 2 records; the looper is idled after each
        // click so the count is refreshed.
        search.findViewById(R.id.chk_trip_records).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 records found", text(search, R.id.txt_search_count));

        // The browse tab shows the records of the criteria the search tab made.
        BrowseActivity browse = tab(host, BrowseActivity.class);
        ListView list = browse.findViewById(R.id.lst_main);
        // The browse tab, built after the criteria changed, lists the fill-up from 2 days ago
        // before the note from 3 days ago.
        assertEquals(List.of("FillUp#" + recentFillUp.getId(), "Event#" + recentNote.getId()), listed(list));
    }

    @Test
    public void statisticsOfTheDateRangeChangeWhenTheRangeMoves() {
        // Fill-up costs 45 + 60 + 64 = 169 and volumes 30 + 40 + 40 = 110 overall; the fill-up 400
        // days ago falls out of the recent year, leaving $124 and 80.
        fillUp(400, 500, 30, 45);
        fillUp(10, 1000, 40, 60);
        fillUp(5, 1400, 40, 64);
        event(EventType.SERVICE, 3, 1500, 100);

        RecordManagementActivity host = openFromHome(R.string.toolbox_statistics);
        // The statistics entry opens the host on tab 1.
        assertEquals(1, host.getTabHost().getCurrentTab());
        StatisticsActivity statistics = tab(host, StatisticsActivity.class);

        assertEquals("Overall (4)", text(statistics, R.id.statistics_overall_title));
        assertEquals("$169.00", text(statistics, R.id.txt_total_fillup_costs));
        assertEquals("$100.00", text(statistics, R.id.txt_total_event_costs));
        assertEquals("110.00", text(statistics, R.id.txt_total_fillup_volume));

        // The date range menu of the title moves the statistics to the recent year.
        host.findViewById(R.id.txt_context1).performClick();
        // The popup item index is the range's ordinal, so the menu items must follow the DateRange
        // declaration order.
        pickPopupItem(DateRange.RECENT_YEAR.ordinal());

        assertEquals(statistics.getString(R.string.search_daterange_recent_year), text(host, R.id.txt_context1));
        assertEquals("Overall (3)", text(statistics, R.id.statistics_overall_title));
        assertEquals("$124.00", text(statistics, R.id.txt_total_fillup_costs));
        assertEquals("80.00", text(statistics, R.id.txt_total_fillup_volume));
    }

    /** The label and the value of the row that shows the value. */
    private static String row(Activity screen, int valueId) {
        // Takes the value view's parent row: the first child is read as the label and the last as
        // the value, joined by ": ".
        ViewGroup row = (ViewGroup) screen.findViewById(valueId).getParent();
        return ((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(row.getChildCount() - 1)).getText();
    }

    @Test
    public void perDayFiguresAreTheTotalsOverTheDaysAndEveryRowHasItsLabel() {
        // 58.5 days from the first fill-up to now count as 59 days; 2,000 km; $305 of fuel and $192.53 of events.
        fillUp(58.5, 10000, 40, 60);
        // Fill-ups total 60 + 57 + 63.55 + 60.45 + 64 = 305, events 120 + 45.5 + 27.03 = 192.53,
        // and the sum is 497.53.
        fillUp(44, 10500, 38, 57);
        fillUp(30, 11000, 41, 63.55f);
        fillUp(15, 11480, 39, 60.45f);
        fillUp(1, 12000, 40, 64);
        event(EventType.SERVICE, 40, 10700, 120);
        event(EventType.SERVICE, 10, 11700, 45.5f);
        event(EventType.EXPENSE, 20, 11300, 27.03f);
        trip(5, 11800, 11850);

        RecordManagementActivity host = openFromHome(R.string.toolbox_statistics);
        StatisticsActivity statistics = tab(host, StatisticsActivity.class);
        assertEquals("Running costs: $497.53", row(statistics, R.id.txt_total_running_costs));
        assertEquals("Running cost per day: $8.43", row(statistics, R.id.txt_running_cost_per_day)); // 497.53 / 59
        assertEquals("Cost of ownership per day: $8.43", row(statistics, R.id.txt_cost_of_ownership_per_day));
        // Distance is the last reading minus the first, 12,000 − 10,000 = 2,000 km; 2,000 / 59 ≈
        // 33.9 shows as 34.
        assertEquals("Distance per day: 34 km", row(statistics, R.id.txt_distance_per_day)); // 2,000 / 59
        assertEquals("$ per day: $5.17", row(statistics, R.id.txt_fillup_cost_per_day)); // 305 / 59
        assertEquals("$ per day: $3.26", row(statistics, R.id.txt_event_cost_per_day)); // 192.53 / 59
        assertEquals("Time: 1 month, 28 days", row(statistics, R.id.txt_total_time));
        // The one trip runs from 11,800 to 11,850, so 50 km.
        assertEquals("Total trip length: 50 km", row(statistics, R.id.txt_total_trip_length));
        // The sections are the siblings of the ads layout; from child 1 on, each must be a label
        // and value pair with a non-empty label.
        ViewGroup rows = (ViewGroup) statistics.findViewById(R.id.layout_ads).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup section = (ViewGroup) rows.getChildAt(i);
            for (int j = 1; j < section.getChildCount(); j++) {
                ViewGroup pair = (ViewGroup) section.getChildAt(j);
                assertTrue(((TextView) pair.getChildAt(0)).getText().length() > 0 && pair.getChildCount() == 2);
            }
        }

        // A year with no records shows no cost per km rather than NaN.
        host.findViewById(R.id.txt_context1).performClick();
        pickPopupItem(DateRange.LAST_YEAR.ordinal());
        // No record falls in last year, so the count is 0 and the cost per km field is left empty.
        assertEquals("Overall (0)", text(statistics, R.id.statistics_overall_title));
        assertEquals("", text(statistics, R.id.txt_running_cost_per_distance_unit));
    }

    /** The check box of the criteria block with the given text. */
    private static View box(Activity search, int blockId, String text) {
        // Searches every row of the block for a child with the given text; every row child must be
        // a TextView, and an absent text fails with an AssertionError naming it.
        ViewGroup block = search.findViewById(blockId);
        for (int i = 0; i < block.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) block.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (text.contentEquals(((TextView) row.getChildAt(j)).getText())) {
                    return row.getChildAt(j);
                }
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void criteriaBlocksKeepTheUncheckedItemsOutAndAllCheckedMeansEvery() {
        // The van has no records, so unchecking "Car" leaves only the van's id and finds none.
        Vehicle van = saveVehicle("Van");
        fillUp(3, 1000, 40, 60);
        event(EventType.SERVICE, 2, 1010, 90);
        event(EventType.NOTE, 1, 1020, 0);
        RecordManagementActivity host = openFromHome(R.string.toolbox_browse_records);
        SearchActivity search = tab(host, SearchActivity.class);

        box(search, R.id.layout_vehicles, "Car").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new long[] { van.getId() }, host.getSearchCriteria().vehicleIds);
        assertEquals("0 records found", text(search, R.id.txt_search_count));
        box(search, R.id.layout_vehicles, "Car").performClick();
        // Checking every box again gives null, meaning no vehicle filter rather than a list of
        // every vehicle.
        assertNull(host.getSearchCriteria().vehicleIds);

        box(search, R.id.layout_event_types, search.getString(R.string.view_service_record)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Set<EventType> others = new HashSet<EventType>(List.of(EventType.values()));
        others.remove(EventType.SERVICE);
        // Unchecking service leaves every other event type; the fill-up and the note remain, 2
        // records.
        assertEquals(others, new HashSet<EventType>(List.of(host.getSearchCriteria().eventTypes)));
        assertEquals("2 records found", text(search, R.id.txt_search_count));
        box(search, R.id.layout_event_types, search.getString(R.string.view_service_record)).performClick();
        // All types checked again gives null, the unfiltered state.
        assertNull(host.getSearchCriteria().eventTypes);
    }

    @Test
    public void searchByNotesTextTagPlaceAndPaymentTypeFindsTheMatchingRecords() {
        // Each record is changed after its helper saved it, so it is saved again for the search to
        // see the change.
        FillUpRecord joes = fillUp(4, 1000, 40, 60);
        joes.getLocation().setName("Joe's Gas");
        joes.setPaymentType("Card");
        joes.setTags("work");
        joes.setNotes("Joe's car wash");
        DatabaseHelper.getInstance().getFillUpRecordDao().save(joes);
        FillUpRecord esso = fillUp(3, 1400, 40, 60);
        esso.getLocation().setName("Esso");
        esso.setPaymentType("Cash");
        esso.setTags("holiday");
        DatabaseHelper.getInstance().getFillUpRecordDao().save(esso);
        EventRecord note = event(EventType.NOTE, 2, 1450, 10);
        note.setNotes("Parked at Joe's");
        note.setPaymentType("Card");
        DatabaseHelper.getInstance().getEventRecordDao().save(note);
        TripRecord trip = trip(1, 1500, 1600);
        trip.setTags("work");
        DatabaseHelper.getInstance().getTripRecordDao().save(trip);
        RecordManagementActivity host = openFromHome(R.string.toolbox_browse_records);
        SearchActivity search = tab(host, SearchActivity.class);

        ((TextView) search.findViewById(R.id.edt_free_text)).setText("Joe's");
        // "Joe's" matches the note's text and the fill-up's notes or station, but not the Esso
        // fill-up or the trip; the note, 2 days ago, is listed before the fill-up from 4 days ago.
        assertEquals(List.of("Event#" + note.getId(), "FillUp#" + joes.getId()), found(host, search));
        ((TextView) search.findViewById(R.id.edt_free_text)).setText("");
        box(search, R.id.layout_tags, "holiday").performClick();
        // With "holiday" unchecked, the Esso fill-up tagged holiday drops out; the trip and Joe's
        // fill-up, both tagged work, remain.
        assertEquals(List.of("Trip#" + trip.getId(), "FillUp#" + joes.getId()), found(host, search));
        box(search, R.id.layout_tags, "holiday").performClick();
        box(search, R.id.layout_fuel_brands, "Esso").performClick();
        // Unchecking the Esso brand leaves the trip, the note and Joe's fill-up.
        assertEquals(List.of("Trip#" + trip.getId(), "Event#" + note.getId(), "FillUp#" + joes.getId()), found(host, search));
        box(search, R.id.layout_fuel_brands, "Esso").performClick();
        box(search, R.id.layout_payment_types, "Cash").performClick();
        // Unchecking "Cash" drops the Esso fill-up, the only cash record, leaving the same three.
        assertEquals(List.of("Trip#" + trip.getId(), "Event#" + note.getId(), "FillUp#" + joes.getId()), found(host, search));
    }

    /** The records that the browse tab lists for the criteria of the search tab, after the count it shows. */
    private static List<String> found(RecordManagementActivity host, SearchActivity search) {
        // Idles first so the search started by the last change has set its count; a fresh browse
        // tab is then built from the current criteria, and its list size must match the count the
        // search tab shows.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> records = listed(tab(host, BrowseActivity.class).findViewById(R.id.lst_main));
        assertEquals(records.size() + " records found", text(search, R.id.txt_search_count));
        return records;
    }
}
