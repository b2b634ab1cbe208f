package com.galvivel.acar.view.imex;

import android.os.Bundle;
import android.preference.ListPreference;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.util.DateUtils;
import com.galvivel.acar.util.DeviceInfo;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.view.AbstractSettingsActivity;

import java.util.Date;

/**
 * Activity that controls the Automatic Backup settings.
 */
public class AutomaticBackupSettingsActivity extends AbstractSettingsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.automatic_backup_settings);
		
		setTitle(R.string.automatic_backup_settings_title);
		
		initPreferences();
	}
	
	private void initPreferences() {
		// The casts depend on the order in automatic_backup_settings: the frequency list must be
		// item 0 and the desired-backups list item 1.
		ListPreference frequencyPreference = (ListPreference) getPreferenceScreen().getPreference( 0 );
		ListPreference desiredBackupsPreference = (ListPreference) getPreferenceScreen().getPreference( 1 );
		
		// Update the summary of the frequency.
		updateBackupSummary(frequencyPreference, AppSettings.getAutomaticBackupFrequency());
		
		// The number of backups to keep can only be edited while automatic backup is on, meaning a
		// frequency above zero.
		desiredBackupsPreference.setEnabled(AppSettings.getAutomaticBackupFrequency() > 0);
		
		// The listener gets both preferences, so it can update the summary and the enabled state
		// when the frequency changes.
		frequencyPreference.setOnPreferenceChangeListener(new FrequencyChangeListener(this, frequencyPreference, desiredBackupsPreference));
		
		// Pick the frequency list that fits the platform.
		if ( DeviceInfo.isNewerPlatform(this) ) {
			frequencyPreference.setEntries(R.array.automatic_backup_frequencies1);
			frequencyPreference.setEntryValues(R.array.automatic_backup_frequency_values1);
		}
		else {
			frequencyPreference.setEntries(R.array.automatic_backup_frequencies2);
			frequencyPreference.setEntryValues(R.array.automatic_backup_frequency_values2);

			// Only the older-platform list shows an extra explanation in its dialog.
			frequencyPreference.setDialogMessage(getString(R.string.settings_automatic_backup_frequency_dialog_description));
		}
	}
	
	/**
	 * Updates the summary of the automatic backup preference.
	 * 
	 * @param preference The preference to update.
	 * @param frequencyInDays The frequency in days.
	 */
	final void updateBackupSummary(ListPreference preference, int frequencyInDays) {
		// A frequency of zero or less keeps just this base text, with no last or next date lines.
		String newSummary = getString(R.string.settings_automatic_backup_frequency_summary);
		
		if ( frequencyInDays > 0 ) {
			// The automatic backup is enabled.
			Date now = new Date();
			Date lastBackupDate = AppSettings.getLastBackupDate();
			Date nextBackupDate;
			
			// A missing last backup, or one dated after the current time, makes the next backup
			// due immediately.
			if ( lastBackupDate == null || lastBackupDate.after(now) ) {
				// No last backup date, or it lies in the future: the next backup is now.
				nextBackupDate = now;
			}
			else {
				// The last backup date is not in the future. We use it as the base date for calculating the next backup date.
				nextBackupDate = new Date(lastBackupDate.getTime() + frequencyInDays * DateUtils.MILLIS_PER_DAY);
			}
			
			String lastBackupDateString = (lastBackupDate != null ?
					DateUtils.formatDate(lastBackupDate) : getString(R.string.not_available));
			
			newSummary += StringUtils.newLine() +
					getString(R.string.settings_automatic_backup_last, lastBackupDateString);
			
			newSummary += StringUtils.newLine() +
					getString(R.string.settings_automatic_backup_next, DateUtils.formatDate(nextBackupDate));
		}
		
		preference.setSummary(newSummary);
	}
}
