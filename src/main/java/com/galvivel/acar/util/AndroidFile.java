package com.galvivel.acar.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A file or directory in the application's storage (its external files directory, or its internal files
 * directory when there is no external storage).
 */
public class AndroidFile implements Serializable {

	private final File file;

	private AndroidFile( final File file ) {
		this.file = file;
	}

	/**
	 * Creates the file object of a file in the root of the application's storage.
	 */
	public AndroidFile( final Context context, final String name ) {
		this( new File( getStorageRoot( context ).file, name ) );
	}

	/**
	 * @return The root directory of the application's storage (created if needed).
	 */
	public static AndroidFile getStorageRoot( final Context context ) {
		File root = context.getExternalFilesDir( null );

		if ( root == null ) {
			root = context.getFilesDir();
		}

		root.mkdirs();

		return new AndroidFile( root );
	}

	/**
	 * @return The file with the given name in this directory (the file itself is created on first write).
	 */
	public AndroidFile createFile( final String name ) {
		return new AndroidFile( new File( file, name ) );
	}

	/**
	 * @return The directory with the given name in this directory (created if needed).
	 */
	public AndroidFile createDirectory( final String name ) {
		final File directory = new File( file, name );
		directory.mkdirs();
		return new AndroidFile( directory );
	}

	public boolean delete() {
		return file.delete();
	}

	public boolean exists() {
		return file.exists();
	}

	/**
	 * @return The files of this directory that the filter accepts (none if it is not a directory).
	 */
	public File[] listFiles( final FileFilter filter ) {
		final File[] files = file.listFiles( filter );
		return files != null ? files : new File[ 0 ];
	}

	public Uri getUri() {
		return Uri.fromFile( file );
	}

	public long length() {
		return file.length();
	}

	public InputStream openFileInputStream() throws FileNotFoundException {
		return new FileInputStream( file );
	}

	public OutputStream openFileOutputStream( final boolean append ) throws FileNotFoundException {
		return new FileOutputStream( file, append );
	}

	@Override
	public String toString() {
		return file.getAbsolutePath();
	}

}
