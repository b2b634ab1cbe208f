/*
 * Adapts fuel types grouped by fuel category to an expandable list, adding a placeholder row for
 * empty categories. For a category with no types, getChildrenCount reports one child and getChild
 * returns null. That null makes isChildSelectable return false and makes getChildView inflate the
 * no-fuel-types layout. Group rows show the category's name. Type rows show the name, the rating
 * with its octane or cetane label, and the notes when the notes preference is on and there is
 * text.
 */
package com.galvivel.acar.view.types;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.view.ExtendedFuelType;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.AbstractExpandableListAdapter;

import java.util.List;
import java.util.SortedMap;

/**
 * The {@link AbstractExpandableListAdapter} specific to {@link ExtendedFuelType}-s.
 */
@SuppressLint( "InflateParams" )
class FuelTypeAdapter extends AbstractExpandableListAdapter<FuelCategory, ExtendedFuelType>
{
   public FuelTypeAdapter( Context context, SortedMap<FuelCategory, List<ExtendedFuelType>> fuelCategories_FuelTypes )
   {
      super( context, fuelCategories_FuelTypes );
   }

   @SuppressWarnings( "boxing" )
   @Override
   public boolean isChildSelectable( int groupPosition, int childPosition )
   {
      ExtendedFuelType fuelType = getChild( groupPosition, childPosition );

      // A null child is the 'No Fuel Types' placeholder, which cannot be selected.
      return( fuelType != null );
   }

   @Override
   public int getChildrenCount( int groupPosition )
   {
      // An empty group reports one child, so the placeholder row appears under a fuel category with
      // no types.
      int childrenCount = super.getChildrenCount( groupPosition );

      if( childrenCount == 0 )
      {
         childrenCount = 1; // Show the 'No Fuel Types' item
      }

      return( childrenCount );
   }

   @SuppressWarnings( "boxing" )
   @Override
   public ExtendedFuelType getChild( int groupPosition, int childPosition )
   {
      ExtendedFuelType fuelType = null;

      // Calls the base count, not the override; the override reports 1 for an empty group and
      // would let super.getChild index an empty list.
      int childrenCount = super.getChildrenCount( groupPosition );
      if( childrenCount > 0 )
      {
         fuelType = super.getChild( groupPosition, childPosition );
      }

      return( fuelType );
   }

   @Override
   public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
   {
      View resultView;

      // Every group row uses the same layout, so a recycled view can be reused as it is.
      if (convertView == null) {
          resultView = loadItemLayout(R.layout.fuel_category_list_item);
      } else {
          resultView = convertView;
      }

      FuelCategory fuelCategory = getGroup( groupPosition );

      // The label is built from the enum constant's name, not from a string resource.
      String text = Utils.toWordUpperCase( fuelCategory.name().toLowerCase() );

      FormUtils.setStringValue( resultView, R.id.txt_fuel_category_name, text );

      return( resultView );
   }

   @SuppressLint( "DefaultLocale" )
   @Override
   public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
   {
      View resultView;

      // Child rows inflate a new layout on each call and ignore convertView, since a recycled row
      // may use the other of the two layouts.
      ExtendedFuelType fuelType = getChild( groupPosition, childPosition );

      // The placeholder uses its own layout with no name or rating fields.
      if( fuelType == null )
      {
         resultView = loadItemLayout( R.layout.no_fuel_type_list_item );
      }
      else
      {
         Context context = getContext();
         String string;

         resultView = loadItemLayout( R.layout.fuel_type_list_item );

         FormUtils.setStringValue( resultView, R.id.txt_fuel_type_name, fuelType.getName() );

         // A missing rating, or one of zero or below, counts as unset and shows the not_available
         // text. Octane 91 shows the rating type's label, ": " and 91.
         String ratingLabel = ( fuelType.getRatingType() == FuelRatingType.CETANE ) ?
               context.getString( R.string.fuelspec_cetane ) : context.getString( R.string.fuelspec_octane );

         // A null rating type takes the octane label above but still fails this test, so it shows
         // not_available.
         if( fuelType.getRatingType() != null && fuelType.getRating() != null && fuelType.getRating() > 0 )
         {
            string = ratingLabel + ": " + fuelType.getRating();
            FormUtils.setStringValue( resultView, R.id.txt_fuel_type_rating, string );
         }
         else
         {
            string = ratingLabel + ": " + context.getString( R.string.not_available );
            FormUtils.setStringValue( resultView, R.id.txt_fuel_type_rating, string );
         }

         boolean notesExist = false;

         // Notes show only when notes are visible in preferences and the type's notes have text.
         if( Preferences.isNotesVisible() && Utils.hasText( fuelType.getNotes() ) )
         {
            notesExist = true;
         }

         if( notesExist )
         {
            FormUtils.setStringValue( resultView, R.id.txt_fuel_type_notes, fuelType.getNotes() );
         }

         // Called in both cases, so the notes field is hidden whenever notesExist is false.
         FormUtils.setVisibility( resultView, R.id.txt_fuel_type_notes, notesExist );
      }

      return( resultView );
   }
}
