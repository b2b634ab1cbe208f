/*
 * Shows the application's name, slogan and version in one text view. A back arrow in the action
 * bar closes the screen, and tapping the privacy policy label opens the privacy policy screen on
 * top of this one.
 */
package com.galvivel.acar.view.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Activity showing the name, slogan and version of the application, with a link to the privacy policy.
 */
public class AboutActivity extends AbstractActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.about;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.about);

		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// The three parts are joined with newlines so each shows on its own line, and the version
		// name is filled into the app_version string resource's format.
		FormReadWriteUtils.setStringValue(this, R.id.app_version, Constants.APPLICATION_NAME + "\n"
				+ Constants.APPLICATION_SLOGAN + "\n" + getString(R.string.app_version, ApplicationMetadataUtils.getVersionName()));

		findViewById(R.id.lbl_privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(AboutActivity.this, PrivacyPolicyActivity.class));
			}
		});
	}
}
