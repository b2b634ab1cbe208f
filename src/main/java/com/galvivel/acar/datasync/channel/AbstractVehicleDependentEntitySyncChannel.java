package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.datasync.RecordMappingNotFoundSyncException;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.entity.SyncableVehicleDependentEntity;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.AbstractVehicleDependentEntity;
import com.galvivel.acar.entity.Vehicle;

/**
 * Base of the channels of the entities that belong to a vehicle: the vehicle (through the vehicle
 * mapping) and the notes.
 * 
 * @param <SE>
 *            the type of the server entity
 * @param <CE>
 *            the type of the client entity
 */
abstract class AbstractVehicleDependentEntitySyncChannel<SE extends SyncableVehicleDependentEntity, CE extends AbstractVehicleDependentEntity>
		extends AbstractEntitySyncChannel<SE, CE> {

	AbstractVehicleDependentEntitySyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	@Override
	protected void copy(final SE serverEntity, final CE clientEntity) throws SyncException {
		clientEntity.setVehicleId(findVehicleLocalId(serverEntity.getUsercarId()));
		clientEntity.setNotes(serverEntity.getNote());
	}

	@Override
	protected void copy(final CE clientEntity, final SE serverEntity) throws SyncException {
		serverEntity.setUsercarId(findRemoteIdByLocalId(Vehicle.class, DatabaseHelper.getInstance().getVehicleDao(), clientEntity.getVehicleId()));
		serverEntity.setNote(clientEntity.getNotes());
	}

	/**
	 * @return the local ID of the vehicle that the remote ID is mapped to
	 * @throws RecordMappingNotFoundSyncException
	 *             if no vehicle on the client is mapped to the remote ID
	 */
	protected long findVehicleLocalId(final long remoteId) throws RecordMappingNotFoundSyncException {
		return findLocalIdByRemoteId(Vehicle.class, DatabaseHelper.getInstance().getVehicleDao(), remoteId);
	}
}
