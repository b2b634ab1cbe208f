package com.galvivel.acar.widget.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Describes a group of bars (rather than a single bar) drawn together on the
 * same base. Usually, this is some kind of sub-categorization of bars.
 */
class BarGroupChart extends AbstractChart {
	/*************************************************************************
	 * Constants and Variables
	 */

	// The colors of the individual bars in the group chart.

	private int[] colors = null;

	// The data of the individual bars in the group chart.

	private double[] data = null;

	// For drawing rectangles.

	private Paint paint = new Paint();

	/*************************************************************************
	 * Constructors
	 */

	BarGroupChart(String title, int[] colors, double[] data) {
		super(title);

		this.colors = colors;
		this.data = data;

		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
	}

	/*************************************************************************
	 * Getters
	 */

	double[] getData() {
		return data;
	}

	/*************************************************************************
	 * Public API
	 */

	/**
	 * Returns the overall width of the group of bars contained in this chart.
	 */

	int getWidth(int areaWidth, int nChartsInBarSet) {
		int barWidth = calculateBarWidth(areaWidth, nChartsInBarSet);
		int width = 0;

		for (int i = 0; i < data.length; ++i) {
			// Negative values and values of zero add no width, matching the bars that draw
			// paints.
			width += (data[i] > 0) ? barWidth : 0;
		}

		return width;
	}

	/**
	 * Draws the positive bars of this group, starting at the given offset from the left of the bounds.
	 */

	void draw(Canvas canvas, Rect bounds, int left, int nChartsInBarSet, YAxisMetaData yAxisMetaData) {
		int x = bounds.left + left;
		int barWidth = calculateBarWidth(bounds.width(), nChartsInBarSet);

		for (int i = 0; i < data.length; ++i) {
			// Only positive values get a bar. Each drawn bar advances x by barWidth plus a 1-pixel
			// gap, so skipped values leave no space.
			if (data[i] > 0) {
				double yRatio = calculateYRatio(yAxisMetaData, data[i]);
				// The ratio is 0 at minValue and 1 at maxValue. For example, with min 0, max 200,
				// value 50 and height 400, the bar's top is 100 pixels above the bottom.
				int top = bounds.bottom - (int) (bounds.height() * yRatio);

				paint.setColor(colors[i]);
				// setColor replaces the alpha channel, so the alpha of 225 out of 255 must be
				// applied after it.
				paint.setAlpha(225);

				canvas.drawRect(new Rect(x, top, x + barWidth, bounds.bottom), paint);

				x += barWidth + 1;
			}
		}
	}

	/*************************************************************************
	 * Helper Methods
	 */

	/**
	 * Calculates and returns the position of the supplied data within the
	 * minimum to maximum value range of the Y axis.
	 */

	private double calculateYRatio(YAxisMetaData yAxisMetaData, double data) {
		// This assumes maxValue differs from minValue; otherwise the division has a zero
		// denominator.
		return (data - yAxisMetaData.minValue) / (yAxisMetaData.maxValue - yAxisMetaData.minValue);
	}

	/**
	 * Calculates the width of each bar in this chart.
	 */

	private int calculateBarWidth(int areaWidth, int nChartsInBarSet) {
		// Bars share 85% of the area, capped at a tenth of it, with a minimum of 3 pixels. For
		// example, area 600, 3 groups, 2 bars: 170 per group, 85 per bar, capped to 60.
		int maxWidth = areaWidth / 10;
		int areaWidthPerChart = (int) ((areaWidth * 0.85) / nChartsInBarSet);
		int width = areaWidthPerChart / data.length;

		if (width > maxWidth) {
			width = maxWidth;
		}

		if (width < 3) {
			width = 3;
		}

		return width;
	}

}
