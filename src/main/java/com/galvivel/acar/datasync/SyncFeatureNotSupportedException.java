/*
 * Signals a sync failure tied to one unsupported feature, carrying that feature alongside the
 * usual message and cause so a handler can branch on it.
 */
package com.galvivel.acar.datasync;

/**
 * Thrown when a feature is not supported by the sync.
 *
 */
public class SyncFeatureNotSupportedException extends SyncException {

    public enum UnsupportedFeature {
        DISTANCE_TRACKING_VEHICLE
    }

    /**
     * Every constructor assigns this, but none rejects null, so the getter can return null.
     */
    private UnsupportedFeature unsupportedFeature;

    /**
     * Sets no message or cause, only the feature.
     */
    public SyncFeatureNotSupportedException(UnsupportedFeature unsupportedFeature) {
        this.unsupportedFeature = unsupportedFeature;
    }

    public SyncFeatureNotSupportedException(UnsupportedFeature unsupportedFeature, String detailMessage) {
        super(detailMessage);
        this.unsupportedFeature = unsupportedFeature;
    }

    public SyncFeatureNotSupportedException(UnsupportedFeature unsupportedFeature, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.unsupportedFeature = unsupportedFeature;
    }

    /**
     * @return the unsupportedFeature
     */
    public UnsupportedFeature getUnsupportedFeature() {
        return unsupportedFeature;
    }

}
