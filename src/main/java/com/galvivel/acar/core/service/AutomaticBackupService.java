/*
 * Writes a full database backup to a new timestamped file in the aCar root folder, then trims
 * older automatic backups. onPrepare opens one DatabaseAdapter and attaches each store to it.
 * doWork hands those stores to a BackupWriter, and onStop detaches them and closes the adapter, so
 * both depend on onPrepare having run first. onFailure removes the file this run began writing,
 * and both failure hooks then call ServiceErrorHandler.
 */
package com.galvivel.acar.core.service;

import android.content.Intent;

import com.galvivel.acar.backup.BackupTask;
import com.galvivel.acar.backup.impl.BackupWriter;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.core.Logger;
import com.galvivel.acar.core.Storage;
import com.galvivel.acar.dao.ExpenseStore;
import com.galvivel.acar.dao.FuelStore;
import com.galvivel.acar.dao.PartStore;
import com.galvivel.acar.dao.RecordStore;
import com.galvivel.acar.dao.ReminderRepository;
import com.galvivel.acar.dao.ReportStore;
import com.galvivel.acar.dao.ServiceStore;
import com.galvivel.acar.dao.SettingStore;
import com.galvivel.acar.dao.TagStore;
import com.galvivel.acar.dao.TripStore;
import com.galvivel.acar.dao.VehicleStore;
import com.galvivel.acar.dao.db.DatabaseAdapter;
import com.galvivel.acar.util.DateUtils;
import com.galvivel.acar.util.FileFinder;
import com.galvivel.acar.util.FileNameFilter;
import com.galvivel.acar.util.ServiceErrorHandler;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * The implementation of the automatic backup feature. This
 * will periodically write the backup file to the aCar folder.
 */
public class AutomaticBackupService extends LongRunService {

	// ---------- Members ----------

	private DatabaseAdapter database;

	private RecordStore recordStore = null;
	private VehicleStore vehicleStore = null;
	private ExpenseStore expenseStore = null;
	private FuelStore fuelStore = null;
	private ServiceStore serviceStore = null;
	private ReportStore reportStore = null;
	private TripStore tripStore = null;
	private ReminderRepository reminderRepository = null;
	private PartStore partStore = null;
	private TagStore tagStore = null;
	private SettingStore settingStore = null;
	
	/**
	 * Name of the file written by the current run, or null when no write was started; onFailure
	 * uses it to delete a partly written file.
	 */
	private String backupFileName = null;

	// ---------- LongRunService Implementation ----------

	@Override
	protected void onPrepare(Intent intent, int startId) {
		Logger.info(">>>>>>>>>>>>>>>>>>>> Starting Automatic-Backup background service...");

		// One adapter is shared by all stores, and onStop closes it only after they are detached.
		database = new DatabaseAdapter(this);

		recordStore = new RecordStore();
		vehicleStore = new VehicleStore();
		expenseStore = new ExpenseStore();
		fuelStore = new FuelStore();
		serviceStore = new ServiceStore();
		reportStore = new ReportStore();
		tripStore = new TripStore();
		reminderRepository = new ReminderRepository();
		partStore = new PartStore();
		tagStore = new TagStore();
		settingStore = new SettingStore();

		recordStore.attach(database);
		vehicleStore.attach(database);
		expenseStore.attach(database);
		fuelStore.attach(database);
		serviceStore.attach(database);
		reportStore.attach(database);
		tripStore.attach(database);
		reminderRepository.attach(database);
		partStore.attach(database);
		tagStore.attach(database);
		settingStore.attach(database);
	}

	@Override
	protected void onStop(Intent intent, int startId) {
		// Stores are detached before the shared adapter is closed below.
		recordStore.detach();
		vehicleStore.detach();
		expenseStore.detach();
		fuelStore.detach();
		serviceStore.detach();
		reportStore.detach();
		tripStore.detach();
		reminderRepository.detach();
		partStore.detach();
		tagStore.detach();
		settingStore.detach();

		database.close();
	}

	@Override
	protected void doWork(Intent intent, int startId) throws IOException {
		// Cleared first so that a failure in this run never deletes the file from an earlier run.
		backupFileName = null;

		// With an empty record table nothing is written, and no backup is recorded or trimmed.
		if (recordStore.count() == 0) {
			// There is no point of creating a backup if there are no
			// records in the database.
			Logger.info("There are no records to take automatic backup from!");
		}
		else {
			BackupTask task = new BackupWriter(this, recordStore, vehicleStore, expenseStore, fuelStore, serviceStore, reportStore, tripStore, reminderRepository,
					partStore, tagStore, settingStore);

			// Set before writing so onFailure can find and delete a partly written file if write
			// throws.
			backupFileName = createBackupFileName();

			// The backup is recorded and old files are trimmed only after this call returns
			// without an exception.
			task.write(backupFileName);

			// Record the backup.
			AppSettings.recordAutomaticBackup();

			// Delete old backups.
			deleteOldBackups(backupFileName);
		}
	}

	@Override
	protected void onError(Throwable error) {
		ServiceErrorHandler.afterAutomaticBackup(this);
	}

	@Override
	protected void onFailure(Throwable error) {
		// Null when the failure happened before a file name was chosen, or when there were no
		// records.
		if (backupFileName != null) {
			File backupFile = new File(Storage.ROOT_FOLDER, backupFileName);
			if (backupFile.exists())
				backupFile.delete();
		}

		ServiceErrorHandler.afterAutomaticBackup(this);
	}

	// ---------- Helper Methods ----------

	private void deleteOldBackups(String currentBackupFile) {
		// A limit of -1 skips deletion entirely.
		int limit = AppSettings.getMaxAutomaticBackups();

		if (limit != -1) {
			// Search for the files.
			File[] files = FileFinder.findFiles(
					"aCar-auto-",
					new String[] {
						"abp"
					},
					new FileNameFilter(false));

			// Delete the excess.
			for (int i = limit; i < files.length; ++i) {
				// Entries from index limit onward are deleted, so the first limit files in
				// FileFinder's order are kept. For example, limit 3 with 5 matches deletes the
				// files at indices 3 and 4.
				File f = files[i];
				// The backup just written is never deleted, even if it falls past the limit; the
				// names are compared without regard to case.
				if (!f.getName().equalsIgnoreCase(currentBackupFile)) {
					f.delete();
				}
			}
		}
	}

	private String createBackupFileName() {
		// Uses the same prefix and extension that deleteOldBackups searches for, so every
		// automatic backup is later subject to trimming.
		String fileName = "aCar-auto-" + DateUtils.formatForFileName(new Date()) + "." + "abp";
		return fileName;
	}
}
