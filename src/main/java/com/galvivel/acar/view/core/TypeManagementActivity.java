/*
 * Builds a tabbed screen for managing the app's type lists, with one tab each for services, fuel
 * specs, expenses and trip types, created in that order. Each tab hosts its own management
 * activity, and each gets a string label and a drawable icon after the tabbed layout has been set.
 */
package com.galvivel.acar.view.core;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.TabActivity;
import com.galvivel.acar.view.crud.ManageExpensesActivity;
import com.galvivel.acar.view.crud.ManageFuelSpecsActivity;
import com.galvivel.acar.view.crud.ManageServicesActivity;
import com.galvivel.acar.view.crud.ManageTripTypesActivity;

public class TypeManagementActivity extends TabActivity {
	
	// OVERRIDDEN METHODS
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.type_management);

		// Creating Service Types tab.
		this.createTab(R.string.type_management_services,
				R.drawable.zz_light_grey_gear_tab,
				ManageServicesActivity.class);

		// Creating Fuel Types tab.
		this.createTab(R.string.type_management_fuel_specs,
				R.drawable.zz_yellow_container_tab,
				ManageFuelSpecsActivity.class);

		// Creating Expense Types tab.
		this.createTab(R.string.type_management_expenses,
				R.drawable.zz_dollar_tab,
				ManageExpensesActivity.class);

		// Creating Trip Types tab.
		this.createTab(R.string.type_management_trip_types,
				R.drawable.zz_switch_tab,
				ManageTripTypesActivity.class);
	}

}
