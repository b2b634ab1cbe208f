package com.galvivel.acar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.view.chart.FuelCostsChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A free user's full-screen chart is blurred (after a few seconds); brief charts are left as drawn. */
@RunWith(RobolectricTestRunner.class)
public class ChartProtectionTest {

	@Test
	public void freeUsersFullChartIsBlurredAndBriefChartIsNot() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(ProUtils.isProUser(home));

		// Left half black, right half white.
		Bitmap drawn = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 10; y++) {
				drawn.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
			}
		}

		FuelCostsChartView chart = new FuelCostsChartView(home, null);
		chart.setDrawMode(ChartDrawMode.BRIEF);
		assertSame(drawn, chart.applyFilter(drawn));

		chart.setDrawMode(ChartDrawMode.FULL);
		Bitmap shown = chart.applyFilter(drawn);
		// The edge between the halves is smeared into grey; the drawing itself is left as it was.
		int edge = shown.getPixel(9, 5);
		assertNotEquals(Color.BLACK, edge);
		assertNotEquals(Color.WHITE, edge);
		assertEquals(Color.BLACK, drawn.getPixel(9, 5));
	}
}
