package com.galvivel.acar.datasync;

import java.util.Date;
import java.util.Map;

/**
 * The server's answer to a batch of insertions, updates or deletions (JSON bean): the server date
 * of the batch, the remote ID given to each accepted record and the error of each rejected record,
 * both keyed by the local ID that the client sent.
 *
 */
public class ServerBatchResponse {

    private Date timestamp;

    private Map<Long, Long> ids;

    private Map<Long, String> errors;

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * @return The remote IDs of the accepted records by local ID (may be null).
     */
    public Map<Long, Long> getIds() {
        return ids;
    }

    /**
     * @return The error messages of the rejected records by local ID (may be null).
     */
    public Map<Long, String> getErrors() {
        return errors;
    }

}
