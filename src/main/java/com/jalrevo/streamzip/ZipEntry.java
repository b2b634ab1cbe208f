package com.jalrevo.streamzip;

import java.util.Arrays;

/** Represents a Zip entry */
public class ZipEntry {
    private int crc32;
    private short flags;
    private short compression;
    private long compressedSize;
    private long uncompressedSize;
    private long lastModified;
    private String fileName;
    private String fileComment;
    private byte[] extraField;

    /**
     * An entry built from a name alone; every other field stays zero or null.
     */
    public ZipEntry(String fileName) {
        if (fileName == null) throw new NullPointerException("name is marked non-null but is null");
        this.fileName = fileName;
    }

    /**
     * Copies each field from the central directory header and turns the MS-DOS time and date into
     * one long.
     */
    public ZipEntry(CentralDirFileHeader h) {
        if (h == null) throw new NullPointerException("header is marked non-null but is null");
        crc32 = h.getCrc32();
        flags = h.getFlags();
        compression = h.getCompression();
        compressedSize = h.getCompressedSize();
        uncompressedSize = h.getUncompressedSize();
        lastModified =
                DateTimeUtils.convertMsDosDateTime(h.getModTime(), h.getModDate());
        fileName = h.getFileName();
        fileComment = h.getFileComment();
        extraField = h.getExtraField();
    }

    /** Gets the size of the compressed data, in bytes */
    public long getCompressedSize() {
        return compressedSize;
    }

    /** Gets the compression type of the file */
    public short getCompression() {
        return compression;
    }

    /** Gets the CRC-32 value of the file */
    public int getCrc32() {
        return crc32;
    }

    /** Gets the extra field data */
    public byte[] getExtraField() {
        // Returns the stored array itself, so a caller's changes affect this entry. It is null for
        // entries built from a name.
        return extraField;
    }

    /** Gets the file comment */
    public String getFileComment() {
        return fileComment;
    }

    /** Gets the file name */
    public String getFileName() {
        return fileName;
    }

    /** Gets the flags of the file */
    public short getFlags() {
        return flags;
    }

    /** Gets the last modify time of the file */
    public long getLastModified() {
        return lastModified;
    }

    /** Gets the size of the file in uncompressed form */
    public long getUncompressedSize() {
        return uncompressedSize;
    }

    /** Returns true if this ZipEntry object represents a directory */
    public boolean isDirectory() {
        // A trailing slash marks a directory: "docs/" is one, "docs/a.txt" is not.
        return fileName.endsWith("/");
    }

    @Override
    public String toString() {
        // Arrays.toString prints the extra field as a byte list, or "null" when absent.
        return "ZipEntry(crc32=" + getCrc32() + ", flags=" + getFlags() + ", compression="
                + getCompression() + ", compressedSize=" + getCompressedSize()
                + ", uncompressedSize=" + getUncompressedSize() + ", lastModified="
                + getLastModified() + ", fileName=" + getFileName() + ", extraField="
                + Arrays.toString(getExtraField()) + ", fileComment="
                + getFileComment() + ")";
    }
}
