/*
 * Exercises the upgrade screen. A user with no purchase restores nothing, and a donation ID that
 * the local server turns down leaves no licence key and no PRO status. A yearly purchase fed to
 * BillingHelper in the PURCHASED state shows the PRO layout. The @After method sends BillingHelper
 * an OK update with no purchases, so a purchase given in one test is not seen by the next. The
 * first test sets a package signature, points the server URL at a local CloudSyncServer and runs
 * async tasks inline.
 */
package com.galvivel.acar.view.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galvivel.acar.R;
import com.galvivel.acar.billing.BillingHelper;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.view.MainActivity;

import example.cloudsync.CloudSyncServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Upgrade to PRO: billing answers unpaid, the licence server refuses the Donation ID; only paid billing gives PRO. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeToProTest {

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private static boolean isShown(UpgradeToProActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @After
    public void forgetThePurchases() {
        // Uses the same callback a billing update takes, with an empty purchase list.
        BillingHelper.getInstance(RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.<Purchase>emptyList());
    }

    @Test
    public void theUserStaysUnpaidAndTheLicenceServerRefusesTheDonationId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package gets a signature in the shadow package manager before
        // ApplicationMetadataUtils.init runs below.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature("0a0b0c") };
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CloudSyncServer server = CloudSyncServer.start(0);
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup toolbox = home.findViewById(R.id.layout_toolbox_content);
            // The toolbox is filled at run time, so the upgrade entry is matched by its label.
            for (int i = 0; i < toolbox.getChildCount(); i++) {
                if (home.getString(R.string.toolbox_upgrade_to_pro).equals(((TextView) toolbox.getChildAt(i)).getText().toString())) {
                    toolbox.getChildAt(i).performClick();
                }
            }
            UpgradeToProActivity upgrade = Robolectric.buildActivity(UpgradeToProActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Metadata and the server URL are set after the activity is built but before any
            // button is clicked.
            ApplicationMetadataUtils.init(context);
            Preferences.setCloudServerUrl(server.getBaseUrl());
            // With nothing bought yet, the PRO layout is hidden.
            assertFalse(isShown(upgrade, R.id.layout_pro));

            // Billing knows no purchases, so restoring finds none: a toast says so and the buying
            // layout appears.
            upgrade.findViewById(R.id.restorePurchasesButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(upgrade.getString(R.string.sub_not_restored), ShadowToast.getTextOfLatestToast());
            assertTrue(isShown(upgrade, R.id.layout_pro_via_buying));

            ((EditText) upgrade.findViewById(R.id.edt_donation_id)).setText("DONATION-1");
            // The register button is enabled once the ID field has text.
            assertTrue(upgrade.findViewById(R.id.btn_register_donation).isEnabled());
            upgrade.findViewById(R.id.btn_register_donation).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The local server refuses the ID, and the screen shows the general registration
            // error.
            assertEquals(upgrade.getString(R.string.error_donation_registration_general),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // No licence key was stored, so ProUtils still reports a user without PRO and the
            // donation layout shows.
            assertNull(Preferences.getLicenseKey());
            assertFalse(ProUtils.isProUser(upgrade));
            assertTrue(isShown(upgrade, R.id.layout_do_donation));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPaidSubscriptionShowsThePro() {
        // Only the product list and the purchase state are overridden: a yearly subscription that
        // is paid.
        Purchase purchase = new Purchase() {
            @Override
            public List<String> getProducts() {
                return Collections.singletonList(Constants.SUB_YEARLY);
            }

            @Override
            public int getPurchaseState() {
                return Purchase.PurchaseState.PURCHASED;
            }
        };
        // The purchase is delivered before the activity is built, so the screen sees PRO on its
        // first setup.
        BillingHelper.getInstance(RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));

        UpgradeToProActivity upgrade = Robolectric.buildActivity(UpgradeToProActivity.class).setup().get();
        // The PRO layout shows, while both ways of getting PRO stay hidden.
        assertTrue(isShown(upgrade, R.id.layout_pro));
        assertFalse(isShown(upgrade, R.id.layout_pro_via_buying));
        assertFalse(isShown(upgrade, R.id.layout_pro_via_donation));
    }
}
