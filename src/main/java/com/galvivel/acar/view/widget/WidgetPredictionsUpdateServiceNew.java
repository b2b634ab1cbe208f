/*
 * Redraws app widgets that show fuel predictions for one chosen vehicle, as queued background
 * work. onHandleWork initializes the application, filters the intent through canHandleIntent, then
 * runs onPreStart, onStartImpl and onPostStart in that order, calling the matching onFailedTo…
 * hook when a step throws. onStartImpl reads the widget ids from the intent and passes each one to
 * buildUpdate. buildUpdate picks the vehicle saved in Preferences for that widget, falling back to
 * the first vehicle and saving it. It then fills either an empty layout or a full layout through
 * updatePredictions and updateVehicle.
 */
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
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.Predictions;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.MainActivity;

import java.util.EnumSet;

public class WidgetPredictionsUpdateServiceNew extends JobIntentService {

    /**
     * Passed on every enqueueWork call, so all work queued for this service shares one job id, as
     * JobIntentService expects for a single service class.
     */
    private static final int JOB_ID = 102;

    /**
     * When getActionName gives no text, every intent is accepted, including null. Otherwise the
     * intent needs an action equal to that name ignoring case, so "UPDATE" matches an action of
     * "update", and a null intent or null action is rejected.
     */
    private boolean canHandleIntent(Intent intent) {
        if (!Utils.hasText(getActionName())) {
            return true;
        }

        if (intent == null || intent.getAction() == null) {
            return false;
        }

        return getActionName().equalsIgnoreCase(intent.getAction());
    }

    public static void enqueueWork(Context context, Intent workIntent) {
        enqueueWork(context, WidgetPredictionsUpdateServiceNew.class, JOB_ID, workIntent);
    }

    /**
     * Each text starts as "not available", except the cost per day, which starts empty so its view
     * shows nothing. A value replaces its placeholder only when the date is non-null or the number
     * is strictly above zero, so a prediction of 0 keeps the placeholder. Distances are shown with
     * their unit and no decimals. Currency amounts use the country looked up from the vehicle's
     * country id.
     */
    private void updatePredictions(RemoteViews remoteViews, Vehicle vehicle) {
        Predictions predictions = DatabaseHelper.getInstance().getCoreDao().getPredictions(vehicle.getId());
        Country country = LocationUtils.findCountryByFuellyId(getApplicationContext(), vehicle.getCountryId());

        String nextFillUpDate = getString(R.string.not_available);
        String nextFillUpOdometerReading = getString(R.string.not_available);
        String carRange = getString(R.string.not_available);
        String tripCostPerDay = "";
        String tripCostPer100DistanceUnit = getString(R.string.not_available);

        if (predictions.getNextFillUpDate() != null) {
            nextFillUpDate = DateTimeUtils.formatFullDate(predictions.getNextFillUpDate());
        }

        if (predictions.getNextFillUpOdometerReading() > 0) {
            nextFillUpOdometerReading = NumberUtils.formatDistanceNumber(predictions.getNextFillUpOdometerReading(), vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);
        }

        if (predictions.getCarRange() > 0) {
            carRange = NumberUtils.formatDistanceNumber(predictions.getCarRange(), vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);
        }

        if (predictions.getTripCostPerDay() > 0) {
            tripCostPerDay = getString(R.string.widget_predictions_units_per_day, NumberUtils.formatCurrencyNumber(predictions.getTripCostPerDay(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)));
        }

        if (predictions.getTripCostPer100DistanceUnit() > 0) {
            // Any unit other than KILOMETER is labelled "mi". A kilometre vehicle gets the
            // formatted cost followed by "/100km".
            String distanceUnitStr = (vehicle.getDistanceUnit().equals(DistanceUnit.KILOMETER)) ? "km" : "mi";
            tripCostPer100DistanceUnit = NumberUtils.formatCurrencyNumber(predictions.getTripCostPer100DistanceUnit(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS)) + "/100" + distanceUnitStr;
        }

        remoteViews.setTextViewText(R.id.txt_next_fillup_date, nextFillUpDate);
        remoteViews.setTextViewText(R.id.txt_next_fillup_odometer_reading, nextFillUpOdometerReading);
        remoteViews.setTextViewText(R.id.txt_car_range, carRange);
        remoteViews.setTextViewText(R.id.txt_trip_cost_per_day, tripCostPerDay);
        remoteViews.setTextViewText(R.id.txt_trip_cost_per_100_distance_unit, tripCostPer100DistanceUnit);
    }

    /**
     * Shows the vehicle name, then only the first non-empty item of make, model or year, in
     * parentheses. For example, an empty make with model "Civic" gives "(Civic)", and the year is
     * shown only if it is above zero. When none is present, the details view is set to GONE so it
     * takes no space.
     */
    private void updateVehicle(RemoteViews remoteViews, Vehicle vehicle) {
        String vehicleName = vehicle.getName();
        String vehicleDetails = "";

        if (Utils.hasText(vehicle.getMake())) {
            vehicleDetails = "(" + vehicle.getMake() + ")";
        } else if (Utils.hasText(vehicle.getModel())) {
            vehicleDetails = "(" + vehicle.getModel() + ")";
        } else if (vehicle.getYear() > 0) {
            // The int cast drops any fraction from the year before it is joined into the text.
            vehicleDetails = "(" + (int) vehicle.getYear() + ")";
        }

        remoteViews.setTextViewText(R.id.txt_criteria2, vehicleName);

        if (Utils.hasText(vehicleDetails)) {
            remoteViews.setViewVisibility(R.id.txt_criteria2_details, View.VISIBLE);
            remoteViews.setTextViewText(R.id.txt_criteria2_details, vehicleDetails);
        } else {
            remoteViews.setViewVisibility(R.id.txt_criteria2_details, View.GONE);
        }
    }

    /**
     * Produces one of three results. With no vehicles at all, it builds the empty layout with the
     * criteria block hidden and a no-vehicles message. With a vehicle that has records, it builds
     * the full layout with predictions. With a vehicle that has none, it builds the empty layout
     * with a no-records message. Every result opens the main screen on click.
     */
    protected RemoteViews buildUpdate(int appWidgetId) {
        RemoteViews remoteViews;
        Vehicle vehicle = null;

        if (DatabaseHelper.getInstance().getVehicleDao().count() == 0) {
            // Create an empty layout since there are no vehicles.
            remoteViews = createEmptyLayout();
            remoteViews.setViewVisibility(R.id.layout_criteria, View.GONE);
            remoteViews.setTextViewText(R.id.txt_empty_message, getString(R.string.widget_error_no_vehicles_exist));

            // Launch the main screen on widget's click.
            launchMainScreenOnClick(remoteViews);
        } else {
            SearchCriteria searchCriteria = new SearchCriteria();
            searchCriteria.vehicleIds = new long[1];
            // A stored value of -1 means no vehicle has been chosen for this widget yet.
            long vehicleId = Preferences.getSelectedVehicleIdForWidget(appWidgetId);

            if (vehicleId != -1) {
                vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId);
            }

            // In case the vehicle was deleted or this is a new widget.
            if (vehicle == null) {
                // The vehicle count was above zero, so the first vehicle is used here. Saving its
                // id keeps later updates of this widget on the same vehicle.
                vehicleId = DatabaseHelper.getInstance().getVehicleDao().getFirstVehicleId();
                Preferences.setSelectedVehicleIdForWidget(appWidgetId, vehicleId);
                vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId);
            }

            // Restricts the record count below to this one vehicle, so the full layout appears
            // only when that vehicle has records.
            searchCriteria.vehicleIds[0] = vehicleId;

            if (DatabaseHelper.getInstance().getCoreDao().getCountByCriteria(searchCriteria) > 0) {
                // Create a full layout.
                remoteViews = createFullLayout();
                updatePredictions(remoteViews, vehicle);
            } else {
                // Create an empty layout.
                remoteViews = createEmptyLayout();
                remoteViews.setTextViewText(R.id.txt_empty_message, getString(R.string.widget_predictions_error_no_records_exist));
            }

            // Update the title.
            updateVehicle(remoteViews, vehicle);

            // Launch the main screen on widget's click.
            launchMainScreenOnClick(remoteViews);
        }

        return remoteViews;
    }

    protected RemoteViews createEmptyLayout() {
        // Hides the first criteria line; only the second line, filled by updateVehicle, is used.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_empty);
        remoteViews.setViewVisibility(R.id.txt_criteria1, View.GONE);
        return remoteViews;
    }

    protected RemoteViews createFullLayout() {
        return new RemoteViews(getPackageName(), R.layout.widget_predictions4x1);
    }

    /**
     * Returning null makes canHandleIntent accept every intent.
     */
    protected String getActionName() {
        return null;
    }

    protected boolean isProUser() {
        return ProUtils.isProUser(this);
    }

    protected void launchMainScreenOnClick(RemoteViews remoteViews) {
        launchMainScreenOnClick(remoteViews, R.id.layout_root);
    }

    /**
     * The same MainActivity intent with request code 0 is attached to the given view.
     * FLAG_IMMUTABLE stops the holder of the PendingIntent from changing it.
     */
    protected void launchMainScreenOnClick(RemoteViews remoteViews, int viewId) {
        Intent intent = new Intent(this, MainActivity.class);
        // Launch the main activity on click.
        remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Runs after onPostStart throws and the error has been logged.
     */
    protected void onFailedToFinalize(Throwable t) {
    }

    protected void onFailedToInitialize(Throwable t) {
    }

    protected void onFailedToRun(Throwable t) {
    }

    /**
     * If onPreStart throws, the run and finalize steps are skipped. If onStartImpl throws,
     * onPostStart still runs through the finally block. Each step receives -1 as its start id.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // Initialize the application first of all.
        ApplicationInitializer.initializeIfNeeded(getApplicationContext(), getClass().getName());

        if (canHandleIntent(intent)) {
            try {
                AppLogger.debug("Initializing '" + getClass().getName() + "' background service...");
                onPreStart(intent, -1);
            } catch (Throwable e) {
                AppLogger.error("Failed to init '" + getClass().getName() + "' background service!", e);
                onFailedToInitialize(e);
                return;
            }

            try {
                AppLogger.debug("Running '" + getClass().getName() + "' background service...");
                onStartImpl(intent, -1);
            } catch (Throwable e) {
                AppLogger.error("Failed to run '" + getClass().getName() + "' background service!", e);
                onFailedToRun(e);
            } finally {
                try {
                    AppLogger.debug("Finalizing '" + getClass().getName() + "' background service...");
                    onPostStart(intent, -1);
                    AppLogger.debug("'" + getClass().getName() + "' background service executed successfully!");
                } catch (Throwable e) {
                    AppLogger.error("Failed to finalize '" + getClass().getName() + "' background service!", e);
                    onFailedToFinalize(e);
                }
            }
        }
    }

    protected void onPostStart(Intent intent, int startId) {
    }

    protected void onPreStart(Intent intent, int startId) {
    }

    protected void onStartImpl(Intent intent, int startId) throws Exception {
        // getIntArrayExtra returns null when the extra is missing. The loop then throws, and
        // onHandleWork logs that as a run failure and calls onFailedToRun.
        final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        for (int appWidgetId : appWidgetIds) {
            // Widgets are rebuilt one at a time. Each call reads the database again for that
            // widget's vehicle.
            appWidgetManager.updateAppWidget(appWidgetId, buildUpdate(appWidgetId));
        }
    }
}
