package com.galvivel.acar.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvivel.acar.db.CoreDao;
import com.galvivel.acar.db.EventRecordDao;
import com.galvivel.acar.db.EventSubTypeDao;
import com.galvivel.acar.db.FillUpRecordDao;
import com.galvivel.acar.db.FuelTypeDao;
import com.galvivel.acar.db.ReminderDao;
import com.galvivel.acar.db.TripRecordDao;
import com.galvivel.acar.db.TripTypeDao;
import com.galvivel.acar.db.VehicleDao;
import com.galvivel.acar.db.VehiclePartDao;

import java.util.Map;

/**
 * Opens the application database, creates or upgrades it, and hands out its DAOs. There is one instance per
 * process, made by {@link #init(Context, Map)}.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "aCar.db";

    private static final int DATABASE_VERSION = 18;

    private static DatabaseHelper instance = null;

    private final Context context;

    /**
     * The settings stored before this start, which the upgrade may need.
     */
    private final Map<String, Object> databaseUpgradeStatus;

    private boolean created = false;
    private int upgradeOldVersion = -1;
    private int upgradeNewVersion = -1;

    private final CoreDao coreDao = new CoreDao();
    private final VehicleDao vehicleDao = new VehicleDao();
    private final VehiclePartDao vehiclePartDao = new VehiclePartDao();
    private final FuelTypeDao fuelTypeDao = new FuelTypeDao();
    private final TripTypeDao tripTypeDao = new TripTypeDao();
    private final EventSubTypeDao eventSubTypeDao = new EventSubTypeDao();
    private final ReminderDao reminderDao = new ReminderDao();
    private final FillUpRecordDao fillUpRecordDao = new FillUpRecordDao();
    private final EventRecordDao eventRecordDao = new EventRecordDao();
    private final TripRecordDao tripRecordDao = new TripRecordDao();

    private DatabaseHelper(final Context context, final Map<String, Object> databaseUpgradeStatus) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
        this.databaseUpgradeStatus = databaseUpgradeStatus;
    }

    /**
     * Makes the instance and opens the database, so that it is created or upgraded now.
     *
     * @param context The context.
     * @param databaseUpgradeStatus The settings stored before this start, for the upgrade.
     * @return What opening the database did.
     */
    public static synchronized DatabaseStatus init(final Context context, final Map<String, Object> databaseUpgradeStatus) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext(), databaseUpgradeStatus);
        }

        instance.getWritableDatabase();

        final DatabaseStatus status = new DatabaseStatus(instance.created, instance.upgradeOldVersion,
                instance.upgradeNewVersion);

        // Reported once
        instance.created = false;
        instance.upgradeOldVersion = -1;
        instance.upgradeNewVersion = -1;

        return status;
    }

    /**
     * @return The instance made by {@link #init(Context, Map)}, or null before it.
     */
    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Closes the database. The next {@link #init(Context, Map)} opens it again.
     */
    @Override
    public void close() {
        synchronized (DatabaseHelper.class) {
            super.close();

            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Runs the task in one transaction: the transaction is committed when the task returns and rolled back when it
     * throws. Then {@link DatabaseTask#onSuccess(Object)} or {@link DatabaseTask#onError(Exception)} is called.
     *
     * @param task The task.
     * @param exclusive Whether the transaction is exclusive (otherwise other connections may read meanwhile).
     * @param rethrowErrors Whether the exception of a failed task is thrown again after onError.
     * @return The task result, or null if it failed and rethrowErrors is false.
     */
    @SuppressWarnings("unchecked")
    public <R, E extends Exception> R executeInTransaction(final DatabaseTask<R, E> task, final boolean exclusive,
            final boolean rethrowErrors) throws E {
        final SQLiteDatabase database = getWritableDatabase();

        R result = null;
        Exception error = null;

        if (exclusive) {
            database.beginTransaction();
        } else {
            database.beginTransactionNonExclusive();
        }

        try {
            result = task.execute(database);
            database.setTransactionSuccessful();
        } catch (final Exception e) {
            error = e;
        } finally {
            database.endTransaction();
        }

        if (error == null) {
            task.onSuccess(result);
            return result;
        }

        task.onError((E) error);

        if (rethrowErrors) {
            throw (E) error;
        }

        return null;
    }

    public Context getContext() {
        return context;
    }

    public CoreDao getCoreDao() {
        return coreDao;
    }

    public EventRecordDao getEventRecordDao() {
        return eventRecordDao;
    }

    public EventSubTypeDao getEventSubTypeDao() {
        return eventSubTypeDao;
    }

    public FillUpRecordDao getFillUpRecordDao() {
        return fillUpRecordDao;
    }

    public FuelTypeDao getFuelTypeDao() {
        return fuelTypeDao;
    }

    public ReminderDao getReminderDao() {
        return reminderDao;
    }

    public TripRecordDao getTripRecordDao() {
        return tripRecordDao;
    }

    public TripTypeDao getTripTypeDao() {
        return tripTypeDao;
    }

    public VehicleDao getVehicleDao() {
        return vehicleDao;
    }

    public VehiclePartDao getVehiclePartDao() {
        return vehiclePartDao;
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        DatabaseCreator.onCreate(database, DATABASE_NAME, DATABASE_VERSION);

        created = true;
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        DatabaseUpgrader.upgrade(database, oldVersion, newVersion, databaseUpgradeStatus);

        upgradeOldVersion = oldVersion;
        upgradeNewVersion = newVersion;
    }
}
