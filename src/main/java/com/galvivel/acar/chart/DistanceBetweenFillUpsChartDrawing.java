/*
 * Draws a line chart with one line per vehicle, plotting the distances between fill-ups that the
 * fill-up record query returns for that vehicle. draw builds the line set over the criteria's date
 * range to suit the draw mode. It then turns off event and trip records on the drawing's own
 * criteria and queries each vehicle with its own copy. A vehicle with no data gets no line and
 * uses up no color.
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
import com.galvivel.acar.util.Utils;

import java.util.List;

/**
 * This chart uses the distance between fill-ups (with present distance unit) to generate its output.
 */

public class DistanceBetweenFillUpsChartDrawing extends AbstractChartDrawing {
	public DistanceBetweenFillUpsChartDrawing(Context context, ChartDrawMode chartDrawMode, SearchCriteria searchCriteria) {
		super(context, chartDrawMode, searchCriteria);
	}

	public DistanceBetweenFillUpsChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}

	/**
	 * Adds a line only when the query returns points, appending them in the order returned.
	 * Returns false on an empty list, so draw keeps that color for the next vehicle. Expects
	 * vehicleIds to hold the one vehicle set by draw.
	 */
	private boolean createChart(LineChartSet lineSet, int color, SearchCriteria searchCriteria) {
		List<LineChartData> values = DatabaseHelper.getInstance().getFillUpRecordDao().findDistanceBetweenFillUpByCriteria(searchCriteria);

		if (!values.isEmpty()) {
			lineSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), color, true);

			for (LineChartData lineChartData : values) {
				lineSet.addChartData(lineChartData);
			}

			return true;
		}

		return false;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		LineChartSet lineSet;

		// Every mode passes the criteria's date range, and half mode adds a compact distance
		// format. Full mode also passes a null title and the average-marking preference, and any
		// other mode uses the full title.
		if (isInBriefDrawMode()) {
			lineSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray());
		} else if (isInHalfDrawMode()) {
			lineSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCompactDistanceNumberFormat());
		} else if (isInFullDrawMode()) {
			lineSet = new LineChartSet(getContext(), null, Preferences.isChartMarkAverageForDistanceBetweenFillUps(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCompactDistanceNumberFormat());
		} else {
			lineSet = new LineChartSet(getContext(), getFullTitle(), Preferences.isChartMarkAverageForDistanceBetweenFillUps(), getSearchCriteria().getDateRangeArray(), NumberUtils.getCompactDistanceNumberFormat());
		}

		// Set on the drawing's own criteria, not a copy, before the loop so every per-vehicle
		// clone inherits them. They stay set after draw returns.
		getSearchCriteria().includeEventRecords = false;
		getSearchCriteria().includeTripRecords = false;

		int colorIndex = 0;
		// A null vehicle filter means every vehicle. An empty array adds no lines.
		long[] vehicleIds = getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds();

		for (long vehicleId : vehicleIds) {
			SearchCriteria searchCriteria = getSearchCriteria().clone();

			searchCriteria.vehicleIds = new long[]{vehicleId};

			// Example: with vehicles A, B and C where A has no data, B gets getColor(0) and C gets
			// getColor(1).
			if (createChart(lineSet, getColor(colorIndex), searchCriteria)) {
				colorIndex++;
			}
		}

		lineSet.draw(canvas, drawingProgressListener);
	}

	/**
	 * The brief title takes no argument, while the full title fills in the brief distance unit in
	 * word upper case.
	 */
	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_distance_between_fillups);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_distance_between_fillups, Utils.toWordUpperCase(getBriefDistanceUnit()));
	}
}
