/*
 * Public-field holder of a service's time and distance and their due values, each of which may be
 * null.
 */
package com.galvivel.acar.entity.view;

public class ServiceReminderStatus {

    public String serviceName;

    public Integer time;

    public Integer dueTime = null;

    public Integer distance;

    public Integer dueDistance = null;

}
