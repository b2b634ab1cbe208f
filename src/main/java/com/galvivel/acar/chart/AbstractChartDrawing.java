package com.galvivel.acar.chart;

import android.content.Context;
import android.graphics.Canvas;

import com.galvivel.acar.core.DrawingProgressListener;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.chart.ChartDrawMode;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.SearchCriteria;

/**
 * A chart that draws itself on any canvas (a chart view, a bitmap) for the records that its search
 * criteria select. The draw mode decides how much is drawn around the plot: BRIEF the plot only,
 * HALF compact axes and legends, FULL axes and legends, FULL_WITH_TITLE also the full title.
 */
public abstract class AbstractChartDrawing {

	private final Context context;

	private final ChartDrawMode drawMode;

	private final SearchCriteria searchCriteria;

	protected AbstractChartDrawing(Context context, ChartDrawMode drawMode, SearchCriteria searchCriteria) {
		this.context = context;
		this.drawMode = drawMode;
		this.searchCriteria = searchCriteria;
	}

	/**
	 * A drawing made without a draw mode stands alone, so it carries its full title.
	 */
	protected AbstractChartDrawing(Context context, SearchCriteria searchCriteria) {
		this(context, ChartDrawMode.FULL_WITH_TITLE, searchCriteria);
	}

	public abstract void draw(Canvas canvas, DrawingProgressListener drawingProgressListener);

	public abstract String getBriefTitle();

	public abstract String getFullTitle();

	protected Context getContext() {
		return context;
	}

	protected ChartDrawMode getDrawMode() {
		return drawMode;
	}

	protected SearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	protected boolean isInBriefDrawMode() {
		return drawMode == ChartDrawMode.BRIEF;
	}

	protected boolean isInHalfDrawMode() {
		return drawMode == ChartDrawMode.HALF;
	}

	protected boolean isInFullDrawMode() {
		return drawMode == ChartDrawMode.FULL;
	}

	/**
	 * @return The colour of the series with the given index.
	 */
	protected int getColor(int index) {
		return Preferences.getChartColor(index);
	}

	protected String getString(int resId, Object... formatArgs) {
		return context.getString(resId, formatArgs);
	}

	/**
	 * @return The name under which the vehicle's series is shown.
	 */
	protected String getVehicleTitle(long vehicleId) {
		return DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId).getName();
	}

	protected Country getCountry() {
		return Preferences.getCountry();
	}

	protected String getBriefDistanceUnit() {
		return Preferences.getBriefDistanceUnit();
	}

	protected String getBriefVolumeUnit() {
		return Preferences.getBriefVolumeUnit();
	}
}
