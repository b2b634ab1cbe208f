/*
 * Converts fuel types between the client form and the server's fuel sub-type form, and hands
 * batches of them to the cloud protocol. A client category becomes a server fuel type ID through
 * getFuelTypeId and comes back through getCategory. copyRating turns the client's single rating
 * type into the server's rating type plus octane type. areSimilar reuses copyRating, so a client
 * fuel is compared with a remote one in server form. onPostSync stores the newest server date in
 * the preferences, the same value that getLastSuccessfulSyncDate reads.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableFuelSubtype;
import com.galvivel.acar.datasync.entity.SyncableFuelType;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.FuelType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Sync channel of the fuel types: a client fuel type is a server fuel sub-type (a named fuel of one
 * of the server's fuel types, with its rating). Over the "fuelsubtype" server channel.
 */
public class FuelTypeSyncChannel extends AbstractTypeSyncChannel<SyncableFuelSubtype, FuelType> {

	public FuelTypeSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	/**
	 * @return the server fuel type ID of the category
	 */
	static long getFuelTypeId(final FuelCategory category) {
		// Categories without a case of their own fall to the default and share the "other" ID.
		switch (category) {
		case GASOLINE:
			return SyncableFuelType.FUEL_TYPE_GASOLINE_ID;
		case DIESEL:
			return SyncableFuelType.FUEL_TYPE_DIESEL_ID;
		case BIODIESEL:
			return SyncableFuelType.FUEL_TYPE_BIODIESEL_ID;
		case BIOALCOHOL:
			return SyncableFuelType.FUEL_TYPE_BIOALCOHOL_ID;
		case GAS:
			return SyncableFuelType.FUEL_TYPE_LPG_CNG_ID;
		default:
			return SyncableFuelType.FUEL_TYPE_OTHER_ID;
		}
	}

	/**
	 * Inverse of getFuelTypeId, found by trying each category in declaration order. The first
	 * category whose ID matches wins, so when several categories share an ID only the earliest
	 * comes back. An ID that no category maps to stops the sync with a SyncException.
	 */
	private static FuelCategory getCategory(final long fuelTypeId) throws SyncException {
		for (FuelCategory category : FuelCategory.values()) {
			if (getFuelTypeId(category) == fuelTypeId) {
				return category;
			}
		}
		throw new SyncException("Unsupported fuel type: " + fuelTypeId);
	}

	/**
	 * Same category, name (ignoring case), rating type and rating.
	 */
	@Override
	protected boolean areSimilar(final FuelType clientEntity, final SyncableFuelSubtype remoteEntity) {
		// Scratch server bean, filled only with the client's rating fields so they can be compared
		// with the remote ones in server form. A client fuel with no rating type gives the "none"
		// rating type and a null rating.
		final SyncableFuelSubtype clientFuel = new SyncableFuelSubtype();
		copyRating(clientEntity, clientFuel);

		// Names match after trimming and ignoring case, so " Premium" and "premium" count as the
		// same fuel.
		return getFuelTypeId(clientEntity.getCategory()) == remoteEntity.getFueltypeId()
				&& clientEntity.getName().trim().equalsIgnoreCase(remoteEntity.getName().trim())
				&& Objects.equals(clientFuel.getRatingType(), remoteEntity.getRatingType())
				&& Objects.equals(clientFuel.getOctaneType(), remoteEntity.getOctaneType())
				&& Objects.equals(clientFuel.getRating(), remoteEntity.getRating());
	}

	@Override
	protected void copy(final SyncableFuelSubtype sourceEntity, final FuelType targetEntity) throws SyncException {
		// Throws for a fuel type ID with no category, before any field of the target is set.
		targetEntity.setCategory(getCategory(sourceEntity.getFueltypeId()));
		targetEntity.setName(sourceEntity.getName().trim());
		targetEntity.setRating(sourceEntity.getRating());

		if (SyncableFuelType.RATING_TYPE_CETANE.equals(sourceEntity.getRatingType())) {
			targetEntity.setRatingType(FuelRatingType.CETANE);
		} else if (SyncableFuelType.RATING_TYPE_OCTANE.equals(sourceEntity.getRatingType())) {
			// An octane rating with any octane type other than AKI, null included, is read as RON.
			targetEntity.setRatingType(SyncableFuelSubtype.OCTANE_TYPE_AKI.equals(sourceEntity.getOctaneType()) ? FuelRatingType.OCTANE_AKI
					: FuelRatingType.OCTANE_RON);
		} else {
			// Unknown or "none" rating types leave the client fuel without a rating type, while
			// the rating value set above is still copied.
			targetEntity.setRatingType(null);
		}
	}

	@Override
	protected void copy(final FuelType sourceEntity, final SyncableFuelSubtype targetEntity) throws SyncException {
		targetEntity.setFueltypeId(getFuelTypeId(sourceEntity.getCategory()));
		targetEntity.setName(sourceEntity.getName().trim());
		copyRating(sourceEntity, targetEntity);
	}

	private static void copyRating(final FuelType sourceEntity, final SyncableFuelSubtype targetEntity) {
		// The rating value goes out only when the client fuel has a rating type; otherwise it is
		// sent as null.
		targetEntity.setRating(sourceEntity.getRatingType() != null ? sourceEntity.getRating() : null);

		if (sourceEntity.getRatingType() == FuelRatingType.CETANE) {
			targetEntity.setRatingType(SyncableFuelType.RATING_TYPE_CETANE);
			targetEntity.setOctaneType(null);
		} else if (sourceEntity.getRatingType() != null) {
			targetEntity.setRatingType(SyncableFuelType.RATING_TYPE_OCTANE);
			targetEntity.setOctaneType(sourceEntity.getRatingType() == FuelRatingType.OCTANE_AKI ? SyncableFuelSubtype.OCTANE_TYPE_AKI
					: SyncableFuelSubtype.OCTANE_TYPE_RON);
		} else {
			targetEntity.setRatingType(SyncableFuelType.RATING_TYPE_NONE);
			targetEntity.setOctaneType(null);
		}
	}

	@Override
	protected FuelType createClientEntity(final SyncableFuelSubtype remoteEntity) throws SyncException {
		return new FuelType();
	}

	@Override
	protected SyncableFuelSubtype createServerEntity(final FuelType clientEntity) throws SyncException {
		return new SyncableFuelSubtype();
	}

	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> clientEntityIdToRemoteIdMap) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteFuelSubtypes(clientEntityIdToRemoteIdMap);
	}

	@Override
	protected ServerChanges<SyncableFuelSubtype> fetchServerChanges(final Date lastSyncDateWithChanges) throws CloudProtocolException, SyncException {
		return syncCloudProtocol.fetchFuelSubtypeChanges(lastSyncDateWithChanges);
	}

	@Override
	protected AbstractEntityDao<FuelType> getEntityDao() {
		return DatabaseHelper.getInstance().getFuelTypeDao();
	}

	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncFuelTypeLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		return "fuelsubtype";
	}

	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableFuelSubtype>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.insertFuelSubtypes(syncableEntities);
	}

	@Override
	protected void onPostSync(final Map<String, Boolean> changesCatalog, final SyncChannelResult channelResult) {
		super.onPostSync(changesCatalog, channelResult);

		// Only a non-null date replaces the stored one, so a sync that reports no server date
		// keeps the previous value.
		if (channelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncFuelTypeLastSyncDateWithChanges(channelResult.getLatestSyncDateOnServer());
		}
	}

	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableFuelSubtype>> syncableEntities)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.updateFuelSubtypes(syncableEntities);
	}
}
