package com.galvivel.acar.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galvivel.acar.R;

/**
 * Builds the dialogs that the screens show: wait, alert, delete confirmation and selection dialogs.
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * An alert with a title, a message and an OK button that only closes it.
	 */
	public static AlertDialog createAlertDialog(Context context, int titleResId, int messageResId) {
		return createAlertDialog(context, titleResId, context.getString(messageResId));
	}

	public static AlertDialog createAlertDialog(Context context, int titleResId, String message) {
		return new AlertDialog.Builder(context)
			.setTitle(titleResId)
			.setMessage(message)
			.setPositiveButton(R.string.ok, null)
			.create();
	}

	/**
	 * An alert with a positive and a neutral button. A <code>null</code> listener only closes the
	 * dialog.
	 */
	public static AlertDialog createAlertDialog(Context context, int titleResId, int messageResId,
			int positiveButtonResId, DialogInterface.OnClickListener positiveListener,
			int neutralButtonResId, DialogInterface.OnClickListener neutralListener) {
		return new AlertDialog.Builder(context)
			.setTitle(titleResId)
			.setMessage(messageResId)
			.setPositiveButton(positiveButtonResId, positiveListener)
			.setNeutralButton(neutralButtonResId, neutralListener)
			.create();
	}

	/**
	 * An alert that shows a view (e.g. an input field) under the message, with a positive and a negative button. A
	 * <code>null</code> listener only closes the dialog.
	 */
	public static AlertDialog createAlertDialog(Context context, int titleResId, int messageResId, View view,
			int positiveButtonResId, DialogInterface.OnClickListener positiveListener,
			int negativeButtonResId, DialogInterface.OnClickListener negativeListener) {
		return new AlertDialog.Builder(context)
			.setTitle(titleResId)
			.setMessage(messageResId)
			.setView(view)
			.setPositiveButton(positiveButtonResId, positiveListener)
			.setNegativeButton(negativeButtonResId, negativeListener)
			.create();
	}

	/**
	 * Asks whether to delete; the listener runs only when the user confirms.
	 */
	public static AlertDialog createDeleteConfirmationDialog(Context context, DialogInterface.OnClickListener deleteListener) {
		return new AlertDialog.Builder(context)
			.setTitle(R.string.delete_confirm_title)
			.setMessage(R.string.delete_confirm_msg)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton(R.string.yes, deleteListener)
			.setNegativeButton(R.string.no, null)
			.create();
	}

	/**
	 * A wait dialog with a spinning wheel that the user cannot cancel.
	 */
	public static ProgressDialog createProgressDialog(Context context, int messageResId) {
		return createProgressDialog(context, context.getString(messageResId));
	}

	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * A list of the array's entries; picking one calls the listener with its index and closes the
	 * dialog.
	 */
	public static AlertDialog createSelectionDialog(Context context, int titleResId, int itemsArrayResId,
			DialogInterface.OnClickListener itemListener) {
		return new AlertDialog.Builder(context)
			.setTitle(titleResId)
			.setItems(itemsArrayResId, itemListener)
			.create();
	}

	/**
	 * A list of radio buttons with one entry checked at first, and a button to go on.
	 */
	public static AlertDialog createSingleSelectionDialog(Context context, int titleResId, int itemsArrayResId,
			int checkedItem, DialogInterface.OnClickListener itemListener,
			int positiveButtonResId, DialogInterface.OnClickListener positiveListener) {
		return new AlertDialog.Builder(context)
			.setTitle(titleResId)
			.setSingleChoiceItems(itemsArrayResId, checkedItem, itemListener)
			.setPositiveButton(positiveButtonResId, positiveListener)
			.create();
	}
}
