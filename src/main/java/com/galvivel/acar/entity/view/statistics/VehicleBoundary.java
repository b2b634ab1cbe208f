package com.galvivel.acar.entity.view.statistics;

import java.io.Serializable;

/**
 * The boundaries of one vehicle's records: the lowest and highest odometer readings and the
 * earliest and latest dates (milliseconds). Any of them may be null.
 */
@SuppressWarnings("serial")
public class VehicleBoundary implements Serializable {

    private Float minimumOdometerReading;
    private Float maximumOdometerReading;
    private Long minimumDate;
    private Long maximumDate;

    public VehicleBoundary(final Float minimumOdometerReading, final Float maximumOdometerReading, final Long minimumDate, final Long maximumDate) {
	this.minimumOdometerReading = minimumOdometerReading;
	this.maximumOdometerReading = maximumOdometerReading;
	this.minimumDate = minimumDate;
	this.maximumDate = maximumDate;
    }

    public Long getMaximumDate() {
	return maximumDate;
    }

    public Float getMaximumOdometerReading() {
	return maximumOdometerReading;
    }

    public Long getMinimumDate() {
	return minimumDate;
    }

    public Float getMinimumOdometerReading() {
	return minimumOdometerReading;
    }

    /**
     * Gets the distance between the lowest and the highest odometer reading.
     *
     * @return the distance, or null if either reading is missing
     */
    public Float getTotalDistance() {
	if (minimumOdometerReading == null || maximumOdometerReading == null)
	    return null;

	return maximumOdometerReading - minimumOdometerReading;
    }

}
