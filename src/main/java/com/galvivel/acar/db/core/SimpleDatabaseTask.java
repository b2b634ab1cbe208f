package com.galvivel.acar.db.core;

/**
 * A database task with no result and no checked exception, which does nothing on success or error.
 */
public abstract class SimpleDatabaseTask implements DatabaseTask<Void, RuntimeException> {

    @Override
    public void onSuccess(final Void result) {
        // Nothing to do
    }

    @Override
    public void onError(final RuntimeException exception) {
        // Nothing to do
    }
}
