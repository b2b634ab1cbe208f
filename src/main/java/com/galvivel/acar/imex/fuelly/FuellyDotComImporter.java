package com.galvivel.acar.imex.fuelly;

import android.content.Context;

import com.galvivel.acar.imex.CompoundImporter;
import com.galvivel.acar.imex.PurgeStrategy;

/**
 * Imports the fill-up CSV of the fuelly.com website, in either of its layouts.
 */
public class FuellyDotComImporter extends CompoundImporter {

	/**
	 * @param dateFormatPattern the pattern of the file's dates, as the user picked it
	 */
	public FuellyDotComImporter(final Context context, final PurgeStrategy purgeStrategy, final String dateFormatPattern) {
		addImporter(new FuellyDotComV3Importer(context, purgeStrategy, dateFormatPattern));
		addImporter(new FuellyDotComV4Importer(context, purgeStrategy, dateFormatPattern));
	}
}
