package com.galvivel.acar.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.util.LocaleUtils;

public abstract class AbstractSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Initialize the preferences, database, etc. if needed
		ApplicationInitializer.initializeIfNeeded( this );

		// Set the locale if needed
		LocaleUtils.selectCorrectLocale( this );

		// All screens of this activity read and write the shared preferences file named "aCar",
		// not the activity's default preferences.
		getPreferenceManager().setSharedPreferencesName( "aCar" );
	}
}
