package com.galvivel.acar.view.types;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.view.ExtendedFuelType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * This activity is used to locate all the fuel types created in this 
 * application and manage those fuel types, including deleting them.
 */
public class ManageFuelTypesActivity extends AbstractActivity implements QuickAction.OnActionItemClickListener {

	//=============================================================
	// CONSTANTS
	//=============================================================

	private static final int DEFAULT_FUEL_TYPES_CREATION_WAIT_DIALOG_ID = 11;
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
	private static final int QUICK_ACTION_DELETE_ID = 21;
	private static final int QUICK_ACTION_EDIT_ID = 20;

	//=============================================================
	// INSTANCE VARIABLES
	//=============================================================
	
	private int lastSelectedGroupPosition = -1;
	/**
	 * Both indexes are set together, and only when a child row is long-clicked; group rows never
	 * change them.
	 */
	private int lastSelectedChildPosition = -1;	
	
	//=============================================================
	// INSTANCE GETTERS
	//=============================================================
	
	/**
	 * Obtains the expandable list adapter containing the list of categories
	 * and their corresponding fuel types.
	 */
	private FuelTypeAdapter getExpandableListAdapter() {
		// Returns null until the first call to loadFuelTypes() has set the adapter.
		return (FuelTypeAdapter)getExpandableListView().getExpandableListAdapter();
	}
	
	/**
	 * Obtains a reference to the expandable list view displaying the fuel
	 * categories and the fuel types in each of them.
	 */
	private ExpandableListView getExpandableListView() {
		return (ExpandableListView)findViewById(R.id.list);
	}
	
	//=============================================================
	// INSTANCE FUNCTIONS
	//=============================================================
	
	/**
	 * Binds the currently defined fuel types to the list view so that they can
	 * get displayed on screen.
	 */
	private void loadFuelTypes() {
		// A TreeMap keeps the groups in FuelCategory order, because enum constants compare by
		// declaration order.
		SortedMap<FuelCategory, List<ExtendedFuelType>> categoryMapping = 
			new TreeMap<FuelCategory, List<ExtendedFuelType>>();

		int typeCount = 0;
		
		// Every category gets an entry, even when its list is empty, so typeCount is the total
		// across all categories.
		for (FuelCategory category : FuelCategory.values()) {
			List<ExtendedFuelType> types = DatabaseHelper.getInstance()
				.getFuelTypeDao().findExtendedByCategory(category);
			
			typeCount += types.size();
			categoryMapping.put(category, types);
		}
		
		// The adapter is created only on the first load; later loads replace its mapping.
		if (getExpandableListAdapter() == null) {
			getExpandableListView().setAdapter(new FuelTypeAdapter(this, categoryMapping));
		}
		else {
			getExpandableListAdapter().set(categoryMapping);
		}
		
		// Decided by the total, not by the number of groups. For example, categories holding 0, 2
		// and 1 types give a total of 3, so the list is shown. Only a total of 0 shows the
		// no-fuel-type layout.
		FormUtils.setVisibility(this, R.id.layout_no_fuel_type, typeCount == 0);
		FormUtils.setVisibility(this, R.id.list, typeCount > 0);
	}
	
	//=============================================================
	// INHERITED FUNCTIONS
	//=============================================================

	/**
	 * @see com.galvivel.acar.view.AbstractActivity#getContentViewId()
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.manage_fuel_types;
	}
	
	/**
	 * This implementation is used to detect changes while this activity is in
	 * the foreground and update the list accordingly. Actions like inserting,
	 * updating or deleting any fuel type cause the list to be updated.
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<AppEvent> availableEvents = AppEventQueue.getInstance().getAvailableEvents(this);
		if (availableEvents != null) {
			for (AppEvent event : availableEvents) {
				// Only events whose context type is exactly FuelType.class match. The
				// FuelType[].class INSERT event from DefaultFuelTypesCreationTask does not match;
				// that task reloads the list itself.
				if ((event.getName().equals(Intent.ACTION_DELETE) ||
					 event.getName().equals(Intent.ACTION_EDIT) ||
					 event.getName().equals(Intent.ACTION_INSERT)) &&
					 event.getContextType().equals(FuelType.class)) {

					loadFuelTypes();
					break;
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("lastSelectedGroupPosition", lastSelectedGroupPosition);
		outState.putInt("lastSelectedChildPosition", lastSelectedChildPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The selection is restored before the delete confirmation dialog is, which acts on it.
		lastSelectedGroupPosition = savedInstanceState.getInt("lastSelectedGroupPosition", -1);
		lastSelectedChildPosition = savedInstanceState.getInt("lastSelectedChildPosition", -1);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindowActionBar().setTitleText(R.string.manage_fuel_types);
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		getWindowActionBar().addAction(R.drawable.plus_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				ActivityUtils.showAddFuelType(ManageFuelTypesActivity.this);
			}
		});
		
		getExpandableListView().setEmptyView(findViewById(R.id.empty));
		// Must come before the group-expansion loop at the end of this method, which reads the
		// adapter created here.
		loadFuelTypes();
		
		// The button to add the default built-in fuel types.
		findViewById(R.id.btn_add_default_fuel_types).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DefaultFuelTypesCreationTask().execute();
			}
		});
		
		// Allow the user to open the "edit fuel type" page by clicking
		// on a list item.
		getExpandableListView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				FuelType fuelType = (FuelType)parent.getExpandableListAdapter()
					.getChild(groupPosition, childPosition);
				
				ActivityUtils.showEditFuelType(ManageFuelTypesActivity.this, fuelType.getId());
				// Returns true so the child click counts as handled.
				return true;
			}
		});

		getExpandableListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View anchor, int position, long id) {
				// Only child rows (fuel types) open the popup. Group rows return false, so their
				// long click is not consumed and falls through to normal handling.
				final int type = ExpandableListView.getPackedPositionType(id);
				
				if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					QuickAction quickAction = new QuickAction(ManageFuelTypesActivity.this, 0);
					
					ActionItem editItem = new ActionItem(QUICK_ACTION_EDIT_ID, 
							getString(R.string.edit), getResources().getDrawable(R.drawable.pencil_menu));
					ActionItem deleteItem = new ActionItem(QUICK_ACTION_DELETE_ID, 
							getString(R.string.delete), getResources().getDrawable(R.drawable.delete_menu));
					
					quickAction.addActionItem(editItem);
					quickAction.addActionItem(deleteItem);
					
					// Saved for onItemClick and the delete confirmation, which run after this
					// callback returns.
					lastSelectedGroupPosition = ExpandableListView.getPackedPositionGroup(id);
					lastSelectedChildPosition = ExpandableListView.getPackedPositionChild(id);
					quickAction.setOnActionItemClickListener(ManageFuelTypesActivity.this);
					quickAction.show(anchor);
					
					return true;
				}
				else {
					return false;
				}
			}
		});

		Intent intent = getIntent();
		
		// Optional extra; when it is absent, every group stays collapsed.
		FuelCategory defaultFuelCategory = (FuelCategory)intent.getSerializableExtra("fuel-category");

		// Expand the group of the requested fuel category, if any.
		if (defaultFuelCategory != null) {
			FuelTypeAdapter adapter = getExpandableListAdapter();
			
			// Expands only the first group equal to the requested category.
			for (int i = 0, groupCount = adapter.getGroupCount(); i < groupCount; i++) {
				if (defaultFuelCategory.equals(adapter.getGroup(i))) {
					getExpandableListView().expandGroup(i);
					break;
				}
			}
		}
	}
	
	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		if (id == DELETE_CONFIRMATION_DIALOG_ID) {
			return DialogUtils.createDeleteConfirmationDialog(this, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						FuelTypeAdapter adapter = ((FuelTypeAdapter)((ExpandableListView)findViewById(R.id.list))
								.getExpandableListAdapter());
						
						// The child is looked up by the saved positions when the user confirms,
						// not when the dialog is created, because the dialog instance is reused.
						FuelType item = adapter.getChild(lastSelectedGroupPosition, lastSelectedChildPosition);
						
						DatabaseHelper.getInstance().getFuelTypeDao().softDelete(item.getId());

						// A full reload rather than a single removal, so group contents, typeCount
						// and the empty layout are all recalculated.
						loadFuelTypes();
						
						// Let all running widgets know about the data change
						Utils.updateWidgets(ManageFuelTypesActivity.this);
						
						// Let the cloud service know about this change
						BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(
								ManageFuelTypesActivity.this);
						
						Utils.toastShortDurationText(ManageFuelTypesActivity.this, R.string.notification_type_deleted);
						
						// Generate the DELETE event
						AppEvent deleteEvent = new AppEvent(Intent.ACTION_DELETE, item.getClass(), 
								"entity-id", item.getId());
						AppEventQueue.getInstance().postEvent(ManageFuelTypesActivity.this, deleteEvent);
					}
				});
		}
		else if (id == DEFAULT_FUEL_TYPES_CREATION_WAIT_DIALOG_ID) {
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
			FuelType item = getExpandableListAdapter().getChild(lastSelectedGroupPosition, lastSelectedChildPosition);
			ActivityUtils.showEditFuelType(this, item.getId());
		}
		else if (actionId == QUICK_ACTION_DELETE_ID) {
			showDialog(DELETE_CONFIRMATION_DIALOG_ID);
		}
	}
	
	//=============================================================
	// INNER CLASSES
	//=============================================================
	
	/**
	 * Performs the creation of the default fuel types in a background thread.
	 */
	private class DefaultFuelTypesCreationTask extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				DatabaseHelper.getInstance().getFuelTypeDao().createDefaultData();
			
				// Generate the INSERT event
				AppEvent insertEvent = new AppEvent(Intent.ACTION_INSERT, FuelType[].class);
				// Posted only after createDefaultData() returns without throwing.
				AppEventQueue.getInstance().postEvent(ManageFuelTypesActivity.this, insertEvent);
				
				return true;
			}
			catch (Exception e) {
				AppLogger.error("Error creating the default built-in fuel-types!", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// removeDialog drops the cached progress dialog, so it is built again the next time it
			// is shown.
			removeDialog(DEFAULT_FUEL_TYPES_CREATION_WAIT_DIALOG_ID);
			loadFuelTypes();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the wait dialog is already showing
			// during the database work.
			showDialog(DEFAULT_FUEL_TYPES_CREATION_WAIT_DIALOG_ID);
		}
	}
}
