/*
 * Builds the rows of the trip type list: position 0 is a fixed hint row, and every other position
 * shows one trip type. getItemViewType splits positions into these two view types and getViewImpl
 * dispatches on it, so a recycled view is only reused for a row of the same type. Each trip type
 * row shows the name, the formatted default tax deduction rate, optional notes and an icon that
 * turns error-tinted when the last sync failed.
 */
package com.galvivel.acar.view.types;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.view.ExtendedTripType;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.util.graphic.GraphicUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

import java.util.EnumSet;
import java.util.List;

class TripTypeAdapter extends FastArrayAdapter<ExtendedTripType> {
	private static final int VIEW_TYPE_NOTE = 0;
	private static final int VIEW_TYPE_TRIP_TYPE = 1;

	private static final int VIEW_TYPE_COUNT = 2;

	// -------------------------------------------------------------------------

	public TripTypeAdapter(final Context context, final List<ExtendedTripType> tripTypes) {
		super(context, tripTypes);
		// Declares one special row at the top to the base adapter, matching the note row returned
		// for position 0.
		setSpecialNoteItemsCountAtTop(1);
		setStripedBackground(true);
	}

	// -------------------------------------------------------------------------
	
	private View getNoteView(View view) {
		if (view == null) {
			view = loadItemLayout(R.layout.trip_type_list_note);
		}

		// The hint text is written on every call, whether the view is new or recycled.
		FormReadWriteUtils.setStringValue(view, R.id.txt, getContext().getText(R.string.hint_long_press_more_options));

		return view;
	}
	
	private View getTripTypeView(View view, final ExtendedTripType data) {
		if (view == null) {
			view = loadItemLayout(R.layout.trip_type_list_item);
		}
		
		// Formatted for the preferred country with unit and as many decimals as possible;
		// BYPASS_ZERO is passed to the formatter for a zero rate.
		String taxDeductionRateText = NumberUtils.formatRateNumber(data.getDefaultTaxDeductionRate(), Preferences.getCountry(), 
				EnumSet.of(
						NumberFormatStyle.INCLUDE_UNIT, 
						NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, 
						NumberFormatStyle.BYPASS_ZERO
				)
		);
		
		ImageView iconImageView = (ImageView) view.findViewById(R.id.img_icon);

		// Notes appear only when the notes preference is on and the notes have text.
		boolean showNotes = Preferences.isNotesVisible() && Utils.hasText(data.getNotes());
		
		FormReadWriteUtils.setStringValue(view, R.id.txt_trip_type_name, data.getName());
		FormReadWriteUtils.setStringValue(view, R.id.txt_trip_type_tax_deduction_rate, taxDeductionRateText);

		if (showNotes) {
			FormReadWriteUtils.setStringValue(view, R.id.txt_trip_type_notes, data.getNotes());
		}
		// Visibility is set on every bind because a recycled view may still show notes from an
		// earlier row.
		FormUtils.setVisibility(view, R.id.txt_trip_type_notes, showNotes);
		
		// Both branches set the icon, so a recycled view never keeps the tint from a row that had
		// a sync error.
		if (Utils.hasText(data.getLastSyncErrorMessage())) {
			iconImageView.setImageDrawable(GraphicUtils.tintDrawable(getContext(), R.drawable.route_fixed_medium, R.color.acar_error));
		} else {
			iconImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.route_fixed_medium));
		}

		return view;
	}

	// -------------------------------------------------------------------------

	@Override
	public int getItemViewType(final int position) {
		// Position 0 gives VIEW_TYPE_NOTE; any other position, for example 2, gives
		// VIEW_TYPE_TRIP_TYPE.
		return (position == 0) ? VIEW_TYPE_NOTE : VIEW_TYPE_TRIP_TYPE;
	}
	
	@Override
	public View getViewImpl(final int position, View convertView, final ViewGroup parent) {
		switch (getItemViewType(position)) {
			case VIEW_TYPE_NOTE: {
				return getNoteView(convertView);
			}
			case VIEW_TYPE_TRIP_TYPE: {
				return getTripTypeView(convertView, getItem(position));
			}
			default: {
				// Unreachable while getItemViewType returns only the two handled values.
				throw new IllegalStateException();
			}
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, here 0 and 1.
		return VIEW_TYPE_COUNT;
	}
}
