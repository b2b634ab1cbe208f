package com.galvivel.acar.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.FuelEfficiencyUnit;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.android.preference.ListPreferenceWithValue;
import com.galvivel.android.preference.PercentagePreference;
import com.galvivel.acar.view.AdvancedDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: what the user sets is what Preferences reads back; the rows it fills at run time. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationSettingsTest {

    @Test
    public void theCountryUnitsAndReminderAlertsSetOnTheScreenAreReadBack() {
        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.layout_settings).performClick();
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        PreferenceCategory general = (PreferenceCategory) settings.getPreferenceScreen().getPreference(0);

        ListPreferenceWithValue country = (ListPreferenceWithValue) ((PreferenceScreen) general.getPreference(0)).getPreference(0);
        assertEquals(LocationUtils.readFuellyCountries(settings).size(), country.getEntries().length);
        country.setValue("DE");
        assertEquals("DE", Preferences.getCountry().iso2);
        assertEquals(Preferences.getCountry().country, country.getEntry());

        ((ListPreferenceWithValue) ((PreferenceScreen) general.getPreference(1)).getPreference(0)).setValue("KM_PER_L");
        assertEquals(FuelEfficiencyUnit.KM_PER_L, Preferences.getFuelEfficiencyUnit());

        PercentagePreference distanceAlert = (PercentagePreference) ((PreferenceScreen) general.getPreference(2)).getPreference(0);
        assertEquals("10", distanceAlert.getText());
        distanceAlert.setText("25");
        assertEquals(25, Preferences.getDueDistanceAlertBeginningPercentage());

        PreferenceScreen syncBackup = (PreferenceScreen) general.getPreference(3);
        PreferenceCategory cloud = (PreferenceCategory) syncBackup.getPreference(0);
        assertEquals(1, cloud.getPreferenceCount());
        assertEquals(settings.getString(R.string.settings_cloud_signin), cloud.getPreference(0).getTitle());
        PreferenceCategory localBackup = (PreferenceCategory) syncBackup.getPreference(1);
        assertEquals(settings.getString(R.string.not_available), localBackup.getPreference(0).getSummary());
        assertTrue(localBackup.getPreference(1).getSummary().length() > 0);
    }

    @Test
    public void theLedCanOnlyBeSetWhileNotificationsAreOn() {
        ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get();
        PreferenceCategory notifications = (PreferenceCategory) settings.getPreferenceScreen().getPreference(1);
        CheckBoxPreference enabled = (CheckBoxPreference) notifications.getPreference(0);
        assertTrue(notifications.getPreference(1).isEnabled());

        enabled.getOnPreferenceChangeListener().onPreferenceChange(enabled, Boolean.FALSE);
        assertFalse(notifications.getPreference(1).isEnabled());
    }
}
