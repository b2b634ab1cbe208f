/*
 * Shows fuel and cost predictions for the vehicle chosen in the parent VehicleManagementActivity
 * tab host. The vehicle ID is taken lazily from the parent and cached in selectedVehicleId. Each
 * time it is set, a PredictionsLoaderTask reads settings, name, active flag and predictions off
 * the UI thread and sends them back as progress updates before the final result fills the form. A
 * vehicle picked in this screen's action bar menu is broadcast with this class as origin, while
 * broadcasts from other origins only mark the cached ID dirty, so the next onResume reloads from
 * the parent.
 */
package com.galvivel.acar.view.vehicle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.Predictions;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;

import java.util.EnumSet;
import java.util.Properties;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class PredictionsActivity extends AbstractActivity
{
    /**
     * -1 means no vehicle has been resolved yet; loader tasks compare their own captured ID with
     * this field to drop output for a vehicle that is no longer selected.
     */
    private long selectedVehicleId = -1;
    private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
    /**
     * Set by the broadcast receiver when another screen changed the selection; onResume then
     * re-reads the ID from the parent.
     */
    private boolean selectedVehicleDirty = false;


    @Override
    protected int getContentViewId()
    {
        return R.layout.predictions;
    }

    @Override
    protected WindowActionBar createWindowActionBar()
    {
        return new MyActionBar();
    }

    /**
     * Gets the current selected vehicle ID.
     */
    private long getSelectedVehicleId()
    {
        // If the parent also reports -1, the field stays -1 and the next call asks the parent
        // again.
        if (selectedVehicleId == -1)
        {
            final long vehicleId = ((VehicleManagementActivity) getParent()).getSelectedVehicleId();

            if (vehicleId != -1)
            {
                selectedVehicleId = vehicleId;
                selectedVehicleDirty = false;
            }
        }

        return selectedVehicleId;
    }

    /**
     * Every change of vehicle starts a fresh loader; older tasks still running discard their
     * output because their captured ID no longer matches selectedVehicleId.
     */
    private void onSelectedVehicleChanged()
    {
        new PredictionsLoaderTask().execute();
    }

    /**
     * Tells the parent and the sibling tabs about a selection made here. The Origin extra lets
     * this screen's own receiver ignore the echo, so the selection is not marked dirty.
     */
    private void selectedVehicleChanged()
    {
        final Intent intent = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");

        intent.putExtra("vehicle-id", selectedVehicleId);
        intent.putExtra("Origin", PredictionsActivity.class.getName());

        sendBroadcast(intent);
    }

    /**
     * Precondition: vehicleId must be a real ID, not -1. The dirty flag is cleared because the
     * value now comes straight from the parent, and then a reload starts.
     */
    private void setSelectedVehicleId(long vehicleId)
    {
        if (vehicleId == -1)
        {
            throw new IllegalArgumentException();
        }

        selectedVehicleId = vehicleId;
        selectedVehicleDirty = false;

        onSelectedVehicleChanged();
    }

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		
		// From Android O on, the receiver is registered with RECEIVER_NOT_EXPORTED so the
		// selection action is not received from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
		    registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
		    registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"));
		}
	}

	@Override
    protected void onDestroy()
    {
	    // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
	    // activity.
	    unregisterReceiver(broadcastReceiver);

        super.onDestroy();
    }

    @Override
	protected void onResume()
	{
		super.onResume();
		
		// Reloads on first show, or after another tab changed the vehicle; otherwise returning to
		// this tab keeps the values already loaded. setSelectedVehicleId throws if the parent
		// yields -1.
		if (selectedVehicleId == -1 || selectedVehicleDirty)
		{
		    setSelectedVehicleId(((VehicleManagementActivity) getParent()).getSelectedVehicleId());
		}
	}

	/**
	 * Formats each prediction in the vehicle's distance unit and country currency. Any value that
	 * is zero or negative, or a missing date, is shown as the not-available text; for example a
	 * car range of 0 displays that text instead of a zero distance.
	 */
	private void updatePredictions(Predictions predictions, DistanceUnit distanceUnit, Country country)
    {
	    final String CAR_RANGE;
	    final String TRIP_COST_PER_100;
	    final String TRIP_COST_PER_DAY;
	    final String TRIP_COST_PER_DISTANCE_UNIT;
	    final String NEXT_FILL_UP_DATE;
	    final String NEXT_FILL_UP_ODOMETER;

	    final String NOT_AVAILABLE_MESSAGE = getString(R.string.not_available);
        
	    if (predictions.getCarRange() > 0)
        {
            CAR_RANGE = NumberUtils.formatDistanceNumber(predictions.getCarRange(), distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);
        }
        else
        {
            CAR_RANGE = NOT_AVAILABLE_MESSAGE;
        }
        
        if (predictions.getTripCostPer100DistanceUnit() > 0)
        {
            TRIP_COST_PER_100 = NumberUtils.formatCurrencyNumber(predictions.getTripCostPer100DistanceUnit(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        }
        else
        {
            TRIP_COST_PER_100 = NOT_AVAILABLE_MESSAGE;
        }
        
        if (predictions.getTripCostPerDay() > 0)
        {
            TRIP_COST_PER_DAY = NumberUtils.formatCurrencyNumber(predictions.getTripCostPerDay(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        }
        else
        {
            TRIP_COST_PER_DAY = NOT_AVAILABLE_MESSAGE;
        }
        
        if (predictions.getTripCostPerDistanceUnit() > 0)
        {
            TRIP_COST_PER_DISTANCE_UNIT = NumberUtils.formatRateNumber(predictions.getTripCostPerDistanceUnit(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        }
        else
        {
            TRIP_COST_PER_DISTANCE_UNIT = NOT_AVAILABLE_MESSAGE;
        }
        
        if (predictions.getNextFillUpDate() != null)
        {
            NEXT_FILL_UP_DATE = DateTimeUtils.formatFullDate(predictions.getNextFillUpDate());
        }
        else
        {
            NEXT_FILL_UP_DATE = NOT_AVAILABLE_MESSAGE;
        }
        
        if (predictions.getNextFillUpOdometerReading() > 0)
        {
            NEXT_FILL_UP_ODOMETER = NumberUtils.formatDistanceNumber(predictions.getNextFillUpOdometerReading(), distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);
        }
        else
        {
            NEXT_FILL_UP_ODOMETER = NOT_AVAILABLE_MESSAGE;
        }
        
        // All six fields are written on every call, so values from a previously shown vehicle
        // never linger.
        FormReadWriteUtils.setStringValue(this, R.id.txt_car_range, CAR_RANGE);
        FormReadWriteUtils.setStringValue(this, R.id.txt_trip_cost_per_100_distance_unit, TRIP_COST_PER_100);
        FormReadWriteUtils.setStringValue(this, R.id.txt_trip_cost_per_day, TRIP_COST_PER_DAY);
        FormReadWriteUtils.setStringValue(this, R.id.txt_trip_cost_per_distance_unit, TRIP_COST_PER_DISTANCE_UNIT);
        FormReadWriteUtils.setStringValue(this, R.id.txt_next_fillup_date, NEXT_FILL_UP_DATE);
        FormReadWriteUtils.setStringValue(this, R.id.txt_next_fillup_odometer_reading, NEXT_FILL_UP_ODOMETER);
    }

    /**
     * Runs one load for the vehicle captured in onPreExecute. The background result is a
     * Predictions for an active vehicle, false for an inactive one, or null after an error;
     * progress values are dispatched by their runtime type in onProgressUpdate.
     */
    private class PredictionsLoaderTask extends AsyncTask<Void, Object, Object>
    {
        /**
         * Filled by the first progress update and read in onPostExecute for the distance unit and
         * country used in formatting.
         */
        private Properties vehicleSettings;

        /**
         * The vehicle this task loads, read once on the UI thread before the task starts.
         */
        private long vehicleId;

        @Override
        protected Object doInBackground(Void... params)
        {
            try
            {
                // Settings are published first. Progress updates reach the UI thread in order and
                // before onPostExecute, so vehicleSettings is set by the time the result is shown.
                // Read vehicle settings
                publishProgress(DatabaseHelper.getInstance().getVehicleDao().getVehicleSettings(vehicleId));

                // Read vehicle so we know whether predictions should be computed (only for active vehicles)
                final BriefEntity vehicle = DatabaseHelper.getInstance().getVehicleDao().getBrief(vehicleId);

                // The name sets the title text, then the Boolean keeps the title white for an
                // active vehicle or turns it light grey for an inactive one.
                publishProgress(vehicle.getName());
                publishProgress(vehicle.isActive());

                if ( vehicle.isActive() )
                {
                    final Predictions predictions = DatabaseHelper.getInstance().getCoreDao().getPredictions(vehicleId);

                    // A zero car range triggers reading the tank capacity, so the UI can show a
                    // hint when the range is missing because no capacity is set; the progress
                    // handler treats a Float value as that capacity.
                    if (predictions.getCarRange() == 0)
                    {
                        publishProgress(DatabaseHelper.getInstance().getVehicleDao().getFuelTankCapacity(vehicleId));
                    }

                    return predictions;
                }

                // Boolean false tells onPostExecute to show the retired-vehicle layout instead of
                // the predictions.
                return false;
            }
            catch (Exception e)
            {
                AppLogger.error("Error while loading the service reminders!", e);
                // Null leaves the form as it was; onPostExecute then only stops the wait loop.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // The result belongs to a vehicle that is no longer selected. The wait loop keeps
            // running because the newer task started its own and stops it in its own
            // onPostExecute.
            if (vehicleId != selectedVehicleId)
            {
                return;
            }

            if (result instanceof Predictions)
            {
                final DistanceUnit distanceUnit = (DistanceUnit) vehicleSettings.get(DistanceUnit.class);
                final Country country = (Country) vehicleSettings.get(Country.class);

                updatePredictions((Predictions) result, distanceUnit, country);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.lbl_predictions_disclaimer, true);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_predictions_detail, true);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_vehicle_retired, false);
            }
            else
            if (result instanceof Boolean)
            {
                FormUtils.setVisibility(PredictionsActivity.this, R.id.lbl_predictions_disclaimer, false);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_predictions_detail, false);
                FormUtils.setVisibility(PredictionsActivity.this, R.id.layout_vehicle_retired, true);
            }
            else
            if (result != null)
            {
                // Only Predictions, Boolean or null come from doInBackground; any other type is
                // rejected.
                throw new IllegalArgumentException();
            }

            // Stop wait loop
            getWindowActionBar().stopWaitLoop();
        }

        @Override
        protected void onPreExecute()
        {
            // Captured on the UI thread so the background reads and both staleness checks use the
            // same ID even if the selection changes meanwhile.
            vehicleId = getSelectedVehicleId();

            // Clear hints: They will be set if needed
            FormReadWriteUtils.setStringValue(PredictionsActivity.this, R.id.lbl_hint_car_range, "");

            // Let's start by assuming title is white
            getWindowActionBar().setTitleTextColor(Color.WHITE);

            // Start wait loop
            getWindowActionBar().startWaitLoop();
        }

        @Override
        protected void onProgressUpdate(Object... values)
        {
            // Same staleness guard as onPostExecute, so an older task cannot overwrite the title
            // or labels of the newly selected vehicle.
            if (vehicleId != selectedVehicleId)
            {
                return;
            }

            final Object messageObject = values[0];

            if (messageObject instanceof String)
            {
                // Vehicle name changed
                getWindowActionBar().setTitleText((String) values[0]);
            }
            else
            if (messageObject instanceof Float)
            {
                // Fuel tank capacity read
                if ( ((Float) messageObject).floatValue() == 0 )
                {
                    // The hint appears only when the capacity is exactly 0; onPreExecute already
                    // cleared it, so a nonzero capacity leaves it empty.
                    FormReadWriteUtils.setStringValue(PredictionsActivity.this, R.id.lbl_hint_car_range, R.string.predictions_hint_no_car_range);
                }
            }
            else
            if (messageObject instanceof Boolean)
            {
                getWindowActionBar().setTitleTextColor((Boolean) values[0] ? Color.WHITE : Color.LTGRAY);
            }
            else
            if (messageObject instanceof Properties)
            {
                vehicleSettings = (Properties) messageObject;

                // KILOMETER yields "km" and any other unit "mi"; the label is inserted into both
                // trip cost captions.
                final String DISTANCE_UNIT_LABEL = vehicleSettings.get(DistanceUnit.class).equals(DistanceUnit.KILOMETER) ? "km" : "mi";

                FormReadWriteUtils.setStringValue(PredictionsActivity.this, R.id.lbl_trip_cost_per_distance_unit,
                		getString(R.string.predictions_trip_cost_per_distance_unit, DISTANCE_UNIT_LABEL));

                FormReadWriteUtils.setStringValue(PredictionsActivity.this, R.id.lbl_trip_cost_per_100_distance_unit,
                		getString(R.string.predictions_trip_cost_per_100_distance_unit, DISTANCE_UNIT_LABEL));
            }
        }
    }

    /**
     * Custom action bar for the Predictions screen which provides context menu support so that users can switch between different vehicles.
     */
    private class MyActionBar extends WindowActionBar
    {
        private MyActionBar()
        {
            super(PredictionsActivity.this);
            // The home icon just finishes this activity, which is one tab inside the parent.
            setMainIcon(R.drawable.home_actionbar, new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    PredictionsActivity.this.finish();
                }
            });

            // Enables the vehicle switch menu, which setupContext1Menu fills and
            // onContext1MenuItemSelected handles.
            activateContext1Menu();
        }

        /**
         * Invoked when a context menu item is selected by the user.
         */
        public void onContext1MenuItemSelected(int position)
        {
            // The broadcast goes out before the reload so the parent and other tabs learn the new
            // ID first; unlike setSelectedVehicleId, no -1 check is made here.
            selectedVehicleId = (long) position;
            selectedVehicleChanged();

            onSelectedVehicleChanged();
        }

        /**
         * Invoked to populate the context menu items with actual vehicles based on the user's choice.
         */
        public void setupContext1Menu(QuickAction menu)
        {
            for (BriefEntity vehicle : DatabaseHelper.getInstance().getVehicleDao().getBriefAll())
            {
                // Each menu item's ID is the vehicle ID cast to int, labelled with the vehicle
                // name.
                menu.addActionItem(new ActionItem((int) vehicle.getId(), vehicle.getName(), PredictionsActivity.this.getResources().getDrawable(R.drawable.sedan_menu)));
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String origin = intent.getStringExtra("Origin");

            // A missing Origin counts as foreign, so a broadcast from the parent or any other
            // sender marks the selection dirty; the actual reload waits until onResume.
            if (origin == null || !origin.equals(PredictionsActivity.class.getName()))
            {
                selectedVehicleDirty = true;
            }
        }
    }
}
