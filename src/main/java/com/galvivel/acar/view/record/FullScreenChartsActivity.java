/*
 * Shows a swipeable series of full-screen charts for one SearchCriteria taken from the starting
 * Intent. onCreate drops the charts that the included record types or the fuel-type preference
 * rule out, then selects the chart named by the "ChartsTarget" extra. Flipping charts or stepping
 * the date range goes through searchCriteriaChanged. That method refreshes the two header labels
 * and gives each chart its own clone of the shared criteria. It also broadcasts a further clone so
 * other components can follow the change.
 */
package com.galvivel.acar.view.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.android.view.CachableGraphicView;
import com.galvivel.acar.android.widget.DisplayedViewListener;
import com.galvivel.acar.android.widget.SwipeViewFlipper;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.widget.AbstractChartView;

/**
 * The full screen charts activity.
 * 
 */
public class FullScreenChartsActivity extends AbstractActivity {
	
	// The charts view flipper.
	
	private SwipeViewFlipper flipper = null;
	
	// The search criteria.
	
	private SearchCriteria searchCriteria = null;
	
	/**
	 * The charts, navigation buttons and header labels looked up below all come from this layout.
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.full_screen_charts;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the search criteria received from the caller activity.
		
		searchCriteria = (SearchCriteria) getIntent().getSerializableExtra(SearchCriteria.class.getName());
		
		// The layout must hold a SwipeViewFlipper with this id, and every chart must be a direct
		// child of it.
		flipper = (SwipeViewFlipper) findViewById(R.id.flp_main);
		
		// The listeners are registered before any chart is removed or selected, so any
		// displayed-view change the flipper reports from here on reaches searchCriteriaChanged.
		setupListeners();

		// Remove unneeded views from the view flipper.
		
		if (!Preferences.isFuelTypeVisible()) {
			// Charts grouped by octane are hidden whenever fuel types are hidden, whatever record
			// types the search includes.
			flipper.removeView(findViewById(R.id.cht_cost_per_fillup_based_on_octane_comparison));
			flipper.removeView(findViewById(R.id.cht_total_fuel_costs_based_on_octane_comparison));
			flipper.removeView(findViewById(R.id.cht_average_fuel_efficiencies_based_on_octane_comparison));
		}
		
		// Each of these blocks removes the charts whose data comes only from a record type the
		// search leaves out.
		if (!searchCriteria.includeEventRecords) {
			flipper.removeView(findViewById(R.id.cht_service_costs));
			flipper.removeView(findViewById(R.id.cht_expense_costs));
		}
		
		if (!searchCriteria.includeTripRecords) {
			flipper.removeView(findViewById(R.id.cht_distance_per_trip));
			flipper.removeView(findViewById(R.id.cht_duration_per_trip));
			flipper.removeView(findViewById(R.id.cht_total_trip_distance_based_on_type));
			flipper.removeView(findViewById(R.id.cht_total_trip_duration_based_on_type));
		}
		
		if (!searchCriteria.includeFillUpRecords) {
			flipper.removeView(findViewById(R.id.cht_fuel_price_per_volume_unit));
			flipper.removeView(findViewById(R.id.cht_fuel_efficiency));
			flipper.removeView(findViewById(R.id.cht_fuel_costs));
			flipper.removeView(findViewById(R.id.cht_fuel_volume_per_fillup));
			flipper.removeView(findViewById(R.id.cht_distance_between_fillups));
			flipper.removeView(findViewById(R.id.cht_time_between_fillups));
			flipper.removeView(findViewById(R.id.cht_fuel_efficiencies_comparison));
			flipper.removeView(findViewById(R.id.cht_cost_per_volume_unit_comparison));
			flipper.removeView(findViewById(R.id.cht_cost_per_fillup_based_on_octane_comparison));
			flipper.removeView(findViewById(R.id.cht_total_fuel_costs_based_on_octane_comparison));
			flipper.removeView(findViewById(R.id.cht_average_fuel_efficiencies_based_on_octane_comparison));
		}
		
		// The comparison charts stay while fill-up or event records are included. Trip records
		// alone do not keep them.
		if (!searchCriteria.isAnyCostBasedRecordTypeIncluded()) {
			flipper.removeView(findViewById(R.id.cht_total_distance_comparison));
			flipper.removeView(findViewById(R.id.cht_total_costs_comparison));
			flipper.removeView(findViewById(R.id.cht_cost_per_day_comparison));
			flipper.removeView(findViewById(R.id.cht_cost_per_distance_unit_comparison));
		}
		
		// The odometer-over-time chart stays as long as at least one record type is included.
		if (!searchCriteria.isAnyRecordTypeIncluded()) {
			flipper.removeView(findViewById(R.id.cht_time_odometer_reading));
		}
		
		// This runs after the removals because the flipper index of the target chart depends on
		// which children are left.
		setupActiveChart();
	}
	
	private void setupListeners() {
		flipper.setOnDisplayedViewChangedListener(new DisplayedViewListener() {
			@Override
			public void onDisplayedViewChanged(int oldDisplayedChild, int newDisplayedChild) {
				// Passing false keeps the criteria a chart already holds, and only a chart that
				// has none yet gets a clone. The labels are still refreshed and a broadcast is
				// still sent on every flip.
				searchCriteriaChanged(false);
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_prev_daterange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared criteria is changed in place, and true then pushes a fresh clone of
				// it to every chart in the display order.
				searchCriteria.dateRange = Utils.getPreviousDateRange(searchCriteria.dateRange);
				
				searchCriteriaChanged(true);
			}
		});
		
		findViewById(R.id.btn_next_daterange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchCriteria.dateRange = Utils.getNextDateRange(searchCriteria.dateRange);
				
				searchCriteriaChanged(true);
			}
		});
		
		findViewById(R.id.btn_prev_chart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These buttons move through the same child order that swiping uses, because both
				// go through the flipper.
				flipper.showPrevious();
			}
		});
		
		findViewById(R.id.btn_next_chart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.showNext();
			}
		});
	}
	
	private void setupActiveChart() {
		// The extra is compared with fixed names. For example, "FuelCosts" selects cht_fuel_costs,
		// and any unmatched name returns early, so the flipper keeps its current child.
		String targetChartName = getIntent().getStringExtra("ChartsTarget");
		
		View targetChart;
		
		if (targetChartName.equals("FuelPricePerVolumeUnit")) {
			targetChart = flipper.findViewById(R.id.cht_fuel_price_per_volume_unit);
		} else if (targetChartName.equals("FuelEfficiency")) {
			targetChart = flipper.findViewById(R.id.cht_fuel_efficiency);
		} else if (targetChartName.equals("FuelCosts")) {
			targetChart = flipper.findViewById(R.id.cht_fuel_costs);
		} else if (targetChartName.equals("FuelVolumePerFillUp")) {
			targetChart = flipper.findViewById(R.id.cht_fuel_volume_per_fillup);
		} else if (targetChartName.equals("DistanceBetweenFillUps")) {
			targetChart = flipper.findViewById(R.id.cht_distance_between_fillups);
		} else if (targetChartName.equals("TimeBetweenFillUps")) {
			targetChart = flipper.findViewById(R.id.cht_time_between_fillups);
		} else if (targetChartName.equals("ServiceCosts")) {
			targetChart = flipper.findViewById(R.id.cht_service_costs);
		} else if (targetChartName.equals("ExpenseCosts")) {
			targetChart = flipper.findViewById(R.id.cht_expense_costs);
		} else if (targetChartName.equals("DistancePerTrip")) {
			targetChart = flipper.findViewById(R.id.cht_distance_per_trip);
		} else if (targetChartName.equals("DurationPerTrip")) {
			targetChart = flipper.findViewById(R.id.cht_duration_per_trip);
		} else if (targetChartName.equals("TotalTripDistanceBasedOnType")) {
			targetChart = flipper.findViewById(R.id.cht_total_trip_distance_based_on_type);
		} else if (targetChartName.equals("TotalTripDurationBasedOnType")) {
			targetChart = flipper.findViewById(R.id.cht_total_trip_duration_based_on_type);
		} else if (targetChartName.equals("TotalDistanceComparison")) {
			targetChart = flipper.findViewById(R.id.cht_total_distance_comparison);
		} else if (targetChartName.equals("TotalCostsComparison")) {
			targetChart = flipper.findViewById(R.id.cht_total_costs_comparison);
		} else if (targetChartName.equals("FuelEfficienciesComparison")) {
			targetChart = flipper.findViewById(R.id.cht_fuel_efficiencies_comparison);
		} else if (targetChartName.equals("CostPerDayComparison")) {
			targetChart = flipper.findViewById(R.id.cht_cost_per_day_comparison);
		} else if (targetChartName.equals("CostPerDistanceUnitComparison")) {
			targetChart = flipper.findViewById(R.id.cht_cost_per_distance_unit_comparison);
		} else if (targetChartName.equals("CostPerVolumeUnitComparison")) {
			targetChart = flipper.findViewById(R.id.cht_cost_per_volume_unit_comparison);
		} else if (targetChartName.equals("CostPerFillUpBasedOnOctaneComparison")) {
			targetChart = flipper.findViewById(R.id.cht_cost_per_fillup_based_on_octane_comparison);
		} else if (targetChartName.equals("TotalFuelCostsBasedOnOctaneComparison")) {
			targetChart = flipper.findViewById(R.id.cht_total_fuel_costs_based_on_octane_comparison);
		} else if (targetChartName.equals("AverageFuelEfficienciesBasedOnOctaneComparison")) {
			targetChart = flipper.findViewById(R.id.cht_average_fuel_efficiencies_based_on_octane_comparison);
		} else if (targetChartName.equals("TimeOdometerReading")) {
			targetChart = flipper.findViewById(R.id.cht_time_odometer_reading);
		} else {
			return;
		}
		
		// The index counts only the children left after onCreate's removals. If cht_fuel_costs is
		// now the third remaining child, this gives 2.
		int targetChartIndex = flipper.indexOfChild(targetChart);
		flipper.setDisplayedChild(targetChartIndex);
	}
	
	/**
	 * When cloning is true, every child returned by getDisplayOrder gets a new clone.
	 * When it is false, only children without criteria get one. Each view gets its own clone, so
	 * later edits to searchCriteria do not change a chart's criteria.
	 */
	private void searchCriteriaChanged(boolean cloning) {
		String dateRangeStr = StringRepresentationUtils.getDisplayableName(this, searchCriteria.dateRange);
		
		// The loop below visits only the children whose indexes appear in this array, in that
		// order.
		int[] childrenIndexes = flipper.getDisplayOrder();
		
		FormReadWriteUtils.setStringValue(this, R.id.txt_daterange, dateRangeStr);
		FormReadWriteUtils.setStringValue(this, R.id.txt_chart_name, getCurrentChartName());
		
		for (int i = 0; i < childrenIndexes.length; i++) {
			// The cast requires each listed child to be a CachableGraphicView, or a
			// ClassCastException is thrown.
			CachableGraphicView view = (CachableGraphicView) flipper.getChildAt(childrenIndexes[i]);
			
			if (cloning || view.getSearchCriteria() == null) {
				// Each chart gets its own clone, so a chart's criteria stays put until this method
				// replaces it.
				view.setSearchCriteria(searchCriteria.clone());
			}
		}
		
		Intent intent = new Intent("acar.intent.action.SEARCH_CRITERIA_CHANGED");
		// The broadcast also carries its own clone. The "Origin" extra holds this class's name,
		// which tells receivers which activity made the change.
		intent.putExtra(SearchCriteria.class.getName(), searchCriteria.clone());
		intent.putExtra("Origin", getClass().getName());
		
		sendBroadcast(intent);
	}
	
	private String getCurrentChartName() {
		// The displayed child is cast to AbstractChartView, so every chart that can be shown must
		// also be of that type.
		AbstractChartView chartView = (AbstractChartView) flipper.getChildAt(flipper.getDisplayedChild());
		
		return chartView.getBriefTitle();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// flipper is null until onCreate assigns it. Touches that reach the activity are forwarded
		// so a swipe outside the charts can still flip them. The flipper's own return value is
		// ignored, and the superclass result is returned.
		if (flipper != null) {
			flipper.onTouchEvent(event);
		}
		
		return super.onTouchEvent(event);
	}
	
}
