package com.galvivel.acar.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.android.view.CachableGraphicView;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.util.ArrayList;

/**
 * Describes a set of bar charts drawn together on the same base.
 */
public class BarChartSet extends AbstractChartSet<BarChart> {
	/*************************************************************************
	 * Constructors
	 */

	/**
	 * Creates a new bar chart set without labels. This constructor can be
	 * used while creating a brief chart for thumbnail drawing.
	 * 
	 * @param context The application context.
	 */

	public BarChartSet(Context context) {
		super(context);

		setDrawMode(ChartDrawMode.BRIEF);
	}

	/**
	 * Creates a new bar chart set with label on Y Axis. This constructor can be
	 * used while creating a half chart. Values on Y Axis will be formatted
	 * according to the specified format.
	 * 
	 * @param context The application context.
	 * @param yAxisFormat The format of the labels to be drawn on the Y Axis.
	 */

	public BarChartSet(Context context, Format yAxisFormat) {
		super(context, yAxisFormat);

		setDrawMode(ChartDrawMode.HALF);
	}

	/**
	 * Creates a new bar chart set with main title and label on Y Axis. Values
	 * on Y Axis will be formatted according to the specified format.
	 * 
	 * @param context The application context.
	 * @param mainTitle The main title of the chart set.
	 * @param yAxisFormat The format of the labels to be drawn on the Y Axis.
	 */

	public BarChartSet(Context context, String mainTitle, Format yAxisFormat) {
		super(context, mainTitle, yAxisFormat);

		setDrawMode(ChartDrawMode.FULL);
	}

	/*************************************************************************
	 * Public API
	 */

	/**
	 * Creates a new bar chart to be included in the set of charts.
	 * 
	 * @param title The title of the chart.
	 * @param color The color of the chart's bars.
	 * @param data The data of the chart.
	 */

	public void newChart(String title, int color, double data) {
		// Bar width is fixed when the chart is added: 30 dip in FULL mode, 10 dip otherwise.
		// Changing the draw mode later does not resize bars already in the set.
		int width = (int) (isInFullDrawMode() ? GraphicUtils.convertDipToPixel(context, 30) : GraphicUtils
				.convertDipToPixel(context, 10));

		charts.add(new BarChart(title, color, width, data));

		// Clearing the cached range makes the next draw rebuild it, so the new value is included.
		// Without this, a bar above the old maximum would be scaled against a stale range.
		yAxisMetaData.resetValues();
	}

	/**
	 * {@inheritDoc}
	 */

	public void draw(Canvas canvas, CachableGraphicView.DrawingProgressListener drawingProgressListener) {
		// This must run before any layout or drawing reads yAxisMetaData, since drawCharts passes
		// that range to every bar.
		calculateOverallExtremumValues();

		if (isInBriefDrawMode()) {
			Rect bounds = canvas.getClipBounds();
			// BRIEF mode has no axes, title or legends; the plot fills the clip area inset by 2
			// pixels.
			Rect chartBounds = new Rect(bounds.left + 2, bounds.top + 2, bounds.right - 2, bounds.bottom - 2);

			if (hasData()) {
				drawCharts(canvas, chartBounds, drawingProgressListener);
			} else {
				drawNoDataMessage(canvas, chartBounds);
			}
		} else if (isInHalfDrawMode()) {
			int top = OUTER_MOST_PADDING.top;
			// The bottom edge reserves room for the legend block, its padding and the inner
			// padding beneath the plot.
			int bottom = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom

			+ getLegendSectionHeight(canvas) + LEGEND_PADDING.top + INNER_DRAWING_PADDING.bottom);
			int left = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			int right = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			top += INNER_DRAWING_PADDING.top;

			Rect chartBounds = new Rect(left, top, right, bottom);

			if (hasData()) {
				drawBaseLines(canvas, chartBounds);

				// Each false from publishDrawingProgress stops all later steps, so a cancelled
				// draw leaves partial output.
				if (drawingProgressListener.publishDrawingProgress()) {
					drawYAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress()) {
						drawCharts(canvas, chartBounds, drawingProgressListener);
						drawLegends(canvas, chartBounds.bottom + INNER_DRAWING_PADDING.bottom);
					}
				}
			} else {
				// With no data in HALF mode, the message spans the whole clip area and no base
				// lines are drawn.
				drawNoDataMessage(canvas, canvas.getClipBounds());
			}
		} else {
			int top = OUTER_MOST_PADDING.top;

			if (Utils.hasText(mainTitle)) {
				// The main title's height and its padding push the plot's top edge down.
				top += drawMainTitle(canvas, top) + MAIN_TITLE_PADDING.top + MAIN_TITLE_PADDING.bottom;

				if (drawingProgressListener.publishDrawingProgress() == false) {
					return;
				}
			}

			int bottom = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom

			+ getLegendSectionHeight(canvas) + LEGEND_PADDING.top + INNER_DRAWING_PADDING.bottom);
			int left = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			int right = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			top += INNER_DRAWING_PADDING.top;

			Rect chartBounds = new Rect(left, top, right, bottom);

			// FULL mode always draws base lines and, unless cancelled, legends, even when there is
			// no data.
			drawBaseLines(canvas, chartBounds);

			if (drawingProgressListener.publishDrawingProgress()) {
				if (hasData()) {
					drawYAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress()) {
						drawCharts(canvas, chartBounds, drawingProgressListener);
					} else {
						return;
					}
				} else {
					drawNoDataMessage(canvas, chartBounds);
				}

				drawLegends(canvas, chartBounds.bottom + INNER_DRAWING_PADDING.bottom);
			}
		}
	}

	/*************************************************************************
	 * Helper Methods
	 */

	/**
	 * Draws the legends of the chart.
	 */

	private int drawLegends(Canvas canvas, int top) {
		int maxX = getLegendsEndX(canvas);
		int x = getLegendsStartX();
		int y = top + LEGEND_PADDING.top;
		int maxHeight = 0;
		int legendSectionHeight = 0;
		// Every row uses the tallest title's height, so all swatches and rows are the same size.
		int nCharts = charts.size();
		ArrayList<Rect> chartsBounds = new ArrayList<Rect>(nCharts);

		for (int i = 0; i < nCharts; ++i) {
			AbstractChart chart = charts.get(i);
			Rect bounds = calculateTextBounds(legendsPaint, chart.getTitle());

			chartsBounds.add(bounds);

			maxHeight = Math.max(maxHeight, bounds.height());
		}

		legendSectionHeight = maxHeight;

		for (int i = 0; i < nCharts; ++i) {
			BarChart chart = charts.get(i);
			Rect chartBounds = chartsBounds.get(i);

			// A legend wraps to a new row when its text would pass maxX. Only the text width is
			// compared, not the swatch before it.
			if ((x + chartBounds.width()) > maxX) {
				x = getLegendsStartX();
				y += LEGEND_PADDING.top + maxHeight;
				legendSectionHeight += LEGEND_PADDING.top + maxHeight;
			}

			// legendsPaint is shared, so its color, style and anti-aliasing are set before each
			// use, and anti-aliasing is switched off again afterwards.
			legendsPaint.setColor(chart.getColor());
			legendsPaint.setStyle(Paint.Style.FILL);

			// The swatch is filled first and then outlined in dark gray; it is 2 pixels taller
			// than it is wide.
			canvas.drawRect(x, y, x + maxHeight, y + maxHeight + 2, legendsPaint);

			legendsPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
			legendsPaint.setStyle(Paint.Style.STROKE);

			canvas.drawRect(x, y, x + maxHeight, y + maxHeight + 2, legendsPaint);

			// Text starts 0.2 * maxHeight after the swatch's right edge; the next legend starts
			// maxHeight after the text ends.
			x = (int) (x + (1.2f * maxHeight));

			legendsPaint.setColor(chart.getColor());
			legendsPaint.setAntiAlias(true);

			canvas.drawText(chart.getTitle(), x, y + maxHeight, legendsPaint);

			legendsPaint.setAntiAlias(false);

			x += chartBounds.width() + maxHeight;
		}

		return legendSectionHeight;
	}

	/**
	 * Returns the height of the section consisting of the legends.
	 */

	private int getLegendSectionHeight(Canvas canvas) {
		// This must lay out rows exactly as drawLegends does, or the reserved block will not match
		// the drawn legends. The advance of 2.2 * maxHeight + width equals drawLegends' 1.2 *
		// maxHeight, then width + maxHeight. For example, with maxHeight 10 and text 40 wide, both
		// give 62.
		int maxX = getLegendsEndX(canvas);
		int x = getLegendsStartX();
		int maxHeight = 0;
		int legendSectionHeight = 0;
		int nCharts = charts.size();
		ArrayList<Rect> chartsBounds = new ArrayList<Rect>(nCharts);

		for (int i = 0; i < nCharts; ++i) {
			AbstractChart chart = charts.get(i);
			Rect bounds = calculateTextBounds(legendsPaint, chart.getTitle());

			chartsBounds.add(bounds);

			maxHeight = Math.max(maxHeight, bounds.height());
		}

		legendSectionHeight = maxHeight;

		for (int i = 0; i < nCharts; ++i) {
			Rect chartBounds = chartsBounds.get(i);

			if ((x + chartBounds.width()) > maxX) {
				x = getLegendsStartX();
				legendSectionHeight += LEGEND_PADDING.top + maxHeight;
			}

			x = (int) (x + (maxHeight * 2.2f + chartBounds.width()));
		}

		return legendSectionHeight;
	}

	/**
	 * Draws charts.
	 * 
	 * @param bounds Bounding rectangle within which the chart has to be drawn.
	 * @param drawingProgressListener An optimization mechanism to stop drawing when task cancelled. If the task is
	 *        already cancelled, drawing stops.
	 */

	private void drawCharts(Canvas canvas, Rect bounds, CachableGraphicView.DrawingProgressListener drawingProgressListener) {
		for (int i = 0; i < charts.size(); ++i) {
			BarChart chart = charts.get(i);
			// Each bar gets an equal slot and is centered in it. For example, with width 300 and 3
			// bars of width 30, bar 1 gets left 100 + 50 - 15 = 135. Any remainder from the
			// integer division stays unused at the right.
			int areaWidth = bounds.width() / charts.size();
			int left = (i * areaWidth) + (areaWidth / 2) - (chart.getWidth() / 2);

			chart.draw(canvas, bounds, left, yAxisMetaData);

			if (drawingProgressListener.publishDrawingProgress() == false) {
				break;
			}
		}
	}

	/**
	 * Returns the max X value for printing the legend section.
	 */

	protected int getLegendsEndX(Canvas canvas) {
		// Only FULL and HALF modes have legends. BRIEF throws here, and draw never reaches legend
		// layout in that mode.
		if (isInFullDrawMode()) {
			return canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + LEGEND_PADDING.right);
		} else if (isInHalfDrawMode()) {
			return canvas.getWidth() - OUTER_MOST_PADDING.right;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Returns the start X value for printing the legend section.
	 */

	protected int getLegendsStartX() {
		// In FULL mode legends line up with the plot's left edge; in HALF mode they start at the
		// outer padding.
		if (isInFullDrawMode()) {
			return OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth()
					+ LEGEND_PADDING.left;
		} else if (isInHalfDrawMode()) {
			return OUTER_MOST_PADDING.left;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Calculates the overall maximum and minimum values in the entire chart set (and stores them in
	 * {@link #yAxisMetaData}), so that it doesn't have to be calculated time and again. Recalculation is necessary
	 * when a new {@link AbstractChart} is added to the set; otherwise this method returns without doing anything.
	 */

	private void calculateOverallExtremumValues() {
		// The range is rebuilt only while it is empty, which is after construction or after
		// newChart reset it. Each bar's value is fed together with 0d, and calculateValues runs
		// once after all values are in.
		if (yAxisMetaData.isEmpty()) {
			for (BarChart chart : charts) {
				yAxisMetaData.setValues(0d, chart.getData());
			}

			yAxisMetaData.calculateValues(axisValuesPaint);
		}
	}

}
