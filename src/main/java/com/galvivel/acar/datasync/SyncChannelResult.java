package com.galvivel.acar.datasync;

import java.util.Date;

/**
 * The result of syncing one sync channel: the changes received from the server and made on the
 * client, the changes sent to and made on the server, the records the server rejected, and the
 * latest server date of the session.
 *
 */
public final class SyncChannelResult {

    private final String channelName;

    private int clientAdditions;
    private int clientUpdates;
    private int clientDeletions;

    private int serverAdditions;
    private int serverUpdates;
    private int serverDeletions;

    private int failedRecordsOnServer;

    private Date latestSyncDateOnServer;

    /**
     * Creates an instance of this class.
     *
     * @param channelName The name of the channel, used in {@link #toString()}.
     */
    public SyncChannelResult(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Counts the server changes that were made on the client.
     */
    public void addChangesOnClient(int additions, int updates, int deletions) {
        clientAdditions += additions;
        clientUpdates += updates;
        clientDeletions += deletions;
    }

    /**
     * Counts the client changes that the server accepted.
     */
    public void addChangesOnServer(int additions, int updates, int deletions) {
        serverAdditions += additions;
        serverUpdates += updates;
        serverDeletions += deletions;
    }

    /**
     * Counts the records that the server rejected.
     */
    public void addFailedRecordsOnServer(int count) {
        failedRecordsOnServer += count;
    }

    /**
     * Keeps the specified server date if it is later than the one kept so far. A null date is
     * ignored.
     */
    public void updateLatestSyncDateOnServer(Date syncDateOnServer) {
        if (syncDateOnServer != null && (latestSyncDateOnServer == null || syncDateOnServer.after(latestSyncDateOnServer))) {
            latestSyncDateOnServer = syncDateOnServer;
        }
    }

    /**
     * @return The latest date the server reported during the sync, or null if it reported none.
     */
    public Date getLatestSyncDateOnServer() {
        return latestSyncDateOnServer;
    }

    /**
     * @return Whether the sync changed local data.
     */
    public boolean hasChangesOnClient() {
        return clientAdditions + clientUpdates + clientDeletions > 0;
    }

    /**
     * @return Whether the sync changed server data.
     */
    public boolean hasChangesOnServer() {
        return serverAdditions + serverUpdates + serverDeletions > 0;
    }

    public boolean hasFailedRecordsOnServer() {
        return failedRecordsOnServer > 0;
    }

    @Override
    public String toString() {
        return channelName + ": on client " + clientAdditions + " added, " + clientUpdates + " updated, " + clientDeletions
                + " deleted; on server " + serverAdditions + " added, " + serverUpdates + " updated, " + serverDeletions
                + " deleted, " + failedRecordsOnServer + " rejected; latest server date: " + latestSyncDateOnServer;
    }

}
