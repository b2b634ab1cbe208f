package com.galvivel.acar.datasync;

/**
 * Thrown when the synchronization of the client and server data cannot go on.
 *
 */
public class SyncException extends Exception {

    public SyncException() {
    }

    public SyncException(String detailMessage) {
        super(detailMessage);
    }

    public SyncException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SyncException(Throwable throwable) {
        super(throwable);
    }

}
