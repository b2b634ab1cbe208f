package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.CacheableQuerySearchResult;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.imex.AbstractExporter;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Base implementation of an {@link com.galvivel.acar.imex.Exporter} that exports the records matching a {@link SearchCriteria}.
 * 
 * 
 */
public abstract class AbstractRecordExporter extends AbstractExporter {
	
	/**
	 * Specifies that up to how many {@link FillUpRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumFillUpRecordsToProcess = -1;
	
	/**
	 * Specifies that up to how many {@link EventRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumEventRecordsToProcess = -1;
	
	/**
	 * Specifies that up to how many {@link TripRecord} entities that this exporter is allowed to process. A
	 * value of -1 means that no limit exists.
	 */
	private int maximumTripRecordsToProcess = -1;
	
    /**
     * Must be set through setCriteria before any getter or iterator runs, because they read
     * its fields without a null check.
     */
    private SearchCriteria exportCriteria;
	/**
	 * These lookups are filled on first use and kept until clearCache clears them, so one
	 * export reads each table once.
	 */
	private List<Vehicle> cachedVehicles = null;
	private List<EventSubType> cachedEventSubTypes = null;
	private List<TripType> cachedTripTypes = null;
	
	/**
	 * Creates a new instance of the AbstractRecordExporter class.
	 * @param context the application context.
	 */
	protected AbstractRecordExporter(Context context) {
		super(context);
		
		// Non-PRO users get at most 5 records of each type, while -1 leaves PRO users unlimited.
		// isProUser reads the context stored by the super constructor.
		if(this.isProUser()) {
			this.maximumFillUpRecordsToProcess = -1;
			this.maximumEventRecordsToProcess = -1;
			this.maximumTripRecordsToProcess = -1;
		} else {
			this.maximumFillUpRecordsToProcess = 5;
			this.maximumEventRecordsToProcess = 5;
			this.maximumTripRecordsToProcess = 5;
		}
	}
	
    /**
     * {@inheritDoc}
     */
	public String getExportFileName() {
		return "aCar-records-" + DateTimeUtils.formatExportFileDateTime(new Date()) + "." + this.getExportFormat();
	}

    /**
     * Called by each export before it writes anything.
     */
	protected void clearCache() {
		// Clearing the caches makes the next export reload from the database, so changes made
		// since the previous export are picked up.
		this.cachedEventSubTypes = null;
		this.cachedTripTypes = null;
		this.cachedVehicles = null;
	}
	
	/**
	 * Specifies the criteria that should be used when exporting the records. Only the records that match with
	 * the specified criteria will be exported.
	 */
	public void setCriteria(SearchCriteria exportCriteria) {
		this.exportCriteria = exportCriteria;
	}
	
	/**
	 * @return the country of the user's settings, which gives the currency.
	 */
	protected Country getCountry() {
		return Preferences.getCountry();
	}
	
	protected String getBriefDistanceUnit() {
		return Preferences.getBriefDistanceUnit();
	}
	
	protected String getBriefVolumeUnit() {
		return Preferences.getBriefVolumeUnit();
	}
	
	/**
	 * @return the vehicles selected for export, sorted by name.
	 */
	protected List<Vehicle> getVehicles() {
		if(this.cachedVehicles == null) {
			this.cachedVehicles = new LinkedList<Vehicle>();
			
			// Vehicles are fetched one at a time in criteria order. The sort that follows gives
			// name order either way. No vehicle ids in the criteria means every vehicle.
			if(this.exportCriteria.vehicleIds == null)
				this.cachedVehicles.addAll(DatabaseHelper.getInstance().getVehicleDao().findAll());
			else
				for(long vehicleId : this.exportCriteria.vehicleIds)
					this.cachedVehicles.add(DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId));
			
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
	 * @return the existing event sub types in the system.
	 */
	protected List<EventSubType> getEventSubTypes() {
		if(this.cachedEventSubTypes == null)
			this.cachedEventSubTypes = DatabaseHelper.getInstance().getEventSubTypeDao().findAll();
		
		return this.cachedEventSubTypes;
	}
	
	/**
	 * @return the existing trip types in the system.
	 */
	protected List<TripType> getTripTypes() {
		if(this.cachedTripTypes == null)
			this.cachedTripTypes = DatabaseHelper.getInstance().getTripTypeDao().findAll();
		
		return this.cachedTripTypes;
	}
	
	/**
	 * Each call returns a fresh iterator that starts at the first matching record. Earlier
	 * iterators are not affected.
	 */
	protected Iterator<TripRecord> getTripRecords() {
		return new TripRecordIterator();
	}
	
	protected Iterator<EventRecord> getEventRecords() {
		return new EventRecordIterator();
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
	 * This is a linear lookup over all event sub types, and an unknown id throws
	 * IllegalArgumentException.
	 */
	protected String getEventSubTypeName(long eventSubTypeId) {
		for(EventSubType eventSubType: this.getEventSubTypes()) {
			if(eventSubType.getId() == eventSubTypeId)
				return eventSubType.getName();
		}

		throw new IllegalArgumentException();
	}

	/**
	 * This is a linear lookup over all trip types, and an unknown id throws
	 * IllegalArgumentException.
	 */
	protected String getTripTypeName(long tripTypeId) {
		for(TripType tripType: this.getTripTypes()) {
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
		private CacheableQuerySearchResult<TripRecord> result = new CacheableQuerySearchResult<TripRecord>();
		/**
		 * Once set, hasNext keeps returning false without issuing any more queries.
		 */
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			// When trip records are not selected in the criteria, the iterator is empty.
			if(exportCriteria.includeTripRecords && !this.endHasReached) {
				// For example, with a limit of 5, processedRecordCount is 5 after five next()
				// calls, so 5 + 1 <= 5 fails and no sixth record is returned.
				if(maximumTripRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumTripRecordsToProcess) {
					// The first chunk is loaded lazily, on the first hasNext call.
					if(this.lastRecordChunk == null) {
						List<TripRecord> recordList = this.findChunk(0, CHUNK_SIZE);
						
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
						List<TripRecord> recordList = this.findChunk(this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);
						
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

		private List<TripRecord> findChunk(int from, int to) {
			this.result.clearEntities();
			DatabaseHelper.getInstance().getTripRecordDao().findByCriteria(exportCriteria, this.result, from, to);
			return new ArrayList<TripRecord>(this.result.getEntities());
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
	 * Uses the same paging and limit scheme as TripRecordIterator, but for event records and
	 * maximumEventRecordsToProcess.
	 */
	private class EventRecordIterator implements Iterator<EventRecord> {
		private static final int CHUNK_SIZE = 10;
		
		private int processedRecordCount = 0;
		private Iterator<EventRecord> lastRecordChunk = null;
		private CacheableQuerySearchResult<EventRecord> result = new CacheableQuerySearchResult<EventRecord>();
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			if(exportCriteria.includeEventRecords && !endHasReached) {
				if(maximumEventRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumEventRecordsToProcess) {
					if(this.lastRecordChunk == null) {
						List<EventRecord> recordList = this.findChunk(0, CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							this.endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// If the current chunk of records are exhausted, read the next chunk.
					if(!this.lastRecordChunk.hasNext()) {
						List<EventRecord> recordList = this.findChunk(this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);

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

		private List<EventRecord> findChunk(int from, int to) {
			this.result.clearEntities();
			DatabaseHelper.getInstance().getEventRecordDao().findByCriteria(exportCriteria, this.result, from, to);
			return new ArrayList<EventRecord>(this.result.getEntities());
		}

		public EventRecord next() {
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
		private CacheableQuerySearchResult<FillUpRecord> result = new CacheableQuerySearchResult<FillUpRecord>();
		private boolean endHasReached = false;
		
		public boolean hasNext() {
			boolean returnValue = false;
			
			if(exportCriteria.includeFillUpRecords && !endHasReached) {
				if(maximumFillUpRecordsToProcess == -1 || (this.processedRecordCount + 1) <= maximumFillUpRecordsToProcess) {
					if(this.lastRecordChunk == null) {
						List<FillUpRecord> recordList = this.findChunk(0, CHUNK_SIZE);
						
						if(recordList.isEmpty()) {
							endHasReached = true;
							return false;
						}
						
						this.lastRecordChunk = recordList.iterator();
					}
					
					// If the current chunk of records are exhausted, read the next chunk.
					if(!this.lastRecordChunk.hasNext()) {
						List<FillUpRecord> recordList = this.findChunk(this.processedRecordCount, this.processedRecordCount + CHUNK_SIZE);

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

		private List<FillUpRecord> findChunk(int from, int to) {
			this.result.clearEntities();
			DatabaseHelper.getInstance().getFillUpRecordDao().findByCriteria(exportCriteria, this.result, from, to);
			return new ArrayList<FillUpRecord>(this.result.getEntities());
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
