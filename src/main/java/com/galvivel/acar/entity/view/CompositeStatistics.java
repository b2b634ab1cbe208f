package com.galvivel.acar.entity.view;

import com.galvivel.acar.util.DateTimeUtils;

/**
 * Holds totals over several part statistics. totalDistance and totalDuration belong to the
 * composite itself and are never summed from the parts.
 */
public abstract class CompositeStatistics {

    private float totalDistance;

    private long totalDuration;

    private AbstractStatistics[] statisticsList = null;

    /**
     * The array is stored as given, not copied. A null array makes every aggregate throw.
     */
    protected CompositeStatistics(final AbstractStatistics... statisticsList) {
        this.statisticsList = statisticsList;
    }

    /**
     * Gets the total distance traveled as it is shown by this statistic instance.
     * 
     * @return The total distance traveled.
     */
    public float getTotalDistance() {
        return totalDistance;
    }

    /**
     * Sets the total distance that will be shown for this statistic instance.
     * 
     * @param totalDistance
     *            The total distance to set.
     */
    public void setTotalDistance(final float totalDistance) {
        this.totalDistance = totalDistance;
    }

    /**
     * Gets the total duration in milliseconds between the first record included on this statistic instance and the last.
     * 
     * @return The total duration in milliseconds.
     */
    public long getTotalDuration() {
        return totalDuration;
    }

    /**
     * Sets the total duration in milliseconds of this statistic instance.
     * 
     * @param totalDuration
     *            The total duration in milliseconds.
     */
    public void setTotalDuration(final long totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * Gets the total records shown for this statistic instance.
     * 
     * @return The total records.
     */
    public int getTotalRecords() {
        int totalRecords = 0;

        // A null entry throws here. The cost sums below skip null entries, because instanceof is
        // false for null.
        for (final AbstractStatistics statistics : statisticsList)
            totalRecords += statistics.getTotalRecords();

        return totalRecords;
    }

    /**
     * Gets the total running costs for this statistics.
     * 
     * @return The total running costs.
     * @see AbstractCostBasedStatistics
     */
    public float getTotalRunningCosts() {
        float totalRunningCosts = 0;

        for (final AbstractStatistics statistics : statisticsList) {
            // Only cost-based parts count, so trip statistics add records but never costs.
            if (statistics instanceof AbstractCostBasedStatistics)
                totalRunningCosts += ((AbstractCostBasedStatistics) statistics).getTotalCosts();
        }

        return totalRunningCosts;
    }

    /**
     * Gets the running cost per distance unit (cost per mile or cost per km).
     * 
     * @return The number of currency units spent per distance unit.
     * @see AbstractCostBasedStatistics
     */
    public float getRunningCostPerDistanceUnit() {
        float runningCostPerDistanceUnit = 0;

        // Each part's own ratio is added up; this is not total cost divided by total distance. For
        // example, parts at 0.05 and 0.02 give 0.07.
        for (final AbstractStatistics statistics : statisticsList) {
            if (statistics instanceof AbstractCostBasedStatistics)
                runningCostPerDistanceUnit += ((AbstractCostBasedStatistics) statistics).getCostPerDistanceUnit();
        }

        return runningCostPerDistanceUnit;
    }

    /**
     * Gets the running cost per day.
     * 
     * @return The number of currency units spent per day.
     * @see AbstractCostBasedStatistics
     */
    public float getRunningCostPerDay() {
        float runningCostPerDay = 0;

        // Same summing rule: per-part daily costs of 3.0 and 1.5 give 4.5.
        for (final AbstractStatistics statistics : statisticsList) {
            if (statistics instanceof AbstractCostBasedStatistics)
                runningCostPerDay += ((AbstractCostBasedStatistics) statistics).getCostPerDay();
        }

        return runningCostPerDay;
    }

    /**
     * Gets the number of distance units traveled during a single day.
     * 
     * @return The number of distance units per day.
     */
    public float getDistancePerDay() {
        final float totalDays = getTotalDays();

        // Zero days returns 0 instead of dividing. For example, 3000 distance over 60 days gives
        // 50.
        return totalDays > 0 ? getTotalDistance() / totalDays : 0;
    }

    /**
     * Gets the total amount of days between the start date and the end date shown by this statistics instance.
     * 
     * @return The total number of days.
     */
    public int getTotalDays() {
        return DateTimeUtils.convertMillisecondsToDays(totalDuration);
    }

}
