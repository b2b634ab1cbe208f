package com.galvivel.acar.util;

import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.view.record.FullScreenChartsActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.view.crud.AddEditEventRecordActivity;
import com.galvivel.acar.view.crud.AddEditFillUpRecordActivity;
import com.galvivel.acar.view.crud.AddEditTripRecordActivity;
import com.galvivel.acar.view.crud.CopyFillUpRecordActivity;
import com.galvivel.acar.view.crud.CopyTripRecordActivity;
import com.galvivel.acar.view.crud.ViewEventRecordActivity;
import com.galvivel.acar.view.crud.ViewFillUpRecordActivity;
import com.galvivel.acar.view.crud.ViewTripRecordActivity;
import com.galvivel.acar.view.crud.AddEditReminderActivity;
import com.galvivel.acar.view.crud.AddEditVehicleActivity;
import com.galvivel.acar.view.crud.AddEditVehiclePartActivity;
import com.galvivel.acar.view.crud.ViewVehiclePartActivity;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.view.chooser.EventSubTypeChooserActivity;
import com.galvivel.acar.view.ForceRestartActivity;
import com.galvivel.acar.view.record.RecordManagementActivity;
import com.galvivel.acar.view.core.AboutActivity;
import com.galvivel.acar.view.core.AppLogsActivity;
import com.galvivel.acar.view.core.ApplicationSettingsActivity;
import com.galvivel.acar.view.core.ContactSupportActivity;
import com.galvivel.acar.view.core.FaqActivity;
import com.galvivel.acar.view.core.ProFeaturesActivity;
import com.galvivel.acar.view.core.UpgradeToProActivity;
import com.galvivel.acar.view.core.WhatsNewActivity;
import com.galvivel.acar.view.cloud.CloudForgotPasswordActivity;
import com.galvivel.acar.view.cloud.CloudSignInActivity;
import com.galvivel.acar.view.cloud.CloudSignUpActivity;
import com.galvivel.acar.view.cloud.CloudSyncActivity;
import com.galvivel.acar.view.cloud.VehiclesClassificationActivity;
import com.galvivel.acar.view.chooser.FuelTypeChooserActivity;
import com.galvivel.acar.view.crud.AddEditEventSubTypeActivity;
import com.galvivel.acar.view.crud.AddEditFuelTypeActivity;
import com.galvivel.acar.view.crud.AddEditTripTypeActivity;
import com.galvivel.acar.view.imex.FullRestoreActivity;
import com.galvivel.acar.view.imex.ImportExportCenterActivity;
import com.galvivel.acar.view.imex.ImportPlainCsvHelpActivity;
import com.galvivel.acar.view.types.ManageEventSubTypesActivity;
import com.galvivel.acar.view.types.ManageFuelTypesActivity;
import com.galvivel.acar.view.types.ManageTripTypesActivity;
import com.galvivel.acar.view.vehicle.VehicleManagementActivity;

import androidx.core.content.FileProvider;

import java.io.File;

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
	 * Opens the vehicles classification screen; it answers RESULT_OK once every vehicle is classified.
	 */
	public static void showVehiclesClassification( final Activity activity, final int requestCode ) {
		activity.startActivityForResult( new Intent( activity, VehiclesClassificationActivity.class ), requestCode );
	}

	/**
	 * Opens the cloud sync screen, which asks to sign in (or to classify the vehicles) first if needed, then syncs.
	 */
	public static void showCloudSync( final Activity activity, final int requestCode ) {
		activity.startActivityForResult( new Intent( activity, CloudSyncActivity.class ), requestCode );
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
	 * Opens the donation section of the application's website (the one the upgrade screen links to).
	 */
	public static void goToDonateOnWebsite( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_APPLICATION_WEBSITE + "#donate" ) ) );
	}

	/**
	 * Opens the questions and answers page.
	 */
	public static void showFaq( final Activity activity ) {
		activity.startActivity( new Intent( activity, FaqActivity.class ) );
	}

	/**
	 * Opens the page that lists what the PRO version adds.
	 */
	public static void showProFeatures( final Activity activity ) {
		activity.startActivity( new Intent( activity, ProFeaturesActivity.class ) );
	}

	/**
	 * Opens the page with the name, version and privacy policy of the application.
	 */
	public static void showAbout( final Activity activity ) {
		activity.startActivity( new Intent( activity, AboutActivity.class ) );
	}

	/**
	 * Opens the page of the changes of each version.
	 * 
	 * @param requestCode {@link IntentConstants#REQUEST_CODE_NULL} when the caller wants no result.
	 * @param runningForFirstTime Whether the application shows it at its first start (after an install or update).
	 */
	public static void showWhatsNew( final Activity activity, final int requestCode, final boolean runningForFirstTime ) {
		final Intent intent = new Intent( activity, WhatsNewActivity.class );
		intent.putExtra( IntentConstants.PARAM_RUNNING_FOR_FIRST_TIME, runningForFirstTime );

		if ( requestCode == IntentConstants.REQUEST_CODE_NULL ) {
			activity.startActivity( intent );
		} else {
			activity.startActivityForResult( intent, requestCode );
		}
	}

	/**
	 * Opens the log history of the application.
	 */
	public static void showAppLogs( final Activity activity ) {
		activity.startActivity( new Intent( activity, AppLogsActivity.class ) );
	}

	/**
	 * Lets the user pick a file of any type (e.g. to attach it); its content URI comes back in onActivityResult.
	 */
	public static void showFileChooser( final Activity activity, final int requestCode, final int titleResId ) {
		final Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		intent.setType( "*/*" );
		intent.addCategory( Intent.CATEGORY_OPENABLE );
		activity.startActivityForResult( Intent.createChooser( intent, activity.getString( titleResId ) ), requestCode );
	}

	/**
	 * Opens the app's page of the market, where a newer version can be installed.
	 */
	public static void checkForUpdateOnMarket( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_APP_DOWNLOAD ) ) );
	}

	/**
	 * Opens the support screen at its first page (FAQ, update check, contact).
	 */
	public static void showContactSupport( final Activity activity ) {
		activity.startActivity( new Intent( activity, ContactSupportActivity.class ) );
	}

	/**
	 * Opens the support form as a bug report with the summary and the description filled in.
	 * 
	 * @param attachLocalBackup Whether a backup of the data is attached.
	 * @param attachment A file to attach (e.g. the file that could not be imported), or null.
	 */
	public static void showReportBug( final Activity activity, final String summary, final String description,
			final boolean attachLocalBackup, final AndroidFile attachment ) {
		final Intent intent = new Intent( activity, ContactSupportActivity.class );
		intent.putExtra( IntentConstants.KEY_CONTACT_SUPPORT_TYPE, IntentConstants.CONTACT_SUPPORT_BUG_REPORT );
		intent.putExtra( IntentConstants.KEY_CONTACT_SUPPORT_SUMMARY, summary );
		intent.putExtra( IntentConstants.KEY_CONTACT_SUPPORT_DESCRIPTION, description );
		intent.putExtra( IntentConstants.KEY_CONTACT_SUPPORT_ATTACH_LOCAL_BACKUP, attachLocalBackup );

		if ( attachment != null ) {
			intent.putExtra( IntentConstants.KEY_CONTACT_SUPPORT_ATTACHMENT, attachment.getUri() );
		}

		activity.startActivity( intent );
	}

	/**
	 * Opens the settings.
	 */
	public static void showApplicationSettings( final Activity activity ) {
		activity.startActivity( new Intent( activity, ApplicationSettingsActivity.class ) );
	}

	/**
	 * Opens the screen where the user gets the PRO features (subscription or donation).
	 */
	public static void showUpgradeToPro( final Activity activity ) {
		activity.startActivity( new Intent( activity, UpgradeToProActivity.class ) );
	}

	/**
	 * Ends the application's process, so that it starts again (e.g. in another language) when the user returns.
	 */
	public static void showForceRestartActivity( final Activity activity ) {
		activity.startActivity( new Intent( activity, ForceRestartActivity.class ) );
	}

	public static void goToAccountSupport( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_ACCOUNT_SUPPORT ) ) );
	}

	public static void goToDeleteAccount( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_DELETE_ACCOUNT ) ) );
	}

	/**
	 * Opens the app's page of the market, to rate and review it.
	 */
	public static void goToMarketHomePage( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_APP_DOWNLOAD ) ) );
	}

	/**
	 * Opens the fan page in the Facebook app, or in the browser when the app is not installed.
	 */
	public static void goToFacebookFanPage( final Activity activity ) {
		goToPage( activity, Constants.URL_COMPACT_FACEBOOK_FAN_PAGE, Constants.URL_FULL_FACEBOOK_FAN_PAGE );
	}

	/**
	 * Opens the fan page in the Twitter app, or in the browser when the app is not installed.
	 */
	public static void goToTwitterFanPage( final Activity activity ) {
		goToPage( activity, Constants.URL_COMPACT_TWITTER_FAN_PAGE, Constants.URL_FULL_TWITTER_FAN_PAGE );
	}

	public static void goToGooglePlusFanPage( final Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( Constants.URL_FULL_GOOGLE_PLUS_FAN_PAGE ) ) );
	}

	private static void goToPage( final Activity activity, final String appUrl, final String webUrl ) {
		final Intent appIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( appUrl ) );
		final boolean appInstalled = ( appIntent.resolveActivity( activity.getPackageManager() ) != null );
		activity.startActivity( appInstalled ? appIntent : new Intent( Intent.ACTION_VIEW, Uri.parse( webUrl ) ) );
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

	/**
	 * Opens the camera to take a photo into a temporary file of the application's storage, shared through the
	 * FileProvider of the manifest; the activity reads the photo from the returned file once the camera answers
	 * RESULT_OK.
	 */
	public static AndroidFile takePhotoWithCamera( final Activity activity, final int requestCode ) {
		final AndroidFile photoFile = new AndroidFile( activity, "tempPhoto.jpg" );
		final Uri photoUri = FileProvider.getUriForFile( activity, activity.getPackageName() + ".provider", new File( photoFile.toString() ) );

		final Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		intent.putExtra( MediaStore.EXTRA_OUTPUT, photoUri );
		intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
		activity.startActivityForResult( intent, requestCode );

		return photoFile;
	}

	/**
	 * Lets the user pick a photo from the gallery; its content URI comes back in onActivityResult.
	 */
	public static void showPhotoGallery( final Activity activity, final int requestCode ) {
		final Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
		intent.setType( "image/*" );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Opens the screen that adds a fill-up. The home screen opens it in non-PRO mode, the other ways (shortcuts)
	 * need a PRO user.
	 */
	public static void showAddFillUpRecord( final Activity activity, final boolean nonProMode ) {
		final Intent intent = new Intent( Intent.ACTION_INSERT, null, activity, AddEditFillUpRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_LAUNCH_ACTIVITY_IN_NONPRO_MODE, nonProMode );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditFillUpRecord( final Activity activity, final long fillUpRecordId ) {
		showEditFillUpRecord( activity, fillUpRecordId, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditFillUpRecord( final Activity activity, final long fillUpRecordId, final int requestCode ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditFillUpRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, fillUpRecordId );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Lets the user tick the fields of a previous fill-up to copy; the partial record comes back under FillUpRecord's
	 * class name.
	 */
	public static void showCopyFillUpRecord( final Activity activity, final int requestCode, final FillUpRecord fillUpRecord ) {
		final Intent intent = new Intent( activity, CopyFillUpRecordActivity.class );
		intent.putExtra( FillUpRecord.class.getName(), fillUpRecord );
		activity.startActivityForResult( intent, requestCode );
	}

	public static void showFillUpRecord( final Activity activity, final long fillUpRecordId, final int requestCode ) {
		final Intent intent = new Intent( activity, ViewFillUpRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, fillUpRecordId );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Opens the screen that adds an event of the type, for the vehicle (-1: the recommended one) and with the sub-type
	 * (-1: none), in non-PRO mode.
	 */
	public static void showAddEventRecord( final Activity activity, final EventType eventType, final long vehicleId, final long eventSubTypeId ) {
		final Intent intent = new Intent( Intent.ACTION_INSERT, null, activity, AddEditEventRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		intent.putExtra( IntentConstants.PARAM_LAUNCH_ACTIVITY_IN_NONPRO_MODE, true );

		if ( vehicleId != -1 ) {
			intent.putExtra( IntentConstants.PARAM_VEHICLE_ID, vehicleId );
		}

		if ( eventSubTypeId != -1 ) {
			intent.putExtra( IntentConstants.PARAM_EVENT_SUBTYPE_IDS, new long[] { eventSubTypeId } );
		}

		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditEventRecord( final Activity activity, final EventType eventType, final long eventRecordId ) {
		showEditEventRecord( activity, eventType, eventRecordId, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditEventRecord( final Activity activity, final EventType eventType, final long eventRecordId, final int requestCode ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditEventRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, eventRecordId );
		activity.startActivityForResult( intent, requestCode );
	}

	public static void showEventRecord( final Activity activity, final EventType eventType, final long eventRecordId, final int requestCode ) {
		final Intent intent = new Intent( activity, ViewEventRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_EVENT_TYPE, eventType );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, eventRecordId );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Opens the screen that adds a trip, in non-PRO mode; it offers to finish the open trip or to start from the last
	 * one.
	 */
	public static void showAddTripRecord( final Activity activity ) {
		activity.startActivityForResult( new Intent( Intent.ACTION_INSERT, null, activity, AddEditTripRecordActivity.class ),
				IntentConstants.REQUEST_CODE_DEFAULT );
	}

	/**
	 * Opens the screen that adds a trip with the fields of the template.
	 */
	public static void showAddTripRecordFromTemplate( final Activity activity, final TripRecord template, final int requestCode ) {
		final Intent intent = new Intent( Intent.ACTION_INSERT, null, activity, AddEditTripRecordActivity.class );
		intent.putExtra( TripRecord.class.getName(), template );
		activity.startActivityForResult( intent, requestCode );
	}

	public static void showEditTripRecord( final Activity activity, final long tripRecordId, final int requestCode ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditTripRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, tripRecordId );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Lets the user tick the fields of a previous trip to copy; the partial record comes back under TripRecord's class
	 * name.
	 */
	public static void showCopyTripRecord( final Activity activity, final int requestCode, final TripRecord tripRecord ) {
		final Intent intent = new Intent( activity, CopyTripRecordActivity.class );
		intent.putExtra( TripRecord.class.getName(), tripRecord );
		activity.startActivityForResult( intent, requestCode );
	}

	public static void showTripRecord( final Activity activity, final long tripRecordId, final int requestCode ) {
		final Intent intent = new Intent( activity, ViewTripRecordActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, tripRecordId );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * Opens the screen that adds a vehicle. The calling screen learns of the change in onActivityResult.
	 */
	public static void showAddVehicle( final Activity activity ) {
		activity.startActivityForResult( new Intent( Intent.ACTION_INSERT, null, activity, AddEditVehicleActivity.class ),
				IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditVehicle( final Activity activity, final long vehicleId ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditVehicleActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, vehicleId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showVehiclePart( final Activity activity, final long vehiclePartId ) {
		final Intent intent = new Intent( activity, ViewVehiclePartActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, vehiclePartId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showAddVehiclePart( final Activity activity, final long vehicleId ) {
		final Intent intent = new Intent( Intent.ACTION_INSERT, null, activity, AddEditVehiclePartActivity.class );
		intent.putExtra( IntentConstants.PARAM_VEHICLE_ID, vehicleId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditVehiclePart( final Activity activity, final long vehiclePartId ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditVehiclePartActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, vehiclePartId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showAddReminder( final Activity activity, final long vehicleId ) {
		final Intent intent = new Intent( Intent.ACTION_INSERT, null, activity, AddEditReminderActivity.class );
		intent.putExtra( IntentConstants.PARAM_VEHICLE_ID, vehicleId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	public static void showEditReminder( final Activity activity, final long reminderId ) {
		final Intent intent = new Intent( Intent.ACTION_EDIT, null, activity, AddEditReminderActivity.class );
		intent.putExtra( IntentConstants.PARAM_ENTITY_ID, reminderId );
		activity.startActivityForResult( intent, IntentConstants.REQUEST_CODE_DEFAULT );
	}

	/**
	 * Opens the full-screen charts on the chart of the given target (one of IntentConstants.CHARTS_TARGET_*), for the
	 * given criteria.
	 */
	public static void showFullScreenCharts( final Activity activity, final SearchCriteria searchCriteria, final String target ) {
		final Intent intent = new Intent( activity, FullScreenChartsActivity.class );
		intent.putExtra( SearchCriteria.class.getName(), searchCriteria );
		intent.putExtra( IntentConstants.KEY_CHARTS_TARGET, target );
		activity.startActivity( intent );
	}

	/**
	 * Opens the record management screen (browse, statistics, charts and search tabs) on the tab that the target
	 * names (IntentConstants.RECORD_MANAGEMENT_TARGET_*).
	 */
	public static void showRecordManagement( final Activity activity, final String target ) {
		final Intent intent = new Intent( activity, RecordManagementActivity.class );
		intent.putExtra( IntentConstants.KEY_RECORD_MANAGEMENT_TARGET, target );
		activity.startActivity( intent );
	}

	/**
	 * Opens the vehicle management screen (vehicle details, parts, reminders and predictions tabs) on the tab that
	 * the target names (IntentConstants.VEHICLE_MANAGEMENT_TARGET_*); with no vehicle yet, the screen that adds one
	 * opens instead.
	 */
	public static void showVehicleManagement( final Activity activity, final String target ) {
		if ( DatabaseHelper.getInstance().getVehicleDao().getFirstVehicleId() == -1 ) {
			showAddVehicle( activity );
			return;
		}

		final Intent intent = new Intent( activity, VehicleManagementActivity.class );
		intent.putExtra( IntentConstants.KEY_VEHICLE_MANAGEMENT_TARGET, target );
		activity.startActivity( intent );
	}

	/**
	 * Opens the export of the reminders of the vehicles. The export screens (view.imex) are named by their class
	 * name, as the manifest declares them.
	 */
	public static void showExportReminders( final Activity activity, final long[] vehicleIds ) {
		final Intent intent = new Intent().setClassName( activity, "com.galvivel.acar.view.imex.ExportRemindersActivity" );
		intent.putExtra( IntentConstants.PARAM_VEHICLE_IDS, vehicleIds );
		activity.startActivity( intent );
	}

	/**
	 * Opens the export of the parts of the vehicles.
	 */
	public static void showExportVehicleParts( final Activity activity, final long[] vehicleIds ) {
		final Intent intent = new Intent().setClassName( activity, "com.galvivel.acar.view.imex.ExportVehiclePartsActivity" );
		intent.putExtra( IntentConstants.PARAM_VEHICLE_IDS, vehicleIds );
		activity.startActivity( intent );
	}

	/**
	 * Opens the list of the backup, restore and import screens.
	 */
	public static void showImportExportCenter( final Activity activity ) {
		activity.startActivity( new Intent( activity, ImportExportCenterActivity.class ) );
	}

	/**
	 * Opens the help page of the plain CSV import.
	 */
	public static void showImportPlainCsvHelp( final Activity activity ) {
		activity.startActivity( new Intent( activity, ImportPlainCsvHelpActivity.class ) );
	}

	/**
	 * Opens the restore of a full backup; in startup mode it is the first start's offer to restore one, which the user
	 * may skip.
	 */
	public static void showFullRestore( final Activity activity, final boolean startupMode ) {
		activity.startActivity( new Intent( activity, FullRestoreActivity.class ).putExtra( IntentConstants.PARAM_STARTUP_MODE, startupMode ) );
	}

	/**
	 * Opens the export of the records matching the criteria.
	 */
	public static void showExportRecords( final Activity activity, final SearchCriteria criteria ) {
		final Intent intent = new Intent().setClassName( activity, "com.galvivel.acar.view.imex.ExportRecordsActivity" );
		intent.putExtra( SearchCriteria.class.getName(), criteria );
		activity.startActivity( intent );
	}

	/**
	 * Opens the export of the statistics of the criteria.
	 */
	public static void showExportStatistics( final Activity activity, final SearchCriteria criteria ) {
		final Intent intent = new Intent().setClassName( activity, "com.galvivel.acar.view.imex.ExportStatisticsActivity" );
		intent.putExtra( SearchCriteria.class.getName(), criteria );
		activity.startActivity( intent );
	}

}
