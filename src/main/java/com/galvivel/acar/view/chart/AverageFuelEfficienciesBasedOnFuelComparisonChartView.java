/*
 * Shows a chart view whose drawing is an AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing.
 * The view work stays in AbstractChartView, and this class only supplies the drawing.
 */
package com.galvivel.acar.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivel.acar.chart.AbstractChartDrawing;
import com.galvivel.acar.chart.AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.widget.AbstractChartView;

/**
 * Shows the {@link AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing} in a layout.
 */
public class AverageFuelEfficienciesBasedOnFuelComparisonChartView extends AbstractChartView {

	public AverageFuelEfficienciesBasedOnFuelComparisonChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbstractChartDrawing createChartDrawing(ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		// Each call builds a new drawing from the view's context, the draw mode and the search
		// criteria passed in.
		return new AverageFuelEfficienciesBasedOnFuelComparisonChartDrawing(getContext(), drawMode, searchCriteria);
	}
}
