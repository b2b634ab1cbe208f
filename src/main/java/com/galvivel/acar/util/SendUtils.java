package com.galvivel.acar.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.galvivel.acar.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hands content to other apps (mail, messaging, file sharing) through the system's chooser.
 */
public final class SendUtils {

	private SendUtils() {
	}

	private static String readRawText(final Activity activity, final int rawResId) {
		try {
			InputStream stream = activity.getResources().openRawResource(rawResId);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;

			while ((read = stream.read(buffer)) > 0) {
				content.write(buffer, 0, read);
			}

			stream.close();

			return content.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Offers the file behind the URI to the apps that can send it.
	 *
	 * @param dialogTitle the title of the chooser
	 * @param name the file name, used as the subject
	 */
	public static void sendContent(final Activity activity, final String dialogTitle, final String name, final Uri uri, final String mimeType) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		activity.startActivity(Intent.createChooser(intent, dialogTitle));
	}

	/**
	 * Opens a mail composer with an HTML body and the given attachments (none, one or several).
	 */
	public static void composeHtmlEmail(final Activity activity, final int chooserDialogTitleId, final String to, final String subject,
			final String htmlBody, final Uri[] attachments) {
		Intent intent = new Intent(attachments != null && attachments.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);

		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));

		if (attachments != null && attachments.length > 1) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(attachments)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else if (attachments != null && attachments.length == 1) {
			intent.putExtra(Intent.EXTRA_STREAM, attachments[0]);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		activity.startActivity(Intent.createChooser(intent, activity.getString(chooserDialogTitleId)));
	}

	/**
	 * Opens a mail composer that recommends the app.
	 */
	public static void recommendByEmail(final Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(readRawText(activity, R.raw.recommend_by_email)));

		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.recommend_email_chooser_dialog_title)));
	}

	/**
	 * Opens a messaging app with a text that recommends the app.
	 */
	public static void recommendBySms(final Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, readRawText(activity, R.raw.recommend_by_sms).trim());

		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.recommend_sms_chooser_dialog_title)));
	}
}
