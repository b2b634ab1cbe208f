/*
 * Road Trip CSV import screen: provides the shared import layout and the shown app name, and
 * startImport passes a RoadTripAppImporter with the chosen purge strategy to doImport.
 */
package com.galvivel.acar.view.imex;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.roadtrip.RoadTripAppImporter;

/**
 * Imports a CSV file exported by the Road Trip app.
 */
public class ImportRoadTripAppCsvActivity extends AbstractSimpleImportCsvActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.import_app;
	}

	@Override
	protected String getExportingSoftwareName() {
		return "Road Trip";
	}

	@Override
	protected void startImport() {
		doImport(new RoadTripAppImporter(this, getPurgeStrategy()), R.string.notification_data_imported);
	}
}
