/*
 * Holds one server reminder: its ID, event type and subtype IDs, and a distance interval in two
 * fields along with the next odometer value. It also holds a time interval with its start date and
 * unit code, and a reminder type code, in addition to the fields from
 * SyncableVehicleDependentEntity. Nothing is checked or derived, and each setter stores its value
 * as given.
 */
package com.galvivel.acar.datasync.entity;

import java.util.Date;

/**
 * Bean that models the Fuelly server Reminder entity.
 */
public class SyncableReminder extends SyncableVehicleDependentEntity {

	/**
	 * Candidate values for the type field, which is a primitive int and reads 0 until set,
	 * matching none of these three.
	 */
	public static final int REMINDER_TYPE_DISTANCE = 1;
	public static final int REMINDER_TYPE_TIME = 2;
	public static final int REMINDER_TYPE_DISTANCE_TIME = 3;

	/**
	 * Candidate codes for timeType; setTimeType accepts any string without checking it against
	 * them.
	 */
	public static final String TIME_TYPE_DAYS = "D";
	public static final String TIME_TYPE_WEEKS = "W";
	public static final String TIME_TYPE_MONTHS = "M";
	public static final String TIME_TYPE_YEARS = "Y";

	/**
	 * Backs the overridden getId and setId and is null until set.
	 */
	private Long reminderId = null;

	/**
	 * Both event IDs are primitives that read 0 until set.
	 */
	private long eventsubtypeId;

	private long eventtypeId;

	/**
	 * The two interval fields are independent, so setting one leaves the other unchanged.
	 */
	private Float milesInterval = null;
	private Float milesIntervalKm = null; // Always kilometers

	/**
	 * Null until set.
	 */
	private Float nextOdometer = null;

	/**
	 * The three time fields are null until set and are stored independently of the distance
	 * fields.
	 */
	private Integer timeInterval = null;
	private Date startdate = null;
	private String timeType = null;

	private int type;

	/**
	 * Getter.
	 */
	public long getEventsubtypeId() {
		return eventsubtypeId;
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
		return reminderId;
	}

	/**
	 * Getter.
	 */
	public Float getMilesInterval() {
		return milesInterval;
	}

	/**
	 * Getter.
	 */
	public Float getMilesIntervalKm() {
		return milesIntervalKm;
	}

	/**
	 * Getter.
	 */
	public Float getNextOdometer() {
		return nextOdometer;
	}

	/**
	 * Getter.
	 */
	public Date getStartdate() {
		return startdate;
	}

	/**
	 * Getter.
	 */
	public Integer getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Getter.
	 */
	public String getTimeType() {
		return timeType;
	}

	/**
	 * Getter.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Setter.
	 */
	public void setEventsubtypeId(final long eventsubtypeId) {
		this.eventsubtypeId = eventsubtypeId;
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
	public void setId(final Long reminderId) {
		this.reminderId = reminderId;
	}

	/**
	 * Setter.
	 */
	public void setMilesInterval(final Float milesInterval) {
		this.milesInterval = milesInterval;
	}

	/**
	 * Setter.
	 */
	public void setMilesIntervalKm(final Float milesIntervalKm) {
		this.milesIntervalKm = milesIntervalKm;
	}

	/**
	 * Setter.
	 */
	public void setNextOdometer(final Float nextOdometer) {
		this.nextOdometer = nextOdometer;
	}

	/**
	 * Setter.
	 */
	public void setStartdate(final Date startdate) {
		this.startdate = startdate;
	}

	/**
	 * Setter.
	 */
	public void setTimeInterval(final Integer timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * Setter.
	 */
	public void setTimeType(final String timeType) {
		this.timeType = timeType;
	}

	/**
	 * Setter.
	 */
	public void setType(final int type) {
		this.type = type;
	}
}
