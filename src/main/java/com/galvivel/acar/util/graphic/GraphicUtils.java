package com.galvivel.acar.util.graphic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * This is an utility class. It contains helper methods to do some common graphics
 * operations.
 * 
 */
public final class GraphicUtils {


	public static void setTextSizeInDip(final Context context, 
			                            final Paint paint, 
			                            final float dip) {
		paint.setTextSize(convertDipToPixel(context, dip));
	}
	
	
	/**
	 * Uses scaledDensity, so the result follows the user's font scale as well as screen density.
	 * For example, 10 dip at a scaledDensity of 1.5 gives 15 px.
	 */
	public static float convertDipToPixel(final Context context, 
			                              final float sizeDip) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		
		return sizeDip * displayMetrics.scaledDensity;
	}
	
	
	/**
	 * Converts the given rect in place and returns the same instance. Each edge is truncated to
	 * int after scaling.
	 */
	public static Rect convertDipToPixel(final Context context, final Rect rect) {
		rect.bottom = (int) convertDipToPixel(context, rect.bottom);
		rect.top    = (int) convertDipToPixel(context, rect.top);
		rect.left   = (int) convertDipToPixel(context, rect.left);
		rect.right  = (int) convertDipToPixel(context, rect.right);
		
		return rect;
	}
	
	
	public static boolean isOrientationLandscape(final Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	
	/**
	 * Blinks the view (fades it out and in) the given number of times.
	 */
	public static void flashView(final View view, final int numberOfTimes) {
		final Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(numberOfTimes * 2 - 1);
		view.startAnimation(animation);
	}
	
	
	/**
	 * Returns a copy of the drawable painted in the given color (the drawable's own state is not changed).
	 */
	public static Drawable tintDrawable(final Context context, final int drawableResId, final int colorResId) {
		final Drawable drawable = context.getResources().getDrawable(drawableResId).mutate();
		drawable.setColorFilter(context.getResources().getColor(colorResId), PorterDuff.Mode.SRC_ATOP);
		return drawable;
	}
	
	
	/**
	 * Makes every view of the activity redraw its drawables for its current state (selected, checked, ...).
	 */
	public static void updateDrawableStates(final Activity activity) {
		refreshDrawableStates(activity.getWindow().getDecorView());
	}
	
	
	private static void refreshDrawableStates(final View view) {
		view.refreshDrawableState();
		
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			
			for (int i = 0; i < group.getChildCount(); i++) {
				refreshDrawableStates(group.getChildAt(i));
			}
		}
	}
	
	
}
