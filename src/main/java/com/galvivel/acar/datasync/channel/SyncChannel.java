package com.galvivel.acar.datasync.channel;

import com.galvivel.acar.datasync.SyncChannelResult;
import com.galvivel.acar.datasync.SyncContext;
import com.galvivel.acar.datasync.SyncException;

import java.util.Date;
import java.util.Map;

/**
 * A channel of the data sync: it syncs one kind of data between the client and the server.
 */
public interface SyncChannel {

	/**
	 * @return the name of the data on the client, singular (e.g. "vehicle"), shown to the user
	 */
	String getClientChannelName();

	/**
	 * @return the date of the server that the channel synced up to, or null if it never synced
	 */
	Date getLastSuccessfulSyncDate();

	/**
	 * @return the name of the channel on the server (the key of the changes catalog)
	 */
	String getServerChannelName();

	/**
	 * Syncs the data of the channel: the server changes come in, then the client changes go out.
	 * 
	 * @param syncContext
	 *            the context of the sync session
	 * @param changesCatalog
	 *            whether each channel has changes on the server, by server channel name
	 * @return what the channel synced
	 */
	SyncChannelResult sync(SyncContext syncContext, Map<String, Boolean> changesCatalog) throws SyncException;

	/**
	 * Checks that the channel can sync safely, before any channel syncs.
	 * 
	 * @param changesCatalog
	 *            whether each channel has changes on the server, by server channel name
	 * @throws SyncException
	 *             if the channel must not sync
	 */
	void validateStatus(Map<String, Boolean> changesCatalog) throws SyncException;
}
