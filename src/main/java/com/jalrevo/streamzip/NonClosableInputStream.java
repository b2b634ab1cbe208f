/*
 * Buffers a stream but ignores close(), so code that closes this wrapper leaves the underlying
 * stream open for further reading.
 */
package com.jalrevo.streamzip;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NonClosableInputStream extends BufferedInputStream {
    public NonClosableInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public void close() throws IOException {
        // Purposely do not close the underlying stream
    }
}
