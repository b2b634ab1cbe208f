/*
 * Shows one chart, picked by the "ChartsTarget" intent extra and filtered by a serialized
 * SearchCriteria, and lets the user publish it to Facebook or Twitter. onCreate builds the chart
 * view and its caption, then wires the two share radio buttons and the publish button.
 * onCheckedChanged shows the custom Facebook message field, scrolls to it, and enables publishing
 * only while a destination is checked. publishChart hands off to the social service for the
 * checked radio. buildChartDescription turns the criteria into a text summary. Request code 1
 * links the Facebook publish to onActivityResult, and dialog id 10 is the sharing progress dialog.
 */
package com.galvivel.acar.view.social;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.chart.DrawMode;
import com.galvivel.acar.model.DateRange;
import com.galvivel.acar.model.Vehicle;
import com.galvivel.acar.model.extra.SearchCriteria;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.DateRangeUtils;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.ViewUtils;
import com.galvivel.acar.data.provider.AppDataProvider;
import com.galvivel.acar.social.SocialManager;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.chart.AverageFuelEfficienciesBasedOnFuelComparisonChartView;
import com.galvivel.acar.view.chart.CostPerDayComparisonChartView;
import com.galvivel.acar.view.chart.CostPerDistanceUnitComparisonChartView;
import com.galvivel.acar.view.chart.CostPerFillUpBasedOnFuelComparisonChartView;
import com.galvivel.acar.view.chart.DistanceBetweenFillUpsChartView;
import com.galvivel.acar.view.chart.DistancePerTripChartView;
import com.galvivel.acar.view.chart.DurationPerTripChartView;
import com.galvivel.acar.view.chart.ExpenseCostsChartView;
import com.galvivel.acar.view.chart.FuelCostsChartView;
import com.galvivel.acar.view.chart.FuelEfficienciesComparisonChartView;
import com.galvivel.acar.view.chart.FuelEfficiencyChartView;
import com.galvivel.acar.view.chart.FuelPricePerVolumeUnitChartView;
import com.galvivel.acar.view.chart.FuelPricePerVolumeUnitComparisonChartView;
import com.galvivel.acar.view.chart.FuelVolumePerFillUpChartView;
import com.galvivel.acar.view.chart.ServiceCostsChartView;
import com.galvivel.acar.view.chart.TimeBetweenFillUpsChartView;
import com.galvivel.acar.view.chart.TimeOdometerReadingChartView;
import com.galvivel.acar.view.chart.TotalCostsComparisonChartView;
import com.galvivel.acar.view.chart.TotalDistanceComparisonChartView;
import com.galvivel.acar.view.chart.TotalFuelCostsBasedOnFuelComparisonChartView;
import com.galvivel.acar.view.chart.TotalTripDistanceBasedOnTypeComparisonChartView;
import com.galvivel.acar.view.chart.TotalTripDurationBasedOnTypeComparisonChartView;
import com.galvivel.acar.widget.AbstractChartView;

import java.util.Date;

/**
 * The Activity utilized to let a user share a chart on social networks.
 *
 */
public class ShareChartActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * The single chart on this screen, created once in onCreate from the intent extra; it is
	 * package-private so the helper listener classes can reach it.
	 */
	AbstractChartView chartView;
	
	/**
	 * Read from the intent in onCreate and shared by the chart view and buildChartDescription; a
	 * null vehicleIds array means all vehicles.
	 */
	private SearchCriteria searchCriteria;
	
//	-------------------------------------------------------------------------------------------------------------
	
	final void publishChart() {
		// Only the checked radio decides the target, so with neither checked nothing is published.
		// The 1 passed to the Facebook publish is the same request code that onActivityResult
		// forwards back to SocialManager.
		if (RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook)) {
			SocialManager.getInstance().publish(this, 1, new FacebookShareCallback(this));
		} else if (RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_twitter)) {
			ShareStatusService.getInstance().publish(this, new TwitterShareCallback(this));
		}
	}

//	-------------------------------------------------------------------------------------------------------------
//	HELPER METHODS
//	-------------------------------------------------------------------------------------------------------------
	
	final String buildChartDescription() {
		// A null selection in the criteria falls back to every vehicle id the provider knows, so
		// the text always names at least the stored vehicles.
		long[] vehicleIds = null;
		if (searchCriteria.vehicleIds != null) {
			vehicleIds = searchCriteria.vehicleIds;
		} else {
			vehicleIds = AppDataProvider.getInstance().getVehicleIds();
		}
		
		// Segments are joined with " || ", which is added only when some text already precedes the
		// new segment.
		String description = "";
		if (searchCriteria.hasExplicitDateRange()) {
			if (StringUtils.isNotEmpty(description)) {
				description += " || ";
			}

			description += "Date Range: ";
			// A custom range prints both bounds and uses "..." for an open one; with only a start
			// date the text is "Date Range: <start> to ...".
			if (searchCriteria.dateRange == DateRange.CUSTOM) {
				Date[] dates = searchCriteria.getDateRangeArray();
				
				if (dates[0] != null) {
					description += DateFormatUtils.formatDate(dates[0]);
				} else {
					description += "...";
				}
				
				description += " to ";
				
				if (dates[1] != null) {
					description += DateFormatUtils.formatDate(dates[1]);
				} else {
					description += "...";
				}
				
			} else {
				// Preset ranges print their display name instead of dates.
				description += DateRangeUtils.getDisplayName(searchCriteria.dateRange);
			}
		}
		
		// The separator appears only if a date part was written, e.g. "Date Range: <range> ||
		// Vehicles: A, B"; without an explicit range the text starts with "Vehicles: ".
		if (StringUtils.isNotEmpty(description)) {
			description += " || ";
		}
		
		description += "Vehicles: ";
		for (int i = 0; i < vehicleIds.length; i++) {
			long vehicleId = vehicleIds[i];
			// Each vehicle is labelled "make model", or just the make when the model is empty, or
			// its name when the make is empty.
			Vehicle vehicle = AppDataProvider.getInstance().getVehicle(vehicleId);
			
			// A comma goes before every entry but the first; an empty id array leaves just
			// "Vehicles: ".
			if (i > 0) {
				description += ", ";
			}
			if (StringUtils.isNotEmpty(vehicle.getMake())) {
				description += vehicle.getMake();
				if (StringUtils.isNotEmpty(vehicle.getModel())) {
					description += " " + vehicle.getModel();
				}
			} else {
				description += vehicle.getName();
			}
		}
		
		return description;
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	IMPLEMENTATION OF ABSTRACT METHODS
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	protected int getLayoutId() {
		return R.layout.share_chart;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// If it was a Facebook callback.
		if (requestCode == 1) {
			// Only request code 1, the one used for Facebook publishing, is forwarded; other
			// results stop at the superclass.
			SocialManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	IMPLEMENTATION OF THE CompoundButton.OnCheckedChangeListener INTERFACE METHOD
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called on both check and uncheck of either radio, so one toggle between them can run
		// this twice.
		int radioButtonId = buttonView.getId();
		
		if (radioButtonId == R.id.rdo_where_to_share_facebook || radioButtonId == R.id.rdo_where_to_share_twitter) {
			// Climbs the view parents until it reaches the ScrollView; the radios must sit inside
			// one, as the loop has no other stopping point.
			View mainLayout = (View) buttonView.getParent();
			while (!(mainLayout instanceof ScrollView)) {
				mainLayout = (View) mainLayout.getParent();
			}
			
			// Make the custom Facebook message input visible when the respective radio button is toggled
			ViewUtils.setVisible(this, R.id.edt_custom_facebook_message, RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook));
			
			// Adjust the scroll position once the layout has been updated
			ScrollView scrollView = (ScrollView)mainLayout;
			// The runnable gets this activity and the scroll view so it can scroll once the
			// visibility change has been laid out.
			scrollView.getHandler().post(new ScrollToMessageRunnable(this, scrollView));
		}
		
		// Runs for every button that reports here; publishing stays disabled until one destination
		// is checked.
		ViewUtils.setEnabled(
				this,
				R.id.btn_publish,
				RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook) ||
				RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_twitter)
			);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// To enforce Dialog redraw.
		removeDialog(10);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title bar's revert action is a RevertButtonListener bound to this activity.
		getTitleBar().setTitle(R.string.share_chart_title);
		
		// Add the revert button
		getTitleBar().addAction(R.drawable.revert, new RevertButtonListener(this));
		
		// The criteria are stored under the SearchCriteria class name, so the launching screen
		// must use the same key.
		this.searchCriteria = (SearchCriteria) getIntent().getSerializableExtra(SearchCriteria.class.getName());
		
		// The extra must be present, since calling equals on a null string throws; an unrecognized
		// value throws IllegalArgumentException.
		String chartClass = getIntent().getStringExtra("ChartsTarget");
		if (chartClass.equals("FuelPricePerVolumeUnit")) {
			this.chartView = new FuelPricePerVolumeUnitChartView(this);
		} else if (chartClass.equals("FuelEfficiency")) {
			this.chartView = new FuelEfficiencyChartView(this);
		} else if (chartClass.equals("FuelCosts")) {
			this.chartView = new FuelCostsChartView(this);
		} else if (chartClass.equals("FuelVolumePerFillUp")) {
			this.chartView = new FuelVolumePerFillUpChartView(this);
		} else if (chartClass.equals("DistanceBetweenFillUps")) {
			this.chartView = new DistanceBetweenFillUpsChartView(this);
		} else if (chartClass.equals("TimeBetweenFillUps")) {
			this.chartView = new TimeBetweenFillUpsChartView(this);
		} else if (chartClass.equals("ServiceCosts")) {
			this.chartView = new ServiceCostsChartView(this);
		} else if (chartClass.equals("ExpenseCosts")) {
			this.chartView = new ExpenseCostsChartView(this);
		} else if (chartClass.equals("DistancePerTrip")) {
			this.chartView = new DistancePerTripChartView(this);
		} else if (chartClass.equals("DurationPerTrip")) {
			this.chartView = new DurationPerTripChartView(this);
		} else if (chartClass.equals("TotalTripDistanceBasedOnType")) {
			this.chartView = new TotalTripDistanceBasedOnTypeComparisonChartView(this);
		} else if (chartClass.equals("TotalTripDurationBasedOnType")) {
			this.chartView = new TotalTripDurationBasedOnTypeComparisonChartView(this);
		} else if (chartClass.equals("TotalDistanceComparison")) {
			this.chartView = new TotalDistanceComparisonChartView(this);
		} else if (chartClass.equals("TotalCostsComparison")) {
			this.chartView = new TotalCostsComparisonChartView(this);
		} else if (chartClass.equals("FuelEfficienciesComparison")) {
			this.chartView = new FuelEfficienciesComparisonChartView(this);
		} else if (chartClass.equals("CostPerDayComparison")) {
			this.chartView = new CostPerDayComparisonChartView(this);
		} else if (chartClass.equals("CostPerDistanceUnitComparison")) {
			this.chartView = new CostPerDistanceUnitComparisonChartView(this);
		} else if (chartClass.equals("CostPerVolumeUnitComparison")) {
			// Some keys do not match their view classes: this one opens the fuel price comparison,
			// and the three "Octane" keys open the fuel-based comparison views.
			this.chartView = new FuelPricePerVolumeUnitComparisonChartView(this);
		} else if (chartClass.equals("CostPerFillUpBasedOnOctaneComparison")) {
			this.chartView = new CostPerFillUpBasedOnFuelComparisonChartView(this);
		} else if (chartClass.equals("TotalFuelCostsBasedOnOctaneComparison")) {
			this.chartView = new TotalFuelCostsBasedOnFuelComparisonChartView(this);
		} else if (chartClass.equals("AverageFuelEfficienciesBasedOnOctaneComparison")) {
			this.chartView = new AverageFuelEfficienciesBasedOnFuelComparisonChartView(this);
		} else if (chartClass.equals("TimeOdometerReading")) {
			this.chartView = new TimeOdometerReadingChartView(this);
		} else {
			throw new IllegalArgumentException();
		}

		// Load the selected chart
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout_what_to_share);
		TextView chartDescription = new TextView(this);
		
		// Half draw mode and the search criteria are set before the view is added to the layout,
		// so its first draw uses them.
		this.chartView.setDrawMode(DrawMode.HALF);
		this.chartView.setSearchCriteria(searchCriteria);
		this.chartView.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_home_chart_thumbnail));
		
		// The caption below the chart shows the chart's own title, not the text from
		// buildChartDescription.
		chartDescription.setText(this.chartView.getTitle());
		chartDescription.setTextColor(getResources().getColor(R.color.acar_darker_gray));
		chartDescription.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The chart fills the width at a fixed height of 200, which LinearLayout.LayoutParams
		// reads as pixels, and the caption wraps its text below it.
		layout.addView(this.chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 200));
		layout.addView(chartDescription, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Register "this" to listen for check events on the radio buttons to adjust
		// views as needed if the "Custom Facebook Message" needs to be displayed.
		((RadioButton)findViewById(R.id.rdo_where_to_share_facebook)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.rdo_where_to_share_twitter)).setOnCheckedChangeListener(this);
		
		// Setup the publish button
		findViewById(R.id.btn_publish).setOnClickListener(new PublishButtonListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Progress dialog shown while sharing
		if (id == 10) {
			// Id 10 is the progress dialog shown while sharing; every other id gets null.
			return DialogFactory.createProgressDialog(this, R.string.wait_sharing_chart_on_social);
		} else {
			return null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// SocialManager is resumed with this activity each time the screen returns to the
		// foreground.
		SocialManager.getInstance().onResume(this);
	}
	
}
