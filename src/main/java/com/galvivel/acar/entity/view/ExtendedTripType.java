/*
 * Extends TripType with the message of its last synchronization error. The message stays null
 * until setLastSyncErrorMessage stores one.
 */
package com.galvivel.acar.entity.view;

import com.galvivel.acar.entity.TripType;

public class ExtendedTripType extends TripType {

	private String lastSyncErrorMessage;

	/* ---------------------------------------------------------------------- */
	/* ~ Getters and Setters ~ */
	/* ---------------------------------------------------------------------- */

	public String getLastSyncErrorMessage() {
		return this.lastSyncErrorMessage;
	}

	public void setLastSyncErrorMessage(final String lastSyncErrorMessage) {
		this.lastSyncErrorMessage = lastSyncErrorMessage;
	}

}
