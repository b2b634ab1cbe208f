/*
 * A contract for adding one tab to a TabActivity from a title, an icon and an intent.
 */
package com.galvivel.acar.android.app;

import android.content.Intent;

interface TabActivitySupport {

    public void createTab(TabActivity tabActivity, int titleId, int iconId, Intent intent);
}
