package com.galvivel.acar.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.BaseDao;
import com.galvivel.acar.db.core.DatabaseConstants;
import com.galvivel.acar.entity.BriefEntity;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.util.UnitConverter;
import com.galvivel.acar.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * Performs the database operations on the "services" table and has the possibility
 * to cascade deletion operations.
 */
public class ServiceDao extends BaseDao<Service>
{
   /**
    * Both links are set by DatabaseEngine.start and cleared by stop; remove dereferences them, so
    * it fails with a NullPointerException while either is null.
    */
   private ServiceRecordDao serviceRecordDao = null;
   private ServiceReminderDao serviceReminderDao = null;
   
   
   public void setServiceRecordDao( ServiceRecordDao serviceRecordDao )
   {
      this.serviceRecordDao = serviceRecordDao;
   }
   
   public void setServiceReminderDao( ServiceReminderDao serviceReminderDao )
   {
      this.serviceReminderDao = serviceReminderDao;
   }


   /**
    * @see com.galvivel.acar.db.core.BaseDao#stop()
    */
   @Override
   public void stop()
   {
      super.stop();
      
      // Dropping the links after super.stop leaves remove unusable until the setters are called
      // again.
      serviceRecordDao  = null;
      serviceReminderDao = null;
   }
   
   
   
   /**
    * Returns an array of the column names of the 'services' table.
    * 
    * @return String[] Array of column names.
    */
   private String[] getTableColumns()
   {
      // The array follows the key order of SERVICE_COLUMN_MAPPING. createService reads by
      // position, so that order must be id, name, timeReminder, distanceReminder, notes.
      return DatabaseConstants.SERVICE_COLUMN_MAPPING.keySet().toArray( new String[]{} );
   }
   
   
   
   /**
    * Saves the given service into the database. If the supplied entity does not have
    * an identifier, the method performs an insert operation and the identifier of
    * the supplied service entity is set with the new one.
    * 
    * @param service Service to save. 
    */
   @Override
   public Service save( Service service )
   {
      ContentValues values = new ContentValues();
      
      values.put( "name", service.getName() );
      values.put( "notes", service.getNotes() );
      values.put( "timeReminder", service.getTimeReminder() );
      values.put( "distanceReminder", service.getDistanceReminder() );
      
      // A new entity is inserted and receives the row id. Otherwise the row with its id is
      // rewritten; if no such row exists, nothing changes and no error is raised.
      if ( service.isNew() )
      {
         // insertOrThrow raises an SQLException instead of returning -1, so a failed insert never
         // leaves the entity with an id of -1.
         long id = getWritableDatabase().insertOrThrow( "services", null, values );
         service.setId( id );
      }
      else
      {
         String[] whereArgs = new String[]{ Long.toString( service.getId() ) }; 
         getWritableDatabase().update( "services", values, "_id = ?", whereArgs );
      }
      
      return service;
   }
   
   
   /**
    * Gets a service from the database by using its identifier.
    * 
    * @param id  Service identifier. 
    * @return Service entity or <tt>null</tt> if not found.
    */
   @Override
   public Service get( long id )
   {
      String[] whereArgs = new String[]{ Long.toString( id ) };
      Cursor cursor =
         getReadableDatabase().query( "services", getTableColumns(), "_id = ?", whereArgs, null, null, null );
      cursor.moveToFirst();
      
      Service service = null;

      if ( cursor.getCount() == 1 )
      {
         service = createService( cursor );
      }
      
      cursor.close();
      
      return service;
   }
   
   
   /**
    * Finds a service from the database by using its name. The case of the character is ignored.
    * 
    * @param name  Case-insensitive service name. 
    * @return Service entity or <tt>null</tt> if not found.
    */
   public Service findByName( String name )
   {
      // The second condition also matches a stored name equal to the argument as given, for names
      // where SQLite's lower() and Java's toLowerCase() fold characters differently. A null name
      // throws NullPointerException.
      Cursor cursor =
         getReadableDatabase().query( "services", getTableColumns(), 
                                      "lower(name) = ? OR name = ?", 
                                      new String[]{ name.toLowerCase(), name },
                                      null, null, null );
      cursor.moveToFirst();
      
      Service service = null;

      // Zero matches and more than one match both yield null, so an ambiguous name is treated as
      // not found.
      if ( cursor.getCount() == 1 )
      {
         service = createService( cursor );
      }
      
      cursor.close();
      
      return service;
   }
   
   
   /**
    * Gets name of a service from the database by using its identifier.
    * 
    * @param serviceId  Service identifier. 
    * @return String name of the service if the service is found, null otherwise.
    */
   public String getName( long serviceId )
   {
      String[] whereArgs = new String[]{ Long.toString( serviceId ) };
      Cursor cursor =
         getReadableDatabase().query(
               "services",
               new String[]{ "name" },
               "_id = ?",
               whereArgs, null, null, null );
      cursor.moveToFirst();

      String serviceName = null;
      
      if ( cursor.getCount() == 1 )
      {
         // Column 0 is the only column requested.
         serviceName = cursor.getString( 0 );
      }
      
      cursor.close();
      
      return serviceName;
   }
   
   
   /**
    * Removes all the service records and the service itself from the database
    * by using its identifier.
    * 
    * @param id  Service identifier.
    */
   @Override
   public void remove( long id )
   {
      SQLiteDatabase database =  getWritableDatabase();
      String[] whereArgs = new String[]{ Long.toString( id ) }; 
      
      try
      {
         // Records and reminders are removed before the service row so nothing is left referring
         // to it. If any step throws, setTransactionSuccessful is skipped and endTransaction rolls
         // the transaction back.
         database.beginTransaction();
         
         // 1. remove associate service records.
         serviceRecordDao.removeByServiceId( id );
         
         // 2. remove associate service reminders.
         serviceReminderDao.removeByService( id );
         
         // 3. remove the service itself.
         database.delete( "services", "_id = ?", whereArgs );
         
         database.setTransactionSuccessful();
      }
      finally
      {
         database.endTransaction();
      }
   }
   
   
   /**
    * Gets all the services from the database, ordered by name.
    * 
    * @return {@link List} of Service elements or empty list. 
    */
   @Override
   public List<Service> getAll()
   {
      Cursor cursor =
         getReadableDatabase().query( "services", getTableColumns(), null, null, null, null, "name ASC" );
      List<Service> services = new LinkedList<Service>();
      
      // moveToNext starts before the first row, so an empty table gives an empty list rather than
      // an error.
      while ( cursor.moveToNext() )
      {
         services.add( createService( cursor ) );
      }
      
      cursor.close();
      
      return services;
   }
   
   
   /**
    * Performs a brief query on services table and returns the brief
    * entities representing services.
    * 
    * @return A list of service entities with id and name fields.
    */
   public List<BriefEntity> getBriefAll()
   {
      String[] columns = new String[]{  "_id",
                                        "name"
                                     };
      
      Cursor cursor =
         getReadableDatabase().query( "services", columns, null, null, null, null, "name ASC" );
      
      List<BriefEntity> services = new LinkedList<BriefEntity>();
      
      while ( cursor.moveToNext() )
      {
         BriefEntity service = new BriefEntity();
         
         service.setId( cursor.getLong( 0 ) );
         service.setName( cursor.getString( 1 ) );
         
         services.add( service );
      }
      
      cursor.close();
      
      return services;
   }
   
   
   /**
    * Returns the number of services in database.
    * 
    * @return int Number of services in database.
    */
   @Override
   public int count()
   {
      // COUNT always returns exactly one row, so column 0 can be read without checking the row
      // count.
      Cursor cursor = getReadableDatabase().rawQuery( "SELECT COUNT(_id) FROM services", null );
      cursor.moveToFirst();
      
      int count = cursor.getInt( 0 );
      cursor.close();
      
      return count;
   }
   
   
   /**
    * Gets all the services that have at least one associated service record.
    * 
    * @return {@link List} of BriefEntity elements containing the id and the name 
    *    of the service or empty list.
    */
   public List<BriefEntity> getUsedServices()
   {
      String[] columns = new String[]{  "_id",
                                        "name"
                                     };
      
      // IN tests membership, so a service linked to several records is still listed once.
      Cursor cursor = getReadableDatabase().query(
            "services",
            columns,
            "_id in (SELECT serviceId FROM serviceRecordServices)",
            null, null, null, "name ASC" );
      
      List<BriefEntity> services = new LinkedList<BriefEntity>();
      
      while ( cursor.moveToNext() )
      {
         BriefEntity service = new BriefEntity();
         
         service.setId( cursor.getLong( 0 ) );
         service.setName( cursor.getString( 1 ) );
         
         services.add( service );
      }
      
      cursor.close();
      
      return services;
   }
   
   
   /**
    * Checks whether a service name is unique among all the other services
    * except the one with given identifier.
    * 
    * @param serviceName  Name of the service to be checked.
    * @param currentId    Identifier of the current service. Required for edit mode.
    *                     If a new service is to be tested, this value must be -1.
    * @return boolean <tt>true</tt> if the given service name is unique,
    *                       <tt>false</tt> otherwise.
    */
   public boolean isServiceNameUnique( String serviceName, long currentId )
   {
      // If the check is on an existing service,
      // exclude it from the search.
      String where;
      String whereArgs[];
      
      // -1 marks a service not yet saved. Any other value, even one with no matching row, is
      // excluded from the search. The comparison is case-insensitive, and a null name throws
      // NullPointerException.
      if ( currentId != -1 )
      {
         where = "lower(name) = ? AND _id <> ?";
         
         // This case is used when editing an existing service,
         // the service itself must be skipped
         whereArgs = new String[]{ serviceName.toLowerCase(), Long.toString( currentId ) };
      }
      else
      {
         where = "lower(name) = ?";
         whereArgs = new String[]{ serviceName.toLowerCase() };
      }
      
      Cursor cursor =
         getReadableDatabase().query(
               "services",
               new String[]{ "_id" },
               where, whereArgs, null, null, null );
              
      // Only the number of matching rows matters; the ids are never read.
      boolean unique = cursor.getCount() == 0;

      cursor.close();

      return unique;
   }
   
   
   /**
    * Builds a {@link Service} entity from database.
    */
   private Service createService( Cursor cursor )
   {
      // Reads by position, so the cursor must come from a query that uses getTableColumns().
      Service service = new Service();
      
      service.setId( cursor.getLong( 0 ) );
      service.setName( cursor.getString( 1 ) );
      service.setTimeReminder( cursor.getInt( 2 ) );
      service.setDistanceReminder( cursor.getInt( 3 ) );
      service.setNotes( cursor.getString( 4 ) );
      
      return service;
   }
   

   
   /**
    * Performs an update operation on services table to convert
    * the distance reminder from one distance unit to another.
    * 
    * @param fromDistanceUnit  Source distance unit (id from the application configuration).
    * @param toDistanceUnit    Destination distance unit (id from the application configuration).
    */
   public void convertDistanceUnits( String fromDistanceUnit, String toDistanceUnit )
   {
      // The rate is what one source unit converts to. Scaling every row by it relies on the
      // conversion being a plain factor. For example, a rate of 2.0 turns a reminder of 5000 into
      // 10000.
      float distanceRate = UnitConverter.convertDistance( fromDistanceUnit, toDistanceUnit, 1.0F );
      
      convertDistanceReminder( distanceRate );
   }
   
   
   /**
    * Converts the "Distance reminder" values from the source unit into the destination
    * unit by using the specified distance rate.
    * 
    * @param distanceRate Conversion rate from the source distance to the destination.
    */
   private void convertDistanceReminder( float distanceRate )
   {
      // The statement has no WHERE, so every service row is scaled, and reminders of 0 stay 0.
      // Running it twice applies the rate twice.
      StringBuilder distanceReminderSB = new StringBuilder();
      
      distanceReminderSB.append( "UPDATE " );
      distanceReminderSB.append( "services" );
      distanceReminderSB.append( " SET " );
      distanceReminderSB.append( "distanceReminder" );
      distanceReminderSB.append( " = " );
      distanceReminderSB.append( "distanceReminder" );
      distanceReminderSB.append( " * " );
      distanceReminderSB.append( distanceRate );
      
      getWritableDatabase().execSQL( distanceReminderSB.toString() );
   }
   
   
   /**
    * Generates the default services and saves them into the database. The default services are
    * taken from the application's localized resources.
    * 
    * <p>
    * This method only works if there are no services in database, otherwise it throws
    * an exception. 
    * 
    * @return {@link List} of service entities.
    */
   public List<Service> createDefaultServices()
   {
      // Defaults are only seeded into an empty table. When any service exists, this throws
      // IllegalStateException before anything is written.
      if ( count() > 0 )
      {
         // Database is NOT empty.
         throw new IllegalStateException();
      }
      
      List<Service> servicesList = new LinkedList<Service>();
      
      SQLiteDatabase database =  getWritableDatabase();
      
      // notes and timeReminders are indexed by position in names, so both arrays must be at least
      // as long as names.
      String[] names = getContext().getResources().getStringArray( R.array.services_names );
      String[] notes = getContext().getResources().getStringArray( R.array.services_notes );
      int[] timeReminders = getContext().getResources().getIntArray( R.array.services_time_reminders );
      
      try
      {
         database.beginTransaction();
         
         for ( int i = 0; i < names.length; i++ )
         {
            // Derive the default distance reminder from the reminder value, converted from miles.
            int distanceReminder = (int) UnitConverter.convertDistance( "mi",
                                                                        timeReminders[ i ] * 1000 );
            
            // The distance value above is computed even when the reminder value is 0. For example,
            // 6 becomes 6000 before conversion, and the cast cuts off any fraction of the
            // converted result.
            Service service = new Service();
            service.setName( names[ i ] );
            
            // Blank notes are not copied, so the entity keeps its default notes value.
            if ( Utils.hasText( notes[ i ] ) )
            {
               service.setNotes( notes[ i ] );
            }
            
            // Zero or negative values leave the entity's time reminder at its default.
            if ( timeReminders[ i ] > 0 )
            {
               service.setTimeReminder( timeReminders[ i ] );
            }
            
            service.setDistanceReminder( distanceReminder );
            
            // The list holds the same entities save() filled with new ids.
            servicesList.add( save( service ) );
         }
         
         database.setTransactionSuccessful();
      }
      finally
      {
         database.endTransaction();
      }
      
      return servicesList;
   }
}
