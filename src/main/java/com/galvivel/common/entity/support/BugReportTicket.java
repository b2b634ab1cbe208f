/*
 * A support ticket that adds a nullable AppLogs field with plain accessors.
 */
package com.galvivel.common.entity.support;

public class BugReportTicket extends AbstractSupportTicket {

    private AppLogs appLogs;

    public AppLogs getAppLogs() { return this.appLogs; }
    public void setAppLogs(AppLogs appLogs) { this.appLogs = appLogs; }

}
