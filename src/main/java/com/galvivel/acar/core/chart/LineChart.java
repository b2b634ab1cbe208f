package com.galvivel.acar.core.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One series of dated values; extremes and the sum update in add, so none of them need a rescan.
 */
class LineChart extends AbstractChart {
	private List<LineChartData> chartDataList = new LinkedList<LineChartData>();
	private boolean modified = false;
	
	private Date minXAxisValue = null;
	private Date maxXAxisValue = null;
	private double minYAxisValue = 0;
	private double maxYAxisValue = 0;
	private double sumYAxisValue = 0;
	private boolean showNodes;
	
	public LineChart(final String name, final int color, final boolean showNodes, final int strokeWidth) {
		super(name);
		
		this.showNodes = showNodes;
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setColor(color);
	}
	
	/**
	 * Calculate the X ratio of a point relative to the range of the X axis.
	 * 
	 * @param xAxisMetaData The meta data on the X axis.
	 * @param chartData The chart data for which to calculate the ratio.
	 * @return The X ratio, or 0.5 if the axis range is empty.
	 */
	private double calculateXRatio(final XAxisMetaData xAxisMetaData, final LineChartData chartData) {
		if(xAxisMetaData.maxValue.getTime() == xAxisMetaData.minValue.getTime()) {
			return 0.5;
		}
		
		// Example: axis from day 0 to day 10, point on day 4 gives 0.4, i.e. 40% across.
		return (chartData.date.getTime() - xAxisMetaData.minValue.getTime())/((double)(xAxisMetaData.maxValue.getTime() - xAxisMetaData.minValue.getTime()));
	}
	
	/**
	 * Calculate the Y ratio of a point relative to the range of the Y axis.
	 * 
	 * @param yAxisMetaData The meta data on the Y axis.
	 * @param chartData The chart data for which to calculate the ratio.
	 * @return The Y ratio.
	 */
	private double calculateYRatio(final YAxisMetaData yAxisMetaData, final LineChartData chartData) {
		return (chartData.value - yAxisMetaData.minValue)/(yAxisMetaData.maxValue - yAxisMetaData.minValue); 
	}
	
	/**
	 * Points may come in any order; the list is sorted lazily on the next draw. The first point
	 * sets all extremes.
	 */
	void add(final LineChartData lineChartData) {
		this.chartDataList.add(lineChartData);
		
		this.sumYAxisValue += lineChartData.value;
		
		if(this.minXAxisValue == null) {
			this.minXAxisValue = lineChartData.date;
			this.maxXAxisValue = lineChartData.date;
			
			this.minYAxisValue = lineChartData.value;
			this.maxYAxisValue = lineChartData.value;
		} else {
			this.minXAxisValue = lineChartData.date.compareTo(this.minXAxisValue)<0?lineChartData.date:this.minXAxisValue;
			this.maxXAxisValue = lineChartData.date.compareTo(this.maxXAxisValue)>0?lineChartData.date:this.maxXAxisValue;
			
			this.minYAxisValue = Math.min(this.minYAxisValue, lineChartData.value);
			this.maxYAxisValue = Math.max(this.maxYAxisValue, lineChartData.value);
		}
		
		modified = true;
	}
	
	void add(final Date x, final double y) {
		add(new LineChartData(x, y));
	}
	
	public int getColor() {
		return paint.getColor();
	}

	void draw(final Canvas canvas, final Rect drawingRect, final XAxisMetaData xAxisMetaData, final YAxisMetaData yAxisMetaData) {
		final int size = this.chartDataList.size();
		
		if(this.modified) {
			// Sorted by date so each line joins time neighbours.
			Collections.sort(this.chartDataList);
			this.modified = false;
		}
		
		LineChartData chartData = null;
		double xRatio = 0;
		double yRatio = 0;
		// -1 means no previous point, so the first point draws no line.
		float px = -1;
		float py = -1;
		float x = -1;
		float y = -1;
		
		for(int i=0; i<size; i++) {
			chartData = this.chartDataList.get(i);
			
			xRatio = calculateXRatio(xAxisMetaData, chartData);
			yRatio = calculateYRatio(yAxisMetaData, chartData);
			x = (float) (drawingRect.left + (xRatio*drawingRect.width()));
			// Canvas Y grows downward, so ratio 1 maps to the top edge.
			y = (float) (drawingRect.bottom - (yRatio*drawingRect.height()));
			
			// A lone point has no line, so it always gets a dot.
			if(this.showNodes || size == 1) {
				canvas.drawCircle(x, y, 2, this.paint);
			}
			
			if(px != -1 && py != -1) {
				canvas.drawLine(px, py, x, y, this.paint);
			}
			
			px = x;
			py = y;
		}
	}

	Date getMaxXAxisValue() {
		return this.maxXAxisValue;
	}

	Date getMinXAxisValue() {
		return this.minXAxisValue;
	}

	double getAvgYAxisValue() {
		// With no points this is 0.0/0, which gives NaN.
		return this.sumYAxisValue / this.chartDataList.size();
	}
	
	double getMaxYAxisValue() {
		return this.maxYAxisValue;
	}
	
	double getMinYAxisValue() {
		return this.minYAxisValue;
	}

	public boolean hasData() {
		return !this.chartDataList.isEmpty();
	}
}
