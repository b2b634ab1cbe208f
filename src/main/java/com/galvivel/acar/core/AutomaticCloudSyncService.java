package com.galvivel.acar.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.galvivel.acar.R;
import com.galvivel.acar.datasync.SyncEngine;
import com.galvivel.acar.datasync.SyncException;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.cloud.CloudSyncActivity;

/**
 * This long-run service syncs the data with the cloud. When the sync needs the user (the server refused the
 * credentials or some records), it posts a notification that opens the cloud sync screen.
 */
public class AutomaticCloudSyncService extends LongRunService {

    /**
     * The identifier for the notification about a failed cloud sync (the cloud sync screen removes it).
     */
    public static final int CLOUD_SYNC_NOTIFICATION_ID = 10;

    @Override
    protected String getActionName() {
        return IntentConstants.ACTION_AUTOMATIC_CLOUD_SYNC;
    }

    @Override
    protected void onStartImpl( Intent intent, int startId ) {
        try {
            // Widgets show records, so they are redrawn when the sync changed records on this device.
            if ( new SyncEngine( this ).sync().isChangesOnClient() ) {
                Utils.updateWidgets( this );
            }
        }
        catch ( SyncException exception ) {
            AppLogger.error( "Error while syncing data with the cloud automatically!", exception );

            if ( Utils.isCloudAuthenticationException( exception ) ) {
                // The credentials are invalid: sign out, which also stops the automatic sync.
                Preferences.doAutoCloudSignOut();
                BackgroundServiceUtils.onAutomaticCloudSyncStatusChanged( this );
                postNotification( getString( R.string.error_authentication_cloud_sync ) );
            }
            else if ( Utils.isIOException( exception ) ) {
                // The server could not be reached: the manager retries one hour later.
                sendBroadcast( new Intent( IntentConstants.ACTION_RESCHEDULE_AUTOMATIC_CLOUD_SYNC, null, this,
                        AutomaticCloudSyncServiceManager.class ) );
            }
            else if ( Utils.isSyncServerErrorsException( exception ) ) {
                postNotification( getString( R.string.cloud_sync_server_errors ) );
            }
            else {
                postNotification( getString( R.string.error_general_cloud_sync ) );
            }
        }
    }

    private void postNotification( String notificationMessage ) {
        PendingIntent contentIntent = PendingIntent.getActivity( this, CLOUD_SYNC_NOTIFICATION_ID,
                new Intent( this, CloudSyncActivity.class ), PendingIntent.FLAG_IMMUTABLE );

        NotificationCompat.Builder notification = new NotificationCompat.Builder( this, Constants.NOTIFICATION_CHANNEL_ID )
                .setSmallIcon( R.drawable.acar_statusbar ).setContentTitle( getString( R.string.cloud_sync_title ) )
                .setContentText( notificationMessage ).setContentIntent( contentIntent ).setAutoCancel( true );

        ( (NotificationManager) getSystemService( NOTIFICATION_SERVICE ) ).notify( CLOUD_SYNC_NOTIFICATION_ID, notification.build() );
    }

}
