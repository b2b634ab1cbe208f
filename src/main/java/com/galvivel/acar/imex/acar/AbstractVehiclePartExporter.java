package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.imex.AbstractExporter;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;

import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the exporters of the parts of some vehicles, on the pattern of {@link AbstractReminderExporter}: each part
 * is one row of the values that {@link #getColumnValues(Vehicle, VehiclePart)} gives, under {@link #COLUMN_HEADERS}.
 */
public abstract class AbstractVehiclePartExporter extends AbstractExporter {

	/** The headers of the exported columns, in the order of {@link #getColumnValues(Vehicle, VehiclePart)}. */
	protected static final String[] COLUMN_HEADERS = { "Vehicle", "Name", "Type", "Part Number", "Brand", "Color", "Size",
		"Volume", "Pressure", "Quantity", "Notes" };

	/** The vehicles whose parts are exported; null means every vehicle. */
	private long[] vehicleIds;

	protected AbstractVehiclePartExporter(final Context context) {
		super(context);
	}

	public void setVehicleIds(final long[] vehicleIds) {
		this.vehicleIds = vehicleIds;
	}

	public String getExportFileName() {
		return "aCar-vehicle-parts-" + DateTimeUtils.formatExportFileDateTime(new Date()) + "." + getExportFormat();
	}

	/**
	 * @return the vehicles to export, in the order they were given (all vehicles when none were given).
	 */
	protected List<Vehicle> getVehicles() {
		if (vehicleIds == null) {
			return DatabaseHelper.getInstance().getVehicleDao().findAll();
		}

		final List<Vehicle> vehicles = new LinkedList<Vehicle>();

		for (final long vehicleId : vehicleIds) {
			vehicles.add(DatabaseHelper.getInstance().getVehicleDao().findById(vehicleId));
		}

		return vehicles;
	}

	protected List<VehiclePart> getVehicleParts(final Vehicle vehicle) {
		return DatabaseHelper.getInstance().getVehiclePartDao().findByVehicleId(vehicle.getId());
	}

	private static String text(final String value) {
		return value != null ? value : "";
	}

	/**
	 * @return the exported values of the part, an empty text for each value it does not have.
	 */
	protected String[] getColumnValues(final Vehicle vehicle, final VehiclePart part) {
		final EnumSet<NumberFormatStyle> style = EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS);

		return new String[] {
			vehicle.getName(),
			text(part.getName()),
			text(part.getType()),
			text(part.getPartNumber()),
			text(part.getBrand()),
			text(part.getColor()),
			text(part.getSize()),
			part.getVolume() != null ? NumberUtils.formatVolumeNumber(part.getVolume(), null, style) : "",
			part.getPressure() != null ? NumberUtils.formatDecimalNumber(part.getPressure(), 1, style, -1) : "",
			part.getQuantity() != null ? part.getQuantity().toString() : "",
			text(part.getNotes())
		};
	}
}
