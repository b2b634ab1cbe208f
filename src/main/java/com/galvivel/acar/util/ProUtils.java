package com.galvivel.acar.util;

import android.content.Context;

import com.galvivel.acar.billing.BillingHelper;

/**
 * Tells whether the user has the PRO features.
 */
public final class ProUtils {

	private ProUtils() {
	}

	/**
	 * @return <code>true</code> if the user holds a paid subscription ("bronze").
	 */
	public static boolean isBronzeUser( final Context context ) {
		return BillingHelper.getInstance( context ).isSubscribed();
	}

	/**
	 * @return <code>true</code> if the user has paid for the PRO features.
	 */
	public static boolean isProUser( final Context context ) {
		return isBronzeUser( context );
	}

}
