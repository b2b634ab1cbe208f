package com.galvivel.acar.util.http;

import com.galvivel.acar.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.iharder.Base64;

/**
 * This class represents an HTTP call request.
 * 
 */
public class HttpCallRequest {

	/**
	 * The request method.
	 */
	protected HttpCallRequestMethod requestMethod = null;

	/**
	 * The request URL.
	 */
	private String url = null;

	/**
	 * The URL parameters.
	 */
	private Map<String, Object> urlParameters = null;

	/**
	 * The request header fields.
	 */
	private Map<String, String> headerFields = null;

	/**
	 * The request content.
	 */
	private AbstractHttpCallRequestContent content = null;

	/**
	 * The retry count for this request.
	 */
	private int retryCount = 0;

	/**
	 * Constructs an HTTPCallRequest instance for the specified request method and URL.
	 * 
	 * @param requestMethod
	 *            The request method for this call.
	 * @param url
	 *            The URL for this call.
	 * @param urlArguments
	 *            The values replacing the {0}, {1}, ... placeholders in the URL.
	 * @throws IllegalArgumentException
	 *             if one of the arguments is <code>null</code> or contains unexpected values.
	 */
	public HttpCallRequest( final HttpCallRequestMethod requestMethod, final String url, Object... urlArguments ) {
		if ( requestMethod == null ) {
			throw new IllegalArgumentException( "The request method can not be null!" );
		}

		if ( ! Utils.hasText( url ) ) {
			throw new IllegalArgumentException( "The URL can not be empty of null!" );
		}

		this.requestMethod = requestMethod;
		// Placeholders are filled once, here, so getUrl and getFinalUrl always see the substituted
		// URL; with no arguments the URL is kept verbatim.
		this.url = ( urlArguments != null && urlArguments.length > 0 ? prepareURL( url, urlArguments ) : url );
	}

	/**
	 * Replaces the URL argument placeholders with the corresponding objects passed into this method.
	 * 
	 * @param url
	 *            The URL which contains url argument placeholders.
	 * @param arguments
	 *            The values which is going to replace the placeholders.
	 * @return The URL with the placeholders replaced.
	 */
	private static String prepareURL( String url, Object... arguments ) {
		// Argument i replaces every "{i}" in the URL, e.g. "/cars/{0}/logs/{0}" with ("7") gives
		// "/cars/7/logs/7". Placeholders without a matching argument stay as they are.
		for ( int i = 0; i < arguments.length; i++ ) {
			// A null argument rejects the whole request instead of inserting the text "null".
			if ( arguments[ i ] == null ) {
				throw new IllegalArgumentException();
			}

			url = url.replace( "{" + i + "}", arguments[ i ].toString() );
		}

		return url;
	}

	/**
	 * Adds a header field to this request.
	 * 
	 * @param name
	 *            The name of the header field.
	 * @param value
	 *            The value of the header field.
	 */
	public void addHeaderField( final String name, final String value ) {
		if ( ! Utils.hasText( name ) ) {
			throw new IllegalArgumentException( "The header field name must not be null or empty!" );
		}

		// The map is created lazily, so getHeaderFields returns null until the first header is
		// added.
		if ( this.headerFields == null ) {
			this.headerFields = new HashMap<String, String>();
		}

		// A repeated name replaces the earlier value. The two authorization setters share one
		// header, so the last one called wins.
		this.headerFields.put( name, value );
	}

	/**
	 * Adds a URL parameter to this request.
	 * 
	 * @param name
	 *            The name of the URL parameter to be set.
	 * @param value
	 *            The value of the URL parameter to be set.
	 */
	public void addUrlParameter( final String name, final Object value ) {
		if ( ! Utils.hasText( name ) ) {
			throw new IllegalArgumentException( "Parameter must have a non-null and non-empty name!" );
		}

		// Lazily created like the header map; getUrlParameters returns null until a parameter is
		// added.
		if ( this.urlParameters == null ) {
			this.urlParameters = new HashMap<String, Object>();
		}

		this.urlParameters.put( name, value );
	}

	/**
	 * Gets the content of this request.
	 * 
	 * @return The content of this request.
	 */
	public AbstractHttpCallRequestContent getContent() {
		return this.content;
	}

	/**
	 * Returns the actual URL for this call. The root URL and the parameters are combined into one URL.
	 * 
	 * @return The actual URL for this call.
	 */
	public URL getFinalUrl() throws UnsupportedEncodingException, MalformedURLException {
		// Null values are dropped during conversion, so a map that holds only nulls yields empty
		// query text.
		final String queryString = HttpUtils.convertParametersToString( urlParameters );

		// The "?" is added only when there is query text, so a URL without parameters is used
		// unchanged.
		final String finalUrl = ( Utils.hasText( queryString ) ? this.url + "?" + queryString : this.url );
		return new URL( finalUrl );
	}

	/**
	 * Gets the request header fields map.
	 * 
	 * @return The request header fields map.
	 */
	public Map<String, String> getHeaderFields() {
		return headerFields;
	}

	/**
	 * Gets the request method.
	 * 
	 * @return The request method.
	 */
	public HttpCallRequestMethod getRequestMethod() {
		return requestMethod;
	}

	/**
	 * Gets the retry count for this request.
	 * 
	 * @return The retry count for this request.
	 */
	public int getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Gets the request URL.
	 * 
	 * @return The request URL.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Gets the request URL parameters map.
	 * 
	 * @return The request URL parameters map.
	 */
	public Map<String, Object> getUrlParameters() {
		return urlParameters;
	}

	/**
	 * Sets the basic authorization information.
	 * 
	 * @param username
	 *            The username.
	 * @param password
	 *            The password.
	 */
	public void setBasicAuthorization( final String username, final String password ) {
		// Username and password are joined with ":" and Base64-encoded after the "Basic " prefix.
		final String authHeaderField = "Basic " + Base64.encodeBytes( ( username + ":" + password ).getBytes() );

		addHeaderField( "Authorization", authHeaderField );
	}

	/**
	 * Sets the bearer authorization information.
	 * 
	 * @param token
	 *            The token.
	 */
	public void setBearerAuthorization( final String token ) {
		final String authHeaderField = "Bearer " + token;

		addHeaderField( "Authorization", authHeaderField );
	}

	/**
	 * Writes the content into this request.
	 * 
	 * @param requestContent
	 *            The content to be written into this request.
	 */
	public void setContent( final AbstractHttpCallRequestContent requestContent ) {
		// The constructor rejects a null method, so this check cannot fail with a null pointer.
		// Only GET refuses content; null content is accepted for the other methods.
		if ( requestMethod.equals( HttpCallRequestMethod.GET ) ) {
			throw new IllegalStateException( "GET method does not accept any kind of content!" );
		}

		this.content = requestContent;
	}

	/**
	 * Adjusts the retry count for this request.
	 * 
	 * @param retryCount
	 *            The retry count.
	 */
	public void setRetryCount( final int retryCount ) {
		// Zero is the default and is accepted.
		if ( retryCount < 0 ) {
			throw new IllegalArgumentException( "Can not accept negative values!" );
		}

		this.retryCount = retryCount;
	}
}
