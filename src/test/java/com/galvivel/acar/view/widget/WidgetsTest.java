/*
 * Robolectric tests for the reminders and predictions home-screen widgets. Each test seeds
 * vehicles, fill-ups or reminders through the DatabaseHelper DAOs, then places a widget with the
 * shadow AppWidgetManager and picks a vehicle on its configure activity. It then calls the update
 * service's onHandleWork directly and reads the TextViews of the widget's rendered view. setUp
 * writes a static field of ApplicationInitializer before calling initializeIfNeeded, and tearDown
 * closes the DatabaseHelper instance after every test.
 */
package com.galvivel.acar.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehicleType;
import com.galvivel.acar.entity.VolumeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * The home-screen widgets: placed, configured for a vehicle, then drawn by their update jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the widget manager: it creates widget instances and returns the view last rendered
     * for each one, which the tests read through getViewFor.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Before
    public void setUp() {
        // Every test starts like a new process.
        ReflectionHelpers.setStaticField(ApplicationInitializer.class, "initializationStatus", 1);
        ApplicationInitializer.initializeIfNeeded(context, "test");
    }

    @After
    public void tearDown() {
        // Closes the DatabaseHelper instance after each test, before setUp initializes the
        // application again for the next one.
        DatabaseHelper.getInstance().close();
    }

    /**
     * Saves a vehicle in miles and US gallons with a 15-gallon tank and returns the id assigned on
     * save. These units and this tank size drive the "mi" texts and the 450 mi range that the
     * tests assert.
     */
    private static long saveVehicle(final String name) {
        final Vehicle vehicle = new Vehicle();
        vehicle.setName(name);
        vehicle.setMake("Ford");
        vehicle.setType(VehicleType.CAR);
        vehicle.setDistanceUnit(DistanceUnit.MILE);
        vehicle.setVolumeUnit(VolumeUnit.US_GALLON);
        vehicle.setFuelTankCapacity(15);
        return DatabaseHelper.getInstance().getVehicleDao().save(vehicle).getId();
    }

    private static void saveFillUp(final long vehicleId, final int daysAgo, final float odometer) {
        final FillUpRecord record = new FillUpRecord();
        record.setVehicleId(vehicleId);
        // The long literal makes daysAgo * 86400000L a long product in milliseconds, so 20 days
        // gives 1,728,000,000 ms and does not overflow int.
        record.setDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        record.setOdometerReading(odometer);
        record.setVolume(10);
        record.setTotalCost(30);
        record.setPricePerVolumeUnit(3);
        DatabaseHelper.getInstance().getFillUpRecordDao().save(record);
    }

    /** Places the widget and picks the vehicle (the second one of the list) on its configure screen. */
    private int placeAndConfigure(final Class<? extends android.appwidget.AppWidgetProvider> provider,
            final Class<? extends Activity> configureActivity) {
        // The widget starts with the loading layout and has no vehicle until the configure
        // activity finishes.
        final int widgetId = widgets.createWidget(provider, R.layout.widget_loading);
        // Starts the configure activity with the widget id as its extra, the way a launcher does
        // when a widget is placed.
        final Activity configure = Robolectric.buildActivity(configureActivity,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // Position 1 is zero-based. The tests save "First" before "Second" and expect "Second" on
        // the widget, so they rely on the list showing vehicles in saving order.
        shadowOf((ListView) configure.findViewById(R.id.lst_vehicles)).performItemClick(1);
        // Runs the work that the click posted to the main looper, so the result code is set before
        // the assertion reads it.
        shadowOf(configure.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        return widgetId;
    }

    private String text(final int widgetId, final int viewId) {
        // Reads the text of one view in the widget's last rendered layout. If that layout has no
        // view with this id, this fails with a NullPointerException.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private static Intent update(final int widgetId) {
        // Builds the same extra that the widget providers use, an id array with one entry, which
        // onHandleWork reads to pick the widgets it redraws.
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
    }

    @Test
    public void theRemindersWidgetShowsTheRemindersOfItsVehicle() {
        saveVehicle("First");
        final long vehicleId = saveVehicle("Second");
        // The odometer is at 10,000 mi and the reminder is due at 9,000 mi, so the widget should
        // show 10,000 − 9,000 = 1,000 mi overdue.
        saveFillUp(vehicleId, 1, 10000);
        final Reminder reminder = new Reminder();
        reminder.setVehicleId(vehicleId);
        reminder.setEventType(EventType.SERVICE);
        // The "Oil change" service sub-type must already exist after initialization; if findByName
        // returns null, getId throws.
        reminder.setEventSubTypeId(DatabaseHelper.getInstance().getEventSubTypeDao().findByName(EventType.SERVICE, "Oil change").getId());
        reminder.setDistanceInterval(5000f);
        reminder.setDistanceDue(9000f);
        DatabaseHelper.getInstance().getReminderDao().save(reminder);

        final int widgetId = placeAndConfigure(WidgetReminders4x1New.class, WidgetReminders4x1New.WidgetConfigureActivity.class);
        // The provider queued the widget's update job; it runs here.
        assertTrue(context.getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .anyMatch(job -> job.getService().getClassName().equals(WidgetRemindersUpdateService.class.getName())));
        // Runs the queued job's work on the test thread, so the widget is drawn before its texts
        // are read.
        Robolectric.buildService(WidgetRemindersUpdateService.class).create().get().onHandleWork(update(widgetId));

        assertEquals("Second", text(widgetId, R.id.txt_criteria2));
        assertEquals("(Ford)", text(widgetId, R.id.txt_criteria2_details));
        assertEquals("Oil change: overdue by 1,000 mi", text(widgetId, R.id.txt_reminder1));
    }

    @Test
    public void theRemindersWidgetShowsTheSoonestDueTimeRemindersFirst() {
        saveVehicle("First");
        final long vehicleId = saveVehicle("Second");
        // Four upcoming time reminders for three slots, saved furthest first.
        final String[] services = { "Oil change", "Tire rotation", "Air filter", "Cabin air filter" };
        // Days until each reminder is due. Sorted soonest first, the slots should hold Cabin air
        // filter (5), then Air filter (10), then Tire rotation (20).
        final int[] dueInDays = { 30, 20, 10, 5 };
        for (int i = 0; i < services.length; i++) {
            final Reminder reminder = new Reminder();
            reminder.setVehicleId(vehicleId);
            reminder.setEventType(EventType.SERVICE);
            reminder.setEventSubTypeId(DatabaseHelper.getInstance().getEventSubTypeDao().findByName(EventType.SERVICE, services[i]).getId());
            reminder.setTimeInterval(2);
            reminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
            reminder.setTimeDue(new Date(System.currentTimeMillis() + dueInDays[i] * 86400000L));
            DatabaseHelper.getInstance().getReminderDao().save(reminder);
        }

        final int widgetId = placeAndConfigure(WidgetReminders4x1New.class, WidgetReminders4x1New.WidgetConfigureActivity.class);
        Robolectric.buildService(WidgetRemindersUpdateService.class).create().get().onHandleWork(update(widgetId));

        // The actual text is passed as the failure message, so a wrong order shows what was drawn.
        assertTrue(text(widgetId, R.id.txt_reminder1), text(widgetId, R.id.txt_reminder1).startsWith("Cabin air filter:"));
        assertTrue(text(widgetId, R.id.txt_reminder2), text(widgetId, R.id.txt_reminder2).startsWith("Air filter:"));
    }

    @Test
    public void thePredictionsWidgetShowsThePredictionsOfItsVehicle() {
        saveVehicle("First");
        final long vehicleId = saveVehicle("Second");
        // Each fill-up adds 300 mi on 10 gal, which is 30 MPG every 10 days. Projected from 1,600
        // mi that gives 1,900 mi for the next fill-up, and 15 gal × 30 MPG gives 450 mi of range.
        saveFillUp(vehicleId, 20, 1000);
        saveFillUp(vehicleId, 10, 1300);
        saveFillUp(vehicleId, 0, 1600);

        final int widgetId = placeAndConfigure(WidgetPredictions4x1New.class, WidgetPredictions4x1New.WidgetConfigureActivity.class);
        Robolectric.buildService(WidgetPredictionsUpdateServiceNew.class).create().get().onHandleWork(update(widgetId));

        assertEquals("Second", text(widgetId, R.id.txt_criteria2));
        // 300 mi every 10 days, at 30 MPG on a 15 gal tank
        assertEquals("1,900 mi", text(widgetId, R.id.txt_next_fillup_odometer_reading));
        assertEquals("450 mi", text(widgetId, R.id.txt_car_range));
        // Only the "/100mi" suffix is compared, so neither the amount nor its currency format is
        // pinned.
        assertTrue(text(widgetId, R.id.txt_trip_cost_per_100_distance_unit).endsWith("/100mi"));
    }
}
