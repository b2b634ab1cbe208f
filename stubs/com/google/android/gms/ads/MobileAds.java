package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads is not served by Maven
 * Central). It takes the set-up of the app's start and serves no ads.
 */
public class MobileAds {

	public static void initialize( final Context context ) {
	}

	public static void setRequestConfiguration( final RequestConfiguration configuration ) {
	}

}
