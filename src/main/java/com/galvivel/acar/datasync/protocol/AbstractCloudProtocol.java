package com.galvivel.acar.datasync.protocol;

import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.http.AbstractHttpCallResponse;
import com.galvivel.acar.util.http.HttpCall;
import com.galvivel.acar.util.http.HttpCallException;
import com.galvivel.acar.util.http.HttpCallJsonResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.galvivel.acar.util.http.HttpCallRequestParametersContent;
import com.galvivel.acar.util.json.ByteArrayGsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Base of the cloud protocols: the JSON form of the server beans, the calls authorized with the
 * user's access token (renewed with the refresh token once it has expired), and the mapping of
 * every call failure to a {@link CloudProtocolException}.
 */
abstract class AbstractCloudProtocol {

	/**
	 * Server dates are UTC text (DateTimeUtils' sync format); byte arrays are Base64 text.
	 */
	protected final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
		@Override
		public void write(final JsonWriter out, final Date value) throws IOException {
			out.value(DateTimeUtils.formatSyncDateTime(value));
		}

		@Override
		public Date read(final JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			return DateTimeUtils.parseSyncDateTime(in.nextString());
		}
	}).registerTypeAdapter(byte[].class, new ByteArrayGsonAdapter()).create();

	/**
	 * The server's answer to a token request (OAuth 2 field names).
	 */
	private static final class OAuthToken {
		private String access_token;
		private long expires_in;
		private String refresh_token;
		private long refresh_token_expires_in;
		private long user_id;
	}

	/**
	 * Reads a JSON answer into a generic type.
	 */
	protected final class JsonTypeResponse<T> extends AbstractHttpCallResponse<T> {

		private final Type type;

		protected JsonTypeResponse(final Type type) {
			this.type = type;
			setExpectedResponseType(HttpCall.CONTENT_TYPE_JSON);
		}

		@Override
		public T readResponse(final Reader reader) throws IOException {
			return gson.fromJson(reader, type);
		}
	}

	/**
	 * Executes the call.
	 * 
	 * @throws CloudProtocolException
	 *             if the server cannot be reached, answers with an unexpected status or its answer cannot be read
	 */
	protected <T> T execute(final HttpCallRequest request, final AbstractHttpCallResponse<T> response) throws CloudProtocolException {
		try {
			return HttpCall.execute(request, response);
		}
		catch (IOException | HttpCallException | JsonParseException exception) {
			throw new CloudProtocolException(exception);
		}
	}

	/**
	 * Creates a request authorized with the client's API key and secret (calls made before the user is signed in).
	 */
	protected HttpCallRequest createClientRequest(final String url) {
		final HttpCallRequest request = new HttpCallRequest(HttpCallRequestMethod.POST, url);
		request.setBasicAuthorization(CloudProtocolConstants.getClientAPIKey(), CloudProtocolConstants.getClientAPISecret());
		return request;
	}

	/**
	 * Creates a request authorized with the user's access token, which is first renewed if it has expired.
	 */
	protected HttpCallRequest createAuthorizedRequest(final HttpCallRequestMethod method, final String url, final Object... urlArguments)
			throws CloudProtocolException {
		synchronized (AbstractCloudProtocol.class) {
			final Date expirationDate = Preferences.getCloudAccessTokenExpirationDate();
			if (expirationDate == null || !expirationDate.after(new Date())) {
				final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
				content.addParameter("grant_type", "refresh_token");
				content.addParameter("refresh_token", Preferences.getCloudRefreshToken());
				requestTokens(content);
			}
		}

		final HttpCallRequest request = new HttpCallRequest(method, url, urlArguments);
		request.setBearerAuthorization(Preferences.getCloudAccessToken());
		return request;
	}

	/**
	 * Asks the server for new tokens (grant in the content) and keeps them.
	 * 
	 * @return the server ID of the user
	 */
	protected long requestTokens(final HttpCallRequestParametersContent content) throws CloudProtocolException {
		final HttpCallRequest request = createClientRequest(CloudProtocolConstants.getAuthenticateUrl());
		request.setContent(content);
		final OAuthToken token = execute(request, new HttpCallJsonResponse<OAuthToken>(OAuthToken.class, gson));

		final long now = System.currentTimeMillis();
		Preferences.setCloudTokens(token.access_token, new Date(now + token.expires_in * 1000L), token.refresh_token,
				new Date(now + token.refresh_token_expires_in * 1000L));
		return token.user_id;
	}
}
