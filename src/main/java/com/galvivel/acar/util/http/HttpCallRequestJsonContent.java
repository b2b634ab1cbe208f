package com.galvivel.acar.util.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is responsible for writing the content into an HTTP call request in JSON format.
 * 
 */
public class HttpCallRequestJsonContent extends AbstractHttpCallRequestContent {

	/**
	 * The GSON instance.
	 */
	private Gson gson;

	/**
	 * The content to be written.
	 */
	private Object content;

	/**
	 * Constructs a HttpCallRequestJsonContent.
	 * 
	 * @param gson
	 *            The GSON instance.
	 * @param content
	 *            The content to be written.
	 */
	public HttpCallRequestJsonContent( final Gson gson, final Object content ) {
		// The content type is fixed to JSON for every instance.
		super( "application/json" );

		this.gson = gson;
		this.content = content;
	}

	/**
	 * Writes the content into this request.
	 * 
	 * @param outputStream
	 *            The writer where the content is written.
	 */
	@Override
	public void writeContent( final Writer outputStream ) throws IOException {
		// Gson serializes the content by its runtime type. The writer is left open for the caller.
		this.gson.toJson( this.content, outputStream );
	}

}
