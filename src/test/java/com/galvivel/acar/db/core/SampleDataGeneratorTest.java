package com.galvivel.acar.db.core;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.ApplicationMetadataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The sample data of the development dashboard, on a fresh seeded database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SampleDataGeneratorTest {

    @After
    public void tearDown() {
        DatabaseHelper.getInstance().close();
        AppLogger.stop();
    }

    @Test
    public void aDevelopmentBuildFillsAFreshDatabaseWithVehiclesAndRecords() {
        final Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString(Constants.METADATA_PARAM_KEY_APP_MODE,
                        Constants.METADATA_PARAM_VALUE_APP_MODE_DEVELOPMENT);
        ApplicationMetadataUtils.init(context);
        AppLogger.start(context);
        DatabaseHelper.init(context, Preferences.initiatePreferences(context));
        final DatabaseHelper db = DatabaseHelper.getInstance();
        db.getEventSubTypeDao().createDefaultData(null);
        db.getFuelTypeDao().createDefaultData();
        db.getTripTypeDao().createDefaultData();

        new SampleDataGenerator(context, 2020, 0, 1).generateSampleData();

        assertTrue(db.getVehicleDao().count() >= 2);
        assertTrue(db.getFillUpRecordDao().count() > 0);
        assertTrue(db.getEventRecordDao().count() > 0);
        assertTrue(db.getTripRecordDao().count() > 0);
    }
}
