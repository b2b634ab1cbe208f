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
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

import java.util.List;

/**
 * This chart uses the cost of each expense event to generate its output. It marks its average when
 * the service costs chart does.
 */
public class ExpenseCostsChartDrawing extends AbstractChartDrawing {

	public ExpenseCostsChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public ExpenseCostsChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Adds one series for the single vehicle in criteria and returns true, or returns false without
	 * adding anything when no record matches.
	 */
	private boolean createChart(LineChartSet chartSet, int color, SearchCriteria criteria) {
		List<LineChartData> chartData = DatabaseHelper.getInstance().getEventRecordDao().findCostByCriteria(criteria);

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
			chartSet = new LineChartSet(getContext(), null, Preferences.isChartMarkAverageForServiceCosts(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		} else {
			chartSet = new LineChartSet(getContext(), getFullTitle(), Preferences.isChartMarkAverageForServiceCosts(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		}

		SearchCriteria criteria = null;
		long[] vehicleIds;
		int chartsRendered = 0;

		// Changed on the shared criteria before cloning so every per-vehicle copy is limited to
		// expense events; these values remain after draw returns.
		getSearchCriteria().includeFillUpRecords = false;
		getSearchCriteria().eventTypes = new EventType[] { EventType.EXPENSE };
		// Null vehicleIds means every vehicle.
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
		return getString(R.string.chart_brief_expense_costs);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_expense_costs);
	}
}
