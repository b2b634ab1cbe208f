package com.galvivel.acar.chart;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;

/**
 * This abstract class extends {@link AbstractChartDrawing} adding trip type specific functionality to provide a common functionality
 * required by specialized subclasses.
 */
public abstract class AbstractTripTypeBasedChartDrawing extends AbstractChartDrawing {

	public AbstractTripTypeBasedChartDrawing( final Context context, final ChartDrawMode drawMode, final SearchCriteria searchCriteria ) {
		super( context, drawMode, searchCriteria );
	}

	public AbstractTripTypeBasedChartDrawing( final Context context, final SearchCriteria searchCriteria ) {
		super( context, searchCriteria );
	}

	/**
	 * Returns the trip type ids (including -1 representing a not available trip type) available to be used for the chart series.
	 * 
	 * @param searchCriteria the search criteria
	 * @return the trip type ids available
	 */
	protected long[] getAvailableTripTypeIds( final SearchCriteria searchCriteria ) {
		// Get the trip type ids to be used on the query
		long[] availableTripTypeIds = searchCriteria.tripTypeIds;

		// If no trip type ids were specified, the series should be built based on all trip types found on the filtered log entries
		if ( ( availableTripTypeIds == null ) || ( availableTripTypeIds.length == 0 ) ) {
			// Get all distinct trip type ids used by the log entries excluding the not available trip type
			long[] usedTripTypeIds = DatabaseHelper.getInstance().getTripTypeDao().getUsedTripTypeIds();

			// Add space for the not available trip type to be displayed as series
			availableTripTypeIds = new long[ usedTripTypeIds.length + 1 ];

			// Copy the used trip type ids to the new list of trip type ids
			System.arraycopy( usedTripTypeIds, 0, availableTripTypeIds, 0, usedTripTypeIds.length );

			// Add the not available trip type to be displayed as a series
			availableTripTypeIds[ availableTripTypeIds.length - 1 ] = -1;
		}

		// Ids from the criteria are returned as that same array, with no -1 added. A generated
		// list ends with -1: used ids {2, 5} give {2, 5, -1}, and none give {-1}.
		return availableTripTypeIds;
	}

	/**
	 * Returns the displayable name of the specified trip type, or the not available text if the trip type is not found.
	 * 
	 * @param tripTypeId the id of the trip type whose name is to be returned
	 * @return the displayable name of the specified trip type
	 */
	protected String getTripTypeDisplayableName( final long tripTypeId ) {
		// -1 skips the lookup. An id the DAO cannot find also falls back to the not-available
		// text.
		String tripTypeName = tripTypeId != -1 ? DatabaseHelper.getInstance().getTripTypeDao().getName( tripTypeId ) : null;
		return tripTypeName != null ? tripTypeName : getString( R.string.not_available );
	}
}
