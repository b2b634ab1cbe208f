package com.galvivel.acar.util.http;

import java.io.IOException;
import java.io.Reader;

/**
 * For calls whose body is ignored. With no expected response type, HttpCall never calls
 * readResponse and returns null.
 */
public class HttpCallNullResponse extends AbstractHttpCallResponse {
	
	public HttpCallNullResponse(int pExpectedResponseCode) {
		setExpectedResponseCode(pExpectedResponseCode);
	}

	/**
	 * Reads the response object of the specified type from the specified reader.
	 * 
	 * @param pReader the reader to read the data from
	 * @return the read response object
	 * 
	 * @throws IOException in case of I/O problems on the reader
	 */
	public Object readResponse(Reader pReader) throws IOException {
		throw new UnsupportedOperationException("No support for any type of response content!");
	}

}
