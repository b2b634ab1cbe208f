package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.galvivel.acar.R;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.DistanceFormatFlag;
import com.galvivel.acar.util.SpinnerHelper;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.entity.Entity;
import com.galvivel.acar.entity.Service;
import com.galvivel.acar.entity.ServiceReminder;

import java.util.EnumSet;

/**
 * Add/edit form for a Service, including its default time and distance reminders.
 */
public class AddEditServiceActivity extends AbstractModifyEntityActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.add_edit_service;
	}

	@Override
	protected int getAddedMessageId() {
		return R.string.notification_service_added;
	}

	@Override
	protected int getUpdatedMessageId() {
		return R.string.notification_service_updated;
	}

	@Override
	protected void readFormFields() {
		Service service = (Service)this.getEntity();

		service.setName(ButtonUtils.getText(this, R.id.edt_service_name));

		if (AppSettings.isNotesEnabled())
			service.setNotes(ButtonUtils.getText(this, R.id.edt_service_notes));

		// An unchecked box stores 0. populateForm treats any value that is not above 0 as off,
		// leaving the box unchecked and the field disabled.
		if (ButtonUtils.isChecked(this, R.id.chk_service_time_reminder))
			service.setTimeReminder(ButtonUtils.getInt(this, R.id.edt_service_time_reminder));
		else
			service.setTimeReminder(0);

		if (ButtonUtils.isChecked(this, R.id.chk_service_distance_reminder))
			service.setDistanceReminder(ButtonUtils.getInt(this, R.id.edt_service_distance_reminder));
		else
			service.setDistanceReminder(0);
	}

	@Override
	protected Entity saveEntity(Entity entity) {
		return saveService((Service)entity);
	}

	protected Service saveService(Service service) {
		Service savedService = DataManager.getServiceDao().save(service);

		// Reminders are created only when a service is added. There is one per existing vehicle,
		// copying the service's values. Editing a service never touches the stored reminders.
		if (isAddMode()) {
			// Create initial reminders of this service for every vehicle.

			for (long vehicleId : DataManager.getVehicleDao().getAllIds()) {
				ServiceReminder serviceReminder = new ServiceReminder();
				serviceReminder.setVehicleId(vehicleId);
				serviceReminder.setServiceId(savedService.getId());
				serviceReminder.setDistanceReminder(savedService.getDistanceReminder());
				serviceReminder.setTimeReminder(savedService.getTimeReminder());

				DataManager.getServiceReminderDao().save(serviceReminder);
			}

			this.getTracker().sendEvent("Database", "Add", "Add Service", null);
		} else {
			this.getTracker().sendEvent("Database", "Edit", "Edit Service", null);
		}

		return savedService;
	}

	@Override
	protected void validateInput() {
		Service service = (Service)this.getEntity();

		if (StringUtils.isEmpty(service.getName())) {
			this.setFieldError(R.id.edt_service_name, R.string.error_empty);
		} else {
			// In edit mode the service's own id is passed along with the name; in add mode it is
			// -1.
			long id = this.isEditMode() ? service.getId() : -1;

			if (!DataManager.getServiceDao().isNameUnique(service.getName(), id))
				this.setFieldError(R.id.edt_service_name, R.string.error_not_unique);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ButtonUtils.appendText(this, R.id.chk_service_distance_reminder, " (" + AppSettings.getDistanceUnit() + ")");

		if (!AppSettings.isNotesEnabled())
			this.findViewById(R.id.layout_notes_line).setVisibility(View.GONE);

		// The entity may already be set. Only when it is null is a new Service created (add) or
		// one loaded by "entity-id" (edit).
		Service service = (Service)this.getEntity();

		// Set the default reminders hint visibility.
		SpinnerHelper.setVisible(this, R.id.lbl_service_default_reminders_hint, this.isEditMode());

		// Show appropriate headers, depending on if we are adding a new item or editing one.
		if (this.isAddMode()) {
			this.getTitleBar().setTitle(R.string.add_service);

			if (service == null) {
				service = new Service();
			}
		} else if (this.isEditMode()) {
			this.getTitleBar().setTitle(R.string.edit_service);

			// A missing extra looks up id -1. If findById returns null, the form is left unfilled.
			if (service == null) {
				// Read the selected entity ID from the intent.
				long entityId = this.getIntent().getLongExtra("entity-id", -1);

				// Load the selected entity.
				service = DataManager.getServiceDao().findById(entityId);
			}
		}

		if (service != null)
			populateForm(service);

		// Setup listeners for the reminders checkboxes.

		CheckBox timeReminderCheckBox = (CheckBox)this.findViewById(R.id.chk_service_time_reminder);
		timeReminderCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SpinnerHelper.setEnabled(AddEditServiceActivity.this, R.id.edt_service_time_reminder, isChecked);
			}
		});

		CheckBox distanceReminderCheckBox = (CheckBox)this.findViewById(R.id.chk_service_distance_reminder);
		distanceReminderCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SpinnerHelper.setEnabled(AddEditServiceActivity.this, R.id.edt_service_distance_reminder, isChecked);
			}
		});

		// Setup form
		this.setupIntegerInput(R.id.edt_service_time_reminder, R.id.chk_service_time_reminder, 3, false);
		this.setupIntegerInput(R.id.edt_service_distance_reminder, R.id.chk_service_distance_reminder, 6, false);
	}

	private void populateForm(Service service) {
		this.populateEntityFields(service);

		ButtonUtils.setText(this, R.id.edt_service_name, service.getName());

		if (AppSettings.isNotesEnabled())
			ButtonUtils.setText(this, R.id.edt_service_notes, service.getNotes());

		ButtonUtils.setInt(this, R.id.edt_service_time_reminder, service.getTimeReminder());
		// populateForm runs before the checkbox listeners are attached, so the field's enabled
		// state has to be set here to match the box.
		SpinnerHelper.setEnabled(this, R.id.edt_service_time_reminder, service.getTimeReminder() > 0);

		ButtonUtils.setChecked(this, R.id.chk_service_time_reminder, service.getTimeReminder() > 0);

		// The field value and the checkbox both follow the same rule: a value above 0 means the
		// reminder is on.
		ButtonUtils.setDistance(this, R.id.edt_service_distance_reminder, service.getDistanceReminder(),
				EnumSet.of(DistanceFormatFlag.BYPASS_ZERO));
		SpinnerHelper.setEnabled(this, R.id.edt_service_distance_reminder, service.getDistanceReminder() > 0);

		ButtonUtils.setChecked(this, R.id.chk_service_distance_reminder, service.getDistanceReminder() > 0 ? true : false);
	}

}
