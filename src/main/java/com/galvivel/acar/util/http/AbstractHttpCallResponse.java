package com.galvivel.acar.util.http;

import java.io.IOException;
import java.io.Reader;

/**
 * Describes how a response is checked and parsed: the accepted status codes, the expected MIME
 * type, and whether gzip is requested.
 */
public abstract class AbstractHttpCallResponse<T> {
	
	/**
	 * Defaults to accepting only 200. The codes must stay in ascending order because HttpCall
	 * looks them up with a binary search.
	 */
	private int[] expectedResponseCodes = new int[] { 200 };
	/**
	 * Null means the content type is not checked and readResponse is never called, so the call
	 * returns null.
	 */
	private String expectedResponseType = null;
	private boolean compressed = false;
	
	/**
	 * Returns the expected response codes.
	 * 
	 * @return the expected response codes
	 */
	public int[] getExpectedResponseCodes() {
		return expectedResponseCodes;
	}
	
	/**
	 * Returns the response encoding.
	 * If compressed is set, the response is expected to be gzip-ed, otherwise plain-text.
	 * 
	 * @return the response encoding (null if no encoding is requested/expected)
	 */
	public final String getExpectedResponseEncoding() {
		return (compressed ? HttpCall.CONTENT_ENCODING_GZIP : null);
	}
	
	/**
	 * Returns the expected response type.
	 * This is the mime-type of the response and whenever an HTTP connection results in a
	 * different mime-type, an HttpCallException is to be thrown.
	 * Null means no response type check should be performed.
	 * E.g. text/html for HTML content and text/xml for XML content
	 * 
	 * @return the expected response type
	 */
	public String getExpectedResponseType() {
		return expectedResponseType;
	}

	/**
	 * Reads the response object of the specified type from the specified reader.
	 * 
	 * @param pReader the reader to read the data from
	 * @return the read response object
	 * 
	 * @throws IOException in case of I/O problems on the reader
	 */
	public abstract T readResponse(Reader pReader) throws IOException;
	
	/**
	 * Sets whether the response content needs to be gzip-ed (compressed) or not.
	 * 
	 * @param pCompressed true if the response content needs to be gzip-ed
	 */
	public void setCompressed(boolean pCompressed) {
		// This only sets the Accept-Encoding request header. Decoding always follows the
		// Content-Encoding header the server sends back.
		compressed = pCompressed;
	}
	
	/**
	 * Sets the expected response code.
	 * The executed call will be considered successful if the response from the server is
	 * any of the expected response codes.
	 * 
	 * @param pExpectedResponseCode expected response codes
	 */
	public void setExpectedResponseCode(int pExpectedResponseCode) {
		expectedResponseCodes = new int[] { pExpectedResponseCode };
	}
	
	/**
	 * Sets the expected response codes.
	 * The executed call will be considered successful if the response from the server is
	 * any of the expected response codes.
	 * 
	 * @param pExpectedResponseCodes expected response codes
	 */
	public void setExpectedResponseCodes(int... pExpectedResponseCodes) {
		// The array is stored as given, not copied. Pass codes in ascending order, e.g. 200, 201.
		// An empty array rejects every response.
		expectedResponseCodes = pExpectedResponseCodes;
	}
	
	/**
	 * Sets the expected response type.
	 * This is the mime-type of the response and whenever an HTTP connection results in a
	 * different mime-type, an HttpCallException is to be thrown.
	 * E.g. text/html for HTML content and text/xml for XML content
	 * 
	 * @param pResponseType the response type
	 */
	public void setExpectedResponseType(String pResponseType) {
		expectedResponseType = pResponseType;
	}

}
