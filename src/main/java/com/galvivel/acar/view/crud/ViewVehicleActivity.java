/*
 * Shows the detail screen of the vehicle selected in the parent VehicleManagementActivity, filled
 * from the Vehicle entity, its sync metadata and the last recorded odometer. The shown id is
 * cached in selectedVehicleId and reloaded on resume when it is unset, or when a
 * SELECTED_VEHICLE_CHANGED broadcast from another sender has marked it dirty. Picking a vehicle in
 * the action bar broadcasts with this class as Origin, so this screen's own receiver ignores it.
 * Photo choices go through a selection dialog to the camera, the gallery or clearing, and each
 * result is saved to the vehicle DAO at once. Retiring or activating runs in a background task,
 * then posts an edit event, broadcasts and refreshes widgets.
 */
package com.galvivel.acar.view.crud;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.datasync.entity.SyncableUser;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.DeviceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.view.vehicle.VehicleManagementActivity;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class ViewVehicleActivity extends AbstractViewEntityActivity<Vehicle> {

	/**
	 * Request codes passed with the camera and gallery launches; onActivityResult dispatches on
	 * them and hands any other code to the superclass.
	 */
	private static final int TAKE_PHOTO_REQUEST_CODE = 100;
	private static final int SHOW_PHOTO_GALLERY_REQUEST_CODE = 101;
	
	/**
	 * Ids for showDialog and onCreateDialog; these branches are checked before
	 * super.onCreateDialog, so an equal id used by the superclass would be served here instead.
	 */
	private static final int ACTIVATE_VEHICLE_WAIT_DIALOG_ID = 40;
	private static final int RETIRE_VEHICLE_WAIT_DIALOG_ID = 41;
	private static final int RETIRE_VEHICLE_ERROR_UNSYNCED_DATA_DIALOG_ID = 42;	
	private static final int TOGGLE_VEHICLE_STATUS_ERROR_GENERAL_DIALOG_ID = 43;
	private static final int SET_VEHICLE_PHOTO_DIALOG_ID = 44;
	
	/**
	 * -1 means no vehicle has been chosen yet; onResume and getSelectedVehicleId treat it as
	 * unset, and setSelectedVehicleId rejects it.
	 */
	private long selectedVehicleId = -1;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it also hears broadcasts while the
	 * screen is paused.
	 */
	private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
	/**
	 * Set by the receiver and read in onResume, which reloads the screen and clears it through
	 * setSelectedVehicleId.
	 */
	private boolean selectedVehicleDirty = false;
	/**
	 * File the camera writes to; set when the camera is launched and read when the
	 * TAKE_PHOTO_REQUEST_CODE result arrives.
	 */
	private AndroidFile photoFile = null;
	
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String origin = intent.getStringExtra("Origin");
			// A broadcast with no Origin, or one from another class, marks the selection dirty;
			// this screen's own broadcasts carry its class name and are skipped, so they cause no
			// second reload.
			if (origin == null || origin.equals(ViewVehicleActivity.class.getName()) == false) {
				// Only a flag; the reload waits until onResume.
				selectedVehicleDirty = true;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View photoImageView = findViewById(R.id.img_photo);
		// Tapping the photo opens the set-photo selection dialog.
		photoImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(SET_VEHICLE_PHOTO_DIALOG_ID);
			}
		});
		
		//Listen for changes of the selected vehicle:
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
		    // The flags overload of registerReceiver exists from API 26; RECEIVER_EXPORTED lets
		    // the receiver also get broadcasts sent from outside the app. Older versions use the
		    // plain overload.
		    registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"), RECEIVER_EXPORTED);
		} else {
            registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"));
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		 // Managed dialogs are built here once and cached until removeDialog, which is why the
		 // task removes the wait dialogs after it finishes.
		 if (id == ACTIVATE_VEHICLE_WAIT_DIALOG_ID) {
			 return DialogUtils.createProgressDialog(this, R.string.wait_activating_vehicle);
		 } else if (id == RETIRE_VEHICLE_WAIT_DIALOG_ID) {
			 return DialogUtils.createProgressDialog(this, R.string.wait_retiring_vehicle);
		 } else if (id == RETIRE_VEHICLE_ERROR_UNSYNCED_DATA_DIALOG_ID) {
			 return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_retiring_vehicle_unsynced_data);
		 } else if (id == TOGGLE_VEHICLE_STATUS_ERROR_GENERAL_DIALOG_ID) {
			 return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_toggling_vehicle_status);
		 } else if (id == SET_VEHICLE_PHOTO_DIALOG_ID) {
			 // Cleared only when the dialog is built, not on every showing of the cached dialog.
			 photoFile = null;
			 
			 return DialogUtils.createSelectionDialog(
					 this, R.string.vehicle_photo, R.array.set_vehicle_photo_choices, 
					 new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into R.array.set_vehicle_photo_choices: 0 camera,
							// 1 gallery, 2 clear, so the array order must match these branches.
							if (which == 0) {
								// with camera
								try {
									// The result comes back to onActivityResult, which reads this
									// file; if the launch throws, photoFile stays null.
									photoFile = ActivityUtils.takePhotoWithCamera(ViewVehicleActivity.this, TAKE_PHOTO_REQUEST_CODE);
								} catch (Exception e) {
									AppLogger.error("Error while launching the camera!", e);
								}
							} else if (which == 1) {
								// from gallery
								ActivityUtils.showPhotoGallery(ViewVehicleActivity.this, SHOW_PHOTO_GALLERY_REQUEST_CODE);
							} else if (which == 2) {
								// clear the photo
								getEntity().setPhoto(null);
								// Clearing is saved at once without the edit screen; populatePhoto
								// then shows the placeholder image.
								DatabaseHelper.getInstance().getVehicleDao().save(getEntity());
								populatePhoto();
							}
						}
					});
		 }
		 
		 // Ids not handled above are left to the superclass.
		 return super.onCreateDialog(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
			// A cancelled capture is ignored and the current photo stays.
			if (resultCode == RESULT_OK) {
				try {
					// The bytes are read before setPhoto, so a failed read leaves the entity's
					// photo unchanged.
					byte[] photo = FileUtils.readBinaryContentFromFile(photoFile);
					getEntity().setPhoto(photo);
					// Immediately save it:
					DatabaseHelper.getInstance().getVehicleDao().save(getEntity());
					populatePhoto();
				} catch (Exception e) {
					AppLogger.error("Error while fetching the taken photo from camera!", e);
				}
			}
		} else if (requestCode == SHOW_PHOTO_GALLERY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				try {
					// The gallery returns a content URI in data, read through the ContentResolver.
					InputStream in = getContentResolver().openInputStream(data.getData());
					byte[] photo = FileUtils.readBinaryContentFromInputStream(in);
					getEntity().setPhoto(photo);
					// Immediately save it:
					DatabaseHelper.getInstance().getVehicleDao().save(getEntity());
					populatePhoto();
				} catch (Exception e) {
					AppLogger.error("Error while fetching photo from photo gallery!", e);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may still be writing to it when this screen is recreated.
		outState.putSerializable("photoFile", photoFile);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// After the super call, which rebuilds the photo dialog and so clears photoFile.
		super.onRestoreInstanceState(savedInstanceState);
		// Null when no camera launch was pending at save time.
		photoFile = (AndroidFile) savedInstanceState.getSerializable("photoFile");
	}
	
	@Override
	protected void onDestroy() {
		// Must match the registration in onCreate; unregistering a receiver that was not
		// registered throws.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on the first resume or after an outside change. The parent is cast to
		// VehicleManagementActivity, so this screen must run as its child; a parent id of -1 makes
		// setSelectedVehicleId throw.
		if (selectedVehicleId == -1 || selectedVehicleDirty) {
			setSelectedVehicleId(((VehicleManagementActivity) getParent()).getSelectedVehicleId());
		}
	}
	
	protected void showEditActivity() {
		// Opens the editor for the vehicle currently shown.
		ActivityUtils.showEditVehicle(this, getEntity().getId());
	}
	
	protected void populateEntity(Vehicle vehicle) {
		super.populateEntity(vehicle);
		
		float lastRecordedOdometer = DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(vehicle.getId());
		// A reading of 0 or less counts as none: 0 shows not_available, while 12345.6 is formatted
		// in the vehicle's distance unit.
		String formattedOdometerValue = lastRecordedOdometer > 0 ? NumberUtils.formatDistanceNumber(lastRecordedOdometer, vehicle.getDistanceUnit(), null) :
			getString(R.string.not_available);
		
		// Used for the sync error line, which is shown only when the last error message has text.
		ClientEntityMetadata syncMetadata = DatabaseHelper.getInstance().getVehicleDao().findSyncMetadataByLocalId(vehicle.getId());
		
		getWindowActionBar().setTitleText(vehicle.getName());
		
		if (Utils.hasText(syncMetadata.getLastSyncErrorMessage())) {
			FormUtils.setVisibility(this, R.id.txt_sync_error, true);
			FormReadWriteUtils.setStringValue(this, R.id.txt_sync_error, syncMetadata.getLastSyncErrorMessage());
		} else {
			FormUtils.setVisibility(this, R.id.txt_sync_error, false);
		}
		
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_notes, vehicle.getNotes());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_vin, vehicle.getVin());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_plate, vehicle.getLicensePlate());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_insurance, vehicle.getInsurancePolicy());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_type, 
				vehicle.getType() != null ? StringRepresentationUtils.getDisplayableName(this, vehicle.getType()) : "");
		FormReadWriteUtils.setShortValue(this, R.id.txt_vehicle_year, vehicle.getYear());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_make, vehicle.getMake());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_model, vehicle.getModel());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_submodel, vehicle.getSubModel());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_engine, vehicle.getEngine());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_transmission, vehicle.getTransmission());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_drive_type, vehicle.getDriveType());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_body_type, vehicle.getBodyType());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_bed_type, vehicle.getBedType());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_distance_unit, 
				StringRepresentationUtils.getDisplayableName(this, vehicle.getDistanceUnit()));
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_volume_unit, 
				StringRepresentationUtils.getDisplayableName(this, vehicle.getVolumeUnit()));
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_country, vehicle.getCountryName());		
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_region, vehicle.getRegionName());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_city, vehicle.getCityName());
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_color, vehicle.getColor());
		FormReadWriteUtils.setVolumeValue(this, R.id.txt_vehicle_fuel_tank_capacity, vehicle.getFuelTankCapacity(), 
				vehicle.getVolumeUnit(), EnumSet.of(NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT), 1);
		FormReadWriteUtils.setStringValue(this, R.id.txt_vehicle_last_odometer_reading, formattedOdometerValue);
		
		// populatePhoto and updateActiveStatus read getEntity() rather than the vehicle parameter.
		populatePhoto();
		
		updateActiveStatus();
	}

	/**
	 * For vehicles owned by someone else, looks up the remote owner id in the sync metadata on a
	 * background thread and fetches that user; on success the ownership line shows the owner's
	 * name, otherwise it keeps the generic text set by onSelectedVehicleChanged. The action bar
	 * wait loop runs from onPreExecute to onPostExecute either way.
	 */
	private class FetchOwnershipInformationTask extends AsyncTask<Long, Void, SyncableUser> {

		@Override
		protected void onPreExecute() {
			getWindowActionBar().startWaitLoop();
		}

		@Override
		protected SyncableUser doInBackground(Long... params) {
			ClientEntityMetadata metadata = getDao().findSyncMetadataByLocalId(params[0]);
			
			try {
				final PrivateUserCloudProtocol userCloudProtocol = new PrivateUserCloudProtocol();
				// Any failure, network included, is logged and returns null, which onPostExecute
				// treats as no user.
				return userCloudProtocol.fetchUserById(metadata.getRemoteOwnerId());
			} catch (Exception e) {
				AppLogger.error("Could not fetch the ownership information! Local ID: " + params[0], e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(SyncableUser user) {
			getWindowActionBar().stopWaitLoop();
			
			if (user != null) {
				String ownershipInfo = getString(R.string.entity_owned_by_user_x, user.getName());
				FormReadWriteUtils.setStringValue(ViewVehicleActivity.this, R.id.txt_ownership_info, ownershipInfo);
			}
		}
	}
	
	/**
	 * Flips the shown vehicle between active and retired, returning one of the three result codes
	 * below for onPostExecute.
	 */
	private class ToggleVehicleActiveStatusTask extends AsyncTask<Void, Void, Integer> {
		
		private static final int RESULT_DONE = 1;
		private static final int RESULT_ERROR_UNSYNCED_DATA = 2;
		private static final int RESULT_ERROR_GENERAL = 3;
		
		@Override
		protected void onPreExecute() {
			// Chooses the wait dialog from the status before the toggle: an active vehicle is
			// being retired.
			if (getEntity().isActive()) {
				showDialog(RETIRE_VEHICLE_WAIT_DIALOG_ID);
			} else {
				showDialog(ACTIVATE_VEHICLE_WAIT_DIALOG_ID);
			}
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Vehicle vehicle = getEntity();
				
				if (vehicle.isActive()) {
					// Make sure all the synced data has been synchronized with the server:
					
					ClientEntityMetadata syncMetadata = DatabaseHelper.getInstance().getVehicleDao().findSyncMetadataByLocalId(vehicle.getId());
				
					// Retiring is blocked only when the vehicle was synced at least once and still
					// has unsynced data; a never-synced vehicle retires freely, and activation
					// skips this check.
					if (syncMetadata.hasEverBeenSynced() && DatabaseHelper.getInstance().getCoreDao().doesVehicleHaveUnSyncedData(vehicle.getId())) {
						return RESULT_ERROR_UNSYNCED_DATA;
					}					
				}
				
				// Enable/Disable the vehicle:
				boolean activeStatus = !vehicle.isActive();
				// The database is changed before the in-memory entity, so a failing call leaves
				// the entity's status as it was.
				DatabaseHelper.getInstance().getVehicleDao().changeVehicleActiveStatus(vehicle.getId(), activeStatus);
				vehicle.setActive(activeStatus);
				
				return RESULT_DONE;
			} catch (Exception e) {
				AppLogger.error("Error while toggling the active status of the vehicle!", e);
				return RESULT_ERROR_GENERAL;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Both are removed because which one was shown is not tracked; removeDialog also drops
			// the cached dialog.
			removeDialog(ACTIVATE_VEHICLE_WAIT_DIALOG_ID);
			removeDialog(RETIRE_VEHICLE_WAIT_DIALOG_ID);
			
			if (result.intValue() == RESULT_DONE) {
				updateActiveStatus();
				
				//Notify the other components of the entity change:
				AppEvent editEvent = new AppEvent(Intent.ACTION_EDIT, Vehicle.class, "entity-id", getEntity().getId());
				AppEventQueue.getInstance().postEvent(ViewVehicleActivity.this, editEvent);
				
				//Notify the SelectedVehicleChanged event:
				selectedVehicleChanged();
				
				Utils.updateWidgets(ViewVehicleActivity.this);
			} else if (result.intValue() == RESULT_ERROR_UNSYNCED_DATA) {
				showDialog(RETIRE_VEHICLE_ERROR_UNSYNCED_DATA_DIALOG_ID);				
			} else if (result.intValue() == RESULT_ERROR_GENERAL) {
				showDialog(TOGGLE_VEHICLE_STATUS_ERROR_GENERAL_DIALOG_ID);
			} else {
				// Any other code means doInBackground returned a value it never produces.
				throw new IllegalStateException("Result (" + result + ") is not valid!");
			}
		}
	}
	
	/**
	 * Action bar whose first context menu lists every vehicle for switching, and whose overflow
	 * menu adds a retire or activate item ahead of the inherited ones.
	 */
	private class MyActionBar extends ViewEntityActionBar {
		
		/**
		 * Checked before the base handler in onOverflowMenuItemSelected, so it must differ from
		 * the base overflow ids.
		 */
		private static final int QUICK_ACTION_TOGGLE_ACTIVE_STATUS_ID = 30; 
		
		private MyActionBar() {
			super(ViewVehicleActivity.this);
			
			activateContext1Menu();
		}
		
		@Override
		protected int getBackIconResourceId() {
			return R.drawable.home_actionbar;
		}
		
		@Override
		public void setupContext1Menu(QuickAction quickAction) {
			List<BriefEntity> vehicles = DatabaseHelper.getInstance().getVehicleDao().getBriefAll();
			
			for (BriefEntity vehicle : vehicles) {
				// The vehicle id, cast to int, becomes the item id; onContext1MenuItemSelected
				// gets it back, so picking vehicle 7 sets selectedVehicleId to 7.
				ActionItem actionItem = new ActionItem((int) vehicle.getId(), vehicle.getName(), getResources().getDrawable(R.drawable.sedan_menu));
				quickAction.addActionItem(actionItem);
			}
		}
		
		@Override
		public void setupOverflowMenu(QuickAction quickAction) {
			Resources res = getResources();
			
			// The label and icon follow the current status: retire for an active vehicle, activate
			// for a retired one.
			if (getEntity().isActive() == true) {
				quickAction.addActionItem(new ActionItem(QUICK_ACTION_TOGGLE_ACTIVE_STATUS_ID, 
						res.getString(R.string.vehicle_retire), res.getDrawable(R.drawable.stop_menu)));
			} else {
				quickAction.addActionItem(new ActionItem(QUICK_ACTION_TOGGLE_ACTIVE_STATUS_ID, 
						res.getString(R.string.vehicle_activate), res.getDrawable(R.drawable.play_menu)));
			}
			
			super.setupOverflowMenu(quickAction);
		}

		@Override
		public void onContext1MenuItemSelected(int id) {
			// The id is set directly, then broadcast with this class as Origin so the own receiver
			// ignores it, then the screen reloads.
			selectedVehicleId = id;
			selectedVehicleChanged();
			onSelectedVehicleChanged();
		}

		@Override
		public void onOverflowMenuItemSelected(int id) {
			if (id == QUICK_ACTION_TOGGLE_ACTIVE_STATUS_ID) {
				// Only the owner may toggle; other users get a toast and nothing changes.
				if (isEntityOwnedByMe()) {
					new ToggleVehicleActiveStatusTask().execute();					
				} else {
					Utils.toastLongDurationText(getActivity(), R.string.not_owner_no_modification);
				}
			} else {
				super.onOverflowMenuItemSelected(id);
			}
		}
	}

	@Override
	protected boolean isVehicleActive() {
		// Reads the active flag from the database, not from the cached entity.
		return DatabaseHelper.getInstance().getVehicleDao().isActive(getEntity().getId());
	}
	
	protected WindowActionBar createWindowActionBar() {
		return new MyActionBar();
	}
	
	private long getSelectedVehicleId() {
		// Lazily takes the parent's id when unset; if the parent also has none, -1 is returned.
		if (selectedVehicleId == -1) {
			long id = ((VehicleManagementActivity) getParent()).getSelectedVehicleId();
			if (id != -1) {
				selectedVehicleId = id;
				selectedVehicleDirty = false;
			}
		}
		
		return selectedVehicleId;
	}
	
	private void populatePhoto() {
		byte[] photo = getEntity().getPhoto();
		
		// An empty array counts as no photo and shows the placeholder drawable.
		if (photo != null && photo.length > 0) {
			FormReadWriteUtils.setImage(this, R.id.img_photo, photo);
		} else {
			FormReadWriteUtils.setImage(this, R.id.img_photo, R.drawable.slr_camera_action_small_disabled);
		}
	}

	private void onSelectedVehicleChanged() {
		// Loads and shows the vehicle, then shows the ownership line only for vehicles not owned
		// by this user: first a generic text, then the background fetch replaces it with the
		// owner's name.
		final long vehicleId = getSelectedVehicleId();
		populateEntity(loadEntity(vehicleId));
		
		boolean ownedByMe = getDao().isEntityOwnedByMe(vehicleId);
		FormUtils.setVisibility(this, R.id.txt_ownership_info, ownedByMe == false);
		
		if (ownedByMe == false) {
			FormReadWriteUtils.setStringValue(this, R.id.txt_ownership_info, R.string.entity_owned_by_another_user);
			new FetchOwnershipInformationTask().execute(vehicleId);
		}
	}
	
	private void selectedVehicleChanged() {		
		// Carries selectedVehicleId under "vehicle-id" plus the Origin the receivers check, so
		// callers must set the id before calling this.
		Intent selectedVehicleChangedIntent = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");
		selectedVehicleChangedIntent.putExtra("vehicle-id", selectedVehicleId);
		selectedVehicleChangedIntent.putExtra("Origin", ViewVehicleActivity.class.getName());
		sendBroadcast(selectedVehicleChangedIntent);
	}
	
	private void setSelectedVehicleId(long selectedEntityId) {
		// -1 is the unset marker and is rejected with IllegalArgumentException.
		if (selectedEntityId == -1) {
			throw new IllegalArgumentException();
		}
		
		selectedVehicleId = selectedEntityId;
		// The dirty flag is cleared before the reload, so only a later outside broadcast sets it
		// again.
		selectedVehicleDirty = false;
		
		onSelectedVehicleChanged();
	}
	
	private void updateActiveStatus() {
		TextView vehicleActiveStatus = (TextView) findViewById(R.id.txt_vehicle_active_status);
		// Active shows in the brand color, retired in dark gray; the title turns white or light
		// gray to match.
		vehicleActiveStatus.setText(getEntity().isActive() ? R.string.vehicle_status_active : R.string.vehicle_status_retired);
		vehicleActiveStatus.setTextColor(getEntity().isActive() ? getResources().getColor(R.color.acar_brand_color) : getResources().getColor(R.color.acar_darker_gray));
		
		getWindowActionBar().setTitleTextColor(getEntity().isActive() ? Color.WHITE : Color.LTGRAY);
	}

	@Override
	protected long getEntityLocalId() {
		// Comes straight from the parent rather than the selectedVehicleId cache.
		return ((VehicleManagementActivity) getParent()).getSelectedVehicleId();
	}

	@Override
	protected AbstractEntityDao<Vehicle> getDao() {
		return DatabaseHelper.getInstance().getVehicleDao();
	}

	@Override
	protected int getDeleteNotificationResourceId() {
		return R.string.notification_vehicle_deleted;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.view_vehicle;
	}

	@Override
	protected void onScreenCustomized() {
		// The second divider shows when either line below it does: fuel tank hidden and color
		// shown still shows it.
		boolean isFuelTankOrColorLineVisible = Preferences.isVehicleFuelTankCapacityVisible() || Preferences.isColorVisible();
		
		// The first divider depends on pro status only.
		FormUtils.setVisibility(this, R.id.dvdr1, ProUtils.isProUser(this));
		FormUtils.setVisibility(this, R.id.layout_license_plate_line, Preferences.isVehicleLicensePlateVisible());		
		FormUtils.setVisibility(this, R.id.layout_vin_line, Preferences.isVehicleVinVisible());
		FormUtils.setVisibility(this, R.id.layout_insurance_policy_line, Preferences.isVehicleInsurancePolicyVisible());
		
		FormUtils.setVisibility(this, R.id.dvdr2, isFuelTankOrColorLineVisible);
		FormUtils.setVisibility(this, R.id.layout_fuel_tank_capacity_line, Preferences.isVehicleFuelTankCapacityVisible());
		FormUtils.setVisibility(this, R.id.layout_color_line, Preferences.isColorVisible());
		FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
	}

	@Override
	protected Integer getAdsParentLayoutId() {
		return R.id.layout_ads;
	}
	
	@Override
	protected Integer getAdHeightInDip() {
        // Half the ad width, at least 132 dip: width 400 gives 200, width 200 gives 100, raised to
        // 132.
        return Math.max(132, (int)(getAdWidthInDip() * 0.5));
	}
	
    @Override
    protected Integer getAdWidthInDip() {
        // The available display width less 10 dip.
        return DeviceUtils.getAvailableDisplayWidthInDip(this) - 10;
    }
	@Override
	protected String getAdUnitId() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	}
}
