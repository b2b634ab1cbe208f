/*
 * Plots odometer readings over time, with one line per vehicle, drawn from the core DAO. Unlike
 * the other line charts here, draw does not touch the record-type filters. It also never asks for
 * the average to be marked, and passes false as the third newChart argument. Each vehicle gets its
 * own cloned criteria, only vehicles with readings get a line and colour, and the set is drawn
 * once after the loop.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.core.chart.LineChartData;
import com.galvivel.acar.core.chart.LineChartSet;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

import java.util.List;

public class TimeOdometerReadingChartDrawing extends AbstractChartDrawing {

	public TimeOdometerReadingChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public TimeOdometerReadingChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * The readings come from the core DAO, so whichever record types the criteria include can
	 * contribute points. An empty result returns false and creates no line.
	 */
	private boolean createChart(LineChartSet chartSet, int color, SearchCriteria criteria) {
		List<LineChartData> chartData = DatabaseHelper.getInstance().getCoreDao().findOdometerReadingsByCriteria(criteria);

		if (!chartData.isEmpty()) {
			// Passes false where the other line charts in this package pass true.
			chartSet.newChart(getVehicleTitle(criteria.vehicleIds[0]), color, false);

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
			chartSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCompactDistanceNumberFormat());
		} else if (isInFullDrawMode()) {
			// The average mark is hard-wired to false in both full modes instead of coming from a
			// preference.
			chartSet = new LineChartSet(getContext(), null, false, getSearchCriteria().getDateRangeArray(), NumberUtils.getCompactDistanceNumberFormat());
		} else {
			chartSet = new LineChartSet(getContext(), getFullTitle(), false, getSearchCriteria().getDateRangeArray(), NumberUtils.getCompactDistanceNumberFormat());
		}

		SearchCriteria criteria = null;
		long[] vehicleIds;
		int chartsRendered = 0;

		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());

		for (long vehicleId : vehicleIds) {
			criteria = getSearchCriteria().clone();
			criteria.vehicleIds = new long[] { vehicleId };

			// Colours are handed out in order of vehicles that produced a line. For example, the
			// third vehicle with readings gets getColor(2).
			if (createChart(chartSet, getColor(chartsRendered), criteria)) {
				chartsRendered++;
			}
		}

		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_time_odometer_reading);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_time_odometer_reading);
	}

}
