package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncablePart;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.util.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extension of the abstract synchronization channel class for handling the vehicle parts.
 */
public class VehiclePartSyncChannel
		extends AbstractVehicleDependentEntitySyncChannel<SyncablePart, VehiclePart> {

	// ---------------------------------------------------------------------------------

	/**
	 * The constructor.
	 * 
	 * @param syncCloudProtocol
	 *            the synchronization cloud protocol instance
	 */
	public VehiclePartSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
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
	protected void copy(final SyncablePart sourceEntity, final VehiclePart targetEntity) throws SyncException {
		// Inherited fields are copied first; the lines below add only the part-specific ones.
		super.copy(sourceEntity, targetEntity);

		// Text fields are trimmed in both directions, so leading or trailing whitespace never
		// survives a round trip.
		targetEntity.setName(Utils.trim(sourceEntity.getName()));
		targetEntity.setType(Utils.trim(sourceEntity.getType()));
		targetEntity.setColor(Utils.trim(sourceEntity.getColor()));
		targetEntity.setPartNumber(Utils.trim(sourceEntity.getPartNumber()));
		targetEntity.setBrand(Utils.trim(sourceEntity.getBrand()));
		targetEntity.setSize(Utils.trim(sourceEntity.getSize()));
		// Volume, pressure and quantity are copied as they are, with no range checks or defaults.
		targetEntity.setVolume(sourceEntity.getVolume());
		targetEntity.setPressure(sourceEntity.getPressure());
		targetEntity.setQuantity(sourceEntity.getQuantity());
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
	protected void copy(final VehiclePart sourceEntity, final SyncablePart targetEntity) throws SyncException {
		// Same field set as the inbound copy; both lists have to stay in step when a field is
		// added.
		super.copy(sourceEntity, targetEntity);

		targetEntity.setName(Utils.trim(sourceEntity.getName()));
		targetEntity.setType(Utils.trim(sourceEntity.getType()));
		targetEntity.setColor(Utils.trim(sourceEntity.getColor()));
		targetEntity.setPartNumber(Utils.trim(sourceEntity.getPartNumber()));
		targetEntity.setBrand(Utils.trim(sourceEntity.getBrand()));
		targetEntity.setSize(Utils.trim(sourceEntity.getSize()));
		targetEntity.setVolume(sourceEntity.getVolume());
		targetEntity.setPressure(sourceEntity.getPressure());
		targetEntity.setQuantity(sourceEntity.getQuantity());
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
	protected VehiclePart createClientEntity(final SyncablePart remoteEntity) throws SyncException {
		return new VehiclePart();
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
	protected SyncablePart createServerEntity(final VehiclePart clientEntity) throws SyncException {
		return new SyncablePart();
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
		return syncCloudProtocol.deleteParts(clientEntityIdToRemoteIdMap);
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
	protected ServerChanges<SyncablePart> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchPartChanges(lastSyncDateWithChanges);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the DAO that could be used for the persistence of this entity type.
	 * 
	 * @return the DAO instance
	 */
	@Override
	protected AbstractEntityDao<VehiclePart> getEntityDao() {
		return DatabaseHelper.getInstance().getVehiclePartDao();
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the last date of successful synchronization.
	 * 
	 * @return the synchronization date
	 */
	@Override
	public Date getLastSuccessfulSyncDate() {
		// The part channel keeps its own last-sync date, separate from the other channels.
		return Preferences.getSyncPartLastSyncDateWithChanges();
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
		return "part";
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the client-side entity instance representing the same remote entity if one exists in the local database.
	 * 
	 * @param remoteEntity
	 *            the given remote entity for which the client-side entity would be searched
	 * @return always <code>null</code>, parts are never matched against existing client-side entities
	 */
	@Override
	protected VehiclePart getSimilarClientEntity(final SyncablePart remoteEntity) throws SyncException {
		// No matching is attempted. Every server addition becomes a new local part, even when an
		// identical part already exists locally.
		return null;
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
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncablePart>> syncableEntities) throws CloudProtocolException,
			SyncException {
		return syncCloudProtocol.insertParts(syncableEntities);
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
			// Only advances when the server reported a date; a null keeps the previous part date
			// for the next fetch.
			Preferences.setSyncPartLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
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
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncablePart>> syncableEntities) throws CloudProtocolException,
			SyncException {
		return syncCloudProtocol.updateParts(syncableEntities);
	}

	// ---------------------------------------------------------------------------------
}
