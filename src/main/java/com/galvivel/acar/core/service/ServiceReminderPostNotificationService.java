/*
 * Posts up to two status-bar notifications about service reminders, one for overdue reminders and
 * one for reminders coming due. onPrepare attaches a ReminderRepository and an ExpenseStore, which
 * is used for service type names, to one DatabaseAdapter; onStop detaches both and closes the
 * adapter. doWork builds each message from the list size and gives a detailed distance or time
 * text when exactly one reminder is listed. showNotification attaches an intent that opens the
 * vehicle screen's reminders, carrying the listed reminder ids and types.
 */
package com.galvivel.acar.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.core.Logger;
import com.galvivel.acar.dao.ExpenseStore;
import com.galvivel.acar.dao.ReminderRepository;
import com.galvivel.acar.dao.db.DatabaseAdapter;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.entity.view.reminder.ReminderView;
import com.galvivel.acar.util.DateUtils;
import com.galvivel.acar.util.DistanceFormatFlag;
import com.galvivel.acar.util.NumberFormatter;
import com.galvivel.acar.util.ReminderHelper;
import com.galvivel.acar.util.ServiceErrorHandler;
import com.galvivel.acar.view.vehicle.VehicleManagementActivity;

import java.util.EnumSet;
import java.util.List;

public class ServiceReminderPostNotificationService extends LongRunService {

	// ---------- Members ----------

	private DatabaseAdapter dbAdapter = null;
	private ReminderRepository reminderRepository = null;
	/**
	 * Despite its name this is an ExpenseStore; doWork uses it only to look up a reminder's
	 * service type name.
	 */
	private ExpenseStore reminderStore = null;

	// ---------- Abstract LongRunService Implementation ----------

	@Override
	protected String getIntentAction() {
		return "acar.intent.action.SERVICE_REMINDER_POST_NOTIFICATIONS";
	}

	@Override
	protected void onPrepare(Intent intent, int startId) {
		Logger.info("Starting Service-Reminder-Post-Notifications background service...");

		dbAdapter = new DatabaseAdapter(this);
		reminderRepository = new ReminderRepository();
		reminderStore = new ExpenseStore();

		reminderRepository.attach(dbAdapter);
		reminderStore.attach(dbAdapter);
	}

	@Override
	protected void onStop(Intent intent, int startId) {
		reminderRepository.detach();
		reminderStore.detach();

		dbAdapter.close();
	}

	@Override
	protected void doWork(Intent intent, int startId) {
		// Both lists are read before either notification is posted.
		List<ReminderView> dueReminders = reminderRepository.findComingDue(-1l);
		List<ReminderView> overdueReminders = reminderRepository.findOverdue(-1l);

		// There are overdue reminders to be notified.
		if (!overdueReminders.isEmpty()) {
			// To show a meaningful content we look at the first reminder.
			ServiceReminder firstReminder = reminderRepository.findById(overdueReminders.get(0).getReminderId());
			String text = null;

			// A single reminder gets a detailed message. Several reminders get a plural message
			// carrying the count; for example, three overdue reminders format the plural with 3.
			if (overdueReminders.size() == 1) {
				// If the reminder row cannot be loaded, the singular text without details is used
				// and the vehicle id falls back to -1.
				if (firstReminder == null) {
					// The reminder could not be loaded.
					text = getResources().getQuantityString(R.plurals.service_reminders_notification_overdue, 1);
				}
				else {
					String valueString = null;

					// Distance is checked before time, so a reminder overdue both ways shows the
					// distance. A reminder that is neither throws IllegalStateException, which
					// leaves doWork without posting anything and without updating AppSettings.
					if (ReminderHelper.isOverdueByDistance(firstReminder)) {
						// The absolute value is shown, so a remaining distance of -250 appears as
						// 250 with the unit.
						valueString = NumberFormatter.formatDistance(Math.abs(firstReminder.getRemainingDistance().intValue()), EnumSet.of(DistanceFormatFlag.INCLUDE_UNIT));
					}
					else if (ReminderHelper.isOverdueByTime(firstReminder)) {
						valueString = DateUtils.formatDays(Math.abs(firstReminder.getRemainingDays().intValue()));
					}
					else
						throw new IllegalStateException();

					text = getString(
							R.string.reminder_full_overdue,
							reminderStore.getNameById(firstReminder.getServiceTypeId()),
							valueString);
				}
			}
			else {
				text = getResources().getQuantityString(R.plurals.service_reminders_notification_overdue, overdueReminders.size(), overdueReminders.size());
			}

			// When several reminders are listed, only the first one's vehicle goes into the
			// intent.
			long vehicleId = firstReminder != null ? firstReminder.getVehicleId() : -1L;
			// Id 11 keeps the overdue notification apart from the coming-due one (10), so each new
			// post replaces only its own earlier post.
			showNotification(11, getString(R.string.service_reminders_notification_overdue_title), text, vehicleId, Color.YELLOW, overdueReminders);
		}

		// There are due reminders to be notified.
		if (!dueReminders.isEmpty()) {
			// To show a meaningful content we look at the first reminder.
			ServiceReminder firstReminder = reminderRepository.findById(dueReminders.get(0).getReminderId());
			String text = null;

			if (dueReminders.size() == 1) {
				if (firstReminder == null) {
					// The reminder could not be loaded.
					text = getResources().getQuantityString(R.plurals.service_reminders_notification_coming_due, 1);
				}
				else {
					String valueString = null;

					if (ReminderHelper.isComingDueByDistance(firstReminder)) {
						valueString = NumberFormatter.formatDistance(Math.abs(firstReminder.getRemainingDistance().intValue()), EnumSet.of(DistanceFormatFlag.INCLUDE_UNIT));
					}
					else if (ReminderHelper.isComingDueByTime(firstReminder)) {
						// Zero remaining days is shown as the "now" string instead of a day count.
						int delta = Math.abs(firstReminder.getRemainingDays().intValue());

						if (delta > 0)
							valueString = DateUtils.formatDays(delta);
						else
							valueString = getString(R.string.date_time_now);
					}
					else
						throw new IllegalStateException();

					text = getString(
							R.string.reminder_full_coming_due,
							reminderStore.getNameById(firstReminder.getServiceTypeId()),
							valueString);
				}
			}
			else {
				text = getResources().getQuantityString(R.plurals.service_reminders_notification_coming_due, dueReminders.size(), dueReminders.size());
			}

			long vehicleId = firstReminder != null ? firstReminder.getVehicleId() : -1L;
			showNotification(10, getString(R.string.service_reminders_notification_coming_due_title), text, vehicleId, Color.GREEN, dueReminders);
		}

		// Reached only when neither block threw, and it runs even if both lists were empty.
		AppSettings.updateLastReminderNotification();
	}

	@Override
	protected void onFailure(Throwable error) {
		ServiceErrorHandler.afterReminderNotifications(this);
	}

	@Override
	protected void onError(Throwable error) {
		ServiceErrorHandler.afterReminderNotifications(this);
	}

	// ---------- Helper Methods ----------

	/**
	 * Displays a status-bar notification with the given properties.
	 */
	private void showNotification(int notifierId, String title, String message, long vehicleId, int ledColor, List<ReminderView> reminderViews) {
		Notification notification = new Notification(R.drawable.acar_statusbar, title, System.currentTimeMillis());

		// notifierId doubles as the request code, so the two notifications keep separate pending
		// intents. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the new
		// reminder lists.
		PendingIntent contentIntent = PendingIntent.getActivity(this, notifierId, createNotificationIntent(vehicleId, reminderViews), PendingIntent.FLAG_UPDATE_CURRENT);

		// The LED blinks in the given colour, 500 ms on and 3000 ms off, only when the setting
		// allows it.
		if (AppSettings.isNotificationLedEnabled()) {
			notification.ledARGB = ledColor;
			notification.ledOnMS = 500;
			notification.ledOffMS = 3000;

			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}

		// The notification is dismissed when tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The expanded view shows the title followed by an ellipsis.
		notification.setLatestEventInfo(this, title + "...", message, contentIntent);

		getNotificationManager().notify(notifierId, notification);
	}

	/**
	 * Creates the intent to be fired by notification:
	 */
	private Intent createNotificationIntent(long vehicleId, List<ReminderView> reminderViews) {
		Intent intent = new Intent(this, VehicleManagementActivity.class);

		// Parallel arrays: index i of ids and of types describes the same reminder.
		long[] ids = new long[reminderViews.size()];
		int[] types = new int[reminderViews.size()];

		// Indicate the sub-activity to be launched.
		intent.putExtra("VehicleManagementTarget", "Reminders");

		// -1 marks an unknown vehicle, so in that case the extra is left out instead of sending
		// -1.
		if (vehicleId != -1L)
			intent.putExtra("vehicle-id", vehicleId);

		for (int i = 0; i < reminderViews.size(); ++i) {
			ReminderView reminderView = reminderViews.get(i);
			ids[i] = reminderView.getReminderId();
			types[i] = reminderView.getType();
		}

		intent.putExtra("reminder-ids", ids);
		intent.putExtra("reminder-types", types);

		return intent;
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
