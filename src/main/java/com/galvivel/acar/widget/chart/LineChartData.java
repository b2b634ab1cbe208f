package com.galvivel.acar.widget.chart;

import java.util.Date;

/**
 * A simple data structure used for storing line chart (data) values.
 *
 * @see LineChart
 * @see LineChartSet
 */
public final class LineChartData implements Comparable
{
	Date date;
	double value;

	public LineChartData(Date date, double value)
	{
		this.date = date;
		this.value = value;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object another)
	{
		if (!(another instanceof LineChartData))
			throw new IllegalArgumentException();

		LineChartData otherLineChartData = (LineChartData) another;

		// Ordering is by date alone; points with equal dates compare as 0, whatever their values.
		return date.compareTo(otherLineChartData.date);
	}
}
