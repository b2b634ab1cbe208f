/*
 * Checks whether the file at a URI can be imported, then imports it.
 */
package com.galvivel.acar.imex;

import android.net.Uri;

import com.galvivel.acar.util.AndroidFile;

public interface Importer {
	
	ImportSupportResult checkIfImportIsPossible(String uriScheme, Uri uri) throws Exception;
	
	AndroidFile importFromSDCard(String uriScheme, Uri uri) throws Exception;
	
}
