/*
 * Draws a grouped bar chart that compares, for each vehicle, the total trip distance recorded
 * under each trip type. draw clones the search criteria and turns off fill-up and event records.
 * It builds one color and one series name per available trip type, then picks a BarGroupChartSet
 * constructor by draw mode. It then narrows the clone to one vehicle at a time and calls
 * createChart, which narrows it again to one trip type per query and adds one bar group of totals
 * for that vehicle. Both methods write to the same cloned criteria, so its vehicle and trip-type
 * filters hold only for the current loop step.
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
import com.galvivel.acar.util.Utils;

public class TotalTripDistanceBasedOnTypeComparisonChartDrawing extends AbstractTripTypeBasedChartDrawing {

    public TotalTripDistanceBasedOnTypeComparisonChartDrawing(final Context context, final ChartDrawMode drawMode, final SearchCriteria searchCriteria) {
        super(context, drawMode, searchCriteria);
    }

    public TotalTripDistanceBasedOnTypeComparisonChartDrawing(final Context context, final SearchCriteria searchCriteria) {
        super(context, searchCriteria);
    }

    @Override
    public String getBriefTitle() {
        return getString(R.string.chart_brief_total_trip_distance_based_on_type_comparison, Utils.toWordUpperCase(getBriefDistanceUnit()));
    }

    @Override
    public String getFullTitle() {
        return getString(R.string.chart_full_total_trip_distance_based_on_type_comparison, Utils.toWordUpperCase(getBriefDistanceUnit()));
    }

    /**
     * Fills data[i] with the total distance for tripTypeIds[i] by replacing
     * searchCriteria.tripTypeIds with a one-element array before each query. The values therefore
     * line up with the colors and series names built in draw. For example, ids {3, 7} give two
     * queries and data {total for 3, total for 7}. The criteria is left filtered on the last trip
     * type, and the caller overwrites vehicleIds before the next call.
     */
    private boolean createChart(final BarGroupChartSet chartSet, final SearchCriteria searchCriteria, final long[] tripTypeIds) {
        final double[] data = new double[tripTypeIds.length];

        for (int i = 0; i < tripTypeIds.length; i++) {
            searchCriteria.tripTypeIds = new long[] { tripTypeIds[i] };

            data[i] = DatabaseHelper.getInstance().getTripRecordDao().getStatisticsByCriteria(searchCriteria).getTotalDistance();
        }

        // Reads only vehicleIds[0] for the group title, so the caller must have set exactly one
        // vehicle, as draw does.
        chartSet.newChart(getVehicleTitle(searchCriteria.vehicleIds[0]), data);

        return true;
    }

    @Override
    public void draw(final Canvas canvas, final DrawingProgressListener drawingProgressListener) {
        // Cloning keeps the filters set here and in the loops off the criteria that
        // getSearchCriteria() returns, which is read again below to choose the vehicles.
        final SearchCriteria searchCriteria = getSearchCriteria().clone();
        searchCriteria.includeFillUpRecords = false;
        searchCriteria.includeEventRecords = false;
        // The number of ids returned here fixes how many bars each vehicle group gets.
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

        // Brief mode passes only colors. Half mode adds the series names and the compact distance
        // format. Full mode also passes null as an extra first argument, and any other mode passes
        // the full title there instead.
        if (isInBriefDrawMode()) {
            chartSet = new BarGroupChartSet(getContext(), colors);
        } else if (isInHalfDrawMode()) {
            chartSet = new BarGroupChartSet(getContext(), seriesNames, colors, NumberUtils.getCompactDistanceNumberFormat());
        } else if (isInFullDrawMode()) {
            chartSet = new BarGroupChartSet(getContext(), null, seriesNames, colors, NumberUtils.getCompactDistanceNumberFormat());
        } else {
            chartSet = new BarGroupChartSet(getContext(), getFullTitle(), seriesNames, colors, NumberUtils.getCompactDistanceNumberFormat());
        }

        final long[] vehicleIds;

        // Vehicles are taken from the original criteria. When it has none, every vehicle id from
        // the database gets its own group, in the order returned.
        if (getSearchCriteria().vehicleIds != null) {
            vehicleIds = getSearchCriteria().vehicleIds;
        } else {
            vehicleIds = DatabaseHelper.getInstance().getVehicleDao().getAllIds();
        }

        for (long vehicleId : vehicleIds) {
            searchCriteria.vehicleIds = new long[] { vehicleId };

            createChart(chartSet, searchCriteria, availableTripTypeIds);
        }

        chartSet.draw(canvas, drawingProgressListener);
    }

}
