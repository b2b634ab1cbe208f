package com.galvivel.acar.entity.view;

import java.util.Date;

public final class BriefStatistics extends CompositeStatistics {

    private FillUpRecordBriefStatistics fillUpRecordBriefStatistics = null;

    private ServiceRecordStatistics serviceRecordStatistics = null;

    private ExpenseRecordStatistics expenseRecordStatistics = null;

    private TripRecordStatistics tripRecordStatistics = null;

    /**
     * This class represents a service reminder shown with the brief statistics. The type tells whether the values are a time or
     * a distance.
     * 
     */
    public static final class ServiceReminder {

        /**
         * These codes tell whether dueValue and value are a time or a distance.
         */
        public static final int TYPE_TIME = 2;

        public static final int TYPE_DISTANCE = 1;

        public String serviceName;

        /**
         * -1 matches neither type constant, so it marks a reminder whose type was never set.
         */
        public int type = -1;

        public int dueValue = 0;

        public int value = 0;

    }

    /**
     * This class represents a trip record shown with the brief statistics.
     * 
     */
    public static final class TripRecord extends AbstractRecord {

        // Hides the inherited id field
        public long id = -1L;

        public Date startDate;

        public float startOdometerReading = 0;
        public float endOdometerReading = 0;
        public String purpose;

    }

    /**
     * This class represents an expense record shown with the brief statistics.
     * 
     */
    public static final class ExpenseRecord extends AbstractCostRecord {

        public String[] expenseNames = null;

    }

    /**
     * This class represents a service record shown with the brief statistics.
     * 
     */
    public static final class ServiceRecord extends AbstractCostRecord {

        public String[] serviceNames = null;

    }

    /**
     * This class represents a fill up record shown with the brief statistics.
     * 
     */
    public static final class FillUpRecord extends AbstractCostRecord {

        public static final int PRICE_UP = 1;

        public static final int PRICE_DOWN = 2;

        public static final int PRICE_NO_CHANGE = 3;

        public float fuelPricePerVolumeUnit = 0;

        public float fuelVolume = 0;

        public float fuelEfficiency = 0;

        public boolean partial = false;

        /**
         * -1 matches none of the PRICE_ constants, so it marks a record whose price change was
         * never set.
         */
        public int fuelPriceChange = -1;

    }

    /**
     * This class represents an abstract cost based record that should be displayed on the statistics page.
     * 
     */
    public static abstract class AbstractCostRecord extends AbstractRecord {

        public Date date = null;

        public float odometerReading = 0;

        public float totalCost = 0;

    }

    /**
     * This class represents a generic record that should be displayed on the statistics page.
     * 
     */
    public static abstract class AbstractRecord {

        public long id = -1;

    }

    /**
     * The constructor initializes the internal variables of this statistics object when created.
     * 
     * @param fillUpRecordBriefStatistics
     * @param serviceRecordStatistics
     * @param expenseRecordStatistics
     * @param tripRecordStatistics
     */
    public BriefStatistics(final FillUpRecordBriefStatistics fillUpRecordBriefStatistics,
            final ServiceRecordStatistics serviceRecordStatistics, final ExpenseRecordStatistics expenseRecordStatistics,
            final TripRecordStatistics tripRecordStatistics) {
        // The same four objects go to the composite parent, so the summed totals and cost ratios
        // are computed over exactly these parts.
        super(fillUpRecordBriefStatistics, serviceRecordStatistics, expenseRecordStatistics, tripRecordStatistics);
        this.fillUpRecordBriefStatistics = fillUpRecordBriefStatistics;
        this.serviceRecordStatistics = serviceRecordStatistics;
        this.expenseRecordStatistics = expenseRecordStatistics;
        this.tripRecordStatistics = tripRecordStatistics;
    }

    /**
     * Gets the fill up record statistics that is shown in this brief statistics instance.
     * 
     * @return The fill up statistics.
     */
    public FillUpRecordBriefStatistics getFillUpRecordStatistics() {
        return fillUpRecordBriefStatistics;
    }

    /**
     * Gets the service record statistics that is shown in this brief statistics instance.
     * 
     * @return The service statistics.
     */
    public ServiceRecordStatistics getServiceRecordStatistics() {
        return serviceRecordStatistics;
    }

    /**
     * Gets the expense record statistics that is shown in this brief statistics instance.
     * 
     * @return The expense statistics.
     */
    public ExpenseRecordStatistics getExpenseRecordStatistics() {
        return expenseRecordStatistics;
    }

    /**
     * Returns the trip statistics passed to the constructor.
     */
    public TripRecordStatistics getTripRecordBriefStatistics() {
        return tripRecordStatistics;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (!(obj instanceof BriefStatistics)) {
            result = false;
        } else {
            final BriefStatistics statistics = (BriefStatistics) obj;
            // The four part statistics are dereferenced here, so each must be non-null when equals
            // is called. Running costs are compared as summed float values.
            result = getTotalRecords() == statistics.getTotalRecords()
                    && getRunningCostPerDay() == statistics.getRunningCostPerDay()
                    && getRunningCostPerDistanceUnit() == statistics.getRunningCostPerDistanceUnit()
                    && fillUpRecordBriefStatistics.equals(statistics.getFillUpRecordStatistics())
                    && serviceRecordStatistics.equals(statistics.getServiceRecordStatistics())
                    && expenseRecordStatistics.equals(statistics.getExpenseRecordStatistics())
                    && tripRecordStatistics.equals(statistics.getTripRecordBriefStatistics());
        }
        return result;
    }

}
