package com.galvivel.acar.entity.view.statistics;

/**
 * The extended vehicle boundary captures more info about a vehicle than {@link VehicleBoundary}.
 * <p>
 * The following information is also captured:
 * <ul>
 * <li>the vehicle purchase price</li>
 * <li>the vehicle selling price</li>
 * </ul>
 */
public class ExtendedVehicleBoundary extends VehicleBoundary {

    /**
     * Either price may be null. The totals in CompositeStatistics skip null prices.
     */
    private Float purchasePrice;
    private Float sellingPrice;

    /**
     * The four boundary values go to VehicleBoundary, and the two prices are stored as given.
     */
    public ExtendedVehicleBoundary(final Float minimumOdometerReading, final Float maximumOdometerReading, final Long minimumDate, final Long maximumDate, final Float purchasePrice,
	    final Float sellingPrice) {
	super(minimumOdometerReading, maximumOdometerReading, minimumDate, maximumDate);
	this.purchasePrice = purchasePrice;
	this.sellingPrice = sellingPrice;
    }

    /**
     * Gets the vehicle purchase price.
     * 
     * @return the vehicle purchase price
     */
    public Float getPurchasePrice() {
	return purchasePrice;
    }

    /**
     * Gets the vehicle selling price.
     * 
     * @return the vehicle selling price
     */
    public Float getSellingPrice() {
	return sellingPrice;
    }

}
