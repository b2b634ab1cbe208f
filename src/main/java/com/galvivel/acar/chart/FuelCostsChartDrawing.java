/*
 * Draws a line chart of fill-up costs, one series per vehicle, with values in the country's
 * currency format outside BRIEF mode. draw builds the line set for the draw mode and excludes
 * event records on the shared criteria. It then clones the criteria per vehicle and passes each
 * single-vehicle clone to createChart, which queries the costs and adds a series only when some
 * exist. The set is drawn once after the loop.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.core.chart.LineChartData;
import com.galvivel.acar.core.chart.LineChartSet;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

import java.util.List;

/**
 * This chart uses the total cost of each fill-up (in the present currency) to generate its output.
 * It marks its average when the fill-up volume chart does.
 */
public class FuelCostsChartDrawing extends AbstractChartDrawing {

	public FuelCostsChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public FuelCostsChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Adds one series for the single vehicle in criteria and returns true, or returns false without
	 * adding anything when no record matches.
	 */
	private boolean createChart(LineChartSet chartSet, int color, SearchCriteria criteria) {
		// Each returned LineChartData is added to the vehicle's series in the order the query
		// returns it.
		List<LineChartData> chartData = DatabaseHelper.getInstance().getFillUpRecordDao().findFuelCostByCriteria(criteria);

		if (!chartData.isEmpty()) {
			chartSet.newChart(getVehicleTitle(criteria.vehicleIds[0]), color, true);

			for (LineChartData currentRecord : chartData) {
				chartSet.addChartData(currentRecord);
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		LineChartSet chartSet = null;

		if (isInBriefDrawMode()) {
			chartSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray());
		} else if (isInHalfDrawMode()) {
			chartSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCurrencyNumberFormat(getCountry(), 1));
		} else if (isInFullDrawMode()) {
			// Whether the average is marked in the FULL modes follows the fill-up volume
			// preference.
			chartSet = new LineChartSet(getContext(), null, Preferences.isChartMarkAverageForFuelVolumePerFillUp(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		} else {
			chartSet = new LineChartSet(getContext(), getFullTitle(), Preferences.isChartMarkAverageForFuelVolumePerFillUp(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		}

		SearchCriteria criteria = null;
		long[] vehicleIds;
		// Colour index of the next series; vehicles with no fill-ups are skipped, so with A, B and
		// C where only B has none, C takes colour 1.
		int chartsRendered = 0;

		// Set on the shared criteria before cloning so each copy leaves out event records, and
		// left set after draw returns.
		getSearchCriteria().includeEventRecords = false;
		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());

		for (long vehicleId : vehicleIds) {
			criteria = getSearchCriteria().clone();
			criteria.vehicleIds = new long[] { vehicleId };

			// Only vehicles that produced a series advance the colour index.
			if (createChart(chartSet, getColor(chartsRendered), criteria)) {
				chartsRendered++;
			}
		}

		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		// Both titles take the currency symbol as their single format argument.
		return getString(R.string.chart_brief_fuel_costs, getCountry().getCurrencySymbol());
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_fuel_costs, getCountry().getCurrencySymbol());
	}
}
