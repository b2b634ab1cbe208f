package com.galvivel.acar.entity.view;

import com.galvivel.acar.entity.Entity;

/**
 * Shared state for the time and distance reminder views. Each instance refers to a single kind, so
 * there is one silence flag and one last alert value.
 */
public abstract class BriefServiceReminder extends Entity {

    private String serviceName;

    /**
     * Defaults to false, so the reminder triggers unless it has been silenced.
     */
    private boolean alertSilent = false;

    /**
     * Null until a last alert is recorded, so callers must check before unboxing.
     */
    private Integer lastAlert;

    /**
     * Gets the name of the service associated with this service reminder.
     * 
     * @return The service name.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the name of the service associated with this service reminder.
     * 
     * @param serviceName
     *            The service name.
     */
    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Determines if alerts of this service are silenced.
     * 
     * @return True if a reminder for this service should be ignored, false if it should be triggered.
     */
    public boolean isAlertSilent() {
        return alertSilent;
    }

    /**
     * Sets if alerts of this service are silenced.
     * 
     * @param alertSilent
     *            True if a reminder for this service should be ignored, false if it should be triggered.
     */
    public void setAlertSilent(final boolean alertSilent) {
        this.alertSilent = alertSilent;
    }

    /**
     * Gets the value of the last alert that was triggered.
     * 
     * @return The value of the last alert, may be null.
     */
    public Integer getLastAlert() {
        return lastAlert;
    }

    /**
     * Sets the value of the last alert that was triggered.
     * 
     * @param lastAlert
     *            The value of the last alert, may be null.
     */
    public void setLastAlert(final Integer lastAlert) {
        this.lastAlert = lastAlert;
    }

}
