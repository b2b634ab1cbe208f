package com.galvivel.acar.widget.chart;

import android.graphics.Paint;
import android.graphics.Rect;

import java.text.Format;

final class YAxisMetaData extends AbstractAxisMetaData
{
	/**
	 * This is used to determine how much space we should leave up and down to the value chart.
	 */
	private static final double	SAFETY_SPACE	= 10d;

	double						minValue		= 0;
	double						midUnderValue	= 0;
	double						midValue		= 0;
	double						midUpperValue	= 0;
	double						maxValue		= 0;

	String						minValueStr		= null;
	String						midUnderValueStr= null;
	String						midValueStr		= null;
	String						midUpperValueStr= null;
	String						maxValueStr		= null;

	Rect						minValueBounds	= null;
	Rect						midUnderValueBounds	= null;
	Rect						midValueBounds	= null;
	Rect						midUpperValueBounds	= null;
	Rect						maxValueBounds	= null;

	YAxisMetaData(Format format)
	{
		super(format);
	}

	/**
	 * Clears all the axis values, strings and bounds.
	 */
	void resetValues()
	{
		if (!isEmpty())
		{
			minValue = 0;
			midUnderValue = 0;
			midValue = 0;
			midUpperValue = 0;
			maxValue = 0;

			minValueStr = null;
			midUnderValueStr = null;
			midValueStr = null;
			midUpperValueStr = null;
			maxValueStr = null;

			minValueBounds = null;
			midUnderValueBounds = null;
			midValueBounds = null;
			midUpperValueBounds = null;
			maxValueBounds = null;
		}
	}

	/**
	 * Returns whether no axis values have been assigned yet.
	 */
	boolean isEmpty()
	{
		// A range of exactly 0..0 also counts as empty, so the next setValues() replaces it rather
		// than widening it.
		return ((minValue == 0) && (maxValue == 0));
	}

	/**
	 * Extends the axis range with the given minimum and maximum values.
	 */
	void setValues(double yminValue, double ymaxValue)
	{
		// An inverted range is rejected outright.
		if (ymaxValue < yminValue)
			throw new IllegalArgumentException();

		// Expand the range by 40% of its size, half of it on each side (without going under zero)
		double amountToExpand = (ymaxValue - yminValue) * 0.4;

		double minValue = Math.max(0, yminValue - amountToExpand / 2);
		double maxValue = ymaxValue + amountToExpand / 2;

		if (isEmpty())
		{
			this.minValue = minValue;
			this.maxValue = maxValue;
		}
		else // at least some values have already been assigned to the object...
		{
			// After the first call the range only widens.
			if (minValue < this.minValue)
				this.minValue = minValue;

			if (maxValue > this.maxValue)
				this.maxValue = maxValue;
		}
	}

	/**
	 * Calculates the intermediate values and the value strings and their bounds.
	 */
	void calculateValues(Paint paint)
	{
		/*
		 * We don't want the max and min values to be the same, because the chart line will not be drawn if that
		 * happens! In such case, we expand the max value with 10 and subtract corresponding amount from the min
		 * value (without going under the zero).
		 */
		if (minValue == maxValue)
		{
			minValue = Math.max(0, minValue - SAFETY_SPACE);
			maxValue += SAFETY_SPACE;
		}

		// Calculate other Y axis values
		midValue = (minValue + maxValue) / 2;
		midUnderValue = (minValue + midValue) / 2;
		midUpperValue = (midValue + maxValue) / 2;

		// Calculate Y axis value strings
		minValueStr = format(minValue);
		midUnderValueStr = format(midUnderValue);
		midValueStr = format(midValue);
		midUpperValueStr = format(midUpperValue);
		maxValueStr = format(maxValue);

		// Calculate Y axis value bounds
		minValueBounds = calculateTextBounds(paint, minValueStr);
		midUnderValueBounds = calculateTextBounds(paint, midUnderValueStr);
		midValueBounds = calculateTextBounds(paint, midValueStr);
		midUpperValueBounds = calculateTextBounds(paint, midUpperValueStr);
		maxValueBounds = calculateTextBounds(paint, maxValueStr);
	}
}
