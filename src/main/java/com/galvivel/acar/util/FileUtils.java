package com.galvivel.acar.util;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Helpers for reading and writing files and streams.
 */
public final class FileUtils {

	private FileUtils() {
	}

	public static byte[] readBinaryContentFromFile( final AndroidFile file ) throws IOException {
		return readBinaryContentFromInputStream( file.openFileInputStream() );
	}

	public static byte[] readBinaryContentFromInputStream( final InputStream inputStream ) throws IOException {
		try {
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			final byte[] buffer = new byte[ 8192 ];
			int count;

			while ( ( count = inputStream.read( buffer ) ) != -1 ) {
				content.write( buffer, 0, count );
			}

			return content.toByteArray();
		}
		finally {
			inputStream.close();
		}
	}

	/**
	 * Reads at most one byte more than the maximum length, so that a caller can tell content over the limit (longer
	 * than maximumLength) without reading all of it. The stream is closed.
	 */
	public static byte[] readBinaryContentFromInputStream( final InputStream inputStream, final int maximumLength ) throws IOException {
		try {
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			final byte[] buffer = new byte[ 8192 ];
			int count;

			while ( content.size() <= maximumLength
					&& ( count = inputStream.read( buffer, 0, Math.min( buffer.length, maximumLength + 1 - content.size() ) ) ) != -1 ) {
				content.write( buffer, 0, count );
			}

			return content.toByteArray();
		}
		finally {
			inputStream.close();
		}
	}

	/**
	 * Writes the content to the file, replacing what it held.
	 */
	public static void writeBinaryContentToFile( final AndroidFile file, final byte[] content ) throws IOException {
		final OutputStream outputStream = file.openFileOutputStream( false );

		try {
			outputStream.write( content );
		}
		finally {
			outputStream.close();
		}
	}

	/**
	 * @return The files in the root of the application's storage whose names start with the prefix and end with one of
	 *         the extensions, in the comparator's order.
	 */
	public static File[] getFilesFromStorageDirectory( final Context context, final String namePrefix, final String[] extensions,
			final Comparator< File > comparator ) {
		final File[] files = AndroidFile.getStorageRoot( context ).listFiles( new FileExtensionFilter( namePrefix, extensions ) );
		Arrays.sort( files, comparator );
		return files;
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readTextContentFromInputStream( final InputStream inputStream ) throws IOException {
		return new String( readBinaryContentFromInputStream( inputStream ), "UTF-8" );
	}

	/**
	 * @return The UTF-8 text of the asset file with the given name.
	 */
	public static String readFileContentFromAssets( final Context context, final String fileName ) throws IOException {
		return readTextContentFromInputStream( context.getAssets().open( fileName ) );
	}

	/**
	 * @param temporary whether the file goes to the "temp" directory of the application's storage rather than its root
	 * @return The file with the given name (created on first write).
	 */
	public static AndroidFile createAndroidFile( final Context context, final boolean temporary, final String name ) {
		final AndroidFile root = AndroidFile.getStorageRoot( context );

		return ( temporary ? root.createDirectory( "temp" ) : root ).createFile( name );
	}

	/**
	 * @return The metadata (<code>metadata.inf</code>) of the backup file behind the URI, or null if the file is not a
	 *         ZIP file or has no metadata.
	 */
	public static Properties readBackupMetadata( final Context context, final Uri uri ) {
		try {
			final AndroidZipFile zipFile = new AndroidZipFile( context, uri );

			try {
				return readBackupMetadata( zipFile );
			}
			finally {
				zipFile.close();
			}
		}
		catch ( IOException exception ) {
			return null;
		}
	}

	/**
	 * @return The metadata (<code>metadata.inf</code>) of the open backup file, or null if it has none.
	 */
	public static Properties readBackupMetadata( final AndroidZipFile zipFile ) throws IOException {
		final InputStream inputStream = zipFile.getInputStream( "metadata.inf" );

		if ( inputStream == null ) {
			return null;
		}

		final Properties metadata = new Properties();
		metadata.load( inputStream );

		return metadata;
	}

	/**
	 * Cuts lines off the top of the file until it is at most <code>maximumSize</code> bytes long; the kept part
	 * starts at the beginning of a line.
	 */
	public static void truncateFileFromTop( final AndroidFile file, final long maximumSize ) throws IOException {
		final byte[] content = readBinaryContentFromInputStream( file.openFileInputStream() );

		if ( content.length <= maximumSize ) {
			return;
		}

		int start = (int) ( content.length - maximumSize );

		// Only a cut in the middle of a line moves on to the next line.
		if ( content[ start - 1 ] != '\n' ) {
			while ( ( start < content.length ) && ( content[ start - 1 ] != '\n' ) ) {
				start++;
			}
		}

		final OutputStream outputStream = file.openFileOutputStream( false );

		try {
			outputStream.write( content, start, content.length - start );
		}
		finally {
			outputStream.close();
		}
	}

	/**
	 * Reads the photos kept for a record (see {@link #writeRecordPhotos(Context, long, String, List)}).
	 *
	 * @param recordType The kind of record, e.g. "fillup" or "event".
	 * @return The photos in their order, or null if the record has none.
	 */
	public static List< byte[] > readRecordPhotos( final Context context, final long recordId, final String recordType ) throws IOException {
		return readRecordAttachments( context, getRecordAttachmentBaseName( recordId, recordType, "photo" ), ".jpg" );
	}

	/**
	 * Reads the PDFs kept for a record (see {@link #writeRecordPdfs(Context, long, String, List)}).
	 *
	 * @param recordType The kind of record, e.g. "fillup" or "event".
	 * @return The PDFs in their order, or null if the record has none.
	 */
	public static List< byte[] > readRecordPdfs( final Context context, final long recordId, final String recordType ) throws IOException {
		return readRecordAttachments( context, getRecordAttachmentBaseName( recordId, recordType, "pdf" ), ".pdf" );
	}

	/**
	 * Keeps the photos of a record as files in the storage root, replacing the ones kept before; null or an empty
	 * list removes them.
	 */
	public static void writeRecordPhotos( final Context context, final long recordId, final String recordType, final List< byte[] > photos ) throws IOException {
		writeRecordAttachments( context, getRecordAttachmentBaseName( recordId, recordType, "photo" ), ".jpg", photos );
	}

	/**
	 * Keeps the PDFs of a record as files in the storage root, replacing the ones kept before; null or an empty list
	 * removes them.
	 */
	public static void writeRecordPdfs( final Context context, final long recordId, final String recordType, final List< byte[] > pdfs ) throws IOException {
		writeRecordAttachments( context, getRecordAttachmentBaseName( recordId, recordType, "pdf" ), ".pdf", pdfs );
	}

	/**
	 * @return The photo kept for the vehicle, or null if none.
	 */
	public static byte[] readVehiclePhoto( final Context context, final long vehicleId ) throws IOException {
		final AndroidFile file = new AndroidFile( context, "vehicle-" + vehicleId + "-photo.jpg" );

		return file.exists() ? readBinaryContentFromInputStream( file.openFileInputStream() ) : null;
	}

	/**
	 * Keeps the photo of the vehicle as a file in the storage root; null removes it.
	 */
	public static void writeVehiclePhoto( final Context context, final long vehicleId, final byte[] photo ) throws IOException {
		final AndroidFile file = new AndroidFile( context, "vehicle-" + vehicleId + "-photo.jpg" );

		if ( photo == null ) {
			file.delete();
		}
		else {
			writeBinaryContent( file, photo );
		}
	}

	/**
	 * The record type loses any slash, so that the name stays in the storage root.
	 */
	private static String getRecordAttachmentBaseName( final long recordId, final String recordType, final String kind ) {
		return "record-" + recordType.replace( "/", "" ) + "-" + recordId + "-" + kind + "-";
	}

	private static List< byte[] > readRecordAttachments( final Context context, final String baseName, final String extension ) throws IOException {
		final List< byte[] > attachments = new ArrayList< byte[] >();

		for ( int index = 0; ; index++ ) {
			final AndroidFile file = new AndroidFile( context, baseName + index + extension );

			if ( ! file.exists() ) {
				break;
			}

			attachments.add( readBinaryContentFromInputStream( file.openFileInputStream() ) );
		}

		return attachments.isEmpty() ? null : attachments;
	}

	private static void writeRecordAttachments( final Context context, final String baseName, final String extension, final List< byte[] > attachments ) throws IOException {
		// The files kept before are numbered from 0 without gaps.
		for ( int index = 0; new AndroidFile( context, baseName + index + extension ).delete(); index++ ) {
			// Deleted
		}

		if ( attachments != null ) {
			for ( int index = 0; index < attachments.size(); index++ ) {
				writeBinaryContent( new AndroidFile( context, baseName + index + extension ), attachments.get( index ) );
			}
		}
	}

	private static void writeBinaryContent( final AndroidFile file, final byte[] content ) throws IOException {
		final OutputStream outputStream = file.openFileOutputStream( false );

		try {
			outputStream.write( content );
		}
		finally {
			outputStream.close();
		}
	}

}
