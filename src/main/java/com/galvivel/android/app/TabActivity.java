package com.galvivel.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.galvivel.acar.R;
import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.LocaleUtils;

/**
 * Superclass for activities harboring multiple tabs with different functionality.
 * 
 */
public class TabActivity extends android.app.TabActivity {

	/**
	 * Creates a tab with the specified properties.
	 * 
	 * @param titleResId the title resource identifier.
	 * @param iconResId the icon resource identifier.
	 * @param tabContent the intent from which the tab content will be created.
	 */
	protected void createTab(final int titleResId, final int iconResId, final Intent tabContent) {
		View tabIndicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);
		String title = getString(titleResId);
		// tab_indicator must contain views with these title and icon ids, or the indicator stays
		// unfilled.
		FormReadWriteUtils.setStringValue(tabIndicator, R.id.title, title);
		FormReadWriteUtils.setImage(tabIndicator, R.id.icon, getResources().getDrawable(iconResId));
		// The tab tag is the localized title lowercased, so it changes with the selected locale.
		TabHost.TabSpec tabSpec = getTabHost().newTabSpec(title.toLowerCase()).setIndicator(tabIndicator).setContent(tabContent);
		getTabHost().addTab(tabSpec);
	}

	/**
	 * Creates a tab with the specified properties.
	 * 
	 * @param titleResId the title resource identifier.
	 * @param iconResId the icon resource identifier.
	 * @param tabContent the activity class from which the tab content will be created.
	 */
	protected void createTab(final int titleResId, final int iconResId, final Class tabContent) {
		createTab(titleResId, iconResId, new Intent(this, tabContent));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Initialization and locale selection run before setContentView, so the inflated layout
		// uses the selected locale's strings.
		super.onCreate(savedInstanceState);

		// Initialize the application if needed.
		ApplicationInitializer.initializeIfNeeded(this);

		// Select the correct locale.
		LocaleUtils.selectCorrectLocale(this);

		// We need to request the custom title before anything else.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// This must follow requestWindowFeature, and setFeatureInt must follow this.
		setContentView(R.layout.tabbed_screen);

		// Set the custom title layout.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_action_bar);
	}

	/**
	 * The locale is selected again so menu text matches the chosen locale even if it changed after
	 * onCreate.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Select the correct locale.
		LocaleUtils.selectCorrectLocale(this);

		// Call the superclass.
		return super.onCreateOptionsMenu(menu);
	}

}
