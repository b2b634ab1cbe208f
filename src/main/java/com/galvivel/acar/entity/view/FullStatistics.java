package com.galvivel.acar.entity.view;

public final class FullStatistics extends CompositeStatistics {

    private FillUpRecordFullStatistics fillUpRecordFullStatistics = null;

    private ServiceRecordStatistics serviceRecordStatistics = null;

    private ExpenseRecordStatistics expenseRecordStatistics = null;

    private TripRecordStatistics tripRecordStatistics = null;

    /**
     * Zero by default, so cost of ownership equals running costs until this is set.
     */
    private float totalPurchaseCosts = 0;

    /**
     * The constructor initializes the internal variables of this full statistics object when created.
     * 
     * @param fillUpRecordFullStatistics
     * @param serviceRecordStatistics
     * @param expenseRecordStatistics
     * @param tripRecordStatistics
     */
    public FullStatistics(final FillUpRecordFullStatistics fillUpRecordFullStatistics,
            final ServiceRecordStatistics serviceRecordStatistics, final ExpenseRecordStatistics expenseRecordStatistics,
            final TripRecordStatistics tripRecordStatistics) {
        // The same four objects go to the composite parent, so running costs are summed over
        // exactly these parts.
        super(fillUpRecordFullStatistics, serviceRecordStatistics, expenseRecordStatistics, tripRecordStatistics);
        this.fillUpRecordFullStatistics = fillUpRecordFullStatistics;
        this.serviceRecordStatistics = serviceRecordStatistics;
        this.expenseRecordStatistics = expenseRecordStatistics;
        this.tripRecordStatistics = tripRecordStatistics;
    }

    /**
     * Gets the fill up record statistics that is shown in this full statistics instance.
     * 
     * @return The fill up statistics.
     */
    public FillUpRecordFullStatistics getFillUpRecordStatistics() {
        return fillUpRecordFullStatistics;
    }

    /**
     * Gets the service record statistics that is shown in this full statistics instance.
     * 
     * @return The service statistics.
     */
    public ServiceRecordStatistics getServiceRecordStatistics() {
        return serviceRecordStatistics;
    }

    /**
     * Gets the expense record statistics that is shown in this full statistics instance.
     * 
     * @return The expense statistics.
     */
    public ExpenseRecordStatistics getExpenseRecordStatistics() {
        return expenseRecordStatistics;
    }

    /**
     * Gets the trip record statistics that is shown in this full statistics instance.
     * 
     * @return The trip statistics.
     */
    public TripRecordStatistics getTripRecordStatistics() {
        return tripRecordStatistics;
    }

    /**
     * Gets the total vehicle purchase costs used for the calculation of costs of ownership.
     * 
     * @return The total purchase costs for this statistic instance.
     */
    public float getTotalPurchaseCosts() {
        return totalPurchaseCosts;
    }

    /**
     * Sets total vehicle purchase costs used for the calculation of costs of ownership.
     * 
     * @param totalPurchaseCosts
     *            The total purchase costs for this statistic instance.
     */
    public void setTotalPurchaseCosts(final float totalPurchaseCosts) {
        this.totalPurchaseCosts = totalPurchaseCosts;
    }

    /**
     * Gets the total costs of ownership.
     * 
     * @return The total running costs + the total purchase costs.
     */
    public float getTotalCostOfOwnership() {
        // For example, running costs of 3000 plus a purchase cost of 20000 give 23000.
        return getTotalRunningCosts() + totalPurchaseCosts;
    }

    /**
     * Gets the total costs of ownership per each distance unit traveled.
     * 
     * @return The total costs of ownership per each distance unit traveled.
     */
    public float getCostOfOwnershipPerDistanceUnit() {
        // Only zero distance returns 0. A purchase cost alone still gives a nonzero result, so
        // 23000 over 10000 gives 2.3.
        return getTotalDistance() == 0 ? 0 : getTotalCostOfOwnership() / getTotalDistance();
    }

    /**
     * Gets the total costs of ownership per each day.
     * 
     * @return The total costs of ownership per each day.
     */
    public float getCostOfOwnershipPerDay() {
        // Zero whole days returns 0. For example, 23000 over 365 days gives about 63.0.
        return getTotalDays() == 0 ? 0 : getTotalCostOfOwnership() / getTotalDays();
    }

}
