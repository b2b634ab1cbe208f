/*
 * Cost-based record of one refuelling: volume, price per volume unit, fuel type id, driving mix
 * and speed, an optional additive, and flags for partial or missed fill-ups. It only holds state,
 * with one getter and one setter per field and no validation or derived values.
 */
package com.galvivel.acar.entity;

public class FillUpRecord extends AbstractCostBasedRecord {
	/**
	 * Defaults to -1 until setFuelTypeId is called, so -1 means no fuel type id was assigned.
	 */
	private long            fuelTypeId           = -1;
	private short           averageSpeed;
	/**
	 * Kept independent of highwayDrivingPercentage; neither setter reads or adjusts the other
	 * share.
	 */
	private short           cityDrivingPercentage;
	/**
	 * Stored whatever hasFuelAdditive says; the two fields are set separately.
	 */
	private String          fuelAdditiveName;
	private short           highwayDrivingPercentage;
	/**
	 * Float price for a single volume unit, with no currency or unit attached in this class.
	 */
	private float           pricePerVolumeUnit;
	private float           volume;
	private boolean         hasFuelAdditive      = false;
	private boolean         partial              = false;
	private boolean         previousMissedFillUps = false;
	/**
	 * Starts as NORMAL, so a new record has a mode until setDrivingMode is given null.
	 */
	private DrivingMode     drivingMode          = DrivingMode.NORMAL;
	
	public short getAverageSpeed() {
		return averageSpeed;
	}
	
	public short getCityDrivingPercentage() {
		return cityDrivingPercentage;
	}
	
	public DrivingMode getDrivingMode() {
		return drivingMode;
	}
	
	public String getFuelAdditiveName() {
		return fuelAdditiveName;
	}
	
	public long getFuelTypeId() {
		return fuelTypeId;
	}
	
	/**
	 * Uses a get prefix, unlike the is accessors of the other booleans; bean introspection still
	 * maps it to a hasFuelAdditive property.
	 */
	public boolean getHasFuelAdditive() {
		return hasFuelAdditive;
	}
	
	public short getHighwayDrivingPercentage() {
		return highwayDrivingPercentage;
	}
	
	public float getPricePerVolumeUnit() {
		return pricePerVolumeUnit;
	}
	
	public float getVolume() {
		return volume;
	}

	public boolean isPartial() {
		return partial;
	}

	public boolean isPreviousMissedFillUps() {
		return previousMissedFillUps;
	}

	public void setAverageSpeed(short averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public void setCityDrivingPercentage(short cityDrivingPercentage) {
		this.cityDrivingPercentage = cityDrivingPercentage;
	}
	
	public void setDrivingMode(DrivingMode drivingMode) {
		this.drivingMode = drivingMode;
	}

	public void setFuelAdditiveName(String fuelAdditiveName) {
		this.fuelAdditiveName = fuelAdditiveName;
	}

	public void setFuelTypeId(long fuelTypeId) {
		this.fuelTypeId = fuelTypeId;
	}

	public void setHasFuelAdditive(boolean hasFuelAdditive) {
		this.hasFuelAdditive = hasFuelAdditive;
	}

	public void setHighwayDrivingPercentage(short highwayDrivingPercentage) {
		this.highwayDrivingPercentage = highwayDrivingPercentage;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	public void setPreviousMissedFillUps(boolean previousMissedFillUps) {
		this.previousMissedFillUps = previousMissedFillUps;
	}

	public void setPricePerVolumeUnit(float pricePerVolumeUnit) {
		this.pricePerVolumeUnit = pricePerVolumeUnit;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}
}
