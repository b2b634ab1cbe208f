/*
 * Shows the frequently asked questions from an HTML asset bundled with the app, in a web view. An
 * action bar back icon closes the screen.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Activity showing the Frequently Asked Questions for the application.
 * 
 */
public class FaqActivity extends AbstractActivity {
	@Override
	protected int getContentViewId() {
		return R.layout.simple_html_activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.faq);

		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Found by the same view id that the asset loader below is given.
		WebView webView = (WebView) findViewById(R.id.web_content);
		
		// JavaScript is switched on before the asset is loaded, so it applies from the first page
		// load.
		webView.getSettings().setJavaScriptEnabled(true);		
		
		FormReadWriteUtils.loadWebContentFromAsset(this, R.id.web_content, "faq.html");
	}
}
