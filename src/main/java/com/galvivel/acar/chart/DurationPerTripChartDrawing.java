/*
 * Draws a line chart of trip durations, one series per vehicle, formatted as compact durations
 * outside BRIEF mode. draw builds the line set for the draw mode and limits the shared criteria to
 * trip records. It then clones the criteria per vehicle and lets createChart query the durations
 * and add a series when any exist. The set is drawn after the loop.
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
import com.galvivel.acar.util.DateTimeUtils;

import java.util.List;

/**
 * This chart uses the duration of each trip to generate its output. It marks its average when the
 * time between fill-ups chart does.
 */
public class DurationPerTripChartDrawing extends AbstractChartDrawing {

	public DurationPerTripChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public DurationPerTripChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Adds one series for the single vehicle in criteria and returns true, or returns false without
	 * adding anything when no record matches.
	 */
	private boolean createChart(LineChartSet chartSet, int color, SearchCriteria criteria) {
		List<LineChartData> chartData = DatabaseHelper.getInstance().getTripRecordDao().findDurationPerTripByCriteria(criteria);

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
			chartSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray(), DateTimeUtils.getCompactDurationFormat());
		} else if (isInFullDrawMode()) {
			// In the FULL modes, whether the average is marked comes from the
			// time-between-fill-ups preference.
			chartSet = new LineChartSet(getContext(), null, Preferences.isChartMarkAverageForTimeBetweenFillUps(), getSearchCriteria().getDateRangeArray(), DateTimeUtils.getCompactDurationFormat());
		} else {
			chartSet = new LineChartSet(getContext(), getFullTitle(), Preferences.isChartMarkAverageForTimeBetweenFillUps(), getSearchCriteria().getDateRangeArray(), DateTimeUtils.getCompactDurationFormat());
		}

		SearchCriteria criteria = null;
		long[] vehicleIds;
		// Counts the series actually added and picks the next colour: if vehicles A and C have
		// trips and B has none, A gets colour 0 and C colour 1.
		int chartsRendered = 0;

		// These flags are set on the shared criteria before cloning so each per-vehicle copy
		// excludes events and fill-ups; they remain changed after draw returns.
		getSearchCriteria().includeEventRecords = false;
		getSearchCriteria().includeFillUpRecords = false;
		// A null vehicle filter falls back to all vehicle ids; an empty array leaves the loop with
		// nothing to add.
		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());

		for (long vehicleId : vehicleIds) {
			criteria = getSearchCriteria().clone();
			criteria.vehicleIds = new long[] { vehicleId };

			// Only vehicles that produced a series advance the colour index.
			if (createChart(chartSet, getColor(chartsRendered), criteria)) {
				chartsRendered++;
			}
		}

		// Drawn even if no vehicle produced a series.
		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_duration_per_trip);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_duration_per_trip);
	}
}
