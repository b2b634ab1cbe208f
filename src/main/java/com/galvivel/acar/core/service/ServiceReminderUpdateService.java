/*
 * Recalculates service reminders in the background and records the date of the last successful
 * run. onPrepare attaches a ReminderRepository, a RecordStore and a ReminderUpdater to one
 * DatabaseAdapter and gives the repository the other two. doWork runs the recalculation, and
 * onStop detaches all three and closes the adapter.
 */
package com.galvivel.acar.core.service;

import android.content.Intent;

import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.dao.RecordStore;
import com.galvivel.acar.dao.ReminderRepository;
import com.galvivel.acar.dao.ReminderUpdater;
import com.galvivel.acar.dao.db.DatabaseAdapter;
import com.galvivel.acar.util.ServiceErrorHandler;

import java.util.Date;

public class ServiceReminderUpdateService extends LongRunService {

	// ---------- Members ----------

	private DatabaseAdapter dbAdapter = null;
	private ReminderRepository reminderRepository = null;
	private RecordStore recordStore = null;
	private ReminderUpdater reminderUpdater = null;

	// ---------- Abstract LongRunService Implementation ----------

	@Override
	protected String getIntentAction() {
		return "acar.intent.action.SERVICE_REMINDERS_UPDATE";
	}

	@Override
	protected void onPrepare(Intent intent, int startId) {
		dbAdapter = new DatabaseAdapter(this);

		reminderRepository = new ReminderRepository();
		recordStore = new RecordStore();
		reminderUpdater = new ReminderUpdater();

		reminderRepository.attach(dbAdapter);
		recordStore.attach(dbAdapter);
		reminderUpdater.attach(dbAdapter);

		// Wired after attaching, so the repository's collaborators already have the database when
		// updateReminders uses them.
		reminderRepository.setRecordStore(recordStore);
		reminderRepository.setReminderUpdater(reminderUpdater);
	}

	/**
	 * The last-update date is stored only if updateReminders returns without throwing; on failure
	 * ServiceErrorHandler is called instead.
	 */
	@Override
	protected void doWork(Intent intent, int startId) {
		// Recalculate the reminders.
		reminderRepository.updateReminders(-1L, false);

		// Update last-update
		AppSettings.setLastReminderUpdate(new Date());
	}

	@Override
	protected void onFailure(Throwable error) {
		ServiceErrorHandler.afterReminderUpdate(this);
	}

	@Override
	protected void onError(Throwable error) {
		ServiceErrorHandler.afterReminderUpdate(this);
	}

	@Override
	protected void onStop(Intent intent, int startId) {
		recordStore.detach();
		reminderUpdater.detach();
		reminderRepository.detach();

		// Closed last, after every store attached to it has been detached.
		dbAdapter.close();
	}
}
