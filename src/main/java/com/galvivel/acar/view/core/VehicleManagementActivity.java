package com.galvivel.acar.view.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.TabActivity;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.crud.ViewVehicleActivity;

/**
 * Hosts the view, reminders and predictions tabs. It keeps the selected vehicle id that child tabs
 * read through getParent().
 */
public class VehicleManagementActivity extends TabActivity {
	
	// INSTANCE VARIABLES
	
	/** Broadcast receiver for listening to "Selected Vehicle Changed" event */
	private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
	/**
	 * -1 means no vehicle.
	 */
	private long selectedVehicleId = -1;
	
	// ACCESSORS
	
	public long getSelectedVehicleId() {
		return this.selectedVehicleId;
	}

	public void setSelectedVehicleId(long selectedVehicleId) {
		this.selectedVehicleId = selectedVehicleId;
	}

	// OVERRIDDEN METHODS
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabbed_screen);

		// Obtaining the selected vehicle ID from intent.
		this.selectedVehicleId = getIntent().getLongExtra(Vehicle.class.getName() + ".id", -1);

		// A vehicle with no name no longer exists, so the intent's id is dropped back to -1.
		if(this.selectedVehicleId != -1) {
			// Was the vehicle deleted?
			String selectedVehicleName = DatabaseEngine.getVehicleDao().getName(this.selectedVehicleId);

			// The vehicle does not exist anymore. So the ID from the intent is not valid anymore.
			if(!Utils.hasText(selectedVehicleName)) {
				Log.w("aCar", "The requested vehicle for Vehicle Management screen does not exist! ID: " + this.selectedVehicleId);
				this.selectedVehicleId = -1;
			}
		}

		if(this.selectedVehicleId == -1) {
			// With no usable id from the intent, the DAO is asked for the vehicle after -1.
			this.selectedVehicleId = DatabaseEngine.getVehicleDao().getNextVehicleId(this.selectedVehicleId);
		}

		// The reminder extras are forwarded so the reminders tab can snooze what a notification
		// passed in.
		Intent remindersCenterIntent = new Intent(this, RemindersCenterActivity.class);
		remindersCenterIntent.putExtra("reminder-ids", 
				this.getIntent().getLongArrayExtra("reminder-ids"));
		remindersCenterIntent.putExtra("reminder-types", 
				this.getIntent().getIntArrayExtra("reminder-types"));

		// Creating view/edit vehicle tab.
		this.createTab(R.string.vehicle_management_view_vehicle,
				R.drawable.zz_car_tab,
				ViewVehicleActivity.class);

		// Creating Reminders tab.
		// We can also pass the extras to the intent.
		this.createTab(R.string.vehicle_management_vehicle_reminders,
				R.drawable.zz_alarm_clizock_tab,
				remindersCenterIntent);

		// Creating Predictions tab.
		this.createTab(R.string.vehicle_management_predictions,
				R.drawable.zz_network_cloudy_tab,
				PredictionsActivity.class);

		// Setting focused tab.
		String target = getIntent().getStringExtra("VehicleManagementTarget");

		// Indices follow the createTab order: 0 view, 1 reminders, 2 predictions. An unknown
		// target leaves the current tab unchanged.
		if(!Utils.hasText(target) || target.equals("ViewVehicle")) {
			getTabHost().setCurrentTab(0);
		}
		else if(target.equals("Reminders")) {
			getTabHost().setCurrentTab(1);
		}
		else if(target.equals("Predictions")) {
			getTabHost().setCurrentTab(2);
		}

		// Every broadcast id is stored, including ones sent by child tabs, which keeps
		// getSelectedVehicleId current for them.
		this.registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.broadcastReceiver);

		super.onDestroy();
	}

	// INNER CLASSES
	
	/**
	 * This broadcast receiver captures the changes made to the selected vehicle ID in order
	 * to bring the change to this screen as well.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra sets the id to -1.
			selectedVehicleId = intent.getLongExtra(Vehicle.class.getName() + ".id", -1);
		}
	}
}
