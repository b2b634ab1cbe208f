/*
 * Exception for a failed HTTP call, carrying the HTTP status code when there is one; 0 stands for
 * no code.
 */
package com.galvivel.acar.util.http;

/**
 * Thrown when an HttpCall fails.
 */
public class HttpCallException extends Exception {

	private int errorCode = 0;
	
	public HttpCallException(int pErrorCode) {
		this(pErrorCode, null);
	}
	
	public HttpCallException(int pErrorCode, String pMessage) {
		super(pMessage);
		errorCode = pErrorCode;
	}
	
	public HttpCallException(String pMessage) {
		this(0, pMessage);
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 *
	 * @see java.lang.Throwable#toString()
	 */
	public String toString() {
		// A code of 0 is left out of the text.
		if (errorCode != 0) {
			return super.toString() + ":   HTTP Error Code " + errorCode;
		} else {
			return super.toString();
		}
	}
	
}
