/*
 * Holds the figures for one fill-up record: the distance driven, the fuel efficiency, the distance
 * and time until the next fill-up, and the time since the previous one. Each figure is stored and
 * returned as it is given, with no calculation done here.
 */
package com.galvivel.acar.entity.view;

public class FillUpRecordFuelEfficiency {

	/**
	 * Uses boxed Float and Long instead of primitives, so every value can be null. Unboxing a null
	 * result from a getter into a float or long throws NullPointerException.
	 */
	private Float distanceTillNextFillUp;
	private Float drivenDistance;
	private Float fuelEfficiency;
	private Long timeSincePreviousFillUp;
	private Long timeTillNextFillUp;

	/**
	 * Sets nothing, so every figure starts null.
	 */
	public FillUpRecordFuelEfficiency() {
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters and Setters ~ */
	/* ---------------------------------------------------------------------- */

	public Float getDistanceTillNextFillUp() {
		return this.distanceTillNextFillUp;
	}

	public Float getDrivenDistance() {
		return this.drivenDistance;
	}

	public Float getFuelEfficiency() {
		return this.fuelEfficiency;
	}

	public Long getTimeSincePreviousFillUp() {
		return this.timeSincePreviousFillUp;
	}

	public Long getTimeTillNextFillUp() {
		return this.timeTillNextFillUp;
	}

	public void setDistanceTillNextFillUp(final Float distanceTillNextFillUp) {
		this.distanceTillNextFillUp = distanceTillNextFillUp;
	}

	public void setDrivenDistance(final Float drivenDistance) {
		this.drivenDistance = drivenDistance;
	}

	public void setFuelEfficiency(final Float fuelEfficiency) {
		this.fuelEfficiency = fuelEfficiency;
	}

	public void setTimeSincePreviousFillUp(final Long timeSincePreviousFillUp) {
		this.timeSincePreviousFillUp = timeSincePreviousFillUp;
	}

	public void setTimeTillNextFillUp(final Long timeTillNextFillUp) {
		this.timeTillNextFillUp = timeTillNextFillUp;
	}

}
