/*
 * Defines the signature values that open each ZIP record: local and central file headers, the
 * end-of-central-directory record, and the ZIP64 locator and record.
 */
package com.jalrevo.streamzip;

public final class ZipConstants {
    public static final int SIG_LOCAL_FILE_HEADER = 0x04034b50;
    public static final int SIG_CENTRAL_DIR_FILE_HEADER = 0x02014b50;
    public static final int SIG_END_OF_CENTRAL_DIR_RECORD = 0x06054b50;
    public static final int SIG_ZIP64_END_OF_CENTRAL_DIR_LOCATOR = 0x07064b50;
    public static final int SIG_ZIP64_END_OF_CENTRAL_DIR_RECORD = 0x06064b50;
}
