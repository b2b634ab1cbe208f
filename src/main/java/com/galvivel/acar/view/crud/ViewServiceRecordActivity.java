/*
 * Read-only screen for one service record. The overridden hooks loadRecord, deleteRecord and
 * displayRecord cast the generic Record to ServiceRecord and delegate to the service record DAO or
 * to displayServiceRecord. updateFieldVisibility shows or hides payment, service-center, tag and
 * note rows by AppSettings flags. The geographical-information label needs location and
 * service-center settings and, when a record is available, a stored location, and is recomputed
 * after each display. onCreate sets the title and the label's click handler.
 */
package com.galvivel.acar.view.crud;

import android.app.Activity;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.db.dao.DataManager;
import com.galvivel.acar.entity.Record;
import com.galvivel.acar.entity.ServiceRecord;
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

public class ViewServiceRecordActivity extends ViewAbstractCostBasedRecordActivity {

	@Override
	protected Record loadRecord(long recordId) {
		// The lookup is by primary key in the service record DAO.
		return findServiceRecord(recordId);
	}
	
	@Override
	protected void deleteRecord(Record record) {
		// The cast relies on the record having come from loadRecord.
		deleteServiceRecord((ServiceRecord)record);
	}
	
	@Override
	protected void displayRecord(Record record) {
		displayServiceRecord((ServiceRecord)record);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_service_record;
	}
	
	@Override
	protected int getDeletedMessageId() {
		return R.string.notification_service_record_deleted;
	}
	
	@Override
	protected void updateGeoInformationVisibility() {
		// With a record, hasLocation must also hold; without one, only the location and
		// service-center settings decide.
		if (getRecord() != null) {
			SpinnerHelper.setVisible(this, R.id.lbl_geographical_information, (AppSettings.isLocationEnabled() && AppSettings.isServiceCenterEnabled() && ((ServiceRecord)getRecord()).hasLocation()));
		} else {
			SpinnerHelper.setVisible(this, R.id.lbl_geographical_information, (AppSettings.isLocationEnabled() && AppSettings.isServiceCenterEnabled()));
		}
	}

	protected void deleteServiceRecord(ServiceRecord record) {
		DataManager.getServiceRecordDao().deleteById(record.getId());
		
		// Reports the deletion as an analytics event after the row is removed.
		getTracker().sendEvent("Database", "Delete", "Delete Service Record", null);
	}
	
	protected ServiceRecord findServiceRecord(long recordId) {
		return DataManager.getServiceRecordDao().findById(recordId);
	}
	
	@Override
	protected void openRecordLocation() {
		// The location is opened by record id, not by coordinates.
		EntityActions.openServiceRecordLocation(this, ((ServiceRecord)getRecord()).getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the title
		getTitleBar().setTitle(R.string.view_service_record);
		
		// Set up the "Geographic Information" click listener

		findViewById(R.id.lbl_geographical_information).setOnClickListener(new ServiceGeoInformationClickListener(this));
	}
	
	@Override
	protected void updateFieldVisibility() {
		SpinnerHelper.setVisible(this, R.id.layout_payment_type_line, AppSettings.isPaymentTypeEnabled());
		
		// The divider and the three service-center lines share one flag, so the block toggles
		// together.
		SpinnerHelper.setVisible(this, R.id.dvdr1, AppSettings.isServiceCenterEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_service_center_information_line, AppSettings.isServiceCenterEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_service_center_name_line, AppSettings.isServiceCenterEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_service_center_address_line, AppSettings.isServiceCenterEnabled());
		
		// The divider stays if tags or notes are enabled.
		SpinnerHelper.setVisible(this, R.id.dvdr2, AppSettings.isTagsEnabled() || AppSettings.isNotesEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_tags_line, AppSettings.isTagsEnabled());
		SpinnerHelper.setVisible(this, R.id.layout_notes_line, AppSettings.isNotesEnabled());
		
		// The geo label depends on the service-center flag too, so it is refreshed with the other
		// rows.
		updateGeoInformationVisibility();
	}
	
	protected void displayServiceRecord(ServiceRecord s) {
		// Parent display runs first; the service-specific fields follow.
		super.displayRecord(s);
		
		Vehicle vehicle = DataManager.getVehicleDao().findById(s.getVehicleId());
		
		long[] serviceIds = s.getTypeIds();
		
		// Joins service names with ", ", e.g. "Oil change" and "Tires" give "Oil change, Tires";
		// no ids leave it empty.
		String services = "";
		
		for (long serviceId : serviceIds) {
			// The separator goes in only after text has been accumulated, so there is no leading
			// comma.
			if (StringUtils.isNotEmpty(services)) {
				services += ", ";
			}
			
			services += DataManager.getServiceDao().getNameById(serviceId);
		}
		
		ButtonUtils.setDate(this, R.id.txt_service_record_date, s.getDate());
		// The time is appended in parentheses after a space, beside the date.
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_time, " (" + DateUtils.formatTime(s.getDate()) + ")");
		ButtonUtils.setDistance(this, R.id.txt_service_record_odometer, s.getOdometer(), EnumSet.of(DistanceFormatFlag.INCLUDE_UNIT));
		// Cost is shown with BYPASS_ZERO, maximum decimals and its unit; the odometer above adds
		// only its unit.
		ButtonUtils.setCost(this, R.id.txt_service_record_total_cost, s.getTotalCost(),  EnumSet.of(DistanceFormatFlag.BYPASS_ZERO, DistanceFormatFlag.SHOW_MAX_POSSIBLE_DECIMALS, DistanceFormatFlag.INCLUDE_UNIT));
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_vehicle, DateRangeFormatter.formatVehicle(vehicle));
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_services, services);
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_payment_type, s.getPaymentType());
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_service_center_name, s.getCenterName());
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_service_center_address, s.getCenterAddress());
		SpinnerHelper.showTags((FlowLayout)findViewById(R.id.layout_service_record_tags), s.getTags());
		ButtonUtils.setText((Activity)this, R.id.txt_service_record_notes, s.getNotes());
		
		// Refreshed after display so the geo label reflects this record's hasLocation.
		updateGeoInformationVisibility();
	}
	
}
