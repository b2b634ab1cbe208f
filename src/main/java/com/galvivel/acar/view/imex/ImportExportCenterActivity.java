/*
 * Screen that routes the user to the backup, restore and import screens. onCreate makes this
 * activity the click listener of every entry row, and onClick maps the clicked row's view id to
 * the activity class it starts with an explicit intent. The action bar's main icon closes the
 * screen.
 */
package com.galvivel.acar.view.imex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvivel.acar.R;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Lists the backup, restore and import screens.
 */
public class ImportExportCenterActivity extends AbstractActivity implements OnClickListener {

	@Override
	protected int getContentViewId() {
		return R.layout.import_export_center;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.toolbox_import_export_center);
		// The main icon acts as a back button: finishing returns to whatever screen started this
		// one.
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		// All six rows share this one listener, so a new row needs both a line here and a branch
		// in onClick, or its clicks do nothing.
		findViewById(R.id.layout_full_backup).setOnClickListener(this);
		findViewById(R.id.layout_full_restore).setOnClickListener(this);
		findViewById(R.id.layout_import_acar_app).setOnClickListener(this);
		findViewById(R.id.layout_import_fuelly_website).setOnClickListener(this);
		findViewById(R.id.layout_import_roadtrip_app).setOnClickListener(this);
		findViewById(R.id.layout_import_plain_csv).setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		final int id = view.getId();

		// Ids are compared in an if chain rather than a switch; an id that matches no branch
		// starts nothing.
		if (id == R.id.layout_full_backup) {
			startActivity(new Intent(this, FullBackupActivity.class));
		} else if (id == R.id.layout_full_restore) {
			startActivity(new Intent(this, FullRestoreActivity.class));
		} else if (id == R.id.layout_import_acar_app) {
			startActivity(new Intent(this, ImportACarAppCsvActivity.class));
		} else if (id == R.id.layout_import_fuelly_website) {
			startActivity(new Intent(this, ImportFuellyDotComCsvActivity.class));
		} else if (id == R.id.layout_import_roadtrip_app) {
			startActivity(new Intent(this, ImportRoadTripAppCsvActivity.class));
		} else if (id == R.id.layout_import_plain_csv) {
			startActivity(new Intent(this, ImportPlainCsvActivity.class));
		}
	}
}
