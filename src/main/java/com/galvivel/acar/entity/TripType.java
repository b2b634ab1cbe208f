package com.galvivel.acar.entity;

/**
 * A trip type with its default tax deduction rate per distance unit; an unset rate reads as 0.
 */
@SuppressWarnings("serial")
public class TripType extends AbstractType {
	private float defaultTaxDeductionRate;

	public float getDefaultTaxDeductionRate() {
		return defaultTaxDeductionRate;
	}

	/**
	 * A null rate (a NULL column) is kept as 0.
	 */
	public void setDefaultTaxDeductionRate(Float defaultTaxDeductionRate) {
		this.defaultTaxDeductionRate = (defaultTaxDeductionRate != null) ? defaultTaxDeductionRate : 0;
	}
}
