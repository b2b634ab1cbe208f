/*
 * Lists the services returned by the service DAO and lets the user open one or create default
 * services. It follows the same load, select and reload flow as the expense screen. After each
 * load, updateEmptyState shows either the list or the empty view based on the adapter count.
 * Dialogs 10 to 13 cover confirming and creating default services, then a yes/no question about
 * applying default reminders and its progress dialog. createListConfig supplies ServiceListConfig,
 * and isFullMode reads the "brief-mode" intent extra.
 */
package com.galvivel.acar.view.types;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.core.ActionRegistration;
import com.galvivel.acar.core.ActionRegistry;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.EntityActions;
import com.galvivel.acar.util.SpinnerHelper;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.ListConfig;

import ui.action.menu.ActionMenu;
import ui.action.menu.ActionMenuListener;

import java.util.List;

/**
 * The activity that will manage (show/add/update/delete) the available services.
 */
public class ManageServicesActivity extends AbstractActivity implements ActionMenuListener {
	/** Currently selected service ListView position. */
	int selectedPosition = -1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.manage_services;
	}
	
	/**
	 * Returns the ListView holding the list of services.
	 * 
	 * @return The service list view.
	 */
	private ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}
	
	/**
	 * Returns the adapter used for displaying the list of services.
	 * 
	 * @return The service adapter.
	 */
	final ServiceAdapter getServiceAdapter() {
		// Null before the first loadServices call; loadServices uses that to decide whether to
		// create the adapter.
		return (ServiceAdapter) getListView().getAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getListView().setEmptyView(findViewById(R.id.empty));
		
		loadServices();
		
		findViewById(R.id.btn_add_default_services).setOnClickListener(new AddDefaultServicesClickListener(this));
		
		getListView().setOnItemClickListener(new ServiceItemClickListener(this));
		getListView().setOnItemLongClickListener(new ServiceItemLongClickListener(this));
	}
	
	@Override
	public void onActionSelected(ActionMenu actionMenu, int position, int actionId) {
		switch ( actionId ) {
			// Like the expense screen, action 20 needs selectedPosition to hold a valid position;
			// it is not checked here.
			case 20 : {
				Service selectedService = (Service) getServiceAdapter().getItem(selectedPosition);
				EntityActions.openService(this, selectedService.getId());
				
				break;
			}
			case 21 : {
				showDialog(10);
				break;
			}
		}
	}
	
	/**
	 * Loads the services in the list. 
	 */
	final void loadServices() {
		List<Service> services = DataManager.getServiceDao().getAllServices();
		
		// Creates the adapter on the first load and refills the existing one on later loads.
		if ( getServiceAdapter() == null ) {
			this.getListView().setAdapter(new ServiceAdapter(this, services) );
		}
		else {
			getServiceAdapter().setItems(services);
		}
		
		// Called only after an adapter exists, because updateEmptyState reads the adapter count
		// and cannot run before the first load.
		updateEmptyState();
	}
	
	final void updateEmptyState() {
		// A count of 0 hides the list and shows the empty view, and any positive count does the
		// reverse, so these calls never leave both views visible.
		boolean itemsExist = (getServiceAdapter().getCount() > 0 ? true : false);
		
		SpinnerHelper.setVisible(this, R.id.list, itemsExist);
		SpinnerHelper.setVisible(this, R.id.empty, itemsExist ? false : true);
	}
	
	@Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        
        // Ids 10 and 11 serve default-service creation, and ids 12 and 13 serve applying default
        // reminders; any other id yields null.
        if ( dialogId == 10 ) {
    		dialog = DialogFactory.createConfirmationDialog(
				this,
				new CreateDefaultServicesListener(this)
			);
        }
        else if ( dialogId == 11 ) {
    		dialog = DialogFactory.createProgressDialog(this, R.string.wait_creating_default_services);
        }
        else if ( dialogId == 12 ) {
    		// Only the yes button gets a listener; the no button is passed null.
    		dialog = DialogFactory.createQuestionDialog(
				this,
				R.string.apply_default_reminders_title,
				R.string.apply_default_reminders_message,
				R.string.yes,
				new ApplyDefaultRemindersListener(this),
				R.string.no,
				null
			);
        }
        else if ( dialogId == 13 ) {
    		dialog = DialogFactory.createProgressDialog(this, R.string.wait_applying_default_reminders);
        }
        
        return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<ActionRegistration> actions = ActionRegistry.getInstance().getActions(this);
		if ( actions != null ) {
			for ( ActionRegistration action : actions ) {
				// The reload happens once, on the first Service delete, edit or insert found;
				// actions for other entity classes are ignored.
				if ( (action.getAction().equals(Intent.ACTION_DELETE) ||
						action.getAction().equals(Intent.ACTION_EDIT) || action.getAction().equals(Intent.ACTION_INSERT)) &&
						action.getEntityClass().equals(Service.class) ) {
					loadServices();
					break;
				}
			}
		}
	}
	
	@Override
	protected ListConfig createListConfig() {
		// Supplies this screen's list configuration to AbstractActivity.
		return new ServiceListConfig(this);
	}
	
	/**
	 * Check if we are in "full" mode.
	 * 
	 * @return true if we are in "full" mode.
	 */
	final boolean isFullMode() {
        // A missing extra counts as false, so the screen is in full mode unless the starting
        // intent sets "brief-mode" to true.
        return !getIntent().getBooleanExtra("brief-mode", false);
    }
}
