/*
 * Runs a user-started cloud sync and shows its progress on pages of a ViewAnimator. onCreate
 * clears earlier sync notifications, wires the page buttons and calls doStart. doStart shows
 * vehicle classification (page 2) or sign-in (page 0) when either is needed, and otherwise
 * launches a CloudSyncTask. On a first sync outside development and internal testing modes, the
 * task uploads a compressed JSON full backup, then runs a SyncEngine in the background and maps
 * the outcome to a result code. The task's listener callbacks post progress to the UI through a
 * Handler, and onPostExecute either finishes the activity or shows a result page. The
 * syncInProgress flag is true from onPreExecute until onPostExecute ends, and it blocks back
 * navigation during that time.
 */
package com.galvivel.acar.view.cloud;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.AutomaticCloudSyncService;
import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncEngine;
import com.galvivel.acar.datasync.SyncEventListener;
import com.galvivel.acar.datasync.SyncFeatureNotSupportedException;
import com.galvivel.acar.datasync.channel.SyncChannel;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.api.backup.LocalBackup;
import com.galvivel.acar.imex.acar.FullBackupExporter;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NotificationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.http.HttpCall;
import com.galvivel.acar.util.http.HttpCallNullResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestJsonContent;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.galvivel.acar.util.json.ByteArrayGsonAdapter;
import com.galvivel.acar.view.AbstractActivity;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The cloud sync activity. It shows the synchronization progress to the user.
 * 
 */
public class CloudSyncActivity extends AbstractActivity {

	/**
	 * Request code for the sign-in screen. A RESULT_OK reply restarts the flow through doStart.
	 */
	private static final int SHOW_CLOUD_SIGNIN_REQUEST_CODE = 1;

	/**
	 * Request code for the vehicle classification screen. A RESULT_OK reply restarts the flow
	 * through doStart, which checks again for unclassified vehicles.
	 */
	private static final int SHOW_VEHICLES_CLASSIFICATION_CODE = 2;

	/** Denotes whether the synchronization is in progress. */
	private boolean syncInProgress = false;

	@Override
	protected int getContentViewId() {
		return R.layout.cloud_sync;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled sign-in or classification leaves the page that launched it on screen, so the
		// user can try again from there.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == SHOW_CLOUD_SIGNIN_REQUEST_CODE) {
			doStart();
		} else if (requestCode == SHOW_VEHICLES_CLASSIFICATION_CODE) {
			doStart();
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while a sync runs. Otherwise the activity could close before
		// onPostExecute updates it.
		if (syncInProgress == false)
			super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancel any previous cloud sync notifications.
		NotificationUtils.cancelNotification(this, AutomaticCloudSyncService.CLOUD_SYNC_NOTIFICATION_ID);

		getWindowActionBar().setTitleText(R.string.cloud_sync_title);
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The action bar icon uses the same guard as onBackPressed, so it cannot cancel
				// the screen during a sync.
				if (syncInProgress == false) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});

		// Add listener to the "Sign in" button.
		findViewById(R.id.btn_signin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ActivityUtils.showCloudSignIn(CloudSyncActivity.this, SHOW_CLOUD_SIGNIN_REQUEST_CODE);
			}
		});

		// Add listener to the "Classify vehicles" button.
		findViewById(R.id.btn_classify_vehicles).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ActivityUtils.showVehiclesClassification(CloudSyncActivity.this,
						SHOW_VEHICLES_CLASSIFICATION_CODE);
			}
		});

		// Add listener to the "Cancel" button.
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// Add listener to the "Try again" button.
		findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				doStart();
			}
		});

		// Add listener to the "Sign in again" button.
		findViewById(R.id.btn_signin_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ActivityUtils.showCloudSignIn(CloudSyncActivity.this, SHOW_CLOUD_SIGNIN_REQUEST_CODE);
			}
		});

		// Add listener to the "Report a bug" button.
		findViewById(R.id.btn_report_bug).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ActivityUtils.showReportBug(CloudSyncActivity.this, "Could not sync with Fuelly.com",
						"", true, null);
			}
		});

		// Add listener to the "OK" buttons.
		findViewById(R.id.btn_server_errors_okay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The server-error and unsupported-feature pages both close with RESULT_OK, unlike
				// the Cancel button, which returns RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		});

		findViewById(R.id.btn_sync_feature_not_supported_okay).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						setResult(RESULT_OK);
						finish();
					}
				});

		// Decides the first page right away: classification, sign-in, or a sync that starts at
		// once.
		doStart();
	}

	/**
	 * Starts the cloud sync process.
	 */
	private void doStart() {
		// Check whether we have unclassified vehicles and show classification form if needed.
		if (DatabaseHelper.getInstance().getVehicleDao().existFuellyUnclassifiedVehicles()) {
			// Page 2 is the classification form. No sync starts while unclassified vehicles exist.
			goToPage(2);
		} else {
			// Check if the user is signed in.
			String accessToken = Preferences.getCloudAccessToken();
			Date accessTokenExpirationDate = Preferences.getCloudAccessTokenExpirationDate();
			String refreshToken = Preferences.getCloudRefreshToken();
			Date refreshTokenExpirationDate = Preferences.getCloudRefreshTokenExpirationDate();
			Date currentDate = new Date();

			// Only the refresh token's expiry is compared with the current time. The access token
			// only needs to be present with a non-null expiry date. For example, an access token
			// that expired yesterday with a refresh token valid next month still starts the sync.
			// A refresh token expiring exactly now also passes, because before() is false for
			// equal dates.
			if (Utils.hasText(accessToken) && accessTokenExpirationDate != null
					&& Utils.hasText(refreshToken) && refreshTokenExpirationDate != null
					&& refreshTokenExpirationDate.before(currentDate) == false) {
				// An AsyncTask can be executed only once, so each start, including Try again,
				// builds a new task.
				CloudSyncTask cloudSyncTask = new CloudSyncTask();
				cloudSyncTask.execute();
			} else {
				// Show the sign in form.
				goToPage(0);
			}
		}
	}

	/**
	 * Navigates to the requested page.
	 * 
	 * @param page
	 *            the 0-based index of the page.
	 */
	private void goToPage(final int page) {
		((ViewAnimator) findViewById(R.id.anm_main)).setDisplayedChild(page);
	}

	/**
	 * Sends a full backup of the local data to the server.
	 */
	private void sendLocalBackupToServer() throws Exception {
		// Create and export full backup to a byte array.
		FullBackupExporter exporter = new FullBackupExporter(this);
		// The backup carries the signed-in email, the exported full backup bytes, and the app's
		// signature hash and version name.
		LocalBackup localBackup = new LocalBackup();

		localBackup.setEmail(Preferences.getCloudEmail());
		localBackup.setFile(exporter.exportToByteArray());
		localBackup.setAppSignatureHash(ApplicationMetadataUtils.getAppSignatureHash());
		localBackup.setAppVersion(ApplicationMetadataUtils.getVersionName());

		// Construct the object for JSON serialization.
		GsonBuilder gsonBuilder = new GsonBuilder();
		ByteArrayGsonAdapter byteArrayAdapter = new ByteArrayGsonAdapter();
		// Registers ByteArrayGsonAdapter for byte[]. Without it, Gson would write the backup file
		// as a JSON array of numbers.
		Gson gson = gsonBuilder.registerTypeAdapter(byte[].class, byteArrayAdapter).create();

		// Construct the HTTP call.
		HttpCallRequest request = new HttpCallRequest(HttpCallRequestMethod.POST,
				CloudProtocolConstants.getSendLocalBackupUrl());
		HttpCallNullResponse response = new HttpCallNullResponse(200);
		HttpCallRequestJsonContent content = new HttpCallRequestJsonContent(gson, localBackup);
		// The JSON body is marked as compressed before it is attached to the request.
		// Authorization uses the client API key and secret, not the user's tokens.
		content.setCompressed(true);
		request.setContent(content);
		request.setBasicAuthorization(CloudProtocolConstants.getClientAPIKey(),
				CloudProtocolConstants.getClientAPISecret());

		// Any failure here propagates to doInBackground, which maps it to RESULT_ERROR_BACKUP.
		HttpCall.execute(request, response);
	}

	/**
	 * An async task that executes a synchronization operation.
	 * 
	 * 
	 */
	private class CloudSyncTask extends AsyncTask<Void, Void, Integer> implements SyncEventListener {

		/**
		 * doInBackground returns one of these codes and onPostExecute dispatches on it. Any other
		 * value makes onPostExecute throw IllegalStateException.
		 */
		private static final int RESULT_DONE_WITH_CHANGES_ON_CLIENT = 1;

		private static final int RESULT_DONE_WITHOUT_CHANGES_ON_CLIENT = 2;

		private static final int RESULT_ERROR_GENERAL = 3;

		private static final int RESULT_ERROR_IO = 4;

		private static final int RESULT_ERROR_AUTHENTICATION = 5;

		private static final int RESULT_ERROR_BACKUP = 6;

		private static final int RESULT_ERROR_SERVER_ERROR_MESSAGES = 7;

		private static final int RESULT_ERROR_UNSUPPORTED_DISTANCE_TRACKING_VEHICLE = 8;

		/**
		 * The Handler is created when the task is constructed in doStart on the main thread.
		 * Runnables posted from the background sync callbacks therefore touch views on the UI
		 * thread, in posting order.
		 */
		private Handler handler = new Handler();

		/**
		 * Creates a new sync engine that reports its events to this task.
		 */
		private SyncEngine createSyncEngine() {
			// Registers this task as the listener, so the engine's progress callbacks drive the
			// progress page.
			SyncEngine syncEngine = new SyncEngine(CloudSyncActivity.this);

			// Report sync events to this task.
			syncEngine.setSyncEventListener(this);

			return syncEngine;
		}

		/** Increments the sync progress bar by the specified value. */
		private void incrementSyncProgressBy(final int value) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ProgressBar progressBar;

					progressBar = (ProgressBar) findViewById(R.id.prg_sync);
					progressBar.incrementProgressBy(value);

					// Calculate and display the progress percentage.
					int progressPercentage = (progressBar.getProgress() * 100) / progressBar.getMax();
					FormReadWriteUtils.setStringValue(CloudSyncActivity.this,
							R.id.txt_sync_progress_percentage, progressPercentage + "%");
				}
			});
		}

		/** Sets the indeterminate setting of the sync progress bar. */
		private void setSyncProgressIndeterminate(final boolean value) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ProgressBar progressBar;

					progressBar = (ProgressBar) findViewById(R.id.prg_sync);
					progressBar.setIndeterminate(value);
				}
			});
		}

		/** Sets the maximum value of the sync progress bar. */
		private void setSyncProgressMax(final int value) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ProgressBar progressBar;

					progressBar = (ProgressBar) findViewById(R.id.prg_sync);
					progressBar.setMax(value);
					// Progress is reset together with the max, so the percentage starts from 0 of
					// the new channel count.
					progressBar.setProgress(0);

					// Reset the displayed progress percentage.
					FormReadWriteUtils.setStringValue(CloudSyncActivity.this,
							R.id.txt_sync_progress_percentage, "0%");
				}
			});
		}

		/** Updates the sync progress text values. */
		private void updateSyncProgressMessage(final String value) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_sync_progress,
							value);
				}
			});
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			// Check if this is the first time this user is syncing his data with server.
			try {
				// A null last-sync date marks a first sync. Only then, and never in development or
				// internal testing modes, is a full backup uploaded first.
				if (Preferences.getSyncLastSyncDateInLocalTimeZone() == null
						&& ApplicationMetadataUtils.isInDevelopmentMode() == false
						&& ApplicationMetadataUtils.isInInternalTestingMode() == false) {
					// Send a copy of the local data to server.
					updateSyncProgressMessage("Uploading a full backup of your data to Fuelly.com prior to " +
							"starting the synchronization...");
					sendLocalBackupToServer();
				}
			} catch (Throwable t) {
				AppLogger.error("Error while trying to send a copy of the local data to server prior to " +
						"cloud synchronization!", t);
				// A failed backup stops the task here, before any sync engine is created, so no
				// data is synchronized.
				return RESULT_ERROR_BACKUP;
			}

			try {
				// Execute the sync process.
				SyncEngine syncEngine = createSyncEngine();
				// The engine's result only decides whether local records changed. That later
				// controls the widget refresh and the CLOUD_SYNC event.
				return syncEngine.sync().isChangesOnClient() ? RESULT_DONE_WITH_CHANGES_ON_CLIENT
						: RESULT_DONE_WITHOUT_CHANGES_ON_CLIENT;
			} catch (Throwable t) {
				AppLogger.fatal("Error while trying to sync data with server!", t);
				// The checks run in this order and the first match wins. A throwable that matches
				// none of them falls through to RESULT_ERROR_GENERAL.
				if (Utils.isCloudAuthenticationException(t)) {
					return RESULT_ERROR_AUTHENTICATION;
				} else if (Utils.isIOException(t)) {
					return RESULT_ERROR_IO;
				} else if (Utils.isSyncServerErrorsException(t)) {
					return RESULT_ERROR_SERVER_ERROR_MESSAGES;
				} else if (Utils.isSyncFeatureNotSupportedException(t,
						SyncFeatureNotSupportedException.UnsupportedFeature.DISTANCE_TRACKING_VEHICLE)) {
					return RESULT_ERROR_UNSUPPORTED_DISTANCE_TRACKING_VEHICLE;
				} else {
					return RESULT_ERROR_GENERAL;
				}
			}
		}

		@Override
		protected void onPostExecute(final Integer syncErrorCode) {
			// Releases the orientation lock taken in onPreExecute, whatever the outcome.
			unlockScreenOrientation();

			if (syncErrorCode == RESULT_DONE_WITHOUT_CHANGES_ON_CLIENT
					|| syncErrorCode == RESULT_DONE_WITH_CHANGES_ON_CLIENT) {
				setResult(RESULT_OK);

				// Show a success toast notification.
				Utils.toastLongDurationText(CloudSyncActivity.this, R.string.cloud_sync_success);

				// Now that a cloud sync operation completed successfully, update the automatic cloud
				// sync status.
				BackgroundServiceUtils.onAutomaticCloudSyncStatusChanged(CloudSyncActivity.this);

				// Widgets are refreshed and the CLOUD_SYNC event is posted only when the sync
				// changed local data.
				if (syncErrorCode == RESULT_DONE_WITH_CHANGES_ON_CLIENT) {
					// Update any widgets and/or dashboards accordingly.
					Utils.updateWidgets(CloudSyncActivity.this);

					// Notify the application that a cloud sync changed local records.
					AppEventQueue.getInstance().postEvent(CloudSyncActivity.this,
							new AppEvent("acar.intent.action.CLOUD_SYNC"));
				}

				// A successful sync closes the screen with RESULT_OK. Every other outcome stays on
				// a result page.
				finish();
			} else if (syncErrorCode == RESULT_ERROR_AUTHENTICATION) {
				// Auto-sign-out the user as his credentials are invalid.
				Preferences.doAutoCloudSignOut();
				AppLogger.warn("Successfully auto-signed-out after a cloud authentication problem!");

				FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_sync_error,
						R.string.error_authentication_cloud_sync);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_try_again, false);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_signin_again, true);
				goToPage(3);
			} else if (syncErrorCode == RESULT_ERROR_IO) {
				FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_sync_error,
						R.string.error_io_cloud_sync);
				// The I/O and general error branches show Try again, refresh widgets and post
				// CLOUD_SYNC, because a failed sync may still have changed local records.
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_try_again, true);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_signin_again, false);
				goToPage(3);

				// Update any widgets and/or dashboards accordingly.
				Utils.updateWidgets(CloudSyncActivity.this);

				// Notify the application that a cloud sync happened.
				AppEventQueue.getInstance().postEvent(CloudSyncActivity.this,
						new AppEvent("acar.intent.action.CLOUD_SYNC"));
			} else if (syncErrorCode == RESULT_ERROR_GENERAL) {
				FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_sync_error,
						R.string.error_general_cloud_sync);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_try_again, true);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_signin_again, false);
				goToPage(3);

				// Update any widgets and/or dashboards accordingly.
				Utils.updateWidgets(CloudSyncActivity.this);

				// Notify the application that a cloud sync happened.
				AppEventQueue.getInstance().postEvent(CloudSyncActivity.this,
						new AppEvent("acar.intent.action.CLOUD_SYNC"));
			} else if (syncErrorCode == RESULT_ERROR_BACKUP) {
				// A backup failure reuses the general error text but skips the widget refresh and
				// event, because the sync never started.
				FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_sync_error,
						R.string.error_general_cloud_sync);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_try_again, true);
				FormUtils.setVisibility(CloudSyncActivity.this, R.id.btn_signin_again, false);
				goToPage(3);
			} else if (syncErrorCode == RESULT_ERROR_SERVER_ERROR_MESSAGES) {
				// Page 4 shows the server error messages, and its OK button closes with RESULT_OK.
				goToPage(4);
			} else if (syncErrorCode == RESULT_ERROR_UNSUPPORTED_DISTANCE_TRACKING_VEHICLE) {
				FormReadWriteUtils.setStringValue(CloudSyncActivity.this,
						R.id.txt_sync_feature_not_supported,
						R.string.error_distance_tracking_not_supported_cloud_sync);
				// Page 5 reports the unsupported distance-tracking vehicle feature.
				goToPage(5);
			} else {
				throw new IllegalStateException();
			}

			// The flag is cleared only after the result page is chosen. An unknown code throws
			// first, so the flag stays set.
			syncInProgress = false;
		}

		@Override
		protected void onPreExecute() {
			// Set before any UI work, so back presses are blocked from the first moment of the
			// sync.
			syncInProgress = true;

			// Lock the screen orientation temporarily (until synchronization finishes).
			lockScreenOrientation();

			String accountText = Preferences.getCloudUserFullName() + " (" + Preferences.getCloudEmail()
					+ ")";
			Date lastSyncDate = Preferences.getSyncLastSyncDateInLocalTimeZone();

			FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_cloud_account, accountText);

			if (lastSyncDate != null)
				FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_last_cloud_sync,
						DateTimeUtils.formatFullDateTime(lastSyncDate));
			else
				FormReadWriteUtils.setStringValue(CloudSyncActivity.this, R.id.txt_last_cloud_sync,
						R.string.not_available);

			// The bar stays indeterminate until onSyncChannelsPreStart, when the channel count is
			// known.
			setSyncProgressIndeterminate(true);
			updateSyncProgressMessage("");

			// Page 1 is the progress page, showing the account, last sync date, bar and message.
			goToPage(1);
		}

		/**
		 * Catalog results, channel results, validation outcomes and sync errors are ignored here.
		 * Errors reach onPostExecute through the exception thrown by sync().
		 */
		@Override
		public void onSyncChangesCatalogFailed(final Throwable t) {
		}

		@Override
		public void onSyncChangesCatalogFetched(final Map<String, Boolean> syncChangesCatalog) {
		}

		@Override
		public void onSyncChangesCatalogFetching() {
			updateSyncProgressMessage("Fetching the server changes catalog from server...");
		}

		@Override
		public void onSyncChannelFinished(final SyncChannel syncChannel,
				final SyncChannelResult syncChannelResult) {
		}

		@Override
		public void onSyncChannelFinishedWithError(final SyncChannel syncChannel, final Throwable t) {
		}

		@Override
		public void onSyncChannelStarted(final SyncChannel syncChannel) {
			// Adds one step per started channel, against a max equal to the channel count. With 4
			// channels, starting the first shows 25%, and the bar reaches 100% when the last one
			// starts, not when it ends.
			incrementSyncProgressBy(1);
			String channelEntryName = syncChannel.getClientChannelName();
			updateSyncProgressMessage("Synchronizing your " + channelEntryName + "s with server...");
		}

		@Override
		public void onSyncChannelValidated(final SyncChannel syncChannel) {
		}

		@Override
		public void onSyncChannelValidating(final SyncChannel syncChannel) {
		}

		@Override
		public void onSyncChannelValidationFailed(final SyncChannel syncChannel, final Throwable t) {
		}

		@Override
		public void onSyncChannelsPreStart() {
			setSyncProgressIndeterminate(false);
		}

		@Override
		public void onSyncChannelsPreValidation() {
			updateSyncProgressMessage("Validating and initializing synchronization channels...");
		}

		@Override
		public void onSyncEngineFinalized() {
			updateSyncProgressMessage("Synchronization engine shut down!");
		}

		@Override
		public void onSyncEngineInitialized(final List<SyncChannel> syncChannels) {
			updateSyncProgressMessage("Synchronization engine initialized!");
			// Sets the bar's max to the number of channels and resets progress to 0.
			setSyncProgressMax(syncChannels.size());
		}

		@Override
		public void onSyncFinished() {
			updateSyncProgressMessage("Your data was successfully synchronized!");
		}

		@Override
		public void onSyncFinishedWithError(final Throwable t) {
		}

		@Override
		public void onSyncLaunched() {
			// Switches the bar back to indeterminate, because the wait for another background sync
			// has no measurable progress.
			setSyncProgressIndeterminate(true);
			updateSyncProgressMessage("Waiting for a background sync process to finish before " +
					"starting a new sync session...");
		}

		@Override
		public void onSyncStarted() {
			updateSyncProgressMessage("Data synchronization started...");
		}
	}
}
