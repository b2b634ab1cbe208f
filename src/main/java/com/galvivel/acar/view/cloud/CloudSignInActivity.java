/*
 * Checks the e-mail and password on the form, then signs in through the cloud protocol in
 * SignInTask. The task runs behind a progress dialog, with the screen orientation locked until it
 * ends. A successful sign-in, or a sign-up screen that returns RESULT_OK, finishes this screen
 * with RESULT_OK. A failed sign-in leaves the screen open with an alert. The sign-up screen is
 * started for a result that onActivityResult matches by request code; the password reset screen is
 * started without one.
 */
package com.galvivel.acar.view.cloud;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * The cloud sign-in screen: signs the user in with e-mail and password, and leads to the sign-up
 * and password reset screens. It finishes with RESULT_OK once the user is signed in.
 */
public class CloudSignInActivity extends AbstractActivity {

	/**
	 * Matched in onActivityResult; other request codes and non-OK results leave this screen open.
	 */
	private static final int SHOW_CLOUD_SIGNUP_REQUEST_CODE = 1;

	private static final int WAIT_DIALOG_ID = 10;

	@Override
	protected int getContentViewId() {
		return R.layout.cloud_signin;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A new account is signed in already.
		if (requestCode == SHOW_CLOUD_SIGNUP_REQUEST_CODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.cloud_signin_title);

		// The account of an automatic sign-out is offered again.
		if (Preferences.getCloudEmail() != null) {
			// Only the e-mail is filled in; the password must be typed again.
			FormReadWriteUtils.setStringValue(this, R.id.edt_cloud_email, Preferences.getCloudEmail());
		}

		findViewById(R.id.btn_signin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				signIn();
			}
		});

		findViewById(R.id.btn_forgot_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ActivityUtils.showCloudForgotPassword(CloudSignInActivity.this);
			}
		});

		findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ActivityUtils.showCloudSignUp(CloudSignInActivity.this, SHOW_CLOUD_SIGNUP_REQUEST_CODE);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		if (id == WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_cloud_signin);
		}

		return super.onCreateDialog(id);
	}

	private void signIn() {
		final String email = FormReadWriteUtils.getStringValue(this, R.id.edt_cloud_email).trim();
		// Not trimmed, unlike the e-mail, so leading or trailing spaces are sent as typed.
		final String password = FormReadWriteUtils.getStringValue(this, R.id.edt_cloud_password);

		// The checks run in order and stop at the first failure, so only one field error shows at
		// a time.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			FormUtils.setError(this, R.id.edt_cloud_email, R.string.error_email_not_valid);
		} else if (!Utils.hasText(password)) {
			FormUtils.setError(this, R.id.edt_cloud_password, R.string.error_empty);
		} else {
			// The order matters: doInBackground reads params[0] as the e-mail and params[1] as the
			// password.
			new SignInTask().execute(email, password);
		}
	}

	/**
	 * Signs in off the UI thread.
	 */
	private class SignInTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Kept until the task ends, so the result reaches this screen and not a destroyed one.
			lockScreenOrientation();
			showDialog(WAIT_DIALOG_ID);
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			try {
				new PrivateUserCloudProtocol().signIn(params[0], params[1]);
				return Boolean.TRUE;
			} catch (CloudProtocolException e) {
				AppLogger.error("Could not sign in to the cloud!", e);
				return Boolean.FALSE;
			}
		}

		@Override
		protected void onPostExecute(final Boolean signedIn) {
			// Rotation is restored and the wait dialog is dropped before the outcome is handled.
			unlockScreenOrientation();
			removeDialog(WAIT_DIALOG_ID);

			if (signedIn) {
				// RESULT_OK tells the caller that the user is now signed in.
				setResult(RESULT_OK);
				finish();
			} else {
				DialogUtils.createAlertDialog(CloudSignInActivity.this, R.string.cloud_signin_title, R.string.error_cloud_signin).show();
			}
		}
	}
}
