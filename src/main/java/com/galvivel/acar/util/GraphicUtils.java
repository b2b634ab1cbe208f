package com.galvivel.acar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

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
	
	
}
