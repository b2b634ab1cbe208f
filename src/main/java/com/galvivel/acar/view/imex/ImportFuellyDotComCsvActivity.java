package com.galvivel.acar.view.imex;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.fuelly.FuellyDotComImporter;

/**
 * Imports a fill-up CSV file exported from the fuelly.com website, with the date format the user picks.
 */
public class ImportFuellyDotComCsvActivity extends AbstractDateFormatBasedImportCsvActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.import_app_dateformat;
	}

	@Override
	protected String getExportingSoftwareName() {
		return "fuelly.com";
	}

	@Override
	protected void startImport() {
		doImport(new FuellyDotComImporter(this, getPurgeStrategy(), getDateFormatPattern()), R.string.notification_data_imported);
	}
}
