package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.datasync.RecordMappingNotFoundSyncException;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncContext;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ClientChanges;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.datasync.entity.SyncableEntity;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.entity.ClientEntity;
import com.galvivel.acar.entity.view.AppEntityTuple;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base of the channels that sync one kind of client entity (CE) with one kind of server entity
 * (SE), keeping the pairs in the sync metadata (local ID, remote ID).
 * <p>
 * The server changes come in first: deletions, then additions, then updates. A server addition is
 * paired with a similar client entity that has no server counterpart yet, if there is one, rather
 * than added again. A server change wins over a client change of the same entity made since the
 * last sync; a server update of an entity deleted on the client is skipped, and the deletion goes
 * to the server. Then the client changes go out: additions, updates and deletions, each in one
 * batch. A record the server rejects keeps the server's message in its metadata and goes again
 * next time; so does a record whose copy finds no server counterpart of an entity it refers to.
 * 
 * @param <SE>
 *            the type of the server entity
 * @param <CE>
 *            the type of the client entity
 */
public abstract class AbstractEntitySyncChannel<SE extends SyncableEntity, CE extends ClientEntity> implements SyncChannel {

	protected SyncCloudProtocol syncCloudProtocol;

	/**
	 * The context of the running sync session (set by {@link #sync(SyncContext, Map)}).
	 */
	protected SyncContext syncContext;

	protected AbstractEntitySyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		this.syncCloudProtocol = syncCloudProtocol;
	}

	/**
	 * Copies the state of the server entity to the client entity.
	 */
	protected abstract void copy(SE serverEntity, CE clientEntity) throws SyncException;

	/**
	 * Copies the state of the client entity to the server entity.
	 */
	protected abstract void copy(CE clientEntity, SE serverEntity) throws SyncException;

	protected abstract CE createClientEntity(SE serverEntity) throws SyncException;

	protected abstract SE createServerEntity(CE clientEntity) throws SyncException;

	protected abstract ServerBatchResponse deleteEntitiesOnServer(Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException,
			SyncException;

	protected abstract ServerChanges<SE> fetchServerChanges(Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException;

	protected abstract AbstractEntityDao<CE> getEntityDao();

	/**
	 * @return the client entity, with no server counterpart yet, that stands for the same thing as the server entity,
	 *         or null if there is none
	 */
	protected abstract CE getSimilarClientEntity(SE serverEntity) throws SyncException;

	protected abstract ServerBatchResponse insertEntitiesOnServer(List<SyncableEntityTuple<SE>> syncableEntities) throws CloudProtocolException,
			SyncException;

	protected abstract ServerBatchResponse updateEntitiesOnServer(List<SyncableEntityTuple<SE>> syncableEntities) throws CloudProtocolException,
			SyncException;

	/**
	 * The client name is the class name without "SyncChannel", in words: "TripRecordSyncChannel" gives "trip record".
	 */
	@Override
	public String getClientChannelName() {
		return getClass().getSimpleName().replace("SyncChannel", "").replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase();
	}

	/**
	 * Nothing to check for every channel; a channel overrides this to add its checks.
	 */
	@Override
	public void validateStatus(final Map<String, Boolean> changesCatalog) throws SyncException {
	}

	@Override
	public SyncChannelResult sync(final SyncContext syncContext, final Map<String, Boolean> changesCatalog) throws SyncException {
		this.syncContext = syncContext;
		final SyncChannelResult syncChannelResult = new SyncChannelResult(getClientChannelName());

		try {
			if (Boolean.TRUE.equals(changesCatalog.get(getServerChannelName()))) {
				final ServerChanges<SE> serverChanges = fetchServerChanges(getLastSuccessfulSyncDate());
				applyServerChanges(serverChanges, syncChannelResult);
				syncChannelResult.updateLatestSyncDateOnServer(serverChanges.getTimestamp());
			}

			sendClientChanges(fetchClientChanges(), syncChannelResult);
		}
		catch (CloudProtocolException exception) {
			throw new SyncException(exception);
		}

		onPostSync(changesCatalog, syncChannelResult);

		return syncChannelResult;
	}

	/**
	 * Called after the channel synced; channels keep the server date they synced up to here.
	 */
	protected void onPostSync(final Map<String, Boolean> changesCatalog, final SyncChannelResult syncChannelResult) {
	}

	/**
	 * @return whether the server addition is to be made on the client (all of them unless a channel says otherwise)
	 */
	protected boolean shouldProcessServerAddition(final SE serverEntity) throws SyncException {
		return true;
	}

	/**
	 * @return whether the server update is to be made on the client (all of them unless a channel says otherwise)
	 */
	protected boolean shouldProcessServerUpdate(final SE serverEntity) throws SyncException {
		return true;
	}

	/**
	 * @return the client entities added, updated or deleted since their last sync
	 */
	protected ClientChanges<CE> fetchClientChanges() throws SyncException {
		final ClientChanges<CE> clientChanges = new ClientChanges<CE>();

		for (ClientEntityMetadata metadata : getEntityDao().findModifiedSyncMetadata()) {
			final CE entity = metadata.isActive() ? getEntityDao().findById(metadata.getLocalId()) : null;
			clientChanges.addChange(new AppEntityTuple<CE>(metadata, entity));
		}

		return clientChanges;
	}

	/**
	 * @return the local ID of the entity that the remote ID is mapped to
	 * @throws RecordMappingNotFoundSyncException
	 *             if no client entity is mapped to the remote ID
	 */
	protected static <T extends ClientEntity> long findLocalIdByRemoteId(final Class<T> entityClass, final AbstractEntityDao<T> entityDao,
			final long remoteId) throws RecordMappingNotFoundSyncException {
		final ClientEntityMetadata metadata = entityDao.findSyncMetadataByRemoteId(remoteId);

		if (metadata == null || !metadata.isActive()) {
			throw new RecordMappingNotFoundSyncException("No " + entityClass.getSimpleName() + " on the client has the remote ID " + remoteId + "!");
		}

		return metadata.getLocalId();
	}

	/**
	 * @return the remote ID that the client entity is mapped to
	 * @throws RecordMappingNotFoundSyncException
	 *             if the client entity has no remote ID yet
	 */
	protected static <T extends ClientEntity> long findRemoteIdByLocalId(final Class<T> entityClass, final AbstractEntityDao<T> entityDao,
			final long localId) throws RecordMappingNotFoundSyncException {
		final ClientEntityMetadata metadata = entityDao.findSyncMetadataByLocalId(localId);

		if (metadata == null || metadata.getRemoteId() == null) {
			throw new RecordMappingNotFoundSyncException("The " + entityClass.getSimpleName() + " (local ID " + localId
					+ ") is not on the server yet!");
		}

		return metadata.getRemoteId();
	}

	private void applyServerChanges(final ServerChanges<SE> serverChanges, final SyncChannelResult syncChannelResult) throws SyncException {
		final AbstractEntityDao<CE> entityDao = getEntityDao();
		int additions = 0;
		int updates = 0;
		int deletions = 0;

		for (Long remoteId : serverChanges.getDeletions()) {
			final ClientEntityMetadata metadata = entityDao.findSyncMetadataByRemoteId(remoteId);
			if (metadata != null) {
				if (metadata.isActive()) {
					entityDao.softDelete(metadata.getLocalId());
					deletions++;
				}
				entityDao.deleteSyncMetadata(metadata.getLocalId());
			}
		}

		for (SE serverEntity : serverChanges.getAdditions()) {
			if (shouldProcessServerAddition(serverEntity) && saveServerEntity(serverEntity)) {
				additions++;
			}
		}

		for (SE serverEntity : serverChanges.getUpdates()) {
			if (shouldProcessServerUpdate(serverEntity) && saveServerEntity(serverEntity)) {
				updates++;
			}
		}

		syncChannelResult.addChangesOnClient(additions, updates, deletions);
	}

	/**
	 * Saves the server entity on the client: into the client entity mapped to it, or else a similar one, or else a
	 * new one.
	 * 
	 * @return false if the client entity was deleted on the client (the deletion is still to go to the server)
	 */
	private boolean saveServerEntity(final SE serverEntity) throws SyncException {
		final AbstractEntityDao<CE> entityDao = getEntityDao();
		final ClientEntityMetadata metadata = entityDao.findSyncMetadataByRemoteId(serverEntity.getId());
		CE clientEntity;

		if (metadata != null) {
			if (!metadata.isActive()) {
				return false;
			}
			clientEntity = entityDao.findById(metadata.getLocalId());
		}
		else {
			clientEntity = getSimilarClientEntity(serverEntity);
			if (clientEntity != null && entityDao.findSyncMetadataByLocalId(clientEntity.getId()).getRemoteId() != null) {
				clientEntity = null;
			}
			if (clientEntity == null) {
				clientEntity = createClientEntity(serverEntity);
			}
		}

		copy(serverEntity, clientEntity);
		entityDao.save(clientEntity);
		entityDao.markSyncMetadataAsSynced(clientEntity.getId(), serverEntity.getId());

		return true;
	}

	private void sendClientChanges(final ClientChanges<CE> clientChanges, final SyncChannelResult syncChannelResult)
			throws CloudProtocolException, SyncException {
		final List<SyncableEntityTuple<SE>> additions = createServerEntities(clientChanges.getAdditions());
		if (!additions.isEmpty()) {
			final int accepted = applyBatchResponse(insertEntitiesOnServer(additions), false, syncChannelResult);
			syncChannelResult.addChangesOnServer(accepted, 0, 0);
		}

		final List<SyncableEntityTuple<SE>> updates = createServerEntities(clientChanges.getUpdates());
		if (!updates.isEmpty()) {
			final int accepted = applyBatchResponse(updateEntitiesOnServer(updates), false, syncChannelResult);
			syncChannelResult.addChangesOnServer(0, accepted, 0);
		}

		final Map<Long, Long> deletions = new HashMap<Long, Long>();
		for (AppEntityTuple<? extends CE> deletion : clientChanges.getDeletions()) {
			deletions.put(deletion.getMetadata().getLocalId(), deletion.getMetadata().getRemoteId());
		}
		if (!deletions.isEmpty()) {
			final int accepted = applyBatchResponse(deleteEntitiesOnServer(deletions), true, syncChannelResult);
			syncChannelResult.addChangesOnServer(0, 0, accepted);
		}
	}

	/**
	 * Creates the server entities of the client entities added or updated; an update carries the remote ID.
	 */
	private List<SyncableEntityTuple<SE>> createServerEntities(final List<AppEntityTuple<? extends CE>> clientTuples) throws SyncException {
		final List<SyncableEntityTuple<SE>> serverTuples = new LinkedList<SyncableEntityTuple<SE>>();

		for (AppEntityTuple<? extends CE> clientTuple : clientTuples) {
			final SE serverEntity = createServerEntity(clientTuple.getEntity());
			serverEntity.setId(clientTuple.getMetadata().getRemoteId());
			try {
				copy(clientTuple.getEntity(), serverEntity);
			}
			catch (RecordMappingNotFoundSyncException exception) {
				AppLogger.warn("The " + getClientChannelName() + " (local ID " + clientTuple.getMetadata().getLocalId() + ") can not be synced yet!",
						exception);
				getEntityDao().setSyncMetadataError(clientTuple.getMetadata().getLocalId(), exception.getMessage());
				continue;
			}
			serverTuples.add(new SyncableEntityTuple<SE>(clientTuple.getMetadata().getLocalId(), serverEntity));
		}

		return serverTuples;
	}

	/**
	 * Keeps the outcome of a batch in the sync metadata: an accepted record is synced (an accepted deletion loses its
	 * metadata), a rejected one keeps the server's message.
	 * 
	 * @return the number of records the server accepted
	 */
	private int applyBatchResponse(final ServerBatchResponse response, final boolean deletions, final SyncChannelResult syncChannelResult) {
		final AbstractEntityDao<CE> entityDao = getEntityDao();

		if (response.getIds() != null) {
			for (Map.Entry<Long, Long> accepted : response.getIds().entrySet()) {
				if (deletions) {
					entityDao.deleteSyncMetadata(accepted.getKey());
				}
				else {
					entityDao.markSyncMetadataAsSynced(accepted.getKey(), accepted.getValue());
				}
			}
		}

		if (response.getErrors() != null) {
			for (Map.Entry<Long, String> rejected : response.getErrors().entrySet()) {
				AppLogger.error("The server rejected the " + getClientChannelName() + " (local ID " + rejected.getKey() + "): " + rejected.getValue());
				entityDao.setSyncMetadataError(rejected.getKey(), rejected.getValue());
			}
			syncChannelResult.addFailedRecordsOnServer(response.getErrors().size());
		}

		syncChannelResult.updateLatestSyncDateOnServer(response.getTimestamp());

		return (response.getIds() != null) ? response.getIds().size() : 0;
	}
}
