/*
 * Edits a whole-number percentage that is stored as an int in the shared preferences under this
 * preference's key, instead of the string an EditTextPreference normally persists. The dialog
 * field accepts at most two digits. setText parses and stores the value, and getText reads it back
 * as a string, so the dialog, the summary and the stored int all go through these two overrides.
 * The bound row's value label shows the current value with a leading percent sign and is refreshed
 * after each save.
 */
package com.galvivel.acar.android.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivel.acar.R;

/**
 * Percentage preference implementation.
 * 
 */
public class PercentagePreference extends EditTextPreference {

	/**
	 * Value label from the most recently bound row. It is kept so setText can refresh it without a
	 * rebind, and it stays null until onBindView finds it.
	 */
	private TextView valueView;

	// ---------- Constructors ----------
	public PercentagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout();
	}
	
	// ---------- Helper Methods ----------
	
	private void initLayout() {
		setLayoutResource(R.layout.preference_with_value);
	}

	// ---------- Overridden Methods ----------

	@Override
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only and at most two characters, so typed values range from 0 to 99; setText then
		// turns 0 into 1.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });

		super.onAddEditTextToDialogView(dialogView, editText);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		valueView = (TextView) view.findViewById(R.id.preference_value);
		
		if (valueView != null) {
			valueView.setText("%" + getText());
		}
	}

	@Override
	public String getText() {
		// A missing key yields 0, which is returned as "0".
		return String.valueOf(getSharedPreferences().getInt(getKey(), 0));
	}

	@Override
	public void setText(String value) {
		int rate = 0;

		try {
			// Empty or unparseable input leaves rate at 0, which the default below turns into 1;
			// for example "" stores 1 and "07" stores 7.
			rate = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			/* ignore */
		}

		// Default value.
		if (rate == 0)
			rate = 1;

		// Committed synchronously as an int, so a getText call right after this sees the new
		// value.
		getSharedPreferences().edit().putInt(getKey(), rate).commit();

		if (valueView != null)
			valueView.setText("%" + getText());
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Restore existing state.
		if (restorePersistedValue) {
			// Loads the stored int into the dialog field, not a persisted string.
			getEditText().setText(getText());
		}
		// Set default state from the XML attribute.
		else {
			// In the framework's EditTextPreference this passes the XML default to setText, so the
			// default is stored as an int through the override above.
			super.onSetInitialValue(restorePersistedValue, defaultValue);
		}
	}
}
