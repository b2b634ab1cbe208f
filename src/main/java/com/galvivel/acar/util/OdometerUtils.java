package com.galvivel.acar.util;

import android.app.Activity;

import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;

import java.util.Date;
import java.util.EnumSet;

/**
 * Helpers for the odometer readings that the record screens show and propose.
 */
public final class OdometerUtils {

	private OdometerUtils() {
	}

	/**
	 * @return The highest odometer reading recorded for the vehicle, with its distance unit, or an empty text if it
	 *         has none.
	 */
	public static String getLastOdometer(final long vehicleId) {
		final float lastOdometer = DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(vehicleId);

		if (lastOdometer <= 0) {
			return "";
		}

		return NumberUtils.formatDistanceNumber(lastOdometer, DatabaseHelper.getInstance().getVehicleDao().getVehicleDistanceUnit(vehicleId),
				EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
	}

	/**
	 * Estimates the odometer reading of the vehicle at the date and time shown in the given field, from its fill-ups:
	 * between two fill-ups it is interpolated by time; after the last one it goes on at the pace between the first
	 * and the last fill-up.
	 *
	 * @return The estimate as a whole number (e.g. "12345"), or an empty text when the fill-ups cannot tell.
	 */
	public static String guesstimateOdometer(final long vehicleId, final Activity activity, final int dateTimeViewId) {
		final Date date = FormReadWriteUtils.getDateTimeValue(activity, dateTimeViewId);

		if (date == null) {
			return "";
		}

		FillUpRecord first = null;
		FillUpRecord previous = null;
		FillUpRecord next = null;

		for (final FillUpRecord record : DatabaseHelper.getInstance().getFillUpRecordDao().findByVehicleId(vehicleId)) {
			if (first == null || record.getDate().before(first.getDate())) {
				first = record;
			}

			if (!record.getDate().after(date)) {
				if (previous == null || record.getDate().after(previous.getDate())) {
					previous = record;
				}
			} else if (next == null || record.getDate().before(next.getDate())) {
				next = record;
			}
		}

		if (previous == null || date == null) {
			return "";
		}

		final FillUpRecord from = (next != null) ? previous : first;
		final FillUpRecord to = (next != null) ? next : previous;
		final long span = to.getDate().getTime() - from.getDate().getTime();
		float odometer = previous.getOdometerReading();

		if (span > 0) {
			odometer += (to.getOdometerReading() - from.getOdometerReading()) * (date.getTime() - previous.getDate().getTime()) / span;
		}

		return Long.toString(Math.round(odometer));
	}
}
