package com.galvivel.acar.view.crud;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.ActivityListener;
import com.galvivel.acar.data.provider.AppDataProvider;
import com.galvivel.acar.model.Record;
import com.galvivel.acar.model.Vehicle;
import com.galvivel.acar.model.extra.SelectedPlace;
import com.galvivel.acar.location.LocationHelper;
import com.galvivel.acar.location.LocationListener;
import com.galvivel.acar.location.LocationTracker;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.PlacePickerLauncher;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.view.Presenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for the add/edit expense record screens. It tracks the device location, caches nearby
 * places for the place picker, and reports back whether location tracking was changed.
 */
public abstract class AddEditAbstractExpenseRecordActivity extends AbstractModifyEntityActivity implements
	ActivityListener, LocationListener
{
	protected abstract void applyPlace(SelectedPlace selectedPlace, String placeAddress, String categoryId);
	
	protected abstract LocationHelper createLocationHelper();
	
	protected abstract SelectedPlace resolvePlace(SelectedPlace selectedPlace);
	
//	-------------------------------------------------------------------------------------------------------------
	
	boolean locationTrackingChanged = false;
	
//	-------------------------------------------------------------------------------------------------------------
	
	PlacesLookupTask placesLookupTask = null;
	
	Location currentLocation = null;
	
	List cachedNearbyPlaces = null;
	
	private LocationTracker locationTracker = null;
	
//	-------------------------------------------------------------------------------------------------------------
//	RECORDS DATA
//	-------------------------------------------------------------------------------------------------------------
	
	protected List getVehicleRecords(long vehicleId) {
		List allRecords = AppDataProvider.getInstance().getRecords();
		List vehicleRecords = new ArrayList();
		// An id of -1 means no vehicle filter, so every record is returned. Otherwise the result
		// holds records for all vehicles plus those of that vehicle.
		if (vehicleId != -1L) {
			for (Record record : (List<Record>) allRecords) {
				if (record.isForAllVehicles() || vehicleId == record.getVehicleId()) {
					vehicleRecords.add(record);
				}
			}
		} else {
			vehicleRecords.addAll(allRecords);
		}
		
		return vehicleRecords;
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	PLACE PICKER SERVICES
//	-------------------------------------------------------------------------------------------------------------
	
	protected void startPlacePicker(int requestCode) {
		hideSoftKeyboard();
		
		// Request code 50 is the one onActivityResult checks. The known location and cached places
		// are passed so the picker can start from them.
		PlacePickerLauncher.launch(this, 50, requestCode, this.currentLocation, this.cachedNearbyPlaces);
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	LocationListener IMPLEMENTATION
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			this.currentLocation = location;
			
			// The cache is dropped only while no lookup task is held. Once startPlaceLookup has
			// created a task, later location updates keep the cache.
			if (this.placesLookupTask == null) {
				// Suggested places could be no longer valid, so clean the cache.
				this.cachedNearbyPlaces = null;
			}
		}
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	GENERAL ACTIVITY INITIALIZATION
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	protected boolean checkLaunchPreconditions() {
		if (isAddMode()) {
			boolean launchedInNonPROMode = getIntent().getBooleanExtra("launch-activity-in-nonpro-mode", false);
			long vehicleId = getIntent().getLongExtra(Vehicle.class.getName() + ".id", -1);
			
			// Returning true blocks the launch after the message is shown. The PRO check comes
			// first, then the vehicle checks, where -1 means no vehicle id was passed.
			if (!launchedInNonPROMode && !isProVersion()) {
				StringUtils.showMessage(this, R.string.feature_available_in_pro);
				return true;
			} else if (vehicleId == -1 && AppDataProvider.getInstance().getVehicleCount() == 0) {
				StringUtils.showMessage(this, R.string.error_no_vehicle_for_record);
				return true;
			} else if (vehicleId != -1 && !AppDataProvider.getInstance().vehicleExists(vehicleId)) {
				StringUtils.showMessage(this, R.string.error_vehicle_not_exists_for_record);
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	protected Presenter createPresenter() {
		return new AddEditRecordPresenter(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK && requestCode == 50) {
			SelectedPlace selectedPlace = (SelectedPlace) data.getSerializableExtra("selected-place");
			this.currentLocation = data.getParcelableExtra("current-location");
			this.cachedNearbyPlaces = (List) data.getSerializableExtra("cached-around-places");
			
			// The old tracker is stopped before it is replaced, so only one tracker runs. The new
			// one is seeded with the location returned by the picker.
			this.locationTracker.stop();
			this.locationTracker = new LocationTracker(this, this.currentLocation, this);
			this.locationTracker.start();
			
			if (selectedPlace != null) {
				applyPlace(selectedPlace, null, null);
			}
		} else if (requestCode == 51 && LocationUtils.isGpsEnabled(this)) {
			// GPS is enabled now
			this.locationTracker.start();
			startPlaceLookup();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// To enforce Dialogs redraw.
		removeDialog(40);
		removeDialog(41);
		removeDialog(42);
		removeDialog(43);
		removeDialog(44);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!isFinishing()) {
			if (savedInstanceState != null) {
				// State saved in onSaveInstanceState is restored before the tracker is built, so
				// the tracker starts from the restored location.
				this.currentLocation = savedInstanceState.getParcelable("currentLocation");
				this.cachedNearbyPlaces = (List) savedInstanceState.getSerializable("cachedNearbyPlaces");
				this.locationTrackingChanged = savedInstanceState.getBoolean("locationTrackingChanged");
			}
			
			// The tracker always exists here, but it runs only when the setting is enabled.
			// updateLocationTracking starts or stops it when the setting changes.
			this.locationTracker = new LocationTracker(this, this.currentLocation, this);
			if (AppSettings.isLocationTrackingEnabled()) {
				this.locationTracker.start();
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ask the user to enable GPS
		if (id == 44) {
			return DialogFactory.createConfirmDialog(
					this,
					R.string.enable_gps_title,
					R.string.enable_gps_message,
					R.string.yes,
					new EnableGpsListener(this),
					R.string.no,
					null
				);
		}

		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pause and resume stop and start the tracker only under the same setting check, so a
		// disabled tracker is never started here.
		if (AppSettings.isLocationTrackingEnabled()) {
			this.locationTracker.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (AppSettings.isLocationTrackingEnabled()) {
			this.locationTracker.start();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable("currentLocation", this.currentLocation);
		outState.putSerializable("cachedNearbyPlaces", (Serializable)this.cachedNearbyPlaces);
		outState.putBoolean("locationTrackingChanged", this.locationTrackingChanged);
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	RESULT INTENTS CARRYING THE "Location Tracking" Boolean FLAG
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	protected Intent createSaveResultIntent() {
		Intent intent = super.createSaveResultIntent();
		
		// The flag goes back on both save and cancel, because a tracking change should be reported
		// even when the record is not saved.
		intent.putExtra("location-tracking-changed", this.locationTrackingChanged);
		
		return intent;
	}
	
	@Override
	protected Intent createCancelResultIntent() {
		Intent intent = super.createCancelResultIntent();
		
		intent.putExtra("location-tracking-changed", this.locationTrackingChanged);
		
		return intent;
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	LOCATION RELATED
//	-------------------------------------------------------------------------------------------------------------
	
	protected void updateLocationTracking() {
		if (AppSettings.isLocationTrackingEnabled()) {
			this.locationTracker.start();
		} else {
			this.locationTracker.stop();
		}
	}
	
	protected void startPlaceLookup() {
		hideSoftKeyboard();
		
		if (LocationUtils.isGpsEnabled(this)) {
			// Any running lookup is cancelled first so that only one task writes results.
			if (this.placesLookupTask != null) {
				this.placesLookupTask.cancel(true);
				this.placesLookupTask = null;
			}
			
			this.placesLookupTask = new PlacesLookupTask(this);
			
			this.placesLookupTask.execute();
		} else {
			// Dialog 44 asks the user to enable GPS. The lookup is retried from onActivityResult
			// with request 51.
			showDialog(44);
		}
	}
	
}
