package com.galvivel.acar.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galvivel.acar.R;
import com.galvivel.acar.android.view.CachableGraphicView;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.view.FillUpRecordFullStatistics;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.widget.chart.AbstractChartView;
import com.galvivel.acar.widget.chart.BarChartSet;
import com.galvivel.acar.widget.chart.ChartDrawMode;

/**
 * A chart that displays cost per volume unit for each vehicle.
 */
public class CostPerVolumeUnitComparisonChartView extends AbstractChartView {

	public CostPerVolumeUnitComparisonChartView( final Context context ) {
		super( context );
	}

	public CostPerVolumeUnitComparisonChartView( final Context context, final AttributeSet attrs ) {
		super( context, attrs );
	}

	public CostPerVolumeUnitComparisonChartView( final Context context, final AttributeSet attrs, final int defStyle ) {
		super( context, attrs, defStyle );
	}

	public String getBriefName() {
		return this.getString( R.string.chart_brief_cost_per_volume_unit_comparison, Preferences.getCurrencySymbol(), Preferences.getBriefVolumeUnit() );
	}

	public String getFullName() {
		return this.getString( R.string.chart_full_cost_per_volume_unit_comparison, Preferences.getCurrencySymbol(), Preferences.getBriefVolumeUnit() );
	}

	@Override
	protected void onDrawImpl( final Canvas canvas, final CachableGraphicView.DrawingProgressListener drawingProgressListener ) {
		BarChartSet barChartSet;
		
		// BRIEF gets no number format, HALF a compact currency format, and any other mode the full
		// currency format as the third argument.
		if ( this.getDrawMode() == ChartDrawMode.BRIEF ) {
			barChartSet = new BarChartSet( this.getContext() );
		} else if ( this.getDrawMode() == ChartDrawMode.HALF ) {
			barChartSet = new BarChartSet( this.getContext(), NumberUtils.getCompactCurrencyNumberFormat() );
		} else {
			barChartSet = new BarChartSet( this.getContext(), null, NumberUtils.getFullCurrencyNumberFormat() );
		}
		
		final long[] vehicleIds;
		
		// An empty filter array draws no bars at all, unlike null, which means all vehicles.
		if ( this.searchCriteria.vehicleIds != null ) {
			vehicleIds = this.searchCriteria.vehicleIds;
		} else {
			// No vehicle filter: use all vehicles
			vehicleIds = DatabaseEngine.getVehicleDao().getIds();
		}

		int color = 0;
		
		for ( final long vehicleId : vehicleIds ) {
			// This works on a copy so that narrowing it to one vehicle leaves the view's shared
			// criteria unchanged for later vehicles.
			final SearchCriteria tmpSearchCriteria = this.searchCriteria.clone();
			tmpSearchCriteria.vehicleIds = new long[] { vehicleId };
			
			// The colour index only advances when a chart is added. Because createChart always
			// returns true, each vehicle gets the next colour.
			if ( createChart( barChartSet, getColor( color ), tmpSearchCriteria ) ) {
				color++;
			}
		}
		
    	barChartSet.draw( canvas, drawingProgressListener );		
	}
	
	private boolean createChart( final BarChartSet barChartSet, final int color, final SearchCriteria searchCriteria ) {
		final FillUpRecordFullStatistics fillUpRecordFullStatistics = DatabaseEngine.getFillUpRecordDao().getStatisticsByCriteria( searchCriteria );
		// Index 0 is the single vehicle id set by the caller.
		final String vehicleName = DatabaseEngine.getVehicleDao().getName( searchCriteria.vehicleIds[ 0 ] );
		
		barChartSet.newChart( vehicleName, color, fillUpRecordFullStatistics.getCostPerVolumeUnit() );
		return true;
	}
}
