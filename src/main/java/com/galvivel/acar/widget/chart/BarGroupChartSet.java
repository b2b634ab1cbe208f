package com.galvivel.acar.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.android.view.CachableGraphicView;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.util.ArrayList;

/**
 * Describes a set of group of bar charts drawn together on the same base. A group of bars contains a sub-categorization
 * of one or more bars.
 */
public class BarGroupChartSet extends AbstractChartSet<BarGroupChart> {
	/*************************************************************************
	 * Constants and Variables
	 */

	// The colors of the legends of all the bars in the group chart set.

	private int[] legendColors = null;

	// The titles of the legends of all the bars in the group chart set.

	private String[] legends = null;

	/*************************************************************************
	 * Constructors
	 */

	/**
	 * Creates a new group bar chart set with label on Y Axis. Then the set can be populated with {@link #newChart} calls.
	 * Values on Y Axis will be formatted according to the specified format. This can be used in creating a full fledged
	 * chart having all chart visual attributes like main title, labels, legends etc.
	 * 
	 * @param yAxisFormat The format of the labels to be drawn on the Y Axis.
	 * @param legends The labels of the legends against each bar. There will be a legend of this number of bars for each
	 *        category of charts.
	 * @param legendColors The colors of the legends against each categorized bar.
	 */

	public BarGroupChartSet(Context context, String mainTitle, String[] legends, int[] legendColors, Format yAxisFormat) {
		super(context, mainTitle, yAxisFormat);

		// This check runs only with assertions enabled. drawLegends indexes legends and
		// legendColors with the same index.
		assert (legendColors.length == legends.length);

		this.legendColors = legendColors;
		this.legends = legends;

		setDrawMode(ChartDrawMode.FULL);
	}

	/**
	 * Creates a new group bar chart set without labels on both the X Axis and the Y Axis. This constructor can be used
	 * while creating a brief chart for thumbnail drawing.
	 * 
	 * @param legendColors The colors of the legends against each categorized bar.
	 */

	public BarGroupChartSet(Context context, int[] legendColors) {
		super(context);

		// BRIEF sets have no legends. legends stays null, which is fine because legend layout is
		// never reached in this mode.
		this.legendColors = legendColors;

		setDrawMode(ChartDrawMode.BRIEF);
	}

	/**
	 * Creates a new group bar chart set with label on Y Axis. This constructor can be used while creating a half chart
	 * having no main title and a label on Y Axis. Values on Y Axis will be formatted according to the specified format.
	 * 
	 * @param yAxisFormat The format of the labels to be drawn on the Y Axis.
	 * @param legends The labels of the legends against each bar. There will be a legend of this number of bars for each
	 *        category of charts.
	 * @param legendColors The colors of the legends against each categorized bar.
	 */

	public BarGroupChartSet(Context context, String[] legends, int[] legendColors, Format yAxisFormat) {
		super(context, yAxisFormat);

		assert (legendColors.length == legends.length);

		this.legendColors = legendColors;
		this.legends = legends;

		setDrawMode(ChartDrawMode.HALF);
	}

	/*************************************************************************
	 * Public API
	 */

	/**
	 * Creates a new group of bar charts to be included in the set of charts. The number of elements in the values array
	 * should be equal to the number of elements in the legendColors array supplied at construction time.
	 * 
	 * @param title The title of the chart.
	 * @param values The data of the charts.
	 */

	public void newChart(String title, double[] values) {
		// Each group must have one value per legend color; BarGroupChart.draw indexes colors by
		// value position. The same color array is shared by every group.
		if (values.length != legendColors.length) {
			throw new IllegalArgumentException();
		}

		charts.add(new BarGroupChart(title, legendColors, values));

		// Clearing the cached range makes the next draw rebuild it with the new values.
		yAxisMetaData.resetValues();
	}

	/**
	 * {@inheritDoc}
	 */

	public void draw(Canvas canvas, CachableGraphicView.DrawingProgressListener drawingProgressListener) {
		// This must run before layout and drawing read yAxisMetaData.
		calculateOverallExtremumValues();

		if (isInBriefDrawMode()) {
			Rect bounds = canvas.getClipBounds();
			Rect chartBounds = new Rect(bounds.left + 2, bounds.top + 2, bounds.right - 2, bounds.bottom - 2);

			if (hasData()) {
				drawCharts(canvas, chartBounds, drawingProgressListener);
			} else {
				drawNoDataMessage(canvas, chartBounds);
			}
		} else if (isInHalfDrawMode()) {
			int top = OUTER_MOST_PADDING.top;
			// Besides the legend block, the bottom edge also reserves room for the X axis labels
			// under the plot.
			int bottom = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom

			+ getLegendSectionHeight(canvas) + LEGEND_PADDING.top + getXAxisMetaDataMaxHeight()
					+ INNER_DRAWING_PADDING.bottom);
			int left = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			int right = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			top += INNER_DRAWING_PADDING.top;

			Rect chartBounds = new Rect(left, top, right, bottom);

			drawBaseLines(canvas, chartBounds);

			// Unlike BarChartSet in HALF mode, base lines here are drawn even with no data.
			if (drawingProgressListener.publishDrawingProgress()) {
				if (hasData()) {
					drawXAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress() == false) {
						return;
					}

					drawYAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress() == false) {
						return;
					}

					drawCharts(canvas, chartBounds, drawingProgressListener);
				} else {
					drawNoDataMessage(canvas, chartBounds);
				}

				// Legends start below the X axis labels, matching the space reserved when
				// computing bottom.
				drawLegends(canvas, chartBounds.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight());
			}
		} else {
			int top = OUTER_MOST_PADDING.top;

			if (Utils.hasText(mainTitle)) {
				top += drawMainTitle(canvas, top) + MAIN_TITLE_PADDING.top + MAIN_TITLE_PADDING.bottom;

				if (drawingProgressListener.publishDrawingProgress() == false) {
					return;
				}
			}

			int bottom = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom

			+ getLegendSectionHeight(canvas) + LEGEND_PADDING.top + getXAxisMetaDataMaxHeight()
					+ INNER_DRAWING_PADDING.bottom);
			int left = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			int right = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			top += INNER_DRAWING_PADDING.top;

			Rect chartBounds = new Rect(left, top, right, bottom);

			drawBaseLines(canvas, chartBounds);

			if (drawingProgressListener.publishDrawingProgress()) {
				if (hasData()) {
					drawXAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress() == false) {
						return;
					}

					drawYAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress() == false) {
						return;
					}

					drawCharts(canvas, chartBounds, drawingProgressListener);
				} else {
					drawNoDataMessage(canvas, chartBounds);
				}

				drawLegends(canvas, chartBounds.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight());
			}
		}
	}

	/*************************************************************************
	 * Helper Methods
	 */

	/**
	 * Draws the labels on the X axis.
	 */

	private void drawXAxisValues(Canvas canvas, Rect bounds) {
		// drawText takes a baseline, so placing it one label height below the inner padding keeps
		// the tallest label clear of the plot.
		int y = bounds.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight();

		// Each label is centered below its group of bars.

		for (int i = 0; i < charts.size(); ++i) {
			BarGroupChart chart = charts.get(i);
			int areaWidth = bounds.width() / charts.size();
			Rect labelBounds = calculateTextBounds(axisValuesPaint, chart.getTitle());
			// The label is centered in its group's slot. For example, with slot 100 and a label 40
			// wide, slot 1 gives 100 + 50 - 20 = 130.
			int left = (i * areaWidth) + (areaWidth / 2) - (labelBounds.width() / 2);

			canvas.drawText(chart.getTitle(), bounds.left + left, y, axisValuesPaint);
		}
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
			BarGroupChart chart = charts.get(i);
			int areaWidth = bounds.width() / charts.size();
			// The group is centered using its total width. The same bounds width and group count
			// are passed to draw, so both compute the same bar width.
			int left = (i * areaWidth) + (areaWidth / 2) - chart.getWidth(bounds.width(), charts.size()) / 2;

			chart.draw(canvas, bounds, left, charts.size(), yAxisMetaData);

			if (drawingProgressListener.publishDrawingProgress() == false) {
				break;
			}
		}
	}

	/**
	 * Draws the legends of the chart.
	 */

	private int drawLegends(Canvas canvas, int top) {
		int maxX = getLegendsEndX(canvas);
		int x = getLegendsStartX();
		int y = top + LEGEND_PADDING.top;
		int maxHeight = 0;
		int legendSectionHeight = 0;

		ArrayList<Rect> legendsBounds = new ArrayList<Rect>(legends.length);

		for (String legend : legends) {
			Rect bounds = calculateTextBounds(legendsPaint, legend);

			legendsBounds.add(bounds);

			maxHeight = Math.max(maxHeight, bounds.height());
		}

		legendSectionHeight = maxHeight;

		for (int i = 0; i < legends.length; ++i) {
			Rect legendBounds = legendsBounds.get(i);

			// Wrapping compares only the text width against maxX, and every row uses the tallest
			// legend's height.
			if ((x + legendBounds.width()) > maxX) {
				x = getLegendsStartX();
				y += LEGEND_PADDING.top + maxHeight;
				legendSectionHeight += LEGEND_PADDING.top + maxHeight;
			}

			// legendsPaint is shared; its color, style and anti-aliasing are reset around each
			// legend.
			legendsPaint.setColor(legendColors[i]);
			legendsPaint.setStyle(Paint.Style.FILL);

			canvas.drawRect(x, y, x + maxHeight, y + maxHeight + 2, legendsPaint);

			legendsPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
			legendsPaint.setStyle(Paint.Style.STROKE);

			canvas.drawRect(x, y, x + maxHeight, y + maxHeight + 2, legendsPaint);

			x = (int) (x + (1.2f * maxHeight));

			legendsPaint.setColor(legendColors[i]);
			legendsPaint.setAntiAlias(true);

			canvas.drawText(legends[i], x, y + maxHeight, legendsPaint);

			legendsPaint.setAntiAlias(false);

			x += legendBounds.width() + maxHeight;
		}

		return legendSectionHeight;
	}

	/**
	 * Returns the max X value for printing the legend section.
	 */

	protected int getLegendsEndX(Canvas canvas) {
		// Only FULL and HALF modes lay out legends; BRIEF throws here.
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
	 * Returns the height of the section consisting of the legends.
	 */

	private int getLegendSectionHeight(Canvas canvas) {
		int maxX = getLegendsEndX(canvas);
		int x = getLegendsStartX();
		int maxHeight = 0;
		int legendSectionHeight = 0;

		ArrayList<Rect> legendsBounds = new ArrayList<Rect>(legends.length);

		for (String legend : legends) {
			Rect bounds = calculateTextBounds(legendsPaint, legend);

			legendsBounds.add(bounds);

			maxHeight = Math.max(maxHeight, bounds.height());
		}

		legendSectionHeight = maxHeight;

		for (int i = 0; i < legends.length; ++i) {
			Rect legendBounds = legendsBounds.get(i);

			// This must follow drawLegends' row breaks. The advance of 2.2 * maxHeight + width
			// equals 1.2 * maxHeight, then text width, then maxHeight.
			if ((x + legendBounds.width()) > maxX) {
				x = getLegendsStartX();
				legendSectionHeight += LEGEND_PADDING.top + maxHeight;
			}

			x = (int) (x + (maxHeight * 2.2f + legendBounds.width()));
		}

		return legendSectionHeight;
	}

	/**
	 * Calculates the overall maximum and minimum values in the entire chart set (and stores them in {@link #yAxisMetaData}
	 * ), so that it doesn't have to be calculated time and again. Recalculation is necessary when a new
	 * {@link AbstractChart} is added to the set; otherwise this method returns without doing anything.
	 */

	private void calculateOverallExtremumValues() {
		if (yAxisMetaData.isEmpty()) {
			for (BarGroupChart chart : charts) {
				// Every value of every group is fed into the range, and labels are calculated once
				// afterwards.
				for (int i = 0; i < chart.getData().length; ++i) {
					yAxisMetaData.setValues(0d, chart.getData()[i]);
				}
			}

			yAxisMetaData.calculateValues(axisValuesPaint);
		}
	}

	/**
	 * Returns the maximum height required for drawing labels on the X Axis.
	 */

	private int getXAxisMetaDataMaxHeight() {
		// The tallest chart title sets the height reserved for the X axis labels; with no charts
		// this is 0.
		int maxHeight = 0;

		for (BarGroupChart chart : charts) {
			Rect bounds = calculateTextBounds(axisValuesPaint, chart.getTitle());
			maxHeight = Math.max(maxHeight, bounds.height());
		}

		return maxHeight;
	}

}
