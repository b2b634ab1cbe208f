package com.galvivel.acar.view.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.widget.SwipeViewFlipper;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.widget.AbstractChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The charts: the brief charts of the charts tab, and the full-screen charts that a touched one opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChartsScreensTest.FrameworkViewAnimator.class)
public class ChartsScreensTest {

	/** Lets the framework's own ViewAnimator move between charts (Robolectric's shadow skips setDisplayedChild). */
	@Implements(android.widget.ViewAnimator.class)
	public static class FrameworkViewAnimator extends ShadowViewGroup {
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void fullScreenOpensOnTheChartAskedForAndMovesThroughRangesAndCharts() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		SearchCriteria criteria = new SearchCriteria();
		criteria.dateRange = DateRange.THIS_YEAR;

		ActivityUtils.showFullScreenCharts(home, criteria, IntentConstants.CHARTS_TARGET_FUEL_COSTS);
		Intent intent = shadowOf(home).getNextStartedActivity();
		FullScreenChartsActivity fullScreen = Robolectric.buildActivity(FullScreenChartsActivity.class, intent).setup().get();

		SwipeViewFlipper flipper = fullScreen.findViewById(R.id.flp_main);
		AbstractChartView shown = (AbstractChartView) flipper.getCurrentView();
		assertEquals(R.id.cht_fuel_costs, shown.getId());
		assertEquals(shown.getBriefTitle(), text(fullScreen, R.id.txt_chart_name));
		assertEquals(StringRepresentationUtils.getDisplayableName(fullScreen, DateRange.THIS_YEAR), text(fullScreen, R.id.txt_daterange));

		fullScreen.findViewById(R.id.btn_next_daterange).performClick();
		assertEquals(StringRepresentationUtils.getDisplayableName(fullScreen, DateRange.LAST_YEAR), text(fullScreen, R.id.txt_daterange));
		assertEquals(DateRange.LAST_YEAR, shown.getSearchCriteria().dateRange);

		fullScreen.findViewById(R.id.btn_next_chart).performClick();
		assertEquals(R.id.cht_fuel_volume_per_fillup, flipper.getCurrentView().getId());
		assertEquals(((AbstractChartView) flipper.getCurrentView()).getBriefTitle(), text(fullScreen, R.id.txt_chart_name));
	}
}

