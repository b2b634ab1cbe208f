/*
 * Holds a dated value point. Points sort by date, and comparing one to any other type throws
 * IllegalArgumentException.
 */
package com.galvivel.acar.core.chart;

import java.util.Date;

public final class LineChartData implements Comparable {
	public Date date;
	public double value;
	
	public LineChartData(final Date date, final double value) {
		this.date = date;
		this.value = value;
	}
	
	@Override
	public int compareTo(final Object another) {
		if(!(another instanceof LineChartData)) {
			throw new IllegalArgumentException();
		}
		
		return this.date.compareTo(((LineChartData) another).date);
	}
}
