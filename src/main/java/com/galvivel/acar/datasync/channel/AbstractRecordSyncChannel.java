package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.entity.SyncableRecord;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.entity.Record;

/**
 * Base of the channels of the vehicle records (fill-ups, events, trips): adds the tags.
 * 
 * @param <SR>
 *            the type of the server record
 * @param <CR>
 *            the type of the client record
 */
abstract class AbstractRecordSyncChannel<SR extends SyncableRecord, CR extends Record> extends AbstractVehicleDependentEntitySyncChannel<SR, CR> {

	AbstractRecordSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	@Override
	protected void copy(final SR serverRecord, final CR clientRecord) throws SyncException {
		super.copy(serverRecord, clientRecord);
		clientRecord.setTags(serverRecord.getTags());
	}

	@Override
	protected void copy(final CR clientRecord, final SR serverRecord) throws SyncException {
		super.copy(clientRecord, serverRecord);
		serverRecord.setTags(clientRecord.getTags());
	}
}
