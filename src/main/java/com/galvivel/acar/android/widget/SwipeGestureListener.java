package com.galvivel.acar.android.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling on a {@link SwipeViewFlipper} into the next (fling to the left) or the
 * previous (fling to the right) child.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** A fling must move at least this many pixels sideways, and more sideways than up or down. */
	private static final int MIN_SWIPE_DISTANCE = 100;

	private final SwipeViewFlipper flipper;

	SwipeGestureListener(SwipeViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// The detector reports a fling only when the gesture's down event was consumed.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		if (start == null) {
			return false;
		}

		float deltaX = end.getX() - start.getX();
		float deltaY = end.getY() - start.getY();

		if (Math.abs(deltaX) < MIN_SWIPE_DISTANCE || Math.abs(deltaX) < Math.abs(deltaY)) {
			return false;
		}

		if (deltaX < 0) {
			flipper.showNext();
		} else {
			flipper.showPrevious();
		}

		return true;
	}
}
