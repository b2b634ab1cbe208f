/*
 * Supplies the total-distance comparison drawing to the shared chart view by overriding the base
 * class's factory hook.
 */
package com.galvivel.acar.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivel.acar.chart.AbstractChartDrawing;
import com.galvivel.acar.chart.TotalDistanceComparisonChartDrawing;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.widget.AbstractChartView;

/**
 * Shows the {@link TotalDistanceComparisonChartDrawing} in a layout.
 */
public class TotalDistanceComparisonChartView extends AbstractChartView {

	/**
	 * Android uses this form when it inflates the view from an XML layout; both arguments pass
	 * through unchanged.
	 */
	public TotalDistanceComparisonChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds a fresh drawing on each call from the view's context and the given draw mode and
	 * search criteria.
	 */
	@Override
	protected AbstractChartDrawing createChartDrawing(ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		return new TotalDistanceComparisonChartDrawing(getContext(), drawMode, searchCriteria);
	}
}
