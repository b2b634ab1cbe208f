/*
 * Synchronizes the user's vehicles between the local database and the server channel named
 * "usercar", supplying the vehicle-specific hooks of AbstractEntitySyncChannel. Server calls go
 * through the inherited syncCloudProtocol, local storage goes through the VehicleDao from
 * DatabaseHelper, and the two copy overloads translate between Vehicle and SyncableVehicle in each
 * direction. validateStatus checks preconditions before a sync. No local vehicle may be
 * unclassified, and when the client flag for this channel is set, the server's additions and
 * updates may contain only odometer-tracked vehicles. The last server sync date is read from and
 * written to Preferences, so the date saved by onPostSync is where the next change fetch starts.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.ServerBatchResponse;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.SyncFeatureNotSupportedException;
import com.galvivel.acar.datasync.changes.ServerChanges;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableVehicle;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.VehicleDao;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.location.LocationUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class VehicleSyncChannel extends
		AbstractEntitySyncChannel<SyncableVehicle, Vehicle> {

	/**
	 * The protocol is handed to the base class, and every server call in this class goes through
	 * the inherited syncCloudProtocol field.
	 */
	public VehicleSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	/**
	 * Throws on the first vehicle whose odometer-tracking flag is false, so one such vehicle stops
	 * the check of the rest; an empty list passes without error.
	 */
	private void validateServerVehicles(final List<SyncableVehicle> serverVehicles)
			throws SyncException {
		for (SyncableVehicle serverVehicle : serverVehicles) {
			if (!serverVehicle.isOdoTrack()) {
				throw new SyncFeatureNotSupportedException(
						SyncFeatureNotSupportedException.UnsupportedFeature.DISTANCE_TRACKING_VEHICLE,
						"Distance tracking vehicles are not supported yet! Vehicle Remote ID: " + serverVehicle.getId());
			}
		}
	}

	@Override
	protected Vehicle createClientEntity(final SyncableVehicle serverVehicle)
			throws SyncException {
		// The server vehicle is not read here, so the new Vehicle holds only its default field
		// values; copy(SyncableVehicle, Vehicle) below is what writes server fields into a
		// Vehicle.
		return new Vehicle();
	}

	@Override
	protected SyncableVehicle createServerEntity(final Vehicle clientVehicle)
			throws SyncException {
		return new SyncableVehicle();
	}

	@Override
	protected ServerBatchResponse deleteEntitiesOnServer(final Map<Long, Long> idMap)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.deleteVehicles(idMap);
	}

	@Override
	protected ServerChanges<SyncableVehicle> fetchServerChanges(final Date lastSuccessfulSync)
			throws CloudProtocolException, SyncException {
		// validateStatus makes the same protocol call, passing getLastSuccessfulSyncDate() as the
		// date.
		return syncCloudProtocol.fetchVehicleChanges(lastSuccessfulSync);
	}

	@Override
	protected AbstractEntityDao<Vehicle> getEntityDao() {
		// Looks the DAO up on the DatabaseHelper singleton on each call; validateStatus casts the
		// result to VehicleDao, so this must keep returning that DAO type.
		return DatabaseHelper.getInstance().getVehicleDao();
	}
	
	@Override
	public Date getLastSuccessfulSyncDate() {
		// Reads the same preference that onPostSync writes, and validateStatus passes this date to
		// fetchVehicleChanges.
		return Preferences.getSyncVehicleLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		// The same string is the key that validateStatus reads from clientDataModifiedFlags, so
		// changing it also changes which flag is checked.
		return "usercar";
	}

	/**
	 * Finds the client vehicle similar to the provided server vehicle based on
	 * the vehicle properties, other than the ID (makeId, modelId, vehicleId).
	 * It can be used during syncing to find already existing vehicles, added
	 * manually on the client, instead of having them added on the client.
	 */
	@Override
	protected Vehicle getSimilarClientEntity(final SyncableVehicle serverVehicle)
			throws SyncException {
		// Not implemented yet!
		return null;
	}

	@Override
	protected ServerBatchResponse insertEntitiesOnServer(final List<SyncableEntityTuple<SyncableVehicle>> syncableVehicles)
			throws CloudProtocolException, SyncException {
		// Each tuple pairs a local entity ID with the SyncableVehicle to send.
		return syncCloudProtocol.insertVehicles(syncableVehicles);
	}

	/**
	 * Internal method (override) to update the completion status upon
	 * successfully completing vehicles sync.
	 */
	@Override
	protected void onPostSync(final Map<String, Boolean> clientDataModifiedFlags, final SyncChannelResult syncChannelResult) {
		// The base handling runs first, and the server date is stored only when present; a null
		// date keeps the earlier stored date, so the next fetch starts from it again.
		super.onPostSync(clientDataModifiedFlags, syncChannelResult);

		if (syncChannelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncVehicleLastSyncDateWithChanges(syncChannelResult.getLatestSyncDateOnServer());
		}
	}

	@Override
	protected void copy(final SyncableVehicle serverVehicle, final Vehicle clientVehicle)
			throws SyncException {
		// Fields are written in order, so if the type check below throws, the name, notes, active
		// flag, VIN, color, plate and insurance policy on clientVehicle have already been changed.
		clientVehicle.setName(serverVehicle.getName());
		clientVehicle.setNotes(serverVehicle.getNote());
		// Active is the inverse of the server's retired flag, and copy(Vehicle, SyncableVehicle)
		// inverts it back.
		clientVehicle.setActive(!serverVehicle.isRetired());
		clientVehicle.setVin(serverVehicle.getVin());
		clientVehicle.setColor(serverVehicle.getColor());
		clientVehicle.setLicensePlate(serverVehicle.getLicensePlate());
		clientVehicle.setInsurancePolicy(serverVehicle.getInsurancePolicy());

		// Matching ignores case, so "CAR" and "Car" both give VehicleType.CAR; getType() must not
		// be null, and any other string ends the copy with a SyncException.
		if (serverVehicle.getType().equalsIgnoreCase("car")) {
			clientVehicle.setType(VehicleType.CAR);
		} else if (serverVehicle.getType().equalsIgnoreCase("moto")) {
			clientVehicle.setType(VehicleType.MOTORCYCLE);
		} else if (serverVehicle.getType().equalsIgnoreCase("heavy")) {
			clientVehicle.setType(VehicleType.HEAVY);
		} else if (serverVehicle.getType().equalsIgnoreCase("atv")) {
			clientVehicle.setType(VehicleType.ATV_UTV);
		} else if (serverVehicle.getType().equalsIgnoreCase("other")) {
			clientVehicle.setType(VehicleType.OTHER);
		} else {
			throw new SyncException("Unsupported vehicle type: " + serverVehicle.getType());
		}

		clientVehicle.setYear(serverVehicle.getYear());
		clientVehicle.setMakeId(serverVehicle.getMakeId());
		clientVehicle.setMake(serverVehicle.getMake());
		clientVehicle.setModelId(serverVehicle.getModelId());
		clientVehicle.setModel(serverVehicle.getModel());
		clientVehicle.setVehicleId(serverVehicle.getVehicleId());
		clientVehicle.setSubModel(serverVehicle.getSubmodel());

		clientVehicle.setEngineId(serverVehicle.getEngineconfigId());

		// Generic fuel type and engine base IDs are kept only when no engine configuration ID is
		// present: an engineconfigId of 42 clears both to null, while a null engineconfigId copies
		// the server's generic IDs.
		clientVehicle.setGenericFuelTypeId(serverVehicle.getEngineconfigId() == null ? serverVehicle.getGenericFueltypeId() : null);
		clientVehicle.setGenericEngineBaseId(serverVehicle.getEngineconfigId() == null ? serverVehicle.getGenericEnginebaseId() : null);

		clientVehicle.setEngine(serverVehicle.getEngine());
		clientVehicle.setTransmissionId(serverVehicle.getTransmissionId());
		clientVehicle.setTransmission(serverVehicle.getTransmission());
		clientVehicle.setBedTypeId(serverVehicle.getBedtypeId());
		clientVehicle.setBedType(serverVehicle.getBedtype());
		clientVehicle.setBodyTypeId(serverVehicle.getBodytypeId());
		clientVehicle.setBodyType(serverVehicle.getBodytype());
		clientVehicle.setDriveTypeId(serverVehicle.getDrivetypeId());
		clientVehicle.setDriveType(serverVehicle.getDrivetype());

		// A server vehicle not flagged as liters becomes US gallons, and one not flagged as
		// kilometers becomes miles; there is no third outcome.
		clientVehicle.setVolumeUnit(serverVehicle.isLiter() ? VolumeUnit.LITER : VolumeUnit.US_GALLON);
		clientVehicle.setDistanceUnit(serverVehicle.isKm() ? DistanceUnit.KILOMETER : DistanceUnit.MILE);

		clientVehicle.setCountryId(serverVehicle.getCountryId());

		// Country and region names are looked up from the server's numeric IDs with the sync
		// context's Android context, and the region lookup takes both the country ID and the
		// region ID.
		clientVehicle.setCountryName(LocationUtils.findCountryNameByFuellyId(syncContext.getAndroidContext(), serverVehicle.getCountryId()));

		clientVehicle.setRegionId(serverVehicle.getRegionId());
		clientVehicle.setRegionName(LocationUtils.findRegionNameByFuellyId(syncContext.getAndroidContext(), serverVehicle.getCountryId(), serverVehicle.getRegionId()));

		clientVehicle.setCityName(serverVehicle.getCity());

		clientVehicle.setPhoto(serverVehicle.getPhotoData());
	}

	@Override
	protected void copy(final Vehicle clientVehicle, final SyncableVehicle serverVehicle)
			throws SyncException {
		// True whenever the client vehicle already has a vehicleId; below, it decides whether the
		// descriptive year, make and model fields or the engine configuration ID go to the server.
		final boolean entitySynced = clientVehicle.getVehicleId() != null;

		serverVehicle.setName(clientVehicle.getName());
		serverVehicle.setNote(clientVehicle.getNotes());
		serverVehicle.setRetired(!clientVehicle.isActive());
		serverVehicle.setVin(clientVehicle.getVin());
		serverVehicle.setColor(clientVehicle.getColor());
		serverVehicle.setLicensePlate(clientVehicle.getLicensePlate());
		serverVehicle.setInsurancePolicy(clientVehicle.getInsurancePolicy());

		if (clientVehicle.getType().equals(VehicleType.CAR)) {
			serverVehicle.setType("car");
		} else if (clientVehicle.getType().equals(VehicleType.MOTORCYCLE)) {
			serverVehicle.setType("moto");
		} else if (clientVehicle.getType().equals(VehicleType.HEAVY)) {
			serverVehicle.setType("heavy");
		} else if (clientVehicle.getType().equals(VehicleType.ATV_UTV)) {
			serverVehicle.setType("atv");
		} else if (clientVehicle.getType().equals(VehicleType.OTHER)) {
			serverVehicle.setType("other");
		} else {
			throw new SyncException("Unsupported vehicle type: " + clientVehicle.getType());
		}

		serverVehicle.setVehicleId(clientVehicle.getVehicleId());
		// With no vehicleId, the year, make ID, model ID and submodel are sent; with a vehicleId,
		// all of them are sent as null.
		serverVehicle.setYear(!entitySynced ? clientVehicle.getYear() : null);
		serverVehicle.setMakeId(!entitySynced ? clientVehicle.getMakeId() : null);
		// A custom make or model name is sent only when there is no vehicleId and no matching ID.
		// For example, vehicleId null, makeId null and make "X" sends customMake "X" with makeId
		// null, while makeId 7 sends makeId 7 and customMake null.
		serverVehicle.setCustomMake(!entitySynced && (clientVehicle.getMakeId() == null) ? clientVehicle.getMake() : null);
		serverVehicle.setModelId(!entitySynced ? clientVehicle.getModelId() : null);
		serverVehicle.setCustomModel(!entitySynced && (clientVehicle.getModelId() == null) ? clientVehicle.getModel() : null);
		serverVehicle.setCustomSubModel(!entitySynced ? clientVehicle.getSubModel() : null);

		// The engine configuration ID is sent only for vehicles that have a vehicleId, the
		// opposite of the year, make and model fields above.
		serverVehicle.setEngineconfigId(entitySynced ? clientVehicle.getEngineId() : null);

		// Generic engine base and fuel type IDs are sent when there is no vehicleId, or when there
		// is one but no engine ID; this mirrors the read side, which keeps them only when
		// engineconfigId is null.
		serverVehicle.setGenericEnginebaseId(!entitySynced || (clientVehicle.getEngineId() == null) ? clientVehicle.getGenericEngineBaseId() : null);
		serverVehicle.setGenericFueltypeId(!entitySynced || (clientVehicle.getEngineId() == null) ? clientVehicle.getGenericFuelTypeId() : null);

		serverVehicle.setTransmissionId(clientVehicle.getTransmissionId());
		serverVehicle.setBedtypeId(clientVehicle.getBedTypeId());
		serverVehicle.setBodytypeId(clientVehicle.getBodyTypeId());
		serverVehicle.setDrivetypeId(clientVehicle.getDriveTypeId());

		serverVehicle.setCountryId(clientVehicle.getCountryId());
		serverVehicle.setRegionId(clientVehicle.getRegionId());
		serverVehicle.setCity(clientVehicle.getCityName());

		// Client vehicles are always private and odometer-tracked
		serverVehicle.setPhotoData(clientVehicle.getPhoto());
		// This matches validateServerVehicles, which rejects server vehicles whose
		// odometer-tracking flag is false.
		serverVehicle.setOdoTrack(true);
		// getVolumeUnit() and getDistanceUnit() must not be null; any unit other than LITER or
		// KILOMETER is sent as false.
		serverVehicle.setLiter(clientVehicle.getVolumeUnit().equals(VolumeUnit.LITER));
		serverVehicle.setKm(clientVehicle.getDistanceUnit().equals(DistanceUnit.KILOMETER));
		serverVehicle.setIsPrivate(true);
	}

	@Override
	protected ServerBatchResponse updateEntitiesOnServer(final List<SyncableEntityTuple<SyncableVehicle>> syncableVehicles)
			throws CloudProtocolException, SyncException {
		return syncCloudProtocol.updateVehicles(syncableVehicles);
	}

	@Override
	public void validateStatus(final Map<String, Boolean> clientDataModifiedFlags) throws SyncException {
		// The base checks run before the vehicle-specific ones, so their exceptions are raised
		// first.
		super.validateStatus(clientDataModifiedFlags);

		// This check is local and runs before any network call, so unclassified vehicles block the
		// sync without the server being contacted.
		if (((VehicleDao) getEntityDao()).existFuellyUnclassifiedVehicles()) {
			throw new SyncException(
					"All vehicles must be classified prior to synchronization!");
		}

		// The map must hold an entry for "usercar" because the Boolean is unboxed; when the flag
		// is false, server vehicles are neither fetched nor validated here.
		if (clientDataModifiedFlags.get(getServerChannelName())) {
			try {
				// Only additions and updates are validated, and a null or empty list is skipped.
				final ServerChanges<SyncableVehicle> serverChanges = syncCloudProtocol.fetchVehicleChanges(getLastSuccessfulSyncDate());

				if ((serverChanges.getAdditions() != null) && !serverChanges.getAdditions().isEmpty()) {
					validateServerVehicles(serverChanges.getAdditions());
				}

				if ((serverChanges.getUpdates() != null) && !serverChanges.getUpdates().isEmpty()) {
					validateServerVehicles(serverChanges.getUpdates());
				}
			} catch (CloudProtocolException cloudProtocolException) {
				// Protocol failures surface as SyncException, the only checked exception this
				// method declares.
				throw new SyncException(cloudProtocolException);
			}
		}
	}
}
