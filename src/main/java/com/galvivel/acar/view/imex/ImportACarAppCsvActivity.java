package com.galvivel.acar.view.imex;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.acar.ACarAppImporter;

/**
 * Imports a CSV file exported by an older version of this app.
 */
public class ImportACarAppCsvActivity extends AbstractSimpleImportCsvActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.import_app;
	}

	@Override
	protected String getExportingSoftwareName() {
		return "aCar";
	}

	@Override
	protected void startImport() {
		doImport(new ACarAppImporter(this, getPurgeStrategy()), R.string.notification_data_imported);
	}
}
