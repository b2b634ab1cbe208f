package com.galvivel.acar.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvivel.acar.entity.Entity;

import java.util.List;

/**
 * Defines the methods that should be implemented by DAOs.
 */
public abstract class BaseDao<T extends Entity>
{
   /**
    * Null until start and again after stop; the database getters below depend on it.
    */
   private DatabaseHelper databaseHelper = null;
   
   
   /**
    * Starts this DAO with the given database helper.
    */
   public final void start( DatabaseHelper databaseHelper )
   {
      // A second call replaces the helper; there is no check for an existing one.
      this.databaseHelper = databaseHelper;
   }
   
   
   /**
    * Stops this DAO and releases the database helper.
    */
   public void stop()
   {
      databaseHelper = null;
   }

   
   /**
    * Gets a readable database.
    * 
    * @return Readable database. 
    */
   protected SQLiteDatabase getReadableDatabase() 
   {
      // Throws NullPointerException if the DAO is not started.
      return databaseHelper.getReadableDatabase();
   }
   
   
   /**
    * Gets a writable database.
    * 
    * @return Writable database. 
    */
   protected SQLiteDatabase getWritableDatabase() 
   {
      return databaseHelper.getWritableDatabase();
   }
   
   
   /**
    * Returns the context for this data access object.
    * The returning context object should be used for obtaining applications resources.
    * 
    * @return The context object for this DAO.
    */
   protected Context getContext()
   {
      // Unlike the database getters, this returns null instead of throwing when the DAO is not
      // started.
      return ( databaseHelper != null ) ? databaseHelper.getContext() : null;
   }

   
   
   // -------------------------------------------------------------------------
   
   /**
    * Saves the given entity into the database. If the supplied entity does not have
    * an identifier, the method performs an insert operation and the identifier of
    * the supplied entity is set with the new one.
    * 
    * @param entity Entity to save. 
    */
   public abstract T save( T entity );
   
   
   /**
    * Removes the entity from the database by using its identifier.
    * 
    * @param id  Entity identifier.
    */
   public abstract void remove( long id );
   
   
   /**
    * Gets an entity from the database by using its identifier.
    * 
    * @param id  Entity identifier. 
    * @return Entity or <tt>null</tt> if not found.
    */
   public abstract T get( long id );
   
   
   /**
    * Gets all the entities from the database.
    * 
    * @return {@link List} of entities. 
    */
   public abstract List<T> getAll();
   
   
   /**
    * Returns the number of entities in database.
    * 
    * @return Number of entities in database.
    */
   public abstract int count();
}
