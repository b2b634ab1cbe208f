/*
 * Builds an editable form of distance and time reminders for each service reminder of one vehicle,
 * then writes the edited values back and persists them. onCreate reads the vehicle id from the
 * intent, loads the reminders into the shared reminders field and calls buildReminderForm. That
 * method adds, per service, a header, a distance row and a time row, each a checkbox plus a value
 * button whose view id is derived from the service id. saveReminderValues finds those same ids
 * again to copy the values into the reminder objects. saveReminders then saves the list, registers
 * an edit action, sets RESULT_OK and finishes; the back key also goes through it.
 */
package com.galvivel.acar.view.crud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvivel.acar.R;
import com.galvivel.acar.android.widget.InputButton;
import com.galvivel.acar.core.ActionRegistration;
import com.galvivel.acar.core.ActionRegistry;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.entity.ServiceReminder;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.DateRangeFormatter;
import com.galvivel.acar.util.NumberFormatter;
import com.galvivel.acar.view.AbstractActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EditServiceRemindersActivity extends AbstractActivity {

	/**
	 * Vehicle whose reminders are edited, taken from the "vehicle-id" intent extra, or -1 when the
	 * extra is absent.
	 */
	private long vehicleId;
	/**
	 * Loaded once in onCreate; the same objects are read to build the form, changed in
	 * saveReminderValues and handed to saveAll.
	 */
	private List reminders;
	
	@Override
	protected int getLayoutId() {
		return R.layout.edit_service_reminders;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no extra, -1 is passed to findByVehicleId below.
		this.vehicleId = getIntent().getLongExtra("vehicle-id", -1);
		
		// Must be loaded before buildReminderForm, which iterates this list.
		this.reminders = DataManager.getServiceReminderDao().findByVehicleId(vehicleId);
		
		getTitleBar().setTitle(R.string.edit_service_reminders);
		
		buildReminderForm();
		
		getTitleBar().setLeftButton(R.drawable.cancel, new CancelClickListener(this));
		getTitleBar().setRightButton(R.drawable.save, new SaveClickListener(this));
	}

	private void buildReminderForm() {
		// The unit goes in parentheses after the label, e.g. unit "km" gives " (km)".
		String distanceSuffix = " " + "(" + AppSettings.getDistanceUnit() + ")";
		String serviceDistanceReminderLabel = getString(R.string.service_distance_reminder) + distanceSuffix;
		String serviceTimeReminderLabel = getString(R.string.service_time_reminder);

		TableLayout tableLayout = (TableLayout)findViewById(R.id.layout_form);

		// Keyed by service name, so the TreeMap lays out the sections in name order; two reminders
		// whose services share a name map to one key, and the later put wins.
		Map reminderMap = new TreeMap();
		
		// Split the list of reminders per service
		
		for (Iterator it = reminders.iterator(); it.hasNext();) {
			ServiceReminder reminder = (ServiceReminder)it.next();
			
			reminderMap.put(DataManager.getServiceDao().getNameById(reminder.getServiceId()), reminder);
		}
		
		// Header line with the formatted vehicle.
		ButtonUtils.setText((Activity)this, R.id.txt_vehicle_name, DateRangeFormatter.formatVehicle(DataManager.getVehicleDao().findById(vehicleId)));
		
		for (Iterator it = reminderMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			
			ServiceReminder reminder = (ServiceReminder)entry.getValue();
			
			TextView serviceNameTextView = new TextView(this, null, android.R.style.TextAppearance_Medium);
			TableRow distanceRow = new TableRow(this);
			TableRow timeRow = new TableRow(this);
			
			TableLayout.LayoutParams titleLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			titleLayoutParams.setMargins(0, 5, 0, 0);
			
			serviceNameTextView.setText((String)entry.getKey());
			serviceNameTextView.setTextAppearance(this, R.style.aCar_Header_Title_Inline_Small);
			serviceNameTextView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.border_titled));
			serviceNameTextView.setPadding(3, 5, 0, 5);
			
			tableLayout.addView(serviceNameTextView, titleLayoutParams);
			
			CheckBox serviceDistanceReminderCheckBox = new CheckBox(this);
			InputButton serviceDistanceReminderValueButton = new InputButton(this);
			
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
			layoutParams.setMargins(40, 0, 10, 0);
			
			serviceDistanceReminderCheckBox.setText(serviceDistanceReminderLabel);
			serviceDistanceReminderCheckBox.setLayoutParams(layoutParams);
			// View ids follow serviceId * 10000 + n: 1 distance checkbox, 2 distance value, 3 time
			// checkbox, 4 time value; service 7 gives 70001 to 70004, which saveReminderValues
			// looks up again.
			serviceDistanceReminderCheckBox.setId((int)reminder.getServiceId() * 10000 + 1);
			
			serviceDistanceReminderValueButton.setId((int)reminder.getServiceId() * 10000 + 2);
			
			// The button's dialog title joins the service name and the label; 6 is passed on as
			// its value type.
			initReminderButton(serviceDistanceReminderValueButton, ((String)entry.getKey()) + " - " + serviceDistanceReminderLabel, 6, reminder.getDistanceReminder());
			
			distanceRow.addView(serviceDistanceReminderCheckBox);
			distanceRow.addView(serviceDistanceReminderValueButton);
			tableLayout.addView(distanceRow);
			
			// The listener is attached before setting state so it sees it. CompoundButton notifies
			// only on a change: the default is unchecked, so setChecked(true) always fires once,
			// and the second call fires again only when the final state is false.
			serviceDistanceReminderCheckBox.setOnCheckedChangeListener(new DistanceCheckedListener(this, serviceDistanceReminderValueButton));
			serviceDistanceReminderCheckBox.setChecked(true);

			// Checked only for a non-null, positive distance; null or 0 leaves the row unchecked.
			boolean checked = (reminder.getDistanceReminder() != null && reminder.getDistanceReminder().intValue() > 0) ? true : false;
			
			serviceDistanceReminderCheckBox.setChecked(checked);
			
			CheckBox serviceTimeReminderCheckBox = new CheckBox(this);
			InputButton serviceTimeReminderValueButton = new InputButton(this);
			
			TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams();
			layoutParams2.setMargins(40, 0, 10, 0);
			
			serviceTimeReminderCheckBox.setText(serviceTimeReminderLabel);
			serviceTimeReminderCheckBox.setLayoutParams(layoutParams2);
			serviceTimeReminderCheckBox.setId((int)reminder.getServiceId() * 10000 + 3);
			
			serviceTimeReminderValueButton.setId((int)reminder.getServiceId() * 10000 + 4);
			
			// Same layout as the distance row, with 3 passed as the value type.
			initReminderButton(serviceTimeReminderValueButton, ((String)entry.getKey()) + " - " + serviceTimeReminderLabel, 3, reminder.getTimeReminder());
			
			timeRow.addView(serviceTimeReminderCheckBox);
			timeRow.addView(serviceTimeReminderValueButton);
			tableLayout.addView(timeRow);
			
			serviceTimeReminderCheckBox.setOnCheckedChangeListener(new TimeCheckedListener(this, serviceTimeReminderValueButton));
			serviceTimeReminderCheckBox.setChecked(true);

			// Same rule as for distance: null or 0 means unchecked.
			checked = (reminder.getTimeReminder() != null && reminder.getTimeReminder().intValue() > 0) ? true : false;
			
			serviceTimeReminderCheckBox.setChecked(checked);
		}
	}
	
	/**
	 * Sets up one value button: its text shows the current value and a click opens input for a new
	 * one.
	 */
	private void initReminderButton(InputButton serviceReminderValueButton, String title, int valueType, Integer value) {
		String defaultValueString = "--------";
		// Only positive values are formatted; null, 0 or negative show the dash placeholder.
		String valueString = (value != null && value.intValue() > 0) ? NumberFormatter.format((double) value.intValue()) : defaultValueString;
		
		// The callback is bound to this button so an entered value is written back to it.
		ReminderValueCallback valueCallback = new ReminderValueCallback(this, serviceReminderValueButton);
		
		serviceReminderValueButton.setOnClickListener(new ReminderButtonClickListener(this, title, valueType, valueCallback));
		serviceReminderValueButton.setMinimumWidth(150);
		serviceReminderValueButton.setText(valueString);
	}
	
	/**
	 * Copies form state into each reminder by the id scheme: checked means the int read from the
	 * matching value button, unchecked means null; e.g. box 70001 unchecked clears the distance of
	 * service 7.
	 */
	private void saveReminderValues() {
		for (Iterator it = reminders.iterator(); it.hasNext();) {
			ServiceReminder reminder = (ServiceReminder)it.next();
			
			if (ButtonUtils.isChecked(this, (int)reminder.getServiceId() * 10000 + 1)) {
				reminder.setDistanceReminder(ButtonUtils.getIntValue(this, (int)reminder.getServiceId() * 10000 + 2));
			} else {
				reminder.setDistanceReminder(null);
			}
			
			if (ButtonUtils.isChecked(this, (int)reminder.getServiceId() * 10000 + 3)) {
				reminder.setTimeReminder(ButtonUtils.getIntValue(this, (int)reminder.getServiceId() * 10000 + 4));
			} else {
				reminder.setTimeReminder(null);
			}
		}
	}

	/**
	 * Form values must be copied before saveAll, otherwise the old values would be persisted.
	 */
	final void saveReminders() {
		saveReminderValues();
		
		// Persist the reminders
		
		DataManager.getServiceReminderDao().saveAll(reminders);
		
		// Registers an edit action for the ServiceReminder[] type.
		ActionRegistration actionReg = new ActionRegistration(Intent.ACTION_EDIT, ServiceReminder[].class);
		
		ActionRegistry.getInstance().register(this, actionReg);

		setResult(RESULT_OK);
		
		finish();
	}

	/**
	 * Hides the soft keyboard through the title view's window token before closing; without that
	 * view nothing is hidden.
	 */
	@Override
	public void finish() {
		// Make sure that any on-screen keyboard is hidden
		
		View mainView = findViewById(android.R.id.title);
		
		if (mainView != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	
	    	imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0);
		}
		
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Saving on the back key means leaving the screen keeps the edits; saveReminders itself
		// calls finish.
		saveReminders();
		
		super.onBackPressed();
	}

}
