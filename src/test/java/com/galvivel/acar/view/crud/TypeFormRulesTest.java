/*
 * Checks under Robolectric that the add screens for trip types, service event subtypes and fuel
 * types refuse an empty name and a name already stored. openAddScreen opens each screen the way
 * ActivityUtils does: it starts from a bare caller activity, takes the intent that the caller's
 * shadow recorded, and builds the target activity from that intent's class name and extras.
 * assertRejected then types a name, clicks save and checks the field error, that the screen stayed
 * open and that the DAO's row count did not change. The clashing names are read from rows already
 * in the database, so each type table must hold at least one row or get(0) throws.
 */
package com.galvivel.acar.view.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The add/edit screens of the types refuse an empty name and a name already in use: the name field shows the
 * error and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeFormRulesTest {

    private static void assertRejected(Activity form, int nameFieldId, String name, int errorResId, AbstractEntityDao<?> dao) {
        // The count is taken before typing, so the final equality shows that the click inserted no
        // row.
        int count = dao.count();
        EditText nameField = form.findViewById(nameFieldId);
        nameField.setText(name);
        form.findViewById(R.id.btn_action1).performClick();

        // getError returns a CharSequence; String.valueOf compares it by its text, and a missing
        // error becomes "null" and fails the assertion.
        assertEquals(form.getString(errorResId), String.valueOf(nameField.getError()));
        // A form that saved would be finishing; one that refused stays open.
        assertFalse(form.isFinishing());
        assertEquals(count, dao.count());
    }

    /** Opens the add screen the way the app does: through ActivityUtils, from another screen. */
    private static Activity openAddScreen(ActivityStarter starter) {
        // setup() runs the caller through create, start and resume so it can start another
        // activity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(caller);
        // Only a request made with startActivityForResult is returned here; if the starter made
        // none, the result is null and the test fails on the next call.
        android.content.Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The target class is resolved from the intent's component name, and the intent itself is
        // passed in so the screen sees the same extras ActivityUtils put in.
        return Robolectric.buildActivity(classOf(intent.getComponent().getClassName()), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(String name) {
        try {
            // The cast is unchecked; the component of a started activity is expected to name an
            // Activity subclass.
            return (Class<Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of being declared as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets a method reference or a lambda that needs extra arguments, such as the event type,
     * serve as the way to open a screen.
     */
    private interface ActivityStarter {
        void start(Activity caller);
    }

    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        Activity tripTypeForm = openAddScreen(ActivityUtils::showAddTripType);
        DatabaseHelper db = DatabaseHelper.getInstance();
        assertRejected(tripTypeForm, R.id.edt_trip_type_name, "", R.string.error_empty, db.getTripTypeDao());
        assertRejected(tripTypeForm, R.id.edt_trip_type_name, db.getTripTypeDao().findAll().get(0).getName(),
                R.string.error_not_unique, db.getTripTypeDao());

        Activity serviceForm = openAddScreen(caller -> ActivityUtils.showAddEventSubType(caller, EventType.SERVICE));
        // A single space is refused as empty too, so the name is judged after surrounding blanks
        // are dropped.
        assertRejected(serviceForm, R.id.edt_event_subtype_name, " ", R.string.error_empty, db.getEventSubTypeDao());
        assertRejected(serviceForm, R.id.edt_event_subtype_name, db.getEventSubTypeDao().findExtendedByType(EventType.SERVICE).get(0).getName(),
                R.string.error_not_unique, db.getEventSubTypeDao());

        // The existing fuel type is read before its add screen opens; its name is the one that
        // must clash.
        FuelType existing = db.getFuelTypeDao().findAll().get(0);
        Activity fuelTypeForm = openAddScreen(ActivityUtils::showAddFuelType);
        ((android.widget.Spinner) fuelTypeForm.findViewById(R.id.spn_fuel_type_category)).setSelection(existing.getCategory().ordinal());
        // The rating type and rating are filled only when the existing fuel type has a rating
        // type.
        if (existing.getRatingType() != null) {
            ((android.widget.Spinner) fuelTypeForm.findViewById(R.id.spn_fuel_type_rating_type)).setSelection(existing.getRatingType().ordinal());
            ((EditText) fuelTypeForm.findViewById(R.id.edt_fuel_type_rating)).setText(String.valueOf(existing.getRating()));
        }
        assertRejected(fuelTypeForm, R.id.edt_fuel_type_name, existing.getName(), R.string.error_not_unique, db.getFuelTypeDao());
    }
}
