/*
 * Routes generic Entity persistence to the per-type DAO obtained from DatabaseEngine, so callers
 * holding only an Entity can save or delete it. Both methods test the runtime class against the
 * same nine entity types. They pass the cast entity, or for removal just its id, to that type's
 * DAO. Anything else, including null, is rejected with an IllegalArgumentException before any DAO
 * is touched.
 */
package com.galvivel.acar.util;

import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.Entity;
import com.galvivel.acar.entity.Expense;
import com.galvivel.acar.entity.ExpenseRecord;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelSpec;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.entity.ServiceRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;

/**
 * This is an utility class. It contains helper methods to deal with the data access objects.
 * 
 */
public final class DaoUtils {

	
	/**
	 * Returns exactly what the chosen DAO's save returns, so callers needing the stored state
	 * should use the return value.
	 */
	public static Entity save(final Entity entity) {
		Entity savedEntity;
		
		if (entity instanceof FillUpRecord) {
			savedEntity = DatabaseEngine.getFillUpRecordDao().save((FillUpRecord) entity);
		} else if (entity instanceof Service) {
			savedEntity = DatabaseEngine.getServiceDao().save((Service) entity);
		} else if (entity instanceof Expense) {
			savedEntity = DatabaseEngine.getExpenseDao().save((Expense) entity);
		} else if (entity instanceof TripType) {
			savedEntity = DatabaseEngine.getTripTypeDao().save((TripType) entity);
		} else if (entity instanceof ServiceRecord) {
			savedEntity = DatabaseEngine.getServiceRecordDao().save((ServiceRecord) entity);
		} else if (entity instanceof ExpenseRecord) {
			savedEntity = DatabaseEngine.getExpenseRecordDao().save((ExpenseRecord) entity);
		} else if (entity instanceof TripRecord) {
			savedEntity = DatabaseEngine.getTripRecordDao().save((TripRecord) entity);
		} else if (entity instanceof Vehicle) {
			savedEntity = DatabaseEngine.getVehicleDao().save((Vehicle) entity);
		} else if (entity instanceof FuelSpec) {
			savedEntity = DatabaseEngine.getFuelSpecDao().save((FuelSpec) entity);
		} else {		
			// Also reached for null, since instanceof is false for null; a new entity type needs a
			// branch here and another in remove.
			throw new IllegalArgumentException();
		}
		
		return savedEntity;
	}
	
	
	/**
	 * Deletes by id only, so no other field of the entity matters. The test order differs from
	 * save, which could only matter if one of these types extended another.
	 */
	public static void remove(final Entity entity) {
		if (entity instanceof FillUpRecord) {
			DatabaseEngine.getFillUpRecordDao().remove(entity.getId());
		} else if (entity instanceof ServiceRecord) {
			DatabaseEngine.getServiceRecordDao().remove(entity.getId());
		} else if (entity instanceof ExpenseRecord) {
			DatabaseEngine.getExpenseRecordDao().remove(entity.getId());
		} else if (entity instanceof TripRecord) {
			DatabaseEngine.getTripRecordDao().remove(entity.getId());
		} else if (entity instanceof Service) {
			DatabaseEngine.getServiceDao().remove(entity.getId());
		} else if (entity instanceof Expense) {
			DatabaseEngine.getExpenseDao().remove(entity.getId());
		} else if (entity instanceof TripType) {
			DatabaseEngine.getTripTypeDao().remove(entity.getId());
		} else if (entity instanceof Vehicle) {
			DatabaseEngine.getVehicleDao().remove(entity.getId());
		} else if (entity instanceof FuelSpec) {
			DatabaseEngine.getFuelSpecDao().remove(entity.getId());
		} else {		
			throw new IllegalArgumentException();
		}
	}
	
	
}
