package com.galvivel.acar.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.android.widget.FlowLayout;

import java.util.List;

/**
 * Helpers for the state of the views on a screen or a list row: visibility, enabled state, click
 * listeners, errors, spinner items and plain texts.
 */
public final class FormUtils {

	private FormUtils() {
	}

	/**
	 * Shows each of the comma separated tags as a chip in the layout (which is emptied first).
	 */
	public static void createTagsList(FlowLayout layout, String tags) {
		layout.removeAllViews();

		if (tags == null) {
			return;
		}

		int spacing = (int) GraphicUtils.convertDipToPixel(layout.getContext(), 4);

		for (String tag : tags.split(",")) {
			if (Utils.hasText(tag)) {
				TextView tagView = new TextView(layout.getContext());
				tagView.setText(tag.trim());
				tagView.setPadding(2 * spacing, spacing, 2 * spacing, spacing);
				tagView.setBackgroundColor(layout.getContext().getResources().getColor(R.color.acar_background_strip));

				layout.addView(tagView, new FlowLayout.FlowLayoutParams(spacing, spacing));
			}
		}
	}

	public static String getStringValue(Activity activity, int viewId) {
		return FormReadWriteUtils.getStringValue(activity, viewId);
	}

	public static boolean isEnabled(Activity activity, int viewId) {
		return activity.findViewById(viewId).isEnabled();
	}

	/**
	 * Sets the listener on a block and on each of its direct children, so that a click anywhere on
	 * the block reaches it: with the block's id, or with a child whose parent has the block's id.
	 */
	public static void setClickListenerForBlock(Activity activity, int blockId, View.OnClickListener listener) {
		View block = activity.findViewById(blockId);
		block.setOnClickListener(listener);

		if (block instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) block;
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setOnClickListener(listener);
			}
		}
	}

	public static void setEnabled(Activity activity, int viewId, boolean enabled) {
		activity.findViewById(viewId).setEnabled(enabled);
	}

	/**
	 * Shows the error text on a field, or clears it when the resource id is <code>null</code>.
	 */
	public static void setError(Activity activity, int viewId, Integer errorResId) {
		TextView view = (TextView) activity.findViewById(viewId);
		view.setError((errorResId != null) ? activity.getString(errorResId.intValue()) : null);
	}

	/**
	 * Fills a spinner with the items, shown by their <code>toString()</code>.
	 */
	public static void setItems(Activity activity, int spinnerId, Object[] items) {
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) activity.findViewById(spinnerId)).setAdapter(adapter);
	}

	public static void setItems(Activity activity, int spinnerId, List<?> items) {
		setItems(activity, spinnerId, items.toArray());
	}

	public static void setStringValue(View view, int viewId, String value) {
		FormReadWriteUtils.setStringValue(view, viewId, value);
	}

	public static void setStringValue(View view, int viewId, int stringResId) {
		FormReadWriteUtils.setStringValue(view, viewId, stringResId);
	}

	public static void setVisibility(Activity activity, int viewId, boolean visible) {
		activity.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static void setVisibility(View view, int viewId, boolean visible) {
		view.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
