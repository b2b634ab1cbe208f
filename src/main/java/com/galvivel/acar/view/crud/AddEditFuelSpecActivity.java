package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.FuelSpec;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

/**
 * The UI to add or edit {@link FuelSpec}-s.
 */
public class AddEditFuelSpecActivity extends AbstractModifyEntityActivity<FuelSpec>
{
   @Override
   protected int getContentViewId()
   {
      return( R.layout.add_edit_fuel_spec );
   }

   @Override
   protected void captureEntityFromScreen()
   {
      // The entity is already set by populateFuelSpec in onCreate, so this fills in that same
      // object rather than building a new one.
      FuelSpec fuelSpec = getEntity();

      fuelSpec.setType( (FuelType)FormUtils.getSelectedObject( this, R.id.spn_fuel_spec_type ) );
      fuelSpec.setGrade( FormUtils.getStringValue( this, R.id.edt_fuel_spec_grade ) );
      fuelSpec.setOctane( FormUtils.getShortValue( this, R.id.edt_fuel_spec_octane ) );
      fuelSpec.setCetane( FormUtils.getShortValue( this, R.id.edt_fuel_spec_cetane ) );

      // Notes are read only when the notes line is shown. When it is hidden, the entity keeps
      // whatever notes it already had.
      if( Preferences.isNotesVisible() )
      {
         fuelSpec.setNotes( FormUtils.getStringValue( this, R.id.edt_fuel_spec_notes ) );
      }
   }

   @Override
   protected void checkRules()
   {
      FuelSpec fuelSpec = getEntity();

      // The grade field is not-null and unique inside the database:

      if( Utils.isEmpty( fuelSpec.getGrade() ) )
      {
         addError( R.id.edt_fuel_spec_grade,  R.string.error_empty );
      }

      // In insert mode -1 stands for "no existing row". In edit mode the spec's own id goes to the
      // uniqueness check along with the grade.
      long entityId = isEditMode() ? fuelSpec.getId() : -1;

      // An empty grade already has the error_empty error, so the database lookup is skipped and
      // the field gets one error, not two.
      if( !Utils.isEmpty( fuelSpec.getGrade() ) )
      {
         if( !DatabaseEngine.getFuelSpecDao().isFuelSpecGradeUnique( fuelSpec.getGrade(), entityId ) )
         {
            addError( R.id.edt_fuel_spec_grade,  R.string.error_not_unique );
         }
      }
   }

   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );

      if( !Preferences.isNotesVisible() )
      {
         View layoutNotes = findViewById( R.id.layout_notes_line );

         layoutNotes.setVisibility( View.GONE );
      }

      FormUtils.setItems( this, R.id.spn_fuel_spec_type, FuelType.values() );

      FuelSpec fuelSpec = getEntity();

      if( isInsertMode() )
      {
         setSubTitle( R.string.add_fuel_spec );

         // An entity that is already set is kept. Only when there is none is a new spec built,
         // defaulting to GASOLINE.
         if( fuelSpec == null )
         {
            fuelSpec = new FuelSpec();
            fuelSpec.setType( FuelType.GASOLINE );
         }
      }
      else if( isEditMode() )
      {
         setSubTitle( R.string.edit_fuel_spec );

         if( fuelSpec == null )
         {
            // The caller passes the id under the class name plus ".id". A missing extra gives -1.
            long fuelSpecId = getIntent().getLongExtra( FuelSpec.class.getName() + ".id", -1L );

            fuelSpec = DatabaseEngine.getFuelSpecDao().get( fuelSpecId );
         }
      }

      // populateFuelSpec also calls setEntity, so this is where a new or loaded spec becomes the
      // activity's entity.
      if( fuelSpec != null )
      {
         populateFuelSpec( fuelSpec );
      }

      // Octane and cetane are read back as shorts, so these fields take whole numbers only.
      setIntegerInputType( R.id.edt_fuel_spec_octane );
      setIntegerInputType( R.id.edt_fuel_spec_cetane );
   }

   private void populateFuelSpec( FuelSpec fuelSpec )
   {
      setEntity( fuelSpec );

      FormUtils.setSelectedObject( this, R.id.spn_fuel_spec_type, fuelSpec.getType() );
      FormUtils.setStringValue( this, R.id.edt_fuel_spec_grade, fuelSpec.getGrade() );

      if( Preferences.isNotesVisible() )
      {
         FormUtils.setStringValue( this, R.id.edt_fuel_spec_notes, fuelSpec.getNotes() );
      }

      FormUtils.setEditShortValue( this, R.id.edt_fuel_spec_octane, fuelSpec.getOctane() );
      FormUtils.setEditShortValue( this, R.id.edt_fuel_spec_cetane, fuelSpec.getCetane() );
   }
}
