/*
 * Checks the e-mail typed on the form. When it matches the platform e-mail pattern, it runs
 * PasswordResetTask, which calls the cloud protocol off the UI thread behind a progress dialog. On
 * success the screen shows a toast and closes; on a protocol failure it stays open with an alert,
 * so the user can try again.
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
 * The password reset screen: asks the server to send a new password to the account's e-mail.
 */
public class CloudForgotPasswordActivity extends AbstractActivity {

	/**
	 * Key shared by showDialog and onCreateDialog; removeDialog drops the cached dialog after each
	 * run, so a new one is built on the next attempt.
	 */
	private static final int WAIT_DIALOG_ID = 10;

	@Override
	protected int getContentViewId() {
		return R.layout.cloud_forgot_password;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.cloud_forgot_cloud_password_title);

		findViewById(R.id.btn_password_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Trimmed first, so surrounding spaces do not fail the pattern check; an invalid
				// address sets a field error and starts no task.
				final String email = FormReadWriteUtils.getStringValue(CloudForgotPasswordActivity.this, R.id.edt_forgot_password_email).trim();

				if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					new PasswordResetTask().execute(email);
				} else {
					FormUtils.setError(CloudForgotPasswordActivity.this, R.id.edt_forgot_password_email, R.string.error_email_not_valid);
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		if (id == WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_resetting_cloud_password);
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Resets the password off the UI thread.
	 */
	private class PasswordResetTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Kept until the task ends, so the result reaches this screen and not a destroyed one.
			lockScreenOrientation();
			showDialog(WAIT_DIALOG_ID);
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			try {
				// params[0] is the trimmed e-mail passed to execute; a CloudProtocolException
				// becomes FALSE.
				new PrivateUserCloudProtocol().resetPassword(params[0]);
				return Boolean.TRUE;
			} catch (CloudProtocolException e) {
				AppLogger.error("Could not reset the cloud password!", e);
				return Boolean.FALSE;
			}
		}

		@Override
		protected void onPostExecute(final Boolean reset) {
			// Rotation is restored and the wait dialog is dropped before either outcome is shown.
			unlockScreenOrientation();
			removeDialog(WAIT_DIALOG_ID);

			if (reset) {
				Utils.toastLongDurationText(CloudForgotPasswordActivity.this, R.string.cloud_password_reset_success);
				finish();
			} else {
				DialogUtils.createAlertDialog(CloudForgotPasswordActivity.this, R.string.cloud_forgot_cloud_password_title,
						R.string.error_cloud_password_reset).show();
			}
		}
	}
}
