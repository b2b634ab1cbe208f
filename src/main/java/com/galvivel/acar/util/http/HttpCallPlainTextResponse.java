package com.galvivel.acar.util.http;

import java.io.IOException;
import java.io.Reader;

public class HttpCallPlainTextResponse extends AbstractHttpCallResponse<String> {
	
	public HttpCallPlainTextResponse() {
		// Requires text/plain. readerToString reads the whole body and closes the reader.
		setExpectedResponseType(HttpCall.CONTENT_TYPE_TEXT_PLAIN);
	}

	/**
	 * Reads the response object of the specified type from the specified reader.
	 * 
	 * @param pReader the reader to read the data from
	 * @return the read response object
	 * 
	 * @throws IOException in case of I/O problems on the reader
	 */
	public String readResponse(Reader pReader) throws IOException {
		return HttpCall.readerToString(pReader);
	}

}
