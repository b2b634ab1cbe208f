/*
 * Keeps the x-axis date range of a line chart set in package-visible fields that LineChartSet
 * reads directly. The expected order is resetValues, then setValues once per chart to widen the
 * range, then calculateValues. calculateValues derives the midpoint date, formats all three labels
 * and measures their text bounds.
 */
package com.galvivel.acar.core.chart;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.R;

import java.text.Format;
import java.util.Date;

/**
 * A class used for common functionality to the x-axis of the line diagram. 
 */
final class XAxisMetaData extends AbstractAxisMetaData {
	Date minValue = null;
	Date midValue = null;
	Date maxValue = null;
	String minValueStr = null;
	String midValueStr = null;
	String maxValueStr = null;
	Rect minValueBounds = null;
	Rect midValueBounds = null;
	Rect maxValueBounds = null;
	
	private Resources resources = null;
	
	XAxisMetaData(Format axisValueFormat, Date[] refDateInterval, Resources resources) {
		super(axisValueFormat);

		this.resources = resources;
	}
	
	/**
	 * Computes the textual values and the bounds for this axis.
	 * 
	 * @param textPaint The paint used for computing the text bounds
	 */
	void calculateValues(Paint textPaint) {
		if (minValue != null && maxValue != null) {
			// The midpoint is the average of the epoch milliseconds. For example, 0 and 86,400,000
			// give 43,200,000, half a day.
			midValue = new Date((minValue.getTime() + maxValue.getTime()) / 2);
		} else {
			midValue = null;
		}
		
		// A missing date is labelled with the not-available resource string, so all three strings
		// and bounds are non-null afterwards.
		minValueStr = minValue != null ? format(minValue) : resources.getString(R.string.not_available);
		midValueStr = midValue != null ? format(midValue) : resources.getString(R.string.not_available);
		maxValueStr = maxValue != null ? format(maxValue) : resources.getString(R.string.not_available);
		minValueBounds = calculateTextBounds(textPaint, minValueStr);
		midValueBounds = calculateTextBounds(textPaint, midValueStr);
		maxValueBounds = calculateTextBounds(textPaint, maxValueStr);
	}
	
	boolean isEmpty() {
		// Stays true after setValues is given two null dates, so the set is merged again on the
		// next draw.
		return minValue == null && midValue == null && maxValue == null;
	}

	void resetValues() {
		// Once cleared, the object is left as it is.
		if (isEmpty()) {
			return;
		}
		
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
	
	void setValues(Date minValue, Date maxValue) {
		// The first call takes both dates as given, even null. Later calls only widen the range
		// and skip null arguments.
		if (isEmpty()) {
			this.minValue = minValue;
			this.maxValue = maxValue;
		} else {
			if (minValue != null && (this.minValue == null || minValue.before(this.minValue)))
				this.minValue = minValue;
			
			if (maxValue != null && (this.maxValue == null || maxValue.after(this.maxValue)))
				this.maxValue = maxValue;
		}
	}
}
