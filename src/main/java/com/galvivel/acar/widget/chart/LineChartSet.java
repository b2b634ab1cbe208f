package com.galvivel.acar.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.android.view.CachableGraphicView;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A line chart set (which may contain multiple line charts).
 *
 * @see LineChart
 */
public class LineChartSet extends AbstractChartSet<LineChart>
{
	/**
	 * The dash effect is set only by the full-mode constructor; the other modes never draw
	 * averages.
	 */
	private Paint				averageLinesPaint	= new Paint();
	private boolean				drawAverages		= false;

	private XAxisMetaData		xAxisMetaData		= null;

	public LineChartSet(Context context, DateRange xAxisRange)
	{
		super(context);

		// Brief mode passes no format, because it draws no axis labels.
		xAxisMetaData = new XAxisMetaData(null, xAxisRange,  context.getResources());
		drawAverages = false;

		setDrawMode(ChartDrawMode.BRIEF);
	}

	public LineChartSet(Context context, DateRange xAxisRange, Format yAxisFormat)
	{
		super(context, yAxisFormat);

		xAxisMetaData = new XAxisMetaData(new SimpleDateFormat("MMM"), xAxisRange, context.getResources());
		drawAverages = false;

		setDrawMode(ChartDrawMode.HALF);
	}

	public LineChartSet(Context context, String mainTitle, boolean drawAverages, DateRange xAxisRange, Format yAxisFormat)
	{
		super(context, mainTitle, yAxisFormat);

		xAxisMetaData = new XAxisMetaData(DateTimeUtils.getCompactDateFormat(), xAxisRange, context.getResources());
		this.drawAverages = drawAverages;

		setDrawMode(ChartDrawMode.FULL);

		// Dashes of 8 px drawn, 4 px gap, starting at phase 0.
		averageLinesPaint.setPathEffect( new DashPathEffect( new float[] { 8, 4 }, 0 ) );
	}

	/**
	 * Adds a new line chart data value to the currently active line chart (the last one in the collection of charts).
	 *
	 * <p>This method needs to be called after a new line chart is added, using the <code>newChart()</code> method.</p>
	 *
	 * @param chartData The line chart data to be added to the active line chart.
	 */
	public void addChartData(LineChartData chartData)
	{
		// newChart() must have been called at least once; data always goes to the most recently
		// created chart.
		if (charts.isEmpty())
			throw new IllegalStateException("You must first initiate a new chart before adding its values!");

		charts.getLast().add(chartData);

		// Clearing both axes makes isEmpty() true, so the next draw() recomputes ranges that
		// include the new point.
		xAxisMetaData.resetValues();
		yAxisMetaData.resetValues();
	}

	/**
	 * Initiates a new line chart to which data can be added.
	 *
	 * @param title The title of the new line chart.
	 * @param color The color of the new line chart.
	 * @param showNodes If <code>true</code> then a small circle will be drawn for each chart data value point.
	 */
	public void newChart(String title, int color, boolean showNodes)
	{
		// Brief and half modes force thin lines and no nodes whatever the caller asked for.
		int lineWidth = (isInFullDrawMode()) ? 2 : 1;
		boolean showNodesInChart = (isInBriefDrawMode() || isInHalfDrawMode()) ? false : showNodes;

		charts.add(new LineChart(title, color, showNodesInChart, lineWidth));
	}

	/**
	 * Draws the whole line chart set on the specified <code>canvas</code>, according to the current draw mode.
	 *
	 * @param canvas The Canvas on which the chart set will be drawn.
	 * @param drawingProgressListener The listener notified about the drawing progress; drawing stops when it
	 *            returns <code>false</code>.
	 */
	public void draw(Canvas canvas, CachableGraphicView.DrawingProgressListener drawingProgressListener)
	{
		// This call is CRITICAL! We must pre-calculate some metadata values, which are required later in the
		// drawing process.
		calculateOverallExtremumValues();

		// Brief mode draws only the lines inside a 2 px inset: no axes, labels, legends or title.
		if (isInBriefDrawMode()) // is brief draw mode?
		{
			Rect clipBounds = canvas.getClipBounds();
			// A 0,0-200,100 clip gives chart bounds 2,2-198,98.
			Rect chartBounds = new Rect(clipBounds.left + 2, clipBounds.top + 2, clipBounds.right - 2, clipBounds.bottom - 2);

			if (hasData()) // do we have data in any of the charts?
			{
				drawCharts(canvas, chartBounds, drawingProgressListener);
			}
			else // no data
			{
				drawNoDataMessage(canvas, chartBounds);
			}
		}
		else if (isInHalfDrawMode()) // is half draw mode?
		{
			// Initialize coordinate values for drawing the chart itself (not the chart set, which includes all
			// other stuff such as legends etc.)
			final int startTopYCoord = OUTER_MOST_PADDING.top;
			// The bottom reserves room for the legend rows and the X labels beneath the plot, so
			// both fit on the canvas.
			final int endBottomYCoord = canvas.getHeight() -
				(OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) + LEGEND_PADDING.top + getXAxisMetaDataMaxHeight() + INNER_DRAWING_PADDING.bottom);
			final int startLeftXCoord = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			final int endRightXCoord = canvas.getWidth() -
				(OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);

			// Calculate the top 'Y' coordinate of the chart drawing area
			int legendsYCoord = startTopYCoord + INNER_DRAWING_PADDING.top;

			Rect chartBounds = new Rect(startLeftXCoord, legendsYCoord, endRightXCoord, endBottomYCoord);

			if (hasData()) // do we have data in any of the charts?
			{
				drawBaseLines(canvas, chartBounds);

				// Each step runs only while the listener returns true; a false skips every later
				// step, including legends.
				if (drawingProgressListener.publishDrawingProgress())
				{
					drawXAxisValues(canvas, chartBounds);

					if (drawingProgressListener.publishDrawingProgress())
					{
						drawYAxisValues(canvas, chartBounds);

						if (drawingProgressListener.publishDrawingProgress())
						{
							drawCharts(canvas, chartBounds, drawingProgressListener);

							// Legends start just under the X axis labels.
							drawLegends( canvas, chartBounds.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight() );
						}
					}
				}
			}
			else // no chart data
			{
				// In half mode the no-data message is centred on the whole canvas, not the plot
				// area.
				drawNoDataMessage(canvas, canvas.getClipBounds());
			}
		}
		else // is full draw mode
		{
			// Initialize coordinate values for drawing the chart itself (not the chart set, which includes all
			// other stuff such as legends etc.)
			int startTopYCoord = OUTER_MOST_PADDING.top;

			if (Utils.hasText(mainTitle))
			{
				// The plot top moves below the title by the value drawMainTitle returns plus the
				// title padding.
				startTopYCoord += drawMainTitle(canvas, startTopYCoord) + MAIN_TITLE_PADDING.top + MAIN_TITLE_PADDING.bottom;

				if (!drawingProgressListener.publishDrawingProgress())
					return;
			}

			final int endBottomYCoord = canvas.getHeight() -
				(OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) + LEGEND_PADDING.top + getXAxisMetaDataMaxHeight() + INNER_DRAWING_PADDING.bottom);
			final int startLeftXCoord = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			// Half the max X label width is reserved on the right because full mode centres that
			// label on the plot's right edge.
			final int endRightXCoord = canvas.getWidth() -
				(OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + xAxisMetaData.maxValueBounds.width() / 2);

			// Calculate the top 'Y' coordinate of the chart drawing area
			int legendsYCoord = startTopYCoord + INNER_DRAWING_PADDING.top;

			Rect chartBounds = new Rect(startLeftXCoord, legendsYCoord, endRightXCoord, endBottomYCoord);

			// Full mode draws base lines and legends even without data, so the empty frame stays
			// visible around the message.
			drawBaseLines(canvas, chartBounds);

			if (drawingProgressListener.publishDrawingProgress())
			{
				if (hasData()) // do we have data to show?
				{
					drawXAxisValues(canvas, chartBounds);

					if (!drawingProgressListener.publishDrawingProgress())
						return;

					drawYAxisValues(canvas, chartBounds);

					if (!drawingProgressListener.publishDrawingProgress())
						return;

					drawCharts(canvas, chartBounds, drawingProgressListener);
				}
				else // no chart data
				{
					drawNoDataMessage(canvas, chartBounds);
				}

				drawLegends( canvas, chartBounds.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight() );
			}
		}
	}

	/**
	 * Draws the line chart related legends on the specified <code>canvas</code>.
	 *
	 * @param canvas The Canvas on which the legends will be drawn.
	 * @param startTopYCoord The 'Y' coordinate where the drawing of the legends starts.
	 *
	 * @return The actual height of the drawn legend section, in pixels.
	 */
	private int drawLegends(Canvas canvas, int startTopYCoord)
	{
		final int legendSectionRightXCoord = getLegendsEndX(canvas);
		final int legendSectionLeftXCoord = getLegendsStartX();

		int legendsXCoord = legendSectionLeftXCoord;
		int legendsYCoord = startTopYCoord + LEGEND_PADDING.top;

		final int chartCount = charts.size();
		// We have to cache the string sizes in order to avoid multiple calculations in later phases
		final ArrayList<Rect> chartsBounds = new ArrayList<Rect>(chartCount);
		// The tallest title sets the row height, the swatch size and the wrap step for every
		// entry.
		int lineMaxHeight = 0;
		Rect bounds;
		AbstractChart chart;
		int i;

		for (i = 0; i < chartCount; i++)
		{
			chart = charts.get(i);

			bounds = calculateTextBounds(legendsPaint, chart.getTitle());
			chartsBounds.add(bounds);

			lineMaxHeight = Math.max(lineMaxHeight, bounds.height());
		}

		int legendSectionHeight = lineMaxHeight;

		for (i = 0; i < chartCount; i++)
		{
			LineChart lineChart = charts.get(i);
			bounds = chartsBounds.get(i);

			// An entry that would pass the right edge starts a new row at the left edge.
			if (bounds.width() + legendsXCoord > legendSectionRightXCoord)
			{
				legendsXCoord = legendSectionLeftXCoord;
				legendsYCoord += LEGEND_PADDING.top + lineMaxHeight;

				legendSectionHeight += LEGEND_PADDING.top + lineMaxHeight;
			}

			// Draw the little rectangle displaying the chart color
			legendsPaint.setColor(lineChart.getColor());
			legendsPaint.setStyle(Paint.Style.FILL);
			// The swatch is filled in the chart colour, then outlined in gray; it is 2 px taller
			// than the row height.
			canvas.drawRect(legendsXCoord, legendsYCoord, legendsXCoord + lineMaxHeight, legendsYCoord + lineMaxHeight + 2,
				legendsPaint);
			legendsPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
			legendsPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(legendsXCoord, legendsYCoord, legendsXCoord + lineMaxHeight, legendsYCoord + lineMaxHeight + 2,
				legendsPaint);

			// Draw the title
			legendsXCoord = (int) (legendsXCoord + (lineMaxHeight * 1.2f));
			legendsPaint.setColor(lineChart.getColor());
			legendsPaint.setAntiAlias(true);
			canvas.drawText(lineChart.getTitle(), legendsXCoord, legendsYCoord + lineMaxHeight, legendsPaint);
			legendsPaint.setAntiAlias(false);

			// Each entry therefore advances 2.2 row heights plus its title width, the same step
			// getLegendSectionHeight() uses.
			legendsXCoord += bounds.width() + lineMaxHeight;
		}

		return legendSectionHeight;
	}

	/**
	 * Calculates and returns the maximum height of the legends section, in pixels.
	 *
	 * @param canvas The Canvas on which the line chart legends will be drawn.
	 *
	 * @return The maximum height of the legends section, in pixels.
	 */
	private int getLegendSectionHeight(Canvas canvas)
	{
		// This mirrors drawLegends() without drawing; if the two layouts diverge, the space
		// reserved under the chart won't match the legends actually drawn.
		final int legendSectionRightXCoord = getLegendsEndX(canvas);
		final int legendSectionLeftXCoord = getLegendsStartX();

		int legendsXCoord = legendSectionLeftXCoord;

		final int chartCount = charts.size();
		// We have to cache the string sizes in order to avoid multiple calculations in later phases
		final ArrayList<Rect> chartsBounds = new ArrayList<Rect>(chartCount);
		int lineMaxHeight = 0;
		Rect bounds;
		AbstractChart chart;
		int i;

		for (i = 0; i < chartCount; i++)
		{
			chart = charts.get(i);

			bounds = calculateTextBounds(legendsPaint, chart.getTitle());
			chartsBounds.add(bounds);

			lineMaxHeight = Math.max(lineMaxHeight, bounds.height());
		}

		int legendSectionHeight = lineMaxHeight;

		for (i = 0; i < chartCount; i++)
		{
			bounds = chartsBounds.get(i);

			if (bounds.width() + legendsXCoord > legendSectionRightXCoord)
			{
				legendsXCoord = legendSectionLeftXCoord;
				legendSectionHeight += LEGEND_PADDING.top + lineMaxHeight;
			}

			// Row height 10 and title width 50 advance the cursor by 72 px.
			legendsXCoord = (int) (legendsXCoord + (lineMaxHeight * 2.2f + bounds.width()));
		}

		return legendSectionHeight;
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvivel.acar.widget.chart.AbstractChartSet#hasData()
	 */
	@Override
	protected boolean hasData()
	{
		for (LineChart lineChart : charts)
		{
			if (lineChart.hasData())
				return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvivel.acar.widget.chart.AbstractChartSet#drawBaseLines(android.graphics.Canvas,
	 *      android.graphics.Rect)
	 */
	@Override
	protected void drawBaseLines(Canvas canvas, Rect chartBounds)
	{
		super.drawBaseLines(canvas, chartBounds);

		// Average lines use the same Y mapping as LineChart.calculateYRatio(), so they line up
		// with the plotted data.
		if (drawAverages)
		{
			if (hasData())
			{
				for (LineChart lineChart : charts)
				{
					double avgYAxis = lineChart.getAvgYAxisValue();

					double yRatio = (avgYAxis - yAxisMetaData.minValue) / (yAxisMetaData.maxValue - yAxisMetaData.minValue);
					float y = (float) (chartBounds.bottom - chartBounds.height() * yRatio);

					averageLinesPaint.setColor(lineChart.getColor());
					averageLinesPaint.setAlpha(100);

					canvas.drawLine(chartBounds.left, y, chartBounds.right, y, averageLinesPaint);
				}
			}
		}
	}

	/**
	 * Draws the min., mid. and max. X axis value strings below the chart drawing area.
	 *
	 * @param canvas The Canvas on which the values will be drawn.
	 * @param chartBounds The rectangular bound of the plain/drawing surface of the chart.
	 */
	private void drawXAxisValues(Canvas canvas, Rect chartBounds)
	{
		// Text is drawn from its baseline, so the labels sit one label height below the plot plus
		// padding.
		int startXCoord,
			startYCoord = chartBounds.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight();

		// Draw the min. X axis value string
		if (isInFullDrawMode())
		{
			// Full mode centres the min label on the left edge; half mode left-aligns it inside
			// the plot.
			startXCoord = chartBounds.left - xAxisMetaData.minValueBounds.width() / 2;
			canvas.drawText(xAxisMetaData.minValueStr, startXCoord, startYCoord, axisValuesPaint);
		}
		else if (isInHalfDrawMode())
		{
			startXCoord = chartBounds.left;
			canvas.drawText(xAxisMetaData.minValueStr, startXCoord, startYCoord, axisValuesPaint);
		}

		// Draw the mid. X axis value string
		startXCoord = (chartBounds.left + chartBounds.right) / 2 - xAxisMetaData.midValueBounds.width() / 2;
		canvas.drawText(xAxisMetaData.midValueStr, startXCoord, startYCoord, axisValuesPaint);

		// Draw the max. X axis value string
		if (isInFullDrawMode())
		{
			startXCoord = chartBounds.right - xAxisMetaData.maxValueBounds.width() / 2;
			canvas.drawText(xAxisMetaData.maxValueStr, startXCoord, startYCoord, axisValuesPaint);
		}
		else if (isInHalfDrawMode())
		{
			// Half mode right-aligns the max label inside the plot, while full mode centres it on
			// the edge.
			startXCoord = chartBounds.right - xAxisMetaData.maxValueBounds.width();
			canvas.drawText(xAxisMetaData.maxValueStr, startXCoord, startYCoord, axisValuesPaint);
		}
	}

	/**
	 * Draws all the line chart data on the specified <code>canvas</code>.
	 *
	 * @param canvas The Canvas on which the line chart data will be drawn.
	 * @param chartBounds The rectangular bound of the plain/drawing surface of the chart (the gray area).
	 */
	private void drawCharts(Canvas canvas, Rect chartBounds, CachableGraphicView.DrawingProgressListener drawingProgressListener)
	{
		for (LineChart lineChart : charts)
		{
			lineChart.draw(canvas, chartBounds, xAxisMetaData, yAxisMetaData);

			// Remaining charts are skipped once the listener returns false.
			if (!drawingProgressListener.publishDrawingProgress())
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvivel.acar.widget.chart.AbstractChartSet#getLegendsEndX(android.graphics.Canvas)
	 */
	@Override
	protected int getLegendsEndX(Canvas canvas)
	{
		int legendsEndXCoord;

		// Only full and half modes lay out legends; brief mode reaching here throws.
		if (isInFullDrawMode())
		{
			legendsEndXCoord = canvas.getWidth() -
				(OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + LEGEND_PADDING.right + xAxisMetaData.maxValueBounds.width() / 2);
		}
		else if (isInHalfDrawMode())
		{
			legendsEndXCoord = canvas.getWidth() - OUTER_MOST_PADDING.right;
		}
		else
			throw new IllegalStateException(); // This should not normally happen!

		return legendsEndXCoord;
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvivel.acar.widget.chart.AbstractChartSet#getLegendsStartX()
	 */
	@Override
	protected int getLegendsStartX()
	{
		int legendsStartXCoord;

		if (isInFullDrawMode())
		{
			legendsStartXCoord = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth() + LEGEND_PADDING.left;
		}
		else if (isInHalfDrawMode())
		{
			legendsStartXCoord = OUTER_MOST_PADDING.left;
		}
		else
			throw new IllegalStateException(); // This should not normally happen!

		return legendsStartXCoord;
	}

	/**
	 * Calculates the absolute minimum and maximum values for both axes in the chart. This method is called before
	 * the actual charts are drawn.
	 */
	private void calculateOverallExtremumValues()
	{
		// Ranges are rebuilt only after addChartData() has cleared them; otherwise cached values
		// and bounds are reused.
		if (xAxisMetaData.isEmpty() || yAxisMetaData.isEmpty())
		{
			for (LineChart lineChart : charts)
			{
				if (lineChart.hasData())
				{
					// Charts without data are skipped; each chart with data can only widen the
					// ranges set by earlier ones.
					xAxisMetaData.setValues(lineChart.getMinXAxisValue(), lineChart.getMaxXAxisValue());
					yAxisMetaData.setValues(lineChart.getMinYAxisValue(), lineChart.getMaxYAxisValue());
				}
			}

			// Calculate the X and Y axis value strings and their bounds (final values)
			xAxisMetaData.calculateValues(axisValuesPaint);
			yAxisMetaData.calculateValues(axisValuesPaint);
		}
	}

	/**
	 * Returns the maximum height among X axis meta data items.
	 *
	 * @return The maximum height among X axis meta data items.
	 */
	private int getXAxisMetaDataMaxHeight()
	{
		// The tallest of the three X labels sets the height reserved under the plot.
		int maxHeight = xAxisMetaData.minValueBounds.height();

		maxHeight = Math.max(maxHeight, xAxisMetaData.midValueBounds.height());
		maxHeight = Math.max(maxHeight, xAxisMetaData.maxValueBounds.height());

		return maxHeight;
	}
}
