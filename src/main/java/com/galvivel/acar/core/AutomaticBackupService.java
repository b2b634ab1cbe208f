package com.galvivel.acar.core;

import android.content.Intent;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.FullBackupExporter;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.BackupFileComparator;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;

import java.io.File;
import java.util.Date;

public class AutomaticBackupService extends LongRunService {
    @Override
    protected void onPreStart( Intent intent, int startId ) {
	AppLogger.debug( ">>>>>>>>>>>>>>>>>>>> Starting data and settings backup service..." );
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
	// Without any vehicle record there is nothing to back up
	if( DatabaseHelper.getInstance().getVehicleDao().count() == 0 ) {
	    AppLogger.debug( "There are no records to take automatic backup from!" );
	    
	    return;
	}
	
	// The name is fixed once, so the failure path deletes exactly this run's file and cleanup
	// never deletes it.
	String backupFileName = getBackupFileName();
	AndroidFile backupFile = new AndroidFile( this, backupFileName );
	
	try {
	    DebugTimer dt = new DebugTimer( true );

	    Exporter exporter = new FullBackupExporter( this );
	    exporter.exportToSDCard( backupFile.openFileOutputStream( false ), backupFile.toString() );

	    // Reached only after a full export, so the last-backup date that drives the manager's next
	    // schedule never moves on a failed export.
	    dt.bookmarkAndPrintElapsedTime( "Data and settings backed-up" );
	    
	    // Change the last successful execution date to the current date/time
	    Preferences.updateLastAutomaticLocalBackupDate();
	    
	    // Cleanup other backup files if there is a limit exceeded
	    cleanupExtraBackupFiles( backupFileName );

	    dt.bookmarkAndPrintElapsedTime( "The extra automatic backup files cleaned-up" );
	}
	catch( Throwable exception ) {
	    AppLogger.error( "Error while backing-up data and settings!", exception );
	    
	    // Delete the backup file if there is one created unsuccessfully
	    // A partially written file is removed, so it does not stay among the aCar-auto- files
	    // counted by later cleanups.
	    if( backupFile.exists() ) {
		backupFile.delete();
	    }
	    
	    // The manager handles this action by retrying the backup one hour later.
	    Intent rescheduleFullBackupIntent = new Intent( IntentConstants.ACTION_RESCHEDULE_AUTOMATIC_LOCAL_BACKUP, null, this, AutomaticBackupServiceManager.class );
	    sendBroadcast( rescheduleFullBackupIntent );
	}
    }
    
    private void cleanupExtraBackupFiles( String backupFileName ) {
	int historyCount = Preferences.getAutomaticBackupHistoryCount();

	File[] backupFiles = FileUtils.getFilesFromStorageDirectory( this, Constants.AUTOMATIC_BACKUP_PREFIX, new String[] { "abp" },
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
	return Constants.AUTOMATIC_BACKUP_PREFIX + DateTimeUtils.formatExportFileDateTime( new Date() ) + ".abp";
    }
}
