/*
 * Shows every fuel spec grouped under its FuelType in an expandable list, and routes add, edit and
 * delete actions from buttons, the options menu, child taps and a long-press context menu.
 * loadFuelSpecs queries the DAO once per FuelType and builds a sorted map. It then either creates
 * the adapter or hands the map to the existing one, and switches between the list and the
 * empty-state views. Add and edit open other screens under request codes, and onActivityResult
 * reloads the list when they return. Deletion is two steps: the context menu stores the chosen
 * group and child positions in fields, and the confirmation dialog's listener later reads them
 * back. Edits and deletions are also reported to the parent activity's result.
 */
package com.galvivel.acar.view.crud;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.FuelSpec;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ManageFuelSpecsActivity extends ExpandableListActivity
{
	/**
	 * Request codes that let onActivityResult tell a returning add screen from an edit screen.
	 */
	private static final int ADD_FUEL_SPEC_CODE = 1;
	private static final int EDIT_FUEL_SPEC_CODE = 2;
	
	/**
	 * Managed dialog ids, passed to showDialog/removeDialog and matched in onCreateDialog.
	 */
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
	private static final int DEFAULT_FUEL_SPECS_CREATION_WAIT_DIALOG_ID = 11;
	
	/**
	 * Group and child position of the row last picked from the context menu, or -1 before any
	 * pick. The delete dialog's listener runs after the menu has closed and reads these fields, so
	 * they are kept here and saved in onSaveInstanceState.
	 */
	private int lastSelectedGroupPosition = -1;
	private int lastSelectedChildPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Positions are restored before the list is loaded, so a delete dialog shown again after
		// recreation still targets the same row.
		if (savedInstanceState != null)
		{
			lastSelectedGroupPosition = savedInstanceState.getInt("lastSelectedGroupPosition", -1);
			lastSelectedChildPosition = savedInstanceState.getInt("lastSelectedChildPosition", -1);
		}
		
		setContentView(R.layout.manage_fuel_specs);
		
		FormUtils.setStringValue(this, R.id.subtitle, getString(R.string.manage_fuel_specs));
		
		// Long-pressing a row now calls onCreateContextMenu below.
		registerForContextMenu(getExpandableListView());
		
		loadFuelSpecs();
		setupListeners();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putInt("lastSelectedGroupPosition", lastSelectedGroupPosition);
		outState.putInt("lastSelectedChildPosition", lastSelectedChildPosition);
	}
	
	private void loadFuelSpecs()
	{
		// With enum keys, TreeMap orders the groups by FuelType declaration order. Every FuelType
		// gets an entry, even one whose list is empty.
		SortedMap<FuelType, List<FuelSpec>> fuelTypes_FuelSpecs = new TreeMap<FuelType, List<FuelSpec>>();
		
		int fuelSpecCount = 0;
		
		FuelType[] fuelTypes = FuelType.values();
	
		for (FuelType fuelType : fuelTypes)
		{
			List<FuelSpec> fuelSpecs = DatabaseEngine.getFuelSpecDao().findByType(fuelType);
			
			fuelSpecCount += fuelSpecs.size();
			fuelTypes_FuelSpecs.put(fuelType, fuelSpecs);
		}
		
		// The first load creates the adapter. Later reloads pass the new map to the existing
		// adapter instead of replacing it.
		if (getExpandableListAdapter() == null)
		{
			setListAdapter(new FuelSpecAdapter(this, fuelTypes_FuelSpecs));
		}
		else
		{
			FuelSpecAdapter adapter = (FuelSpecAdapter)getExpandableListAdapter();
			adapter.set(fuelTypes_FuelSpecs);
		}
		
		// Example: if every findByType call returns an empty list, fuelSpecCount is 0, so the
		// no-fuel-spec layout shows and the hint and list are hidden. One spec of any type
		// reverses all three.
		FormUtils.setVisibility(this, R.id.layout_no_fuel_spec, (fuelSpecCount == 0));
		FormUtils.setVisibility(this, R.id.layout_fuel_spec_hint, (fuelSpecCount > 0));
		FormUtils.setVisibility(this, android.R.id.list, (fuelSpecCount > 0));
	}
	
	private void setupListeners()
	{
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
			}
		});
		
		findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				ActivityUtils.showAddFuelSpec(ManageFuelSpecsActivity.this, ADD_FUEL_SPEC_CODE);
			}
		});
		
		findViewById(R.id.btn_add_default_fuel_specs).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The DAO's inserts share one transaction. If they throw, setTransactionSuccessful
				// is skipped, endTransaction rolls everything back, and the error is only logged.
				// onPostExecute still reloads the list either way.
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected Void doInBackground(Void... arg0)
					{
						SQLiteDatabase database = DatabaseEngine.getWritableDatabase();

						try
						{
							database.beginTransaction();

							DatabaseEngine.getFuelSpecDao().createDefaultFuelSpecs();

							database.setTransactionSuccessful();
						}
						catch (Exception e)
						{
							Log.e("aCar", "Error creating the default built-in fuel-specs!", e);
						}
						finally
						{
							database.endTransaction();
						}

						return null;
					}
					
					@Override
					protected void onPreExecute()
					{
						// Runs on the UI thread before doInBackground. The wait dialog stays up
						// until onPostExecute removes it.
						showDialog(DEFAULT_FUEL_SPECS_CREATION_WAIT_DIALOG_ID);
					}
					
					@Override
					protected void onPostExecute(Void result)
					{
						removeDialog(DEFAULT_FUEL_SPECS_CREATION_WAIT_DIALOG_ID);
						
						loadFuelSpecs();
					}
					
				}.execute();
			}
		});
	}
	
	@Override
	public boolean onChildClick(ExpandableListView list, View view, int groupPosition, int childPosition, long id)
	{
		// Looks up the spec at the tapped group and child and opens its editor. Returning true
		// marks the click as handled.
		FuelSpec fuelSpec = (FuelSpec)list.getExpandableListAdapter().getChild(groupPosition, childPosition);
		ActivityUtils.showEditFuelSpec(this, fuelSpec.getId(), EDIT_FUEL_SPEC_CODE);
		
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.manage_fuel_specs_options, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		
		// Only the add item is handled. Any other item returns false so normal processing
		// continues.
		if (item.getItemId() == R.id.add_fuel_spec)
		{
			ActivityUtils.showAddFuelSpec(this, ADD_FUEL_SPEC_CODE);
			result = true;
		}
		
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (v.getId() == getExpandableListView().getId())
		{
			ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;
			
			int type = ExpandableListView.getPackedPositionType(expandableListContextMenuInfo.packedPosition);
			
			// Only child rows, which are fuel specs, get a menu. Long-pressing a group header
			// inflates nothing.
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
			{
				int groupPosition = ExpandableListView.getPackedPositionGroup(expandableListContextMenuInfo.packedPosition);
				int childPosition = ExpandableListView.getPackedPositionChild(expandableListContextMenuInfo.packedPosition);
				
				FuelSpec fuelSpec = (FuelSpec)getExpandableListAdapter().getChild(groupPosition, childPosition);
				
				MenuInflater menuInflater = getMenuInflater();
				menuInflater.inflate(R.menu.manage_fuel_specs_context, menu);
				
				menu.setHeaderTitle(Utils.getDisplayableName(fuelSpec, false));
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;
		
		ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
		
		int type = ExpandableListView.getPackedPositionType(expandableListContextMenuInfo.packedPosition);
		
		// Positions are recorded here for both actions, because the delete branch only shows a
		// dialog and its listener needs them later.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
		{
			lastSelectedGroupPosition = ExpandableListView.getPackedPositionGroup(expandableListContextMenuInfo.packedPosition);
			lastSelectedChildPosition = ExpandableListView.getPackedPositionChild(expandableListContextMenuInfo.packedPosition);
			
			switch (item.getItemId())
			{
				case R.id.edit_fuel_spec:
					FuelSpec fuelSpec = (FuelSpec)getExpandableListAdapter().getChild(lastSelectedGroupPosition, lastSelectedChildPosition);
					
					ActivityUtils.showEditFuelSpec(this, fuelSpec.getId(), EDIT_FUEL_SPEC_CODE);
					result = true;
					break;
				
				case R.id.delete_fuel_spec:
					showDialog(DELETE_CONFIRMATION_DIALOG_ID);
					result = true;
					break;
			}
		}
		
		return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		if (id == DELETE_CONFIRMATION_DIALOG_ID)
		{
			// The listener reads the stored positions when it is clicked, not when it is built, so
			// it deletes whichever row was picked most recently. After deleting by id it reloads
			// the whole map, shows a toast and reports the change to the parent activity.
			DialogInterface.OnClickListener onDeleteConfirmationListener = new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					FuelSpecAdapter adapter = (FuelSpecAdapter)getExpandableListAdapter();
					FuelSpec fuelSpec = (FuelSpec)adapter.getChild(lastSelectedGroupPosition, lastSelectedChildPosition);
					
					DatabaseEngine.getFuelSpecDao().remove(fuelSpec.getId());
					
					loadFuelSpecs();
					
					Utils.makeShortDurationText(ManageFuelSpecsActivity.this, R.string.notification_fuel_spec_deleted);
					
					// getParent() is only non-null when this activity is embedded in another one,
					// so this line requires that hosting.
					getParent().setResult(RESULT_OK, createModificationDoneIntent());
				}
			};
			
			dialog = Utils.createDeleteConfirmationDialog(this, onDeleteConfirmationListener);
		}
		else if (id == DEFAULT_FUEL_SPECS_CREATION_WAIT_DIALOG_ID)
		{
			dialog = Utils.createProgressDialog(this, R.string.wait_creating_default_fuel_specs);
		}
		
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results are ignored. An add only toasts and reloads, while an edit also
		// reports the change to the parent.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == ADD_FUEL_SPEC_CODE)
			{
				Utils.makeShortDurationText(this, R.string.notification_fuel_spec_added);
				loadFuelSpecs();
			}
			else if (requestCode == EDIT_FUEL_SPEC_CODE)
			{
				Utils.makeShortDurationText(this, R.string.notification_fuel_spec_updated);
				loadFuelSpecs();
				
				getParent().setResult(RESULT_OK, createModificationDoneIntent());
			}
		}
	}
	
	private Intent createModificationDoneIntent()
	{
		// Builds an intent with the INSERT_OR_EDIT action, no data URI and FuelSpec.class as its
		// component, which tells the parent what kind of record changed.
		return new Intent("android.intent.action.INSERT_OR_EDIT", null, this, FuelSpec.class);
	}
}
