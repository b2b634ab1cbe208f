package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.imex.CompoundImporter;
import com.galvivel.acar.imex.PurgeStrategy;

/**
 * Imports the app's own older CSV exports with the importer of the file's export version.
 */
public class ACarAppImporter extends CompoundImporter {

	public ACarAppImporter(final Context context, final PurgeStrategy purgeStrategy) {
		addImporter(new ACarAppV1Importer(context, purgeStrategy));
		addImporter(new ACarAppV2Importer(context, purgeStrategy));
		addImporter(new ACarAppV3Importer(context, purgeStrategy));
		addImporter(new ACarAppV4Importer(context, purgeStrategy));
	}
}
