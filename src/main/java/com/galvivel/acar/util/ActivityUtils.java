package com.galvivel.acar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvivel.acar.core.Constants;

/**
 * Opens the screens of the application and the outside pages, and helps with the activities' windows.
 */
public final class ActivityUtils {

	private ActivityUtils() {
	}

	/**
	 * Hides the soft keyboard if the activity shows it.
	 */
	public static void closeSoftKeyboard( final Activity activity ) {
		final View focusedView = activity.getCurrentFocus();
		final View view = ( focusedView != null ? focusedView : activity.getWindow().getDecorView() );

		final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		inputMethodManager.hideSoftInputFromWindow( view.getWindowToken(), 0 );
	}

	/**
	 * Opens the application's website in the browser.
	 */
	public static void goToWebsite( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_APPLICATION_WEBSITE ) ) );
	}

}
