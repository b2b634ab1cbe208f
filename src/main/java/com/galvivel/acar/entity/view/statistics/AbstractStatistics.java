package com.galvivel.acar.entity.view.statistics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The abstract statistics to capture data relevant to each vehicle.
 */
@SuppressWarnings("serial")
abstract class AbstractStatistics<VB extends VehicleBoundary> implements Serializable {

    /**
     * Every total stays null until its setter is called, and the getters report null as 0.
     */
    private Integer totalRecords = null;
    private Float totalDistance = null;
    private Long totalDuration = null;
    /**
     * Keyed by vehicle ID, with at most one boundary per vehicle.
     */
    private Map<Long, VB> vehicleBoundaries = new HashMap<Long, VB>();

    /**
     * Creates new abstract statistics instance.
     */
    public AbstractStatistics() {
	super();
    }

    /**
     * Adds a vehicle boundary for the given vehicle to this statistics instance.
     *
     * @param vehicleId
     *                the ID of the vehicle for which this boundary is being added
     * @param vehicleBoundary
     *                the vehicle boundary to add
     */
    public void addVehicleBoundary(final long vehicleId, final VB vehicleBoundary) {
	// A second boundary for the same vehicle is rejected rather than replacing the first.
	if (vehicleBoundaries.containsKey(vehicleId))
	    throw new IllegalArgumentException("Vehicle Boundary already exists for Vehicle ID '" + vehicleId + "'!");

	vehicleBoundaries.put(vehicleId, vehicleBoundary);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
	// Requires the exact same class, so a subclass never equals a parent instance. Subclass casts
	// after super.equals cannot fail.
	boolean isEqual = (other != null) && other.getClass().equals(this.getClass());

	if (!isEqual)
	    return false;

	final AbstractStatistics otherStats = (AbstractStatistics) other;

	// Compares through the getters, so unset and 0 are equal. Vehicle boundaries take no part in
	// equality.
	isEqual = (getTotalDistance() == otherStats.getTotalDistance()) && (getTotalDuration() == otherStats.getTotalDuration()) &&
		(getTotalRecords() == otherStats.getTotalRecords());

	return isEqual;
    }

    /**
     * Gets the total distance.
     *
     * @return returns the total distance
     */
    public float getTotalDistance() {
	return (totalDistance != null) ? totalDistance : 0;
    }

    /**
     * Gets the total duration in milliseconds.
     *
     * @return returns the total duration in milliseconds
     */
    public long getTotalDuration() {
	return (totalDuration != null) ? totalDuration : 0;
    }

    /**
     * Gets the total number of records.
     *
     * @return returns the total number of records
     */
    public int getTotalRecords() {
	return (totalRecords != null) ? totalRecords : 0;
    }

    /**
     * Returns the map itself, so changes made through it affect this instance and skip the
     * duplicate check in addVehicleBoundary.
     */
    public Map<Long, VB> getVehicleBoundaries() {
	return vehicleBoundaries;
    }

    /**
     * Sets the total distance that is traveled, e.g. KM or miles.
     *
     * @param totalDistance
     *                the total distance to set
     */
    public void setTotalDistance(final Float totalDistance) {
	this.totalDistance = totalDistance;
    }

    /**
     * Sets the total duration in milliseconds.
     *
     * @param totalDuration
     *                the total duration in milliseconds to set
     */
    public void setTotalDuration(final Long totalDuration) {
	this.totalDuration = totalDuration;
    }

    /**
     * Sets the total number of records.
     *
     * @param totalRecords
     *                the total number of records to set
     */
    public void setTotalRecords(final Integer totalRecords) {
	this.totalRecords = totalRecords;
    }

}
