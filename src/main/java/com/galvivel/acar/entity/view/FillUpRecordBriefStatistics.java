package com.galvivel.acar.entity.view;

/**
 * Fill-up totals and averages. The averages are stored values supplied from outside, and only the
 * per-fill-up and per-unit ratios are computed here.
 */
public class FillUpRecordBriefStatistics extends AbstractCostBasedStatistics {

    private float averageFuelPricePerVolumeUnit = 0;

    private float averageFuelEfficiency = 0;

    private float totalVolume = 0;

    /**
     * Kept separate from the inherited totalDistance. None of the ratios below read it.
     */
    private float totalDrivenDistance = 0;

    private float averageDistancePerFillUp = 0;

    private float averageDaysPerFillUp = 0;

    /**
     * {@inheritDoc}
     * 
     * @see com.galvivel.acar.entity.view.AbstractCostBasedStatistics#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (!super.equals(obj) || !(obj instanceof FillUpRecordBriefStatistics)) {
            result = false;
        } else {
            final FillUpRecordBriefStatistics statistics = (FillUpRecordBriefStatistics) obj;
            // Only totalVolume is added to the parent's comparison. Averages and driven distance
            // do not affect equality.
            result = totalVolume == statistics.getTotalVolume();
        }
        return result;
    }

    /**
     * Gets the average fuel price per volume unit shown for this statistic instance.
     * 
     * @return The average fuel price per volume unit.
     */
    public float getAverageFuelPricePerVolumeUnit() {
        return averageFuelPricePerVolumeUnit;
    }

    /**
     * Sets the average fuel price per volume unit shown for this statistic instance.
     * 
     * @param averageFuelPricePerVolumeUnit
     *            The average fuel price per volume unit to set.
     */
    public void setAverageFuelPricePerVolumeUnit(final float averageFuelPricePerVolumeUnit) {
        this.averageFuelPricePerVolumeUnit = averageFuelPricePerVolumeUnit;
    }

    /**
     * Gets the total fuel volume shown for this statistic instance.
     * 
     * @return The total fuel volume.
     */
    public float getTotalVolume() {
        return totalVolume;
    }

    /**
     * Sets the total fuel volume shown for this statistic instance.
     * 
     * @param totalVolume
     *            The total fuel volume to set.
     */
    public void setTotalVolume(final float totalVolume) {
        this.totalVolume = totalVolume;
    }

    /**
     * Gets the total distance traveled shown for this statistic instance using the data from the fill up records.
     * 
     * @return The total distance traveled.
     */
    public float getTotalDrivenDistance() {
        return totalDrivenDistance;
    }

    /**
     * Sets the total distance traveled shown for this statistic instance using the data from the fill up records.
     * 
     * @param totalDrivenDistance
     *            The total distance traveled to set.
     */
    public void setTotalDrivenDistance(final float totalDrivenDistance) {
        this.totalDrivenDistance = totalDrivenDistance;
    }

    /**
     * Gets the average fuel efficiency shown for this statistic instance.
     * 
     * @return The average fuel efficiency.
     */
    public float getAverageFuelEfficiency() {
        return averageFuelEfficiency;
    }

    /**
     * Sets the average fuel efficiency shown for this statistic instance.
     * 
     * @param averageFuelEfficiency
     *            The average fuel efficiency to set.
     */
    public void setAverageFuelEfficiency(final float averageFuelEfficiency) {
        this.averageFuelEfficiency = averageFuelEfficiency;
    }

    /**
     * Gets average distance traveled between fill ups.
     * 
     * @return The average distance traveled between fill ups.
     */
    public float getAverageDistancePerFillUp() {
        return averageDistancePerFillUp;
    }

    /**
     * Sets average distance traveled between fill ups.
     * 
     * @param averageDistancePerFillUp
     *            The average distance traveled between fill ups.
     */
    public void setAverageDistancePerFillUp(final float averageDistancePerFillUp) {
        this.averageDistancePerFillUp = averageDistancePerFillUp;
    }

    /**
     * Gets the average number of days lapsed between fill ups.
     * 
     * @return The average days between fill ups.
     */
    public float getAverageDaysPerFillUp() {
        return averageDaysPerFillUp;
    }

    /**
     * Sets the average number of days lapsed between fill ups.
     * 
     * @param averageDaysPerFillUp
     *            The average days between fill ups.
     */
    public void setAverageDaysPerFillUp(final float averageDaysPerFillUp) {
        this.averageDaysPerFillUp = averageDaysPerFillUp;
    }

    /**
     * Gets the average cost per fill up.
     * 
     * @return The fill up cost per fill up.
     */
    public float getCostPerFillUp() {
        // Zero costs or zero records returns 0. Dividing by the int record count still gives a
        // float, so 200 over 4 records gives 50.0.
        return getTotalCosts() == 0 || getTotalRecords() == 0 ? 0 : getTotalCosts() / getTotalRecords();
    }

    /**
     * Gets the average volume used in a fill up.
     * 
     * @return The fuel volume per fill up.
     */
    public float getVolumePerFillUp() {
        // Zero volume or zero records returns 0. For example, 180 volume over 4 records gives
        // 45.0.
        return totalVolume == 0 || getTotalRecords() == 0 ? 0 : totalVolume / getTotalRecords();
    }

    /**
     * Gets the number of distance units traveled during a single day.
     * 
     * @return The number of distance units traveled during a single day.
     */
    public float getDistancePerDay() {
        // Uses the inherited totalDistance, not totalDrivenDistance. For example, 1200 over 30
        // days gives 40.0.
        return getTotalDistance() == 0 || getTotalDays() == 0 ? 0 : getTotalDistance() / getTotalDays();
    }

    /**
     * Gets the distance units traveled for each currency unit spent.
     * 
     * @return The number of distance units traveled for each currency unit spent.
     */
    public float getDistancePerCurrencyUnit() {
        // Returns 0 when distance or costs is zero. For example, 600 distance over 75 costs gives
        // 8.0.
        return getTotalDistance() == 0 || getTotalCosts() == 0 ? 0 : getTotalDistance() / getTotalCosts();
    }

}
