package com.galvivel.acar.widget.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A single line chart instance.
 *
 * <p>When adding data to this chart, the values do not need to be added in chronological order. The order
 * is maintained automatically by the object.</p>
 *
 * @see LineChartSet
 */
class LineChart extends AbstractChart
{
	/**
	 * Points stay in insertion order until draw() sorts them, so add() remains cheap and callers
	 * may add dates in any order.
	 */
	private List<LineChartData>	chartDataList	= new LinkedList<LineChartData>();
	private boolean				showNodes		= true;

	/**
	 * Both X extremes stay null until the first add(); a null minXAxisValue is the "no data yet"
	 * marker checked in add().
	 */
	private Date				minXAxisValue	= null;
	private Date				maxXAxisValue	= null;

	private double				minYAxisValue	= 0;
	private double				maxYAxisValue	= 0;

	/**
	 * Running total kept so getAvgYAxisValue() needs no pass over the list.
	 */
	private double				sumYAxisValue	= 0;

	/**
	 * Set by every add() and cleared once draw() has sorted, so the list is sorted only when new
	 * points arrived since the last draw.
	 */
	private boolean				modified		= false;

	public LineChart(String title, int color, boolean showNodes, int lineWidth)
	{
		super(title);

		this.showNodes = showNodes;

		paint.setStrokeWidth(lineWidth);
		// FILL_AND_STROKE makes the node circles solid; lines are unaffected by the style.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setColor(color);
	}

	/**
	 * Returns the color of this line chart.
	 *
	 * @return The color of this line chart.
	 */
	public int getColor()
	{
		return paint.getColor();
	}

	/**
	 * Does this line chart have data to be drawn?
	 *
	 * @return <code>true</code> if this line chart has data to be drawn, <code>false</code> otherwise.
	 */
	public boolean hasData()
	{
		return !chartDataList.isEmpty();
	}

	/**
	 * Adds new data to this line chart.
	 *
	 * <p>When adding data to this chart, the values do not need to be added in chronological order. The
	 * order is maintained automatically by the object.</p>
	 *
	 * @param xAxisValue The X axis value.
	 * @param yAxisValue The Y axis value.
	 */
	void add(Date xAxisValue, double yAxisValue)
	{
		add(new LineChartData(xAxisValue, yAxisValue));
	}

	/**
	 * Adds new data to this line chart.
	 *
	 * <p>When adding data to this chart, the values do not need to be added in chronological order. The
	 * order is maintained automatically by the object.</p>
	 *
	 * @param chartData The line chart data to be added.
	 */
	void add(LineChartData chartData)
	{
		chartDataList.add(chartData);
		sumYAxisValue += chartData.value;

		// The first point seeds all four extremes; later points can only widen them.
		if (minXAxisValue == null)
		{
			minXAxisValue = chartData.date;
			maxXAxisValue = chartData.date;
			minYAxisValue = chartData.value;
			maxYAxisValue = chartData.value;
		}
		else
		{
			minXAxisValue = (chartData.date.compareTo(minXAxisValue) < 0) ? chartData.date : minXAxisValue;
			maxXAxisValue = (chartData.date.compareTo(maxXAxisValue) > 0) ? chartData.date : maxXAxisValue;

			minYAxisValue = Math.min(minYAxisValue, chartData.value);
			maxYAxisValue = Math.max(maxYAxisValue, chartData.value);
		}

		modified = true;
	}

	/**
	 * Returns the minimum X axis value for this chart. <code>null</code> is returned if there is no data.
	 *
	 * @return The minimum X axis value for this chart. <code>null</code> is returned if there is no data.
	 */
	Date getMinXAxisValue()
	{
		return minXAxisValue;
	}

	/**
	 * Returns the maximum X axis value for this chart. <code>null</code> is returned if there is no data.
	 *
	 * @return The maximum X axis value for this chart. <code>null</code> is returned if there is no data.
	 */
	Date getMaxXAxisValue()
	{
		return maxXAxisValue;
	}

	/**
	 * Returns the minimum Y axis value for this chart. Zero is returned if there is no data.
	 *
	 * @return The minimum Y axis value for this chart. Zero is returned if there is no data.
	 */
	double getMinYAxisValue()
	{
		return minYAxisValue;
	}

	/**
	 * Returns the maximum Y axis value for this chart. Zero is returned if there is no data.
	 *
	 * @return The maximum Y axis value for this chart. Zero is returned if there is no data.
	 */
	double getMaxYAxisValue()
	{
		return maxYAxisValue;
	}

	/**
	 * Returns the average Y axis value for this chart.
	 *
	 * @return The average Y axis value for this chart.
	 */
	double getAvgYAxisValue()
	{
		// With no data this is 0.0 / 0, which yields NaN rather than throwing.
		return (sumYAxisValue / chartDataList.size());
	}

	/**
	 * Draws the line chart.
	 *
	 * <p>Before this method is called, the <code>xAxisMetaData</code> and <code>yAxisMetaData</code>
	 * objects must be set because some calculations require them.
	 *
	 * @param canvas The Canvas on which the line chart will be drawn into.
	 * @param chartBounds The rectangular bounds of the plain/drawing surface of the line chart.
	 * @param xAxisMetaData The X axis meta data object.
	 * @param yAxisMetaData The Y axis meta data object.
	 */
	void draw(Canvas canvas, Rect chartBounds, XAxisMetaData xAxisMetaData, YAxisMetaData yAxisMetaData)
	{
		int chartDataCount = chartDataList.size();
		// -1 marks "no previous point yet", so the first point gets no connecting line.
		float prevX = -1;
		float prevY = -1;

		if (modified)
		{
			// Sorting by date ensures consecutive points are joined left to right instead of
			// zig-zagging.
			Collections.sort(chartDataList);
			modified = false;
		}

		for (int i = 0; i < chartDataCount; i++)
		{
			LineChartData chartData = chartDataList.get(i);

			double xRatio = calculateXRatio(xAxisMetaData, chartData);
			double yRatio = calculateYRatio(yAxisMetaData, chartData);

			// Bounds 100..300 wide with xRatio 0.25 gives x = 100 + 200 * 0.25 = 150.
			float x = (float) (chartBounds.left + chartBounds.width() * xRatio);
			// Canvas Y grows downward, so the ratio is measured up from the bottom; bottom 110,
			// height 100, yRatio 0.25 gives y = 85.
			float y = (float) (chartBounds.bottom - chartBounds.height() * yRatio);

			// The nodes (circles) are shown in the following scenarios:
			// 1) Always the case, if the developer explicitly requested the nodes
			// 2) In all chart types, there is only one data record to be drawn
			if ((showNodes) || (chartDataCount == 1))
				canvas.drawCircle(x, y, 2, paint);

			// A line can only be drawn once a previous point exists
			if ((prevX != -1) && (prevY != -1))
			{
				canvas.drawLine(prevX, prevY, x, y, paint);
			}

			prevX = x;
			prevY = y;
		}
	}

	/**
	 * Calculates a ratio to determine what proportion of the total height of the drawing area the data
	 * value, specified by <code>chartData</code>, spans.
	 *
	 * <p>The ratio is a number between 0 and 1.</p>
	 *
	 * @param yAxisMetaData The Y axis meta data object.
	 * @param chartData The line chart data whose value needs to be used.
	 *
	 * @return A ratio specifying what proportion of the total height of the drawing area the Y axis value,
	 *         specified by <code>chartData</code>, spans.
	 */
	private double calculateYRatio(YAxisMetaData yAxisMetaData, LineChartData chartData)
	{
		// YAxisMetaData.calculateValues() keeps max and min apart, so the divisor is never zero;
		// value 30 on a 10..60 axis gives 0.4.
		return (chartData.value - yAxisMetaData.minValue) / (yAxisMetaData.maxValue - yAxisMetaData.minValue);
	}

	/**
	 * Calculates a ratio to determine what proportion of the total width of the drawing area the data
	 * value, specified by <code>chartData</code>, spans.
	 *
	 * <p>The ratio is a number between 0 and 1.</p>
	 *
	 * @param xAxisMetaData The X axis meta data object.
	 * @param chartData The line chart data whose value needs to be used.
	 *
	 * @return A ratio specifying what proportion of the total width of the drawing area the X axis value,
	 *         specified by <code>chartData</code>, spans.
	 */
	private double calculateXRatio(XAxisMetaData xAxisMetaData, LineChartData chartData)
	{
		// When the axis spans a single instant every point is centred (0.5) instead of dividing by
		// zero; min 1000 ms, max 3000 ms, date 1500 ms gives 0.25.
		return (xAxisMetaData.maxValue.getTime() == xAxisMetaData.minValue.getTime()) ? 0.5 :
			(chartData.date.getTime() - xAxisMetaData.minValue.getTime()) /
			(double) (xAxisMetaData.maxValue.getTime() - xAxisMetaData.minValue.getTime());
	}
}
