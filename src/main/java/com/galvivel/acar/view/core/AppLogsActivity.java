/*
 * Shows the text from AppLogger.getLogHistory in a single text view, with a back arrow in the
 * action bar that closes the screen.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Activity showing the log history of the application (the log file that support tickets carry).
 */
public class AppLogsActivity extends AbstractActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.app_logs;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.app_logs);

		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The history is read only once, when the screen is created, so entries logged while it
		// stays open appear only after it is reopened.
		FormReadWriteUtils.setStringValue(this, R.id.txt_app_logs, AppLogger.getLogHistory());
	}
}
