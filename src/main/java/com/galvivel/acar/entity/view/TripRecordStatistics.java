package com.galvivel.acar.entity.view;

/**
 * A value object that holds statistics information with regards to a filter criteria.
 * 
 */
public class TripRecordStatistics extends AbstractStatistics {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object object) {
		boolean returnValue = false;
		
		if(super.equals(object) && (object instanceof TripRecordStatistics)) {
			TripRecordStatistics statistics = (TripRecordStatistics)object;
			
			// Equal only when the base statistics match and the total durations are identical.
			returnValue = this.getTotalDuration() == statistics.getTotalDuration();
		}
		
		return returnValue;
	}

	/**
	 * ((total trip distance) / (total trip count))
	 * @return the average distance per trip, or 0 if there are no records.
	 */
	public float getDistancePerTrip() {
		// With zero records this returns 0 instead of dividing by zero.
		return (this.getTotalRecords() == 0) ? 0 : (this.getTotalDistance() / this.getTotalRecords());
	}
	
	/**
	 * @return the average duration per trip, or 0 if there are no records.
	 */
	public long getDurationPerTrip() {
		// Returns 0 for zero records, like getDistancePerTrip.
		return (this.getTotalRecords() == 0) ? 0 : (this.getTotalDuration() / this.getTotalRecords());
	}
}
