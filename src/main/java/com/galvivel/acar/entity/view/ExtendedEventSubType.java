/*
 * Extends EventSubType with the message of its last synchronization error, which stays null until
 * it is set.
 */
package com.galvivel.acar.entity.view;

import com.galvivel.acar.entity.EventSubType;

public class ExtendedEventSubType extends EventSubType {

	private String lastSyncErrorMessage;

	public String getLastSyncErrorMessage() {
		return this.lastSyncErrorMessage;
	}

	public void setLastSyncErrorMessage(final String lastSyncErrorMessage) {
		this.lastSyncErrorMessage = lastSyncErrorMessage;
	}

}
