/*
 * Drives the advanced dashboard of a build whose package metadata marks it as development mode.
 * Each test writes that mode before ApplicationMetadataUtils.init reads it and makes async tasks
 * run at once, so a click followed by an idle main looper finishes the job before the asserts. The
 * first test goes through sample data, the log screen, a local reset and a cloud reset against a
 * local sync server. The second test shows that generation still works with one fuel type left.
 */
package com.galvivel.acar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.db.core.SampleDataGenerator;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.view.core.AppLogsActivity;

import example.cloudsync.CloudSyncServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;

/** The power tools of a development build's dashboard: sample data, app logs, local and cloud data reset. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedDashboardTest {

    /**
     * Clicks a block, confirms its alert with the positive button, then runs the main looper's
     * queued work so the action has finished on return.
     */
    private static void confirm(AdvancedDashboardActivity dashboard, int blockId) {
        dashboard.findViewById(blockId).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDevelopmentBuildGeneratesSampleDataShowsTheLogsAndResetsTheData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app mode is written into the package metadata before init, and the power tools'
        // visibility checked below depends on it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData
                .putString(Constants.METADATA_PARAM_KEY_APP_MODE, Constants.METADATA_PARAM_VALUE_APP_MODE_DEVELOPMENT);
        ApplicationMetadataUtils.init(context);
        // Async tasks run on the calling thread at once instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_power_tools).getVisibility());

        dashboard.findViewById(R.id.layout_generate_sample_data).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 in updateDate.
        datePicker.updateDate(2024, 0, 1);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // At least two vehicles and records of each kind must exist after generation.
        assertTrue(DatabaseHelper.getInstance().getVehicleDao().count() >= 2);
        assertTrue(DatabaseHelper.getInstance().getFillUpRecordDao().count() > 0);
        assertTrue(DatabaseHelper.getInstance().getEventRecordDao().count() > 0);
        assertTrue(DatabaseHelper.getInstance().getTripRecordDao().count() > 0);

        // A known line is logged so that the log screen can be checked for it.
        AppLogger.info("Sample data generated");
        dashboard.findViewById(R.id.layout_show_app_logs).performClick();
        // The log screen is built from the intent the dashboard started.
        AppLogsActivity logs = Robolectric.buildActivity(AppLogsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) logs.findViewById(R.id.txt_app_logs)).getText().toString().contains("Sample data generated"));

        // The local reset removes every vehicle.
        confirm(dashboard, R.id.layout_local_data_reset);
        assertEquals(0, DatabaseHelper.getInstance().getVehicleDao().count());

        CloudSyncServer server = CloudSyncServer.start(0);
        try {
            // The app is pointed at the server before signing up, so the account exists there when
            // the cloud reset runs.
            Preferences.setCloudServerUrl(server.getBaseUrl());
            new PrivateUserCloudProtocol().signUp("Ann", "ann@example.org", "secret");
            // A last sync date is set so the reset can be seen to clear it.
            Preferences.setSyncLastSyncDate();
            confirm(dashboard, R.id.layout_cloud_data_reset);
            assertNull(Preferences.getSyncLastSyncDateInLocalTimeZone());
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void sampleDataIsGeneratedWithASingleFuelTypeStored() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData
                .putString(Constants.METADATA_PARAM_KEY_APP_MODE, Constants.METADATA_PARAM_VALUE_APP_MODE_DEVELOPMENT);
        ApplicationMetadataUtils.init(context);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdvancedDashboardActivity dashboard = Robolectric.buildActivity(AdvancedDashboardActivity.class).setup().get();
        // Every fuel type but the first is soft-deleted, leaving one.
        long[] fuelTypeIds = DatabaseHelper.getInstance().getFuelTypeDao().getIds();
        for (int i = 1; i < fuelTypeIds.length; i++) {
            DatabaseHelper.getInstance().getFuelTypeDao().softDelete(fuelTypeIds[i]);
        }
        // The generator keeps each vehicle id's fuel types for the life of the class: start afresh.
        ReflectionHelpers.setStaticField(SampleDataGenerator.class, "availableFuelTypeIdsPerVehicle", new HashMap<Long, List<Long>>());

        // Generation then runs just as in the first test, and still makes vehicles and fill-ups.
        dashboard.findViewById(R.id.layout_generate_sample_data).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2024, 0, 1);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DatabaseHelper.getInstance().getVehicleDao().count() >= 2);
        assertTrue(DatabaseHelper.getInstance().getFillUpRecordDao().count() > 0);
    }
}
