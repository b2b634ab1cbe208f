package com.jalrevo.streamzip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads a ZIP archive that is only available as a stream which can be opened again (for example
 * a content URI): the central directory is found from the end of the archive, and each entry is
 * then read from a freshly opened stream, so the archive is never held in memory.
 */
public class ZipStreamReader {

    /** Opens a new stream positioned at the start of the archive. */
    public interface StreamSource {
        InputStream open() throws IOException;
    }

    /** End of central directory record: fixed size, plus a comment of at most 65535 bytes. */
    private static final int EOCD_SIZE = 22;
    private static final int MAX_EOCD_SEARCH = EOCD_SIZE + 0xffff;
    private static final int LOCAL_HEADER_SIZE = 30;

    private final StreamSource source;
    private final Map<String, CentralDirFileHeader> headers = new LinkedHashMap<String, CentralDirFileHeader>();

    public ZipStreamReader(StreamSource source) throws IOException {
        if (source == null) throw new NullPointerException("source is marked non-null but is null");
        this.source = source;
        readCentralDirectory();
    }

    private void readCentralDirectory() throws IOException {
        // First pass: keep the tail of the archive, where the end record sits.
        byte[] tail = new byte[MAX_EOCD_SEARCH];
        int tailLength = 0;
        InputStream stream = source.open();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) > 0) {
                if (read >= tail.length) {
                    System.arraycopy(buffer, read - tail.length, tail, 0, tail.length);
                    tailLength = tail.length;
                } else {
                    int keep = Math.min(tailLength, tail.length - read);
                    System.arraycopy(tail, tailLength - keep, tail, 0, keep);
                    System.arraycopy(buffer, 0, tail, keep, read);
                    tailLength = keep + read;
                }
            }
        } finally {
            stream.close();
        }

        ByteBuffer end = ByteBuffer.wrap(tail, 0, tailLength).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = -1;
        for (int i = tailLength - EOCD_SIZE; i >= 0; i--) {
            if (end.getInt(i) == ZipConstants.SIG_END_OF_CENTRAL_DIR_RECORD) {
                eocd = i;
                break;
            }
        }
        if (eocd == -1) throw new IOException("Not a ZIP archive");

        int entryCount = end.getShort(eocd + 10) & 0xffff;
        long directorySize = end.getInt(eocd + 12) & 0xffffffffL;
        long directoryOffset = end.getInt(eocd + 16) & 0xffffffffL;

        // Second pass: read the central directory itself.
        stream = source.open();
        byte[] directory;
        try {
            skipFully(stream, directoryOffset);
            directory = StreamUtils.readFully(stream, (int) directorySize, false);
        } finally {
            stream.close();
        }
        ByteBuffer buffer = ByteBuffer.wrap(directory).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < entryCount; i++) {
            if (buffer.remaining() < 4 || buffer.getInt() != ZipConstants.SIG_CENTRAL_DIR_FILE_HEADER) {
                throw new IOException("Corrupt central directory");
            }
            CentralDirFileHeader header = new CentralDirFileHeader(buffer);
            headers.put(header.getFileName(), header);
        }
    }

    /**
     * Opens the uncompressed content of the named entry, or returns null if the archive has no
     * such entry. Closing the returned stream closes the stream opened for it.
     */
    public InputStream getInputStream(String fileName) throws IOException {
        CentralDirFileHeader header = headers.get(fileName);
        if (header == null) return null;

        InputStream stream = source.open();
        try {
            skipFully(stream, header.getLocalHeaderOffset());
            ByteBuffer local = ByteBuffer.wrap(StreamUtils.readFully(stream, LOCAL_HEADER_SIZE, false))
                    .order(ByteOrder.LITTLE_ENDIAN);
            if (local.limit() < LOCAL_HEADER_SIZE || local.getInt(0) != ZipConstants.SIG_LOCAL_FILE_HEADER) {
                throw new IOException("Corrupt local file header of " + fileName);
            }
            skipFully(stream, (local.getShort(26) & 0xffff) + (local.getShort(28) & 0xffff));
        } catch (IOException e) {
            stream.close();
            throw e;
        }

        InputStream data = new BoundedInputStream(stream, header.getCompressedSize());
        if (header.getCompression() == 0) {
            return data;
        } else if (header.getCompression() == 8) {
            final Inflater inflater = new Inflater(true);
            return new InflaterInputStream(data, inflater) {
                @Override
                public void close() throws IOException {
                    super.close();
                    inflater.end();
                }
            };
        }
        data.close();
        throw new IOException("Unsupported compression method " + header.getCompression() + " of " + fileName);
    }

    private static void skipFully(InputStream stream, long count) throws IOException {
        while (count > 0) {
            long skipped = stream.skip(count);
            if (skipped <= 0) {
                if (stream.read() < 0) throw new IOException("Unexpected end of ZIP archive");
                skipped = 1;
            }
            count -= skipped;
        }
    }

    /** Ends after the given number of bytes; the raw inflater may read past the entry otherwise. */
    private static class BoundedInputStream extends FilterInputStream {
        private long remaining;

        BoundedInputStream(InputStream stream, long size) {
            super(stream);
            remaining = size;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) return -1;
            int value = super.read();
            if (value >= 0) remaining--;
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (remaining <= 0) return -1;
            int read = super.read(buffer, offset, (int) Math.min(length, remaining));
            if (read > 0) remaining -= read;
            return read;
        }

        @Override
        public int available() throws IOException {
            return (int) Math.min(super.available(), remaining);
        }

        @Override
        public long skip(long count) throws IOException {
            long skipped = super.skip(Math.min(count, remaining));
            if (skipped > 0) remaining -= skipped;
            return skipped;
        }
    }
}
