/*
 * A general inquiry ticket has the shared ticket fields plus application logs.
 */
package com.galvivel.acar.entity.api.support;

public class GeneralInquiryTicket extends AbstractSupportTicket {

	/**
	 * The application logs.
	 */
	private AppLogs appLogs;

	/**
	 * The logs stay null until setAppLogs is called.
	 */
	public GeneralInquiryTicket() {
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters and Setters ~ */
	/* ---------------------------------------------------------------------- */

	public AppLogs getAppLogs() {
		return this.appLogs;
	}

	public void setAppLogs(final AppLogs appLogs) {
		this.appLogs = appLogs;
	}

}
