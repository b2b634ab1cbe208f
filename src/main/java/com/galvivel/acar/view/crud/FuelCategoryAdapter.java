package com.galvivel.acar.view.crud;

import android.content.Context;

import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

/**
 * Spinner adapter for selecting a fuel category, optionally below an item for no category.
 */
class FuelCategoryAdapter extends FastArrayAdapter<FuelCategory>
{
	/**
	 * @param context context
	 * @param noCategoryItem whether the first item stands for no category (its item is <code>null</code>)
	 */
	public FuelCategoryAdapter( Context context, boolean noCategoryItem )
	{
		super( context, android.R.layout.simple_spinner_item, android.R.id.text1, FuelCategory.values() );
		
		if( noCategoryItem )
			setSpecialNoteItemsCountAtTop( 1 );
		
		setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	}
	
	@Override
	protected String getStringRepresentation( FuelCategory fuelCategory )
	{
		// The no-category item is shown as a dashed line.
		if( fuelCategory != null )
			return StringRepresentationUtils.getDisplayableName( getContext(), fuelCategory );
		
		return "--------";
	}
	
	@Override
	public boolean isEnabled( int position )
	{
		// The no-category item can be selected like the categories.
		return true;
	}
}
