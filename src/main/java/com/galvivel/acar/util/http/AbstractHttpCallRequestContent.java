package com.galvivel.acar.util.http;

import java.io.IOException;
import java.io.Writer;

/**
 * Request body sent by HttpCall. When compressed is set, HttpCall adds a Content-Encoding gzip
 * header and gzips the stream itself, so writeContent always writes plain text.
 */
public abstract class AbstractHttpCallRequestContent {
	
	private String contentType = null;
	private boolean compressed = false;
	
	public AbstractHttpCallRequestContent(String pContentType) {
		// A null or blank type means no Content-Type header is sent.
		contentType = pContentType;
	}
	
	public final String getContentEncoding() {
		return (compressed ? HttpCall.CONTENT_ENCODING_GZIP : null);
	}
	
	/**
	 * Returns the content mime-type.
	 * E.g. text/html for HTML content and text/xml for XML content
	 * 
	 * @return the content mime-type
	 */
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * Sets whether the request content needs to be gzip-ed (compressed) or not.
	 * 
	 * @param pCompressed true if the request content needs to be gzip-ed
	 */
	public void setCompressed(boolean pCompressed) {
		compressed = pCompressed;
	}

	/**
	 * Writes the content data.
	 * 
	 * @param pWriter the writer to which the content data is to be written
	 * 
	 * @throws IOException in case of I/O problems on the writer
	 */
	public abstract void writeContent(Writer pWriter) throws IOException;
	
}
