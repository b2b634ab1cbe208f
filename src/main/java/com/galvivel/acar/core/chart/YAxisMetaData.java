package com.galvivel.acar.core.chart;

import android.graphics.Paint;
import android.graphics.Rect;

import java.text.Format;

/**
 * A class used for common functionality to the y-axis of the line diagram.
 */
final class YAxisMetaData extends AbstractAxisMetaData {
	/**
	 * Padding added to both ends when all values are equal.
	 */
	private static final double SAFETY_SPACE = 10;
	
	double minValue = 0;
	double midUnderValue = 0;
	double midValue = 0;
	double midUpperValue = 0;
	double maxValue = 0;
	String minValueStr = null;
	String midUnderValueStr = null;
	String midValueStr = null;
	String midUpperValueStr = null;
	String maxValueStr = null;
	Rect minValueBounds = null;
	Rect midUnderValueBounds = null;
	Rect midValueBounds = null;
	Rect midUpperValueBounds = null;
	Rect maxValueBounds = null;
	
	YAxisMetaData(Format axisValueFormat) {
		super(axisValueFormat);
	}
	
	/**
	 * Computes the textual values and the bounds for this axis.
	 * 
	 * @param textPaint The paint used for computing the text bounds
	 */
	void calculateValues(Paint textPaint) {
		// If the min value is equal to the max value, we add and subtract 10
		if (minValue == maxValue) {
			// The lower end is clamped at 0. Example: 5..5 becomes 0..15, and 50..50 becomes
			// 40..60.
			minValue = Math.max(0, minValue - SAFETY_SPACE);
			maxValue += SAFETY_SPACE;
		}
		
		// Splits the range into four equal steps. Example: 0..100 gives 25, 50 and 75.
		midValue = (minValue + maxValue) / 2;
		midUnderValue = (minValue + midValue) / 2;
		midUpperValue = (midValue + maxValue) / 2;
		minValueStr = format(minValue);
		midUnderValueStr = format(midUnderValue);
		midValueStr = format(midValue);
		midUpperValueStr = format(midUpperValue);
		maxValueStr = format(maxValue);
		minValueBounds = calculateTextBounds(textPaint, minValueStr);
		midUnderValueBounds = calculateTextBounds(textPaint, midUnderValueStr);
		midValueBounds = calculateTextBounds(textPaint, midValueStr);
		midUpperValueBounds = calculateTextBounds(textPaint, midUpperValueStr);
		maxValueBounds = calculateTextBounds(textPaint, maxValueStr);
	}
	
	boolean isEmpty() {
		// A range of exactly 0..0 counts as empty, the same as the reset state.
		return minValue == 0 && maxValue == 0;
	}
	
	void resetValues() {
		if (isEmpty()) {
			return;
		}
		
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
	
	void setValues(double minValue, double maxValue) {
		// A reversed range is rejected.
		if (maxValue < minValue) {
			throw new IllegalArgumentException();
		}
		
		// We add a safety space of 40% of the difference, split between both ends
		double safetySpaceUnit = 0.4 * (maxValue - minValue) / 2;
		minValue = Math.max(0, minValue - safetySpaceUnit);
		maxValue = maxValue + safetySpaceUnit;
		
		// The first call stores the padded range. Later calls only widen it.
		if (isEmpty()) {
			this.minValue = minValue;
			this.maxValue = maxValue;
		} else {
			if (minValue < this.minValue)
				this.minValue = minValue;
			
			if (maxValue > this.maxValue)
				this.maxValue = maxValue;
		}
	}
}
