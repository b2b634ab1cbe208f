package com.galvivel.acar.entity;

/**
 * Reminder for one service on one vehicle. Time and distance settings are kept apart, and each
 * kind has its own due value, silence flag and last alert value. This lets one kind fire or be
 * silenced without touching the other.
 */
public class ServiceReminder extends Entity {

    private long vehicleId;

    private long serviceId;

    /**
     * Boxed so null is a valid value. Unboxing any of these Integer fields while null throws a
     * NullPointerException, so callers must check for null first.
     */
    private Integer time;

    private Integer distance;

    /**
     * The due values are stored as given and are not derived here from time or distance. Keeping
     * them in step is up to the code that sets them.
     */
    private Integer dueTime;

    private Integer dueDistance;

    /**
     * Both silence flags default to false, so time and distance alerts trigger unless one is
     * explicitly silenced.
     */
    private boolean timeAlertSilent = false;

    private boolean distanceAlertSilent = false;

    /**
     * Null until an alert value has been recorded. It is independent of lastDistanceAlert, so one
     * kind can have a last alert while the other has none.
     */
    private Integer lastTimeAlert;

    private Integer lastDistanceAlert;

    /**
     * Gets the vehicle ID associated with this service reminder.
     * 
     * @return The vehicle ID.
     */
    public long getVehicleId() {
        return vehicleId;
    }

    /**
     * Sets the vehicle ID associated with this service reminder.
     * 
     * @param vehicleId
     *            The vehicle ID.
     */
    public void setVehicleId(final long vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Gets the service ID associated with this reminder.
     * 
     * @return The service ID.
     */
    public long getServiceId() {
        return serviceId;
    }

    /**
     * Sets the service ID associated with this reminder.
     * 
     * @param serviceId
     *            The service ID.
     */
    public void setServiceId(final long serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Gets the time value of this reminder.
     * 
     * @return The time value, may be null.
     */
    public Integer getTime() {
        return time;
    }

    /**
     * Sets the time value of this reminder.
     * 
     * @param time
     *            The time value, may be null.
     */
    public void setTime(final Integer time) {
        this.time = time;
    }

    /**
     * Gets the distance value of this reminder.
     * 
     * @return The distance value, may be null.
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * Sets the distance value of this reminder.
     * 
     * @param distance
     *            The distance value, may be null.
     */
    public void setDistance(final Integer distance) {
        this.distance = distance;
    }

    /**
     * Gets the calculated due time of this reminder.
     * 
     * @return The due time, may be null.
     */
    public Integer getDueTime() {
        return dueTime;
    }

    /**
     * Sets the calculated due time of this reminder.
     * 
     * @param dueTime
     *            The due time, may be null.
     */
    public void setDueTime(final Integer dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * Gets the calculated due distance of this reminder.
     * 
     * @return The due distance, may be null.
     */
    public Integer getDueDistance() {
        return dueDistance;
    }

    /**
     * Sets the calculated due distance of this reminder.
     * 
     * @param dueDistance
     *            The due distance, may be null.
     */
    public void setDueDistance(final Integer dueDistance) {
        this.dueDistance = dueDistance;
    }

    /**
     * Determines if time based alerts of this service are silenced.
     * 
     * @return True if a time based reminder for this service should be ignored, false if it should be triggered.
     */
    public boolean isTimeAlertSilent() {
        return timeAlertSilent;
    }

    /**
     * Sets if time based alerts of this service are silenced.
     * 
     * @param timeAlertSilent
     *            True if a time based reminder for this service should be ignored, false if it should be triggered.
     */
    public void setTimeAlertSilent(final boolean timeAlertSilent) {
        this.timeAlertSilent = timeAlertSilent;
    }

    /**
     * Determines if distance based alerts of this service are silenced.
     * 
     * @return True if a distance based reminder for this service should be ignored, false if it should be triggered.
     */
    public boolean isDistanceAlertSilent() {
        return distanceAlertSilent;
    }

    /**
     * Sets if distance based alerts of this service are silenced.
     * 
     * @param distanceAlertSilent
     *            True if a distance based reminder for this service should be ignored, false if it should be triggered.
     */
    public void setDistanceAlertSilent(final boolean distanceAlertSilent) {
        this.distanceAlertSilent = distanceAlertSilent;
    }

    /**
     * Gets the time value of the last time alert.
     * 
     * @return The time value of the last time alert, may be null.
     */
    public Integer getLastTimeAlert() {
        return lastTimeAlert;
    }

    /**
     * Sets the time value of the last time alert.
     * 
     * @param lastTimeAlert
     *            The time value of the last time alert, may be null.
     */
    public void setLastTimeAlert(final Integer lastTimeAlert) {
        this.lastTimeAlert = lastTimeAlert;
    }

    /**
     * Gets the distance value of the last distance alert.
     * 
     * @return The distance value of the last distance alert, may be null.
     */
    public Integer getLastDistanceAlert() {
        return lastDistanceAlert;
    }

    /**
     * Sets the distance value of the last distance alert.
     * 
     * @param lastDistanceAlert
     *            The distance value of the last distance alert, may be null.
     */
    public void setLastDistanceAlert(final Integer lastDistanceAlert) {
        this.lastDistanceAlert = lastDistanceAlert;
    }

}
