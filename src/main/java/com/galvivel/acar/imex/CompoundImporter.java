/*
 * Delegates to a list of importers tried in the order they were added; the first one that reports
 * SUPPORTED for a file is the one that imports it.
 */
package com.galvivel.acar.imex;

import android.net.Uri;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.util.AndroidFile;

import java.util.LinkedList;
import java.util.List;

public class CompoundImporter implements Importer {
	
	private List<Importer> importers = new LinkedList<Importer>();
	
	protected void addImporter(final Importer importer) {
		importers.add(importer);
	}
	
	@Override
	public ImportSupportResult checkIfImportIsPossible(final String uriScheme, final Uri uri) throws Exception {
		if (importers.isEmpty()) {
			throw new IllegalStateException();
		}
		// If no importer supports the file, the result is the last one other than NOT_SUPPORTED.
		// For example, UNKNOWN_FORMAT then MISSING_METADATA gives MISSING_METADATA, and
		// NOT_SUPPORTED is returned only if every importer says so. Exceptions from a delegate
		// propagate.
		ImportSupportResult latestResult = ImportSupportResult.NOT_SUPPORTED;
		
		for (final Importer importer : importers) {
			final ImportSupportResult importSupportResult = importer.checkIfImportIsPossible(uriScheme, uri);
			
			if (importSupportResult == ImportSupportResult.SUPPORTED) {
				return ImportSupportResult.SUPPORTED;
			} else if (importSupportResult != ImportSupportResult.NOT_SUPPORTED) {
				latestResult = importSupportResult;
			}
		}
		
		return latestResult;
	}
	
	@Override
	public AndroidFile importFromSDCard(final String uriScheme, final Uri uri) throws Exception {
		if (importers == null || importers.isEmpty()) {
			throw new IllegalStateException();
		}
		
		// Each check runs again rather than reusing an earlier result. IllegalStateException is
		// thrown when no importer supports the file.
		for (final Importer importer : importers) {
			if (importer.checkIfImportIsPossible(uriScheme, uri) == ImportSupportResult.SUPPORTED) {
				AppLogger.debug(">>>>>>>>>>>>>>>>>>>> Starting data import from file '" + uriScheme + "' using '"
					+ importer.getClass().getName() + "'...");
				return importer.importFromSDCard(uriScheme, uri);
			}
		}
		
		throw new IllegalStateException();
	}
	
}
