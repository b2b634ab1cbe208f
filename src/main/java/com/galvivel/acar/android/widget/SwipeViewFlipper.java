/*
 * ViewAnimator that sends every touch event to a GestureDetector built around a
 * SwipeGestureListener for this view. showNext plays slide-left animations and showPrevious plays
 * slide-right ones. Each change through setDisplayedChild reports the old and new index to one
 * optional listener. ViewAnimator's showNext and showPrevious themselves call setDisplayedChild,
 * so those changes are reported too. getDisplayOrder lists child indices starting at the current
 * one and then fanning outward in both directions, wrapping around the ends.
 */
package com.galvivel.acar.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.galvivel.acar.R;

public class SwipeViewFlipper extends ViewAnimator {

	private GestureDetector gestureDetector;

	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private DisplayedViewListener displayedViewListener;

	// ---------- Constructors ----------

	public SwipeViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SwipeViewFlipper(Context context) {
		super(context);
		initialize();
	}

	// ---------- Custom Getters ----------

	/**
	 *
	 * @return The displayed child index first, followed by a list of the preference order of displayed children relative to the current one.
	 */
	public int[] getDisplayOrder() {
		int[] out;

		if (getChildCount() == 0) {
			out = new int[0];
		}
		else {
			View cur = getCurrentView();
			int count = getChildCount();
			out = new int[count];
			// Finds the index of the current view; if no child matches, out[0] stays 0.
			for (int i = 0; i <= (count - 1); i++) {
				View v = getChildAt(i);
				if (cur == v)
					out[0] = i;
			}
			if (count != 1) {
				// Despite the names, prevCircle walks forward and nextCircle walks backward. For
				// example, 5 children with current index 2 give [2, 3, 1, 4, 0].
				int prevCircle = out[0];
				int nextCircle = out[0];
				int index = 1;
				// Alternate between the following and the preceding children, wrapping around.
				while (index <= (count - 1)) {
					prevCircle += 1;
					nextCircle -= 1;
					if (prevCircle == count)
						prevCircle = 0;
					if (nextCircle == -1)
						nextCircle = count - 1;
					out[index++] = prevCircle;
					// With an even count the two walkers meet on the opposite child, which is
					// listed only once. For example, 4 children with current index 0 give [0, 1,
					// 3, 2].
					if (nextCircle != prevCircle)
						out[index++] = nextCircle;
				}
			}
		}
		return out;

	}

	// ---------- Initialize ----------

	private void initialize() {
		setClickable(true);
		setFocusable(false);

		slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in_slow);
		slideLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out_slow);
		slideRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in_slow);
		slideRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out_slow);

		// onTouchEvent passes every touch event to this detector.
		gestureDetector = new GestureDetector(new SwipeGestureListener(this));
	}

	// ---------- Overridden Methods ----------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result decides whether the event is consumed. If it returns false for
		// ACTION_DOWN, the platform does not deliver the rest of that gesture to this view.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		// Read before the change so the listener receives both indices. The listener is called
		// even when the index does not change or the superclass wraps it around.
		int oldDisplayedChild = getDisplayedChild();

		super.setDisplayedChild(whichChild);

		if (displayedViewListener != null) {
			displayedViewListener.onDisplayedViewChanged(oldDisplayedChild, getDisplayedChild());
		}
	}

	// ---------- Public Methods ----------

	public void setOnDisplayedViewChangedListener(DisplayedViewListener listener) {
		this.displayedViewListener = listener;
	}

	// ---------- Custom Operations ----------

	@Override
	public void showNext() {
		// Animations are set before each move so their direction matches the move. They stay set
		// for any later direct setDisplayedChild call.
		setInAnimation(slideLeftIn);
		setOutAnimation(slideLeftOut);
		super.showNext();
	}

	@Override
	public void showPrevious() {
		setInAnimation(slideRightIn);
		setOutAnimation(slideRightOut);
		super.showPrevious();
	}
}
