package com.galvivel.acar.datasync;

import android.content.Context;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.channel.EventRecordSyncChannel;
import com.galvivel.acar.datasync.channel.EventSubtypeSyncChannel;
import com.galvivel.acar.datasync.channel.FillUpRecordSyncChannel;
import com.galvivel.acar.datasync.channel.FuelTypeSyncChannel;
import com.galvivel.acar.datasync.channel.PreferencesSyncChannel;
import com.galvivel.acar.datasync.channel.ReminderSyncChannel;
import com.galvivel.acar.datasync.channel.SyncChannel;
import com.galvivel.acar.datasync.channel.TripRecordSyncChannel;
import com.galvivel.acar.datasync.channel.TripTypeSyncChannel;
import com.galvivel.acar.datasync.channel.VehiclePartSyncChannel;
import com.galvivel.acar.datasync.channel.VehicleSyncChannel;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.SyncCloudProtocol;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runs the synchronization of the client and server data through the sync channels.
 *
 */

public final class SyncEngine {

    /**
     * Because string literals are interned, every SyncEngine instance locks this same object, so
     * sync sessions started from different instances run one after another.
     */
    private static final String SYNC_SESSION = "Sync Session";

    private Context context = null;
    private SyncCloudProtocol syncCloudProtocol = null;
    /**
     * Channels are validated and synced in insertion order. onInitialize fills the list and
     * onFinalize empties it on every run.
     */
    private List<SyncChannel> syncChannels = new LinkedList<>();
    private SyncEventListener syncEventListener = null;

    /**
     * Creates an instance of this class.
     *
     * @param context The current context.
     */
    public SyncEngine(Context context) {
        this.context = context;
    }

    /**
     * Adds a sync channel to the engine.
     *
     * @param syncChannel The sync channel.
     */
    private void addSyncChannel(SyncChannel syncChannel) {
        // Server channel names must be unique ignoring case. They also key the map of last sync
        // dates sent to the server, where a duplicate would overwrite an entry. The
        // IllegalArgumentException is unchecked, so it leaves sync() without being wrapped in a
        // SyncException.
        for (SyncChannel channel : syncChannels) {
            if (channel.getServerChannelName().equalsIgnoreCase(syncChannel.getServerChannelName())) {
                throw new IllegalArgumentException("The sync channel name '" + syncChannel.getServerChannelName() + "' is duplicated and already exists!");
            }
        }

        syncChannels.add(syncChannel);
    }

    /**
     * Converts the specified changes catalog to String.
     *
     * @param changesCatalog The changes catalog.
     * @return The converted String value.
     */
    private String convertServerChangesCatalogToString(Map<String, Boolean> changesCatalog) {
        // Produces one line per entry in the map's iteration order, so a key "fuel" mapped to true
        // becomes "<fuel> :: true". An empty catalog gives an empty string. The result is only
        // used for logging.
        StringBuilder strBuilder = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : changesCatalog.entrySet()) {
            if (strBuilder.length() > 0) {
                strBuilder.append(Constants.NEW_LINE_CHAR);
            }

            strBuilder.append("<");
            strBuilder.append(entry.getKey());
            strBuilder.append("> :: ");
            strBuilder.append(entry.getValue());
        }

        return strBuilder.toString();
    }

    /**
     * Fetches from server the changes catalog.
     *
     * @return The changes catalog received form server.
     * @throws SyncException Thrown when there is a problem fetching the server catalog of changes.
     */
    private Map<String, Boolean> fetchChangesCatalog() throws SyncException {

        // Announce that we started fetching the sync changes catalog from the server.
        onSyncChangesCatalogFetching();

        Map<String, Boolean> changesCatalog;
        try {
            // The server receives every channel's last successful sync date, keyed by server
            // channel name, so onInitialize must already have added the channels.
            changesCatalog = syncCloudProtocol.getChangesCatalog(fetchLastSuccessfulSyncDates());

            // Announce that the sync changes catalog was fetched from the server.
            onSyncChangesCatalogFetched(changesCatalog);

        } catch (CloudProtocolException e) {
            // The listener is told of the failure before the wrapped exception propagates out of
            // sync().
            AppLogger.fatal("Error while fetching the catalog of changes from server!", e);

            // Announce about the issue.
            onSyncChangesCatalogFailed(e);

            // Throw an exception as the sync does not work!
            throw new SyncException(e);
        }

        return changesCatalog;
    }

    /**
     * Fetches all the last successful sync dates of the sync channels.
     *
     * @return The map containing the last successful sync dates associated with the sync channel names.
     */
    private Map<String, Date> fetchLastSuccessfulSyncDates() {
        // Built fresh on each call. A null date from a channel is stored as is, since HashMap
        // accepts null values.
        Map<String, Date> lastSuccessfulSyncDates = new HashMap<>();
        for (SyncChannel syncChannel : syncChannels) {
            Date lastSuccessSyncDate = syncChannel.getLastSuccessfulSyncDate();
            lastSuccessfulSyncDates.put(syncChannel.getServerChannelName(), lastSuccessSyncDate);
        }

        return lastSuccessfulSyncDates;
    }

    /**
     * Performs termination-specific tasks of the sync engine.
     *
     * @throws SyncException Thrown when there is a problem performing the termination.
     */
    private void onFinalize() throws SyncException {
        // Clearing the channels lets the next sync() call add them again. Without it,
        // addSyncChannel would reject every name as a duplicate.
        AppLogger.info(">>>>> Finalization >>>>>");

        // Clear the sync channels.
        syncChannels.clear();

        // Clear the cloud protocol.
        syncCloudProtocol = null;

        // Announce that the sync engine was finalized.
        onSyncEngineFinalized();

        AppLogger.info("<<<<< Finalization <<<<<");
    }

    /**
     * Performs initialization-specific tasks of the sync engine.
     *
     * @throws SyncException Thrown when there is a problem performing the initialization.
     */
    private void onInitialize() throws SyncException {
        // A new protocol is created for each run and shared by all channels. The add order below
        // is the run order, so moving a line changes which channels have already synced when a
        // later one fails.
        AppLogger.info(">>>>> Initialization >>>>>");

        // Create the cloud protocol.
        syncCloudProtocol = new SyncCloudProtocol();

        // Initialize the sync channels.
        addSyncChannel(new PreferencesSyncChannel(syncCloudProtocol));
        addSyncChannel(new FuelTypeSyncChannel(syncCloudProtocol));
        addSyncChannel(new EventSubtypeSyncChannel(syncCloudProtocol));
        addSyncChannel(new TripTypeSyncChannel(syncCloudProtocol));
        addSyncChannel(new VehicleSyncChannel(syncCloudProtocol));
        addSyncChannel(new FillUpRecordSyncChannel(syncCloudProtocol));
        addSyncChannel(new EventRecordSyncChannel(syncCloudProtocol));
        addSyncChannel(new TripRecordSyncChannel(syncCloudProtocol));
        addSyncChannel(new VehiclePartSyncChannel(syncCloudProtocol));
        addSyncChannel(new ReminderSyncChannel(syncCloudProtocol));

        // Announce that the sync engine was initialized.
        onSyncEngineInitialized(syncChannels);

        AppLogger.info("<<<<< Initialization <<<<<");
    }

    /**
     * Event raised after fetching the sync changes catalog failed.
     *
     * @param errorThrowed The error thrown while fetching the catalog.
     */
    private void onSyncChangesCatalogFailed(Throwable errorThrowed) {
        // Every event helper does nothing when no listener is set, so a listener is optional.
        if (syncEventListener != null) {
            syncEventListener.onSyncChangesCatalogFailed(errorThrowed);
        }
    }

    /**
     * Event raised after the sync changes catalog was fetched.
     *
     * @param changesCatalog The new changes catalog.
     */
    private void onSyncChangesCatalogFetched(Map<String, Boolean> changesCatalog) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChangesCatalogFetched(changesCatalog);
        }
    }

    /**
     * Event raised after starting to fetch the sync changes catalog.
     */
    private void onSyncChangesCatalogFetching() {
        if (syncEventListener != null) {
            syncEventListener.onSyncChangesCatalogFetching();
        }
    }

    /**
     * Event raised after a sync channel is finished.
     *
     * @param syncChannel The sync channel.
     * @param syncChannelResult The results of the sync.
     */
    private void onSyncChannelFinished(SyncChannel syncChannel, SyncChannelResult syncChannelResult) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelFinished(syncChannel, syncChannelResult);
        }
    }

    /**
     * Event raised after a sync channel is finished with the error specified.
     *
     * @param syncChannel The sync channel.
     * @param errorThrowed The error thrown by the channel sync.
     */
    private void onSyncChannelFinishedWithError(SyncChannel syncChannel, Throwable errorThrowed) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelFinishedWithError(syncChannel, errorThrowed);
        }
    }

    /**
     * Event raised before starting a sync channel.
     *
     * @param syncChannel The sync channel.
     */
    private void onSyncChannelStarted(SyncChannel syncChannel) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelStarted(syncChannel);
        }
    }

    /**
     * Event raised after a sync channel was validated.
     *
     * @param syncChannel The sync channel.
     */
    private void onSyncChannelValidated(SyncChannel syncChannel) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelValidated(syncChannel);
        }
    }

    /**
     * Event raised before validating a sync channel.
     *
     * @param syncChannel The sync channel.
     */
    private void onSyncChannelValidating(SyncChannel syncChannel) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelValidating(syncChannel);
        }
    }

    /**
     * Event raised after validating a sync channel failed with error.
     *
     * @param syncChannel The sync channel.
     * @param errorThrowed The error thrown during the validation.
     */
    private void onSyncChannelValidationFailed(SyncChannel syncChannel, Throwable errorThrowed) {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelValidationFailed(syncChannel, errorThrowed);
        }
    }

    /**
     * Event raised before the sync channels start syncing the data.
     */
    private void onSyncChannelsPreStart() {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelsPreStart();
        }
    }

    /**
     * Event raised before validating the sync channels.
     */
    private void onSyncChannelsPreValidation() {
        if (syncEventListener != null) {
            syncEventListener.onSyncChannelsPreValidation();
        }
    }

    /**
     * Event raised after the sync engine was finalized.
     */
    private void onSyncEngineFinalized() {
        if (syncEventListener != null) {
            syncEventListener.onSyncEngineFinalized();
        }
    }

    /**
     * Event raised after the sync engine was initialized.
     *
     * @param syncChannels The list with the newly initialized sync channels.
     */
    private void onSyncEngineInitialized(List<SyncChannel> syncChannels) {
        if (syncEventListener != null) {
            syncEventListener.onSyncEngineInitialized(syncChannels);
        }
    }

    /**
     * Event raised after the sync done.
     */
    private void onSyncFinished() {
        if (syncEventListener != null) {
            syncEventListener.onSyncFinished();
        }
    }

    /**
     * Event raised after the sync finished with an error.
     *
     * @param errorThrowed The error thrown by the sync.
     */
    private void onSyncFinishedWithError(Throwable errorThrowed) {
        if (syncEventListener != null) {
            syncEventListener.onSyncFinishedWithError(errorThrowed);
        }
    }

    /**
     * Event raised right after the synchronization process was launched, but before actually running it.
     */
    private void onSyncLaunched() {
        if (syncEventListener != null) {
            syncEventListener.onSyncLaunched();
        }
    }

    /**
     * Event raised before starting the synchronization process.
     */
    private void onSyncStarted() {
        if (syncEventListener != null) {
            syncEventListener.onSyncStarted();
        }
    }

    /**
     * Retrieves the event listener interface assigned to this sync engine.
     *
     * @return The event listener interface assigned to this sync engine.
     */
    public SyncEventListener getSyncEventListener() {
        return syncEventListener;
    }

    /**
     * Assigns an event listener interface to this sync engine.
     *
     * @param syncEventListener The event listener interface to assign.
     */
    public void setSyncEventListener(SyncEventListener syncEventListener) {
        this.syncEventListener = syncEventListener;
    }

    /**
     * Synchronizes the client and server data.
     *
     * @return The sync result indicating whether there were changes on both server and client.
     * @throws SyncException Thrown when there is a problem while syncing.
     */
    public SyncResult sync() throws SyncException {

        // Announce that the synchronization process was launched right before running.
        onSyncLaunched();

        // Assigned only on the success path. Every failure leaves sync() through an exception.
        SyncResult syncResult;
        // onSyncLaunched fires before this lock is taken, so a listener hears of the launch even
        // while another session still holds the lock.
        synchronized (SYNC_SESSION) {

            // Initialize the session properties.
            boolean syncHasChangesOnServer = false;
            boolean syncHasChangesOnClient = false;
            // Taken after the lock is acquired, so the logged duration leaves out any time spent
            // waiting.
            long startTime = System.currentTimeMillis();

            // Announce that the synchronization process is started.
            onSyncStarted();

            // Holds the error rethrown after finalization. During validation a later failure
            // overwrites an earlier one, so only the last one is thrown, while the listener hears
            // about each.
            SyncException syncException = null;
            AppLogger.info("<><><><><><><> Data Synchronization <><><><><><><>");
            AppLogger.newLine();

            // Initialize the sync.
            onInitialize();

            AppLogger.newLine();
            AppLogger.newLine();

            // Fetch the server changes catalog.
            Map<String, Boolean> changesCatalog;
            try {
                changesCatalog = fetchChangesCatalog();
            } catch (SyncException | RuntimeException e) {
                // Clear the channels so that the next sync() can add them again.
                onFinalize();
                throw e;
            }
            String serverChangesCatalogStr = convertServerChangesCatalogToString(changesCatalog);
            AppLogger.info(">>> Server Changes Catalog:" + Constants.NEW_LINE_CHAR + serverChangesCatalogStr + Constants.NEW_LINE_CHAR + "<<<<<<<<<<");

            // Initialize the sync session buffer to be used for keeping the syncing channel results.
            StringBuilder syncResultsBuffer = new StringBuilder();

            // Announce that sync channels are ready for pre-sync validation.
            onSyncChannelsPreValidation();

            // Validate all channels BEFORE actually trying to sync the data.
            for (SyncChannel syncChannel : syncChannels) {
                String channelValidationLabel = "Validating sync channel " + syncChannel.getClientChannelName() + " prior to the actual sync: ";
                try {
                    // Announce that the sync channel is starting the data validation.
                    onSyncChannelValidating(syncChannel);

                    // Validate the channel to determine whether it can safely sync the data.
                    syncChannel.validateStatus(changesCatalog);

                    // Announce that the sync channel validation is done.
                    onSyncChannelValidated(syncChannel);

                    AppLogger.debug(channelValidationLabel + "SUCCESS!");
                } catch (SyncException ex) {
                    // Validation goes on with the next channel so that every failing channel is
                    // reported. No data is synced if any one of them failed.
                    syncException = ex;
                    AppLogger.error(channelValidationLabel + "ERROR!", syncException);

                    // Announce that the sync channel validation failed.
                    onSyncChannelValidationFailed(syncChannel, syncException);
                } catch (Throwable throwable) {
                    AppLogger.error(channelValidationLabel + "ERROR!", throwable);
                    // Any other throwable is wrapped for rethrowing, while the listener still
                    // receives the original.
                    syncException = new SyncException(throwable);

                    // Announce that the sync channel validation failed.
                    onSyncChannelValidationFailed(syncChannel, throwable);
                }
            }

            // Sync the data in case all channels validation was successful; otherwise, avoid proceeding with the data sync.
            if (syncException == null) {

                // Create sync context to hold runtime executed stuff.
                SyncContext syncContext = new SyncContext(context);

                // Announce that sync channels are about to begin syncing the data.
                onSyncChannelsPreStart();

                AppLogger.newLine();
                AppLogger.info(">>> Started the actual data syncing...");

                // Sync channels sequentially.
                for (SyncChannel syncChannel : syncChannels) {

                    AppLogger.newLine();
                    AppLogger.info(">>> Syncing " + syncChannel.getClientChannelName() + " >>>");

                    // Announce that the sync channel is starting the data syncing.
                    onSyncChannelStarted(syncChannel);

                    try {
                        // Every channel receives the same SyncContext instance and the same
                        // catalog. The flags below become true as soon as any channel reports
                        // changes on that side.
                        SyncChannelResult syncChannelResult = syncChannel.sync(syncContext, changesCatalog);

                        // Announce that the sync is performed successfully.
                        onSyncChannelFinished(syncChannel, syncChannelResult);

                        // Keep track of the sync channels which changed data on the server (sent to it).
                        if (syncChannelResult.hasChangesOnServer())
                            syncHasChangesOnServer = true;

                        // Keep track of the sync channels which changed data on the client (received from server).
                        if (syncChannelResult.hasChangesOnClient())
                            syncHasChangesOnClient = true;

                        String syncResultsText = syncChannelResult.toString();

                        if (syncChannelResult.hasFailedRecordsOnServer())
                            AppLogger.fatal("The server has rejected some of the records which had been sent to be synced!");

                        AppLogger.info(syncResultsText);

                        if (syncResultsBuffer.length() > 0) {
                            syncResultsBuffer.append(Constants.NEW_LINE_CHAR);
                        }

                        syncResultsBuffer.append(syncResultsText);

                        // A rejection still counts as finished: the listener, the flags and the
                        // results buffer were already updated for this channel. The loop then
                        // stops, so later channels do not sync.
                        if (syncChannelResult.hasFailedRecordsOnServer()) {
                            syncException = new SyncServerErrorsException("The server has rejected some of the records which had been sent to be synced!");
                            break;
                        }
                    } catch (SyncException ex) {
                        // Any error stops the loop. Channels after this one are neither started
                        // nor reported to the listener.
                        syncException = ex;
                        AppLogger.fatal("Error while syncing data with server!", syncException);

                        // Announce that the sync channel stopped the data syncing.
                        onSyncChannelFinishedWithError(syncChannel, syncException);

                        break;
                    } catch (Throwable throwable) {
                        AppLogger.fatal("Error while syncing data with server!", throwable);
                        syncException = new SyncException(throwable);

                        // Announce that the sync channel stopped the data syncing.
                        onSyncChannelFinishedWithError(syncChannel, throwable);

                        break;
                    }
                }
            }

            AppLogger.newLine();
            // Logged whether or not a channel failed. The buffer is empty when validation failed.
            AppLogger.info(">>>>> Syncing Results >>>>>" + Constants.NEW_LINE_CHAR + syncResultsBuffer.toString() + Constants.NEW_LINE_CHAR + "<<<<<<<<<<");
            AppLogger.newLine();

            // Terminate the sync.
            onFinalize();

            // Calculate the sync session execution time.
            long currentTime = System.currentTimeMillis();
            // Wall-clock milliseconds, so a start of 10,000 and an end of 12,500 give 2,500. A
            // system clock change during the run skews the value.
            long syncTime = currentTime - startTime;
            String formattedDuration = DateTimeUtils.formatFullDurationByMilliseconds(syncTime);
            AppLogger.newLine();
            AppLogger.info("<><><><><><><> Data Synchronization (Time: " + formattedDuration + ") <><><><><><><>");

            // Throw any previously thrown exception.
            if (syncException != null) {

                // Announce that the sync finished with the error specified.
                onSyncFinishedWithError(syncException);

                // Rethrown only after finalization, so the channels are cleared either way, and
                // the last sync date below is updated only when no error occurred.
                // onSyncFinishedWithError is raised after onSyncEngineFinalized.
                throw syncException;
            }

            // Update the last successful sync date.
            Preferences.setSyncLastSyncDate();

            // Announce that the sync done.
            onSyncFinished();

            // Create sync result indicating whether there were changes on both server and client.
            syncResult = new SyncResult(syncHasChangesOnServer, syncHasChangesOnClient);
        }

        // Return the sync result.
        return syncResult;
    }

}
