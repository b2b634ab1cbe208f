/*
 * Builds the home screen as a list of buttons. After the base setup, it sets the action bar's icon
 * and title and schedules the background jobs. On a first start, it may also ask for the
 * full-restore screen. It then fills the toolbox layout with one button per destination. Each
 * button's listener calls an ActivityUtils helper or starts an activity, so the buttons keep no
 * state of their own and nothing is opened until one is tapped.
 */
package com.galvivel.acar.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvivel.acar.R;
import com.galvivel.acar.core.ApplicationInitializer;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;

/**
 * The home screen (launcher): a toolbox with one entry per screen or page that the application offers.
 */
public class MainActivity extends AbstractActivity {

	/**
	 * Adds an entry to the toolbox.
	 * 
	 * @param titleResId The text of the entry (a toolbox_* string).
	 * @param onClickListener What the entry opens.
	 */
	private void addEntry( final int titleResId, final View.OnClickListener onClickListener ) {
		// Each call creates a new Button, so two calls with the same title give two buttons. The
		// layout params make the button fill the toolbox's width and take the height of its text.
		final Button entry = new Button( this );
		entry.setText( titleResId );
		entry.setOnClickListener( onClickListener );

		( (ViewGroup) findViewById( R.id.layout_toolbox_content ) ).addView( entry,
				new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	}

	/**
	 * R.layout.main must hold layout_toolbox_content, or findViewById in addEntry returns null and
	 * adding the first entry fails.
	 */
	@Override
	protected int getContentViewId() {
		return R.layout.main;
	}

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		getWindowActionBar().setMainIcon( R.mipmap.ic_launcher );
		getWindowActionBar().setTitleText( Constants.APPLICATION_NAME );

		// Schedules the background jobs (reminder notifications, automatic backup, ...) from their last runs.
		BackgroundServiceUtils.startBackgroundServices( this );

		// On the first start, a backup of an earlier installation can be restored before anything is entered.
		if ( ApplicationInitializer.shouldOfferStartupRestore() ) {
			// onCreate does not return after asking for the restore, so the toolbox below is built
			// whether or not the restore screen is requested.
			ActivityUtils.showFullRestore( this, true );
		}

		// Buttons appear in the order of these calls. Each lambda captures this activity and runs
		// only when its button is tapped.
		addEntry( R.string.toolbox_add_fillup_record, view -> ActivityUtils.showAddFillUpRecord( this, true ) );
		// The six event entries below differ only in the EventType they pass; the two -1 arguments
		// are the same for each of them.
		addEntry( R.string.toolbox_add_service_record, view -> ActivityUtils.showAddEventRecord( this, EventType.SERVICE, -1, -1 ) );
		addEntry( R.string.toolbox_add_expense_record, view -> ActivityUtils.showAddEventRecord( this, EventType.EXPENSE, -1, -1 ) );
		addEntry( R.string.toolbox_add_note_record, view -> ActivityUtils.showAddEventRecord( this, EventType.NOTE, -1, -1 ) );
		addEntry( R.string.toolbox_add_accident_record, view -> ActivityUtils.showAddEventRecord( this, EventType.ACCIDENT, -1, -1 ) );
		addEntry( R.string.toolbox_add_purchased_record, view -> ActivityUtils.showAddEventRecord( this, EventType.PURCHASED, -1, -1 ) );
		addEntry( R.string.toolbox_add_sold_record, view -> ActivityUtils.showAddEventRecord( this, EventType.SOLD, -1, -1 ) );
		addEntry( R.string.toolbox_add_trip_record, view -> ActivityUtils.showAddTripRecord( this ) );
		addEntry( R.string.toolbox_add_vehicle, view -> ActivityUtils.showAddVehicle( this ) );
		// These four entries call the same helper with a different vehicle-management target, and
		// the three record-management entries after them follow the same pattern.
		addEntry( R.string.toolbox_vehicle_details, view -> ActivityUtils.showVehicleManagement( this, IntentConstants.VEHICLE_MANAGEMENT_TARGET_VIEW_VEHICLE ) );
		addEntry( R.string.toolbox_vehicle_parts, view -> ActivityUtils.showVehicleManagement( this, IntentConstants.VEHICLE_MANAGEMENT_TARGET_PARTS ) );
		addEntry( R.string.toolbox_reminders_center, view -> ActivityUtils.showVehicleManagement( this, IntentConstants.VEHICLE_MANAGEMENT_TARGET_REMINDERS ) );
		addEntry( R.string.toolbox_predictions, view -> ActivityUtils.showVehicleManagement( this, IntentConstants.VEHICLE_MANAGEMENT_TARGET_PREDICTIONS ) );
		addEntry( R.string.toolbox_browse_records, view -> ActivityUtils.showRecordManagement( this, IntentConstants.RECORD_MANAGEMENT_TARGET_BROWSE ) );
		addEntry( R.string.toolbox_statistics, view -> ActivityUtils.showRecordManagement( this, IntentConstants.RECORD_MANAGEMENT_TARGET_STATISTICS ) );
		addEntry( R.string.toolbox_charts, view -> ActivityUtils.showRecordManagement( this, IntentConstants.RECORD_MANAGEMENT_TARGET_CHARTS ) );
		addEntry( R.string.toolbox_visit_website, view -> ActivityUtils.goToWebsite( this ) );
		addEntry( R.string.toolbox_manage_fuel_types, view -> ActivityUtils.showManageFuelTypes( this ) );
		addEntry( R.string.toolbox_manage_services, view -> ActivityUtils.showManageEventSubTypes( this, EventType.SERVICE ) );
		addEntry( R.string.toolbox_manage_expenses, view -> ActivityUtils.showManageEventSubTypes( this, EventType.EXPENSE ) );
		addEntry( R.string.toolbox_manage_trip_types, view -> ActivityUtils.showManageTripTypes( this ) );
		// This is the only entry that builds its Intent here rather than going through
		// ActivityUtils.
		addEntry( R.string.toolbox_advanced_dashboard, view -> startActivity( new Intent( this, AdvancedDashboardActivity.class ) ) );
		addEntry( R.string.toolbox_upgrade_to_pro, view -> ActivityUtils.showUpgradeToPro( this ) );
	}

}
