/*
 * Runs the add and edit screen for trip records. onCreate builds a new trip from defaults, an
 * optional template and the vehicle's last trips, or loads the one to edit. It then fills the form
 * through populateTripRecord and wires up the listeners. Later changes from the trip type chooser,
 * the copy-previous screen and the create dialog all change the entity and then call
 * populateTripRecord again. captureEntityFromScreen is called first whenever the form must not
 * lose edits. On save, captureEntityFromScreen and checkRules decide whether the trip is stored
 * open or finished.
 */
package com.galvivel.acar.view.crud;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.RecordLocation;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.TripType;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.OdometerUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.view.chooser.EntryChooserActivity;
import com.galvivel.acar.view.chooser.TripTypeChooserActivity;
import com.galvivel.acar.widget.NumericKeypadDialog;
import com.galvivel.android.app.DateTimePickerDialog;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Adds or edits a trip record. A trip may be started now and finished later: without an end odometer reading it is
 * saved open, and adding the next trip offers to finish it ({@link IntentConstants#PARAM_FINISH_TRIP_RECORD} opens it
 * with the end date set to now). A new trip may start from a template: the record passed under TripRecord's class
 * name, the fields ticked in the copy screen (copy from the previous trip), or the choices of the create dialog (a
 * return trip, or a trip from the last destination).
 */
public class AddEditTripRecordActivity extends AbstractModifyEntityActivity<TripRecord> {

	/**
	 * Ids for the managed dialogs built in onCreateDialog.
	 */
	private static final int START_DATE_TIME_DIALOG_ID = 60;
	private static final int END_DATE_TIME_DIALOG_ID = 61;
	private static final int GUESSING_PLACE_DIALOG_ID = 62;
	private static final int CREATE_TRIP_RECORD_DIALOG_ID = 63;

	/**
	 * Request codes that onActivityResult uses to tell the chooser results apart.
	 */
	private static final int SHOW_TRIP_TYPE_CHOOSER_CODE = 70;
	private static final int COPY_PREVIOUS_TRIP_CODE = 71;

	/**
	 * Action ids for the two quick-action menus: the overflow menu and the start odometer options.
	 */
	private static final int QUICK_ACTION_COPY_PREVIOUS_TRIP_ID = 80;
	private static final int QUICK_ACTION_ODOMETER_GUESSTIMATE = 81;

	/**
	 * The last trips of the vehicle, offered by the create dialog.
	 */
	private TripRecord lastUnfinishedTripRecord;
	/**
	 * Set only when a new trip is built in insert mode, from the first entry of each DAO list;
	 * null when the vehicle has no such trip.
	 */
	private TripRecord lastFinishedTripRecord;

	private long getSelectedVehicleId() {
		// Reads the vehicle spinner rather than the entity, so it follows a vehicle the user
		// picked but has not saved yet.
		return ((BriefEntity) FormReadWriteUtils.getSelectedObject(this, R.id.spn_trip_record_vehicle)).getId();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.add_edit_trip_record;
	}

	@Override
	protected AbstractEntityDao<TripRecord> getDao() {
		return DatabaseHelper.getInstance().getTripRecordDao();
	}

	@Override
	protected int getAddNotificationResourceId() {
		return R.string.notification_trip_record_added;
	}

	@Override
	protected int getUpdateNotificationResourceId() {
		return R.string.notification_trip_record_updated;
	}

	@Override
	protected WindowActionBar createWindowActionBar() {
		// Replaces the base bar so the overflow menu can offer copying from the previous trip.
		return new MyActionBar();
	}

	/**
	 * A trip needs a vehicle.
	 */
	@Override
	protected boolean shouldVetoOnLaunch() {
		// Only adding is blocked, since editing a trip implies a vehicle already exists.
		if (isInsertMode() && DatabaseHelper.getInstance().getVehicleDao().count() == 0) {
			Utils.toastLongDurationText(this, R.string.error_no_vehicle_for_record);
			return true;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A finishing activity skips the whole setup below, which would need a vehicle and an
		// entity.
		if (isFinishing()) {
			return;
		}

		TripRecord tripRecord = getEntity();
		// Set only when a new trip has no template. The create dialog is shown at the end of
		// onCreate, once the form is filled.
		boolean offerCreateChoices = false;

		if (isInsertMode()) {
			getWindowActionBar().setTitleText(R.string.add_trip_record);

			if (tripRecord == null) {
				long vehicleId = getIntent().getLongExtra(IntentConstants.PARAM_VEHICLE_ID, -1);

				// Without a vehicle from the caller, the DAO's recommended vehicle is used.
				if (vehicleId == -1) {
					vehicleId = DatabaseHelper.getInstance().getCoreDao().getRecommendedVehicleId();
				}

				TripRecord template = (TripRecord) getIntent().getSerializableExtra(TripRecord.class.getName());

				tripRecord = new TripRecord();
				tripRecord.setVehicleId(vehicleId);
				// Defaults for a new trip: it starts now, at the last recorded odometer reading,
				// with the trip type last used for this vehicle.
				tripRecord.setStartDate(new Date());
				tripRecord.setStartOdometerReading(DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(vehicleId));
				tripRecord.setTripTypeId(DatabaseHelper.getInstance().getTripRecordDao().getLastUsedTripTypeId(vehicleId));

				if (template != null) {
					// Template fields that are set override these defaults.
					applyTemplate(tripRecord, template);
				} else {
					offerCreateChoices = true;
				}

				// Runs after the template, so the tax rate comes from the final trip type.
				applyTripTypeDefaults(tripRecord);
				setEntity(tripRecord);

				// Both DAOs are queried for this vehicle only, and the head of each list becomes
				// the choice shown in the create dialog.
				List<TripRecord> unfinished = DatabaseHelper.getInstance().getTripRecordDao().getLastUnfinishedTripRecords(vehicleId);
				List<TripRecord> finished = DatabaseHelper.getInstance().getTripRecordDao().getLastFinishedTripRecords(vehicleId);
				lastUnfinishedTripRecord = unfinished.isEmpty() ? null : unfinished.get(0);
				lastFinishedTripRecord = finished.isEmpty() ? null : finished.get(0);
			}
		} else if (isEditMode()) {
			getWindowActionBar().setTitleText(R.string.edit_trip_record);

			if (tripRecord == null) {
				// When the finish flag is set, the loaded trip gets its end date here, before the
				// form is filled.
				tripRecord = DatabaseHelper.getInstance().getTripRecordDao().findById(getIntent().getLongExtra(IntentConstants.PARAM_ENTITY_ID, -1));

				// Finishing an open trip: it ends now unless it has an end already.
				if (getIntent().getBooleanExtra(IntentConstants.PARAM_FINISH_TRIP_RECORD, false) && tripRecord.getEndDate() == null) {
					tripRecord.setEndDate(new Date());
				}

				setEntity(tripRecord);
			}
		}

		// The vehicle list must be in the spinner before populateTripRecord selects the entity's
		// vehicle in it.
		FormUtils.setItems(this, R.id.spn_trip_record_vehicle, DatabaseHelper.getInstance().getVehicleDao().getBriefAll());
		populateTripRecord();
		setupListeners();

		// The dialog is offered only when there is at least one earlier trip to finish, return
		// from or continue from.
		if (offerCreateChoices && (lastUnfinishedTripRecord != null || lastFinishedTripRecord != null)) {
			showDialog(CREATE_TRIP_RECORD_DIALOG_ID);
		}
	}

	/**
	 * Copies the fields that the template has into the new record.
	 */
	private void applyTemplate(TripRecord tripRecord, TripRecord template) {
		// Ids and the start reading are copied only when positive, and dates only when not null.
		// Purpose, client and tags are copied even when empty.
		if (template.getVehicleId() > 0) {
			tripRecord.setVehicleId(template.getVehicleId());
		}

		if (template.getTripTypeId() > 0) {
			tripRecord.setTripTypeId(template.getTripTypeId());
		}

		if (template.getStartDate() != null) {
			tripRecord.setStartDate(template.getStartDate());
		}

		if (template.getStartOdometerReading() > 0) {
			tripRecord.setStartOdometerReading(template.getStartOdometerReading());
		}

		if (template.getEndDate() != null) {
			tripRecord.setEndDate(template.getEndDate());
		}

		tripRecord.setPurpose(template.getPurpose());
		tripRecord.setClient(template.getClient());
		tripRecord.setTags(template.getTags());
		// Locations are copied field by field into the new record's own location objects, not
		// swapped for the template's objects.
		copyLocation(template.getStartLocation(), tripRecord.getStartLocation());
		copyLocation(template.getEndLocation(), tripRecord.getEndLocation());
	}

	/**
	 * The coordinates are copied along with the address fields.
	 */
	private static void copyLocation(RecordLocation from, RecordLocation to) {
		to.setName(from.getName());
		to.setStreet(from.getStreet());
		to.setCity(from.getCity());
		to.setState(from.getState());
		to.setCountry(from.getCountry());
		to.setPostalCode(from.getPostalCode());
		to.setLatitude(from.getLatitude());
		to.setLongitude(from.getLongitude());
	}

	/**
	 * A trip takes the tax deduction rate of its type unless it has one.
	 */
	private void applyTripTypeDefaults(TripRecord tripRecord) {
		// A rate already set is kept. For example, a trip with rate 0 and type 3 gets type 3's
		// default rate, or keeps 0 if type 3 is not found.
		if (tripRecord.getTaxDeductionRate() <= 0 && tripRecord.getTripTypeId() > 0) {
			TripType tripType = DatabaseHelper.getInstance().getTripTypeDao().findById(tripRecord.getTripTypeId());

			if (tripType != null) {
				tripRecord.setTaxDeductionRate(tripType.getDefaultTaxDeductionRate());
			}
		}
	}

	private void populateTripRecord() {
		TripRecord tripRecord = getEntity();
		// The vehicle's country drives how the rate and currency fields below are formatted.
		Country country = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(tripRecord.getVehicleId());
		EnumSet<NumberFormatStyle> bypassZero = EnumSet.of(NumberFormatStyle.BYPASS_ZERO);

		FormReadWriteUtils.setSelectedObject(this, R.id.spn_trip_record_vehicle, DatabaseHelper.getInstance().getVehicleDao().getBrief(tripRecord.getVehicleId()));
		// With no trip type, the field is cleared instead of looking up a name.
		FormReadWriteUtils.setStringValue(this, R.id.edt_trip_record_trip_type,
				(tripRecord.getTripTypeId() > 0) ? DatabaseHelper.getInstance().getTripTypeDao().getName(tripRecord.getTripTypeId()) : "");
		FormReadWriteUtils.setDateTimeValue(this, R.id.edt_trip_record_start_date_time, tripRecord.getStartDate());
		FormReadWriteUtils.setDateTimeValue(this, R.id.edt_trip_record_end_date_time, tripRecord.getEndDate());
		FormReadWriteUtils.setDistanceValue(this, R.id.edt_trip_record_start_odometer, tripRecord.getStartOdometerReading(), null, bypassZero);
		FormReadWriteUtils.setDistanceValue(this, R.id.edt_trip_record_end_odometer, tripRecord.getEndOdometerReading(), null, bypassZero);
		populateLocation(tripRecord.getStartLocation(), true);
		populateLocation(tripRecord.getEndLocation(), false);
		FormReadWriteUtils.setStringValue(this, R.id.btn_trip_record_purpose, tripRecord.getPurpose());
		FormReadWriteUtils.setStringValue(this, R.id.btn_trip_record_client, tripRecord.getClient());
		FormReadWriteUtils.setRateValue(this, R.id.edt_trip_record_tax_deduction_rate, tripRecord.getTaxDeductionRate(), country, bypassZero);
		FormReadWriteUtils.setCurrencyValue(this, R.id.edt_trip_record_tax_deduction_amount, tripRecord.getTaxDeductionAmount(), country, bypassZero);
		FormReadWriteUtils.setRateValue(this, R.id.edt_trip_record_reimbursement_rate, tripRecord.getReimbursementRate(), country, bypassZero);
		FormReadWriteUtils.setCurrencyValue(this, R.id.edt_trip_record_reimbursement_amount, tripRecord.getReimbursementAmount(), country, bypassZero);
		FormReadWriteUtils.setBooleanValue(this, R.id.chk_trip_record_paid, tripRecord.isPaid());
		FormReadWriteUtils.setStringValue(this, R.id.btn_trip_record_tags, tripRecord.getTags());
		FormReadWriteUtils.setStringValue(this, R.id.edt_trip_record_notes, tripRecord.getNotes());
	}

	private void populateLocation(RecordLocation location, boolean start) {
		// Fills either the start or the end set of address fields from one location; the
		// coordinates have no field on the form.
		FormReadWriteUtils.setStringValue(this, start ? R.id.btn_trip_record_start_location_name : R.id.btn_trip_record_end_location_name, location.getName());
		FormReadWriteUtils.setStringValue(this, start ? R.id.edt_trip_record_start_location_street : R.id.edt_trip_record_end_location_street, location.getStreet());
		FormReadWriteUtils.setStringValue(this, start ? R.id.edt_trip_record_start_location_city : R.id.edt_trip_record_end_location_city, location.getCity());
		FormReadWriteUtils.setStringValue(this, start ? R.id.edt_trip_record_start_location_state : R.id.edt_trip_record_end_location_state, location.getState());
		FormReadWriteUtils.setStringValue(this, start ? R.id.edt_trip_record_start_location_country : R.id.edt_trip_record_end_location_country,
				location.getCountry());
		FormReadWriteUtils.setStringValue(this, start ? R.id.edt_trip_record_start_location_postal_code : R.id.edt_trip_record_end_location_postal_code,
				location.getPostalCode());
	}

	private void captureLocation(RecordLocation location, boolean start) {
		// Reads back only the fields populateLocation writes, so coordinates set by
		// guessCurrentPlace stay on the entity.
		location.setName(FormReadWriteUtils.getStringValue(this, start ? R.id.btn_trip_record_start_location_name : R.id.btn_trip_record_end_location_name));
		location.setStreet(FormReadWriteUtils.getStringValue(this, start ? R.id.edt_trip_record_start_location_street : R.id.edt_trip_record_end_location_street));
		location.setCity(FormReadWriteUtils.getStringValue(this, start ? R.id.edt_trip_record_start_location_city : R.id.edt_trip_record_end_location_city));
		location.setState(FormReadWriteUtils.getStringValue(this, start ? R.id.edt_trip_record_start_location_state : R.id.edt_trip_record_end_location_state));
		location.setCountry(FormReadWriteUtils.getStringValue(this, start ? R.id.edt_trip_record_start_location_country
				: R.id.edt_trip_record_end_location_country));
		location.setPostalCode(FormReadWriteUtils.getStringValue(this, start ? R.id.edt_trip_record_start_location_postal_code
				: R.id.edt_trip_record_end_location_postal_code));
	}

	private void setupListeners() {
		// The country is taken once, from the entity's vehicle as it is when setup runs.
		Country country = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getEntity().getVehicleId());

		findViewById(R.id.edt_trip_record_start_date_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(START_DATE_TIME_DIALOG_ID);
			}
		});

		findViewById(R.id.edt_trip_record_end_date_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(END_DATE_TIME_DIALOG_ID);
			}
		});

		findViewById(R.id.edt_trip_record_trip_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears focus before the chooser opens, so no field is left focused.
				clearCurrentFocus();

				Intent intent = new Intent(AddEditTripRecordActivity.this, TripTypeChooserActivity.class);
				// Passes the current type so the chooser can mark it; the result comes back in
				// onActivityResult.
				intent.putExtra(IntentConstants.PARAM_SELECTED_ITEM, getEntity().getTripTypeId());
				startActivityForResult(intent, SHOW_TRIP_TYPE_CHOOSER_CODE);
			}
		});

		findViewById(R.id.btn_trip_record_start_odometer_options).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QuickAction quickAction = new QuickAction(AddEditTripRecordActivity.this, QuickAction.VERTICAL);
				quickAction.addActionItem(new ActionItem(QUICK_ACTION_ODOMETER_GUESSTIMATE, getString(R.string.odometer_reading_guesstimate),
						getResources().getDrawable(R.drawable.idea_action_small_normal)));
				quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos, int actionId) {
						// The guess uses the selected vehicle and the date in the start date
						// field, and is written into the start odometer field as text.
						FormReadWriteUtils.setStringValue(AddEditTripRecordActivity.this, R.id.edt_trip_record_start_odometer,
								OdometerUtils.guesstimateOdometer(getSelectedVehicleId(), AddEditTripRecordActivity.this, R.id.edt_trip_record_start_date_time));
					}
				});
				quickAction.show(view);
			}
		});

		findViewById(R.id.btn_guess_current_start_place).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				guessCurrentPlace(true);
			}
		});

		findViewById(R.id.btn_guess_current_end_place).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				guessCurrentPlace(false);
			}
		});

		// One list serves both the start and the end place names.
		List<String> locationNames = DatabaseHelper.getInstance().getTripRecordDao().getUsedLocationNamesSelectors();

		setupSingleChoiceEntry(R.id.btn_trip_record_start_location_name, R.string.trip_record_start_location_name, new EntryChooserActivity.NewEntryType(40),
				locationNames);
		setupSingleChoiceEntry(R.id.btn_trip_record_end_location_name, R.string.trip_record_end_location_name, new EntryChooserActivity.NewEntryType(40),
				locationNames);
		setupSingleChoiceEntry(R.id.btn_trip_record_purpose, R.string.trip_record_purpose, new EntryChooserActivity.NewEntryType(60),
				DatabaseHelper.getInstance().getTripRecordDao().getUsedPurposes());
		setupSingleChoiceEntry(R.id.btn_trip_record_client, R.string.trip_record_client, new EntryChooserActivity.NewEntryType(60),
				DatabaseHelper.getInstance().getTripRecordDao().getUsedClients());
		// Tags are entered as lower-case alphanumeric text and may hold more than one choice.
		setupMultipleChoiceEntry(R.id.btn_trip_record_tags, R.string.trip_record_tags, new EntryChooserActivity.NewEntryType(60,
				EntryChooserActivity.NewEntryType.DATA_TYPE_ALPHA_NUMERIC, EntryChooserActivity.NewEntryType.CHARACTER_CASE_LOWER),
				DatabaseHelper.getInstance().getCoreDao().getUsedTags());

		// The amounts follow the distance and the rates.
		NumericKeypadDialog.OnNumberEnteredListener amountsListener = new NumericKeypadDialog.OnNumberEnteredListener() {
			@Override
			public void onNumberEntered(String number) {
				recalculateAmounts();
			}
		};

		// Only odometers and rates trigger recalculation. The amount fields have no listener, so
		// an amount typed by hand stays until an odometer or a rate changes.
		setupDistanceInput(R.id.edt_trip_record_start_odometer, R.id.lbl_trip_record_start_odometer, 7, amountsListener);
		setupDistanceInput(R.id.edt_trip_record_end_odometer, R.id.lbl_trip_record_end_odometer, 7, amountsListener);
		setupFuelPriceInput(R.id.edt_trip_record_tax_deduction_rate, R.id.lbl_trip_record_tax_deduction_rate, country, 3, amountsListener);
		setupCurrencyInput(R.id.edt_trip_record_tax_deduction_amount, R.id.lbl_trip_record_tax_deduction_amount, country, 6, false, null);
		setupFuelPriceInput(R.id.edt_trip_record_reimbursement_rate, R.id.lbl_trip_record_reimbursement_rate, country, 3, amountsListener);
		setupCurrencyInput(R.id.edt_trip_record_reimbursement_amount, R.id.lbl_trip_record_reimbursement_amount, country, 6, false, null);
	}

	/**
	 * A rate times the distance of the trip gives its amount; with no distance yet the amounts are left as they are.
	 */
	private void recalculateAmounts() {
		// Distance is the end reading minus the start reading; for example, 12500 - 12380 = 120,
		// and a rate of 0.5 then gives an amount of 60.
		float distance = FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_end_odometer)
				- FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_start_odometer);

		// This covers an open trip with no end reading, and an end reading below the start.
		if (distance <= 0) {
			return;
		}

		// The country comes from the vehicle selected now, which may differ from the one used when
		// the fields were set up.
		Country country = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getSelectedVehicleId());
		float taxDeductionRate = FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_tax_deduction_rate);
		float reimbursementRate = FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_reimbursement_rate);

		// A rate of zero leaves its amount as it is rather than setting it to zero.
		if (taxDeductionRate > 0) {
			FormReadWriteUtils.setCurrencyValue(this, R.id.edt_trip_record_tax_deduction_amount, taxDeductionRate * distance, country,
					EnumSet.noneOf(NumberFormatStyle.class));
		}

		if (reimbursementRate > 0) {
			FormReadWriteUtils.setCurrencyValue(this, R.id.edt_trip_record_reimbursement_amount, reimbursementRate * distance, country,
					EnumSet.noneOf(NumberFormatStyle.class));
		}
	}

	/**
	 * Names the start or end place after the place of an earlier trip near the device's location, and keeps the
	 * location's coordinates.
	 */
	private void guessCurrentPlace(boolean start) {
		closeSoftKeyboard();
		// The progress dialog is shown and removed around a lookup that runs on this thread.
		showDialog(GUESSING_PLACE_DIALOG_ID);

		Location location = LocationUtils.getLastKnownLocation(this);
		String placeName = (location != null) ? DatabaseHelper.getInstance().getTripRecordDao().findPlaceNameByLocation(location.getLatitude(),
				location.getLongitude(), 100) : null;

		removeDialog(GUESSING_PLACE_DIALOG_ID);

		// Checked only after the progress dialog is removed, so it never stays on screen.
		if (location == null) {
			Utils.toastLongDurationText(this, R.string.error_geographical_location_not_found);
			return;
		}

		RecordLocation recordLocation = start ? getEntity().getStartLocation() : getEntity().getEndLocation();
		// The coordinates are stored even when no earlier place matches, and captureLocation never
		// overwrites them.
		recordLocation.setLatitude(location.getLatitude());
		recordLocation.setLongitude(location.getLongitude());

		// With no matching place name, the name field keeps its text.
		if (placeName != null) {
			FormReadWriteUtils.setStringValue(this, start ? R.id.btn_trip_record_start_location_name : R.id.btn_trip_record_end_location_name, placeName);
		}
	}

	@Override
	protected void captureEntityFromScreen() {
		TripRecord tripRecord = getEntity();

		tripRecord.setVehicleId(getSelectedVehicleId());
		// The vehicle is remembered as last selected each time the form is read, before the rules
		// are checked.
		Preferences.setLastSelectedVehicleId(tripRecord.getVehicleId());
		tripRecord.setStartDate(FormReadWriteUtils.getDateTimeValue(this, R.id.edt_trip_record_start_date_time));
		tripRecord.setEndDate(FormReadWriteUtils.getDateTimeValue(this, R.id.edt_trip_record_end_date_time));
		// Empty odometer fields read as 0, and checkRules treats 0 as an open trip or a missing
		// start.
		tripRecord.setStartOdometerReading(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_start_odometer));
		tripRecord.setEndOdometerReading(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_end_odometer));
		captureLocation(tripRecord.getStartLocation(), true);
		captureLocation(tripRecord.getEndLocation(), false);
		tripRecord.setPurpose(FormReadWriteUtils.getStringValue(this, R.id.btn_trip_record_purpose));
		tripRecord.setClient(FormReadWriteUtils.getStringValue(this, R.id.btn_trip_record_client));
		tripRecord.setTaxDeductionRate(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_tax_deduction_rate));
		tripRecord.setTaxDeductionAmount(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_tax_deduction_amount));
		tripRecord.setReimbursementRate(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_reimbursement_rate));
		tripRecord.setReimbursementAmount(FormReadWriteUtils.getFloatValue(this, R.id.edt_trip_record_reimbursement_amount));
		tripRecord.setPaid(FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_paid));
		tripRecord.setTags(FormReadWriteUtils.getStringValue(this, R.id.btn_trip_record_tags));
		tripRecord.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_trip_record_notes));
	}

	/**
	 * A trip needs a type, a start date and a start odometer reading. An open trip has neither an end date nor an end
	 * odometer reading; a finished one ends after it starts, in time and on the odometer.
	 */
	@Override
	protected void checkRules() {
		TripRecord tripRecord = getEntity();

		// Without an end odometer reading the trip is saved open, and an open trip has no end date.
		if (tripRecord.getEndOdometerReading() <= 0) {
			tripRecord.setEndDate(null);
		}

		if (tripRecord.getTripTypeId() <= 0) {
			addError(R.id.edt_trip_record_trip_type, R.string.error_empty);
		}

		if (tripRecord.getStartDate() == null) {
			addError(R.id.edt_trip_record_start_date_time, R.string.error_empty);
		}

		if (tripRecord.getStartOdometerReading() <= 0) {
			addError(R.id.edt_trip_record_start_odometer, R.string.error_zero);
		}

		// The end reading must be strictly higher than the start; for example, a start of 12380
		// and an end of 12380 is an error.
		if (tripRecord.getEndOdometerReading() > 0 && tripRecord.getEndOdometerReading() <= tripRecord.getStartOdometerReading()) {
			addError(R.id.edt_trip_record_end_odometer, R.string.error_less_than_start_odometer);
		}

		// A finished trip needs an end date alongside its end reading.
		if (tripRecord.getEndOdometerReading() > 0 && tripRecord.getEndDate() == null) {
			addError(R.id.edt_trip_record_end_date_time, R.string.error_empty);
		}

		// Equal start and end times also fail, because after() is strict.
		if (tripRecord.getEndDate() != null && tripRecord.getStartDate() != null && !tripRecord.getEndDate().after(tripRecord.getStartDate())) {
			addError(R.id.edt_trip_record_end_date_time, R.string.error_date_time_less_than_previous,
					new String[] { DateTimeUtils.formatCompactDateTime(tripRecord.getStartDate()) });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled chooser leaves the form unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == SHOW_TRIP_TYPE_CHOOSER_CODE) {
			// A result without a selected item gives -1, which checkRules reports as an empty trip
			// type.
			getEntity().setTripTypeId(data.getLongExtra(IntentConstants.PARAM_SELECTED_ITEM, -1));
			// Zeroing the rate first lets applyTripTypeDefaults replace it with the new type's
			// default instead of keeping the old one.
			getEntity().setTaxDeductionRate(0);
			applyTripTypeDefaults(getEntity());

			FormReadWriteUtils.setStringValue(this, R.id.edt_trip_record_trip_type, DatabaseHelper.getInstance().getTripTypeDao().getName(getEntity().getTripTypeId()));
			FormReadWriteUtils.setRateValue(this, R.id.edt_trip_record_tax_deduction_rate, getEntity().getTaxDeductionRate(),
					DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getSelectedVehicleId()), EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
			// Clears any earlier "empty" error on the trip type field now that a type is chosen.
			FormUtils.setError(this, R.id.edt_trip_record_trip_type, null);
			recalculateAmounts();
		} else if (requestCode == COPY_PREVIOUS_TRIP_CODE) {
			// The form is read into the entity first, because populateTripRecord below rewrites
			// every field from the entity.
			captureEntityFromScreen();

			TripRecord copied = (TripRecord) data.getSerializableExtra(TripRecord.class.getName());
			TripRecord tripRecord = getEntity();

			// Only fields the copy screen returns as set overwrite the new trip; the rest keep
			// what the user entered.
			if (copied.getTripTypeId() > 0) {
				tripRecord.setTripTypeId(copied.getTripTypeId());
			}

			if (copied.getPurpose() != null) {
				tripRecord.setPurpose(copied.getPurpose());
			}

			if (copied.getClient() != null) {
				tripRecord.setClient(copied.getClient());
			}

			// A location is copied only when it holds place information, so an empty one does not
			// clear the current address.
			if (copied.getStartLocation().hasPlaceInformation()) {
				copyLocation(copied.getStartLocation(), tripRecord.getStartLocation());
			}

			if (copied.getEndLocation().hasPlaceInformation()) {
				copyLocation(copied.getEndLocation(), tripRecord.getEndLocation());
			}

			if (copied.getTags() != null) {
				tripRecord.setTags(copied.getTags());
			}

			populateTripRecord();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == START_DATE_TIME_DIALOG_ID || id == END_DATE_TIME_DIALOG_ID) {
			final boolean start = (id == START_DATE_TIME_DIALOG_ID);
			// The picker opens on the date already in the field, or on now when the field is
			// empty.
			Date dateTime = FormReadWriteUtils.getDateTimeValue(this, start ? R.id.edt_trip_record_start_date_time : R.id.edt_trip_record_end_date_time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((dateTime == null) ? new Date() : dateTime);

			return new DateTimePickerDialog(this, new DateTimePickerDialog.OnDateTimeSetListener() {
				@Override
				public void onDateTimeSet(DatePicker datePicker, TimePicker timePicker, Date date) {
					// The chosen date goes only into the field, and captureEntityFromScreen picks
					// it up later.
					FormReadWriteUtils.setDateTimeValue(AddEditTripRecordActivity.this,
							start ? R.id.edt_trip_record_start_date_time : R.id.edt_trip_record_end_date_time, date);
				}
			}, calendar);
		}

		if (id == GUESSING_PLACE_DIALOG_ID) {
			// Shown and removed by guessCurrentPlace.
			return DialogUtils.createProgressDialog(this, R.string.wait_guessing_trip_place);
		}

		if (id == CREATE_TRIP_RECORD_DIALOG_ID) {
			return createCreateTripRecordDialog();
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Offers how the new trip starts: a whole new trip, the end of the open trip, the return of the last trip, or a
	 * trip from the last destination.
	 */
	private Dialog createCreateTripRecordDialog() {
		// Each option and its details line is shown only when its earlier trip exists.
		final View view = getLayoutInflater().inflate(R.layout.create_trip_record, null);

		FormUtils.setVisibility(view, R.id.rdo_finish_open_trip, lastUnfinishedTripRecord != null);
		FormUtils.setVisibility(view, R.id.layout_finish_open_trip_details, lastUnfinishedTripRecord != null);
		FormUtils.setVisibility(view, R.id.rdo_new_return_trip, lastFinishedTripRecord != null);
		FormUtils.setVisibility(view, R.id.layout_new_return_trip_details, lastFinishedTripRecord != null);
		FormUtils.setVisibility(view, R.id.rdo_new_trip_from_last_destination, lastFinishedTripRecord != null);
		FormUtils.setVisibility(view, R.id.layout_new_trip_from_last_destination_details, lastFinishedTripRecord != null);

		if (lastUnfinishedTripRecord != null) {
			// Shows when the open trip started and where it started from.
			FormReadWriteUtils.setStringValue(view.findViewById(R.id.layout_finish_open_trip_details), R.id.txt_trip_record_start_date_time,
					DateTimeUtils.formatCompactDateTime(lastUnfinishedTripRecord.getStartDate()) + " " + nameOf(lastUnfinishedTripRecord.getStartLocation()));
		}

		if (lastFinishedTripRecord != null) {
			// Shows the last trip's end place and start place with an arrow between them; the next
			// line shows the end place and an arrow only.
			FormReadWriteUtils.setStringValue(view.findViewById(R.id.layout_new_return_trip_details), R.id.txt_trip_record_start_location,
					nameOf(lastFinishedTripRecord.getEndLocation()) + " \u2192 " + nameOf(lastFinishedTripRecord.getStartLocation()));
			FormReadWriteUtils.setStringValue(view.findViewById(R.id.layout_new_trip_from_last_destination_details), R.id.txt_trip_record_start_location,
					nameOf(lastFinishedTripRecord.getEndLocation()) + " \u2192");
		}

		return new AlertDialog.Builder(this).setTitle(R.string.create_trip_record_title).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The checked radio button id decides what happens; no checked button
						// matches none of the choices in onCreateChoice.
						onCreateChoice(((RadioGroup) view.findViewById(R.id.rdo_trip_info)).getCheckedRadioButtonId());
					}
				}).setNegativeButton(R.string.cancel, null).create();
	}

	private static String nameOf(RecordLocation location) {
		// A location without a name is shown as a row of dashes.
		return Utils.hasText(location.getName()) ? location.getName() : "--------";
	}

	private void onCreateChoice(int choiceId) {
		if (choiceId == R.id.rdo_finish_open_trip) {
			// Opens the open trip for editing with the finish flag set, and closes this add screen
			// so no new trip is made.
			Intent intent = new Intent(Intent.ACTION_EDIT, null, this, AddEditTripRecordActivity.class);
			intent.putExtra(IntentConstants.PARAM_ENTITY_ID, lastUnfinishedTripRecord.getId());
			intent.putExtra(IntentConstants.PARAM_FINISH_TRIP_RECORD, true);
			startActivity(intent);
			finish();
			return;
		}

		if (choiceId == R.id.rdo_new_return_trip || choiceId == R.id.rdo_new_trip_from_last_destination) {
			// The form is read first so that fields not set below keep the user's edits.
			captureEntityFromScreen();

			TripRecord tripRecord = getEntity();
			tripRecord.setTripTypeId(lastFinishedTripRecord.getTripTypeId());
			tripRecord.setPurpose(lastFinishedTripRecord.getPurpose());
			tripRecord.setClient(lastFinishedTripRecord.getClient());
			// The new trip never starts below the last trip's end reading; for example, 12380 and
			// 12500 give 12500.
			tripRecord.setStartOdometerReading(Math.max(tripRecord.getStartOdometerReading(), lastFinishedTripRecord.getEndOdometerReading()));
			// Both choices start where the last trip ended; only the return trip also ends where
			// it started.
			copyLocation(lastFinishedTripRecord.getEndLocation(), tripRecord.getStartLocation());

			if (choiceId == R.id.rdo_new_return_trip) {
				copyLocation(lastFinishedTripRecord.getStartLocation(), tripRecord.getEndLocation());
			}

			// Zeroing the rate lets the copied trip type's default rate apply.
			tripRecord.setTaxDeductionRate(0);
			applyTripTypeDefaults(tripRecord);
			populateTripRecord();
		}
	}

	@Override
	protected void onScreenCustomized() {
		// Each group of optional lines follows its own preference; the reimbursement rate, amount
		// and paid lines share one preference.
		FormUtils.setVisibility(this, R.id.layout_trip_purpose_line, Preferences.isTripPurposeVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_client_line, Preferences.isTripClientVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_start_location_line, Preferences.isLocationVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_end_location_line, Preferences.isLocationVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_record_tax_deduction_rate_line, Preferences.isTripTaxDeductionVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_record_tax_deduction_amount_line, Preferences.isTripTaxDeductionVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_record_reimbursement_rate_line, Preferences.isTripReimbursementVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_record_reimbursement_amount_line, Preferences.isTripReimbursementVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_record_reimbursement_paid_line, Preferences.isTripReimbursementVisible());
		FormUtils.setVisibility(this, R.id.layout_tags_line, Preferences.isTagsVisible());
		FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
	}

	/**
	 * Cancel and save; when adding, the overflow menu copies fields of the previous trip.
	 */
	private class MyActionBar extends ModifyEntityActionBar {

		/**
		 * Found when the overflow menu is built and used when its copy item is picked, so the copy
		 * matches the menu that was shown.
		 */
		private TripRecord previousTripRecord = null;

		private MyActionBar() {
			super(AddEditTripRecordActivity.this);

			// Turns on the overflow menu whose items setupOverflowMenu adds.
			activateOverflowMenu();
		}

		@Override
		public void setupOverflowMenu(QuickAction quickAction) {
			// The copy item is offered only when adding a trip.
			if (isInsertMode()) {
				long vehicleId = getSelectedVehicleId();
				float startOdometerReading = FormReadWriteUtils.getFloatValue(AddEditTripRecordActivity.this, R.id.edt_trip_record_start_odometer);
				Date startDate = FormReadWriteUtils.getDateTimeValue(AddEditTripRecordActivity.this, R.id.edt_trip_record_start_date_time);

				// A positive start reading is used to find the previous trip; otherwise the start
				// date is used.
				if (startOdometerReading > 0) {
					previousTripRecord = DatabaseHelper.getInstance().getTripRecordDao().getPreviousBasedOnOdometerReading(vehicleId, startOdometerReading);
				} else {
					previousTripRecord = DatabaseHelper.getInstance().getTripRecordDao().getPreviousBasedOnDate(vehicleId, startDate);
				}

				// The item is added only when a previous trip exists.
				if (previousTripRecord != null) {
					quickAction.addActionItem(new ActionItem(QUICK_ACTION_COPY_PREVIOUS_TRIP_ID, getString(R.string.copy_from_previous_trip),
							getResources().getDrawable(R.drawable.copy_menu)));
				}
			}

			// The base menu items are added after the copy item.
			super.setupOverflowMenu(quickAction);
		}

		@Override
		public void onOverflowMenuItemSelected(int actionId) {
			if (actionId == QUICK_ACTION_COPY_PREVIOUS_TRIP_ID) {
				// Opens the copy screen; its result comes back in onActivityResult under
				// COPY_PREVIOUS_TRIP_CODE.
				ActivityUtils.showCopyTripRecord(AddEditTripRecordActivity.this, COPY_PREVIOUS_TRIP_CODE, previousTripRecord);
			} else {
				super.onOverflowMenuItemSelected(actionId);
			}
		}
	}
}
