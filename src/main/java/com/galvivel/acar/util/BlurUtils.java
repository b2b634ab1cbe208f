package com.galvivel.acar.util;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps (the free-version protection of the full-screen charts).
 */
public final class BlurUtils {

	private BlurUtils() {
	}

	/**
	 * Returns a new mutable bitmap in which each pixel is the mean of the (2 * radius + 1) square of
	 * pixels around it in the source (a box blur: one horizontal and one vertical pass). The source
	 * is left as it is.
	 */
	public static Bitmap applyBlur4(Bitmap source, int radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		int[] pass = new int[width * height];

		source.getPixels(pixels, 0, width, 0, 0, width, height);

		boxBlur(pixels, pass, width, height, radius, 1, width);
		boxBlur(pass, pixels, height, width, radius, width, 1);

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);

		return result;
	}

	/**
	 * Averages each channel along lines of {@code length} pixels, {@code step} apart within a line
	 * and {@code lineStep} apart between lines; edges count only the pixels inside the image.
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;

			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;

				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int color = in[base + k * step];

					a += color >>> 24;
					r += (color >> 16) & 0xFF;
					g += (color >> 8) & 0xFF;
					b += color & 0xFF;
					count++;
				}

				out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}
}
