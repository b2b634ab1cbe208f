/*
 * Draws a grouped bar chart that compares fuel, event and total running costs for each vehicle.
 * draw fixes three series with colours 0 to 2 and, outside brief mode, their names. It then reuses
 * one cloned criteria, changing only its vehicle id per pass. createChart reads composite
 * statistics for that vehicle and adds one group of three bars, and the set is drawn after all
 * vehicles.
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
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.util.NumberUtils;

public class TotalCostsComparisonChartDrawing extends AbstractChartDrawing {

	public TotalCostsComparisonChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public TotalCostsComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Always returns true and always adds a group, so a vehicle with no records still appears with
	 * its three values as the statistics report them.
	 */
	private boolean createChart(BarGroupChartSet chartSet, SearchCriteria criteria) {
		CompositeStatistics compositeStatistics = DatabaseHelper.getInstance().getCoreDao().getStatistics(criteria);

		double fuelCosts = compositeStatistics.getFillUpRecordStatistics().getTotalCosts();
		double eventCosts = compositeStatistics.getEventRecordStatistics().getTotalCosts();
		// The total bar takes getTotalRunningCosts from the statistics object rather than adding
		// the two values above.
		double totalCosts = compositeStatistics.getTotalRunningCosts();

		// Value order must match the order of colors and seriesNames in draw: fuel, then event,
		// then total.
		chartSet.newChart(getVehicleTitle(criteria.vehicleIds[0]), new double[] { fuelCosts, eventCosts, totalCosts });

		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		BarGroupChartSet chartSet = null;

		// Colours are fixed per series, not per vehicle, so the same cost type has the same colour
		// in every group.
		int[] colors = new int[] { getColor(0), getColor(1), getColor(2) };
		String[] seriesNames = new String[] { getString(R.string.chart_total_costs_comparison_fuel),
				getString(R.string.chart_total_costs_comparison_event), getString(R.string.chart_total_costs_comparison_total) };

		if (isInBriefDrawMode()) {
			// The brief set gets only colours, with no series names or value format.
			chartSet = new BarGroupChartSet(getContext(), colors);
		} else if (isInHalfDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), seriesNames, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), 1));
		} else if (isInFullDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), null, seriesNames, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		} else {
			chartSet = new BarGroupChartSet(getContext(), getFullTitle(), seriesNames, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		}

		SearchCriteria criteria = null;
		long[] vehicleIds;

		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());
		// A single clone serves every vehicle. This works because each pass overwrites vehicleIds
		// before createChart runs, and nothing else on the copy is changed.
		criteria = getSearchCriteria().clone();

		for (long vehicleId : vehicleIds) {
			criteria.vehicleIds = new long[] { vehicleId };
			createChart(chartSet, criteria);
		}

		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_total_costs_comparison);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_total_costs_comparison);
	}

}
