package com.galvivel.acar.entity.api.support;

import com.galvivel.acar.entity.api.AbstractTransferableObject;

/**
 * The help desk's answer to a support ticket: status "OK" with the key of the created ticket, or another status
 * with an error message.
 */
public class SupportTicketResponse extends AbstractTransferableObject {

	private String status;

	private String ticketKey;

	private String errorMessage;

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public String getStatus() {
		return this.status;
	}

	public String getTicketKey() {
		return this.ticketKey;
	}

}
