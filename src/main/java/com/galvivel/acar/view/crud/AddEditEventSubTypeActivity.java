package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventSubType;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.Reminder;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.Utils;

import java.util.EnumSet;

/**
 * Add/edit form for an event sub-type (of the type in the "event-type" extra), including its
 * default time and distance reminders.
 */
public class AddEditEventSubTypeActivity extends AbstractModifyEntityActivity<EventSubType> {

	@Override
	protected int getContentViewId() {
		return R.layout.add_edit_event_subtype;
	}

	@Override
	protected AbstractEntityDao<EventSubType> getDao() {
		return DatabaseHelper.getInstance().getEventSubTypeDao();
	}

	@Override
	protected int getAddNotificationResourceId() {
		return (getEventType() == EventType.EXPENSE) ? R.string.notification_expense_added : R.string.notification_service_added;
	}

	@Override
	protected int getUpdateNotificationResourceId() {
		return (getEventType() == EventType.EXPENSE) ? R.string.notification_expense_updated : R.string.notification_service_updated;
	}

	private EventType getEventType() {
		return (EventType)getIntent().getSerializableExtra(IntentConstants.PARAM_EVENT_TYPE);
	}

	@Override
	protected void captureEntityFromScreen() {
		EventSubType service = this.getEntity();

		service.setName(FormReadWriteUtils.getStringValue(this, R.id.edt_event_subtype_name));

		if (Preferences.isNotesVisible())
			service.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_event_subtype_notes));

		// An unchecked box stores 0. populateForm treats any value that is not above 0 as off,
		// leaving the box unchecked and the field disabled.
		if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_event_subtype_time_reminder))
			service.setDefaultTimeReminderInterval(FormReadWriteUtils.getIntegerValue(this, R.id.edt_event_subtype_time_reminder));
		else
			service.setDefaultTimeReminderInterval(0);

		if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_event_subtype_distance_reminder))
			service.setDefaultDistanceReminderInterval(FormReadWriteUtils.getIntegerValue(this, R.id.edt_event_subtype_distance_reminder));
		else
			service.setDefaultDistanceReminderInterval(0);
	}

	@Override
	protected EventSubType saveEntity(EventSubType entity) {
		return saveService(entity);
	}

	protected EventSubType saveService(EventSubType service) {
		EventSubType savedService = DatabaseHelper.getInstance().getEventSubTypeDao().save(service);

		// Reminders are created only when a sub-type is added. There is one per existing vehicle,
		// copying the sub-type's values. Editing a sub-type never touches the stored reminders.
		if (isInsertMode()) {
			// Create initial reminders of this sub-type for every vehicle.

			for (long vehicleId : DatabaseHelper.getInstance().getVehicleDao().getAllIds()) {
				Reminder serviceReminder = new Reminder();
				serviceReminder.setVehicleId(vehicleId);
				serviceReminder.setEventType(savedService.getType());
				serviceReminder.setEventSubTypeId(savedService.getId());
				serviceReminder.setDistanceInterval((float) getDistanceReminder(savedService));
				serviceReminder.setTimeInterval(getTimeReminder(savedService));
				serviceReminder.setTimeUnit(Reminder.TimeUnit.MONTHS);

				DatabaseHelper.getInstance().getReminderDao().save(serviceReminder);
			}
		}

		return savedService;
	}

	@Override
	protected void checkRules() {
		EventSubType service = this.getEntity();

		if (Utils.isEmpty(service.getName())) {
			this.addError(R.id.edt_event_subtype_name, R.string.error_empty);
		} else {
			// In edit mode the sub-type's own id is passed along with the name; in add mode it is
			// -1.
			long id = this.isEditMode() ? service.getId() : -1;

			if (!DatabaseHelper.getInstance().getEventSubTypeDao().isEventSubTypeNameUnique(service.getType(), service.getName(), id))
				this.addError(R.id.edt_event_subtype_name, R.string.error_not_unique);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView)this.findViewById(R.id.chk_event_subtype_distance_reminder)).append(" (" + Preferences.getBriefDistanceUnit() + ")");

		if (!Preferences.isNotesVisible())
			this.findViewById(R.id.layout_notes_line).setVisibility(View.GONE);

		// The entity may already be set. Only when it is null is a new sub-type created (add) or
		// one loaded by "entity-id" (edit).
		EventSubType service = this.getEntity();

		// Set the default reminders hint visibility.
		FormUtils.setVisibility(this, R.id.lbl_event_subtype_default_reminders_hint, this.isEditMode());

		// Show appropriate headers, depending on if we are adding a new item or editing one.
		if (this.isInsertMode()) {
			this.getWindowActionBar().setTitleText((getEventType() == EventType.EXPENSE) ? R.string.add_expense : R.string.add_service);

			if (service == null) {
				service = new EventSubType();
				service.setType(getEventType());
			}
		} else if (this.isEditMode()) {
			this.getWindowActionBar().setTitleText((getEventType() == EventType.EXPENSE) ? R.string.edit_expense : R.string.edit_service);

			// A missing extra looks up id -1. If findById returns null, the form is left unfilled.
			if (service == null) {
				// Read the selected entity ID from the intent.
				long entityId = this.getIntent().getLongExtra("entity-id", -1);

				// Load the selected entity.
				service = DatabaseHelper.getInstance().getEventSubTypeDao().findById(entityId);
			}
		}

		if (service != null)
			populateForm(service);

		// Setup listeners for the reminders checkboxes.

		CheckBox timeReminderCheckBox = (CheckBox)this.findViewById(R.id.chk_event_subtype_time_reminder);
		timeReminderCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FormUtils.setEnabled(AddEditEventSubTypeActivity.this, R.id.edt_event_subtype_time_reminder, isChecked);
			}
		});

		CheckBox distanceReminderCheckBox = (CheckBox)this.findViewById(R.id.chk_event_subtype_distance_reminder);
		distanceReminderCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FormUtils.setEnabled(AddEditEventSubTypeActivity.this, R.id.edt_event_subtype_distance_reminder, isChecked);
			}
		});

		// Setup form
		this.setupIntegerInput(R.id.edt_event_subtype_time_reminder, R.id.chk_event_subtype_time_reminder, 3, false, null);
		this.setupIntegerInput(R.id.edt_event_subtype_distance_reminder, R.id.chk_event_subtype_distance_reminder, 6, false, null);
	}

	private void populateForm(EventSubType service) {
		this.setEntity(service);

		FormReadWriteUtils.setStringValue(this, R.id.edt_event_subtype_name, service.getName());

		if (Preferences.isNotesVisible())
			FormReadWriteUtils.setStringValue(this, R.id.edt_event_subtype_notes, service.getNotes());

		FormReadWriteUtils.setIntegerValue(this, R.id.edt_event_subtype_time_reminder, getTimeReminder(service));
		// populateForm runs before the checkbox listeners are attached, so the field's enabled
		// state has to be set here to match the box.
		FormUtils.setEnabled(this, R.id.edt_event_subtype_time_reminder, getTimeReminder(service) > 0);

		FormReadWriteUtils.setBooleanValue(this, R.id.chk_event_subtype_time_reminder, getTimeReminder(service) > 0);

		// The field value and the checkbox both follow the same rule: a value above 0 means the
		// reminder is on.
		FormReadWriteUtils.setDistanceValue(this, R.id.edt_event_subtype_distance_reminder, getDistanceReminder(service), null,
				EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
		FormUtils.setEnabled(this, R.id.edt_event_subtype_distance_reminder, getDistanceReminder(service) > 0);

		FormReadWriteUtils.setBooleanValue(this, R.id.chk_event_subtype_distance_reminder, getDistanceReminder(service) > 0 ? true : false);
	}

	/**
	 * The default intervals are kept as nullable columns; a missing one counts as no reminder.
	 */
	private static int getDistanceReminder(EventSubType subType) {
		return (subType.getDefaultDistanceReminderInterval() != null) ? subType.getDefaultDistanceReminderInterval() : 0;
	}

	private static int getTimeReminder(EventSubType subType) {
		return (subType.getDefaultTimeReminderInterval() != null) ? subType.getDefaultTimeReminderInterval() : 0;
	}

}
