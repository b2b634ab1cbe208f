package com.galvivel.acar.util;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders backup files by the date in their names, newest first unless ascending. Names that cannot
 * be parsed as dates fall back to reverse name order.
 */
public class BackupFileComparator implements Comparator< File > {
	public static final String FULL_BACKUP_FILE_PREFIX_SHORT = "aCar".toLowerCase() + "-";
	public static final String FULL_BACKUP_FILE_PREFIX_LONG = FULL_BACKUP_FILE_PREFIX_SHORT + "auto-";
	
	private final boolean ascending;
	
	public BackupFileComparator( final boolean ascending ) {
		this.ascending = ascending;
	}
	
	public int compare( final File file1, final File file2 ) {
		return ascending ? compareNewestFirst( file2.getName(), file1.getName() ) : compareNewestFirst( file1.getName(), file2.getName() );
	}
	
	private int compareNewestFirst( final String file1, final String file2 ) {
		String f1 = file1.toLowerCase();
		String f2 = file2.toLowerCase();
		
		// The long prefix starts with the short one, so it must be tested first. Otherwise "auto-"
		// would stay on the name, e.g. "acar-auto-…".
		if ( f1.startsWith( FULL_BACKUP_FILE_PREFIX_LONG ) ) {
			f1 = f1.substring( FULL_BACKUP_FILE_PREFIX_LONG.length() );
		} else if ( f1.startsWith( FULL_BACKUP_FILE_PREFIX_SHORT ) ) {
			f1 = f1.substring( FULL_BACKUP_FILE_PREFIX_SHORT.length() );
		}
		
		if ( f2.startsWith( FULL_BACKUP_FILE_PREFIX_LONG ) ) {
			f2 = f2.substring( FULL_BACKUP_FILE_PREFIX_LONG.length() );
		} else if ( f2.startsWith( FULL_BACKUP_FILE_PREFIX_SHORT ) ) {
			f2 = f2.substring( FULL_BACKUP_FILE_PREFIX_SHORT.length() );
		}
		
		int stopIndex = f1.indexOf( '.' );

		// In case f1 does not contain a dot
		if ( stopIndex < 0 ) {
			// A name without an extension cannot be parsed as a date, so reverse order of the
			// whole name is used.
			return f2.compareTo( f1 );
		}
		
		f1 = f1.substring( 0, stopIndex );
		
		stopIndex = f2.indexOf( '.' );
		
		// In case f2 does not contain a dot
		if ( stopIndex < 0 ) {
			return f2.compareTo( f1 );
		}
		
		f2 = f2.substring( 0, stopIndex );
		
		final Date f1BackupDate = DateTimeUtils.parseExportFileDateTime( f1 );
		final Date f2BackupDate = DateTimeUtils.parseExportFileDateTime( f2 );
		
		// Reverse the order so that the most recent one is at the top
		if ( f1BackupDate != null && f2BackupDate != null ) {
			// The arguments are swapped, so later dates sort first.
			return f2BackupDate.compareTo( f1BackupDate );
		}
		
		// Last resort - compare the filenames by name
		return f2.compareTo( f1 );
	}
}
