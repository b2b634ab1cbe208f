/*
 * Shows a set of small charts for the records chosen by the inherited search criteria, grouped
 * into fill-up, event, trip and overall sections. onCreate puts each chart in brief mode, wires it
 * to open a full-screen chart named by a target string, and counts the stored vehicles once.
 * Whenever the criteria change, onSearchCriteriaChanged shows or hides each section and chart,
 * gives every visible chart its own copy of the criteria and copies the chart's title into its
 * label. The action bar's menu lists the DateRange values, and picking one rewrites the criteria's
 * date range, broadcasts the change and refreshes this screen.
 */
package com.galvivel.acar.view.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.DeviceUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.widget.AbstractChartView;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class ChartsActivity extends RecordManagementChildActivity
{
	/**
	 * Action id of the single item in each chart's long-press menu; onItemClick compares against
	 * it.
	 */
	private static final int QUICK_ACTION_VIEW_FULL_SCREEN_ID = 20;
	
	/**
	 * Number of stored vehicles, read only in onCreate. It is used only when the criteria name no
	 * vehicles, so a vehicle added later counts only after onCreate runs again.
	 */
	private int totalVehiclesCount = 0;

	@Override
	protected int getContentViewId()
	{
		return R.layout.charts;
	}
	
	@Override
	protected WindowActionBar createWindowActionBar()
	{
		return new MyActionBar();
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Setting up the fill-up chart OnClickListeners
		setupChart( R.id.cht_fuel_price_per_volume_unit, "FuelPricePerVolumeUnit" );
		// Each target string is passed unchanged to ActivityUtils.showFullScreenCharts when its
		// chart is opened.
		setupChart( R.id.cht_fuel_efficiency, "FuelEfficiency" );
		setupChart( R.id.cht_fuel_costs, "FuelCosts" );
		setupChart( R.id.cht_fuel_volume_per_fillup, "FuelVolumePerFillUp" );
		setupChart( R.id.cht_distance_between_fillups, "DistanceBetweenFillUps" );
		setupChart( R.id.cht_time_between_fillups, "TimeBetweenFillUps" );
		setupChart( R.id.cht_fuel_efficiencies_comparison, "FuelEfficienciesComparison" );
		setupChart( R.id.cht_cost_per_volume_unit_comparison, "CostPerVolumeUnitComparison" );
		setupChart( R.id.cht_cost_per_fillup_based_on_octane_comparison, "CostPerFillUpBasedOnOctaneComparison" );
		setupChart( R.id.cht_total_fuel_costs_based_on_octane_comparison, "TotalFuelCostsBasedOnOctaneComparison" );
		setupChart( R.id.cht_average_fuel_efficiencies_based_on_octane_comparison, "AverageFuelEfficienciesBasedOnOctaneComparison" );
		
		// Setting up the event chart OnClickListeners
		setupChart( R.id.cht_service_costs, "ServiceCosts" );
		setupChart( R.id.cht_expense_costs, "ExpenseCosts" );
		
		// Setting up the trip chart OnClickListeners
		setupChart( R.id.cht_distance_per_trip, "DistancePerTrip" );
		setupChart( R.id.cht_duration_per_trip, "DurationPerTrip" );
		setupChart( R.id.cht_total_trip_distance_based_on_type, "TotalTripDistanceBasedOnType" );
		setupChart( R.id.cht_total_trip_duration_based_on_type, "TotalTripDurationBasedOnType" );
		
		// Setting up the overall chart OnClickListeners
		setupChart( R.id.cht_time_odometer_reading, "TimeOdometerReading" );
		setupChart( R.id.cht_total_distance_comparison, "TotalDistanceComparison" );
		setupChart( R.id.cht_total_costs_comparison, "TotalCostsComparison" );
		setupChart( R.id.cht_cost_per_day_comparison, "CostPerDayComparison" );
		setupChart( R.id.cht_cost_per_distance_unit_comparison, "CostPerDistanceUnitComparison" );
		
		// onSearchCriteriaChanged falls back to this count when the criteria carry no vehicle ids.
		totalVehiclesCount = DatabaseHelper.getInstance().getVehicleDao().count();
	}
	
	/**
	 * Recomputes which charts apply to the current criteria, sets the title from the date range,
	 * and hands the criteria to the charts that stay visible.
	 */
	@Override
	protected void onSearchCriteriaChanged()
	{
		SearchCriteria searchCriteria = getSearchCriteria();
		
		boolean multipleVehicles = false;
		
		// A null vehicleIds array means no vehicle filter, so the stored vehicle count decides.
		// For example, ids {3} give false, while null with three stored vehicles gives true.
		if ( searchCriteria.vehicleIds != null )
		{
			multipleVehicles = ( searchCriteria.vehicleIds.length > 1 );
		}
		else
		{
			multipleVehicles = ( totalVehiclesCount > 1 );
		}
		
		getWindowActionBar().setTitleText( getDisplayableName( searchCriteria.dateRange ) );
		
		// Toggling the fill-up charts
		/////////////////////////////////////////////////////////////
		FormUtils.setVisibility( this, R.id.layout_fillup_charts, searchCriteria.includeFillUpRecords );
		
		// Each chart has its own flag as well as its section layout. A hidden chart keeps whatever
		// criteria it had before, because setSearchCriteriaForChart updates only visible ones.
		setSearchCriteriaForChart( R.id.cht_fuel_price_per_volume_unit, R.id.lbl_fuel_price_per_volume_unit, searchCriteria, searchCriteria.includeFillUpRecords );
		setSearchCriteriaForChart( R.id.cht_fuel_efficiency, R.id.lbl_fuel_efficiency, searchCriteria, searchCriteria.includeFillUpRecords );
		setSearchCriteriaForChart( R.id.cht_fuel_costs, R.id.lbl_fuel_costs, searchCriteria, searchCriteria.includeFillUpRecords );
		setSearchCriteriaForChart( R.id.cht_fuel_volume_per_fillup, R.id.lbl_fuel_volume_per_fillup, searchCriteria, searchCriteria.includeFillUpRecords );
		setSearchCriteriaForChart( R.id.cht_distance_between_fillups, R.id.lbl_distance_between_fillups, searchCriteria, searchCriteria.includeFillUpRecords );
		setSearchCriteriaForChart( R.id.cht_time_between_fillups, R.id.lbl_time_between_fillups, searchCriteria, searchCriteria.includeFillUpRecords );
		// The octane-based charts also need the fuel type preference, and the comparison charts
		// below also need more than one vehicle.
		setSearchCriteriaForChart( R.id.cht_average_fuel_efficiencies_based_on_octane_comparison, R.id.lbl_average_fuel_efficiencies_based_on_octane_comparison, searchCriteria, searchCriteria.includeFillUpRecords && Preferences.isFuelTypeVisible() );
		setSearchCriteriaForChart( R.id.cht_fuel_efficiencies_comparison, R.id.lbl_fuel_efficiencies_comparison, searchCriteria, searchCriteria.includeFillUpRecords && multipleVehicles );
		setSearchCriteriaForChart( R.id.cht_cost_per_volume_unit_comparison, R.id.lbl_cost_per_volume_unit_comparison, searchCriteria, searchCriteria.includeFillUpRecords && multipleVehicles );
		setSearchCriteriaForChart( R.id.cht_cost_per_fillup_based_on_octane_comparison, R.id.lbl_cost_per_fillup_based_on_octane_comparison, searchCriteria, searchCriteria.includeFillUpRecords && multipleVehicles && Preferences.isFuelTypeVisible() );
		setSearchCriteriaForChart( R.id.cht_total_fuel_costs_based_on_octane_comparison, R.id.lbl_total_fuel_costs_based_on_octane_comparison, searchCriteria, searchCriteria.includeFillUpRecords && multipleVehicles && Preferences.isFuelTypeVisible() );
		
		// Toggling the event charts
		/////////////////////////////////////////////////////////////
		FormUtils.setVisibility( this, R.id.layout_event_charts, searchCriteria.includeEventRecords );
		
		setSearchCriteriaForChart( R.id.cht_service_costs, R.id.lbl_service_costs, searchCriteria, searchCriteria.includeEventRecords );
		setSearchCriteriaForChart( R.id.cht_expense_costs, R.id.lbl_expense_costs, searchCriteria, searchCriteria.includeEventRecords );
		
		// Toggling the trip charts
		/////////////////////////////////////////////////////////////
		FormUtils.setVisibility( this, R.id.layout_trip_charts, searchCriteria.includeTripRecords );
		
		setSearchCriteriaForChart( R.id.cht_distance_per_trip, R.id.lbl_distance_per_trip, searchCriteria, searchCriteria.includeTripRecords );
		setSearchCriteriaForChart( R.id.cht_duration_per_trip, R.id.lbl_duration_per_trip, searchCriteria, searchCriteria.includeTripRecords );
		setSearchCriteriaForChart( R.id.cht_total_trip_distance_based_on_type, R.id.lbl_total_trip_distance_based_on_type, searchCriteria, searchCriteria.includeTripRecords );
		setSearchCriteriaForChart( R.id.cht_total_trip_duration_based_on_type, R.id.lbl_total_trip_duration_based_on_type, searchCriteria, searchCriteria.includeTripRecords );
		
		// Toggling the overall charts
		/////////////////////////////////////////////////////////////
		FormUtils.setVisibility( this, R.id.layout_overall_charts, searchCriteria.isAnyRecordTypeIncluded() );
		
		// The vehicle comparisons need several vehicles and at least one cost-based record type,
		// while the odometer chart at the end needs only some record type.
		setSearchCriteriaForChart( R.id.cht_total_distance_comparison, R.id.lbl_total_distance_comparison, searchCriteria, multipleVehicles && searchCriteria.isAnyCostBasedRecordTypeIncluded() );
		setSearchCriteriaForChart( R.id.cht_total_costs_comparison, R.id.lbl_total_costs_comparison, searchCriteria, multipleVehicles && searchCriteria.isAnyCostBasedRecordTypeIncluded() );
		setSearchCriteriaForChart( R.id.cht_cost_per_day_comparison, R.id.lbl_cost_per_day_comparison, searchCriteria, multipleVehicles && searchCriteria.isAnyCostBasedRecordTypeIncluded() );
		setSearchCriteriaForChart( R.id.cht_cost_per_distance_unit_comparison, R.id.lbl_cost_per_distance_unit_comparison, searchCriteria, multipleVehicles && searchCriteria.isAnyCostBasedRecordTypeIncluded() );
		
		setSearchCriteriaForChart( R.id.cht_time_odometer_reading, R.id.lbl_time_odometer_reading, searchCriteria, searchCriteria.isAnyRecordTypeIncluded() );
	}
	
	/**
	 * Builds the title text for a date range. For CUSTOM with at least one bound set, it formats
	 * the bounds compactly and puts an ellipsis on a missing side, so a start date alone gives
	 * "<from> - ...". With neither bound, and for every other range, it uses the range's standard
	 * display name. The bounds come from the current criteria even when setupContext1Menu labels
	 * the CUSTOM item.
	 */
	private String getDisplayableName( DateRange dateRange )
	{
		String dateRangeStr = null;
		
		if ( dateRange == DateRange.CUSTOM )
		{
			if ( getSearchCriteria().customDateRangeFrom == null && getSearchCriteria().customDateRangeTo == null )
			{
				dateRangeStr = StringRepresentationUtils.getDisplayableName( this, dateRange );
			}
			else
			{
				dateRangeStr = ( getSearchCriteria().customDateRangeFrom != null ) ? ( DateTimeUtils.formatCompactDate( getSearchCriteria().customDateRangeFrom ) + " - " ) : "... - ";
				dateRangeStr += ( getSearchCriteria().customDateRangeTo != null ) ? DateTimeUtils.formatCompactDate( getSearchCriteria().customDateRangeTo ) : "...";
			}
		}
		else
		{
			dateRangeStr = StringRepresentationUtils.getDisplayableName( this, dateRange );
		}
		
		return dateRangeStr;
	}
	
	/**
	 * Toggles the chart's parent layout rather than the chart, so the chart's container goes with
	 * it. A visible chart gets a clone, so it does not hold the activity's own SearchCriteria
	 * object. The label is filled afterwards so that it takes the chart's full title for the
	 * criteria just set.
	 */
	private void setSearchCriteriaForChart( int chartId, int labelId, SearchCriteria searchCriteria, boolean isVisible )
	{
		AbstractChartView chartView = (AbstractChartView) findViewById( chartId );
		
		ViewGroup chartParentLayout = (ViewGroup) chartView.getParent();
		
		chartParentLayout.setVisibility( isVisible ? View.VISIBLE : View.GONE );
		
		if ( isVisible )
		{
			chartView.setSearchCriteria( searchCriteria.clone() );
			
			FormReadWriteUtils.setStringValue( this, labelId, chartView.getFullTitle() );
		}
	}
	
	/**
	 * Puts the chart in BRIEF draw mode and gives it two ways to open full screen: a tap opens it
	 * directly, and a long press shows a one-item QuickAction menu that does the same. Both call
	 * getSearchCriteria() when the event fires, so they use the criteria current at that time, not
	 * the criteria at setup.
	 */
	private void setupChart( int chartId, final String target )
	{
		AbstractChartView chartView = (AbstractChartView) findViewById( chartId );
		
		chartView.setDrawMode( ChartDrawMode.BRIEF );
		
		chartView.setOnLongClickListener( new View.OnLongClickListener()
		{
			public boolean onLongClick( View view )
			{
				final QuickAction quickAction = new QuickAction( ChartsActivity.this, 1 );
				
				quickAction.addActionItem( new ActionItem( QUICK_ACTION_VIEW_FULL_SCREEN_ID, getString( R.string.view_full_screen_chart ), getResources().getDrawable( R.drawable.expand_menu ) ) );
				
				quickAction.setOnActionItemClickListener( new QuickAction.OnActionItemClickListener()
				{
					public void onItemClick( QuickAction source, int pos, int actionId )
					{
						if ( actionId == QUICK_ACTION_VIEW_FULL_SCREEN_ID )
						{
							ActivityUtils.showFullScreenCharts( ChartsActivity.this, getSearchCriteria(), target );
						}
					}
				} );
				
				quickAction.show( view );
				
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		} );
		
		chartView.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View view )
			{
				ActivityUtils.showFullScreenCharts( ChartsActivity.this, getSearchCriteria(), target );
			}
		} );
	}
	
	@Override
	protected String getAdUnitId()
	{
		return "ca-app-pub-0000000000000000/0000000000";
	}
	
	@Override
	protected Integer getAdsParentLayoutId()
	{
		return R.id.layout_ads;
	}

	@Override
	protected Integer getAdWidthInDip()
	{
		// The ad takes the available display width less 10 dip.
		return DeviceUtils.getAvailableDisplayWidthInDip( this ) - 10;
	}
	
	@Override
	protected Integer getAdHeightInDip()
	{
		// The height is 40% of the width, with a floor of 132 dip. For example, a width of 400
		// gives 160, and a width of 300 gives 120, which is raised to 132.
		return Math.max( 132, (int) ( getAdWidthInDip() * 0.4 ) );
	}

	/**
	 * Action bar whose context-1 menu lists every DateRange. Each item's id is the value's index
	 * in DateRange.values(), which onContext1MenuItemSelected maps back.
	 */
	private class MyActionBar extends WindowActionBar
	{
		private MyActionBar()
		{
			super( ChartsActivity.this );
			
			activateContext1Menu();
		}
		
		public void onContext1MenuItemSelected( int actionId )
		{
			// actionId is the index assigned in setupContext1Menu, so the order of
			// DateRange.values() is what links an item to its range.
			getSearchCriteria().dateRange = DateRange.values()[ actionId ];
			
			// The broadcast is followed by a direct call that redraws this activity's title and
			// charts with the new range.
			broadcastSearchCriteriaChanged();
			onSearchCriteriaChanged();
		}
		
		public void setupContext1Menu( QuickAction quickAction )
		{
			DateRange[] dateRanges = DateRange.values();
			// Item ids run from 0 to n-1 in enum order, and each label comes from
			// getDisplayableName.
			for ( int i = 0; i < dateRanges.length; i++ )
				quickAction.addActionItem( new ActionItem( i, getDisplayableName( dateRanges[ i ] ) ) );
		}
	}
}
