package com.galvivel.acar.entity.view.statistics;

import android.util.Log;

import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.util.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The composite statistics to capture data related to 2 or more statistics instances.
 */
@SuppressWarnings("serial")
public class CompositeStatistics implements Serializable {

    /**
     * The constructor writes the combined distance and duration into the fill-up and event
     * statistics. The trip statistics keep their own values.
     */
    private FillUpRecordStatistics fillUpRecordStatistics = null;
    private EventRecordStatistics eventRecordStatistics = null;
    private TripRecordStatistics tripRecordStatistics = null;
    /**
     * Read once, when the instance is created. calculateTotalDuration applies this vehicle's
     * active and retired state to every vehicle in the boundaries.
     */
    final long lastSelectedVehicleId = Preferences.getLastSelectedVehicleId();

    private float totalDistance = 0;
    private long totalDuration = 0;

    /**
     * Creates a new composite statistics instance.
     *
     * @param fillUpRecordStatistics
     *                the fill-up record statistics to use
     * @param eventRecordStatistics
     *                the event record statistics to use
     * @param tripRecordStatistics
     *                the trip record statistics to use
     * @param dateRange
     *                the {@link DateRange} selected by the user.
     * @param dates
     *                the start and end dates; either of them may be null.
     */
    public CompositeStatistics(final FillUpRecordStatistics fillUpRecordStatistics, final EventRecordStatistics eventRecordStatistics, final TripRecordStatistics tripRecordStatistics,
	    final DateRange dateRange, final Date[] dates) {
	super();

	this.fillUpRecordStatistics = fillUpRecordStatistics;
	this.eventRecordStatistics = eventRecordStatistics;
	this.tripRecordStatistics = tripRecordStatistics;

	// A NullPointerException anywhere in this block sets the duration to 0. Any distance summed
	// before the throw is kept.
	try {
	    // calculate the total distance
	    final Map<Long, VehicleBoundary> overallVehicleBoundaries = calculateOverallVehicleBoundaries(fillUpRecordStatistics, eventRecordStatistics, tripRecordStatistics);

	    for (final Map.Entry<Long, VehicleBoundary> entry : overallVehicleBoundaries.entrySet()) {

		// Vehicles with no distance are skipped rather than counted as 0.
		final Float vehicleDistance = entry.getValue().getTotalDistance();

		if (vehicleDistance != null) {
		    totalDistance += vehicleDistance;
		}

	    }

	    // Needs the merged boundaries, so it must run after calculateOverallVehicleBoundaries.
	    totalDuration = calculateTotalDuration(overallVehicleBoundaries, dateRange, dates);
	} catch (NullPointerException e) {
	    totalDuration = 0;
	}

	Log.d("TOTAL DURATION", String.valueOf(totalDuration));

	// These values feed getCostPerDay and the fallback of getCostPerDistanceUnit, so they must be
	// set before either is read.
	fillUpRecordStatistics.setTotalDistance(totalDistance);
	fillUpRecordStatistics.setTotalDuration(totalDuration);

	eventRecordStatistics.setTotalDistance(totalDistance);
	eventRecordStatistics.setTotalDuration(totalDuration);
    }

    /**
     * Null-tolerant maximum that returns null only when both inputs are null. Example: (null, 5)
     * gives 5, and (3, 5) gives 5.
     */
    private Float calculateMaximum(final Float odometerReading1, final Float odometerReading2) {
	if (odometerReading1 == null && odometerReading2 == null)
	    return null;
	else if (odometerReading1 == null)
	    return odometerReading2;
	else if (odometerReading2 == null)
	    return odometerReading1;
	else
	    return Math.max(odometerReading1, odometerReading2);
    }

    private Long calculateMaximum(final Long date1, final Long date2) {
	if (date1 == null && date2 == null)
	    return null;
	else if (date1 == null)
	    return date2;
	else if (date2 == null)
	    return date1;
	else
	    return Math.max(date1, date2);
    }

    /**
     * Null-tolerant minimum, with the same null handling as calculateMaximum.
     */
    private Float calculateMinimum(final Float odometerReading1, final Float odometerReading2) {
	if (odometerReading1 == null && odometerReading2 == null)
	    return null;
	else if (odometerReading1 == null)
	    return odometerReading2;
	else if (odometerReading2 == null)
	    return odometerReading1;
	else
	    return Math.min(odometerReading1, odometerReading2);
    }

    private Long calculateMinimum(final Long date1, final Long date2) {
	if (date1 == null && date2 == null)
	    return null;
	else if (date1 == null)
	    return date2;
	else if (date2 == null)
	    return date1;
	else
	    return Math.min(date1, date2);
    }

    /**
     * Based on the given statistics instances this method will calculate and return the vehicle
     * boundaries that capture information about the min/max odometer readings and dates of each
     * vehicle.
     *
     * @param statistics
     *                the abstract statistics instances to use in the calculation
     *
     * @return returns the calculated vehicle boundaries. The key to this map is the vehicle ID and
     *         the value is the respective vehicle boundary.
     */
    @SuppressWarnings("rawtypes")
    private Map<Long, VehicleBoundary> calculateOverallVehicleBoundaries(final AbstractStatistics... statistics) {
	// Merges the boundaries of all given statistics into one per vehicle, widening the date and
	// odometer ranges. The first boundary seen for a vehicle is stored as that same object.
	final Map<Long, VehicleBoundary> overallVehicleBoundaries = new HashMap<Long, VehicleBoundary>();

	final int counter = statistics.length;

	for (int i = 0; i < counter; i++) {
	    for (final Iterator iterator = statistics[i].getVehicleBoundaries().entrySet().iterator(); iterator.hasNext();) {
		final Map.Entry entry = (Map.Entry) iterator.next();

		final VehicleBoundary existingVehicleBoundary = overallVehicleBoundaries.get(entry.getKey());

		if (existingVehicleBoundary != null) {
		    final Long minDate = calculateMinimum(existingVehicleBoundary.getMinimumDate(), ((VehicleBoundary) entry.getValue()).getMinimumDate());
		    final Long maxDate = calculateMaximum(existingVehicleBoundary.getMaximumDate(), ((VehicleBoundary) entry.getValue()).getMaximumDate());

		    final Float minOdometer = calculateMinimum(existingVehicleBoundary.getMinimumOdometerReading(), ((VehicleBoundary) entry.getValue()).getMinimumOdometerReading());
		    final Float maxOdometer = calculateMaximum(existingVehicleBoundary.getMaximumOdometerReading(), ((VehicleBoundary) entry.getValue()).getMaximumOdometerReading());

		    // A merged entry is always a plain VehicleBoundary, so purchase and selling prices are
		    // not carried into it. This is why getTotalPurchaseCosts and getTotalSellingPrice read
		    // the event statistics directly.
		    final VehicleBoundary vehicleBoundary = new com.galvivel.acar.entity.view.statistics.VehicleBoundary(minOdometer, maxOdometer, minDate, maxDate);

		    overallVehicleBoundaries.put((Long) entry.getKey(), vehicleBoundary);
		} else
		    overallVehicleBoundaries.put((Long) entry.getKey(), (VehicleBoundary) entry.getValue());
	    }
	}

	return overallVehicleBoundaries;
    }

    /**
     * Computes the span from the earliest minimum date to the end date, clipped by the selected
     * range. Returns one day (86,400,000 ms) when no boundary supplies a minimum date.
     */
    private long calculateTotalDuration(final Map<Long, VehicleBoundary> overallVehicleBoundaries, final DateRange dateRange, final Date[] dates) {
	// one day in milliseconds is the fallback duration
	long totalDuration = DateTimeUtils.DAY_IN_MILLIS;

	Long totalRetired = null;

	Long totalMinimumDate = null;

	// Null when no vehicle has been selected yet (or it was deleted): then the end is the current time.
	final BriefEntity vehicle = DatabaseHelper.getInstance().getVehicleDao().getBrief(lastSelectedVehicleId);

	for (final Map.Entry<Long, VehicleBoundary> entry : overallVehicleBoundaries.entrySet()) {
	    final Long minimumDate = entry.getValue().getMinimumDate();

	    if (vehicle != null && !vehicle.isActive())
		totalRetired = vehicle.getRetired();

	    // While no minimum is held, the entry's date is taken as is, even 0 or negative. Once a
	    // minimum is held, only positive dates can lower it.
	    if (totalMinimumDate == null) {
		totalMinimumDate = minimumDate;
	    } else if (minimumDate != null && minimumDate > 0L) {
		totalMinimumDate = Math.min(totalMinimumDate, minimumDate);
	    }

	    // After the first pass this is never null. The early return below therefore fires only for
	    // an empty map or when every minimum date is null.
	    if (totalRetired == null) {
		// fall back to the current time as the end date
		totalRetired = DateTimeUtils.getCurrentMillisecondsInUTC();
	    }
	}

	if (totalRetired == null || totalMinimumDate == null)
	    return totalDuration;

	// dates must hold at least two elements. A given start date can only move the start later.
	final Date startDate = dates[0];

	if (startDate != null)
	    totalMinimumDate = Math.max(startDate.getTime(), totalMinimumDate);

	// When start and end fall in the same 86,400,000 ms bucket, the end moves to now. Example:
	// 90,000,000 and 150,000,000 both divide to 1.
	if (totalRetired / DateTimeUtils.DAY_IN_MILLIS == totalMinimumDate / DateTimeUtils.DAY_IN_MILLIS) {
	    totalRetired = System.currentTimeMillis();
	}

	// With a range that runs to the current date, the end is capped at now. Otherwise it is capped
	// at dates[1] when that is given.
	if (DateTimeUtils.isDateRangeExtendedToCurrentDate(dateRange)) {
	    final Long current = System.currentTimeMillis();

	    totalRetired = Math.min(current, totalRetired);

	} else {
	    final Date endDate = dates[1];

	    if (endDate != null)
		totalRetired = Math.min(endDate.getTime(), totalRetired);
	}
	Log.d("SHOULD BE a MAX DATE", String.valueOf(totalRetired / DateTimeUtils.DAY_IN_MILLIS));

	Log.d("SHOULD BE a MIN DATE", String.valueOf(totalMinimumDate / DateTimeUtils.DAY_IN_MILLIS));

	// The result is not clamped. The per-day methods below divide only when getTotalDays() is
	// above 0.
	totalDuration = totalRetired - totalMinimumDate;

	Log.d("TOTAL DURATION:", String.valueOf((totalDuration) / DateTimeUtils.DAY_IN_MILLIS));

	// An exact zero becomes one day. Example: a start equal to the end gives 86,400,000 ms.
	totalDuration = (totalDuration == 0) ? DateTimeUtils.DAY_IN_MILLIS : totalDuration;

	return totalDuration;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
	// Accepts subclasses through instanceof, unlike the exact class check in AbstractStatistics.
	boolean isEqual = (other instanceof CompositeStatistics);

	if (!isEqual)
	    return false;

	final CompositeStatistics otherStats = (CompositeStatistics) other;

	// Compares derived values, then delegates to the equals of each part.
	isEqual = (getTotalRecords() == otherStats.getTotalRecords()) && (getRunningCostPerDay() == otherStats.getRunningCostPerDay()) &&
		(getRunningCostPerDistanceUnit() == otherStats.getRunningCostPerDistanceUnit()) &&
		fillUpRecordStatistics.equals(otherStats.getFillUpRecordStatistics()) && eventRecordStatistics.equals(otherStats.getEventRecordStatistics()) &&
		tripRecordStatistics.equals(otherStats.getTripRecordStatistics());

	return isEqual;
    }

    public float getDistancePerDay() {
	final float totalDays = getTotalDays();

	if (totalDays > 0)
	    return getTotalDistance() / totalDays;

	return 0;
    }

    /**
     * Gets the event record statistics.
     *
     * @return returns the event record statistics
     */
    public EventRecordStatistics getEventRecordStatistics() {
	return eventRecordStatistics;
    }

    /**
     * Gets the fill-up record statistics.
     *
     * @return returns the fill-up record statistics
     */
    public FillUpRecordStatistics getFillUpRecordStatistics() {
	return fillUpRecordStatistics;
    }

    /**
     * Gets the total cost per day for fuel and events.
     *
     * @return returns the running cost per day
     */
    public float getRunningCostPerDay() {
	return fillUpRecordStatistics.getCostPerDay() + eventRecordStatistics.getCostPerDay();
    }

    /**
     * Gets the total cost of fuel and events per distance unit, e.g. KM or mile.
     *
     * @return returns the running cost per distance unit
     */
    public float getRunningCostPerDistanceUnit() {
	return (getTotalDistance() > 0) ? (fillUpRecordStatistics.getTotalCosts() + eventRecordStatistics.getTotalCosts()) / getTotalDistance() : 0;
    }

    /**
     * Gets the total cost of ownership. This is the result of <br>
     * running costs + purchase costs - selling price.
     *
     * @return returns the total cost of ownership
     */
    public float getTotalCostOfOwnership() {
	// Example: running costs of 5,000 plus a purchase of 20,000 minus a sale of 12,000 gives
	// 13,000.
	return getTotalRunningCosts() + getTotalPurchaseCosts() - getTotalSellingPrice();
    }

    /**
     * Gets the total cost of ownership per day. Costs per day is calculated by <br>
     * dividing the total cost of ownership by the total number of days.
     *
     * @return returns the cost of ownership per day
     */
    public float getTotalCostOfOwnershipPerDay() {
	final float totalDays = getTotalDays();

	if (totalDays > 0)
	    return getTotalCostOfOwnership() / totalDays;

	return 0;
    }

    /**
     * Gets the total cost of ownership per distance unit. Costs per distance unit is calculated by <br>
     * dividing the total cost of ownership by the total distance.
     *
     * @return returns the cost of ownership per distance unit
     */
    public float getTotalCostOfOwnershipPerDistanceUnit() {
	// Local copy of the summed distance. No division happens unless it is positive.
	final float totalDistance = getTotalDistance();

	if (totalDistance > 0)
	    return getTotalCostOfOwnership() / totalDistance;

	return 0;
    }

    /**
     * Derived from the duration computed in the constructor.
     */
    public int getTotalDays() {
	return DateTimeUtils.convertMillisecondsToDays(totalDuration);
    }

    /**
     * Gets the total distance. Total distance is calculated by summing the distances of all <br>
     * overall vehicle boundaries.
     *
     * @return returns the total distance.
     */
    public float getTotalDistance() {
	return totalDistance;
    }

    public long getTotalDuration() {
	return totalDuration;
    }

    /**
     * Gets the total purchase costs from the event vehicle boundaries.
     *
     * @return returns the total purchase costs in a currency unit.
     */
    public float getTotalPurchaseCosts() {
	// Sums the prices of all vehicles in the event statistics. Vehicles without a purchase price
	// add nothing.
	float totalPurchaseCosts = 0;

	for (final Map.Entry<Long, ExtendedVehicleBoundary> entry : eventRecordStatistics.getVehicleBoundaries().entrySet()) {
	    if (entry.getValue().getPurchasePrice() != null) {
		totalPurchaseCosts += entry.getValue().getPurchasePrice();
	    }
	}

	return totalPurchaseCosts;
    }

    /**
     * Gets the total number of records. The total number of records is the sum of all records <br>
     * of all statistics instances.
     *
     * @return returns the total number of records
     */
    public int getTotalRecords() {
	return fillUpRecordStatistics.getTotalRecords() + eventRecordStatistics.getTotalRecords() + tripRecordStatistics.getTotalRecords();
    }

    /**
     * Gets the total running costs. The total running costs is the sum of the total <br>
     * fuel costs with the total event costs.
     *
     * @return returns the total running costs
     */
    public float getTotalRunningCosts() {
	return fillUpRecordStatistics.getTotalCosts() + eventRecordStatistics.getTotalCosts();
    }

    /**
     * Gets the total selling price from the event vehicle boundaries.
     *
     * @return returns the total selling price in a currency unit.
     */
    public float getTotalSellingPrice() {
	// Follows the same rule as getTotalPurchaseCosts, applied to the selling price.
	float totalSellingPrice = 0;

	for (final Map.Entry<Long, ExtendedVehicleBoundary> entry : eventRecordStatistics.getVehicleBoundaries().entrySet()) {
	    if (entry.getValue().getSellingPrice() != null) {
		totalSellingPrice += entry.getValue().getSellingPrice();
	    }
	}

	return totalSellingPrice;
    }

    /**
     * Gets the trip record statistics.
     *
     * @return returns the trip record statistics
     */
    public TripRecordStatistics getTripRecordStatistics() {
	return tripRecordStatistics;
    }

}
