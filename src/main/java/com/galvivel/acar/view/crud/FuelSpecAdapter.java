package com.galvivel.acar.view.crud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.entity.FuelSpec;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.widget.AbstractExpandableListAdapter;

import java.util.List;
import java.util.SortedMap;

/**
 * The {@link AbstractExpandableListAdapter} specific to {@link FuelSpec}-s.
 */
@SuppressLint( "InflateParams" )
class FuelSpecAdapter extends AbstractExpandableListAdapter<FuelType, FuelSpec>
{
   public FuelSpecAdapter( Context context, SortedMap<FuelType, List<FuelSpec>> fuelTypes_FuelSpecs )
   {
      super( context, fuelTypes_FuelSpecs );
   }

   @SuppressWarnings( "boxing" )
   @Override
   public boolean isChildSelectable( int groupPosition, int childPosition )
   {
      FuelSpec fuelSpec = getChild( groupPosition, childPosition );

      // A null child is the 'No Fuel Specs' placeholder, which cannot be selected.
      return( fuelSpec != null );
   }

   @Override
   public int getChildrenCount( int groupPosition )
   {
      // An empty group reports one child, so the placeholder row appears under a fuel type with no
      // specs.
      int childrenCount = super.getChildrenCount( groupPosition );

      if( childrenCount == 0 )
      {
         childrenCount = 1; // Show the 'No Fuel Specs' item
      }

      return( childrenCount );
   }

   @SuppressWarnings( "boxing" )
   @Override
   public FuelSpec getChild( int groupPosition, int childPosition )
   {
      FuelSpec fuelSpec = null;

      // This uses the superclass count, not the overridden one. For an empty group, placeholder
      // position 0 returns null instead of reading into an empty list.
      int childrenCount = super.getChildrenCount( groupPosition );
      if( childrenCount > 0 )
      {
         fuelSpec = super.getChild( groupPosition, childPosition );
      }

      return( fuelSpec );
   }

   @Override
   public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
   {
      View resultView;

      // Group rows all share one layout, so convertView can be reused. Child rows switch between
      // two layouts, so they are inflated each time.
      if (convertView == null) {
          resultView = loadItemLayout(R.layout.fuel_type_list_item);
      } else {
          resultView = convertView;
      }

      FuelType fuelType = getGroup( groupPosition );

      // The enum name is lowered before word casing, e.g. GASOLINE becomes gasoline first.
      String text = Utils.toWordUpperCase( fuelType.name().toLowerCase() );

      FormUtils.setStringValue( resultView, R.id.txt_fuel_type_name, text );

      return( resultView );
   }

   @SuppressLint( "DefaultLocale" )
   @Override
   public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
   {
      View resultView;

      FuelSpec fuelSpec = getChild( groupPosition, childPosition );

      // The placeholder uses its own layout with no grade, octane or cetane fields.
      if( fuelSpec == null )
      {
         resultView = loadItemLayout( R.layout.no_fuel_spec_list_item );
      }
      else
      {
         Context context = getContext();
         String string;

         resultView = loadItemLayout( R.layout.fuel_spec_list_item );

         FormUtils.setStringValue( resultView, R.id.txt_fuel_spec_grade, fuelSpec.getGrade() );

         // A value of zero or below counts as unset and shows the not_available text. Octane 91
         // shows the octane label, ": " and 91.
         if( fuelSpec.getOctane() > 0 )
         {
            string = context.getString( R.string.fuelspec_octane ) + ": " + fuelSpec.getOctane();
            FormUtils.setStringValue( resultView, R.id.txt_fuel_spec_octane, string );
         }
         else
         {
            string = context.getString( R.string.fuelspec_octane ) + ": " + context.getString( R.string.not_available );
            FormUtils.setStringValue( resultView, R.id.txt_fuel_spec_octane, string );
         }

         if( fuelSpec.getCetane() > 0 )
         {
            string = context.getString( R.string.fuelspec_cetane ) + ": " + fuelSpec.getCetane();
            FormUtils.setStringValue( resultView, R.id.txt_fuel_spec_cetane, string );
         }
         else
         {
            string = context.getString( R.string.fuelspec_cetane ) + ": " + context.getString( R.string.not_available );
            FormUtils.setStringValue( resultView, R.id.txt_fuel_spec_cetane, string );
         }

         // Notes follow the same rule as the expense list: enabled and with text, otherwise the
         // line is hidden.
         boolean notesExist = false;

         if( Preferences.isNotesVisible() && Utils.hasText( fuelSpec.getNotes() ) )
         {
            notesExist = true;
         }

         if( notesExist )
         {
            FormUtils.setStringValue( resultView, R.id.txt_fuel_spec_notes, fuelSpec.getNotes() );
         }

         FormUtils.setVisibility( resultView, R.id.txt_fuel_spec_notes, notesExist );
      }

      return( resultView );
   }
}
