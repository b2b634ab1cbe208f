/*
 * Lists all services behind four null rows at adapter positions 0 to 3. Taps and context menus on
 * those null rows do nothing. Add and edit open other screens under request codes, and their
 * results trigger a full reload. Deletion goes through a context menu that stores the row
 * position, then a confirmation dialog that removes the service from the database and from the
 * adapter in place. Two AsyncTasks show a wait dialog while they run: one creates the default
 * services plus a reminder for each active vehicle, and the other applies default service
 * reminders. Edits, deletions and applied reminders are reported to the parent activity's result.
 */
package com.galvivel.acar.view.crud;

import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.ListActivity;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

import java.util.List;

public class ManageServicesActivity extends ListActivity
{
	/**
	 * Request codes that let onActivityResult tell an add screen from an edit screen.
	 */
	private static final int ADD_SERVICE_CODE = 1;
	private static final int EDIT_SERVICE_CODE = 2;
	
	/**
	 * Managed dialog ids, matched in onCreateDialog. The wait ids are shown and removed by the two
	 * tasks.
	 */
	private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
	private static final int DEFAULT_SERVICES_CREATION_WAIT_DIALOG_ID = 11;
	private static final int APPLY_DEFAULT_REMINDERS_DIALOG_ID = 12;
	private static final int APPLY_DEFAULT_REMINDERS_WAIT_DIALOG_ID = 13;
	
	/**
	 * Adapter position of the row last picked from the context menu. Because it counts the four
	 * placeholder rows, the first real service is at 4.
	 */
	private int lastSelectedPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.manage_services);
		
		FormUtils.setStringValue(this, R.id.subtitle, getString(R.string.manage_services));
		
		registerForContextMenu(getListView());
		
		loadServices();
		setupListeners();
	}
	
	private void loadServices()
	{
		List<Service> services = DatabaseEngine.getServiceDao().getAll();
		
		// Example: if getAll returns two services, the list becomes six entries, with nulls at 0
		// to 3 and the services at 4 and 5.
		services.add(0, null);
		services.add(1, null);
		services.add(2, null);
		services.add(3, null);
		
		if (getListAdapter() == null)
		{
			setListAdapter(new ServiceAdapter(this, services));
		}
		else
		{
			ServiceAdapter adapter = (ServiceAdapter)getListAdapter();
			adapter.set(services);
		}
		
		updateEmptyView();
	}
	
	private void updateEmptyView()
	{
		// The first four rows are the null placeholders added in loadServices()
		boolean hasRecords = (getListAdapter().getCount() > 4);
		
		// A count of exactly 4 means only placeholders are present, so the list is hidden and the
		// empty view is shown.
		FormUtils.setVisibility(this, android.R.id.list, hasRecords);
		FormUtils.setVisibility(this, android.R.id.empty, !hasRecords);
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
				ActivityUtils.showAddService(ManageServicesActivity.this, ADD_SERVICE_CODE);
			}
		});
		
		findViewById(R.id.btn_add_default_services).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new DefaultServicesCreationTask().execute();
			}
		});
	}
	
	@Override
	protected void onListItemClick(ListView list, View view, int position, long id)
	{
		Service service = (Service)list.getItemAtPosition(position);
		
		// Placeholder rows return null, so taps on them are ignored.
		if (service != null)
		{
			ActivityUtils.showEditService(this, service.getId(), EDIT_SERVICE_CODE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.manage_services_options, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		
		if (item.getItemId() == R.id.add_service)
		{
			ActivityUtils.showAddService(this, ADD_SERVICE_CODE);
			result = true;
		}
		else if (item.getItemId() == R.id.apply_default_reminders)
		{
			showDialog(APPLY_DEFAULT_REMINDERS_DIALOG_ID);
			result = true;
		}
		
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (v.getId() == getListView().getId())
		{
			AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
			int position = adapterContextMenuInfo.position;
			
			Service service = (Service)getListAdapter().getItem(position);
			
			// No menu is inflated for a null placeholder row, so onContextItemSelected only ever
			// sees real services.
			if (service != null)
			{
				MenuInflater menuInflater = getMenuInflater();
				menuInflater.inflate(R.menu.manage_services_context, menu);
				
				menu.setHeaderTitle(service.getName());
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;
		
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		lastSelectedPosition = adapterContextMenuInfo.position;
		
		Service service = null;
		
		switch (item.getItemId())
		{
			case R.id.edit_service:
				service = (Service)getListAdapter().getItem(lastSelectedPosition);
				
				ActivityUtils.showEditService(this, service.getId(), EDIT_SERVICE_CODE);
				result = true;
				break;
			
			case R.id.delete_service:
				showDialog(DELETE_CONFIRMATION_DIALOG_ID);
				result = true;
				break;
		}
		
		return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		if (id == DELETE_CONFIRMATION_DIALOG_ID)
		{
			DialogInterface.OnClickListener onDeleteConfirmationListener = new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The deleted service is removed from the adapter directly instead of
					// reloading the list. The empty view is then recomputed, because the count may
					// have dropped to 4.
					ServiceAdapter adapter = (ServiceAdapter)getListAdapter();
					Service service = (Service)adapter.getItem(lastSelectedPosition);
					
					DatabaseEngine.getServiceDao().remove(service.getId());
					
					adapter.remove(service);
					
					updateEmptyView();
					
					Utils.makeShortDurationText(ManageServicesActivity.this, R.string.notification_service_deleted);
					getParent().setResult(RESULT_OK, createModificationDoneIntent());
				}
			};
			
			dialog = Utils.createDeleteConfirmationDialog(this, onDeleteConfirmationListener);
		}
		else if (id == DEFAULT_SERVICES_CREATION_WAIT_DIALOG_ID)
		{
			dialog = Utils.createProgressDialog(this, R.string.wait_creating_default_services);
		}
		else if (id == APPLY_DEFAULT_REMINDERS_DIALOG_ID)
		{
			DialogInterface.OnClickListener onApplyDefaultRemindersConfirmationListener = new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					new ApplyDefaultServiceRemindersTask().execute();
				}
			};
			
			// The "no" button has a null listener, so it only closes the dialog.
			dialog = Utils.createAlertDialog(this,
											 R.string.apply_default_reminders_title,
											 R.string.apply_default_reminders_message,
											 R.string.yes,
											 onApplyDefaultRemindersConfirmationListener,
											 R.string.no,
											 null);
		}
		else if (id == APPLY_DEFAULT_REMINDERS_WAIT_DIALOG_ID)
		{
			dialog = Utils.createProgressDialog(this, R.string.wait_applying_default_reminders);
		}
		
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			if (requestCode == ADD_SERVICE_CODE)
			{
				Utils.makeShortDurationText(this, R.string.notification_service_added);
				loadServices();
			}
			else if (requestCode == EDIT_SERVICE_CODE)
			{
				Utils.makeShortDurationText(this, R.string.notification_service_updated);
				loadServices();
				
				getParent().setResult(RESULT_OK, createModificationDoneIntent());
			}
		}
	}
	
	private Intent createModificationDoneIntent()
	{
		return new Intent("android.intent.action.INSERT_OR_EDIT", null, this, Service.class);
	}
	
	/**
	 * Runs in one transaction: it creates the default services, then saves one reminder per active
	 * vehicle per default service, copying each service's distance and time reminders. Example: 3
	 * active vehicles and 5 default services give 15 reminders. Any exception rolls back the
	 * services as well as the reminders, and is only logged.
	 */
	private class DefaultServicesCreationTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0)
		{
			SQLiteDatabase database = DatabaseEngine.getWritableDatabase();

			try
			{
				database.beginTransaction();

				List<Service> defaultServices = DatabaseEngine.getServiceDao().createDefaultServices();
				
				long[] vehicleIds = DatabaseEngine.getVehicleDao().getActiveIds();
				
				for (long vehicleId : vehicleIds)
				{
					for (Service defaultService : defaultServices)
					{
						ServiceReminder serviceReminder = new ServiceReminder();
						
						serviceReminder.setVehicleId(vehicleId);
						serviceReminder.setServiceId(defaultService.getId());
						serviceReminder.setDistance(defaultService.getDistanceReminder());
						serviceReminder.setTime(defaultService.getTimeReminder());
						
						DatabaseEngine.getServiceReminderDao().save(serviceReminder);
					}
				}

				// Reached only if every save succeeded. Without this call, endTransaction would
				// roll back the whole batch.
				database.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				Log.e("aCar", "Error creating the default built-in services!", e);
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
			showDialog(DEFAULT_SERVICES_CREATION_WAIT_DIALOG_ID);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// Reloads so the newly created services appear, or stays unchanged after a rollback.
			removeDialog(DEFAULT_SERVICES_CREATION_WAIT_DIALOG_ID);
			
			loadServices();
		}
	}
	
	/**
	 * Shows a wait dialog, runs the core DAO call on a background thread, then toasts and reports
	 * the change to the parent. It does not reload the list.
	 */
	private class ApplyDefaultServiceRemindersTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// No transaction is opened here, unlike in DefaultServicesCreationTask.
			DatabaseEngine.getCoreDao().applyDefaultServiceReminders(-1L);
			return null;
		}
		
		@Override
		protected void onPreExecute()
		{
			showDialog(APPLY_DEFAULT_REMINDERS_WAIT_DIALOG_ID);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			removeDialog(APPLY_DEFAULT_REMINDERS_WAIT_DIALOG_ID);
			
			Utils.makeShortDurationText(ManageServicesActivity.this, R.string.notification_default_reminders_applied);
			
			getParent().setResult(RESULT_OK, createModificationDoneIntent());
		}
	}
}
