package com.galvivel.acar.imex.acar;

import android.content.Context;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.imex.AbstractExporter;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;

import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the exporters of the reminders of some vehicles. Each reminder is exported as one row of the values that
 * {@link #getColumnValues(Vehicle, ExtendedReminder)} gives, under the headers of {@link #COLUMN_HEADERS}.
 */
public abstract class AbstractReminderExporter extends AbstractExporter {

	/** The headers of the exported columns, in the order of {@link #getColumnValues(Vehicle, ExtendedReminder)}. */
	protected static final String[] COLUMN_HEADERS = { "Vehicle", "Event Type", "Sub Type", "Time Interval", "Due Date",
		"Distance Interval", "Due Distance", "Notes" };

	/** The vehicles whose reminders are exported; null means every vehicle. */
	private long[] vehicleIds;

	protected AbstractReminderExporter(final Context context) {
		super(context);
	}

	public void setVehicleIds(final long[] vehicleIds) {
		this.vehicleIds = vehicleIds;
	}

	public String getExportFileName() {
		return "aCar-reminders-" + DateTimeUtils.formatExportFileDateTime(new Date()) + "." + getExportFormat();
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

	protected List<ExtendedReminder> getReminders(final Vehicle vehicle) {
		return DatabaseHelper.getInstance().getReminderDao().findExtendedByVehicleId(vehicle.getId());
	}

	/**
	 * @return the exported values of the reminder, an empty text for each value it does not have.
	 */
	protected String[] getColumnValues(final Vehicle vehicle, final ExtendedReminder reminder) {
		return new String[] {
			vehicle.getName(),
			StringRepresentationUtils.getDisplayableName(context, reminder.getEventType()),
			reminder.getEventSubTypeName() != null ? reminder.getEventSubTypeName() : "",
			reminder.getTimeInterval() != null && reminder.getTimeUnit() != null
				? reminder.getTimeInterval() + " " + reminder.getTimeUnit().name().toLowerCase() : "",
			reminder.getTimeDue() != null ? DateTimeUtils.formatExportDataDate(reminder.getTimeDue()) : "",
			reminder.getDistanceInterval() != null ? NumberUtils.formatDistanceNumber(reminder.getDistanceInterval(), vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)) : "",
			reminder.getDistanceDue() != null ? NumberUtils.formatDistanceNumber(reminder.getDistanceDue(), vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)) : "",
			reminder.getNotes() != null ? reminder.getNotes() : ""
		};
	}
}
