package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads is not served by Maven
 * Central): the width and height of an ad in dip, which the stand-in AdView, loading no ad, does not use.
 */
public final class AdSize {

	public AdSize( final int width, final int height ) {
	}

}
