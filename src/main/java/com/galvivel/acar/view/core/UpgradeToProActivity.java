package com.galvivel.acar.view.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.galvivel.acar.R;
import com.galvivel.acar.android.widget.EditTextWithChangeListener;
import com.galvivel.acar.billing.BillingHelper;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.ApplicationMetadataUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.LocaleUtils;
import com.galvivel.acar.util.ProUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.http.HttpCallException;
import com.galvivel.acar.view.AbstractActivity;

import java.util.Date;

/**
 * Upgrade to PRO screen. A non-pro user can restore a subscription bought in the market, register a
 * Donation ID or request one by email, and a pro user sees the registered ID and can unregister.
 * Each network call runs in its own AsyncTask, shown with a progress dialog while it runs.
 */
public class UpgradeToProActivity extends AbstractActivity {

    /*
     * The Application does not belong to the Pro Version.
     * 
     * The user can request a Donation ID or register a Donation ID which he has already received.
     */

	private static final int DONATION_REGISTRATION_WAIT_DIALOG_ID			= 20;
	/**
	 * Dialog IDs must be unique across onCreateDialog. The activity caches each dialog after its
	 * first showDialog. Only the progress dialogs 20 to 23 are dropped with removeDialog after
	 * each task, so all others are built once per activity instance.
	 */
	private static final int DONATION_REGISTRATION_VERIFIED_DIALOG_ID		= 10;
	private static final int DONATION_REGISTRATION_NOT_VERIFIED_DIALOG_ID	= 11;
	private static final int DONATION_LICENSE_NOT_DOWNLOADED_ERROR_DIALOG_ID= 12;
	
	private static final int DONATION_REGISTRATION_ERROR_GENERAL_DIALOG_ID	= 30;
	private static final int DONATION_REGISTRATION_ERROR_402_DIALOG_ID		= 31;
	private static final int DONATION_REGISTRATION_ERROR_409_DIALOG_ID		= 32;
	private static final int DONATION_REGISTRATION_ERROR_500_DIALOG_ID		= 33;
	
	/*
	 * The Application belongs to the Donation Version.
	 * In this case, the user can view the Donation ID with which he registered for this version
	 * and he can choose to unregister his donation.
	 */
	private static final int DONATION_UNREGISTRATION_WAIT_DIALOG_ID			= 21;
	private static final int DONATION_UNREGISTRATION_DONE_DIALOG_ID			= 40;
	private static final int DONATION_UNREGISTRATION_ERROR_DIALOG_ID		= 41;
	private static final int DONATION_UNREGISTRATION_ERROR_406_DIALOG_ID	= 42;
	
	/*
	 * When the registration is rejected with a 409 HTTP response, the user can request
	 * a registration reset for his Donation ID.
	 * 
	 * He needs a confirmation dialog, a waiting progress dialog and lastly the result dialog.
	 */
	private static final int REQUEST_REGISTRATION_RESET_DIALOG_ID			= 50;
	private static final int REQUEST_REGISTRATION_RESET_WAIT_DIALOG_ID		= 22;
	private static final int REQUEST_REGISTRATION_RESET_DONE_DIALOG_ID		= 51;
	private static final int REQUEST_REGISTRATION_RESET_ERROR_DIALOG_ID		= 52;
	
	/*
	 * The Application does not belong to the Pro Version.
	 * 
	 * In this case, the user can request a Donation ID using his PayPal email.
	 * 
	 * He needs a waiting progress dialog and a confirmation or error dialog.
	 */
	private static final int REQUEST_DONATION_ID_DIALOG_ID					= 60;
	private static final int REQUEST_DONATION_ID_WAIT_DIALOG_ID				= 23;
	private static final int REQUEST_DONATION_ID_DONE_DIALOG_ID				= 61;
	private static final int REQUEST_DONATION_ID_ERROR_DIALOG_ID			= 62;
	private static final int REQUEST_DONATION_ID_ERROR_402_DIALOG_ID		= 63;
	
	@Override
	protected int getContentViewId() {
		return R.layout.upgrade_to_pro;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindowActionBar().setTitleText(R.string.upgrade_to_pro_title);
		
		// set the link to the donation page
		FormReadWriteUtils.setStringValue(this, R.id.donate_url, Constants.URL_APPLICATION_WEBSITE + "#donate");
		
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// send the result before we finish
				setResult(RESULT_OK);
				
				finish();
			}
		});
		
		findViewById(R.id.restorePurchasesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the market again for the user's subscriptions; without one, the user stays free.
				BillingHelper.getInstance(UpgradeToProActivity.this).refreshPurchases(new Runnable() {
					@Override
					public void run() {
						updateContent();
						Utils.toastShortDurationText(UpgradeToProActivity.this, isProUser() ? R.string.upgrade_premium : R.string.sub_not_restored);
					}
				});
			}
		});
		
		updateContent();
	}

	/**
	 * Sets which sections are visible for the current pro state and wires their buttons. It runs
	 * again after a successful register or unregister to swap the sections. Click listeners
	 * replace earlier ones, so repeat calls do not stack handlers.
	 */
	private void updateContent() {
		boolean proUser = isProUser();
		boolean deviceIdPresent = ProUtils.isDeviceIdPresent(this);
		
		// A subscriber is pro through the market, so only the other users see the subscription and
		// the donation sections.
		FormUtils.setVisibility(this, R.id.layout_pro, proUser);
		FormUtils.setVisibility(this, R.id.layout_pro_via_buying, !proUser);
		FormUtils.setVisibility(this, R.id.layout_pro_via_donation, !isBronzeUser());
		
		// Exactly one of the donate and donated sections is shown. Without a Device ID, the
		// registration section gives way to a notice that registration is not possible.
		FormUtils.setVisibility(this, R.id.layout_do_donation, !proUser);
		FormUtils.setVisibility(this, R.id.layout_donation_done, proUser);
		FormUtils.setVisibility(this, R.id.layout_registration_section, !proUser && deviceIdPresent);
		FormUtils.setVisibility(this, R.id.layout_registration_not_possible_section, !proUser && !deviceIdPresent);

		if (proUser) {
			String donationId;
			
			// Only when both test mode and pro mode are set is a fixed label shown instead of the
			// stored Donation ID.
			if (ApplicationMetadataUtils.isInInternalTestingMode() && ProUtils.isProUser(this)) {
				donationId = "Super Power Donation ID";
			} else {
				donationId = Preferences.getDonationId();
			}
			
			// for donation version: display the donation ID
			FormReadWriteUtils.setStringValue(this, R.id.txt_donation_id, donationId);
			findViewById(R.id.btn_unregister_donation).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new UnregisterDonationTask().execute();
				}
			});
			
		} else {
			// A registration is only possible if the Device ID is present
			if (deviceIdPresent) {
				EditTextWithChangeListener edtDonationId = (EditTextWithChangeListener) findViewById(R.id.edt_donation_id);
				
				edtDonationId.setOnTextChangedListener(new EditTextWithChangeListener.OnTextChangedListener() {
					@Override
					public void onTextChanged(EditText editText, String text, int start, int before, int after) {
						// Register stays enabled only while the field holds non-blank text;
						// whitespace alone keeps it disabled.
						findViewById(R.id.btn_register_donation).setEnabled(text != null && !text.trim().equals(""));
					}
				});
				// Clears any ID left from an earlier pass, for example after unregistering.
				edtDonationId.setText("");
				
				findViewById(R.id.btn_register_donation).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new RegisterDonationTask().execute();
					}
				});
				
				findViewById(R.id.btn_request_donation_id).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(REQUEST_DONATION_ID_DIALOG_ID);
					}
				});
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int dialogID) {
		Dialog dialog = null;
		
		switch (dialogID) {
		// create a progress dialog for registering the donation
		case DONATION_REGISTRATION_WAIT_DIALOG_ID:
			dialog = DialogUtils.createProgressDialog(this, R.string.wait_registering_donation);
			break;
		
		// create a 'Thank you' alert dialog for the donation
		case DONATION_REGISTRATION_VERIFIED_DIALOG_ID: {
			System.out.println("UpgradeToPro.currentLanguage: " + getResources().getConfiguration().locale.getLanguage());
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			DialogInterface.OnClickListener forceRestartListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Force a restart of the application if the locale has to change.
					if (LocaleUtils.shouldRestartApplicationForChangingLocale(UpgradeToProActivity.this, false, true)) {
						ActivityUtils.showForceRestartActivity(UpgradeToProActivity.this);
					}
				}
			};
			
			alertDialogBuilder.setTitle(R.string.donation_registered_title);
			alertDialogBuilder.setMessage(R.string.donation_registered_msg);
			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			// Not cancelable, so the OK handler and its restart check run on every dismissal.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(R.string.ok, forceRestartListener);
			
			dialog = alertDialogBuilder.create();
		}
			break;
			
		// create a 'Donation NOT Verified' alert dialog
		case DONATION_REGISTRATION_NOT_VERIFIED_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_donation_not_verified);
			break;
			
		// create a 'Donation License Not Downloaded' alert dialog
		case DONATION_LICENSE_NOT_DOWNLOADED_ERROR_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_downloading_donation_info);
			break;
			
		// create a general alert dialog for the donation registration
		case DONATION_REGISTRATION_ERROR_GENERAL_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_donation_registration_general);
			break;
			
		// create a 402 HTTP response alert dialog
		case DONATION_REGISTRATION_ERROR_402_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_donation_registration_402);
			break;
			
		// create a 409 HTTP response alert dialog which lets the user
		// request a registration reset for the donation ID
		case DONATION_REGISTRATION_ERROR_409_DIALOG_ID: {
			DialogInterface.OnClickListener requestRegistrationResetListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					showDialog(REQUEST_REGISTRATION_RESET_DIALOG_ID);
				}
			};
			// Roles are inverted here: the positive button only closes the dialog, while the
			// negative one opens the registration reset confirmation.
			dialog = DialogUtils.createAlertDialog(this, R.string.attention, R.string.error_donation_registration_409,
					R.string.okay_will_unregister, null,
					R.string.no_cant_unregister, requestRegistrationResetListener);
		}
			break;
			
		// create a 500 HTTP response alert dialog
		case DONATION_REGISTRATION_ERROR_500_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_donation_registration_500);
			break;
			
		case DONATION_UNREGISTRATION_WAIT_DIALOG_ID:
			dialog = DialogUtils.createProgressDialog(this, R.string.wait_unregistering_donation);
			break;
			
		case DONATION_UNREGISTRATION_DONE_DIALOG_ID: {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			DialogInterface.OnClickListener forceRestartListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Force a restart of the application if the locale has to change.
					if (LocaleUtils.shouldRestartApplicationForChangingLocale(UpgradeToProActivity.this, true, false)) {
						ActivityUtils.showForceRestartActivity(UpgradeToProActivity.this);
					}
				}
			};
			
			alertDialogBuilder.setTitle(R.string.donation_unregistered_title);
			alertDialogBuilder.setMessage(R.string.donation_unregistered_msg);
			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			// Not cancelable, so the restart check always runs. The flags passed to it are the
			// reverse of the registration dialog's.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(R.string.ok, forceRestartListener);
			
			dialog = alertDialogBuilder.create();
		}
			break;
			
		case DONATION_UNREGISTRATION_ERROR_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_donation_unregistration);
			break;
			
		case DONATION_UNREGISTRATION_ERROR_406_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_donation_unregistration_406);
			break;
			
		case REQUEST_REGISTRATION_RESET_DIALOG_ID: {
			DialogInterface.OnClickListener requestRegistrationResetListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					new RequestRegistrationResetTask().execute();
				}
			};
			// Only the positive button starts the reset task; the negative one just closes the
			// dialog.
			dialog = DialogUtils.createAlertDialog(this, R.string.registration_reset_title, R.string.registration_reset_details,
					R.string.okay_reset_registration, requestRegistrationResetListener,
					R.string.dont_reset_registration, null);
		}
			break;
			
			
		case REQUEST_REGISTRATION_RESET_WAIT_DIALOG_ID:
			dialog = DialogUtils.createProgressDialog(this, R.string.wait_requesting_registration_reset);
			break;
			
		case REQUEST_REGISTRATION_RESET_DONE_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.registration_reset_requested_title, R.string.registration_reset_requested_msg);
			break;
			
		case REQUEST_REGISTRATION_RESET_ERROR_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_request_registration_reset);
			break;
			
		case REQUEST_DONATION_ID_DIALOG_ID: {
			// This dialog is never removed, so the activity reuses it and this same EditText on
			// later showings. An email typed earlier is still there.
			final EditText edtDonationEmail = new EditText(this);
					
			edtDonationEmail.setHint(R.string.paypal_email);
			
			DialogInterface.OnClickListener requestDonationIdListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					String email = edtDonationEmail.getText().toString();
					
					// A blank email closes the dialog without any request or message.
					if (Utils.hasText(email)) {
						new RequestDonationIdTask().execute(email);
					}
				}
			};
			dialog = DialogUtils.createAlertDialog(this, R.string.request_donation_id_title, R.string.request_donation_id_details,
					edtDonationEmail, R.string.okay_request_donation_id, requestDonationIdListener, R.string.cancel, null);
		}
			break;
			
		case REQUEST_DONATION_ID_WAIT_DIALOG_ID:
			dialog = DialogUtils.createProgressDialog(this, R.string.wait_requesting_donation_id);
			break;
			
		case REQUEST_DONATION_ID_DONE_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.donation_id_requested_title, R.string.donation_id_requested_msg);
			break;
			
		case REQUEST_DONATION_ID_ERROR_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_request_donation_id_general);
			break;
			
		case REQUEST_DONATION_ID_ERROR_402_DIALOG_ID:
			dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_request_donation_id_402);
			break;
		}
		
		return dialog;
	}
	
	
	/**
	 * An Asynchronous task which performs the donation registration.
	 */
	private class RegisterDonationTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * These codes share the result with HTTP status codes taken from HttpException, so they
		 * must not collide with 402, 409 or 500. Any other status, say 404, ends in the general
		 * error dialog.
		 */
		private final int RESULT_VERIFIED 				= 1;
		private final int RESULT_NOT_VERIFIED			= 2;
		private final int RESULT_GENERAL_ERROR			= 3;
		private final int RESULT_LICENSE_NOT_DOWNLOADED	= 4;
		
		@Override
		protected Integer doInBackground(Void... params) {
			Integer resultCode;
			
			try {
				// make sure the signature is available
				ProUtils.getSignature(UpgradeToProActivity.this);
				
				// get the Donation ID from the corresponding view
				String donationId = FormUtils.getStringValue(UpgradeToProActivity.this, R.id.edt_donation_id);
				
				byte[] license = ProUtils.downloadLicense(UpgradeToProActivity.this, donationId);
				
				// A null and an empty license both count as a failed download, which is kept apart
				// from a license that fails verification.
				if (license == null || license.length == 0) {
					Log.e("aCar", "Error while downloading the donation license!");
					
					resultCode = RESULT_LICENSE_NOT_DOWNLOADED;
				} else {
					// verify the license, and if it is okay, store the details
					if (ProUtils.verifyAndStoreDonation(UpgradeToProActivity.this, donationId, license)) {
						resultCode = RESULT_VERIFIED;
					} else {
						Log.e("aCar", "Error while verifying the donation license!");
						
						resultCode = RESULT_NOT_VERIFIED;
					}
				}
			} catch (HttpCallException e) {
				Log.d("aCar", "Error downloading license!   HTTP Response Code: " + e.getErrorCode());
				// The HTTP status itself becomes the result code, which onPostExecute maps to a
				// dialog.
				resultCode = e.getErrorCode();
			} catch (Exception e) {
				Log.e("aCar", "Error while checking the donation with aCar website!", e);
				resultCode = RESULT_GENERAL_ERROR;
			}
			
			return resultCode;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the locale is set before the
			// progress dialog is created.
			LocaleUtils.selectCorrectLocale(UpgradeToProActivity.this);
			showDialog(DONATION_REGISTRATION_WAIT_DIALOG_ID);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// removeDialog rather than dismissDialog, so the progress dialog is rebuilt on the
			// next attempt.
			removeDialog(DONATION_REGISTRATION_WAIT_DIALOG_ID);
			
			// If the donation was verified, refresh the content for the pro state.
			if (result == RESULT_VERIFIED) {
				updateContent();
				
				// Clear the pro reminder date
				Preferences.setLastProReminderDate(null);
				// Switch the automatic backup settings to the pro ones
				Preferences.setAutomaticBackupFrequency(24);
				Preferences.setAutomaticBackupHistoryCount(25);
				
				showDialog(DONATION_REGISTRATION_VERIFIED_DIALOG_ID);
			} else if (result == RESULT_NOT_VERIFIED) {
				showDialog(DONATION_REGISTRATION_NOT_VERIFIED_DIALOG_ID);
			} else if (result == RESULT_LICENSE_NOT_DOWNLOADED) {
				showDialog(DONATION_LICENSE_NOT_DOWNLOADED_ERROR_DIALOG_ID);
			} else if (result == 402) {
				showDialog(DONATION_REGISTRATION_ERROR_402_DIALOG_ID);
			} else if (result == 409) {
				showDialog(DONATION_REGISTRATION_ERROR_409_DIALOG_ID);
			} else if (result == 500) {
				showDialog(DONATION_REGISTRATION_ERROR_500_DIALOG_ID);
			} else {
				showDialog(DONATION_REGISTRATION_ERROR_GENERAL_DIALOG_ID);
			}
		}
	}
	
	/**
	 * An Asynchronous task which performs the donation un-registration.
	 */
	private class UnregisterDonationTask extends AsyncTask<Void, Void, Integer> {
		private final int RESULT_DONE 			= 1;
		private final int RESULT_GENERAL_ERROR	= 2;
		
		@Override
		protected Integer doInBackground(Void... params) {
			Integer resultCode;
			
			try {
				if (ProUtils.unregisterDonation(UpgradeToProActivity.this)) {
					resultCode = RESULT_DONE;
				} else {
					Log.e("aCar", "Error while unregistering the donation!");
					resultCode = RESULT_GENERAL_ERROR;
				}
			} catch (HttpCallException e) {
				Log.d("aCar", "Error while unregistering the donation!   HTTP Response Code: " + e.getErrorCode());
				resultCode = e.getErrorCode();
			} catch (Exception e) {
				Log.e("aCar", "Error while unregistering the donation with aCar website!", e);
				resultCode = RESULT_GENERAL_ERROR;
			}
			
			return resultCode;
		}
		
		@Override
		protected void onPreExecute() {
			LocaleUtils.selectCorrectLocale(UpgradeToProActivity.this);
			showDialog(DONATION_UNREGISTRATION_WAIT_DIALOG_ID);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			removeDialog(DONATION_UNREGISTRATION_WAIT_DIALOG_ID);
			
			// If the donation was unregistered, refresh the content for the non-pro state.
			if (result == RESULT_DONE) {
				updateContent();
				
				// Start the pro reminder from now on
				Preferences.setLastProReminderDate(new Date());
				// Switch the automatic backup settings back to the non-pro ones
				Preferences.setAutomaticBackupFrequency(720);
				Preferences.setAutomaticBackupHistoryCount(25);
				
				showDialog(DONATION_UNREGISTRATION_DONE_DIALOG_ID);
			} else if (result == 406) {
				showDialog(DONATION_UNREGISTRATION_ERROR_406_DIALOG_ID);
			} else {
				showDialog(DONATION_UNREGISTRATION_ERROR_DIALOG_ID);
			}
		}
	}
	
	/**
	 * An Asynchronous task which performs the registration reset request.
	 */
	private class RequestRegistrationResetTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean success;
			
			try {
				// Takes the Donation ID from the input field, which is the value the 409 rejection
				// came from unless it was edited since. Every failure, HTTP or not, reports false,
				// so no status code reaches the user.
				String donationId = FormUtils.getStringValue(UpgradeToProActivity.this, R.id.edt_donation_id);
				
				if (ProUtils.requestRegistrationReset(UpgradeToProActivity.this, donationId)) {
					success = true;
				} else {
					Log.e("aCar", "Error while requesting registration reset!");
					success = false;
				}
			} catch (Exception e) {
				Log.e("aCar", "Error while requesting the registration reset from aCar website!", e);
				success = false;
			}
			
			return success;
		}
		
		@Override
		protected void onPreExecute() {
			showDialog(REQUEST_REGISTRATION_RESET_WAIT_DIALOG_ID);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			removeDialog(REQUEST_REGISTRATION_RESET_WAIT_DIALOG_ID);
			
			if (result) {
				showDialog(REQUEST_REGISTRATION_RESET_DONE_DIALOG_ID);
			} else {
				showDialog(REQUEST_REGISTRATION_RESET_ERROR_DIALOG_ID);
			}
		}
	}
	
	/**
	 * An Asynchronous task which performs the donation ID request.
	 */
	private class RequestDonationIdTask extends AsyncTask<String, Void, Integer> {
		private final int RESULT_DONE 			= 1;
		private final int RESULT_GENERAL_ERROR	= 2;
		
		@Override
		protected Integer doInBackground(String... params) {
			Integer resultCode;
			// Only the first parameter is read; the dialog passes exactly one email.
			String donationEmail = params[0];
			
			try {
				if (ProUtils.requestDonationId(UpgradeToProActivity.this, donationEmail)) {
					resultCode = RESULT_DONE;
				} else {
					Log.e("aCar", "Error while requesting the Donation ID with email '" + donationEmail + "'!");
					resultCode = RESULT_GENERAL_ERROR;
				}
			} catch (HttpCallException e) {
				Log.d("aCar", "Error while requesting the Donation ID with email '" + donationEmail + "'!" +
						"   HTTP Response Code: " + e.getErrorCode());
				resultCode = e.getErrorCode();
			} catch (Exception e) {
				Log.e("aCar", "Error while requesting the Donation ID with email '" + donationEmail + "'!", e);
				resultCode = RESULT_GENERAL_ERROR;
			}
			
			return resultCode;
		}
		
		@Override
		protected void onPreExecute() {
			showDialog(REQUEST_DONATION_ID_WAIT_DIALOG_ID);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			removeDialog(REQUEST_DONATION_ID_WAIT_DIALOG_ID);
			
			// RESULT_DONE is 1, so it cannot be mistaken for a 402 status.
			if (result == RESULT_DONE) {
				showDialog(REQUEST_DONATION_ID_DONE_DIALOG_ID);
			} else if (result == 402) {
				showDialog(REQUEST_DONATION_ID_ERROR_402_DIALOG_ID);
			} else {
				showDialog(REQUEST_DONATION_ID_ERROR_DIALOG_ID);
			}
		}
	}
}
