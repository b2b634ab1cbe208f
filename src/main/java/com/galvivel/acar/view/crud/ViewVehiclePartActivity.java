/*
 * Shows one stored vehicle part read-only in the view_vehicle_part layout, through the hooks of
 * the vehicle-dependent view base class. populateEntity writes a given part into the text fields,
 * looking up its vehicle and its sync metadata through the shared DatabaseHelper.
 * onScreenCustomized hides the color and notes rows according to user preferences, and
 * showEditActivity passes the part's id on to the edit screen.
 */
package com.galvivel.acar.view.crud;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;

import java.util.EnumSet;

/**
 * Activity for viewing a vehicle part.
 * 
 */

public class ViewVehiclePartActivity extends ViewAbstractVehicleDependentEntityActivity<VehiclePart>
{
	@Override
	protected int getContentViewId()
	{
		return R.layout.view_vehicle_part;
	}
	
	@Override
	protected AbstractEntityDao<VehiclePart> getDao()
	{
		return DatabaseHelper.getInstance().getVehiclePartDao();
	}
	
	@Override
	protected int getDeleteNotificationResourceId()
	{
		return R.string.notification_vehicle_part_deleted;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindowActionBar().setTitleText( R.string.view_vehicle_part );
    }

    @Override
    protected void onScreenCustomized()
    {
    	// Whole rows are hidden, labels included, rather than only the values, when color or notes
    	// are turned off in preferences.
    	FormUtils.setVisibility(this, R.id.layout_color_line, Preferences.isColorVisible());
    	FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
    }
	
	@Override
	protected void populateEntity(VehiclePart vehiclePart)
	{
		// Lets the base class handle its share of the entity before the part-specific fields are
		// written.
		super.populateEntity(vehiclePart);
		
		// The part holds only a vehicle id, so the vehicle is fetched to put its displayable name
		// in the vehicle field.
		Vehicle vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(vehiclePart.getVehicleId());
		ClientEntityMetadata syncMetadata = DatabaseHelper.getInstance().getVehiclePartDao().findSyncMetadataByLocalId(vehiclePart.getId());

        // The error line appears only when the last sync left a message with text; a missing or
        // blank message hides the line.
        if (Utils.hasText(syncMetadata.getLastSyncErrorMessage()))
        {
        	FormUtils.setVisibility(this, R.id.txt_sync_error, true);
        	FormReadWriteUtils.setStringValue(this, R.id.txt_sync_error, syncMetadata.getLastSyncErrorMessage());
        }
        else
        {
        	FormUtils.setVisibility(this, R.id.txt_sync_error, false);
        }
		
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_name, vehiclePart.getName());
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_number, vehiclePart.getPartNumber());
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_vehicle, StringRepresentationUtils.getDisplayableName(vehicle));
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_type, vehiclePart.getType());
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_brand, vehiclePart.getBrand());
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_color, vehiclePart.getColor());
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_size, vehiclePart.getSize());
		// Volume and pressure are nullable numbers, so a missing value becomes 0f and is passed
		// with the BYPASS_ZERO style; a part with no volume and one with volume 0 are therefore
		// written the same way.
		FormReadWriteUtils.setVolumeValue (this, R.id.txt_vehicle_part_volume, ((vehiclePart.getVolume() != null) ? vehiclePart.getVolume().floatValue() : 0f), null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO) );
		FormReadWriteUtils.setPressureValue (this, R.id.txt_vehicle_part_pressure, ((vehiclePart.getPressure() != null) ? vehiclePart.getPressure().floatValue() : 0f), EnumSet.of(NumberFormatStyle.BYPASS_ZERO) );
		// Quantity also maps null to 0, but it is written without a style set, unlike volume and
		// pressure.
		FormReadWriteUtils.setIntegerValue(this, R.id.txt_vehicle_part_quantity, ((vehiclePart.getQuantity() != null) ? vehiclePart.getQuantity().intValue() : 0) );
		FormReadWriteUtils.setStringValue (this, R.id.txt_vehicle_part_notes, vehiclePart.getNotes());
	}

	@Override
	protected void showEditActivity()
	{
		// Only the id is handed on, not this loaded instance.
		ActivityUtils.showEditVehiclePart( this, getEntity().getId() );
	}
}
