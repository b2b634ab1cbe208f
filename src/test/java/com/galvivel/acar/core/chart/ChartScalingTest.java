/*
 * Checks the axis range rules and the line chart scaling on their own, without app data or a
 * database. YAxisMetaData pads and clamps each value range it is given and only ever widens;
 * XAxisMetaData takes date ranges with null ends and has a text for an empty axis. LineChart maps
 * dated values into a plot rectangle and joins them in date order, which a canvas that records
 * each segment exposes.
 */
package com.galvivel.acar.core.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The axis ranges and the scaling of line chart values into the plot, which every chart rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartScalingTest {

	/**
	 * Milliseconds in one day, used to build dates as day counts from the epoch.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** Records the segments drawn on it. */
	static class LineRecordingCanvas extends Canvas {
		/**
		 * Each entry is {startX, startY, stopX, stopY}; with drawLine overridden, the canvas needs
		 * no backing bitmap.
		 */
		final List<float[]> lines = new ArrayList<>();

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lines.add(new float[] { startX, startY, stopX, stopY });
		}
	}

	@Test
	public void yAxisRangeIsPaddedClampedAndOnlyWidened() {
		YAxisMetaData y = new YAxisMetaData(null);
		// 40% of the spread, half on each side; the bottom never goes below zero.
		y.setValues(10, 110);
		// 10..110 has a spread of 100; padding of 20 on each side gives -10..130, and -10 is
		// clamped to 0.
		assertEquals(0, y.minValue, 0.001);
		assertEquals(130, y.maxValue, 0.001);
		y.setValues(50, 60);
		// 50..60 padded to 48..62 lies inside 0..130, so nothing changes.
		assertEquals(130, y.maxValue, 0.001);
		y.setValues(100, 200);
		// 100..200 padded to 80..220 widens only the top; the bottom stays at 0.
		assertEquals(220, y.maxValue, 0.001);
		y.calculateValues(new Paint());
		// The middle of 0..220 is 110; the values halfway below and above it are 55 and 165.
		assertEquals(110, y.midValue, 0.001);
		assertEquals(55, y.midUnderValue, 0.001);
		assertEquals(165, y.midUpperValue, 0.001);

		// One value: 10 either side, clamped at zero.
		YAxisMetaData single = new YAxisMetaData(null);
		single.setValues(5, 5);
		single.calculateValues(new Paint());
		assertEquals(0, single.minValue, 0.001);
		// A zero spread is padded by 10 on each side: -5..15, with the bottom clamped to 0.
		assertEquals(15, single.maxValue, 0.001);

		// A minimum above the maximum is rejected.
		assertThrows(IllegalArgumentException.class, () -> new YAxisMetaData(null).setValues(2, 1));
	}

	@Test
	public void xAxisWidensIgnoresMissingEndsAndShowsNotAvailable() {
		XAxisMetaData x = new XAxisMetaData(null, null, RuntimeEnvironment.getApplication().getResources());
		x.setValues(new Date(2 * DAY), new Date(4 * DAY));
		x.setValues(null, new Date(10 * DAY));
		// Null ends are skipped, so these calls widen only the max to 10 days and leave the min at
		// 2 days.
		x.setValues(new Date(3 * DAY), null);
		assertEquals(2 * DAY, x.minValue.getTime());
		assertEquals(10 * DAY, x.maxValue.getTime());
		x.calculateValues(new Paint());
		// The middle of 2 and 10 days is 6 days.
		assertEquals(6 * DAY, x.midValue.getTime());

		XAxisMetaData empty = new XAxisMetaData(null, null, RuntimeEnvironment.getApplication().getResources());
		empty.calculateValues(new Paint());
		// An axis that got no values shows the resource text for not available, English in the
		// test environment.
		assertEquals("N/A", empty.minValueStr);
	}

	@Test
	public void lineChartPlacesPointsByDateAndValueInDateOrder() {
		XAxisMetaData x = new XAxisMetaData(null, null, RuntimeEnvironment.getApplication().getResources());
		x.setValues(new Date(0), new Date(10 * DAY));
		YAxisMetaData y = new YAxisMetaData(null);
		// Set directly, so the range is exactly 0..100 with no padding.
		y.minValue = 0;
		y.maxValue = 100;

		LineChart chart = new LineChart("car", 0xFF000000, false, 1);
		// Added out of order: the line still joins them by date.
		chart.add(new Date(10 * DAY), 100);
		chart.add(new Date(0), 0);
		chart.add(new Date(4 * DAY), 50);

		LineRecordingCanvas canvas = new LineRecordingCanvas();
		// In a 1000 x 200 plot, x = 1000 * days / 10 and y = 200 - 200 * value / 100; day 4 at 50
		// maps to (400, 100).
		chart.draw(canvas, new Rect(0, 0, 1000, 200), x, y);

		// Three points joined in date order give two segments.
		assertEquals(2, canvas.lines.size());
		assertSegment(canvas.lines.get(0), 0, 200, 400, 100);
		assertSegment(canvas.lines.get(1), 400, 100, 1000, 0);
		// (100 + 0 + 50) / 3 = 50.
		assertEquals(50, chart.getAvgYAxisValue(), 0.001);
	}

	/**
	 * Compares a recorded segment with its expected ends, within 0.01 pixel on each coordinate.
	 */
	private static void assertSegment(float[] line, float x1, float y1, float x2, float y2) {
		assertEquals(x1, line[0], 0.01);
		assertEquals(y1, line[1], 0.01);
		assertEquals(x2, line[2], 0.01);
		assertEquals(y2, line[3], 0.01);
	}
}
