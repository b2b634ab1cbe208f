package com.galvivel.acar.view.types;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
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

/**
 * This activity displays a list of all the configured service or expense
 * sub-types.
 */
public class ManageEventSubTypesActivity extends AbstractActivity implements QuickAction.OnActionItemClickListener {

	//=============================================================
	// CONSTANTS
	//=============================================================

	private static final int DEFAULT_EVENT_SUBTYPES_CREATION_WAIT_DIALOG_ID = 11;
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
	private static final int QUICK_ACTION_DELETE_ID = 21;
	private static final int QUICK_ACTION_EDIT_ID = 20;

	//=============================================================
	// INSTANCE VARIABLES
	//=============================================================

	/** The position of the list item that was last selected (using the 
	    long-click event). */
	private int lastSelectedPosition = -1;
	
	//=============================================================
	// INSTANCE GETTERS
	//=============================================================
	
	/**
	 * Obtains the type of event (service/expense) corresponding to this
	 * activity.
	 */
	private EventType getActiveEventType() {
		// Expected to hold EventType.SERVICE or EventType.EXPENSE; MyActionBar throws
		// IllegalStateException for any other type, so the extra must be set when this activity is
		// started.
		return (EventType)getIntent().getSerializableExtra("event-type");
	}
	
	/**
	 * Obtains the list adapter containing the sub-types to display.
	 */
	private EventSubTypeAdapter getListAdapter() {
		// Returns null until the first call to loadEventSubTypes() has set the adapter.
		return (EventSubTypeAdapter)getListView().getAdapter();
	}
	
	/**
	 * Obtains the list view containing the sub-types to display.
	 */
	private ListView getListView() {
		return (ListView)findViewById(R.id.list);
	}
	
	//=============================================================
	// INSTANCE FUNCTIONS
	//=============================================================
	
	/**
	 * Loads the list of event-sub-types and binds it to the list view.
	 */
	private void loadEventSubTypes() {
		List<ExtendedEventSubType> subTypes = DatabaseHelper.getInstance()
			.getEventSubTypeDao().findExtendedByType(getActiveEventType());
		// The adapter is created only on the first load; later loads replace its contents so the
		// list keeps its listeners.
		if (getListAdapter() == null) {
			getListView().setAdapter(new EventSubTypeAdapter(this, subTypes));
		}
		else {
			getListAdapter().set(subTypes);
		}
		
		// Must run after the adapter is set above, because updateEmptyView() reads its count.
		updateEmptyView();
	}
	
	/**
	 * Resets the UI status depending on whether the list contains any elements
	 * or not.
	 */
	private void updateEmptyView() {
		// The list and the empty message are never both visible: a count of 0 shows only the
		// message, 1 or more shows only the list.
		boolean hasSubTypes = (getListAdapter().getCount() > 0);
		
		FormUtils.setVisibility(this, R.id.list, hasSubTypes);
		FormUtils.setVisibility(this, R.id.empty, !hasSubTypes);
	}
	
	//=============================================================
	// INHERITED FUNCTIONS
	//=============================================================
	
	@Override
	protected WindowActionBar createWindowActionBar() {
		return new MyActionBar();
	}
	
	/**
	 * @see com.galvivel.acar.view.AbstractActivity#getContentViewId()
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.manage_event_types;
	}
	
	/**
	 * This implementation is used to detect changes while this activity is in
	 * the foreground and update the list accordingly. Actions like inserting,
	 * updating or deleting any event sub-type cause the list to be updated.
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Events posted by the add and edit pages are picked up here when they return. The loop
		// stops at the first match, so several matching events cause only one reload.
		List<AppEvent> availableEvents = AppEventQueue.getInstance().getAvailableEvents(this);
		if (availableEvents != null) {
			for (AppEvent event : availableEvents) {
				// Only events whose context type is exactly EventSubType.class match. The
				// EventSubType[].class INSERT event from DefaultEventTypesCreationTask never
				// matches; that task reloads the list itself in onPostExecute.
				if ((event.getName().equals(Intent.ACTION_DELETE) ||
					 event.getName().equals(Intent.ACTION_EDIT) ||
					 event.getName().equals(Intent.ACTION_INSERT)) &&
					 event.getContextType().equals(EventSubType.class)) {

					loadEventSubTypes();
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

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getListView().setEmptyView(findViewById(R.id.empty));
		// Loads the data before any listener is attached, so the adapter exists by the time a
		// click can occur.
		loadEventSubTypes();
		
		// The button to add the default built-in event sub-types.
		findViewById(R.id.btn_add_defaults).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DefaultEventTypesCreationTask().execute();
			}
		});
		
		// Allow the user to open the "edit event sub-type" page by clicking
		// on a list item.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EventSubType subType = (EventSubType)parent.getItemAtPosition(position);
				if (subType != null) {
					ActivityUtils.showEditEventSubType(ManageEventSubTypesActivity.this, subType.getId(), subType.getType());
				}
			}
		});
		
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, final View anchor, int position, long id) {
				// A null item returns false, so the long click is not consumed and no popup is
				// shown.
				EventSubType subType = (EventSubType)parent.getAdapter().getItem(position);

				if (subType == null) {
					return false;
				}
				
				QuickAction quickAction = new QuickAction(ManageEventSubTypesActivity.this, 0);
				
				ActionItem editItem = new ActionItem(QUICK_ACTION_EDIT_ID, 
						getString(R.string.edit), getResources().getDrawable(R.drawable.pencil_menu));
				ActionItem deleteItem = new ActionItem(QUICK_ACTION_DELETE_ID, 
						getString(R.string.delete), getResources().getDrawable(R.drawable.delete_menu));
				
				quickAction.addActionItem(editItem);
				quickAction.addActionItem(deleteItem);
				
				// Stored before the popup is shown, because onItemClick and the delete
				// confirmation read this position later, outside this callback.
				lastSelectedPosition = position;
				quickAction.setOnActionItemClickListener(ManageEventSubTypesActivity.this);
				quickAction.show(anchor);
				return true;
			}
		});
	}
	
	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// The dialog from showDialog is created once and then reused. The listener reads
		// lastSelectedPosition on each click, so a reused dialog still deletes the most recently
		// long-clicked row.
		if (id == DELETE_CONFIRMATION_DIALOG_ID) {
			return DialogUtils.createDeleteConfirmationDialog(this, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ExtendedEventSubType item = getListAdapter().getItem(lastSelectedPosition);
						// The row is soft-deleted in the database first, then removed from the
						// adapter in place instead of reloading the whole list.
						DatabaseHelper.getInstance().getEventSubTypeDao().softDelete(item.getId());
						
						getListAdapter().remove(item);
						// Called after the removal so that deleting the last row switches to the
						// empty message.
						updateEmptyView();
						
						// Let all running widgets know about the data change
						Utils.updateWidgets(ManageEventSubTypesActivity.this);
						
						// Let the cloud service know about this change
						BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(
								ManageEventSubTypesActivity.this);
						
						Utils.toastShortDurationText(ManageEventSubTypesActivity.this, R.string.notification_type_deleted);
						
						// Generate the DELETE event
						AppEvent deleteEvent = new AppEvent(Intent.ACTION_DELETE, 
								item.getClass(), "entity-id", item.getId());
						// Lets other activities refresh when their onActivityResult runs.
						AppEventQueue.getInstance().postEvent(ManageEventSubTypesActivity.this, deleteEvent);
					}
				});
		}
		else if (id == DEFAULT_EVENT_SUBTYPES_CREATION_WAIT_DIALOG_ID) {
			// Show the waiting dialog
			return DialogUtils.createProgressDialog(this, R.string.wait_creating_default_types);
		}
		else {
			// Any id other than the two dialogs above gets no dialog.
			return null;
		}
	}

	@Override
	public void onItemClick(QuickAction source, int pos, int actionId) {
		// actionId is the id given to each ActionItem in the long-click handler.
		if (actionId == QUICK_ACTION_EDIT_ID) {
			EventSubType type = getListAdapter().getItem(lastSelectedPosition);
			ActivityUtils.showEditEventSubType(ManageEventSubTypesActivity.this, type.getId(), type.getType());
		}
		else if (actionId == QUICK_ACTION_DELETE_ID) {
			showDialog(DELETE_CONFIRMATION_DIALOG_ID);
		}
	}

	//=============================================================
	// INNER CLASSES
	//=============================================================
	
	/**
	 * My action bar.
	 */
	private class MyActionBar extends WindowActionBar {

		//=============================================================
		// CONSTRUCTORS
		//=============================================================

		private MyActionBar() {
			super(ManageEventSubTypesActivity.this);
			
			// Final so the add-button listener below can capture it. The type is read from the
			// intent, so it stays the same for the life of the activity.
			final EventType activeEventType = getActiveEventType();
			
			if (activeEventType.equals(EventType.SERVICE)) {
				setTitleText(R.string.manage_services);
			}
			else if (activeEventType.equals(EventType.EXPENSE)) {
				setTitleText(R.string.manage_expenses);
			}
			else {
				throw new IllegalStateException("Unsupported event type: " + activeEventType);
			}
			
			setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
				public void onClick(View v) {
					MyActionBar.this.getActivity().finish();
				}
			});
			
			addAction(R.drawable.plus_actionbar, new View.OnClickListener() {
				public void onClick(View v) {
					ActivityUtils.showAddEventSubType(ManageEventSubTypesActivity.this, activeEventType);
				}
			});
		}
	}
	
	/**
	 * Performs the creation of the default event types in a background thread.
	 */
	private class DefaultEventTypesCreationTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Runs on a worker thread. An exception is only logged, so onPostExecute still closes the
		 * wait dialog and reloads the list. The INSERT event is posted only if creation succeeds.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				DatabaseHelper.getInstance().getEventSubTypeDao().createDefaultData(getActiveEventType());
			
				// Generate the INSERT event
				AppEvent insertEvent = new AppEvent(Intent.ACTION_INSERT, EventSubType[].class);
				AppEventQueue.getInstance().postEvent(ManageEventSubTypesActivity.this, insertEvent);
			}
			catch (Exception e) {
				AppLogger.error("Error creating the default built-in event types!", e);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// removeDialog, not dismissDialog, so the cached progress dialog is dropped and built
			// again the next time it is shown.
			removeDialog(DEFAULT_EVENT_SUBTYPES_CREATION_WAIT_DIALOG_ID);
			loadEventSubTypes();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts, so the wait dialog is already
			// showing during the database work.
			showDialog(DEFAULT_EVENT_SUBTYPES_CREATION_WAIT_DIALOG_ID);
		}
	}
}
