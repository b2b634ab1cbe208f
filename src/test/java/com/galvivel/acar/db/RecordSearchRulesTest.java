/*
 * Tests the combined paged search that CoreDao.findByCriteria runs over fill-ups, events and
 * trips. Each call takes a start and end index, fills the shared SearchResult with the total
 * count, the total cost and the records read so far, and returns only that page. The first test
 * checks that the three record kinds interleave newest first and that a search without trips
 * leaves them out of the pages and the count. The second checks that tag values are bound as query
 * arguments rather than written into the cached WHERE clauses, which later pages reuse.
 */
package com.galvivel.acar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.SearchResult;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The paged search of the browse screen: the pages of fill-ups, events and trips together, and the totals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordSearchRulesTest {

    @Before
    public void setUp() {
        DataLayerTest.createDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DatabaseHelper.getInstance().close();
    }

    /**
     * Builds labels such as "FillUp#12" by stripping "SearchResult" and "Record" from the class
     * name, so an order across kinds can be compared as one list.
     */
    private static List<String> kinds(List<SearchResultRecord> records) {
        List<String> kinds = new ArrayList<String>();
        for (SearchResultRecord record : records) {
            kinds.add(record.getClass().getSimpleName().replace("SearchResult", "").replace("Record", "") + "#" + record.id);
        }
        return kinds;
    }

    @Test
    public void pagesFollowEachOtherNewestFirstAcrossTypesUpToTheEnd() {
        Vehicle car = DataLayerTest.saveVehicle("Car");
        // Dates run from day 5 down to day 1, so newest-first order is fill-up, event, trip,
        // fill-up, event.
        long fillUp5 = DataLayerTest.saveFillUp(car.getId(), 5, 1000, 10, 60, false).getId();
        long event4 = DataLayerTest.saveEvent(car.getId(), EventType.SERVICE, 4, 1010, 40).getId();
        long trip3 = DataLayerTest.saveTrip(car.getId(), 3, 1010, 1050).getId();
        long fillUp2 = DataLayerTest.saveFillUp(car.getId(), 2, 1060, 10, 50, false).getId();
        long event1 = DataLayerTest.saveEvent(car.getId(), EventType.NOTE, 1, 1070, 0).getId();
        CoreDao coreDao = DatabaseHelper.getInstance().getCoreDao();
        SearchResult result = new SearchResult();
        SearchCriteria criteria = new SearchCriteria();

        // The page ranges run (0,2), (2,4), (4,6), (6,8): the start is included and the end
        // excluded, so five records give pages of 2, 2 and 1, then an empty page.
        List<SearchResultRecord> pages = new ArrayList<SearchResultRecord>(coreDao.findByCriteria(criteria, result, 0, 2));
        assertEquals(5, result.recordsCount);
        // 60 + 40 + 50 + 0 from the fill-ups and events; the trip adds no cost.
        assertEquals(150f, result.totalCost, 0.001f);
        pages.addAll(coreDao.findByCriteria(criteria, result, 2, 4));
        assertEquals(1, coreDao.findByCriteria(criteria, result, 4, 6).size());
        assertTrue(coreDao.findByCriteria(criteria, result, 6, 8).isEmpty());

        assertEquals(List.of("FillUp#" + fillUp5, "Event#" + event4, "Trip#" + trip3, "FillUp#" + fillUp2), kinds(pages));
        // The result gathers every page read so far, so index 4 holds the event from the last
        // page.
        assertEquals("Event#" + event1, kinds(result.getRecords()).get(4));

        // A search without trips counts, sums and pages without them.
        criteria.includeTripRecords = false;
        SearchResult withoutTrips = new SearchResult();
        assertEquals(List.of("FillUp#" + fillUp5, "Event#" + event4, "FillUp#" + fillUp2, "Event#" + event1),
                kinds(coreDao.findByCriteria(criteria, withoutTrips, 0, 15)));
        assertEquals(4, withoutTrips.recordsCount);
    }

    @Test
    public void theValuesOfTheCriteriaAreArgumentsThatTheNextPagesKeep() {
        Vehicle car = DataLayerTest.saveVehicle("Car");
        FillUpRecord fillUp = DataLayerTest.saveFillUp(car.getId(), 3, 1000, 10, 60, false);
        fillUp.setTags("Joe's");
        DatabaseHelper.getInstance().getFillUpRecordDao().save(fillUp);
        EventRecord event = DataLayerTest.saveEvent(car.getId(), EventType.SERVICE, 2, 1010, 40);
        event.setTags("Joe's, work");
        DatabaseHelper.getInstance().getEventRecordDao().save(event);
        TripRecord trip = DataLayerTest.saveTrip(car.getId(), 1, 1010, 1050);
        trip.setTags("Joe's");
        DatabaseHelper.getInstance().getTripRecordDao().save(trip);
        DataLayerTest.saveEvent(car.getId(), EventType.NOTE, 0, 1060, 0);
        SearchCriteria criteria = new SearchCriteria();
        criteria.tags = new String[] { "Joe's" };
        criteria.vehicleIds = new long[] { car.getId() };

        CoreDao coreDao = DatabaseHelper.getInstance().getCoreDao();
        SearchResult result = new SearchResult();
        // Three records carry the tag "Joe's": the fill-up, the event with "Joe's, work" and the
        // trip. The untagged note is left out.
        assertEquals(2, coreDao.findByCriteria(criteria, result, 0, 2).size());
        // The range (1,3) overlaps the first page and still returns records 1 and 2.
        assertEquals(List.of("Event#" + event.getId(), "Trip#" + trip.getId()), kinds(coreDao.findByCriteria(criteria, result, 1, 3)));
        assertEquals(3, result.recordsCount);
        // The apostrophe in "Joe's" never appears in the cached WHERE clauses; the tag value
        // travels as an argument that each later page passes again.
        assertFalse(result.queryCache.fillUpRecordsWhereClause.contains("Joe"));
        assertFalse(result.queryCache.eventRecordsWhereClause.contains("Joe"));
        assertFalse(result.queryCache.tripRecordsWhereClause.contains("Joe"));
    }
}
