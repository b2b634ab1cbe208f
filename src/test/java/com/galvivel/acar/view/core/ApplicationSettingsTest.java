/*
 * Drives the settings activity through Robolectric and checks that values set with its preference
 * widgets are read back through Preferences, and that rows filled at run time hold the expected
 * content. The first test reaches the screen from the dashboard's settings block and walks the
 * preference tree by index: the general category first, where each entry is a nested screen whose
 * first item is the widget. The second test saves a vehicle and a fill-up, changes the country
 * while the home activity stays alive, then opens the browse tab inside the record management
 * activity to see amounts and dates follow the new country. Preferences are found by position, so
 * reordering the preference XML breaks these tests.
 */
package com.galvivel.acar.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelEfficiencyUnit;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.android.preference.ListPreferenceWithValue;
import com.galvivel.android.preference.PercentagePreference;
import com.galvivel.acar.view.AdvancedDashboardActivity;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.view.record.BrowseActivity;
import com.galvivel.acar.view.record.RecordManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The settings screen: what the user sets is what Preferences reads back; the rows it fills at run time. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

    @Test
    public void theCountryUnitsAndReminderAlertsSetOnTheScreenAreReadBack() {
        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.layout_settings).performClick();
        // The settings activity is built from the intent the dashboard click started, so it gets
        // the same extras a real launch would carry.
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // Index 0 of the root screen is the general category; inside it, indexes 0 to 3 are
        // country, fuel efficiency unit, reminder alerts and sync/backup.
        PreferenceCategory general = (PreferenceCategory) settings.getPreferenceScreen().getPreference(0);

        ListPreferenceWithValue country = (ListPreferenceWithValue) ((PreferenceScreen) general.getPreference(0)).getPreference(0);
        // One entry per country that LocationUtils reads, so the list stays in step with that
        // source.
        assertEquals(LocationUtils.readFuellyCountries(settings).size(), country.getEntries().length);
        // Preferences.getCountry is read straight after setValue with no refresh of the activity,
        // so the check passes only if Preferences reads what the widget wrote.
        country.setValue("DE");
        assertEquals("DE", Preferences.getCountry().iso2);
        // The shown entry must match the country name that Preferences resolves from the stored
        // code.
        assertEquals(Preferences.getCountry().country, country.getEntry());

        ((ListPreferenceWithValue) ((PreferenceScreen) general.getPreference(1)).getPreference(0)).setValue("KM_PER_L");
        assertEquals(FuelEfficiencyUnit.KM_PER_L, Preferences.getFuelEfficiencyUnit());

        PercentagePreference distanceAlert = (PercentagePreference) ((PreferenceScreen) general.getPreference(2)).getPreference(0);
        // The due-distance alert starts at 10 when nothing was set; it is stored as text and read
        // back as the int 25.
        assertEquals("10", distanceAlert.getText());
        distanceAlert.setText("25");
        assertEquals(25, Preferences.getDueDistanceAlertBeginningPercentage());

        PreferenceScreen syncBackup = (PreferenceScreen) general.getPreference(3);
        PreferenceCategory cloud = (PreferenceCategory) syncBackup.getPreference(0);
        // On a fresh run the cloud category has a single item, the sign-in entry.
        assertEquals(1, cloud.getPreferenceCount());
        assertEquals(settings.getString(R.string.settings_cloud_signin), cloud.getPreference(0).getTitle());
        PreferenceCategory localBackup = (PreferenceCategory) syncBackup.getPreference(1);
        // The first local backup item has no value yet and shows the not-available text; the
        // second only needs some summary.
        assertEquals(settings.getString(R.string.not_available), localBackup.getPreference(0).getSummary());
        assertTrue(localBackup.getPreference(1).getSummary().length() > 0);
    }

    @Test
    public void aCountryChangeShowsInBrowseWithoutARestart() {
        // Async tasks run inline on the calling thread, so database loads finish before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Vehicle vehicle = new Vehicle();
        vehicle.setName("Car");
        FillUpRecord fillUp = new FillUpRecord();
        // The vehicle is saved first because the fill-up needs its generated id.
        fillUp.setVehicleId(DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId());
        fillUp.setDate(new GregorianCalendar(2026, Calendar.DECEMBER, 11).getTime());
        fillUp.setVolume(40);
        // A cost with decimals shows the separator: after the switch to DE it must render with a
        // comma and a non-breaking space before the euro sign.
        fillUp.setTotalCost(131.25f);
        DatabaseHelper.getInstance().getFillUpRecordDao().save(fillUp);

        // The country changes while the home activity built above is still alive, which is what
        // makes this a no-restart check.
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get();
        PreferenceScreen locale = (PreferenceScreen) ((PreferenceCategory) settings.getPreferenceScreen().getPreference(0)).getPreference(0);
        ((ListPreferenceWithValue) locale.getPreference(0)).setValue("DE");

        // The browse entry is found by its label, not its position, since the toolbox is filled at
        // run time.
        ViewGroup entries = home.findViewById(R.id.layout_toolbox_content);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (home.getString(R.string.toolbox_browse_records).contentEquals(((TextView) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
            }
        }
        Activity records = Robolectric.buildActivity(RecordManagementActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // BrowseActivity is built as a child of the record management activity, with its parent
        // set before setup.
        ActivityController<BrowseActivity> browseTab = Robolectric.buildActivity(BrowseActivity.class, new Intent(records, BrowseActivity.class));
        shadowOf(browseTab.get()).setParent(records);
        BrowseActivity browse = browseTab.setup().get();
        // Idling the main looper runs the list and total updates that were posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("131,25\u00a0€", ((TextView) browse.findViewById(R.id.txt_total_cost)).getText().toString());
        ListView list = browse.findViewById(R.id.lst_main);
        // The fill-up's row is taken at adapter position 1; its date must use day, month, year
        // order separated by dots.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("11.12.2026", ((TextView) row.findViewById(R.id.txt_fillup_record_date)).getText().toString());
    }

    @Test
    public void theLedCanOnlyBeSetWhileNotificationsAreOn() {
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get();
        // Index 1 of the root screen is the notifications category: item 0 is the on/off checkbox,
        // item 1 the LED setting.
        PreferenceCategory notifications = (PreferenceCategory) settings.getPreferenceScreen().getPreference(1);
        CheckBoxPreference enabled = (CheckBoxPreference) notifications.getPreference(0);
        assertTrue(notifications.getPreference(1).isEnabled());

        // The change listener is called directly rather than clicking, so only the dependency the
        // listener applies is tested; the checkbox's own value is not written by this call.
        enabled.getOnPreferenceChangeListener().onPreferenceChange(enabled, Boolean.FALSE);
        assertFalse(notifications.getPreference(1).isEnabled());
    }
}
