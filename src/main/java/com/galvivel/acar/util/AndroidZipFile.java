package com.galvivel.acar.util;

import android.content.Context;
import android.net.Uri;

import com.jalrevo.streamzip.ZipStreamReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * A ZIP file behind a content URI (e.g. one picked with the system file picker). Entries can be read in any order;
 * the streams handed out are closed by {@link #close()}.
 */
public class AndroidZipFile {

	private final ZipStreamReader reader;
	private final List<InputStream> openStreams = new LinkedList<InputStream>();

	/**
	 * @throws IOException if the URI cannot be read or is not a ZIP file.
	 */
	public AndroidZipFile(final Context context, final Uri uri) throws IOException {
		reader = new ZipStreamReader(new ZipStreamReader.StreamSource() {
			@Override
			public InputStream open() throws IOException {
				InputStream stream = context.getContentResolver().openInputStream(uri);

				if (stream == null) {
					throw new FileNotFoundException(uri.toString());
				}

				return stream;
			}
		});
	}

	/**
	 * @return the content of the named entry, or null if the file has no such entry.
	 */
	public InputStream getInputStream(final String entryName) throws IOException {
		InputStream stream = reader.getInputStream(entryName);

		if (stream != null) {
			openStreams.add(stream);
		}

		return stream;
	}

	/**
	 * Closes every stream handed out by {@link #getInputStream(String)}.
	 */
	public void close() {
		for (InputStream stream : openStreams) {
			try {
				stream.close();
			} catch (IOException e) {
				// Nothing more to release.
			}
		}

		openStreams.clear();
	}
}
