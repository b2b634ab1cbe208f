/*
 * Shows a fill-up record passed in through the launching intent, lets the user tick which of its
 * fields to carry over, and returns a new FillUpRecord that holds only the ticked values. onCreate
 * reads the record, and populateFillUpRecord writes its values into the layout. That method
 * disables the check box of any field that is zero or blank, and hides the row of a field that a
 * preference turns off. addClickSupportToValue then makes each value view toggle its check box.
 * When the confirm action in MyActionBar is pressed, it calls captureToBeCopiedFields to build the
 * result; cancel returns RESULT_CANCELED with no data.
 */
package com.galvivel.acar.view.crud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.AbstractActivity;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.android.widget.FlowLayout;

import java.util.EnumSet;
import java.util.Properties;

public class CopyFillUpRecordActivity extends AbstractActivity {
    
    /**
     * The record being copied from. It is set once in onCreate from the extra keyed by the
     * FillUpRecord class name, and is only read after that.
     */
    private FillUpRecord fillUpRecord;
    
    @Override
    protected int getContentViewId() {
        return R.layout.copy_fillup_record;
    }

    @Override
    protected WindowActionBar createWindowActionBar() {
        return new MyActionBar();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Extract the fill-up record from the intent parameters.
        this.fillUpRecord = (FillUpRecord) getIntent().getSerializableExtra(FillUpRecord.class.getName());
        
        // Without the extra there is nothing to show or copy, so the activity fails at once
        // instead of reaching populateFillUpRecord with a null record.
        if (this.fillUpRecord == null)
            throw new IllegalArgumentException();
        
        // Populate the fill-up record data.
        populateFillUpRecord();
        
        // Enable the 'check box click' support over the text view row (it will be ignored for disabled check boxes).
        addClickSupportToValue(R.id.chk_fillup_record_volume, R.id.txt_fillup_record_volume);
        // These calls must come after populateFillUpRecord, because each one checks whether its
        // check box is still enabled at the moment it is called.
        addClickSupportToValue(R.id.chk_fillup_record_price_per_volume_unit, R.id.txt_fillup_record_price_per_volume_unit);
        addClickSupportToValue(R.id.chk_fillup_record_total_cost, R.id.txt_fillup_record_total_cost);
        addClickSupportToValue(R.id.chk_fillup_record_payment_type, R.id.txt_fillup_record_payment_type);
        addClickSupportToValue(R.id.chk_fillup_record_fuel_type, R.id.txt_fillup_record_fuel_type);
        addClickSupportToValue(R.id.chk_fillup_record_fuel_additive_name, R.id.txt_fillup_record_fuel_additive_name);
        addClickSupportToValue(R.id.chk_fillup_record_fuel_brand, R.id.txt_fillup_record_fuel_brand);
        addClickSupportToValue(R.id.chk_fillup_record_fueling_station_address, R.id.txt_fillup_record_fueling_station_address);
        // For tags, the click target is the FlowLayout container that createTagsList fills, not a
        // text view.
        addClickSupportToValue(R.id.chk_fillup_record_tags, R.id.layout_fillup_record_tags);
    }
    
    /**
     * Date, odometer and volume are always written. Every optional field follows one pattern: if
     * its preference is off, the whole line is hidden; if its value is zero or blank, its check
     * box is disabled; otherwise the value is written into its view.
     */
    private void populateFillUpRecord() {
        
        // Get the 'distance', 'volume' and 'country' units of measurement.
        Properties vehicleSettings = DatabaseHelper.getInstance().getVehicleDao().getVehicleSettings(this.fillUpRecord.getVehicleId());
        
        // The settings Properties is keyed by class objects, so each unit is fetched by its own
        // class and cast back to that type.
        DistanceUnit distanceUnit = (DistanceUnit) vehicleSettings.get(DistanceUnit.class);
        VolumeUnit volumeUnit = (VolumeUnit) vehicleSettings.get(VolumeUnit.class);
        Country country = (Country) vehicleSettings.get(Country.class);
        
        // Fill up record date and time.
        FormReadWriteUtils.setDateTimeValue(this, R.id.txt_fillup_record_date_time, this.fillUpRecord.getDate());
        
        // Fill up odometer reading.
        FormReadWriteUtils.setDistanceValue(this, R.id.txt_fillup_record_odometer_reading, 
                this.fillUpRecord.getOdometerReading(), distanceUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        
        // Fill up volume.
        FormReadWriteUtils.setVolumeValue(this, R.id.txt_fillup_record_volume, this.fillUpRecord.getVolume(), 
                volumeUnit, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
        
        // Fill up price per volume.
        if (this.fillUpRecord.getPricePerVolumeUnit() > 0) {
            // The rate label is looked up again from the vehicle's volume unit: "L" when it equals
            // LITER and "gal" for any other unit. For example, a price of 1.5 on a liter vehicle
            // is passed with "L".
            String volumeUnitValue = DatabaseHelper.getInstance().getVehicleDao()
                    .getVehicleVolumeUnit(this.fillUpRecord.getVehicleId()).equals(VolumeUnit.LITER) ? "L" : "gal";
            
            FormReadWriteUtils.setRateValue(this, R.id.txt_fillup_record_price_per_volume_unit, this.fillUpRecord.getPricePerVolumeUnit(), 
                    country, volumeUnitValue, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, 
                    NumberFormatStyle.BYPASS_ZERO));
        } else {
            // A price of zero or less leaves the text empty and disables the box, so no row-click
            // listener is attached for it later.
            FormUtils.setEnabled(this, R.id.chk_fillup_record_price_per_volume_unit, false);
        }
        
        // Fill up total cost.
        if (this.fillUpRecord.getTotalCost() > 0) {
            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_fillup_record_total_cost, this.fillUpRecord.getTotalCost(), 
                    country, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
        } else {
            FormUtils.setEnabled(this, R.id.chk_fillup_record_total_cost, false);
        }
        
        // Fill up payment type.
        if (Preferences.isPaymentTypeVisible()) {
            if (Utils.hasText(this.fillUpRecord.getPaymentType()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_payment_type, this.fillUpRecord.getPaymentType());
            else
                FormUtils.setEnabled(this, R.id.chk_fillup_record_payment_type, false);
        } else {
            // The hidden line is also skipped on capture, because captureToBeCopiedFields checks
            // the same preference before reading this box.
            FormUtils.setVisibility(this, R.id.layout_fillup_payment_type_line, false);
        }
        
        // Fill up type.
        if (Preferences.isFuelTypeVisible()) {
            if (this.fillUpRecord.getFuelTypeId() > 0) {
                // The id is positive at this point, so the fuel type is loaded. It is shown as its
                // category name on one line and its own name on the next.
                FuelType fuelType = DatabaseHelper.getInstance().getFuelTypeDao().findById(this.fillUpRecord.getFuelTypeId());
                FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_type, 
                        StringRepresentationUtils.getDisplayableName(this, fuelType.getCategory()) + "\n" + StringRepresentationUtils.getDisplayableName(fuelType));
            } else {
                FormUtils.setEnabled(this, R.id.chk_fillup_record_fuel_type, false);
            }
        } else {
            FormUtils.setVisibility(this, R.id.layout_fillup_fuel_type_line, false);
        }

        // Fuel additive name.
        if (Preferences.isFuelAdditiveVisible()) {
            // Both tests must pass: a record flagged with an additive but with a blank name still
            // gets a disabled box.
            if (this.fillUpRecord.getHasFuelAdditive() && Utils.hasText(this.fillUpRecord.getFuelAdditiveName()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_additive_name, this.fillUpRecord.getFuelAdditiveName());
            else
                FormUtils.setEnabled(this, R.id.chk_fillup_record_fuel_additive_name, false);
        } else {
            FormUtils.setVisibility(this, R.id.layout_fillup_fuel_additive_name_line, false);
        }
        
        // Fuel brand and address.
        if (Preferences.isLocationVisible()) {
            // Brand and address are tested separately, so either one can be selectable while the
            // other is disabled.
            if (Utils.hasText(this.fillUpRecord.getLocation().getName()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_brand, this.fillUpRecord.getLocation().getName());
            else
                FormUtils.setEnabled(this, R.id.chk_fillup_record_fuel_brand, false);
            
            if (Utils.hasText(this.fillUpRecord.getLocation().getVicinity()))
                FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_address, this.fillUpRecord.getLocation().getVicinity());
            else
                FormUtils.setEnabled(this, R.id.chk_fillup_record_fueling_station_address, false);
        } else {
            FormUtils.setVisibility(this, R.id.layout_fillup_fuel_brand_line, false);
            FormUtils.setVisibility(this, R.id.layout_fillup_fueling_station_address_line, false);
        }
        
        // Tags.
        if (Preferences.isTagsVisible()) {
            // Non-blank tag text is turned into the tag views inside the FlowLayout; blank tags
            // disable the box instead.
            if (Utils.hasText(this.fillUpRecord.getTags()))
                FormUtils.createTagsList((FlowLayout) findViewById(R.id.layout_fillup_record_tags), this.fillUpRecord.getTags());
            else
                FormUtils.setEnabled(this, R.id.chk_fillup_record_tags, false);
        } else {
            FormUtils.setVisibility(this, R.id.layout_fillup_tags_line, false);
        }
    }

    /**
     * The listener is attached only if the check box is enabled now, so rows disabled by
     * populateFillUpRecord get no listener at all.
     */
    private void addClickSupportToValue(final int labelFieldId, final int valueFieldId) {
        if (FormUtils.isEnabled(this, labelFieldId)) {
            findViewById(valueFieldId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enabled state is checked again on each click, so a box disabled after
                    // setup is left unchanged.
                    if (!FormUtils.isEnabled(CopyFillUpRecordActivity.this, labelFieldId))
                        return;
                    
                    // Flips the current state: an unchecked box becomes checked and a checked one
                    // becomes unchecked.
                    boolean checked = FormReadWriteUtils.getBooleanValue(CopyFillUpRecordActivity.this, labelFieldId);
                    FormReadWriteUtils.setBooleanValue(CopyFillUpRecordActivity.this, labelFieldId, !checked);
                }
            });
        }
    }
    
    /**
     * Starts from a new FillUpRecord, so any field left unticked keeps that new record's default.
     * Vehicle id, date and odometer are never copied. Volume, price and total cost are read
     * without a preference test, because their rows are never hidden here.
     */
    private FillUpRecord captureToBeCopiedFields() {
        FillUpRecord copied = new FillUpRecord();
        
        // Fill up volume.
        if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_volume))
            copied.setVolume(this.fillUpRecord.getVolume());
        
        // Fill up price per volume.
        if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_price_per_volume_unit))
            copied.setPricePerVolumeUnit(this.fillUpRecord.getPricePerVolumeUnit());
        
        // Fill up total cost.
        if (FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_total_cost))
            copied.setTotalCost(this.fillUpRecord.getTotalCost());
        
        // Fill up payment type.
        if (Preferences.isPaymentTypeVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_payment_type))
            copied.setPaymentType(this.fillUpRecord.getPaymentType());
        
        // Fill up type.
        if (Preferences.isFuelTypeVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_fuel_type))
            copied.setFuelTypeId(this.fillUpRecord.getFuelTypeId());
        
        // Fuel additive name.
        if (Preferences.isFuelAdditiveVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_fuel_additive_name)) {
            // Choosing the additive name also sets the has-additive flag, so the copy carries
            // both.
            copied.setFuelAdditiveName(this.fillUpRecord.getFuelAdditiveName());
            copied.setHasFuelAdditive(true);
        }
        
        // Fuel brand.
        if (Preferences.isLocationVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_fuel_brand))
            copied.getLocation().setName(this.fillUpRecord.getLocation().getName());
        
        // Fueling station address.
        if (Preferences.isLocationVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_fueling_station_address)) {
            // Only the vicinity was shown, but ticking the address copies the full address:
            // vicinity, street, city, state, country and postal code.
            copied.getLocation().setVicinity(this.fillUpRecord.getLocation().getVicinity());
            copied.getLocation().setStreet(this.fillUpRecord.getLocation().getStreet());
            copied.getLocation().setCity(this.fillUpRecord.getLocation().getCity());
            copied.getLocation().setState(this.fillUpRecord.getLocation().getState());
            copied.getLocation().setCountry(this.fillUpRecord.getLocation().getCountry());
            copied.getLocation().setPostalCode(this.fillUpRecord.getLocation().getPostalCode());
            
            // Coordinates travel with the address only while the geographical-location preference
            // is on; otherwise the copy keeps its default latitude and longitude.
            if (Preferences.isUseGeographicalLocation()) {
                copied.getLocation().setLatitude(this.fillUpRecord.getLocation().getLatitude());
                copied.getLocation().setLongitude(this.fillUpRecord.getLocation().getLongitude());
            }
        }
        
        // Tags.
        if (Preferences.isTagsVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_tags))
            copied.setTags(this.fillUpRecord.getTags());
        
        return copied;
    }
    
    /**
     * The main icon cancels and the single added action confirms the selection.
     */
    private class MyActionBar extends WindowActionBar {
        
        private MyActionBar() {
            super(CopyFillUpRecordActivity.this);
            
            setTitleText(R.string.copy_fillup_record);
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
                    Intent intent = new Intent(CopyFillUpRecordActivity.this, FillUpRecord.class);
                    // The result repeats the launching intent's action and stores the partial
                    // record under the same class-name key the record arrived under.
                    intent.setAction(getIntent().getAction());
                    intent.putExtra(FillUpRecord.class.getName(), captureToBeCopiedFields());
                    
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        
    }
}
