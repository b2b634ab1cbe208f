package com.galvivel.acar.datasync.protocol;

import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.SyncableUser;
import com.galvivel.acar.util.http.HttpCallJsonResponse;
import com.galvivel.acar.util.http.HttpCallNullResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.galvivel.acar.util.http.HttpCallRequestParametersContent;

/**
 * The cloud protocol of the user accounts: sign up, sign in, password reset and user look-up.
 */
public class PrivateUserCloudProtocol extends AbstractCloudProtocol {

	/**
	 * Fetches a user (e.g. the owner of a synced vehicle).
	 * 
	 * @param userId
	 *            the server ID of the user
	 */
	public SyncableUser fetchUserById(final Long userId) throws CloudProtocolException {
		final HttpCallRequest request = createAuthorizedRequest(HttpCallRequestMethod.GET, CloudProtocolConstants.getFetchUserUrl(), userId);
		return execute(request, new HttpCallJsonResponse<SyncableUser>(SyncableUser.class, gson));
	}

	/**
	 * Resets the password of the account: the server sends the user a new one.
	 */
	public void resetPassword(final String email) throws CloudProtocolException {
		final HttpCallRequest request = createClientRequest(CloudProtocolConstants.getResetPasswordUrl());
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter("email", email);
		request.setContent(content);
		execute(request, new HttpCallNullResponse(200));
	}

	/**
	 * Signs the user in: keeps the tokens and the account (ID, email, full name) in the preferences.
	 */
	public void signIn(final String email, final String password) throws CloudProtocolException {
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter("grant_type", "password");
		content.addParameter("username", email);
		content.addParameter("password", password);
		final long userId = requestTokens(content);

		Preferences.setCloudAccount(userId, email, fetchUserById(userId).getName());
	}

	/**
	 * Creates an account and signs the new user in.
	 */
	public void signUp(final String fullName, final String email, final String password) throws CloudProtocolException {
		final HttpCallRequest request = createClientRequest(CloudProtocolConstants.getCreateUserUrl());
		final HttpCallRequestParametersContent content = new HttpCallRequestParametersContent();
		content.addParameter("name", fullName);
		content.addParameter("email", email);
		content.addParameter("password", password);
		request.setContent(content);
		execute(request, new HttpCallJsonResponse<SyncableUser>(SyncableUser.class, gson));

		signIn(email, password);
	}
}
