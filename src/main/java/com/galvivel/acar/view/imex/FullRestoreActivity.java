/*
 * Restores a full backup through the base import activity, which supplies the fileUri field,
 * doImport and the dialog IDs. Whether the screen runs in startup mode is read from the intent,
 * and it picks the layout, the title and whether a cancel button is wired. onProceed refuses to
 * start until a file is picked, then runs a FullRestoreImporter. A successful restore is announced
 * by posting a full-restore event to the app event queue.
 */
package com.galvivel.acar.view.imex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.imex.acar.FullRestoreImporter;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

/**
 * Restores a full backup (".abp" file), replacing all data and settings. Started with
 * {@link IntentConstants#PARAM_STARTUP_MODE} it is the first-start offer to restore a backup, which the user may skip.
 */
public class FullRestoreActivity extends AbstractImportActivity {

	/**
	 * Read from the intent on each call and false by default, so a launch without the extra is the
	 * manual restore.
	 */
	private boolean isStartupMode() {
		return getIntent().getBooleanExtra(IntentConstants.PARAM_STARTUP_MODE, false);
	}

	@Override
	protected int getContentViewId() {
		return isStartupMode() ? R.layout.full_restore_startup : R.layout.full_restore_manual;
	}

	@Override
	protected String[] getSupportedFileExtensions() {
		// The extension is given without a leading dot.
		return new String[] { "abp" };
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(isStartupMode() ? R.string.startup_options : R.string.start_restore);

		// Only the startup layout's cancel button is wired here; it ends the screen with
		// RESULT_CANCELED, which is how skipping the offer is reported.
		if (isStartupMode()) {
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
			});
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Several error IDs share one message: general and unparsable date-time errors show the
		// general text, and both version errors show the version text.
		if (id == PROCESSING_WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_restoring_data);
		} else if (id == ERROR_GENERAL_DIALOG_ID || id == ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_import_general);
		} else if (id == ERROR_EXPORT_VERSION_NOT_SUPPORTED_DIALOG_ID || id == ERROR_MINIMUM_VERSION_NOT_SUPPORTED_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_import_version_not_supported);
		} else if (id == ERROR_MISSING_METADATA_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_import_missing_metadata);
		} else if (id == ERROR_UNKNOWN_FORMAT_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_import_unknown_format);
		}

		return super.onCreateDialog(id);
	}

	@Override
	protected void onImportSuccessful() {
		// After a restore, an ACTION_FULL_RESTORE event is posted to the app event queue instead
		// of acting here.
		AppEventQueue.getInstance().postEvent(this, new AppEvent(IntentConstants.ACTION_FULL_RESTORE));
	}

	@Override
	protected void onProceed() {
		// Nothing to restore until a backup file is picked.
		if (fileUri == null) {
			// The notice stays on screen while the toast is brief, and no import starts.
			FormUtils.setVisibility(this, R.id.layout_nofile_notice, true);
			Utils.toastShortDurationText(this, R.string.restore_select_file);
			return;
		}

		// Each attempt makes a new importer and passes the restored-data notification for success.
		doImport(new FullRestoreImporter(this), R.string.notification_data_restored);
	}
}
