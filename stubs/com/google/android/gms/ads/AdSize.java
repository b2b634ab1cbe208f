package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads is not served by Maven
 * Central): the width and height of an ad in dip.
 */
public final class AdSize {

	private final int width;
	private final int height;

	public AdSize( final int width, final int height ) {
		this.width = width;
		this.height = height;
	}

}
