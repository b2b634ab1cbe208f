/*
 * Lets the user pick a date and a time of day in one AlertDialog and hands the combined result to
 * an OnDateTimeSetListener as a Date. The constructor registers Cancel, Set and a neutral button
 * that either fills in the current moment or reports an unset value with all-null arguments, then
 * inflates the pickers and seeds both from the given Calendar. When no 24-hour flag is passed,
 * DateTimeUtils.is24HourFormat(context) decides it. Date, time and display mode are carried across
 * dialog recreation in a Bundle under six keys.
 */
package com.galvivel.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galvivel.acar.R;
import com.galvivel.acar.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker dialog.
 * 
 */
public class DateTimePickerDialog extends AlertDialog {
	/**
	 * Neutral button modes; any other value makes the constructor throw IllegalArgumentException.
	 */
	public static int THIRD_ACTION_TYPE_NOW = 1000;
	public static int THIRD_ACTION_TYPE_UNSET = 1001;

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";
	private static final String HOUR = "hour";
	private static final String MINUTE = "minute";
	private static final String IS_24_HOUR = "is24hour";

	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private final OnDateTimeSetListener mCallBack;

	public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack, Calendar cal) {
		this(context, callBack, cal, DateTimeUtils.is24HourFormat(context), THIRD_ACTION_TYPE_NOW);
	}

	public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack, Calendar cal, int thirdActionType) {
		this(context, callBack, cal, DateTimeUtils.is24HourFormat(context), thirdActionType);
	}

	public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack, Calendar cal, boolean is24HourView,
			int thirdActionType) {
		super(context);
		mCallBack = callBack;
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.set), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mCallBack != null) {
					// Seconds and milliseconds of the result keep the values of the moment Set is
					// pressed; only year, month, day, hour and minute come from the pickers.
					Calendar now = Calendar.getInstance();
					mDatePicker.clearFocus();
					mTimePicker.clearFocus();

					now.set(Calendar.YEAR, mDatePicker.getYear());
					now.set(Calendar.MONTH, mDatePicker.getMonth());
					now.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
					// getCurrentHour returns 0 to 23 whether the picker shows 12- or 24-hour time,
					// so it maps straight to HOUR_OF_DAY; 3 PM gives 15.
					now.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour().intValue());
					now.set(Calendar.MINUTE, mTimePicker.getCurrentMinute().intValue());
					mCallBack.onDateTimeSet(mDatePicker, mTimePicker, now.getTime());
				}
			}
		});

		if (thirdActionType == THIRD_ACTION_TYPE_NOW) {
			setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.date_time_now), new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (mCallBack != null) {
						Calendar now = Calendar.getInstance();
						// Both pickers are moved to now before notifying, so the dialog shows the
						// same moment that is reported.
						updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
						updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
						mDatePicker.clearFocus();
						mTimePicker.clearFocus();
						mCallBack.onDateTimeSet(mDatePicker, mTimePicker, now.getTime());
					}
				}
			});
		} else if (thirdActionType == THIRD_ACTION_TYPE_UNSET) {
			setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.unset), new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (mCallBack != null) {
						mDatePicker.clearFocus();
						// All three arguments are null to signal an unset value; listeners must
						// handle nulls.
						mCallBack.onDateTimeSet(null, null, null);
					}
				}
			});
		} else {
			throw new IllegalArgumentException();
		}

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.date_time_picker_dialog, null);
		setView(view);

		mDatePicker = (DatePicker) view.findViewById(R.id.edt_date);
		mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

		mTimePicker = (TimePicker) view.findViewById(R.id.edt_time);
		mTimePicker.setIs24HourView(is24HourView);
		// The time picker takes HOUR_OF_DAY, 0 to 23, such as 21 for 9 PM, whatever the display
		// mode.
		mTimePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		setTitle(R.string.date_time_picker_title);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Date is reapplied through init and time through the setters; keys missing from the
		// bundle read as 0 and false.
		mDatePicker.init(savedInstanceState.getInt(YEAR), savedInstanceState.getInt(MONTH), savedInstanceState.getInt(DAY),
				null);
		mTimePicker.setCurrentHour(savedInstanceState.getInt(HOUR));
		mTimePicker.setCurrentMinute(savedInstanceState.getInt(MINUTE));
		mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		state.putInt(HOUR, mTimePicker.getCurrentHour());
		state.putInt(MINUTE, mTimePicker.getCurrentMinute());
		// The display mode is saved too, so restoring brings back 12- or 24-hour display along
		// with the stored time.
		state.putBoolean(IS_24_HOUR, mTimePicker.is24HourView());
		return state;
	}

	public void updateDate(int year, int month, int day) {
		mDatePicker.updateDate(year, month, day);
	}

	/**
	 * Takes hour as 0 to 23, like HOUR_OF_DAY; the now button calls this together with updateDate.
	 */
	public void updateTime(int hour, int minute) {
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
	}

	public interface OnDateTimeSetListener {
		void onDateTimeSet(DatePicker datePicker, TimePicker timePicker, Date date);
	}
}
