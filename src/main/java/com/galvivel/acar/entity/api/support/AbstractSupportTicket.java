/*
 * Holds the data shared by every kind of support ticket: a summary, a description, the reporter,
 * environment information, a local backup as raw bytes and up to three attachments. Subclasses add
 * the fields that only their ticket kind needs. The class has no logic beyond plain getters and
 * setters, so each field starts null and keeps whatever value its setter last received.
 */
package com.galvivel.acar.entity.api.support;

import com.galvivel.acar.entity.api.AbstractTransferableObject;
import com.galvivel.acar.entity.api.EnvironmentInfo;

/**
 * Abstract, so only the concrete ticket subclasses are created, and each of them inherits these
 * fields unchanged.
 */
public abstract class AbstractSupportTicket extends AbstractTransferableObject {

	/**
	 * The attachment 1.
	 */
	private TicketAttachment attachment1;

	/**
	 * The attachment 2.
	 */
	private TicketAttachment attachment2;

	/**
	 * The attachment 3.
	 */
	private TicketAttachment attachment3;

	/**
	 * The description.
	 */
	private String description;

	/**
	 * The environment information.
	 */
	private EnvironmentInfo environmentInfo;

	/**
	 * The local backup.
	 */
	private byte[] localBackup;

	/**
	 * The reporter.
	 */
	private TicketReporter reporter;

	/**
	 * The summary.
	 */
	private String summary;

	/**
	 * Sets nothing, so the three attachment slots and every other field stay null until they are
	 * set.
	 */
	public AbstractSupportTicket() {
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters and Setters ~ */
	/* ---------------------------------------------------------------------- */

	public TicketAttachment getAttachment1() {
		// Attachments use three fixed slots rather than a list, so any slot may be null when fewer
		// files are given.
		return this.attachment1;
	}

	public TicketAttachment getAttachment2() {
		return this.attachment2;
	}

	public TicketAttachment getAttachment3() {
		return this.attachment3;
	}

	public String getDescription() {
		return this.description;
	}

	public EnvironmentInfo getEnvironmentInfo() {
		return this.environmentInfo;
	}

	/**
	 * Returns the stored array itself, so a caller that changes its bytes changes this ticket's
	 * backup too.
	 */
	public byte[] getLocalBackup() {
		return this.localBackup;
	}

	public TicketReporter getReporter() {
		return this.reporter;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setAttachment1(final TicketAttachment attachment1) {
		this.attachment1 = attachment1;
	}

	public void setAttachment2(final TicketAttachment attachment2) {
		this.attachment2 = attachment2;
	}

	public void setAttachment3(final TicketAttachment attachment3) {
		this.attachment3 = attachment3;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setEnvironmentInfo(final EnvironmentInfo environmentInfo) {
		this.environmentInfo = environmentInfo;
	}

	/**
	 * Keeps the array reference it is given and does not copy it.
	 */
	public void setLocalBackup(final byte[] localBackup) {
		this.localBackup = localBackup;
	}

	public void setReporter(final TicketReporter reporter) {
		this.reporter = reporter;
	}

	public void setSummary(final String summary) {
		this.summary = summary;
	}

}
