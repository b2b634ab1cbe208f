package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RequestConfiguration: the ids of the devices that get test ads, which the
 * stand-in MobileAds, serving no ads, does not use.
 */
public class RequestConfiguration {

	private RequestConfiguration() {
	}

	public static class Builder {

		public RequestConfiguration build() {
			return new RequestConfiguration();
		}

		public Builder setTestDeviceIds( final List< String > ids ) {
			return this;
		}

	}

}
