/*
 * Drives the cloud screens against a local sync server. Async tasks run at once and the main
 * looper is idled after each click, so network work and screen changes finish before the asserts.
 * Opening CloudSyncActivity syncs at once when signed in. The helpers build the screen each intent
 * started for a result and hand results back through returnTo. The page helper reports which child
 * of the sync screen's animator is shown, and the tests use it to tell the sign-in, classify and
 * error pages apart.
 */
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
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.SyncRulesTest;
import com.galvivel.acar.datasync.entity.SyncableEntityTuple;
import com.galvivel.acar.datasync.entity.SyncableFuelUp;
import com.galvivel.acar.datasync.entity.SyncableVehicle;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.view.AdvancedDashboardActivity;
import com.galvivel.acar.view.MainActivity;
import com.galvivel.acar.view.core.ApplicationSettingsActivity;
import com.galvivel.acar.view.crud.AddEditVehicleActivity;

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
    /**
     * Each test starts its own server into this field; tearDown stops it and closes the shared
     * database helper.
     */
    private CloudSyncServer server;

    @Before
    public void runTasksAtOnce() {
        // Background tasks run on the calling thread, so a sync started when a screen opens ends
        // before setup returns.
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
        // The page indexes the tests expect: 0 for sign-in, 2 for vehicles to classify, 3 for an
        // authentication error and 4 for a record error.
        return ((ViewAnimator) syncScreen.findViewById(R.id.anm_main)).getDisplayedChild();
    }

    private static <T extends Activity> T openRequested(final Activity from, final Class<T> screen) {
        // Takes the intent started for a result, checks that it targets the expected screen, and
        // builds that screen from it so its extras are kept.
        final Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(final Activity screen, final int id, final String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(final Activity screen, final int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper after the click runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpAndSignIn() throws Exception {
        // Only a server is started here; the user stays signed out until the sign-up form is sent.
        server = SyncRulesTest.startServer(context);

        final CloudSyncActivity syncScreen = openSync();
        assertEquals("signed out, the sync screen asks to sign in", 0, page(syncScreen));
        click(syncScreen, R.id.btn_signin);
        CloudSignInActivity signIn = openRequested(syncScreen, CloudSignInActivity.class);

        // Sending the sign-up form signs the user in and stores the full name.
        final CloudSignUpActivity signUp = signUpAsAnn(signIn);
        assertTrue(signUp.isFinishing());
        assertTrue(Preferences.isSignedInToCloud());
        assertEquals("Ann Driver", Preferences.getCloudUserFullName());

        // After a manual sign out, a wrong password shows an alert and leaves the user signed out;
        // the right one finishes the screen with RESULT_OK.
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
        // Starts the server with the user already signed in, so opening the sync screen syncs at
        // once.
        server = SyncRulesTest.startSignedIn(context);
        final DatabaseHelper db = DatabaseHelper.getInstance();
        final Vehicle vehicle = SyncRulesTest.saveVehicle("Family car");
        final FillUpRecord fillUp = SyncRulesTest.saveFillUp(vehicle.getId(), 40);

        final CloudSyncActivity syncScreen = openSync();
        // A successful sync finishes the screen and shows the success toast.
        assertTrue(syncScreen.isFinishing());
        assertEquals(context.getString(R.string.cloud_sync_success), ShadowToast.getTextOfLatestToast());

        // Another device changes the fill-up on the server; this device renames the vehicle.
        final SyncCloudProtocol otherDevice = new SyncCloudProtocol();
        // A second protocol object plays the other device; its first fetched addition is the
        // fill-up this device just sent, with amount 40.
        final SyncableFuelUp serverFuelUp = otherDevice.fetchFuelupChanges(null).getAdditions().get(0);
        assertEquals(40, serverFuelUp.getAmount(), 0);
        serverFuelUp.setAmount(42);
        otherDevice.updateFuelups(Collections.singletonList(new SyncableEntityTuple<>(0, serverFuelUp)));
        vehicle.setName("Renamed here");
        db.getVehicleDao().save(vehicle);
        // One sync both pushes the local rename and pulls the new amount, 42, into the local
        // record's volume.
        openSync();
        assertEquals(42, db.getFillUpRecordDao().findById(fillUp.getId()).getVolume(), 0);

        // An app emptied of its data gets all of it back.
        db.getCoreDao().resetAllData(true);
        // The sync preferences are cleared along with the data, and the next sync brings
        // everything back, not only later changes.
        Preferences.resetCloudSyncPreferences();
        openSync();
        final List<FillUpRecord> fillUps = db.getFillUpRecordDao().findAll();
        // One fill-up comes back with the server's amount, its payment type, and the vehicle name
        // renamed on this device.
        assertEquals(1, fillUps.size());
        assertEquals(42, fillUps.get(0).getVolume(), 0);
        assertEquals("Card", fillUps.get(0).getPaymentType());
        assertEquals("Renamed here", db.getVehicleDao().findById(fillUps.get(0).getVehicleId()).getName());
    }

    @Test
    public void aRejectedRecordAndRefusedCredentialsEndTheSyncOnTheirPages() throws Exception {
        server = SyncRulesTest.startSignedIn(context);
        // A fill-up with amount 0 is saved so that the server rejects it.
        final FillUpRecord empty = SyncRulesTest.saveFillUp(SyncRulesTest.saveVehicle("Car").getId(), 0);

        // The sync ends on page 4 and keeps the server's message in the record's sync metadata.
        assertEquals(4, page(openSync()));
        assertEquals("The fuel amount must be greater than zero",
                DatabaseHelper.getInstance().getFillUpRecordDao().findSyncMetadataByLocalId(empty.getId()).getLastSyncErrorMessage());

        // One hour ahead, in milliseconds: 3600000.
        final Date later = new Date(System.currentTimeMillis() + 3600000L);
        // Both tokens are replaced with values the server refuses, each with an expiry time in the
        // future.
        Preferences.setCloudTokens("revoked", later, "revoked", later);
        final CloudSyncActivity syncScreen = openSync();
        // The sync ends on page 3 with the authentication error and a sign-in-again button, and
        // the user is signed out.
        assertEquals(3, page(syncScreen));
        assertEquals(context.getString(R.string.error_authentication_cloud_sync),
                ((TextView) syncScreen.findViewById(R.id.txt_sync_error)).getText().toString());
        assertEquals(View.VISIBLE, syncScreen.findViewById(R.id.btn_signin_again).getVisibility());
        assertFalse(Preferences.isSignedInToCloud());
    }

    /** Clicks the home screen entry with the text and builds the screen it starts. */
    private static <T extends Activity> T openEntry(final Activity home, final int textId, final Class<T> screen) {
        final ViewGroup entries = home.findViewById(R.id.layout_toolbox_content);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // contentEquals compares the label with whatever CharSequence the view holds.
            if (home.getString(textId).contentEquals(((TextView) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
            }
        }
        // Builds the screen from the intent that the matching entry's click started.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Picks the row that shows the text. */
    private static void pick(final Activity screen, final int spinnerId, final String text) {
        final Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each row is rendered through the adapter to read its text; if several match, the
            // last one stays selected.
            if (text.contentEquals(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText())) {
                spinner.setSelection(i);
            }
        }
        // Idling runs the work the selection posted before the next pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result of the screen that finished back to the screen that started it. */
    private static void returnTo(final Activity caller, final Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's own intent is passed as the request, so it matches the caller's
        // started-for-result entry; no result data is passed.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVehicleAddedOnTheFormIsClassifiedAndSyncedAfterSigningUpFromTheSettings() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server starts after the home screen, and its URL is set before any cloud call.
        server = CloudSyncServer.start(0);
        Preferences.setCloudServerUrl(server.getBaseUrl());

        final AddEditVehicleActivity form = openEntry(home, R.string.toolbox_add_vehicle, AddEditVehicleActivity.class);
        type(form, R.id.edt_vehicle_name, "Family car");
        // Year, make and model are set as text on their buttons.
        type(form, R.id.btn_vehicle_year, "2015");
        type(form, R.id.btn_vehicle_make, "Skoda");
        type(form, R.id.btn_vehicle_model, "Octavia");
        // Saving finishes the form; the new vehicle has no type yet.
        click(form, R.id.btn_action1);
        assertTrue(form.isFinishing());

        // Advanced dashboard, settings, "Sign in to the cloud": the sync screen, where the user makes an account.
        final AdvancedDashboardActivity dashboard = openEntry(home, R.string.toolbox_advanced_dashboard, AdvancedDashboardActivity.class);
        click(dashboard, R.id.layout_settings);
        final ApplicationSettingsActivity settings = Robolectric.buildActivity(ApplicationSettingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The cloud category sits at fixed indexes: the first category of the settings, its fourth
        // preference (a nested screen), then that screen's first category.
        final PreferenceCategory cloud = (PreferenceCategory) ((PreferenceScreen) ((PreferenceCategory) settings
                .getPreferenceScreen().getPreference(0)).getPreference(3)).getPreference(0);
        // The sign-in preference's click listener is called directly, as a tap on it would do.
        cloud.getPreference(0).getOnPreferenceClickListener().onPreferenceClick(cloud.getPreference(0));
        final CloudSyncActivity syncScreen = openRequested(settings, CloudSyncActivity.class);
        click(syncScreen, R.id.btn_signin);
        final CloudSignInActivity signIn = openRequested(syncScreen, CloudSignInActivity.class);
        final CloudSignUpActivity signUp = signUpAsAnn(signIn);
        // Results go back in order, from sign-up to sign-in and then from sign-in to the sync
        // screen, which then stops on the classify page.
        returnTo(signIn, signUp);
        returnTo(syncScreen, signIn);
        assertEquals("the vehicle has no type yet", 2, page(syncScreen));

        // "Classify" opens the vehicle's form, where the user picks its type and country.
        click(syncScreen, R.id.btn_classify_vehicles);
        final Intent classificationIntent = shadowOf(syncScreen).getNextStartedActivityForResult().intent;
        final ActivityController<VehiclesClassificationActivity> classification = Robolectric.buildActivity(
                VehiclesClassificationActivity.class, classificationIntent).setup();
        final ListView vehicles = classification.get().findViewById(R.id.lst_vehicles);
        // The first row's classify button opens the vehicle form for a result.
        vehicles.getAdapter().getView(0, null, vehicles).findViewById(R.id.btn_classify_vehicle).performClick();
        final AddEditVehicleActivity edit = openRequested(classification.get(), AddEditVehicleActivity.class);
        // Type, country and region are picked in that order, since the region rows are read after
        // the country pick.
        pick(edit, R.id.spn_vehicle_type, "Car");
        pick(edit, R.id.spn_vehicle_country, "Germany");
        pick(edit, R.id.spn_vehicle_region, "Bavaria");
        click(edit, R.id.btn_action1);
        assertTrue(edit.isFinishing());
        // The classification screen is paused and resumed as the form returns to it.
        classification.pause().resume();
        // The classification result goes back to the sync screen, and the sync screen's result
        // goes back to the settings.
        returnTo(syncScreen, classification.get());
        returnTo(settings, syncScreen);

        // A fresh protocol object fetches the server's vehicles: the vehicle arrived with type car
        // and the picked country's id, while the region is checked locally.
        final SyncableVehicle synced = new SyncCloudProtocol().fetchVehicleChanges(null).getAdditions().get(0);
        assertEquals("car", synced.getType());
        assertEquals(LocationUtils.findCountryByName(context, "Germany").countryId, synced.getCountryId());
        assertEquals("Bavaria", DatabaseHelper.getInstance().getVehicleDao().findByName("Family car").get(0).getRegionName());
        // The settings now show the sign-out title with the full name, and automatic sync is
        // checked.
        assertEquals(settings.getString(R.string.settings_cloud_signout, "Ann Driver"), cloud.getPreference(0).getTitle());
        assertTrue("automatic sync is on", ((CheckBoxPreference) cloud.getPreference(1)).isChecked());
    }

    /** "Sign up" on the sign-in screen, then the new account's form, filled in and sent. */
    private static CloudSignUpActivity signUpAsAnn(final CloudSignInActivity signIn) {
        // Clicks sign up on the sign-in screen, fills the new account form with the name, email
        // and password the other steps use, and sends it; the returned screen is finishing by
        // then.
        click(signIn, R.id.btn_signup);
        final CloudSignUpActivity signUp = openRequested(signIn, CloudSignUpActivity.class);
        type(signUp, R.id.edt_cloud_account_full_name, "Ann Driver");
        type(signUp, R.id.edt_cloud_account_email, "ann@example.org");
        type(signUp, R.id.edt_cloud_account_password, "secret");
        type(signUp, R.id.edt_cloud_account_password_confirmation, "secret");
        click(signUp, R.id.btn_cloud_account_signup);
        return signUp;
    }
}
