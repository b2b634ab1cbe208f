/*
 * Shows the privacy policy by loading a remote web page, with JavaScript enabled, into the
 * layout's web view. The action bar back icon closes the screen.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galvivel.acar.R;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Activity that displays the Privacy Policy of Fuelly.
 * 
 */
public class PrivacyPolicyActivity extends AbstractActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.simple_html_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.privacy_policy);

		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.web_content);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// The page is fetched from the network each time the screen is created, not read from a
		// bundled asset.
		webView.loadUrl("https://www.fuelly.com/privacy");
	}
}
