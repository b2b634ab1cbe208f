/*
 * Builds the search-criteria form for the record database and keeps a live count of the records
 * that match. The form has fixed date-range radio buttons and record-type checkboxes, plus
 * checkbox blocks generated at start-up from values found in the database. Each generated checkbox
 * gets an ID equal to a block base plus its index, and a per-block map turns that ID back into an
 * entity ID, event type or string value. Listeners edit the shared criteria object from
 * getSearchCriteria(), broadcast the change and call doSearch, which counts matches on a
 * background task. populateCriteria works the other way, pushing the criteria into the controls
 * while the populating flag stops the listeners from writing back.
 */
package com.galvivel.acar.view.record;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galvivel.acar.R;
import com.galvivel.acar.android.widget.EditTextWithChangeListener;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity for building the search criteria to be used in searching the database and reporting
 * services.
 */
public class SearchActivity extends RecordManagementChildActivity {
	
	/**
	 * Base IDs for the generated checkboxes; a checkbox's ID is its block's base plus its index in
	 * the item list, e.g. the fourth vehicle (index 3) gets 100003. The smallest gap between two
	 * bases is 50000, so IDs from different blocks stay apart while each block holds fewer items
	 * than the gap to the next base.
	 */
	private static final int	VEHICLE_BASE_ID = 100000;
	private static final int	EVENT_SUBTYPE_BASE_ID = 150000;
	private static final int	EVENT_TYPE_BASE_ID = 450000;
	private static final int	TRIP_TYPE_BASE_ID = 550000;
	
	private static final int	FUEL_TYPE_BASE_ID = 200000;
	private static final int	FUEL_BRAND_BASE_ID = 250000;
	private static final int	EVENT_PLACE_NAME_BASE_ID = 400000;
	private static final int	TRIP_LOCATION_BASE_ID = 600000;
	private static final int	TRIP_CLIENT_BASE_ID = 650000;
	private static final int	TRIP_PURPOSE_BASE_ID = 700000;

	private static final int	PAYMENT_TYPE_BASE_ID = 300000;
	private static final int	TAG_BASE_ID = 750000;
	
	/**
	 * Maps each date-range radio button's view ID to its range; filled in onCreate and used both
	 * to attach listeners and to find the radio to check in populateCriteria.
	 */
	private Map<Integer, DateRange> dateRanges = new HashMap<Integer, DateRange>();
	
	/**
	 * The maps below are filled by the setup methods with generated checkbox ID to item, and stay
	 * empty when a block is hidden or has at most one item; the record-type listeners test that
	 * emptiness to decide whether a block is shown.
	 */
	private Map<Integer, Long> vehicleIds = new HashMap<Integer, Long>();
	private Map<Integer, EventType> eventTypes = new HashMap<Integer, EventType>();
	private Map<Integer, Long> eventSubTypeIds = new HashMap<Integer, Long>();
	private Map<Integer, Long> tripTypeIds = new HashMap<Integer, Long>();
	
	private Map<Integer, Long> fuelTypeIds = new HashMap<Integer, Long>();
	private Map<Integer, String> fuelBrands = new HashMap<Integer, String>();
	private Map<Integer, String> eventPlaceNames = new HashMap<Integer, String>();
	private Map<Integer, String> tripLocations = new HashMap<Integer, String>();
	private Map<Integer, String> tripClients = new HashMap<Integer, String>();
	private Map<Integer, String> tripPurposes = new HashMap<Integer, String>();

	private Map<Integer, String> paymentTypes = new HashMap<Integer, String>();
	private Map<Integer, String> tags = new HashMap<Integer, String>();
	
	/**
	 * The count task currently running, or null; doSearch cancels it before starting a new one,
	 * and onPostExecute clears it.
	 */
	private AsyncTask<SearchCriteria, Void, Integer> searchTask;
	
	/**
	 * True only while populateCriteria is pushing criteria into the controls, so that listeners
	 * fired by those programmatic changes do not write the criteria back, broadcast or search
	 * again.
	 */
	private boolean populating = false;
	
	@Override
	protected int getContentViewId() {
		return R.layout.search;
	}

	@Override
	protected String getAdUnitId() {
		return Constants.ADMOB_UNIT_ID_SEARCH;
	}

	@Override
	protected Integer getAdsParentLayoutId() {
		return R.id.layout_ads;
	}

	@Override
	protected Integer getAdWidthInDip() {
		return 320;
	}

	@Override
	protected Integer getAdHeightInDip() {
		return 50;
	}

	/**
	 * Activity's main entry point.
	 * 
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A single listener instance serves all radio buttons, so its modifying flag is shared
		// across the whole group.
		final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new DateRangeChangeListener();
		
		this.dateRanges.put(R.id.rdo_daterange_everything, DateRange.EVERYTHING);
		this.dateRanges.put(R.id.rdo_daterange_recent_2_years, DateRange.RECENT_TWO_YEARS);
		this.dateRanges.put(R.id.rdo_daterange_recent_year, DateRange.RECENT_YEAR);
		this.dateRanges.put(R.id.rdo_daterange_this_year, DateRange.THIS_YEAR);
		this.dateRanges.put(R.id.rdo_daterange_last_year, DateRange.LAST_YEAR);
		this.dateRanges.put(R.id.rdo_daterange_recent_6_months, DateRange.RECENT_SIX_MONTHS);
		this.dateRanges.put(R.id.rdo_daterange_recent_3_months, DateRange.RECENT_THREE_MONTHS);
		this.dateRanges.put(R.id.rdo_daterange_this_month, DateRange.THIS_MONTH);
		this.dateRanges.put(R.id.rdo_daterange_last_month, DateRange.LAST_MONTH);
		
		// Radio buttons here are not grouped by the layout, so the shared listener enforces the
		// one-selection rule by unchecking the others.
		for (final int dateRangeViewId : this.dateRanges.keySet()) {
			final RadioButton rdo = (RadioButton) this.findViewById(dateRangeViewId);
			
			rdo.setOnCheckedChangeListener(onCheckedChangeListener);
		}
		
		( (CheckBox) this.findViewById(R.id.chk_fillup_records)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// Visibility is updated even while populating, so pushing the criteria into this
				// checkbox also shows or hides the fill-up blocks; a block whose map is empty was
				// never built and stays hidden.
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_fuel_brands, isChecked && Preferences.isLocationVisible() && !SearchActivity.this.fuelBrands.isEmpty() );
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_fuel_types, isChecked && Preferences.isFuelTypeVisible() && !SearchActivity.this.fuelTypeIds.isEmpty() );

				// Only a user change writes to the criteria and starts a new count; programmatic
				// changes from populateCriteria stop here.
				if (!SearchActivity.this.populating) {
					SearchActivity.this.getSearchCriteria().includeFillUpRecords = isChecked;
					
					SearchActivity.this.broadcastSearchCriteriaChanged();
					SearchActivity.this.doSearch();
				}
			}
		});
		
		( (CheckBox) this.findViewById(R.id.chk_event_records)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_event_types, isChecked && !SearchActivity.this.eventTypes.isEmpty() );
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_event_subtypes, isChecked && !SearchActivity.this.eventSubTypeIds.isEmpty() );
				// Place names also need the sub-type block to have been built, which requires
				// more than one sub-type.
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_event_place_names, isChecked && Preferences.isLocationVisible() && !SearchActivity.this.eventSubTypeIds.isEmpty() && !SearchActivity.this.eventPlaceNames.isEmpty());

				if (!SearchActivity.this.populating) {
					SearchActivity.this.getSearchCriteria().includeEventRecords = isChecked;
					
					SearchActivity.this.broadcastSearchCriteriaChanged();
					SearchActivity.this.doSearch();
				}
			}
		});
		
		( (CheckBox) this.findViewById(R.id.chk_trip_records)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// Trip locations, clients and purposes also require the trip-type block to have
				// been built, which in turn needs more than one used trip type.
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_trip_types, isChecked && !SearchActivity.this.tripTypeIds.isEmpty() );
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_trip_locations, isChecked && Preferences.isLocationVisible() && !SearchActivity.this.tripTypeIds.isEmpty() && !SearchActivity.this.tripLocations.isEmpty());
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_trip_clients, isChecked && Preferences.isTripClientVisible() && !SearchActivity.this.tripTypeIds.isEmpty() && !SearchActivity.this.tripClients.isEmpty());
				FormUtils.setVisibility(SearchActivity.this, R.id.layout_trip_purposes, isChecked && Preferences.isTripPurposeVisible() && !SearchActivity.this.tripTypeIds.isEmpty() && !SearchActivity.this.tripPurposes.isEmpty());

				if (!SearchActivity.this.populating) {
					SearchActivity.this.getSearchCriteria().includeTripRecords = isChecked;
					
					SearchActivity.this.broadcastSearchCriteriaChanged();
					SearchActivity.this.doSearch();
				}
			}
		});
		
		((EditTextWithChangeListener) this.findViewById(R.id.edt_free_text)).setOnTextChangedListener(new EditTextWithChangeListener.OnTextChangedListener() {
			
			@Override
			public void onTextChanged(final EditText editText, final String text, final int start, final int before, final int after) {
				if (!populating) {
					// A null criteria text is treated as empty, so typing into a blank field and
					// the field being blank compare as expected.
					final String currentText = SearchActivity.this.getSearchCriteria().text != null ? SearchActivity.this.getSearchCriteria().text : "";
					
					// Only a real difference triggers a broadcast and a search; e.g. setting the
					// same text again causes no extra count.
					if (! currentText.equals(text)) {
						SearchActivity.this.getSearchCriteria().text = text;
						
						broadcastSearchCriteriaChanged();
						doSearch();
					}
				}
			}
		});
		
		// Dynamic blocks are built after all fixed listeners are attached; a criteria field name
		// not found on SearchCriteria is logged and turned into a RuntimeException, which stops
		// the activity from starting.
		try {
			initControls();
		} catch (final NoSuchFieldException e) {
			Log.e("aCar", "Error initializing the controls!", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * When a criteria change, execute the search immediately and refresh the controls.
	 */
	@Override
	protected void onSearchCriteriaChanged() {
		// The count runs first, then the controls are refreshed from the new criteria under the
		// populating flag, so the refresh itself starts no further searches.
		doSearch();
	
		populateCriteria();
	}
	
	/**
	 * Fire up an asynchronous search task to measure the result-count of the search.
	 */
	private void doSearch() {
		// Cancelling the running task makes its doInBackground return null when it sees the
		// cancellation, so an older count cannot overwrite the count for the newer criteria.
		if (this.searchTask != null) {
			// Ensure that the previous search task has stopped:
			try {
				searchTask.cancel(true);
			} catch (final Exception e) {
			}
			
			this.searchTask = null;
		}
		
		this.searchTask = new AsyncTask<SearchCriteria, Void, Integer>() {
			
			@Override
			protected Integer doInBackground(final SearchCriteria... params) {
				try {
					final SearchCriteria searchCriteria = params[0];
					
					Integer count = DatabaseHelper.getInstance().getCoreDao().getCountByCriteria(searchCriteria);
					
					// A count that finishes after cancellation is dropped by returning null.
					if (!this.isCancelled()) {
						return count;
					}
				} catch (final Exception e) {
					// Errors are only logged; returning null leaves the count shown on screen
					// unchanged.
					Log.e("aCar", "Error while searching...", e);
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(final Integer count) {
				if (count != null) {
					// The plural resource picks the wording for the count and the second count
					// argument fills its placeholder, e.g. a count of 1 chooses the singular form.
					FormReadWriteUtils.setStringValue(SearchActivity.this, R.id.txt_search_count, SearchActivity.this.getResources().getQuantityString(R.plurals.search_records_count, count, count));
				}
				
				SearchActivity.this.searchTask = null;
			}
		};
		
		try {
			// The criteria are cloned so the background query works on a snapshot; a failure to
			// start is only logged and no count appears.
			searchTask.execute(getSearchCriteria().clone() );
		} catch (final Exception e) {
			Log.e("aCar", "Error on starting the search!", e);
		}
	}
	
	/**
	 * Populates the criteria controls from the current search criteria.
	 */
	@SuppressWarnings("unchecked")
	private void populateCriteria() {
		// The flag must be set before any setChecked call, because each call can fire a listener
		// synchronously.
		this.populating = true;
		
		( (CheckBox) this.findViewById(R.id.chk_fillup_records)).setChecked(this.getSearchCriteria().includeFillUpRecords);
		( (CheckBox) this.findViewById(R.id.chk_event_records)).setChecked(this.getSearchCriteria().includeEventRecords);
		( (CheckBox) this.findViewById(R.id.chk_trip_records)).setChecked(this.getSearchCriteria().includeTripRecords);
		
		// Identity comparison matches the constants stored in dateRanges; checking one radio makes
		// its listener uncheck the rest, and if no constant matches, no radio button is changed.
		for (final Map.Entry<Integer, DateRange> dateRangeEntry : this.dateRanges.entrySet()) {
			if (dateRangeEntry.getValue() == this.getSearchCriteria().dateRange) {
				FormReadWriteUtils.setBooleanValue(this, dateRangeEntry.getKey(), true);
				break;
			}
		}
		
		// Each checkbox is checked when its value is in the criteria array, or when that array is
		// null, which the isXxxInCriteria helpers read as no restriction.
		for (final Map.Entry<Integer, Long> vehicleEntry : this.vehicleIds.entrySet()) {
			FormReadWriteUtils.setBooleanValue(this, vehicleEntry.getKey(), this.isVehicleInCriteria(vehicleEntry.getValue()));
		}

		for (final Map.Entry<Integer, EventType> eventTypeEntry : this.eventTypes.entrySet()) {
			FormReadWriteUtils.setBooleanValue(this, eventTypeEntry.getKey(), this.isEventTypeInCriteria(eventTypeEntry.getValue()));
		}

		for (final Map.Entry<Integer, Long> eventSubTypeEntry : this.eventSubTypeIds.entrySet()) {
			FormReadWriteUtils.setBooleanValue(this, eventSubTypeEntry.getKey(), this.isEventSubTypeInCriteria(eventSubTypeEntry.getValue()));
		}

		for (final Map.Entry<Integer, Long> tripTypeEntry : this.tripTypeIds.entrySet()) {
			FormReadWriteUtils.setBooleanValue(this, tripTypeEntry.getKey(), this.isTripTypeInCriteria(tripTypeEntry.getValue()));
		}

		// Blocks tied to a preference are refreshed only when that preference is on, matching the
		// condition under which initControls built them.
		if (Preferences.isFuelTypeVisible()) {
			for (final Map.Entry<Integer, Long> fuelTypeEntry : this.fuelTypeIds.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, fuelTypeEntry.getKey(), this.isFuelTypeInCriteria(fuelTypeEntry.getValue()));
			}
		}
		
		if (Preferences.isLocationVisible()) {
			for (final Map.Entry<Integer, String> fuelBrandEntry : this.fuelBrands.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, fuelBrandEntry.getKey(), this.isFuelBrandInCriteria(fuelBrandEntry.getValue()));
			}
		}
		
		if (Preferences.isTripClientVisible()) {
			for (final Map.Entry<Integer, String> tripClientEntry : this.tripClients.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, tripClientEntry.getKey(), this.isTripClientInCriteria(tripClientEntry.getValue()));
			}
		}
		
		if (Preferences.isTripPurposeVisible()) {
			for (final Map.Entry<Integer, String> tripPurposeEntry : this.tripPurposes.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, tripPurposeEntry.getKey(), this.isTripPurposeInCriteria(tripPurposeEntry.getValue()));
			}
		}
		
		if (Preferences.isLocationVisible()) {
			for (final Map.Entry<Integer, String> eventPlaceNameEntry : this.eventPlaceNames.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, eventPlaceNameEntry.getKey(), this.isEventPlaceNameInCriteria(eventPlaceNameEntry.getValue()));
			}

			for (final Map.Entry<Integer, String> tripLocationEntry : this.tripLocations.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, tripLocationEntry.getKey(), this.isTripLocationInCriteria(tripLocationEntry.getValue()));
			}
		}
		
		if (Preferences.isPaymentTypeVisible()) {
			for (final Map.Entry<Integer, String> paymentTypeEntry : this.paymentTypes.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, paymentTypeEntry.getKey(), this.isPaymentTypeInCriteria(paymentTypeEntry.getValue()));
			}
		}
		
		if (Preferences.isTagsVisible()) {
			for (final Map.Entry<Integer, String> tagEntry : this.tags.entrySet()) {
				FormReadWriteUtils.setBooleanValue(this, tagEntry.getKey(), this.isTagInCriteria(tagEntry.getValue()));
			}
		}
		
		// The text listener ignores this change because populating is still true.
		FormReadWriteUtils.setStringValue(this, R.id.edt_free_text, this.getSearchCriteria().text);
		
		// Cleared at the end so later user changes are handled again.
		this.populating = false;
	}
	
	private void initControls() throws NoSuchFieldException {
		// Record counts per type decide which blocks are built and shown.
		final int fillUpRecordCount = DatabaseHelper.getInstance().getFillUpRecordDao().count();
		final int eventRecordCount = DatabaseHelper.getInstance().getEventRecordDao().count();
		final int tripRecordCount = DatabaseHelper.getInstance().getTripRecordDao().count();

		// If at most one record type is used, no need to ask.
		int availableRecordTypesCount = 0;
		
		if (fillUpRecordCount > 0) availableRecordTypesCount++;
		if (eventRecordCount > 0) availableRecordTypesCount++;
		if (tripRecordCount > 0) availableRecordTypesCount++;
		
		// The record-type block is hidden when at most one type has records, e.g. only fill-ups
		// exist gives a count of 1.
		if (availableRecordTypesCount <= 1) {
			findViewById(R.id.layout_record_types).setVisibility(View.GONE);
		}
		
		// The vehicles block is always attempted; it hides itself when there is at most one
		// vehicle.
		setupEntityCriteriaBlock(R.id.layout_vehicles, DatabaseHelper.getInstance().getVehicleDao().getBriefAll(), this.vehicleIds, VEHICLE_BASE_ID, "vehicleIds");

		// Visibility is set before building because the setup methods may hide the block again
		// when it would hold at most one item.
		FormUtils.setVisibility(this, R.id.layout_event_types, eventRecordCount > 0);
		
		if (eventRecordCount > 0) {
			setupEventTypeCriteriaBlock();
		}

		FormUtils.setVisibility(this, R.id.layout_event_subtypes, eventRecordCount > 0);
		
		if (eventRecordCount > 0) {
			setupEntityCriteriaBlock(R.id.layout_event_subtypes, DatabaseHelper.getInstance().getEventSubTypeDao().getUsedEventSubTypes(), this.eventSubTypeIds, EVENT_SUBTYPE_BASE_ID, "eventSubTypeIds");
		}
		
		FormUtils.setVisibility(this, R.id.layout_trip_types, tripRecordCount > 0);
		
		if (tripRecordCount > 0) {
			setupEntityCriteriaBlock(R.id.layout_trip_types, DatabaseHelper.getInstance().getTripTypeDao().getUsedTripTypes(), this.tripTypeIds, TRIP_TYPE_BASE_ID, "tripTypeIds");
		}
		
		FormUtils.setVisibility(this, R.id.layout_fuel_types, Preferences.isFuelTypeVisible() && fillUpRecordCount > 0);
		
		if (Preferences.isFuelTypeVisible() && fillUpRecordCount > 0) {
			setupEntityCriteriaBlock(R.id.layout_fuel_types, DatabaseHelper.getInstance().getFuelTypeDao().getUsedFuelTypes(), this.fuelTypeIds, FUEL_TYPE_BASE_ID, "fuelTypeIds");
		}
		
		FormUtils.setVisibility(this, R.id.layout_fuel_brands, Preferences.isLocationVisible() && fillUpRecordCount > 0);
		
		if (Preferences.isLocationVisible() && fillUpRecordCount > 0) {
			setupStringCriteriaBlock(R.id.layout_fuel_brands, DatabaseHelper.getInstance().getFillUpRecordDao().getUsedFuelBrands(), this.fuelBrands, FUEL_BRAND_BASE_ID, "fuelBrands");
		}
		
		FormUtils.setVisibility(this, R.id.layout_event_place_names, Preferences.isLocationVisible() && eventRecordCount > 0);
		
		if (Preferences.isLocationVisible() && eventRecordCount > 0) {
			// Event place names are collected across every event type into one list, keeping
			// first-seen order.
			final List<String> placeNames = new ArrayList<String>();

			// The place names of every event type, each name once.
			for (final EventType eventType : EventType.values()) {
				for (final String placeName : DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(eventType)) {
					// Each name is added once; the linear contains check makes duplicates across
					// event types collapse into one checkbox.
					if (!placeNames.contains(placeName)) {
						placeNames.add(placeName);
					}
				}
			}

			setupStringCriteriaBlock(R.id.layout_event_place_names, placeNames, this.eventPlaceNames, EVENT_PLACE_NAME_BASE_ID, "eventPlaceNames");
		}

		FormUtils.setVisibility(this, R.id.layout_trip_locations, Preferences.isLocationVisible() && tripRecordCount > 0);
		
		if (Preferences.isLocationVisible() && tripRecordCount > 0) {
			setupStringCriteriaBlock(R.id.layout_trip_locations, DatabaseHelper.getInstance().getTripRecordDao().getUsedLocationNames(), this.tripLocations, TRIP_LOCATION_BASE_ID, "tripLocations");
		}

		FormUtils.setVisibility(this, R.id.layout_trip_clients, Preferences.isTripClientVisible() && tripRecordCount > 0);
		
		if (Preferences.isTripClientVisible() && tripRecordCount > 0) {
			setupStringCriteriaBlock(R.id.layout_trip_clients, DatabaseHelper.getInstance().getTripRecordDao().getUsedClients(), this.tripClients, TRIP_CLIENT_BASE_ID, "tripClients");
		}
		
		FormUtils.setVisibility(this, R.id.layout_trip_purposes, Preferences.isTripPurposeVisible() && tripRecordCount > 0);
		
		if (Preferences.isTripPurposeVisible() && tripRecordCount > 0) {
			setupStringCriteriaBlock(R.id.layout_trip_purposes, DatabaseHelper.getInstance().getTripRecordDao().getUsedPurposes(), this.tripPurposes, TRIP_PURPOSE_BASE_ID, "tripPurposes");
		}
		
		// Payment types are offered only for fill-up and event records; trip records alone do not
		// enable this block.
		FormUtils.setVisibility(this, R.id.layout_payment_types, Preferences.isPaymentTypeVisible() && (fillUpRecordCount > 0 || eventRecordCount > 0));
		
		if (Preferences.isPaymentTypeVisible() && (fillUpRecordCount > 0 || eventRecordCount > 0)) {
			// Payment types come from the core data access object as a single combined list for
			// both record types.
			setupStringCriteriaBlock(R.id.layout_payment_types, DatabaseHelper.getInstance().getCoreDao().getUsedPaymentTypesSelectors(), this.paymentTypes, PAYMENT_TYPE_BASE_ID, "paymentTypes");
		}
		
		// Tags depend only on the preference, not on any record count.
		FormUtils.setVisibility(this, R.id.layout_tags, Preferences.isTagsVisible() );

		if (Preferences.isTagsVisible() ) {
			setupStringCriteriaBlock(R.id.layout_tags, DatabaseHelper.getInstance().getCoreDao().getUsedTags(), this.tags, TAG_BASE_ID, "tags");
		}
	}
	
	/**
	 * Constructs dynamically the <code>String</code> value based selection controls, such as used
	 * fuel brands, locations, trip clients and so on.
	 * 
	 * @param blockId the id of the table layout that holds the controls
	 * @param items the items to use that are to be converted to controls
	 * @param itemsIdsCache the Map required for matching control ids to item values
	 * @param baseId the base id
	 * @param criteriaFieldName the corresponding field name in {@link SearchCriteria} class
	 * 
	 * @throws NoSuchFieldException when the criteria field does not exist
	 */
	private void setupStringCriteriaBlock(final int blockId, final List<String> items, final Map<Integer, String> itemsIdsCache,
			final int baseId, final String criteriaFieldName) throws NoSuchFieldException {
		// Builds one checkbox per string value, two per table row, and records each checkbox ID
		// against its value in itemsIdsCache.
		final TableLayout tableLayout = (TableLayout) this.findViewById(blockId);
		TableRow tableRow = null;
		
		// With zero or one value there is nothing to choose between, so the table is hidden and
		// the cache map stays empty.
		if (items.size() <= 1) {
			tableLayout.setVisibility(View.GONE);
		} else {
			// One listener serves the whole block; its constructor looks up the public criteria
			// field by name and throws NoSuchFieldException if no such field exists.
			final CompoundButton.OnCheckedChangeListener onChangeListener = new StringValueChangeListener(itemsIdsCache, criteriaFieldName);

			for (int i = 0; i < items.size(); i++) {
				final String item = items.get(i);

				// A new row starts at every even index, so five values make three rows with one
				// checkbox in the last.
				if (i % 2 == 0) {
					tableRow = new TableRow(this);
					// Six dip of bottom padding is converted to pixels for this screen before
					// being applied.
					tableRow.setPadding(0, 0, 0, (int) GraphicUtils.convertDipToPixel(this, 6));
					tableLayout.addView(tableRow);
				}

				final CheckBox checkBox = new CheckBox(this);

				checkBox.setId(baseId + i);
				checkBox.setText(item);
				// Long values are cut to a single line ending in an ellipsis so the two columns
				// keep their width.
				checkBox.setEllipsize(TextUtils.TruncateAt.END);
				checkBox.setSingleLine(true);

				checkBox.setOnCheckedChangeListener(onChangeListener);

				tableRow.addView(checkBox);
				
				// The cache shares the block's index order with the IDs, so baseId + i maps back
				// to items.get(i).
				itemsIdsCache.put(checkBox.getId(), item);
			}
		}
	}

	/**
	 * Constructs dynamically the event type selection controls, one for each event type.
	 */
	private void setupEventTypeCriteriaBlock() {
		// Unlike the other blocks, this one is built from every event type and is not hidden for a
		// single entry.
		final TableLayout tableLayout = (TableLayout) this.findViewById(R.id.layout_event_types);
		final CompoundButton.OnCheckedChangeListener onChangeListener = new EventTypeChangeListener();
		TableRow tableRow = null;

		for (int i = 0; i < EventType.values().length; i++) {
			final EventType eventType = EventType.values()[i];

			if (i % 2 == 0) {
				tableRow = new TableRow(this);
				tableRow.setPadding(0, 0, 0, (int) GraphicUtils.convertDipToPixel(this, 6));
				tableLayout.addView(tableRow);
			}

			final CheckBox checkBox = new CheckBox(this);

			// Event type checkbox IDs are EVENT_TYPE_BASE_ID plus the position in
			// EventType.values(), e.g. the third type gets 450002.
			checkBox.setId(EVENT_TYPE_BASE_ID + i);
			checkBox.setText(StringRepresentationUtils.getDisplayableName(this, eventType));
			checkBox.setOnCheckedChangeListener(onChangeListener);

			tableRow.addView(checkBox);

			this.eventTypes.put(checkBox.getId(), eventType);
		}
	}

	/**
	 * Constructs dynamically the <code>long</code> value based selection controls, such as vehicles,
	 * event sub-types and trip-types.
	 * 
	 * @param blockId the id of the table layout that holds the controls
	 * @param items the items to use that are to be converted to controls
	 * @param itemsIdsCache the Map required for matching control ids to item ids
	 * @param baseId the base id
	 * @param criteriaFieldName the corresponding field name in {@link SearchCriteria} class
	 * 
	 * @throws NoSuchFieldException when the criteria field does not exist
	 */
	private void setupEntityCriteriaBlock(final int blockId, final List<BriefEntity> items, final Map<Integer, Long> itemsIdsCache,
			final int baseId, final String criteriaFieldName) throws NoSuchFieldException {
		// Same layout rules as the string block, but each checkbox maps to the entity's numeric ID
		// and inactive entities are greyed out.
		final TableLayout tableLayout = (TableLayout) this.findViewById(blockId);
		TableRow tableRow = null;
		
		// Zero or one entity hides the table and leaves the cache map empty, which the record-type
		// listeners use to keep the block hidden.
		if (items.size() <= 1) {
			tableLayout.setVisibility(View.GONE);
		} else {
			final CompoundButton.OnCheckedChangeListener onChangeListener = new LongValueChangeListener(itemsIdsCache, criteriaFieldName);

			for (int i = 0; i < items.size(); i++) {
				final BriefEntity item = items.get(i);

				if (i % 2 == 0) {
					tableRow = new TableRow(this);
					tableRow.setPadding(0, 0, 0, (int) GraphicUtils.convertDipToPixel(this, 6));
					tableLayout.addView(tableRow);
				}

				final CheckBox checkBox = new CheckBox(this);

				checkBox.setId(baseId + i);
				checkBox.setText(item.getName());
				checkBox.setEllipsize(TextUtils.TruncateAt.END);
				checkBox.setSingleLine(true);
				
				checkBox.setOnCheckedChangeListener(onChangeListener);
				
				// Inactive entities stay selectable; only their text colour differs.
				if (item.isActive() ) {
					checkBox.setTextColor(Color.BLACK);
				} else {
					checkBox.setTextColor(Color.GRAY);
				}

				tableRow.addView(checkBox);

				// The map stores the entity ID, not the name, so criteria arrays hold IDs.
				itemsIdsCache.put(checkBox.getId(), item.getId());
			}
		}
	}

	/**
	 * A null vehicleIds array means no restriction, so every vehicle counts as selected; otherwise
	 * the ID must appear in the array.
	 */
	private boolean isVehicleInCriteria(final long vehicleId) {
		return this.getSearchCriteria().vehicleIds == null || Utils.contains(this.getSearchCriteria().vehicleIds, vehicleId);
	}

	private boolean isEventTypeInCriteria(final EventType eventType) {
		// The same null-means-all rule, using a list view over the event type array for the
		// membership test.
		return this.getSearchCriteria().eventTypes == null || Arrays.asList(this.getSearchCriteria().eventTypes).contains(eventType);
	}

	private boolean isEventSubTypeInCriteria(final long eventSubTypeId) {
		return this.getSearchCriteria().eventSubTypeIds == null || Utils.contains(this.getSearchCriteria().eventSubTypeIds, eventSubTypeId);
	}

	private boolean isTripTypeInCriteria(final long tripTypeId) {
		return this.getSearchCriteria().tripTypeIds == null || Utils.contains(this.getSearchCriteria().tripTypeIds, tripTypeId);
	}

	private boolean isFuelTypeInCriteria(final long fuelTypeId) {
		return this.getSearchCriteria().fuelTypeIds == null || Utils.contains(this.getSearchCriteria().fuelTypeIds, fuelTypeId);
	}
	
	private boolean isFuelBrandInCriteria(final String fuelBrand) {
		return this.getSearchCriteria().fuelBrands == null || Utils.contains(this.getSearchCriteria().fuelBrands, fuelBrand);
	}
	
	private boolean isEventPlaceNameInCriteria(final String eventPlaceName) {
		return this.getSearchCriteria().eventPlaceNames == null || Utils.contains(this.getSearchCriteria().eventPlaceNames, eventPlaceName);
	}

	private boolean isTripLocationInCriteria(final String tripLocation) {
		return this.getSearchCriteria().tripLocations == null || Utils.contains(this.getSearchCriteria().tripLocations, tripLocation);
	}

	private boolean isTripClientInCriteria(final String tripClient) {
		return this.getSearchCriteria().tripClients == null || Utils.contains(this.getSearchCriteria().tripClients, tripClient);
	}

	private boolean isTripPurposeInCriteria(final String tripPurpose) {
		return this.getSearchCriteria().tripPurposes == null || Utils.contains(this.getSearchCriteria().tripPurposes, tripPurpose);
	}

	private boolean isPaymentTypeInCriteria(final String paymentType) {
		return this.getSearchCriteria().paymentTypes == null || Utils.contains(this.getSearchCriteria().paymentTypes, paymentType);
	}
	
	private boolean isTagInCriteria(final String tag) {
		return this.getSearchCriteria().tags == null || Utils.contains(this.getSearchCriteria().tags, tag);
	}
	
	
	/**
	 * DateRange change-listener that make sure one-and-only radio button is selected at one time.
	 */
	@SuppressWarnings("boxing")
	private class DateRangeChangeListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Set while unchecking the other radios so that any callbacks they trigger are skipped.
		 */
		private boolean modifying = false;
		
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			// Only the newly checked radio acts; unchecking events, including those caused here,
			// do nothing.
			if (! this.modifying && isChecked) {
				this.modifying = true;
				
				for (final int dateRangeViewId : SearchActivity.this.dateRanges.keySet()) {
					if (dateRangeViewId != buttonView.getId()) {
						FormReadWriteUtils.setBooleanValue(SearchActivity.this, dateRangeViewId, false);
					}
				}
				
				this.modifying = false;

				if (!SearchActivity.this.populating) {
					// The range is looked up from the radio's view ID in dateRanges.
					SearchActivity.this.getSearchCriteria().dateRange = dateRanges.get(buttonView.getId());
					
					SearchActivity.this.broadcastSearchCriteriaChanged();
					SearchActivity.this.doSearch();
				}
			}
		}
	}
	
	/**
	 * Event type change-listener that sets the criteria's event types to the checked ones, or to
	 * <code>null</code> (every type) when all of them are checked.
	 */
	private class EventTypeChangeListener implements CompoundButton.OnCheckedChangeListener {
		
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			// Rebuilds the whole selection from the current checkbox states instead of adding or
			// removing one type.
			if (!SearchActivity.this.populating) {
				final List<EventType> checkedEventTypes = new ArrayList<EventType>();
				
				for (final Map.Entry<Integer, EventType> eventTypeEntry : SearchActivity.this.eventTypes.entrySet()) {
					if (FormReadWriteUtils.getBooleanValue(SearchActivity.this, eventTypeEntry.getKey())) {
						checkedEventTypes.add(eventTypeEntry.getValue());
					}
				}
				
				// If every event type checkbox is checked the field becomes null (no restriction);
				// e.g. with all but one checked it becomes an array of the checked types.
				SearchActivity.this.getSearchCriteria().eventTypes = (checkedEventTypes.size() == SearchActivity.this.eventTypes.size()) ? null
						: checkedEventTypes.toArray(new EventType[checkedEventTypes.size()]);
				
				SearchActivity.this.broadcastSearchCriteriaChanged();
				SearchActivity.this.doSearch();
			}
		}
	}
	
	/**
	 * <code>long</code> array value change-listener that maps the control to the corresponding
	 * criteria field and sets/modifies the field value in the search criteria according to the
	 * actual selected/not-selected control states.
	 */
	private class LongValueChangeListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Holds the same map instance the activity keeps for this block, so IDs added by the setup
		 * loop after construction are visible here.
		 */
		private Map<Integer, Long>	valueIds = new HashMap<Integer, Long>();
		private Field				criteriaField;
		
		/**
		 * @param valueIds the Map matching control ids to item ids
		 * @param criteriaFieldName the corresponding field name in {@link SearchCriteria} class
		 * 
		 * @throws NoSuchFieldException when the criteria field does not exist
		 */
		private LongValueChangeListener(final Map<Integer, Long> valueIds, String criteriaFieldName) throws NoSuchFieldException {
			this.valueIds = valueIds;
			// The field must be public on SearchCriteria for getField to find it.
			this.criteriaField = SearchCriteria.class.getField(criteriaFieldName);
		}
		
		/* (non-Javadoc)
		 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
		 */
		@Override
		@SuppressWarnings("boxing")
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			// Ignored during populateCriteria; otherwise the criteria are updated, then broadcast
			// and counted, in that order.
			if (!SearchActivity.this.populating) {
				try {
					onCheckedChangedImpl(buttonView, isChecked);
	
					SearchActivity.this.broadcastSearchCriteriaChanged();
					SearchActivity.this.doSearch();
				} catch (final IllegalAccessException e) {
					// A reflection failure is logged, and no broadcast or search happens for this
					// change.
					Log.e("aCar", "Error while handling the checkbox change!", e);
				}
			}
		}
		
		/**
		 * @return the current value of the criteria field
		 * 
		 * @throws IllegalAccessException
		 */
		private long[] getCriteriaFieldValue() throws IllegalAccessException {
			// The reflected field is expected to hold a long array, possibly null meaning all
			// items.
			return (long[]) this.criteriaField.get(SearchActivity.this.getSearchCriteria());
		}

		/**
		 * @param value the new value of the criteria field
		 * 
		 * @throws IllegalAccessException
		 */
		private void setCriteriaFieldValue(final long[] value) throws IllegalAccessException {
			this.criteriaField.set(SearchActivity.this.getSearchCriteria(), value);
		}
		
		/**
		 * The implementation of the check change event-handler.
		 * 
		 * @param buttonView
		 * @param isChecked
		 * @throws IllegalAccessException when reflection does not make suit to you
		 */
		@SuppressWarnings("boxing")
		private void onCheckedChangedImpl(final CompoundButton buttonView, final boolean isChecked) throws IllegalAccessException {
			// The checkbox ID must be in valueIds; since only this block's checkboxes get this
			// listener, the lookup finds their entity ID.
			final long id = this.valueIds.get(buttonView.getId()).longValue();
			final long[] criteriaFieldValue = this.getCriteriaFieldValue();
			
			// If selected...
			if (isChecked) {
				// If that was the first option selected...
				if (criteriaFieldValue == null) {
					// From null, checking an item gives a one-item array; this path runs only when
					// null did not already mean all items were shown checked.
					this.setCriteriaFieldValue(new long[]{ id });
				} else {
					// If selected all items...
					if (criteriaFieldValue.length == this.valueIds.size() - 1) {
						this.setCriteriaFieldValue(null);
					} else {
						// Otherwise the ID is appended to a copy one element longer, e.g. {1} plus
						// 3 gives {1,3}.
						final long[] tmpIds = new long[criteriaFieldValue.length + 1];
						
						int i = 0;
						
						for (final long tmpId : criteriaFieldValue) tmpIds[i++] = tmpId;
						tmpIds[i] = id;
						
						this.setCriteriaFieldValue(tmpIds);
					}
				}
			} else {
				// If one removed while all were selected...
				if (criteriaFieldValue == null) {
					// When everything was selected (null), unchecking one builds an array of all
					// other IDs; e.g. IDs 1 to 4 and unchecking 2 gives 1, 3 and 4 in the map's
					// iteration order.
					final long[] tmpIds = new long[this.valueIds.size() - 1];
					
					int i = 0;
					
					for (final Long tmpId : this.valueIds.values()) {
						if (tmpId.longValue() != id) {
							tmpIds[i++] = tmpId;
						}
					}
					
					this.setCriteriaFieldValue(tmpIds);
				} else {
					// If that was the last item removed...
					if (criteriaFieldValue.length == 1) {
						this.setCriteriaFieldValue(null);
					} else {
						// Otherwise the ID is filtered out into a copy one element shorter, e.g.
						// {1,3,4} minus 3 gives {1,4}.
						final long[] tmpIds = new long[criteriaFieldValue.length - 1];
						
						int i = 0;
						
						for (final long tmpId : criteriaFieldValue) {
							if (tmpId != id) {
								tmpIds[i++] = tmpId;
							}
						}
						
						this.setCriteriaFieldValue(tmpIds);
					}
				}
			}
		}
	}
	
	/**
	 * <code>String</code> array value change-listener that maps the control to the corresponding
	 * criteria field and sets/modifies the field value in the search criteria according to the
	 * actual selected/not-selected control states.
	 */
	private class StringValueChangeListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Shares the activity's map for this block, mapping checkbox IDs to the string values
		 * shown on them.
		 */
		private Map<Integer, String>	valueIds = new HashMap<Integer, String>();
		private Field					criteriaField;
		
		/**
		 * @param valueIds the Map matching control ids to item values
		 * @param criteriaFieldName the corresponding field name in {@link SearchCriteria} class
		 * @throws NoSuchFieldException when the criteria field does not exist
		 */
		private StringValueChangeListener(final Map<Integer, String> valueIds, final String criteriaFieldName) throws NoSuchFieldException {
			this.valueIds = valueIds;
			// Looks up the public String-array field on SearchCriteria; a missing name throws
			// NoSuchFieldException, which reaches onCreate.
			this.criteriaField = SearchCriteria.class.getField(criteriaFieldName);
		}
		
		/* (non-Javadoc)
		 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
		 */
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			// Skipped while populating; a handled change is broadcast and then counted.
			if (!SearchActivity.this.populating) {
				try {
					onCheckedChangedImpl(buttonView, isChecked);

					SearchActivity.this.broadcastSearchCriteriaChanged();
					SearchActivity.this.doSearch();
				} catch (final IllegalAccessException e) {
					Log.e("aCar", "Error while handling the checkbox change!", e);
				}
			}
		}
		
		/**
		 * @return the current value of the criteria field
		 * 
		 * @throws IllegalAccessException
		 */
		private String[] getCriteriaFieldValue() throws IllegalAccessException {
			// A null result means no restriction on this field.
			return (String[]) this.criteriaField.get(SearchActivity.this.getSearchCriteria());
		}
		
		/**
		 * @param value the new value of the criteria field
		 * 
		 * @throws IllegalAccessException
		 */
		private void setCriteriaFieldValue(final String[] value) throws IllegalAccessException {
			this.criteriaField.set(SearchActivity.this.getSearchCriteria(), value);
		}
		
		/**
		 * The implementation of the check change event-handler.
		 * 
		 * @param buttonView
		 * @param isChecked
		 * @throws IllegalAccessException when reflection does not make suit to you
		 */
		private void onCheckedChangedImpl(final CompoundButton buttonView, final boolean isChecked) throws IllegalAccessException {
			// Here id is the item's string value, not a numeric ID.
			final String id = this.valueIds.get(buttonView.getId());
			final String[] criteriaFieldValue = this.getCriteriaFieldValue();
			
			// If selected...
			if (isChecked) {
				// If that was the first option selected...
				if (criteriaFieldValue == null) {
					this.setCriteriaFieldValue(new String[]{ id });
				} else {
					// If selected all items...
					if (criteriaFieldValue.length == this.valueIds.size() - 1) {
						this.setCriteriaFieldValue(null);
					} else {
						final String[] tmpIds = new String[criteriaFieldValue.length + 1];
						
						int i = 0;
						
						for (final String tmpId : criteriaFieldValue) tmpIds[i++] = tmpId;
						tmpIds[i] = id;
						
						this.setCriteriaFieldValue(tmpIds);
					}
				}
			} else {
				// If one removed while all were selected...
				if (criteriaFieldValue == null) {
					// Unchecking from the all-selected (null) state lists every other value,
					// compared with equals, in the map's iteration order.
					final String[] tmpIds = new String[this.valueIds.size() - 1];
					
					int i = 0;
					
					for (final String tmpId : this.valueIds.values()) {
						if (! tmpId.equals(id)) {
							tmpIds[i++] = tmpId;
						}
					}
					
					this.setCriteriaFieldValue(tmpIds);
				} else {
					// If that was the last item removed...
					if (criteriaFieldValue.length == 1) {
						this.setCriteriaFieldValue(null);
					} else {
						// The value is removed by equals comparison into an array one element
						// shorter, e.g. {"A","B"} minus "A" gives {"B"}.
						final String[] tmpIds = new String[criteriaFieldValue.length - 1];
						
						int i = 0;
						
						for (final String tmpId : criteriaFieldValue) {
							if (! tmpId.equals(id)) {
								tmpIds[i++] = tmpId;
							}
						}
						
						this.setCriteriaFieldValue(tmpIds);
					}
				}
			}
		}
	}
}
