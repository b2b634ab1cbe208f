/*
 * Read-only screen for one expense record. The overridden hooks loadRecord, deleteRecord and
 * displayRecord cast the generic Record to ExpenseRecord and delegate to the expense DAO or to
 * displayExpenseRecord. updateFieldVisibility shows or hides payment, expense-center, tag and note
 * rows according to AppSettings flags. The geographical-information label also depends on a stored
 * location once a record is available, so updateGeoInformationVisibility is run both from the
 * visibility pass and after display. onCreate sets the title and the label's click handler.
 */
package com.galvivel.acar.view.crud;

import android.app.Activity;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.entity.ExpenseRecord;
import com.galvivel.acar.entity.Record;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.DateRangeFormatter;
import com.galvivel.acar.util.DateUtils;
import com.galvivel.acar.util.DistanceFormatFlag;
import com.galvivel.acar.util.EntityActions;
import com.galvivel.acar.util.SpinnerHelper;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.widget.FlowLayout;

import java.util.EnumSet;

public class ViewExpenseRecordActivity extends ViewAbstractCostBasedRecordActivity {

	@Override
	protected Record loadRecord(long recordId) {
		// The lookup is by primary key in the expense record DAO.
		return findExpenseRecord(recordId);
	}
	
	@Override
	protected void deleteRecord(Record record) {
		// The cast relies on the record having come from loadRecord.
		deleteExpenseRecord((ExpenseRecord)record);
	}
	
	@Override
	protected void displayRecord(Record record) {
		displayExpenseRecord((ExpenseRecord)record);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_expense_record;
	}

	@Override
	protected int getDeletedMessageId() {
		return R.string.notification_expense_record_deleted;
	}

	@Override
	protected void updateGeoInformationVisibility() {
		// With a record, the label also requires hasLocation; without one, only the location and
		// expense-center settings decide.
		if (getRecord() != null) {
			SpinnerHelper.setVisible(this, R.id.lbl_geographical_information, (AppSettings.isLocationEnabled() && AppSettings.isExpenseCenterEnabled() && ((ExpenseRecord)getRecord()).hasLocation()));
		} else {
			SpinnerHelper.setVisible(this, R.id.lbl_geographical_information, (AppSettings.isLocationEnabled() && AppSettings.isExpenseCenterEnabled()));
		}
	}

	protected void deleteExpenseRecord(ExpenseRecord record) {
		DataManager.getExpenseRecordDao().deleteById(record.getId());
		
		// Reports the deletion as an analytics event after the row is removed.
		getTracker().sendEvent("Database", "Delete", "Delete Expense Record", null);
	}
	
	protected ExpenseRecord findExpenseRecord(long recordId) {
		return DataManager.getExpenseRecordDao().findById(recordId);
	}
	
	@Override
	protected void openRecordLocation() {
		// The location is opened by record id, not by coordinates.
		EntityActions.openExpenseRecordLocation(this, ((ExpenseRecord)getRecord()).getId());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the title
		getTitleBar().setTitle(R.string.view_expense_record);
		
		// Set up the "Geographic Information" click listener

		findViewById(R.id.lbl_geographical_information).setOnClickListener(new ExpenseGeoInformationClickListener(this));
	}
	
	@Override
	protected void updateFieldVisibility() {
		SpinnerHelper.setVisible(this, R.id.layout_payment_type_line, AppSettings.isPaymentTypeEnabled());
		
		// The divider and all three expense-center lines follow one flag, so the section appears
		// or disappears as a whole.
		SpinnerHelper.setVisible(this, R.id.dvdr1, AppSettings.isExpenseCenterEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_expense_center_information_line, AppSettings.isExpenseCenterEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_expense_center_name_line, AppSettings.isExpenseCenterEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_expense_center_address_line, AppSettings.isExpenseCenterEnabled());
		
		// The divider is kept if either tags or notes are shown.
		SpinnerHelper.setVisible(this, R.id.dvdr2, AppSettings.isTagsEnabled() || AppSettings.isNotesEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_tags_line, AppSettings.isTagsEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_notes_line, AppSettings.isNotesEnabled());
		
		// The geo label also depends on the expense-center flag, so it is recomputed here.
		updateGeoInformationVisibility();
	}
	
	protected void displayExpenseRecord(ExpenseRecord e) {
		// Runs the parent's display first, then fills the expense-specific fields.
		super.displayRecord(e);
		
		Vehicle vehicle = DataManager.getVehicleDao().findById(e.getVehicleId());
		
		long[] expenseIds = e.getTypeIds();
		
		// Builds a comma-separated list of expense names, e.g. names "Tolls" and "Parking" give
		// "Tolls, Parking"; an empty id array gives "".
		String expenses = "";
		
		for (long expenseId : expenseIds) {
			// A separator is added only once something has been accumulated, so the list never
			// starts with ", ".
			if (StringUtils.isNotEmpty(expenses)) {
				expenses += ", ";
			}
			
			expenses += DataManager.getExpenseDao().getNameById(expenseId);
		}
		
		ButtonUtils.setDate(this, R.id.txt_expense_record_date, e.getDate());
		// The time is shown in parentheses with a leading space next to the date.
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_time, " (" + DateUtils.formatTime(e.getDate()) + ")");
		// Cost uses BYPASS_ZERO, maximum decimals and the unit; odometer below uses only the unit.
		ButtonUtils.setCost(this, R.id.txt_expense_record_total_cost, e.getTotalCost(),  EnumSet.of(DistanceFormatFlag.BYPASS_ZERO, DistanceFormatFlag.SHOW_MAX_POSSIBLE_DECIMALS, DistanceFormatFlag.INCLUDE_UNIT));
		ButtonUtils.setDistance(this, R.id.txt_expense_record_odometer, e.getOdometer(), EnumSet.of(DistanceFormatFlag.INCLUDE_UNIT));
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_vehicle, DateRangeFormatter.formatVehicle(vehicle));
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_expenses, expenses);
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_payment_type, e.getPaymentType());
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_expense_center_name, e.getCenterName());
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_expense_center_address, e.getCenterAddress());
		SpinnerHelper.showTags((FlowLayout)findViewById(R.id.layout_expense_record_tags), e.getTags());
		ButtonUtils.setText((Activity)this, R.id.txt_expense_record_notes, e.getNotes());
		
		// Re-evaluated after display so the geo label follows this record's hasLocation.
		updateGeoInformationVisibility();
	}
	
}
