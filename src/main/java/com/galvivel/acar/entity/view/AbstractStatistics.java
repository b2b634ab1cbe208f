package com.galvivel.acar.entity.view;

/**
 * All totals default to zero, so an unset instance reports zero records, distance and duration.
 */
abstract class AbstractStatistics {

    private int totalRecords = 0;

    private float totalDistance = 0;

    /**
     * Milliseconds. Subclasses turn this into whole days through DateTimeUtils.
     */
    private long totalDuration = 0;

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result;
        if (!(obj instanceof AbstractStatistics)) {
            result = false;
        } else {
            final AbstractStatistics statistics = (AbstractStatistics) obj;
            // Only distance and record count decide equality; totalDuration is not compared.
            result = getTotalDistance() == statistics.getTotalDistance() && totalRecords == statistics.getTotalRecords();
        }
        return result;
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
     * Gets the total records shown for this statistic instance.
     * 
     * @return The total records.
     */
    public int getTotalRecords() {
        return totalRecords;
    }

    /**
     * Sets the total records that will be shown for this statistic instance.
     * 
     * @param totalRecords
     *            The total records to set.
     */
    public void setTotalRecords(final int totalRecords) {
        this.totalRecords = totalRecords;
    }

}
