/*
 * Draws a grouped bar chart of total fill-up costs per fuel type, with one group per vehicle and
 * one bar per fuel type. draw makes one criteria copy that excludes event and trip records and
 * asks the inherited getAvailableFuelTypeIds which fuel types to show. It builds the colours and
 * series names from that list. For each vehicle it narrows the copy to that vehicle, and
 * createChart runs one statistics query per fuel type to fill the group. The set is drawn once at
 * the end.
 */
package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.R;
import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.chart.BarGroupChartSet;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.util.NumberUtils;

public class TotalFuelCostsBasedOnFuelComparisonChartDrawing extends AbstractFuelTypeBasedChartDrawing {

	public TotalFuelCostsBasedOnFuelComparisonChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		super(context, drawMode, searchCriteria);
	}

	public TotalFuelCostsBasedOnFuelComparisonChartDrawing(Context context, SearchCriteria searchCriteria) {
		super(context, searchCriteria);
	}
	
	/**
	 * Overwrites criteria.fuelTypeIds on each pass, so the copy shared with draw ends up filtered
	 * to the last fuel type. The next vehicle's passes replace that value again before any query
	 * runs.
	 */
	private boolean createChart(BarGroupChartSet chartSet, SearchCriteria criteria, long[] availableFuelTypeIds) {
		// fuelCosts[i] belongs to availableFuelTypeIds[i], the same index that draw uses for
		// colors and seriesNames. With two fuel types, each group holds {costOfFirst,
		// costOfSecond}.
		double[] fuelCosts = new double[availableFuelTypeIds.length];
		
		for (int i = 0; i < availableFuelTypeIds.length; i++) {
			criteria.fuelTypeIds = new long[] { availableFuelTypeIds[i] };
			
			fuelCosts[i] = DatabaseHelper.getInstance().getFillUpRecordDao().getStatisticsByCriteria(criteria).getTotalCosts();
		}

		chartSet.newChart(getVehicleTitle(criteria.vehicleIds[0]), fuelCosts);
		
		// Always true, so every vehicle gets a group. With no available fuel types the group is
		// empty.
		return true;
	}

	@Override
	public void draw(Canvas canvas, DrawingProgressListener drawingProgressListener) {
		BarGroupChartSet chartSet = null;
		
		SearchCriteria criteria = getSearchCriteria().clone();
		criteria.includeEventRecords = false;
		criteria.includeTripRecords = false;
		
		// Fuel types are found once, before vehicleIds is narrowed, so every vehicle's group uses
		// the same list and order.
		long[] availableFuelTypeIds = getAvailableFuelTypeIds(criteria);
		int[] colors = new int[availableFuelTypeIds.length];
		String[] seriesNames = new String[availableFuelTypeIds.length];
		
		for (int i = 0; i < availableFuelTypeIds.length; i++) {
			// Colour and name are keyed by the fuel type's position in the list, which keeps a
			// fuel type's colour the same across vehicle groups.
			colors[i] = getColor(i);
			seriesNames[i] = getFuelTypeDisplayableName(availableFuelTypeIds[i]);
		}
		
		if (isInBriefDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), colors);
		} else if (isInHalfDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), seriesNames, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), 1));
		} else if (isInFullDrawMode()) {
			chartSet = new BarGroupChartSet(getContext(), null, seriesNames, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		} else {
			chartSet = new BarGroupChartSet(getContext(), getFullTitle(), seriesNames, colors, NumberUtils.getCurrencyNumberFormat(getCountry(), -1));
		}
		
		long[] vehicleIds;
		// The vehicle list is read from the unmodified criteria, where null means all vehicles
		// from the vehicle DAO.
		vehicleIds = (getSearchCriteria().vehicleIds != null ? getSearchCriteria().vehicleIds : DatabaseHelper.getInstance().getVehicleDao().getAllIds());
		
		for (long vehicleId : vehicleIds) {
			// Only the vehicle filter changes between passes. The event and trip exclusions set
			// earlier stay on the same copy for every vehicle.
			criteria.vehicleIds = new long[] { vehicleId };
			createChart(chartSet, criteria, availableFuelTypeIds);
		}
		
		chartSet.draw(canvas, drawingProgressListener);
	}

	@Override
	public String getBriefTitle() {
		return getString(R.string.chart_brief_total_fuel_costs_based_on_fuel_comparison);
	}

	@Override
	public String getFullTitle() {
		return getString(R.string.chart_full_total_fuel_costs_based_on_fuel_comparison);
	}

}
