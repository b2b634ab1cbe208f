package com.galvivel.acar.entity.view;

/**
 * Adds minimum, maximum and last values. These are stored values and play no part in equality,
 * which still compares only totalVolume and the parent totals.
 */
public class FillUpRecordFullStatistics extends FillUpRecordBriefStatistics {

    /**
     * All six extra values default to 0, so an unset value cannot be told apart from a real 0.
     */
    private float minimumFuelEfficiency = 0;

    private float maximumFuelEfficiency = 0;

    private float lastFuelEfficiency = 0;

    /**
     * Price values are stored as given, and nothing here checks that minimum <= last <= maximum.
     */
    private float minimumFuelPricePerVolumeUnit = 0;

    private float maximumFuelPricePerVolumeUnit = 0;

    private float lastFuelPricePerVolumeUnit = 0;

    /**
     * Gets the minimum fuel efficiency shown for this statistic instance.
     * 
     * @return The minimum fuel efficiency.
     */
    public float getMinimumFuelEfficiency() {
        return minimumFuelEfficiency;
    }

    /**
     * Sets the minimum fuel efficiency shown for this statistic instance.
     * 
     * @param minimumFuelEfficiency
     *            The minimum fuel efficiency to set.
     */
    public void setMinimumFuelEfficiency(final float minimumFuelEfficiency) {
        this.minimumFuelEfficiency = minimumFuelEfficiency;
    }

    /**
     * Gets the maximum fuel efficiency shown for this statistic instance.
     * 
     * @return The maximum fuel efficiency.
     */
    public float getMaximumFuelEfficiency() {
        return maximumFuelEfficiency;
    }

    /**
     * Sets the maximum fuel efficiency shown for this statistic instance.
     * 
     * @param maximumFuelEfficiency
     *            The maximum fuel efficiency to set.
     */
    public void setMaximumFuelEfficiency(final float maximumFuelEfficiency) {
        this.maximumFuelEfficiency = maximumFuelEfficiency;
    }

    /**
     * Gets the last/most recent fuel efficiency shown for this statistic instance.
     * 
     * @return The last fuel efficiency.
     */
    public float getLastFuelEfficiency() {
        return lastFuelEfficiency;
    }

    /**
     * Sets the last/most recent fuel efficiency shown for this statistic instance.
     * 
     * @param lastFuelEfficiency
     *            The last fuel efficiency to set.
     */
    public void setLastFuelEfficiency(final float lastFuelEfficiency) {
        this.lastFuelEfficiency = lastFuelEfficiency;
    }

    /**
     * Gets the minimum fuel price per volume unit shown for this statistic instance.
     * 
     * @return The minimum fuel price per volume unit.
     */
    public float getMinimumFuelPricePerVolumeUnit() {
        return minimumFuelPricePerVolumeUnit;
    }

    /**
     * Sets the minimum fuel price per volume unit shown for this statistic instance.
     * 
     * @param minimumFuelPricePerVolumeUnit
     *            The minimum fuel price per volume unit to set.
     */
    public void setMinimumFuelPricePerVolumeUnit(final float minimumFuelPricePerVolumeUnit) {
        this.minimumFuelPricePerVolumeUnit = minimumFuelPricePerVolumeUnit;
    }

    /**
     * Gets the maximum fuel price per volume unit shown for this statistic instance.
     * 
     * @return The maximum fuel price per volume unit.
     */
    public float getMaximumFuelPricePerVolumeUnit() {
        return maximumFuelPricePerVolumeUnit;
    }

    /**
     * Sets the maximum fuel price per volume unit shown for this statistic instance.
     * 
     * @param maximumFuelPricePerVolumeUnit
     *            The maximum fuel price per volume unit to set.
     */
    public void setMaximumFuelPricePerVolumeUnit(final float maximumFuelPricePerVolumeUnit) {
        this.maximumFuelPricePerVolumeUnit = maximumFuelPricePerVolumeUnit;
    }

    /**
     * Gets the last/most recent fuel price per volume unit shown for this statistic instance.
     * 
     * @return The last fuel price per volume unit.
     */
    public float getLastFuelPricePerVolumeUnit() {
        return lastFuelPricePerVolumeUnit;
    }

    /**
     * Sets the last/most recent fuel price per volume unit shown for this statistic instance.
     * 
     * @param lastFuelPricePerVolumeUnit
     *            The last fuel price per volume unit to set.
     */
    public void setLastFuelPricePerVolumeUnit(final float lastFuelPricePerVolumeUnit) {
        this.lastFuelPricePerVolumeUnit = lastFuelPricePerVolumeUnit;
    }

}
