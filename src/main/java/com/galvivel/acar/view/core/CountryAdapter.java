/*
 * Spinner adapter listing the countries read through LocationUtils. Each row shows the country
 * name, centred, and every row can be selected.
 */
package com.galvivel.acar.view.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

/**
 * Adapter showing the Fuelly countries.
 * 
 */
public class CountryAdapter extends FastArrayAdapter<Country> {
	/**
	 * The country list is read once, here. The closed spinner uses the simple item layout, and the
	 * open list uses the dropdown layout.
	 */
	public CountryAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item, android.R.id.text1, LocationUtils
				.readFuellyCountries(context));

		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Matches isEnabled below, which returns true for every position, so no row is drawn or
		// treated as a disabled separator.
		return true;
	}

	@Override
	protected String getStringRepresentation(Country item) {
		// A row's text is the country name, not its code.
		return item.country;
	}

	@Override
	public View getViewImpl(int position, View convertView, ViewGroup parent) {
		View view = super.getViewImpl(position, convertView, parent);

		((TextView) view).setGravity(Gravity.CENTER);

		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
