package com.galvivel.acar.entity;

public class ServiceRecord extends AbstractExpenseRecord {

    /**
     * Null until set. The setter keeps the caller's array reference, so later changes to that
     * array show here.
     */
    private long[] serviceIds = null;

    /**
     * Gets the list of services IDs.
     * 
     * @return The array of services IDs.
     */
    public long[] getServiceIds() {
        return serviceIds;
    }

    /**
     * Sets the list of services IDs.
     * 
     * @param serviceIds
     *            The array of services IDs.
     */
    public void setServiceIds(final long[] serviceIds) {
        this.serviceIds = serviceIds;
    }

}
