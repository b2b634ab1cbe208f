/*
 * Builds one compound importer out of seven Road Trip importers, each given the same context and
 * purge strategy. The constructor only registers them, in the order of its addImporter calls, and
 * leaves all reading to CompoundImporter.
 */
package com.galvivel.acar.imex.roadtrip;

import android.content.Context;

import com.galvivel.acar.imex.CompoundImporter;
import com.galvivel.acar.imex.PurgeStrategy;

/**
 * Imports the CSV of the Road Trip app with the importer of the file's language.
 */
public class RoadTripAppImporter extends CompoundImporter {

	public RoadTripAppImporter(final Context context, final PurgeStrategy purgeStrategy) {
		addImporter(new RoadTripAppV2Importer(context, purgeStrategy));
		addImporter(new RoadTripAppV3Importer(context, purgeStrategy));
		addImporter(new RoadTripAppV4Importer(context, purgeStrategy));
		addImporter(new RoadTripAppV5Importer(context, purgeStrategy));
		addImporter(new RoadTripAppV6Importer(context, purgeStrategy));
		addImporter(new RoadTripAppV7Importer(context, purgeStrategy));
		addImporter(new RoadTripAppV8Importer(context, purgeStrategy));
	}
}
