/*
 * Carries only a response code, without the library's debug message.
 */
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

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {

		private int responseCode;

		private Builder() {
		}

		public Builder setResponseCode( final int responseCode ) {
			this.responseCode = responseCode;
			return this;
		}

		public BillingResult build() {
			return new BillingResult( responseCode );
		}

	}

}
