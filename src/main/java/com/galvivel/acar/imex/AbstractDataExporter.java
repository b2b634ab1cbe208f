package com.galvivel.acar.imex;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.BriefEntity;
import com.galvivel.acar.entity.ExpenseRecord;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.ServiceRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.imex.ExportCriteria;
import com.galvivel.acar.util.DateTimeUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Base implementation of an {@link Exporter} that exports the records matching an {@link ExportCriteria}.
 * 
 * 
 */
public abstract class AbstractDataExporter extends AbstractExporter implements CriteriaSupportExporter {
	
	/**
	 * Specifies that up to how many {@link FillUpRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumFillUpRecordsToProcess = -1;
	
	/**
	 * Specifies that up to how many {@link ServiceRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumServiceRecordsToProcess = -1;
	
	/**
	 * Specifies that up to how many {@link ExpenseRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumExpenseRecordsToProcess = -1;
	
	/**
	 * Specifies that up to how many {@link TripRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumTripRecordsToProcess = -1;
	
    /**
     * Must be set through setExportCriteria before any getter or iterator runs, because they read
     * its fields without a null check.
     */
    private ExportCriteria exportCriteria;
	/**
	 * These lookups are filled on first use and kept until exportToSDCard clears them, so one
	 * export reads each table once.
	 */
	private List<Vehicle> cachedVehicles = null;
	private List<BriefEntity> cachedServices = null;
	private List<BriefEntity> cachedExpenses = null;
	private List<BriefEntity> cachedTripTypes = null;
	
	/**
	 * Creates a new instance of the AbstractDataExporter class.
	 * @param context the application context.
	 */
	protected AbstractDataExporter(Context context) {
		super(context);
		
		// Non-PRO users get at most 5 records of each type, while -1 leaves PRO users unlimited.
		// isProUser reads the context stored by the super constructor.
		if(this.isProUser()) {
			this.maximumFillUpRecordsToProcess = -1;
			this.maximumServiceRecordsToProcess = -1;
			this.maximumExpenseRecordsToProcess = -1;
			this.maximumTripRecordsToProcess = -1;
		} else {
			this.maximumFillUpRecordsToProcess = 5;
			this.maximumServiceRecordsToProcess = 5;
			this.maximumExpenseRecordsToProcess = 5;
			this.maximumTripRecordsToProcess = 5;
		}
	}
	
    /**
     * {@inheritDoc}
     */
	public String getExportFileName() {
		return "aCar-records-" + DateTimeUtils.formatExportDateTime(new Date()) + "." + this.getExportFormat();
	}

    /**
     * {@inheritDoc}
     */
	public File exportToSDCard(File dirOnSDCard, String fileNameOnSDCard) throws Exception {
		// Clearing the caches makes the next export reload from the database, so changes made
		// since the previous export are picked up.
		this.cachedExpenses = null;
		this.cachedTripTypes = null;
		this.cachedServices = null;
		this.cachedVehicles = null;
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setExportCriteria(ExportCriteria exportCriteria) {
		this.exportCriteria = exportCriteria;
	}
	
	/**
	 * @return the vehicles selected for export, sorted by name.
	 */
	protected List<Vehicle> getVehicles() {
		if(this.cachedVehicles == null) {
			this.cachedVehicles = new LinkedList<Vehicle>();
			
			// Vehicles are fetched one at a time in criteria order. The sort that follows gives
			// name order either way.
			for(long vehicleId : this.exportCriteria.vehiclesToExport)
				this.cachedVehicles.add(DatabaseEngine.getVehicleDao().get(vehicleId));
			
			// String.compareTo is case-sensitive, so uppercase names sort before lowercase ones.
			Collections.sort(this.cachedVehicles, new Comparator<Vehicle>() {
				public int compare(Vehicle vehicle1, Vehicle vehicle2) {
					return vehicle1.getName().compareTo(vehicle2.getName());
				}
			});
		}
		
		return this.cachedVehicles;
	}

	/**
	 * @return the existing services in the system.
	 */
	protected List<BriefEntity> getServices() {
		if(this.cachedServices == null)
			this.cachedServices = DatabaseEngine.getServiceDao().getBriefAll();
		
		return this.cachedServices;
	}
	
	/**
	 * @return the existing expenses in the system.
	 */
	protected List<BriefEntity> getExpenses() {
		if(this.cachedExpenses == null)
			this.cachedExpenses = DatabaseEngine.getExpenseDao().getBriefAll();
		
		return this.cachedExpenses;
	}
	
	/**
	 * @return the existing trip types in the system.
	 */
	protected List<BriefEntity> getTripTypes() {
		if(this.cachedTripTypes == null)
			this.cachedTripTypes = DatabaseEngine.getTripTypeDao().getBriefAll();
		
		return this.cachedTripTypes;
	}
	
	/**
	 * Each call returns a fresh iterator that starts at the first matching record. Earlier
	 * iterators are not affected.
	 */
	protected Iterator<TripRecord> getTripRecords() {
		return new TripRecordIterator();
	}
	
	protected Iterator<ExpenseRecord> getExpenseRecords() {
		return new ExpenseRecordIterator();
	}
	
	protected Iterator<ServiceRecord> getServiceRecords() {
		return new ServiceRecordIterator();
	}
	
	protected Iterator<FillUpRecord> getFillUpRecords() {
		return new FillUpRecordIterator();
	}
	
	/**
	 * Only the vehicles selected for export are searched. An id outside that selection throws
	 * IllegalArgumentException.
	 */
	protected String getVehicleName(long vehicleId) {
		for(Vehicle vehicle: this.getVehicles()) {
			if(vehicle.getId() == vehicleId)
				return vehicle.getName();
		}
		
		throw new IllegalArgumentException();
	}
	
	/**
	 * This is a linear lookup over all services, and an unknown id throws
	 * IllegalArgumentException.
	 */
	protected String getServiceName(long serviceId) {
		for(BriefEntity service: this.getServices()) {
			if(service.getId() == serviceId)
				return service.getName();
		}

		throw new IllegalArgumentException();
	}

	/**
	 * This is a linear lookup over all expenses, and an unknown id throws
	 * IllegalArgumentException.
	 */
	protected String getExpenseName(long expenseId) {
		for(BriefEntity expense: this.getExpenses()) {
			if(expense.getId() == expenseId)
				return expense.getName();
		}
		
		throw new IllegalArgumentException();
	}

	/**
	 * This is a linear lookup over all trip types, and an unknown id throws
	 * IllegalArgumentException.
	 */
	protected String getTripTypeName(long tripTypeId) {
		for(BriefEntity tripType: this.getTripTypes()) {
			if(tripType.getId() == tripTypeId)
				return tripType.getName();
		}
				
		throw new IllegalArgumentException();
	}

	/**
	 * Reads matching trip records CHUNK_SIZE at a time instead of loading them all, and stops
	 * early once maximumTripRecordsToProcess is reached.
	 */
	private class TripRecordIterator implements Iterator<TripRecord> {
		private static final int CHUNK_SIZE = 10;
		
		private int processedRecordCount = 0;
		private Iterator<TripRecord> lastRecordChunk = null;
		/**
		 * Once set, hasNext keeps returning false without issuing any more queries.
		 */
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			// When trip records are not selected in the criteria, the iterator is empty.
			if(exportCriteria.tripRecords && !this.endHasReached) {
				// For example, with a limit of 5, processedRecordCount is 5 after five next()
				// calls, so 5 + 1 <= 5 fails and no sixth record is returned.
				if(maximumTripRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumTripRecordsToProcess) {
					// The first chunk is loaded lazily, on the first hasNext call.
					if(this.lastRecordChunk == null) {
						List<TripRecord> recordList = DatabaseEngine.getTripRecordDao().findByCriteria(exportCriteria, 0, CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// If the current chunk of records are exhausted, read the next chunk.
					if(!this.lastRecordChunk.hasNext()) {
						// The first bound is the count already handed out, so the new chunk
						// follows those records. For example, after 10 records the call gets 10
						// and 20.
						List<TripRecord> recordList = DatabaseEngine.getTripRecordDao().findByCriteria(
								exportCriteria, this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							this.lastRecordChunk = null;
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// While the chunk still has items, repeated hasNext calls without next()
					// neither advance nor query again.
					returnValue = this.lastRecordChunk.hasNext();
				}
			}
						
			return returnValue;
		}

		public TripRecord next() {
			// next() relies on hasNext to load chunks, so it works even when the caller skips
			// hasNext.
			if(!this.hasNext()) 
				throw new NoSuchElementException();
			
			// The count is raised before returning, so the limit check and the next chunk's bounds
			// include this record.
			this.processedRecordCount++;
			
			return this.lastRecordChunk.next();
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Uses the same paging and limit scheme as TripRecordIterator, but for expense records and
	 * maximumExpenseRecordsToProcess.
	 */
	private class ExpenseRecordIterator implements Iterator<ExpenseRecord> {
		private static final int CHUNK_SIZE = 10;
		
		private int processedRecordCount = 0;
		private Iterator<ExpenseRecord> lastRecordChunk = null;
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			if(exportCriteria.expenseRecords && !endHasReached) {
				if(maximumExpenseRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumExpenseRecordsToProcess) {
					if(this.lastRecordChunk == null) {
						List<ExpenseRecord> recordList = DatabaseEngine.getExpenseRecordDao().findByCriteria(exportCriteria, 0, CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// If the current chunk of records are exhausted, read the next chunk.
					if(!this.lastRecordChunk.hasNext()) {
						List<ExpenseRecord> recordList = DatabaseEngine.getExpenseRecordDao().findByCriteria(
								exportCriteria, this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							this.lastRecordChunk = null;
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					returnValue = this.lastRecordChunk.hasNext();
				}
			}
			
			return returnValue;
		}

		public ExpenseRecord next() {
			if(!this.hasNext()) 
				throw new NoSuchElementException();
			
			this.processedRecordCount++;
			
			return this.lastRecordChunk.next();
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Uses the same paging and limit scheme as TripRecordIterator, but for service records and
	 * maximumServiceRecordsToProcess.
	 */
	private class ServiceRecordIterator implements Iterator<ServiceRecord> {
		private static final int CHUNK_SIZE = 10;
		
		private int processedRecordCount = 0;
		private Iterator<ServiceRecord> lastRecordChunk = null;
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			if(exportCriteria.serviceRecords && !endHasReached) {
				if(maximumServiceRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumServiceRecordsToProcess) {
					if(this.lastRecordChunk == null) {
						List<ServiceRecord> recordList = DatabaseEngine.getServiceRecordDao().findByCriteria(exportCriteria, 0, CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// If the current chunk of records are exhausted, read the next chunk.
					if(!this.lastRecordChunk.hasNext()) {
						List<ServiceRecord> recordList = DatabaseEngine.getServiceRecordDao().findByCriteria(
								exportCriteria, this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);

						if(recordList.isEmpty()) {
							this.lastRecordChunk = null;
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					returnValue = this.lastRecordChunk.hasNext();
				}
			}
						
			return returnValue;
		}

		public ServiceRecord next() {
			if(!this.hasNext()) 
				throw new NoSuchElementException();
			
			this.processedRecordCount++;
			
			return this.lastRecordChunk.next();
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Uses the same paging and limit scheme as TripRecordIterator, but for fill-up records and
	 * maximumFillUpRecordsToProcess.
	 */
	private class FillUpRecordIterator implements Iterator<FillUpRecord> {
		private static final int CHUNK_SIZE = 10;
		
		private int processedRecordCount = 0;
		private Iterator<FillUpRecord> lastRecordChunk = null;
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			if(exportCriteria.fillUpRecords && !endHasReached) {
				if(maximumFillUpRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumFillUpRecordsToProcess) {
					if(this.lastRecordChunk == null) {
						List<FillUpRecord> recordList = DatabaseEngine.getFillUpRecordDao().findByCriteria(exportCriteria, 0, CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// If the current chunk of records are exhausted, read the next chunk.
					if(!this.lastRecordChunk.hasNext()) {
						List<FillUpRecord> recordList = DatabaseEngine.getFillUpRecordDao().findByCriteria(
								exportCriteria, this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);

						if(recordList.isEmpty()) {
							this.lastRecordChunk = null;
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					returnValue = this.lastRecordChunk.hasNext();
				}
			}
						
			return returnValue;
		}

		public FillUpRecord next() {
			if(!this.hasNext()) 
				throw new NoSuchElementException();
			
			this.processedRecordCount++;
			
			return this.lastRecordChunk.next();
		}
		
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
