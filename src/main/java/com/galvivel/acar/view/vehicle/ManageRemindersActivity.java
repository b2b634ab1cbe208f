/*
 * Shows the service reminders of the vehicle chosen in the parent VehicleManagementActivity, and
 * lets the user sort, edit or delete them, add a service record from one, export them or switch
 * vehicle. Each reload runs through RemindersLoaderTask: onPreExecute clears the list,
 * doInBackground reads the vehicle brief, the last odometer reading and the reminders, and
 * onPostExecute sorts them by the stored preference and installs a new ReminderAdapter. A
 * SELECTED_VEHICLE_CHANGED broadcast from another screen only sets selectedVehicleDirty, and
 * onResume then reloads. A long press stores the row in lastSelectedPosition, which the quick
 * action handler and the delete dialog read later.
 */
package com.galvivel.acar.view.vehicle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppEvent;
import com.galvivel.acar.core.AppEventQueue;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.core.ServiceReminderPostNotificationService;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.entity.view.ExtendedReminder;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.BackgroundServiceUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NotificationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Lists the service reminders of the selected vehicle.
 */
public class ManageRemindersActivity extends AbstractActivity implements QuickAction.OnActionItemClickListener {

    /**
     * Passed to showDialog and matched in onCreateDialog, which builds no other dialog.
     */
    private static final int DELETE_CONFIRMATION_DIALOG_ID = 10;

    /**
     * Action IDs given to the quick action items and switched on in onItemClick, so the three
     * values must stay distinct.
     */
    private static final int QUICK_ACTION_EDIT_ID = 20;
    private static final int QUICK_ACTION_DELETE_ID = 21;
    private static final int QUICK_ACTION_NEW_SERVICE_RECORD_ID = 22;

    /**
     * -1 means no vehicle is known yet; getSelectedVehicleId then asks the parent activity.
     */
    private long selectedVehicleId = -1;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while the
     * activity exists.
     */
    private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();

    /**
     * Set by MyBroadcastReceiver when another screen picks a vehicle; onResume reloads from the
     * parent when it is true.
     */
    private boolean selectedVehicleDirty = false;
    /**
     * Adapter position of the last long-pressed row, or -1; read later by onItemClick and the
     * delete dialog, and kept across recreation through the saved instance state.
     */
    private int lastSelectedPosition = -1;

    /**
     * 0 keeps the loaded order, 1 sorts by distance due, any other value by date due; it is
     * re-read from Preferences on resume, on activity result and after each load.
     */
    private int sortMethod = 0;

    /**
     * Returns the list's adapter
     *
     * @return the list's adapter
     */
    private ReminderAdapter getListAdapter() {
        return (ReminderAdapter) getListView().getAdapter();
    }

    /**
     * Returns the list view.
     *
     * @return the list view
     */
    private ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }

    /**
     * Returns the selected vehicle ID.
     *
     * @return the selected vehicle ID
     */
    private long getSelectedVehicleId() {
        // The ID is fetched lazily; if the parent also reports -1 the field stays -1 and the next
        // call asks again.
        if (selectedVehicleId == -1) {
            // The cast requires that this activity is hosted as a child of
            // VehicleManagementActivity.
            long vehId = ((VehicleManagementActivity) getParent()).getSelectedVehicleId();
            if (vehId != -1) {
                selectedVehicleId = vehId;
                // The value has just come from the parent, so any earlier dirty mark is obsolete.
                selectedVehicleDirty = false;
            }
        }
        return selectedVehicleId;
    }

    /**
     * Returns true if the specified entity is owned by this device, false otherwise.
     *
     * @param reminder the entity to be checked
     * @return true if the specified entity is owned by this device, false otherwise
     */
    private boolean isEntityOwnedByMe(Reminder reminder) {
        // Either test is enough: a reminder counts as owned if the device owns the reminder itself
        // or the vehicle it belongs to.
        return DatabaseHelper.getInstance().getReminderDao().isEntityOwnedByMe(reminder.getId())
                || DatabaseHelper.getInstance().getVehicleDao().isEntityOwnedByMe(reminder.getVehicleId());
    }

    /**
     * Called when the selected vehicle changed.
     */
    private void onSelectedVehicleChanged() {
        // Every call starts a new loader task, so a change of vehicle and a change of sort order
        // both reload from the database.
        new RemindersLoaderTask().execute();
    }

    /**
     * Notifies the world that the vehicle changed.
     */
    private void selectedVehicleChanged() {
        // This receiver listens for the same action; the Origin extra lets it recognise its own
        // broadcast and skip marking itself dirty.
        Intent intent = new Intent("acar.intent.action.SELECTED_VEHICLE_CHANGED");
        intent.putExtra("vehicle-id", selectedVehicleId);
        intent.putExtra("Origin", ManageRemindersActivity.class.getName());
        sendBroadcast(intent);
    }

    /**
     * Sets the selected vehicle ID.
     *
     * @param vehicleId the selected vehicle ID
     */
    private void setSelectedVehicleId(long vehicleId) {
        // -1 is the "unknown" marker, so it cannot be set as a real selection.
        if (vehicleId == -1) throw new IllegalArgumentException();
        selectedVehicleId = vehicleId;
        selectedVehicleDirty = false;
        onSelectedVehicleChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a delete confirmation dialog restored after recreation still acts on the
        // row it was opened for.
        outState.putInt("lastSelectedPosition", lastSelectedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The selection is restored before the delete confirmation dialog is, which acts on it.
        lastSelectedPosition = savedInstanceState.getInt("lastSelectedPosition", -1);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Sorts the reminder list based on sortMethod
     * (0: as entered, 1: by mileage due, otherwise by date due).
     *
     * @param sortMethod the sort method
     * @param reminders  the list of reminders to be sorted
     */
    private List<ExtendedReminder> sortReminders(int sortMethod, List<ExtendedReminder> reminders) {
        // Mode 0 returns the list untouched, in the order the DAO returned it.
        if (sortMethod == 0) {
            return reminders;
        } else if (sortMethod == 1) {
            // Sorts in place by distance due; a null value counts as Float.MAX_VALUE, so for dues
            // 500, null and 200 the order becomes 200, 500, null.
            if (reminders != null) Collections.sort(reminders, (reminder, reminder1) -> {
                float r1DistanceDue = reminder.getDistanceDue() == null ? Float.MAX_VALUE : reminder.getDistanceDue();

                float r2DistanceDue = reminder1.getDistanceDue() == null ? Float.MAX_VALUE : reminder1.getDistanceDue();

                // Ties return 0, and since Collections.sort is stable, equal entries keep their
                // loaded order.
                if (r1DistanceDue < r2DistanceDue) return -1;
                if (r1DistanceDue > r2DistanceDue) return 1;
                return 0;
            });
            return reminders;
        } else {
            if (reminders != null) Collections.sort(reminders, (reminder, reminder1) -> {
                // A missing due date is treated as the latest possible date, so such reminders
                // sort after all dated ones.
                Date r1TimeDue = reminder.getTimeDue() == null ? new Date(Long.MAX_VALUE) : reminder.getTimeDue();
                Date r2TimeDue = reminder1.getTimeDue() == null ? new Date(Long.MAX_VALUE) : reminder1.getTimeDue();

                // Earliest due date first.
                return r1TimeDue.compareTo(r2TimeDue);
            });
            return reminders;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.view.AbstractActivity#createWindowActionBar()
     */
    @Override
    protected WindowActionBar createWindowActionBar() {
        // Supplies the action bar with the home, export and add actions and the vehicle picker
        // menu.
        return new MyActionBar();
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.view.AbstractActivity#getContentViewId()
     */
    @Override
    protected int getContentViewId() {
        // The layout must hold the list, the empty view, the sort radio buttons and the loading,
        // no-reminders and retired labels used below.
        return R.layout.reminders_center;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs after any launched activity returns, whatever the request code; the queued events
        // tell whether reminders changed meanwhile.
        List<AppEvent> events = AppEventQueue.getInstance().getAvailableEvents(this);

        if (events != null) {
            for (AppEvent event : events) {
                // Only an insert, edit or delete of a Reminder needs a reload, and break makes
                // several such events reload just once.
                if ((event.getName().equals(Intent.ACTION_DELETE) || event.getName().equals(Intent.ACTION_EDIT) || event.getName().equals(Intent.ACTION_INSERT)) &&
                        event.getContextType().equals(Reminder.class)) {
                    onSelectedVehicleChanged();//The data set has changed!
                    break;
                }
            }
        }

        // Integer.parseInt throws NumberFormatException if the stored preference is not a number.
        sortMethod = Integer.parseInt(Preferences.getValueReminderSortMethod());
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.view.AbstractActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opening this screen clears both the coming-due and the over-due reminder notifications.
        NotificationUtils.cancelNotification(this, ServiceReminderPostNotificationService.COMING_DUE_REMINDERS_NOTIFICATION_ID);
        NotificationUtils.cancelNotification(this, ServiceReminderPostNotificationService.OVER_DUE_REMINDERS_NOTIFICATION_ID);

        // The empty view is shown whenever the installed adapter has no rows.
        getListView().setEmptyView(findViewById(R.id.empty));

        IntentFilter filter = new IntentFilter("acar.intent.action.SELECTED_VEHICLE_CHANGED");

        // The registerReceiver overload that takes flags exists from API 26; the receiver is
        // exported so it can get the implicit broadcast sent by sendBroadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }

        ((RadioGroup) findViewById(R.id.filter_group)).check(R.id.date_entered);
        ((RadioButton) findViewById(R.id.date_entered)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listeners are attached after date_entered is checked, so that first check starts
            // no load; when onPostExecute later checks a different button to match the preference,
            // its listener fires and starts one more load.
            if (isChecked) {
                sortMethod = 0;
                // Stored so that onPostExecute and later resumes use the same order.
                Preferences.setValueReminderSortMethod(String.valueOf(sortMethod));
                onSelectedVehicleChanged();
            }
        });
        ((RadioButton) findViewById(R.id.date_due)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 2 falls into the date-due branch of sortReminders.
                sortMethod = 2;
                Preferences.setValueReminderSortMethod(String.valueOf(sortMethod));
                sortMethod = Integer.parseInt(Preferences.getValueReminderSortMethod());
                onSelectedVehicleChanged();
            }
        });
        ((RadioButton) findViewById(R.id.mileage_due)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 1 selects sorting by distance due.
                sortMethod = 1;
                Preferences.setValueReminderSortMethod(String.valueOf(sortMethod));
                onSelectedVehicleChanged();
            }
        });

        // A tap opens the editor only when the reminder is owned by this device and its vehicle is
        // active; otherwise a toast gives the reason.
        getListView().setOnItemClickListener((adapterView, view, position, rowId) -> {
            ExtendedReminder item = (ExtendedReminder) adapterView.getAdapter().getItem(position);

            if (item != null) {
                if (isEntityOwnedByMe(item)) {
                    if (DatabaseHelper.getInstance().getVehicleDao().isActive(item.getVehicleId())) {
                        ActivityUtils.showEditReminder(ManageRemindersActivity.this, item.getId());
                    } else {
                        Utils.toastLongDurationText(ManageRemindersActivity.this, R.string.vehicle_retired_no_modification);
                    }
                } else {
                    Utils.toastLongDurationText(ManageRemindersActivity.this, R.string.not_owner_no_modification);
                }
            }
        });

        // A long press shows a quick action menu with edit, add service record and delete.
        getListView().setOnItemLongClickListener((adapterView, view, position, rowId) -> {
            ExtendedReminder item = (ExtendedReminder) adapterView.getAdapter().getItem(position);

            if (item != null) {
                QuickAction quickAction = new QuickAction(ManageRemindersActivity.this, 0);
                quickAction.addActionItem(new ActionItem(QUICK_ACTION_EDIT_ID, getString(R.string.edit), getResources().getDrawable(R.drawable.pencil_menu)));
                quickAction.addActionItem(new ActionItem(QUICK_ACTION_NEW_SERVICE_RECORD_ID, getString(R.string.reminder_add_service_record), getResources().getDrawable(R.drawable.support_plus_menu)));
                quickAction.addActionItem(new ActionItem(QUICK_ACTION_DELETE_ID, getString(R.string.delete), getResources().getDrawable(R.drawable.delete_menu)));

                // Stored before the menu is shown, because onItemClick only receives the action,
                // not the row.
                lastSelectedPosition = position;
                quickAction.setOnActionItemClickListener(ManageRemindersActivity.this);
                quickAction.show(view);
                // Returning true consumes the long press; false is returned when the row has no
                // item.
                return true;
            }
            return false;
        });
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.view.AbstractActivity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other ID yields null.
        if (id == DELETE_CONFIRMATION_DIALOG_ID) {
            return DialogUtils.createDeleteConfirmationDialog(this, (dialog, which) -> {
                // Depends on lastSelectedPosition still pointing at the same row, which
                // onRestoreInstanceState provides after recreation.
                ExtendedReminder reminder = getListAdapter().getItem(lastSelectedPosition);
                // The row is soft deleted in the database and removed from the adapter directly,
                // without a reload.
                DatabaseHelper.getInstance().getReminderDao().softDelete(reminder.getId());
                getListAdapter().remove(reminder);
                // Widgets are refreshed and a cloud sync is started so the deletion spreads beyond
                // this screen.
                Utils.updateWidgets(ManageRemindersActivity.this);
                BackgroundServiceUtils.immediatelyExecuteAutomaticCloudSyncService(ManageRemindersActivity.this);
                Utils.toastShortDurationText(ManageRemindersActivity.this, R.string.notification_reminder_deleted);
                // Posts a delete event carrying the entity ID so other screens reading
                // AppEventQueue, as onActivityResult here does, learn of the change.
                AppEvent event = new AppEvent(Intent.ACTION_DELETE, reminder.getClass(), "entity-id", reminder.getId());
                AppEventQueue.getInstance().postEvent(ManageRemindersActivity.this, event);
            });
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see net.londatiga.android.QuickAction.OnActionItemClickListener#onItemClick(net.londatiga.android.QuickAction, int, int)
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // The row comes from the long press that opened this menu.
        ExtendedReminder reminder = getListAdapter().getItem(lastSelectedPosition);

        switch (actionId) {
            // Same ownership and active-vehicle checks as a plain tap.
            case QUICK_ACTION_EDIT_ID:
                if (isEntityOwnedByMe(reminder)) {
                    if (DatabaseHelper.getInstance().getVehicleDao().isActive(reminder.getVehicleId())) {
                        ActivityUtils.showEditReminder(this, reminder.getId());
                    } else {
                        Utils.toastLongDurationText(this, R.string.vehicle_retired_no_modification);
                    }
                } else {
                    Utils.toastLongDurationText(this, R.string.not_owner_no_modification);
                }
                break;
            case QUICK_ACTION_DELETE_ID:
                if (isEntityOwnedByMe(reminder)) {
                    if (DatabaseHelper.getInstance().getVehicleDao().isActive(reminder.getVehicleId())) {
                        // Deletion itself happens only in the confirmation dialog's callback.
                        showDialog(DELETE_CONFIRMATION_DIALOG_ID);
                    } else {
                        Utils.toastLongDurationText(this, R.string.vehicle_retired_no_modification);
                    }
                } else {
                    Utils.toastLongDurationText(this, R.string.not_owner_no_modification);
                }
                break;
            case QUICK_ACTION_NEW_SERVICE_RECORD_ID:
                // Adding a service record needs only an active vehicle, not ownership; the new
                // record is prefilled with the reminder's vehicle and sub type.
                if (DatabaseHelper.getInstance().getVehicleDao().isActive(reminder.getVehicleId())) {
                    ActivityUtils.showAddEventRecord(this, EventType.SERVICE, reminder.getVehicleId(), reminder.getEventSubTypeId());
                } else {
                    Utils.toastLongDurationText(this, R.string.vehicle_retired_no_modification);
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.galvivel.acar.view.AbstractActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Loads on first resume or after another screen changed the vehicle; setSelectedVehicleId
        // throws if the parent reports -1.
        if ((selectedVehicleId == -1) || selectedVehicleDirty) {
            setSelectedVehicleId(((VehicleManagementActivity) getParent()).getSelectedVehicleId());
        }
        sortMethod = Integer.parseInt(Preferences.getValueReminderSortMethod());
    }

    /**
     * This class handles the broadcasted intents to this activity.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        /*
         * (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the vehicle-change action this receiver is registered for.
            if (intent.getAction().equals("acar.intent.action.SELECTED_VEHICLE_CHANGED")) {
                String originActivityName = intent.getStringExtra("Origin");

                // A missing Origin is treated as coming from elsewhere.
                if ((originActivityName == null) || !originActivityName.equals(ManageRemindersActivity.class.getName())) {
                    // Only marks the state; the reload waits for onResume.
                    selectedVehicleDirty = true;
                }
            }
        }
    }

    /**
     * Loads the reminders of the selected vehicle in background.
     */
    private class RemindersLoaderTask extends AsyncTask<Void, Object, Object> {

        /**
         * The last recorded odometer reading for the selected vehicle.
         */
        private float lastOdometerReading;

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Void... params) {
            try {
                // May ask the parent activity for the ID if none is known yet.
                long vehId = getSelectedVehicleId();

                BriefEntity brief = DatabaseHelper.getInstance().getVehicleDao().getBrief(vehId);
                lastOdometerReading = DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(vehId);

                // Two separate progress updates, first the name then the active flag, both handled
                // in onProgressUpdate.
                publishProgress(brief.getName());
                publishProgress(brief.isActive());

                if (brief.isActive()) {
                    return DatabaseHelper.getInstance().getReminderDao().findExtendedByVehicleId(vehId);
                } else {
                    return Boolean.FALSE;
                }
            } catch (Exception e) {
                // The error is logged and null is returned, which onPostExecute shows as an empty
                // list for an active vehicle.
                AppLogger.error("Error while loading the service reminders!", e);
            }
            return null;
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            // Re-reads the preference and checks the matching button so the radio group matches
            // the order used below.
            sortMethod = Integer.parseInt(Preferences.getValueReminderSortMethod());
            if (sortMethod == 0) {
                ((RadioButton) findViewById(R.id.date_entered)).setChecked(true);
            } else if (sortMethod == 1) {
                ((RadioButton) findViewById(R.id.mileage_due)).setChecked(true);
            } else {
                ((RadioButton) findViewById(R.id.date_due)).setChecked(true);
            }

            // Stays an empty list when the result is null or an empty List.
            List<ExtendedReminder> reminders = new LinkedList<>();
            boolean activeVehicle = true;

            // Any result that is not a List, a Boolean or null is rejected with an exception.
            if (result instanceof List) {
                List<ExtendedReminder> loaded = (List<ExtendedReminder>) result;
                if (!loaded.isEmpty()) {
                    reminders = sortReminders(sortMethod, loaded);
                }
            } else if (result instanceof Boolean) {
                activeVehicle = false;
            } else if (result != null) {
                throw new IllegalArgumentException();
            }

            // The adapter is given the vehicle ID and the last odometer reading taken in the
            // background step.
            ReminderAdapter adapter = new ReminderAdapter(ManageRemindersActivity.this,
                    reminders, getSelectedVehicleId(), lastOdometerReading);
            getListView().setAdapter(adapter);

            FormUtils.setVisibility(ManageRemindersActivity.this, R.id.lbl_wait_loading, false);
            // Exactly one of the two labels is visible: no-reminders for an active vehicle,
            // retired for a retired one.
            FormUtils.setVisibility(ManageRemindersActivity.this, R.id.lbl_no_active_reminders, activeVehicle);
            FormUtils.setVisibility(ManageRemindersActivity.this, R.id.lbl_vehicle_retired, !activeVehicle);

            // The overflow menu is disabled for a retired vehicle.
            getWindowActionBar().setOverflowMenuEnabled(activeVehicle);
            getWindowActionBar().stopWaitLoop();
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before loading: shows the loading label and hides the other
            // two.
            FormUtils.setVisibility(ManageRemindersActivity.this, R.id.lbl_wait_loading, true);
            FormUtils.setVisibility(ManageRemindersActivity.this, R.id.lbl_no_active_reminders, false);
            FormUtils.setVisibility(ManageRemindersActivity.this, R.id.lbl_vehicle_retired, false);

            // An empty adapter clears the previous vehicle's rows while loading.
            getListView().setAdapter(new ReminderAdapter(ManageRemindersActivity.this));

            // Reset to white here; onProgressUpdate turns it grey if the vehicle turns out to be
            // retired.
            getWindowActionBar().setTitleTextColor(Color.WHITE);
            getWindowActionBar().startWaitLoop();
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Object... progress) {
            // Each publishProgress call passes one value, so only the first element is read.
            Object obj = progress[0];
            if (obj instanceof String) {
                getWindowActionBar().setTitleText((String) progress[0]);
            } else if (obj instanceof Boolean) {
                boolean activeVehicle = (Boolean) progress[0];
                // Retired vehicles get a grey title.
                getWindowActionBar().setTitleTextColor(activeVehicle ? Color.WHITE : Color.LTGRAY);
            }
        }
    }

    /**
     * The action bar of this activity.
     */
    private class MyActionBar extends WindowActionBar {

        /**
         * Default constructor.
         */
        private MyActionBar() {
            // The home icon finishes the activity; the two actions export and add reminders for
            // the current vehicle.
            super(ManageRemindersActivity.this);
            setMainIcon(R.drawable.home_actionbar, new View.OnClickListener() {

                /*
                 * (non-Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            addAction(R.drawable.export_actionbar, new View.OnClickListener() {

                /*
                 * (non-Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View view) {
                    // Exports only the current vehicle, passed as a one-element array.
                    long vehId = getSelectedVehicleId();
                    ActivityUtils.showExportReminders(ManageRemindersActivity.this, new long[]{vehId});
                }
            });
            addAction(R.drawable.plus_actionbar, new View.OnClickListener() {

                /*
                 * (non-Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View view) {
                    long vehId = getSelectedVehicleId();
                    // New reminders can only be added to an active vehicle.
                    if (DatabaseHelper.getInstance().getVehicleDao().isActive(vehId)) {
                        ActivityUtils.showAddReminder(getActivity(), vehId);
                    } else {
                        Utils.toastLongDurationText(ManageRemindersActivity.this, R.string.vehicle_retired_no_modification);
                    }
                }
            });
            // Turns on the vehicle picker menu that setupContext1Menu fills.
            activateContext1Menu();
        }

        /*
         * (non-Javadoc)
         * @see com.galvivel.acar.view.WindowActionBar#onContext1MenuItemSelected(int)
         */
        @Override
        public void onContext1MenuItemSelected(int position) {
            // The value received is stored as the vehicle ID as is.
            selectedVehicleId = position;
            // The broadcast goes out first so other screens mark themselves dirty, while this
            // screen's receiver ignores it by its Origin; the list then reloads directly.
            selectedVehicleChanged();
            onSelectedVehicleChanged();
        }

        /*
         * (non-Javadoc)
         * @see com.galvivel.acar.view.WindowActionBar#setupContext1Menu(net.londatiga.android.QuickAction)
         */
        @Override
        public void setupContext1Menu(QuickAction quickAction) {
            // The menu is built from every vehicle in the database.
            List<BriefEntity> entities = DatabaseHelper.getInstance().getVehicleDao().getBriefAll();

            for (BriefEntity entity : entities) {
                // Each item's action ID is the vehicle ID narrowed to int.
                ActionItem actionItem = new ActionItem((int) entity.getId(), entity.getName(), ManageRemindersActivity.this.getResources().getDrawable(R.drawable.sedan_menu));
                quickAction.addActionItem(actionItem);
            }
        }
    }
}
