/*
 * Shows a console tab of small charts, grouped by fill-up, service, expense, trip and overall
 * records, for the search criteria held by the parent console. onCreate wires the back and
 * date-range buttons and prepares every chart through setupChart, which sets brief drawing, a
 * click-through to the full-screen charts and the chart's label. onSearchCriteriaChanged runs
 * whenever the criteria change; it updates the date-range text, shows or hides each group by the
 * include flags and gives each chart in a shown group its own clone of the criteria. The
 * date-range buttons change the shared criteria and then call that refresh directly.
 */
package com.galvivel.acar.view.console;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.chart.AbstractChartView;
import com.galvivel.acar.widget.chart.ChartDrawMode;

/**
 * Console tab that displays the charts of the records selected by the parent Console activity.
 * Charts are drawn in brief mode; clicking a chart opens it in full screen.
 */
public class ChartsActivity extends ConsoleChildActivity {
	
	/**
	 * Builds the layout and binds every chart once; chart data is supplied later by
	 * onSearchCriteriaChanged, not here.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// The layout must be set before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.charts);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The back button just closes this tab activity.
				finish();
			}
		});
		
		findViewById(R.id.btn_prev_daterange).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Replaces the shared criteria's range with the one Utils computes as preceding
				// it, so repeated clicks keep stepping back from whatever range is current.
				getSearchCriteria().dateRange = Utils.getPreviousDateRange(getSearchCriteria().dateRange);
				// The criteria are updated first, so both this call and the refresh below see the
				// new range; skipping the refresh would leave the label and charts on the old
				// range.
				searchCriteriaChanged();
				onSearchCriteriaChanged();
			}
		});
		
		findViewById(R.id.btn_next_daterange).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Mirrors the previous-range button, stepping forward to the range Utils computes
				// as following the current one.
				getSearchCriteria().dateRange = Utils.getNextDateRange(getSearchCriteria().dateRange);
				searchCriteriaChanged();
				onSearchCriteriaChanged();
			}
		});
		
		//-----------------------------------------------------------------------------------------
		// Fillup Charts setup
		//-----------------------------------------------------------------------------------------

		setupChart(R.id.cht_fuel_price_per_volume_unit, R.id.lbl_fuel_price_per_volume_unit, "FuelPricePerVolumeUnit");
		// Each call binds a chart id to its label id and a target string that is passed unchanged
		// to the full-screen charts when that chart is clicked.
		setupChart(R.id.cht_fuel_efficiency, R.id.lbl_fuel_efficiency, "FuelEfficiency");
		setupChart(R.id.cht_fuel_costs, R.id.lbl_fuel_costs, "FuelCosts");
		setupChart(R.id.cht_fuel_volume_per_fillup, R.id.lbl_fuel_volume_per_fillup, "FuelVolumePerFillUp");
		setupChart(R.id.cht_distance_between_fillups, R.id.lbl_distance_between_fillups, "DistanceBetweenFillUps");
		setupChart(R.id.cht_time_between_fillups, R.id.lbl_time_between_fillups, "TimeBetweenFillUps");
		setupChart(R.id.cht_fuel_efficiencies_comparison, R.id.lbl_fuel_efficiencies_comparison, "FuelEfficienciesComparison");
		setupChart(R.id.cht_cost_per_volume_unit_comparison, R.id.lbl_cost_per_volume_unit_comparison, "CostPerVolumeUnitComparison");
		setupChart(R.id.cht_cost_per_fillup_based_on_octane_comparison, R.id.lbl_cost_per_fillup_based_on_octane_comparison, "CostPerFillUpBasedOnOctaneComparison");
		setupChart(R.id.cht_total_fuel_costs_based_on_octane_comparison, R.id.lbl_total_fuel_costs_based_on_octane_comparison, "TotalFuelCostsBasedOnOctaneComparison");
		setupChart(R.id.cht_average_fuel_efficiencies_based_on_octane_comparison, R.id.lbl_average_fuel_efficiencies_based_on_octane_comparison, "AverageFuelEfficienciesBasedOnOctaneComparison");
		
		// The three octane charts are still bound above, but their layouts are hidden when the
		// preference is off; onSearchCriteriaChanged checks the same preference before feeding
		// them, so the two checks must stay in step.
		if (!Preferences.isFuelSpecVisible()) {
			findViewById(R.id.layout_cost_per_fillup_based_on_octane_comparison).setVisibility(View.GONE);
			findViewById(R.id.layout_total_fuel_costs_based_on_octane_comparison).setVisibility(View.GONE);
			findViewById(R.id.layout_average_fuel_efficiencies_based_on_octane_comparison).setVisibility(View.GONE);
		}
		
		//-----------------------------------------------------------------------------------------
		// Service Charts setup
		//-----------------------------------------------------------------------------------------
		
		setupChart(R.id.cht_service_costs, R.id.lbl_service_costs, "ServiceCosts");
		
		//-----------------------------------------------------------------------------------------
		// Expense Charts setup
		//-----------------------------------------------------------------------------------------
		
		setupChart(R.id.cht_expense_costs, R.id.lbl_expense_costs, "ExpenseCosts");
		
		//-----------------------------------------------------------------------------------------
		// Trip Charts setup
		//-----------------------------------------------------------------------------------------
		
		setupChart(R.id.cht_distance_per_trip, R.id.lbl_distance_per_trip, "DistancePerTrip");
		setupChart(R.id.cht_duration_per_trip, R.id.lbl_duration_per_trip, "DurationPerTrip");
		setupChart(R.id.cht_total_trip_distance_based_on_type, R.id.lbl_total_trip_distance_based_on_type, "TotalTripDistanceBasedOnType");
		setupChart(R.id.cht_total_trip_duration_based_on_type, R.id.lbl_total_trip_duration_based_on_type, "TotalTripDurationBasedOnType");
		
		//-----------------------------------------------------------------------------------------
		// Overall Charts setup
		//-----------------------------------------------------------------------------------------

		setupChart(R.id.cht_time_odometer_reading, R.id.lbl_time_odometer_reading, "TimeOdometerReading");
		setupChart(R.id.cht_total_distance_comparison, R.id.lbl_total_distance_comparison, "TotalDistanceComparison");
		setupChart(R.id.cht_total_costs_comparison, R.id.lbl_total_costs_comparison, "TotalCostsComparison");
		setupChart(R.id.cht_cost_per_day_comparison, R.id.lbl_cost_per_day_comparison, "CostPerDayComparison");
		setupChart(R.id.cht_cost_per_distance_unit_comparison, R.id.lbl_cost_per_distance_unit_comparison, "CostPerDistanceUnitComparison");
	}
	
	/**
	 * The view behind chartId must be an AbstractChartView, or the cast throws ClassCastException;
	 * the label is filled from the chart itself, so label text follows the chart's own name.
	 */
	private void setupChart(int chartId, int chartLabelId, final String target) {
		AbstractChartView view = (AbstractChartView) findViewById(chartId);
		// Brief mode is used for the small tab charts; the full-screen view opened on click shows
		// the detailed form.
		view.setDrawMode(ChartDrawMode.BRIEF);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// getSearchCriteria is read at click time, not at setup, so the full-screen charts
				// open with the range and flags current when the user taps; -1 is passed as is.
				ActivityUtils.showFullScreenCharts(ChartsActivity.this, getSearchCriteria(), -1, target);
			}
		});
		
		// The label is set once here and is not refreshed when the criteria change.
		FormUtils.setStringValue(this, chartLabelId, view.getFullName());
	}
	
	@Override
	protected void onSearchCriteriaChanged() {
		// The current range is turned into an index into the date_range string array, so that
		// array's order must match the indexes Utils returns, or the wrong text shows or the
		// lookup goes out of bounds.
		int index = Utils.getDateRangeIndex(getSearchCriteria().dateRange);
		String dateRangeStr = getResources().getStringArray(R.array.date_range)[index];
		FormUtils.setStringValue(this, R.id.txt_daterange, dateRangeStr);
		
		//-----------------------------------------------------------------------------------------
		// Prepare the charts that display useful data for the fill up records
		//-----------------------------------------------------------------------------------------

		FormUtils.setVisibility(this, R.id.layout_fillup_charts, getSearchCriteria().includeFillUpRecords);
		
		// Only charts in a shown group are given criteria; a hidden group's charts keep whatever
		// criteria they had before. Each chart gets its own clone rather than the shared criteria
		// object.
		if (getSearchCriteria().includeFillUpRecords) {
			((AbstractChartView) findViewById(R.id.cht_fuel_price_per_volume_unit)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_fuel_efficiency)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_fuel_costs)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_fuel_volume_per_fillup)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_distance_between_fillups)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_time_between_fillups)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_fuel_efficiencies_comparison)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_cost_per_volume_unit_comparison)).setSearchCriteria(getSearchCriteria().clone());
			
			// Same preference test as in onCreate, so the hidden octane charts are never fed.
			if (Preferences.isFuelSpecVisible()) {
				((AbstractChartView) findViewById(R.id.cht_cost_per_fillup_based_on_octane_comparison)).setSearchCriteria(getSearchCriteria().clone());
				((AbstractChartView) findViewById(R.id.cht_total_fuel_costs_based_on_octane_comparison)).setSearchCriteria(getSearchCriteria().clone());
				((AbstractChartView) findViewById(R.id.cht_average_fuel_efficiencies_based_on_octane_comparison)).setSearchCriteria(getSearchCriteria().clone());
			}
		}

		//-----------------------------------------------------------------------------------------
		// Prepare the charts that display useful data for the service records
		//-----------------------------------------------------------------------------------------

		FormUtils.setVisibility(this, R.id.layout_service_charts, getSearchCriteria().includeServiceRecords);
		
		// The single service chart is fed only when service records are included, matching its
		// group's visibility.
		if (getSearchCriteria().includeServiceRecords) {
			((AbstractChartView) findViewById(R.id.cht_service_costs)).setSearchCriteria(getSearchCriteria().clone());
		}
		
		//-----------------------------------------------------------------------------------------
		// Prepare the charts that display useful data for the expense records
		//-----------------------------------------------------------------------------------------

		FormUtils.setVisibility(this, R.id.layout_expense_charts, getSearchCriteria().includeExpenseRecords);
		
		// The single expense chart follows the same pattern as the service chart above.
		if (getSearchCriteria().includeExpenseRecords) {
			((AbstractChartView) findViewById(R.id.cht_expense_costs)).setSearchCriteria(getSearchCriteria().clone());
		}
		
		//-----------------------------------------------------------------------------------------
		// Prepare the charts that display useful data for the trip records
		//-----------------------------------------------------------------------------------------

		FormUtils.setVisibility(this, R.id.layout_trip_charts, getSearchCriteria().includeTripRecords);
		
		// All four trip charts are fed together whenever trip records are included.
		if (getSearchCriteria().includeTripRecords) {
			((AbstractChartView) findViewById(R.id.cht_distance_per_trip)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_duration_per_trip)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_total_trip_distance_based_on_type)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_total_trip_duration_based_on_type)).setSearchCriteria(getSearchCriteria().clone());
		}
		
		//-----------------------------------------------------------------------------------------
		// Prepare the charts that display useful overall data
		//-----------------------------------------------------------------------------------------

		FormUtils.setVisibility(this, R.id.layout_overall_charts, 
				getSearchCriteria().includeFillUpRecords || getSearchCriteria().includeServiceRecords 
				|| getSearchCriteria().includeExpenseRecords || getSearchCriteria().includeTripRecords);
		
		// Trip records are left out of this test, so with only trips included the overall group is
		// shown but these four comparison charts are not refreshed; for example, flags fill-up
		// false, service false, expense false, trip true make the layout visible, yet only the
		// odometer chart below gets new criteria.
		if (getSearchCriteria().includeFillUpRecords || getSearchCriteria().includeServiceRecords 
				|| getSearchCriteria().includeExpenseRecords) {
			((AbstractChartView) findViewById(R.id.cht_total_distance_comparison)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_total_costs_comparison)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_cost_per_day_comparison)).setSearchCriteria(getSearchCriteria().clone());
			((AbstractChartView) findViewById(R.id.cht_cost_per_distance_unit_comparison)).setSearchCriteria(getSearchCriteria().clone());
		} 
		
		// The odometer chart uses the full four-flag test, the same one that decides whether the
		// overall group is shown, so it is refreshed whenever that group is visible.
		if (getSearchCriteria().includeFillUpRecords || getSearchCriteria().includeServiceRecords 
				|| getSearchCriteria().includeExpenseRecords || getSearchCriteria().includeTripRecords){
			((AbstractChartView) findViewById(R.id.cht_time_odometer_reading)).setSearchCriteria(getSearchCriteria().clone());
		}
	}
}
