/*
 * Shows a DatePicker inside an AlertDialog and reports the chosen day to an OnDateSetListener as a
 * Date. The constructor registers three buttons: Cancel does nothing, Set builds a Date from the
 * picker, and the neutral button either jumps to today or reports an unset date with nulls. The
 * picker's value survives dialog recreation through onSaveInstanceState and onRestoreInstanceState
 * under three int keys.
 */
package com.galvivel.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.galvivel.acar.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog.
 * 
 */
public class DatePickerDialog extends AlertDialog {
	/**
	 * Neutral button modes; the constructor accepts only these two values and throws
	 * IllegalArgumentException for any other.
	 */
	public static int THIRD_ACTION_TYPE_TODAY = 1000;
	public static int THIRD_ACTION_TYPE_UNSET = 1001;

	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	private final DatePicker mDatePicker;
	private final OnDateSetListener mCallBack;

	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar cal) {
		this(context, callBack, cal, THIRD_ACTION_TYPE_TODAY);
	}

	public DatePickerDialog(Context context, OnDateSetListener callBack, Calendar cal, int thirdActionType) {
		super(context);
		mCallBack = callBack;
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel), (OnClickListener) null);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.set), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (mCallBack != null) {
					// Starting from the current instant means the hour, minute, second and
					// millisecond of the reported Date come from the moment Set is pressed; only
					// the calendar day comes from the picker.
					Calendar now = Calendar.getInstance();
					mDatePicker.clearFocus();
					now.set(Calendar.YEAR, mDatePicker.getYear());
					// Months are zero-based in both DatePicker and Calendar, so the value is
					// copied unchanged; March is 2 in each.
					now.set(Calendar.MONTH, mDatePicker.getMonth());
					now.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
					mCallBack.onDateSet(mDatePicker, now.getTime());
				}
			}
		});

		if (thirdActionType == THIRD_ACTION_TYPE_TODAY) {
			setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.date_today), new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (mCallBack != null) {
						Calendar now = Calendar.getInstance();
						updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
						mDatePicker.clearFocus();
						mCallBack.onDateSet(mDatePicker, now.getTime());
					}
				}
			});
		} else if (thirdActionType == THIRD_ACTION_TYPE_UNSET) {
			setButton(DialogInterface.BUTTON_NEUTRAL, context.getText(R.string.unset), new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (mCallBack != null) {
						mDatePicker.clearFocus();
						// Both arguments are null to signal an unset date, so listeners must
						// accept nulls.
						mCallBack.onDateSet(null, null);
					}
				}
			});
		} else {
			throw new IllegalArgumentException();
		}

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.date_picker_dialog, null);
		setView(view);

		mDatePicker = (DatePicker) view.findViewById(R.id.edt_date);
		mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

		setTitle(R.string.date_picker_title);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reapplies the saved date; a key missing from the bundle reads as 0.
		mDatePicker.init(savedInstanceState.getInt(YEAR), savedInstanceState.getInt(MONTH), savedInstanceState.getInt(DAY),
				null);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}

	public void updateDate(int year, int month, int day) {
		mDatePicker.updateDate(year, month, day);
	}

	/**
	 * The callback used to indicate the user is done filling in the date.
	 */
	public interface OnDateSetListener {
		/**
		 * called when the date is set
		 * 
		 * @param view the view associated with this listener.
		 * @param date the picked date
		 */
		void onDateSet(DatePicker view, Date date);
	}
}
