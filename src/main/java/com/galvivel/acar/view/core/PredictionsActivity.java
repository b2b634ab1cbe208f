/*
 * Shows fuel and cost predictions for one vehicle and lets the user step to the previous or next
 * vehicle. The selected id starts at -1 and is taken from the parent VehicleManagementActivity on
 * resume. It is also re-read on resume after a selection broadcast from another screen has marked
 * it dirty. Every change starts a PredictionsLoaderTask, which reads the name, active state and
 * predictions off the UI thread and publishes them piece by piece. The task drops its updates if
 * the selection has moved on in the meantime. Selection changes made here are broadcast with this
 * class as origin, so the receiver can tell its own messages apart.
 */
package com.galvivel.acar.view.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.Predictions;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * Used to display predictions about a vehicle.
 */
public class PredictionsActivity extends AbstractActivity {
    /**
     * -1 means no vehicle is chosen yet; getSelectedVehicleId and onResume then fall back to the
     * parent activity's selection.
     */
    private long selectedVehicleId = -1;

    /**
     * Listens for the same action that selectedVehicleChanged sends, so it also receives this
     * activity's own broadcasts.
     */
    private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();

    /**
     * Set when another screen broadcasts a new selection; onResume then reloads from the parent,
     * and setSelectedVehicleId clears the flag.
     */
    private boolean selectedVehicleDirty = false;

    /**
     * Called as part of the activity lifecycle when an activity is first
     * created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.predictions);

        // Both cost labels take the brief distance unit only here in onCreate, so a unit changed
        // later in the preferences shows only after the activity is created again.
        FormUtils.setStringValue(this, R.id.lbl_trip_cost_per_distance_unit,
                getString(R.string.predictions_trip_cost_per_distance_unit, Preferences.getBriefDistanceUnit()));
        FormUtils.setStringValue(this, R.id.lbl_trip_cost_per_100_distance_unit,
                getString(R.string.predictions_trip_cost_per_100_distance_unit, Preferences.getBriefDistanceUnit()));

        // This registration pairs with unregisterReceiver in onDestroy; without that pair the
        // receiver would stay registered after the activity is gone.
        registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"));

        setupListeners();
    }

    /**
     * Sets up the on click listeners for various widgets of the screen.
     */
    private void setupListeners() {
        // "Back" button:

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // "Previous Vehicle" button:

        findViewById(R.id.btn_prev_vehicle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An answer of -1 is fed back as the starting id for a second lookup, and whatever
                // that lookup returns becomes the selection.
                selectedVehicleId = DatabaseEngine.getVehicleDao().getPreviousVehicleId(selectedVehicleId);
                if (selectedVehicleId == -1) {
                    selectedVehicleId = DatabaseEngine.getVehicleDao().getPreviousVehicleId(selectedVehicleId);
                }

                // The broadcast goes out first so other screens learn the new id, and then the
                // reload starts. The broadcast carries this class as its origin, so this
                // activity's own receiver leaves the dirty flag alone.
                selectedVehicleChanged();
                onSelectedVehicleChanged();
            }
        });

        // "Next Vehicle" button:

        findViewById(R.id.btn_next_vehicle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Works like the previous button: a -1 answer triggers a second lookup that starts
                // from -1.
                selectedVehicleId = DatabaseEngine.getVehicleDao().getNextVehicleId(selectedVehicleId);
                if (selectedVehicleId == -1) {
                    selectedVehicleId = DatabaseEngine.getVehicleDao().getNextVehicleId(selectedVehicleId);
                }

                selectedVehicleChanged();
                onSelectedVehicleChanged();
            }
        });
    }

    /**
     * Reloads the data based on the currently selected vehicle.
     */
    private void onSelectedVehicleChanged() {
        // Starts a new task for each change. Earlier tasks keep running, but the id check in the
        // task's callbacks throws away their output.
        new PredictionsLoaderTask().execute();
    }

    /**
     * Broadcasts that the selected vehicle has changed.
     */
    private void selectedVehicleChanged() {
        Intent intent = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");
        // The extra key is the Vehicle class name plus ".id"; the "Origin" extra is what
        // MyBroadcastReceiver compares against.
        intent.putExtra(Vehicle.class.getName() + ".id", selectedVehicleId);
        intent.putExtra("Origin", this.getClass().getName());
        sendBroadcast(intent);
    }

    /**
     * Returns the id of the currently selected vehicle.
     */
    private long getSelectedVehicleId() {
        // Only a missing selection asks the parent. If the parent also answers -1, the field stays
        // at -1 and -1 is returned.
        if (selectedVehicleId == -1) {
            // FIXME : This will throw an exception when parent is null
            long selectedVehicleId = ((VehicleManagementActivity) getParent()).getSelectedVehicleId();

            if (selectedVehicleId != -1) {
                this.selectedVehicleId = selectedVehicleId;
                this.selectedVehicleDirty = false;
            }
        }

        return selectedVehicleId;
    }

    /**
     * Set the id of the currently selected vehicle.
     */
    private void setSelectedVehicleId(long selectedVehicleId) {
        // Rejecting -1 keeps a real id in the field once one has been set; the dirty flag is then
        // cleared and a reload starts.
        if (selectedVehicleId == -1) {
            throw new IllegalArgumentException();
        }

        this.selectedVehicleId = selectedVehicleId;
        this.selectedVehicleDirty = false;

        onSelectedVehicleChanged();
    }

    /**
     * Called upon resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Update the currently selected vehicle id if necessary.

        if (this.selectedVehicleId == -1 || this.selectedVehicleDirty) {
            // Runs on the first resume and after another screen has changed the selection. The
            // parent's id goes through setSelectedVehicleId, which also starts a reload.
            setSelectedVehicleId(((VehicleManagementActivity) getParent()).getSelectedVehicleId());
        }
    }

    /**
     * Called when the activity is being destroyed.
     */
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching the receiver while
        // the activity is being torn down.
        unregisterReceiver(broadcastReceiver);

        super.onDestroy();
    }

    /**
     * Updates the screen with the prediction information.
     * 
     * @param currentPredictions
     *            the predictions.
     */
    private void updatePredictions(Predictions currentPredictions) {
        // Any number not above zero, or a null date, is shown as the not-available text; for
        // example a car range of 0 shows that text instead of "0".
        String nullValue = getString(R.string.not_available);

        String carRange = (currentPredictions.getCarRange() > 0) ? NumberUtils.formatDistanceNumber(
                currentPredictions.getCarRange(), 0, 0) : nullValue;
        String tripCostPer100DistanceUnit = (currentPredictions.getTripCostPer100DistanceUnit() > 0) ? NumberUtils
                .formatCurrencyNumber(currentPredictions.getTripCostPer100DistanceUnit(), 2, 2) : nullValue;
        String tripCostPerDay = (currentPredictions.getTripCostPerDay() > 0) ? NumberUtils.formatCurrencyNumber(
                currentPredictions.getTripCostPerDay(), 2, 2) : nullValue;
        String tripCostPerDistanceUnit = (currentPredictions.getTripCostPerDistanceUnit() > 0) ? NumberUtils
                .formatCurrencyNumber(currentPredictions.getTripCostPerDistanceUnit(), 2, 2) : nullValue;
        String nextFillUpDate = (currentPredictions.getNextFillUpDate() != null) ? DateTimeUtils
                .formatFullDate(currentPredictions.getNextFillUpDate()) : nullValue;
        String nextFillUpOdometerReading = (currentPredictions.getNextFillUpOdometerReading() > 0) ? NumberUtils
                .formatDistanceNumber(currentPredictions.getNextFillUpOdometerReading(), 0, 0) : nullValue;

        FormUtils.setStringValue(this, R.id.txt_car_range, carRange);
        FormUtils.setStringValue(this, R.id.txt_trip_cost_per_100_distance_unit, tripCostPer100DistanceUnit);
        FormUtils.setStringValue(this, R.id.txt_trip_cost_per_day, tripCostPerDay);
        FormUtils.setStringValue(this, R.id.txt_trip_cost_per_distance_unit, tripCostPerDistanceUnit);
        FormUtils.setStringValue(this, R.id.txt_next_fillup_date, nextFillUpDate);
        FormUtils.setStringValue(this, R.id.txt_next_fillup_odometer_reading, nextFillUpOdometerReading);
    }

    /**
     * Progress values are told apart by class: String for the name, Boolean for the active state
     * and Float for the tank capacity. The result is Predictions, Boolean false for an inactive
     * vehicle, or null after an error.
     */
    private class PredictionsLoaderTask extends AsyncTask<Void, Object, Object> {

        /**
         * The vehicle this task loads, read once on the UI thread before the task starts.
         */
        private long vehicleId;

        @Override
        protected Object doInBackground(Void... params) {
            Object result = null;

            try {
                // The name is published first, so the "loading" text is replaced before the slower
                // prediction query finishes.
                publishProgress(DatabaseEngine.getVehicleDao().getName(vehicleId));

                boolean isActive = DatabaseEngine.getVehicleDao().isActive(vehicleId);

                publishProgress(isActive);

                if (isActive) {
                    result = DatabaseEngine.getCoreDao().getPredictions(vehicleId);

                    // A tank capacity is looked up only when the car range is zero; a capacity of
                    // 0 then shows the no-car-range hint.
                    if (((Predictions) result).getCarRange() == 0) {
                        publishProgress(DatabaseEngine.getVehicleDao().getFuelTankCapacity(vehicleId));
                    }
                } else {
                    // Boolean false makes onPostExecute hide the prediction layouts and show the
                    // vehicle-retired layout.
                    result = false;
                }
            } catch (Exception e) {
                // Any failure is logged and gives a null result, which onPostExecute ignores, so
                // the prediction layouts stay as they were.
                Log.e("aCar", "Error while loading the service reminders!", e);
                result = null;
            }

            return result;
        }

        protected void onPreExecute() {
            // Read on the UI thread before the background work starts, so the task and its
            // callbacks agree on a single id.
            vehicleId = getSelectedVehicleId();

            // The hint is cleared and the name shows the loading text in white; later progress
            // updates replace both.
            FormUtils.setStringValue(PredictionsActivity.this, R.id.lbl_hint_car_range, "");

            TextView txtVehicleName = (TextView) findViewById(R.id.txt_vehicle_name);
            txtVehicleName.setTextColor(0xFFFFFFFF);
            txtVehicleName.setText(R.string.loading);
        }

        protected void onProgressUpdate(Object... values) {
            // If the user stepped to another vehicle while this task ran, the ids differ and the
            // update is dropped. For example, a task for id 3 that reports after the selection
            // moved to 4 changes nothing.
            if (vehicleId != selectedVehicleId) {
                return;
            }

            if (values[0] instanceof String) {
                FormUtils.setStringValue(PredictionsActivity.this, R.id.txt_vehicle_name, (String) values[0]);
            } else if (values[0] instanceof Float) {
                if (((Float) values[0]).floatValue() == 0) {
                    FormUtils.setStringValue(PredictionsActivity.this, R.id.lbl_hint_car_range,
                            R.string.predictions_hint_no_car_range);
                }
            } else if (values[0] instanceof Boolean) {
                TextView txtVehicleName = (TextView) findViewById(R.id.txt_vehicle_name);
                // Active vehicles keep white text, and inactive ones are drawn in light grey.
                txtVehicleName.setTextColor(((Boolean) values[0]).booleanValue() ? 0xFFFFFFFF : 0xFFCCCCCC);
            }
        }

        protected void onPostExecute(Object result) {
            if (vehicleId != selectedVehicleId) {
                return;
            }

            // Exactly one of two states is visible: predictions with the disclaimer, or the
            // retired notice.
            if (result instanceof Predictions) {
                updatePredictions((Predictions) result);

                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_predictions_disclaimer, true);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_predictions_detail, true);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_vehicle_retired, false);
            } else if (result instanceof Boolean) {
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_predictions_disclaimer, false);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_predictions_detail, false);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_vehicle_retired, true);
            } else if (result != null) {
                // Any result that is neither Predictions, Boolean nor null does not fit the task's
                // own outputs and is rejected with an exception.
                throw new IllegalArgumentException();
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * This method is called when the BroadcastReceiver is receiving an
         * Intent broadcast.
         * 
         * @param context
         *            the context in which the receiver is running.
         * @param intent
         *            the intent being received.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String origin = intent.getStringExtra("Origin");

            // A null origin, or an origin from another class, marks the selection dirty. The
            // reload itself waits for onResume rather than happening here.
            if (origin == null || !origin.equals(PredictionsActivity.this.getClass().getName())) {
                selectedVehicleDirty = true;
            }
        }
    }

}
