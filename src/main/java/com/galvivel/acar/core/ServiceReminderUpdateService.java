package com.galvivel.acar.core;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.galvivel.acar.db.CoreDao;
import com.galvivel.acar.db.ServiceReminderDao;
import com.galvivel.acar.db.VehicleDao;
import com.galvivel.acar.db.core.DatabaseHelper;

import java.util.Date;

/**
 * This long-run service checks the service reminders and update the coming-due and/or overdue ones.
 */
public class ServiceReminderUpdateService extends LongRunService {
    
    // //////////////////////////////////////////////////////////////////////
    // Member Variables
    // //////////////////////////////////////////////////////////////////////
    
    private DatabaseHelper       databaseHelper   = null;
    private ServiceReminderDao   serviceReminderDao = null;
    private VehicleDao           vehicleDao       = null;
    /**
     * All three DAOs are created for each start request and stopped in onPostStart.
     */
    private CoreDao              coreDao          = null;
    
    // //////////////////////////////////////////////////////////////////////
    // Service Implementation
    // //////////////////////////////////////////////////////////////////////
    
    @Override
    protected String getActionName() {
        return ServiceReminderUpdateServiceManager.CALL_SERVICE_ACTION_NAME;
    }
    
    @Override
    protected void onPreStart( Intent intent, int startId ) {
        // Log the event.
        Log.d( "aCar", "Updating service reminders..." );
        
        // Prepare the data source (DB connection).
        databaseHelper = new DatabaseHelper( this );
        serviceReminderDao = new ServiceReminderDao();
        vehicleDao = new VehicleDao();
        coreDao = new CoreDao();
        serviceReminderDao.start( databaseHelper );
        vehicleDao.start( databaseHelper );
        coreDao.start( databaseHelper );
        
        // Forward the DAOs to the service reminders data access object.
        serviceReminderDao.setVehicleDao( vehicleDao );
        // The reminder DAO receives the other two DAOs only after all three have been started on
        // the same helper.
        serviceReminderDao.setCoreDao( coreDao );
    }
    
    @Override
    protected void onPostStart( Intent intent, int startId ) {
        // Clean up the data source (DB connection).
        vehicleDao.stop();
        coreDao.stop();
        serviceReminderDao.stop();
        // The helper is closed only after all three DAOs have been stopped.
        databaseHelper.close();
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
        // The last update date is set only after the dues update returns. On SQLiteException it
        // keeps its previous value, and a reschedule is requested instead.
        try {
            // Update the service reminders and their "coming due" and/or "overdue" statuses.
            serviceReminderDao.updateVehicleServiceReminderDues( -1, false );
            
            // Update the last service update date.
            Preferences.setLastServiceReminderUpdateDate( new Date() );
            
            // Log the event.
            Log.d( "aCar", "Service Reminders updated!" );
        } catch ( SQLiteException exception ) {
            // Log the error ...
            Log.e( "aCar", "Error while updating Service Reminders! Rescheduling another update...",
                   exception );

            // ... and try to schedule another run.
            Intent rescheduleUpdateIntent =
                    new Intent( ServiceReminderUpdateServiceManager.RESCHEDULE_SERVICE_ACTION_NAME, null, this,
                            ServiceReminderUpdateServiceManager.class );
            sendBroadcast( rescheduleUpdateIntent );
        }
    }
    
}
