package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's BillingResult.
 */
public class BillingResult {

	private final int responseCode;

	BillingResult( final int responseCode ) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

}
