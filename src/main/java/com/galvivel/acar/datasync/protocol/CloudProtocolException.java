package com.galvivel.acar.datasync.protocol;

/**
 * Thrown when a call to the cloud server fails: the server could not be reached, it answered with
 * an unexpected status (e.g. 401 when the user's credentials are no longer valid) or its answer
 * could not be read. The cause tells which.
 */
public class CloudProtocolException extends Exception {

	public CloudProtocolException(final Throwable throwable) {
		super(throwable);
	}
}
