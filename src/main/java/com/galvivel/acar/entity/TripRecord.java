/*
 * A trip kept as plain fields whose setters store what they get: dates, odometer readings, start
 * and end places, purpose, client, the paid flag and the money figures. Nothing here derives one
 * field from another, so callers keep amounts, rates and readings consistent themselves. The start
 * and end locations begin as empty RecordLocation objects, which lets a new trip be filled in
 * through getStartLocation() and getEndLocation() without any setter call.
 */
package com.galvivel.acar.entity;

import java.util.Date;

/**
 * A trip. The end date and the end odometer reading stay unset (null and 0) until the trip ends. Both locations are never null.
 */
@SuppressWarnings("serial")
public class TripRecord extends Record {
	private String purpose;
	private String client;
	/**
	 * The setters swap in the given object rather than copying it, so later edits to that object
	 * show through the trip.
	 */
	private RecordLocation startLocation = new RecordLocation();
	private RecordLocation endLocation = new RecordLocation();
	private Date startDate;
	private Date endDate;
	/**
	 * Primitive floats: an unset reading or amount reads as 0, and looks the same as a stored 0.
	 */
	private float startOdometerReading;
	private float endOdometerReading;
	private float taxDeductionRate;
	/**
	 * Not computed from the rate here: a rate of 0.5 over 100 distance units gives 50 only if some
	 * caller stores 50.
	 */
	private float taxDeductionAmount;
	private float reimbursementRate;
	private float reimbursementAmount;
	private boolean paid;
	/**
	 * Starts at -1, the same value ClientEntity uses for an id not yet saved.
	 */
	private long tripTypeId = -1;

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public RecordLocation getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(RecordLocation startLocation) {
		this.startLocation = startLocation;
	}

	public RecordLocation getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(RecordLocation endLocation) {
		this.endLocation = endLocation;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public float getStartOdometerReading() {
		return startOdometerReading;
	}

	public void setStartOdometerReading(float startOdometerReading) {
		this.startOdometerReading = startOdometerReading;
	}

	public float getEndOdometerReading() {
		return endOdometerReading;
	}

	public void setEndOdometerReading(float endOdometerReading) {
		this.endOdometerReading = endOdometerReading;
	}

	public float getTaxDeductionRate() {
		return taxDeductionRate;
	}

	public void setTaxDeductionRate(float taxDeductionRate) {
		this.taxDeductionRate = taxDeductionRate;
	}

	public float getTaxDeductionAmount() {
		return taxDeductionAmount;
	}

	public void setTaxDeductionAmount(float taxDeductionAmount) {
		this.taxDeductionAmount = taxDeductionAmount;
	}

	public float getReimbursementRate() {
		return reimbursementRate;
	}

	public void setReimbursementRate(float reimbursementRate) {
		this.reimbursementRate = reimbursementRate;
	}

	public float getReimbursementAmount() {
		return reimbursementAmount;
	}

	public void setReimbursementAmount(float reimbursementAmount) {
		this.reimbursementAmount = reimbursementAmount;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public long getTripTypeId() {
		return tripTypeId;
	}

	public void setTripTypeId(long tripTypeId) {
		this.tripTypeId = tripTypeId;
	}
}
