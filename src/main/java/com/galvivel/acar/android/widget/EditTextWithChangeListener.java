/*
 * Forwards every text change of an EditText to one optional listener. The listener receives the
 * field itself, the text as a String, and the start, before and count values from the platform
 * callback.
 */
package com.galvivel.acar.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextWithChangeListener extends EditText {

	private OnTextChangedListener textChangeListener = null;

	// ---------- Constructors ----------

	/**
	 * @see EditText#EditText(Context)
	 */
	public EditTextWithChangeListener(Context context) {
		super(context);
	}

	/**
	 * @see EditText#EditText(Context, AttributeSet)
	 */
	public EditTextWithChangeListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see EditText#EditText(Context, AttributeSet, int)
	 */
	public EditTextWithChangeListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// ---------- Listeners ----------

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		// Replaces any earlier listener; passing null stops forwarding.
		this.textChangeListener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);

		// The listener may be null, including when onTextChanged runs while the superclass
		// constructor sets the initial text.
		if (textChangeListener != null)
			textChangeListener.onTextChanged(this, s.toString(), start, before, count);
	}

	/**
	 * Told of each text change of the field.
	 */
	public interface OnTextChangedListener {
		/**
		 * start, before and count come unchanged from TextView.onTextChanged: count characters
		 * starting at start replaced before old characters.
		 */
		void onTextChanged(EditText editText, String text, int start, int before, int count);
	}
}
