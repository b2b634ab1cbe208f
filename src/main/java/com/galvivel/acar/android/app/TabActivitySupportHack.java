/*
 * Adds a tab using the platform's built-in text-and-icon indicator.
 */
package com.galvivel.acar.android.app;

import android.content.Intent;
import android.widget.TabHost;

final class TabActivitySupportHack implements TabActivitySupport {

    /**
     * {@inheritDoc}
     */

    public void createTab(TabActivity tabActivity, int titleId, int iconId, Intent intent) {
        String title = tabActivity.getString(titleId);

        // The tab tag is the lowercased title, so titles that differ only in case share a tag.
        TabHost.TabSpec tabSpec =
            tabActivity.getTabHost().newTabSpec(title.toLowerCase()).setIndicator(title, tabActivity.getResources().getDrawable(iconId)).setContent(
                intent);
        tabActivity.getTabHost().addTab(tabSpec);
    }
}
