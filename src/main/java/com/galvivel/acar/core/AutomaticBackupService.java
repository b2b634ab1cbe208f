package com.galvivel.acar.core;

import android.content.Intent;
import android.util.Log;

import com.galvivel.acar.db.ExpenseDao;
import com.galvivel.acar.db.ExpenseRecordDao;
import com.galvivel.acar.db.FillUpRecordDao;
import com.galvivel.acar.db.FuelSpecDao;
import com.galvivel.acar.db.ServiceDao;
import com.galvivel.acar.db.ServiceRecordDao;
import com.galvivel.acar.db.ServiceReminderDao;
import com.galvivel.acar.db.TripRecordDao;
import com.galvivel.acar.db.TripTypeDao;
import com.galvivel.acar.db.VehicleDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.FullBackupExporter;
import com.galvivel.acar.util.BackupFileComparator;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;

import java.io.File;
import java.util.Date;

public class AutomaticBackupService extends LongRunService {
    private VehicleDao vehicleDao = null;
    private ServiceDao serviceDao = null;
    private ExpenseDao expenseDao = null;
    private TripTypeDao tripTypeDao = null;
    private FillUpRecordDao fillUpRecordDao = null;
    private ServiceRecordDao serviceRecordDao = null;
    private ServiceReminderDao serviceReminderDao = null;
    private ExpenseRecordDao expenseRecordDao = null;
    private TripRecordDao tripRecordDao = null;
    private FuelSpecDao fuelSpecDao = null;

    private DatabaseHelper databaseHelper;

    @Override
    protected void onPreStart( Intent intent, int startId ) {
	Log.d( "aCar", ">>>>>>>>>>>>>>>>>>>> Starting data and settings backup service..." );

	// Prepare the DAO objects
	databaseHelper = new DatabaseHelper( this );
	
	// All DAOs share one DatabaseHelper. onStartImpl relies on them being started here, and
	// onPostStart stops them.
	vehicleDao = new VehicleDao();
	serviceDao = new ServiceDao();
	expenseDao = new ExpenseDao();
	tripTypeDao = new TripTypeDao();
	fillUpRecordDao = new FillUpRecordDao();
	serviceRecordDao = new ServiceRecordDao();
	serviceReminderDao = new ServiceReminderDao();
	expenseRecordDao = new ExpenseRecordDao();
	tripRecordDao = new TripRecordDao();
	fuelSpecDao = new FuelSpecDao();

	vehicleDao.start( databaseHelper );
	serviceDao.start( databaseHelper );
	expenseDao.start( databaseHelper );
	tripTypeDao.start( databaseHelper );
	fillUpRecordDao.start( databaseHelper );
	serviceRecordDao.start( databaseHelper );
	serviceReminderDao.start( databaseHelper );
	expenseRecordDao.start( databaseHelper );
	tripRecordDao.start( databaseHelper );
	fuelSpecDao.start( databaseHelper );
    }
    
    @Override
    protected void onPostStart( Intent intent, int startId ) {
	// Close the DAO objects and DB resources
	vehicleDao.stop();
	serviceDao.stop();
	expenseDao.stop();
	tripTypeDao.stop();
	fillUpRecordDao.stop();
	serviceRecordDao.stop();
	serviceReminderDao.stop();
	expenseRecordDao.stop();
	tripRecordDao.stop();
	fuelSpecDao.stop();

	// The helper is closed only after every DAO using it has stopped.
	databaseHelper.close();
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
	// Without any vehicle record there is nothing to back up
	if( vehicleDao.count() == 0 ) {
	    Log.d( "aCar", "There are no records to take automatic backup from!" );
	    
	    return;
	}
	
	// The name is fixed once, so the failure path deletes exactly this run's file and cleanup
	// never deletes it.
	String backupFileName = getBackupFileName();
	
	try {
	    DebugTimer dt = new DebugTimer( true );

	    Exporter exporter = new FullBackupExporter( this, vehicleDao, serviceDao, expenseDao, tripTypeDao, fillUpRecordDao, serviceRecordDao, serviceReminderDao, expenseRecordDao, tripRecordDao, fuelSpecDao );
	    exporter.exportToSDCard( backupFileName );

	    // Reached only after a full export, so the last-backup date that drives the manager's next
	    // schedule never moves on a failed export.
	    dt.bookmarkAndPrintElapsedTime( "Data and settings backed-up" );
	    
	    // Change the last successful execution date to the current date/time
	    Preferences.setLastAutomaticBackupDate( new Date() );
	    
	    // Cleanup other backup files if there is a limit exceeded
	    cleanupExtraBackupFiles( backupFileName );

	    dt.bookmarkAndPrintElapsedTime( "The extra automatic backup files cleaned-up" );
	}
	catch( Throwable exception ) {
	    Log.e( "aCar", "Error while backing-up data and settings!", exception );
	    
	    // Delete the backup file if there is one created unsuccessfully
	    File backupFile = new File( Constants.STORAGE_DIRECTORY, backupFileName );
	    // A partially written file is removed, so it does not stay among the aCar-auto- files
	    // counted by later cleanups.
	    if( backupFile.exists() ) {
		backupFile.delete();
	    }
	    
	    // The manager handles this action by retrying the backup one hour later.
	    Intent rescheduleFullBackupIntent = new Intent( "acar.intent.action.RESCHEDULE_AUTOMATIC_BACKUP", null, this, AutomaticBackupServiceManager.class );
	    sendBroadcast( rescheduleFullBackupIntent );
	}
    }
    
    private void cleanupExtraBackupFiles( String backupFileName ) {
	int historyCount = Preferences.getAutomaticBackupHistoryCount();

	File[] backupFiles = FileUtils.getFilesFromStorageDirectory( "aCar-auto-", new String[] { "abp" },
		new BackupFileComparator( false ) );
	
	// The first historyCount files in the comparator's order are kept and the rest are deleted.
	// For example, a limit of 5 with 7 files deletes indexes 5 and 6; if the limit is at least the
	// count, nothing is deleted.
	for( int i = historyCount; i < backupFiles.length; i++ ) {
	    File backupFile = backupFiles[ i ];
	    
	    // The backup just written is never deleted, even if it falls beyond the limit.
	    if( !backupFile.getName().equalsIgnoreCase( backupFileName ) ) {
		backupFile.delete();
	    }
	}
    }
    
    private String getBackupFileName() {
	// The prefix and the abp extension must match the filter in cleanupExtraBackupFiles, or old
	// files are never cleaned up.
	return "aCar-auto-" + DateTimeUtils.formatExportDateTime( new Date() ) + ".abp";
    }
}
