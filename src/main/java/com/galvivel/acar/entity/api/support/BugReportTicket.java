/*
 * A bug report ticket has the shared ticket fields plus application logs.
 */
package com.galvivel.acar.entity.api.support;

public class BugReportTicket extends AbstractSupportTicket {

	/**
	 * The application logs.
	 */
	private AppLogs appLogs;

	/**
	 * The logs stay null until setAppLogs is called.
	 */
	public BugReportTicket() {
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
