package com.galvivel.acar.entity.view;

import com.galvivel.acar.util.DateTimeUtils;

abstract class AbstractCostBasedStatistics extends AbstractStatistics {

    private float totalCosts = 0;

    /**
     * Gets the total running costs shown for this statistic instance.
     * 
     * @return The total running costs.
     */
    public float getTotalCosts() {
        return totalCosts;
    }

    /**
     * Sets the total running costs that will be shown for this statistic instance.
     * 
     * @param totalCosts
     *            The total running costs to set.
     */
    public void setTotalCosts(final float totalCosts) {
        this.totalCosts = totalCosts;
    }

    /**
     * Gets the total amount of days between the start date and the end date shown by this statistics instance.
     * 
     * @return The total number of days.
     */
    public int getTotalDays() {
        // Days come from the millisecond total duration held by AbstractStatistics, so setting the
        // duration also changes this value.
        return DateTimeUtils.convertMillisecondsToDays(getTotalDuration());
    }

    /**
     * Gets the running cost per distance unit (cost per mile or cost per km).
     * 
     * @return The number of currency units spent per distance unit.
     */
    public float getCostPerDistanceUnit() {
        // Returns 0 rather than dividing when costs or distance is zero. For example, 120 over
        // 1500 distance units gives 0.08.
        return totalCosts == 0 || getTotalDistance() == 0 ? 0 : totalCosts / getTotalDistance();
    }

    /**
     * Gets the running cost per day.
     * 
     * @return The number of currency units spent per day.
     */
    public float getCostPerDay() {
        // Returns 0 when there are no whole days. The float costs make the division fractional: 90
        // over 30 days gives 3.0, and 100 over 40 gives 2.5.
        return totalCosts == 0 || getTotalDays() == 0 ? 0 : totalCosts / getTotalDays();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.galvivel.acar.entity.view.AbstractStatistics#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (!super.equals(obj) || !(obj instanceof AbstractCostBasedStatistics)) {
            result = false;
        } else {
            final AbstractCostBasedStatistics statistics = (AbstractCostBasedStatistics) obj;
            // Equal only if the base totals match as well. Costs are compared with == on floats.
            result = totalCosts == statistics.getTotalCosts() && getTotalDays() == statistics.getTotalDays();
        }
        return result;
    }

}
