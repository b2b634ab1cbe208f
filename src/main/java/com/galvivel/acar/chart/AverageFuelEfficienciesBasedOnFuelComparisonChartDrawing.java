/*
 * Draws a grouped bar chart with one group per vehicle and one bar per fuel type. Each bar is the
 * average fuel efficiency of that vehicle's fill-ups with that fuel. draw makes one copy of the
 * search criteria with event records excluded, and derives the fuel type list, colors and legend
 * labels from it. It then reuses that copy for every vehicle, and createChart narrows it further
 * to a single fuel type per query. Groups are added in vehicle order, and the whole set is drawn
 * last.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.BarGroupChartSet;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

/**
 * This chart uses the average fuel efficiency comparison of each fuel type and vehicle to generate its output.
 */

public class AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing extends AbstractFuelTypeBasedChartDrawing {
	public AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing(Context context, ChartDrawMode chartDrawMode, SearchCriteria searchCriteria) {
		super(context, chartDrawMode, searchCriteria);
	}

	public AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Runs one statistics query per fuel type and overwrites the criteria's fuel type filter each
	 * time, so values[i] lines up with fuelTypeIds[i] and with colors[i] and labels[i] from draw.
	 * With two fuel types, values holds two averages. Expects vehicleIds to hold the one vehicle
	 * set by draw, because its first entry titles the group. Always returns true.
	 */
	private boolean createChart(BarGroupChartSet barSet, SearchCriteria searchCriteria, long[] fuelTypeIds) {
		double[] values = new double[fuelTypeIds.length];

		for (int i = 0; i < fuelTypeIds.length; i++) {
			searchCriteria.fuelTypeIds = new long[]{fuelTypeIds[i]};

			values[i] = DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria(searchCriteria).getAverageFuelEfficiency();
		}

		barSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), values);

		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		// A copy, so the changes below and the per-vehicle and per-fuel filters leave the
		// drawing's own criteria untouched.
		SearchCriteria searchCriteria = getSearchCriteria().clone();

		searchCriteria.includeEventRecords = false;

		// Computed before the vehicle loop narrows vehicleIds, so the fuel list comes from the
		// original vehicle filter and every group shares it.
		long[] fuelTypeIds = getAvailableFuelTypeIds(searchCriteria);
		int[] colors = new int[fuelTypeIds.length];
		String[] labels = new String[fuelTypeIds.length];

		for (int i = 0; i < fuelTypeIds.length; i++) {
			colors[i] = getColor(i);
			labels[i] = getFuelTypeDisplayableName(fuelTypeIds[i]);
		}

		BarGroupChartSet barSet;

		// Brief mode gets colors only. Half mode adds legend labels and a compact format. Full
		// mode also passes a null title, and any other mode uses the full title.
		if (isInBriefDrawMode()) {
			barSet = new BarGroupChartSet(getContext(), colors);
		} else if (isInHalfDrawMode()) {
			barSet = new BarGroupChartSet(getContext(), labels, colors, NumberUtils.getCompactFuelEfficiencyNumberFormat());
		} else if (isInFullDrawMode()) {
			barSet = new BarGroupChartSet(getContext(), null, labels, colors, NumberUtils.getCompactFuelEfficiencyNumberFormat());
		} else {
			barSet = new BarGroupChartSet(getContext(), getFullTitle(), labels, colors, NumberUtils.getCompactFuelEfficiencyNumberFormat());
		}

		// A null vehicle filter means every vehicle. An empty array adds no groups, and an empty
		// set is still drawn.
		long[] vehicleIds = getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds();

		// The same criteria copy is narrowed to each vehicle in turn. The result of createChart is
		// not checked, since it is always true.
		for (long vehicleId : vehicleIds) {
			searchCriteria.vehicleIds = new long[]{vehicleId};

			createChart(barSet, searchCriteria, fuelTypeIds);
		}

		barSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_average_fuel_efficiencies_based_on_fuel_comparison, Preferences.getBriefFuelEfficiencyUnit());
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_average_fuel_efficiencies_based_on_fuel_comparison, Preferences.getBriefFuelEfficiencyUnit());
	}
}
