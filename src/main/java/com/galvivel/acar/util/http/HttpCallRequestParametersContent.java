package com.galvivel.acar.util.http;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for writing the content into an HTTP call request in parameters format.
 * 
 */
public class HttpCallRequestParametersContent extends AbstractHttpCallRequestContent {

	/**
	 * The content to be written.
	 */
	private Map<String, Object> content = new HashMap<String, Object>();

	/**
	 * Constructs a HttpCallRequestParametersContent.
	 */
	public HttpCallRequestParametersContent() {
		// The body is form encoded and uses the same conversion as the URL query string.
		super( "application/x-www-form-urlencoded" );
	}

	/**
	 * Adds a parameter to this content.
	 * 
	 * @param name
	 *            The name of the parameter to be written.
	 * @param value
	 *            The value of the parameter to be written.
	 */
	public void addParameter( final String name, final Object value ) {
		// Unlike the request's URL parameters, the name is not checked here. Null values are kept
		// but are skipped when written.
		this.content.put( name, value );
	}

	/**
	 * Writes the content into this request.
	 * 
	 * @param outputStream
	 *            The writer where the content is written.
	 */
	@Override
	public void writeContent( final Writer outputStream ) throws IOException {
		// An unsupported value type throws IllegalArgumentException here, when the body is
		// written, not when the parameter is added.
		outputStream.write( HttpUtils.convertParametersToString( this.content ) );
	}
}
