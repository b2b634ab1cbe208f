/*
 * Draws a bar chart with one bar per vehicle, each bar being that vehicle's running cost per day
 * from the core statistics. draw builds the bar set to suit the draw mode, then queries each
 * vehicle with its own copy of the search criteria. Bars are added in vehicle order before the set
 * is drawn.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.chart.BarChartSet;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

/**
 * This chart uses the amount of money (in the present currency) spent each day of ownership/operation to generate its output.
 */

public class CostPerDayComparisonChartDrawing extends AbstractChartDrawing {
	public CostPerDayComparisonChartDrawing(Context context, ChartDrawMode chartDrawMode, SearchCriteria searchCriteria) {
		super(context, chartDrawMode, searchCriteria);
	}

	public CostPerDayComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Expects searchCriteria.vehicleIds to hold the single vehicle set by draw, whose first entry
	 * titles the bar. Always returns true, so no vehicle is skipped.
	 */
	private boolean createChart(BarChartSet barSet, int color, SearchCriteria searchCriteria) {
		float costPerDay = DatabaseHelper.getInstance().getCoreDao().getStatistics(searchCriteria).getRunningCostPerDay();

		barSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), color, costPerDay);

		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		BarChartSet barSet;

		// Brief mode uses no format. Half mode passes 1 to the rate format, full mode passes -1
		// with a null title, and any other mode passes -1 with the full title.
		if (isInBriefDrawMode()) {
			barSet = new BarChartSet(getContext());
		} else if (isInHalfDrawMode()) {
			barSet = new BarChartSet(getContext(), NumberUtils.getRateNumberFormat(getCountry(), 1));
		} else if (isInFullDrawMode()) {
			barSet = new BarChartSet(getContext(), null, NumberUtils.getRateNumberFormat(getCountry(), -1));
		} else {
			barSet = new BarChartSet(getContext(), getFullTitle(), NumberUtils.getRateNumberFormat(getCountry(), -1));
		}

		int colorIndex = 0;
		// A null vehicle filter means every vehicle. An empty array adds no bars.
		long[] vehicleIds = getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds();

		for (long vehicleId : vehicleIds) {
			// A fresh copy per vehicle, so narrowing it to one vehicle changes neither the
			// drawing's criteria nor the next iteration.
			SearchCriteria searchCriteria = getSearchCriteria().clone();

			searchCriteria.vehicleIds = new long[]{vehicleId};

			// Because createChart always returns true, the color index follows the vehicle's
			// position: the third vehicle gets getColor(2).
			if (createChart(barSet, getColor(colorIndex), searchCriteria)) {
				colorIndex++;
			}
		}

		barSet.draw(canvas, drawingProgressListener);
	}

	/**
	 * Both titles put the present country's currency symbol into their string resource.
	 */
	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_cost_per_day_comparison, getCountry().getCurrencySymbol());
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_cost_per_day_comparison, getCountry().getCurrencySymbol());
	}
}
