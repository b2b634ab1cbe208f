/*
 * Hosts four tabs for one vehicle and owns the vehicle selection they share. Tabs read the ID
 * through getSelectedVehicleId, which resolves it lazily from the launching intent or from the
 * first vehicle, and a broadcast receiver keeps the field in step with selection changes sent by
 * the tabs. The launching intent's VehicleManagementTarget extra picks the opening tab.
 */
package com.galvivel.acar.view.vehicle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.crud.ViewVehicleActivity;
import com.galvivel.android.app.TabActivity;

// This class only serves as a dynamic tab container for Vehicle Management tabs. Each embedded tab handles the menu, action bar and vehicle selection functionality
// on its own.
public class VehicleManagementActivity extends TabActivity
{
    private MyBroadcastReceiver broadcastReceiver;
    /**
     * -1 means unresolved; getSelectedVehicleId fills it on demand.
     */
    private long selectedVehicleId;

    public VehicleManagementActivity()
    {
        broadcastReceiver = new MyBroadcastReceiver();
        selectedVehicleId = -1;
    }

    /**
     * Gets the current selected vehicle ID.
     */
    public long getSelectedVehicleId()
    {
        // Resolution order: the intent's vehicle-id, accepted only if that vehicle exists in the
        // database, otherwise the first vehicle.
        if (selectedVehicleId == -1)
        {
            selectedVehicleId = getIntent().getLongExtra("vehicle-id", -1);

            if (selectedVehicleId != -1)
            {
                if (DatabaseHelper.getInstance().getVehicleDao().getBrief(selectedVehicleId) == null)
                {
                    AppLogger.warn("The requested vehicle for Vehicle Management screen does not exist! ID: " + selectedVehicleId);
                    selectedVehicleId = -1;
                }
            }

            // If the requested vehicle does not exist (or is not given), get the ID of the first vehicle
            if (selectedVehicleId == -1)
            {
                selectedVehicleId = DatabaseHelper.getInstance().getVehicleDao().getFirstVehicleId();
            }
        }

        return selectedVehicleId;
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        final String target = getIntent().getStringExtra("VehicleManagementTarget");

        // Tab indexes follow this creation order, which the target selection below relies on: 0
        // vehicle, 1 parts, 2 reminders, 3 predictions.
        createTab(R.string.vehicle_management_view_vehicle, R.drawable.sedan_tab, ViewVehicleActivity.class);
        createTab(R.string.vehicle_management_vehicle_parts, R.drawable.tire_tab, ManageVehiclePartsActivity.class);
        createTab(R.string.vehicle_management_vehicle_reminders, R.drawable.alarm_clock_tab, ManageRemindersActivity.class);
        createTab(R.string.vehicle_management_predictions, R.drawable.crystal_ball_tab, PredictionsActivity.class);

        // Select the tab based on target request
        if (!Utils.hasText(target) || target.equals("ViewVehicle"))
        {
            getTabHost().setCurrentTab(0);
        }
        else if (target.equals("Parts"))
        {
            getTabHost().setCurrentTab(1);
        }
        else if (target.equals("Reminders"))
        {
            getTabHost().setCurrentTab(2);
        }
        else if (target.equals("Predictions"))
        {
            getTabHost().setCurrentTab(3);
        }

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
        unregisterReceiver(broadcastReceiver);

        super.onDestroy();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Takes the new ID from any sender, including the tabs. A broadcast without vehicle-id
            // sets -1, so the next getSelectedVehicleId call resolves the ID again from the
            // intent.
            selectedVehicleId = intent.getLongExtra("vehicle-id", -1);
        }
    }
}
