package com.galvivel.acar.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.galvivel.acar.R;
import com.galvivel.acar.core.ActivitySetup;
import com.galvivel.acar.dao.db.DataManager;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.ThemeHelper;

/**
 * An extension of TabActivity class with a custom-made Tab-Indicator.
 * 
 */
public class TabActivity extends android.app.TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after content is added. setFeatureInt can only fill the custom title
		// once the content is set, so keep these three steps in this order.
		super.onCreate(savedInstanceState);

		// Set up the activity.
		ActivitySetup.setUp(this);

		// Set the UI theme.
		ThemeHelper.applyTheme(this);

		// Initialize the database manager.
		DataManager.initialize(this);

		// Custom Title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// Set the content of the activity and create the UI.
		setContentView(R.layout.tabbed_screen);

		// Set up the action bar.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_action_bar);
	}

	/**
	 * Adds a tab to the tab-bar with the given title, icon and target intent.
	 * 
	 * @param titleResId
	 *            a ressource id for title text.
	 * @param iconResId
	 *            a ressource id for tab icon.
	 * @param activityClass
	 *            the activity to be opened when the tab is clicked.
	 */
	protected void addActivityTab(int titleResId, int iconResId, Class activityClass) {
		Intent intent = new Intent(this, activityClass);
		addIntentTab(titleResId, iconResId, intent);
	}

	/**
	 * Adds a tab to the tab-bar with the given title, icon and target intent.
	 * 
	 * @param titleResId
	 *            a ressource id for title text.
	 * @param iconResId
	 *            a ressource id for tab icon.
	 * @param intent
	 *            the intent to be opened when the tab is clicked.
	 */
	protected void addIntentTab(int titleResId, int iconResId, Intent intent) {
		// Inflate the tab-indicator view with custom title and icon.
		View tabIndicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);

		// The title is resolved once and used both as the indicator text and, in lower case, as
		// the tab tag.
		String titleText = getString(titleResId);

		ButtonUtils.setText(tabIndicator, R.id.title, titleText);
		ButtonUtils.setImage(tabIndicator, R.id.icon, getResources().getDrawable(iconResId));

		// The tag is the lower-cased title in the default locale, so two tabs whose titles differ
		// only in case get the same tag.
		TabHost.TabSpec spec = getTabHost().newTabSpec(titleText.toLowerCase()).setIndicator(tabIndicator).setContent(intent);
		getTabHost().addTab(spec);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Change the UI theme, based on application settings.
		ThemeHelper.applyTheme(this);

		return super.onCreateOptionsMenu(menu);
	}
}
