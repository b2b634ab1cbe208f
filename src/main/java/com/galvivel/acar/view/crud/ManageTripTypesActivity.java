package com.galvivel.acar.view.crud;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.ListActivity;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

import java.util.List;

/**
 * Activity responsible for helping the user to manage (kind of CRUD) the trip types.
 * 
 */
public class ManageTripTypesActivity extends ListActivity {

    /**
     * Request codes tell onActivityResult which child finished. Only an edit (or a delete) marks
     * the parent's result as modified. An add just reloads the list.
     */
    private static final int ADD_TRIP_TYPE_CODE = 1;
    private static final int EDIT_TRIP_TYPE_CODE = 2;

    /**
     * Dialog ids passed to showDialog and onCreateDialog. They must differ from each other.
     */
    private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;
    private static final int DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID = 11;

    /* Internal use properties */
    private int lastSelectedPosition = -1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.manage_trip_types );
        FormUtils.setStringValue( this, R.id.subtitle, getString( R.string.manage_trip_types ) );

        // Setup the context menu for the long pressing of a trip type.
        registerForContextMenu( getListView() );

        // Load the list of trip types.
        loadTripTypes();

        // Add the listener events.
        setupListeners();
    }

    /**
     * Loads and lists all the trip types.
     */
    private void loadTripTypes() {
        List<TripType> tripTypes = DatabaseEngine.getTripTypeDao().getAll();
        // The adapter is created once. Later reloads reuse it through set() so the list keeps the
        // same adapter.
        if ( getListAdapter() == null )
            setListAdapter( new TripTypeAdapter( this, tripTypes ) );
        else
            ( ( TripTypeAdapter ) getListAdapter() ).set( tripTypes );
    }

    /**
     * Adds the listener events.
     */
    private void setupListeners() {
        // Handler for the - Back button - (go back).
        findViewById( R.id.btn_back ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                finish();
            }
        } );

        // Handler for the - New button - (add a new trip type).
        findViewById( R.id.btn_new ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                ActivityUtils.showAddTripType( ManageTripTypesActivity.this, ADD_TRIP_TYPE_CODE );
            }
        } );

        // Handler for the - Add default trip types button - (add the default built-in trip types
        // only if they do not exist).
        findViewById( R.id.btn_add_default_trip_types ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                new DefaultTripTypesCreationTask().execute();
            }
        } );
    }

    /**
     * This method is invoked when the user clicks on a trip type.
     */
    @Override
    protected void onListItemClick( ListView list, View view, int position, long id ) {
        TripType tripType = ( TripType ) list.getItemAtPosition( position );

        // A null item is ignored, so clicking it opens nothing.
        if ( tripType != null )
            // Open an update page for the selected trip type.
            ActivityUtils.showEditTripType( this, tripType.getId(), EDIT_TRIP_TYPE_CODE );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        super.onCreateOptionsMenu( menu );

        // Add the items in the menu.
        getMenuInflater().inflate( R.menu.manage_trip_types_options, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result = false;

        if ( item.getItemId() == R.id.add_trip_type ) {
            // If the user clicked on Add trip type option.
            ActivityUtils.showAddTripType( this, ADD_TRIP_TYPE_CODE );
            result = true;
        }

        return result;
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        // Only the list view is registered for a context menu. If the item at the pressed position
        // is null, no menu is built.
        if ( v.getId() == getListView().getId() ) {
            // Get the adapter position pointing to the currently long-pressed item.
            AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) menuInfo;
            int position = info.position;

            // Get the trip type record.
            TripType tripType = ( TripType ) getListAdapter().getItem( position );

            if ( tripType != null ) {
                // Inflate and display the context menu.
                getMenuInflater().inflate( R.menu.manage_trip_types_context, menu );
                menu.setHeaderTitle( tripType.getName() );
            }
        }
    }

    @Override
    public boolean onContextItemSelected( MenuItem item ) {
        boolean result = false;

        // Get the current selected element.
        AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) item.getMenuInfo();
        int pos = info.position;
        // Kept in a field because the delete dialog's listener runs later and reads it at click
        // time.
        lastSelectedPosition = pos;

        switch ( item.getItemId() ) {
        case R.id.edit_trip_type: {
            // If the user selected Edit option.
            TripType tripType = ( TripType ) getListAdapter().getItem( lastSelectedPosition );
            ActivityUtils.showEditTripType( this, tripType.getId(), EDIT_TRIP_TYPE_CODE );
            result = true;
            break;
        }

        case R.id.delete_trip_type: {
            // If the user selected Delete option.
            showDialog( DELETE_CONFIRMATION_DIALOG_ID );
            result = true;
            break;
        }
        }

        return result;
    }

    @Override
    protected Dialog onCreateDialog( int id ) {
        Dialog dialog = null;

        if ( id == DELETE_CONFIRMATION_DIALOG_ID ) {
            // onCreateDialog builds this dialog once and reuses it. The listener reads
            // lastSelectedPosition when clicked, so it deletes the most recently long-pressed
            // item. The record is removed from the database first, then from the adapter, so no
            // reload is needed.
            dialog = Utils.createDeleteConfirmationDialog( this, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    // If the user confirmed the deletion of the selected type.
                    TripType tripType = ( TripType ) getListAdapter().getItem( lastSelectedPosition );
                    DatabaseEngine.getTripTypeDao().remove( tripType.getId() );
                    ( ( TripTypeAdapter ) getListAdapter() ).remove( tripType );
                    Utils.makeShortDurationText( ManageTripTypesActivity.this, R.string.notification_trip_type_deleted );
                    // The result is set on the parent activity, so this screen is expected to run
                    // embedded in one.
                    ManageTripTypesActivity.this.getParent().setResult( Activity.RESULT_OK, createModificationDoneIntent() );
                }
            } );
        } else if ( id == DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID ) {
            // Shown in onPreExecute and removed in onPostExecute of the default trip types task.
            dialog = Utils.createProgressDialog( this, R.string.wait_creating_default_trip_types );
        }

        return dialog;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Cancelled results are ignored, and the list is not reloaded for them.
        if ( resultCode == Activity.RESULT_OK ) {
            if ( requestCode == ADD_TRIP_TYPE_CODE ) {
                Utils.makeShortDurationText( this, R.string.notification_trip_type_added );
                loadTripTypes();
            } else if ( requestCode == EDIT_TRIP_TYPE_CODE ) {
                Utils.makeShortDurationText( this, R.string.notification_trip_type_updated );
                loadTripTypes();
                getParent().setResult( Activity.RESULT_OK, createModificationDoneIntent() );
            }
        }
    }

    private Intent createModificationDoneIntent() {
        // Carries no data. It only signals that trip types were modified.
        return new Intent( Intent.ACTION_INSERT_OR_EDIT, null, this, TripType.class );
    }

    /**
     * Creates the default trip types off the UI thread. Any exception is logged and swallowed, and
     * the list is reloaded either way.
     */
    private class DefaultTripTypesCreationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground( Void... voids ) {
            try {
                DatabaseEngine.getTripTypeDao().createDefaultTripTypes();
            } catch ( Exception e ) {
                Log.e( "aCar", "Error creating the default built-in trip types!", e );
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            showDialog( DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID );
        }

        @Override
        protected void onPostExecute( Void aVoid ) {
            // removeDialog, not dismiss, so the progress dialog is built fresh by onCreateDialog
            // each time.
            removeDialog( DEFAULT_TRIP_TYPES_CREATION_WAIT_DIALOG_ID );

            // Load the list of trip types.
            loadTripTypes();
        }
    }
}
