/*
 * Shows the reminders of the vehicle selected in the parent VehicleManagementActivity and lets the
 * user silence, reactivate or disable them. onCreate cancels notifications 10 and 11, acknowledges
 * any reminders passed in the intent, and registers a receiver for vehicle-change and
 * edit-reminders broadcasts that stays registered until onDestroy. The vehicle id is fetched
 * lazily from the parent. onResume reloads through setVehicleId when no id is known yet or
 * needsRefresh is set, and LoadRemindersTask does the loading. A long click opens an action menu
 * whose choice reaches onActionSelected, which updates the reminder through the DAO, refreshes the
 * adapter and records an ACTION_EDIT in the ActionRegistry.
 */
package com.galvivel.acar.view.vehicle;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.ActionRegistration;
import com.galvivel.acar.core.ActionRegistry;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.ReminderHelper;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.entity.view.reminder.DistanceReminderItem;
import com.galvivel.acar.entity.view.reminder.ReminderItem;
import com.galvivel.acar.entity.view.reminder.TimeReminderItem;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.ListConfig;

import ui.action.menu.ActionMenu;
import ui.action.menu.ActionMenuItem;
import ui.action.menu.ActionMenuListener;

/**
 * The activity that shows the reminders of the selected vehicle.
 */
public class RemindersCenterActivity extends AbstractActivity implements ActionMenuListener {
	/**
	 * -1 means no vehicle is known yet; getVehicleId, setVehicleId and onResume all test for it.
	 */
	long selectedVehicleId = -1L;
	/**
	 * Created with the field, so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private SelectionReceiver selectionReceiver = new SelectionReceiver(this);
	/**
	 * When true, the next onResume reloads even if a vehicle is already set; getVehicleId and
	 * setVehicleId reset it to false.
	 */
	boolean needsRefresh = false;
	
	/**
	 * Only 100 and 101 are accepted: updateSwitchButton throws IllegalStateException for any other
	 * value.
	 */
	int reminderType = 100;
	
	/**
	 * Position of the item whose menu is open; onActionSelected reads it to find that item in the
	 * adapter.
	 */
	private int selectedPosition = -1;
	
	// Lets the list's long-click listener open the menu of an item.
	static boolean handleItemLongClick(RemindersCenterActivity activity, AdapterView parent, View v, int position) {
		return activity.showReminderMenu(parent, v, position);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.reminders_center;
	}
	
	/**
	 * Returns the ListView holding the list of reminders.
	 * 
	 * @return The reminder list view.
	 */
	final ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}
	
	/**
	 * Returns the adapter used for displaying the list of reminders.
	 * 
	 * @return The reminder adapter.
	 */
	final ReminderAdapter getReminderAdapter() {
		return (ReminderAdapter) getListView().getAdapter();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        long[] reminderIds = getIntent().getLongArrayExtra("reminder-ids");
        int[] reminderTypes = getIntent().getIntArrayExtra("reminder-types");
        
        // Both notifications are cancelled whenever the screen is created, whether or not reminder
        // ids came with the intent.
        notificationManager.cancel(10);
        notificationManager.cancel(11);
        
        // Reminders passed in with the intent are handed to the reminder store.
        if ( reminderIds != null && reminderIds.length > 0 &&
        		reminderTypes != null && reminderTypes.length > 0 ) {
        	// Types and ids arrive as two arrays; if either is missing or empty, nothing is
        	// acknowledged.
        	DataManager.getReminderDao().acknowledge(reminderTypes, reminderIds);
        }
		
		getListView().setEmptyView(findViewById(R.id.empty));
		
		updateSwitchButton();
		
		IntentFilter filter = new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED");
        filter.addAction("acar.intent.action.EDIT_REMINDERS");
        
        // The filter covers both actions, including the vehicle-change action that
        // broadcastVehicleChanged sends.
        registerReceiver(selectionReceiver, filter);
		
		findViewById(R.id.btn_switch_reminders_type).setOnClickListener(new SwitchReminderTypeListener(this));
		getListView().setOnItemLongClickListener(new ReminderItemLongClickListener(this));
		getListView().setOnItemClickListener(new ReminderItemClickListener(this));
	}
	
	final void updateSwitchButton() {
		// With type 100 the button offers time reminders, and with 101 it offers distance
		// reminders.
		if ( reminderType == 100 ) {
			ButtonUtils.setButtonText(this, R.id.btn_switch_reminders_type, R.string.show_time_reminders);
		}
		else if ( reminderType == 101 ) {
			ButtonUtils.setButtonText(this, R.id.btn_switch_reminders_type, R.string.show_distance_reminders);
		}
		else {
			throw new IllegalStateException();
		}
	}
	
	private boolean showReminderMenu(AdapterView parent, View v, int position) {
		ReminderItem reminderItem = (ReminderItem) parent.getAdapter().getItem(position);
		
		// A null item returns false, so the long click is not consumed and no menu is shown.
		if ( reminderItem == null ) {
			return false;
		}
		
		ActionMenu actionMenu = new ActionMenu(this, 0);
		
		// Silence or Activate is offered only for due or due-soon items, chosen by the silent
		// flag, while Disable below is added for every item.
		if ( ReminderHelper.isDue(reminderItem) || ReminderHelper.isDueSoon(reminderItem) ) {
			if ( reminderItem.isSilent() == true ) {
				// The reminder is silent. We will show the Activate menu.
				actionMenu.addItem(
					new ActionMenuItem(
						21,
						getString(R.string.activate),
						getResources().getDrawable(R.drawable.zz_love_below_menu)
					)
				);
			}
			else {
				// The reminder is active. We will show the Silence menu.
				actionMenu.addItem(
					new ActionMenuItem(
						20,
						getString(R.string.silence),
						getResources().getDrawable(R.drawable.zz_speaker_no_menu)
					)
				);
			}
		}
		
		actionMenu.addItem(
			new ActionMenuItem(
				22,
				getString(R.string.disable),
				getResources().getDrawable(R.drawable.zz_x_menu)
			)
		);
		
		// The position is stored before the menu is shown, so onActionSelected can look up the
		// same item when the menu calls back through setListener(this).
		selectedPosition = position;
		actionMenu.setListener(this);
		actionMenu.show(v);
		
		// Returning true marks the long click as handled.
		return true;
	}
	
	/**
	 * Loads the reminders for the selected vehicle.
	 */
	final void loadReminders() {
		// Hands the loading to LoadRemindersTask.
		new LoadRemindersTask(this).execute();
	}
	
	final void broadcastVehicleChanged() {
		Intent intent = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");
		intent.putExtra("vehicle-id", selectedVehicleId);
		// The "Origin" extra names this class, so a receiver can tell that the broadcast came from
		// this activity.
		intent.putExtra("Origin", RemindersCenterActivity.class.getName());
		
		sendBroadcast(intent);
	}
	
	final long getVehicleId() {
		// When no id is known, the parent is asked, and the cast requires the parent to be
		// VehicleManagementActivity. If the parent also has -1, -1 is returned and the state stays
		// unchanged.
		if ( selectedVehicleId == -1 ) {
			long vehicleId = ((VehicleManagementActivity) getParent()).getSelectedVehicleId();
			if ( vehicleId != -1 ) {
				selectedVehicleId = vehicleId;
				// Taking the id here also clears needsRefresh, so with both conditions false the
				// next onResume does not reload.
				needsRefresh = false;
			}
		}
		
		return selectedVehicleId;
	}
	
	private void setVehicleId(long vehicleId) {
		// -1 is rejected, so onResume throws if the parent has no selected vehicle.
		if ( vehicleId == -1 ) {
			throw new IllegalArgumentException();
		}
		
		selectedVehicleId = vehicleId;
		needsRefresh = false;
		loadReminders();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// For example, on the first resume selectedVehicleId is -1, so the parent's id is applied
		// and the list loads; later resumes reload only if needsRefresh is true.
		if ( selectedVehicleId == -1 || needsRefresh == true ) {
			setVehicleId(((VehicleManagementActivity) getParent()).getSelectedVehicleId());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here balances the registerReceiver call in onCreate.
		unregisterReceiver(selectionReceiver);
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when an ACTION_EDIT was recorded for this activity, such as those
		// written by disable, silence or activate; the result code is ignored.
		if ( ActionRegistry.getInstance().findAction(this, Intent.ACTION_EDIT) != null ) {
			loadReminders();
		}
	}
	
	@Override
	public void onActionSelected(ActionMenu actionMenu, int index, int menuId) {
		// Ids 22, 20 and 21 match the Disable, Silence and Activate items built in
		// showReminderMenu, and each one acts on the item at selectedPosition.
		switch ( menuId ) {
			case 22 : {
				ReminderItem reminder = (ReminderItem) (getReminderAdapter().getItem(selectedPosition));
				disableReminder(reminder);
				
				break;
			}
			case 20 : {
				ReminderItem reminder = (ReminderItem) (getReminderAdapter().getItem(selectedPosition));
				silenceReminder(reminder);
				
				break;
			}
			case 21 : {
				ReminderItem reminder = (ReminderItem) (getReminderAdapter().getItem(selectedPosition));
				activateReminder(reminder);
				
				break;
			}
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        
        // Id 10 asks to reset reminders to defaults and id 11 shows progress for it; the no button
        // gets no listener, and other ids yield null.
        if ( dialogId == 10 ) {
    		dialog = DialogFactory.createQuestionDialog(
				this,
				R.string.reset_reminders_to_default_title,
				R.string.reset_reminders_to_default_message,
				R.string.yes,
				new ResetRemindersListener(this),
				R.string.no,
				null
			);
        }
        else if ( dialogId == 11 ) {
    		dialog = DialogFactory.createProgressDialog(this, R.string.wait_resetting_reminders_to_default);
        }
        
        return dialog;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Removing the dialogs makes onCreateDialog build them again the next time they are shown
		// after a configuration change.
		removeDialog(10);
		removeDialog(11);
	}
	
	private void disableReminder(ReminderItem reminderItem) {
		String reminderTitle;
		
		// Anything that is not a DistanceReminderItem is disabled as a time reminder.
		if ( reminderItem instanceof DistanceReminderItem ) {
			DataManager.getReminderDao().disableDistanceReminder(reminderItem.getId());
			reminderTitle = getString(R.string.distance_reminder_is_disabled, reminderItem.getName());
		}
		else {
			DataManager.getReminderDao().disableTimeReminder(reminderItem.getId());
			reminderTitle = getString(R.string.time_reminder_is_disabled, reminderItem.getName());
		}
		
		// Just remove the item from the list.
		getReminderAdapter().removeItem(reminderItem);
		
		// Register the update.
		ActionRegistration action = new ActionRegistration(
				Intent.ACTION_EDIT,
				ServiceReminder.class,
				"entity-id",
				reminderItem.getId());
		
		// Recording an ACTION_EDIT on ServiceReminder with its "entity-id" lets this activity's
		// onActivityResult see the change and reload.
		ActionRegistry.getInstance().addAction(this, action);
		
		StringUtils.showMessage(this, reminderTitle);
	}
	
	private void activateReminder(ReminderItem reminderItem) {
		String reminderTitle;
		
		if ( reminderItem instanceof DistanceReminderItem ) {
			DataManager.getReminderDao().setDistanceReminderSilent(reminderItem.getId(), false);
			reminderItem.setSilent(false);
			
			reminderTitle = getString(R.string.distance_reminder_is_active, reminderItem.getName());
			
			// Distance status is recomputed from the vehicle's last odometer reading, taken
			// through getVehicleId; the time branch needs no vehicle data.
			float vehicleOdometer = DataManager.getVehicleDao().getLastOdometer(getVehicleId());
			DistanceReminderItem distanceReminderItem = (DistanceReminderItem) reminderItem;
			distanceReminderItem.setStatus(ReminderHelper.calculateDistanceStatus(vehicleOdometer, distanceReminderItem));
		}
		else {
			DataManager.getReminderDao().setTimeReminderSilent(reminderItem.getId(), false);
			
			reminderItem.setSilent(false);
			
			reminderTitle = getString(R.string.time_reminder_is_active, reminderItem.getName());
			
			TimeReminderItem timeReminderItem = (TimeReminderItem) reminderItem;
			timeReminderItem.setStatus(ReminderHelper.calculateTimeStatus(timeReminderItem));
		}
		
		// The item was changed in place, so notifying the adapter redraws it without reloading
		// from the DAO.
		getReminderAdapter().notifyDataSetChanged();
		
		// Register the update.
		ActionRegistration action = new ActionRegistration(
				Intent.ACTION_EDIT,
				ServiceReminder.class,
				"entity-id",
				reminderItem.getId());
		
		ActionRegistry.getInstance().addAction(this, action);
		
		StringUtils.showMessage(this, reminderTitle);
	}
	
	private void silenceReminder(ReminderItem reminderItem) {
		String reminderTitle;
		
		if ( reminderItem instanceof DistanceReminderItem ) {
			DataManager.getReminderDao().setDistanceReminderSilent(reminderItem.getId(), true);

			reminderItem.setSilent(true);
			// Silencing also clears the due-in value before the status is recomputed; activation
			// leaves it as it is.
			reminderItem.setDueIn((Integer) null);
			
			reminderTitle = getString(R.string.distance_reminder_is_silent, reminderItem.getName());
			
			float vehicleOdometer = DataManager.getVehicleDao().getLastOdometer(getVehicleId());
			DistanceReminderItem distanceReminderItem = (DistanceReminderItem) reminderItem;
			distanceReminderItem.setStatus(ReminderHelper.calculateDistanceStatus(vehicleOdometer, distanceReminderItem));
		}
		else {
			DataManager.getReminderDao().setTimeReminderSilent(reminderItem.getId(), true);

			reminderItem.setSilent(true);
			reminderItem.setDueIn((Integer) null);
			
			reminderTitle = getString(R.string.time_reminder_is_silent, reminderItem.getName());
			
			TimeReminderItem timeReminderItem = (TimeReminderItem) reminderItem;
			timeReminderItem.setStatus(ReminderHelper.calculateTimeStatus(timeReminderItem));
		}
		
		// The item remains in the list with its new silent state and status, unlike
		// disableReminder, which removes it.
		getReminderAdapter().notifyDataSetChanged();
		
		// Register the update.
		ActionRegistration action = new ActionRegistration(
				Intent.ACTION_EDIT,
				ServiceReminder.class,
				"entity-id",
				reminderItem.getId());
		
		ActionRegistry.getInstance().addAction(this, action);
		
		StringUtils.showMessage(this, reminderTitle);
	}
	
	@Override
	protected ListConfig createListConfig() {
		// Supplies this screen's list configuration to AbstractActivity.
		return new ReminderListConfig(this);
	}
}
