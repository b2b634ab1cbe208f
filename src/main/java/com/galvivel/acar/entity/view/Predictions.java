/*
 * Holds predicted figures for a vehicle: its range, the date and odometer reading of the next
 * fill-up, and trip costs per day and per distance unit. Numbers start at zero and the date starts
 * null. Only getTripCostPer100DistanceUnit is computed; every other getter returns a stored field.
 */
package com.galvivel.acar.entity.view;

import java.util.Date;

public class Predictions {

	/**
	 * The car range.
	 */
	private float carRange;

	/**
	 * The date of next fill-up.
	 */
	private Date nextFillUpDate;

	/**
	 * The odometer reading at next fill-up.
	 */
	private float nextFillUpOdometerReading;

	/* ---------------------------------------------------------------------- */

	/**
	 * The predicted trip cost per day.
	 */
	private float tripCostPerDay;

	/**
	 * The predicted trip cost per distance unit.
	 */
	private float tripCostPerDistanceUnit;

	/* ---------------------------------------------------------------------- */

	public Predictions() {
		// These explicit defaults are the same as Java's own field defaults, so a stored zero
		// looks the same as a value that was never set.
		this.carRange = 0;
		this.nextFillUpDate = null;
		this.nextFillUpOdometerReading = 0;

		this.tripCostPerDay = 0;
		this.tripCostPerDistanceUnit = 0;
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters and Setters ~ */
	/* ---------------------------------------------------------------------- */

	public float getCarRange() {
		return this.carRange;
	}

	/**
	 * Returns the mutable Date object itself, so changing it also changes this prediction.
	 */
	public Date getNextFillUpDate() {
		return this.nextFillUpDate;
	}

	public float getNextFillUpOdometerReading() {
		return this.nextFillUpOdometerReading;
	}

	public float getTripCostPer100DistanceUnit() {
		// Computed, not stored: it scales the per-unit cost by 100. For example, 0.12 per unit
		// gives 12 per 100 units. It has no field or setter of its own.
		return this.tripCostPerDistanceUnit * 100;
	}

	public float getTripCostPerDay() {
		return this.tripCostPerDay;
	}

	public float getTripCostPerDistanceUnit() {
		return this.tripCostPerDistanceUnit;
	}

	public void setCarRange(final float carRange) {
		this.carRange = carRange;
	}

	public void setNextFillUpDate(final Date nextFillUpDate) {
		this.nextFillUpDate = nextFillUpDate;
	}

	public void setNextFillUpOdometerReading(final float nextFillUpOdometerReading) {
		this.nextFillUpOdometerReading = nextFillUpOdometerReading;
	}

	public void setTripCostPerDay(final float tripCostPerDay) {
		this.tripCostPerDay = tripCostPerDay;
	}

	public void setTripCostPerDistanceUnit(final float tripCostPerDistanceUnit) {
		this.tripCostPerDistanceUnit = tripCostPerDistanceUnit;
	}

}
