/*
 * Holds an Android Uri and a file name for an export. Both are final and set once in the
 * constructor.
 */
package com.galvivel.acar.entity.view;

import android.net.Uri;

public class ExportFile {

	public final Uri uri;
	public final String name;

	public ExportFile(final Uri uri, final String name) {
		this.uri = uri;
		this.name = name;
	}

}
