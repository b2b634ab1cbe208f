/*
 * Edits an integer percentage stored in SharedPreferences under the preference key, although the
 * dialog works with text. getText reads the stored int as a string, setText parses and stores it,
 * and the row shows the value with a percent sign through the preference_with_value layout.
 */
package com.galvivel.android.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivel.acar.R;

public class PercentagePreference extends EditTextPreference {

	private TextView mValueText;

	/***
	 * Constructor
	 * 
	 * @param context The context
	 */
	public PercentagePreference(final Context context) {
		super(context);
		init();
	}

	/***
	 * Constructor
	 * 
	 * @param context The context
	 * @param attrs Attributes
	 */
	public PercentagePreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setLayoutResource(R.layout.preference_with_value);
	}

	@Override
	public String getText() {
		// A missing value reads as 0 and is returned as "0".
		return String.valueOf(getSharedPreferences().getInt(getKey(), 0));
	}

	@Override
	protected void onAddEditTextToDialogView(final View dialogView, final EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only, and at most two of them, so entries range from 0 to 99.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });

		super.onAddEditTextToDialogView(dialogView, editText);
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		mValueText = (TextView) view.findViewById(R.id.preference_value);
		if (mValueText != null) {
			mValueText.setText("%" + getText());
		}
	}

	@Override
	protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
		if (restorePersistedValue) {
			// When restoring, the stored int is copied into the edit field in place of a persisted
			// string.
			getEditText().setText(getText());
		} else {
			super.onSetInitialValue(restorePersistedValue, defaultValue);
		}
	}

	@Override
	public void setText(final String text) {
		int newValue = 0;
		try {
			newValue = Integer.parseInt(text);
		} catch (final NumberFormatException e) {
			// Do nothing
		}
		// Empty, non-numeric or zero input is stored as 1; "" or "0" saves 1, while "45" saves 45
		// and shows %45.
		if (newValue == 0) {
			newValue = 1;
		}

		getSharedPreferences().edit().putInt(getKey(), newValue).commit();
		if (mValueText != null) {
			mValueText.setText("%" + getText());
		}
	}

}
