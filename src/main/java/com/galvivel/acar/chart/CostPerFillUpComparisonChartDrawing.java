/*
 * Draws a bar chart with one bar per vehicle, each bar being the average cost per fill-up from
 * that vehicle's fill-up record statistics. draw builds the bar set to suit the draw mode, then
 * queries each vehicle with its own copy of the search criteria. Bars are added in vehicle order,
 * and the set is drawn at the end.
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
 * This chart uses the average cost per fill-up comparison of each vehicle to generate its output.
 */

public class CostPerFillUpComparisonChartDrawing extends AbstractChartDrawing {
	public CostPerFillUpComparisonChartDrawing(Context context, ChartDrawMode chartDrawMode, SearchCriteria searchCriteria) {
		super(context, chartDrawMode, searchCriteria);
	}

	public CostPerFillUpComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Expects searchCriteria.vehicleIds to hold the one vehicle set by draw, whose first entry
	 * titles the bar. Always returns true, so every vehicle in the list gets a bar.
	 */
	private boolean createChart(BarChartSet barSet, int color, SearchCriteria searchCriteria) {
		float costPerFillUp = DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria(searchCriteria).getAverageCostPerFillUp();

		barSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), color, costPerFillUp);

		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		BarChartSet barSet;

		// Brief mode uses no format. Half mode passes 1 to the currency format, full mode passes
		// -1 with a null title, and any other mode passes -1 with the full title.
		if (isInBriefDrawMode()) {
			barSet = new BarChartSet(getContext());
		} else if (isInHalfDrawMode()) {
			barSet = new BarChartSet(getContext(), NumberUtils.getCurrencyNumberFormat(getCountry(), 1));
		} else if (isInFullDrawMode()) {
			barSet = new BarChartSet(getContext(), null, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		} else {
			barSet = new BarChartSet(getContext(), getFullTitle(), NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		}

		int colorIndex = 0;
		// A null vehicle filter means every vehicle. An empty array adds no bars.
		long[] vehicleIds = getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds();

		for (long vehicleId : vehicleIds) {
			// A fresh copy per vehicle, so narrowing it changes neither the drawing's criteria nor
			// the next iteration.
			SearchCriteria searchCriteria = getSearchCriteria().clone();

			searchCriteria.vehicleIds = new long[]{vehicleId};

			// createChart is always true here, so the colors follow the vehicle order: the second
			// vehicle gets getColor(1).
			if (createChart(barSet, getColor(colorIndex), searchCriteria)) {
				colorIndex++;
			}
		}

		barSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_cost_per_fillup_comparison, getCountry().getCurrencySymbol());
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_cost_per_fillup_comparison, getCountry().getCurrencySymbol());
	}
}
