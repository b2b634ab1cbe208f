/*
 * Named sub-type tied to one event type, carrying default distance and time reminder intervals
 * that may each be null.
 */
package com.galvivel.acar.entity;

public class EventSubType extends AbstractType {
	/**
	 * Boxed Integer so an absent default is null rather than zero; the same holds for the time
	 * interval below.
	 */
	private Integer   defaultDistanceReminderInterval;
	private Integer   defaultTimeReminderInterval;
	private EventType type;
	
	public Integer getDefaultDistanceReminderInterval() {
		return defaultDistanceReminderInterval;
	}

	public Integer getDefaultTimeReminderInterval() {
		return defaultTimeReminderInterval;
	}

	public EventType getType() {
		return type;
	}

	public void setDefaultDistanceReminderInterval(Integer defaultDistanceReminderInterval) {
		this.defaultDistanceReminderInterval = defaultDistanceReminderInterval;
	}

	public void setDefaultTimeReminderInterval(Integer defaultTimeReminderInterval) {
		this.defaultTimeReminderInterval = defaultTimeReminderInterval;
	}

	public void setType(EventType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Renders as the plain value of getName(), nothing else.
		return getName();
	}
}
