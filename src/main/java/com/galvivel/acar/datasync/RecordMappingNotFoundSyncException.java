package com.galvivel.acar.datasync;

/**
 * Thrown when a record has no counterpart on the other side yet: no local ID is mapped to a remote
 * ID, or the other way round.
 *
 */
public class RecordMappingNotFoundSyncException extends SyncException {

    public RecordMappingNotFoundSyncException(String detailMessage) {
        super(detailMessage);
    }

}
