package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads is not served by Maven
 * Central). It takes the place of the banner in the layout and never loads an ad, so it stays empty.
 */
public class AdView extends FrameLayout {

	public AdView( final Context context ) {
		super( context );
	}

	public void destroy() {
	}

	public void loadAd( final AdRequest request ) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void setAdSize( final AdSize adSize ) {
	}

	public void setAdUnitId( final String adUnitId ) {
	}

}
