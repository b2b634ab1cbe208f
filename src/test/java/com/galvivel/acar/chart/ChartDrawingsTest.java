/*
 * Saves vehicles and fill-ups through the app's DAOs, draws three chart drawings in brief mode,
 * and checks the recorded geometry against figures worked out by hand from those records. The
 * drawings draw on a canvas that records each line and rectangle instead of painting it. Before
 * each test the main activity is built and the fuel efficiency unit preference is set to litres
 * per 100 km, so the expected values are in that unit. The DatabaseHelper singleton and the shared
 * preferences hold the state that the helpers write and the drawings read.
 */
package com.galvivel.acar.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelEfficiencyUnit;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The figures that the drawings plot, worked out by hand from the records and read from what they draw in brief mode
 * on a 1004 x 204 canvas: a figure of 1000 x 200 pixels from (2, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartDrawingsTest {

	/**
	 * Milliseconds in one day; fill-up dates are a fixed base plus whole days, so their order
	 * follows the day argument.
	 */
	private static final long DAY = 86400000L;

	private final Context context = RuntimeEnvironment.getApplication();

	/** Records the segments and rectangles drawn on it. */
	static class RecordingCanvas extends Canvas {
		/**
		 * Each entry is {startX, startY, stopX, stopY}, in the order the drawing called drawLine.
		 */
		final List<float[]> lines = new ArrayList<>();
		final List<Rect> rects = new ArrayList<>();

		RecordingCanvas() {
			// The backing bitmap gives the canvas its 1004 x 204 size, which the drawings read to
			// place their figure.
			super(Bitmap.createBitmap(1004, 204, Bitmap.Config.ARGB_8888));
		}

		/**
		 * Neither override calls super, so nothing is rasterized; only the calls are kept.
		 */
		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lines.add(new float[] { startX, startY, stopX, stopY });
		}

		@Override
		public void drawRect(Rect rect, Paint paint) {
			// A copy is stored, so later changes to the passed Rect do not alter what was
			// recorded.
			rects.add(new Rect(rect));
		}
	}

	@Before
	public void startApp() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Written under its raw key and committed synchronously, so the unit is stored before any
		// drawing reads it.
		Preferences.getSharedPreferences().edit().putString("acar.fuel-efficiency-unit", FuelEfficiencyUnit.L_PER_100KM.name()).commit();
	}

	private static long saveVehicle(String name) {
		Vehicle vehicle = new Vehicle();
		vehicle.setName(name);
		vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
		vehicle.setVolumeUnit(VolumeUnit.LITER);
		return DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId();
	}

	private static void saveFillUp(long vehicleId, int day, float odometer, float volume, float price, boolean partial) {
		FillUpRecord record = new FillUpRecord();
		record.setVehicleId(vehicleId);
		// day is widened to long by the multiplication with DAY, so the sum cannot overflow int;
		// day 3 gives the base plus 259,200,000 ms.
		record.setDate(new Date(1500000000000L + day * DAY));
		record.setOdometerReading(odometer);
		record.setVolume(volume);
		record.setPricePerVolumeUnit(price);
		// Total cost is volume times unit price, for example 40 L at 1.5 gives 60.
		record.setTotalCost(volume * price);
		record.setPartial(partial);
		DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
	}

	/**
	 * Varargs let one call select one vehicle or several; the array is kept in the criteria as
	 * given.
	 */
	private static SearchCriteria criteria(long... vehicleIds) {
		SearchCriteria criteria = new SearchCriteria();
		criteria.vehicleIds = vehicleIds;
		return criteria;
	}

	@Test
	public void fuelEfficiencyLineJoinsTheSegmentsThatFullFillUpsClose() {
		long car = saveVehicle("Car");
		saveFillUp(car, 1, 1000, 40, 1.5f, false);
		// A partial fill-up closes no segment; its 20 L count in the next one.
		saveFillUp(car, 2, 1300, 20, 1.5f, true);
		// 500 km on 50 L: 10 L/100km.
		saveFillUp(car, 3, 1500, 30, 1.6f, false);
		// 400 km on 36 L: 9 L/100km.
		saveFillUp(car, 4, 1900, 36, 1.6f, false);

		RecordingCanvas canvas = new RecordingCanvas();
		// The drawing works out the segments from the database using the criteria, then draws onto
		// the recording canvas.
		new FuelEfficiencyChartDrawing(context, ChartDrawMode.BRIEF, criteria(car)).draw(canvas, () -> true);

		// The value axis spans 9..10 widened by 20% of the spread at each end: 8.8..10.2.
		assertEquals(1, canvas.lines.size());
		// Two closed segments give two points, hence one line from the first efficiency value to
		// the second.
		float[] line = canvas.lines.get(0);
		assertEquals(2, line[0], 0.01);
		// The plot bottom is y = 2 + 200 = 202; 10 L/100km sits (10 - 8.8) / 1.4 of the height up,
		// which gives about 30.57.
		assertEquals(202 - 200 * (10 - 8.8) / 1.4, line[1], 0.01);
		// The first and last points take the full width, so x runs from 2 to 1002.
		assertEquals(1002, line[2], 0.01);
		// 9 L/100km sits 0.2 / 1.4 of the height up, which gives about 173.43.
		assertEquals(202 - 200 * (9 - 8.8) / 1.4, line[3], 0.01);
	}

	@Test
	public void fuelPriceComparisonBarsAreTheAveragePricesOfEachVehicle() {
		long car = saveVehicle("Car");
		saveFillUp(car, 1, 1000, 40, 1.5f, false);
		saveFillUp(car, 2, 1500, 30, 1.6f, false);
		long van = saveVehicle("Van");
		saveFillUp(van, 1, 500, 50, 2.0f, false);

		RecordingCanvas canvas = new RecordingCanvas();
		new CostPerVolumeUnitComparisonChartDrawing(context, ChartDrawMode.BRIEF, criteria(car, van)).draw(canvas, () -> true);

		// Averages 1.55 and 2.00 on an axis from 0 to 2.00 + 20%.
		assertEquals(2, canvas.rects.size());
		// Car (1.5 + 1.6) / 2 = 1.55 gives 200 * 1.55 / 2.4 = 129.17, truncated to 129 because
		// Rect heights are ints.
		assertEquals((int) (200 * 1.55 / 2.4), canvas.rects.get(0).height());
		// Van 2.0 gives 166.67, truncated to 166; the test expects the bars in the order the
		// vehicles appear in the criteria.
		assertEquals((int) (200 * 2.0 / 2.4), canvas.rects.get(1).height());
	}

	@Test
	public void distanceComparisonLeavesTheGivenCriteriaIncludingEvents() {
		long car = saveVehicle("Car");
		saveFillUp(car, 1, 1000, 40, 1.5f, false);
		long van = saveVehicle("Van");
		saveFillUp(van, 1, 500, 50, 2.0f, false);

		// The same criteria object is passed on, so a change the drawing makes to it is seen by
		// whatever uses it next.
		SearchCriteria shared = criteria(car, van);
		new TotalDistanceComparisonChartDrawing(context, ChartDrawMode.BRIEF, shared).draw(new RecordingCanvas(), () -> true);

		// The cost charts drawn next with these criteria count the event costs.
		assertTrue(shared.includeEventRecords);
	}
}
