/*
 * Turns a list of fill-up, event and trip search results into list rows, with a separate row
 * layout for each record type. getView always shows a fixed note row at position 0. For every
 * other position it picks an overload of getViewImpl by the record's runtime type. Each overload
 * reuses the recycled view only if it contains an id unique to that type's layout. The find
 * methods give callers typed access to a record by its id.
 */
package com.galvivel.acar.view.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.view.SearchResult.SearchResultEventRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultFillUpRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultTripRecord;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.EnumSet;
import java.util.List;

/**
 * This class is a customized array adapter for SearchResultRecord objects.
 * 
 */
class RecordAdapter extends FastArrayAdapter<SearchResultRecord> {
	
	public RecordAdapter(Context context, List<SearchResultRecord> records) {
		// The resource id passed is 0 because getView inflates its own layouts through
		// loadItemLayout.
		super(context, 0, records);
	}

	public SearchResultFillUpRecord findFillUpRecordById(long id) {
		// A linear scan returns the first record that matches both the type and the id. A record
		// of another type with the same id is skipped, and null comes back when nothing matches.
		for (int i = 0; i < getCount(); i++) {
			SearchResultRecord record = getItem(i);

			if (record instanceof SearchResultFillUpRecord && record.id == id) {
				return (SearchResultFillUpRecord) record;
			}
		}
		
		return null;
	}
	
	public SearchResultEventRecord findEventRecordById(long id) {
		// The same scan, limited to event records.
		for (int i = 0; i < getCount(); i++) {
			SearchResultRecord record = getItem(i);

			if (record instanceof SearchResultEventRecord && record.id == id) {
				return (SearchResultEventRecord) record;
			}
		}
		
		return null;
	}
	
	public SearchResultTripRecord findTripRecordById(long id) {
		// The same scan, limited to trip records.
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
		
		// Position 0 always shows the browse note and is inflated fresh each time. The record
		// stored at index 0 is never drawn, and convertView is not reused there.
		if (position == 0) {
			resultView = loadItemLayout(R.layout.browse_note);
			FormUtils.setStringValue(resultView, R.id.txt, R.string.browse_note);
		} else {
			SearchResultRecord record = getItem(position);
			
			if (record instanceof SearchResultFillUpRecord) {
				SearchResultFillUpRecord fillUpRecord = (SearchResultFillUpRecord) record;
				resultView = getViewImpl(convertView, fillUpRecord);
			} else if (record instanceof SearchResultEventRecord) {
				SearchResultEventRecord eventRecord = (SearchResultEventRecord) record;
				resultView = getViewImpl(convertView, eventRecord);
			} else if (record instanceof SearchResultTripRecord) {
				SearchResultTripRecord tripRecord = (SearchResultTripRecord) record;
				resultView = getViewImpl(convertView, tripRecord);
			} else {
				// Any SearchResultRecord subtype other than these three makes the list fail fast.
				throw new IllegalStateException();
			}
		}
		
		return resultView;
	}
	
	private View getViewImpl(View convertView, SearchResultTripRecord tripRecord) {
		View resultView = convertView;

		String endLocation;
		
		// A blank or missing end location is shown as "...".
		if (Utils.hasText(tripRecord.endLocation)) {
			endLocation = tripRecord.endLocation;
		} else {
			endLocation = "...";
		}
		
		// A recycled row is reused only if it holds this layout's start-date id. An event or
		// fill-up row, or the note row, is replaced by a new inflation.
		if (convertView == null || convertView.findViewById(R.id.txt_trip_record_start_date) == null) {
			resultView = loadItemLayout(R.layout.browse_trip_record);
		}
		
		String distance;
		
		// A positive end reading marks the trip as complete. With a start of 1000 and an end of
		// 1250, the difference of 250 is formatted with no decimals inside parentheses. Otherwise
		// the start reading is shown after "@" with the partial-trip icon.
		if (tripRecord.endOdometerReading > 0) {
			distance = "(" + NumberUtils.formatDistanceNumber(tripRecord.endOdometerReading - tripRecord.startOdometerReading, null, EnumSet.noneOf(NumberFormatStyle.class), 0) + ")";
			FormReadWriteUtils.setImage(resultView, R.id.img_icon, getContext().getResources().getDrawable(R.drawable.browse_trip_record_full));
		} else {
			distance = "@" + NumberUtils.formatDistanceNumber(tripRecord.startOdometerReading, null, EnumSet.noneOf(NumberFormatStyle.class), 0);
			FormReadWriteUtils.setImage(resultView, R.id.img_icon, getContext().getResources().getDrawable(R.drawable.browse_trip_record_partial));
		}
		
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_distance, distance);
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_start_date, DateTimeUtils.formatFullDate(tripRecord.startDate));
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_start_location, tripRecord.startLocation);
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_end_location, endLocation);
		FormUtils.setStringValue(resultView, R.id.txt_trip_record_purpose, tripRecord.purpose);
		
		return resultView;
	}
	
	private View getViewImpl(View convertView, SearchResultEventRecord eventRecord) {
		View resultView = convertView;
		
		String eventSubTypeNames = "";
		
		// A recycled view counts as an event row only if it contains the event-date id.
		if (convertView == null || convertView.findViewById(R.id.txt_event_record_date) == null) {
			resultView = loadItemLayout(R.layout.browse_event_record);
		}
		
		if (eventRecord.eventSubTypeNames != null) {
			// The sub-type names are joined with ", ", so ["Oil", "Filter"] becomes "Oil, Filter".
			// A null list leaves the text empty.
			for (String eventSubTypeName: eventRecord.eventSubTypeNames) {
				if (Utils.hasText(eventSubTypeNames)) {
					eventSubTypeNames = eventSubTypeNames + ", ";
				}
				
				eventSubTypeNames = eventSubTypeNames + eventSubTypeName;
			}
		}
		
		FormUtils.setStringValue(resultView, R.id.txt_event_record_type, StringRepresentationUtils.getDisplayableName(getContext(), eventRecord.type));
		FormUtils.setStringValue(resultView, R.id.txt_event_record_subtypes, eventSubTypeNames);
		FormUtils.setStringValue(resultView, R.id.txt_event_record_odometer, NumberUtils.formatDistanceNumber(eventRecord.odometerReading, null, EnumSet.noneOf(NumberFormatStyle.class), 0));
		FormUtils.setStringValue(resultView, R.id.txt_event_record_date, DateTimeUtils.formatFullDate(eventRecord.date));
		// The cost is formatted for the record's own country rather than a global setting.
		FormUtils.setStringValue(resultView, R.id.txt_event_record_total_cost, NumberUtils.formatCurrencyNumber(eventRecord.totalCost, eventRecord.country, EnumSet.noneOf(NumberFormatStyle.class)));
		
		return resultView;
	}
		
	private View getViewImpl(View convertView, SearchResultFillUpRecord fillUpRecord) {
		View resultView = convertView;
		
		// A recycled view counts as a fill-up row only if it contains the fill-up-date id.
		if (convertView == null || convertView.findViewById(R.id.txt_fillup_record_date) == null) {
			resultView = loadItemLayout(R.layout.browse_fillup_record);
		}

		// The rate is formatted for the record's country, and the brief volume unit from
		// Preferences is added after a "/".
		String pricePerVolumeUnit = NumberUtils.formatRateNumber(fillUpRecord.fuelPricePerVolumeUnit, fillUpRecord.country, EnumSet.noneOf(NumberFormatStyle.class)) + "/" + Preferences.getBriefVolumeUnit();
		
		if (fillUpRecord.partial) {
			FormReadWriteUtils.setImage(resultView, R.id.img_icon, getContext().getResources().getDrawable(R.drawable.browse_fillup_record_partial));
		} else {
			FormReadWriteUtils.setImage(resultView, R.id.img_icon, getContext().getResources().getDrawable(R.drawable.browse_fillup_record_full));
		}

		// The marker for earlier missed fill-ups is shown or hidden from the record's flag.
		FormUtils.setVisibility(resultView, R.id.txt_previous_missed_fillups, fillUpRecord.previousMissedFillUps);
		// The volume is shown with two decimals, the efficiency with one, and the odometer with
		// none.
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_volume, NumberUtils.formatVolumeNumber(fillUpRecord.fuelVolume, null, EnumSet.noneOf(NumberFormatStyle.class), 2));
		// Only this field passes BYPASS_ZERO, while the other numbers use an empty style set.
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_fuel_efficiency, NumberUtils.formatDistanceNumber(fillUpRecord.fuelEfficiency, null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO), 1));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_price_per_volume_unit, pricePerVolumeUnit);
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_date, DateTimeUtils.formatFullDate(fillUpRecord.date));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_total_cost, NumberUtils.formatCurrencyNumber(fillUpRecord.totalCost, fillUpRecord.country, EnumSet.noneOf(NumberFormatStyle.class)));
		FormUtils.setStringValue(resultView, R.id.txt_fillup_record_odometer_reading, NumberUtils.formatDistanceNumber(fillUpRecord.odometerReading, null, EnumSet.noneOf(NumberFormatStyle.class), 0));

		return resultView;
	}
	
}
