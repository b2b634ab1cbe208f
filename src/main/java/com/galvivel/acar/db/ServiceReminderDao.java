/*
 * Stores per-vehicle, per-service maintenance intervals in the serviceReminders table and works
 * out from them how far each reminder is from falling due. The save methods write the intervals.
 * updateVehicleServiceReminderDues then recomputes dueDistance and dueTime in SQL from the latest
 * matching service record, the vehicle's last recorded odometer and the current clock. The finders
 * read those stored due values back, split each row into a distance entry and a time entry, filter
 * them against the alert percentages from Preferences, and sort them so the nearest-due come
 * first. Snooze and silence methods change the last-alert values and silent flags that the alert
 * finders use to decide whether to alert again.
 */
package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.BaseDao;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.entity.view.BriefDistanceServiceReminder;
import com.galvivel.acar.entity.view.BriefServiceReminder;
import com.galvivel.acar.entity.view.BriefStatistics;
import com.galvivel.acar.entity.view.BriefTimeServiceReminder;
import com.galvivel.acar.entity.view.VeryBriefServiceReminder;
import com.galvivel.acar.util.ServiceReminderUtils;
import com.galvivel.acar.util.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Type 1 means distance and type 2 means time, both in the BriefStatistics and alert entries and
 * in snoozeReminders. Time intervals are multiplied by 30 to get days, and due times are counted
 * in days. A vehicleId of -1 stands for all vehicles in the methods that check for it.
 */
public class ServiceReminderDao extends BaseDao<ServiceReminder> {
    /**
     * This is a correlated subquery that refers to the srec and srem aliases of the outer
     * statement, so it only works embedded in QUERY_FIND_DUE_REMINDERS. There it keeps only the
     * joined service records that include the reminder's service.
     */
    private static final String QUERY_EXISTS_SERVICE_RECORD_SERVICE =
        "SELECT serviceRecordId FROM serviceRecordServices AS srs " +
        "WHERE srs.serviceRecordId = srec._id AND srs.serviceId = srem.serviceId";

    /**
     * findAllDueReminders reads columns 0 to 11 by index, so reordering this select list breaks
     * that method. The caller appends the vehicle filter and GROUP BY srem._id, which turns the
     * two MAX columns into the latest date and the highest odometer among that vehicle's records
     * for the service. A reminder with no such record produces no row.
     */
    private static final String QUERY_FIND_DUE_REMINDERS = 
        "SELECT srem._id, srem.distance, srem.dueDistance, srem.time, srem.dueTime, srem.distanceAlertSilent, srem.timeAlertSilent, srem.lastDistanceAlert, srem.lastTimeAlert, " +
        "s.name, MAX(srec.date), MAX(srec.odometerReading) FROM serviceReminders AS srem, services AS s, serviceRecords AS srec " +
        "WHERE srem.serviceId = s._id AND (srem.dueTime IS NOT NULL OR srem.dueDistance IS NOT NULL) " +
        "AND srec.vehicleId = srem.vehicleId " +
        "AND EXISTS (" + QUERY_EXISTS_SERVICE_RECORD_SERVICE + ")";
    
    /**
     * Each statement multiplies one distance column in every row by a single bound factor;
     * convertDistanceUnits runs both of them.
     */
    private static final String QUERY_UPDATE_DISTANCES = 
        "UPDATE serviceReminders SET distance = distance * ?";
    private static final String QUERY_UPDATE_DUE_DISTANCES = 
        "UPDATE serviceReminders SET dueDistance = dueDistance * ?";

    /**
     * The same id is bound twice, once for the subquery and once for the outer WHERE. Copying the
     * current due value into the last-alert column makes the alert finder wait until the due value
     * has moved past the frequency threshold.
     */
    private static final String QUERY_SNOOZE_DISTANCE_REMINDER = 
        "UPDATE serviceReminders SET lastDistanceAlert = (SELECT dueDistance FROM serviceReminders WHERE _id = ?) WHERE _id = ?";
    private static final String QUERY_SNOOZE_TIME_REMINDER = 
        "UPDATE serviceReminders SET lastTimeAlert = (SELECT dueTime FROM serviceReminders WHERE _id = ?) WHERE _id = ?";
    
    /**
     * 1000*60*60*24 = 86,400,000 is computed in int arithmetic, fits, and is then widened to long.
     * The due-time SQL uses it to turn interval days into milliseconds and to turn the remaining
     * milliseconds back into days.
     */
    private static final long DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;

    /**
     * Supplies getLastRecordedOdometer and must be set before findAllDueReminders or
     * updateVehicleServiceReminderDues is called.
     */
    private CoreDao coreDao;
    /**
     * Used only by updateVehicleServiceReminderDues when it recomputes for all vehicles (-1).
     */
    private VehicleDao vehicleDao;
    /**
     * Supplies the default intervals in createDefaultServiceRemindersForVehicle.
     */
    private ServiceDao serviceDao;
    
    public void setCoreDao(CoreDao coreDao) {
        this.coreDao = coreDao;
    }
    
    public void setVehicleDao(VehicleDao vehicleDao) {
        this.vehicleDao = vehicleDao;
    }
    
    public void setServiceDao(ServiceDao serviceDao) {
        this.serviceDao = serviceDao;
    }
    
    /**
     * Clears the core and vehicle collaborators after the base class stops, so their setters must
     * be called again before any method that needs them; serviceDao stays set.
     */
    @Override
    public void stop() {
        super.stop();

        coreDao = null;
        vehicleDao = null;
    }
    
    /**
     * The column order comes from the mapping's key set, and createServiceReminder reads by
     * position, so the iteration order of that set must match the indices used there.
     */
    private String[] getTableColumns() {
        return DatabaseConstants.SERVICE_REMINDER_COLUMN_MAPPING.keySet().toArray(new String[0]);
    }

    /**
     * Saves every reminder and recomputes dues in one transaction. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back all of the writes. An empty list
     * writes and recomputes nothing.
     */
    public void save(List<ServiceReminder> serviceReminders) {
        SQLiteDatabase database = getWritableDatabase();

        try {
            database.beginTransaction();

            for(ServiceReminder serviceReminder : serviceReminders) {
                save(serviceReminder);
            }

            if(serviceReminders.isEmpty() == false) {
                // Dues are recomputed only for the first reminder's vehicle, so the list is
                // expected to hold reminders of one vehicle. Passing batch=true makes the
                // recompute run inside this transaction instead of opening and committing its own.
                updateVehicleServiceReminderDues(serviceReminders.get(0).getVehicleId(), true);
            }
            
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds one reminder for each service returned by ServiceDao and copies that service's
     * default distance and time. A default of zero or less leaves that interval unset, so no due
     * value is computed for it. Saving through save(List) also computes the vehicle's dues.
     */
    public void createDefaultServiceRemindersForVehicle(long vehicleId) {
        List<Service> services = serviceDao.getAll();
        List<ServiceReminder> serviceReminders = new LinkedList<ServiceReminder>();

        for(Service service : services) {
            ServiceReminder serviceReminder = new ServiceReminder();
            serviceReminder.setServiceId(service.getId());
            serviceReminder.setVehicleId(vehicleId);

            if(service.getDistanceReminder() > 0) serviceReminder.setDistance(service.getDistanceReminder());
            if(service.getTimeReminder() > 0) serviceReminder.setTime(service.getTimeReminder());
            
            serviceReminders.add(serviceReminder);
        }
        
        save(serviceReminders);
    }
    
    /**
     * Deletes every reminder of the vehicle, including customised intervals. Only activation
     * rebuilds them from the service defaults, so a deactivated vehicle ends up with no reminders.
     */
    public void changeVehicleActiveStatus(long vehicleId, boolean active) {
        String[] whereArgs = new String[] {Long.toString(vehicleId)};
        
        getWritableDatabase().delete("serviceReminders", "vehicleId = ?", whereArgs);
        
        if(active) {
            createDefaultServiceRemindersForVehicle(vehicleId);
        }
    }
    
    /**
     * Writes only the vehicle, the service and both intervals; the due, alert and silent columns
     * are left untouched. A single save therefore leaves stale dues until
     * updateVehicleServiceReminderDues runs. isNew chooses between an insert, which throws on
     * failure and stores the generated row id in the entity, and an update by id.
     */
    @Override
    public ServiceReminder save(ServiceReminder serviceReminder) {
        ContentValues values = new ContentValues();
        
        values.put("vehicleId", serviceReminder.getVehicleId());
        values.put("serviceId", serviceReminder.getServiceId());
        values.put("time", serviceReminder.getTime());
        values.put("distance", serviceReminder.getDistance());
        
        if(serviceReminder.isNew()) {
            long id = getWritableDatabase().insertOrThrow("serviceReminders", null, values);

            serviceReminder.setId(id);
        } else {
            String[] whereArgs = new String[] { Long.toString(serviceReminder.getId()) };

            getWritableDatabase().update("serviceReminders", values, "_id = ?", whereArgs);
        }
        
        return serviceReminder;
    }

    /**
     * Returns null when no row has the id. The count check keeps createServiceReminder from
     * reading a cursor that has no row.
     */
    @Override
    public ServiceReminder get(long id) {
        String[] whereArgs = new String[] { Long.toString(id) };
        
        Cursor cursor = getReadableDatabase().query("serviceReminders", getTableColumns(), "_id = ?", whereArgs, null, null, null);
        ServiceReminder serviceReminder = null;
        
        cursor.moveToFirst();
        
        if(cursor.getCount() == 1) {
            serviceReminder = createServiceReminder(cursor);
        }
        
        cursor.close();
        
        return serviceReminder;
    }

    @Override
    public void remove(long id) {
        // Intentionally not implemented
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ServiceReminder> getAll() {
        // Intentionally not implemented
        throw new UnsupportedOperationException();
    }

    @Override
    public int count() {
        // Intentionally not implemented
        throw new UnsupportedOperationException();
    }

    /**
     * Plain deletes for one vehicle or one service, with no due recomputation.
     */
    public void removeByVehicle(long vehicleId) {
        String[] whereArgs = new String[] {Long.toString(vehicleId)};
        
        getWritableDatabase().delete("serviceReminders", "vehicleId = ?", whereArgs);
    }

    public void removeByService(long serviceId) {
        String[] whereArgs = new String[] {Long.toString(serviceId)};
        
        getWritableDatabase().delete("serviceReminders", "serviceId = ?", whereArgs);
    }

    /**
     * Maps each row through createServiceReminder in the order the database returns them; a
     * vehicle with no reminders yields an empty list.
     */
    public List<ServiceReminder> findByVehicle(long vehicleId) {
        String[] whereArgs = new String[] {Long.toString(vehicleId)};
        Cursor cursor = getReadableDatabase().query("serviceReminders", getTableColumns(), "vehicleId = ?", whereArgs, null, null, null);
        List<ServiceReminder> serviceReminders = new LinkedList<ServiceReminder>();
        
        while(cursor.moveToNext()) {
            serviceReminders.add(createServiceReminder(cursor));
        }
        
        cursor.close();
        
        return serviceReminders;
    }
    
    /**
     * Here -1 is rejected because both the query and the last odometer are per vehicle. Each row
     * can yield one distance entry and one time entry with the same reminder id, so the list may
     * hold two entries for one reminder.
     */
    public List<BriefServiceReminder> findAllDueReminders(long vehicleId) {
        if(vehicleId == -1L) {
            throw new IllegalArgumentException();
        }
        
        List<BriefServiceReminder> serviceReminders = new ArrayList<BriefServiceReminder>();
        // Preference percentages become fractions here, for example 10 becomes 0.1, and the
        // comparator below uses them.
        final float dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100.0f;
        final float dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage() / 100.0f;
        // Read once and passed to the next-alert calculation of every distance entry.
        float lastRecordedOdometer = coreDao.getLastRecordedOdometer(vehicleId);
        String query = QUERY_FIND_DUE_REMINDERS + " AND srem.vehicleId = ? group by srem._id";
        String[] whereArgs = new String[] {Long.toString(vehicleId)};
        
        Cursor cursor = getReadableDatabase().rawQuery(query, whereArgs);
        
        while(cursor.moveToNext()) {
            // A distance entry is built only when the distance interval is present and positive.
            // Its due, silent and last-alert values, plus the odometer, are then read at their
            // positions in QUERY_FIND_DUE_REMINDERS.
            if(cursor.isNull(1) == false && cursor.getInt(1) > 0) {
                BriefDistanceServiceReminder serviceReminder = new BriefDistanceServiceReminder();
                serviceReminder.setId(cursor.getLong(0));
                serviceReminder.setDistance(cursor.getInt(1));
                
                serviceReminder.setDueDistance(cursor.getInt(2));
                serviceReminder.setAlertSilent(cursor.getShort(5) == 1);
                
                if(cursor.isNull(7) == false) serviceReminder.setLastAlert(cursor.getInt(7));
                
                serviceReminder.setServiceName(cursor.getString(9));
                serviceReminder.setLastServiceOdometerReading(cursor.getFloat(11));
                serviceReminder.setNextAlertOdometerReading(ServiceReminderUtils.calculateNextAlertOdometerReading(lastRecordedOdometer, serviceReminder));
                
                serviceReminders.add(serviceReminder);
            }

            // Time entries follow the same rule using the time interval, with column 10 giving the
            // latest record date in milliseconds.
            if(cursor.isNull(3) == false && cursor.getInt(3) > 0) {
                BriefTimeServiceReminder serviceReminder = new BriefTimeServiceReminder();
                serviceReminder.setId(cursor.getLong(0));
                serviceReminder.setTime(cursor.getInt(3));
                
                serviceReminder.setDueTime(cursor.getInt(4));
                serviceReminder.setAlertSilent(cursor.getShort(6) == 1);
                
                if(cursor.isNull(8) == false) serviceReminder.setLastAlert(cursor.getInt(8));

                serviceReminder.setServiceName(cursor.getString(9));
                serviceReminder.setLastServiceDate(new Date(cursor.getLong(10)));
                serviceReminder.setNextAlertDate(ServiceReminderUtils.calculateNextAlertDate(serviceReminder));
                
                serviceReminders.add(serviceReminder);
            }
        }

        cursor.close();
        
        // Sorts entries by how little of their interval remains. The due value is expressed as a
        // percentage of the interval, with time intervals multiplied by 30 to get days, and
        // subtracted from the beginning fraction; larger results come first. Example with distance
        // entries: interval 10000 with 500 due gives 0.1-5 = -4.9, and with 2000 due gives -19.9,
        // so the 500 entry comes first and overdue entries come before both.
        Collections.sort(serviceReminders, new Comparator<BriefServiceReminder>() {
            @Override
            public int compare(BriefServiceReminder sr1, BriefServiceReminder sr2) {
                double sr1OffPercentage;
                double sr2OffPercentage;
                
                if(sr1 instanceof BriefDistanceServiceReminder) {
                    BriefDistanceServiceReminder dsr1 = (BriefDistanceServiceReminder) sr1;
                    
                    sr1OffPercentage = dueDistanceAlertBeginningPercentage - (dsr1.getDueDistance() * 100.0 / dsr1.getDistance());
                } else {
                    BriefTimeServiceReminder tsr1 = (BriefTimeServiceReminder) sr1;
                    
                    sr1OffPercentage = dueTimeAlertBeginningPercentage - (tsr1.getDueTime() * 100.0 / (tsr1.getTime() * 30));
                }

                if(sr2 instanceof BriefDistanceServiceReminder) {
                    BriefDistanceServiceReminder dsr2 = (BriefDistanceServiceReminder) sr2;
                    
                    sr2OffPercentage = dueDistanceAlertBeginningPercentage - (dsr2.getDueDistance() * 100.0 / dsr2.getDistance());
                } else {
                    BriefTimeServiceReminder tsr2 = (BriefTimeServiceReminder) sr2;
                    
                    sr2OffPercentage = dueTimeAlertBeginningPercentage - (tsr2.getDueTime() * 100.0 / (tsr2.getTime() * 30));
                }
                
                return sr1OffPercentage > sr2OffPercentage ? -1 : (sr1OffPercentage < sr2OffPercentage ? 1 : 0);
            }
        });

        return serviceReminders;
    }

    /**
     * The filter keeps entries that are under their warning threshold but not yet overdue, with
     * the fractions written into the SQL text. Example: with beginning 10% the limit is about
     * time*3, so an interval of 6 qualifies while dueTime is 0 to 17.
     */
    public List<BriefStatistics.ServiceReminder> findComingDueReminders(long vehicleId, int count) {
        final float dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100.0f;
        final float dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage() / 100.0f;
        
        String comingDueWhereClause =
            "(sr.dueTime IS NOT NULL AND sr.dueTime < sr.time * " + 30 * dueTimeAlertBeginningPercentage + " AND sr.dueTime>= 0) OR " +
            "(sr.dueDistance IS NOT NULL AND sr.dueDistance < sr.distance * " + dueDistanceAlertBeginningPercentage + " AND sr.dueDistance >= 0)";
        
        return findDueReminders(vehicleId, count, comingDueWhereClause, false);
    }
    
    /**
     * Overdue means a negative due value in either dimension; passing true makes findDueReminders
     * keep only the negative entries.
     */
    public List<BriefStatistics.ServiceReminder> findOverDueReminders(long vehicleId, int count) {
        String overDueWhereClause =
            "(sr.dueTime IS NOT NULL AND sr.dueTime < 0) OR " +
            "(sr.dueDistance IS NOT NULL AND sr.dueDistance < 0)";
        
        return findDueReminders(vehicleId, count, overDueWhereClause, true);
    }

    /**
     * Shared by the coming-due and overdue listings; with -1 the query spans every vehicle. The
     * SQL matches a row if either dimension qualifies, so each entry is checked again below.
     */
    private List<BriefStatistics.ServiceReminder> findDueReminders(long vehicleId, int count, String whereClause, boolean overDue) {
        List<BriefStatistics.ServiceReminder> serviceReminders = new ArrayList<BriefStatistics.ServiceReminder>();
        final float dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100.0f;
        final float dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage() / 100.0f;
        
        String query =
            "SELECT sr.distance, sr.dueDistance, sr.time, sr.dueTime, s.name FROM serviceReminders AS sr, services AS s " +
            "WHERE sr.serviceId = s._id AND (" + whereClause + ")";
        String[] whereArgs = null;
        
        if(vehicleId != -1L) {
            query += " AND sr.vehicleId = ?";
            whereArgs = new String[] {Long.toString(vehicleId)};
        }

        Cursor cursor = getReadableDatabase().rawQuery(query, whereArgs);
        
        while(cursor.moveToNext()) {
            // A distance entry needs a positive distance interval; value holds the interval and
            // dueValue the stored due distance.
            if(cursor.isNull(0) == false && cursor.getInt(0) > 0) {
                BriefStatistics.ServiceReminder dsr = new BriefStatistics.ServiceReminder();
                
                dsr.type = 1;
                dsr.value = cursor.getInt(0);
                dsr.dueValue = cursor.getInt(1);
                dsr.serviceName = cursor.getString(4);
                
                // A row matches by its distance or by its time, so each entry is tested again: an
                // overdue listing takes negative due values, a coming-due one those within the threshold.
                if(overDue ? dsr.dueValue < 0 : (dsr.dueValue >= 0 && dsr.dueValue < (dsr.value * dueDistanceAlertBeginningPercentage))) {
                    serviceReminders.add(dsr);
                }
            }

            // A time entry's threshold multiplies the interval by 30 so that it compares with due
            // days.
            if(cursor.isNull(2) == false && cursor.getInt(2) > 0) {
                BriefStatistics.ServiceReminder tsr = new BriefStatistics.ServiceReminder();
                
                tsr.type = 2;
                tsr.value = cursor.getInt(2);
                tsr.dueValue = cursor.getInt(3);
                tsr.serviceName = cursor.getString(4);
                
                if(overDue ? tsr.dueValue < 0 : (tsr.dueValue >= 0 && tsr.dueValue < (tsr.value * 30 * dueTimeAlertBeginningPercentage))) {
                    serviceReminders.add(tsr);
                }
            }
        }
        
        cursor.close();
        
        // Uses the same ordering as findAllDueReminders, but chooses the formula by type instead
        // of by class.
        Collections.sort(serviceReminders, new Comparator<BriefStatistics.ServiceReminder>() {
            @Override
            public int compare(BriefStatistics.ServiceReminder sr1, BriefStatistics.ServiceReminder sr2) {
                double sr1OffPercentage;
                double sr2OffPercentage;
                
                if(sr1.type == 1) {
                    sr1OffPercentage = dueDistanceAlertBeginningPercentage - (sr1.dueValue * 100.0 / sr1.value);
                } else {
                    sr1OffPercentage = dueTimeAlertBeginningPercentage - (sr1.dueValue * 100.0 / (sr1.value * 30));
                }

                if(sr2.type == 1) {
                    sr2OffPercentage = dueDistanceAlertBeginningPercentage - (sr2.dueValue * 100.0 / sr2.value);
                } else {
                    sr2OffPercentage = dueTimeAlertBeginningPercentage - (sr2.dueValue * 100.0 / (sr2.value * 30));
                }
                
                return sr1OffPercentage > sr2OffPercentage ? -1 : (sr1OffPercentage < sr2OffPercentage ? 1 : 0);
            }
        });

        // A count of zero or less keeps everything; otherwise the least urgent entries are dropped
        // from the end, so 7 entries with count 5 lose the last two.
        while(count > 0 && serviceReminders.size() > count) {
            serviceReminders.remove(serviceReminders.size() - 1);
        }
        
        return serviceReminders;
    }

    /**
     * Uses the same coming-due filter as findComingDueReminders, but with unqualified column names
     * because the alert query reads serviceReminders alone.
     */
    public List<VeryBriefServiceReminder> findComingDueRemindersForAlert(long vehicleId) {
        final float dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100.0f;
        final float dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage() / 100.0f;
        
        String comingDueWhereClause =
            "(dueTime IS NOT NULL AND dueTime < time * " + 30 * dueTimeAlertBeginningPercentage + " AND dueTime>= 0) OR " +
            "(dueDistance IS NOT NULL AND dueDistance < distance * " + dueDistanceAlertBeginningPercentage + " AND dueDistance >= 0)";
        
        return findComingOverDueRemindersForAlert(vehicleId, comingDueWhereClause);
    }
    
    /**
     * Any negative due value matches; the last-alert spacing in findComingOverDueRemindersForAlert
     * still decides whether it alerts again.
     */
    public List<VeryBriefServiceReminder> findOverDueRemindersForAlert(long vehicleId) {
        String overDueWhereClause =
            "(dueTime IS NOT NULL AND dueTime < 0) OR " +
            "(dueDistance IS NOT NULL AND dueDistance < 0)";
        
        return findComingOverDueRemindersForAlert(vehicleId, overDueWhereClause);
    }

    /**
     * Returns only the type and id of entries that should alert now. An entry alerts when its
     * interval is set, it is not silenced, and its due value is below the beginning threshold. In
     * addition, either no alert has been recorded or the due value has moved away from the last
     * alert by more than the frequency fraction of that threshold.
     */
    private List<VeryBriefServiceReminder> findComingOverDueRemindersForAlert(long vehicleId, String whereClause) {
        final float dueDistanceAlertBeginningPercentage = Preferences.getDueDistanceAlertBeginningPercentage() / 100.0f;
        final float dueDistanceAlertFrequencyPercentage = Preferences.getDueDistanceAlertFrequencyPercentage() / 100.0f;
        final float dueTimeAlertBeginningPercentage = Preferences.getDueTimeAlertBeginningPercentage() / 100.0f;
        final float dueTimeAlertFrequencyPercentage = Preferences.getDueTimeAlertFrequencyPercentage() / 100.0f;
        // Distance and time appear twice so that indices 1 and 2 serve the interval null checks
        // while 5 and 8 are read as values. The reads below depend on these positions.
        final String[] columns = new String[] {
            "_id", "distance", "time", "distanceAlertSilent", "timeAlertSilent", 
            "distance", "dueDistance", "lastDistanceAlert", "time", "dueTime", "lastTimeAlert",
        };
        List<VeryBriefServiceReminder> serviceReminders = new ArrayList<VeryBriefServiceReminder>();
        String[] whereArgs = null;
        
        // The parentheses stop an OR inside the caller's clause from binding looser than the
        // vehicle filter.
        if(vehicleId != -1L) {
            whereClause = "(" + whereClause + ") AND vehicleId = ?";
            whereArgs = new String[] {Long.toString(vehicleId)};
        }
        
        Cursor cursor = getReadableDatabase().query("serviceReminders", columns, whereClause, whereArgs, null, null, null);
        
        while(cursor.moveToNext()) {
            if(cursor.isNull(1) == false && cursor.isNull(6) == false && cursor.getShort(3) == 0) {
                int distance = cursor.getInt(5);
                Integer dueDistance = cursor.getInt(6);
                Integer lastDistanceAlert = cursor.isNull(7) ? null : cursor.getInt(7);
                // Example: distance 10000 and beginning 10% give a threshold of 1000. With
                // frequency 25%, a repeat alert needs a move of more than 250, so a due value of
                // 600 after an alert at 900 qualifies (difference 300).
                float alarmFrequency = distance * dueDistanceAlertBeginningPercentage;
                
                // In overdue calls a negative due value is below any non-negative threshold, so
                // only the last-alert spacing decides whether it alerts.
                if(dueDistance < alarmFrequency) {
                    if(lastDistanceAlert == null || Math.abs(dueDistance - lastDistanceAlert) > alarmFrequency * dueDistanceAlertFrequencyPercentage) {
                        VeryBriefServiceReminder sr = new VeryBriefServiceReminder();
                        
                        sr.setType(1);
                        sr.setId(cursor.getLong(0));
                        
                        serviceReminders.add(sr);
                    }
                }
            }
            
            if(cursor.isNull(2) == false && cursor.isNull(9) == false && cursor.getShort(4) == 0) {
                int time = cursor.getInt(8);
                Integer dueTime = cursor.getInt(9);
                Integer lastTimeAlert = cursor.isNull(10) ? null : cursor.getInt(10);
                // The threshold is in days: the interval times 30 times the beginning fraction.
                float alarmFrequency = time * 30 * dueTimeAlertBeginningPercentage;
                
                if(dueTime < alarmFrequency) {
                    if(lastTimeAlert == null || Math.abs(dueTime - lastTimeAlert) > alarmFrequency * dueTimeAlertFrequencyPercentage) {
                        VeryBriefServiceReminder sr = new VeryBriefServiceReminder();
                        
                        sr.setType(2);
                        sr.setId(cursor.getLong(0));
                        
                        serviceReminders.add(sr);
                    }
                }
            }
        }
        
        cursor.close();
        
        return serviceReminders;
    }
    
    /**
     * The arrays are parallel, pairing type i with id i. An unknown type throws
     * IllegalStateException before setTransactionSuccessful, so endTransaction rolls back the
     * snoozes already applied in this call.
     */
    public void snoozeReminders(int[] reminderTypes, long[] reminderIds) {
        SQLiteDatabase database = getWritableDatabase();

        try {
            database.beginTransaction();

            for(int i=0; i<reminderTypes.length; i++) {
                if(reminderTypes[i] == 1) {
                    snoozeDistanceReminder(reminderIds[i]);
                } else if(reminderTypes[i] == 2) {
                    snoozeTimeReminder(reminderIds[i]);
                } else {
                    throw new IllegalStateException();
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void snoozeTimeReminder(long id) {
        getWritableDatabase().execSQL(QUERY_SNOOZE_TIME_REMINDER, new Object[] {id, id});
    }
    
    /**
     * Silencing also clears lastTimeAlert. Unsilencing only resets the flag and keeps any recorded
     * last alert.
     */
    public void setTimeReminderSilent(long id, boolean silent) {
        ContentValues values = new ContentValues();
        
        if(silent) {
            values.put("lastTimeAlert", (Integer)null);
            values.put("timeAlertSilent", 1);
        } else {
            values.put("timeAlertSilent", 0);
        }
        
        String[] whereArgs = new String[] {Long.toString(id)};
     
        getWritableDatabase().update("serviceReminders", values, "_id = ?", whereArgs);
    }

    public void snoozeDistanceReminder(long id) {
        getWritableDatabase().execSQL(QUERY_SNOOZE_DISTANCE_REMINDER, new Object[] {id, id});
    }
    
    /**
     * Distance counterpart of setTimeReminderSilent: silencing clears lastDistanceAlert, and
     * unsilencing keeps it.
     */
    public void setDistanceReminderSilent(long id, boolean silent) {
        ContentValues values = new ContentValues();
     
        if(silent) {
            values.put("lastDistanceAlert", (Integer)null);
            values.put("distanceAlertSilent", 1);
        } else {
            values.put("distanceAlertSilent", 0);
        }
        
        String[] whereArgs = new String[] {Long.toString(id)};
     
        getWritableDatabase().update("serviceReminders", values, "_id = ?", whereArgs);
    }
    
    /**
     * Re-enables both alerts for one vehicle and service pair and forgets their last alerts, so
     * the next alert check treats them as never alerted.
     */
    public void activateServiceReminders(long vehicleId, long serviceId) {
        String[] whereArgs = new String[] {Long.toString(vehicleId), Long.toString(serviceId)};
        ContentValues values = new ContentValues();
        
        values.put("lastDistanceAlert", (Integer)null);
        values.put("lastTimeAlert", (Integer)null);
        values.put("timeAlertSilent", 0);
        values.put("distanceAlertSilent", 0);
        
        getWritableDatabase().update("serviceReminders", values, "vehicleId = ? AND serviceId = ?", whereArgs);
    }
    
    /**
     * Clears both last-alert values for the vehicle. Each unsilenced reminder under its threshold
     * then alerts at the next check without waiting for the frequency spacing.
     */
    public void resetServiceReminderLastAlerts(long vehicleId) {
        String[] whereArgs = new String[] {Long.toString(vehicleId)};
        ContentValues values = new ContentValues();
        
        values.put("lastTimeAlert", (Integer)null);
        values.put("lastDistanceAlert", (Integer)null);

        getWritableDatabase().update("serviceReminders", values, "vehicleId = ?", whereArgs);
    }
    
    /**
     * Reads by position in getTableColumns order: id, vehicle, service, time, dueTime, distance,
     * dueDistance, lastTimeAlert, timeAlertSilent, lastDistanceAlert, distanceAlertSilent.
     * Nullable columns are set only when present, so NULL leaves the entity's defaults in place.
     */
    private ServiceReminder createServiceReminder(Cursor cursor) {
        ServiceReminder serviceReminder = new ServiceReminder();
        
        serviceReminder.setId(cursor.getLong(0));
        serviceReminder.setVehicleId(cursor.getLong(1));
        serviceReminder.setServiceId(cursor.getLong(2));
        
        if(cursor.isNull(3) == false) serviceReminder.setTime(cursor.getInt(3));
        if(cursor.isNull(4) == false) serviceReminder.setDueTime(cursor.getInt(4));
        if(cursor.isNull(5) == false) serviceReminder.setDistance(cursor.getInt(5));
        if(cursor.isNull(6) == false) serviceReminder.setDueDistance(cursor.getInt(6));
        if(cursor.isNull(7) == false) serviceReminder.setLastTimeAlert(cursor.getInt(7));

        serviceReminder.setTimeAlertSilent(cursor.getShort(8) == 1);

        if(cursor.isNull(9) == false) serviceReminder.setLastDistanceAlert(cursor.getInt(9));
        
        serviceReminder.setDistanceAlertSilent(cursor.getShort(10) == 1);
        
        return serviceReminder;
    }

    /**
     * The rate is what 1 unit converts to, and it is then applied as a multiplier to both distance
     * columns in one transaction. For example, a rate of 2 turns an interval of 5000 and a due
     * distance of -300 into 10000 and -600.
     */
    public void convertDistanceUnits(String oldDistanceUnit, String newDistanceUnit) {
        final float conversionRate = UnitConverter.convertDistance(oldDistanceUnit, newDistanceUnit, 1);
        
        try {
            getWritableDatabase().beginTransaction();

            getWritableDatabase().execSQL(QUERY_UPDATE_DISTANCES, new String[] {Float.toString(conversionRate)});
            getWritableDatabase().execSQL(QUERY_UPDATE_DUE_DISTANCES, new String[] {Float.toString(conversionRate)});
            
            getWritableDatabase().setTransactionSuccessful();
        } finally {
            getWritableDatabase().endTransaction();
        }
    }

    /**
     * First clears every due value in scope, so a reminder with no matching service record, or
     * with an interval that is not positive, ends up NULL. With batch true the caller must already
     * hold a transaction; otherwise this method opens and commits its own. A vehicleId of -1
     * recomputes every vehicle.
     */
    public void updateVehicleServiceReminderDues(long vehicleId, boolean batch) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put("dueTime", (Integer)null);
        values.put("dueDistance", (Integer)null);
        
        try {
            if(batch == false) {
                database.beginTransaction();
            }
        
            if(vehicleId != -1L) {
                String[] whereArgs = new String[] {Long.toString(vehicleId)};

                database.update("serviceReminders", values, "vehicleId = ?", whereArgs);
            } else {
                database.update("serviceReminders", values, null, null);
            }

            long[] vehicleIds;
            
            if(vehicleId != -1L) {
                vehicleIds = new long[] {vehicleId};
            } else {
                // The all-vehicles case needs vehicleDao to be set.
                vehicleIds = vehicleDao.getAllIds();
            }
            
            for(long id : vehicleIds) {
                // Each vehicle's last recorded odometer is fetched separately and written into its
                // own statement.
                database.execSQL(createCalculateServiceReminderDueDistanceQuery(id, coreDao.getLastRecordedOdometer(id)));
            }
            
            for(long id : vehicleIds) {
                database.execSQL(createCalculateServiceReminderDueTimeQuery(id));
            }
            
            if(batch == false) {
                database.setTransactionSuccessful();
            }
        } finally {
            if(batch == false) {
                database.endTransaction();
            }
        }
    }
    
    /**
     * Builds an UPDATE with the vehicle id and the current time written in as literals, so the
     * result reflects the clock at the moment the string is built. Due days = (latest record date
     * for this vehicle that includes the service + time*30 days - now) / one day. Example: a
     * service 170 days ago with time 6 gives 180-170 = 10. With no matching record, MAX is NULL
     * and so is dueTime.
     */
    private static String createCalculateServiceReminderDueTimeQuery(long vehicleId) {
        String queryServicesInServiceReminders =
            "SELECT * FROM serviceRecordServices WHERE serviceRecordServices.serviceRecordId=serviceRecords._id AND serviceRecordServices.serviceId=serviceReminders.serviceId AND serviceRecords.vehicleId = " + vehicleId;
        
        String queryLastServiceRecordTimeForService =
            "SELECT MAX(serviceRecords.date) FROM serviceRecords WHERE EXISTS(" + queryServicesInServiceReminders + ")";
        
        String queryDueTimeCalculation =
            "( (" + queryLastServiceRecordTimeForService + ") + (time * " + DAY_IN_MILLISECONDS + " * 30) - " + System.currentTimeMillis() + " ) / " + DAY_IN_MILLISECONDS;
        
        return "UPDATE serviceReminders SET dueTime = " + queryDueTimeCalculation + " WHERE time > 0 AND vehicleId = " + vehicleId;
    }

    /**
     * Due distance = highest odometer on a record of this vehicle that includes the service +
     * distance - last recorded odometer. Example: service at 50000, interval 10000 and odometer
     * 58000 give 2000, while an odometer of 61000 gives -1000, which the overdue finders pick up.
     * With no matching record the value stays NULL.
     */
    private static String createCalculateServiceReminderDueDistanceQuery(long vehicleId, float lastRecordedOdometer) {
        String queryServicesInServiceReminders =
            "SELECT * FROM serviceRecordServices WHERE serviceRecordServices.serviceRecordId=serviceRecords._id AND serviceRecordServices.serviceId=serviceReminders.serviceId AND serviceRecords.vehicleId = " + vehicleId;
        
        String queryLastServiceRecordOdometerForService =
            "SELECT MAX(serviceRecords.odometerReading) FROM serviceRecords WHERE EXISTS(" + queryServicesInServiceReminders + ")";
        
        String queryDueDistanceCalculation =
            "( (" + queryLastServiceRecordOdometerForService + ") + distance - " + lastRecordedOdometer + " )";
        
        return "UPDATE serviceReminders SET dueDistance = " + queryDueDistanceCalculation + " WHERE distance > 0 AND vehicleId = " + vehicleId;
    }
}
