/*
 * Holds one server event subtype: its own ID, an event type ID, the subtype name and optional
 * default reminder values. It also defines named constants for the predefined event type IDs;
 * every setter stores its argument as given, with no checks.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the Fuelly server EventSubtype entity.
 */
public class SyncableEventSubtype extends SyncableType {

	// IDs of the predefined event types on the Fuelly server
	public static final long EVENT_TYPE_SOLD_ID = 1L;
	public static final long EVENT_TYPE_PURCHASED_ID = 2L;
	public static final long EVENT_TYPE_ACCIDENT_ID = 3L;
	public static final long EVENT_TYPE_SERVICE_ID = 4L;
	public static final long EVENT_TYPE_NOTE_ID = 5L;
	public static final long EVENT_TYPE_EXPENSE_ID = 6L;

	/**
	 * Primitive, so it reads 0 until set, which matches none of the EVENT_TYPE constants, all of
	 * which run from 1 to 6.
	 */
	private long eventtypeId;

	/**
	 * Backs the overridden getId and setId and is null until set.
	 */
	private Long eventsubtypeId = null;

	private String subtype;

	/**
	 * Both reminder defaults are nullable Integers and stay null unless set.
	 */
	private Integer defaultReminderTime;

	private Integer defaultReminderDistance;

	/**
	 * Getter.
	 */
	public Integer getDefaultReminderDistance() {
		return defaultReminderDistance;
	}

	/**
	 * Getter.
	 */
	public Integer getDefaultReminderTime() {
		return defaultReminderTime;
	}

	/**
	 * Getter.
	 */
	public long getEventtypeId() {
		return eventtypeId;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return eventsubtypeId;
	}

	/**
	 * Getter.
	 */
	public String getSubtype() {
		return subtype;
	}

	/**
	 * Setter.
	 */
	public void setDefaultReminderDistance(final Integer defaultReminderDistance) {
		this.defaultReminderDistance = defaultReminderDistance;
	}

	/**
	 * Setter.
	 */
	public void setDefaultReminderTime(final Integer defaultReminderTime) {
		this.defaultReminderTime = defaultReminderTime;
	}

	/**
	 * Setter.
	 */
	public void setEventtypeId(final long eventtypeId) {
		this.eventtypeId = eventtypeId;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long eventsubtypeId) {
		this.eventsubtypeId = eventsubtypeId;
	}

	/**
	 * Setter.
	 */
	public void setSubtype(final String subtype) {
		this.subtype = subtype;
	}
}
