/*
 * Converts reminders between the client and server forms and hands batches of them to the cloud
 * protocol. A server reminder type says whether the distance fields, the time fields or both
 * apply, while the client leaves the unused fields null, so each copy derives one side from the
 * other. Time units travel as strings from TIME_TYPES, paired with Reminder.TimeUnit by position,
 * and addTime turns the due date and the start date into each other. getSimilarClientEntity
 * matches an incoming reminder to an existing one by vehicle and event sub-type. onPostSync saves
 * the newest server date in the preferences.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableReminder;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.ReminderDao;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.UnitConverter;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sync channel of the reminders, over the "reminder" server channel. The server keeps the start of
 * a reminder's time interval where the client keeps its due date (the start plus the interval);
 * both are kept as the client's reminder dates are (UTC).
 */
public class ReminderSyncChannel extends AbstractVehicleDependentEntitySyncChannel<SyncableReminder, Reminder> {

	/**
	 * Must list one string per Reminder.TimeUnit, in the enum's declaration order: both copy
	 * methods turn an index into a unit, or a unit's ordinal into an index.
	 */
	private static final String[] TIME_TYPES = { SyncableReminder.TIME_TYPE_DAYS, SyncableReminder.TIME_TYPE_WEEKS,
			SyncableReminder.TIME_TYPE_MONTHS, SyncableReminder.TIME_TYPE_YEARS };

	public ReminderSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	/**
	 * Moves the date by the number of time units (days, weeks, months or years).
	 */
	private static Date addTime(final Date date, final Reminder.TimeUnit timeUnit, final int count) {
		// Any unit other than days, weeks or months is treated as years. A negative count moves
		// the date back.
		switch (timeUnit) {
		case DAYS:
			return DateTimeUtils.addToDay(date, count);
		case WEEKS:
			return DateTimeUtils.addToWeek(date, count);
		case MONTHS:
			return DateTimeUtils.addToMonth(date, count);
		default:
			return DateTimeUtils.addToYear(date, count);
		}
	}

	@Override
	protected void copy(final SyncableReminder sourceEntity, final Reminder targetEntity) throws SyncException {
		super.copy(sourceEntity, targetEntity);

		targetEntity.setEventType(EventSubtypeSyncChannel.getEventType(sourceEntity.getEventtypeId()));
		// An event sub-type ID of 0 means the reminder has none, so it stays null on the client;
		// otherwise the server ID is looked up as a local sub-type ID.
		targetEntity.setEventSubTypeId(sourceEntity.getEventsubtypeId() != 0 ? findLocalIdByRemoteId(EventSubType.class, DatabaseHelper
				.getInstance().getEventSubTypeDao(), sourceEntity.getEventsubtypeId()) : null);

		// Every type other than time-only carries distance fields.
		final boolean distanceBased = sourceEntity.getType() != SyncableReminder.REMINDER_TYPE_TIME;
		targetEntity.setDistanceInterval(distanceBased ? sourceEntity.getMilesInterval() : null);
		targetEntity.setDistanceDue(distanceBased ? sourceEntity.getNextOdometer() : null);

		// A time type with no interval is treated as having no time part.
		final boolean timeBased = sourceEntity.getType() != SyncableReminder.REMINDER_TYPE_DISTANCE && sourceEntity.getTimeInterval() != null;
		Reminder.TimeUnit timeUnit = null;
		// A time type string that matches no entry leaves timeUnit null, and then the interval and
		// the due date are cleared too.
		for (int i = 0; timeBased && i < TIME_TYPES.length; i++) {
			if (TIME_TYPES[i].equals(sourceEntity.getTimeType())) {
				timeUnit = Reminder.TimeUnit.values()[i];
			}
		}
		targetEntity.setTimeUnit(timeUnit);
		targetEntity.setTimeInterval(timeUnit != null ? sourceEntity.getTimeInterval() : null);
		// The due date is the start moved forward by the interval. For example, a start with
		// MONTHS and an interval of 3 gives the date three months after the start.
		targetEntity.setTimeDue(timeUnit != null && sourceEntity.getStartdate() != null ? addTime(sourceEntity.getStartdate(), timeUnit,
				sourceEntity.getTimeInterval()) : null);
	}

	@Override
	protected void copy(final Reminder sourceEntity, final SyncableReminder targetEntity) throws SyncException {
		super.copy(sourceEntity, targetEntity);

		targetEntity.setEventtypeId(EventSubtypeSyncChannel.getEventTypeId(sourceEntity.getEventType()));
		targetEntity.setEventsubtypeId(sourceEntity.getEventSubTypeId() != null ? findRemoteIdByLocalId(EventSubType.class, DatabaseHelper
				.getInstance().getEventSubTypeDao(), sourceEntity.getEventSubTypeId()) : 0);

		final boolean distanceBased = sourceEntity.getDistanceInterval() != null;
		final boolean timeBased = sourceEntity.getTimeInterval() != null && sourceEntity.getTimeUnit() != null;
		// Both parts give the combined type and only the time part gives the time type. Anything
		// else, including a reminder with neither part, is sent as distance-based.
		targetEntity.setType(distanceBased && timeBased ? SyncableReminder.REMINDER_TYPE_DISTANCE_TIME
				: (timeBased ? SyncableReminder.REMINDER_TYPE_TIME : SyncableReminder.REMINDER_TYPE_DISTANCE));

		targetEntity.setMilesInterval(sourceEntity.getDistanceInterval());
		// The server also keeps the interval in kilometers, whatever the vehicle's distance unit.
		final DistanceUnit distanceUnit = DatabaseHelper.getInstance().getVehicleDao().getVehicleDistanceUnit(sourceEntity.getVehicleId());
		targetEntity.setMilesIntervalKm(distanceBased ? sourceEntity.getDistanceInterval()
				* UnitConverter.getConversionRate(distanceUnit, DistanceUnit.KILOMETER) : null);
		targetEntity.setNextOdometer(sourceEntity.getDistanceDue());

		targetEntity.setTimeInterval(timeBased ? sourceEntity.getTimeInterval() : null);
		// The unit's ordinal picks its server string from TIME_TYPES.
		targetEntity.setTimeType(timeBased ? TIME_TYPES[sourceEntity.getTimeUnit().ordinal()] : null);
		// Reverses the due date computation by moving back by the interval. For example, a due
		// date with MONTHS and an interval of 3 gives the date three months before it.
		targetEntity.setStartdate(timeBased && sourceEntity.getTimeDue() != null ? addTime(sourceEntity.getTimeDue(),
				sourceEntity.getTimeUnit(), -sourceEntity.getTimeInterval()) : null);
	}

	@Override
	protected Reminder createClientEntity(final SyncableReminder remoteEntity) throws SyncException {
		return new Reminder();
	}

	@Override
	protected SyncableReminder createServerEntity(final Reminder clientEntity) throws SyncException {
		return new SyncableReminder();
	}

	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteReminders(clientEntityIdToRemoteIdMap);
	}

	@Override
	protected ServerChanges<SyncableReminder> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchReminderChanges(lastSyncDateWithChanges);
	}

	@Override
	protected AbstractEntityDao<Reminder> getEntityDao() {
		return DatabaseHelper.getInstance().getReminderDao();
	}

	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncReminderLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		return "reminder";
	}

	/**
	 * The reminder of the same vehicle and event sub-type.
	 */
	@Override
	protected Reminder getSimilarClientEntity(final SyncableReminder remoteEntity) throws SyncException {
		// Without an event sub-type there is no key to match on, so no client reminder is treated
		// as similar.
		if (remoteEntity.getEventsubtypeId() == 0) {
			return null;
		}

		// The cast relies on getEntityDao returning the reminder DAO.
		return ((ReminderDao) getEntityDao()).findByVehicleAndEventSubType(findVehicleLocalId(remoteEntity.getUsercarId()),
				findLocalIdByRemoteId(EventSubType.class, DatabaseHelper.getInstance().getEventSubTypeDao(), remoteEntity.getEventsubtypeId()));
	}

	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableReminder>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.insertReminders(syncableEntities);
	}

	@Override
	protected void onPostSync(final Map<String, Boolean> changesCatalog, final SyncChannelResult channelResult) {
		super.onPostSync(changesCatalog, channelResult);

		// Only a non-null server date replaces the stored one.
		if (channelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncReminderLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
	}

	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableReminder>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.updateReminders(syncableEntities);
	}
}
