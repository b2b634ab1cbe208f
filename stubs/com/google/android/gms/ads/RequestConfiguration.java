package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RequestConfiguration: the ids of the devices that get test ads.
 */
public class RequestConfiguration {

	private final List< String > testDeviceIds;

	private RequestConfiguration( final List< String > testDeviceIds ) {
		this.testDeviceIds = testDeviceIds;
	}

	public static class Builder {

		private final List< String > testDeviceIds = new ArrayList< String >();

		public RequestConfiguration build() {
			return new RequestConfiguration( new ArrayList< String >( testDeviceIds ) );
		}

		public Builder setTestDeviceIds( final List< String > ids ) {
			testDeviceIds.clear();
			if ( ids != null ) {
				testDeviceIds.addAll( ids );
			}
			return this;
		}

	}

}
