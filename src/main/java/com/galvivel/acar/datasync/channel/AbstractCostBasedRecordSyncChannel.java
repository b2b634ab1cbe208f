/*
 * Extends the generic record channel with the fields shared by cost-based records: odometer,
 * payment type, device coordinates and place location. These are mapped in both directions between
 * the server-side syncable record and the client record. The payment type is an ID on the server
 * and a name on the client, so each copy direction converts it through the cloud protocol.
 * fetchClientChanges also registers on the server the payment type names used by pending additions
 * and updates. Protocol failures are rethrown as SyncException.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.SyncUtils;
import com.galvivel.acar.datasync.changes.ClientChanges;
import com.galvivel.acar.datasync.entity.SyncableCostBasedRecord;
import com.galvivel.acar.datasync.entity.SyncableLocation;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.entity.AbstractCostBasedRecord;
import com.galvivel.acar.entity.view.AppEntityTuple;

import java.util.LinkedList;
import java.util.List;

/**
 * Base class for the synchronization channels of cost-based records.
 *
 * @param <SR> the type of the syncable record
 * @param <CR> the type of the record on the client
 */
abstract class AbstractCostBasedRecordSyncChannel<SR extends SyncableCostBasedRecord, CR extends AbstractCostBasedRecord>
		extends AbstractRecordSyncChannel<SR, CR> {

	AbstractCostBasedRecordSyncChannel(SyncCloudProtocol syncCloudProtocol) {
		super(syncCloudProtocol);
	}

	@Override
	protected void copy(SR sourceRecord, CR targetRecord) throws SyncException {
		// The superclass copies the common record fields before the cost-specific ones are
		// written.
		super.copy(sourceRecord, targetRecord);
		targetRecord.setOdometerReading(sourceRecord.getOdometer());

		try {
			// A remote lookup turns the server's payment type ID into its name; a
			// CloudProtocolException is wrapped so that copy only declares SyncException.
			targetRecord.setPaymentType(syncCloudProtocol.fetchPaymentTypeName(sourceRecord.getPaymenttypeId()));
		} catch (CloudProtocolException ex) {
			throw new SyncException(ex);
		}

		targetRecord.setDeviceLatitude(sourceRecord.getLat());
		targetRecord.setDeviceLongitude(sourceRecord.getLon());

		// Every client location field is overwritten, and each becomes null when the server record
		// has no location, so stale place data is cleared. The client location object itself must
		// already exist, because it is dereferenced without a check. Field names differ between
		// the two sides: vicinity maps to fullAddress, googlePlacesId to placeId.
		targetRecord.getLocation().setName(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getName() : null);
		targetRecord.getLocation().setVicinity(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getFullAddress() : null);
		targetRecord.getLocation().setStreet(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getStreet() : null);
		targetRecord.getLocation().setCity(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getCity() : null);
		targetRecord.getLocation().setState(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getState() : null);
		targetRecord.getLocation().setCountry(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getCountry() : null);
		targetRecord.getLocation().setPostalCode(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getPostalcode() : null);
		targetRecord.getLocation().setGooglePlacesId(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getPlaceId() : null);
		targetRecord.getLocation().setLatitude(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getLat() : null);
		targetRecord.getLocation().setLongitude(sourceRecord.getLocation() != null ? sourceRecord.getLocation().getLon() : null);
	}

	@Override
	protected void copy(CR sourceRecord, SR targetRecord) throws SyncException {
		super.copy(sourceRecord, targetRecord);
		targetRecord.setOdometer(sourceRecord.getOdometerReading());

		try {
			// The reverse lookup turns the client's payment type name into the server ID.
			targetRecord.setPaymenttypeId(syncCloudProtocol.fetchPaymentTypeId(sourceRecord.getPaymentType()));
		} catch (CloudProtocolException ex) {
			throw new SyncException(ex);
		}

		targetRecord.setLat(sourceRecord.getDeviceLatitude());
		targetRecord.setLon(sourceRecord.getDeviceLongitude());

		// Location is sent only when the client has place information; otherwise the server
		// record's location is set to null instead of being filled with empty fields.
		if (sourceRecord.getLocation().hasPlaceInformation()) {
			if (targetRecord.getLocation() == null) {
				// An existing server location object is reused; a new one is created only when
				// none is attached.
				targetRecord.setLocation(new SyncableLocation());
			}

			targetRecord.getLocation().setName(sourceRecord.getLocation().getName());
			targetRecord.getLocation().setFullAddress(sourceRecord.getLocation().getVicinity());
			targetRecord.getLocation().setStreet(sourceRecord.getLocation().getStreet());
			targetRecord.getLocation().setCity(sourceRecord.getLocation().getCity());
			targetRecord.getLocation().setState(sourceRecord.getLocation().getState());
			targetRecord.getLocation().setCountry(sourceRecord.getLocation().getCountry());
			targetRecord.getLocation().setPostalcode(sourceRecord.getLocation().getPostalCode());
			targetRecord.getLocation().setPlaceId(sourceRecord.getLocation().getGooglePlacesId());
			targetRecord.getLocation().setLat(sourceRecord.getLocation().getLatitude());
			targetRecord.getLocation().setLon(sourceRecord.getLocation().getLongitude());
		} else {
			targetRecord.setLocation(null);
		}
	}

	@Override
	protected ClientChanges<CR> fetchClientChanges() throws SyncException {
		ClientChanges<CR> clientChanges = super.fetchClientChanges();

		// Collects the payment type names of entities that will be sent, so the server has them
		// before the changes are returned.
		List<String> paymentTypeNames = new LinkedList<String>();

		for (AppEntityTuple<? extends CR> addition : clientChanges.getAdditions()) {
			// getEntity is non-null here because ClientChanges.addChange keeps only additions and
			// updates that have an entity; deletions have none and are skipped.
			SyncUtils.addItemToListIfNotExists(paymentTypeNames, addition.getEntity().getPaymentType());
		}

		for (AppEntityTuple<? extends CR> update : clientChanges.getUpdates()) {
			SyncUtils.addItemToListIfNotExists(paymentTypeNames, update.getEntity().getPaymentType());
		}

		// With no additions or updates there are no names, and the protocol call is skipped.
		if (!paymentTypeNames.isEmpty()) {
			try {
				syncCloudProtocol.insertPaymentTypesIfNotExist(paymentTypeNames);
			} catch (CloudProtocolException ex) {
				throw new SyncException(ex);
			}
		}

		return clientChanges;
	}

}
