package com.galvivel.acar.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galvivel.acar.db.CoreDao;
import com.galvivel.acar.db.ExpenseDao;
import com.galvivel.acar.db.ExpenseRecordDao;
import com.galvivel.acar.db.FillUpRecordDao;
import com.galvivel.acar.db.FuelSpecDao;
import com.galvivel.acar.db.ServiceDao;
import com.galvivel.acar.db.ServiceRecordDao;
import com.galvivel.acar.db.ServiceReminderDao;
import com.galvivel.acar.db.TripRecordDao;
import com.galvivel.acar.db.TripTypeDao;
import com.galvivel.acar.db.VehicleDao;

/**
 * Internally our application stores data in a SQLite database.
 * This class is responsible for database management and
 * synchronization of data access objects.
 */
public final class DatabaseEngine
{
   /**
    * Non-null exactly when the engine is started. isStarted and every getter test this field, not
    * the DAO fields.
    */
   private static DatabaseHelper databaseHelper = null;
   
   private static CoreDao coreDao = null;
   
   // Data access objects for accessing data.
   private static VehicleDao vehicleDao = null;
   private static ServiceDao serviceDao = null;
   private static ExpenseDao expenseDao = null;
   private static TripTypeDao tripTypeDao = null;
   private static FillUpRecordDao fillUpRecordDao = null;
   private static ServiceRecordDao serviceRecordDao = null;
   private static ExpenseRecordDao expenseRecordDao = null;
   private static TripRecordDao tripRecordDao = null;
   private static ServiceReminderDao serviceReminderDao = null;
   private static FuelSpecDao fuelSpecDao = null;
   
   
   /**
    * Checks if the database engine has started.
    * 
    * @return boolean <tt>true</tt> if the database engine has started,
    *                      <tt>false</tt> otherwise.
    */
   public static boolean isStarted()
   {
      return ( databaseHelper != null );
   }
   
   
   /**
    * Gets a writable database object.
    */
   public static SQLiteDatabase getWritableDatabase()
   {
      // Throws NullPointerException when the engine is not started.
      return databaseHelper.getWritableDatabase();
   }
   
   
   /**
    * Starts the database engine and related components by using the
    * supplied application context. If the database engine is already
    * started the call to this method will return <tt>false</tt>.
    * 
    * It is safe to invoke this method multiple times, however, users
    * must call {@link #stop(Context)} in order stop components and to allow 
    * them to release any resources they acquired.
    *
    * @param context Context to create the database engine and other DAOs.
    * @return boolean <tt>true</tt> if the start operation is successful,
    *                      <tt>false</tt> otherwise.
    */
   public static boolean start( Context context )
   {
      // A second start is ignored and reports false; the existing DAOs stay in place.
      if ( isStarted() )
      {
         return false;
      }
      
      Log.d( "aCar", "Starting database engine..." );
      
      DatabaseHelper databaseHelper;
      
      // A local holds the helper until wiring is finished. Until then isStarted stays false and
      // the getters keep returning null while the DAOs are half set up.
      databaseHelper = new DatabaseHelper( context );
      
      // DAO objects must be created first.
      coreDao = new CoreDao();
      vehicleDao = new VehicleDao();
      serviceDao = new ServiceDao();
      expenseDao = new ExpenseDao();
      tripTypeDao = new TripTypeDao();
      fillUpRecordDao = new FillUpRecordDao();
      serviceRecordDao = new ServiceRecordDao();
      expenseRecordDao = new ExpenseRecordDao();
      tripRecordDao = new TripRecordDao();
      serviceReminderDao = new ServiceReminderDao();
      fuelSpecDao = new FuelSpecDao();

      // Start the DAO objects.
      coreDao.start( databaseHelper );
      vehicleDao.start( databaseHelper );
      serviceDao.start( databaseHelper );
      expenseDao.start( databaseHelper );
      tripTypeDao.start( databaseHelper );
      fillUpRecordDao.start( databaseHelper );
      serviceRecordDao.start( databaseHelper );
      expenseRecordDao.start( databaseHelper );
      tripRecordDao.start( databaseHelper );
      serviceReminderDao.start( databaseHelper );
      fuelSpecDao.start( databaseHelper );
      
      // Link the DAO objects together.
      coreDao.setFillUpRecordDao( fillUpRecordDao );
      coreDao.setServiceRecordDao( serviceRecordDao );
      coreDao.setExpenseRecordDao( expenseRecordDao );
      coreDao.setTripRecordDao( tripRecordDao );
      coreDao.setVehicleDao( vehicleDao );
      coreDao.setServiceDao( serviceDao );
      coreDao.setServiceReminderDao( serviceReminderDao );
      
      vehicleDao.setFillUpRecordDao( fillUpRecordDao );
      vehicleDao.setServiceRecordDao( serviceRecordDao );
      vehicleDao.setExpenseRecordDao( expenseRecordDao );
      vehicleDao.setTripRecordDao( tripRecordDao );
      vehicleDao.setServiceReminderDao( serviceReminderDao );
      
      // ServiceDao.remove uses these two links to delete dependent rows.
      serviceDao.setServiceRecordDao( serviceRecordDao );
      serviceDao.setServiceReminderDao( serviceReminderDao );
      
      expenseDao.setExpenseRecordDao( expenseRecordDao );
      
      tripTypeDao.setTripRecordDao( tripRecordDao );
      
      fillUpRecordDao.setServiceReminderDao( serviceReminderDao );
      fillUpRecordDao.setVehicleDao( vehicleDao );
      
      serviceRecordDao.setServiceReminderDao( serviceReminderDao );
      
      expenseRecordDao.setServiceReminderDao( serviceReminderDao );
      
      tripRecordDao.setServiceReminderDao( serviceReminderDao );
      tripRecordDao.setVehicleDao( vehicleDao );
      
      fuelSpecDao.setFillUpRecordDao( fillUpRecordDao );
      
      // Some links run in both directions (this DAO and serviceDao point at each other), which is
      // why every DAO is created before any is linked.
      serviceReminderDao.setCoreDao( coreDao );
      serviceReminderDao.setVehicleDao( vehicleDao );
      serviceReminderDao.setServiceDao( serviceDao );
      
      // Cache the database helper; from now on the engine counts as started.
      DatabaseEngine.databaseHelper = databaseHelper;
      
      Log.d( "aCar", "Database engine started." );
      
      return true;
   }
   
   
   /**
    * Stops the database engine and all the DAOs, then closes
    * the database helper. Does nothing if the engine is not started.
    * 
    * @param context Not used.
    */
   public static void stop( Context context )
   {
      if ( isStarted() )
      {
         Log.d( "aCar", "Stopping database engine..." );
         
         DatabaseHelper oldDatabaseHelper = databaseHelper;
         
         // Clearing the field first makes isStarted false and every getter return null before the
         // DAOs are torn down.
         databaseHelper = null;
         
         coreDao.stop();
         coreDao = null;

         vehicleDao.stop();
         vehicleDao = null;
         
         serviceDao.stop();
         serviceDao = null;
         
         expenseDao.stop();
         expenseDao = null;
         
         tripTypeDao.stop();
         tripTypeDao = null;
         
         fillUpRecordDao.stop();
         fillUpRecordDao = null;
         
         serviceRecordDao.stop();
         serviceRecordDao = null;
         
         expenseRecordDao.stop();
         expenseRecordDao = null;
         
         tripRecordDao.stop();
         tripRecordDao = null;
         
         serviceReminderDao.stop();
         serviceReminderDao = null;
         
         fuelSpecDao.stop();
         fuelSpecDao = null;
         
         // The helper is closed only after every DAO has dropped its reference to it.
         oldDatabaseHelper.close();
         
         Log.d( "aCar", "Database engine stopped." );
      }
   }
   
   
   /**
    * Gets the CoreDao instance.
    */
   public static CoreDao getCoreDao()
   {
      // The getters return null rather than a stopped DAO when the engine is not running.
      return ( isStarted() ) ? coreDao : null;
   }
   
   
   /**
    * Gets the VehicleDao instance.
    */
   public static VehicleDao getVehicleDao()
   {
      return ( isStarted() ) ? vehicleDao : null;
   }
   
   
   /**
    * Gets the ServiceDao instance.
    */
   public static ServiceDao getServiceDao()
   {
      return ( isStarted() ) ? serviceDao : null;
   }
   
   
   /**
    * Gets the ExpenseDao instance.
    */
   public static ExpenseDao getExpenseDao()
   {
      return ( isStarted() ) ? expenseDao : null;
   }
   
   
   /**
    * Gets the TripTypeDao instance.
    */
   public static TripTypeDao getTripTypeDao()
   {
      return ( isStarted() ) ? tripTypeDao : null;
   }
   
   
   /**
    * Gets the FillUpRecordDao instance.
    */
   public static FillUpRecordDao getFillUpRecordDao()
   {
      return ( isStarted() ) ? fillUpRecordDao : null;
   }
   
   
   /**
    * Gets the ServiceRecordDao instance.
    */
   public static ServiceRecordDao getServiceRecordDao()
   {
      return ( isStarted() ) ? serviceRecordDao : null;
   }
   

   /**
    * Gets the ExpenseRecordDao instance.
    */
   public static ExpenseRecordDao getExpenseRecordDao()
   {
      return ( isStarted() ) ? expenseRecordDao : null;
   }
   
   
   /**
    * Gets the TripRecordDao instance.
    */
   public static TripRecordDao getTripRecordDao()
   {
      return ( isStarted() ) ? tripRecordDao : null;
   }
   

   /**
    * Gets the ServiceReminderDao instance.
    */
   public static ServiceReminderDao getServiceReminderDao()
   {
      return ( isStarted() ) ? serviceReminderDao : null;
   }
   
   
   /**
    * Gets the FuelSpecDao instance.
    */
   public static FuelSpecDao getFuelSpecDao()
   {
      return ( isStarted() ) ? fuelSpecDao : null;
   }
}
