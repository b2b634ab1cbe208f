/*
 * Feeds the cost-per-distance-unit comparison drawing to the shared chart view through the factory
 * hook that the base class declares.
 */
package com.galvivel.acar.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivel.acar.chart.AbstractChartDrawing;
import com.galvivel.acar.chart.CostPerDistanceUnitComparisonChartDrawing;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.widget.AbstractChartView;

/**
 * Shows the {@link CostPerDistanceUnitComparisonChartDrawing} in a layout.
 */
public class CostPerDistanceUnitComparisonChartView extends AbstractChartView {

	/**
	 * Android uses this form when it inflates the view from an XML layout, and it only forwards
	 * both arguments.
	 */
	public CostPerDistanceUnitComparisonChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call builds a fresh drawing from this view's context plus the given draw mode and
	 * search criteria.
	 */
	@Override
	protected AbstractChartDrawing createChartDrawing(ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		return new CostPerDistanceUnitComparisonChartDrawing(getContext(), drawMode, searchCriteria);
	}
}
