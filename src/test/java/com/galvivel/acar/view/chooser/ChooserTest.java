/*
 * Starts each chooser the way the app does, through ActivityUtils, then builds it from the
 * recorded intent. Each test acts on the chooser's list and reads back the result intent. The
 * sub-type chooser takes a preselection and returns every ticked id under selected-items. The
 * fuel-type chooser returns on the first click under selected-item.
 */
package com.galvivel.acar.view.chooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
import com.galvivel.acar.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The choosers start with the caller's selection and hand back what the user picked. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    @Test
    public void eventSubTypeChooserReturnsTheTickedSubTypes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A first chooser starts the app's database, so that the ids to pass in can be read.
        Robolectric.buildActivity(EventSubTypeChooserActivity.class,
                new Intent().putExtra("event-type", EventType.SERVICE)).setup();
        // The service sub types are read so that the first can be preselected and the first two
        // expected back.
        List<ExtendedEventSubType> services = DatabaseHelper.getInstance().getEventSubTypeDao().findExtendedByType(EventType.SERVICE);

        // 7 is the request code; the first service id goes in as already ticked.
        ActivityUtils.showEventSubTypeChooser(caller, 7, EventType.SERVICE, new long[] { services.get(0).getId() });
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        EventSubTypeChooserActivity chooser = Robolectric.buildActivity(EventSubTypeChooserActivity.class, intent).setup().get();
        ListView list = chooser.findViewById(R.id.list);
        // Clicking position 1 ticks the second sub type, next to the preselected first.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // The second action button sends the ticked set back.
        chooser.findViewById(R.id.btn_action2).performClick();

        long[] picked = shadowOf(chooser).getResultIntent().getLongArrayExtra("selected-items");
        // Sorted so the check does not depend on the order in which the chooser returns the ids.
        Arrays.sort(picked);
        assertArrayEquals(new long[] { services.get(0).getId(), services.get(1).getId() }, picked);
    }

    @Test
    public void fuelTypeChooserReturnsTheClickedFuelType() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 passes no current fuel type; DIESEL limits the list to that category, which the last
        // assertion checks on the clicked item.
        ActivityUtils.showFuelTypeChooser(caller, 8, FuelCategory.DIESEL, -1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        FuelTypeChooserActivity chooser = Robolectric.buildActivity(FuelTypeChooserActivity.class, intent).setup().get();
        ListView list = chooser.findViewById(R.id.list);
        // The item is read before the click, since the click finishes the chooser with that item's
        // id.
        FuelType second = (FuelType) list.getItemAtPosition(1);
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(second.getId(), shadowOf(chooser).getResultIntent().getLongExtra("selected-item", -1));
        assertEquals(FuelCategory.DIESEL, second.getCategory());
    }
}
