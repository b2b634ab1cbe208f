/*
 * Pulls the user's name from the server into the preferences when the changes catalog flags the
 * "user" server channel, and records a change on the client when the name differs. The user's
 * modified date becomes the channel's latest server date. A non-null latest date is saved as the
 * value that getLastSuccessfulSyncDate returns. Nothing is sent to the server.
 */
package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncContext;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.datasync.entity.SyncableUser;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;

import java.util.Date;
import java.util.Map;

/**
 * Sync channel of the account preferences: the user's name, changed on the server, comes into the
 * preferences (where the settings and the sync screen show it). Over the "user" server channel.
 */
public class PreferencesSyncChannel implements SyncChannel {

	public PreferencesSyncChannel(final SyncCloudProtocol syncCloudProtocol) {
	}

	@Override
	public String getClientChannelName() {
		return "preference";
	}

	@Override
	public Date getLastSuccessfulSyncDate() {
		return Preferences.getSyncPreferencesLastSyncDateWithChanges();
	}

	@Override
	public String getServerChannelName() {
		return "user";
	}

	@Override
	public SyncChannelResult sync(final SyncContext syncContext, final Map<String, Boolean> changesCatalog) throws SyncException {
		final SyncChannelResult syncChannelResult = new SyncChannelResult(getClientChannelName());

		// A missing catalog entry counts the same as false, so the server is asked only when it
		// reported changes.
		if (Boolean.TRUE.equals(changesCatalog.get(getServerChannelName()))) {
			try {
				final SyncableUser user = new PrivateUserCloudProtocol().fetchUserById(Preferences.getCloudUserId());
				// A null name from the server never clears the stored one.
				if (user.getName() != null && !user.getName().equals(Preferences.getCloudUserFullName())) {
					Preferences.setCloudUserFullName(user.getName());
					syncChannelResult.addChangesOnClient(0, 1, 0);
				}
				// The modified date is taken even when the name is unchanged, so the stored sync
				// date is still updated.
				syncChannelResult.updateLatestSyncDateOnServer(user.getModified());
			}
			catch (CloudProtocolException exception) {
				// Protocol failures reach the caller as a SyncException.
				throw new SyncException(exception);
			}
		}

		if (syncChannelResult.getLatestSyncDateOnServer() != null) {
			Preferences.setSyncPreferencesLastSyncDateWithChanges(syncChannelResult.getLatestSyncDateOnServer());
		}

		return syncChannelResult;
	}

	/**
	 * Nothing to check.
	 */
	@Override
	public void validateStatus(final Map<String, Boolean> changesCatalog) throws SyncException {
	}
}
