/*
 * Holds one trip as the server describes it: the departure and arrival odometer, time and
 * location, the tax rates, and the server IDs of its type, purpose and client. getId and setId
 * read and write tripId, and the remaining fields come from the base classes. Every field is set
 * and read through plain accessors with no checks.
 */
package com.galvivel.acar.datasync.entity;

import java.util.Date;

/**
 * Bean that models the server Trip entity.
 */
public class SyncableTrip extends SyncableRecord {

	private Long tripId;

	/**
	 * Primitive, so a departure odometer is always present and defaults to 0. The arrival odometer
	 * is boxed and may be null for a trip with no arrival reading.
	 */
	private float departureOdometer;

	private Float arrivalOdometer;

	private Date departureTime;

	private Date arrivalTime;

	/**
	 * Full location beans rather than IDs, so each end of the trip carries its own name, address
	 * and coordinates.
	 */
	private SyncableLocation departureLocation;

	private SyncableLocation arrivalLocation;

	/**
	 * Both rates are boxed and may be null.
	 */
	private Float taxrate;

	private Float reimbursementTaxrate;

	/**
	 * Server IDs of related entities, boxed so a trip without one carries null.
	 */
	private Long triptypeId;

	private Long trippurposeId;

	private Long tripclientId;

	/**
	 * Getter.
	 */
	public SyncableLocation getArrivalLocation() {
		return arrivalLocation;
	}

	/**
	 * Getter.
	 */
	public Float getArrivalOdometer() {
		return arrivalOdometer;
	}

	/**
	 * Getter.
	 */
	public Date getArrivalTime() {
		return arrivalTime;
	}

	/**
	 * Getter.
	 */
	public SyncableLocation getDepartureLocation() {
		return departureLocation;
	}

	/**
	 * Getter.
	 */
	public float getDepartureOdometer() {
		return departureOdometer;
	}

	/**
	 * Getter.
	 */
	public Date getDepartureTime() {
		return departureTime;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return tripId;
	}

	/**
	 * Getter.
	 */
	public Float getReimbursementTaxrate() {
		return reimbursementTaxrate;
	}

	/**
	 * Getter.
	 */
	public Float getTaxrate() {
		return taxrate;
	}

	/**
	 * Getter.
	 */
	public Long getTripclientId() {
		return tripclientId;
	}

	/**
	 * Getter.
	 */
	public Long getTrippurposeId() {
		return trippurposeId;
	}

	/**
	 * Getter.
	 */
	public Long getTriptypeId() {
		return triptypeId;
	}

	/**
	 * Setter.
	 */
	public void setArrivalLocation(final SyncableLocation arrivalLocation) {
		this.arrivalLocation = arrivalLocation;
	}

	/**
	 * Setter.
	 */
	public void setArrivalOdometer(final Float arrivalOdometer) {
		// Accepts null, unlike setDepartureOdometer, which takes a primitive.
		this.arrivalOdometer = arrivalOdometer;
	}

	/**
	 * Setter.
	 */
	public void setArrivalTime(final Date arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	/**
	 * Setter.
	 */
	public void setDepartureLocation(final SyncableLocation departureLocation) {
		this.departureLocation = departureLocation;
	}

	/**
	 * Setter.
	 */
	public void setDepartureOdometer(final float departureOdometer) {
		this.departureOdometer = departureOdometer;
	}

	/**
	 * Setter.
	 */
	public void setDepartureTime(final Date departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long tripId) {
		this.tripId = tripId;
	}

	/**
	 * Setter.
	 */
	public void setReimbursementTaxrate(final Float reimbursementTaxrate) {
		this.reimbursementTaxrate = reimbursementTaxrate;
	}

	/**
	 * Setter.
	 */
	public void setTaxrate(final Float taxrate) {
		this.taxrate = taxrate;
	}

	/**
	 * Setter.
	 */
	public void setTripclientId(final Long tripclientId) {
		this.tripclientId = tripclientId;
	}

	/**
	 * Setter.
	 */
	public void setTrippurposeId(final Long trippurposeId) {
		this.trippurposeId = trippurposeId;
	}

	/**
	 * Setter.
	 */
	public void setTriptypeId(final Long triptypeId) {
		this.triptypeId = triptypeId;
	}
}
