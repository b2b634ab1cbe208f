/*
 * Follows the navigation from the home screen to the advanced dashboard, and from there to the
 * type screens. Each click is checked through the intent it started, without opening the target
 * screen. Services and expenses share ManageEventSubTypesActivity and differ only by the
 * event-type extra.
 */
package com.galvivel.acar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.view.types.ManageEventSubTypesActivity;
import com.galvivel.acar.view.types.ManageFuelTypesActivity;
import com.galvivel.acar.view.types.ManageTripTypesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen reaches the advanced dashboard, and the dashboard reaches the type screens. */
@RunWith(RobolectricTestRunner.class)
public class TypeScreensNavigationTest {

    @Test
    public void homeScreenAndDashboardOpenTheTypeScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup toolbox = home.findViewById(R.id.layout_toolbox_content);
        // Each toolbox child is read as a TextView, and the one whose text equals the dashboard
        // label is clicked; a child of another view type would fail the cast.
        for (int i = 0; i < toolbox.getChildCount(); i++) {
            if (home.getString(R.string.toolbox_advanced_dashboard).equals(((TextView) toolbox.getChildAt(i)).getText().toString())) {
                toolbox.getChildAt(i).performClick();
            }
        }
        // getNextStartedActivity takes started intents in order, so each click is read right after
        // it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AdvancedDashboardActivity.class.getName(), intent.getComponent().getClassName());

        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class, intent).setup().get();
        dashboard.findViewById(R.id.layout_manage_fuel_types).performClick();
        assertEquals(ManageFuelTypesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.layout_manage_trip_types).performClick();
        assertEquals(ManageTripTypesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.layout_manage_services).performClick();
        // For services only the extra is checked; the expenses intent below is checked for both
        // class and extra.
        assertEquals(EventType.SERVICE, shadowOf(dashboard).getNextStartedActivity().getSerializableExtra("event-type"));
        dashboard.findViewById(R.id.layout_manage_expenses).performClick();
        intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ManageEventSubTypesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(EventType.EXPENSE, intent.getSerializableExtra("event-type"));
    }
}
