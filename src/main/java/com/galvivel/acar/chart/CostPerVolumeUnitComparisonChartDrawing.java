/*
 * Builds a bar chart with one bar per vehicle showing the average fuel price per volume unit from
 * that vehicle's fill-up statistics. draw picks the bar set's number format and title from the
 * draw mode, then for each vehicle clones the criteria, narrows the clone to that one vehicle and
 * hands it to createChart, which queries the statistics and adds the bar; the set is drawn once
 * all bars are in.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.chart.BarChartSet;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;
import com.galvivel.acar.util.NumberUtils;

/**
 * A chart that displays cost per volume unit for each vehicle.
 */
public class CostPerVolumeUnitComparisonChartDrawing extends AbstractChartDrawing {

	public CostPerVolumeUnitComparisonChartDrawing( final Context context, final ChartDrawMode drawMode, final SearchCriteria searchCriteria ) {
		super( context, drawMode, searchCriteria );
	}

	public CostPerVolumeUnitComparisonChartDrawing( final Context context, final SearchCriteria searchCriteria ) {
		super( context, searchCriteria );
	}

	public String getBriefTitle() {
		// Both titles fill in the current country's currency symbol and the brief volume unit, so
		// the strings must take those two arguments in that order.
		return this.getString( R.string.chart_brief_cost_per_volume_unit_comparison, getCountry().getCurrencySymbol(), getBriefVolumeUnit() );
	}

	public String getFullTitle() {
		return this.getString( R.string.chart_full_cost_per_volume_unit_comparison, getCountry().getCurrencySymbol(), getBriefVolumeUnit() );
	}

	@Override
	public void draw( final Canvas canvas, final DrawingProgressListener drawingProgressListener ) {
		BarChartSet barChartSet;
		
		// BRIEF gets no number format, HALF a compact currency format, FULL the full currency format and
		// no title, and FULL_WITH_TITLE the full title as well.
		if ( isInBriefDrawMode() ) {
			barChartSet = new BarChartSet( this.getContext() );
		} else if ( isInHalfDrawMode() ) {
			barChartSet = new BarChartSet( this.getContext(), NumberUtils.getCurrencyNumberFormat( getCountry(), 1 ) );
		} else if ( isInFullDrawMode() ) {
			barChartSet = new BarChartSet( this.getContext(), null, NumberUtils.getCurrencyNumberFormat( getCountry(), -1 ) );
		} else {
			barChartSet = new BarChartSet( this.getContext(), getFullTitle(), NumberUtils.getCurrencyNumberFormat( getCountry(), -1 ) );
		}
		
		final long[] vehicleIds;
		
		// A null vehicle filter means every vehicle; an empty array is used as given, so no bar is
		// added.
		if ( getSearchCriteria().vehicleIds != null ) {
			vehicleIds = getSearchCriteria().vehicleIds;
		} else {
			// No vehicle filter: use all vehicles
			vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getAllIds();
		}

		int color = 0;
		
		for ( final long vehicleId : vehicleIds ) {
			final SearchCriteria tmpSearchCriteria = getSearchCriteria().clone();
			tmpSearchCriteria.vehicleIds = new long[] { vehicleId };
			
			// createChart always returns true, so the colour index advances for every vehicle,
			// even one with no fill-ups: three vehicles get colours 0, 1 and 2.
			if ( createChart( barChartSet, getColor( color ), tmpSearchCriteria ) ) {
				color++;
			}
		}
		
    	barChartSet.draw( canvas, drawingProgressListener );		
	}
	
	private boolean createChart( final BarChartSet barChartSet, final int color, final SearchCriteria searchCriteria ) {
		final FillUpRecordStatistics fillUpRecordFullStatistics = DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria( searchCriteria );
		// The clone holds exactly one vehicle id, set by draw, so index 0 is that vehicle.
		final String vehicleName = getVehicleTitle( searchCriteria.vehicleIds[ 0 ] );
		
		barChartSet.newChart( vehicleName, color, fillUpRecordFullStatistics.getAverageFuelPricePerVolumeUnit() );
		return true;
	}
}
