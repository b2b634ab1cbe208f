/*
 * Opens the FAQ, PRO features, what's new and about pages from the advanced dashboard and checks
 * that each shows its own content. open clicks a block and builds whatever activity the resulting
 * intent names, so the test needs no page class names. assertShowsAsset checks that the page's
 * WebView loaded the named bundled asset, and that the asset file has a body tag. The privacy page
 * is reached from a label on the about page, and only the end of its loaded URL is checked.
 */
package com.galvivel.acar.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.view.AdvancedDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The advanced dashboard opens the information pages, and each page shows its own content. */
@RunWith(RobolectricTestRunner.class)
public class InformationPagesTest {

    /** Clicks the block and starts the activity that the click asked for. */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from, int blockId) throws ClassNotFoundException {
        // If the click starts nothing, getNextStartedActivity returns null and the next line
        // throws.
        from.findViewById(blockId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class named by the intent's component is loaded by reflection, hence the suppressed
        // unchecked cast; passing the intent keeps its extras.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void assertShowsAsset(Activity page, int webViewId, String asset) throws Exception {
        // The WebView must have loaded the asset by its asset URL, not content built from a
        // string.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl());
        try (InputStream content = page.getAssets().open(asset)) {
            // The asset is opened too, to show it exists and holds an HTML body.
            assertTrue(new String(content.readAllBytes(), "UTF-8").contains("<body>"));
        }
    }

    @Test
    public void theDashboardOpensTheFaqProFeaturesWhatsNewAboutAndPrivacyPages() throws Exception {
        Activity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();

        assertShowsAsset(open(dashboard, R.id.layout_faq), R.id.web_content, "faq.html");
        assertShowsAsset(open(dashboard, R.id.layout_pro_features), R.id.web_pro_features_content, "pro-features.html");
        assertShowsAsset(open(dashboard, R.id.layout_whats_new), R.id.web_content, "whats-new.html");

        Activity about = open(dashboard, R.id.layout_about);
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().contains("Version 5.0.0"));
        // Starts from the about page rather than the dashboard, since open works from any
        // activity.
        Activity privacy = open(about, R.id.lbl_privacy_policy);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.web_content)).getLastLoadedUrl().endsWith("/privacy"));
    }
}
