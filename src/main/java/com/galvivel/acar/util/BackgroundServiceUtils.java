package com.galvivel.acar.util;

import android.content.Context;
import android.content.Intent;

import com.galvivel.acar.core.IntentConstants;

/**
 * Starts, stops and nudges the background jobs (reminder notifications, automatic local backup, pro reminder,
 * automatic cloud sync, licence check). Each job's scheduler, a receiver of the manifest, answers these broadcasts.
 */
public final class BackgroundServiceUtils {

	private BackgroundServiceUtils() {
	}

	/**
	 * Schedules every background job from the date of its last run (when the app starts, or after an import).
	 */
	public static void startBackgroundServices( final Context context ) {
		sendBroadcast( context, IntentConstants.ACTION_SCHEDULE_ALL_SERVICES );
	}

	/**
	 * Cancels every background job (while an import replaces the data).
	 */
	public static void stopBackgroundServices( final Context context ) {
		sendBroadcast( context, IntentConstants.ACTION_CANCEL_ALL_SERVICES );
	}

	/**
	 * Runs the automatic cloud sync now (after the user changed data), if the user is signed in and syncs.
	 */
	public static void immediatelyExecuteAutomaticCloudSyncService( final Context context ) {
		sendBroadcast( context, IntentConstants.ACTION_AUTOMATIC_CLOUD_SYNC );
	}

	/**
	 * Schedules or cancels the automatic cloud sync, after a sign-in, a sign-out, a sync or a change of the sync
	 * setting.
	 */
	public static void onAutomaticCloudSyncStatusChanged( final Context context ) {
		sendBroadcast( context, IntentConstants.ACTION_STATUS_CHANGED_AUTOMATIC_CLOUD_SYNC );
	}

	private static void sendBroadcast( final Context context, final String action ) {
		// Limited to this package, so the schedulers of the manifest receive it on every Android version.
		context.sendBroadcast( new Intent( action ).setPackage( context.getPackageName() ) );
	}

}
