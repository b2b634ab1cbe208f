/*
 * Runs one HTTP request through HttpURLConnection and turns the reply into a typed object. The
 * static execute pairs an HttpCallRequest (URL, method, headers, optional body) with an
 * AbstractHttpCallResponse (expected codes, content type, encoding and parser). Control goes from
 * performCall, retried on I/O failure, through performErrorChecking to processActualResponse, and
 * the connection is disconnected at the end whatever happens. Request bodies are gzipped when the
 * content asks for it, and replies are gunzipped when the server declares gzip. In development
 * mode, headers, parameters and bodies are logged, with credential-like values masked.
 */
package com.galvivel.acar.util.http;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Represents an HTTP call that may have some form of HTTP header(s), URL parameter(s) and body content.
 *
 * @param <ActualResponseType> the type of the expected response from the API
 */
@SuppressWarnings("StringBufferMayBeStringBuilder")
public final class HttpCall<ActualResponseType> {

	/**
	 * Chunk size, in chars, for each read in readerToString.
	 */
	public static final int BUFFER_SIZE = 16384;
	
	/**
	 * Timeouts in milliseconds, applied on each attempt: 5 seconds to connect, 2 minutes waiting
	 * for data.
	 */
	public static final int HTTP_CONNECT_TIMEOUT = 5000;
	public static final int HTTP_READ_TIMEOUT = 120000;
	
	public static final String KEY_USER_AGENT = "User-Agent";
	public static final String KEY_ACCEPT_ENCODING = "Accept-Encoding";
	public static final String KEY_CONTENT_TYPE = "Content-Type";
	public static final String KEY_CONTENT_ENCODING = "Content-Encoding";
	public static final String KEY_APP_SOURCE = "app-source";
	
	public static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";
	public static final String CONTENT_TYPE_BINARY = "application/octet-stream";
	public static final String CONTENT_ENCODING_GZIP = "gzip";
	
	
	/**
	 * Pause in milliseconds before each retry in execute; no pause follows the final attempt.
	 */
	private static final int SLEEP_DURATION_BETWEEN_RETRIES = 500;
	
	/**
	 * Set once by the private constructor; each static execute call builds a new instance, so
	 * nothing is shared between calls.
	 */
	private HttpCallRequest request = null;
	private AbstractHttpCallResponse<ActualResponseType> response = null;
	
	private HttpCall(HttpCallRequest pRequest, AbstractHttpCallResponse<ActualResponseType> pResponse) {
		request = pRequest;
		response = pResponse;
	}
	
	/**
	 * Passes reads through unchanged while copying each char consumed, so the response body can be
	 * logged after parsing; only what was actually read is captured.
	 */
	private class ContentCapturingReader extends FilterReader {
		
		private StringBuffer capturedContent = new StringBuffer();

		protected ContentCapturingReader(Reader pReader) {
			super(pReader);
		}

		public StringBuffer getCapturedContent() {
			return capturedContent;
		}

		/**
		 *
		 * @see java.io.FilterReader#read()
		 */
		public int read() throws IOException {
			int readCharInt = super.read();
			
			// -1 marks end of stream and is not a char, so it is not recorded.
			if (readCharInt != -1) {
				capturedContent.append((char) readCharInt);
			}
			
			return readCharInt;
		}
		
		/**
		 * 
		 * @see java.io.FilterReader#read(char[], int, int)
		 */
		public int read(char[] pCbuf, int pOff, int pLen) throws IOException {
			int charsRead = super.read(pCbuf, pOff, pLen);
			
			// Same end-of-stream guard; the charsRead chars starting at pOff are the ones the
			// inner reader filled.
			if (charsRead != -1) {
				capturedContent.append(pCbuf, pOff, charsRead);
			}
			
			return charsRead;
		}
	
	}
	
	/**
	 * Counterpart of the reader above for the request body: writes go on to the wrapped writer and
	 * are also kept for logging.
	 */
	private class ContentCapturingWriter extends FilterWriter {
		
		private StringBuffer capturedContent = new StringBuffer();

		private ContentCapturingWriter(Writer pWriter) {
			super(pWriter);
		}
		
		public StringBuffer getCapturedContent() {
			return capturedContent;
		}

		/**
		 *
		 * @see java.io.FilterWriter#write(int)
		 */
		public void write(int pChar) throws IOException {
			super.write(pChar);
			capturedContent.append((char) pChar);
		}
		
		/**
		 *
		 * @see java.io.FilterWriter#write(java.lang.String, int, int)
		 */
		public void write(String pStr, int pOff, int pLen) throws IOException {
			super.write(pStr, pOff, pLen);
			// append(CharSequence, start, end) takes an end index, not a length, hence pLen +
			// pOff; e.g. offset 2 and length 3 copy indexes 2 to 4.
			capturedContent.append(pStr, pOff, pLen + pOff);
		}
		
		/**
		 *
		 * @see java.io.FilterWriter#write(char[], int, int)
		 */
		public void write(char[] pCbuf, int pOff, int pLen) throws IOException {
			super.write(pCbuf, pOff, pLen);
			capturedContent.append(pCbuf, pOff, pLen);
		}
	
	}
	
	/**
	 * Takes a key-value map and converts it into a single String that is formatted for debugging purpose.
	 * 
	 * @param pMap the map to be converted
	 * @return the converted String
	 */
	private static String convertToString(Map<String, List<String>> pMap) {
		// Returns null for a null or empty map, so callers test with Utils.hasText before logging.
		if ((pMap != null) && (! pMap.isEmpty())) {
			String mapAsString = "";
			
			for (Map.Entry<String, List<String>> mapEntry : pMap.entrySet()) {
				// Keys without text are left out of the output.
				if (Utils.hasText(mapEntry.getKey())) {
					List<String> keyValues = mapEntry.getValue();
					String valueAsString = "";
					
					if (Utils.hasText(mapAsString)) {
						mapAsString += Constants.NEW_LINE_CHAR;
					}
					
					// Any header whose name contains authorization or set-cookie, in any case, has
					// its values replaced by asterisks so credentials and cookies stay out of the
					// log.
					if (mapEntry.getKey().toLowerCase().contains("authorization") || mapEntry.getKey().toLowerCase().contains("set-cookie")) {
						valueAsString = "*****";
					} else {
						for (String value : keyValues) {
							if (Utils.hasText(valueAsString)) {
								valueAsString += ", ";
							}
							
							valueAsString += value;
						}
						
						// Brackets only when there is a value; e.g. Accept with values a and b
						// gives Accept=[a, b], an empty list gives Accept= alone.
						if (keyValues.size() > 0) {
							valueAsString = "[" + valueAsString + "]";
						}	
					}
					
					mapAsString += mapEntry.getKey() + "=" + valueAsString;
				}
			}
			
			return mapAsString;
		} else {
			return null;
		}
	}
	
	/**
	 * Executes and interprets this HTTP call.
	 * 
	 * @return the response interpreted as an object of the expected class supplied.
	 * @throws IOException in case of any I/O problem
	 * @throws HttpCallException in case of any problem with the HTTP call
	 */
	private ActualResponseType execute() throws IOException, HttpCallException {
		HttpURLConnection urlConnection = null;
		int responseCode = 0;
		
		AppLogger.debug(">>>>>   <" + request.getRequestMethod() + "> " + request.getUrl() + Constants.NEW_LINE_CHAR);
		
		try {
			// retryCount counts attempts left, request.getRetryCount() + 1 in total, e.g. a retry
			// count of 2 allows 3 attempts; it is decremented first so that 0 inside the catch
			// means the last attempt just failed.
			for (int retryCount = request.getRetryCount() + 1; retryCount > 0; ) {
				try {
					retryCount--;
					urlConnection = performCall();
					break;
				} catch(IOException e) {
					// Out of attempts: the last IOException reaches the caller; only IOExceptions
					// are retried.
					if (retryCount == 0) {
						throw e;
					}
					
					AppLogger.warn("Got into an IO exception (URL: " + request.getUrl() + ")! Retrying...", e);
					
					try {
						Thread.sleep(SLEEP_DURATION_BETWEEN_RETRIES);
					} catch(InterruptedException ie) {
						// We continue even if the thread is interrupted...
					}
				}
			}
			
			// Response headers are logged before error checking, so they show up even when the
			// status code is rejected.
			if (isInDebugMode()) {
				String responseHeader = convertToString(urlConnection.getHeaderFields());
				
				if (Utils.hasText(responseHeader)) {
					AppLogger.debug("Response Header:" + Constants.NEW_LINE_CHAR + responseHeader + Constants.NEW_LINE_CHAR);
				}
			}
			
			// Error checking throws on an unexpected code or content type, so
			// processActualResponse only parses accepted replies.
			responseCode = performErrorChecking(urlConnection);
			return processActualResponse(urlConnection, responseCode);
		} finally {
			// Runs on every exit path, including parse failures, releasing the connection of the
			// successful attempt.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			
			// responseCode is still 0 when the call or the error check threw, so the closing log
			// line then has no code.
			if (responseCode != 0) {
				AppLogger.debug("<<<<<   <" + request.getRequestMethod() + ": " + responseCode + ">");
			} else {
				AppLogger.debug("<<<<<   <" + request.getRequestMethod() + ">");
			}
		}
	}
	
	/**
	 * Executes the supplied request and returns the actual response.
	 * 
	 * @param pRequest request to be executed
	 * @param pResponse the expected response class
	 * 
	 * @return the response interpreted as an object of the expected class supplied.
	 * @throws IOException in case of any I/O problem
	 * @throws HttpCallException in case of any problem with the HTTP call
	 */
	public static <T> T execute(HttpCallRequest pRequest, AbstractHttpCallResponse<T> pResponse)
		throws IOException, HttpCallException {
		// The constructor is private, so this is the only way to run a call from outside the
		// class.
		return new HttpCall<T>(pRequest, pResponse).execute();
	}
	
	/**
	 * Output is enabled only for POST, PUT and DELETE.
	 */
	private boolean hasOutput() {
		return request.getRequestMethod().equals(HttpCallRequestMethod.POST) || request.getRequestMethod().equals(HttpCallRequestMethod.PUT) || request.getRequestMethod().equals(HttpCallRequestMethod.DELETE);
	}

	/**
	 * Reads an input stream and returns the input as a String.
	 * 
	 * @param pInStream the input stream
	 * @return the String formed by reading the entire input stream until the end
	 * @throws IOException an I/O exception may occur when reading the input stream
	 */
	public static String inputStreamToString(InputStream pInStream) throws IOException {
		// Bytes are decoded with the platform default charset; readerToString closes the reader
		// and with it pInStream.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pInStream));
		return readerToString(bufferedReader);
	}

	/**
	 * Later checks of this decide the casts to the capturing wrappers, so they rely on it
	 * returning the same value each time.
	 */
	private static boolean isInDebugMode() {
		return ApplicationMetadataUtils.isInDevelopmentMode();
	}

	/**
	 * An expected encoding without text always matches; otherwise the header must equal it
	 * ignoring case or start with it plus a semicolon, and a missing header never matches.
	 */
	private static boolean isOfContentEncoding(HttpURLConnection pUrlConnection, String pExpectedContentEncoding) {
		if (! Utils.hasText(pExpectedContentEncoding)) {
			return true;
		}
		
		String contentEncoding = pUrlConnection.getContentEncoding();
		
		if (Utils.hasText(contentEncoding)) {
			if (contentEncoding.equalsIgnoreCase(pExpectedContentEncoding)) {
				return true;
			}
			
			if (contentEncoding.toLowerCase().startsWith(pExpectedContentEncoding.toLowerCase() + ";")) {
				return true;
			}
			
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Same rules as isOfContentEncoding: e.g. expected application/json accepts APPLICATION/JSON
	 * and application/json;charset=utf-8 but not application/jsonp.
	 */
	private static boolean isOfContentType(HttpURLConnection pUrlConnection, String pExpectedContentType) {
		if (! Utils.hasText(pExpectedContentType)) {
			return true;
		}
		
		String contentType = pUrlConnection.getContentType();
		
		if (Utils.hasText(contentType)) {
			if (contentType.equalsIgnoreCase(pExpectedContentType)) {
				return true;
			}
			
			if (contentType.toLowerCase().startsWith(pExpectedContentType.toLowerCase() + ";")) {
				return true;
			}
			
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Called after all headers are set, so the logged request properties are the final ones.
	 */
	private void logCallDetails(HttpURLConnection pUrlConnection) {
		String requestPropertiesAsString = convertToString(pUrlConnection.getRequestProperties());
		
		if (Utils.hasText(requestPropertiesAsString)) {
			AppLogger.debug("Request Properties:" + Constants.NEW_LINE_CHAR + requestPropertiesAsString + Constants.NEW_LINE_CHAR);
		}

		logUrlParameters();
	}

	private void logErrorStream(HttpURLConnection pUrlConnection) throws IOException {
		// Falls back to the normal input stream when there is no error stream, and the label tells
		// which was logged.
		InputStream errorStream = pUrlConnection.getErrorStream();
		StringBuffer errorBuffer = new StringBuffer();
		
		if (errorStream == null) {
			errorBuffer.append("No error stream to output!");
			errorStream = pUrlConnection.getInputStream();
			
			if (errorStream != null) {
				errorBuffer.append(" Response Content:");
			}
		} else {
			errorBuffer.append("Error Response Content:");
		}
		
		if (errorStream != null) {
			// Gunzipped when the reply declares gzip, so the log shows readable text.
			if (isOfContentEncoding(pUrlConnection, HttpCall.CONTENT_ENCODING_GZIP)) {
				errorStream = new GZIPInputStream(errorStream);
			}
			
			errorBuffer.append(Constants.NEW_LINE_CHAR);
			errorBuffer.append(inputStreamToString(errorStream));
		}
		
		AppLogger.error(">>>>>*** API Error Response ***>>>>>");
		AppLogger.error(">> Response Code: " + pUrlConnection.getResponseCode() +
				", Content Type: " + pUrlConnection.getContentType() +
				", Content Encoding: " + pUrlConnection.getContentEncoding());
		AppLogger.error(errorBuffer.toString());
		AppLogger.error("<< Response Code: " + pUrlConnection.getResponseCode() +
				", Content Type: " + pUrlConnection.getContentType());
		AppLogger.error("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	}

	private void logUrlParameters() {
		Map<String, Object> urlParams = request.getUrlParameters();
		
		// One key=value line per parameter; String arrays are listed quoted, long arrays unquoted,
		// e.g. ids as long[]{1, 2} gives ids=[1, 2].
		if ((urlParams != null) && (! urlParams.isEmpty())) {
			String urlEncodedParamsAsString = "";
			
			for (Map.Entry<String, Object> urlParam : urlParams.entrySet()) {
				Object paramValue = urlParam.getValue();
				String paramValueAsString;
				
				// Keys containing password, or equal to key, ignoring case, are masked before any
				// type handling.
				if (urlParam.getKey().toLowerCase().contains("password") || urlParam.getKey().equalsIgnoreCase("key")) {
					paramValueAsString = "*****";
				} else if (paramValue == null) {
					paramValueAsString = "NULL (ignored!)";
				} else if (paramValue instanceof String[]) {
					paramValueAsString = "[";
					String[] paramValues = (String[]) paramValue;
					
					for (int i = 0; i < paramValues.length; i++) {
						if (i > 0) {
							paramValueAsString += ", ";
						}
						
						paramValueAsString += "\"" + paramValues[i] + "\"";
					}
					
					paramValueAsString += "]";
				} else if (paramValue instanceof long[]) {
					paramValueAsString = "[";
					long[] paramValues = (long[]) paramValue;
					
					for (int i = 0; i < paramValues.length; i++) {
						if (i > 0) {
							paramValueAsString += ", ";
						}
						
						paramValueAsString += paramValues[i];
					}
					
					paramValueAsString += "]";
				} else {
					paramValueAsString = paramValue.toString();
				}
				
				if (Utils.hasText(urlEncodedParamsAsString)) {
					urlEncodedParamsAsString += Constants.NEW_LINE_CHAR;
				}
				
				urlEncodedParamsAsString += urlParam.getKey() + "=" + paramValueAsString;
			}
			
			AppLogger.debug("URL Parameters:" + Constants.NEW_LINE_CHAR + urlEncodedParamsAsString + Constants.NEW_LINE_CHAR);
		}
	}

	private HttpURLConnection performCall() throws IOException {
		// A fresh connection is opened per attempt, so a retry repeats the whole setup, including
		// writing the body.
		URL url = request.getFinalUrl();
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		
		urlConnection.setRequestMethod(request.getRequestMethod().name());
		urlConnection.setDoOutput(hasOutput());
		urlConnection.setDoInput(true);
		urlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
		urlConnection.setReadTimeout(HTTP_READ_TIMEOUT);
		urlConnection.setUseCaches(false);

		// Set the header fields
		if (request.getHeaderFields() != null) {
			// setRequestProperty replaces an earlier value for the same key, so the
			// Accept-Encoding, host-specific and content headers set below win over caller
			// headers.
			for (Map.Entry<String, String> keyValuePair : request.getHeaderFields().entrySet()) {
				urlConnection.setRequestProperty(keyValuePair.getKey(), keyValuePair.getValue());
			}
		}
		
		// Indicate what (compressed) content we want from the server
		if (Utils.hasText(response.getExpectedResponseEncoding())) {
			urlConnection.setRequestProperty(KEY_ACCEPT_ENCODING, response.getExpectedResponseEncoding());
		}
		
		// Requests to one specific domain carry an app-source header with the app version; the
		// match is a substring anywhere in the URL.
		if (url.toString().toLowerCase().contains("fuelly.com")) {
			urlConnection.setRequestProperty(KEY_APP_SOURCE, "acar-" + ApplicationMetadataUtils.getVersionName());
		}

		// The dev host also passes the check above, so it gets both headers.
		if (url.toString().toLowerCase().contains("dev.fuelly.com")) {
			urlConnection.setRequestProperty(KEY_USER_AGENT, "fuelly-dev-2014");
		}

		// Write the URL content (if any)
		if (request.getContent() != null) {
			String contentType = request.getContent().getContentType();
			String contentEncoding = request.getContent().getContentEncoding();
			// Compression depends only on the content reporting gzip, which
			// AbstractHttpCallRequestContent does after setCompressed(true).
			boolean contentIsCompressed = ((contentEncoding != null) && (contentEncoding.equalsIgnoreCase(HttpCall.CONTENT_ENCODING_GZIP)));
			
			if (Utils.hasText(contentType)) {
				urlConnection.setRequestProperty(KEY_CONTENT_TYPE, contentType);
			}
			
			if (Utils.hasText(contentEncoding)) {
				urlConnection.setRequestProperty(KEY_CONTENT_ENCODING, contentEncoding);
			}
			
			logCallDetails(urlConnection);

			Writer writer;
			try {
				// getOutputStream connects, so every request property has to be set above this
				// point.
				OutputStream stream = urlConnection.getOutputStream();
				stream = new BufferedOutputStream(stream);
				
				// The writer sits outside the gzip layer, so text is compressed on its way out;
				// the capturing writer is outermost, so the log shows uncompressed text.
				if (contentIsCompressed) {
					stream = new GZIPOutputStream(stream);
				}
				
				writer = new PrintWriter(stream);
				
				if (isInDebugMode()) {
					writer = new ContentCapturingWriter(writer);
				}
				
				request.getContent().writeContent(writer);
				writer.flush();
				// Closing finishes the gzip trailer and closes the connection's output stream;
				// flush alone would leave the compressed body incomplete.
				writer.close();
			} catch (IOException e) {
				// Dropped before rethrowing so the retry loop in execute starts over with a new
				// connection.
				urlConnection.disconnect();
				throw e;
			}
			
			if (isInDebugMode()) {
				AppLogger.debug(new StringBuffer().append("Request Content")
						.append((contentIsCompressed ? " [gzipped]:" : ":"))
						.append(Constants.NEW_LINE_CHAR)
						.append(((ContentCapturingWriter) writer).getCapturedContent())
						.append(Constants.NEW_LINE_CHAR)
						.toString());
			}
		} else {
			logCallDetails(urlConnection);
		}
		
		return urlConnection;
	}
	
	private int performErrorChecking(HttpURLConnection pUrlConnection) throws IOException, HttpCallException {
		int responseCode = pUrlConnection.getResponseCode();
		
		// Arrays.binarySearch needs the expected codes sorted ascending; a single code, the
		// default 200, always qualifies.
		if (Arrays.binarySearch(response.getExpectedResponseCodes(), responseCode) < 0) {
			logErrorStream(pUrlConnection);
			// Builds the list for the message, e.g. codes 200 and 201 give [200, 201].
			String expectedResponseCodes = "[";
			
			for (int expectedResponseCode : response.getExpectedResponseCodes()) {
				if (expectedResponseCodes.length() > 1) {
					expectedResponseCodes += ", ";
				}
				
				expectedResponseCodes += expectedResponseCode;
			}
			
			expectedResponseCodes += "]";
			
			// Carries the actual status code; the content-type failure below uses the message-only
			// constructor, so its code is 0.
			throw new HttpCallException(responseCode,
					"The response code is " + responseCode +
					" while the expected response codes are " + expectedResponseCodes + "!");
		}
		
		if (! isOfContentType(pUrlConnection, response.getExpectedResponseType())) {
			logErrorStream(pUrlConnection);
			
			throw new HttpCallException("The response type is '" + pUrlConnection.getContentType() +
					"' while the expected response type is '" + response.getExpectedResponseType() + "'!");
		}
		
		return responseCode;
	}
	
	private ActualResponseType processActualResponse(HttpURLConnection pUrlConnection, Integer pResponseCode) throws IOException {
		// Decompression follows what the server declared, not what was requested; a mismatch is
		// only warned about, in debug mode.
		boolean contentIsCompressed = isOfContentEncoding(pUrlConnection, HttpCall.CONTENT_ENCODING_GZIP);
		
		// get an input stream from the connection
		InputStream stream = ((pResponseCode == 200) || (pResponseCode == 201)) ?
				pUrlConnection.getInputStream() : pUrlConnection.getErrorStream();
		
		stream = new BufferedInputStream(stream);
		
		// uncompress the stream if it is compressed
		if (contentIsCompressed) {
			stream = new GZIPInputStream(stream);
		}
		
		Reader reader = new InputStreamReader(stream);
			
		// Turn on the content capture if we have debug mode turned on
		if (isInDebugMode()) {
			reader = new ContentCapturingReader(reader);
		}
			
		ActualResponseType actualResponse = null;
		
		// With no expected response type nothing is read and null is returned, which is how
		// HttpCallNullResponse avoids its unsupported readResponse.
		if (Utils.hasText(response.getExpectedResponseType())) {
			try {
				// Capture the actual response
				actualResponse = response.readResponse(reader);
				
				// Gives the parsed object the status code, so callers can tell the accepted codes
				// apart.
				if (actualResponse instanceof HttpCallStatusCodeActualResponse) {
					((HttpCallStatusCodeActualResponse) actualResponse).setHttpStatusCode(pResponseCode);
				}
				
				// Output the response if we have debug mode turned on
				if (isInDebugMode()) {
					// Logged after parsing, so the capture holds exactly what the parser consumed.
					AppLogger.debug(new StringBuffer().append("Response Content")
							.append((contentIsCompressed ? " [gzipped]:" : ":"))
							.append(Constants.NEW_LINE_CHAR)
							.append(((ContentCapturingReader) reader).getCapturedContent())
							.append(Constants.NEW_LINE_CHAR)
							.toString());
					
					if (! isOfContentEncoding(pUrlConnection, response.getExpectedResponseEncoding())) {
						AppLogger.warn("The requested/expected response encoding was '" + response.getExpectedResponseEncoding() +
								"' but the server sent back in '" + pUrlConnection.getContentEncoding() + "' encoding!");
					}
				}
			} catch(IOException e) {
				// On a parse failure the partial body read so far is logged before rethrowing, for
				// both I/O and runtime errors.
				if (isInDebugMode()) {
					AppLogger.fatal(new StringBuffer().append("Could not read the Response Content")
							.append((!contentIsCompressed ? ":" : " [gzipped]:"))
							.append(Constants.NEW_LINE_CHAR)
							.append(((ContentCapturingReader) reader).getCapturedContent())
							.append(Constants.NEW_LINE_CHAR)
							.toString(), e);
				}
				
				throw e;
			} catch(RuntimeException e) {
				if (isInDebugMode()) {
					AppLogger.fatal(new StringBuffer().append("Could not read the Response Content")
							.append((!contentIsCompressed ? ":" : " [gzipped]:"))
							.append(Constants.NEW_LINE_CHAR)
							.append(((ContentCapturingReader) reader).getCapturedContent())
							.append(Constants.NEW_LINE_CHAR)
							.toString(), e);
				}
				
				throw e;
			}
		}
		
		// Closing the reader closes the whole stream chain before execute disconnects.
		reader.close();
		
		return actualResponse;
	}
	
	/**
	 * Reads a reader and returns the input as a String.
	 * 
	 * @param pReader the reader
	 * @return the String formed by reading the entire reader until the end
	 * @throws IOException an I/O exception may occur when reading the reader
	 */
	public static String readerToString(Reader pReader) throws IOException {
		char[] charBuffer = new char[BUFFER_SIZE];
		StringBuilder textBuffer = new StringBuilder();
		int charCount = 0;
		
		// Loops until read returns -1; a read of 0 chars just continues, and each pass takes at
		// most BUFFER_SIZE chars.
		while ((charCount = pReader.read(charBuffer, 0, BUFFER_SIZE)) >= 0) {
			textBuffer.append(charBuffer, 0, charCount);
		}
		
		// Closes pReader itself, so callers must not reuse it.
		pReader.close();
		
		return textBuffer.toString();
	}
	
}
