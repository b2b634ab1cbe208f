/*
 * Checks the sign-up form and creates the account in SignUpTask, which calls the cloud protocol
 * off the UI thread behind a progress dialog. The orientation is not locked. Instead, the running
 * task passes to the next activity instance through onRetainNonConfigurationInstance, and onCreate
 * points the task's activity field at that instance, so onPostExecute acts on the live screen. On
 * success it shows a toast and finishes with RESULT_OK; on failure an alert shows and the form
 * stays.
 */
package com.galvivel.acar.view.cloud;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.datasync.protocol.CloudProtocolException;
import com.galvivel.acar.datasync.protocol.PrivateUserCloudProtocol;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;

/**
 * The cloud sign-up screen: creates an account and signs the new user in. It finishes with
 * RESULT_OK once the user is signed in.
 */
public class CloudSignUpActivity extends AbstractActivity {

	private static final int WAIT_DIALOG_ID = 10;

	/**
	 * Non-null only while a task runs; onPostExecute sets it back to null, so a later rotation
	 * retains nothing.
	 */
	private SignUpTask signUpTask;

	@Override
	protected int getContentViewId() {
		return R.layout.cloud_signup;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.cloud_signup_title);

		// Null on a fresh start, or when no task was running at the last configuration change.
		signUpTask = (SignUpTask) getLastNonConfigurationInstance();
		if (signUpTask != null) {
			// Points the running task at this new instance, so its dialog removal, alert and
			// finish reach the visible screen.
			signUpTask.activity = this;
		}

		findViewById(R.id.btn_cloud_account_signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				signUp();
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return signUpTask;
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		if (id == WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_creating_cloud_account);
		}

		return super.onCreateDialog(id);
	}

	private void signUp() {
		final String fullName = FormReadWriteUtils.getStringValue(this, R.id.edt_cloud_account_full_name).trim();
		final String email = FormReadWriteUtils.getStringValue(this, R.id.edt_cloud_account_email).trim();
		// The password is not trimmed, so its spaces count in the confirmation check and in the
		// request.
		final String password = FormReadWriteUtils.getStringValue(this, R.id.edt_cloud_account_password);

		if (!Utils.hasText(fullName)) {
			FormUtils.setError(this, R.id.edt_cloud_account_full_name, R.string.error_empty);
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			FormUtils.setError(this, R.id.edt_cloud_account_email, R.string.error_email_not_valid);
		} else if (!Utils.hasText(password)) {
			FormUtils.setError(this, R.id.edt_cloud_account_password, R.string.error_empty);
		} else if (!password.equals(FormReadWriteUtils.getStringValue(this, R.id.edt_cloud_account_password_confirmation))) {
			FormUtils.setError(this, R.id.edt_cloud_account_password_confirmation, R.string.error_cloud_password_confirmation);
		} else {
			// Stored in the field before execute, so a rotation during the request can retain it.
			signUpTask = new SignUpTask();
			signUpTask.execute(fullName, email, password);
		}
	}

	/**
	 * Creates the account off the UI thread.
	 */
	private class SignUpTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Starts as the creating instance and is replaced on each recreation, so later callbacks
		 * go through this field and not the outer instance.
		 */
		private CloudSignUpActivity activity = CloudSignUpActivity.this;

		@Override
		protected void onPreExecute() {
			// Runs during execute on the instance that started the task, before any rotation can
			// occur.
			showDialog(WAIT_DIALOG_ID);
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			try {
				new PrivateUserCloudProtocol().signUp(params[0], params[1], params[2]);
				return Boolean.TRUE;
			} catch (CloudProtocolException e) {
				AppLogger.error("Could not create the cloud account!", e);
				return Boolean.FALSE;
			}
		}

		@Override
		protected void onPostExecute(final Boolean signedUp) {
			// Cleared before the outcome is handled, so a rotation from here on retains nothing.
			activity.signUpTask = null;
			activity.removeDialog(WAIT_DIALOG_ID);

			if (signedUp) {
				Utils.toastLongDurationText(activity, R.string.cloud_signup_success);
				activity.setResult(RESULT_OK);
				activity.finish();
			} else {
				DialogUtils.createAlertDialog(activity, R.string.cloud_signup_title, R.string.error_cloud_signup).show();
			}
		}
	}
}
