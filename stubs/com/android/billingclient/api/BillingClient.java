package com.android.billingclient.api;

import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not served by Maven
 * Central). It connects at once and answers that nothing was bought: the user has not paid.
 */
public class BillingClient {

	public static Builder newBuilder( final Context context ) {
		return new Builder();
	}

	private BillingClient() {
	}

	public void queryPurchasesAsync( final String skuType, final PurchasesResponseListener listener ) {
		listener.onQueryPurchasesResponse( new BillingResult( BillingResponseCode.OK ), Collections.< Purchase > emptyList() );
	}

	public void startConnection( final BillingClientStateListener listener ) {
		listener.onBillingSetupFinished( new BillingResult( BillingResponseCode.OK ) );
	}

	public static final class BillingResponseCode {

		public static final int OK = 0;

	}

	public static class Builder {

		public BillingClient build() {
			return new BillingClient();
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener( final PurchasesUpdatedListener listener ) {
			return this;
		}

	}

	public static final class SkuType {

		public static final String SUBS = "subs";

	}

}
