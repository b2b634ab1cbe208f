package com.galvivel.acar.entity.view;

/**
 * Distance-based reminder view. Odometer readings are floats while the distance values are ints,
 * and both int values default to 0 rather than null.
 */
public class BriefDistanceServiceReminder extends BriefServiceReminder {

    private float lastServiceOdometerReading;

    /**
     * Stored as given and not recomputed from lastServiceOdometerReading and distance inside this
     * class.
     */
    private float nextAlertOdometerReading;

    /**
     * Unlike the Integer fields on ServiceReminder these are primitives, so a missing value shows
     * up here as 0.
     */
    private int dueDistance = 0;

    private int distance = 0;

    /**
     * Gets the odometer reading of the last time the service was done.
     * 
     * @return The odometer reading of the last service.
     */
    public float getLastServiceOdometerReading() {
        return lastServiceOdometerReading;
    }

    /**
     * Sets the odometer reading of the last time the service was done.
     * 
     * @param lastServiceOdometerReading
     *            The odometer reading of the last service.
     */
    public void setLastServiceOdometerReading(final float lastServiceOdometerReading) {
        this.lastServiceOdometerReading = lastServiceOdometerReading;
    }

    /**
     * Gets the odometer reading of the next alert for this service.
     * 
     * @return The next alert odometer reading for this service.
     */
    public float getNextAlertOdometerReading() {
        return nextAlertOdometerReading;
    }

    /**
     * Sets the odometer reading of the next alert for this service.
     * 
     * @param nextAlertOdometerReading
     *            The next alert odometer reading for this service.
     */
    public void setNextAlertOdometerReading(final float nextAlertOdometerReading) {
        this.nextAlertOdometerReading = nextAlertOdometerReading;
    }

    /**
     * Gets the due distance in distance units for this service.
     * 
     * @return The distance in distance units when this service is due.
     */
    public int getDueDistance() {
        return dueDistance;
    }

    /**
     * Sets the due distance in distance units for this service.
     * 
     * @param dueDistance
     *            The distance in distance units when this service is due.
     */
    public void setDueDistance(final int dueDistance) {
        this.dueDistance = dueDistance;
    }

    /**
     * Gets the distance value of this service reminder.
     * 
     * @return The distance value.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Sets the distance value of this service reminder.
     * 
     * @param distance
     *            The distance to set.
     */
    public void setDistance(final int distance) {
        this.distance = distance;
    }

}
