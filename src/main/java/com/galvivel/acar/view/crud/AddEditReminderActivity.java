/*
 * Sets up, reads back and checks a service reminder for one vehicle. The service list is loaded in
 * onCreate and shared with captureEntityFromScreen, which maps the selected position back to a
 * service id. onCreate either takes the entity the base class already holds or builds or loads
 * one, then fills the form. On save, captureEntityFromScreen copies the form into that entity and
 * fills in due values that were left empty. checkRules then requires at least one interval and
 * allows one reminder per vehicle and service.
 */
package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.entity.view.ExtendedEventSubType;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;
import com.galvivel.android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * The UI to add a service {@link Reminder} to the vehicle given by {@link IntentConstants#PARAM_VEHICLE_ID}, or to
 * edit one: the service, a time interval (with its unit) and/or a distance interval, the next due date and due
 * odometer reading, and notes. A vehicle has one reminder per service. A due value left empty is worked out from
 * its interval: today plus the time interval, the vehicle's last odometer reading plus the distance interval; a
 * reminder without an interval of a kind has no due value of that kind.
 */
public class AddEditReminderActivity extends AbstractModifyEntityActivity<Reminder> {

	/**
	 * The services shown in the service spinner, in the same order, so a spinner position is an
	 * index into this list. An empty list ends the activity in onCreate.
	 */
	private List<ExtendedEventSubType> services;

	@Override
	protected void captureEntityFromScreen() {
		Reminder reminder = getEntity();

		reminder.setEventType(EventType.SERVICE);
		// The selected position is looked up in services, not read as an object from the spinner,
		// to get the service id.
		reminder.setEventSubTypeId(services.get(((Spinner) findViewById(R.id.spn_reminder_event_subtype)).getSelectedItemPosition()).getId());

		// Empty or zero fields read as 0 here, and that switches the matching interval off below.
		int timeInterval = FormReadWriteUtils.getIntegerValue(this, R.id.edt_reminder_time_interval);
		float distanceInterval = FormReadWriteUtils.getFloatValue(this, R.id.edt_reminder_distance_interval);

		if (timeInterval > 0) {
			reminder.setTimeInterval(timeInterval);
			reminder.setTimeUnit((Reminder.TimeUnit) FormReadWriteUtils.getSelectedObject(this, R.id.spn_reminder_time_unit));
			// A due date already on the entity, whether picked or saved before, is kept. Only a
			// missing one is worked out from now; for example, 3 MONTHS gives today plus three
			// months.
			if (reminder.getTimeDue() == null) {
				reminder.setTimeDue(computeTimeDue(new Date(), timeInterval, reminder.getTimeUnit()));
			}
		} else {
			// No time interval means no unit and no due date either, so stale values are not kept.
			reminder.setTimeInterval(null);
			reminder.setTimeUnit(null);
			reminder.setTimeDue(null);
		}

		if (distanceInterval > 0) {
			reminder.setDistanceInterval(distanceInterval);
			// The due field is checked for text, not for a positive value, so an entered reading
			// is used as it is.
			if (Utils.hasText(FormReadWriteUtils.getStringValue(this, R.id.edt_reminder_distance_due))) {
				reminder.setDistanceDue(FormReadWriteUtils.getFloatValue(this, R.id.edt_reminder_distance_due));
			} else {
				// An empty due reading becomes the last recorded odometer plus the interval; for
				// example, 12000 + 5000 gives 17000.
				reminder.setDistanceDue(DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(reminder.getVehicleId())
					+ distanceInterval);
			}
		} else {
			reminder.setDistanceInterval(null);
			reminder.setDistanceDue(null);
		}

		// Hidden notes are left as they were.
		if (Preferences.isNotesVisible()) {
			reminder.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_reminder_notes));
		}
	}

	@Override
	protected void checkRules() {
		Reminder reminder = getEntity();

		// Both intervals were set to null in captureEntityFromScreen when their fields were zero,
		// so this catches a reminder that would never fall due.
		if (reminder.getTimeInterval() == null && reminder.getDistanceInterval() == null) {
			addError(R.id.edt_reminder_time_interval, R.string.error_zero);
			addError(R.id.edt_reminder_distance_interval, R.string.error_zero);
		}

		Reminder sameService = DatabaseHelper.getInstance().getReminderDao().findByVehicleAndEventSubType(reminder.getVehicleId(),
			reminder.getEventSubTypeId());

		// The id check lets an edited reminder match its own row. Only another reminder for the
		// same vehicle and service is an error.
		if (sameService != null && sameService.getId() != reminder.getId()) {
			addError(R.id.edt_reminder_time_interval, R.string.error_not_unique);
		}
	}

	/**
	 * @return the date the interval (in the unit) after the start
	 */
	static Date computeTimeDue(Date start, int interval, Reminder.TimeUnit unit) {
		// Any unit other than DAYS, WEEKS or MONTHS falls through to years.
		switch (unit) {
			case DAYS:
				return DateTimeUtils.addToDay(start, interval);
			case WEEKS:
				return DateTimeUtils.addToWeek(start, interval);
			case MONTHS:
				return DateTimeUtils.addToMonth(start, interval);
			default:
				return DateTimeUtils.addToYear(start, interval);
		}
	}

	@Override
	protected int getAddNotificationResourceId() {
		return R.string.notification_reminder_added;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.add_edit_reminder;
	}

	@Override
	protected AbstractEntityDao<Reminder> getDao() {
		return DatabaseHelper.getInstance().getReminderDao();
	}

	@Override
	protected int getUpdateNotificationResourceId() {
		return R.string.notification_reminder_updated;
	}

	@Override
	protected void onScreenCustomized() {
		FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only service sub-types are offered, since captureEntityFromScreen always sets the event
		// type to SERVICE.
		services = DatabaseHelper.getInstance().getEventSubTypeDao().findExtendedByType(EventType.SERVICE);

		if (services.isEmpty()) {
			// A reminder is for a service: there is none to pick.
			Utils.toastLongDurationText(this, R.string.error_no_services);
			finish();
			return;
		}

		FormUtils.setItems(this, R.id.spn_reminder_event_subtype, services);

		// The unit spinner lists Reminder.TimeUnit.values() in order, which is what makes the
		// ordinal-based selection further down work.
		FastArrayAdapter<Reminder.TimeUnit> timeUnitAdapter = new FastArrayAdapter<Reminder.TimeUnit>(this,
				android.R.layout.simple_spinner_item, android.R.id.text1, Reminder.TimeUnit.values()) {
			@Override
			protected String getStringRepresentation(Reminder.TimeUnit timeUnit) {
				// As the reminders list shows the unit.
				return timeUnit.name().toLowerCase();
			}
		};
		timeUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) findViewById(R.id.spn_reminder_time_unit)).setAdapter(timeUnitAdapter);

		Reminder reminder = getEntity();

		if (isInsertMode()) {
			getWindowActionBar().setTitleText(R.string.add_reminder);

			if (reminder == null) {
				reminder = new Reminder();
				reminder.setVehicleId(getIntent().getLongExtra(IntentConstants.PARAM_VEHICLE_ID, -1));
				// A new reminder belongs to the vehicle passed by the caller and starts with
				// months as its unit.
				reminder.setTimeUnit(Reminder.TimeUnit.MONTHS);
			}
		}
		else if (isEditMode()) {
			getWindowActionBar().setTitleText(R.string.edit_reminder);

			if (reminder == null) {
				reminder = DatabaseHelper.getInstance().getReminderDao().findById(
					getIntent().getLongExtra(IntentConstants.PARAM_ENTITY_ID, -1));
			}
		}

		if (reminder != null) {
			setEntity(reminder);

			// Selects the spinner row whose service id matches the reminder's. With no match, the
			// spinner keeps its first row.
			for (int i = 0; i < services.size(); i++) {
				if (reminder.getEventSubTypeId() != null && services.get(i).getId() == reminder.getEventSubTypeId().longValue()) {
					((Spinner) findViewById(R.id.spn_reminder_event_subtype)).setSelection(i);
				}
			}

			if (reminder.getTimeInterval() != null) {
				FormReadWriteUtils.setIntegerValue(this, R.id.edt_reminder_time_interval, reminder.getTimeInterval());
			}
			if (reminder.getTimeUnit() != null) {
				((Spinner) findViewById(R.id.spn_reminder_time_unit)).setSelection(reminder.getTimeUnit().ordinal());
			}
			// The due date is always written, even when null, so the field shows whatever the
			// entity holds.
			FormReadWriteUtils.setStringValue(this, R.id.edt_reminder_time_due, DateTimeUtils.formatFullDate(reminder.getTimeDue()));
			if (reminder.getDistanceInterval() != null) {
				FormReadWriteUtils.setDistanceValue(this, R.id.edt_reminder_distance_interval, reminder.getDistanceInterval(), null,
					EnumSet.noneOf(NumberFormatStyle.class));
			}
			if (reminder.getDistanceDue() != null) {
				FormReadWriteUtils.setDistanceValue(this, R.id.edt_reminder_distance_due, reminder.getDistanceDue(), null,
					EnumSet.noneOf(NumberFormatStyle.class));
			}
			FormReadWriteUtils.setStringValue(this, R.id.edt_reminder_notes, reminder.getNotes());
		}

		// Fields are set up after they are filled, with the same digit limits used for both
		// distance fields.
		setupIntegerInput(R.id.edt_reminder_time_interval, R.id.lbl_reminder_time_interval, 3, false, null);
		setupDistanceInput(R.id.edt_reminder_distance_interval, R.id.lbl_reminder_distance_interval, 7, null);
		setupDistanceInput(R.id.edt_reminder_distance_due, R.id.lbl_reminder_distance_due, 7, null);

		// The due date field can't take focus, so a tap opens the date picker instead of the
		// keyboard.
		findViewById(R.id.edt_reminder_time_due).setFocusable(false);
		findViewById(R.id.edt_reminder_time_due).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				// The picker opens on the current due date, or on today when there is none.
				if (getEntity().getTimeDue() != null) {
					calendar.setTime(getEntity().getTimeDue());
				}

				// "Unset" clears the due date, so that it is worked out from the interval.
				new DatePickerDialog(AddEditReminderActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker picker, Date date) {
						// The picked date goes straight onto the entity, and
						// captureEntityFromScreen then keeps it because it is no longer null.
						getEntity().setTimeDue(date);
						FormReadWriteUtils.setStringValue(AddEditReminderActivity.this, R.id.edt_reminder_time_due,
							DateTimeUtils.formatFullDate(date));
					}
				}, calendar, DatePickerDialog.THIRD_ACTION_TYPE_UNSET).show();
			}
		});
	}
}
