package com.galvivel.acar.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.view.MainActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * The service class responsible for updating the reminders within the ACar Reminders Widget.
 */
public class WidgetRemindersUpdateService extends JobIntentService {

    /**
     * The unique job ID for this service.
     */
    private static final int JOB_ID = 103;

    // Number of reminders to display based on screen orientation.
    private int maxPortraitReminderCount = 3;
    /**
     * Both limits must stay at 3 or below, because updateReminders has exactly three slots and
     * throws IllegalStateException for any higher index.
     */
    private int maxLandscapeReminderCount = 3;

    /**
     * Constructor for the widget reminders update service.
     */
    public WidgetRemindersUpdateService() {
    }

    /**
     * Determines whether this intent can be handled.
     *
     * @param intent the Intent instance to verify.
     * @return true if this service can handle the specified intent, false otherwise.
     */
    private boolean canHandleIntent(final Intent intent) {
        // With no action name, every intent is accepted, including a null one. Since getActionName
        // returns null here, the action filter below applies only to a subclass that overrides it.
        if (!Utils.hasText(getActionName())) {
            return true;
        }

        if (intent == null || intent.getAction() == null) {
            return false;
        }

        // The action match ignores case.
        return getActionName().equalsIgnoreCase(intent.getAction());
    }

    /**
     * Enqueues a work item to the service job queue for processing.
     *
     * @param context the application context.
     * @param work    the intent describing the work to enqueue.
     */
    public static void enqueueWork(final Context context, final Intent work) {
        // JobIntentService expects the same job ID on every enqueue for this class.
        enqueueWork(context, WidgetRemindersUpdateService.class, JOB_ID, work);
    }

    /**
     * Extracts all the reminders from the specified list and returns a sorted list with those reminders
     * that have a distance duration.
     *
     * @param allReminders the list of all (time/distance) reminders to get the distance reminders from.
     * @return a list of all distance reminders sorted in ascending order.
     */
    private List<DistanceWidgetReminder> extractDistanceReminders(final List<ExtendedReminder> allReminders) {
        final List<DistanceWidgetReminder> distanceReminderList = new LinkedList<DistanceWidgetReminder>();

        for (final ExtendedReminder extendedReminder : allReminders) {
            // Reminders with a null, zero or negative due distance are left out entirely.
            if (extendedReminder.getDistanceDue() != null && extendedReminder.getDistanceDue() > 0) {
                final DistanceWidgetReminder widgetReminder = new DistanceWidgetReminder();
                widgetReminder.eventSubTypeName = extendedReminder.getEventSubTypeName();
                widgetReminder.distanceDue = extendedReminder.getDistanceDue();
                widgetReminder.distanceInterval = extendedReminder.getDistanceInterval();

                distanceReminderList.add(widgetReminder);
            }
        }

        Collections.sort(distanceReminderList, new Comparator<DistanceWidgetReminder>() {

            @Override
            public int compare(final DistanceWidgetReminder reminder1, final DistanceWidgetReminder reminder2) {
                // Ascending order by due odometer, so the nearest due reading comes first. With
                // due values 15000 and 12000, the 12000 reminder is listed first.
                if (reminder1.distanceDue == reminder2.distanceDue) {
                    return 0;
                } else if (reminder1.distanceDue > reminder2.distanceDue) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        return distanceReminderList;
    }

    /**
     * Extracts all the reminders from the specified list and returns a sorted list with those reminders
     * that have a time duration.
     *
     * @param allReminders the list of all (time/distance) reminders to get the time reminders from.
     * @return a list of all time reminders sorted in ascending order.
     */
    private List<TimeWidgetReminder> extractTimeReminders(final List<ExtendedReminder> allReminders) {
        final List<TimeWidgetReminder> timeReminderList = new LinkedList<TimeWidgetReminder>();

        for (final ExtendedReminder extendedReminder : allReminders) {
            if (extendedReminder.getTimeDue() != null) {
                final TimeWidgetReminder widgetReminder = new TimeWidgetReminder();
                widgetReminder.eventSubTypeName = extendedReminder.getEventSubTypeName();
                widgetReminder.timeDue = extendedReminder.getTimeDue();
                widgetReminder.timeInterval = extendedReminder.getTimeInterval();
                widgetReminder.timeUnit = extendedReminder.getTimeUnit();

                timeReminderList.add(widgetReminder);
            }
        }

        Collections.sort(timeReminderList, new Comparator<TimeWidgetReminder>() {

            @Override
            public int compare(final TimeWidgetReminder reminder1, final TimeWidgetReminder reminder2) {
                // Ascending order by due date, so earlier due dates come first. A reminder due in 5
                // days is placed ahead of one due in 30 days, and a reminder missed last month ahead
                // of one missed yesterday.
                return reminder1.timeDue.compareTo(reminder2.timeDue);
            }
        });

        return timeReminderList;
    }

    /**
     * Extracts the appropriate reminders of interest for the specified vehicle based on the specified odometer
     * reading and returns the result.
     *
     * @param vehicleId  the ID of the vehicle to get the reminders for.
     * @param odometer   the current odometer reading of the vehicle.
     * @return a list of the reminders as determined based on the ACar prioritization rules.
     */
    private List<WidgetReminder> extractWidgetReminders(final long vehicleId, final float odometer) {
        final List<ExtendedReminder> allReminders = DatabaseHelper.getInstance().getReminderDao().findExtendedByVehicleId(vehicleId);
        // The count is read again in updateReminders from the current orientation. If the two
        // reads differ, extra reminders are dropped or extra slots are hidden.
        final int maximumRemindersCount = getMaximumRemindersCount();
        final List<DistanceWidgetReminder> distanceReminderList = extractDistanceReminders(allReminders);
        final List<TimeWidgetReminder> timeReminderList = extractTimeReminders(allReminders);
        final List<WidgetReminder> reminderList = new LinkedList<WidgetReminder>();
        // One timestamp is used for every overdue check in this call. updateReminders takes its
        // own, so a reminder crossing its due time in between can be ordered as upcoming but shown
        // as overdue.
        final long now = System.currentTimeMillis();

        // First, get all those reminders that have been missed already (Overdue).

        for (final DistanceWidgetReminder distanceReminder : distanceReminderList) {
            // The limit is checked before each add, so the list never grows past the maximum
            // count.
            if (reminderList.size() == maximumRemindersCount) {
                break;
            }

            // Strictly below the odometer counts as overdue here. A reminder due exactly at the
            // current reading is added in the second pass, yet updateReminders still renders it as
            // overdue.
            if (distanceReminder.distanceDue < odometer) {
                reminderList.add(distanceReminder);
            }
        }

        // Overdue time reminders are added only after every overdue distance reminder. Final order
        // is overdue distance, overdue time, upcoming distance, upcoming time, cut off at the
        // maximum count.
        for (final TimeWidgetReminder timeReminder : timeReminderList) {
            if (reminderList.size() == maximumRemindersCount) {
                break;
            }

            if (timeReminder.timeDue.getTime() < now) {
                reminderList.add(timeReminder);
            }
        }

        // Second, get those reminders that are now coming due.

        for (final DistanceWidgetReminder distanceReminder : distanceReminderList) {
            if (reminderList.size() == maximumRemindersCount) {
                break;
            }

            // No equals is defined on the reminder classes, so contains compares by identity. That
            // works only because the same objects from distanceReminderList were added in the
            // overdue pass. This pass fills the remaining slots in list order whether or not the
            // reminder is near.
            if (!reminderList.contains(distanceReminder)) {
                reminderList.add(distanceReminder);
            }
        }

        for (final TimeWidgetReminder timeReminder : timeReminderList) {
            if (reminderList.size() == maximumRemindersCount) {
                break;
            }

            if (!reminderList.contains(timeReminder)) {
                reminderList.add(timeReminder);
            }
        }

        return reminderList;
    }

    /**
     * Returns the number of reminders the widget should display at most based on the current display
     * orientation.
     *
     * @return the number of reminders the widget should display.
     */
    private int getMaximumRemindersCount() {
        return (GraphicUtils.isOrientationLandscape(this) ? maxLandscapeReminderCount : maxPortraitReminderCount);
    }

    /**
     * Updates the layout content to display the reminders based on the available layout area. It renders only
     * a few reminders and lets Android lay them out accordingly.
     *
     * @param remoteViews   the RemoteViews object that represents the current widget content.
     * @param reminderList  the list of reminders to display in the widget.
     * @param odometer      the current odometer reading of the vehicle.
     * @param distanceUnit  the distance unit to apply when rendering distances within reminders.
     */
    private void updateReminders(final RemoteViews remoteViews, final List<WidgetReminder> reminderList, final float odometer,
                                 final DistanceUnit distanceUnit) {
        final int maximumRemindersCount = getMaximumRemindersCount();
        final long now = System.currentTimeMillis();

        // The loop runs over slots, not reminders, so every slot up to the maximum is either
        // filled or hidden.
        for (int index = 0; index < maximumRemindersCount; index++) {
            int reminderLayoutId;
            int reminderTextViewId;

            switch (index) {
                case 0:
                    reminderLayoutId = R.id.layout_reminder1;
                    reminderTextViewId = R.id.txt_reminder1;
                    break;

                case 1:
                    reminderLayoutId = R.id.layout_reminder2;
                    reminderTextViewId = R.id.txt_reminder2;
                    break;

                case 2:
                    reminderLayoutId = R.id.layout_reminder3;
                    reminderTextViewId = R.id.txt_reminder3;
                    break;

                default:
                    // Only three slot IDs exist; any maximum count above 3 ends here.
                    throw new IllegalStateException();
            }

            // Slots without a reminder have their text cleared and are removed from the layout, so
            // fewer reminders take less space.
            if (index >= reminderList.size()) {
                remoteViews.setTextViewText(reminderTextViewId, "");
                remoteViews.setViewVisibility(reminderLayoutId, View.GONE);
                continue;
            }

            final WidgetReminder widgetReminder = reminderList.get(index);
            remoteViews.setViewVisibility(reminderLayoutId, View.VISIBLE);

            if (widgetReminder instanceof DistanceWidgetReminder) {
                final DistanceWidgetReminder distanceReminder = (DistanceWidgetReminder) widgetReminder;
                // The absolute difference lets one formatted value serve both messages; the
                // direction comes from the string resource. With a due reading of 15000, an
                // odometer of 14200 shows 800 coming due and 15300 shows 300 overdue.
                final String formattedDistance = NumberUtils.formatDistanceNumber(
                        Math.abs(distanceReminder.distanceDue - odometer), distanceUnit,
                        EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));

                // Equality falls to the overdue branch, so a reminder due at the current reading
                // shows as overdue with a zero distance.
                if (distanceReminder.distanceDue > odometer) {
                    remoteViews.setTextViewText(reminderTextViewId, getString(
                            R.string.reminder_full_coming_due, widgetReminder.eventSubTypeName, formattedDistance));
                    remoteViews.setTextColor(reminderTextViewId, getResources().getColor(R.color.acar_reminder_due));
                } else {
                    remoteViews.setTextViewText(reminderTextViewId, getString(
                            R.string.reminder_full_overdue, widgetReminder.eventSubTypeName, formattedDistance));
                    remoteViews.setTextColor(reminderTextViewId, getResources().getColor(R.color.acar_reminder_overdue));
                }
            } else if (widgetReminder instanceof TimeWidgetReminder) {
                final TimeWidgetReminder timeReminder = (TimeWidgetReminder) widgetReminder;
                // Same approach as distance: the absolute gap in milliseconds is formatted, and
                // the due-or-overdue wording is chosen below.
                final String formattedDuration = DateTimeUtils.formatFullDurationByMilliseconds(
                        Math.abs(timeReminder.timeDue.getTime() - now));

                if (timeReminder.timeDue.getTime() > now) {
                    remoteViews.setTextViewText(reminderTextViewId, getString(
                            R.string.reminder_full_coming_due, widgetReminder.eventSubTypeName, formattedDuration));
                    remoteViews.setTextColor(reminderTextViewId, getResources().getColor(R.color.acar_reminder_due));
                } else {
                    remoteViews.setTextViewText(reminderTextViewId, getString(
                            R.string.reminder_full_overdue, widgetReminder.eventSubTypeName, formattedDuration));
                    remoteViews.setTextColor(reminderTextViewId, getResources().getColor(R.color.acar_reminder_overdue));
                }
            } else {
                // Only the two reminder subclasses are expected; any other type is rejected.
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Updates the vehicle display criteria of the widget.
     *
     * @param remoteViews the RemoteViews object that represents the current widget content.
     * @param vehicle     the currently selected vehicle for the widget.
     */
    private void updateVehicle(final RemoteViews remoteViews, final Vehicle vehicle) {
        String criteria2;
        String details = "";

        if (vehicle != null) {
            criteria2 = vehicle.getName();

            // Only the first available detail is shown: make, then model, then a positive year.
            if (Utils.hasText(vehicle.getMake())) {
                details = "(" + vehicle.getMake() + ")";
            } else if (Utils.hasText(vehicle.getModel())) {
                details = "(" + vehicle.getModel() + ")";
            } else if (vehicle.getYear() > 0) {
                // The cast prints the year as a whole number.
                details = "(" + (int) vehicle.getYear() + ")";
            }
        } else {
            // A null vehicle is labelled as all vehicles.
            criteria2 = "(" + getString(R.string.all_vehicles) + ")";
        }

        remoteViews.setTextViewText(R.id.txt_criteria2, criteria2);

        // The details view is hidden when no detail text was found, so no empty parentheses are
        // shown.
        if (Utils.hasText(details)) {
            remoteViews.setViewVisibility(R.id.txt_criteria2_details, View.VISIBLE);
            remoteViews.setTextViewText(R.id.txt_criteria2_details, details);
        } else {
            remoteViews.setViewVisibility(R.id.txt_criteria2_details, View.GONE);
        }
    }

    /**
     * Builds the new layout content of the widget based on the current application state.
     *
     * @param appWidgetId the ID of the widget we are updating.
     * @return a RemoteViews instance describing the updated widget layout contents.
     */
    protected RemoteViews buildUpdate(final int appWidgetId) {
        RemoteViews widgetLayout;

        // With no vehicles, the widget returns early with the criteria row hidden. Neither vehicle
        // lookup nor reminder extraction is attempted.
        if (DatabaseHelper.getInstance().getVehicleDao().count() == 0) {
            widgetLayout = createEmptyLayout();
            widgetLayout.setViewVisibility(R.id.layout_criteria, View.GONE);
            widgetLayout.setTextViewText(R.id.txt_empty_message, getString(R.string.widget_error_no_vehicles_exist));

            launchMainScreenOnClick(widgetLayout);
            return widgetLayout;
        }

        // A value of -1 means no vehicle has been stored for this widget.
        long vehicleId = Preferences.getSelectedVehicleIdForWidget(appWidgetId);
        Vehicle vehicle = null;

        if (vehicleId != -1L) {
            vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId);
        }

        // This covers both no stored selection and a stored vehicle that no longer exists. The
        // first vehicle is used and saved so later updates for this widget reuse it. The count
        // check above keeps this from running on an empty vehicle table.
        if (vehicle == null) {
            vehicleId = DatabaseHelper.getInstance().getVehicleDao().getFirstVehicleId();
            Preferences.setSelectedVehicleIdForWidget(appWidgetId, vehicleId);
            vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId);
        }

        // An inactive vehicle shows a message instead of reminders, and no odometer or reminder
        // query is made.
        if (vehicle.isActive()) {
            final float odometerReading = DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(vehicleId);
            final List<WidgetReminder> reminderList = extractWidgetReminders(vehicleId, odometerReading);

            // An empty reminder list shows the empty layout with a message instead of an empty
            // full layout.
            if (reminderList.size() > 0) {
                final DistanceUnit distanceUnit = DatabaseHelper.getInstance().getVehicleDao().getVehicleDistanceUnit(vehicleId);
                widgetLayout = createFullLayout();

                updateReminders(widgetLayout, reminderList, odometerReading, distanceUnit);
            } else {
                widgetLayout = createEmptyLayout();
                widgetLayout.setTextViewText(R.id.txt_empty_message, getString(R.string.widget_error_no_reminders));
            }
        } else {
            widgetLayout = createEmptyLayout();
            widgetLayout.setTextViewText(R.id.txt_empty_message, getString(R.string.widget_error_no_reminders_vehicle_retired));
        }

        // This runs for both the full and the empty layout, so both layouts need the txt_criteria2
        // and txt_criteria2_details views.
        updateVehicle(widgetLayout, vehicle);
        launchMainScreenOnClick(widgetLayout);

        return widgetLayout;
    }

    /**
     * Returns a RemoteViews instance representing the initially empty layout for the widget.
     *
     * @return the initially empty widget layout.
     */
    protected RemoteViews createEmptyLayout() {
        final RemoteViews widgetLayout = new RemoteViews(getPackageName(), R.layout.widget_empty);
        // The empty layout never shows the first criteria line.
        widgetLayout.setViewVisibility(R.id.txt_criteria1, View.GONE);

        return widgetLayout;
    }

    /**
     * Returns a RemoteViews instance representing the default (full) layout for the widget.
     *
     * @return the default (full) widget layout.
     */
    protected RemoteViews createFullLayout() {
        return new RemoteViews(getPackageName(), R.layout.widget_reminders4x1);
    }

    /**
     * Returns the name of the action this intent is trying to fulfill (task in background).
     *
     * @return the name of this intent's action.
     */
    protected String getActionName() {
        return null;
    }

    /**
     * Determines whether the current application installation is a Pro version.
     *
     * @return true if this is a ACarPro application, false otherwise.
     */
    protected boolean isProUser() {
        return ProUtils.isProUser(this);
    }

    /**
     * Attaches a click handler to the specified RemoteViews instance that launches the main activity
     * into view when the widget's layout is tapped.
     *
     * @param remoteViews the RemoteViews instance to attach the click handler to.
     */
    protected void launchMainScreenOnClick(RemoteViews remoteViews) {
        launchMainScreenOnClick(remoteViews, R.id.layout_root);
    }

    /**
     * Attaches a click listener to the specified remote view that launches the main screen when the
     * user taps on it.
     *
     * @param remoteViews the remote views to apply the listener to.
     * @param viewId      the ID of the view within the remote views to attach listener to.
     */
    protected void launchMainScreenOnClick(RemoteViews remoteViews, int viewId) {
        final Intent activityIntent = new Intent(this, MainActivity.class);
        // Request code 0 with the same intent yields one shared PendingIntent for every widget.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent,
                PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Callback method invoked when this service cannot be initialized.
     */
    protected void onFailedToInitialize(final Throwable error) {
    }

    /**
     * Callback method invoked when this service fails to execute successfully.
     */
    protected void onFailedToRun(final Throwable error) {
    }

    /**
     * Callback method invoked when this service fails to finalize work.
     */
    protected void onFailedToFinalize(final Throwable error) {
    }

    /**
     * Called when this service is started up.
     *
     * @param intent  the intent that started this processing step.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Application state is initialized before any intent filtering or database access.
        ApplicationInitializer.initializeIfNeeded(getApplicationContext(), getClass().getName());

        if (!canHandleIntent(intent)) {
            return;
        }

        try {
            AppLogger.debug("Initializing '" + getClass().getName() + "' background service...");
            // JobIntentService supplies no start ID, so -1 is passed to every callback.
            onPreStart(intent, -1);
        } catch (final Throwable error) {
            AppLogger.error("Failed to init '" + getClass().getName() + "' background service!", error);
            onFailedToInitialize(error);
            // A failed initialization stops here; neither onStartImpl nor onPostStart runs.
            return;
        }

        try {
            AppLogger.debug("Running '" + getClass().getName() + "' background service...");
            onStartImpl(intent, -1);
        } catch (final Throwable error) {
            AppLogger.error("Failed to run '" + getClass().getName() + "' background service!", error);
            onFailedToRun(error);
        } finally {
            try {
                AppLogger.debug("Finalizing '" + getClass().getName() + "' background service...");
                onPostStart(intent, -1);
                // This message is logged whenever finalizing succeeds, even after a failed run.
                AppLogger.debug("'" + getClass().getName() + "' background service executed successfully!");
            } catch (final Throwable error) {
                AppLogger.error("Failed to finalize '" + getClass().getName() + "' background service!", error);
                onFailedToFinalize(error);
            }
        }
    }

    /**
     * Callback method invoked after a command is executed.
     *
     * @param intent  the intent that started this processing step.
     * @param startId the ID of the job invocation.
     */
    protected void onPostStart(final Intent intent, final int startId) {
    }

    /**
     * Callback method invoked before handling a command.
     *
     * @param intent  the intent that started this processing step.
     * @param startId the ID of the job invocation.
     */
    protected void onPreStart(final Intent intent, final int startId) {
    }

    /**
     * Implementation method that gets called when a command is issued to start a job.
     *
     * @param intent  the Intent that started this job.
     * @param startId the ID of the job invocation.
     * @throws Exception if any errors occur during execution.
     */
    protected void onStartImpl(final Intent intent, int startId) throws Exception {
        // If the intent has no widget IDs, this array is null and the loop throws. That includes a
        // null intent, which canHandleIntent accepts while getActionName returns null.
        // onHandleWork then logs it as a failed run.
        final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        for (int i : appWidgetIds) {
            // Each widget is built separately because each can have its own selected vehicle.
            appWidgetManager.updateAppWidget(i, buildUpdate(i));
        }
    }

    /**
     * Abstract class for a widget reminder.
     */
    private static abstract class WidgetReminder {

        // Name of the event subtype associated with this reminder.
        String eventSubTypeName;
    }

    /**
     * A widget reminder whose life span depends on distance.
     */
    private static class DistanceWidgetReminder extends WidgetReminder {

        // The odometer reading at which this reminder is due.
        float distanceDue;

        // The distance interval to use for recurring reminders.
        Float distanceInterval;
    }

    /**
     * A widget reminder whose life span depends on time.
     */
    private static class TimeWidgetReminder extends WidgetReminder {

        // The time this reminder is due.
        Date timeDue;

        // The time interval to use for recurring reminders.
        Integer timeInterval;

        // The time unit to use for recurring reminders.
        Reminder.TimeUnit timeUnit;
    }
}
