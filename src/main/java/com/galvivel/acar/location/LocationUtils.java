package com.galvivel.acar.location;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.api.Region;
import com.galvivel.acar.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Location helpers: distances between coordinates and the countries (with their regions) known to the cloud
 * service, read from the raw resource fuelly_countries_with_regions.
 */
public final class LocationUtils {

	/**
	 * The mean earth radius in meters.
	 */
	private static final double EARTH_RADIUS_IN_METERS = 6371008.8;

	/**
	 * The countries, read once.
	 */
	private static List<Country> fuellyCountries = null;

	private LocationUtils() {
	}

	/**
	 * Calculates the great-circle distance between two points (haversine formula).
	 *
	 * @return The distance in meters.
	 */
	public static double calculateDistanceBetweenInMeters(final double latitude1, final double longitude1,
			final double latitude2, final double longitude2) {
		final double deltaLatitude = Math.toRadians(latitude2 - latitude1);
		final double deltaLongitude = Math.toRadians(longitude2 - longitude1);

		final double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2)
				+ Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
				* Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);

		return EARTH_RADIUS_IN_METERS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * @return The most recent location that a location provider of the device knows, or null if none does or the
	 *         app may not use the location.
	 */
	public static Location getLastKnownLocation(final Context context) {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}

		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location lastKnownLocation = null;

		for (final String provider : locationManager.getAllProviders()) {
			final Location location = locationManager.getLastKnownLocation(provider);

			if (location != null && (lastKnownLocation == null || location.getTime() > lastKnownLocation.getTime())) {
				lastKnownLocation = location;
			}
		}

		return lastKnownLocation;
	}

	/**
	 * Shows the place on a map (any app that opens "geo:" addresses), marked with its name.
	 */
	public static void showOnMap(final Activity activity, final double latitude, final double longitude, final String name) {
		final String coordinates = latitude + "," + longitude;

		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coordinates + "?q=" + coordinates
					+ (Utils.hasText(name) ? "(" + Uri.encode(name) + ")" : ""))));
		} catch (final ActivityNotFoundException e) {
			AppLogger.error("No map application to show the place!", e);
		}
	}

	/**
	 * @return The country with the given cloud service (Fuelly) id, or null if none (or the id is null).
	 */
	public static Country findCountryByFuellyId(final Context context, final Long countryId) {
		if (countryId == null) {
			return null;
		}

		for (final Country country : readFuellyCountries(context)) {
			if (countryId.equals(country.countryId)) {
				return country;
			}
		}

		return null;
	}

	/**
	 * @return The name of the country with the given cloud service (Fuelly) id, or null if none.
	 */
	public static String findCountryNameByFuellyId(final Context context, final Long countryId) {
		final Country country = findCountryByFuellyId(context, countryId);

		return (country != null) ? country.country : null;
	}

	/**
	 * @return The name of the region with the given cloud service (Fuelly) id in the given country, or null if none.
	 */
	public static String findRegionNameByFuellyId(final Context context, final Long countryId, final Long regionId) {
		final Country country = findCountryByFuellyId(context, countryId);

		for (int i = 0; country != null && regionId != null && i < country.regions.size(); i++) {
			if (regionId.equals(country.regions.get(i).regionId)) {
				return country.regions.get(i).region;
			}
		}

		return null;
	}

	/**
	 * @return The country with the given name (in any letter case), or null if none.
	 */
	public static Country findCountryByName(final Context context, final String name) {
		for (final Country country : readFuellyCountries(context)) {
			if (country.country.equalsIgnoreCase(name.trim())) {
				return country;
			}
		}

		return null;
	}

	/**
	 * @return The region with the given name (in any letter case) in the country with the given id, or null if none.
	 */
	public static Region findRegionByName(final Context context, final Long countryId, final String name) {
		final Country country = findCountryByFuellyId(context, countryId);

		for (int i = 0; country != null && i < country.regions.size(); i++) {
			if (country.regions.get(i).region.equalsIgnoreCase(name.trim())) {
				return country.regions.get(i);
			}
		}

		return null;
	}

	/**
	 * @return The first country whose currency is written with the given symbol (e.g. "$"), or null if none; older
	 *         settings kept the currency instead of the country.
	 */
	public static Country findCountryByCurrencySymbol(final Context context, final String currencySymbol) {
		for (final Country country : readFuellyCountries(context)) {
			if (currencySymbol.trim().equals(country.getCurrencySymbol())) {
				return country;
			}
		}

		return null;
	}

	/**
	 * Reads the countries known to the cloud service (Fuelly), each with its regions, in the order of the resource.
	 * The list is read once and then shared; it must not be changed.
	 */
	public static synchronized List<Country> readFuellyCountries(final Context context) {
		if (fuellyCountries == null) {
			final List<Country> countries = new ArrayList<Country>();

			try {
				final JSONArray countriesJson = new JSONArray(readRawResource(context,
						R.raw.fuelly_countries_with_regions));

				for (int i = 0; i < countriesJson.length(); i++) {
					final JSONObject countryJson = countriesJson.getJSONObject(i);
					final Country country = new Country();

					country.countryId = countryJson.getLong("countryId");
					country.country = countryJson.getString("country");
					country.iso2 = countryJson.getString("iso2");
					country.iso3 = countryJson.getString("iso3");
					country.fips104 = countryJson.optString("fips104", null);
					country.locale = countryJson.getString("locale");
					country.regions = new ArrayList<Region>();

					final JSONArray regionsJson = countryJson.optJSONArray("regions");

					for (int j = 0; regionsJson != null && j < regionsJson.length(); j++) {
						final Region region = new Region();
						region.regionId = regionsJson.getJSONObject(j).getLong("regionId");
						region.region = regionsJson.getJSONObject(j).getString("region");
						country.regions.add(region);
					}

					countries.add(country);
				}
			} catch (final IOException e) {
				AppLogger.error("Could not read the countries!", e);
			} catch (final JSONException e) {
				AppLogger.error("Could not parse the countries!", e);
			}

			fuellyCountries = Collections.unmodifiableList(countries);
		}

		return fuellyCountries;
	}

	private static String readRawResource(final Context context, final int resourceId) throws IOException {
		final InputStream inputStream = context.getResources().openRawResource(resourceId);

		try {
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			int count;

			while ((count = inputStream.read(buffer)) != -1) {
				content.write(buffer, 0, count);
			}

			return content.toString("UTF-8");
		} finally {
			inputStream.close();
		}
	}

}
