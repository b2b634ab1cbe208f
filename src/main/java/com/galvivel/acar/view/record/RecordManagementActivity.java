package com.galvivel.acar.view.record;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.Utils;
import com.galvivel.android.app.TabActivity;

/**
 * Tabbed record management activity that groups the browse, statistics, charts and search child activities.
 * It activates the tab requested by the starting intent and creates the initial search criteria
 * shared with the child activities.
 */
public class RecordManagementActivity extends TabActivity {

	/**
	 * The constructor sets only the date range. Vehicles and record types are filled in by
	 * createSearchCriteria() in onCreate.
	 */
	private SearchCriteria searchCriteria = new SearchCriteria();
	
	public RecordManagementActivity() {
		// Set the default search criteria
		searchCriteria.dateRange = DateRange.EVERYTHING;
	}
	
	/**
	 * Children always receive a clone, and setSearchCriteria stores a clone, so no tab shares this
	 * instance.
	 */
	public SearchCriteria getSearchCriteria() {
		return searchCriteria.clone();
	}

	void setSearchCriteria(SearchCriteria newSearchCriteria) {
		// A null argument is ignored and the current criteria are kept.
		if (newSearchCriteria != null) {
			searchCriteria = newSearchCriteria.clone();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Filled before the tabs are created, so any child asking for the criteria sees the
		// vehicle and record-type selection.
		createSearchCriteria();
		
		createTab(R.string.console_browse, R.drawable.globe_tab, BrowseActivity.class);
		createTab(R.string.console_stats, R.drawable.calculator_tab, StatisticsActivity.class);
		createTab(R.string.console_charts, R.drawable.combo_chart_tab, ChartsActivity.class);
		createTab(R.string.console_search, R.drawable.search_tab, SearchActivity.class);

		// Check if another target tab was requested
		String target = getIntent().getStringExtra(IntentConstants.KEY_RECORD_MANAGEMENT_TARGET);
		
		// Tab indexes follow the createTab order above: 0 Browse, 1 Statistics, 2 Charts. Any
		// other non-empty target selects no tab explicitly.
		if (Utils.hasText(target) && !target.equals(IntentConstants.RECORD_MANAGEMENT_TARGET_BROWSE)) {
			if (target.equals(IntentConstants.RECORD_MANAGEMENT_TARGET_STATISTICS)) {
				getTabHost().setCurrentTab(1);
			} else if (target.equals(IntentConstants.RECORD_MANAGEMENT_TARGET_CHARTS)) {
				getTabHost().setCurrentTab(2);
			}
		} else {
			getTabHost().setCurrentTab(0);
		}
	}
	
	private void createSearchCriteria() {
		// Check if specific vehicle ID selection is required
		long vehicleId = getIntent().getLongExtra(IntentConstants.PARAM_VEHICLE_ID, -1);
		
		if (vehicleId != -1) {
			// If there is a specific vehicle ID configured for filtering, override the default search criteria
			searchCriteria.vehicleIds = new long[] { vehicleId };
		} else {
			// Get IDs of active vehicles
			long[] ids = DatabaseHelper.getInstance().getVehicleDao().getActiveIds();
			
			// If there is no active vehicle, we'll include all vehicles for filtering
			if (ids.length == 0) {
				// If there are no vehicles at all, this leaves an empty array.
				ids = DatabaseHelper.getInstance().getVehicleDao().getAllIds();
			}
			
			searchCriteria.vehicleIds = ids;
		}
		
		// A record type starts included only if at least one record of that type exists.
		searchCriteria.includeFillUpRecords = (DatabaseHelper.getInstance().getFillUpRecordDao().count() > 0);
		searchCriteria.includeEventRecords = (DatabaseHelper.getInstance().getEventRecordDao().count() > 0);
		searchCriteria.includeTripRecords = (DatabaseHelper.getInstance().getTripRecordDao().count() > 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
