/*
 * Builds the application settings screen from an XML preference resource, then fills in the parts
 * that depend on runtime data: the country and locale lists, the local backup dates, the
 * notification light toggle, and a cloud section that is rebuilt from stored preferences whenever
 * the sign-in state changes. Every setup step finds its preferences by fixed child indexes in the
 * inflated hierarchy, so the XML layout and these index paths must change together. Signing in
 * goes through a separate screen whose return triggers a rebuild. Signing out goes through a
 * confirmation dialog and then a background task that resets all data and refreshes the screen,
 * with the orientation locked for the length of that task.
 */
package com.galvivel.acar.view.core;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.ServiceReminderPostNotificationService;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.NotificationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.view.AbstractSettingsActivity;
import com.galvivel.android.preference.ListPreferenceWithValue;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Activity showing the application settings.
 * 
 */
public class ApplicationSettingsActivity extends AbstractSettingsActivity {
	/**
	 * Ids of the managed dialogs built in onCreateDialog. They are removed on every configuration
	 * change so the next showDialog builds them again.
	 */
	private final static int CLOUD_SIGN_OUT_CONFIRMATION_DIALOG_ID = 10;
	private final static int CLOUD_SIGN_OUT_WAIT_DIALOG_ID = 11;

	/**
	 * Request codes for activities started from this screen.
	 */
	private final static int SHOW_CLOUD_SIGNIN_REQUEST_CODE = 1;
	/**
	 * Passed when opening the cloud sync screen. On its return, onActivityResult checks whether
	 * the user is now signed in rather than looking at the result code.
	 */
	private final static int SHOW_CLOUD_SYNC_REQUEST_CODE = 3;


	/**
	 * Request codes handed to ActivityCompat.requestPermissions by the prompts in
	 * isPermissionGranted.
	 */
	private final static int CHECK_EXTERNAL_STORAGE_PARAMETER = 85;
	private final static int CHECK_CAMERA_PARAMETER = 86;
	/**
	 * Orientation requested before lockScreenOrientation ran, saved so unlockScreenOrientation can
	 * put it back. It stays -1, the value of ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, until
	 * the first lock.
	 */
	private int oldScreenOrientation = -1;



	/**
	 * The next automatic sync is one DateTimeUtils.DAY_IN_MILLIS after the last sync, or the
	 * current time if no sync is stored. For example, a last sync at 08:00 gives 08:00 the
	 * following day.
	 */
	private Date getNextAutomaticCloudSyncDateInLocalTimeZone() {
		Date lastSyncDate = Preferences.getSyncLastSyncDateInLocalTimeZone();
		if (lastSyncDate == null) {
			return new Date();
		} else {
			return new Date(lastSyncDate.getTime() + DateTimeUtils.DAY_IN_MILLIS);
		}
	}

	/**
	 * All three conditions must hold: signed in, data sync enabled, and the vehicle DAO reporting
	 * no unclassified vehicles. If any one fails, no next-sync date is shown.
	 */
	private boolean isAutomaticCloudSyncActive() {
		return Preferences.isSignedInToCloud() && Preferences.isCloudDataSyncEnabled()
				&& !DatabaseHelper.getInstance().getVehicleDao().existFuellyUnclassifiedVehicles();
	}

	/**
	 * Maps a key ("external_storage", "camera" or "location") to a runtime permission. If the
	 * permission is already granted it returns true. Otherwise it shows an explanation dialog
	 * whose OK button starts the system request, and returns the state read right after showing
	 * that dialog, before the user has answered. The caller therefore gets false on that call.
	 */
	private boolean isPermissionGranted(String permission) {

		if (Objects.equals(permission, "external_storage")) {

			// On API levels above 30, the storage key reports access as granted without any check
			// or prompt.
			if (Build.VERSION.SDK_INT > 30) {
				return true;
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Android now requires to ask permission to access storage!")
						.setTitle("Permission required");
				final ApplicationSettingsActivity activity = this;


				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CHECK_EXTERNAL_STORAGE_PARAMETER);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();

				return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			} else {
				return true;
			}
		} else if (Objects.equals(permission, "camera")) {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("aCar needs permission to use the camera to take a picture.")
						.setTitle("Permission required");

				final ApplicationSettingsActivity activity = this;
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.CAMERA}, CHECK_CAMERA_PARAMETER);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
			} else {
				return true;
			}
		} else if (Objects.equals(permission, "location")) {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("aCar needs permission to use your location.")
						.setTitle("Permission required");

				final ApplicationSettingsActivity activity = this;
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ActivityCompat.requestPermissions(activity,
								new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CHECK_CAMERA_PARAMETER);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			} else {
				return true;
			}
		}


		// Any key other than the three handled above returns false.
		return false;
	}


	/**
	 * Locks the screen orientation.
	 */
	private void lockScreenOrientation() {
		// Saves the current request first so it can be restored, then pins whichever orientation
		// the device is in now.
		oldScreenOrientation = getRequestedOrientation();

		if (GraphicUtils.isOrientationLandscape(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Sets up the data sync and backup settings.
	 */
	private void setupDataSyncBackupSettings() {
		// Setup the local backup settings
		PreferenceCategory localBackupCategory = (PreferenceCategory) ((PreferenceScreen) ((PreferenceCategory) getPreferenceScreen()
				.getPreference(0)).getPreference(3)).getPreference(1);
		// Index path: the first root category, then its fourth child screen, then the second
		// category inside that screen. Its first two rows show the last and the next local backup.
		Preference lastLocalBackupPreference = localBackupCategory.getPreference(0);
		Preference nextLocalBackupPreference = localBackupCategory.getPreference(1);

		// Builds the cloud rows in the sibling category, index 0 of the same child screen.
		updateCloudSetupStatus();

		Date lastScheduledDate = Preferences.getLastAutomaticLocalBackupDate();

		if (lastScheduledDate != null) {
			// With no automatic backup recorded, the summary shows the "not available" string
			// instead of a date.
			lastLocalBackupPreference.setSummary(DateTimeUtils.formatFullDateTime(lastScheduledDate));
		} else {
			lastLocalBackupPreference.setSummary(R.string.not_available);
		}

		nextLocalBackupPreference.setSummary(DateTimeUtils
				.formatFullDateTime(Preferences.getNextAutomaticLocalBackupDate()));
	}

	/**
	 * Sets up the locale settings.
	 */
	@SuppressWarnings("deprecation")
	private void setupLocaleSettings() {
		PreferenceScreen rootScreen = this.getPreferenceScreen();

		// The locale screen is the first child of the first root category. Its first two rows are
		// the country list and the locale list.
		PreferenceScreen localeScreen = (PreferenceScreen) ((PreferenceCategory) rootScreen.getPreference(0))
				.getPreference(0);
		ListPreferenceWithValue countryPreference = (ListPreferenceWithValue) localeScreen.getPreference(0);
		ListPreferenceWithValue localePreference = (ListPreferenceWithValue) localeScreen.getPreference(1);

		List<Country> countryList = LocationUtils.readFuellyCountries(this);

		// The two arrays are filled index by index, so entry i, a country name, and value i, its
		// ISO 2 code, always describe the same country. An empty country list gives two empty
		// arrays.
		String[] countries = new String[countryList.size()];
		String[] countryIso2Codes = new String[countryList.size()];

		// Locale choices come from fixed array resources. Countries, by contrast, are read at
		// runtime.
		localePreference.setEntries(R.array.pro_locales);
		localePreference.setEntryValues(R.array.pro_locale_values);

		for (int i = 0; i < countryList.size(); i++) {
			Country country = countryList.get(i);
			countries[i] = country.country;
			countryIso2Codes[i] = country.iso2;
		}
		countryPreference.setEntries(countries);
		countryPreference.setEntryValues(countryIso2Codes);

	}

	/**
	 * Sets up the notification settings.
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void setupNotificationSettings() {
		PreferenceScreen rootScreen = this.getPreferenceScreen();

		// The second root category holds the notification toggle at index 0 and the status bar
		// light toggle at index 1.
		PreferenceCategory notificationCategory = (PreferenceCategory) rootScreen.getPreference(1);
		CheckBoxPreference notificationEnabledPreference = (CheckBoxPreference) notificationCategory.getPreference(0);
		final CheckBoxPreference statusBarNotificationLED = (CheckBoxPreference) notificationCategory.getPreference(1);

		notificationEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The light option is enabled only while notifications are on. The listener runs
				// before the new value is stored, so it reads newValue rather than the checkbox.
				// Returning true lets the change be saved.
				statusBarNotificationLED.setEnabled(Boolean.parseBoolean(newValue.toString()));
				return true;
			}
		});

		// Sets the starting enabled state from the stored value, because the listener fires only
		// on later changes.
		statusBarNotificationLED.setEnabled(notificationEnabledPreference.isChecked());
	}

	/**
	 * Unlocks the screen orientation (previously locked).
	 */
	private void unlockScreenOrientation() {
		// Reapplies the saved request. If no lock has happened, it applies -1, meaning
		// unspecified.
		setRequestedOrientation(oldScreenOrientation);
	}

	/**
	 * Shows the cloud sign-in status and the related sync settings on the screen.
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void updateCloudSetupStatus() {
		// Setup the cloud backup settings
		final PreferenceCategory cloudSyncCategory = (PreferenceCategory) ((PreferenceScreen) ((PreferenceCategory) getPreferenceScreen()
				.getPreference(0)).getPreference(3)).getPreference(0);

		// Remove all the current options
		cloudSyncCategory.removeAll();

		// Always add the sign-in/out option in the respective fields
		final Preference signPreference = new Preference(cloudSyncCategory.getContext());
		// Rows are rebuilt from scratch on each call, in the fixed order 0 to 3: sign in/out, sync
		// toggle, last sync, next sync. The sync toggle's listener finds the next-sync row by
		// index 3, so it relies on these four rows being present in that order.
		signPreference.setOrder(0);
		cloudSyncCategory.addPreference(signPreference);

		if (Preferences.isSignedInToCloud()) {
			String email = Preferences.getCloudEmail();
			String fullName = Preferences.getCloudUserFullName();

			// The sign-out title is a format string filled with the user's full name, and the
			// email becomes the summary.
			signPreference.setTitle(this.getString(R.string.settings_cloud_signout, fullName));
			signPreference.setSummary(email);
			signPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// A click only opens the confirmation dialog. The sign-out itself starts from
					// that dialog's OK button.
					showDialog(CLOUD_SIGN_OUT_CONFIRMATION_DIALOG_ID);
					return true;
				}
			});

			// Show additional cloud sync & backup settings
			CheckBoxPreference syncEnabledPreference = new CheckBoxPreference(cloudSyncCategory.getContext());
			syncEnabledPreference.setOrder(1);
			syncEnabledPreference.setTitle(R.string.settings_cloud_sync_enabled);
			syncEnabledPreference.setSummary(R.string.settings_cloud_sync_enabled_summary);
			// The key ties the checkbox to a stored preference, so toggling it persists the flag.
			// Its default mirrors the current Preferences.isCloudDataSyncEnabled() value.
			syncEnabledPreference.setKey("acar.cloud.data-sync-enabled");
			syncEnabledPreference.setDefaultValue(Preferences.isCloudDataSyncEnabled());
			syncEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean syncEnabled = ((Boolean) newValue).booleanValue();
					// Turning sync on shows a date computed from the last sync. Turning it off
					// shows "not available".
					Preference nextSyncPreference = cloudSyncCategory.getPreference(3);
					Date nextSyncDate = null;

					if (syncEnabled) {
						nextSyncDate = getNextAutomaticCloudSyncDateInLocalTimeZone();
					}

					if (nextSyncDate != null) {
						nextSyncPreference.setSummary(DateTimeUtils.formatFullDateTime(nextSyncDate));
					} else {
						nextSyncPreference.setSummary(R.string.not_available);
					}

					return true;
				}
			});

			cloudSyncCategory.addPreference(syncEnabledPreference);

			Date lastAutomaticSyncDate = Preferences.getSyncLastSyncDateInLocalTimeZone();

			Preference lastSyncPreference = new Preference(cloudSyncCategory.getContext());
			lastSyncPreference.setOrder(2);
			lastSyncPreference.setTitle(R.string.settings_cloud_sync_last);

			if (lastAutomaticSyncDate != null) {
				lastSyncPreference.setSummary(DateTimeUtils.formatFullDateTime(lastAutomaticSyncDate));
			} else {
				lastSyncPreference.setSummary(R.string.not_available);
			}

			cloudSyncCategory.addPreference(lastSyncPreference);

			Date nextAutomaticSyncDate = null;

			// Here the next-sync row shows a date only when isAutomaticCloudSyncActive holds.
			if (isAutomaticCloudSyncActive()) {
				nextAutomaticSyncDate = getNextAutomaticCloudSyncDateInLocalTimeZone();
			}

			Preference nextSyncPreference = new Preference(cloudSyncCategory.getContext());
			nextSyncPreference.setOrder(3);
			nextSyncPreference.setTitle(R.string.settings_cloud_sync_next);

			if (nextAutomaticSyncDate != null) {
				nextSyncPreference.setSummary(DateTimeUtils.formatFullDateTime(nextAutomaticSyncDate));
			} else {
				nextSyncPreference.setSummary(R.string.not_available);
			}

			cloudSyncCategory.addPreference(nextSyncPreference);

		} else {
			signPreference.setTitle(R.string.settings_cloud_signin);
			signPreference.setSummary(R.string.settings_cloud_signin_summary);

			final ApplicationSettingsActivity activity = this;

			signPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {

					// Sign-in first needs the storage check to pass. While the prompt is showing
					// the check returns false, so nothing opens, and the user taps the row again
					// once access is granted.
					if (isPermissionGranted("external_storage")) {
						// Opens the cloud sync screen with the sync request code, whose return is
						// handled in onActivityResult.
						ActivityUtils.showCloudSync(activity,
								SHOW_CLOUD_SYNC_REQUEST_CODE);
					}
					return true;
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful sign-in, or a sync screen (where the user signs in) that closes signed in,
		// refreshes the cloud rows; a cancelled one leaves them unchanged.
		if ((requestCode == SHOW_CLOUD_SIGNIN_REQUEST_CODE && resultCode == RESULT_OK)
				|| (requestCode == SHOW_CLOUD_SYNC_REQUEST_CODE && Preferences.isSignedInToCloud())) {
			Utils.toastShortDurationText(this, R.string.cloud_signin_success);
			updateCloudSetupStatus();

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Discards the cached dialogs so that, if shown again, they are rebuilt for the new
		// configuration.
		removeDialog(CLOUD_SIGN_OUT_CONFIRMATION_DIALOG_ID);
		removeDialog(CLOUD_SIGN_OUT_WAIT_DIALOG_ID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come first, because every setup step below indexes into this inflated hierarchy.
		addPreferencesFromResource(R.xml.application_settings);

		this.setTitle(R.string.app_settings_title);

		setupLocaleSettings();
		setupDataSyncBackupSettings();
		setupNotificationSettings();

		// Posts a settings-changed event to the in-process event queue each time the screen is
		// created.
		AppEventQueue.getInstance().postEvent(this, new AppEvent("acar.intent.action.SETTINGS_CHANGED"));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns the confirmation dialog or the wait dialog for the two known ids, and leaves any
		// other id to the superclass.
		Dialog dialog = null;

		if (id == CLOUD_SIGN_OUT_CONFIRMATION_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, R.string.cloud_signout_confirm_title,
					R.string.cloud_signout_confirm_msg, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Confirming starts the background sign-out. The Cancel button has no
							// listener and only closes the dialog.
							new CloudLogoutTask().execute();
						}
					}, R.string.cancel, null);

		} else if (id == CLOUD_SIGN_OUT_WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_cloud_signout);

		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The toast appears only when the activity is really closing, not when the system destroys
		// it for other reasons.
		if (isFinishing()) {
			Utils.toastShortDurationText(this, R.string.notification_settings_updated);
		}

		super.onDestroy();
	}

	/**
	 * User logout task that executes in a background thread.
	 */
	private class CloudLogoutTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread. It clears the cloud sign-in and then resets all data
			// through the core DAO, passing true to resetAllData.
			Preferences.doManualCloudSignOut();
			DatabaseHelper.getInstance().getCoreDao().resetAllData(true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the reset. It closes the wait dialog first, then
			// refreshes widgets, notifications, event listeners, background services and the cloud
			// rows.
			removeDialog(CLOUD_SIGN_OUT_WAIT_DIALOG_ID);

			// Once we have reset all our data, update the widgets to reflect this
			Utils.updateWidgets(ApplicationSettingsActivity.this);

			// Cancel the related notifications if any.
			NotificationUtils.cancelNotification(ApplicationSettingsActivity.this, ServiceReminderPostNotificationService.COMING_DUE_REMINDERS_NOTIFICATION_ID);
			NotificationUtils.cancelNotification(ApplicationSettingsActivity.this, ServiceReminderPostNotificationService.OVER_DUE_REMINDERS_NOTIFICATION_ID);

			// Send an in-process notification message
			AppEventQueue.getInstance().postEvent(ApplicationSettingsActivity.this,
					new AppEvent("acar.intent.action.MONDO_RESET"));

			// Let the background services react to the changed automatic cloud sync status
			BackgroundServiceUtils.onAutomaticCloudSyncStatusChanged(ApplicationSettingsActivity.this);

			// The sign-in state has now been cleared, so the rebuild shows the sign-in row with no
			// sync rows.
			updateCloudSetupStatus();

			// Display a toast that the user signed out
			Utils.toastShortDurationText(ApplicationSettingsActivity.this, R.string.cloud_signout_success);

			// Allow the screen to rotate
			unlockScreenOrientation();

			AppLogger.debug("Successfully signed out of Fuelly! (through the app settings)");
		}

		@Override
		protected void onPreExecute() {
			// Lock the screen to prevent rotation during the sign-out process
			lockScreenOrientation();

			// Runs on the main thread before doInBackground, so the wait dialog stays up for the
			// whole reset.
			showDialog(CLOUD_SIGN_OUT_WAIT_DIALOG_ID);
		}
	}
}
