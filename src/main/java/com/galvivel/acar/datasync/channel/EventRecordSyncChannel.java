/*
 * Maps event records between the local database and the server's event channel. The two copy
 * methods translate fields in each direction: dates between UTC and local time, total cost to
 * price, the event type through the static mapping in EventSubtypeSyncChannel, and sub-type IDs
 * through the local/remote ID lookup. The other hooks pass batches of inserts, updates and deletes
 * to the event calls of SyncCloudProtocol, and fetch the server changes made since a date. After a
 * sync, the server's latest sync date is stored in Preferences, where getLastSuccessfulSyncDate
 * reads it back.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableEvent;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.EventRecordDao;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sync channel of the event records (services, expenses, notes, accidents, purchases, sales), over
 * the "event" server channel.
 */
public class EventRecordSyncChannel extends AbstractCostBasedRecordSyncChannel<SyncableEvent, EventRecord> {

	public EventRecordSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	@Override
	protected void copy(final SyncableEvent sourceEntity, final EventRecord targetEntity) throws SyncException {
		// The inherited copy runs first, and the event's own fields follow. A missing server price
		// becomes a total cost of 0, so the record never gets a null cost.
		super.copy(sourceEntity, targetEntity);

		// Server times are UTC; the record keeps the device's time zone.
		targetEntity.setDate(DateTimeUtils.convertFromUtcToLocalTimeZone(sourceEntity.getDate()));
		targetEntity.setTotalCost(sourceEntity.getPrice() != null ? sourceEntity.getPrice() : 0);
		// The numeric server event type becomes the local enum. An ID with no matching type makes
		// getEventType throw SyncException, which stops the copy.
		targetEntity.setType(EventSubtypeSyncChannel.getEventType(sourceEntity.getEventtypeId()));

		// A null list of sub-type IDs is treated as an empty array, so the record gets an empty
		// array rather than null. Each remote ID is then translated to its local ID at the same
		// position: remote [7, 9] gives the local IDs mapped to 7 and 9, in that order.
		final long[] remoteSubTypeIds = (sourceEntity.getEventsubtypeIds() != null) ? sourceEntity.getEventsubtypeIds() : new long[0];
		final long[] subTypeIds = new long[remoteSubTypeIds.length];
		for (int i = 0; i < remoteSubTypeIds.length; i++) {
			subTypeIds[i] = findLocalIdByRemoteId(EventSubType.class, DatabaseHelper.getInstance().getEventSubTypeDao(), remoteSubTypeIds[i]);
		}
		targetEntity.setSubTypeIds(subTypeIds);
	}

	@Override
	protected void copy(final EventRecord sourceEntity, final SyncableEvent targetEntity) throws SyncException {
		super.copy(sourceEntity, targetEntity);

		// This is the reverse direction: the local date goes to UTC, the total cost becomes the
		// price, and each local sub-type ID becomes its remote ID. Null sub-types again count as
		// none.
		targetEntity.setDate(DateTimeUtils.convertFromLocalTimeZoneToUtc(sourceEntity.getDate()));
		targetEntity.setPrice(sourceEntity.getTotalCost());
		targetEntity.setEventtypeId(EventSubtypeSyncChannel.getEventTypeId(sourceEntity.getType()));

		final long[] subTypeIds = (sourceEntity.getSubTypeIds() != null) ? sourceEntity.getSubTypeIds() : new long[0];
		final long[] remoteSubTypeIds = new long[subTypeIds.length];
		for (int i = 0; i < subTypeIds.length; i++) {
			remoteSubTypeIds[i] = findRemoteIdByLocalId(EventSubType.class, DatabaseHelper.getInstance().getEventSubTypeDao(), subTypeIds[i]);
		}
		targetEntity.setEventsubtypeIds(remoteSubTypeIds);
	}

	@Override
	protected EventRecord createClientEntity(final SyncableEvent remoteEntity) throws SyncException {
		return new EventRecord();
	}

	@Override
	protected SyncableEvent createServerEntity(final EventRecord clientEntity) throws SyncException {
		return new SyncableEvent();
	}

	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteEvents(clientEntityIdToRemoteIdMap);
	}

	@Override
	protected ServerChanges<SyncableEvent> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchEventChanges(lastSyncDateWithChanges);
	}

	@Override
	protected AbstractEntityDao<EventRecord> getEntityDao() {
		return DatabaseHelper.getInstance().getEventRecordDao();
	}

	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncEventLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		return "event";
	}

	/**
	 * The event of the same vehicle at the same date and time.
	 */
	@Override
	protected EventRecord getSimilarClientEntity(final SyncableEvent remoteEntity) throws SyncException {
		final EventRecordDao dao = (EventRecordDao) getEntityDao();
		// The server date is moved to local time first, so it compares the same way copy stores
		// dates. If the vehicle has no mapped local ID, findVehicleLocalId throws before the DAO
		// is queried.
		final long id = dao.getAnotherRecordWithSameDateTime(-1, findVehicleLocalId(remoteEntity.getUsercarId()),
				DateTimeUtils.convertFromUtcToLocalTimeZone(remoteEntity.getDate()));

		// A result of -1 from the DAO means no match, and it is returned as null.
		return (id != -1) ? dao.findById(id) : null;
	}

	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableEvent>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.insertEvents(syncableEntities);
	}

	@Override
	protected void onPostSync(final Map<String, Boolean> changesCatalog, final SyncChannelResult channelResult) {
		// The date is saved only when the server reported one. A run without it keeps the previous
		// date, which getLastSuccessfulSyncDate returns.
		super.onPostSync(changesCatalog, channelResult);

		if (channelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncEventLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
	}

	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableEvent>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.updateEvents(syncableEntities);
	}
}
