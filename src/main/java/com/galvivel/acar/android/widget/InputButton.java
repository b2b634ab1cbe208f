/*
 * Button that shows its text in a muted placeholder colour while the text is exactly the
 * eight-dash string, and in the theme's primary text colour otherwise. The constructor resolves
 * both colours once and applies the rule to the initial text. onTextChanged applies the same rule
 * on each later change.
 */
package com.galvivel.acar.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.galvivel.acar.R;

public class InputButton extends Button {

	private int defaultTextColor = Color.WHITE;
	private int placeholderColor = Color.WHITE;

	// ---------- Constructors ----------

	/**
	 * @see Button#Button(Context, AttributeSet, int)
	 */
	public InputButton(Context context, AttributeSet attributeSet) {
		// The default style comes from the theme attribute inputButtonStyle instead of the plain
		// button style.
		super(context, attributeSet, R.attr.inputButtonStyle);

		TypedArray textColorAttributes = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
		// White is used if the theme defines no primary text colour.
		defaultTextColor = textColorAttributes.getColor(0, Color.WHITE);
		textColorAttributes.recycle();

		// On Honeycomb and later the placeholder colour comes from a resource; earlier versions
		// use a fixed colour string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			placeholderColor = context.getResources().getColor(R.color.acar_darker_gray);
		}
		else {
			placeholderColor = Color.parseColor("#888888");
		}

		CharSequence text = getText();
		// Applies the same rule as onTextChanged to the text set from the layout attributes.
		if (text != null && text.equals("--------"))
			setTextColor(placeholderColor);
		else
			setTextColor(defaultTextColor);
	}

	/**
	 * @see InputButton#InputButton(Context, AttributeSet)
	 */
	public InputButton(Context context) {
		// Passes a null attribute set, so only the style attribute supplies defaults.
		this(context, null);
	}

	// ---------- Overridden Methods ----------

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		if (text != null && text.equals("--------"))
			setTextColor(placeholderColor);
		else
			setTextColor(defaultTextColor);
	}
}
