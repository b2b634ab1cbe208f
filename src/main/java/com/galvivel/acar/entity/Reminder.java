/*
 * Vehicle-dependent reminder that can fall due at a distance, at a date, or both, with optional
 * repeat intervals for each. It names an event type and optionally a sub-type id. Every field is
 * nullable, and the setters accept any combination without checks.
 */
package com.galvivel.acar.entity;

import java.util.Date;

public class Reminder extends AbstractVehicleDependentEntity {
	private Float     distanceDue;
	private Float     distanceInterval;
	/**
	 * Boxed so null can mean no sub-type; it holds a raw id, not an EventSubType reference.
	 */
	private Long      eventSubTypeId;
	private Date      timeDue;
	/**
	 * A bare count whose unit is held separately in timeUnit, e.g. 6 with MONTHS.
	 */
	private Integer   timeInterval;
	private TimeUnit  timeUnit;
	private EventType eventType      = null;
	
	public Float getDistanceDue() {
		return distanceDue;
	}
	
	public Float getDistanceInterval() {
		return distanceInterval;
	}
	
	public Long getEventSubTypeId() {
		return eventSubTypeId;
	}
	
	public EventType getEventType() {
		return eventType;
	}
	
	public Date getTimeDue() {
		return timeDue;
	}
	
	public Integer getTimeInterval() {
		return timeInterval;
	}
	
	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	public void setDistanceDue(Float distanceDue) {
		this.distanceDue = distanceDue;
	}

	public void setDistanceInterval(Float distanceInterval) {
		this.distanceInterval = distanceInterval;
	}

	public void setEventSubTypeId(Long eventSubTypeId) {
		this.eventSubTypeId = eventSubTypeId;
	}
	
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public void setTimeDue(Date timeDue) {
		this.timeDue = timeDue;
	}

	public void setTimeInterval(Integer timeInterval) {
		this.timeInterval = timeInterval;
	}
	
	public void setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}
	
	/**
	 * Units for timeInterval, from days up to years.
	 */
	public enum TimeUnit {
		DAYS,
		WEEKS,
		MONTHS,
		YEARS;
	}
}
