package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase (the stand-in BillingClient never returns one).
 */
public abstract class Purchase {

	public abstract List< String > getProducts();

	public abstract int getPurchaseState();

	public static final class PurchaseState {

		public static final int PURCHASED = 1;

	}

}
