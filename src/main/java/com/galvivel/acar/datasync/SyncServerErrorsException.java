package com.galvivel.acar.datasync;

/**
 * Thrown when the server has rejected some of the records sent by the client.
 *
 */
public class SyncServerErrorsException extends SyncException {

    /**
     * SyncEngine throws this when a channel result reports records rejected by the server.
     */
    public SyncServerErrorsException() {
    }

    public SyncServerErrorsException(String detailMessage) {
        super(detailMessage);
    }

    public SyncServerErrorsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SyncServerErrorsException(Throwable throwable) {
        super(throwable);
    }

}
