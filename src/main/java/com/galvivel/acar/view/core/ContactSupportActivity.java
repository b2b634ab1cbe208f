/*
 * Collects a support request from the user and sends it either as a JSON ticket to the help-desk
 * service or, after a failed submission, as an email. The screen is a ViewAnimator with three
 * children: child 0 holds the help shortcuts, child 1 the request-type radio buttons and child 2
 * the ticket form. Checking a radio button configures the form and installs the send action, and
 * that action validates the form and starts SubmitSupportTicketTask. The fields appLogs,
 * localBackup and the two attachment/URI pairs hold what the user chose to attach. The checkboxes
 * and file choosers fill these fields, and createSupportTicket reads them only if the matching
 * checkbox is still checked.
 */
package com.galvivel.acar.view.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.CloudProtocolConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.api.support.AbstractSupportTicket;
import com.galvivel.acar.entity.api.support.AppLogs;
import com.galvivel.acar.entity.api.support.BugReportTicket;
import com.galvivel.acar.entity.api.support.FeatureRequestTicket;
import com.galvivel.acar.entity.api.support.GeneralInquiryTicket;
import com.galvivel.acar.entity.api.support.ImprovementRequestTicket;
import com.galvivel.acar.entity.api.support.SupportTicketResponse;
import com.galvivel.acar.entity.api.support.TicketAttachment;
import com.galvivel.acar.entity.api.support.TicketReporter;
import com.galvivel.acar.imex.acar.FullBackupExporter;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.ContactSupportUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.SendUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.http.HttpCall;
import com.galvivel.acar.util.http.HttpCallJsonResponse;
import com.galvivel.acar.util.http.HttpCallRequest;
import com.galvivel.acar.util.http.HttpCallRequestJsonContent;
import com.galvivel.acar.util.http.HttpCallRequestMethod;
import com.galvivel.acar.util.json.AppLogsGsonAdapter;
import com.galvivel.acar.util.json.ByteArrayGsonAdapter;
import com.galvivel.acar.view.AbstractActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactSupportActivity extends AbstractActivity {

	/**
	 * Limit of 1,048,576 bytes per chosen file, enforced in attachToSupportTicket; the size error
	 * dialog shows the same limit as the literal text "1MB".
	 */
	private static final int MAX_ALLOWED_ATTACHMENT_SIZE = 1024 * 1024; // 1MB
	private static final String ATTACHMENT_DEFAULT_MIME_TYPE = "application/octet-stream";
	
	/**
	 * Request codes passed to the file chooser and matched in onActivityResult to decide which
	 * attachment slot receives the chosen file.
	 */
	private static final int CHOOSE_ATTACHMENT1_CODE = 1;
	private static final int CHOOSE_ATTACHMENT2_CODE = 2;

	/**
	 * Identifiers for the managed dialogs; showDialog/removeDialog use them, and onCreateDialog
	 * maps each one to the dialog it builds.
	 */
	private static final int SUBMIT_SUPPORT_REQUEST_WAIT_DIALOG_ID = 11;
	private static final int SUBMIT_SUPPORT_REQUEST_ERROR_DIALOG_ID = 12;
	private static final int SUBMIT_SUPPORT_REQUEST_OOM_ERROR_DIALOG_ID = 13;
	private static final int SUBMIT_SUPPORT_REQUEST_SUCCESS_DIALOG_ID = 14;
	private static final int TAKE_LOCAL_DATA_BACKUP_WAIT_DIALOG_ID = 15;
	private static final int TAKE_LOCAL_DATA_BACKUP_ERROR_DIALOG_ID = 16;
	private static final int ATTACHMENT_SIZE_ERROR_DIALOG_ID = 17;
	
	/**
	 * Log history text, filled when the attach-logs checkbox is checked and cleared to null when
	 * it is unchecked.
	 */
	private String appLogs = null;
	/**
	 * Full backup bytes produced by TakeLocalDataBackupTask; null means no backup has been taken
	 * or it was discarded.
	 */
	private byte[] localBackup = null;
	/**
	 * Each attachment keeps its read bytes for the JSON ticket and its URI for the email fallback,
	 * so the two fields of a pair are always set and cleared together.
	 */
	private TicketAttachment attachment1 = null;
	private Uri attachment1Uri = null;
	private TicketAttachment attachment2 = null;
	private Uri attachment2Uri = null;
	
	@Override
	protected int getContentViewId() {
		return R.layout.contact_support;
	}
	
	/**
	 * Looked up on each call instead of cached; setDisplayedChild(0/1/2) switches between help
	 * shortcuts, type selection and the form.
	 */
	private ViewAnimator getViewAnimator() {
		return (ViewAnimator) findViewById(R.id.anm_main);
	}
	
	/**
	 * The AppLogs and byte[] adapters control how logs, the backup and attachment contents are
	 * written in the ticket JSON; the same Gson parses the service response.
	 */
	private Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(AppLogs.class, new AppLogsGsonAdapter());
		gsonBuilder.registerTypeAdapter(byte[].class, new ByteArrayGsonAdapter());
		return gsonBuilder.create();
	}
	
	/**
	 * Marks every invalid field with an error so the user sees all problems at once, and moves
	 * focus to the first of them only. Example: empty name and malformed email both get errors,
	 * but focus stays on the name field. The reporter email is checked for emptiness before
	 * format, so an empty email shows the "empty" error, not "not valid".
	 */
	private boolean checkRules() {
		boolean valid = true;
		
		String reporterName = FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_reporter_name);
		String reporterEmail = FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_reporter_email);
		String summary = FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_summary);
		
		if (!Utils.hasText(reporterName)) {
			FormUtils.setError(this, R.id.edt_contact_support_reporter_name, R.string.error_empty);
			valid = false;
			findViewById(R.id.edt_contact_support_reporter_name).requestFocus();
		}
		
		// Only the first invalid field gets the focus
		if (!Utils.hasText(reporterEmail)) {
			FormUtils.setError(this, R.id.edt_contact_support_reporter_email, R.string.error_empty);
			if (valid)
				findViewById(R.id.edt_contact_support_reporter_email).requestFocus();
			valid = false;
		}
		else if (!Utils.isEmailValid(reporterEmail)) {
			FormUtils.setError(this, R.id.edt_contact_support_reporter_email, R.string.error_email_not_valid);
			if (valid)
				findViewById(R.id.edt_contact_support_reporter_email).requestFocus();
			valid = false;
		}
		
		if (!Utils.hasText(summary)) {
			FormUtils.setError(this, R.id.edt_contact_support_summary, R.string.error_empty);
			if (valid)
				findViewById(R.id.edt_contact_support_summary).requestFocus();
			valid = false;
		}
		
		return valid;
	}
	
	/**
	 * Puts the cursor in the first empty field in form order (name, email, summary, message).
	 * Example: name filled, email empty gives focus to email; if all four have text, the message
	 * field is focused.
	 */
	private void focusOnProperView() {
		
		int[] selectors = new int[] {
			R.id.edt_contact_support_reporter_name,
			R.id.edt_contact_support_reporter_email,
			R.id.edt_contact_support_summary,
			R.id.edt_contact_support_message
		};
		
		// Default target used when no field is empty.
		int focusableViewId = selectors[selectors.length - 1];
		
		for (int viewId : selectors) {
			String value = FormReadWriteUtils.getStringValue(this, viewId);
			
			if (!Utils.hasText(value)) {
				focusableViewId = viewId;
				break;
			}
		}
		
		findViewById(focusableViewId).requestFocus();
	}
	
	private void onBugReportSelected() {
		((CheckBox) findViewById(R.id.chk_attach_logs)).setChecked(true);
		FormUtils.setVisibility(this, R.id.layout_attach_logs, true);
		// Checking the box first fires its listener, which loads the log history; disabling it
		// afterwards keeps logs always attached to bug reports.
		FormUtils.setEnabled(this, R.id.chk_attach_logs, false);
		
		getWindowActionBar().setTitleText(R.string.support_bug_report);
		// The send action on the action bar routes to the submit method for this request type;
		// clearing focus first removes the keyboard focus from the edit field being typed in.
		getWindowActionBar().addAction(R.drawable.sent_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				clearCurrentFocus();
				submitBugReport();
			}
		});
		
		// Child 2 is the ticket form; all four selection handlers end by showing it and placing
		// focus.
		getViewAnimator().setDisplayedChild(2);
		focusOnProperView();
	}
	
	private void onFeatureRequestSelected() {
		// Feature and improvement tickets never carry logs, so the option is hidden;
		// createSupportTicket also ignores the checkbox for these ticket classes.
		FormUtils.setVisibility(this, R.id.layout_attach_logs, false);
		
		getWindowActionBar().setTitleText(R.string.support_feature_request);
		getWindowActionBar().addAction(R.drawable.sent_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				clearCurrentFocus();
				submitFeatureRequest();
			}
		});
		
		getViewAnimator().setDisplayedChild(2);
		focusOnProperView();
	}
	
	private void onImprovementRequestSelected() {
		FormUtils.setVisibility(this, R.id.layout_attach_logs, false);
		
		getWindowActionBar().setTitleText(R.string.support_improvement_request);
		getWindowActionBar().addAction(R.drawable.sent_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				clearCurrentFocus();
				submitImprovementRequest();
			}
		});
		
		getViewAnimator().setDisplayedChild(2);
		focusOnProperView();
	}
	
	private void onGeneralInquirySelected() {
		// General inquiries show the logs option but leave it optional, unlike bug reports.
		FormUtils.setVisibility(this, R.id.layout_attach_logs, true);
		
		getWindowActionBar().setTitleText(R.string.support_general_inquiry);
		getWindowActionBar().addAction(R.drawable.sent_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				clearCurrentFocus();
				submitGeneralInquiry();
			}
		});
		
		getViewAnimator().setDisplayedChild(2);
		focusOnProperView();
	}
	
	/**
	 * Prefills the form from intent extras when a caller opened this screen for a specific request
	 * type; otherwise it shows the help shortcuts (child 0). An unrecognised type value throws
	 * IllegalArgumentException.
	 */
	private void populateTicket() {
		String supportRequestType = getIntent().getStringExtra("ContactSupportType");
		
		if (Utils.hasText(supportRequestType)) {
			String summary = getIntent().getStringExtra("ContactSupportSummary");
			String description = getIntent().getStringExtra("ContactSupportDescription");
			// Defaults to true, so callers that set a type but omit this extra still trigger a
			// local backup via the checkbox listener.
			boolean attachLocalBackup = getIntent().getBooleanExtra("ContactSupportAttachLocalBackup", true);
			Uri attachment = (Uri) getIntent().getParcelableExtra("ContactSupportAttachment");
			
			if (Utils.hasText(summary))
				FormReadWriteUtils.setStringValue(this, R.id.edt_contact_support_summary, summary);
			
			if (Utils.hasText(description))
				FormReadWriteUtils.setStringValue(this, R.id.edt_contact_support_message, description);
			
			if (attachLocalBackup)
				((CheckBox) findViewById(R.id.chk_attach_local_backup)).setChecked(true);
			
			if (attachment != null) {
				// Passing false suppresses the size error dialog here; an oversized or unreadable
				// file is only logged and the attachment checkbox stays unchecked.
				this.attachment1 = attachToSupportTicket(attachment, false);
				
				if (this.attachment1 != null) {
					this.attachment1Uri = attachment;
					
					((CheckBox) findViewById(R.id.chk_attach_files)).setChecked(true);
					updateAttachedFiles();
				}
			}
			
			// Checking a radio button fires its listener, which switches to the form and installs
			// the send action; this is why it runs after the summary, message and attachments are
			// filled.
			if (supportRequestType.equalsIgnoreCase("BugReport"))
				((RadioButton) findViewById(R.id.rdo_bug_report)).setChecked(true);
			
			else if (supportRequestType.equalsIgnoreCase("FeatureRequest"))
				((RadioButton) findViewById(R.id.rdo_feature_request)).setChecked(true);
			
			else if (supportRequestType.equalsIgnoreCase("ImprovementRequest"))
				((RadioButton) findViewById(R.id.rdo_improvement_request)).setChecked(true);
			
			else if (supportRequestType.equalsIgnoreCase("GeneralInquiry"))
				((RadioButton) findViewById(R.id.rdo_general_inquiry)).setChecked(true);
			
			else
				throw new IllegalArgumentException();
		}
		else {
			// No request type supplied: start on the help shortcuts.
			getViewAnimator().setDisplayedChild(0);
		}
	}
	
	/**
	 * Builds the ticket by reflection (the class needs a public no-argument constructor) from the
	 * current form values and attachment fields. Reporter name and email are trimmed; summary and
	 * description are sent as typed. Any exception is logged and yields null.
	 */
	private <T extends AbstractSupportTicket> T createSupportTicket(Class<T> ticketClass) {
		
		try {
			T supportTicket = ticketClass.newInstance();
			
			TicketReporter reporter = new TicketReporter();
			reporter.setName(FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_reporter_name).trim());
			reporter.setEmail(FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_reporter_email).trim());
			supportTicket.setReporter(reporter);
			
			supportTicket.setSummary(FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_summary));
			supportTicket.setDescription(FormReadWriteUtils.getStringValue(this, R.id.edt_contact_support_message));
			supportTicket.setEnvironmentInfo(ContactSupportUtils.createEnvironmentInfo(this));
			
			// isAssignableFrom is true when ticketClass is BugReportTicket or a supertype of it;
			// logs are added only if the checkbox is checked and appLogs has text.
			if (ticketClass.isAssignableFrom(BugReportTicket.class) && FormReadWriteUtils.getBooleanValue(this, R.id.chk_attach_logs)) {
				if (Utils.hasText(appLogs)) {
					AppLogs logs = new AppLogs(appLogs);
					((BugReportTicket) supportTicket).setAppLogs(logs);
				}
			}
			
			if (ticketClass.isAssignableFrom(GeneralInquiryTicket.class) && FormReadWriteUtils.getBooleanValue(this, R.id.chk_attach_logs)) {
				if (Utils.hasText(appLogs)) {
					AppLogs logs = new AppLogs(appLogs);
					((GeneralInquiryTicket) supportTicket).setAppLogs(logs);
				}
			}
			
			// The checkbox state decides inclusion, so a backup taken earlier is dropped if the
			// user later unchecks the box; an empty array is treated the same as no backup.
			if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_attach_local_backup)) {
				if (localBackup != null && localBackup.length > 0)
					supportTicket.setLocalBackup(localBackup);
			}
			
			// Both slots are skipped when the attach-files box is unchecked, even if files were
			// chosen earlier.
			if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_attach_files)) {
				if (attachment1 != null)
					supportTicket.setAttachment1(attachment1);
				
				if (attachment2 != null)
					supportTicket.setAttachment2(attachment2);
			}
			
			return supportTicket;
		}
		catch (Exception e) {
			AppLogger.error("Could not create support ticket due to an error!", e);
			return null;
		}
	}
	
	/**
	 * Reads a content URI into a TicketAttachment, deriving a name and MIME type. Returns null
	 * when the last path segment is empty, the content exceeds the limit, or reading fails; the
	 * failure is logged, and a dialog is shown only for oversize with displayDialogOnError set.
	 */
	private TicketAttachment attachToSupportTicket(Uri contentUri, boolean displayDialogOnError) {
		
		try {
			String fileName = contentUri.getLastPathSegment();
			
			if (Utils.hasText(fileName)) {
				String mimeType = getContentResolver().getType(contentUri);
				
				// When the content resolver gives no type, the extension after the last dot is
				// used. Example: "report.pdf" gives "pdf"; "report." has nothing after the dot, so
				// startIndex equals the length and no lookup is made.
				if (!Utils.hasText(mimeType) && fileName.contains(".")) {
					final int startIndex = fileName.lastIndexOf('.') + 1;
					
					if (fileName.length() > startIndex) {
						String extension = fileName.substring(startIndex);
						mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					}
				}
				
				InputStream input = getContentResolver().openInputStream(contentUri);
				// The reader is given the size limit; the returned array is checked below, and
				// content longer than 1,048,576 bytes is rejected.
				byte[] attachment = FileUtils.readBinaryContentFromInputStream(input, MAX_ALLOWED_ATTACHMENT_SIZE);
				input.close();
				
				if (attachment.length <= MAX_ALLOWED_ATTACHMENT_SIZE) {
					// A known type but an extension-less name gets the mapped extension appended.
					// Example: "image" with "image/png" becomes "image.png" when MimeTypeMap knows
					// the type.
					if (Utils.hasText(mimeType) && !fileName.contains(".")) {
						String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
						
						if (Utils.hasText(extension))
							fileName += "." + extension;
					}
					
					// Falls back to a generic binary type so the attachment always carries a
					// content type.
					if (!Utils.hasText(mimeType))
						mimeType = ATTACHMENT_DEFAULT_MIME_TYPE;
					
					final TicketAttachment ticketAttachment = new TicketAttachment();
					ticketAttachment.setName(fileName);
					ticketAttachment.setContentType(mimeType);
					ticketAttachment.setContent(attachment);
					
					AppLogger.info("The selected content was attached! Name: " + fileName + "      Content-type: " + mimeType);
					return ticketAttachment;
				}
				else {
					// Sizes are logged in whole KB by integer division. Example: 1,572,864 bytes
					// logs "1536KB" against the "1024KB" limit.
					AppLogger.warn("The selected content size (" + attachment.length / 1024 + "KB) exceeds the maximum allowed attachment size (" + (MAX_ALLOWED_ATTACHMENT_SIZE / 1024) + "KB)! Ignoring!");
					
					if (displayDialogOnError)
						showDialog(ATTACHMENT_SIZE_ERROR_DIALOG_ID);
				}
			}
			else {
				AppLogger.warn("The selected content was ignored! File name is empty or NULL!");
			}
		}
		catch (Exception e) {
			AppLogger.error("Could not read the selected content to attach to this support ticket!", e);
		}
		
		return null;
	}
	
	/**
	 * The size label uses character count divided by 1024, rounded down. Example: 5,000 characters
	 * shows "(4KB)"; an empty log is reset to null and its label hidden.
	 */
	private void updateAttachedAppLog() {
		if (Utils.hasText(appLogs)) {
			int sizeInKb = appLogs.length() / 1024;
			String attachLogsSize = "(" + sizeInKb + "KB)";
			FormReadWriteUtils.setStringValue(this, R.id.txt_attach_logs_size, attachLogsSize);
			FormUtils.setVisibility(this, R.id.txt_attach_logs_size, true);
		}
		else {
			appLogs = null;
			FormReadWriteUtils.setStringValue(this, R.id.txt_attach_logs_size, "");
			FormUtils.setVisibility(this, R.id.txt_attach_logs_size, false);
		}
		
		scrollToBottomOfContactForm();
	}
	
	/**
	 * Shows the backup size in whole KB, or hides the label when no backup is held. Example: 3,000
	 * bytes shows "(2KB)".
	 */
	private void updateAttachedLocalBackup() {
		if (localBackup != null) {
			int sizeInKb = localBackup.length / 1024;
			String backupSize = "(" + sizeInKb + "KB)";
			FormReadWriteUtils.setStringValue(this, R.id.txt_attach_local_backup_size, backupSize);
			FormUtils.setVisibility(this, R.id.txt_attach_local_backup_size, true);
		}
		else {
			localBackup = null;
			FormReadWriteUtils.setStringValue(this, R.id.txt_attach_local_backup_size, "");
			FormUtils.setVisibility(this, R.id.txt_attach_local_backup_size, false);
		}
		
		scrollToBottomOfContactForm();
	}
	
	/**
	 * Syncs both attachment rows with the fields: a filled slot shows name, size and a remove
	 * button; an empty slot shows the choose prompt.
	 */
	private void updateAttachedFiles() {
		if (attachment1 == null) {
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment1, R.string.choose);
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment1_size, "");
		}
		else {
			int sizeInKb = attachment1.getContent().length / 1024;
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment1, attachment1.getName());
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment1_size, "(" + sizeInKb + "KB)");
		}
		
		FormUtils.setVisibility(this, R.id.txt_attachment1_size, attachment1 != null);
		FormUtils.setVisibility(this, R.id.btn_remove_attachment1, attachment1 != null);
		FormUtils.setVisibility(this, R.id.btn_choose_attachment1, attachment1 == null);
		// The second row appears only once the first slot is filled; the remove handler for slot 1
		// shifts slot 2 down to keep this ordering.
		FormUtils.setVisibility(this, R.id.layout_attachment2, attachment1 != null);
		
		if (this.attachment2 == null) {
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment2, R.string.choose);
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment2_size, "");
		}
		else {
			int sizeInKb = attachment2.getContent().length / 1024;
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment2, attachment2.getName());
			FormReadWriteUtils.setStringValue(this, R.id.txt_attachment2_size, "(" + sizeInKb + "KB)");
		}
		
		FormUtils.setVisibility(this, R.id.txt_attachment2_size, attachment2 != null);
		FormUtils.setVisibility(this, R.id.btn_remove_attachment2, attachment2 != null);
		FormUtils.setVisibility(this, R.id.btn_choose_attachment2, attachment2 == null);
		
		scrollToBottomOfContactForm();
	}
	
	/**
	 * Posted to the view queue so the scroll runs after pending layout changes (newly shown labels
	 * or rows) have been measured.
	 */
	private void scrollToBottomOfContactForm() {
		final ScrollView scroll = (ScrollView) findViewById(R.id.scr_contact_support);
		
		scroll.post(new Runnable() {
			public void run() {
				closeSoftKeyboard();
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * Each submit method validates first and only then builds the ticket and starts a new task
	 * with the endpoint URL and ticket as its two parameters, in that order.
	 */
	private void submitBugReport() {
		
		if (checkRules()) {
			new SubmitSupportTicketTask().execute(CloudProtocolConstants.getHelpDeskReportBugUrl(), createSupportTicket(BugReportTicket.class));
		}
	}
	
	private void submitFeatureRequest() {
		
		if (checkRules()) {
			new SubmitSupportTicketTask().execute(CloudProtocolConstants.getHelpDeskRequestFeatureUrl(), createSupportTicket(FeatureRequestTicket.class));
		}
	}
	
	private void submitImprovementRequest() {
		
		if (checkRules()) {
			new SubmitSupportTicketTask().execute(CloudProtocolConstants.getHelpDeskRequestImprovementUrl(), createSupportTicket(ImprovementRequestTicket.class));
		}
	}
	
	private void submitGeneralInquiry() {
		
		if (checkRules()) {
			new SubmitSupportTicketTask().execute(CloudProtocolConstants.getHelpDeskInquiryUrl(), createSupportTicket(GeneralInquiryTicket.class));
		}
	}
	
	/**
	 * Email fallback used from the submit error dialog; logs are attached as a file only if the
	 * built ticket actually carries them.
	 */
	private void sendBugReportEmail() {
		BugReportTicket ticket = createSupportTicket(BugReportTicket.class);
		sendSupportEmailImpl(ticket, "Bug", ticket.getAppLogs() != null, R.string.report_bug_email_chooser_dialog_title);
	}
	
	private void sendFeatureRequestEmail() {
		FeatureRequestTicket ticket = createSupportTicket(FeatureRequestTicket.class);
		sendSupportEmailImpl(ticket, "New Feature", false, R.string.request_feature_email_chooser_dialog_title);
	}
	
	private void sendImprovementRequestEmail() {
		FeatureRequestTicket ticket = createSupportTicket(FeatureRequestTicket.class);
		sendSupportEmailImpl(ticket, "Improvement", false, R.string.request_improvement_email_chooser_dialog_title);
	}
	
	private void sendGeneralInquiryEmail() {
		GeneralInquiryTicket ticket = createSupportTicket(GeneralInquiryTicket.class);
		sendSupportEmailImpl(ticket, "Inquiry", ticket.getAppLogs() != null, R.string.general_inquiry_email_chooser_dialog_title);
	}
	
	/**
	 * Builds the subject from the given type label and the summary and the body from environment
	 * info and description, then collects attachment URIs: the log history, the backup written to
	 * a temporary file, and the stored URIs of the chosen files.
	 */
	private void sendSupportEmailImpl(AbstractSupportTicket supportTicket, String emailSubject, boolean addLogs, int chooserDialogTitleId) {
		emailSubject = "[aCar - " + emailSubject + "] " + supportTicket.getSummary();
		
		String emailBody = ContactSupportUtils.createSupportEmailBody(this, supportTicket.getEnvironmentInfo(), supportTicket.getDescription());
		
		List<Uri> attachments = new ArrayList<Uri>();
		
		if (addLogs)
			attachments.add(AppLogger.getLogHistoryUri());
		
		if (supportTicket.getLocalBackup() != null && supportTicket.getLocalBackup().length > 0) {
			try {
				// The backup bytes exist only in memory, so they are written to a file under
				// storage root "temp" to get a URI an email client can attach; on failure the
				// email is sent without it.
				AndroidFile backupFile = AndroidFile.getStorageRoot(this).createDirectory("temp").createFile("aCar-local-backup.abp");
				FileUtils.writeBinaryContentToFile(backupFile, supportTicket.getLocalBackup());
				attachments.add(backupFile.getUri());
			}
			catch (Exception e) {
				AppLogger.error("Error while trying to attach the local data backup to the support ticket email!", e);
			}
		}
		
		// The ticket only tells whether a slot was included; the URI kept alongside the attachment
		// is what the email uses.
		if (supportTicket.getAttachment1() != null)
			attachments.add(this.attachment1Uri);
		
		if (supportTicket.getAttachment2() != null)
			attachments.add(this.attachment2Uri);
		
		// The activity finishes before the email composer is launched, so the user returns to the
		// previous screen afterwards.
		finish();
		
		SendUtils.composeHtmlEmail(this, chooserDialogTitleId,
				"support@helpdesk.example",
				emailSubject, emailBody, attachments.toArray(new Uri[attachments.size()]));
	}
	
	/**
	 * Posts the ticket as compressed JSON with basic authorization. doInBackground returns the
	 * ticket key on success, null for a non-OK status, or the caught Throwable, and onPostExecute
	 * picks the dialog from that result's type.
	 */
	private class SubmitSupportTicketTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected void onPreExecute() {
			// The orientation lock keeps the activity from being recreated while the wait dialog
			// is up; onPostExecute releases it.
			closeSoftKeyboard();
			lockScreenOrientation();
			showDialog(SUBMIT_SUPPORT_REQUEST_WAIT_DIALOG_ID);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = null;
			
			try {
				url = (String) params[0];
				AbstractSupportTicket supportTicket = (AbstractSupportTicket) params[1];
				
				// The reporter details are saved before the request is made, so they prefill the
				// form next time even if the submission fails.
				Preferences.setContactSupportFullName(supportTicket.getReporter().getName());
				Preferences.setContactSupportEmail(supportTicket.getReporter().getEmail());
				
				Gson gson = createGson();
				
				HttpCallRequest request = new HttpCallRequest(HttpCallRequestMethod.POST, url);
				HttpCallJsonResponse<SupportTicketResponse> httpResponse = new HttpCallJsonResponse<SupportTicketResponse>(SupportTicketResponse.class, gson);
				HttpCallRequestJsonContent requestJsonContent = new HttpCallRequestJsonContent(gson, supportTicket);
				requestJsonContent.setCompressed(true);
				request.setContent(requestJsonContent);
				request.setBasicAuthorization(CloudProtocolConstants.getClientAPIKey(), CloudProtocolConstants.getClientAPISecret());
				
				SupportTicketResponse response = HttpCall.execute(request, httpResponse);
				
				// The status is compared case-insensitively; any other status logs the service
				// error message and returns null, which onPostExecute treats as a generic error.
				if (response.getStatus().equalsIgnoreCase("OK")) {
					String ticketKey = response.getTicketKey();
					AppLogger.info("Support ticket created: #" + ticketKey);
					return ticketKey;
				}
				else {
					AppLogger.error("Error creating support ticket! Status: " + response.getStatus() + "    Error: " + response.getErrorMessage());
					return null;
				}
			}
			catch (Throwable e) {
				// Catching Throwable lets an OutOfMemoryError raised while serialising large
				// attachments reach onPostExecute as a result.
				AppLogger.error("Error submitting the support request!", e);
				return e;
			}
		}

		/**
		 * A String is a ticket key (success); an OutOfMemoryError gets its own dialog; null and
		 * every other Throwable show the error dialog that offers retry or email.
		 */
		@Override
		protected void onPostExecute(Object result) {
			unlockScreenOrientation();
			removeDialog(SUBMIT_SUPPORT_REQUEST_WAIT_DIALOG_ID);
			
			if (result instanceof String) {
				showDialog(SUBMIT_SUPPORT_REQUEST_SUCCESS_DIALOG_ID);
			}
			else if (result instanceof OutOfMemoryError) {
				showDialog(SUBMIT_SUPPORT_REQUEST_OOM_ERROR_DIALOG_ID);
			}
			else {
				showDialog(SUBMIT_SUPPORT_REQUEST_ERROR_DIALOG_ID);
			}
		}
	}
	
	/**
	 * Exports a full backup to memory in the background. On success it stores the bytes and shows
	 * their size; on failure it unchecks the backup checkbox and shows an error dialog.
	 */
	private class TakeLocalDataBackupTask extends AsyncTask<Void, Void, byte[]> {
		
		@Override
		protected void onPreExecute() {
			closeSoftKeyboard();
			lockScreenOrientation();
			showDialog(TAKE_LOCAL_DATA_BACKUP_WAIT_DIALOG_ID);
		}

		@Override
		protected byte[] doInBackground(Void... params) {
			try {
				FullBackupExporter backupExporter = new FullBackupExporter(ContactSupportActivity.this);
				return backupExporter.exportToByteArray();
			}
			catch (Exception e) {
				AppLogger.error("Error while trying to take a local data backup to attach to the conact support request!", e);
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(byte[] localBackup) {
			unlockScreenOrientation();
			removeDialog(TAKE_LOCAL_DATA_BACKUP_WAIT_DIALOG_ID);
			
			if (localBackup != null) {
				ContactSupportActivity.this.localBackup = localBackup;
				updateAttachedLocalBackup();
			}
			else {
				((CheckBox) findViewById(R.id.chk_attach_local_backup)).setChecked(false);
				showDialog(TAKE_LOCAL_DATA_BACKUP_ERROR_DIALOG_ID);
			}
		}
	}
	
	/**
	 * Only successful results from the two chooser request codes are handled; a chosen file that
	 * cannot be attached leaves both slots unchanged, and the size dialog may appear.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != RESULT_OK) {
			return;
		}
		
		if (requestCode == CHOOSE_ATTACHMENT1_CODE || requestCode == CHOOSE_ATTACHMENT2_CODE) {
			if (data != null && data.getData() != null) {
				Uri supportRequestAttachment = data.getData();
				final TicketAttachment ticketAttachment = attachToSupportTicket(supportRequestAttachment, true);
				
				if (ticketAttachment != null) {
					if (requestCode == CHOOSE_ATTACHMENT1_CODE) {
						attachment1 = ticketAttachment;
						this.attachment1Uri = supportRequestAttachment;
					}
					else if (requestCode == CHOOSE_ATTACHMENT2_CODE) {
						attachment2 = ticketAttachment;
						this.attachment2Uri = supportRequestAttachment;
					}
					
					updateAttachedFiles();
				}
			}
			else {
				AppLogger.warn("The selected content to attach is NULL!");
			}
		}
	}
	
	/**
	 * Removes the managed dialogs so they are rebuilt with fresh resources when next shown after a
	 * configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		removeDialog(SUBMIT_SUPPORT_REQUEST_WAIT_DIALOG_ID);
		removeDialog(SUBMIT_SUPPORT_REQUEST_ERROR_DIALOG_ID);
		removeDialog(SUBMIT_SUPPORT_REQUEST_SUCCESS_DIALOG_ID);
		removeDialog(TAKE_LOCAL_DATA_BACKUP_WAIT_DIALOG_ID);
		removeDialog(TAKE_LOCAL_DATA_BACKUP_ERROR_DIALOG_ID);
		removeDialog(ATTACHMENT_SIZE_ERROR_DIALOG_ID);
	}

	/**
	 * Wires the action bar, type radio buttons, help shortcuts and attachment controls, then fills
	 * the reporter fields and finally applies the intent extras. populateTicket runs last because
	 * it checks boxes and radio buttons whose listeners must already be set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowActionBar().setTitleText(R.string.contact_support);
		getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new View.OnClickListener() {
			public void onClick(View v) {
				clearCurrentFocus();
				finish();
			}
		});
		
		((RadioButton) findViewById(R.id.rdo_bug_report)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onBugReportSelected();
			}
		});
		
		((RadioButton) findViewById(R.id.rdo_feature_request)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onFeatureRequestSelected();
			}
		});
		
		((RadioButton) findViewById(R.id.rdo_improvement_request)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onImprovementRequestSelected();
			}
		});
		
		((RadioButton) findViewById(R.id.rdo_general_inquiry)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onGeneralInquirySelected();
			}
		});
		
		findViewById(R.id.btn_show_faq).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityUtils.showFaq(ContactSupportActivity.this);
			}
		});
		
		findViewById(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityUtils.checkForUpdateOnMarket(ContactSupportActivity.this);
			}
		});
		
		findViewById(R.id.btn_contact_support).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Child 1 is the request-type selection.
				getViewAnimator().setDisplayedChild(1);
			}
		});
		
		((CheckBox) findViewById(R.id.chk_attach_logs)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The log history is captured at the moment of checking, not at submission time.
				if (isChecked)
					appLogs = AppLogger.getLogHistory();
				else
					appLogs = null;
				
				updateAttachedAppLog();
			}
		});
		
		((CheckBox) findViewById(R.id.chk_attach_local_backup)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Checking starts a new backup task each time; unchecking discards the held backup
			// immediately.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					new TakeLocalDataBackupTask().execute();
				else {
					localBackup = null;
					updateAttachedLocalBackup();
				}
			}
		});
		
		((CheckBox) findViewById(R.id.chk_attach_files)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FormUtils.setVisibility(ContactSupportActivity.this, R.id.layout_attach_files, isChecked);
				scrollToBottomOfContactForm();
			}
		});
		
		findViewById(R.id.btn_choose_attachment1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityUtils.showFileChooser(ContactSupportActivity.this, CHOOSE_ATTACHMENT1_CODE, R.string.support_request_select_attachment);
			}
		});
		
		// With two files attached, removing the first moves the second into slot 1 so the visible
		// rows never have a gap.
		findViewById(R.id.btn_remove_attachment1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (attachment2 != null) {
					attachment1 = attachment2;
					attachment1Uri = attachment2Uri;
					
					attachment2 = null;
					attachment2Uri = null;
				}
				else {
					attachment1 = null;
					attachment1Uri = null;
				}
				
				updateAttachedFiles();
			}
		});
		
		findViewById(R.id.btn_choose_attachment2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityUtils.showFileChooser(ContactSupportActivity.this, CHOOSE_ATTACHMENT2_CODE, R.string.support_request_select_attachment);
			}
		});
		
		findViewById(R.id.btn_remove_attachment2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				attachment2 = null;
				attachment2Uri = null;
				updateAttachedFiles();
			}
		});
		
		// Signed-in users report under their cloud identity, which they cannot edit; others get
		// the name and email saved by the last submission.
		if (Preferences.isSignedInToCloud()) {
			FormReadWriteUtils.setStringValue(this, R.id.edt_contact_support_reporter_name, Preferences.getCloudUserFullName());
			FormReadWriteUtils.setStringValue(this, R.id.edt_contact_support_reporter_email, Preferences.getCloudEmail());
			
			FormUtils.setEnabled(this, R.id.edt_contact_support_reporter_name, false);
			FormUtils.setEnabled(this, R.id.edt_contact_support_reporter_email, false);
		}
		else {
			FormReadWriteUtils.setStringValue(this, R.id.edt_contact_support_reporter_name, Preferences.getContactSupportFullName());
			FormReadWriteUtils.setStringValue(this, R.id.edt_contact_support_reporter_email, Preferences.getContactSupportEmail());
		}
		
		populateTicket();
	}
	
	/**
	 * Builds each managed dialog on first show; ids not listed here return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		if (id == SUBMIT_SUPPORT_REQUEST_WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_submitting_support_request);
		}
		else if (id == SUBMIT_SUPPORT_REQUEST_OOM_ERROR_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, 
					R.string.error,
					R.string.error_outofmemory_submitting_support_request);
		}
		else if (id == SUBMIT_SUPPORT_REQUEST_ERROR_DIALOG_ID) {
			// Not cancelable, so the user must choose retry, send by email, or cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.error);
			builder.setMessage(R.string.error_submitting_support_request);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setCancelable(false);
			
			// Sends the same request by email, choosing the sender from whichever request-type
			// radio button is checked.
			builder.setNeutralButton(R.string.support_request_error_fallback_email, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (((RadioButton) findViewById(R.id.rdo_bug_report)).isChecked())
						sendBugReportEmail();
					
					else if (((RadioButton) findViewById(R.id.rdo_feature_request)).isChecked())
						sendFeatureRequestEmail();
						
					else if (((RadioButton) findViewById(R.id.rdo_improvement_request)).isChecked())
						sendImprovementRequestEmail();
					
					else if (((RadioButton) findViewById(R.id.rdo_general_inquiry)).isChecked())
						sendGeneralInquiryEmail();
				}
			});
			
			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (((RadioButton) findViewById(R.id.rdo_bug_report)).isChecked())
						submitBugReport();
					
					else if (((RadioButton) findViewById(R.id.rdo_feature_request)).isChecked())
						submitFeatureRequest();
						
					else if (((RadioButton) findViewById(R.id.rdo_improvement_request)).isChecked())
						submitImprovementRequest();
					
					else if (((RadioButton) findViewById(R.id.rdo_general_inquiry)).isChecked())
						submitGeneralInquiry();
				}
			});
			
			return builder.create();
		}
		else if (id == SUBMIT_SUPPORT_REQUEST_SUCCESS_DIALOG_ID) {
			// Both cancelling and OK unlock the orientation and close the screen after a
			// successful submission.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.done);
			builder.setMessage(R.string.notification_support_request_submitted);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setCancelable(true);
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					unlockScreenOrientation();
					finish();
				}
			});
			
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					unlockScreenOrientation();
					finish();
				}
			});
			
			return builder.create();
		}
		else if (id == TAKE_LOCAL_DATA_BACKUP_WAIT_DIALOG_ID) {
			return DialogUtils.createProgressDialog(this, R.string.wait_taking_local_data_backup);
		}
		else if (id == TAKE_LOCAL_DATA_BACKUP_ERROR_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, 
					R.string.error,
					R.string.error_taking_local_data_backup);
		}
		else if (id == ATTACHMENT_SIZE_ERROR_DIALOG_ID) {
			return DialogUtils.createAlertDialog(this, 
					R.string.error,
					getString(R.string.error_support_request_attachment_size, "1MB"));
		}
		
		return null;
	}
}
