package com.galvivel.acar.datasync;

import android.content.Context;

/**
 * Holds what the sync channels need at run time during one sync session.
 *
 */
public final class SyncContext {

    private final Context androidContext;

    public SyncContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public Context getAndroidContext() {
        return androidContext;
    }

}
