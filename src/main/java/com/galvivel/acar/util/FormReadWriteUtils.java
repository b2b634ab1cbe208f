package com.galvivel.acar.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;

import java.util.Date;
import java.util.EnumSet;

/**
 * Reads values from the fields of a screen and writes values into the fields of a screen or a list
 * row.
 */
public final class FormReadWriteUtils {

	private FormReadWriteUtils() {
	}

	public static boolean getBooleanValue(Activity activity, int viewId) {
		return ((CompoundButton) activity.findViewById(viewId)).isChecked();
	}

	/**
	 * @return the number in the field, or 0 if it is empty or not a number
	 */
	public static float getFloatValue(Activity activity, int viewId) {
		return getFloatValue(activity, viewId, 0);
	}

	public static float getFloatValue(Activity activity, int viewId, float defaultValue) {
		return NumberUtils.parseFormattedLocalizedFloat(getStringValue(activity, viewId), defaultValue);
	}

	/**
	 * @return the whole number in the field, or 0 if it is empty or not a number
	 */
	public static int getIntegerValue(Activity activity, int viewId) {
		return (int) NumberUtils.parseFormattedLocalizedLong(getStringValue(activity, viewId), 0);
	}

	public static short getShortValue(Activity activity, int viewId) {
		return (short) NumberUtils.parseFormattedLocalizedLong(getStringValue(activity, viewId), 0);
	}

	/**
	 * @return the date and time in the field (as {@link #setDateTimeValue} writes it), or <code>null</code> if it is
	 *         empty
	 */
	public static Date getDateTimeValue(Activity activity, int viewId) {
		return DateTimeUtils.parseCompactDateTime(getStringValue(activity, viewId));
	}

	/**
	 * @return the item selected in a spinner or list, or <code>null</code> when none is
	 */
	public static Object getSelectedObject(Activity activity, int viewId) {
		return ((AdapterView<?>) activity.findViewById(viewId)).getSelectedItem();
	}

	/**
	 * @return the field's text without leading and trailing white space (never <code>null</code>)
	 */
	public static String getStringValue(Activity activity, int viewId) {
		CharSequence text = ((TextView) activity.findViewById(viewId)).getText();
		return (text != null) ? text.toString().trim() : "";
	}

	/**
	 * Shows the web page stored under the given name in the app's assets.
	 */
	public static void loadWebContentFromAsset(Activity activity, int webViewId, String assetName) {
		((WebView) activity.findViewById(webViewId)).loadUrl("file:///android_asset/" + assetName);
	}

	public static void setBooleanValue(Activity activity, int viewId, boolean value) {
		((CompoundButton) activity.findViewById(viewId)).setChecked(value);
	}

	public static void setCurrencyValue(Activity activity, int viewId, float value, Country country, EnumSet<NumberFormatStyle> styles) {
		setStringValue(activity, viewId, NumberUtils.formatCurrencyNumber(value, country, styles));
	}

	public static void setCurrencyValue(Activity activity, int viewId, float value, Country country, EnumSet<NumberFormatStyle> styles,
			int decimals) {
		setStringValue(activity, viewId, NumberUtils.formatCurrencyNumber(value, country, styles, decimals));
	}

	/**
	 * Shows the date alone, in the full date format.
	 */
	public static void setDateValue(Activity activity, int viewId, Date date) {
		setStringValue(activity, viewId, (date != null) ? DateTimeUtils.formatFullDate(date) : "");
	}

	/**
	 * Shows the date and time in the compact format that {@link #getDateTimeValue} reads.
	 */
	public static void setDateTimeValue(Activity activity, int viewId, Date dateTime) {
		setStringValue(activity, viewId, (dateTime != null) ? DateTimeUtils.formatCompactDateTime(dateTime) : "");
	}

	public static void setDistanceValue(Activity activity, int viewId, float value, DistanceUnit unit, EnumSet<NumberFormatStyle> styles) {
		setStringValue(activity, viewId, NumberUtils.formatDistanceNumber(value, unit, styles));
	}

	public static void setDistanceValue(Activity activity, int viewId, float value, DistanceUnit unit, EnumSet<NumberFormatStyle> styles,
			int decimals) {
		setStringValue(activity, viewId, NumberUtils.formatDistanceNumber(value, unit, styles, decimals));
	}

	/**
	 * Shows a fuel efficiency, given in the unit picked in the settings, with at most 2 decimal digits; with
	 * {@link NumberFormatStyle#INCLUDE_UNIT} the unit's name follows.
	 */
	public static void setFuelEfficiencyValue(Activity activity, int viewId, float value, EnumSet<NumberFormatStyle> styles) {
		String text = NumberUtils.formatDistanceNumber(value, null, styles, 2);

		if (styles.contains(NumberFormatStyle.INCLUDE_UNIT) && text.length() > 0) {
			text += " " + activity.getResources().getStringArray(R.array.fuel_efficiency_units)[Preferences.getFuelEfficiencyUnit().ordinal()];
		}

		setStringValue(activity, viewId, text);
	}

	public static void setImage(Activity activity, int viewId, byte[] image) {
		((ImageView) activity.findViewById(viewId)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
	}

	public static void setImage(Activity activity, int viewId, int drawableResId) {
		((ImageView) activity.findViewById(viewId)).setImageResource(drawableResId);
	}

	public static void setImage(View view, int viewId, Drawable drawable) {
		((ImageView) view.findViewById(viewId)).setImageDrawable(drawable);
	}

	public static void setIntegerValue(Activity activity, int viewId, int value) {
		setStringValue(activity, viewId, Integer.toString(value));
	}

	public static void setRateValue(Activity activity, int viewId, float value, Country country, EnumSet<NumberFormatStyle> styles) {
		setStringValue(activity, viewId, NumberUtils.formatRateNumber(value, country, styles));
	}

	/**
	 * Shows a money amount per unit; with {@link NumberFormatStyle#INCLUDE_UNIT} the currency comes with it and the
	 * unit follows after a slash (e.g. "$1.299/gal").
	 */
	public static void setRateValue(Activity activity, int viewId, float value, Country country, String unitLabel,
			EnumSet<NumberFormatStyle> styles) {
		String text = NumberUtils.formatRateNumber(value, country, styles);

		if (styles.contains(NumberFormatStyle.INCLUDE_UNIT) && text.length() > 0 && unitLabel != null) {
			text += "/" + unitLabel;
		}

		setStringValue(activity, viewId, text);
	}

	/**
	 * Shows a speed in whole units; with {@link NumberFormatStyle#INCLUDE_UNIT} and a distance unit, the unit per hour
	 * follows (e.g. "80 km/h").
	 */
	public static void setSpeedValue(Activity activity, int viewId, float value, DistanceUnit unit, EnumSet<NumberFormatStyle> styles) {
		String text = NumberUtils.formatDistanceNumber(value, unit, styles, 0);

		if (styles.contains(NumberFormatStyle.INCLUDE_UNIT) && unit != null && text.length() > 0) {
			text += "/h";
		}

		setStringValue(activity, viewId, text);
	}

	/**
	 * Shows a tyre or part pressure (no unit), with at most one decimal digit, written like a distance.
	 */
	public static void setPressureValue(Activity activity, int viewId, float value, EnumSet<NumberFormatStyle> styles) {
		setStringValue(activity, viewId, NumberUtils.formatDistanceNumber(value, null, styles, 1));
	}

	public static void setVolumeValue(Activity activity, int viewId, float value, VolumeUnit unit, EnumSet<NumberFormatStyle> styles) {
		setStringValue(activity, viewId, NumberUtils.formatVolumeNumber(value, unit, styles));
	}

	public static void setVolumeValue(Activity activity, int viewId, float value, VolumeUnit unit, EnumSet<NumberFormatStyle> styles,
			int decimals) {
		setStringValue(activity, viewId, NumberUtils.formatVolumeNumber(value, unit, styles, decimals));
	}

	/**
	 * Selects the first item of a spinner or list that equals the given object; nothing changes
	 * when none does, or when it is selected already (so that a selection listener that selects
	 * again is not called again).
	 */
	public static void setSelectedObject(Activity activity, int viewId, Object object) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(viewId);
		Adapter adapter = view.getAdapter();

		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if ((item == null) ? (object == null) : item.equals(object)) {
				if (view.getSelectedItemPosition() != i) {
					view.setSelection(i);
				}
				return;
			}
		}
	}

	/**
	 * Shows the number, or nothing when there is none.
	 */
	public static void setShortValue(Activity activity, int viewId, Short value) {
		setStringValue(activity, viewId, (value != null) ? value.toString() : "");
	}

	public static void setStringValue(Activity activity, int viewId, CharSequence value) {
		((TextView) activity.findViewById(viewId)).setText(value);
	}

	public static void setStringValue(Activity activity, int viewId, int stringResId) {
		((TextView) activity.findViewById(viewId)).setText(stringResId);
	}

	public static void setStringValue(View view, int viewId, CharSequence value) {
		((TextView) view.findViewById(viewId)).setText(value);
	}

	public static void setStringValue(View view, int viewId, int stringResId) {
		((TextView) view.findViewById(viewId)).setText(stringResId);
	}
}
