package com.galvivel.acar.datasync;

/**
 * The sync result containing the sync stats.
 *
 */

public final class SyncResult {

    /**
     * Both flags are fixed at construction. SyncEngine sets each one to true when at least one
     * channel reported changes on that side.
     */
    private boolean changesOnServer;
    private boolean changesOnClient;

    /**
     * Creates an instance of this class.
     *
     * @param changesOnServer Specifies whether there were changes on the server side.
     * @param changesOnClient Specifies whether there were changes on the client side.
     */
    public SyncResult(boolean changesOnServer, boolean changesOnClient) {
        this.changesOnServer = changesOnServer;
        this.changesOnClient = changesOnClient;
    }

    /**
     * @return the changesOnClient
     */
    public boolean isChangesOnClient() {
        return changesOnClient;
    }

    /**
     * @return the changesOnServer
     */
    public boolean isChangesOnServer() {
        return changesOnServer;
    }

}
