package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableTripType;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.TripTypeDao;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.TripType;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extension of the abstract synchronization channel class which handles the trip types.
 */
public class TripTypeSyncChannel
		extends AbstractTypeSyncChannel<SyncableTripType, TripType> {

	// ---------------------------------------------------------------------------------

	/**
	 * The constructor.
	 * 
	 * @param syncCloudProtocol
	 *            the synchronization cloud protocol instance
	 */
	public TripTypeSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns whether the two entities represents the same or not.
	 * 
	 * @param clientEntity
	 *            the client-side entity instance
	 * @param remoteEntity
	 *            the server-side entity instance
	 * @return <code>true</code> if both entities represents the same entity
	 */
	@Override
	protected boolean areSimilar(final TripType clientEntity, final SyncableTripType remoteEntity) {
		// Two trip types are the same when their names match ignoring case, e.g. "Business" and
		// "business". Surrounding whitespace is not ignored here, and neither name may be null.
		return clientEntity.getName().equalsIgnoreCase(remoteEntity.getName());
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
	protected void copy(final SyncableTripType sourceEntity, final TripType targetEntity) throws SyncException {
		// Names are trimmed in both directions. A missing tax rate becomes 0 locally.
		targetEntity.setName(sourceEntity.getName().trim());
		targetEntity.setDefaultTaxDeductionRate(sourceEntity.getTaxrate() != null ? sourceEntity.getTaxrate() : 0);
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
	protected void copy(final TripType sourceEntity, final SyncableTripType targetEntity) throws SyncException {
		targetEntity.setName(sourceEntity.getName().trim());
		// Non-positive default rates are sent as null, the mirror of the 0 default on the way in,
		// so 0 and null stay equivalent.
		targetEntity.setTaxrate(sourceEntity.getDefaultTaxDeductionRate() > 0 ? sourceEntity.getDefaultTaxDeductionRate() : null);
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
	protected TripType createClientEntity(final SyncableTripType remoteEntity) throws SyncException {
		return new TripType();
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
	protected SyncableTripType createServerEntity(final TripType clientEntity) throws SyncException {
		return new SyncableTripType();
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
		// Keys are local IDs and values the matching server IDs, as the parameter name states.
		return syncCloudProtocol.deleteTripTypes(clientEntityIdToRemoteIdMap);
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
	protected ServerChanges<SyncableTripType> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		// Fetches changes since the date stored for trip types, which is kept apart from the trip
		// channel's date.
		return syncCloudProtocol.fetchTripTypeChanges(lastSyncDateWithChanges);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the DAO that could be used for the persistence of this entity type.
	 * 
	 * @return the DAO instance
	 */
	@Override
	protected AbstractEntityDao<TripType> getEntityDao() {
		return DatabaseHelper.getInstance().getTripTypeDao();
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the last date of successful synchronization.
	 * 
	 * @return the synchronization date
	 */
	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncTripTypeLastSyncDateWithChanges();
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
		return "triptype";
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
	protected TripType getSimilarClientEntity(final SyncableTripType remoteEntity) throws SyncException {
		// Lookup by the remote name as received. A returned type is treated as the local
		// counterpart; null means none exists and a new one is created.
		return ((TripTypeDao) getEntityDao()).findByName(remoteEntity.getName());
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
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableTripType>> syncableEntities) throws CloudProtocolException,
			SyncException {
		return syncCloudProtocol.insertTripTypes(syncableEntities);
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

		if (channelResult.getLatestSyncDateOnServer() != null) {
			// Only advances when the server reported a date; a null leaves the stored trip-type
			// date unchanged.
			Preferences.setSyncTripTypeLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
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
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableTripType>> syncableEntities) throws CloudProtocolException,
			SyncException {
		return syncCloudProtocol.updateTripTypes(syncableEntities);
	}

	// ---------------------------------------------------------------------------------
}
