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
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;
import com.galvivel.acar.util.NumberUtils;

/**
 * This chart compares the minimum, average and maximum fuel efficiency of each vehicle.
 */
public class FuelEfficienciesComparisonChartDrawing extends AbstractChartDrawing {

	public FuelEfficienciesComparisonChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public FuelEfficienciesComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Always adds a group and returns true, so each vehicle appears. The three values must stay in
	 * the order of seriesNames and colors in draw.
	 */
	private boolean createChart(BarGroupChartSet chartSet, SearchCriteria criteria) {
		FillUpRecordStatistics statistics = DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria(criteria);

		chartSet.newChart(getVehicleTitle(criteria.vehicleIds[0]), new double[] { statistics.getMinimumFuelEfficiency(),
				statistics.getAverageFuelEfficiency(), statistics.getMaximumFuelEfficiency() });

		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		BarGroupChartSet chartSet = null;

		// Colours belong to the three series (minimum, average, maximum), not to vehicles.
		int[] colors = new int[] { getColor(0), getColor(1), getColor(2) };
		String[] seriesNames = new String[] { getString(R.string.chart_fuel_efficiencies_comparison_minimum),
				getString(R.string.chart_fuel_efficiencies_comparison_average), getString(R.string.chart_fuel_efficiencies_comparison_maximum) };

		if (isInBriefDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), colors);
		} else if (isInHalfDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), seriesNames, colors, NumberUtils.getCompactFuelEfficiencyNumberFormat());
		} else if (isInFullDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), null, seriesNames, colors, NumberUtils.getCompactFuelEfficiencyNumberFormat());
		} else {
			chartSet = new BarGroupChartSet(getContext(), getFullTitle(), seriesNames, colors, NumberUtils.getCompactFuelEfficiencyNumberFormat());
		}

		// One clone serves every vehicle, limited to fill-ups; its vehicleIds is replaced on each
		// pass. The shared criteria keeps its selection.
		SearchCriteria criteria = getSearchCriteria().clone();
		criteria.includeEventRecords = false;
		criteria.includeTripRecords = false;

		// Null vehicleIds means every vehicle.
		long[] vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());

		for (long vehicleId : vehicleIds) {
			criteria.vehicleIds = new long[] { vehicleId };
			createChart(chartSet, criteria);
		}

		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_fuel_efficiencies_comparison, Preferences.getBriefFuelEfficiencyUnit());
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_fuel_efficiencies_comparison, Preferences.getBriefFuelEfficiencyUnit());
	}
}
