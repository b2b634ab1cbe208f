/*
 * Carries one server event as plain fields: its ID, date, price, event type ID and subtype IDs, in
 * addition to the fields inherited from SyncableCostBasedRecord.
 */
package com.galvivel.acar.datasync.entity;

import java.util.Date;

/**
 * Bean that models the Fuelly server Event entity.
 */
public class SyncableEvent extends SyncableCostBasedRecord {

	/**
	 * Backs the overridden getId and setId, so code reading the ID through the base type sees this
	 * value; it is null until set.
	 */
	private Long eventId;

	private Date date;

	/**
	 * Nullable, unlike eventtypeId, which is a primitive that reads 0 until set.
	 */
	private Float price;

	private long eventtypeId;

	/**
	 * The array is stored and returned by reference, so changes a caller makes to it show up here.
	 */
	private long[] eventsubtypeIds;

	/**
	 * Getter.
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Getter.
	 */
	public long[] getEventsubtypeIds() {
		return eventsubtypeIds;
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
		return eventId;
	}

	/**
	 * Getter.
	 */
	public Float getPrice() {
		return price;
	}

	/**
	 * Setter.
	 */
	public void setDate(final Date date) {
		this.date = date;
	}

	/**
	 * Setter.
	 */
	public void setEventsubtypeIds(final long[] eventsubtypeIds) {
		this.eventsubtypeIds = eventsubtypeIds;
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
	public void setId(final Long eventId) {
		this.eventId = eventId;
	}

	/**
	 * Setter.
	 */
	public void setPrice(final Float price) {
		this.price = price;
	}
}
