/*
 * Robolectric tests of the chart screens, run with a ViewAnimator shadow that lets the real
 * flipper change its displayed chart. The first test opens the full-screen charts on the fuel
 * costs chart. It then steps the date range and the chart forward, and checks that the labels and
 * the shown chart's criteria follow. The second test saves two vehicles with every kind of record
 * through records(), opens record management from the home screen's charts entry and builds the
 * charts tab as the host's child. It measures and draws every chart, expects 22 with no error
 * logs, and opens one chart full screen by touching it.
 */
package com.galvivel.acar.view.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.widget.SwipeViewFlipper;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.widget.AbstractChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Date;

/** The charts: the brief charts of the charts tab, and the full-screen charts that a touched one opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChartsScreensTest.FrameworkViewAnimator.class)
public class ChartsScreensTest {

	/** Lets the framework's own ViewAnimator move between charts (Robolectric's shadow skips setDisplayedChild). */
	@Implements(android.widget.ViewAnimator.class)
	public static class FrameworkViewAnimator extends ShadowViewGroup {
	}

	/**
	 * Casts the view to TextView, so an id that names another kind of view fails with
	 * ClassCastException, and an id absent from the screen fails with NullPointerException.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Milliseconds in a day, 24 × 60 × 60 × 1000; it is a long so the date arithmetic below is
	 * done in long.
	 */
	private static final long DAY = 86400000L;

	/**
	 * Saves a vehicle measured in kilometres and litres and returns the id of the entity that the
	 * DAO's save gives back.
	 */
	private static long vehicle(String name) {
		Vehicle vehicle = new Vehicle();
		vehicle.setName(name);
		vehicle.setDistanceUnit(DistanceUnit.KILOMETER);
		vehicle.setVolumeUnit(VolumeUnit.LITER);
		return DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId();
	}

	private static Date day(int day) {
		// Day d counts forward from a point 30 days before now: day(0) is 30 days ago, day(10) is
		// 20 days ago and day(30) is now; (30 - day) * DAY is computed in long because DAY is
		// long.
		return new Date(System.currentTimeMillis() - (30 - day) * DAY);
	}

	/**
	 * Saves three fill-ups, one service event, one expense event and one trip for the vehicle,
	 * with distances, volumes and costs multiplied by scale so that two vehicles get different
	 * figures.
	 */
	private static void records(long vehicleId, float scale) {
		for (int i = 0; i < 3; i++) {
			FillUpRecord fillUp = new FillUpRecord();
			fillUp.setVehicleId(vehicleId);
			fillUp.setDate(day(i * 5));
			// With scale 1 the readings are 1000, 1500 and 2000 on day(0), day(5) and day(10),
			// which are 30, 25 and 20 days ago; with scale 1.5 they are 1000, 1750 and 2500.
			fillUp.setOdometerReading(1000 + i * 500 * scale);
			fillUp.setVolume(40 * scale);
			fillUp.setPricePerVolumeUnit(1.5f + i * 0.1f);
			// Total cost is volume times the price set above, e.g. i = 2, scale 1: 40 × 1.7 = 68.
			fillUp.setTotalCost(40 * scale * (1.5f + i * 0.1f));
			DatabaseHelper.getInstance().getFillUpRecordDao().save(fillUp);
		}
		for (EventType type : new EventType[] { EventType.SERVICE, EventType.EXPENSE }) {
			EventRecord event = new EventRecord();
			event.setVehicleId(vehicleId);
			event.setType(type);
			event.setDate(day(12));
			event.setOdometerReading(1600);
			event.setTotalCost(80 * scale);
			// An empty sub-type array is given rather than leaving the field unset.
			event.setSubTypeIds(new long[0]);
			DatabaseHelper.getInstance().getEventRecordDao().save(event);
		}
		TripRecord trip = new TripRecord();
		trip.setVehicleId(vehicleId);
		// The trip uses whatever trip type the DAO reports first, so the test needs no trip type
		// of its own.
		trip.setTripTypeId(DatabaseHelper.getInstance().getTripTypeDao().getFirstTripTypeId());
		trip.setStartDate(day(14));
		// The trip ends one hour (3,600,000 ms) after it starts.
		trip.setEndDate(new Date(day(14).getTime() + 3600000L));
		trip.setStartOdometerReading(1700);
		// Trip length is 120 × scale: 120 km for the scale 1 vehicle and 180 km for the scale 1.5
		// one.
		trip.setEndOdometerReading(1700 + 120 * scale);
		DatabaseHelper.getInstance().getTripRecordDao().save(trip);
	}

	@Test
	public void fullScreenOpensOnTheChartAskedForAndMovesThroughRangesAndCharts() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		SearchCriteria criteria = new SearchCriteria();
		criteria.dateRange = DateRange.THIS_YEAR;

		// The call starts an activity from home; the shadow records the intent, and the
		// full-screen screen is built from it.
		ActivityUtils.showFullScreenCharts(home, criteria, IntentConstants.CHARTS_TARGET_FUEL_COSTS);
		Intent intent = shadowOf(home).getNextStartedActivity();
		FullScreenChartsActivity fullScreen = Robolectric.buildActivity(FullScreenChartsActivity.class, intent).setup().get();

		SwipeViewFlipper flipper = fullScreen.findViewById(R.id.flp_main);
		AbstractChartView shown = (AbstractChartView) flipper.getCurrentView();
		assertEquals(R.id.cht_fuel_costs, shown.getId());
		assertEquals(shown.getBriefTitle(), text(fullScreen, R.id.txt_chart_name));
		assertEquals(StringRepresentationUtils.getDisplayableName(fullScreen, DateRange.THIS_YEAR), text(fullScreen, R.id.txt_daterange));

		// Stepping forward from THIS_YEAR must reach LAST_YEAR both in the label and in the
		// criteria of the chart already shown, so the button must update the chart as well as the
		// text.
		fullScreen.findViewById(R.id.btn_next_daterange).performClick();
		assertEquals(StringRepresentationUtils.getDisplayableName(fullScreen, DateRange.LAST_YEAR), text(fullScreen, R.id.txt_daterange));
		assertEquals(DateRange.LAST_YEAR, shown.getSearchCriteria().dateRange);

		// Moving to the next chart relies on the ViewAnimator shadow registered in @Config; the
		// chart name label must follow the new current view.
		fullScreen.findViewById(R.id.btn_next_chart).performClick();
		assertEquals(R.id.cht_fuel_volume_per_fillup, flipper.getCurrentView().getId());
		assertEquals(((AbstractChartView) flipper.getCurrentView()).getBriefTitle(), text(fullScreen, R.id.txt_chart_name));
	}

	@Test
	public void chartsTabDrawsEachChartAndATouchedChartOpensFullScreen() {
		// AsyncTasks run at once on the calling thread, so every background load is finished
		// before the next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		records(vehicle("Car"), 1);
		records(vehicle("Van"), 1.5f);

		// The home screen's charts entry opens record management on its charts tab.
		ViewGroup toolbox = home.findViewById(R.id.layout_toolbox_content);
		// Every toolbox child is read as a TextView, and the one whose text equals the charts
		// string is clicked; contentEquals is used because getText returns a CharSequence.
		for (int i = 0; i < toolbox.getChildCount(); i++) {
			if (home.getString(R.string.toolbox_charts).contentEquals(((TextView) toolbox.getChildAt(i)).getText())) {
				toolbox.getChildAt(i).performClick();
			}
		}
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(IntentConstants.RECORD_MANAGEMENT_TARGET_CHARTS, intent.getStringExtra(IntentConstants.KEY_RECORD_MANAGEMENT_TARGET));
		RecordManagementActivity host = Robolectric.buildActivity(RecordManagementActivity.class, intent).setup().get();
		// The tab host starts the tab as its child (Robolectric's tab host does not start tab activities).
		ActivityController<ChartsActivity> tabController = Robolectric.buildActivity(ChartsActivity.class);
		// The parent is set before setup so that the tab's creation already sees the record
		// management host as its parent.
		shadowOf(tabController.get()).setParent(host);
		ChartsActivity tab = tabController.setup().get();

		// With two vehicles and every record type, each of the 22 charts is shown under its full title.
		int shown = 0;
		// Each section holds blocks whose child 0 is the title and child 1 is the chart, and the
		// loop relies on that layout.
		for (ViewGroup section : new ViewGroup[] { tab.findViewById(R.id.layout_fillup_charts), tab.findViewById(R.id.layout_event_charts),
				tab.findViewById(R.id.layout_trip_charts), tab.findViewById(R.id.layout_overall_charts) }) {
			for (int i = 0; i < section.getChildCount(); i++) {
				ViewGroup block = (ViewGroup) section.getChildAt(i);
				assertEquals(View.VISIBLE, block.getVisibility());
				AbstractChartView chart = (AbstractChartView) block.getChildAt(1);
				assertEquals(chart.getFullTitle(), ((TextView) block.getChildAt(0)).getText().toString());

				// An exact 400 × 120 size is measured and laid out so that draw runs with a real
				// size into the bitmap's canvas; idling afterwards runs any work that drawing
				// posted.
				chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
				chart.layout(0, 0, 400, 120);
				chart.draw(new Canvas(Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888)));
				shadowOf(Looper.getMainLooper()).idle();
				shown++;
			}
		}
		assertEquals(22, shown);
		// Any log under the "aCar" tag at ERROR level or above fails the test, showing its message
		// and throwable.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aCar")) {
			assertTrue(item.msg + " " + item.throwable, item.type < Log.ERROR);
		}

		// Touching a chart on the tab starts the full-screen screen; its intent is read from the
		// home screen's shadow and must open on the touched chart.
		tab.findViewById(R.id.cht_distance_per_trip).performClick();
		Intent fullScreenIntent = shadowOf(home).getNextStartedActivity();
		FullScreenChartsActivity fullScreen = Robolectric.buildActivity(FullScreenChartsActivity.class, fullScreenIntent).setup().get();
		assertEquals(R.id.cht_distance_per_trip, ((SwipeViewFlipper) fullScreen.findViewById(R.id.flp_main)).getCurrentView().getId());
	}
}
