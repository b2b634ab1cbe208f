package com.galvivel.acar.entity.api.support;

import com.galvivel.acar.entity.api.AbstractTransferableObject;

/**
 * The application logs sent with a support ticket (util/json/AppLogsGsonAdapter writes them as one encoded value).
 */
public class AppLogs extends AbstractTransferableObject {

	/**
	 * The text of the logs.
	 */
	private final String logs;

	public AppLogs(final String logs) {
		this.logs = logs;
	}

	public String getLogs() {
		return this.logs;
	}

}
