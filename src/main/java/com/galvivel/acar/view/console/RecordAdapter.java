package com.galvivel.acar.view.console;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.view.SearchResult.SearchResultExpenseRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultFillUpRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultServiceRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultTripRecord;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.List;

/**
 * This class is a customized array adapter for SearchResultRecord objects.
 * 
 */
class RecordAdapter extends FastArrayAdapter<SearchResultRecord> {
	
	public RecordAdapter(Context context, List<SearchResultRecord> records) {
		super(context, 0, records);
	}

	/**
	 * Scans every item in order and returns the first fill-up with this id, or null if there is
	 * none. The type check keeps records of other types that share the id from matching.
	 */
	public SearchResultFillUpRecord findFillUpRecordById(long id) {
		for (int i = 0; i < getCount(); i++) {
			SearchResultRecord record = getItem(i);

			if (record instanceof SearchResultFillUpRecord && record.id == id) {
				return (SearchResultFillUpRecord) record;
			}
		}
		
		return null;
	}
	
	public SearchResultServiceRecord findServiceRecordById(long id) {
		for (int i = 0; i < getCount(); i++) {
			SearchResultRecord record = getItem(i);

			if (record instanceof SearchResultServiceRecord && record.id == id) {
				return (SearchResultServiceRecord) record;
			}
		}
		
		return null;
	}
	
	public SearchResultExpenseRecord findExpenseRecordById(long id) {
		for (int i = 0; i < getCount(); i++) {
			SearchResultRecord record = getItem(i);

			if (record instanceof SearchResultExpenseRecord && record.id == id) {
				return (SearchResultExpenseRecord) record;
			}
		}
		
		return null;
	}
	
	public SearchResultTripRecord findTripRecordById(long id) {
		for (int i = 0; i < getCount(); i++) {
			SearchResultRecord record = getItem(i);

			if (record instanceof SearchResultTripRecord && record.id == id) {
				return (SearchResultTripRecord) record;
			}
		}
		
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View resultView;
		
		// The note row is inflated fresh every time and never reuses convertView. The item stored
		// at index 0 is never rendered.
		if (position == 0) {
			resultView = loadItemLayout(R.layout.browse_note);
			FormUtils.setStringValue(resultView, R.id.txt, getContext().getText(R.string.browse_note));
		} else {
			SearchResultRecord record = getItem(position);
			
			if (record instanceof SearchResultFillUpRecord) {
				SearchResultFillUpRecord fillUpRecord = (SearchResultFillUpRecord) record;
				resultView = getViewImpl(convertView, fillUpRecord);
			} else if (record instanceof SearchResultServiceRecord) {
				SearchResultServiceRecord serviceRecord = (SearchResultServiceRecord) record;
				resultView = getViewImpl(convertView, serviceRecord);
			} else if (record instanceof SearchResultExpenseRecord) {
				SearchResultExpenseRecord expenseRecord = (SearchResultExpenseRecord) record;
				resultView = getViewImpl(convertView, expenseRecord);
			} else if (record instanceof SearchResultTripRecord) {
				SearchResultTripRecord tripRecord = (SearchResultTripRecord) record;
				resultView = getViewImpl(convertView, tripRecord);
			} else {
				// Any record type without a layout here fails immediately.
				throw new IllegalStateException();
			}
		}
		
		return resultView;
	}
	
	private View getViewImpl(View convertView, SearchResultTripRecord tripRecord) {
		View resultView = convertView;

		String endLocation;
		
		if (Utils.hasText(tripRecord.endLocation)) {
			endLocation = tripRecord.endLocation;
		} else {
			// A trip without an end location shows "..." in its place.
			endLocation = "...";
		}
		
		// convertView may be a row of another record type or the note row. It is reused only if it
		// contains this layout's own date field.
		if (convertView == null || convertView.findViewById(R.id.txt_trip_record_start_date) == null) {
			resultView = loadItemLayout(R.layout.browse_trip_record);
		}
		
		String distance;
		
		// A positive end reading marks a finished trip, which shows the distance driven: start
		// 12000 and end 12150 give "(150)". Otherwise the row shows the start reading, as in
		// "@12000".
		if (tripRecord.endOdometerReading > 0) {
			distance = "(" + NumberUtils.formatDistanceNumber(tripRecord.endOdometerReading - tripRecord.startOdometerReading, 0, 0) + ")";
			FormUtils.setImage(resultView, R.id.img_icon, R.drawable.browse_trip_record_full);
		} else {
			distance = "@" + NumberUtils.formatDistanceNumber(tripRecord.startOdometerReading, 0, 0);
			FormUtils.setImage(resultView, R.id.img_icon, R.drawable.browse_trip_record_partial);
		}
		
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_distance, distance);
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_start_date, DateTimeUtils.formatFullDate(tripRecord.startDate));
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_start_location, tripRecord.startLocation);
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_end_location, endLocation);
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_purpose, tripRecord.purpose);
		
		return resultView;
	}
	
	private View getViewImpl(View convertView, SearchResultExpenseRecord expenseRecord) {
		View resultView = convertView;
		
		String expenseNames = "";
		
		if (convertView == null || convertView.findViewById(R.id.txt_expense_record_date) == null) {
			resultView = loadItemLayout(R.layout.browse_expense_record);
		}
		
		// Names are joined with ", ", so ["Oil", "Filter"] becomes "Oil, Filter". A null list
		// leaves the field empty.
		if (expenseRecord.expenseNames != null) {
			for (String expenseName: expenseRecord.expenseNames) {
				// The separator is added only after some text has built up, so the result never
				// starts with ", ".
				if (Utils.hasText(expenseNames)) {
					expenseNames = expenseNames + ", ";
				}
				
				expenseNames = expenseNames + expenseName;
			}
		}
		
		FormUtils.setStringValue(resultView, R.id.txt_expense_record_expense_names, expenseNames);
		FormUtils.setStringValue(resultView, R.id.txt_expense_record_odometer_reading, NumberUtils.formatDistanceNumber(expenseRecord.odometerReading, 0, 0));
		FormUtils.setStringValue(resultView, R.id.txt_expense_record_date, DateTimeUtils.formatFullDate(expenseRecord.date));
		FormUtils.setStringValue(resultView, R.id.txt_expense_record_total_cost, NumberUtils.formatCurrencyNumber(expenseRecord.totalCost, 2, 2, false));
		
		return resultView;
	}
	
	private View getViewImpl(View convertView, SearchResultServiceRecord serviceRecord) {
		View resultView = convertView;
		
		String serviceNames = "";
		
		if (convertView == null || convertView.findViewById(R.id.txt_service_record_date) == null) {
			resultView = loadItemLayout(R.layout.browse_service_record);
		}
		
		// Names are joined with ", " the same way as expense names. A null list leaves the field
		// empty.
		if (serviceRecord.serviceNames != null) {
			for (String serviceName: serviceRecord.serviceNames) {
				if (Utils.hasText(serviceNames)) {
					serviceNames = serviceNames + ", ";
				}
				
				serviceNames = serviceNames + serviceName;
			}
		}
		
		FormUtils.setStringValue(resultView, R.id.txt_service_record_service_names, serviceNames);
		FormUtils.setStringValue(resultView, R.id.txt_service_record_odometer_reading, NumberUtils.formatDistanceNumber(serviceRecord.odometerReading, 0, 0));
		FormUtils.setStringValue(resultView, R.id.txt_service_record_date, DateTimeUtils.formatFullDate(serviceRecord.date));
		FormUtils.setStringValue(resultView, R.id.txt_service_record_total_cost, NumberUtils.formatCurrencyNumber(serviceRecord.totalCost, 2, 2, false));
		
		return resultView;
	}
		
	private View getViewImpl(View convertView, SearchResultFillUpRecord fillUpRecord) {
		View resultView = convertView;
		
		if (convertView == null || convertView.findViewById(R.id.txt_fillup_record_date) == null) {
			resultView = loadItemLayout(R.layout.browse_fillup_record);
		}

		// The unit price is followed by "/" and the brief volume unit taken from preferences.
		String pricePerVolumeUnit = NumberUtils.formatCurrencyNumber(fillUpRecord.fuelPricePerVolumeUnit, 3, 3) + "/" + Preferences.getBriefVolumeUnit();
		
		// The icon is set on every bind, because a reused row may still show the icon of the
		// record it displayed before.
		if (fillUpRecord.partial) {
			FormUtils.setImage(resultView, R.id.img_icon, R.drawable.browse_fillup_record_partial);
		} else {
			FormUtils.setImage(resultView, R.id.img_icon, R.drawable.browse_fillup_record_full);
		}

		// The missed fill-ups marker is shown only when the flag is set.
		FormUtils.setVisibility(resultView, R.id.txt_previous_missed_fillups, fillUpRecord.previousMissedFillUps);
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_volume, NumberUtils.formatFuelVolumeNumber(fillUpRecord.fuelVolume, 2, 2));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_fuel_efficiency, NumberUtils.formatFuelEfficiencyNumber(fillUpRecord.fuelEfficiency, 1, 1, false));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_price_per_volume_unit, pricePerVolumeUnit);
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_date, DateTimeUtils.formatFullDate(fillUpRecord.date));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_total_cost, NumberUtils.formatCurrencyNumber(fillUpRecord.totalCost, 2, 2, false));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_odometer_reading, NumberUtils.formatDistanceNumber(fillUpRecord.odometerReading, 0, 0));

		return resultView;
	}
	
}
