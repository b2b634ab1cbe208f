package com.galvivel.acar.entity.view;

import java.util.Date;

/**
 * Time-based reminder view. Both dates stay null until set, and the time values default to 0
 * rather than null.
 */
public class BriefTimeServiceReminder extends BriefServiceReminder {

    private Date lastServiceDate;

    /**
     * Stored as given and not derived here from lastServiceDate and time.
     */
    private Date nextAlertDate;

    private int dueTime = 0;

    private int time = 0;

    /**
     * Gets the date of the last time the service was done.
     * 
     * @return The date of the last service.
     */
    public Date getLastServiceDate() {
        return lastServiceDate;
    }

    /**
     * Sets the date of the last time the service was done.
     * 
     * @param lastServiceDate
     *            The date of the last service.
     */
    public void setLastServiceDate(final Date lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    /**
     * Gets the next alert date for this service.
     * 
     * @return The next alert date for this service.
     */
    public Date getNextAlertDate() {
        return nextAlertDate;
    }

    /**
     * Sets the next alert date for this service.
     * 
     * @param nextAlertDate
     *            The next alert date for this service.
     */
    public void setNextAlertDate(final Date nextAlertDate) {
        this.nextAlertDate = nextAlertDate;
    }

    /**
     * Gets the due time for this time based service reminder.
     * 
     * @return The due time.
     */
    public int getDueTime() {
        return dueTime;
    }

    /**
     * Sets the due time for this time based service reminder.
     * 
     * @param dueTime
     *            The due time to set.
     */
    public void setDueTime(final int dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * Gets the time value of this service reminder.
     * 
     * @return The time value.
     */
    public int getTime() {
        return time;
    }

    /**
     * Sets the time value of this service reminder.
     * 
     * @param time
     *            The time to set.
     */
    public void setTime(final int time) {
        this.time = time;
    }

}
