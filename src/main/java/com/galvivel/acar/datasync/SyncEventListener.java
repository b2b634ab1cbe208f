package com.galvivel.acar.datasync;

import com.galvivel.acar.datasync.channel.SyncChannel;

import java.util.List;
import java.util.Map;

/**
 * Interface to be implemented by all sync event listeners.
 *
 */

public interface SyncEventListener {

    /**
     * Event raised after fetching the sync changes catalog failed.
     *
     * @param errorThrowed The error thrown while fetching the catalog.
     */
    public void onSyncChangesCatalogFailed(Throwable errorThrowed);

    /**
     * Event raised after the sync changes catalog was fetched.
     *
     * @param changesCatalog The new changes catalog.
     */
    public void onSyncChangesCatalogFetched(Map<String, Boolean> changesCatalog);

    /**
     * Event raised after starting to fetch the sync changes catalog.
     */
    public void onSyncChangesCatalogFetching();

    /**
     * Event raised after a sync channel is finished.
     *
     * @param syncChannel The sync channel.
     * @param syncChannelResult The results of the sync.
     */
    public void onSyncChannelFinished(SyncChannel syncChannel, SyncChannelResult syncChannelResult);

    /**
     * Event raised after a sync channel is finished with the error specified.
     *
     * @param syncChannel The sync channel.
     * @param errorThrowed The error thrown by the channel sync.
     */
    public void onSyncChannelFinishedWithError(SyncChannel syncChannel, Throwable errorThrowed);

    /**
     * Event raised before starting a sync channel.
     *
     * @param syncChannel The sync channel.
     */
    public void onSyncChannelStarted(SyncChannel syncChannel);

    /**
     * Event raised after a sync channel was validated.
     *
     * @param syncChannel The sync channel.
     */
    public void onSyncChannelValidated(SyncChannel syncChannel);

    /**
     * Event raised before validating a sync channel.
     *
     * @param syncChannel The sync channel.
     */
    public void onSyncChannelValidating(SyncChannel syncChannel);

    /**
     * Event raised after validating a sync channel failed with error.
     *
     * @param syncChannel The sync channel.
     * @param errorThrowed The error thrown during the validation.
     */
    public void onSyncChannelValidationFailed(SyncChannel syncChannel,Throwable errorThrowed);

    /**
     * Event raised before the sync channels start syncing the data.
     */
    public void onSyncChannelsPreStart();

    /**
     * Event raised before validating the sync channels.
     */
    public void onSyncChannelsPreValidation();

    /**
     * Event raised after the the sync engine was finalized.
     */
    public void onSyncEngineFinalized();

    /**
     * Event raised after the the sync engine was initialized.
     *
     * @param syncChannels The list with the newly initialized sync channels.
     */
    public void onSyncEngineInitialized(List<SyncChannel> syncChannels);

    /**
     * Event raised after the sync done.
     */
    public void onSyncFinished();

    /**
     * Event raised after the sync finished with an error.
     *
     * @param errorThrowed The error thrown by the sync.
     */
    public void onSyncFinishedWithError(Throwable errorThrowed);

    /**
     * Event raised right after the synchronization process was launched, but before actually running it.
     */
    public void onSyncLaunched();

    /**
     * Event raised before starting the synchronization process.
     */
    public void onSyncStarted();

}
