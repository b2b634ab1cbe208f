package com.jalrevo.streamzip;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One file header of a ZIP central directory.
 */
public class CentralDirFileHeader {
    /** Fixed part of the header, without the signature. */
    static final int FIXED_SIZE = 42;

    private short flags;
    private short compression;
    private short modTime;
    private short modDate;
    private int crc32;
    private long compressedSize;
    private long uncompressedSize;
    private long localHeaderOffset;
    private String fileName;
    private String fileComment;
    private byte[] extraField;

    /**
     * Reads the header at the buffer's position (just after the signature) and moves past it.
     */
    CentralDirFileHeader(ByteBuffer buffer) throws IOException {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.remaining() < FIXED_SIZE) throw new IOException("Truncated central directory");
        buffer.getShort(); // version made by
        buffer.getShort(); // version needed to extract
        flags = buffer.getShort();
        compression = buffer.getShort();
        modTime = buffer.getShort();
        modDate = buffer.getShort();
        crc32 = buffer.getInt();
        compressedSize = buffer.getInt() & 0xffffffffL;
        uncompressedSize = buffer.getInt() & 0xffffffffL;
        int nameLength = buffer.getShort() & 0xffff;
        int extraLength = buffer.getShort() & 0xffff;
        int commentLength = buffer.getShort() & 0xffff;
        buffer.getShort(); // disk number start
        buffer.getShort(); // internal attributes
        buffer.getInt(); // external attributes
        localHeaderOffset = buffer.getInt() & 0xffffffffL;
        if (buffer.remaining() < nameLength + extraLength + commentLength) throw new IOException("Truncated central directory");
        fileName = readString(buffer, nameLength);
        extraField = new byte[extraLength];
        buffer.get(extraField);
        fileComment = readString(buffer, commentLength);
    }

    private String readString(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        // Bit 11 marks UTF-8 names; the others are taken as ISO-8859-1.
        return new String(bytes, (flags & 0x800) != 0 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
    }

    public int getCrc32() {
        return crc32;
    }

    public short getFlags() {
        return flags;
    }

    public short getCompression() {
        return compression;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public long getUncompressedSize() {
        return uncompressedSize;
    }

    public short getModTime() {
        return modTime;
    }

    public short getModDate() {
        return modDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileComment() {
        return fileComment;
    }

    public byte[] getExtraField() {
        return extraField;
    }

    /** Gets the offset of the entry's local file header from the start of the archive */
    public long getLocalHeaderOffset() {
        return localHeaderOffset;
    }
}
