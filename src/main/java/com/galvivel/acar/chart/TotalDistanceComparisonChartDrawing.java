/*
 * Draws a bar chart with one bar per vehicle showing the total distance taken from the composite
 * statistics of the core DAO. draw builds the BarChartSet by draw mode, with the compact distance
 * format outside brief mode. It then clones the criteria per vehicle with event records excluded
 * and adds one bar per vehicle through createChart. The set is drawn after the loop.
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
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

public class TotalDistanceComparisonChartDrawing extends AbstractChartDrawing {

	public TotalDistanceComparisonChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public TotalDistanceComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}
	
	/**
	 * Reads the vehicle's total distance from composite statistics and adds it as one bar. It
	 * always returns true, so every vehicle gets a bar even when there is no data.
	 */
	private boolean createChart(BarChartSet chartSet, int color, SearchCriteria criteria) {
		CompositeStatistics statistics = DatabaseHelper.getInstance().getCoreDao().getStatistics(criteria);
		float totalDistance = statistics.getTotalDistance();
		
		chartSet.newChart(getVehicleTitle(criteria.vehicleIds[0]), color, totalDistance);
		
		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		BarChartSet chartSet = null;
		
		if (isInBriefDrawMode()) {
			chartSet = new BarChartSet(getContext());
		} else if (isInHalfDrawMode()) {
			// Half mode has a format but no title. Full mode passes an explicit null title, and
			// the remaining mode passes getFullTitle.
			chartSet = new BarChartSet(getContext(), NumberUtils.getCompactDistanceNumberFormat());
		} else if (isInFullDrawMode()) {
			chartSet = new BarChartSet(getContext(), null, NumberUtils.getCompactDistanceNumberFormat());
		} else {
			chartSet = new BarChartSet(getContext(), getFullTitle(), NumberUtils.getCompactDistanceNumberFormat());
		}

		SearchCriteria criteria = null;
		long[] vehicleIds;
		int chartsRendered = 0;
		
		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());
		
		for (long vehicleId : vehicleIds) {
			criteria = getSearchCriteria().clone();
			// Set on each copy only, so the shared criteria still include events for the other charts.
			criteria.includeEventRecords = false;
			criteria.vehicleIds = new long[] { vehicleId };
			
			// Because createChart never fails, chartsRendered equals the loop position, and
			// vehicle n is coloured getColor(n).
			if (createChart(chartSet, getColor(chartsRendered), criteria)) {
				chartsRendered++;
			}
		}
		
		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		// The brief distance unit, in word upper case, fills the placeholder of the title
		// resource.
		return getString(R.string.chart_brief_total_distance_comparison, Utils.toWordUpperCase(getBriefDistanceUnit()));
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_total_distance_comparison, Utils.toWordUpperCase(getBriefDistanceUnit()));
	}

}
