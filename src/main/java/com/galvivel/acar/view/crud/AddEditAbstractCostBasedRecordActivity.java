package com.galvivel.acar.view.crud;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.AbstractCostBasedRecord;
import com.galvivel.acar.entity.api.location.Place;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.location.NearbyPlacesFinder;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.chooser.NearbyPlaceChooserActivity;
import com.galvivel.android.app.DateTimePickerDialog;

import net.londatiga.android.QuickAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for the add/edit cost based record screens (fill-ups and events). It tracks the device location, caches nearby
 * places for the place chooser, guesses the current place, and reports back whether location tracking was changed.
 */
public abstract class AddEditAbstractCostBasedRecordActivity<T extends AbstractCostBasedRecord> extends AbstractModifyEntityActivity<T> implements
	DateTimePickerDialog.OnDateTimeSetListener, LocationListener
{
	protected abstract void onPlaceSelectedImpl(Place place, String placeName, String addressName);
	
	protected abstract NearbyPlacesFinder createPlacesFinder();
	
	protected abstract Place checkForCustomizedPlaceInformation(Place place);
	
	protected abstract Place loadPlaceFromCache(Location location);
	
//	-------------------------------------------------------------------------------------------------------------
	
	boolean locationTrackingChanged = false;
	
//	-------------------------------------------------------------------------------------------------------------
	
	PlacesLookupTask placesLookupTask = null;
	PlaceDetailsTask placeDetailsTask = null;
	
	protected Location currentLocation = null;
	
	ArrayList<Place> cachedNearbyPlaces = null;
	
	private boolean locationTrackingStarted = false;
	
	private Boolean useNewPlaceStructure = null;
	
	private Boolean locationTrackingAvailable = null;
	
	private boolean saving = false;
	
//	-------------------------------------------------------------------------------------------------------------
//	RECORDS DATA
//	-------------------------------------------------------------------------------------------------------------
	
	/**
	 * The vehicles a record can be given: the active ones, and the record's own vehicle even if it is retired.
	 */
	protected List<BriefEntity> getVehicles() {
		List<BriefEntity> allVehicles = DatabaseHelper.getInstance().getVehicleDao().getBriefAll();
		List<BriefEntity> vehicles = new ArrayList<BriefEntity>();
		long recordVehicleId = (getEntity() != null) ? getEntity().getVehicleId() : -1L;
		
		for (BriefEntity vehicle : allVehicles) {
			if (vehicle.getId() == recordVehicleId || DatabaseHelper.getInstance().getVehicleDao().isActive(vehicle.getId())) {
				vehicles.add(vehicle);
			}
		}
		
		return vehicles;
	}
	
	/**
	 * A record keeps the single address line (vicinity) it was stored with; the others, new records among them, use
	 * the address in parts (street, city, state, country, postal code). Decided once, on the first call.
	 */
	protected boolean isUseNewPlaceStructure() {
		if (this.useNewPlaceStructure == null) {
			this.useNewPlaceStructure = Boolean.valueOf(getEntity() == null || !Utils.hasText(getEntity().getLocation().getVicinity())
					|| Utils.hasText(getEntity().getLocation().getStreet()) || Utils.hasText(getEntity().getLocation().getCity()));
		}
		
		return this.useNewPlaceStructure.booleanValue();
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	PLACE PICKER SERVICES
//	-------------------------------------------------------------------------------------------------------------
	
	/**
	 * Opens the list of the places around the current location; the place type (Constants.PLACE_TYPE_*) is also the
	 * request code.
	 */
	protected void showNearbyPlaceChooser(int placeType) {
		closeSoftKeyboard();
		
		Location location = getCurrentLocation();
		
		if (location == null) {
			showDialog(41);
			return;
		}
		
		// The known location and cached places are passed so the chooser can start from them.
		Intent intent = new Intent(this, NearbyPlaceChooserActivity.class);
		intent.putExtra(IntentConstants.PARAM_PLACE_TYPE, placeType);
		intent.putExtra(IntentConstants.PARAM_CURRENT_LOCATION, location);
		intent.putExtra(IntentConstants.PARAM_CACHED_NEARBY_PLACES, this.cachedNearbyPlaces);
		startActivityForResult(intent, placeType);
	}
	
	/**
	 * Looks the place of the current location up, first among the places of the earlier records, then with the places
	 * finder, and puts it on the screen.
	 */
	protected void guessCurrentPlace() {
		closeSoftKeyboard();
		
		Location location = getCurrentLocation();
		
		if (location == null) {
			showDialog(41);
			return;
		}
		
		// Any running lookup is cancelled first so that only one task writes results.
		if (this.placesLookupTask != null) {
			this.placesLookupTask.cancel(true);
			this.placesLookupTask = null;
		}
		
		this.placesLookupTask = new PlacesLookupTask(location);
		
		this.placesLookupTask.execute();
	}
	
	/**
	 * Called when location tracking was turned on or off while this screen was open.
	 */
	protected void onLocationTrackingChanged() {
		// child classes can override
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	LocationListener IMPLEMENTATION
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			this.currentLocation = location;
			
			// The cache is dropped only while no lookup task is held. Once guessCurrentPlace has
			// created a task, later location updates keep the cache.
			if (this.placesLookupTask == null) {
				// Suggested places could be no longer valid, so clean the cache.
				this.cachedNearbyPlaces = null;
			}
		}
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	GENERAL ACTIVITY INITIALIZATION
//	-------------------------------------------------------------------------------------------------------------
	
	@Override
	protected boolean shouldVetoOnLaunch() {
		if (isInsertMode()) {
			boolean launchedInNonPROMode = getIntent().getBooleanExtra(IntentConstants.PARAM_LAUNCH_ACTIVITY_IN_NONPRO_MODE, false);
			long vehicleId = getIntent().getLongExtra(IntentConstants.PARAM_VEHICLE_ID, -1);
			
			// Returning true blocks the launch after the message is shown. The PRO check comes
			// first, then the vehicle checks, where -1 means no vehicle id was passed.
			if (!launchedInNonPROMode && !isProUser()) {
				Utils.toastLongDurationText(this, R.string.feature_available_in_pro);
				return true;
			} else if (vehicleId == -1 && DatabaseHelper.getInstance().getVehicleDao().count() == 0) {
				Utils.toastLongDurationText(this, R.string.error_no_vehicle_for_record);
				return true;
			} else if (vehicleId != -1 && DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId) == null) {
				Utils.toastLongDurationText(this, R.string.error_vehicle_not_exists_for_record);
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode >= Constants.PLACE_TYPE_FILLUP && requestCode <= Constants.PLACE_TYPE_VEHICLE_PURCHASED && data != null) {
			if (resultCode == RESULT_OK) {
				Place selectedPlace = (Place) data.getSerializableExtra(IntentConstants.PARAM_SELECTED_PLACE);
				Location location = data.getParcelableExtra(IntentConstants.PARAM_CURRENT_LOCATION);
				this.cachedNearbyPlaces = (ArrayList<Place>) data.getSerializableExtra(IntentConstants.PARAM_CACHED_NEARBY_PLACES);
				
				if (location != null) {
					this.currentLocation = location;
				}
				
				if (selectedPlace != null) {
					this.placeDetailsTask = new PlaceDetailsTask(selectedPlace, null, null);
					this.placeDetailsTask.execute();
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// To enforce Dialogs redraw.
		removeDialog(40);
		removeDialog(41);
		removeDialog(45);
		removeDialog(46);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!isFinishing()) {
			if (savedInstanceState != null) {
				// State saved in onSaveInstanceState is restored before tracking starts, so the
				// tracking starts from the restored location.
				this.currentLocation = savedInstanceState.getParcelable("currentLocation");
				this.cachedNearbyPlaces = (ArrayList<Place>) savedInstanceState.getSerializable("cachedNearbyPlaces");
				this.locationTrackingChanged = savedInstanceState.getBoolean("locationTrackingChanged");
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		stopLocationTracking();
	}
	
	@Override
	protected void onDestroy() {
		if (this.placesLookupTask != null) {
			this.placesLookupTask.cancel(true);
			this.placesLookupTask = null;
		}
		
		if (this.placeDetailsTask != null) {
			this.placeDetailsTask.cancel(true);
			this.placeDetailsTask = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		updateLocationTracking();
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
	protected boolean save() {
		this.saving = true;
		
		try {
			return super.save();
		} finally {
			this.saving = false;
		}
	}
	
	@Override
	public void finish() {
		// The flag goes back on both save and cancel, because a tracking change should be reported
		// even when the record is not saved.
		if (this.locationTrackingChanged) {
			Intent intent = new Intent();
			intent.putExtra("location-tracking-changed", true);
			
			if (this.saving) {
				intent.setAction(isInsertMode() ? Intent.ACTION_INSERT : Intent.ACTION_EDIT);
				intent.putExtra(IntentConstants.PARAM_ENTITY_ID, getEntity().getId());
			}
			
			setResult(this.saving ? RESULT_OK : RESULT_CANCELED, intent);
		}
		
		super.finish();
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	LOCATION RELATED
//	-------------------------------------------------------------------------------------------------------------
	
	/**
	 * @return the last location reported to this screen, else the last one the device knows, or <code>null</code>
	 */
	private Location getCurrentLocation() {
		if (this.currentLocation == null) {
			this.currentLocation = LocationUtils.getLastKnownLocation(this);
		}
		
		return this.currentLocation;
	}
	
	/**
	 * Starts or stops the tracking as the setting and the location permission say. When tracking becomes possible or
	 * impossible while the screen is open (e.g. the permission was just granted), the change is reported.
	 */
	protected void updateLocationTracking() {
		boolean available = Preferences.isUseGeographicalLocation()
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		
		if (available) {
			startLocationTracking();
		} else {
			stopLocationTracking();
		}
		
		if (this.locationTrackingAvailable != null && this.locationTrackingAvailable.booleanValue() != available) {
			this.locationTrackingChanged = true;
			onLocationTrackingChanged();
		}
		
		this.locationTrackingAvailable = Boolean.valueOf(available);
	}
	
	private void startLocationTracking() {
		if (this.locationTrackingStarted) {
			return;
		}
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.getAllProviders().contains(provider)) {
				locationManager.requestLocationUpdates(provider, 30000L, 20F, this);
				this.locationTrackingStarted = true;
			}
		}
	}
	
	private void stopLocationTracking() {
		if (this.locationTrackingStarted) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
			this.locationTrackingStarted = false;
		}
	}
	
//	-------------------------------------------------------------------------------------------------------------
//	INNER CLASSES
//	-------------------------------------------------------------------------------------------------------------
	
	/**
	 * The action bar of the record screens: cancel and save, plus the overflow menu that subclasses extend.
	 */
	protected class AddEditAbstractRecordActionBar extends ModifyEntityActionBar
	{
		public AddEditAbstractRecordActionBar(android.app.Activity activity) {
			super(activity);
			
			activateOverflowMenu();
		}
		
		@Override
		public void setupOverflowMenu(QuickAction quickAction) {
			super.setupOverflowMenu(quickAction);
		}
		
		@Override
		public void onOverflowMenuItemSelected(int actionId) {
			super.onOverflowMenuItemSelected(actionId);
		}
	}
	
	/**
	 * Guesses the current place: dialog 40 while it runs, dialog 41 when no place is found.
	 */
	private class PlacesLookupTask extends AsyncTask<Void, Void, Place>
	{
		private final Location location;
		
		private PlacesLookupTask(Location location) {
			this.location = location;
		}
		
		@Override
		protected void onPreExecute() {
			showDialog(40);
		}
		
		@Override
		protected Place doInBackground(Void... params) {
			Place place = loadPlaceFromCache(this.location);
			
			if (place != null) {
				return place;
			}
			
			try {
				List<Place> places = createPlacesFinder().findNearbyPlaces(this.location);
				
				if (places.isEmpty()) {
					return null;
				}
				
				cachedNearbyPlaces = new ArrayList<Place>(places);
				place = places.get(0);
				
				if (isUseNewPlaceStructure()) {
					place = createPlacesFinder().fetchPlaceDetails(place);
				}
				
				return place;
			} catch (Exception e) {
				AppLogger.error("Error while guessing the current place!", e);
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Place place) {
			removeDialog(40);
			placesLookupTask = null;
			
			if (place == null) {
				showDialog(41);
			} else {
				onPlaceSelectedImpl(checkForCustomizedPlaceInformation(place), null, null);
			}
		}
	}
	
	/**
	 * Fetches the address of a place chosen from the nearby places (dialog 45 while it runs, 46 when it fails) and
	 * puts the place on the screen.
	 */
	private class PlaceDetailsTask extends AsyncTask<Void, Void, Place>
	{
		private final Place place;
		private final String placeName;
		private final String addressName;
		
		private PlaceDetailsTask(Place place, String placeName, String addressName) {
			this.place = place;
			this.placeName = placeName;
			this.addressName = addressName;
		}
		
		@Override
		protected void onPreExecute() {
			if (isUseNewPlaceStructure()) {
				showDialog(45);
			}
		}
		
		@Override
		protected Place doInBackground(Void... params) {
			if (!isUseNewPlaceStructure()) {
				return this.place;
			}
			
			try {
				return createPlacesFinder().fetchPlaceDetails(this.place);
			} catch (Exception e) {
				AppLogger.error("Error while fetching the place details!", e);
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(Place result) {
			removeDialog(45);
			
			if (result == null) {
				showDialog(46);
			} else {
				onPlaceSelectedImpl(checkForCustomizedPlaceInformation(result), this.placeName, this.addressName);
			}
		}
	}
	
}
