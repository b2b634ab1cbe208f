package com.galvivel.acar.util;

import android.content.Context;
import android.content.Intent;

import com.galvivel.acar.core.IntentConstants;

/**
 * Starts and schedules the background jobs of the app through their broadcasts.
 */
public final class BackgroundServiceUtils {

	private BackgroundServiceUtils() {
	}

	/**
	 * Asks the automatic cloud sync job to run now, after local data changed; the job itself decides whether
	 * the user syncs with the cloud at all.
	 */
	public static void immediatelyExecuteAutomaticCloudSyncService( final Context context ) {
		final Intent intent = new Intent( IntentConstants.ACTION_AUTOMATIC_CLOUD_SYNC );
		intent.setPackage( context.getPackageName() );
		context.sendBroadcast( intent );
	}

}
