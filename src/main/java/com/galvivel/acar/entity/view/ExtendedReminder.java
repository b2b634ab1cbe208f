/*
 * Extends Reminder with two display strings: the name of its event sub-type and the message of its
 * last synchronization error. There is no constructor, so both strings are null until their
 * setters are called.
 */
package com.galvivel.acar.entity.view;

import com.galvivel.acar.entity.Reminder;

public class ExtendedReminder extends Reminder {

	private String eventSubTypeName;
	private String lastSyncErrorMessage;

	/* ---------------------------------------------------------------------- */
	/* ~ Getters and Setters ~ */
	/* ---------------------------------------------------------------------- */

	public String getEventSubTypeName() {
		return this.eventSubTypeName;
	}

	public String getLastSyncErrorMessage() {
		return this.lastSyncErrorMessage;
	}

	public void setEventSubTypeName(final String eventSubTypeName) {
		this.eventSubTypeName = eventSubTypeName;
	}

	public void setLastSyncErrorMessage(final String lastSyncErrorMessage) {
		this.lastSyncErrorMessage = lastSyncErrorMessage;
	}

}
