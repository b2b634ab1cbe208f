package com.galvivel.acar.entity.view;

import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.util.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Search filter with public, mutable fields. clone() copies only references, so arrays and dates
 * are shared with the copy.
 */
public final class SearchCriteria implements Serializable, Cloneable {

	/**
	 * The custom date range begin.
	 */
	public Date customDateRangeFrom;

	/**
	 * The custom date range end.
	 */
	public Date customDateRangeTo;

	/**
	 * The date range.
	 */
	public DateRange dateRange;

	/**
	 * Array with event sub type ids to be included in the search result.
	 */
	public long[] eventSubTypeIds;

	/**
	 * Array with event place names to be included in the search result.
	 */
	public String[] eventPlaceNames;

	/**
	 * Array with event types to be included in the search result.
	 */
	public EventType[] eventTypes;

	/**
	 * Whether to include only records with logged errors in the search result.
	 */
	public boolean onlyErrors;

	/**
	 * Whether the fuel additive is used.
	 */
	public boolean fuelAdditiveWith;

	/**
	 * Whether the fuel additive is not used.
	 */
	public boolean fuelAdditiveWithout;

	/**
	 * Array with fuel brands to be included in the search result.
	 */
	public String[] fuelBrands;

	/**
	 * Array with fuel type ids to be included in the search result.
	 */
	public long[] fuelTypeIds;

	/**
	 * Array with driving modes to be included in the search result.
	 */
	public DrivingMode[] drivingModes;

	/**
	 * Whether to include fill-up records in the search result.
	 */
	public boolean includeFillUpRecords;

	/**
	 * Whether to include event records in the search result.
	 */
	public boolean includeEventRecords;

	/**
	 * Whether to include trip records in the search result.
	 */
	public boolean includeTripRecords;

	/**
	 * Array with payment type names to be included in the search result.
	 */
	public String[] paymentTypes;

	/**
	 * The text.
	 */
	public String text;

	/**
	 * Array with tags names to be included in the search result.
	 */
	public String[] tags;

	/**
	 * Array with Trip clients names to be included in the search result.
	 */
	public String[] tripClients;

	/**
	 * Whether to include paid trips in the search result.
	 */
	public boolean tripPaid;

	/**
	 * Whether to include unpaid trips in the search result.
	 */
	public boolean tripUnpaid;

	/**
	 * Array with Trip locations names to be included in the search result.
	 */
	public String[] tripLocations;

	/**
	 * Array with Trip purposes names to be included in the search result.
	 */
	public String[] tripPurposes;

	/**
	 * Array with trip type ids to be included in the search result.
	 */
	public long[] tripTypeIds;

	/**
	 * Array with vehicle ids to be included in the search result. If <code>null</code>, all vehicles are included.
	 */
	public long[] vehicleIds;

	/* ---------------------------------------------------------------------- */

	public SearchCriteria() {
		// Defaults: every record kind is included, both sides of the paid and additive pairs are
		// included, and the errors-only filter is off. All arrays and the text stay null.
		this.dateRange = DateRange.EVERYTHING;
		this.customDateRangeFrom = null;
		this.customDateRangeTo = null;
		this.includeFillUpRecords = true;
		this.includeEventRecords = true;
		this.includeTripRecords = true;

		this.eventTypes = null;
		this.eventSubTypeIds = null;

		this.tripTypeIds = null;

		this.vehicleIds = null;

		this.fuelTypeIds = null;
		this.fuelBrands = null;
		this.drivingModes = null;

		this.eventPlaceNames = null;
		this.tripLocations = null;
		this.tripClients = null;
		this.tripPurposes = null;
		this.paymentTypes = null;
		this.tags = null;

		this.text = null;

		this.tripPaid = true;
		this.tripUnpaid = true;
		this.fuelAdditiveWith = true;
		this.fuelAdditiveWithout = true;
		this.onlyErrors = false;
	}

	public SearchCriteria(final long vehicleId, final DateRange dateRange) {
		this();

		this.dateRange = dateRange;

		// -1 stands for all vehicles
		if (vehicleId != -1L) {
			// For -1, vehicleIds stays null, which the field comment defines as all vehicles.
			this.vehicleIds = new long[] { vehicleId };
		}
	}

	@Override
	public SearchCriteria clone() {
		try {
			// Shallow copy. Changing an array element in the clone also changes the original, so
			// assign a new array instead.
			return (SearchCriteria) super.clone();
		}
		catch (final CloneNotSupportedException e) {
			AppLogger.error("Error on cloning!", e);
			// Callers get null on this path.
			return null;
		}
	}

	public Date[] getDateRangeArray() {
		// For CUSTOM, the two stored bounds are returned as they are, and either may be null.
		// Other ranges come from DateTimeUtils.
		if (this.dateRange == DateRange.CUSTOM) {
			return new Date[] { this.customDateRangeFrom, this.customDateRangeTo };
		}
		else {
			return DateTimeUtils.convertDateRange(this.dateRange);
		}
	}

	public boolean hasExplicitDateRange() {
		if (this.dateRange == DateRange.EVERYTHING) {
			return false;
		}

		// A CUSTOM range counts only if at least one bound is set. Any other range except
		// EVERYTHING always counts.
		if (this.dateRange != DateRange.CUSTOM || this.customDateRangeFrom != null || this.customDateRangeTo != null) {
			return true;
		}

		return false;

	}

	public boolean isAnyCostBasedRecordTypeIncluded() {
		return this.includeFillUpRecords || this.includeEventRecords;
	}

	public boolean isAnyRecordTypeIncluded() {
		return this.isAnyCostBasedRecordTypeIncluded() || this.includeTripRecords;
	}

	public boolean isEventTypeIncluded(final EventType eventType) {
		// With event records off, every event type is excluded, whatever eventTypes holds.
		if (!this.includeEventRecords) {
			return false;
		}

		// A null eventTypes array includes every type.
		if (this.eventTypes == null) {
			return true;
		}
		if (this.eventTypes != null) {
			for (final EventType type : this.eventTypes) {
				if (type.equals(eventType)) {
					return true;
				}
			}
		}

		return false;
	}

}
