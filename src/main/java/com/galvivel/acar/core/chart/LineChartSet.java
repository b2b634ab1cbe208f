/*
 * Lays out and draws a set of line charts that share one date x-axis and one numeric y-axis, in
 * one of three modes chosen by the constructor. Each chart is started with newChart and filled
 * with addChartData, which clears both axis caches. On the next draw,
 * calculateOverallExtremumValues merges every chart's range into the axis objects and formats
 * their labels. Draw then sizes the inner plot rectangle from padding, label and legend sizes, and
 * paints base lines, axis labels, charts and legends. It checks the progress listener between
 * steps and stops as soon as the listener returns false.
 */
package com.galvivel.acar.core.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LineChartSet extends AbstractChartSet<LineChart> {
	/**
	 * Dashed paint for the average lines; the constructor sets its dash pattern and drawBaseLines
	 * sets its colour before each line.
	 */
	private Paint averageLinesPaint = new Paint();
	/**
	 * Only the full-mode constructor can set this to true.
	 */
	private boolean drawAverages = false;
	/**
	 * Holds the cached date range, labels and label bounds of the shared x-axis, rebuilt lazily in
	 * draw.
	 */
	private XAxisMetaData xAxisMetaData = null;
	
	/**
	 * Full mode: optional main title, x labels in the compact date format, centred min and max
	 * labels, and optional dashed average lines.
	 */
	public LineChartSet(Context context, String mainTitle, boolean drawAverages, 
			Date[] refDateInterval, Format yAxisValueFormat) {
		super(context, mainTitle, yAxisValueFormat);

		xAxisMetaData = new XAxisMetaData(DateTimeUtils.getCompactDateFormat(), 
                refDateInterval, context.getResources());
		
		this.drawAverages = drawAverages;
		
		setDrawMode(ChartDrawMode.FULL);

		// Dashes of 8 pixels separated by gaps of 4 pixels, starting at phase 0.
		averageLinesPaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
	}
	
	/**
	 * Half mode: x labels use the month-name pattern, there is no title or average lines, and min
	 * and max labels are kept inside the plot.
	 */
	public LineChartSet(Context context, Date[] refDateInterval, Format yAxisValueFormat) {
		super(context, yAxisValueFormat);
		
		xAxisMetaData = new XAxisMetaData(new SimpleDateFormat("MMM"), refDateInterval, 
				context.getResources());
		
		this.drawAverages = false;
		
		setDrawMode(ChartDrawMode.HALF);
	}
	
	/**
	 * Brief mode: no axes or legends, so the x-axis gets no format and only the charts or a
	 * no-data message are drawn.
	 */
	public LineChartSet(Context context, Date[] refDateInterval) {
		super(context);

		xAxisMetaData = new XAxisMetaData(null, refDateInterval, context.getResources());

		this.drawAverages = false;
		
		setDrawMode(ChartDrawMode.BRIEF);
	}
	
	/**
	 * Appends to the chart most recently created by newChart, which must be called first.
	 */
	public void addChartData(LineChartData data) {
		if (charts.isEmpty())
			throw new IllegalStateException("You must first init a new chart before adding its values!");

		charts.getLast().add(data);
		// Both axes are cleared so the next draw recomputes the ranges with this point included.
		xAxisMetaData.resetValues();		
		yAxisMetaData.resetValues();
	}
	
	/**
	 * Runs the merge only when an axis cache is empty, so repeated draws without new data reuse
	 * the formatted labels.
	 */
	private void calculateOverallExtremumValues() {
		if (xAxisMetaData.isEmpty() || yAxisMetaData.isEmpty()) {
			for (LineChart chart : charts) {
				if (chart.hasData()) {
					// Each axis object keeps the widest range seen, so after the loop the axes
					// cover every chart that has data.
					xAxisMetaData.setValues(chart.getMinXAxisValue(), chart.getMaxXAxisValue());
					yAxisMetaData.setValues(chart.getMinYAxisValue(), chart.getMaxYAxisValue());
				}
			}

			xAxisMetaData.calculateValues(axisValuesPaint);
			yAxisMetaData.calculateValues(axisValuesPaint);
		}
	}
	
	public void draw(Canvas canvas, DrawingProgressListener progressListener) {
		calculateOverallExtremumValues();

		if (isInBriefDrawMode()) {
			// Brief mode uses the whole clip area, inset by 2 pixels on each side. No space is
			// reserved for labels or legends, and the legend methods would throw in this mode.
			Rect outerMostRect = canvas.getClipBounds();
			Rect innerShadedRect = new Rect(outerMostRect.left + 2, outerMostRect.top + 2, 
					outerMostRect.right - 2, outerMostRect.bottom - 2);

			if (hasData()) {
				drawCharts(canvas, innerShadedRect, progressListener);
			} else {
				drawNoDataMessage(canvas, innerShadedRect);
			}
		} else if (isInHalfDrawMode()) {
			// The left edge leaves room for the widest y-axis label.
			int startLeftX = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			int startTopY = OUTER_MOST_PADDING.top + INNER_DRAWING_PADDING.top;
			
		    int endRightX = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			// The bottom edge reserves, from the bottom up, outer padding, the legend block with
			// its padding, one row of x labels and the inner padding.
			int endBottomY = canvas.getHeight() - 
					(
					 OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) +  
					 LEGEND_PADDING.top + getXAxisMetaDataMaxHeight() + INNER_DRAWING_PADDING.bottom 
					);

			Rect innerShadedRect = new Rect(startLeftX, startTopY, endRightX, endBottomY);

			if (hasData()) {
				drawBaseLines(canvas, innerShadedRect);
				if (!progressListener.publishDrawingProgress()) return;
				
				drawXAxisValues(canvas, innerShadedRect);
				if (!progressListener.publishDrawingProgress()) return;
				
				drawYAxisValues(canvas, innerShadedRect);
				if (!progressListener.publishDrawingProgress()) return;
				
				drawCharts(canvas, innerShadedRect, progressListener);
				
				drawLegends(canvas, innerShadedRect.bottom + INNER_DRAWING_PADDING.bottom + 
						getXAxisMetaDataMaxHeight());
			} else {
				// Without data, half mode draws no base lines or legends; the message is centred
				// on the whole clip area.
				drawNoDataMessage(canvas, canvas.getClipBounds());
			}
		} else {
			int startLeftX = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			int startTopY = OUTER_MOST_PADDING.top;
			
			if (Utils.hasText(mainTitle)) {
				// drawMainTitle's return value plus the title padding pushes the plot's top edge
				// down.
				startTopY += drawMainTitle(canvas, startTopY) + MAIN_TITLE_PADDING.top + MAIN_TITLE_PADDING.bottom;
				
				if (!progressListener.publishDrawingProgress()) return;
			}
			
			startTopY += INNER_DRAWING_PADDING.top;
			
		    // In full mode the max x label is centred on the right edge, so half its width is kept
		    // free on the right.
		    int endRightX = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + 
		    		xAxisMetaData.maxValueBounds.width() / 2);
			int endBottomY = canvas.getHeight() - 
					(OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) +  
					 LEGEND_PADDING.top + getXAxisMetaDataMaxHeight() + INNER_DRAWING_PADDING.bottom);

			Rect innerShadedRect = new Rect(startLeftX, startTopY, endRightX, endBottomY);
			
			// Full mode draws the base lines and legends even when no chart has data.
			drawBaseLines(canvas, innerShadedRect);
			if (!progressListener.publishDrawingProgress()) return;

			if (hasData()) {
				drawXAxisValues(canvas, innerShadedRect);
				if (!progressListener.publishDrawingProgress()) return;
				
				drawYAxisValues(canvas, innerShadedRect);
				if (!progressListener.publishDrawingProgress()) return;
				
				drawCharts(canvas, innerShadedRect, progressListener);
			} else {
				drawNoDataMessage(canvas, innerShadedRect);
			}
			
			drawLegends(canvas, innerShadedRect.bottom + INNER_DRAWING_PADDING.bottom + 
					getXAxisMetaDataMaxHeight());
		}
	}

	/**
	 * True as soon as any chart has data; an empty chart list gives false.
	 */
	@Override
	protected boolean hasData() {
		boolean hasData = false;
		
		for (LineChart chart : charts) {
			if (chart.hasData()) {
				hasData = true;
				break;
			}
		}			
		
		return hasData;
	}
	
	public void newChart(String title, int color, boolean isThick) {
		// Full mode draws 2-pixel lines; the other modes draw 1-pixel lines.
		int strokeWidth = isInFullDrawMode() ? 2 : 1;
		// Points are drawn only in full mode, and only for thick charts.
		boolean drawPoints = (isInBriefDrawMode() || isInHalfDrawMode()) ? false : isThick;
				
		charts.add(new LineChart(title, color, drawPoints, strokeWidth));
	}
	
	@Override
	protected void drawBaseLines(Canvas canvas, Rect baseLineBounds) {
		super.drawBaseLines(canvas, baseLineBounds);

		if (drawAverages && hasData()) {
			for (LineChart chart : charts) {
				final double chartMinYAxisValue = yAxisMetaData.minValue;
				final double chartMaxYAxisValue = yAxisMetaData.maxValue;
				// Maps the chart's average onto 0..1 of the y range. For example, min 0, max 200
				// and average 50 give 0.25; with a bottom of 400 and a height of 300, the line
				// falls at y = 400 - 75 = 325.
				double chartAverageScaledValue = (chart.getAvgYAxisValue() - chartMinYAxisValue) / 
						(chartMaxYAxisValue - chartMinYAxisValue);
				float chartAverageY = (float) (baseLineBounds.bottom - baseLineBounds.height() * 
						chartAverageScaledValue);
				
				averageLinesPaint.setColor(chart.getColor());
				// The alpha is set after setColor because setColor also replaces the paint's
				// alpha.
				averageLinesPaint.setAlpha(100);
				canvas.drawLine(baseLineBounds.left, chartAverageY, baseLineBounds.right, 
						chartAverageY, averageLinesPaint);
			}
		}
	}
	
	/**
	 * Draws every line chart within the given bounds; stops once the listener returns false.
	 */
	private void drawCharts(Canvas canvas, Rect chartBounds, DrawingProgressListener progressListener) {
		for (LineChart lineChart : charts) {
			lineChart.draw(canvas, chartBounds, xAxisMetaData, yAxisMetaData);

			// Progress is published once per chart, so a large set can be cancelled between
			// charts.
			if (!progressListener.publishDrawingProgress())
				break;
		}
	}
	
	/**
	 * Draws the values for the x-axis: minimum, middle, maximum.
	 */
	private void drawXAxisValues(Canvas canvas, Rect baseLineBounds) {
		// drawText takes a baseline, so the labels sit one label height below the bottom padding
		// of the plot.
		int startYValue = baseLineBounds.bottom + INNER_DRAWING_PADDING.bottom + 
				getXAxisMetaDataMaxHeight();
		
		// Full mode centres the min label on the left edge, while half mode starts it at the left
		// edge; the brief mode draws neither.
		if (isInFullDrawMode())
			canvas.drawText(xAxisMetaData.minValueStr, baseLineBounds.left - 
					xAxisMetaData.minValueBounds.width() / 2, 
					startYValue, axisValuesPaint);
		else if (isInHalfDrawMode()) 
			canvas.drawText(xAxisMetaData.minValueStr, baseLineBounds.left, 
					startYValue, axisValuesPaint);
			
		// The middle label is always centred. For example, left 50, right 350 and a width of 40
		// give x = 200 - 20 = 180.
		canvas.drawText(xAxisMetaData.midValueStr, (baseLineBounds.left + 
				baseLineBounds.right) / 2 - xAxisMetaData.midValueBounds.width() / 2, 
				startYValue, axisValuesPaint);
	
		// Full mode centres the max label on the right edge, while half mode right-aligns it
		// inside the plot.
		if (isInFullDrawMode())
			canvas.drawText(xAxisMetaData.maxValueStr, 
					baseLineBounds.right - xAxisMetaData.maxValueBounds.width() / 2, 
					startYValue, axisValuesPaint);
		else if (isInHalfDrawMode())
			canvas.drawText(xAxisMetaData.maxValueStr, 
					baseLineBounds.right - xAxisMetaData.maxValueBounds.width(), 
							startYValue, axisValuesPaint);
	}
	
	private int drawLegends(Canvas canvas, int startLegendY) {
		int maxLegendX = getLegendsEndX(canvas);
		int legendX = getLegendsStartX();
		int legendY = startLegendY + LEGEND_PADDING.top;
		
		int chartsCount = charts.size();
		
		ArrayList<Rect> legendBounds = new ArrayList<Rect>(chartsCount);

		// Going through the charts and calculating the height of the line
		int textSize = 0;
		// The tallest title sets the size of every colour square and the height of every legend
		// row.
		for (int i = 0; i < chartsCount; i++) {
			AbstractChart chart = charts.get(i);
			Rect legendTextBounds = calculateTextBounds(legendsPaint, chart.getTitle());
			legendBounds.add(legendTextBounds);
			
			textSize = Math.max(textSize, legendTextBounds.height());
		}
		int sectionHeight = textSize;
		
		// Drawing the legend text for each chart
		for (int i = 0; i < chartsCount; i++) {
			LineChart chart = charts.get(i);
			Rect rect = legendBounds.get(i);

			// An entry is a square, a gap of 0.2 of the text size, the title and a gap of one text
			// size. It moves to a new row when the square and title would pass maxLegendX.
			if (legendX + textSize * 1.2f + rect.width() > maxLegendX) {
				legendX = getLegendsStartX();
				legendY += LEGEND_PADDING.top + textSize;
				sectionHeight += LEGEND_PADDING.top + textSize;
			}
			
			legendsPaint.setColor(chart.getColor());
			legendsPaint.setStyle(Paint.Style.FILL);
			// The colour square is filled first, then outlined in dark grey; it is 2 pixels taller
			// than the text.
			canvas.drawRect(legendX, legendY, legendX + textSize, legendY + textSize + 2, 
					legendsPaint);
			legendsPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
			legendsPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(legendX, legendY, legendX + textSize, legendY + textSize + 2, 
					legendsPaint);

			int chartLegendEndX = (int) (legendX + textSize * 1.2f);
			
			legendsPaint.setColor(chart.getColor());
			legendsPaint.setStyle(Paint.Style.FILL);
			// Anti-aliasing is turned on only for the title text and turned off again, so the
			// squares keep sharp edges.
			legendsPaint.setAntiAlias(true);
			canvas.drawText(chart.getTitle(), chartLegendEndX, legendY + textSize, legendsPaint);
			legendsPaint.setAntiAlias(false);
			
			legendX = chartLegendEndX + rect.width() + textSize;
		}
		
		return sectionHeight;
	}
	
	/**
	 * Calculates how much vertical space the legends will use.
	 * 
	 * @param canvas The canvas
	 * @return The height of the legends section
	 */
	private int getLegendSectionHeight(Canvas canvas) {
		int maxLegendX = getLegendsEndX(canvas);
		int legendX = getLegendsStartX();
		
		int chartsCount = charts.size();
		
		ArrayList<Rect> legendBounds = new ArrayList<Rect>(chartsCount);
		
		int textSize = 0;
		for (int i = 0; i < chartsCount; i++) {
			AbstractChart chart = charts.get(i);
			Rect legendTextBounds = calculateTextBounds(legendsPaint, chart.getTitle());
			legendBounds.add(legendTextBounds);
			
			textSize = Math.max(textSize, legendTextBounds.height());
		}
		
		int sectionHeight = textSize;
		
		for (int i = 0; i < chartsCount; i++) {
			Rect rect = legendBounds.get(i);

			// Follows the same wrapping rule as drawLegends without drawing; the two must match,
			// or the legends outgrow the space draw reserves for them.
			if (legendX + textSize * 1.2f + rect.width() > maxLegendX) {
				legendX = getLegendsStartX();
				sectionHeight += LEGEND_PADDING.top + textSize;
			}
			
			// 2.2 × the text size matches drawLegends' 1.2 × the text size plus one text size. For
			// example, a text size of 10 and a width of 60 move the next entry 82 pixels right.
			legendX = (int) (legendX + (textSize * 2.2f + rect.width()));
		}
		
		return sectionHeight;
	}

	/**
	 * @return The height in pixels of the x-axis values
	 */
	private int getXAxisMetaDataMaxHeight() {
		// The bounds are filled by calculateValues, so this needs calculateOverallExtremumValues
		// to have run, as draw does first.
		return Math.max(Math.max(
				xAxisMetaData.minValueBounds.height(), 
				xAxisMetaData.midValueBounds.height()),
				xAxisMetaData.maxValueBounds.height());
	}
	
	
	
	/**
	 * In full mode the legend stops where the plot's right edge does; in half mode it may reach
	 * the outer padding. Brief mode has no legend and throws.
	 */
	@Override
	protected int getLegendsEndX(Canvas canvas) {
		if (isInFullDrawMode())
			return canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + 
					LEGEND_PADDING.right + xAxisMetaData.maxValueBounds.width() / 2);
		else if (isInHalfDrawMode())
			return canvas.getWidth() - OUTER_MOST_PADDING.right;
		else
			throw new IllegalStateException();
	}
	
	@Override
	protected int getLegendsStartX() {
		// In full mode the legends line up with the plot's left edge plus the legend padding; in
		// half mode they start at the outer padding.
		if (isInFullDrawMode())
			return OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth() + 
					LEGEND_PADDING.left;
		else if (isInHalfDrawMode())
			return OUTER_MOST_PADDING.left;
		else
			throw new IllegalStateException();
	}
}
