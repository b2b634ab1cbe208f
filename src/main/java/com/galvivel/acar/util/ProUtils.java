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

	/**
	 * @return <code>true</code> if the application is shown in a language that contributors translated it to (any
	 *         language but English, the one it is written in).
	 */
	public static boolean isTranslationAvailableInCurrentLocale( final Context context ) {
		return ! java.util.Locale.ENGLISH.getLanguage().equals( context.getResources().getConfiguration().locale.getLanguage() );
	}

}
