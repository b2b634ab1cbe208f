/*
 * Draws bar groups side by side on an Android canvas, one group per added chart, each centred in
 * an equal-width section under a shared Y axis. newChart adds a group whose value count must match
 * the legend colour count, and it clears the Y axis metadata so the next draw rescales from every
 * group. draw picks a layout by draw mode. Brief draws only the bars inside the clip bounds, while
 * half and full also reserve room for axis labels and a wrapping legend below, and full adds a
 * title when one is set. The progress listener is checked between steps, and a false result cuts
 * drawing short.
 */
package com.galvivel.acar.core.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class BarGroupChartSet extends AbstractChartSet<BarGroupChart> {
	/**
	 * One colour per value in each group, so each value's bar matches its legend entry.
	 */
	private int[] legendColors;
	/**
	 * Stays null in brief mode, which never reaches the legend methods that loop over it.
	 */
	private String[] legends;
	
	public BarGroupChartSet(final Context context, final int[] legendColors) {
		super(context);
		
		this.legends = null;
		this.legendColors = legendColors;
		
		setDrawMode(ChartDrawMode.BRIEF);
	}
	
	public BarGroupChartSet(final Context context, final String[] legends, final int[] legendColors, final Format yAxisFormat) {
		super(context, yAxisFormat);
		
		this.legendColors = legendColors;
		this.legends = legends;
		
		setDrawMode(ChartDrawMode.HALF);
	}
	
	public BarGroupChartSet(final Context context, final String title, final String[] legends, final int[] legendColors, final Format yAxisFormat) {
		super(context, title, yAxisFormat);
		
		this.legendColors = legendColors;
		this.legends = legends;
		
		setDrawMode(ChartDrawMode.FULL);
	}
	
	/**
	 * Skips the scan while the metadata still holds values. newChart resets it, so values are
	 * gathered once per change to the chart list, not on every draw.
	 */
	private void calculateOverallExtremumValues() {
		if(!this.yAxisMetaData.isEmpty()) {
			return;
		}
		
		for(final BarGroupChart barGroupChart: this.charts) {
			for(int i=0; i<barGroupChart.getData().length; i++) {
				this.yAxisMetaData.setValues(0, barGroupChart.getData()[i]);
			}
		}
		
		// The axis label paint is passed in, presumably so label sizes can count toward the scale.
		this.yAxisMetaData.calculateValues(axisValuesPaint);
	}
	
	/**
	 * Splits the width evenly among the groups and centres each group in its section. For example,
	 * with a width of 300, three charts and a group width of 40, chart 1 gets a section of 100 and
	 * an offset of 100 + 50 - 20 = 130.
	 */
	private void drawCharts(final Canvas canvas, final Rect drawingRect, final DrawingProgressListener progressListener) {
		BarGroupChart barGroupChart = null;
		
		for(int i=0; i<this.charts.size(); i++) {
			barGroupChart = this.charts.get(i);
			
			final int sectionWidth = drawingRect.width() / this.charts.size();
			final int xOffset = sectionWidth*i + sectionWidth/2 - barGroupChart.getWidth(drawingRect.width(), this.charts.size())/2;
			
			barGroupChart.draw(canvas, drawingRect, xOffset, this.charts.size(), this.yAxisMetaData);
			
			// A false result stops after the current group, leaving later groups undrawn.
			if(!progressListener.publishDrawingProgress()) {
				break;
			}
		}
	}
	
	/**
	 * Measures every legend first so the tallest text sets both the swatch size and the row
	 * height. It then lays the entries out left to right and wraps to a new row when the swatch
	 * plus the text would pass the end x. The layout must match getLegendSectionHeight, which draw
	 * uses to reserve this space.
	 */
	private int drawLegends(final Canvas canvas, final int startY) {
		final int legendsEndX = getLegendsEndX(canvas);
		int legendX = getLegendsStartX();
		int legendY = startY + LEGEND_PADDING.top;
		Rect legendBounds = null;
		int legendHeight = 0;
		int totalHeight = 0;
		
		// Pre-calculate legend sizes...
		final List<Rect> legendBoundsList = new ArrayList<Rect>(this.legends.length);
	
		for(final String legendText: this.legends) {
			legendBounds = calculateTextBounds(this.legendsPaint, legendText);
			legendBoundsList.add(legendBounds);
			
			legendHeight = Math.max(legendHeight, legendBounds.height());
		}
		
		totalHeight = legendHeight;
		
		for(int i=0; i<this.legends.length; i++) {
			legendBounds = legendBoundsList.get(i);
			
			// The wrap test counts the swatch and the text width at the current x.
			if(legendX + legendHeight * 1.2f + legendBounds.width() > legendsEndX) {
				legendX = getLegendsStartX();
				legendY += LEGEND_PADDING.top + legendHeight;
				totalHeight += LEGEND_PADDING.top + legendHeight;
			}
			
			// Draw the color...
			this.legendsPaint.setColor(this.legendColors[i]); 
			this.legendsPaint.setStyle(Paint.Style.FILL);
			// The swatch is filled with the entry's colour and then outlined in grey, using the
			// same rectangle for both.
			canvas.drawRect(legendX, legendY, legendX+legendHeight, legendY+legendHeight+2, this.legendsPaint);
			this.legendsPaint.setColor(this.context.getResources().getColor(android.R.color.darker_gray)); 
			this.legendsPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(legendX, legendY, legendX+legendHeight, legendY+legendHeight+2, this.legendsPaint);
			
			// Draw main legend text...
			legendX += legendHeight * 1.2f;
			
			this.legendsPaint.setColor(this.legendColors[i]);
			this.legendsPaint.setStyle(Paint.Style.FILL);
			// Antialiasing is turned on only for the text and turned off again, so the swatch
			// edges stay sharp.
			this.legendsPaint.setAntiAlias(true);
			canvas.drawText(this.legends[i], legendX, legendY+legendHeight, this.legendsPaint);
			this.legendsPaint.setAntiAlias(false);
			
			// Next legend point..
			legendX += legendBounds.width() + legendHeight;
		}
		
		return totalHeight;
	}
	
	private void drawXAxisValues(final Canvas canvas, final Rect drawingRect) {
		// The baseline sits below the drawing area, lowered by the tallest title so every label
		// clears the axis.
		final int y = drawingRect.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight();
		int x = 0;
		
		for(int i=0; i<this.charts.size(); i++) {
			final BarGroupChart barGroupChart = this.charts.get(i);
			
			final int sectionWidth = drawingRect.width() / this.charts.size();
			// Uses the same section midpoints as drawCharts, so each title centres under its
			// group.
			final int xOffset = sectionWidth*i + sectionWidth/2;
			
			final int labelWidth = calculateTextBounds(this.axisValuesPaint, barGroupChart.getTitle()).width();
			x = xOffset - labelWidth/2;
			
			canvas.drawText(barGroupChart.getTitle(), drawingRect.left+x, y, this.axisValuesPaint);		}
	}

	/**
	 * Repeats the wrapping of drawLegends without drawing and returns the same total height. Any
	 * change to the legend layout must be made in both places, or the reserved space and the drawn
	 * legend will differ.
	 */
	private int getLegendSectionHeight(final Canvas canvas) {
		final int legendsEndX = getLegendsEndX(canvas);
		int legendX = getLegendsStartX();
		Rect textBounds = null;
		int legendHeight = 0;
		int totalHeight = 0;
		
		// Pre-calculate legend sizes...
		final List<Rect> legendBoundsList = new ArrayList<Rect>(this.legends.length);
	
		for(final String legendText: this.legends) {
			textBounds = calculateTextBounds(this.legendsPaint, legendText);
			legendBoundsList.add(textBounds);
			
			legendHeight = Math.max(legendHeight, textBounds.height());
		}
		
		totalHeight = legendHeight;
		
		for(int i=0; i<this.legends.length; i++) {
			textBounds = legendBoundsList.get(i);
			
			if(legendX + legendHeight * 1.2f + textBounds.width() > legendsEndX) {
				legendX = getLegendsStartX();
				totalHeight += LEGEND_PADDING.top + legendHeight;
			}
			
			// Calculate main legend text position...
			legendX += legendHeight * 1.2f;
			legendX += textBounds.width() + legendHeight;
		}
		
		return totalHeight;
	}
	
	@Override
	protected int getLegendsEndX(final Canvas canvas) {
		if(isInFullDrawMode()) {
			return canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right + LEGEND_PADDING.right);
		} else if(isInHalfDrawMode()) {
			return canvas.getWidth() - OUTER_MOST_PADDING.right;
		} else {
			throw new IllegalStateException();
		}
	}
	
	@Override
	protected int getLegendsStartX() {
		// Full mode starts the legend under the plot area, past the Y labels. Half mode starts it
		// at the outer padding.
		if(isInFullDrawMode()) {
			return OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth() + LEGEND_PADDING.left;
		} else if(isInHalfDrawMode()) {
			return OUTER_MOST_PADDING.left;
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Returns 0 when there are no charts.
	 */
	private int getXAxisMetaDataMaxHeight() {
		int maxHeight = 0;
		
		for(final BarGroupChart barGroupChart: this.charts) {
			maxHeight = Math.max(maxHeight, calculateTextBounds(this.axisValuesPaint, barGroupChart.getTitle()).height());
		}
		
		return maxHeight;
	}

	public void newChart(final String title, final double[] data) {
		// Every group must have one value per legend colour, or the bars and colours would not
		// line up.
		if(data.length != this.legendColors.length) {
			throw new IllegalArgumentException();
		}
		
		this.charts.add(new BarGroupChart(title, this.legendColors, data));
		
		this.yAxisMetaData.resetValues();
	}

	public void draw(final Canvas canvas, final DrawingProgressListener progressListener) {
		// Runs before any layout so the Y scale is ready for both the axis labels and the bars.
		calculateOverallExtremumValues();
		
		if(isInBriefDrawMode()) {
			final Rect clipBounds = canvas.getClipBounds();
			// Brief mode has no labels, so only a 2-pixel margin is kept.
			final Rect drawingRect = new Rect(clipBounds.left + 2, clipBounds.top + 2, clipBounds.right - 2, clipBounds.bottom - 2);
			
			if(hasData()) {
				drawCharts(canvas, drawingRect, progressListener);
			} else {
				drawNoDataMessage(canvas, drawingRect);
			}
		} else if(isInHalfDrawMode()) {
			int startY = OUTER_MOST_PADDING.top;
			
			// Works up from the bottom, reserving the outer padding, the legend padding and rows,
			// the X labels and the inner padding, so the plot takes what is left.
			final int maxY = canvas.getHeight() - (OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) + LEGEND_PADDING.top + getXAxisMetaDataMaxHeight() + INNER_DRAWING_PADDING.bottom);
			final int minX = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			startY += INNER_DRAWING_PADDING.top;
			final int maxX = canvas.getWidth() - (OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			
			final Rect drawingRect = new Rect(minX, startY, maxX, maxY);
			
			drawBaseLines(canvas, drawingRect);
			
			if(!progressListener.publishDrawingProgress()) {
				return;
			}
			
			if(hasData()) {
				drawXAxisValues(canvas, drawingRect);
				
				if(!progressListener.publishDrawingProgress()) {
					return;
				}
				
				drawYAxisValues(canvas, drawingRect);
				
				if(!progressListener.publishDrawingProgress()) {
					return;
				}
				
				drawCharts(canvas, drawingRect, progressListener);
			} else {
				drawNoDataMessage(canvas, drawingRect);
			}
			
			// The legend starts just under the X axis labels, matching the space reserved in maxY.
			drawLegends(canvas, drawingRect.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight());
		} else {
			int startY = OUTER_MOST_PADDING.top;
			
			if(Utils.hasText(this.mainTitle)) {
				// A drawn title pushes the plot down by its height plus the title padding.
				startY += drawMainTitle(canvas, startY) + MAIN_TITLE_PADDING.top + MAIN_TITLE_PADDING.bottom;
				
				if(!progressListener.publishDrawingProgress()) {
					return;
				}
			}
			
			final int maxY = canvas.getHeight()-(OUTER_MOST_PADDING.bottom + LEGEND_PADDING.bottom + getLegendSectionHeight(canvas) + LEGEND_PADDING.top + getXAxisMetaDataMaxHeight() + INNER_DRAWING_PADDING.bottom);
			final int minX = OUTER_MOST_PADDING.left + INNER_DRAWING_PADDING.left + getYAxisMetaDataMaxWidth();
			startY += INNER_DRAWING_PADDING.top;
			final int maxX = canvas.getWidth()-(OUTER_MOST_PADDING.right + INNER_DRAWING_PADDING.right);
			
			final Rect drawingRect = new Rect(minX, startY, maxX, maxY);
			
			
			drawBaseLines(canvas, drawingRect);
			
			if(!progressListener.publishDrawingProgress()) {
				return;
			}
			
			if(hasData()) {
				drawXAxisValues(canvas, drawingRect);
				
				if(!progressListener.publishDrawingProgress()) {
					return;
				}
				
				drawYAxisValues(canvas, drawingRect);
				
				if(!progressListener.publishDrawingProgress()) {
					return;
				}
				
				drawCharts(canvas, drawingRect, progressListener);
			} else {
				drawNoDataMessage(canvas, drawingRect);
			}
			
			drawLegends(canvas, drawingRect.bottom + INNER_DRAWING_PADDING.bottom + getXAxisMetaDataMaxHeight());
		}
	}
}
