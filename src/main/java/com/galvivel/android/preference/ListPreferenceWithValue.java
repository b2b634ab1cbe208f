package com.galvivel.android.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivel.acar.R;

/**
 * A list preference that shows the entry of its current value in the row, on the right of the title.
 */
public class ListPreferenceWithValue extends ListPreference {

	private TextView mValueText;

	/***
	 * Constructor
	 * 
	 * @param context The context
	 * @param attrs Attributes
	 */
	public ListPreferenceWithValue(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setLayoutResource(R.layout.preference_with_value);
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		mValueText = (TextView) view.findViewById(R.id.preference_value);
		if (mValueText != null) {
			mValueText.setText(getEntry());
		}
	}

	@Override
	public void setValue(final String value) {
		super.setValue(value);
		if (mValueText != null) {
			mValueText.setText(getEntry());
		}
	}

}
