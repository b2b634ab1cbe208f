/*
 * Offers every DrivingMode constant, in declaration order, to a spinner, showing each by the
 * displayable name StringRepresentationUtils gives it.
 */
package com.galvivel.acar.view.crud;

import android.content.Context;

import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

/**
 * Spinner adapter for selecting a driving mode.
 */
class DrivingModeAdapter extends FastArrayAdapter<DrivingMode>
{
	/**
	 * @param context context
	 */
	public DrivingModeAdapter( Context context )
	{
		super( context, android.R.layout.simple_spinner_item, android.R.id.text1, DrivingMode.values() );
		
		// Open drop-down rows use the platform's drop-down item layout; the closed spinner uses
		// the simple item layout.
		setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	}
	
	@Override
	protected String getStringRepresentation( DrivingMode drivingMode )
	{
		return StringRepresentationUtils.getDisplayableName( getContext(), drivingMode );
	}
}
