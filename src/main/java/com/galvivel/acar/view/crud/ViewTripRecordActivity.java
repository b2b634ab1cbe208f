/*
 * Shows one trip record read-only, on top of the vehicle-dependent viewer base. populateEntity
 * looks up the vehicle and its country, fills the text fields, rebuilds the tax deduction and
 * reimbursement lines, and passes the trip distance to populateCosts, or 0 when the trip is
 * unfinished. populateCosts asks estimateCosts for a TripRecordCosts built from all of the
 * vehicle's fill-ups and event records. It then shows either the not-calculatable label or one
 * inflated line per cost. Editing opens the trip editor under the default request code.
 */
package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.RecordLocation;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.TripRecordCosts;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.android.widget.FlowLayout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Read-only screen for one trip record: its type, vehicle, times, odometer readings, distance, duration, average
 * speed, places, purpose, client, tags, its tax deduction and reimbursement, and an estimate of what the trip cost
 * (the fuel and service costs per distance unit of the vehicle times the trip's distance, plus the expenses recorded
 * during the trip).
 */
public class ViewTripRecordActivity extends ViewAbstractVehicleDependentEntityActivity<TripRecord> {

	@Override
	protected int getContentViewId() {
		return R.layout.view_trip_record;
	}

	@Override
	protected AbstractEntityDao<TripRecord> getDao() {
		return DatabaseHelper.getInstance().getTripRecordDao();
	}

	@Override
	protected int getDeleteNotificationResourceId() {
		return R.string.notification_trip_record_deleted;
	}

	@Override
	protected void showEditActivity() {
		// Opens the trip editor for this record's ID under the default request code.
		ActivityUtils.showEditTripRecord(this, getEntity().getId(), IntentConstants.REQUEST_CODE_DEFAULT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindowActionBar().setTitleText(R.string.view_trip_record);
	}

	@Override
	protected void onScreenCustomized() {
		FormUtils.setVisibility(this, R.id.layout_trip_purpose_line, Preferences.isTripPurposeVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_client_line, Preferences.isTripClientVisible());
		// The start and end place lines share one location preference, so they are always shown or
		// hidden together.
		FormUtils.setVisibility(this, R.id.layout_trip_start_location_line, Preferences.isLocationVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_end_location_line, Preferences.isLocationVisible());
		FormUtils.setVisibility(this, R.id.layout_trip_tags_line, Preferences.isTagsVisible());
	}

	@Override
	protected void populateEntity(TripRecord tripRecord) {
		super.populateEntity(tripRecord);

		// The vehicle supplies the distance unit for every reading and speed, and its country ID
		// picks the Country used to format all currency amounts.
		Vehicle vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(tripRecord.getVehicleId());
		Country country = LocationUtils.findCountryByFuellyId(this, vehicle.getCountryId());
		// Distance is the end reading minus the start reading; for an unfinished trip it goes
		// unused, since finished is false and populateCosts gets 0.
		float distance = tripRecord.getEndOdometerReading() - tripRecord.getStartOdometerReading();
		// A trip counts as finished only with an end date and a positive end reading; a trip with
		// an end date but an end reading of 0 is still shown as open.
		boolean finished = tripRecord.getEndDate() != null && tripRecord.getEndOdometerReading() > 0;

		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_type, DatabaseHelper.getInstance().getTripTypeDao().getName(tripRecord.getTripTypeId()));
		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_vehicle, StringRepresentationUtils.getDisplayableName(vehicle));
		// An open trip shows its range as the start time followed by " - ...".
		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_date_time_range, DateTimeUtils.formatFullDateTime(tripRecord.getStartDate()) + " - "
				+ (tripRecord.getEndDate() != null ? DateTimeUtils.formatFullDateTime(tripRecord.getEndDate()) : "..."));
		FormReadWriteUtils.setDistanceValue(this, R.id.txt_trip_record_start_odometer_reading, tripRecord.getStartOdometerReading(),
				vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));

		if (finished) {
			long duration = tripRecord.getEndDate().getTime() - tripRecord.getStartDate().getTime();

			FormReadWriteUtils.setDistanceValue(this, R.id.txt_trip_record_distance, distance, vehicle.getDistanceUnit(),
					EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
			FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_duration, DateTimeUtils.formatFullDurationByMilliseconds(duration));
			// Dividing milliseconds by 3,600,000 gives hours, so the speed is distance units per
			// hour: 90 units over 5,400,000 ms is 90 / 1.5 = 60. A zero duration gives a speed of
			// 0 instead of dividing by zero.
			FormReadWriteUtils.setSpeedValue(this, R.id.txt_trip_record_average_speed, (duration > 0) ? distance / (duration / 3600000f) : 0,
					vehicle.getDistanceUnit(), EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));
		} else {
			// An unfinished trip shows the not-available text in all three derived fields.
			FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_distance, getString(R.string.not_available));
			FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_duration, getString(R.string.not_available));
			FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_average_speed, getString(R.string.not_available));
		}

		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_start_location, describe(tripRecord.getStartLocation()));
		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_end_location, describe(tripRecord.getEndLocation()));
		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_purpose, tripRecord.getPurpose());
		FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_client, tripRecord.getClient());
		FormUtils.createTagsList((FlowLayout) findViewById(R.id.layout_trip_record_tags), tripRecord.getTags());

		// The tax deduction and the reimbursement.
		ViewGroup infoDetails = (ViewGroup) findViewById(R.id.layout_trip_info_details);
		// Old lines are removed first, so populating again does not add a second copy of the
		// deduction and reimbursement lines.
		infoDetails.removeAllViews();

		if (Preferences.isTripTaxDeductionVisible()) {
			addCostLine(infoDetails, getString(R.string.trip_record_tax_deduction),
					NumberUtils.formatCurrencyNumber(tripRecord.getTaxDeductionAmount(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
		}

		if (Preferences.isTripReimbursementVisible()) {
			// The reimbursement line adds the paid state in brackets, either the paid text or the
			// plain "no" string.
			addCostLine(infoDetails, getString(R.string.trip_record_reimbursement),
					NumberUtils.formatCurrencyNumber(tripRecord.getReimbursementAmount(), country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)) + " ("
							+ getString(tripRecord.isPaid() ? R.string.trip_record_paid : R.string.no) + ")");
		}

		// Passing 0 for an unfinished trip makes estimateCosts return null, which brings up the
		// not-calculatable note.
		populateCosts(tripRecord, finished ? distance : 0, country);
	}

	/**
	 * Joins the place's name with its street, city, state, country and postal code, in that order,
	 * skipping parts without text and putting ", " only between items. Example: no name, city Lyon
	 * and country France give "Lyon, France"; a location with no text at all gives an empty
	 * string.
	 */
	private static String describe(RecordLocation location) {
		StringBuilder text = new StringBuilder(Utils.hasText(location.getName()) ? location.getName() : "");

		for (String part : new String[] { location.getStreet(), location.getCity(), location.getState(), location.getCountry(), location.getPostalCode() }) {
			if (Utils.hasText(part)) {
				text.append(text.length() > 0 ? ", " : "").append(part);
			}
		}

		return text.toString();
	}

	/**
	 * Estimates the costs of a finished trip; an open trip, or a vehicle whose costs per distance unit cannot be told,
	 * gets the "not calculatable" note instead.
	 */
	private void populateCosts(TripRecord tripRecord, float distance, Country country) {
		TripRecordCosts costs = estimateCosts(tripRecord, distance);
		ViewGroup costLines = (ViewGroup) findViewById(R.id.layout_trip_costs_estimation);
		EnumSet<NumberFormatStyle> styles = EnumSet.of(NumberFormatStyle.INCLUDE_UNIT);

		// Cleared on every call, so a repeated population leaves no lines from before.
		costLines.removeAllViews();

		boolean calculatable = (costs != null);

		// The note and the lines layout are toggled opposite each other, so exactly one of them is
		// visible.
		FormUtils.setVisibility(this, R.id.lbl_trip_cost_estimation_not_calculatable, !calculatable);
		FormUtils.setVisibility(this, R.id.layout_trip_costs_estimation, calculatable);

		if (!calculatable) {
			return;
		}

		// Lines come in a fixed order: fuel, services, one line per expense in the order
		// estimateCosts collected them, then the total.
		addCostLine(costLines, getString(R.string.trip_total_fillups_cost), NumberUtils.formatCurrencyNumber(costs.getFillUpTotalCost(), country, styles));
		addCostLine(costLines, getString(R.string.trip_total_services_cost), NumberUtils.formatCurrencyNumber(costs.getServiceTotalCost(), country, styles));

		for (TripRecordCosts.ExpenseRecord expenseRecord : costs.getExpenseRecords()) {
			addCostLine(costLines, joinNames(expenseRecord.getExpenseNames()), NumberUtils.formatCurrencyNumber(expenseRecord.getCost(), country, styles));
		}

		addCostLine(costLines, getString(R.string.trip_record_total_cost), NumberUtils.formatCurrencyNumber(costs.getTotalCosts(), country, styles));
	}

	/**
	 * Joins an expense's sub-type names with ", ", skipping blank ones; when none has text, as
	 * with an expense without sub-types, the line gets the generic expenses label.
	 */
	private String joinNames(String[] names) {
		StringBuilder text = new StringBuilder();

		for (String name : names) {
			if (Utils.hasText(name)) {
				text.append(text.length() > 0 ? ", " : "").append(name);
			}
		}

		return (text.length() > 0) ? text.toString() : getString(R.string.expense_record_expenses);
	}

	private void addCostLine(ViewGroup parent, String name, String value) {
		// The line is inflated against the parent for its layout parameters but not attached; it
		// is added once both of its texts are set.
		View line = getLayoutInflater().inflate(R.layout.trip_record_cost, parent, false);

		FormReadWriteUtils.setStringValue(line, R.id.lbl_trip_record_cost_name, name);
		FormReadWriteUtils.setStringValue(line, R.id.txt_total_cost, value);
		parent.addView(line);
	}

	/**
	 * The fuel cost per distance unit is the cost of the vehicle's fill-ups after the first one over the distance
	 * between its first and last fill-up; the service cost per distance unit is the cost of its services over the
	 * distance its records span. The expenses are those recorded within the trip's odometer readings.
	 *
	 * @return The costs, or null when the trip has no distance or the vehicle's fill-ups cannot tell the fuel cost.
	 */
	private TripRecordCosts estimateCosts(TripRecord tripRecord, float distance) {
		// A distance of zero or less, which covers every unfinished trip, yields no estimate.
		if (distance <= 0) {
			return null;
		}

		List<FillUpRecord> fillUpRecords = DatabaseHelper.getInstance().getFillUpRecordDao().findByVehicleId(tripRecord.getVehicleId());
		FillUpRecord first = null;
		// The minimum starts at Float.MAX_VALUE and the maximum at 0, so each fill-up reading can
		// narrow the range.
		float minimumOdometer = Float.MAX_VALUE;
		float maximumOdometer = 0;
		float fillUpCosts = 0;

		for (FillUpRecord fillUpRecord : fillUpRecords) {
			fillUpCosts += fillUpRecord.getTotalCost();
			minimumOdometer = Math.min(minimumOdometer, fillUpRecord.getOdometerReading());
			maximumOdometer = Math.max(maximumOdometer, fillUpRecord.getOdometerReading());

			// The fill-up with the lowest reading counts as the first; with equal readings the
			// strict less-than keeps the one found earlier in the list.
			if (first == null || fillUpRecord.getOdometerReading() < first.getOdometerReading()) {
				first = fillUpRecord;
			}
		}

		// No fill-ups, or fill-ups that all share one reading, leave no distance to spread the
		// fuel cost over, so no estimate is made.
		if (first == null || maximumOdometer <= minimumOdometer) {
			return null;
		}

		// The fuel of the first fill-up was driven before the records start.
		float fillUpDistance = maximumOdometer - minimumOdometer;
		// Service costs are spread from the lowest fill-up reading up to the vehicle's last
		// recorded odometer.
		float recordsDistance = DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(tripRecord.getVehicleId()) - minimumOdometer;
		float serviceCosts = 0;
		List<TripRecordCosts.ExpenseRecord> expenseRecords = new ArrayList<TripRecordCosts.ExpenseRecord>();

		for (EventRecord eventRecord : DatabaseHelper.getInstance().getEventRecordDao().findByVehicleId(tripRecord.getVehicleId())) {
			// Every service of the vehicle counts, whatever its reading; an expense counts only
			// when its reading lies within the trip's start and end readings, both ends included.
			if (eventRecord.getType() == EventType.SERVICE) {
				serviceCosts += eventRecord.getTotalCost();
			} else if (eventRecord.getType() == EventType.EXPENSE && eventRecord.getOdometerReading() >= tripRecord.getStartOdometerReading()
					&& eventRecord.getOdometerReading() <= tripRecord.getEndOdometerReading()) {
				TripRecordCosts.ExpenseRecord expenseRecord = new TripRecordCosts.ExpenseRecord(eventRecord.getTotalCost(), eventRecord.getOdometerReading());
				// A missing sub-type array is treated as empty, which gives an empty names array
				// that joinNames turns into the generic label.
				long[] subTypeIds = (eventRecord.getSubTypeIds() != null) ? eventRecord.getSubTypeIds() : new long[0];
				String[] names = new String[subTypeIds.length];

				for (int i = 0; i < subTypeIds.length; i++) {
					names[i] = DatabaseHelper.getInstance().getEventSubTypeDao().getName(subTypeIds[i]);
				}

				expenseRecord.setExpenseNames(names);
				expenseRecords.add(expenseRecord);
			}
		}

		TripRecordCosts costs = new TripRecordCosts();
		// Worked example: fill-ups at 1000 (cost 50), 1500 (40) and 2000 (60) total 150; dropping
		// the first leaves 100 over 1000 units, or 0.1 per unit, so a 120-unit trip costs 12 in
		// fuel.
		costs.setFillUpCostPerDistanceUnit((fillUpCosts - first.getTotalCost()) / fillUpDistance);
		costs.setFillUpTotalCost(costs.getFillUpCostPerDistanceUnit() * distance);
		// With services costing 200 and a last recorded odometer of 3000, the span from 1000 is
		// 2000 units, or 0.1 per unit; a span of 0 or less gives a service rate of 0.
		costs.setServiceCostPerDistanceUnit((recordsDistance > 0) ? serviceCosts / recordsDistance : 0);
		costs.setServiceTotalCost(costs.getServiceCostPerDistanceUnit() * distance);
		costs.addExpenseRecords(expenseRecords);

		return costs;
	}
}
