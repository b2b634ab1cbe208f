package com.galvivel.acar.entity.view.statistics;

import com.galvivel.acar.util.DateTimeUtils;

/**
 * An abstract statistics class to capture data for those entities that have costs associated
 * with them.
 */
@SuppressWarnings("serial")
abstract class AbstractCostBasedStatistics<VB extends VehicleBoundary> extends AbstractStatistics<VB> {

    private Float totalCosts = null;

    /**
     * Creates a new abstract cost based statistics instance.
     */
    public AbstractCostBasedStatistics() {
	super();
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.entity.view.statistics.AbstractStatistics#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
	boolean isEqual = super.equals(other);

	if (!isEqual)
	    return false;

	// super.equals has already matched the exact class, so this cast cannot fail.
	final AbstractCostBasedStatistics otherStats = (AbstractCostBasedStatistics) other;

	// Unset totals read as 0, so they compare equal to an explicit 0.
	isEqual = getTotalCosts() == otherStats.getTotalCosts();

	return isEqual;
    }

    /**
     * Gets the total amount of spending per day.
     *
     * @return returns the cost per day
     */
    public float getCostPerDay() {
	final int totalDays = DateTimeUtils.convertMillisecondsToDays(getTotalDuration());

	// No costs, or a duration that converts to 0 days, gives 0 instead of a division.
	if (getTotalCosts() == 0 || totalDays == 0)
	    return 0;

	// The field is non-null here, because a null total would have read as 0 above. Example: 300 in
	// costs over 30 days gives 10 per day.
	return totalCosts / totalDays;
    }

    /**
     * Gets the total amount of spending per unit of distance, e.g. per KM or per mile.
     *
     * @return returns the cost per distance unit
     */
    public float getCostPerDistanceUnit() {
	if (getTotalCosts() == 0 || getTotalDistance() == 0)
	    return 0;

	return getTotalCosts() / getTotalDistance();
    }

    /**
     * Gets the total costs.
     *
     * @return returns the total costs
     */
    public float getTotalCosts() {
	return (totalCosts != null) ? totalCosts : 0;
    }

    /**
     * Sets the total costs.
     *
     * @param totalCosts
     *                the total costs to set
     */
    public void setTotalCosts(final Float totalCosts) {
	this.totalCosts = totalCosts;
    }

}
