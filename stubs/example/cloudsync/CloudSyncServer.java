/*
 * Serves every request through one synchronized handle method, so all the maps and the clock are
 * only touched by one request at a time; it routes by path to the cloud calls, the backup upload,
 * the help desk or the licence refusal. Sign-up, password reset and token calls need only a header
 * starting with "Basic ", while every other cloud call looks up its account from a Bearer access
 * token, and each refresh token is removed when it is used. Batch writes stamp each item with
 * tick(), and the changes and catalogue calls compare those stamps with the client's dates, paging
 * at 100 items. A handler answers an Integer for a status with an empty body, or JSON for a 200;
 * an HttpError becomes its own status with an "error" text, and any RuntimeException, such as bad
 * JSON or a bad date, becomes a 400.
 */
package example.cloudsync;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the cloud sync server (api.cloud-sync.example, api.dev.cloud-sync.example): a plain
 * HTTP server on 127.0.0.1 that keeps its accounts, tokens and synced entities in memory and answers
 * the calls that the app's cloud code makes (core/CloudProtocolConstants paths; JSON shapes of
 * datasync/protocol/SyncCloudProtocol and PrivateUserCloudProtocol).
 *
 * Start it with {@link #start(int)} (0 picks a free port) or from the command line
 * (`java example.cloudsync.CloudSyncServer [port]`), then point the app at {@link #getBaseUrl()}
 * with the setting Preferences.setCloudServerUrl.
 *
 * It also stands in for the licence server (the licence check, /license/check-validity, and the
 * other /license/ calls of the upgrade screen), which always refuses, and for the help desk
 * (/help-desk/...), which keeps the support tickets it is sent (see {@link #getTickets()}).
 *
 * Server dates are UTC text "yyyy-MM-dd HH:mm:ss". Its clock advances at least one second on each
 * stored change, so a date it has answered never covers a later change.
 */
public final class CloudSyncServer {

	private static final String CLOUD_API = "/v1";
	private static final String APP_API = "/acar-web-services/v1";
	private static final int PAGE_SIZE = 100;
	private static final long ACCESS_TOKEN_SECONDS = 3600L;
	private static final long REFRESH_TOKEN_SECONDS = 90L * 24 * 3600;

	/** The synced collections: server channel name, path and ID key. */
	private static final String[][] COLLECTIONS = {
			{ "fuelsubtype", "/fueltypes/subtypes", "fuelsubtypeId" },
			{ "eventsubtype", "/eventtypes/subtypes", "eventsubtypeId" },
			{ "triptype", "/trips/types", "triptypeId" },
			{ "usercar", "/usercars", "usercarId" },
			{ "fuelup", "/fuelups", "fuelupId" },
			{ "event", "/events", "eventId" },
			{ "trip", "/trips", "tripId" },
			{ "part", "/parts", "partId" },
			{ "reminder", "/reminders", "reminderId" } };

	/** The name lists: fetch path below /users/{id}, batch path, ID key, name key. */
	private static final String[][] NAME_LISTS = {
			{ "/paymenttypes", "/paymenttypes/batch", "paymenttypeId", "paymenttype" },
			{ "/trips/clients", "/trips/clients/batch", "id", "name" },
			{ "/trips/purposes", "/trips/purposes/batch", "id", "name" } };

	private final HttpServer httpServer;
	private final Map<String, Account> accountsByEmail = new HashMap<>();
	private final Map<Long, Account> accountsById = new HashMap<>();
	private final Map<String, Token> accessTokens = new HashMap<>();
	private final Map<String, Token> refreshTokens = new HashMap<>();
	private final Map<String, byte[]> backupsByEmail = new HashMap<>();
	private final List<JsonObject> tickets = new ArrayList<>();
	private long nextAccountId = 1;
	private long clock = 0;

	private CloudSyncServer(final HttpServer httpServer) {
		this.httpServer = httpServer;
	}

	/**
	 * Starts a server on 127.0.0.1.
	 *
	 * @param port the port, 0 for any free one
	 */
	public static CloudSyncServer start(final int port) throws IOException {
		final HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final CloudSyncServer server = new CloudSyncServer(httpServer);
		httpServer.createContext("/", server::handle);
		httpServer.start();
		return server;
	}

	public static void main(final String[] args) throws IOException {
		final CloudSyncServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Cloud sync server stand-in at " + server.getBaseUrl());
	}

	/**
	 * @return the base URL that takes the place of the code's server base
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + httpServer.getAddress().getPort();
	}

	/**
	 * @return the support tickets received, oldest first; each is the ticket's JSON with its
	 *         help-desk path ("report-bug", "request-feature", "request-improvement", "inquiry")
	 *         under "kind" and its key under "ticketKey"
	 */
	public synchronized List<JsonObject> getTickets() {
		return new ArrayList<>(tickets);
	}

	public void stop() {
		httpServer.stop(0);
	}

	// ----------------------------------------------------------------------------------------

	private static final class Account {
		long id;
		String email;
		String name;
		String password;
		long modified;
		final Map<String, Map<Long, Item>> collections = new HashMap<>();
		final Map<String, JsonArray> nameLists = new HashMap<>();
		long nextId = 1;
	}

	private static final class Item {
		JsonObject data;
		long created;
		long modified;
		boolean deleted;
	}

	private static final class Token {
		long accountId;
		long expires;
	}

	private static final class HttpError extends Exception {
		final int status;

		HttpError(final int status, final String message) {
			super(message);
			this.status = status;
		}
	}

	// ----------------------------------------------------------------------------------------

	private synchronized void handle(final HttpExchange exchange) throws IOException {
		try {
			final String path = exchange.getRequestURI().getPath();
			final Object answer;
			if (path.startsWith(CLOUD_API + "/")) {
				answer = handleCloudApi(exchange, path.substring(CLOUD_API.length()));
			} else if (path.equals(APP_API + "/backup") && exchange.getRequestMethod().equals("POST")) {
				answer = receiveBackup(exchange);
			} else if (path.startsWith(APP_API + "/help-desk/") && exchange.getRequestMethod().equals("POST")) {
				answer = receiveTicket(exchange, path.substring((APP_API + "/help-desk/").length()));
			} else if (path.startsWith(APP_API + "/license/")) {
				// The licence server: it always refuses, so no licence makes the app pro.
				throw new HttpError(403, "The licence is not valid");
			} else {
				throw new HttpError(404, "No such resource: " + path);
			}
			final int status = (answer instanceof Integer) ? (Integer) answer : 200;
			send(exchange, status, (answer instanceof Integer) ? null : (JsonElement) answer);
		} catch (HttpError e) {
			final JsonObject error = new JsonObject();
			error.addProperty("error", e.getMessage());
			send(exchange, e.status, error);
		} catch (RuntimeException e) {
			final JsonObject error = new JsonObject();
			error.addProperty("error", "Bad request: " + e);
			send(exchange, 400, error);
		}
	}

	private Object handleCloudApi(final HttpExchange exchange, final String path) throws IOException, HttpError {
		final String method = exchange.getRequestMethod();

		if (path.equals("/auth/oauthtoken") && method.equals("POST")) {
			requireClientCredentials(exchange);
			return issueToken(parseForm(readBody(exchange)));
		}
		if (path.equals("/auth/resetpassword") && method.equals("POST")) {
			requireClientCredentials(exchange);
			final Account account = accountsByEmail.get(lower(parseForm(readBody(exchange)).get("email")));
			if (account == null) {
				throw new HttpError(404, "No account with this email");
			}
			// The new password would go to the account's email; it replaces the old one at once.
			account.password = UUID.randomUUID().toString();
			return 200;
		}
		if (path.equals("/users") && method.equals("POST")) {
			requireClientCredentials(exchange);
			return createAccount(parseForm(readBody(exchange)));
		}

		final Account account = authenticate(exchange);
		final Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());

		if (path.equals("/users/changes-catalog") && method.equals("GET")) {
			return changesCatalog(account, query);
		}
		for (String[] collection : COLLECTIONS) {
			if (path.equals(collection[1] + "/changes") && method.equals("GET")) {
				return changes(account, collection, parseDate(query.get("since")));
			}
			if (path.equals(collection[1] + "/batch")) {
				return batch(account, collection, method, JsonParser.parseString(readBody(exchange)));
			}
		}
		for (String[] nameList : NAME_LISTS) {
			if (path.equals("/users/" + account.id + nameList[0]) && method.equals("GET")) {
				return nameList(account, nameList);
			}
			if (path.equals(nameList[1]) && method.equals("POST")) {
				return addNames(account, nameList, JsonParser.parseString(readBody(exchange)).getAsJsonArray());
			}
		}
		if (path.equals("/users/" + account.id + "/reset") && method.equals("POST")) {
			account.collections.clear();
			account.nameLists.clear();
			account.modified = tick();
			return 200;
		}
		if (path.startsWith("/users/") && method.equals("GET")) {
			final Account user = accountsById.get(Long.parseLong(path.substring("/users/".length())));
			if (user == null) {
				throw new HttpError(404, "No such user");
			}
			return userJson(user);
		}
		throw new HttpError(404, "No such resource: " + path);
	}

	// -- Accounts and tokens -------------------------------------------------------------------

	private void requireClientCredentials(final HttpExchange exchange) throws HttpError {
		final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.startsWith("Basic ")) {
			throw new HttpError(401, "Client credentials required");
		}
	}

	private Account authenticate(final HttpExchange exchange) throws HttpError {
		final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		final Token token = (authorization != null && authorization.startsWith("Bearer "))
				? accessTokens.get(authorization.substring("Bearer ".length())) : null;
		if (token == null || token.expires < now()) {
			throw new HttpError(401, "Invalid or expired access token");
		}
		return accountsById.get(token.accountId);
	}

	private JsonObject createAccount(final Map<String, String> form) throws HttpError {
		final String email = lower(form.get("email"));
		if (email == null || email.isEmpty() || isBlank(form.get("password")) || isBlank(form.get("name"))) {
			throw new HttpError(400, "Name, email and password are required");
		}
		if (accountsByEmail.containsKey(email)) {
			throw new HttpError(409, "An account with this email exists already");
		}
		final Account account = new Account();
		account.id = nextAccountId++;
		account.email = email;
		account.name = form.get("name").trim();
		account.password = form.get("password");
		account.modified = tick();
		accountsByEmail.put(email, account);
		accountsById.put(account.id, account);
		return userJson(account);
	}

	private JsonObject issueToken(final Map<String, String> form) throws HttpError {
		final Account account;
		if ("password".equals(form.get("grant_type"))) {
			account = accountsByEmail.get(lower(form.get("username")));
			if (account == null || !account.password.equals(form.get("password"))) {
				throw new HttpError(401, "Wrong email or password");
			}
		} else if ("refresh_token".equals(form.get("grant_type"))) {
			final Token refreshToken = refreshTokens.remove(form.get("refresh_token"));
			if (refreshToken == null || refreshToken.expires < now()) {
				throw new HttpError(401, "Invalid or expired refresh token");
			}
			account = accountsById.get(refreshToken.accountId);
		} else {
			throw new HttpError(400, "Unsupported grant type");
		}

		final JsonObject answer = new JsonObject();
		answer.addProperty("access_token", newToken(accessTokens, account, ACCESS_TOKEN_SECONDS));
		answer.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
		answer.addProperty("refresh_token", newToken(refreshTokens, account, REFRESH_TOKEN_SECONDS));
		answer.addProperty("refresh_token_expires_in", REFRESH_TOKEN_SECONDS);
		answer.addProperty("user_id", account.id);
		return answer;
	}

	private String newToken(final Map<String, Token> tokens, final Account account, final long seconds) {
		final Token token = new Token();
		token.accountId = account.id;
		token.expires = now() + seconds;
		final String value = UUID.randomUUID().toString();
		tokens.put(value, token);
		return value;
	}

	private JsonObject userJson(final Account account) {
		final JsonObject user = new JsonObject();
		user.addProperty("userId", account.id);
		user.addProperty("name", account.name);
		user.addProperty("modified", formatDate(account.modified));
		return user;
	}

	// -- Changes -------------------------------------------------------------------------------

	private JsonObject changesCatalog(final Account account, final Map<String, String> since) {
		final JsonObject catalog = new JsonObject();
		catalog.addProperty("user", isAfter(account.modified, parseDate(since.get("user"))));
		for (String[] collection : COLLECTIONS) {
			final Long channelSince = parseDate(since.get(collection[0]));
			boolean changed = false;
			for (Item item : items(account, collection).values()) {
				if (isAfter(item.modified, channelSince) && (channelSince != null || !item.deleted)) {
					changed = true;
					break;
				}
			}
			catalog.addProperty(collection[0], changed);
		}
		return catalog;
	}

	/**
	 * Answers the changes after the date (all live items when null), oldest first, at most a page
	 * of them. A partial page carries the date of its last change, so asking again from that date
	 * gives the next page.
	 */
	private JsonObject changes(final Account account, final String[] collection, final Long since) {
		final List<Item> changed = new ArrayList<>();
		for (Item item : items(account, collection).values()) {
			// An item created and deleted since then never reached this client: it is left out.
			if (isAfter(item.modified, since) && !(item.deleted && isAfter(item.created, since))) {
				changed.add(item);
			}
		}
		changed.sort((first, second) -> Long.compare(first.modified, second.modified));
		final boolean partial = changed.size() > PAGE_SIZE;
		final List<Item> page = partial ? changed.subList(0, PAGE_SIZE) : changed;

		final JsonArray additions = new JsonArray();
		final JsonArray updates = new JsonArray();
		final JsonArray deletions = new JsonArray();
		for (Item item : page) {
			if (item.deleted) {
				deletions.add(item.data.get(collection[2]));
			} else if (isAfter(item.created, since)) {
				additions.add(item.data);
			} else {
				updates.add(item.data);
			}
		}
		final JsonObject answer = new JsonObject();
		answer.addProperty("timestamp", formatDate(partial ? page.get(page.size() - 1).modified : clock));
		answer.add("additions", additions);
		answer.add("updates", updates);
		answer.add("deletions", deletions);
		answer.addProperty("partial", partial);
		return answer;
	}

	/**
	 * POST inserts, PUT updates ([{localId, entity}] both) and DELETE deletes ({localId: remoteId})
	 * the records of a collection. Each record is accepted or rejected on its own.
	 */
	private JsonObject batch(final Account account, final String[] collection, final String method, final JsonElement body)
			throws HttpError {
		final Map<Long, Item> items = items(account, collection);
		final JsonObject ids = new JsonObject();
		final JsonObject errors = new JsonObject();

		if (method.equals("DELETE")) {
			for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
				final Item item = items.get(entry.getValue().getAsLong());
				if (item != null && !item.deleted) {
					item.deleted = true;
					item.modified = tick();
				}
				ids.add(entry.getKey(), entry.getValue());
			}
		} else if (method.equals("POST") || method.equals("PUT")) {
			for (JsonElement element : body.getAsJsonArray()) {
				final String localId = element.getAsJsonObject().get("localId").getAsString();
				final JsonObject entity = element.getAsJsonObject().getAsJsonObject("entity");
				final String error = validate(account, collection[0], entity);
				final Item item = method.equals("POST") ? new Item() : items.get(getLong(entity, collection[2]));
				if (error != null) {
					errors.addProperty(localId, error);
				} else if (item == null || item.deleted) {
					errors.addProperty(localId, "No such record on the server");
				} else {
					if (method.equals("POST")) {
						entity.addProperty(collection[2], account.nextId++);
						item.created = tick();
						item.modified = item.created;
						items.put(entity.get(collection[2]).getAsLong(), item);
					} else {
						item.modified = tick();
					}
					if (collection[0].equals("usercar")) {
						nameCustomVehicle(entity);
					}
					item.data = entity;
					ids.add(localId, entity.get(collection[2]));
				}
			}
		} else {
			throw new HttpError(405, "Method not allowed");
		}

		final JsonObject answer = new JsonObject();
		answer.addProperty("timestamp", formatDate(clock));
		answer.add("ids", ids);
		answer.add("errors", errors);
		return answer;
	}

	/**
	 * A vehicle without catalogue IDs is named by the custom make, model and sub-model it was sent
	 * with; the server answers them as its make, model and sub-model.
	 */
	private static void nameCustomVehicle(final JsonObject vehicle) {
		final String[][] names = { { "customMake", "make" }, { "customModel", "model" }, { "customSubModel", "submodel" } };
		for (String[] name : names) {
			if (getString(vehicle, name[0]) != null) {
				vehicle.addProperty(name[1], getString(vehicle, name[0]));
			}
		}
	}

	/**
	 * @return why the server refuses the entity, or null if it takes it
	 */
	private String validate(final Account account, final String channel, final JsonObject entity) {
		final String[] vehicleDependent = { "fuelup", "event", "trip", "part", "reminder" };
		for (String dependent : vehicleDependent) {
			if (dependent.equals(channel) && !isLive(account, "usercar", getLong(entity, "usercarId"))) {
				return "The vehicle of the record does not exist";
			}
		}
		switch (channel) {
		case "usercar":
			if (isBlank(getString(entity, "name"))) {
				return "The vehicle name is required";
			}
			if (!List.of("car", "moto", "heavy", "atv", "other").contains(getString(entity, "type"))) {
				return "Unknown vehicle type: " + getString(entity, "type");
			}
			return null;
		case "fuelup":
			if (getString(entity, "fuelupDate") == null) {
				return "The fuel-up date is required";
			}
			return getDouble(entity, "amount") > 0 ? null : "The fuel amount must be greater than zero";
		case "event":
			if (getString(entity, "date") == null) {
				return "The event date is required";
			}
			return isInRange(getLong(entity, "eventtypeId"), 1, 6) ? null : "Unknown event type";
		case "trip":
			if (getString(entity, "departureTime") == null || getDouble(entity, "departureOdometer") <= 0) {
				return "The departure time and odometer are required";
			}
			return isLive(account, "triptype", getLong(entity, "triptypeId")) ? null : "The trip type does not exist";
		case "part":
			return isBlank(getString(entity, "name")) ? "The part name is required" : null;
		case "reminder":
			return isInRange(getLong(entity, "type"), 1, 3) ? null : "Unknown reminder type";
		case "triptype":
			return isBlank(getString(entity, "name")) ? "The trip type name is required" : null;
		case "fuelsubtype":
			if (isBlank(getString(entity, "name"))) {
				return "The fuel name is required";
			}
			return isInRange(getLong(entity, "fueltypeId"), 1, 6) ? null : "Unknown fuel type";
		case "eventsubtype":
			if (isBlank(getString(entity, "subtype"))) {
				return "The event sub-type name is required";
			}
			return isInRange(getLong(entity, "eventtypeId"), 1, 6) ? null : "Unknown event type";
		default:
			return null;
		}
	}

	private boolean isLive(final Account account, final String channel, final Long id) {
		for (String[] collection : COLLECTIONS) {
			if (collection[0].equals(channel)) {
				final Item item = (id != null) ? items(account, collection).get(id) : null;
				return item != null && !item.deleted;
			}
		}
		return false;
	}

	private Map<Long, Item> items(final Account account, final String[] collection) {
		return account.collections.computeIfAbsent(collection[0], name -> new LinkedHashMap<>());
	}

	// -- Name lists (payment types, trip clients, trip purposes) -------------------------------

	private JsonArray nameList(final Account account, final String[] nameList) {
		return account.nameLists.computeIfAbsent(nameList[0], name -> new JsonArray());
	}

	/** Adds the names that the list does not hold yet (ignoring case) and answers the whole list. */
	private JsonArray addNames(final Account account, final String[] nameList, final JsonArray names) {
		final JsonArray list = nameList(account, nameList);
		for (JsonElement element : names) {
			final String name = getString(element.getAsJsonObject(), nameList[3]);
			boolean exists = isBlank(name);
			for (JsonElement listed : list) {
				exists |= !isBlank(name) && getString(listed.getAsJsonObject(), nameList[3]).trim().equalsIgnoreCase(name.trim());
			}
			if (!exists) {
				final JsonObject item = new JsonObject();
				item.addProperty(nameList[2], account.nextId++);
				item.addProperty(nameList[3], name.trim());
				list.add(item);
			}
		}
		return list;
	}

	// -- Backup --------------------------------------------------------------------------------

	private Object receiveBackup(final HttpExchange exchange) throws IOException, HttpError {
		requireClientCredentials(exchange);
		final JsonObject backup = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
		backupsByEmail.put(lower(getString(backup, "email")), Base64.getDecoder().decode(getString(backup, "file")));
		return 200;
	}

	// -- Helpers -------------------------------------------------------------------------------

	private JsonObject receiveTicket(final HttpExchange exchange, final String kind) throws IOException, HttpError {
		requireClientCredentials(exchange);
		final JsonObject ticket = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
		final JsonObject answer = new JsonObject();
		final JsonObject reporter = ticket.has("reporter") ? ticket.getAsJsonObject("reporter") : new JsonObject();
		if (isBlank(getString(reporter, "email")) || isBlank(getString(ticket, "summary"))) {
			answer.addProperty("status", "ERROR");
			answer.addProperty("errorMessage", "A ticket needs the reporter's email and a summary");
			return answer;
		}
		final String ticketKey = "ACAR-" + (tickets.size() + 1);
		ticket.addProperty("kind", kind);
		ticket.addProperty("ticketKey", ticketKey);
		tickets.add(ticket);
		answer.addProperty("status", "OK");
		answer.addProperty("ticketKey", ticketKey);
		return answer;
	}

	private long tick() {
		clock = Math.max(clock + 1, now());
		return clock;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	private static boolean isAfter(final long time, final Long since) {
		return since == null || time > since;
	}

	private static String formatDate(final long seconds) {
		return dateFormat().format(new java.util.Date(seconds * 1000L));
	}

	private static Long parseDate(final String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return dateFormat().parse(text).getTime() / 1000L;
		} catch (ParseException e) {
			throw new IllegalArgumentException("Bad date: " + text);
		}
	}

	private static SimpleDateFormat dateFormat() {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	private static String getString(final JsonObject object, final String key) {
		final JsonElement element = object.get(key);
		return (element == null || element instanceof JsonNull) ? null : element.getAsString();
	}

	private static Long getLong(final JsonObject object, final String key) {
		final JsonElement element = object.get(key);
		return (element == null || element instanceof JsonNull) ? null : element.getAsLong();
	}

	private static double getDouble(final JsonObject object, final String key) {
		final JsonElement element = object.get(key);
		return (element == null || element instanceof JsonNull) ? 0 : element.getAsDouble();
	}

	private static boolean isInRange(final Long value, final long minimum, final long maximum) {
		return value != null && value >= minimum && value <= maximum;
	}

	private static boolean isBlank(final String text) {
		return text == null || text.trim().isEmpty();
	}

	private static String lower(final String text) {
		return text == null ? null : text.trim().toLowerCase(Locale.US);
	}

	private static Map<String, String> parseForm(final String text) {
		final Map<String, String> values = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				final int separator = pair.indexOf('=');
				if (separator > 0) {
					values.put(URLDecoder.decode(pair.substring(0, separator), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static String readBody(final HttpExchange exchange) throws IOException {
		InputStream input = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			input = new GZIPInputStream(input);
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		input.transferTo(body);
		return body.toString(StandardCharsets.UTF_8);
	}

	private static void send(final HttpExchange exchange, final int status, final JsonElement body) throws IOException {
		final byte[] bytes = (body != null) ? new Gson().toJson(body).getBytes(StandardCharsets.UTF_8) : new byte[0];
		if (body != null) {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(bytes);
		}
	}
}
