/*
 * Shows the Pro features description from a bundled HTML asset in the layout's web view. An action
 * bar back icon closes the screen.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Activity showing the Pro features of the application.
 * 
 */
public class ProFeaturesActivity extends AbstractActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.pro_features;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindowActionBar().setTitleText(R.string.pro_features);

		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Unlike the FAQ screen, this one does not enable JavaScript before loading the asset.
		FormReadWriteUtils.loadWebContentFromAsset(this, R.id.web_pro_features_content, "pro-features.html");
	}
}
