/*
 * Maps event sub-types between the local database and the server's eventsubtype channel. Two
 * static methods translate between the local EventType enum and the server's numeric event type
 * IDs, and the event record channel in this package uses them too. areSimilar pairs a server
 * sub-type with a local one of the same type and name. Both copy methods trim names, so the names
 * that are matched and the names that are stored agree. The other hooks send batches to the event
 * sub-type calls of SyncCloudProtocol, and onPostSync stores the server's latest sync date in
 * Preferences.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableEventSubtype;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sync channel of the event sub-types (services, expenses, ...), over the "eventsubtype" server
 * channel.
 */
public class EventSubtypeSyncChannel extends AbstractTypeSyncChannel<SyncableEventSubtype, EventSubType> {

	public EventSubtypeSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	/**
	 * @return the server event type ID of the event type
	 */
	static long getEventTypeId(final EventType eventType) {
		// Any type not named in a case falls to the default and gets the expense ID. A null type
		// throws NullPointerException here, as any switch on an enum does.
		switch (eventType) {
		case SOLD:
			return SyncableEventSubtype.EVENT_TYPE_SOLD_ID;
		case PURCHASED:
			return SyncableEventSubtype.EVENT_TYPE_PURCHASED_ID;
		case ACCIDENT:
			return SyncableEventSubtype.EVENT_TYPE_ACCIDENT_ID;
		case SERVICE:
			return SyncableEventSubtype.EVENT_TYPE_SERVICE_ID;
		case NOTE:
			return SyncableEventSubtype.EVENT_TYPE_NOTE_ID;
		default:
			return SyncableEventSubtype.EVENT_TYPE_EXPENSE_ID;
		}
	}

	/**
	 * @return the event type of the server event type ID
	 */
	static EventType getEventType(final long eventTypeId) throws SyncException {
		// This is a reverse lookup: it tries each enum constant through getEventTypeId in
		// declaration order. The first constant whose ID matches wins, so if several constants
		// fall to the expense default, the earliest declared one is returned.
		for (EventType eventType : EventType.values()) {
			if (getEventTypeId(eventType) == eventTypeId) {
				return eventType;
			}
		}
		// An ID that no constant maps to is an error rather than a default, so an unknown server
		// type stops the copy.
		throw new SyncException("Unsupported event type: " + eventTypeId);
	}

	/**
	 * Same event type and name (ignoring case).
	 */
	@Override
	protected boolean areSimilar(final EventSubType clientEntity, final SyncableEventSubtype remoteEntity) {
		// Both names are trimmed and compared ignoring case, so " Oil change" and "oil change "
		// match. They match only when the server event type ID also equals the local type's ID.
		return getEventTypeId(clientEntity.getType()) == remoteEntity.getEventtypeId()
				&& clientEntity.getName().trim().equalsIgnoreCase(remoteEntity.getSubtype().trim());
	}

	@Override
	protected void copy(final SyncableEventSubtype sourceEntity, final EventSubType targetEntity) throws SyncException {
		targetEntity.setType(getEventType(sourceEntity.getEventtypeId()));
		// The name is trimmed on the way in as well as on the way out, which keeps stored names in
		// the form that areSimilar compares.
		targetEntity.setName(sourceEntity.getSubtype().trim());
		// Reminder intervals are copied unchanged in both directions, with no unit conversion.
		targetEntity.setDefaultTimeReminderInterval(sourceEntity.getDefaultReminderTime());
		targetEntity.setDefaultDistanceReminderInterval(sourceEntity.getDefaultReminderDistance());
	}

	@Override
	protected void copy(final EventSubType sourceEntity, final SyncableEventSubtype targetEntity) throws SyncException {
		targetEntity.setEventtypeId(getEventTypeId(sourceEntity.getType()));
		targetEntity.setSubtype(sourceEntity.getName().trim());
		targetEntity.setDefaultReminderTime(sourceEntity.getDefaultTimeReminderInterval());
		targetEntity.setDefaultReminderDistance(sourceEntity.getDefaultDistanceReminderInterval());
	}

	@Override
	protected EventSubType createClientEntity(final SyncableEventSubtype remoteEntity) throws SyncException {
		return new EventSubType();
	}

	@Override
	protected SyncableEventSubtype createServerEntity(final EventSubType clientEntity) throws SyncException {
		return new SyncableEventSubtype();
	}

	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteEventSubtypes(clientEntityIdToRemoteIdMap);
	}

	@Override
	protected ServerChanges<SyncableEventSubtype> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchEventSubtypeChanges(lastSyncDateWithChanges);
	}

	@Override
	protected AbstractEntityDao<EventSubType> getEntityDao() {
		return DatabaseHelper.getInstance().getEventSubTypeDao();
	}

	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncEventSubtypeLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		return "eventsubtype";
	}

	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableEventSubtype>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.insertEventSubtypes(syncableEntities);
	}

	@Override
	protected void onPostSync(final Map<String, Boolean> changesCatalog, final SyncChannelResult channelResult) {
		super.onPostSync(changesCatalog, channelResult);

		if (channelResult.getLatestSyncDateOnServer() != null) {
			// The date is saved only when the server reported one; otherwise the previous date
			// stays for getLastSuccessfulSyncDate.
			Preferences.setSyncEventSubtypeLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
	}

	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableEventSubtype>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.updateEventSubtypes(syncableEntities);
	}
}
