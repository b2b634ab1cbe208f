/*
 * Draws a grouped bar chart that compares, for each vehicle, the total trip duration recorded
 * under each trip type. draw clones the search criteria without fill-up and event records, sizes
 * the color and series-name arrays by the available trip types, and chooses a BarGroupChartSet
 * constructor by draw mode with a compact duration format. For each vehicle it narrows the clone
 * to that vehicle and calls createChart. createChart queries the statistics once per trip type and
 * adds one group of totals titled with the vehicle. The titles take no unit argument.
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
import com.galvivel.acar.util.DateTimeUtils;

public class TotalTripDurationBasedOnTypeComparisonChartDrawing extends AbstractTripTypeBasedChartDrawing {

    public TotalTripDurationBasedOnTypeComparisonChartDrawing(final Context context, final ChartDrawMode drawMode, final SearchCriteria searchCriteria) {
        super(context, drawMode, searchCriteria);
    }

    public TotalTripDurationBasedOnTypeComparisonChartDrawing(final Context context, final SearchCriteria searchCriteria) {
        super(context, searchCriteria);
    }

    @Override
    public String getBriefTitle() {
        return getString(R.string.chart_brief_total_trip_duration_based_on_type_comparison);
    }

    @Override
    public String getFullTitle() {
        return getString(R.string.chart_full_total_trip_duration_based_on_type_comparison);
    }

    /**
     * Runs one statistics query per trip type by replacing searchCriteria.tripTypeIds with a
     * single id, so data[i] is the total duration for tripTypeIds[i]. It follows the same index
     * order as the colors and series names. With two trip types, each vehicle gets a group of two
     * bars.
     */
    private boolean createChart(final BarGroupChartSet chartSet, final SearchCriteria searchCriteria, final long[] tripTypeIds) {
        final double[] data = new double[tripTypeIds.length];

        for (int i = 0; i < tripTypeIds.length; i++) {
            searchCriteria.tripTypeIds = new long[] { tripTypeIds[i] };

            data[i] = DatabaseHelper.getInstance().getTripRecordDao().getStatisticsByCriteria(searchCriteria).getTotalDuration();
        }
        
        // The title uses vehicleIds[0], which draw has just set to a one-element array.
        chartSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), data);

        return true;
    }

    @Override
    public void draw(final Canvas canvas, final DrawingProgressListener drawingProgressListener) {
        // Works on a clone so the per-vehicle and per-type filters never reach the criteria held
        // by the drawing.
        final SearchCriteria searchCriteria = getSearchCriteria().clone();
        searchCriteria.includeFillUpRecords = false;
        searchCriteria.includeEventRecords = false;
        final long[] availableTripTypeIds = getAvailableTripTypeIds(searchCriteria);

        // It is important that these are arrays with the same size!
        // Because we are also using indices to iterate through both.

        final int[] colors = new int[availableTripTypeIds.length];
        final String[] seriesNames = new String[availableTripTypeIds.length];

        for (int i = 0; i < availableTripTypeIds.length; i++) {
            colors[i] = getColor(i);

            seriesNames[i] = getTripTypeDisplayableName(availableTripTypeIds[i]);
        }

        BarGroupChartSet chartSet;

        // The draw mode selects the constructor. Brief mode gets colors only, half mode gets names
        // and format, full mode gets a null first argument, and any other mode gets the full
        // title.
        if (isInBriefDrawMode()) {
            chartSet = new BarGroupChartSet(getContext(), colors);
        } else if (isInHalfDrawMode()) {
            chartSet = new BarGroupChartSet(getContext(), seriesNames, colors, DateTimeUtils.getCompactDurationFormat());
        } else if (isInFullDrawMode()) {
            chartSet = new BarGroupChartSet(getContext(), null, seriesNames, colors, DateTimeUtils.getCompactDurationFormat());
        } else {
            chartSet = new BarGroupChartSet(getContext(), getFullTitle(), seriesNames, colors, DateTimeUtils.getCompactDurationFormat());
        }

        final long[] vehicleIds;

        // A null vehicle list on the original criteria means every vehicle id in the database is
        // charted, one group each.
        if (getSearchCriteria().vehicleIds != null) {
            vehicleIds = getSearchCriteria().vehicleIds;
        } else {
            vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getAllIds();
        }

        // Groups are added in vehicleIds order before the whole set is drawn once.
        for (long vehicleId : vehicleIds) {
            searchCriteria.vehicleIds = new long[] { vehicleId };
            
            createChart(chartSet, searchCriteria, availableTripTypeIds);
        }

        chartSet.draw(canvas, drawingProgressListener);
    }

}
