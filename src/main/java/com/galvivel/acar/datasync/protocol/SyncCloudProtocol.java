/*
 * Talks to the sync server for the signed-in user, and builds each call through
 * createAuthorizedRequest so the access token is checked, and renewed if due, first. Change
 * fetches go through fetchChanges, which follows the server's paging by sending each page's
 * timestamp back as the next since. Inserts, updates and deletions go through sendBatch, each as
 * one JSON body. Three NameList caches map names to IDs and refetch their list when a lookup
 * misses. The caches belong to the instance, so a new protocol object starts with empty lists and
 * fetches them again on first use.
 */
package com.galvivel.acar.datasync.protocol;

import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntity;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableEvent;
import com.galvivel.acar.datasync.entity.SyncableEventSubtype;
import com.galvivel.acar.datasync.entity.SyncableFuelSubtype;
import com.galvivel.acar.datasync.entity.SyncableFuelUp;
import com.galvivel.acar.datasync.entity.SyncablePart;
import com.galvivel.acar.datasync.entity.SyncablePaymentType;
import com.galvivel.acar.datasync.entity.SyncableReminder;
import com.galvivel.acar.datasync.entity.SyncableTrip;
import com.galvivel.acar.datasync.entity.SyncableTripType;
import com.galvivel.acar.datasync.entity.SyncableVehicle;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.http.HttpCallJsonResponse;
import com.galvivel.acar.util.http.HttpCallNullResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestJsonContent;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The cloud protocol of the data sync. For each synced entity: the server changes since a date
 * (all their pages), and batches of insertions (POST), updates (PUT) and deletions (DELETE) on one
 * batch URL. Also the changes catalog, the name lists (payment types, trip clients, trip purposes)
 * and the reset of the account's data. Every call is authorized with the user's access token.
 */
public class SyncCloudProtocol extends AbstractCloudProtocol {

	/**
	 * A trip client or trip purpose on the server (JSON bean).
	 */
	private static final class NamedItem {
		/**
		 * Gson fills and writes these two fields by name, so they must match the server's JSON
		 * keys id and name.
		 */
		private Long id;
		private String name;
	}

	/**
	 * One list of names on the server, fetched once per protocol instance and again when a name or
	 * an ID is not found in it.
	 */
	private abstract class NameList<T> {

		/**
		 * Tells Gson to parse the answer as an array of T, which erasure would otherwise hide from
		 * it.
		 */
		private final Class<T[]> arrayClass;
		private final String fetchUrl;
		private final String insertUrl;
		/**
		 * Null until the first lookup. After that it holds the last array the server returned from
		 * either a fetch or an insert, wrapped by Arrays.asList and therefore fixed in size.
		 */
		private List<T> items = null;

		private NameList(final Class<T[]> arrayClass, final String fetchUrl, final String insertUrl) {
			this.arrayClass = arrayClass;
			this.fetchUrl = fetchUrl;
			this.insertUrl = insertUrl;
		}

		/**
		 * Subclasses say how to read an item's ID and name and how to build a new item from a
		 * name. find and insertIfNotExist work only through these three hooks.
		 */
		protected abstract Long getId(T item);

		protected abstract String getName(T item);

		protected abstract T createItem(String name);

		/**
		 * Fetches the list when nothing is cached yet or refresh is true; otherwise it returns the
		 * cached list without a call.
		 */
		private List<T> getItems(final boolean refresh) throws CloudProtocolException {
			if (items == null || refresh) {
				// The signed-in user's server ID fills the fetch URL. A fresh authorized request
				// is built per fetch, so an expired token is renewed first.
				final HttpCallRequest request = createAuthorizedRequest(HttpCallRequestMethod.GET, fetchUrl, Preferences.getCloudUserId());
				items = Arrays.asList(execute(request, new HttpCallJsonResponse<T[]>(arrayClass, gson)));
			}
			return items;
		}

		private T find(final Long id, final String name, final boolean refresh) throws CloudProtocolException {
			for (T item : getItems(refresh)) {
				// An item matches on an equal ID or on a name compared trimmed and
				// case-insensitive, so looking up " cash " finds an item named "Cash". Passing
				// null for id or name turns that test off.
				if ((id != null && id.equals(getId(item))) || (name != null && name.trim().equalsIgnoreCase(getName(item).trim()))) {
					return item;
				}
			}
			// On a miss against the cached list, fetches the list once more and searches again. A
			// miss after that fresh fetch returns null, so a name absent from the server costs an
			// extra GET on every lookup.
			return refresh ? null : find(id, name, true);
		}

		private String fetchName(final Long id) throws CloudProtocolException {
			// A null ID returns null without contacting the server.
			final T item = (id != null) ? find(id, null, false) : null;
			return (item != null) ? getName(item) : null;
		}

		private Long fetchId(final String name) throws CloudProtocolException {
			// A name without text, as judged by Utils.hasText, returns null with no call.
			final T item = Utils.hasText(name) ? find(null, name, false) : null;
			return (item != null) ? getId(item) : null;
		}

		private void insertIfNotExist(final List<String> names) throws CloudProtocolException {
			final List<T> missingItems = new LinkedList<T>();
			for (String name : names) {
				// Each unknown name triggers find's refresh fetch, so n unknown names cost n extra
				// GETs. The cache is not updated inside this loop, so a missing name given twice
				// is queued twice.
				if (find(null, name, false) == null) {
					// The name is trimmed before it is sent, in line with the trimmed comparison
					// in find.
					missingItems.add(createItem(name.trim()));
				}
			}

			// With nothing missing, including an empty input list, no POST is made and the cache
			// is left as it is.
			if (!missingItems.isEmpty()) {
				final HttpCallRequest request = createAuthorizedRequest(HttpCallRequestMethod.POST, insertUrl);
				request.setContent(new HttpCallRequestJsonContent(gson, missingItems));
				// The cache is replaced by whatever array the insert returns, so later lookups
				// search only that answer until a miss forces a refetch.
				items = Arrays.asList(execute(request, new HttpCallJsonResponse<T[]>(arrayClass, gson)));
			}
		}
	}

	/**
	 * Payment types use the server's own bean, whose name is held in its paymenttype property.
	 * This anonymous subclass maps the three hooks onto that bean's accessors.
	 */
	private final NameList<SyncablePaymentType> paymentTypes = new NameList<SyncablePaymentType>(SyncablePaymentType[].class,
			CloudProtocolConstants.getFetchPaymentTypesUrl(), CloudProtocolConstants.getBatchInsertPaymentTypesUrl()) {
		@Override
		protected Long getId(final SyncablePaymentType item) {
			return item.getId();
		}

		@Override
		protected String getName(final SyncablePaymentType item) {
			return item.getPaymenttype();
		}

		@Override
		protected SyncablePaymentType createItem(final String name) {
			final SyncablePaymentType item = new SyncablePaymentType();
			item.setPaymenttype(name);
			return item;
		}
	};

	/**
	 * Trip clients and trip purposes share NamedItemList and differ only in their fetch and insert
	 * URLs.
	 */
	private final NameList<NamedItem> tripClients = new NamedItemList(CloudProtocolConstants.getFetchTripClientsUrl(),
			CloudProtocolConstants.getBatchInsertTripClientsUrl());

	private final NameList<NamedItem> tripPurposes = new NamedItemList(CloudProtocolConstants.getFetchTripPurposesUrl(),
			CloudProtocolConstants.getBatchInsertTripPurposesUrl());

	/**
	 * Non-static like NameList, whose fetches and parsing go through the enclosing protocol's
	 * gson, execute and authorized requests.
	 */
	private final class NamedItemList extends NameList<NamedItem> {

		private NamedItemList(final String fetchUrl, final String insertUrl) {
			super(NamedItem[].class, fetchUrl, insertUrl);
		}

		@Override
		protected Long getId(final NamedItem item) {
			return item.id;
		}

		@Override
		protected String getName(final NamedItem item) {
			return item.name;
		}

		@Override
		protected NamedItem createItem(final String name) {
			// The ID is left null. Gson leaves null fields out of the posted JSON because
			// serializeNulls is not enabled on this builder.
			final NamedItem item = new NamedItem();
			item.name = name;
			return item;
		}
	}

	/**
	 * Fetches, for every channel, whether the server has changes after the channel's last sync
	 * date.
	 * 
	 * @param lastSuccessfulSyncDates
	 *            the last sync date of each channel (null if never synced) by server channel name
	 * @return whether each channel has changes on the server, by server channel name
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Boolean> getChangesCatalog(final Map<String, Date> lastSuccessfulSyncDates) throws CloudProtocolException {
		// The request is built before the parameters are added, so the token is checked once for
		// the whole catalog request.
		final HttpCallRequest request = createAuthorizedRequest(HttpCallRequestMethod.GET, CloudProtocolConstants.getFetchChangesCatalogUrl());
		for (Map.Entry<String, Date> lastSuccessfulSyncDate : lastSuccessfulSyncDates.entrySet()) {
			// One URL parameter per channel, with its server name as the key and its last sync
			// date in the sync text format as the value.
			request.addUrlParameter(lastSuccessfulSyncDate.getKey(), DateTimeUtils.formatSyncDateTime(lastSuccessfulSyncDate.getValue()));
		}
		// The anonymous TypeToken subclass keeps Map<String, Boolean> at runtime, so Gson builds a
		// map of booleans instead of guessing the value type.
		return execute(request, new JsonTypeResponse<Map<String, Boolean>>(new TypeToken<Map<String, Boolean>>() {
		}.getType()));
	}

	/**
	 * Deletes all the user's data on the server.
	 */
	public void resetAccount() throws CloudProtocolException {
		// The signed-in user's server ID fills the URL. No bean is read from the answer; 200 is
		// passed to HttpCallNullResponse as the status to accept.
		final HttpCallRequest request = createAuthorizedRequest(HttpCallRequestMethod.POST, CloudProtocolConstants.getResetAccountUrl(),
				Preferences.getCloudUserId());
		execute(request, new HttpCallNullResponse(200));
	}

	/**
	 * Fetches the changes after the date (all the entities if null), page after page until the
	 * server says they are complete.
	 */
	private <SE extends SyncableEntity> ServerChanges<SE> fetchChanges(final String url, final Class<SE> entityClass, final Date lastSyncDateWithChanges)
			throws CloudProtocolException {
		// Accumulates every page, and each page is dropped once it has been merged in here.
		final ServerChanges<SE> changes = new ServerChanges<SE>();
		Date since = lastSyncDateWithChanges;
		ServerChanges<SE> page;
		do {
			// A new request per page, so the token is checked again between pages and one that
			// expires during a long fetch is renewed.
			final HttpCallRequest request = createAuthorizedRequest(HttpCallRequestMethod.GET, url);
			request.addUrlParameter("since", DateTimeUtils.formatSyncDateTime(since));
			// getParameterized builds the type ServerChanges<SE> from the given class, because SE
			// alone is erased at runtime and Gson would not know which bean to create.
			page = execute(request, new JsonTypeResponse<ServerChanges<SE>>(TypeToken.getParameterized(ServerChanges.class, entityClass).getType()));
			changes.addChanges(page);
			// The page's timestamp becomes the next since. Example: a request with since null
			// returns a partial page with timestamp T1, so the next request sends since=T1; that
			// page is not partial, and the loop ends with both pages merged.
			since = page.getTimestamp();
		} while (page.isPartial());

		return changes;
	}

	/**
	 * Serializes the content with the shared gson, so dates and byte arrays use its adapters. The
	 * body is sent with the given method, and the server's batch answer is read back.
	 */
	private ServerBatchResponse sendBatch(final HttpCallRequestMethod method, final String url, final Object content) throws CloudProtocolException {
		final HttpCallRequest request = createAuthorizedRequest(method, url);
		request.setContent(new HttpCallRequestJsonContent(gson, content));
		return execute(request, new HttpCallJsonResponse<ServerBatchResponse>(ServerBatchResponse.class, gson));
	}

	// -- name lists --

	public String fetchPaymentTypeName(final Long paymentTypeId) throws CloudProtocolException {
		// These nine methods forward to the three caches. A lookup that misses refetches its list
		// before it returns null.
		return paymentTypes.fetchName(paymentTypeId);
	}

	public Long fetchPaymentTypeId(final String paymentTypeName) throws CloudProtocolException {
		return paymentTypes.fetchId(paymentTypeName);
	}

	public void insertPaymentTypesIfNotExist(final List<String> paymentTypeNames) throws CloudProtocolException {
		paymentTypes.insertIfNotExist(paymentTypeNames);
	}

	public String fetchTripClientName(final Long tripClientId) throws CloudProtocolException {
		return tripClients.fetchName(tripClientId);
	}

	public Long fetchTripClientId(final String tripClientName) throws CloudProtocolException {
		return tripClients.fetchId(tripClientName);
	}

	public void insertTripClientsIfNotExist(final List<String> tripClientNames) throws CloudProtocolException {
		tripClients.insertIfNotExist(tripClientNames);
	}

	public String fetchTripPurposeName(final Long tripPurposeId) throws CloudProtocolException {
		return tripPurposes.fetchName(tripPurposeId);
	}

	public Long fetchTripPurposeId(final String tripPurposeName) throws CloudProtocolException {
		return tripPurposes.fetchId(tripPurposeName);
	}

	public void insertTripPurposesIfNotExist(final List<String> tripPurposeNames) throws CloudProtocolException {
		tripPurposes.insertIfNotExist(tripPurposeNames);
	}

	// -- vehicles --

	public ServerChanges<SyncableVehicle> fetchVehicleChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		// Each entity group below offers the same four calls. The class passed here decides which
		// bean Gson creates for the fetched pages.
		return fetchChanges(CloudProtocolConstants.getFetchVehicleChangesUrl(), SyncableVehicle.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertVehicles(final List<SyncableEntityTuple<SyncableVehicle>> entities) throws CloudProtocolException {
		// The tuple list becomes the whole JSON body of the POST.
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertVehiclesUrl(), entities);
	}

	public ServerBatchResponse updateVehicles(final List<SyncableEntityTuple<SyncableVehicle>> entities) throws CloudProtocolException {
		// Sends the same body shape as an insert, but as PUT to its own batch URL.
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateVehiclesUrl(), entities);
	}

	public ServerBatchResponse deleteVehicles(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		// Gson writes the map as a JSON object keyed by the local IDs as text. For example, local
		// 12 with remote 345 is sent as {"12":345} in the DELETE body.
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteVehiclesUrl(), localIdToRemoteIdMap);
	}

	// -- fuel sub-types --

	public ServerChanges<SyncableFuelSubtype> fetchFuelSubtypeChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		// Pages are parsed into SyncableFuelSubtype. The batch calls differ from the vehicle ones
		// only in their URLs.
		return fetchChanges(CloudProtocolConstants.getFetchFuelSubtypeChangesUrl(), SyncableFuelSubtype.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertFuelSubtypes(final List<SyncableEntityTuple<SyncableFuelSubtype>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertFuelSubtypesUrl(), entities);
	}

	public ServerBatchResponse updateFuelSubtypes(final List<SyncableEntityTuple<SyncableFuelSubtype>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateFuelSubtypesUrl(), entities);
	}

	public ServerBatchResponse deleteFuelSubtypes(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteFuelSubtypesUrl(), localIdToRemoteIdMap);
	}

	// -- event sub-types --

	public ServerChanges<SyncableEventSubtype> fetchEventSubtypeChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		return fetchChanges(CloudProtocolConstants.getFetchEventSubtypeChangesUrl(), SyncableEventSubtype.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertEventSubtypes(final List<SyncableEntityTuple<SyncableEventSubtype>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertEventSubtypesUrl(), entities);
	}

	public ServerBatchResponse updateEventSubtypes(final List<SyncableEntityTuple<SyncableEventSubtype>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateEventSubtypesUrl(), entities);
	}

	public ServerBatchResponse deleteEventSubtypes(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteEventSubtypesUrl(), localIdToRemoteIdMap);
	}

	// -- trip types --

	public ServerChanges<SyncableTripType> fetchTripTypeChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		// Pages are parsed into SyncableTripType, whose ID is read from and written to its
		// triptypeId field.
		return fetchChanges(CloudProtocolConstants.getFetchTripTypeChangesUrl(), SyncableTripType.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertTripTypes(final List<SyncableEntityTuple<SyncableTripType>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertTripTypesUrl(), entities);
	}

	public ServerBatchResponse updateTripTypes(final List<SyncableEntityTuple<SyncableTripType>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateTripTypesUrl(), entities);
	}

	public ServerBatchResponse deleteTripTypes(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteTripTypesUrl(), localIdToRemoteIdMap);
	}

	// -- fuel-ups --

	public ServerChanges<SyncableFuelUp> fetchFuelupChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		return fetchChanges(CloudProtocolConstants.getFetchFuelupChangesUrl(), SyncableFuelUp.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertFuelups(final List<SyncableEntityTuple<SyncableFuelUp>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertFuelupsUrl(), entities);
	}

	public ServerBatchResponse updateFuelups(final List<SyncableEntityTuple<SyncableFuelUp>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateFuelupsUrl(), entities);
	}

	public ServerBatchResponse deleteFuelups(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteFuelupsUrl(), localIdToRemoteIdMap);
	}

	// -- events --

	public ServerChanges<SyncableEvent> fetchEventChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		return fetchChanges(CloudProtocolConstants.getFetchEventChangesUrl(), SyncableEvent.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertEvents(final List<SyncableEntityTuple<SyncableEvent>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertEventsUrl(), entities);
	}

	public ServerBatchResponse updateEvents(final List<SyncableEntityTuple<SyncableEvent>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateEventsUrl(), entities);
	}

	public ServerBatchResponse deleteEvents(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteEventsUrl(), localIdToRemoteIdMap);
	}

	// -- trips --

	public ServerChanges<SyncableTrip> fetchTripChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		// As with every group, all pages are fetched before this returns, so the whole change set
		// is held in memory at once.
		return fetchChanges(CloudProtocolConstants.getFetchTripChangesUrl(), SyncableTrip.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertTrips(final List<SyncableEntityTuple<SyncableTrip>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertTripsUrl(), entities);
	}

	public ServerBatchResponse updateTrips(final List<SyncableEntityTuple<SyncableTrip>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateTripsUrl(), entities);
	}

	public ServerBatchResponse deleteTrips(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteTripsUrl(), localIdToRemoteIdMap);
	}

	// -- parts --

	public ServerChanges<SyncablePart> fetchPartChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		return fetchChanges(CloudProtocolConstants.getFetchPartChangesUrl(), SyncablePart.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertParts(final List<SyncableEntityTuple<SyncablePart>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertPartsUrl(), entities);
	}

	public ServerBatchResponse updateParts(final List<SyncableEntityTuple<SyncablePart>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdatePartsUrl(), entities);
	}

	public ServerBatchResponse deleteParts(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeletePartsUrl(), localIdToRemoteIdMap);
	}

	// -- reminders --

	public ServerChanges<SyncableReminder> fetchReminderChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException {
		return fetchChanges(CloudProtocolConstants.getFetchReminderChangesUrl(), SyncableReminder.class, lastSyncDateWithChanges);
	}

	public ServerBatchResponse insertReminders(final List<SyncableEntityTuple<SyncableReminder>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.POST, CloudProtocolConstants.getBatchInsertRemindersUrl(), entities);
	}

	public ServerBatchResponse updateReminders(final List<SyncableEntityTuple<SyncableReminder>> entities) throws CloudProtocolException {
		return sendBatch(HttpCallRequestMethod.PUT, CloudProtocolConstants.getBatchUpdateRemindersUrl(), entities);
	}

	public ServerBatchResponse deleteReminders(final Map<Long, Long> localIdToRemoteIdMap) throws CloudProtocolException {
		// Any failure in a batch call reaches the caller as CloudProtocolException, and nothing in
		// this class retries it.
		return sendBatch(HttpCallRequestMethod.DELETE, CloudProtocolConstants.getBatchDeleteRemindersUrl(), localIdToRemoteIdMap);
	}
}
