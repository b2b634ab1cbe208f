package com.galvivel.acar.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.view.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The configure screen of a home-screen widget that shows a vehicle: the home screen opens it when the widget is
 * placed. The vehicle picked here is kept for the widget, and the widget's provider is asked to draw it.
 */
public abstract class AbstractVehicleBasedWidgetConfigureActivity extends AbstractActivity {

	private final Class< ? extends AppWidgetProvider > widgetProviderClass;

	/**
	 * Whether "all vehicles" can be picked, instead of one vehicle.
	 */
	private final boolean anyVehicleSelectable;

	/**
	 * Whether only the active (not retired) vehicles are listed.
	 */
	private final boolean activeVehiclesOnly;

	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	protected AbstractVehicleBasedWidgetConfigureActivity( final Class< ? extends AppWidgetProvider > widgetProviderClass,
			final boolean anyVehicleSelectable, final boolean activeVehiclesOnly ) {
		this.widgetProviderClass = widgetProviderClass;
		this.anyVehicleSelectable = anyVehicleSelectable;
		this.activeVehiclesOnly = activeVehiclesOnly;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.widget_configure_vehicle_based;
	}

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Leaving the screen without a pick cancels the placing of the widget.
		setResult( RESULT_CANCELED );

		appWidgetId = getIntent().getIntExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID );

		if ( appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID ) {
			finish();
			return;
		}

		FormUtils.setVisibility( this, R.id.hint_select_any_vehicle, anyVehicleSelectable );
		FormUtils.setVisibility( this, R.id.hint_select_one_vehicle, ! anyVehicleSelectable );

		final List< String > names = new ArrayList< String >();
		final List< Long > vehicleIds = new ArrayList< Long >();

		if ( anyVehicleSelectable ) {
			names.add( getString( R.string.all_vehicles ) );
			vehicleIds.add( -1L );
		}

		for ( final BriefEntity vehicle : DatabaseHelper.getInstance().getVehicleDao().getBriefAll() ) {
			if ( vehicle.isActive() || ! activeVehiclesOnly ) {
				names.add( vehicle.getName() );
				vehicleIds.add( vehicle.getId() );
			}
		}

		final ListView vehicleList = (ListView) findViewById( R.id.lst_vehicles );
		vehicleList.setAdapter( new ArrayAdapter< String >( this, android.R.layout.simple_list_item_1, names ) );
		vehicleList.setOnItemClickListener( ( parent, view, position, id ) -> onVehicleSelected( vehicleIds.get( position ) ) );
	}

	private void onVehicleSelected( final long vehicleId ) {
		Preferences.setSelectedVehicleIdForWidget( appWidgetId, vehicleId );

		// The provider draws the widget with the picked vehicle.
		final Intent updateIntent = new Intent( AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, widgetProviderClass );
		updateIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId } );
		sendBroadcast( updateIntent );

		setResult( RESULT_OK, new Intent().putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId ) );
		finish();
	}

}
