/*
 * Draws a grouped bar chart with one group per vehicle and one bar per fuel type. Each bar is the
 * average cost per fill-up for that vehicle with that fuel. draw makes one copy of the search
 * criteria with event records excluded, and derives the fuel type list, bar colors and legend
 * labels from it. It then narrows that same copy to each vehicle in turn, while createChart
 * narrows it to each fuel type. The filled set is drawn once at the end.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.chart.BarGroupChartSet;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

/**
 * This chart uses the average cost per fill-up comparison of each fuel type and vehicle to generate its output.
 */

public class CostPerFillUpBasedOnFuelComparisonChartDrawing extends AbstractFuelTypeBasedChartDrawing {
	public CostPerFillUpBasedOnFuelComparisonChartDrawing(Context context, ChartDrawMode chartDrawMode, SearchCriteria searchCriteria) {
		super(context, chartDrawMode, searchCriteria);
	}

	public CostPerFillUpBasedOnFuelComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Overwrites the fuel type filter on each pass, so values[i] matches fuelTypeIds[i] and
	 * therefore colors[i] and labels[i] in draw. With three fuel types, values holds three
	 * averages. Only the first vehicle id is read, for the group title. Always returns true.
	 */
	private boolean createChart(BarGroupChartSet barSet, SearchCriteria searchCriteria, long[] fuelTypeIds) {
		double[] values = new double[fuelTypeIds.length];

		for (int i = 0; i < fuelTypeIds.length; i++) {
			searchCriteria.fuelTypeIds = new long[]{fuelTypeIds[i]};

			values[i] = DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria(searchCriteria).getAverageCostPerFillUp();
		}

		barSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), values);

		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		// A copy, so excluding events and narrowing by vehicle and fuel type leave the drawing's
		// own criteria unchanged.
		SearchCriteria searchCriteria = getSearchCriteria().clone();

		searchCriteria.includeEventRecords = false;

		// Taken before vehicleIds is narrowed, so every group uses the same fuel list, built from
		// the original vehicle filter.
		long[] fuelTypeIds = getAvailableFuelTypeIds(searchCriteria);
		int[] colors = new int[fuelTypeIds.length];
		String[] labels = new String[fuelTypeIds.length];

		for (int i = 0; i < fuelTypeIds.length; i++) {
			colors[i] = getColor(i);
			labels[i] = getFuelTypeDisplayableName(fuelTypeIds[i]);
		}

		BarGroupChartSet barSet;

		// Brief mode gets colors only. Half mode adds labels and passes 1 to the currency format.
		// Full mode passes -1 with a null title, and any other mode passes -1 with the full title.
		if (isInBriefDrawMode()) {
			barSet = new BarGroupChartSet(getContext(), colors);
		} else if (isInHalfDrawMode()) {
			barSet = new BarGroupChartSet(getContext(), labels, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), 1));
		} else if (isInFullDrawMode()) {
			barSet = new BarGroupChartSet(getContext(), null, labels, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		} else {
			barSet = new BarGroupChartSet(getContext(), getFullTitle(), labels, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		}

		// A null vehicle filter means every vehicle. An empty array adds no groups.
		long[] vehicleIds = getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds();

		// The result of createChart is not checked, since it is always true.
		for (long vehicleId : vehicleIds) {
			searchCriteria.vehicleIds = new long[]{vehicleId};

			createChart(barSet, searchCriteria, fuelTypeIds);
		}

		barSet.draw(canvas, drawingProgressListener);
	}

	/**
	 * Both titles put the present country's currency symbol into their string resource.
	 */
	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_cost_per_fillup_based_on_fuel_comparison, getCountry().getCurrencySymbol());
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_cost_per_fillup_based_on_fuel_comparison, getCountry().getCurrencySymbol());
	}
}
