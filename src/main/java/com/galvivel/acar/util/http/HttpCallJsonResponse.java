package com.galvivel.acar.util.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;

public class HttpCallJsonResponse<T> extends AbstractHttpCallResponse<T> {
	
	private Class<T> responseClass = null;
	private Gson gson = null;
	
	public HttpCallJsonResponse(Class<T> pResponseClass, Gson pGson) {
		responseClass = pResponseClass;
		gson = pGson;
		// Responses must be application/json, optionally followed by ';' parameters. Malformed
		// JSON comes out of Gson as a RuntimeException, not an IOException.
		setExpectedResponseType(HttpCall.CONTENT_TYPE_JSON);
	}

	/**
	 * Reads the response object of the specified type from the specified reader.
	 * 
	 * @param pReader the reader to read the data from
	 * @return the read response object
	 * 
	 * @throws IOException in case of I/O problems on the reader
	 */
	public T readResponse(Reader pReader) throws IOException {
		return gson.fromJson(pReader, responseClass);
	}

}
