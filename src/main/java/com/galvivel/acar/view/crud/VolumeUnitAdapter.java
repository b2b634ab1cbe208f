package com.galvivel.acar.view.crud;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

/**
 * Spinner adapter for selecting a volume unit.
 *
 */

class VolumeUnitAdapter extends FastArrayAdapter<VolumeUnit>
{	
	/**
	 * @param context context
	 */
	public VolumeUnitAdapter( Context context )
	{
		// Only two units are offered, liter and US gallon, in that order after the special item.
		super( context, android.R.layout.simple_spinner_item, android.R.id.text1, new VolumeUnit[]{ VolumeUnit.LITER, VolumeUnit.US_GALLON } );
		
		// One special note item sits above the two units, so unit positions are shifted by one.
		setSpecialNoteItemsCountAtTop( 1 );
		
		setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Keeping this true along with isEnabled lets the top note item be selected like the
		// units.
		return true; // Required so that the special item at the top is enabled as well.
	}

    /**
     * @see com.galvivel.acar.widget.FastArrayAdapter#getStringRepresentation(java.lang.Object)
     */
    @Override
    protected String getStringRepresentation( VolumeUnit volumeUnit )
    {
    	// A null unit is shown as a dashed line instead of a unit name.
    	if( volumeUnit != null )
    		return StringRepresentationUtils.getDisplayableName(getContext(), volumeUnit);
    	
    	return "--------";
    }

    
    @Override
    public View getViewImpl( int position, View convertView, ViewGroup parent )
    {
    	View view = super.getViewImpl( position, convertView, parent );
    	
    	// The cast holds because android.R.layout.simple_spinner_item is a single TextView.
    	TextView textView = (TextView) view;
    	
    	textView.setGravity( Gravity.CENTER );
    	
    	return view;
    }
    

	@Override
	public boolean isEnabled(int position)
	{
		// All items are enabled, i.e. it implies all items are selectable.
		return true;
	}
}
