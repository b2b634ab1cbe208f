package com.galvivel.acar.view.crud;

import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.IntentConstants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelRatingType;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.Utils;

/**
 * The UI to add or edit {@link FuelType}-s.
 */
public class AddEditFuelTypeActivity extends AbstractModifyEntityActivity<FuelType>
{
   @Override
   protected int getContentViewId()
   {
      return( R.layout.add_edit_fuel_type );
   }

   @Override
   protected AbstractEntityDao<FuelType> getDao()
   {
      return( DatabaseHelper.getInstance().getFuelTypeDao() );
   }

   @Override
   protected int getAddNotificationResourceId()
   {
      return( R.string.notification_fuel_spec_added );
   }

   @Override
   protected int getUpdateNotificationResourceId()
   {
      return( R.string.notification_fuel_spec_updated );
   }

   @Override
   protected void captureEntityFromScreen()
   {
      // The entity is already set by populateFuelType in onCreate, so this fills in that same
      // object rather than building a new one.
      FuelType fuelType = getEntity();

      fuelType.setCategory( (FuelCategory)FormReadWriteUtils.getSelectedObject( this, R.id.spn_fuel_type_category ) );
      fuelType.setName( FormUtils.getStringValue( this, R.id.edt_fuel_type_name ) );
      // A rating of zero or below counts as unset: such a fuel type has neither a rating nor a rating type.
      short rating = FormReadWriteUtils.getShortValue( this, R.id.edt_fuel_type_rating );
      fuelType.setRatingType( ( rating > 0 ) ? (FuelRatingType)FormReadWriteUtils.getSelectedObject( this, R.id.spn_fuel_type_rating_type ) : null );
      fuelType.setRating( ( rating > 0 ) ? Short.valueOf( rating ) : null );

      // Notes are read only when the notes line is shown. When it is hidden, the entity keeps
      // whatever notes it already had.
      if( Preferences.isNotesVisible() )
      {
         fuelType.setNotes( FormUtils.getStringValue( this, R.id.edt_fuel_type_notes ) );
      }
   }

   @Override
   protected void checkRules()
   {
      FuelType fuelType = getEntity();

      // The name field is not-null and unique inside the database:

      if( Utils.isEmpty( fuelType.getName() ) )
      {
         addError( R.id.edt_fuel_type_name,  R.string.error_empty );
      }

      // In insert mode -1 stands for "no existing row". In edit mode the type's own id goes to the
      // uniqueness check along with the name.
      long entityId = isEditMode() ? fuelType.getId() : -1;

      // An empty name already has the error_empty error, so the database lookup is skipped and
      // the field gets one error, not two.
      if( !Utils.isEmpty( fuelType.getName() ) )
      {
         if( !DatabaseHelper.getInstance().getFuelTypeDao().isFuelTypeNameUnique( fuelType.getCategory(), fuelType.getName(),
               fuelType.getRatingType(), fuelType.getRating(), entityId ) )
         {
            addError( R.id.edt_fuel_type_name,  R.string.error_not_unique );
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

      FormUtils.setItems( this, R.id.spn_fuel_type_category, FuelCategory.values() );
      FormUtils.setItems( this, R.id.spn_fuel_type_rating_type, FuelRatingType.values() );

      FuelType fuelType = getEntity();

      if( isInsertMode() )
      {
         getWindowActionBar().setTitleText( R.string.add_fuel_type );

         // An entity that is already set is kept. Only when there is none is a new type built,
         // defaulting to GASOLINE.
         if( fuelType == null )
         {
            fuelType = new FuelType();
            fuelType.setCategory( FuelCategory.GASOLINE );
         }
      }
      else if( isEditMode() )
      {
         getWindowActionBar().setTitleText( R.string.edit_fuel_type );

         if( fuelType == null )
         {
            // The caller passes the id under "entity-id". A missing extra gives -1.
            long fuelTypeId = getIntent().getLongExtra( IntentConstants.PARAM_ENTITY_ID, -1L );

            fuelType = DatabaseHelper.getInstance().getFuelTypeDao().findById( fuelTypeId );
         }
      }

      // populateFuelType also calls setEntity, so this is where a new or loaded type becomes the
      // activity's entity.
      if( fuelType != null )
      {
         populateFuelType( fuelType );
      }

      // The rating is read back as a short, so this field takes whole numbers only.
      setupIntegerInput( R.id.edt_fuel_type_rating, R.id.lbl_fuel_type_rating, 3, false, null );
   }

   private void populateFuelType( FuelType fuelType )
   {
      setEntity( fuelType );

      FormReadWriteUtils.setSelectedObject( this, R.id.spn_fuel_type_category, fuelType.getCategory() );
      FormReadWriteUtils.setStringValue( this, R.id.edt_fuel_type_name, fuelType.getName() );

      if( Preferences.isNotesVisible() )
      {
         FormReadWriteUtils.setStringValue( this, R.id.edt_fuel_type_notes, fuelType.getNotes() );
      }

      FormReadWriteUtils.setSelectedObject( this, R.id.spn_fuel_type_rating_type, fuelType.getRatingType() );
      FormReadWriteUtils.setShortValue( this, R.id.edt_fuel_type_rating, fuelType.getRating() );
   }
}
