/*
 * Lists the stored trip types and lets the user add, edit, delete or create default ones.
 * loadTripTypes reads every extended trip type from the DAO and puts them in the list's adapter. A
 * long press records the row in lastSelectedPosition and opens a popup; its edit action and the
 * delete confirmation dialog both read that field, so it is kept across instance-state save and
 * restore. Default types are created in a background task behind a progress dialog, then the list
 * reloads. When another screen returns, queued app events for this activity decide whether to
 * reload.
 */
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
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.view.ExtendedTripType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;

import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class ManageTripTypesActivity extends AbstractActivity implements QuickAction.OnActionItemClickListener {
	/**
	 * Dialog ids go to showDialog, removeDialog and onCreateDialog; quick action ids go into
	 * ActionItem and come back as actionId in onItemClick.
	 */
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
	private static final int DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID = 11;
	private static final int QUICK_ACTION_EDIT_ID = 20;
	private static final int QUICK_ACTION_DELETE_ID = 21;

	// -------------------------------------------------------------------------

	private class DefaultTripTypesCreationTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(final Void... params) {
			try {
				// Runs off the UI thread; any exception is logged and turned into a false result
				// instead of crashing the task.
				DatabaseHelper.getInstance().getTripTypeDao().createDefaultData();
				// The event's context is the array class TripType[], not TripType.
				AppEvent event = new AppEvent(Intent.ACTION_INSERT, TripType[].class);
				AppEventQueue.getInstance().postEvent(ManageTripTypesActivity.this, event);
				return true;
			} catch (Exception e) {
				AppLogger.error("Error creating the default built-in trip types!", e);
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(final Boolean result) {
			// The result is ignored, so the progress dialog is dropped and the list reloaded
			// whether creation succeeded or not.
			removeDialog(DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID);
			loadTripTypes();
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the wait dialog is up while the DAO
			// works.
			showDialog(DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID);
		}
	}
	
	// -------------------------------------------------------------------------

	private int lastSelectedPosition = -1;
	
	// -------------------------------------------------------------------------

	private TripTypeAdapter getListAdapter() {
		// Returns null until the first loadTripTypes call has set an adapter; the cast assumes
		// only a TripTypeAdapter is ever set on this list.
		return (TripTypeAdapter) getListView().getAdapter();
	}
	
	private ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}
	
	private void loadTripTypes() {
		// The query runs on the calling thread, which here is the UI thread.
		final List<ExtendedTripType> tripTypes = DatabaseHelper.getInstance().getTripTypeDao().findAllExtended();

		// The first call creates the adapter; later calls swap its data so the same adapter
		// instance stays attached to the list.
		if (getListAdapter() == null) {
			getListView().setAdapter(new TripTypeAdapter(this, tripTypes));
		} else {
			getListAdapter().set(tripTypes);
		}
	}

	// -------------------------------------------------------------------------

	///////////////////////////////
	// Start Overriding Methods
	///////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvivel.acar.view.AbstractActivity#getContentViewId()
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.manage_trip_types;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// requestCode and resultCode are not used; the reload depends only on events queued for
		// this activity.
		List<AppEvent> availableEvents = AppEventQueue.getInstance().getAvailableEvents(this);
		
		if (availableEvents != null) {
			for (AppEvent event : availableEvents) {
				// One matching insert, edit or delete event for TripType is enough, so the list
				// reloads at most once however many events are queued.
				if (
					(event.getName().equals(Intent.ACTION_DELETE) || event.getName().equals(Intent.ACTION_EDIT) || event.getName().equals(Intent.ACTION_INSERT)) 
					&& event.getContextType().equals(TripType.class)
				) {
					loadTripTypes();
					break;
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onRestoreInstanceState.
		outState.putInt("lastSelectedPosition", lastSelectedPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The selection is restored before the delete confirmation dialog is, which acts on it.
		lastSelectedPosition = savedInstanceState.getInt("lastSelectedPosition", -1);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvivel.acar.view.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		getWindowActionBar().setTitleText(R.string.manage_trip_types);
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The plus action opens the add screen; the new type shows up after return through the
		// event check in onActivityResult.
		getWindowActionBar().addAction(R.drawable.plus_actionbar, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.showAddTripType(ManageTripTypesActivity.this);
			}
		});

		getListView().setEmptyView(findViewById(R.id.empty));
		loadTripTypes();
		
		findViewById(R.id.btn_add_default_trip_types).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				new DefaultTripTypesCreationTask().execute();
			}
		});

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View pressedView, final int position, final long id) {
				// Null items are skipped, so a tap on a row without a trip type opens nothing.
				TripType tripType = (TripType) arg0.getItemAtPosition(position);
				if (tripType != null) {
					ActivityUtils.showEditTripType(ManageTripTypesActivity.this, tripType.getId());
				}
			}
		});

		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false for a null item leaves the long press unhandled and keeps
				// lastSelectedPosition unchanged.
				TripType selectedTripType = (TripType) parent.getAdapter().getItem(position);
				
				if (selectedTripType == null) {
					return false;
				}
			
				QuickAction quickAction = new QuickAction(ManageTripTypesActivity.this, 0);
			
				quickAction.addActionItem(new ActionItem(QUICK_ACTION_EDIT_ID, getString(R.string.edit), getResources().getDrawable(R.drawable.pencil_menu)));
				quickAction.addActionItem(new ActionItem(QUICK_ACTION_DELETE_ID, getString(R.string.delete), getResources().getDrawable(R.drawable.delete_menu)));
				
				// For example, a long press on row 3 stores 3, and a later edit or delete acts on
				// getItem(3) of the adapter.
				lastSelectedPosition = position;
				quickAction.setOnActionItemClickListener(ManageTripTypesActivity.this);
				quickAction.show(view);
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		if (id == DELETE_CONFIRMATION_DIALOG_ID) {
			// The listener reads lastSelectedPosition only when clicked, so a dialog that Android
			// creates once and reuses still acts on the latest selection. It soft-deletes in the
			// database, removes the row from the adapter, refreshes widgets, triggers cloud sync,
			// shows a toast, then posts a delete event with the entity id.
			return DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					ExtendedTripType tripType = getListAdapter().getItem(lastSelectedPosition);
					DatabaseHelper.getInstance().getTripTypeDao().softDelete(tripType.getId());
					getListAdapter().remove(tripType);
					Utils.updateWidgets(ManageTripTypesActivity.this);
					BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(ManageTripTypesActivity.this);
					Utils.toastShortDurationText(ManageTripTypesActivity.this, R.string.notification_type_deleted);
					AppEvent event = new AppEvent(Intent.ACTION_DELETE, TripType.class, "entity-id", tripType.getId());
					AppEventQueue.getInstance().postEvent(ManageTripTypesActivity.this, event);
				}
			});
		} else if (id == DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_creating_default_types);
		} else {
			// Any other id yields no dialog.
			return null;
		}
	}

	///////////////////////////////
	// Stop Overriding Methods
	///////////////////////////////

	// -------------------------------------------------------------------------
	
	///////////////////////////////
	// Start Interface Methods
	///////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.londatiga.android.QuickAction.OnActionItemClickListener#onItemClick(net.londatiga.android.QuickAction, int, int)
	 */
	@Override
	public void onItemClick(final QuickAction source, final int pos, final int actionId) {
		// Action ids other than edit and delete are ignored.
		switch (actionId) {
			case QUICK_ACTION_EDIT_ID:
				TripType tripType = (TripType) getListAdapter().getItem(lastSelectedPosition);
				ActivityUtils.showEditTripType(this, tripType.getId());
				break;
				
			case QUICK_ACTION_DELETE_ID:
				// Nothing is deleted here; the dialog's confirm button does the deletion.
				showDialog(DELETE_CONFIRMATION_DIALOG_ID);
				break;
		}
	}
	
	///////////////////////////////
	// Stop Interface Methods
	///////////////////////////////
}
