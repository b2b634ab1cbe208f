/*
 * Zooms the image with a pinch and pans it with one finger by keeping its own Matrix and passing
 * it to setImageMatrix. The first touch switches to matrix scaling, starting from the fitted
 * matrix. The scale field tracks the total zoom, so pinches are clamped to 1–5 and dragging works
 * only when zoomed in.
 */
package com.galvivel.acar.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that the user zooms with two fingers (from the fitted size up to 5 times) and moves with one.
 */
public class TouchImageView extends ImageView {

	private static final float MAXIMUM_SCALE = 5f;

	private final Matrix imageMatrix = new Matrix();

	private final PointF lastTouch = new PointF();

	private float scale = 1f;

	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	private void initialize(Context context) {
		this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The scale is clamped and the applied factor is recomputed from it. At scale 4, a
				// pinch factor of 1.5 would give 6, so newScale becomes 5 and the matrix is scaled
				// by 1.25.
				float newScale = Math.max(1f, Math.min(MAXIMUM_SCALE, scale * factor));

				factor = newScale / scale;
				scale = newScale;
				imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(imageMatrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.scaleDetector.onTouchEvent(event);

		if (getScaleType() != ScaleType.MATRIX) {
			// The first touch takes over the fitted position, so zooming starts from what is shown.
			this.imageMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				this.lastTouch.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Panning is skipped during a pinch and at scale 1, so the fitted image is never
				// dragged.
				if (!this.scaleDetector.isInProgress() && this.scale > 1f) {
					this.imageMatrix.postTranslate(event.getX() - this.lastTouch.x, event.getY() - this.lastTouch.y);
					setImageMatrix(this.imageMatrix);
				}
				this.lastTouch.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two fingers lifts, lastTouch moves to the remaining finger so the
				// next move doesn't make the image jump.
				int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
				this.lastTouch.set(event.getX(remainingIndex), event.getY(remainingIndex));
				break;
			default:
				break;
		}

		return true;
	}
}
