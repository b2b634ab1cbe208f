/*
 * Copies up to a requested number of bytes from a stream into a new array, stopping early at end
 * of stream and optionally closing the source afterwards.
 */
package com.jalrevo.streamzip;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

final class StreamUtils {
    public static byte[] readFully(InputStream stream, int size, boolean closeStream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(0);
        // The buffer is capped at 4096 bytes; with size 0 the loop never runs and an empty array
        // is returned.
        byte[] buffer = new byte[Math.min(size, 4096)];
        int totalRead = 0;
        try {
            while (totalRead < size) {
                // never consume more than the requested number of bytes from the stream
                int read = stream.read(buffer, 0, Math.min(buffer.length, size - totalRead));
                // A negative read means end of stream, so the result can be shorter than size.
                if (read < 0) break;
                read = Math.min(read, size - totalRead);
                output.write(buffer, 0, read);
                totalRead += read;
            }
        } catch (Exception ex) {
            // Read failures are printed, not thrown; the caller gets whatever bytes were copied
            // before the failure.
            ex.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (closeStream) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return output.toByteArray();
    }
}
