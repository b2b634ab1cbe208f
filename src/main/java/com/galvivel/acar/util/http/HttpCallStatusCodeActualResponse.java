package com.galvivel.acar.util.http;

/**
 * A response which receives the status code of an HTTP call.
 * 
 */
public interface HttpCallStatusCodeActualResponse {

	/**
	 * Sets the HTTP status code of the actual response.
	 * 
	 * @param statusCode
	 *            The HTTP status code of the response.
	 */
	public void setHttpStatusCode( int statusCode );

}
