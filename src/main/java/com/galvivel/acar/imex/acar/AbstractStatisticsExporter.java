package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.imex.AbstractExporter;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.StringRepresentationUtils;

import java.util.Date;
import java.util.Properties;

/**
 * Base of the exporters of the statistics of the records that match a {@link SearchCriteria}. As on the statistics
 * screen, the units and the currency are those of the first selected vehicle (the first active one when the criteria
 * name none).
 */
public abstract class AbstractStatisticsExporter extends AbstractExporter {

	private SearchCriteria criteria;

	/** The units of the vehicle that decides them, read once per exporter. */
	private Properties vehicleSettings = null;

	protected AbstractStatisticsExporter(final Context context) {
		super(context);
	}

	public void setCriteria(final SearchCriteria criteria) {
		this.criteria = criteria;
	}

	public String getExportFileName() {
		return "aCar-statistics-" + DateTimeUtils.formatExportFileDateTime(new Date()) + "." + getExportFormat();
	}

	protected CompositeStatistics getStatisticsToExport() {
		return DatabaseHelper.getInstance().getCoreDao().getStatistics(criteria);
	}

	private Properties getVehicleSettings() {
		if (vehicleSettings == null) {
			final long vehicleId = (criteria.vehicleIds == null || criteria.vehicleIds.length == 0)
					? DatabaseHelper.getInstance().getVehicleDao().getFirstActiveVehicleId() : criteria.vehicleIds[0];

			vehicleSettings = DatabaseHelper.getInstance().getVehicleDao().getVehicleSettings(vehicleId);
		}

		return vehicleSettings;
	}

	protected Country getCountry() {
		return (Country) getVehicleSettings().get(Country.class);
	}

	protected DistanceUnit getDistanceUnit() {
		return (DistanceUnit) getVehicleSettings().get(DistanceUnit.class);
	}

	/**
	 * @return "km" for kilometers, otherwise "mi" (the labels of the statistics screen).
	 */
	protected String getBriefDistanceUnit() {
		return getDistanceUnit() == DistanceUnit.KILOMETER ? "km" : "mi";
	}

	/**
	 * @return "L" for liters, otherwise "gal" (the labels of the statistics screen).
	 */
	protected String getBriefVolumeUnit() {
		return getVehicleSettings().get(VolumeUnit.class) == VolumeUnit.LITER ? "L" : "gal";
	}

	/**
	 * @return the date range as the statistics screen names it; a custom range shows its bounds, "..." for an open
	 *         one.
	 */
	protected String getDateRangeDisplayableName() {
		if (criteria.dateRange == DateRange.CUSTOM && (criteria.customDateRangeFrom != null || criteria.customDateRangeTo != null)) {
			return (criteria.customDateRangeFrom != null ? DateTimeUtils.formatCompactDate(criteria.customDateRangeFrom) : "...") + " - "
					+ (criteria.customDateRangeTo != null ? DateTimeUtils.formatCompactDate(criteria.customDateRangeTo) : "...");
		}

		return StringRepresentationUtils.getDisplayableName(context, criteria.dateRange);
	}

	/**
	 * @return the names of the selected vehicles (all vehicles when the criteria name none), joined by ", ".
	 */
	protected String getVehicleNames() {
		String names = "";

		if (criteria.vehicleIds == null || criteria.vehicleIds.length == 0) {
			for (final Vehicle vehicle : DatabaseHelper.getInstance().getVehicleDao().findAll()) {
				names += (names.length() > 0 ? ", " : "") + vehicle.getName();
			}
		} else {
			for (final long vehicleId : criteria.vehicleIds) {
				names += (names.length() > 0 ? ", " : "") + DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId).getName();
			}
		}

		return names;
	}
}
