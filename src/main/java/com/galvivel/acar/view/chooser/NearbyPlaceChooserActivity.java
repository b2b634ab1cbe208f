/*
 * Lets the user pick one place around a location. onCreate reads the location and any cached
 * places from the intent, then builds an adapter whose rows show the name, the vicinity and the
 * rounded distance in metres. It either fills that adapter from the cache or starts
 * FindPlacesTask. The task chooses a finder by place type in createPlacesFinder, searches off the
 * UI thread and stores the result in places. A click returns that same list to the caller, so a
 * later opening can skip the search. The row builder, the click handler and the task share the
 * location, places and adapter fields.
 */
package com.galvivel.acar.view.chooser;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.api.location.Place;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.location.NearbyPlacesFinder;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the places of one type ({@link IntentConstants#PARAM_PLACE_TYPE}, a Constants.PLACE_TYPE_*) around the
 * location passed in {@link IntentConstants#PARAM_CURRENT_LOCATION}, nearest first; the places passed in
 * {@link IntentConstants#PARAM_CACHED_NEARBY_PLACES} are shown without a new search. A click closes the screen with
 * the place in {@link IntentConstants#PARAM_SELECTED_PLACE}, together with the location and the places found.
 */
public class NearbyPlaceChooserActivity extends AbstractActivity {

	/**
	 * Every row measures its distance from this location, and the finder searches around it; it
	 * goes back unchanged with the result.
	 */
	private Location location;

	/**
	 * Null until the intent supplies cached places or FindPlacesTask ends; it is an ArrayList so
	 * it can go back as a Serializable extra.
	 */
	private ArrayList<Place> places;

	private FastArrayAdapter<Place> adapter;

	@Override
	protected WindowActionBar createWindowActionBar() {
		WindowActionBar windowActionBar = new WindowActionBar(this);

		windowActionBar.setMainIcon(R.drawable.cancel_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		return windowActionBar;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.nearby_place_chooser;
	}

	private int getPlaceType() {
		// When the extra is absent, this falls back to the fill-up type, which also selects the
		// fill-up title and finder.
		return getIntent().getIntExtra(IntentConstants.PARAM_PLACE_TYPE, Constants.PLACE_TYPE_FILLUP);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(getPlaceType() == Constants.PLACE_TYPE_FILLUP ? R.string.choose_from_nearby_fillup_places
				: R.string.choose_from_nearby_event_places);

		this.location = getIntent().getParcelableExtra(IntentConstants.PARAM_CURRENT_LOCATION);
		// The unchecked cast relies on the caller having stored an ArrayList of Place; null means
		// there is no cached search.
		this.places = (ArrayList<Place>) getIntent().getSerializableExtra(IntentConstants.PARAM_CACHED_NEARBY_PLACES);

		this.adapter = new FastArrayAdapter<Place>(this, R.layout.place_chooser_list_item) {
			@Override
			public View getViewImpl(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list offers one, and inflates a new one
				// otherwise.
				View view = (convertView != null) ? convertView : loadItemLayout(R.layout.place_chooser_list_item);
				Place place = getItem(position);
				// Rounded to whole metres, so 152.6 m shows as 153.
				long distance = Math.round(LocationUtils.calculateDistanceBetweenInMeters(location.getLatitude(), location.getLongitude(),
						place.latitude, place.longitude));

				FormReadWriteUtils.setStringValue(view, R.id.title, place.name);
				// With a vicinity the subtitle reads "vicinity (153 m)"; without one it reads just
				// "(153 m)".
				FormReadWriteUtils.setStringValue(view, R.id.subtitle, ((place.vicinity != null) ? place.vicinity + " " : "") + "(" + distance + " m)");

				return view;
			}
		};

		ListView listView = (ListView) findViewById(R.id.lst_places);
		listView.setAdapter(this.adapter);
		// The empty view stands for a list with no rows; FindPlacesTask hides it while the search
		// runs.
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				result.putExtra(IntentConstants.PARAM_SELECTED_PLACE, adapter.getItem(position));
				result.putExtra(IntentConstants.PARAM_CURRENT_LOCATION, location);
				// The location and the places found go back as well, so the caller can pass them
				// in again and reopen the list without a new search.
				result.putExtra(IntentConstants.PARAM_CACHED_NEARBY_PLACES, places);

				setResult(RESULT_OK, result);
				finish();
			}
		});

		// A cached list, even an empty one, skips the search.
		if (this.places != null) {
			this.adapter.set(this.places);
		} else {
			new FindPlacesTask().execute();
		}
	}

	private NearbyPlacesFinder createPlacesFinder() {
		// Any type not listed here, fill-up included, gets the fill-up finder.
		switch (getPlaceType()) {
			case Constants.PLACE_TYPE_SERVICE:
				return NearbyPlacesFinder.createServicePlacesFinder(this);
			case Constants.PLACE_TYPE_EXPENSE:
				return NearbyPlacesFinder.createExpensePlacesFinder(this);
			case Constants.PLACE_TYPE_NOTE:
				return NearbyPlacesFinder.createNotePlacesFinder(this);
			case Constants.PLACE_TYPE_ACCIDENT:
				return NearbyPlacesFinder.createAccidentPlacesFinder(this);
			case Constants.PLACE_TYPE_VEHICLE_SOLD:
				return NearbyPlacesFinder.createVehicleSoldPlacesFinder(this);
			case Constants.PLACE_TYPE_VEHICLE_PURCHASED:
				return NearbyPlacesFinder.createVehiclePurchasedPlacesFinder(this);
			default:
				return NearbyPlacesFinder.createFillUpPlacesFinder(this);
		}
	}

	/**
	 * Searches the places while the action bar shows that it waits; a failed search leaves the list empty.
	 */
	private class FindPlacesTask extends AsyncTask<Void, Void, List<Place>> {

		@Override
		protected void onPreExecute() {
			// Started here and stopped in onPostExecute, whatever the search outcome.
			getWindowActionBar().startWaitLoop();
			FormUtils.setVisibility(NearbyPlaceChooserActivity.this, R.id.empty, false);
		}

		@Override
		protected List<Place> doInBackground(Void... params) {
			try {
				return createPlacesFinder().findNearbyPlaces(location);
			} catch (Exception e) {
				AppLogger.error("Error while searching the nearby places!", e);
				// A failure reaches onPostExecute as an empty list rather than as an exception.
				return new ArrayList<Place>();
			}
		}

		@Override
		protected void onPostExecute(List<Place> result) {
			getWindowActionBar().stopWaitLoop();

			// Copied into a new ArrayList, so the field keeps the Serializable type the result
			// intent needs, whatever list type the finder returns.
			places = new ArrayList<Place>(result);
			adapter.set(places);
		}
	}
}
