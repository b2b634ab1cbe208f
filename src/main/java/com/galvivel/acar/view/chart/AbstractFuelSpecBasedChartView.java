package com.galvivel.acar.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.FuelSpec;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.widget.chart.AbstractChartView;
import com.galvivel.acar.widget.chart.ChartDrawMode;

/**
 * This abstract class extends {@link AbstractChartView} adding fuel spec specific functionality to provide a common functionality
 * required by specialized subclasses.
 */
public abstract class AbstractFuelSpecBasedChartView extends AbstractChartView {

	public AbstractFuelSpecBasedChartView( final Context context, final AttributeSet attrs, final int defStyle ) {
		super( context, attrs, defStyle );
	}

	public AbstractFuelSpecBasedChartView( final Context context, final AttributeSet attrs ) {
		super( context, attrs );
	}

	public AbstractFuelSpecBasedChartView( final Context context ) {
		super( context );
	}

	/**
	 * Returns the fuel spec ids (including -1 representing the not available fuel spec) available to be used for the chart
	 * series.
	 * 
	 * @param searchCriteria the search criteria
	 * @return the fuel spec ids available
	 */
	protected long[] getAvailableFuelSpecIds( final SearchCriteria searchCriteria ) {
		long[] availableFuelSpecIds;

		// With fuel specs hidden, every entry falls into the single not-available series.
		if ( Preferences.isFuelSpecVisible( ) ) {
			// Get the fuel spec ids to be used on the query
			availableFuelSpecIds = searchCriteria.fuelSpecIds;

			// If no fuel spec ids were specified, the series should be built based on all fuel specs found on the filtered log
			// entries
			if ( ( availableFuelSpecIds == null ) || ( availableFuelSpecIds.length == 0 ) ) {
				// Get all distinct fuel spec ids used by the log entries excluding the not available fuel spec
				long[] usedFuelSpecIds = DatabaseEngine.getFuelSpecDao( ).getUsedFuelSpecIds( );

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
	protected String getFuelSpecDisplayableName( final long fuelSpecId ) {
		// -1 skips the lookup. An id the DAO cannot find also leads to the not-available text.
		FuelSpec fuelSpec = fuelSpecId != -1 ? DatabaseEngine.getFuelSpecDao( ).get( fuelSpecId ) : null;
		String fuelSpecName = null;

		// Draw modes other than FULL and HALF get null, meaning no name is shown.
		if ( getDrawMode( ) == ChartDrawMode.FULL ) {
			if ( fuelSpec != null ) {
				if ( fuelSpec.getType( ) == FuelType.GASOLINE ) {
					// An octane of 0 or less counts as unset and falls through to the grade. The
					// same holds for cetane, and for fuel types other than gasoline, diesel and
					// biodiesel.
					if ( fuelSpec.getOctane( ) > 0 ) {
						fuelSpecName = getString( R.string.chart_fuel_spec_based_octane, fuelSpec.getOctane( ) );
					}
				} else if ( ( fuelSpec.getType( ) == FuelType.DIESEL ) ||
						( fuelSpec.getType( ) == FuelType.BIODIESEL ) ) {
					if ( fuelSpec.getCetane( ) > 0 ) {
						fuelSpecName = getString( R.string.chart_fuel_spec_based_cetane, fuelSpec.getCetane( ) );
					}
				}

				// Add the grade if the octane/cetane number was not found
				if ( fuelSpecName == null ) {
					fuelSpecName = fuelSpec.getGrade( );
				}
			} else {
				fuelSpecName = getString( R.string.not_available );
			}
		} else if ( getDrawMode( ) == ChartDrawMode.HALF ) {
			if ( fuelSpec != null ) {
				if ( fuelSpec.getType( ) == FuelType.GASOLINE ) {
					if ( fuelSpec.getOctane( ) > 0 ) {
						// HALF mode shows only the bare number, e.g. octane 95 gives "95".
						fuelSpecName = Short.toString( fuelSpec.getOctane( ) );
					}
				} else if ( ( fuelSpec.getType( ) == FuelType.DIESEL ) ||
						( fuelSpec.getType( ) == FuelType.BIODIESEL ) ) {
					if ( fuelSpec.getCetane( ) > 0 ) {
						fuelSpecName = Short.toString( fuelSpec.getCetane( ) );
					}
				}
				
				// Add the grade if the octane/cetane number was not found
				if ( fuelSpecName == null ) {
					fuelSpecName = fuelSpec.getGrade( );
				}
			} else {
				fuelSpecName = getString( R.string.not_available );
			}
		}
		
		return fuelSpecName;
	}
}
