/*
 * Answers two place-search HTTP paths on the loopback interface from places held in memory. start
 * binds the port and registers search and lookup as handlers, and addPlace adds to the list they
 * read. The handlers and addPlace all synchronize on the server, so places can be added while it
 * serves.
 */
package example.places;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the places services that location/NearbyPlacesFinder calls (the category search of
 * api.mapbox.com, /search/searchbox/v1/category/{category}, and the place lookup of places.api.here.com,
 * /places/v1/places/lookup): a plain HTTP server on 127.0.0.1 that answers from the places it holds.
 *
 * Start it with {@link #start(int)} (0 picks a free port), add places with {@link #addPlace}, and point the app at
 * {@link #getBaseUrl()} with the setting Preferences.setPlacesServerUrl. The search returns the places of the
 * category within 5 km of the "proximity" (longitude,latitude), at most "limit" of them; the lookup returns the
 * address of the place with the "id".
 */
public final class PlacesServer {

	private static final double SEARCH_RADIUS_IN_METERS = 5000;

	private final HttpServer httpServer;
	private final List<Map<String, Object>> places = new ArrayList<>();

	private PlacesServer(final HttpServer httpServer) {
		this.httpServer = httpServer;
	}

	public static PlacesServer start(final int port) throws IOException {
		final HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final PlacesServer server = new PlacesServer(httpServer);

		httpServer.createContext("/search/searchbox/v1/category/", server::search);
		httpServer.createContext("/places/v1/places/lookup", server::lookup);
		httpServer.start();

		return server;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + httpServer.getAddress().getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	/**
	 * Holds a place: its id, category, name, coordinates and address.
	 */
	public synchronized void addPlace(final String id, final String category, final String name, final double latitude,
			final double longitude, final String street, final String city, final String state, final String country,
			final String postalCode) {
		final Map<String, Object> place = new HashMap<>();
		place.put("id", id);
		place.put("category", category);
		place.put("name", name);
		place.put("latitude", latitude);
		place.put("longitude", longitude);
		place.put("street", street);
		place.put("city", city);
		place.put("state", state);
		place.put("country", country);
		place.put("postalCode", postalCode);
		places.add(place);
	}

	private synchronized void search(final HttpExchange exchange) throws IOException {
		final String category = exchange.getRequestURI().getPath().substring("/search/searchbox/v1/category/".length());
		// Neither handler reads an access token or API key from the query, so requests without
		// credentials are answered here, whereas the Mapbox and HERE services refuse them.
		final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		final String[] proximity = query.getOrDefault("proximity", "0,0").split(",");
		final double longitude = Double.parseDouble(proximity[0]);
		final double latitude = Double.parseDouble(proximity[1]);
		final int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
		final JsonArray features = new JsonArray();

		for (final Map<String, Object> place : places) {
			if (features.size() < limit && category.equals(place.get("category"))
					&& distance(latitude, longitude, (Double) place.get("latitude"), (Double) place.get("longitude")) <= SEARCH_RADIUS_IN_METERS) {
				final JsonObject properties = new JsonObject();
				properties.addProperty("mapbox_id", (String) place.get("id"));
				properties.addProperty("name", (String) place.get("name"));
				properties.addProperty("full_address", place.get("street") + ", " + place.get("city") + ", " + place.get("country"));

				final JsonArray coordinates = new JsonArray();
				coordinates.add((Double) place.get("longitude"));
				coordinates.add((Double) place.get("latitude"));
				final JsonObject geometry = new JsonObject();
				geometry.addProperty("type", "Point");
				geometry.add("coordinates", coordinates);

				final JsonObject feature = new JsonObject();
				feature.addProperty("type", "Feature");
				feature.add("geometry", geometry);
				feature.add("properties", properties);
				features.add(feature);
			}
		}

		final JsonObject response = new JsonObject();
		response.addProperty("type", "FeatureCollection");
		response.add("features", features);
		send(exchange, 200, response);
	}

	private synchronized void lookup(final HttpExchange exchange) throws IOException {
		final String id = parseQuery(exchange.getRequestURI().getRawQuery()).get("id");

		for (final Map<String, Object> place : places) {
			if (place.get("id").equals(id)) {
				final JsonObject address = new JsonObject();
				for (final String key : new String[] { "street", "city", "state", "country", "postalCode" }) {
					address.addProperty(key, (String) place.get(key));
				}
				address.addProperty("text", place.get("street") + ", " + place.get("city") + ", " + place.get("country"));

				final JsonObject location = new JsonObject();
				location.add("address", address);

				final JsonObject response = new JsonObject();
				response.addProperty("name", (String) place.get("name"));
				response.add("location", location);
				send(exchange, 200, response);
				return;
			}
		}

		send(exchange, 404, new JsonObject());
	}

	private static Map<String, String> parseQuery(final String rawQuery) {
		final Map<String, String> query = new HashMap<>();

		if (rawQuery != null) {
			for (final String pair : rawQuery.split("&")) {
				final int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}

		return query;
	}

	private static double distance(final double latitude1, final double longitude1, final double latitude2, final double longitude2) {
		final double deltaLatitude = Math.toRadians(latitude2 - latitude1);
		final double deltaLongitude = Math.toRadians(longitude2 - longitude1);
		final double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2) + Math.cos(Math.toRadians(latitude1))
				* Math.cos(Math.toRadians(latitude2)) * Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);
		return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static void send(final HttpExchange exchange, final int status, final JsonObject body) throws IOException {
		final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(final String[] args) throws IOException {
		final PlacesServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Places stand-in on " + server.getBaseUrl());
	}
}
