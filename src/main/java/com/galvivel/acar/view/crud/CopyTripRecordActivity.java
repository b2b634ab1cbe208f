/*
 * Shows a trip record passed in through the launching intent, lets the user tick which fields to
 * reuse, and returns a new TripRecord holding only those fields. onCreate reads the record, and
 * populateTripRecord fills the layout. It disables the check box of any blank field and hides the
 * lines that preferences turn off. addClickSupportToValue makes each value view toggle its enabled
 * check box. The confirm action in MyActionBar sends back the result of captureToBeCopiedFields;
 * cancel returns RESULT_CANCELED with no data.
 */
package com.galvivel.acar.view.crud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.android.widget.FlowLayout;

import java.util.EnumSet;

public class CopyTripRecordActivity extends AbstractActivity {
    
    /**
     * The record being copied from. It is set once in onCreate from the extra keyed by the
     * TripRecord class name, and is read by both populate and capture.
     */
    private TripRecord tripRecord;
    
    @Override
    protected int getContentViewId() {
        return R.layout.copy_trip_record;
    }

    @Override
    protected WindowActionBar createWindowActionBar() {
        return new MyActionBar();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extract the trip record from the intent parameters.
        this.tripRecord = (TripRecord) getIntent().getSerializableExtra(TripRecord.class.getName());
        
        // A missing extra stops the activity before populateTripRecord would use a null record.
        if (this.tripRecord == null)
            throw new IllegalArgumentException();
        
        // Populate the trip record data.
        populateTripRecord();
        
        // Enable the 'check box click' support over the text view row (it will be ignored for disabled check boxes).
        addClickSupportToValue(R.id.chk_trip_record_type, R.id.txt_trip_record_type);
        // These calls run after populating because each one attaches a listener only if its check
        // box was left enabled.
        addClickSupportToValue(R.id.chk_trip_record_purpose, R.id.txt_trip_record_purpose);
        addClickSupportToValue(R.id.chk_trip_record_client, R.id.txt_trip_record_client);
        addClickSupportToValue(R.id.chk_trip_record_start_location, R.id.txt_trip_record_start_location);
        addClickSupportToValue(R.id.chk_trip_record_end_location, R.id.txt_trip_record_end_location);
        // For tags, the click target is the FlowLayout that holds the tag views, not a text view.
        addClickSupportToValue(R.id.chk_trip_record_tags, R.id.layout_trip_record_tags);
    }
    
    /**
     * Only the distance unit is needed here. Start date, start odometer and trip type are always
     * written, and the trip type's box is never disabled by this method. Purpose, client,
     * locations and tags are hidden when their preference is off, and disabled when blank.
     */
    private void populateTripRecord() {
        // Get the 'distance' unit of measurement.
        DistanceUnit distanceUnit = DatabaseHelper.getInstance().getVehicleDao().getVehicleDistanceUnit(this.tripRecord.getVehicleId());
        
        // Trip start date and time.
        FormReadWriteUtils.setDateTimeValue(this, R.id.txt_trip_record_start_date_time, this.tripRecord.getStartDate());
        
        // Trip start odometer reading.
        FormReadWriteUtils.setDistanceValue(this, R.id.txt_trip_record_start_odometer_reading, 
                this.tripRecord.getStartOdometerReading(), distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        
        // Trip type.
        FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_type, DatabaseHelper.getInstance().getTripTypeDao()
                .getName(this.tripRecord.getTripTypeId()));
        
        // Trip purpose.
        if (Preferences.isTripPurposeVisible()) {
            if (Utils.hasText(this.tripRecord.getPurpose()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_purpose, this.tripRecord.getPurpose());
            else
                FormUtils.setEnabled(this, R.id.chk_trip_record_purpose, false);
        } else {
            // The line is hidden, but captureToBeCopiedFields still reads this box without testing
            // the preference.
            FormUtils.setVisibility(this, R.id.layout_trip_purpose_line, false);
        }
        
        // Trip with client.
        if (Preferences.isTripClientVisible()) {
            if (Utils.hasText(this.tripRecord.getClient()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_client, this.tripRecord.getClient());
            else
                FormUtils.setEnabled(this, R.id.chk_trip_record_client, false);
        } else {
            FormUtils.setVisibility(this, R.id.layout_trip_client_line, false);
        }
        
        // Trip start and end locations.
        if (Preferences.isLocationVisible()) {
            // Start and end are tested separately, so either location can be selectable while the
            // other is disabled; only each location's name is displayed.
            if (Utils.hasText(this.tripRecord.getStartLocation().getName()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_start_location, this.tripRecord.getStartLocation().getName());
            else
                FormUtils.setEnabled(this, R.id.chk_trip_record_start_location, false);
            
            if (Utils.hasText(this.tripRecord.getEndLocation().getName()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_trip_record_end_location, this.tripRecord.getEndLocation().getName());
            else
                FormUtils.setEnabled(this, R.id.chk_trip_record_end_location, false);
        } else {
            // Both location lines share the one preference and are hidden together.
            FormUtils.setVisibility(this, R.id.layout_trip_start_location_line, false);
            FormUtils.setVisibility(this, R.id.layout_trip_end_location_line, false);
        }
        
        // Tags.
        if (Preferences.isTagsVisible()) {
            // Non-blank tag text becomes tag views inside the FlowLayout; blank tags disable the
            // box.
            if (Utils.hasText(this.tripRecord.getTags()))
                FormUtils.createTagsList((FlowLayout) findViewById(R.id.layout_trip_record_tags), this.tripRecord.getTags());
            else
                FormUtils.setEnabled(this, R.id.chk_trip_record_tags, false);
        } else {
            FormUtils.setVisibility(this, R.id.layout_trip_tags_line, false);
        }
    }
    
    /**
     * The listener is attached only if the check box is enabled now, so rows disabled during
     * populate get no listener.
     */
    private void addClickSupportToValue(final int labelFieldId, final int valueFieldId) {
        if (FormUtils.isEnabled(this, labelFieldId)) {
            findViewById(valueFieldId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked on each click so that a box disabled after setup is left
                    // unchanged.
                    if (!FormUtils.isEnabled(CopyTripRecordActivity.this, labelFieldId))
                        return;
                    
                    // Reads the current state and stores its inverse, so each row click toggles
                    // the box once.
                    boolean checked = FormReadWriteUtils.getBooleanValue(CopyTripRecordActivity.this, labelFieldId);
                    FormReadWriteUtils.setBooleanValue(CopyTripRecordActivity.this, labelFieldId, !checked);
                }
            });
        }
    }
    
    /**
     * Starts from a new TripRecord, so unticked fields keep that record's defaults. Vehicle id,
     * start date and odometer are never copied. Type, purpose and client depend on their boxes
     * alone, while locations and tags also require their preference to be on.
     */
    private TripRecord captureToBeCopiedFields() {
        TripRecord copied = new TripRecord();
        
        // Trip type.
        if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_type))
            copied.setTripTypeId(this.tripRecord.getTripTypeId());
        
        // Trip purpose.
        if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_purpose))
            copied.setPurpose(this.tripRecord.getPurpose());
        
        // Trip client.
        if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_client))
            copied.setClient(this.tripRecord.getClient());
        
        // Trip start and end locations.
        if (Preferences.isLocationVisible()) {
            // Only the name was shown, but ticking the start location copies its name and full
            // address: street, city, state, country and postal code.
            if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_start_location)) {
                copied.getStartLocation().setName(this.tripRecord.getStartLocation().getName());
                copied.getStartLocation().setStreet(this.tripRecord.getStartLocation().getStreet());
                copied.getStartLocation().setCity(this.tripRecord.getStartLocation().getCity());
                copied.getStartLocation().setState(this.tripRecord.getStartLocation().getState());
                copied.getStartLocation().setCountry(this.tripRecord.getStartLocation().getCountry());
                copied.getStartLocation().setPostalCode(this.tripRecord.getStartLocation().getPostalCode());
                
                // Coordinates are copied only while the geographical-location preference is on.
                if (Preferences.isUseGeographicalLocation()) {
                    copied.getStartLocation().setLatitude(this.tripRecord.getStartLocation().getLatitude());
                    copied.getStartLocation().setLongitude(this.tripRecord.getStartLocation().getLongitude());
                }
            }
            
            // The end location is copied in the same way but independently, so a copy can carry
            // either end alone.
            if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_end_location)) {
                copied.getEndLocation().setName(this.tripRecord.getEndLocation().getName());
                copied.getEndLocation().setStreet(this.tripRecord.getEndLocation().getStreet());
                copied.getEndLocation().setCity(this.tripRecord.getEndLocation().getCity());
                copied.getEndLocation().setState(this.tripRecord.getEndLocation().getState());
                copied.getEndLocation().setCountry(this.tripRecord.getEndLocation().getCountry());
                copied.getEndLocation().setPostalCode(this.tripRecord.getEndLocation().getPostalCode());

                if (Preferences.isUseGeographicalLocation()) {
                    copied.getEndLocation().setLatitude(this.tripRecord.getEndLocation().getLatitude());
                    copied.getEndLocation().setLongitude(this.tripRecord.getEndLocation().getLongitude());
                }
            }
        }
        
        // Tags.
        if (Preferences.isTagsVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_trip_record_tags))
            copied.setTags(this.tripRecord.getTags());
        
        return copied;
    }
    
    /**
     * The main icon cancels and the single added action returns the selection.
     */
    private class MyActionBar extends WindowActionBar {
        
        private MyActionBar() {
            super(CopyTripRecordActivity.this);
            
            setTitleText(R.string.copy_trip_record);
            setMainIcon(R.drawable.cancel_actionbar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling returns RESULT_CANCELED with no intent, so the caller receives no
                    // partial record.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            addAction(R.drawable.checkmark_actionbar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // Return the to-be-copied portions from original record.
                    Intent intent = new Intent(CopyTripRecordActivity.this, TripRecord.class);
                    // The result keeps the launching intent's action and stores the partial record
                    // under the same class-name key used on the way in.
                    intent.setAction(getIntent().getAction());
                    intent.putExtra(TripRecord.class.getName(), captureToBeCopiedFields());
                    
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        
    }
    
}
