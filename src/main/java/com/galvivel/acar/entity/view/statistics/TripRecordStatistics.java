package com.galvivel.acar.entity.view.statistics;

/**
 * The trip record statistics that capture information relevant to trip records.
 */
@SuppressWarnings("serial")
public class TripRecordStatistics extends AbstractStatistics<VehicleBoundary> {

    /**
     * Every field stays null until set, and each getter reports null as 0.
     */
    private Float totalTaxDeductionAmount = null;
    private Float totalReimbursementAmount = null;
    private Float averageLengthPerTrip = null;
    private Float minimumLengthPerTrip = null;
    private Float maximumLengthPerTrip = null;
    private Long averageDurationPerTrip = null;
    private Long minimumDurationPerTrip = null;
    private Long maximumDurationPerTrip = null;
    private Float averageSpeedPerTrip = null;
    private Float minimumSpeedPerTrip = null;
    private Float maximumSpeedPerTrip = null;

    /**
     * Creates a new trip record statistics instance.
     */
    public TripRecordStatistics() {
	super();
    }

    /**
     * Gets the total tax deduction amount.
     *
     * @return returns the total tax deduction amount, or 0 if not set
     */
    public float getTotalTaxDeductionAmount() {
	return (totalTaxDeductionAmount != null) ? totalTaxDeductionAmount : 0;
    }

    /**
     * Gets the total reimbursement amount.
     *
     * @return returns the total reimbursement amount, or 0 if not set
     */
    public float getTotalReimbursementAmount() {
	return (totalReimbursementAmount != null) ? totalReimbursementAmount : 0;
    }

    /**
     * Gets the average distance per trip.
     *
     * @return returns the average distance per trip, or 0 if not set
     */
    public float getAverageLengthPerTrip() {
	return (averageLengthPerTrip != null) ? averageLengthPerTrip : 0;
    }

    /**
     * Gets the minimum distance per trip.
     *
     * @return returns the minimum distance per trip, or 0 if not set
     */
    public float getMinimumLengthPerTrip() {
	return (minimumLengthPerTrip != null) ? minimumLengthPerTrip : 0;
    }

    /**
     * Gets the maximum distance per trip.
     *
     * @return returns the maximum distance per trip, or 0 if not set
     */
    public float getMaximumLengthPerTrip() {
	return (maximumLengthPerTrip != null) ? maximumLengthPerTrip : 0;
    }

    /**
     * Gets the average duration per trip in milliseconds.
     *
     * @return returns the average duration per trip in milliseconds, or 0 if not set
     */
    public long getAverageDurationPerTrip() {
	return (averageDurationPerTrip != null) ? averageDurationPerTrip : 0;
    }

    /**
     * Gets the minimum duration per trip in milliseconds.
     *
     * @return returns the minimum duration per trip in milliseconds, or 0 if not set
     */
    public long getMinimumDurationPerTrip() {
	return (minimumDurationPerTrip != null) ? minimumDurationPerTrip : 0;
    }

    /**
     * Gets the maximum duration per trip in milliseconds.
     *
     * @return returns the maximum duration per trip in milliseconds, or 0 if not set
     */
    public long getMaximumDurationPerTrip() {
	return (maximumDurationPerTrip != null) ? maximumDurationPerTrip : 0;
    }

    /**
     * Gets the average speed per trip (distance units per hour).
     *
     * @return returns the average speed per trip (distance units per hour), or 0 if not set
     */
    public float getAverageSpeedPerTrip() {
	return (averageSpeedPerTrip != null) ? averageSpeedPerTrip : 0;
    }

    /**
     * Gets the minimum speed per trip (distance units per hour).
     *
     * @return returns the minimum speed per trip (distance units per hour), or 0 if not set
     */
    public float getMinimumSpeedPerTrip() {
	return (minimumSpeedPerTrip != null) ? minimumSpeedPerTrip : 0;
    }

    /**
     * Gets the maximum speed per trip (distance units per hour).
     *
     * @return returns the maximum speed per trip (distance units per hour), or 0 if not set
     */
    public float getMaximumSpeedPerTrip() {
	return (maximumSpeedPerTrip != null) ? maximumSpeedPerTrip : 0;
    }

    /**
     * Sets the total tax deduction amount.
     *
     * @param totalTaxDeductionAmount
     *                the total tax deduction amount to set
     */
    public void setTotalTaxDeductionAmount(final Float totalTaxDeductionAmount) {
	this.totalTaxDeductionAmount = totalTaxDeductionAmount;
    }

    /**
     * Sets the total reimbursement amount.
     *
     * @param totalReimbursementAmount
     *                the total reimbursement amount to set
     */
    public void setTotalReimbursementAmount(final Float totalReimbursementAmount) {
	this.totalReimbursementAmount = totalReimbursementAmount;
    }

    /**
     * Sets the average distance per trip.
     *
     * @param averageLengthPerTrip
     *                the average distance per trip to set
     */
    public void setAverageLengthPerTrip(final Float averageLengthPerTrip) {
	this.averageLengthPerTrip = averageLengthPerTrip;
    }

    /**
     * Sets the minimum distance per trip.
     *
     * @param minimumLengthPerTrip
     *                the minimum distance per trip to set
     */
    public void setMinimumLengthPerTrip(final Float minimumLengthPerTrip) {
	this.minimumLengthPerTrip = minimumLengthPerTrip;
    }

    /**
     * Sets the maximum distance per trip.
     *
     * @param maximumLengthPerTrip
     *                the maximum distance per trip to set
     */
    public void setMaximumLengthPerTrip(final Float maximumLengthPerTrip) {
	this.maximumLengthPerTrip = maximumLengthPerTrip;
    }

    /**
     * Sets the average duration per trip in milliseconds.
     *
     * @param averageDurationPerTrip
     *                the average duration per trip in milliseconds to set
     */
    public void setAverageDurationPerTrip(final Long averageDurationPerTrip) {
	this.averageDurationPerTrip = averageDurationPerTrip;
    }

    /**
     * Sets the minimum duration per trip in milliseconds.
     *
     * @param minimumDurationPerTrip
     *                the minimum duration per trip in milliseconds to set
     */
    public void setMinimumDurationPerTrip(final Long minimumDurationPerTrip) {
	this.minimumDurationPerTrip = minimumDurationPerTrip;
    }

    /**
     * Sets the maximum duration per trip in milliseconds.
     *
     * @param maximumDurationPerTrip
     *                the maximum duration per trip in milliseconds to set
     */
    public void setMaximumDurationPerTrip(final Long maximumDurationPerTrip) {
	this.maximumDurationPerTrip = maximumDurationPerTrip;
    }

    /**
     * Sets the average speed per trip (distance units per hour).
     *
     * @param averageSpeedPerTrip
     *                the average speed per trip (distance units per hour) to set
     */
    public void setAverageSpeedPerTrip(final Float averageSpeedPerTrip) {
	this.averageSpeedPerTrip = averageSpeedPerTrip;
    }

    /**
     * Sets the minimum speed per trip (distance units per hour).
     *
     * @param minimumSpeedPerTrip
     *                the minimum speed per trip (distance units per hour) to set
     */
    public void setMinimumSpeedPerTrip(final Float minimumSpeedPerTrip) {
	this.minimumSpeedPerTrip = minimumSpeedPerTrip;
    }

    /**
     * Sets the maximum speed per trip (distance units per hour).
     *
     * @param maximumSpeedPerTrip
     *                the maximum speed per trip (distance units per hour) to set
     */
    public void setMaximumSpeedPerTrip(final Float maximumSpeedPerTrip) {
	this.maximumSpeedPerTrip = maximumSpeedPerTrip;
    }

}
