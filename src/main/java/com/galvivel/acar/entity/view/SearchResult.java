package com.galvivel.acar.entity.view;

import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Aggregates and records of one search. recordsCount, totalCost and averageFuelEfficiency are
 * plain fields, not computed from the record list, so they must be set alongside it.
 */
public final class SearchResult {

	/**
	 * The average fuel efficiency.
	 */
	public float averageFuelEfficiency;

	/**
	 * The total cost of searched records.
	 */
	public float totalCost;

	/**
	 * The number of records.
	 */
	public int recordsCount;

	/**
	 * Search query cache.
	 */
	public SearchQueryCache queryCache;

	/**
	 * The list of search result records.
	 */
	private List<SearchResultRecord> records;

	public SearchResult() {
		this.records = new LinkedList<SearchResultRecord>();
		this.averageFuelEfficiency = 0.0f;
		this.totalCost = 0.0f;
		this.recordsCount = 0;

		// queryCache is never null after construction, but its clauses start null.
		this.queryCache = new SearchQueryCache();
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Management ~ */
	/* ---------------------------------------------------------------------- */

	public void addRecord(final SearchResultRecord record) {
		this.records.add(record);
	}

	public List<SearchResultRecord> getRecords() {
		// Returns the live list, so changes through it affect isEmpty().
		return this.records;
	}

	public boolean isEmpty() {
		// Checks only the list; recordsCount is not consulted.
		return this.records.isEmpty();
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Result Records ~ */
	/* ---------------------------------------------------------------------- */

	/**
	 * Base search result record.
	 */
	public static abstract class SearchResultRecord {

		/**
		 * The country.
		 */
		public Country country;

		/**
		 * The distance unit.
		 */
		public DistanceUnit distanceUnit;

		/**
		 * Record id.
		 */
		public long id;

		/**
		 * The last synchronization error message.
		 */
		public String lastSyncErrorMessage;

		/**
		 * Vehicle id.
		 */
		public long vehicleId;

		{
			// -1 marks an id or vehicle id that has not been assigned. This block runs before each
			// subclass's own initializer.
			this.id = -1;
			this.vehicleId = -1;

			this.lastSyncErrorMessage = null;
		}

	}

	/* ---------------------------------------------------------------------- */

	/**
	 * Event record search result.
	 */
	public static final class SearchResultEventRecord extends SearchResultRecord {

		/**
		 * Date of the event.
		 */
		public Date date;

		/**
		 * Whether the record has PDFs attached.
		 */
		public boolean hasPdfs;

		/**
		 * Whether the record has photos attached.
		 */
		public boolean hasPhotos;

		/**
		 * The names of the event sub-types.
		 */
		public String[] eventSubTypeNames;

		/**
		 * Additional notes.
		 */
		public String notes;

		/**
		 * Odometer reading.
		 */
		public float odometerReading;

		/**
		 * Type of the event.
		 */
		public EventType type;

		/**
		 * The Total cost.
		 */
		public float totalCost;

		{
			// Event defaults: no date, no attachments, zero amounts. type stays null until set.
			this.date = null;
			this.hasPdfs = false;
			this.hasPhotos = false;
			this.eventSubTypeNames = null;
			this.notes = null;
			this.odometerReading = 0.0f;
			this.type = null;
			this.totalCost = 0.0f;
		}
	}

	/**
	 * Fill-up record search result.
	 */
	public static final class SearchResultFillUpRecord extends SearchResultRecord {

		/**
		 * Fuel efficiency.
		 */
		public float fuelEfficiency;

		/**
		 * Fuel price per volume.
		 */
		public float fuelPricePerVolumeUnit;

		/**
		 * Fuel volume.
		 */
		public float fuelVolume;

		/**
		 * Whether the record has PDFs attached.
		 */
		public boolean hasPdfs;

		/**
		 * Whether the record has photos attached.
		 */
		public boolean hasPhotos;

		/**
		 * Date of the fill-up.
		 */
		public Date date;

		/**
		 * Odometer reading.
		 */
		public float odometerReading;

		/**
		 * Whether the fill-up is partial.
		 */
		public boolean partial;

		/**
		 * Whether previous fill-ups were missed.
		 */
		public boolean previousMissedFillUps;

		/**
		 * Total cost.
		 */
		public float totalCost;

		/**
		 * The volume unit.
		 */
		public VolumeUnit volumeUnit;

		{
			// Fill-up defaults: zero amounts and no date. volumeUnit stays null until set.
			this.fuelEfficiency = 0.0f;
			this.fuelPricePerVolumeUnit = 0.0f;
			this.fuelVolume = 0.0f;
			this.hasPdfs = false;
			this.hasPhotos = false;
			this.date = null;
			this.odometerReading = 0;
			this.partial = false;
			this.previousMissedFillUps = false;
			this.totalCost = 0.0f;
			this.volumeUnit = null;
		}
	}

	/**
	 * Trip record search result.
	 */
	public static final class SearchResultTripRecord extends SearchResultRecord {

		/**
		 * The end odometer reading.
		 */
		public float endOdometerReading;

		/**
		 * The end location.
		 */
		public String endLocation;

		/**
		 * The purpose.
		 */
		public String purpose;

		/**
		 * The start date.
		 */
		public Date startDate;

		/**
		 * The start location.
		 */
		public String startLocation;

		/**
		 * The start odometer reading.
		 */
		public float startOdometerReading;

		{
			// Trip defaults: zero odometer readings, with no date or locations.
			this.endOdometerReading = 0.0f;
			this.endLocation = null;
			this.purpose = null;
			this.startDate = null;
			this.startLocation = null;
			this.startOdometerReading = 0.0f;
		}
	}

}
