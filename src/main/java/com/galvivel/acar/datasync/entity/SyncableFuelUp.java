/*
 * Carries one fill-up record exchanged with the server, in addition to the fields from
 * SyncableCostBasedRecord. It holds the date, amount and price in both plain and raw forms, a
 * total, fuel type and subtype IDs, city share and speed, three flags and a flag ID. No value is
 * derived or checked here, and each setter stores its argument as given.
 */
package com.galvivel.acar.datasync.entity;

import java.util.Date;

/**
 * Bean that models the Fuelly server FuelUp entity.
 */
public class SyncableFuelUp extends SyncableCostBasedRecord {

	/**
	 * Backs the overridden getId and setId and is null until set.
	 */
	private Long fuelupId;

	private Date fuelupDate;

	/**
	 * Primitive float, so the amount is never null and reads 0.0 until set, while pricePerUnit is
	 * a Float that may be null.
	 */
	private float amount;

	private Float pricePerUnit;

	/**
	 * The raw amount and raw price per unit are separate from amount and pricePerUnit, and this
	 * class computes neither pair from the other.
	 */
	private float rawAmount;

	private Float rawPricePerUnit;

	/**
	 * Nullable, and not computed from the amount and price here.
	 */
	private Float total;

	/**
	 * Both fuel IDs are nullable Longs here, unlike the primitive fueltypeId in
	 * SyncableFuelSubtype, so a fill-up can carry no fuel classification.
	 */
	private Long fuelsubtypeId;

	private Long fueltypeId;

	/**
	 * Short values, each null until set.
	 */
	private Short cityPct;

	private Short speed;

	/**
	 * The three booleans are primitives and read false until set.
	 */
	private boolean partialFuelup;

	private boolean missedFuelup;

	private boolean hasadditive;

	/**
	 * Nullable and null until set.
	 */
	private Long flagId;

	/**
	 * Getter.
	 */
	public float getAmount() {
		return amount;
	}

	/**
	 * Getter.
	 */
	public Short getCityPct() {
		return cityPct;
	}

	/**
	 * Getter.
	 */
	public Long getFlagId() {
		return flagId;
	}

	/**
	 * Getter.
	 */
	public Long getFuelsubtypeId() {
		return fuelsubtypeId;
	}

	/**
	 * Getter.
	 */
	public Long getFueltypeId() {
		return fueltypeId;
	}

	/**
	 * Getter.
	 */
	public Date getFuelupDate() {
		return fuelupDate;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return fuelupId;
	}

	/**
	 * Getter.
	 */
	public Float getPricePerUnit() {
		return pricePerUnit;
	}

	/**
	 * Getter.
	 */
	public float getRawAmount() {
		return rawAmount;
	}

	/**
	 * Getter.
	 */
	public Float getRawPricePerUnit() {
		return rawPricePerUnit;
	}

	/**
	 * Getter.
	 */
	public Short getSpeed() {
		return speed;
	}

	/**
	 * Getter.
	 */
	public Float getTotal() {
		return total;
	}

	/**
	 * Getter.
	 */
	public boolean isHasadditive() {
		return hasadditive;
	}

	/**
	 * Getter.
	 */
	public boolean isMissedFuelup() {
		return missedFuelup;
	}

	/**
	 * Getter.
	 */
	public boolean isPartialFuelup() {
		return partialFuelup;
	}

	/**
	 * Setter.
	 */
	public void setAmount(final float amount) {
		this.amount = amount;
	}

	/**
	 * Setter.
	 */
	public void setCityPct(final Short cityPct) {
		this.cityPct = cityPct;
	}

	/**
	 * Setter.
	 */
	public void setFlagId(final Long flagId) {
		this.flagId = flagId;
	}

	/**
	 * Setter.
	 */
	public void setFuelsubtypeId(final Long fuelsubtypeId) {
		this.fuelsubtypeId = fuelsubtypeId;
	}

	/**
	 * Setter.
	 */
	public void setFueltypeId(final Long fueltypeId) {
		this.fueltypeId = fueltypeId;
	}

	/**
	 * Setter.
	 */
	public void setFuelupDate(final Date fuelupDate) {
		this.fuelupDate = fuelupDate;
	}

	/**
	 * Setter.
	 */
	public void setHasadditive(final boolean hasadditive) {
		this.hasadditive = hasadditive;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long fuelupId) {
		this.fuelupId = fuelupId;
	}

	/**
	 * Setter.
	 */
	public void setMissedFuelup(final boolean missedFuelup) {
		this.missedFuelup = missedFuelup;
	}

	/**
	 * Setter.
	 */
	public void setPartialFuelup(final boolean partialFuelup) {
		this.partialFuelup = partialFuelup;
	}

	/**
	 * Setter.
	 */
	public void setPricePerUnit(final Float pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	/**
	 * Setter.
	 */
	public void setRawAmount(final float rawAmount) {
		this.rawAmount = rawAmount;
	}

	/**
	 * Setter.
	 */
	public void setRawPricePerUnit(final Float rawPricePerUnit) {
		this.rawPricePerUnit = rawPricePerUnit;
	}

	/**
	 * Setter.
	 */
	public void setSpeed(final Short speed) {
		this.speed = speed;
	}

	/**
	 * Setter.
	 */
	public void setTotal(final Float total) {
		this.total = total;
	}
}
