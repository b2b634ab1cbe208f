package com.galvivel.acar.view;

import android.os.Bundle;
import android.view.ViewGroup;

import com.galvivel.acar.util.FormUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The base of the screens that show a banner ad to users who are not PRO users. The subclass names
 * the layout that holds the banner, the ad unit and the banner's size; for PRO users that layout
 * is hidden.
 */
public abstract class AbstractAdvertisementSupportedActivity extends AbstractActivity {

	private AdView adView = null;

	protected abstract String getAdUnitId();

	/**
	 * @return the id of the layout that holds the banner, or <code>null</code> for no banner
	 */
	protected abstract Integer getAdsParentLayoutId();

	protected abstract Integer getAdWidthInDip();

	protected abstract Integer getAdHeightInDip();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Integer adsParentLayoutId = getAdsParentLayoutId();

		if (isFinishing() || adsParentLayoutId == null) {
			return;
		}

		if (isProUser()) {
			FormUtils.setVisibility(this, adsParentLayoutId.intValue(), false);
			return;
		}

		adView = new AdView(this);
		adView.setAdUnitId(getAdUnitId());
		adView.setAdSize(new AdSize(getAdWidthInDip().intValue(), getAdHeightInDip().intValue()));

		((ViewGroup) findViewById(adsParentLayoutId.intValue())).addView(adView);

		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
	}
}
