package com.galvivel.acar.widget.chart;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.util.Utils;

import java.text.Format;
import java.util.Date;

/**
 * Holds the X axis range, a preset range it never shrinks below, and the formatted min, mid and
 * max labels with their bounds.
 */
final class XAxisMetaData extends AbstractAxisMetaData
{
	Date	minValue		= null;
	Date	midValue		= null;
	Date	maxValue		= null;

	String	minValueStr		= null;
	String	midValueStr		= null;
	String	maxValueStr		= null;

	Rect	minValueBounds	= null;
	Rect	midValueBounds	= null;
	Rect	maxValueBounds	= null;

	// The statically specified (preset) values
	private Date	staticMinValue	= null;
	private Date	staticMaxValue	= null;

	private Resources resources;

	/**
	 * Creates a new X Axis Meta Data object.
	 *
	 * @param format The format specification for the axis.
	 * @param staticValueRange The range bounds that will be statically used, so that we can manually preset the
	 *            desired chart range (such as January to December). Data values outside this range extend the
	 *            chart range.
	 * @param resources The resources object which will be used when creating the string representations of the
	 *            axis values (min, mid, and max).
	 */
	XAxisMetaData(Format format, DateRange staticValueRange, Resources resources)
	{
		super(format);

		Date[] dates = Utils.convertDateRange(staticValueRange);

		// Index 0 becomes the preset minimum and index 1 the preset maximum; either may be null.
		this.staticMinValue = dates[0];
		this.staticMaxValue = dates[1];

		this.resources = resources; 
	}

	/**
	 * Clears all the axis values, strings and bounds.
	 */
	void resetValues()
	{
		// Everything is nulled together so isEmpty() and the later recalculation see a consistent
		// state.
		if (!isEmpty())
		{
			minValue = null;
			midValue = null;
			maxValue = null;

			minValueStr = null;
			midValueStr = null;
			maxValueStr = null;

			minValueBounds = null;
			midValueBounds = null;
			maxValueBounds = null;
		}
	}

	/**
	 * Returns whether no axis values have been assigned yet.
	 */
	boolean isEmpty()
	{
		return ((minValue == null) && (midValue == null) && (maxValue == null));
	}

	/**
	 * Extends the axis range with the given minimum and maximum values.
	 */
	void setValues(Date minValue, Date maxValue)
	{
		// Is the chart in an 'empty' state (no values assigned to it yet)?
		if (isEmpty())
		{
			// The first call takes the earlier of the preset and data minimum (and the later of
			// the maxima below), so the axis covers both; a null data value falls back to the
			// preset.
			if ((minValue == null) || ((staticMinValue != null) && (staticMinValue.before(minValue))))
				this.minValue = staticMinValue;
			else
				this.minValue = minValue;

			if ((maxValue == null) || ((staticMaxValue != null) && (staticMaxValue.after(maxValue))))
				this.maxValue = staticMaxValue;
			else
				this.maxValue = maxValue;
		}
		else // at least some values have already been assigned to the object...
		{
			// Later calls only widen the range; null values leave it unchanged.
			if ((minValue != null) && (minValue.before(this.minValue)))
				this.minValue = minValue;

			if ((maxValue != null) && (maxValue.after(this.maxValue)))
				this.maxValue = maxValue;
		}
	}

	/**
	 * Calculates the middle value and the value strings and their bounds.
	 */
	void calculateValues(Paint paint)
	{
		// Calculate the middle X axis value
		if ((minValue != null) && (maxValue != null))
			midValue = new Date((minValue.getTime() + maxValue.getTime()) / 2);
		else
			midValue = null;

		// Calculate X axis value strings
		minValueStr = (minValue != null) ? format(minValue) : resources.getString(R.string.not_available);
		midValueStr = (midValue != null) ? format(midValue) : resources.getString(R.string.not_available);
		maxValueStr = (maxValue != null) ? format(maxValue) : resources.getString(R.string.not_available);

		// Calculate X axis value bounds
		minValueBounds = calculateTextBounds(paint, minValueStr);
		midValueBounds = calculateTextBounds(paint, midValueStr);
		maxValueBounds = calculateTextBounds(paint, maxValueStr);
	}
}
