package com.galvivel.acar.db.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * A unit of work run in one database transaction by {@link DatabaseHelper#executeInTransaction}.
 *
 * @param <R> The result type.
 * @param <E> The exception type the work may throw.
 */
public interface DatabaseTask<R, E extends Exception> {

    /**
     * Does the work inside the transaction. Throwing rolls the transaction back.
     */
    R execute(SQLiteDatabase database) throws E;

    /**
     * Called after the transaction was committed.
     */
    void onSuccess(R result);

    /**
     * Called after the transaction was rolled back because {@link #execute(SQLiteDatabase)} threw.
     */
    void onError(E exception);
}
