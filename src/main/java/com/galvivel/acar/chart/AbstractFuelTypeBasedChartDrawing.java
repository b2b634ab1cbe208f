package com.galvivel.acar.chart;

import android.content.Context;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.view.SearchCriteria;

/**
 * This abstract class extends {@link AbstractChartDrawing} adding fuel type specific functionality to provide a common functionality
 * required by specialized subclasses.
 */
public abstract class AbstractFuelTypeBasedChartDrawing extends AbstractChartDrawing {

	public AbstractFuelTypeBasedChartDrawing( final Context context, final ChartDrawMode drawMode, final SearchCriteria searchCriteria ) {
		super( context, drawMode, searchCriteria );
	}

	public AbstractFuelTypeBasedChartDrawing( final Context context, final SearchCriteria searchCriteria ) {
		super( context, searchCriteria );
	}

	/**
	 * Returns the fuel spec ids (including -1 representing the not available fuel spec) available to be used for the chart
	 * series.
	 * 
	 * @param searchCriteria the search criteria
	 * @return the fuel spec ids available
	 */
	protected long[] getAvailableFuelTypeIds( final SearchCriteria searchCriteria ) {
		long[] availableFuelSpecIds;

		// With fuel specs hidden, every entry falls into the single not-available series.
		if ( Preferences.isFuelTypeVisible() ) {
			// Get the fuel spec ids to be used on the query
			availableFuelSpecIds = searchCriteria.fuelTypeIds;

			// If no fuel spec ids were specified, the series should be built based on all fuel specs found on the filtered log
			// entries
			if ( ( availableFuelSpecIds == null ) || ( availableFuelSpecIds.length == 0 ) ) {
				// Get all distinct fuel spec ids used by the log entries excluding the not available fuel spec
				long[] usedFuelSpecIds = DatabaseHelper.getInstance().getFuelTypeDao().getUsedFuelTypeIds();

				// Add space for the not available fuel spec to be displayed as series
				availableFuelSpecIds = new long[ usedFuelSpecIds.length + 1 ];

				// Copy the used fuel spec ids to the new list of fuel spec ids
				System.arraycopy( usedFuelSpecIds, 0, availableFuelSpecIds, 0, usedFuelSpecIds.length );

				// Add the not available fuel spec to be displayed as a series
				availableFuelSpecIds[ availableFuelSpecIds.length - 1 ] = -1;
			}
		} else {
			// Only the not available fuel spec should be displayed as a series
			availableFuelSpecIds = new long[] { -1 };
		}
		
		// Ids taken from the criteria are returned as that same array, with no -1 added. A
		// generated list always ends with -1: used ids {3, 7} give {3, 7, -1}, and none give {-1}.
		return availableFuelSpecIds;
	}

	/**
	 * Returns the displayable name of the specified fuel spec based on the current chart draw mode. If no data on the name is
	 * required, the resulting string will be <code>null</code>.
	 * 
	 * @param fuelSpecId the id of the fuel spec whose name is to be returned
	 * @return the displayable name of the specified fuel spec based on the current chart draw mode
	 */
	protected String getFuelTypeDisplayableName( final long fuelSpecId ) {
		// -1 skips the lookup. An id the DAO cannot find also leads to the not-available text.
		FuelType fuelSpec = fuelSpecId != -1 ? DatabaseHelper.getInstance().getFuelTypeDao().findById( fuelSpecId ) : null;
		String fuelSpecName = null;

		// BRIEF mode gets null, meaning no name is shown.
		if ( isInFullDrawMode() || getDrawMode() == ChartDrawMode.FULL_WITH_TITLE ) {
			if ( fuelSpec != null ) {
				// A rating of 0 or less counts as unset and falls through to the name. Cetane
				// ratings get their own label; octane ratings (RON or AKI) the octane one.
				if ( fuelSpec.getRating() != null && fuelSpec.getRating() > 0 ) {
					fuelSpecName = getString( fuelSpec.getRatingType() == FuelRatingType.CETANE ? R.string.chart_fuel_type_based_cetane
							: R.string.chart_fuel_type_based_octane, fuelSpec.getRating() );
				}

				// Add the name if the octane/cetane number was not found
				if ( fuelSpecName == null ) {
					fuelSpecName = fuelSpec.getName();
				}
			} else {
				fuelSpecName = getString( R.string.not_available );
			}
		} else if ( isInHalfDrawMode() ) {
			if ( fuelSpec != null ) {
				if ( fuelSpec.getRating() != null && fuelSpec.getRating() > 0 ) {
					// HALF mode shows only the bare number, e.g. octane 95 gives "95".
					fuelSpecName = Short.toString( fuelSpec.getRating() );
				}
				
				// Add the name if the octane/cetane number was not found
				if ( fuelSpecName == null ) {
					fuelSpecName = fuelSpec.getName();
				}
			} else {
				fuelSpecName = getString( R.string.not_available );
			}
		}
		
		return fuelSpecName;
	}
}
