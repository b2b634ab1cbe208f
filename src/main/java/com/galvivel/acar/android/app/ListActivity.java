/*
 * A list-screen base class that, after the platform setup, picks the locale through LocaleUtils
 * and runs ApplicationInitializer if needed, then picks the locale again each time the options
 * menu is built.
 */
package com.galvivel.acar.android.app;

import android.os.Bundle;
import android.view.Menu;

import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.util.LocaleUtils;

public class ListActivity extends android.app.ListActivity {

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the locale.
        LocaleUtils.selectCorrectLocale(this);

        // Start the database engine.
        ApplicationInitializer.initializeIfNeeded(this);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Initialize the locale.
        LocaleUtils.selectCorrectLocale(this);

        // The locale is picked first, so menu titles resolve in the selected language.
        return super.onCreateOptionsMenu(menu);
    }
}
