/*
 * Maps fill-up records between the local database and the server's fuelup channel. The copy
 * methods translate dates between UTC and local time, and fuel types through the local/remote ID
 * lookup plus the fuel category from FuelTypeSyncChannel. They also translate driving shares,
 * which the server holds as a single city percentage. Missing server values become 0 or -1
 * locally, and local zeros go out as null. Client changes are sorted by date before they are sent,
 * batches go through the fuel-up calls of SyncCloudProtocol, and onPostSync keeps the server's
 * latest sync date in Preferences.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ClientChanges;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableFuelUp;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.FillUpRecordDao;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sync channel of the fill-up records (server fuel-ups), over the "fuelup" server channel.
 */
public class FillUpRecordSyncChannel extends AbstractCostBasedRecordSyncChannel<SyncableFuelUp, FillUpRecord> {

	public FillUpRecordSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	@Override
	protected void copy(final SyncableFuelUp sourceEntity, final FillUpRecord targetEntity) throws SyncException {
		// The inherited copy runs first, and the fill-up's own fields follow. A null price per
		// unit or total becomes 0.
		super.copy(sourceEntity, targetEntity);

		// Server times are UTC; the record keeps the device's time zone.
		targetEntity.setDate(DateTimeUtils.convertFromUtcToLocalTimeZone(sourceEntity.getFuelupDate()));
		targetEntity.setVolume(sourceEntity.getAmount());
		targetEntity.setPricePerVolumeUnit(sourceEntity.getPricePerUnit() != null ? sourceEntity.getPricePerUnit() : 0);
		targetEntity.setTotalCost(sourceEntity.getTotal() != null ? sourceEntity.getTotal() : 0);
		// A fuel-up without a fuel sub-type has no fuel type (-1).
		targetEntity.setFuelTypeId(sourceEntity.getFuelsubtypeId() != null ? findLocalIdByRemoteId(FuelType.class, DatabaseHelper
				.getInstance().getFuelTypeDao(), sourceEntity.getFuelsubtypeId()) : -1);
		// The server keeps the city share only; the rest is highway.
		targetEntity.setCityDrivingPercentage(sourceEntity.getCityPct() != null ? sourceEntity.getCityPct() : 0);
		// The highway share is derived: a cityPct of 30 gives city 30 and highway 70. A null
		// cityPct leaves both at 0, which is the pair the outgoing copy sends as null.
		targetEntity.setHighwayDrivingPercentage((short) (sourceEntity.getCityPct() != null ? 100 - sourceEntity.getCityPct() : 0));
		// A missing speed becomes 0, which the outgoing copy turns back into null.
		targetEntity.setAverageSpeed(sourceEntity.getSpeed() != null ? sourceEntity.getSpeed() : 0);
		targetEntity.setPartial(sourceEntity.isPartialFuelup());
		targetEntity.setPreviousMissedFillUps(sourceEntity.isMissedFuelup());
		targetEntity.setHasFuelAdditive(sourceEntity.isHasadditive());
	}

	@Override
	protected void copy(final FillUpRecord sourceEntity, final SyncableFuelUp targetEntity) throws SyncException {
		super.copy(sourceEntity, targetEntity);

		targetEntity.setFuelupDate(DateTimeUtils.convertFromLocalTimeZoneToUtc(sourceEntity.getDate()));
		// The amounts are in the vehicle's units, which the server keeps with the vehicle.
		targetEntity.setAmount(sourceEntity.getVolume());
		// Amount and raw amount both get the same volume, and the two price-per-unit fields
		// likewise, so no conversion happens here.
		targetEntity.setRawAmount(sourceEntity.getVolume());
		targetEntity.setPricePerUnit(sourceEntity.getPricePerVolumeUnit());
		targetEntity.setRawPricePerUnit(sourceEntity.getPricePerVolumeUnit());
		targetEntity.setTotal(sourceEntity.getTotalCost());

		// A fuel type ID of -1 means no fuel type, and both server fields are then set to null.
		// Otherwise the local fuel type is loaded to get two things: its remote ID, sent as the
		// fuel sub-type, and its category, mapped to the server fuel type ID.
		if (sourceEntity.getFuelTypeId() != -1) {
			final FuelType fuelType = DatabaseHelper.getInstance().getFuelTypeDao().findById(sourceEntity.getFuelTypeId());
			targetEntity.setFuelsubtypeId(findRemoteIdByLocalId(FuelType.class, DatabaseHelper.getInstance().getFuelTypeDao(), fuelType.getId()));
			targetEntity.setFueltypeId(FuelTypeSyncChannel.getFuelTypeId(fuelType.getCategory()));
		} else {
			targetEntity.setFuelsubtypeId(null);
			targetEntity.setFueltypeId(null);
		}

		// No driving shares at all (both 0) are sent as none.
		final boolean hasDrivingShares = sourceEntity.getCityDrivingPercentage() > 0 || sourceEntity.getHighwayDrivingPercentage() > 0;
		// Only the city share is sent. City 40 with highway 60 gives a cityPct of 40, city 0 with
		// highway 100 gives 0, and 0 with 0 gives null. A speed of 0 is likewise sent as null.
		targetEntity.setCityPct(hasDrivingShares ? Short.valueOf(sourceEntity.getCityDrivingPercentage()) : null);
		targetEntity.setSpeed(sourceEntity.getAverageSpeed() > 0 ? Short.valueOf(sourceEntity.getAverageSpeed()) : null);
		targetEntity.setPartialFuelup(sourceEntity.isPartial());
		targetEntity.setMissedFuelup(sourceEntity.isPreviousMissedFillUps());
		targetEntity.setHasadditive(sourceEntity.getHasFuelAdditive());
	}

	@Override
	protected FillUpRecord createClientEntity(final SyncableFuelUp remoteEntity) throws SyncException {
		return new FillUpRecord();
	}

	@Override
	protected SyncableFuelUp createServerEntity(final FillUpRecord clientEntity) throws SyncException {
		return new SyncableFuelUp();
	}

	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteFuelups(clientEntityIdToRemoteIdMap);
	}

	/**
	 * The additions and updates go to the server oldest first, as they were filled up.
	 */
	@Override
	protected ClientChanges<FillUpRecord> fetchClientChanges() throws SyncException {
		// The changes from the base class are sorted by ascending date before they are returned,
		// so an earlier fill-up is sent before a later one.
		final ClientChanges<FillUpRecord> clientChanges = super.fetchClientChanges();

		clientChanges.sort(new Comparator<FillUpRecord>() {
			@Override
			public int compare(final FillUpRecord first, final FillUpRecord second) {
				// compareTo on the dates gives ascending order, and records with equal dates
				// compare as 0.
				return first.getDate().compareTo(second.getDate());
			}
		});

		return clientChanges;
	}

	@Override
	protected ServerChanges<SyncableFuelUp> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchFuelupChanges(lastSyncDateWithChanges);
	}

	@Override
	protected AbstractEntityDao<FillUpRecord> getEntityDao() {
		return DatabaseHelper.getInstance().getFillUpRecordDao();
	}

	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncFillUpLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		return "fuelup";
	}

	/**
	 * The fill-up of the same vehicle at the same date and time.
	 */
	@Override
	protected FillUpRecord getSimilarClientEntity(final SyncableFuelUp remoteEntity) throws SyncException {
		final FillUpRecordDao dao = (FillUpRecordDao) getEntityDao();
		// The server date is turned into local time so it matches how copy stores dates. If the
		// vehicle has no mapped local ID, findVehicleLocalId throws before the DAO is queried.
		final long id = dao.getAnotherRecordWithSameDateTime(-1, findVehicleLocalId(remoteEntity.getUsercarId()),
				DateTimeUtils.convertFromUtcToLocalTimeZone(remoteEntity.getFuelupDate()));

		// A result of -1 from the DAO means no fill-up for that vehicle at that time, and it is
		// returned as null.
		return (id != -1) ? dao.findById(id) : null;
	}

	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableFuelUp>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.insertFuelups(syncableEntities);
	}

	@Override
	protected void onPostSync(final Map<String, Boolean> changesCatalog, final SyncChannelResult channelResult) {
		super.onPostSync(changesCatalog, channelResult);

		// The date is saved only when the server reported one; otherwise the earlier date stays
		// for getLastSuccessfulSyncDate.
		if (channelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncFillUpLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
	}

	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableFuelUp>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.updateFuelups(syncableEntities);
	}
}
