package com.galvivel.acar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.view.chooser.EventSubTypeChooserActivity;
import com.galvivel.acar.view.cloud.CloudForgotPasswordActivity;
import com.galvivel.acar.view.cloud.CloudSignInActivity;
import com.galvivel.acar.view.cloud.CloudSignUpActivity;
import com.galvivel.acar.view.chooser.FuelTypeChooserActivity;
import com.galvivel.acar.view.crud.AddEditEventSubTypeActivity;
import com.galvivel.acar.view.crud.AddEditFuelTypeActivity;
import com.galvivel.acar.view.crud.AddEditTripTypeActivity;
import com.galvivel.acar.view.types.ManageEventSubTypesActivity;
import com.galvivel.acar.view.types.ManageFuelTypesActivity;
import com.galvivel.acar.view.types.ManageTripTypesActivity;

/**
 * Opens the screens of the application and the outside pages, and helps with the activities' windows.
 */
public final class ActivityUtils {

	private ActivityUtils() {
	}

	/**
	 * Opens the cloud sign-in screen; it answers RESULT_OK once the user is signed in.
	 */
	public static void showCloudSignIn( final Activity activity, final int requestCode ) {
		activity.startActivityForResult( new Intent( activity, CloudSignInActivity.class ), requestCode );
	}

	/**
	 * Opens the cloud sign-up screen; it answers RESULT_OK once the new user is signed in.
	 */
	public static void showCloudSignUp( final Activity activity, final int requestCode ) {
		activity.startActivityForResult( new Intent( activity, CloudSignUpActivity.class ), requestCode );
	}

	/**
	 * Opens the cloud password reset screen.
	 */
	public static void showCloudForgotPassword( final Activity activity ) {
		activity.startActivity( new Intent( activity, CloudForgotPasswordActivity.class ) );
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

	/**
	 * Opens the list of the fuel types.
	 */
	public static void showManageFuelTypes( final Activity activity ) {
		activity.startActivity( new Intent( activity, ManageFuelTypesActivity.class ) );
	}

	/**
	 * Opens the list of the trip types.
	 */
	public static void showManageTripTypes( final Activity activity ) {
		activity.startActivity( new Intent( activity, ManageTripTypesActivity.class ) );
	}

	/**
	 * Opens the list of the sub-types of an event type (services or expenses).
	 */
	public static void showManageEventSubTypes( final Activity activity, final EventType eventType ) {
		final Intent intent = new Intent( activity, ManageEventSubTypesActivity.class );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		activity.startActivity( intent );
	}

	/**
	 * Opens the screen that adds a fuel type. The calling screen learns of the change in onActivityResult.
	 */
	public static void showAddFuelType( final Activity activity ) {
		activity.startActivityForResult( new Intent( Intent.ACTION_INSERT, null, activity, AddEditFuelTypeActivity.class ),
				IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditFuelType( final Activity activity, final long fuelTypeId ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditFuelTypeActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, fuelTypeId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showAddTripType( final Activity activity ) {
		activity.startActivityForResult( new Intent( Intent.ACTION_INSERT, null, activity, AddEditTripTypeActivity.class ),
				IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditTripType( final Activity activity, final long tripTypeId ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditTripTypeActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, tripTypeId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showAddEventSubType( final Activity activity, final EventType eventType ) {
		final Intent intent = new Intent( Intent.ACTION_INSERT, null, activity, AddEditEventSubTypeActivity.class );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditEventSubType( final Activity activity, final long eventSubTypeId, final EventType eventType ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditEventSubTypeActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, eventSubTypeId );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	/**
	 * Lets the user tick sub-types of the event type; the ids come back in {@link IntentConstants#PARAM_SELECTED_ITEMS}.
	 */
	public static void showEventSubTypeChooser( final Activity activity, final int requestCode, final EventType eventType,
			final long[] selectedEventSubTypeIds ) {
		final Intent intent = new Intent( activity, EventSubTypeChooserActivity.class );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		intent.putExtra( IntentConstants.PARAM_SELECTED_ITEMS, selectedEventSubTypeIds );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Lets the user pick one fuel type of the category; its id comes back in {@link IntentConstants#PARAM_SELECTED_ITEM}.
	 */
	public static void showFuelTypeChooser( final Activity activity, final int requestCode, final FuelCategory fuelCategory,
			final long selectedFuelTypeId ) {
		final Intent intent = new Intent( activity, FuelTypeChooserActivity.class );
		intent.putExtra( IntentConstants.PARAM_FUEL_CATEGORY, fuelCategory );
		intent.putExtra( IntentConstants.PARAM_SELECTED_ITEM, selectedFuelTypeId );
		activity.startActivityForResult( intent, requestCode );
	}

}
