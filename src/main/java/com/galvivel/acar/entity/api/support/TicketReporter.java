package com.galvivel.acar.entity.api.support;

import com.galvivel.acar.entity.api.AbstractTransferableObject;

/**
 * The person who sends a support ticket; the help desk answers to the email.
 */
public class TicketReporter extends AbstractTransferableObject {

	private String name;

	private String email;

	public String getEmail() {
		return this.email;
	}

	public String getName() {
		return this.name;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setName(final String name) {
		this.name = name;
	}

}
