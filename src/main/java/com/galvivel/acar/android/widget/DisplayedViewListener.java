package com.galvivel.acar.android.widget;

/**
 * Told by {@link SwipeViewFlipper} when its displayed child changes.
 */
public interface DisplayedViewListener {

	void onDisplayedViewChanged(int oldDisplayedChild, int newDisplayedChild);
}
