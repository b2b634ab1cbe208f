/*
 * Draws a line chart of the time between consecutive fill-ups, with one line per vehicle. draw
 * excludes event and trip records on the criteria and clones them per vehicle. It then lets
 * createChart fetch duration points from the fill-up DAO for each vehicle. Values are shown with
 * the compact duration format in every mode except brief, and the set is drawn once at the end.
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

public class TimeBetweenFillUpsChartDrawing extends AbstractChartDrawing {

	public TimeBetweenFillUpsChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public TimeBetweenFillUpsChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}
	
	/**
	 * Adds one line for the single vehicle in criteria and returns true, or returns false and adds
	 * nothing when the DAO yields no points.
	 */
	private boolean createChart(LineChartSet chartSet, int color, SearchCriteria criteria) {
		List<LineChartData> chartData = DatabaseHelper.getInstance().getFillUpRecordDao().findTimeBetweenFillUpByCriteria(criteria);
		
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
			// The value format here is a duration format rather than a number format, because the
			// plotted values are time spans.
			chartSet = new LineChartSet(getContext(), getSearchCriteria().getDateRangeArray(), DateTimeUtils.getCompactDurationFormat());
		} else if (isInFullDrawMode()) {
			chartSet = new LineChartSet(getContext(), null, Preferences.isChartMarkAverageForTimeBetweenFillUps(), getSearchCriteria().getDateRangeArray(), DateTimeUtils.getCompactDurationFormat());
		} else {
			chartSet = new LineChartSet(getContext(), getFullTitle(), Preferences.isChartMarkAverageForTimeBetweenFillUps(), getSearchCriteria().getDateRangeArray(), DateTimeUtils.getCompactDurationFormat());
		}
		
		SearchCriteria criteria = null;
		long[] vehicleIds;
		int chartsRendered = 0;
		
		// Both exclusions are applied before cloning, so every per-vehicle copy queries fill-up
		// data only.
		getSearchCriteria().includeEventRecords = false;
		getSearchCriteria().includeTripRecords = false;
		// A null id array means all vehicles known to the vehicle DAO.
		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());
		
		for (long vehicleId : vehicleIds) {
			criteria = getSearchCriteria().clone();
			criteria.vehicleIds = new long[] { vehicleId };
			
			// The colour slot advances only on success. A vehicle with a single fill-up or none
			// may yield no points and then leaves its colour to the next vehicle.
			if (createChart(chartSet, getColor(chartsRendered), criteria)) {
				chartsRendered++;
			}
		}
		
		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_time_between_fillups);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_time_between_fillups);
	}

}
