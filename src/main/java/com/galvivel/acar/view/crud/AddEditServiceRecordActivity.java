/*
 * Drives the add/edit screen for a vehicle service record on top of the shared cost-based record
 * activity, which calls back into these overrides. onCreate builds a new record or loads one from
 * the intent, fills the widgets and wires the click handlers. readFormFields copies widget values
 * into the entity, validateInput checks odometer, date order and services, and saveRecord stores
 * it and sends a tracker event. The chosen service ids live only on the entity: they are set from
 * the chooser result and never read back from a widget. Place lookups fill the service-center
 * fields and store the coordinates on the entity, and the geo menu's visibility is refreshed after
 * each such change.
 */
package com.galvivel.acar.view.crud;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.DateTimePickerDialog;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.location.LocationHelper;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.DateUtils;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.DistanceFormatFlag;
import com.galvivel.acar.util.SpinnerHelper;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.entity.Entity;
import com.galvivel.acar.entity.ServiceRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.Place;
import com.galvivel.acar.view.chooser.ChooserConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

/**
 * The resource ids returned below tell the base class which layout to inflate and which
 * notification to show after an add or an update.
 */
public class AddEditServiceRecordActivity extends AddEditAbstractCostBasedRecordActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.add_edit_service_record;
	}

	@Override
	protected int getAddedMessageId() {
		return R.string.notification_service_record_added;
	}

	@Override
	protected int getUpdatedMessageId() {
		return R.string.notification_service_record_updated;
	}

	@Override
	protected void readFormFields() {
		// Only scalar fields are copied here; service ids are already on the entity because
		// onActivityResult writes them there directly.
		ServiceRecord serviceRecord = (ServiceRecord)this.getEntity();

		// Reads the spinner's selected Vehicle, so the spinner must hold a selection before this
		// runs.
		serviceRecord.setVehicleId(this.getSelectedVehicleId());

		serviceRecord.setDate(ButtonUtils.getDateTime(this, R.id.edt_service_record_date_time));
		serviceRecord.setTotalCost(ButtonUtils.getFloat(this, R.id.edt_service_record_total_cost));
		serviceRecord.setServiceCenterName(ButtonUtils.getText(this, R.id.btn_service_record_service_center_name));
		serviceRecord.setServiceCenterAddress(ButtonUtils.getText(this, R.id.btn_service_record_service_center_address));
		serviceRecord.setPaymentType(ButtonUtils.getText(this, R.id.btn_service_record_payment_type));
		serviceRecord.setTags(ButtonUtils.getText(this, R.id.btn_service_record_tags));
		serviceRecord.setNotes(ButtonUtils.getText(this, R.id.edt_service_record_notes));

		// An empty or zero odometer field is left for validateInput to estimate, since that method
		// treats any value of zero or below as unset.
		serviceRecord.setOdometerReading(ButtonUtils.getFloat(this, R.id.edt_service_record_odometer));
	}

	@Override
	protected Entity saveEntity(Entity entity) {
		// The cast holds because this activity only ever works with ServiceRecord entities.
		return saveRecord((ServiceRecord)entity);
	}

	@Override
	protected void validateInput() {
		ServiceRecord serviceRecord = (ServiceRecord)this.getEntity();
		
		// Hides the descriptive date/odometer message first, so one left over from an earlier
		// failed attempt is not still shown once the dates are in order.
		SpinnerHelper.setVisible(this, R.id.txt_datetime_errors, false);

		/*
		 * If the odometer reading has not yet been set, then try to estimate it.
		 */
		
		if (serviceRecord.getOdometerReading() <= 0)
			serviceRecord.setOdometerReading(this.estimateOdometer(serviceRecord.getVehicleId(), serviceRecord.getDate()));

		/*
		 * Validate the odometer reading.
		 */
		
		// Check if the odometer has zero value.

		if (serviceRecord.getOdometerReading() <= 0) {
			// Reached only when the estimate also came back zero or below, so the user is asked to
			// type a reading.
			this.setFieldError(R.id.edt_service_record_odometer, R.string.error_zero);
		}

		// Now, check if there is a record with the same odometer reading.

		else {
			// The duplicate-reading check runs only on a positive reading, which may be the
			// estimate written just above.
			if (DataManager.getServiceRecordDao().hasSameOdometerReading(serviceRecord)) {
				this.setFieldError(R.id.edt_service_record_odometer, R.string.error_same_odometer_reading_exists);
			}
		}
		
		/*
		 * Date Time Validation
		 */
		
		// First, check if a record with the same date and time already exists.
		
		if (DataManager.getServiceRecordDao().hasSameDateTime(serviceRecord)) {
			// A duplicate date-time takes priority, and the ordering checks below are skipped in
			// that case.
			this.setFieldError(R.id.edt_service_record_date_time, R.string.error_same_date_time_exists);
		}

		// Now, continue the date time vs. odometer reading validation.
		
		else if (serviceRecord.getOdometerReading() > 0) {
			// Check if the date and time of the specified record entry is greater
			// than the previous record and less than the next record.
			
			Date previousEntryDate = DataManager.getServiceRecordDao().getPreviousRecordDate(serviceRecord);
			// Both neighbour dates come from the DAO relative to this record and may be null when
			// there is no earlier or later record.
			Date nextEntryDate = DataManager.getServiceRecordDao().getNextRecordDate(serviceRecord);
			
			// The comparison is inclusive, so a time equal to the previous record's is also
			// rejected; for example a previous record at 10:00 and this one at 10:00 fails here.
			if (previousEntryDate != null && serviceRecord.getDate().getTime() <= previousEntryDate.getTime()) {
				this.setFieldErrorWithArgs(R.id.edt_service_record_date_time, R.string.error_date_time_less_than_previous,
						new String[] { DateUtils.formatDateTime(previousEntryDate) });

				// Also show the descriptive date/time vs. odometer reading error message.

				ButtonUtils.setText(this, R.id.txt_datetime_errors, this.getString(R.string.error_datetime_odometer_reading_not_sync));
				SpinnerHelper.setVisible(this, R.id.txt_datetime_errors, true);
			} else if (nextEntryDate != null && serviceRecord.getDate().getTime() >= nextEntryDate.getTime()) {
				this.setFieldErrorWithArgs(R.id.edt_service_record_date_time, R.string.error_date_time_greater_than_next,
						new String[] { DateUtils.formatDateTime(nextEntryDate) });

				// Also show the descriptive date/time vs. odometer reading error message.

				ButtonUtils.setText(this, R.id.txt_datetime_errors, this.getString(R.string.error_datetime_odometer_reading_not_sync));
				SpinnerHelper.setVisible(this, R.id.txt_datetime_errors, true);
			}
		}

		// A record with a null or empty service id array is rejected, which happens until the user
		// picks at least one service in the chooser.
		if (serviceRecord.getServiceIds() == null || serviceRecord.getServiceIds().length == 0) {
			this.setFieldError(R.id.edt_service_record_services, R.string.error_no_services);
		}
	}

	/**
	 * Returns whatever the DAO's save hands back, and the mode check picks the tracker action
	 * label, either add or edit.
	 */
	protected ServiceRecord saveRecord(ServiceRecord serviceRecord) {
		// Save the service record.

		ServiceRecord newRecord = DataManager.getServiceRecordDao().save(serviceRecord);

		// Send the GA Event.

		if (isAddMode()) {
			this.getTracker().sendEvent("Database", "Add", "Add Service Record", null);
		} else {
			this.getTracker().sendEvent("Database", "Edit", "Edit Service Record", null);
		}

		return newRecord;
	}

	@Override
	protected LocationHelper createLocationHelper() {
		return LocationHelper.create(this);
	}

	@Override
	protected Place resolvePlace(Place originalPlace) {
		// Looks up a stored place within radius 10.0 of the given coordinates and copies its name
		// and vicinity onto the incoming place.
		Place matchingPlace = DataManager.getServiceRecordDao().findNearestPlace(originalPlace.latitude, originalPlace.longitude,
				10.0);

		if (matchingPlace != null) {
			// Only non-empty values overwrite, so an empty name or vicinity in the match keeps the
			// original one, and the original coordinates are always kept.
			if (StringUtils.isNotEmpty(matchingPlace.name))
				originalPlace.name = matchingPlace.name;

			if (StringUtils.isNotEmpty(matchingPlace.vicinity))
				originalPlace.vicinity = matchingPlace.vicinity;
		}

		return originalPlace;
	}

	@Override
	protected Place findPlaceNear(Location location) {
		// Uses a wider radius, 20.0, than resolvePlace's 10.0 when matching a raw device location.
		return DataManager.getServiceRecordDao().findNearestPlace(location.getLatitude(), location.getLongitude(), 20.0);
	}

	@Override
	protected void applyServiceCenter(Place place, String nearbyPlaceServiceCenterName, String nearbyPlaceVicinity) {
		// The current field values are read before any write, so the comparisons below see what
		// the user had.
		String serviceCenterName = ButtonUtils.getText(this, R.id.btn_service_record_service_center_name);
		String vicinity = ButtonUtils.getText(this, R.id.btn_service_record_service_center_address);

		// A nearby name wins only when it is non-empty and differs from the field; if it equals
		// the field, place.name is written instead, e.g. field "A", nearby "A", place "B" gives
		// "B".
		if (StringUtils.isNotEmpty(nearbyPlaceServiceCenterName) && !nearbyPlaceServiceCenterName.equals(serviceCenterName))
			ButtonUtils.setText(this, R.id.btn_service_record_service_center_name, nearbyPlaceServiceCenterName);
		else
			ButtonUtils.setText(this, R.id.btn_service_record_service_center_name, place.name);

		if (StringUtils.isNotEmpty(nearbyPlaceVicinity) && !nearbyPlaceVicinity.equals(vicinity))
			ButtonUtils.setText(this, R.id.btn_service_record_service_center_address, nearbyPlaceVicinity);
		else
			ButtonUtils.setText(this, R.id.btn_service_record_service_center_address, place.vicinity);

		// Update the current entity location as well.

		((ServiceRecord)this.getEntity()).setLatitude(place.latitude);
		((ServiceRecord)this.getEntity()).setLongitude(place.longitude);

		// Refreshed after the coordinates are set, since the geo menu label needs the entity to
		// have a location.
		this.updateGeoMenuVisibility();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All setup is skipped when the activity is already finishing, so no widgets are touched
		// in that case.
		if (!this.isFinishing()) {
			ServiceRecord originalRecord = (ServiceRecord)this.getEntity();

			/*
			 * Show appropriate headers, depending on if we are adding a new
			 * item or editing one.
			 */

			if (this.isAddMode()) {
				this.getTitleBar().setTitle(R.string.add_service_record);

				// A null entity means nothing was restored, so a fresh record is built with the
				// current time as its date.
				if (originalRecord == null) {
					// Try to get the vehicle-id.

					long vehicleId = this.getIntent().getLongExtra("vehicle-id", -1);

					// With no vehicle-id extra in the intent, the DAO's default vehicle is used.
					if (vehicleId == -1)
						vehicleId = DataManager.getRecordDao().getDefaultVehicleId();

					originalRecord = new ServiceRecord();
					originalRecord.setVehicleId(vehicleId);
					originalRecord.setDate(new Date());
				}
			} else if (this.isEditMode()) {
				this.getTitleBar().setTitle(R.string.edit_service_record);

				// Loads by the entity-id extra; when that extra is absent, -1 is looked up.
				if (originalRecord == null) {
					// Read the selected entity ID from the intent.

					long entityId = this.getIntent().getLongExtra("entity-id", -1);

					// Load the selected entity.

					originalRecord = DataManager.getServiceRecordDao().findById(entityId);
				}
			}

			// The vehicle spinner is filled before populateForm, which then selects the record's
			// vehicle in it; -1 is passed when there is no record.
			setupVehicleFields(originalRecord != null ? originalRecord.getVehicleId() : -1);

			if (originalRecord != null)
				this.populateForm(originalRecord);

			this.setupListeners();
		}
	}

	@Override
	protected void onEntityLoaded() {
		// The geo menu depends on the entity's location, so it is re-evaluated once the base class
		// has loaded the entity.
		super.onEntityLoaded();

		this.updateGeoMenuVisibility();
	}

	final void updateGeoMenuVisibility() {
		// Both widgets need geolocation and the service-center fields enabled in settings.
		boolean geographicalFieldsVisible = AppSettings.isGeoLocationEnabled();

		boolean entityLocationExists = (this.getEntity() != null && ((ServiceRecord)this.getEntity()).hasLocation());

		// The menu label also needs a stored location, because its items act on that location.
		SpinnerHelper.setVisible(this, R.id.lbl_geographical_menu, geographicalFieldsVisible && AppSettings.isServiceCenterFieldsEnabled() && entityLocationExists);
		SpinnerHelper.setVisible(this, R.id.layout_nearby_places_line, geographicalFieldsVisible && AppSettings.isServiceCenterFieldsEnabled());
	}

	@Override
	protected void updateFieldVisibility() {
		SpinnerHelper.setVisible(this, R.id.layout_payment_type_line, AppSettings.isPaymentTypeEnabled());

		// The divider above the service-center section follows the same setting as that section.
		SpinnerHelper.setVisible(this, R.id.dvdr1, AppSettings.isServiceCenterFieldsEnabled());

		SpinnerHelper.setVisible(this, R.id.layout_service_center_information_line, AppSettings.isServiceCenterFieldsEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_service_center_name_line, AppSettings.isServiceCenterFieldsEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_service_center_address_line, AppSettings.isServiceCenterFieldsEnabled());

		// The second divider shows when at least one of tags or notes is enabled.
		SpinnerHelper.setVisible(this, R.id.dvdr2, AppSettings.isTagsEnabled() || AppSettings.isNotesEnabled());

		SpinnerHelper.setVisible(this, R.id.layout_tags_line, AppSettings.isTagsEnabled());

		SpinnerHelper.setVisible(this, R.id.layout_notes_line, AppSettings.isNotesEnabled());

		this.updateGeoMenuVisibility();
	}

	/**
	 * Assumes every looked-up view exists in the layout, as each one gets a listener straight
	 * away.
	 */
	private void setupListeners() {
		// Setup listeners to prompt for service/record date and time.

		View entryDateTimeBtn = this.findViewById(R.id.edt_service_record_date_time);
		entryDateTimeBtn.setOnClickListener(new ServiceRecordDateTimeClickListener(this));

		// Setup listeners to prompt for services.

		View servicesBtn = this.findViewById(R.id.edt_service_record_services);
		servicesBtn.setOnClickListener(new ServiceRecordServicesClickListener(this));

		// Setup listeners for guessing geographical place.

		View guessBtn = this.findViewById(R.id.btn_guess_current_place);
		guessBtn.setOnClickListener(new ServiceRecordGuessPlaceClickListener(this));

		// Setup listeners for choosing from nearby places.

		View nearbyPlacesBtn = this.findViewById(R.id.btn_choose_from_nearby_places);
		nearbyPlacesBtn.setOnClickListener(new ServiceRecordNearbyPlacesClickListener(this));

		// Setup listeners for geographic menu.

		View geographicalOptionsBtn = this.findViewById(R.id.lbl_geographical_menu);
		geographicalOptionsBtn.setOnClickListener(new ServiceRecordPlaceMenuClickListener(this));

		// Setup listeners for guesstimate odometer reading menu.

		View guesstimateOdometerBtn = this.findViewById(R.id.btn_odometer_options);
		guesstimateOdometerBtn.setOnClickListener(new ServiceRecordOdometerOptionsClickListener(this));
		
		// Setup the auto-complete fields.

		this.setupAutoCompleteField(R.id.btn_service_record_service_center_name, R.string.service_record_service_center_name, new ChooserConfig(40), DataManager.getServiceRecordDao()
				.getServiceCenterNames());

		this.setupAutoCompleteField(R.id.btn_service_record_service_center_address, R.string.service_record_service_center_address, new ChooserConfig(60), DataManager.getServiceRecordDao()
				.getServiceCenterAddresses());

		this.setupAutoCompleteField(R.id.btn_service_record_payment_type, R.string.service_record_payment_type, new ChooserConfig(25),
				DataManager.getRecordDao().getPaymentTypes());

		this.setupMultiValueAutoCompleteField(R.id.btn_service_record_tags, R.string.service_record_tags, new ChooserConfig(20, ChooserConfig.TAGS_MODE, ChooserConfig.TAGS_FORMAT), DataManager.getRecordDao().getTags());

		// Setup listeners for the objects that require text validation.

		this.setupOdometerInput(R.id.edt_service_record_odometer, R.id.lbl_service_record_odometer, 7, null);
		this.setupDecimalInput(R.id.edt_service_record_total_cost, R.id.lbl_service_record_total_cost, 8, false, null);
	}

	final b.b.a.d createPlaceMenu() {
		// Create quick action menu.
		b.b.a.d quickAction = new b.b.a.d(this, 1);

		// Add menu items
		quickAction
				.a(new b.b.a.a_2(80, this
						.getString(R.string.geographical_option_show_on_map), this.getResources().getDrawable(R.drawable.zz_map_menu)));

		// The entry ids 80, 81 and 82 are the values the bound listeners receive to tell the
		// entries apart.
		quickAction.a(new b.b.a.a_2(81, this
				.getString(R.string.geographical_option_delete), this.getResources().getDrawable(R.drawable.zz_map_delete_menu)));

		quickAction.a(new ServiceRecordPlaceMenuListener(this));

		return quickAction;
	}

	final b.b.a.d createOdometerMenu() {
		// Create quick action menu.
		b.b.a.d quickAction = new b.b.a.d(this, 1);

		// Add menu items
		quickAction.a(new b.b.a.a_2(82, this
				.getString(R.string.guesstimate_odometer_reading), this.getResources().getDrawable(R.drawable.zz_light_bulb_menu)));

		quickAction.a(new ServiceRecordOdometerMenuListener(this));

		return quickAction;
	}

	private float estimateOdometer(long vehicleId, Date entryDate) {
		// Writes the estimate into the odometer field too, so the user sees the value that was
		// saved.
		float estimatedOdometer = DataManager.getRecordDao().estimateOdometerReading(vehicleId, entryDate);

		ButtonUtils.setDistance(this, R.id.edt_service_record_odometer, estimatedOdometer, EnumSet.of(DistanceFormatFlag.BYPASS_ZERO));

		return estimatedOdometer;
	}

	private void setupVehicleFields(long selectedVehicleId) {
		// Update the vehicle spinner.

		SpinnerHelper.setItems(this, R.id.spn_service_record_vehicle, this.getVehicles(selectedVehicleId));

		// Make sure that the odometer and total cost fields are suffixed properly.

		ButtonUtils.appendText(this, R.id.lbl_service_record_total_cost, " (" + AppSettings.getCurrencyUnit() + ")");
		// Appends rather than replaces, so each call adds another unit suffix; onCreate calls this
		// once per activity instance.
		ButtonUtils.appendText(this, R.id.lbl_service_record_odometer, " (" + AppSettings.getDistanceUnit() + ")");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		// Handle date and time part.

		if (id == 60) {
			// Get the date from the button and initialize the date popup with that date.

			Calendar entryDate = Calendar.getInstance();

			Date selectedDate = ButtonUtils.getDateTime(this, R.id.edt_service_record_date_time);

			// Falls back to the current time when the date button holds no value.
			if (selectedDate == null)
				selectedDate = new Date();

			entryDate.setTime(selectedDate);

			dialog = new DateTimePickerDialog(this, this, entryDate);
		} else if (id == 40) {
			dialog = DialogFactory.createProgressDialog(this, R.string.wait_guessing_service_place);
		} else if (id == 41) {
			dialog = DialogFactory.createAlertDialog(this, R.string.error, R.string.error_guessing_service_place);
		} else if (id == 42) {
			dialog = DialogFactory.createAlertDialog(this, R.string.error, R.string.error_geographical_location_not_found);
		} else if (id == 43) {
			dialog = DialogFactory.createAlertDialog(this, R.string.error, R.string.error_no_nearby_service_place_found);
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, TimePicker timeView, Date date) {
		// Only the button changes here; the entity gets the date when readFormFields runs.
		ButtonUtils.setDateTime(this, R.id.edt_service_record_date_time, date);
	}

	private void populateForm(ServiceRecord serviceRecord) {
		// The base class's own fields are filled first, and the fields below are specific to
		// service records.
		this.populateEntityFields(serviceRecord);

		// Select the record's vehicle.

		ButtonUtils.setSelectedItem(this, R.id.spn_service_record_vehicle, DataManager.getVehicleDao().findById(serviceRecord.getVehicleId()));

		ButtonUtils.setDateTime(this, R.id.edt_service_record_date_time, serviceRecord.getDate());

		ButtonUtils.setCost(this, R.id.edt_service_record_total_cost, serviceRecord.getTotalCost(),
				EnumSet.of(DistanceFormatFlag.SHOW_MAX_POSSIBLE_DECIMALS, DistanceFormatFlag.BYPASS_ZERO));

		ButtonUtils.setDistance(this, R.id.edt_service_record_odometer, serviceRecord.getOdometerReading(), EnumSet.of(DistanceFormatFlag.BYPASS_ZERO));

		ButtonUtils.setText(this, R.id.btn_service_record_payment_type, serviceRecord.getPaymentType());

		ButtonUtils.setText(this, R.id.btn_service_record_service_center_name, serviceRecord.getServiceCenterName());

		ButtonUtils.setText(this, R.id.btn_service_record_service_center_address, serviceRecord.getServiceCenterAddress());

		ButtonUtils.setText(this, R.id.btn_service_record_tags, serviceRecord.getTags());

		ButtonUtils.setText(this, R.id.edt_service_record_notes, serviceRecord.getNotes());

		// Reads service ids from the current entity rather than the argument, so it relies on that
		// entity being set by this point.
		this.updateServicesText();

		this.updateGeoMenuVisibility();
	}

	private void updateServicesText() {
		String servicesString;

		// A null or empty id array shows a dashed placeholder instead of names.
		if (((ServiceRecord)this.getEntity()).getServiceIds() != null && ((ServiceRecord)this.getEntity()).getServiceIds().length != 0) {
			servicesString = "";

			long[] servicesIds = ((ServiceRecord)this.getEntity()).getServiceIds();

			// Looks up one name per id and joins them with commas, e.g. ids for Oil and Filter
			// give "Oil, Filter"; a comma is added only once the text is non-empty, so an empty
			// first name adds no leading comma.
			for (long serviceId : servicesIds) {
				if (StringUtils.isNotEmpty(servicesString))
					servicesString += ", ";

				servicesString += DataManager.getServiceDao().getName(serviceId);
			}
		} else {
			servicesString = "--------";
		}

		ButtonUtils.setText(this, R.id.edt_service_record_services, servicesString);

		// Called after every text update, so the ellipsize setting is applied each time the text
		// changes.
		StringUtils.setEllipsize(this, R.id.edt_service_record_services, null);
	}

	final long getSelectedVehicleId() {
		// Casts the spinner's selected item to Vehicle, so the spinner must only hold Vehicle
		// items.
		return ((Vehicle)ButtonUtils.getSelectedItem(this, R.id.spn_service_record_vehicle)).getId();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/*
		 * Remove the date-time dialog, so that it is rebuilt on the next call.
		 */

		this.removeDialog(60);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so a cancelled chooser leaves the current
		// services untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request 70 returns the chosen service ids in the selected-items long-array
				// extra.
				case 70:
					// Set the new selected services.

					((ServiceRecord)this.getEntity()).setServiceIds(data.getLongArrayExtra("selected-items"));

					// Update the text in the services field.

					this.updateServicesText();

					break;
			}
		}
	}

}
