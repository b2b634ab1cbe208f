/*
 * Shows the due service reminders of one vehicle inside VehicleManagementActivity, lets the user
 * switch an overdue or coming-due reminder between silent and active, and steps between vehicles.
 * On creation it cancels pending notifications and snoozes any reminders handed in through the
 * intent. The vehicle id lives in selectedVehicleId and is taken from the parent activity while it
 * is -1. Every change of vehicle runs ReminderLoaderTask, which reads the vehicle's name, active
 * state and reminders off the UI thread and then updates the labels and the list. Vehicle switches
 * are broadcast; the receiver marks the screen dirty only for broadcasts from other screens, and
 * onResume then reloads from the parent's id.
 */
package com.galvivel.acar.view.core;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.ListActivity;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.BriefDistanceServiceReminder;
import com.galvivel.acar.entity.view.BriefServiceReminder;
import com.galvivel.acar.entity.view.BriefTimeServiceReminder;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.ServiceReminderUtils;
import com.galvivel.acar.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RemindersCenterActivity extends ListActivity {
	/**
	 * Request code for the edit-reminders screen; onActivityResult acts only on results that carry
	 * it.
	 */
	private static final int EDIT_REMINDERS_CODE = 1;

	/**
	 * -1 means no vehicle chosen yet; getSelectedVehicleId and onResume then take the id from the
	 * parent VehicleManagementActivity.
	 */
	private long selectedVehicleId = -1;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
	 * the screen.
	 */
	private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
	// Set when another screen changes the selected vehicle, so the reminders need to be re-loaded.
	private boolean selectedVehicleDirty = false;
	
	// OVERRIDDEN METHODS
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cancelling the notifications if any.
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		// VehicleManagementActivity forwards both arrays from its own intent; either may be null,
		// which the check below allows for.
		long reminderIds[] = getIntent().getLongArrayExtra("reminder-ids");
		int reminderTypes[] = getIntent().getIntArrayExtra("reminder-types");
		
		notificationManager.cancel(10);
		notificationManager.cancel(11);
		
		// Snoozing the reminders passed as extra parameters via the intent, if any.
		if(reminderIds != null && reminderIds.length > 0 && reminderTypes != null && reminderTypes.length > 0) {
			// Runs only when both arrays are non-null and non-empty; types go first and ids
			// second.
			DatabaseEngine.getServiceReminderDao().snoozeReminders(reminderTypes, reminderIds);
		}
		
		setContentView(R.layout.reminders_center);

		registerForContextMenu(getListView());
		registerReceiver(this.broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"));

		setupListeners();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.broadcastReceiver);
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the edit screen returns RESULT_OK with ACTION_EDIT, the list is reloaded and an
		// ACTION_EDIT intent with RESULT_OK becomes this screen's own result.
		if(requestCode == EDIT_REMINDERS_CODE && resultCode == RESULT_OK 
				&& Intent.ACTION_EDIT.equals(data.getAction()) ) {
			onSelectedVehicleChanged();
			// Passing the edit result on to the caller.
			Intent doneIntent = new Intent(this, data.getClass());
			
			doneIntent.setAction(Intent.ACTION_EDIT);
			setResult(RESULT_OK, doneIntent);
		}
	}

	@Override
	protected void onListItemClick(ListView list, View view,  int position, long id) {
		// Clicks on reminders that are neither overdue nor coming due change nothing.
		BriefServiceReminder reminder = (BriefServiceReminder)list.getItemAtPosition(position);
		
		// We need to perform the following update only if the reminder is in "Overdue" state
		// or "Coming Due" state.
		if(ServiceReminderUtils.isOverDue(reminder) || ServiceReminderUtils.isComingDue(reminder)) {
			String message = null;
			
			// The database flag is written with the negated current value before the local copy is
			// flipped, so both end in the same state; e.g. an active reminder (silent false) is
			// stored as true and then shown as silent.
			if(reminder instanceof BriefDistanceServiceReminder) {
				// Asking the data access object to toggle the flag (silent <--> active)
				DatabaseEngine.getServiceReminderDao().setDistanceReminderSilent(reminder.getId(), !reminder.isAlertSilent());
				// Simply "flipping" on the existing value...
				reminder.setAlertSilent(!reminder.isAlertSilent());
				
				if(reminder.isAlertSilent()) {
					message = getString(R.string.distance_reminder_is_silent, reminder.getServiceName());
					// Silencing clears the last alert only on the in-memory reminder; the next due
					// point is recomputed below in both cases.
					reminder.setLastAlert(null);
				}
				else {
					message = getString(R.string.distance_reminder_is_active, reminder.getServiceName());
				}
				
				// Re-calculating the next due odometer reading
				float lastRecordedOdometer = DatabaseEngine.getCoreDao().getLastRecordedOdometer(this.getSelectedVehicleId());
				// The next alert odometer is derived from the vehicle's last recorded odometer and
				// the reminder, so the row shows a fresh value without reloading the list.
				BriefDistanceServiceReminder distanceReminder = (BriefDistanceServiceReminder)reminder;
				
				distanceReminder.setNextAlertOdometerReading(
						ServiceReminderUtils.calculateNextAlertOdometerReading(lastRecordedOdometer, distanceReminder));
			}
			else {
				// Asking the data access object to toggle the flag (silent <--> active)
				DatabaseEngine.getServiceReminderDao().setTimeReminderSilent(reminder.getId(), !reminder.isAlertSilent());
				// Simply "flipping" on the existing value...
				reminder.setAlertSilent(!reminder.isAlertSilent());

				if(reminder.isAlertSilent()) {
					message = getString(R.string.time_reminder_is_silent, reminder.getServiceName());
					reminder.setLastAlert(null);
				}
				else {
					message = getString(R.string.time_reminder_is_active, reminder.getServiceName());
				}

				// Re-calculating the next due date
				BriefTimeServiceReminder timeReminder = (BriefTimeServiceReminder)reminder;

				// Time reminders need no odometer; the next alert date is computed from the
				// reminder alone.
				timeReminder.setNextAlertDate(ServiceReminderUtils.calculateNextAlertDate(timeReminder));
			}

			// Informing the list that its items have changed.
			((ReminderAdapter)list.getAdapter()).notifyDataSetChanged();
			// Displaying a message which confirms the change to the user.
			Utils.makeShortDurationText(this, message);
		}
	}

	// PRIVATE METHODS

	private void setupListeners() {
		View btnBack = findViewById(R.id.btn_back);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		View btnEdit = findViewById(R.id.btn_edit);
		
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The edit screen opens only for an active vehicle; for an inactive one the click
				// does nothing, and the loader also disables the button.
				boolean active = DatabaseEngine.getVehicleDao().isActive(RemindersCenterActivity.this.selectedVehicleId);
				
				if(active) {
					ActivityUtils.showEditServiceReminders(RemindersCenterActivity.this, selectedVehicleId, EDIT_REMINDERS_CODE);
				}
			}
		});
		
		View btnPrevVehicle = findViewById(R.id.btn_prev_vehicle);
		
		btnPrevVehicle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If this lookup returns -1, a second lookup is made starting from -1, and
				// whatever it returns is kept.
				RemindersCenterActivity.this.selectedVehicleId = DatabaseEngine.getVehicleDao().getPreviousVehicleId(selectedVehicleId);
				
				if(RemindersCenterActivity.this.selectedVehicleId == -1) {
					RemindersCenterActivity.this.selectedVehicleId = DatabaseEngine.getVehicleDao().getPreviousVehicleId(selectedVehicleId);
				}
				
				// The broadcast goes out before the reload; its Origin is this class, so this
				// screen's receiver ignores it while VehicleManagementActivity's receiver stores
				// the new id.
				selectedVehicleChanged();
				onSelectedVehicleChanged();
			}
		});
		
		View btnNextVehicle = findViewById(R.id.btn_next_vehicle);
		
		btnNextVehicle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RemindersCenterActivity.this.selectedVehicleId = DatabaseEngine.getVehicleDao().getNextVehicleId(selectedVehicleId);
				
				if(RemindersCenterActivity.this.selectedVehicleId == -1) {
					RemindersCenterActivity.this.selectedVehicleId = DatabaseEngine.getVehicleDao().getNextVehicleId(selectedVehicleId);
				}
				
				selectedVehicleChanged();
				onSelectedVehicleChanged();
			}
		});
	}
	
	private void onSelectedVehicleChanged() {
		// A new task is created for each call because an AsyncTask can be executed only once.
		new ReminderLoaderTask().execute();
	}

	private void selectedVehicleChanged() {
		Intent intent = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");
		
		// The key is the Vehicle class name plus ".id", the same key VehicleManagementActivity
		// reads.
		intent.putExtra(Vehicle.class.getName() + ".id", this.selectedVehicleId);
		intent.putExtra("Origin", this.getClass().getName());
		
		this.sendBroadcast(intent);
	}
	
	/**
	 * Adopts the parent's id when this screen has none; if the parent also holds -1, the method
	 * returns -1 and the field stays unset. Also called from ReminderLoaderTask.doInBackground.
	 */
	private long getSelectedVehicleId() {
		if(this.selectedVehicleId == -1) {
			long parentSelectedVehicleId = ((VehicleManagementActivity)this.getParent()).getSelectedVehicleId();
			
			if(parentSelectedVehicleId != -1) {
				this.selectedVehicleId = parentSelectedVehicleId;
				this.selectedVehicleDirty = false;
			}
		}
		
		return this.selectedVehicleId;
	}
	
	private void setSelectedVehicleId(long selectedVehicleId) {
		// -1 is rejected, so onResume throws when the parent has no vehicle.
		if(selectedVehicleId == -1) {
			throw new IllegalArgumentException();
		}

		this.selectedVehicleId = selectedVehicleId;
		// The dirty flag is cleared before the reload, so a broadcast arriving later marks the
		// screen for another reload on the next onResume.
		this.selectedVehicleDirty = false;
		onSelectedVehicleChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on the first resume and after any other screen has broadcast a vehicle change;
		// the id is re-read from the parent, not from the broadcast.
		if(this.selectedVehicleId == -1 || selectedVehicleDirty) {
			VehicleManagementActivity vehicleManager = (VehicleManagementActivity)this.getParent();
			
			// Getting the vehicle ID from the parent window.
			long selectedVehicleIdFromManager = vehicleManager.getSelectedVehicleId();
			
			setSelectedVehicleId(selectedVehicleIdFromManager);
		}
	}

	// INNER CLASSES

	/**
	 * Background task for loading the vehicle time and/or distance reminders.
	 */
	private class ReminderLoaderTask extends AsyncTask<Void, Object, Object> {
		@Override
		protected Object doInBackground(Void... ignore) {
			Object result = null;
			
			try {
				// Progress is published twice: first the name as a String, then the active state
				// as a Boolean. onProgressUpdate tells the two apart by type.
				publishProgress(DatabaseEngine.getVehicleDao().getName(RemindersCenterActivity.this.getSelectedVehicleId()));
				boolean active = DatabaseEngine.getVehicleDao().isActive(RemindersCenterActivity.this.getSelectedVehicleId());
				
				publishProgress(active);
				
				// The result is a List of due reminders for an active vehicle, Boolean false for
				// an inactive one, or null if anything threw; onPostExecute maps these three
				// cases.
				if(active) {
					result =
						DatabaseEngine.getServiceReminderDao().findAllDueReminders(RemindersCenterActivity.this.getSelectedVehicleId());
				}
				else {
					result = false;
				}
			}
			catch(Exception e) {
				Log.e("aCar", "Error while loading the service reminders!", e);
			}
			
			return result;
		}

		@Override
		protected void onPreExecute() {
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.lbl_wait_loading, true);
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.lbl_no_active_reminders, false);
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.lbl_vehicle_retired, false);
			
			// The list is emptied and the edit button disabled until loading ends, so the previous
			// vehicle's reminders are neither shown nor edited.
			RemindersCenterActivity.this.setListAdapter(new ReminderAdapter(RemindersCenterActivity.this, new ArrayList<BriefServiceReminder>()));
			RemindersCenterActivity.this.findViewById(R.id.btn_edit).setEnabled(false);
			
			TextView txtVehicleName = (TextView)findViewById(R.id.txt_vehicle_name);
			
			txtVehicleName.setTextColor(Color.WHITE);
			txtVehicleName.setText(R.string.loading);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			if(values[0] instanceof String) {
				FormUtils.setStringValue(RemindersCenterActivity.this, R.id.txt_vehicle_name, (String)values[0]);
			}
			else if(values[0] instanceof Boolean) {
				TextView txtVehicleName = (TextView)findViewById(R.id.txt_vehicle_name);
				
				// Inactive vehicles get a light grey name, active ones white.
				txtVehicleName.setTextColor((Boolean)values[0] ? Color.WHITE : Color.LTGRAY);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			List<BriefServiceReminder> reminders = null;
			boolean active = true;
			
			// Trace: null from a failed load keeps active true and reminders null, so the "no
			// active reminders" label shows and edit stays enabled; Boolean false shows the
			// retired label and disables edit.
			if(result instanceof List) {
				reminders = (List<BriefServiceReminder>)result;
			}
			else if(result instanceof Boolean) {
				active = false; 
			}
			else if(result != null) {// Any other result type is unexpected.
				throw new IllegalArgumentException();
			}
			
			// The hint about toggling silence shows only when at least one reminder is listed.
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.layout_hint_toggle_silence_mode, reminders != null && !reminders.isEmpty());
			
			if(RemindersCenterActivity.this.getListAdapter() == null) {
				RemindersCenterActivity.this.setListAdapter(new ReminderAdapter(RemindersCenterActivity.this, reminders));
			}
			else {
				((ReminderAdapter)(RemindersCenterActivity.this.getListAdapter())).set(reminders);
			}

			// Hiding the "Wait while loading..." label.
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.lbl_wait_loading, false);
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.lbl_no_active_reminders, active && (reminders == null || reminders.isEmpty()));
			FormUtils.setVisibility(RemindersCenterActivity.this, R.id.lbl_vehicle_retired, !active);
			RemindersCenterActivity.this.findViewById(R.id.btn_edit).setEnabled(active);
		}
	}
	
	/**
	 * This broadcast receiver captures the changes made to the selected vehicle ID in order
	 * to bring the change to this screen as well.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String origin = intent.getStringExtra("Origin");
			
			// A missing Origin counts as a change made elsewhere; the reload waits for onResume.
			if(origin == null || !origin.equals(RemindersCenterActivity.this.getClass().getName())) {
				selectedVehicleDirty = true;
			}
		}
	}
}
