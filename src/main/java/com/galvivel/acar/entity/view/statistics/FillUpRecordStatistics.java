package com.galvivel.acar.entity.view.statistics;

/**
 * The fill-up record statistics that capture information relevant to fill-up records.
 */
@SuppressWarnings("serial")
public class FillUpRecordStatistics extends AbstractCostBasedStatistics<VehicleBoundary> {

    /**
     * Every field stays null until set, and each getter reports null as 0. Callers therefore
     * cannot tell an unset value from a real 0.
     */
    private Float averageFuelPricePerVolumeUnit = null;
    private Float averageFuelEfficiency = null;
    private Float totalVolume = null;

    private Float averageDistancePerFillUp = null;
    /**
     * Stored as an Integer but read as a float, so getVolumePerDay divides in floating point.
     */
    private Integer averageDaysPerFillUp = null;
    private Short averageSpeedPerFillUp = null;
    private Float averageCostPerFillUp = null;
    private Float averageVolumePerFillUp = null;

    private Float averageCostPerDistanceUnit = null;
    private Float averageDistancePerCurrencyUnit = null;

    private Float minimumFuelEfficiency = null;
    private Float maximumFuelEfficiency = null;
    private Float lastFuelEfficiency = null;

    private Float minimumFuelPricePerVolumeUnit = null;
    private Float maximumFuelPricePerVolumeUnit = null;
    private Float lastFuelPricePerVolumeUnit = null;

    /**
     * Creates a new fill-up record statistics instance.
     */
    public FillUpRecordStatistics() {
	super();
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.entity.view.statistics.AbstractCostBasedStatistics#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object other) {
	// The parent chain checks exact class, distance, duration, record count and total costs. Only
	// total volume is added here, so averages, minimums, maximums and last values do not affect
	// equality.
	boolean isEqual = super.equals(other);

	if (!isEqual)
	    return false;

	// super.equals has matched the exact class, so this cast cannot fail.
	final FillUpRecordStatistics otherStats = (FillUpRecordStatistics) other;

	isEqual = getTotalVolume() == otherStats.getTotalVolume();

	return isEqual;
    }

    /**
     * Gets the average cost per fill-up.
     *
     * @return returns the average cost per fill-up, or 0 if not set
     */
    public float getAverageCostPerFillUp() {
	return (averageCostPerFillUp != null) ? averageCostPerFillUp : 0;
    }

    /**
     * Gets the average amount of days per fill-up.
     *
     * @return returns the average amount of days per fill-up, or 0 if not set
     */
    public float getAverageDaysPerFillUp() {
	return (averageDaysPerFillUp != null) ? averageDaysPerFillUp : 0;
    }

    /**
     * Gets the average distance traveled per fill-up.
     *
     * @return returns the average distance (KMs or miles) traveled per fill-up, or 0 if not set
     */
    public float getAverageDistancePerFillUp() {
	return (averageDistancePerFillUp != null) ? averageDistancePerFillUp : 0;
    }

    /**
     * Gets the average fuel efficiency. This number depends on the unit of measurement <br>
     * chosen by the user: liters/100km, miles/gallon, etc.
     *
     * @return returns the average fuel efficiency
     */
    public float getAverageFuelEfficiency() {
	return (averageFuelEfficiency != null) ? averageFuelEfficiency : 0;
    }

    /**
     * Gets the average fuel price per volume unit. Depending on user preferences, the <br>
     * volume unit can either be liters or gallons.
     *
     * @return returns the average fuel price per volume unit
     */
    public float getAverageFuelPricePerVolumeUnit() {
	return (averageFuelPricePerVolumeUnit != null) ? averageFuelPricePerVolumeUnit : 0;
    }

    /**
     * Gets the average speed per fill-up that is traveled, i.e. kilometers or miles per hour.
     * <p>
     * If no average speed was set, then <code>0</code> is returned.
     *
     * @return returns the average speed traveled per each fill-up period
     */
    public short getAverageSpeedPerFillUp() {
	// Unboxes a Short, so only values in the short range can be stored.
	return (averageSpeedPerFillUp != null) ? averageSpeedPerFillUp : 0;
    }

    /**
     * Gets the average volume per fill-up. The volume unit depends on the <br>
     * user preferences, e.g. liters or gallons.
     *
     * @return returns the average volume per fill-up
     */
    public float getAverageVolumePerFillUp() {
	return (averageVolumePerFillUp != null) ? averageVolumePerFillUp : 0;
    }

    /**
     * Gets the average cost per distance unit.
     * <p>
     * If the average cost per distance unit was not set or is not a number, then the cost per
     * distance calculation is performed (totalCosts / totalDistance).
     *
     * @see com.galvivel.acar.entity.view.statistics.AbstractCostBasedStatistics#getCostPerDistanceUnit()
     *
     * @return returns the average cost per distance unit, e.g. Euros/km or Dollars/mile
     */
    @Override
    public float getCostPerDistanceUnit() {
	// A stored value wins unless it is null or NaN. Otherwise the value is computed as total costs
	// divided by total distance, giving 0 when either is 0. Example: 120 over 1,500 distance units
	// gives 0.08.
	if (averageCostPerDistanceUnit != null && !Float.isNaN(averageCostPerDistanceUnit))
	    return this.averageCostPerDistanceUnit;

	// The fallback uses the distance from AbstractStatistics, which CompositeStatistics overwrites
	// with the combined distance of all vehicles.
	return super.getCostPerDistanceUnit();
    }

    /**
     * Gets the distance per currency unit. If no valid value was set, the following formula is
     * used:
     *
     * <pre>
     * averageDistance=totalDistance/totalCost
     * </pre>
     *
     * @return returns the distance per currency unit
     */
    public float getDistancePerCurrencyUnit() {
	// The inverse of getCostPerDistanceUnit, with the same override rule. Example: 1,500 distance
	// units for 120 in costs gives 12.5.
	if (averageDistancePerCurrencyUnit != null && !Float.isNaN(averageDistancePerCurrencyUnit))
	    return this.averageDistancePerCurrencyUnit;
	// Either total being 0 gives 0, so no division by zero occurs.
	if (getTotalDistance() == 0.0f || getTotalCosts() == 0.0f)
	    return 0.0f;
	return getTotalDistance() / getTotalCosts();
    }

    /**
     * Gets the last (most recent) calculated fuel efficiency.
     *
     * @return returns the last fuel efficiency
     */
    public float getLastFuelEfficiency() {
	return (lastFuelEfficiency != null) ? lastFuelEfficiency : 0;
    }

    /**
     * Gets the last fuel price per volume unit.
     *
     * @return returns the last fuel price per volume unit
     */
    public float getLastFuelPricePerVolumeUnit() {
	return (lastFuelPricePerVolumeUnit != null) ? lastFuelPricePerVolumeUnit : 0;
    }

    /**
     * Gets the maximum fuel efficiency that was recorded.
     *
     * @return returns the maximum fuel efficiency
     */
    public float getMaximumFuelEfficiency() {
	return (maximumFuelEfficiency != null) ? maximumFuelEfficiency : 0;
    }

    /**
     * Gets the maximum fuel price per volume unit that was recorded.
     *
     * @return returns the maximum fuel price per volume unit
     */
    public float getMaximumFuelPricePerVolumeUnit() {
	return (maximumFuelPricePerVolumeUnit != null) ? maximumFuelPricePerVolumeUnit : 0;
    }

    /**
     * Gets the minimum fuel efficiency that was recorded.
     *
     * @return returns the minimum fuel efficiency
     */
    public float getMinimumFuelEfficiency() {
	return (minimumFuelEfficiency != null) ? minimumFuelEfficiency : 0;
    }

    /**
     * Gets the minimum fuel price per volume unit that was recorded.
     *
     * @return returns the minimum fuel price per volume unit
     */
    public float getMinimumFuelPricePerVolumeUnit() {
	return (minimumFuelPricePerVolumeUnit != null) ? minimumFuelPricePerVolumeUnit : 0;
    }

    /**
     * Gets the total volume for all fill-ups.
     *
     * @return returns the total volume for all fill-ups
     */
    public float getTotalVolume() {
	return (totalVolume != null) ? totalVolume : 0;
    }

    /**
     * Gets the average volume per day that is used.
     * <p>
     * The formula used to calculate this volume is averageVolumePerDay =
     * averageVolumePerFillUp / averageDaysPerFillUp.
     *
     * @return returns the average volume per day
     */
    public float getVolumePerDay() {
	// Reading through the getters turns unset values into 0, which the guard below then catches.
	final float averageVolumePerFillUp = this.getAverageVolumePerFillUp();
	final float averageDaysPerFillUp = this.getAverageDaysPerFillUp();

	// Example: 40 volume units every 8 days gives 5 per day. A zero on either side gives 0.
	if (averageVolumePerFillUp != 0 && averageDaysPerFillUp != 0)
	    return averageVolumePerFillUp / averageDaysPerFillUp;

	return 0;
    }

    /**
     * Sets the average cost per fill-up.
     *
     * @param averageCostPerFillUp
     *                the average cost per fill-up to set
     */
    public void setAverageCostPerFillUp(final Float averageCostPerFillUp) {
	this.averageCostPerFillUp = averageCostPerFillUp;
    }

    /**
     * Sets the average number of days per fill-up.
     *
     * @param averageDaysPerFillUp
     *                the average number of days per fill-up
     */
    public void setAverageDaysPerFillUp(final Integer averageDaysPerFillUp) {
	this.averageDaysPerFillUp = averageDaysPerFillUp;
    }

    /**
     * Sets the average distance per fill-up.
     *
     * @param averageDistancePerFillUp
     *                the average distance per fill-up
     */
    public void setAverageDistancePerFillUp(final Float averageDistancePerFillUp) {
	this.averageDistancePerFillUp = averageDistancePerFillUp;
    }

    /**
     * Sets the average fuel efficiency.
     *
     * @param averageFuelEfficiency
     *                the average fuel efficiency to set
     */
    public void setAverageFuelEfficiency(final Float averageFuelEfficiency) {
	this.averageFuelEfficiency = averageFuelEfficiency;
    }

    /**
     * Sets the average fuel price per volume unit.
     *
     * @param averageFuelPricePerVolumeUnit
     *                the average fuel price to set
     */
    public void setAverageFuelPricePerVolumeUnit(final Float averageFuelPricePerVolumeUnit) {
	this.averageFuelPricePerVolumeUnit = averageFuelPricePerVolumeUnit;
    }

    /**
     * Sets the average speed per fill-up.
     *
     * @param averageSpeedPerFillUp
     *                the average speed per fill-up to set
     */
    public void setAverageSpeedPerFillUp(final Short averageSpeedPerFillUp) {
	this.averageSpeedPerFillUp = averageSpeedPerFillUp;
    }

    /**
     * Sets the average volume per fill-up.
     *
     * @param averageVolumePerFillUp
     *                the average volume per fill-up to set
     */
    public void setAverageVolumePerFillUp(final Float averageVolumePerFillUp) {
	this.averageVolumePerFillUp = averageVolumePerFillUp;
    }

    /**
     * Sets the average cost per distance unit of measurement, e.g. per KM or per mile.
     *
     * @param averageCostPerDistanceUnit
     *                the average cost per distance unit to set
     */
    public void setCostPerDistanceUnit(final Float averageCostPerDistanceUnit) {
	// The setter name differs from the field it sets. This field overrides the computed value in
	// getCostPerDistanceUnit, and null or NaN removes the override.
	this.averageCostPerDistanceUnit = averageCostPerDistanceUnit;
    }

    /**
     * Sets the distance per currency unit
     *
     * @param averageDistancePerCurrencyUnit
     *                the distance per currency unit to set
     */
    public void setDistancePerCurrencyUnit(final Float averageDistancePerCurrencyUnit) {
	// Overrides the computed value in getDistancePerCurrencyUnit. Null or NaN removes the
	// override.
	this.averageDistancePerCurrencyUnit = averageDistancePerCurrencyUnit;
    }

    /**
     * Sets the last fuel efficiency.
     *
     * @param lastFuelEfficiency
     *                the last fuel efficiency to set
     */
    public void setLastFuelEfficiency(final Float lastFuelEfficiency) {
	this.lastFuelEfficiency = lastFuelEfficiency;
    }

    /**
     * Sets the last fuel price per volume unit.
     *
     * @param lastFuelPricePerVolumeUnit
     *                the last fuel price per volume unit to set
     */
    public void setLastFuelPricePerVolumeUnit(final Float lastFuelPricePerVolumeUnit) {
	this.lastFuelPricePerVolumeUnit = lastFuelPricePerVolumeUnit;
    }

    /**
     * Sets the maximum fuel efficiency.
     *
     * @param maximumFuelEfficiency
     *                the maximum fuel efficiency to set
     */
    public void setMaximumFuelEfficiency(final Float maximumFuelEfficiency) {
	this.maximumFuelEfficiency = maximumFuelEfficiency;
    }

    /**
     * Sets the maximum fuel price per volume unit.
     *
     * @param maximumFuelPricePerVolumeUnit
     *                the maximum fuel price per volume unit to set
     */
    public void setMaximumFuelPricePerVolumeUnit(final Float maximumFuelPricePerVolumeUnit) {
	this.maximumFuelPricePerVolumeUnit = maximumFuelPricePerVolumeUnit;
    }

    /**
     * Sets the minimum fuel efficiency.
     *
     * @param minimumFuelEfficiency
     *                the minimum fuel efficiency to set
     */
    public void setMinimumFuelEfficiency(final Float minimumFuelEfficiency) {
	this.minimumFuelEfficiency = minimumFuelEfficiency;
    }

    /**
     * Sets the minimum fuel price per volume unit.
     *
     * @param minimumFuelPricePerVolumeUnit
     *                the minimum fuel price per volume unit to set
     */
    public void setMinimumFuelPricePerVolumeUnit(final Float minimumFuelPricePerVolumeUnit) {
	this.minimumFuelPricePerVolumeUnit = minimumFuelPricePerVolumeUnit;
    }

    /**
     * Sets the total volume.
     *
     * @param totalVolume
     *                the total volume to set
     */
    public void setTotalVolume(final Float totalVolume) {
	// Total volume is the only field of this class that takes part in equals.
	this.totalVolume = totalVolume;
    }

}
