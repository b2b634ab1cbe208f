/*
 * Adds a tab whose indicator is the inflated tab_indicator layout, with its title and icon filled
 * in through FormUtils, instead of the platform's built-in indicator.
 */
package com.galvivel.acar.android.app;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormUtils;

final class TabActivitySupportNormal implements TabActivitySupport {

    /**
     * {@inheritDoc}
     */

    public void createTab(TabActivity tabActivity, int titleId, int iconId, Intent intent) {
        // Inflated with no parent; the TabHost attaches it when the tab is added.
        View indicator = tabActivity.getLayoutInflater().inflate(R.layout.tab_indicator, null);
        String title = tabActivity.getString(titleId);

        // Set the tab indicator values.
        FormUtils.setStringValue(indicator, R.id.title, title);
        FormUtils.setImage(indicator, R.id.icon, tabActivity.getResources().getDrawable(iconId));

        // Add the new tab.
        TabHost.TabSpec tabSpec =
            tabActivity.getTabHost().newTabSpec(title.toLowerCase()).setIndicator(indicator).setContent(intent);

        // The tag comes from the title lowercased in the default locale, so tags can vary with the
        // locale.
        tabActivity.getTabHost().addTab(tabSpec);
    }
}
