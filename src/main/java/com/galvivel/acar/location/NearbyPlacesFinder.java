package com.galvivel.acar.location;

import android.content.Context;
import android.location.Location;

import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.api.location.Place;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.http.HttpCall;
import com.galvivel.acar.util.http.HttpCallException;
import com.galvivel.acar.util.http.HttpCallJsonResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the places of one category around a location with the places search service
 * ({@link CloudProtocolConstants#URL_NEARBY_PLACES_SEARCH}), nearest first, and fetches the address of a place
 * ({@link CloudProtocolConstants#URL_PLACE_DETAILS}). The setting {@link Preferences#getPlacesServerUrl()} sends both
 * calls to another server (e.g. one on this machine).
 */
public final class NearbyPlacesFinder {

	/**
	 * The most places one search returns.
	 */
	private static final int MAXIMUM_PLACE_COUNT = 20;

	/**
	 * The category of the searched places, as the search service names it.
	 */
	private final String category;

	private NearbyPlacesFinder(final String category) {
		this.category = category;
	}

	public static NearbyPlacesFinder createFillUpPlacesFinder(final Context context) {
		return new NearbyPlacesFinder("gas_station");
	}

	public static NearbyPlacesFinder createServicePlacesFinder(final Context context) {
		return new NearbyPlacesFinder("auto_repair");
	}

	public static NearbyPlacesFinder createExpensePlacesFinder(final Context context) {
		return new NearbyPlacesFinder("parking_lot");
	}

	public static NearbyPlacesFinder createNotePlacesFinder(final Context context) {
		return new NearbyPlacesFinder("point_of_interest");
	}

	public static NearbyPlacesFinder createAccidentPlacesFinder(final Context context) {
		return new NearbyPlacesFinder("point_of_interest");
	}

	public static NearbyPlacesFinder createVehiclePurchasedPlacesFinder(final Context context) {
		return new NearbyPlacesFinder("car_dealership");
	}

	public static NearbyPlacesFinder createVehicleSoldPlacesFinder(final Context context) {
		return new NearbyPlacesFinder("car_dealership");
	}

	/**
	 * @return The places of this finder's category around the location, nearest first (never null).
	 */
	public List<Place> findNearbyPlaces(final Location location) throws IOException, HttpCallException {
		final HttpCallRequest request = new HttpCallRequest(HttpCallRequestMethod.GET,
				resolveUrl(CloudProtocolConstants.URL_NEARBY_PLACES_SEARCH) + "/{0}", this.category);
		request.addUrlParameter("proximity", location.getLongitude() + "," + location.getLatitude());
		request.addUrlParameter("limit", Integer.valueOf(MAXIMUM_PLACE_COUNT));

		final JsonObject response = HttpCall.execute(request, new HttpCallJsonResponse<JsonObject>(JsonObject.class, new Gson()));
		final List<Place> places = new ArrayList<Place>();
		final JsonArray features = response.getAsJsonArray("features");

		for (int i = 0; features != null && i < features.size(); i++) {
			final JsonObject feature = features.get(i).getAsJsonObject();
			final JsonObject properties = feature.getAsJsonObject("properties");
			final JsonArray coordinates = feature.getAsJsonObject("geometry").getAsJsonArray("coordinates");
			final Place place = new Place();

			place.id = getString(properties, "mapbox_id");
			place.name = getString(properties, "name");
			place.vicinity = getString(properties, "full_address");
			place.longitude = coordinates.get(0).getAsDouble();
			place.latitude = coordinates.get(1).getAsDouble();

			places.add(place);
		}

		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();

		Collections.sort(places, new Comparator<Place>() {
			@Override
			public int compare(final Place place1, final Place place2) {
				return Double.compare(
						LocationUtils.calculateDistanceBetweenInMeters(latitude, longitude, place1.latitude, place1.longitude),
						LocationUtils.calculateDistanceBetweenInMeters(latitude, longitude, place2.latitude, place2.longitude));
			}
		});

		return places;
	}

	/**
	 * Fills the address parts of the place (street, city, state, country, postal code, and the vicinity if it has
	 * none).
	 *
	 * @return The place.
	 */
	public Place fetchPlaceDetails(final Place place) throws IOException, HttpCallException {
		final HttpCallRequest request = new HttpCallRequest(HttpCallRequestMethod.GET, resolveUrl(CloudProtocolConstants.URL_PLACE_DETAILS));
		request.addUrlParameter("source", "sharing");
		request.addUrlParameter("id", place.id);

		final JsonObject response = HttpCall.execute(request, new HttpCallJsonResponse<JsonObject>(JsonObject.class, new Gson()));
		final JsonObject address = response.getAsJsonObject("location").getAsJsonObject("address");

		place.street = getString(address, "street");
		place.city = getString(address, "city");
		place.state = getString(address, "state");
		place.country = getString(address, "country");
		place.postalCode = getString(address, "postalCode");

		if (!Utils.hasText(place.vicinity)) {
			place.vicinity = getString(address, "text");
		}

		return place;
	}

	private static String getString(final JsonObject object, final String name) {
		final JsonElement element = object.get(name);

		return (element != null && !element.isJsonNull()) ? element.getAsString() : null;
	}

	/**
	 * @return The URL, on the server that the setting names if it names one.
	 */
	private static String resolveUrl(final String url) {
		final String serverUrl = Preferences.getPlacesServerUrl();

		if (!Utils.hasText(serverUrl)) {
			return url;
		}

		// Only the scheme and host are replaced: "https://host/path" becomes serverUrl + "/path".
		return serverUrl + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
}
