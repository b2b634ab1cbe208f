/*
 * Shows a read-only screen titled in the action bar, whose body is a bundled asset page loaded
 * into the layout's web content view, with a back icon that closes the screen.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Activity showing what changed in each version of the application.
 */
public class WhatsNewActivity extends AbstractActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.whats_new;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.whats_new);

		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ending the activity returns to the screen that started it, and no result is set.
				finish();
			}
		});

		FormReadWriteUtils.loadWebContentFromAsset(this, R.id.web_content, Constants.FILE_NAME_WHATS_NEW);
	}
}
