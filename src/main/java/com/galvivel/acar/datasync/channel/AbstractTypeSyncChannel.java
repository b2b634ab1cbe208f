package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.entity.SyncableType;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.entity.AbstractType;

/**
 * Base of the channels of the types (fuel types, event sub-types, trip types). Both sides start
 * with the same default types, so a server type is paired with a similar client type, one that is
 * not on the server yet, rather than added a second time.
 * 
 * @param <ST>
 *            the type of the server type
 * @param <CT>
 *            the type of the client type
 */
abstract class AbstractTypeSyncChannel<ST extends SyncableType, CT extends AbstractType> extends AbstractEntitySyncChannel<ST, CT> {

	AbstractTypeSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	/**
	 * @return whether the client type and the server type stand for the same type
	 */
	protected abstract boolean areSimilar(CT clientEntity, ST remoteEntity);

	/**
	 * The first client type, not on the server yet, similar to the server type.
	 */
	@Override
	protected CT getSimilarClientEntity(final ST remoteEntity) throws SyncException {
		for (CT clientEntity : getEntityDao().findAll()) {
			if (areSimilar(clientEntity, remoteEntity) && getEntityDao().findSyncMetadataByLocalId(clientEntity.getId()).getRemoteId() == null) {
				return clientEntity;
			}
		}

		return null;
	}
}
