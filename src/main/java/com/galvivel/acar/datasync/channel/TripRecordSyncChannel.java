package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.RecordMappingNotFoundSyncException;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.SyncUtils;
import com.galvivel.acar.datasync.changes.ClientChanges;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableLocation;
import com.galvivel.acar.datasync.entity.SyncableTrip;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.TripRecordDao;
import com.galvivel.acar.db.TripTypeDao;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.view.AppEntityTuple;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Extension of the abstract synchronization channel class for handling the trip records.
 */
public class TripRecordSyncChannel
		extends AbstractRecordSyncChannel<SyncableTrip, TripRecord> {

	// ---------------------------------------------------------------------------------

	/**
	 * The constructor.
	 * 
	 * @param syncCloudProtocol
	 *            the synchronization cloud protocol instance
	 */
	public TripRecordSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		// Only hands the protocol on; it is later used directly as syncCloudProtocol to resolve
		// purpose and client names.
		super(syncCloudProtocol);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Finds the local ID of the trip-type specified using the remote ID provided.
	 * 
	 * @param remoteId
	 *            the mapped remote ID
	 * @return the local ID of the trip-type
	 * @throws RecordMappingNotFoundSyncException
	 *             if no mapping exists for the given ID
	 */
	private long findTripTypeLocalId(final long remoteId) throws RecordMappingNotFoundSyncException {
		// Looks the mapping up through the shared trip-type DAO from DatabaseHelper. It throws
		// instead of returning a sentinel when the trip type has no mapping, so callers either
		// catch it or let the whole record fail.
		return findLocalIdByRemoteId(TripType.class, DatabaseHelper.getInstance().getTripTypeDao(), remoteId);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Finds the remote ID of the trip-type specified using the local ID provided.
	 * 
	 * @param localId
	 *            the mapped local ID
	 * @return the remote ID of the trip-type
	 * @throws RecordMappingNotFoundSyncException
	 *             if no mapping exists for the given ID
	 */
	private long findTripTypeRemoteId(final long localId) throws RecordMappingNotFoundSyncException {
		// Used when pushing a local trip. A local trip type without a server ID makes the outbound
		// trip copy fail with RecordMappingNotFoundSyncException.
		return findRemoteIdByLocalId(TripType.class, DatabaseHelper.getInstance().getTripTypeDao(), localId);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Determines whether the changes for the remote entity should be processed or not.
	 * 
	 * @param remoteEntity
	 *            the remote entity
	 * @return <code>true</code> if the changes for the remote entity should be processed
	 */
	private boolean shouldProcessServerChangeImpl(final SyncableTrip remoteEntity) {
		// A server change is processed only if its trip type already has a local mapping. The
		// looked-up ID is discarded; only whether the lookup throws matters.
		boolean preProcess = false;
		// This DAO is a fresh instance, not the one from DatabaseHelper. It is only used for the
		// first-trip-type lookup below.
		TripTypeDao dao = new TripTypeDao();

		try {
			// With no trip type on the remote trip, the first local trip type stands in, and the
			// change is accepted if that type is mapped.
			if (remoteEntity.getTriptypeId() != null) {
				findTripTypeLocalId(remoteEntity.getTriptypeId());
			}
			else {
				findTripTypeLocalId(dao.getFirstTripTypeId());
			}

			preProcess = true;
		}
		catch (RecordMappingNotFoundSyncException exception) {
			preProcess = false;
		}

		return preProcess;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Copies the state of the remote entity to the client-side entity.
	 * 
	 * @param sourceEntity
	 *            the remote entity instance which holds the state
	 * @param targetEntity
	 *            the client-side entity which will be modified to carry the same state as the remote entity
	 */
	@Override
	protected void copy(final SyncableTrip sourceEntity, final TripRecord targetEntity) throws SyncException {
		// Base fields are copied before validation. The target may already be partly modified when
		// one of the checks below throws.
		super.copy(sourceEntity, targetEntity);

		// Records the local model cannot hold are rejected. A positive departure odometer, a
		// departure time and a trip type are all required.
		if (sourceEntity.getDepartureOdometer() <= 0) {
			throw new SyncException("The departure odometer reading can not be zero or negative! Trip Remote ID: "
					+ sourceEntity.getId());
		}

		if (sourceEntity.getDepartureTime() == null) {
			throw new SyncException("The departure date/time can not be null! Trip Remote ID: " + sourceEntity.getId());
		}

		if (sourceEntity.getTriptypeId() == null) {
			throw new SyncException("The trip type can not be null! Trip Remote ID: " + sourceEntity.getId());
		}

		targetEntity.setStartOdometerReading(sourceEntity.getDepartureOdometer());
		// A missing arrival odometer is stored as 0; the outbound copy turns 0 back into null.
		targetEntity.setEndOdometerReading(sourceEntity.getArrivalOdometer() != null ? sourceEntity.getArrivalOdometer() : 0);
		float distance = 0;

		// Distance stays 0 for open trips or readings that go backwards, so no negative amounts
		// are derived. For example, start 1000 and end 1250 give 250, but end 0 gives 0.
		if (targetEntity.getEndOdometerReading() > targetEntity.getStartOdometerReading()) {
			distance = targetEntity.getEndOdometerReading() - targetEntity.getStartOdometerReading();
		}

		// Server times are UTC; both are shifted to the device time zone before storage.
		targetEntity.setStartDate(DateTimeUtils.convertFromUtcToLocalTimeZone(sourceEntity.getDepartureTime()));
		targetEntity.setEndDate(DateTimeUtils.convertFromUtcToLocalTimeZone(sourceEntity.getArrivalTime()));
		// Null or non-positive rates become 0. The amount is recomputed locally as distance times
		// rate rather than taken from the server, e.g. 250 * 0.5 = 125.
		targetEntity.setTaxDeductionRate(sourceEntity.getTaxrate() != null && sourceEntity.getTaxrate() > 0 ? sourceEntity.getTaxrate() : 0);
		targetEntity.setTaxDeductionAmount(distance * targetEntity.getTaxDeductionRate());
		targetEntity.setReimbursementRate(sourceEntity.getReimbursementTaxrate() != null && sourceEntity.getReimbursementTaxrate() > 0 ? sourceEntity
				.getReimbursementTaxrate() : 0);
		targetEntity.setReimbursementAmount(distance * targetEntity.getReimbursementRate());
		// The paid flag is derived, not synced: any positive reimbursement rate marks the trip as
		// paid.
		targetEntity.setPaid(targetEntity.getReimbursementRate() > 0 ? true : false);
		// Throws RecordMappingNotFoundSyncException if the trip type has no local mapping.
		targetEntity.setTripTypeId(findTripTypeLocalId(sourceEntity.getTriptypeId()));

		// Each trip costs two protocol calls to turn server purpose and client IDs into names. A
		// protocol failure fails this record as a SyncException.
		try {
			targetEntity.setPurpose(syncCloudProtocol.fetchTripPurposeName(sourceEntity.getTrippurposeId()));
			targetEntity.setClient(syncCloudProtocol.fetchTripClientName(sourceEntity.getTripclientId()));
		}
		catch (CloudProtocolException exception) {
			throw new SyncException(exception);
		}

		// When the server has no location, every field of the existing local location is set to
		// null rather than left as it was. getStartLocation and getEndLocation must return an
		// object here.
		targetEntity.getStartLocation().setName(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getName() : null);
		targetEntity.getStartLocation().setStreet(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getStreet() : null);
		targetEntity.getStartLocation().setCity(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getCity() : null);
		targetEntity.getStartLocation().setState(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getState() : null);
		targetEntity.getStartLocation().setCountry(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getCountry()
				: null);
		targetEntity.getStartLocation().setPostalCode(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getPostalcode()
				: null);
		targetEntity.getStartLocation().setLatitude(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getLat() : null);
		targetEntity.getStartLocation().setLongitude(sourceEntity.getDepartureLocation() != null ? sourceEntity.getDepartureLocation().getLon() : null);
		targetEntity.getEndLocation().setName(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getName() : null);
		targetEntity.getEndLocation().setStreet(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getStreet() : null);
		targetEntity.getEndLocation().setCity(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getCity() : null);
		targetEntity.getEndLocation().setState(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getState() : null);
		targetEntity.getEndLocation().setCountry(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getCountry() : null);
		targetEntity.getEndLocation().setPostalCode(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getPostalcode() : null);
		targetEntity.getEndLocation().setLatitude(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getLat() : null);
		targetEntity.getEndLocation().setLongitude(sourceEntity.getArrivalLocation() != null ? sourceEntity.getArrivalLocation().getLon() : null);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Copies the state of the client-side entity to the remote entity.
	 * 
	 * @param sourceEntity
	 *            the client-side entity instance which holds the state
	 * @param targetEntity
	 *            the remote entity which will be modified to carry the same state as the client-side entity
	 */
	@Override
	protected void copy(final TripRecord sourceEntity, final SyncableTrip targetEntity) throws SyncException {
		super.copy(sourceEntity, targetEntity);

		targetEntity.setDepartureOdometer(sourceEntity.getStartOdometerReading());
		// An end odometer of 0 or below is sent as null, the mirror of the 0 default on the way
		// in.
		targetEntity.setArrivalOdometer(sourceEntity.getEndOdometerReading() > 0 ? sourceEntity.getEndOdometerReading() : null);
		targetEntity.setDepartureTime(DateTimeUtils.convertFromLocalTimeZoneToUtc(sourceEntity.getStartDate()));
		targetEntity.setArrivalTime(DateTimeUtils.convertFromLocalTimeZoneToUtc(sourceEntity.getEndDate()));
		// Non-positive rates are sent as null, so 0 locally and null on the server stay equivalent
		// across round trips.
		targetEntity.setTaxrate(sourceEntity.getTaxDeductionRate() > 0 ? sourceEntity.getTaxDeductionRate() : null);
		targetEntity.setReimbursementTaxrate(sourceEntity.getReimbursementRate() > 0 ? sourceEntity.getReimbursementRate() : null);
		// Throws when the local trip type has no server mapping yet, so trip types have to be
		// synchronized before trips.
		targetEntity.setTriptypeId(findTripTypeRemoteId(sourceEntity.getTripTypeId()));

		try {
			// Names are resolved to server IDs here. fetchClientChanges inserts any new names on
			// the server beforehand so these lookups can find them.
			targetEntity.setTrippurposeId(syncCloudProtocol.fetchTripPurposeId(sourceEntity.getPurpose()));
			targetEntity.setTripclientId(syncCloudProtocol.fetchTripClientId(sourceEntity.getClient()));
		}
		catch (CloudProtocolException exception) {
			throw new SyncException(exception);
		}

		// A location is sent only when it has place information; otherwise null is sent, clearing
		// it on the server. An existing SyncableLocation on the target is reused rather than
		// replaced.
		if (sourceEntity.getStartLocation().hasPlaceInformation()) {
			if (targetEntity.getDepartureLocation() == null) {
				targetEntity.setDepartureLocation(new SyncableLocation());
			}

			targetEntity.getDepartureLocation().setName(sourceEntity.getStartLocation().getName());
			targetEntity.getDepartureLocation().setStreet(sourceEntity.getStartLocation().getStreet());
			targetEntity.getDepartureLocation().setCity(sourceEntity.getStartLocation().getCity());
			targetEntity.getDepartureLocation().setState(sourceEntity.getStartLocation().getState());
			targetEntity.getDepartureLocation().setCountry(sourceEntity.getStartLocation().getCountry());
			targetEntity.getDepartureLocation().setPostalcode(sourceEntity.getStartLocation().getPostalCode());
			targetEntity.getDepartureLocation().setLat(sourceEntity.getStartLocation().getLatitude());
			targetEntity.getDepartureLocation().setLon(sourceEntity.getStartLocation().getLongitude());
		}
		else {
			targetEntity.setDepartureLocation(null);
		}

		if (sourceEntity.getEndLocation().hasPlaceInformation()) {
			if (targetEntity.getArrivalLocation() == null) {
				targetEntity.setArrivalLocation(new SyncableLocation());
			}

			targetEntity.getArrivalLocation().setName(sourceEntity.getEndLocation().getName());
			targetEntity.getArrivalLocation().setStreet(sourceEntity.getEndLocation().getStreet());
			targetEntity.getArrivalLocation().setCity(sourceEntity.getEndLocation().getCity());
			targetEntity.getArrivalLocation().setState(sourceEntity.getEndLocation().getState());
			targetEntity.getArrivalLocation().setCountry(sourceEntity.getEndLocation().getCountry());
			targetEntity.getArrivalLocation().setPostalcode(sourceEntity.getEndLocation().getPostalCode());
			targetEntity.getArrivalLocation().setLat(sourceEntity.getEndLocation().getLatitude());
			targetEntity.getArrivalLocation().setLon(sourceEntity.getEndLocation().getLongitude());
		}
		else {
			targetEntity.setArrivalLocation(null);
		}
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns a new client-side entity instance.
	 * 
	 * @param remoteEntity
	 *            the given remote entity which would be synchronized with the client-side entity
	 * @return a new entity instance
	 */
	@Override
	protected TripRecord createClientEntity(final SyncableTrip remoteEntity) throws SyncException {
		return new TripRecord();
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns a new remote entity instance.
	 * 
	 * @param clientEntity
	 *            the given client-side entity which would be synchronized with the remote entity
	 * @return a new entity instance
	 */
	@Override
	protected SyncableTrip createServerEntity(final TripRecord clientEntity) throws SyncException {
		return new SyncableTrip();
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Executes the deletion of remote entities on the remote server.
	 * 
	 * @param clientEntityIdToRemoteIdMap
	 *            the IDs of the entities to delete
	 * @return a cloud synchronization response instance
	 * @throws CloudProtocolException
	 *             if there is error while communicating with the server
	 */
	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteTrips(clientEntityIdToRemoteIdMap);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the added, updated and (locally) deleted records from the DB.
	 * 
	 * @return the record changes
	 * @throws SyncException
	 *             if any exception occurs while fetching the changes
	 */
	@Override
	protected ClientChanges<TripRecord> fetchClientChanges() throws SyncException {
		// The base changes must be fetched first, because the names below are collected from them.
		ClientChanges<TripRecord> clientChanges = super.fetchClientChanges();

		// Let's find out the list of client names & purpose names used and insert them if required
		List<String> clientNames = new LinkedList<String>();
		List<String> purposeNames = new LinkedList<String>();

		// Only additions and updates are scanned; deletions carry no names to register. Each
		// distinct name is collected once.
		for (AppEntityTuple<? extends TripRecord> tripTuple : clientChanges.getAdditions()) {
			SyncUtils.addItemToListIfNotExists(clientNames, tripTuple.getEntity().getClient());
			SyncUtils.addItemToListIfNotExists(purposeNames, tripTuple.getEntity().getPurpose());
		}

		for (AppEntityTuple<? extends TripRecord> tripTuple : clientChanges.getUpdates()) {
			SyncUtils.addItemToListIfNotExists(clientNames, tripTuple.getEntity().getClient());
			SyncUtils.addItemToListIfNotExists(purposeNames, tripTuple.getEntity().getPurpose());
		}

		// Empty lists skip the server call. Any protocol failure aborts fetching client changes,
		// so no trip is pushed while its names are missing on the server.
		try {
			if (!clientNames.isEmpty()) {
				syncCloudProtocol.insertTripClientsIfNotExist(clientNames);
			}

			if (!purposeNames.isEmpty()) {
				syncCloudProtocol.insertTripPurposesIfNotExist(purposeNames);
			}
		}
		catch (CloudProtocolException exception) {
			throw new SyncException(exception);
		}

		return clientChanges;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the added, updated and deleted records on the remote server since the given date.
	 * 
	 * @param lastSyncDateWithChanges
	 *            the date which was used as the last synchronization date with changes while fetching the changes on the server
	 * @return the record changes
	 * @throws CloudProtocolException
	 *             if there is error while communicating with the server
	 */
	@Override
	protected ServerChanges<SyncableTrip> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchTripChanges(lastSyncDateWithChanges);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the DAO that could be used for the persistence of this entity type.
	 * 
	 * @return the DAO instance
	 */
	@Override
	protected AbstractEntityDao<TripRecord> getEntityDao() {
		return DatabaseHelper.getInstance().getTripRecordDao();
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the last date of successful synchronization.
	 * 
	 * @return the synchronization date
	 */
	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncTripLastSyncDateWithChanges();
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the server-side channel name of this object.
	 * 
	 * @return the channel name
	 */
	@Override
	public String getServerChannelName() {
		// Channel identifier sent to the server; it has to equal the server-side name.
		return "trip";
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the client-side entity instance representing the same remote entity if one exists in the local database.
	 * 
	 * @param remoteEntity
	 *            the given remote entity for which the client-side entity would be searched
	 * @return the client-side entity instance which represents the same remote entity, <code>null</code> if no such
	 *         entity exists
	 */
	@Override
	protected TripRecord getSimilarClientEntity(final SyncableTrip remoteEntity) throws SyncException {
		// A server trip matches a local one when vehicle, trip type, both odometer readings and
		// both times agree. Times are converted to local time first so they compare with stored
		// values. A missing vehicle or trip-type mapping propagates as an exception. The end
		// odometer stays a Float so a missing arrival reading reaches findByCriteria as null.
		long vehicleId = findVehicleLocalId(remoteEntity.getUsercarId());
		if (remoteEntity.getTriptypeId() == null) {
			throw new SyncException("The trip type can not be null! Trip Remote ID: " + remoteEntity.getId());
		}

		long tripTypeId = findTripTypeLocalId(remoteEntity.getTriptypeId());
		float startOdometerReading = remoteEntity.getDepartureOdometer();
		Date startDate = DateTimeUtils.convertFromUtcToLocalTimeZone(remoteEntity.getDepartureTime());
		Float endOdometerReading = remoteEntity.getArrivalOdometer();
		Date endDate = DateTimeUtils.convertFromUtcToLocalTimeZone(remoteEntity.getArrivalTime());

		return ((TripRecordDao) getEntityDao()).findByCriteria(vehicleId, tripTypeId, startOdometerReading, startDate, endOdometerReading, endDate);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Executes the insertion of entities on the remote server.
	 * 
	 * @param syncableEntities
	 *            the entities that needs to be inserted on the remote server
	 * @return a cloud synchronization response instance
	 * @throws CloudProtocolException
	 *             if there is error while communicating with the server
	 */
	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableTrip>> syncableEntities) throws CloudProtocolException,
			SyncException {
		return syncCloudProtocol.insertTrips(syncableEntities);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * This method will be called after a synchronization operation is executed with the server.
	 * 
	 * @param clientIdToServerIdMap
	 *            the map handed over to the superclass
	 * @param channelResult
	 *            the channel synchronization result object
	 */
	@Override
	protected void onPostSync(final Map<String, Boolean> clientIdToServerIdMap, final SyncChannelResult channelResult) {
		super.onPostSync(clientIdToServerIdMap, channelResult);

		// The stored date only advances when the server reported one. Otherwise the previous date
		// is kept and the next fetch starts from it again.
		if (channelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncTripLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Determines whether the changes for the remote entity should be processed or not.
	 * 
	 * @param remoteEntity
	 *            the remote entity
	 * @return <code>true</code> if the changes for the remote entity should be processed
	 */
	@Override
	protected boolean shouldProcessServerAddition(final SyncableTrip remoteEntity) throws SyncException {
		// Additions and updates share the same trip-type mapping rule.
		return shouldProcessServerChangeImpl(remoteEntity);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Determines whether the changes for the remote entity should be processed or not.
	 * 
	 * @param remoteEntity
	 *            the remote entity
	 * @return <code>true</code> if the changes for the remote entity should be processed
	 */
	@Override
	protected boolean shouldProcessServerUpdate(final SyncableTrip remoteEntity) throws SyncException {
		return shouldProcessServerChangeImpl(remoteEntity);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Executes the update of entities on the remote server.
	 * 
	 * @param syncableEntities
	 *            the entities that needs to be updated on the remote server
	 * @return a cloud synchronization response instance
	 * @throws CloudProtocolException
	 *             if there is error while communicating with the server
	 */
	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableTrip>> syncableEntities) throws CloudProtocolException,
			SyncException {
		return syncCloudProtocol.updateTrips(syncableEntities);
	}

	// ---------------------------------------------------------------------------------
}
