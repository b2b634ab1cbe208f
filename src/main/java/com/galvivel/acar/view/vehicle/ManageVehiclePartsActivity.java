/*
 * Shows the parts of one vehicle in a list inside a VehicleManagementActivity parent, loading them
 * off the UI thread with an AsyncTask that also sets the action bar title and colour from that
 * vehicle. The vehicle id is cached in selectedVehicleId. A broadcast receiver marks it dirty when
 * another screen changes the selection, and onResume re-reads it from the parent when it is unset
 * or dirty. A long-press opens a quick-action popup whose choice is resolved through
 * lastSelectedPosition. Edit and delete require ownership and an active vehicle, and delete goes
 * through a confirmation dialog that soft-deletes, triggers cloud sync and posts an AppEvent.
 */
package com.galvivel.acar.view.vehicle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.ExtendedVehiclePart;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;

import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class ManageVehiclePartsActivity extends AbstractActivity implements
			QuickAction.OnActionItemClickListener {
	
	/**
	 * Ids given to the long-press ActionItems and switched on in onItemClick(QuickAction, int,
	 * int).
	 */
	private static final int QUICK_ACTION_VIEW_ID = 10;
	private static final int QUICK_ACTION_EDIT_ID = 11;
	private static final int QUICK_ACTION_DELETE_ID = 12;
	
	/**
	 * Passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 20;
	
	/**
	 * -1 is the "no vehicle known yet" sentinel checked by getSelectedVehicleId and onResume.
	 */
	private long selectedVehicleId = -1;
	private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();
	/**
	 * Set by the receiver when another sender changes the vehicle selection, so the next onResume
	 * re-reads the parent's choice.
	 */
	private boolean selectedVehicleDirty = false;
	/**
	 * Adapter position of the last long-pressed row, read later by the quick-action handler and
	 * the delete dialog; kept in the saved instance state so it survives recreation.
	 */
	private int lastSelectedPosition = -1;
	
	/**
	 * Returns null until a loader task has installed an adapter in onPreExecute.
	 */
	private VehiclePartAdapter getListAdapter() {
		return (VehiclePartAdapter) getListView().getAdapter();
	}

	private ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	/**
	 * Asks the parent lazily; getParent must be a VehicleManagementActivity or the cast throws. If
	 * the parent also has no selection, -1 is returned and nothing is cached.
	 */
	private long getSelectedVehicleId() {
		if (selectedVehicleId == -1) {
			long vehicleId = ((VehicleManagementActivity) getParent()).getSelectedVehicleId();
			
			if (vehicleId != -1) {
				// we get a valid vehicle-id, accept it and clear dirty flag
				selectedVehicleId = vehicleId;
				selectedVehicleDirty = false;
			}
		}
		
		return selectedVehicleId;
	}
	
	/**
	 * A part may be modified if either the part itself or its parent vehicle is owned by the user;
	 * one is enough.
	 */
	private boolean isEntityOwnedByMe(ExtendedVehiclePart vehiclePart) {
		return DatabaseHelper.getInstance().getVehiclePartDao().isEntityOwnedByMe(vehiclePart.getId()) ||
				DatabaseHelper.getInstance().getVehicleDao().isEntityOwnedByMe(vehiclePart.getVehicleId());
	}
	
	/**
	 * Each call starts a fresh task, whose onPreExecute first swaps in an empty adapter.
	 */
	private void loadVehicleParts() {		
		new VehiclePartLoaderTask().execute();
	}
	
	private void selectedVehicleChanged() {
		Intent selectedVehicleChangedBroadcast = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");
		selectedVehicleChangedBroadcast.putExtra("vehicle-id", selectedVehicleId);
		// Tags the broadcast with this class name so this activity's own receiver does not mark
		// its selection dirty.
		selectedVehicleChangedBroadcast.putExtra("Origin", ManageVehiclePartsActivity.class.getName());
		sendBroadcast(selectedVehicleChangedBroadcast);
	}
	
	private void setSelectedVehicleId(long vehicleId) {
		// -1 is rejected because it is the unset sentinel, so onResume throws if the parent has no
		// selection.
		if (vehicleId == -1) {
			throw new IllegalArgumentException();
		}
		
		selectedVehicleId = vehicleId;
		selectedVehicleDirty = false;
		
		loadVehicleParts();
	}

	@Override
	protected WindowActionBar createWindowActionBar() {
		return new MyActionBar();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.manage_vehicle_parts;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<AppEvent> availableEvents = AppEventQueue.getInstance().getAvailableEvents(this);
		
		if (availableEvents != null) {
			// FILTER EVENTS OF OTHER CLASSES! 
			for (AppEvent appEvent : availableEvents) {
				// Reloads at most once even when several matching events are queued, e.g. events
				// [EDIT on Vehicle, DELETE on VehiclePart] skip the first and reload on the
				// second, then stop.
				if ((appEvent.getName().equals(Intent.ACTION_DELETE) ||
						appEvent.getName().equals(Intent.ACTION_EDIT) ||
						appEvent.getName().equals(Intent.ACTION_INSERT)) &&
						appEvent.getContextType().equals(VehiclePart.class)) {
					// Oops, this is for our model, update the UI and break!
					loadVehicleParts();
					break;
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("lastSelectedPosition", lastSelectedPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The selection is restored before the delete confirmation dialog is, which acts on it.
		lastSelectedPosition = savedInstanceState.getInt("lastSelectedPosition", -1);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// From API 26 the flagged overload is used so the receiver's export state is explicit;
		// older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"), RECEIVER_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED"));
		}
		
		// The list shows this view whenever its adapter holds no items.
		getListView().setEmptyView(findViewById(R.id.empty));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExtendedVehiclePart vehiclePart = (ExtendedVehiclePart) parent.getItemAtPosition(position);

				if (vehiclePart != null) {
					ActivityUtils.showVehiclePart(ManageVehiclePartsActivity.this, vehiclePart.getId());
				}
			}
		});
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item returns false, so the long-press is not consumed and no popup
				// appears.
				ExtendedVehiclePart vehiclePart = (ExtendedVehiclePart) 
					parent.getAdapter().getItem(position);
				
				if (vehiclePart == null) {
					return false;
				}
				
				QuickAction quickActions = null;
				ActionItem actionItem = null;
				
				quickActions = new QuickAction(ManageVehiclePartsActivity.this, 0);
		        actionItem = new ActionItem(QUICK_ACTION_EDIT_ID, getString(R.string.edit), 
		        		getResources().getDrawable(R.drawable.pencil_menu));
		        quickActions.addActionItem(actionItem);
		        actionItem = new ActionItem(QUICK_ACTION_VIEW_ID, getString(R.string.view), 
		        		getResources().getDrawable(R.drawable.visible_menu));
		        quickActions.addActionItem(actionItem);
		        actionItem = new ActionItem(QUICK_ACTION_DELETE_ID, getString(R.string.delete), 
		        		getResources().getDrawable(R.drawable.delete_menu));
		        quickActions.addActionItem(actionItem);
				        
				// Stored before showing the popup so the action handler and the delete dialog act
				// on this row.
				lastSelectedPosition = position;
		        quickActions.setOnActionItemClickListener(ManageVehiclePartsActivity.this);
		        quickActions.show(view);
		        
		        return true;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DELETE_CONFIRMATION_DIALOG_ID:
				return DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Acts on the row remembered from the long-press, not on the dialog's own
						// state.
						ExtendedVehiclePart vehiclePart = getListAdapter()
							.getItem(lastSelectedPosition);
						
						// The row is soft-deleted in the database and removed from the adapter
						// directly, without a full reload.
						DatabaseHelper.getInstance().getVehiclePartDao().softDelete(vehiclePart.getId());
						getListAdapter().remove(vehiclePart);
					
						BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(ManageVehiclePartsActivity.this);
		                
		                Utils.toastShortDurationText(ManageVehiclePartsActivity.this, 
		            		R.string.notification_vehicle_part_deleted);
		                
		                // Posts the deletion so screens reading the event queue, such as
		                // onActivityResult here, can refresh.
		                AppEvent appEvent = new AppEvent(Intent.ACTION_DELETE, VehiclePart.class, "entity-id", vehiclePart.getId());
		                AppEventQueue.getInstance().postEvent(ManageVehiclePartsActivity.this, appEvent);
					}
				});
		}

		// Unknown dialog ids fall through to null.
		return null;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(QuickAction source, int pos, int actionId) {
		// The row is looked up once and all three actions use it.
		ExtendedVehiclePart vehiclePart = getListAdapter().getItem(lastSelectedPosition);
		
		switch (actionId) {
			case QUICK_ACTION_EDIT_ID:
				// Editing needs ownership first, then an active vehicle; each failure shows its
				// own toast.
				if (isEntityOwnedByMe(vehiclePart)) {
					// Check if parent vehicle is retired
					if (DatabaseHelper.getInstance().getVehicleDao().isActive(vehiclePart.getVehicleId())) {
						ActivityUtils.showEditVehiclePart(this, vehiclePart.getId());
					} else {
						Utils.toastLongDurationText(this, 
							R.string.vehicle_retired_no_modification);
					}
				} else {
					Utils.toastLongDurationText(this, 
						R.string.not_owner_no_modification);
				}
				
				break;
			case QUICK_ACTION_DELETE_ID:
				if (isEntityOwnedByMe(vehiclePart)) {
					// Check if parent vehicle is retired
					if (DatabaseHelper.getInstance().getVehicleDao().isActive(vehiclePart.getVehicleId())) {
						// The dialog built in onCreateDialog performs the actual delete when
						// confirmed.
						showDialog(DELETE_CONFIRMATION_DIALOG_ID);
					} else {
						Utils.toastLongDurationText(this, 
							R.string.vehicle_retired_no_modification);
					}
				} else {
					Utils.toastLongDurationText(this, 
						R.string.not_owner_no_modification);
				}
				
				break;
			case QUICK_ACTION_VIEW_ID:
				ActivityUtils.showVehiclePart(this, vehiclePart.getId());
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// On first resume, or after another screen changed the selection, it takes the parent's
		// vehicle and reloads the list.
		if (selectedVehicleId == -1 || selectedVehicleDirty) {
			setSelectedVehicleId(((VehicleManagementActivity) getParent()).getSelectedVehicleId());
		}
	}
	
	private class MyActionBar extends WindowActionBar {
		private MyActionBar() {
			super(ManageVehiclePartsActivity.this);
			
			// Home icon closes this activity; the two added actions export and add parts for the
			// current vehicle.
			setMainIcon(R.drawable.home_actionbar, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ManageVehiclePartsActivity.this.finish();
				}
			});
			
			addAction(R.drawable.export_actionbar, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long vehicleId = ManageVehiclePartsActivity.this.getSelectedVehicleId();
					// Exports only the current vehicle, passed as a one-element array.
					ActivityUtils.showExportVehicleParts(ManageVehiclePartsActivity.this, new long[] { vehicleId });
				}
			});
			
			addAction(R.drawable.plus_actionbar, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						long vehicleId = ManageVehiclePartsActivity.this.getSelectedVehicleId();
						
						// New parts may only be added to an active vehicle.
						if (DatabaseHelper.getInstance().getVehicleDao().isActive(vehicleId)) {
							ActivityUtils.showAddVehiclePart(getActivity(), vehicleId);
						} else {
							Utils.toastLongDurationText(ManageVehiclePartsActivity.this, 
								R.string.vehicle_retired_no_modification);
						}
					}
				});
			
			// Enables the vehicle chooser that setupContext1Menu fills.
			activateContext1Menu();
		}

		@Override
		public void onContext1MenuItemSelected(int actionItemId) {
			// The item id is the vehicle id narrowed to int in setupContext1Menu and widened back
			// here, e.g. vehicle 7 gives item 7 and selectedVehicleId 7; the change is broadcast
			// and the list reloaded.
			selectedVehicleId = actionItemId;
			selectedVehicleChanged();

			loadVehicleParts();
		}
		
		@Override
		public void setupContext1Menu(QuickAction quickAction) {
			ActionItem actionItem = null;
			List<BriefEntity> allItems = DatabaseHelper.getInstance().getVehicleDao().getBriefAll();
			
			for (BriefEntity me : allItems) {
				// Each vehicle becomes one menu item whose id is its vehicle id cast to int.
				actionItem = new ActionItem((int) me.getId(), me.getName(),
						ManageVehiclePartsActivity.this.getResources().getDrawable(R.drawable.sedan_menu));
				quickAction.addActionItem(actionItem);
			}
		}
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String origin = intent.getStringExtra("Origin");
			
			// A missing Origin counts as a foreign change.
			if (origin == null || !origin.equals(ManageVehiclePartsActivity.class.getName())) {
				selectedVehicleDirty = true;
			}
		}
	}
	
	private class VehiclePartLoaderTask extends AsyncTask<Void, Object, List<ExtendedVehiclePart>> {
		@Override
		protected List<ExtendedVehiclePart> doInBackground(Void... params) {
			try {
				// Runs on the worker thread; the vehicle's name and active flag are sent as two
				// separate progress values, and onProgressUpdate tells them apart by type.
				BriefEntity selectedVehicle = DatabaseHelper.getInstance().getVehicleDao()
						.getBrief(getSelectedVehicleId());
				
				// Use internal progress mechanism to update the action bar title !
				publishProgress(selectedVehicle.getName());
				publishProgress(selectedVehicle.isActive());
				
				return DatabaseHelper.getInstance().getVehiclePartDao()
						.findExtendedByVehicleId(getSelectedVehicleId());
			} catch (Exception e) {
				AppLogger.error("Error while loading the vehicle parts!", e);
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(List<ExtendedVehiclePart> vehicleParts) {
			// onPreExecute always installs an adapter first, so the refill branch is the usual
			// path.
			if (getListAdapter() == null) {
				getListView().setAdapter(new VehiclePartAdapter(ManageVehiclePartsActivity.this, vehicleParts));
			} else {
				getListAdapter().set(vehicleParts);
			}
			
			// Reverses the label visibility set in onPreExecute and ends the action bar wait loop.
			FormUtils.setVisibility(ManageVehiclePartsActivity.this, R.id.lbl_wait_loading, false);
			FormUtils.setVisibility(ManageVehiclePartsActivity.this, R.id.lbl_no_vehicle_parts_defined, true);
			
			getWindowActionBar().stopWaitLoop();
		}
		
		@Override
		protected void onPreExecute() {
			FormUtils.setVisibility(ManageVehiclePartsActivity.this, R.id.lbl_wait_loading, true);
			FormUtils.setVisibility(ManageVehiclePartsActivity.this, R.id.lbl_no_vehicle_parts_defined, false);
			
			// Empties the list while loading, so stale parts of a previous vehicle are not shown.
			getListView().setAdapter(new VehiclePartAdapter(ManageVehiclePartsActivity.this));
			
			// Resets to white; onProgressUpdate greys it if the vehicle turns out inactive.
			getWindowActionBar().setTitleTextColor(Color.WHITE);
			getWindowActionBar().startWaitLoop();
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			Object parameter = values[0];
			
			// A String sets the title; a Boolean true keeps it white and false turns it light
			// grey.
			if (parameter instanceof String) {
				// Vehicle name
				getWindowActionBar().setTitleText((String) values[0]);
			} else if (parameter instanceof Boolean) {
				// isActive state of vehicle
				getWindowActionBar().setTitleTextColor(((Boolean) values[0]) ? Color.WHITE : Color.LTGRAY);
			}
		}
	}
}
