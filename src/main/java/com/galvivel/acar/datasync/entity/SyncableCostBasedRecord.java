package com.galvivel.acar.datasync.entity;

/**
 * Base of the beans that model the server records which cost money (fuel-ups, events).
 */
public abstract class SyncableCostBasedRecord extends SyncableRecord {

	private float odometer;

	private Long paymenttypeId;

	private Double lat;

	private Double lon;

	private SyncableLocation location;

	/**
	 * Getter.
	 */
	public Double getLat() {
		return lat;
	}

	/**
	 * Getter.
	 */
	public SyncableLocation getLocation() {
		return location;
	}

	/**
	 * Getter.
	 */
	public Double getLon() {
		return lon;
	}

	/**
	 * Getter.
	 */
	public float getOdometer() {
		return odometer;
	}

	/**
	 * Getter.
	 */
	public Long getPaymenttypeId() {
		return paymenttypeId;
	}

	/**
	 * Setter.
	 */
	public void setLat(final Double lat) {
		this.lat = lat;
	}

	/**
	 * Setter.
	 */
	public void setLocation(final SyncableLocation location) {
		this.location = location;
	}

	/**
	 * Setter.
	 */
	public void setLon(final Double lon) {
		this.lon = lon;
	}

	/**
	 * Setter.
	 */
	public void setOdometer(final float odometer) {
		this.odometer = odometer;
	}

	/**
	 * Setter.
	 */
	public void setPaymenttypeId(final Long paymenttypeId) {
		this.paymenttypeId = paymenttypeId;
	}
}
