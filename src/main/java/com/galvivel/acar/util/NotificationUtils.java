package com.galvivel.acar.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.galvivel.acar.core.Constants;

/**
 * Helpers for the status bar notifications.
 */
public final class NotificationUtils {

	private NotificationUtils() {
	}

	/**
	 * Creates the channel that every notification of the application is posted on (Android 8 and later; creating
	 * it again changes nothing).
	 */
	public static void createNotificationChannel( final Context context ) {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			final NotificationChannel channel = new NotificationChannel( Constants.NOTIFICATION_CHANNEL_ID, Constants.APPLICATION_NAME,
					NotificationManager.IMPORTANCE_DEFAULT );

			final NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
			notificationManager.createNotificationChannel( channel );
		}
	}

	/**
	 * Removes a notification of the application from the status bar (10: cloud sync; 200, 201: reminders coming due
	 * and overdue).
	 */
	public static void cancelNotification( final Context context, final int notificationId ) {
		( (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE ) ).cancel( notificationId );
	}

}
