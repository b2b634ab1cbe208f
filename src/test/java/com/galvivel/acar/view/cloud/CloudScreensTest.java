package com.galvivel.acar.view.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.SyncRulesTest;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableFuelUp;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Vehicle;

import example.cloudsync.CloudSyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The cloud jobs as a user drives them, against the stand-in server: sign up and in, sync, and the sync's error pages. */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CloudSyncServer server;

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
        DatabaseHelper.getInstance().close();
    }

    /** Opens the cloud sync screen (as the settings do), which syncs at once if the user is signed in. */
    private static CloudSyncActivity openSync() {
        return Robolectric.buildActivity(CloudSyncActivity.class).setup().get();
    }

    private static int page(final Activity syncScreen) {
        return ((ViewAnimator) syncScreen.findViewById(R.id.anm_main)).getDisplayedChild();
    }

    private static <T extends Activity> T openRequested(final Activity from, final Class<T> screen) {
        final Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(final Activity screen, final int id, final String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(final Activity screen, final int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpAndSignIn() throws Exception {
        server = SyncRulesTest.startServer(context);

        final CloudSyncActivity syncScreen = openSync();
        assertEquals("signed out, the sync screen asks to sign in", 0, page(syncScreen));
        click(syncScreen, R.id.btn_signin);
        CloudSignInActivity signIn = openRequested(syncScreen, CloudSignInActivity.class);

        click(signIn, R.id.btn_signup);
        final CloudSignUpActivity signUp = openRequested(signIn, CloudSignUpActivity.class);
        type(signUp, R.id.edt_cloud_account_full_name, "Ann Driver");
        type(signUp, R.id.edt_cloud_account_email, "ann@example.org");
        type(signUp, R.id.edt_cloud_account_password, "secret");
        type(signUp, R.id.edt_cloud_account_password_confirmation, "secret");
        click(signUp, R.id.btn_cloud_account_signup);
        assertTrue(signUp.isFinishing());
        assertTrue(Preferences.isSignedInToCloud());
        assertEquals("Ann Driver", Preferences.getCloudUserFullName());

        Preferences.doManualCloudSignOut();
        signIn = Robolectric.buildActivity(CloudSignInActivity.class).setup().get();
        type(signIn, R.id.edt_cloud_email, "ann@example.org");
        type(signIn, R.id.edt_cloud_password, "wrong");
        click(signIn, R.id.btn_signin);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(Preferences.isSignedInToCloud());

        type(signIn, R.id.edt_cloud_password, "secret");
        click(signIn, R.id.btn_signin);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("Ann Driver", Preferences.getCloudUserFullName());
    }

    @Test
    public void syncSendsTheLocalDataAndBringsTheChangesOfEitherSide() throws Exception {
        server = SyncRulesTest.startSignedIn(context);
        final DatabaseHelper db = DatabaseHelper.getInstance();
        final Vehicle vehicle = SyncRulesTest.saveVehicle("Family car");
        final FillUpRecord fillUp = SyncRulesTest.saveFillUp(vehicle.getId(), 40);

        final CloudSyncActivity syncScreen = openSync();
        assertTrue(syncScreen.isFinishing());
        assertEquals(context.getString(R.string.cloud_sync_success), ShadowToast.getTextOfLatestToast());

        // Another device changes the fill-up on the server; this device renames the vehicle.
        final SyncCloudProtocol otherDevice = new SyncCloudProtocol();
        final SyncableFuelUp serverFuelUp = otherDevice.fetchFuelupChanges(null).getAdditions().get(0);
        assertEquals(40, serverFuelUp.getAmount(), 0);
        serverFuelUp.setAmount(42);
        otherDevice.updateFuelups(Collections.singletonList(new SyncableEntityTuple<>(0, serverFuelUp)));
        vehicle.setName("Renamed here");
        db.getVehicleDao().save(vehicle);
        openSync();
        assertEquals(42, db.getFillUpRecordDao().findById(fillUp.getId()).getVolume(), 0);

        // An app emptied of its data gets all of it back.
        db.getCoreDao().resetAllData(true);
        Preferences.resetCloudSyncPreferences();
        openSync();
        final List<FillUpRecord> fillUps = db.getFillUpRecordDao().findAll();
        assertEquals(1, fillUps.size());
        assertEquals(42, fillUps.get(0).getVolume(), 0);
        assertEquals("Card", fillUps.get(0).getPaymentType());
        assertEquals("Renamed here", db.getVehicleDao().findById(fillUps.get(0).getVehicleId()).getName());
    }

    @Test
    public void aRejectedRecordAndRefusedCredentialsEndTheSyncOnTheirPages() throws Exception {
        server = SyncRulesTest.startSignedIn(context);
        final FillUpRecord empty = SyncRulesTest.saveFillUp(SyncRulesTest.saveVehicle("Car").getId(), 0);

        assertEquals(4, page(openSync()));
        assertEquals("The fuel amount must be greater than zero",
                DatabaseHelper.getInstance().getFillUpRecordDao().findSyncMetadataByLocalId(empty.getId()).getLastSyncErrorMessage());

        final Date later = new Date(System.currentTimeMillis() + 3600000L);
        Preferences.setCloudTokens("revoked", later, "revoked", later);
        final CloudSyncActivity syncScreen = openSync();
        assertEquals(3, page(syncScreen));
        assertEquals(context.getString(R.string.error_authentication_cloud_sync),
                ((TextView) syncScreen.findViewById(R.id.txt_sync_error)).getText().toString());
        assertEquals(View.VISIBLE, syncScreen.findViewById(R.id.btn_signin_again).getVisibility());
        assertFalse(Preferences.isSignedInToCloud());
    }

    @Test
    public void unclassifiedVehiclesAreClassifiedBeforeTheSync() throws Exception {
        server = SyncRulesTest.startSignedIn(context);
        final Vehicle vehicle = SyncRulesTest.saveVehicle("No model yet");
        vehicle.setModel(null);
        DatabaseHelper.getInstance().getVehicleDao().save(vehicle);

        final CloudSyncActivity syncScreen = openSync();
        assertEquals(2, page(syncScreen));
        click(syncScreen, R.id.btn_classify_vehicles);
        final Intent classificationIntent = shadowOf(syncScreen).getNextStartedActivityForResult().intent;
        final ActivityController<VehiclesClassificationActivity> classification = Robolectric.buildActivity(
                VehiclesClassificationActivity.class, classificationIntent).setup();

        // "Classify" opens the vehicle's edit screen, where the user gives the model.
        final ListView vehicles = classification.get().findViewById(R.id.lst_vehicles);
        vehicles.getAdapter().getView(0, null, vehicles).findViewById(R.id.btn_classify_vehicle).performClick();
        assertTrue(shadowOf(classification.get()).getNextStartedActivity().getComponent().getClassName().contains("Vehicle"));
        vehicle.setModel("Fabia");
        DatabaseHelper.getInstance().getVehicleDao().save(vehicle);
        classification.pause().resume();
        assertTrue(classification.get().isFinishing());

        shadowOf(syncScreen).receiveResult(classificationIntent, shadowOf(classification.get()).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("classified, the vehicle is synced", syncScreen.isFinishing());
        assertEquals("Fabia", new SyncCloudProtocol().fetchVehicleChanges(null).getAdditions().get(0).getModel());
    }
}
