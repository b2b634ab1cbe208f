/*
 * Shows one fuel fill-up record as a list of optional fields, each with a checkbox, and turns the
 * ticked fields into either a structured Facebook event or a plain status line. populateViews
 * loads the record using the id passed in the intent and stores it with setRecord. It then fills
 * each field and pre-checks it when a value exists. buildFacebookMessage and share later read that
 * same stored record together with the current checkbox states. A field whose app setting is off
 * has its whole line hidden, and a field with no value has only its checkbox hidden.
 */
package com.galvivel.acar.view.social;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.data.access.AppDataProvider;
import com.galvivel.acar.model.FillUpRecord;
import com.galvivel.acar.model.FuelType;
import com.galvivel.acar.model.Vehicle;
import com.galvivel.acar.model.location.GeoLocation;
import com.galvivel.acar.social.ShareEvent;
import com.galvivel.acar.social.ShareObject;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.social.SocialManager;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.DateRangeUtils;
import com.galvivel.acar.util.NumberFormatter;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.ViewUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * View-controller for the "Share Fill Up Record" view. Displays the view and handles all the user action associated with such view.
 */
public class ShareFillUpRecordActivity extends AbstractShareActivity<FillUpRecord> {

    @Override
    protected int getLayoutId() {
        return R.layout.share_fillup_record;
    }

    @Override
    protected int getTitleId() {
        return R.string.share_fillup_record_title;
    }

    @Override
    protected void populateViews() {
        /*
         * Load the record to share from the database.
         */
        long recordId = getIntent().getLongExtra(FillUpRecord.class.getName() + ".id", -1L);
        // The id comes from the intent extra keyed by the record class name plus ".id". A missing
        // extra yields -1, which is handed to the DAO unchanged.
        FillUpRecord record = AppDataProvider.getFillUpRecordDao().get(recordId);
        
        /*
         * Take the fuel efficiency of a related record when this one has none.
         */
        if (AppSettings.isFillMissingFuelEfficiency() && record.getFuelEfficiency() <= 0.0f && !record.hasMissedPreviousFillUps()) {
            // When the setting allows it, a record with no positive efficiency and no missed
            // earlier fill-ups borrows the efficiency of whatever getNextRecord returns for the
            // same vehicle and odometer reading. Only the loaded object is changed; this method
            // does not write it back.
            FillUpRecord previousRecord = AppDataProvider.getFillUpRecordDao().getNextRecord(record.getVehicleId(), record.getOdometerReading());
            
            // With no record found, the efficiency stays at zero or below, so the efficiency
            // checkbox is hidden further down.
            if (previousRecord != null) {
                record.setFuelEfficiency(previousRecord.getFuelEfficiency());
            }
        }
        
        // Stored before any getRecord call, because the rest of this method and both share paths
        // read the record through getRecord.
        setRecord(record);
        Vehicle vehicle = AppDataProvider.getVehicleDao().get(getRecord().getVehicleId());

        RadioButtonUtils.setText(this, R.id.txt_fillup_record_date_time, getRecord().getDate());
        // The date gets text only and no checkbox state. Volume is always filled and starts
        // checked.
        RadioButtonUtils.setText(this, R.id.txt_fillup_record_volume, NumberFormatter.formatVolume(getRecord().getVolume(), 1, 3));
        RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_volume, true);
        
        // The vehicle text is the make, followed by the model when present; for example, make
        // "Ford" and model "Focus" give "Ford Focus". An empty make hides the checkbox even when a
        // model exists.
        if (StringUtils.isNotEmpty(vehicle.getMake())) {
            String description = vehicle.getMake();

            if (StringUtils.isNotEmpty(vehicle.getModel())) {
                description += " " + vehicle.getModel();
            }

            RadioButtonUtils.setText(this, R.id.txt_fillup_record_vehicle, description);
            RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_vehicle, true);
        } else {
            ViewUtils.setCheckBoxVisible(this, R.id.chk_fillup_record_vehicle, false);
        }
        
        if (getRecord().getPricePerUnit() > 0) {
            // The price is shown with "/" and the volume unit from settings appended. A price of
            // zero or below hides the checkbox instead.
            RadioButtonUtils.setText(this, R.id.txt_fillup_record_price_per_volume_unit, NumberFormatter.formatPrice(getRecord().getPricePerUnit(), 3, 3) + "/" + AppSettings.getVolumeUnit());
            RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_price_per_volume_unit, true);
        } else {
            ViewUtils.setCheckBoxVisible(this, R.id.chk_fillup_record_price_per_volume_unit, false);
        }
        
        if (getRecord().getFuelEfficiency() > 0) {
            RadioButtonUtils.setText(this, R.id.txt_fillup_record_fuel_efficiency, getRecord().getFuelEfficiency() > 0 ? NumberFormatter.formatFuelEfficiency(getRecord().getFuelEfficiency(), 1, 3) : getString(R.string.not_available));
            RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_fuel_efficiency, true);
        } else {
            ViewUtils.setCheckBoxVisible(this, R.id.chk_fillup_record_fuel_efficiency, false);
        }

        // The whole fuel type line is hidden when the feature setting is off. When it is on, the
        // checkbox is hidden if the record's type id is not above zero or the DAO returns no type.
        if (AppSettings.isFuelTypeEnabled()) {
            FuelType fuelType = null;
            
            if (getRecord().getFuelTypeId() > 0) {
                fuelType = AppDataProvider.getFuelTypeDao().get(getRecord().getFuelTypeId());
            }
            
            if (fuelType != null) {
                // The text puts the category display name and the type display name on two lines.
                RadioButtonUtils.setText(this, R.id.txt_fillup_record_fuel_type, DateRangeUtils.getCategoryDisplayName(this, fuelType.getCategory()) + "\n" + DateRangeUtils.getDisplayName(fuelType));
                RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_fuel_type, true);
            } else {
                ViewUtils.setCheckBoxVisible(this, R.id.chk_fillup_record_fuel_type, false);
            }
        } else {
            ViewUtils.setLayoutVisible(this, R.id.layout_fillup_fuel_type_line, false);
        }
        
        if (AppSettings.isFuelBrandEnabled()) {
            if (StringUtils.isNotEmpty(getRecord().getFuelBrand())) {
                RadioButtonUtils.setText(this, R.id.txt_fillup_record_fuel_brand, getRecord().getFuelBrand());
                RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_fuel_brand, true);
            } else {
                ViewUtils.setCheckBoxVisible(this, R.id.chk_fillup_record_fuel_brand, false);
            }
        } else {
            ViewUtils.setLayoutVisible(this, R.id.layout_fillup_fuel_brand_line, false);
        }

        if (AppSettings.isGeographicalLocationEnabled()) {
            // Location offers only a checkbox, which is shown and pre-checked only when both
            // latitude and longitude are present.
            boolean visible = (getRecord().getLatitude() != null && getRecord().getLongitude() != null);
            
            ViewUtils.setCheckBoxVisible(this, R.id.chk_fillup_record_geographical_location, visible);
            RadioButtonUtils.setChecked(this, R.id.chk_fillup_record_geographical_location, visible);
        } else {
            ViewUtils.setLayoutVisible(this, R.id.layout_fillup_geographical_location_line, false);
        }
    }

    @Override
    protected String buildFacebookMessage() throws IOException, JSONException {
        Double latitude = null;
        Double longitude = null;
        
        // The coordinates stay null unless the location box is ticked, so createGeoLocation
        // receives nulls when location sharing is declined.
        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_geographical_location)) {
            latitude = getRecord().getLatitude();
            longitude = getRecord().getLongitude();
        }

        ShareEvent event = new ShareEvent("record");
        ShareObject shareObject = new ShareObject("fill_up", "http://www.fuel-log.example/acar/facebook/fill-up");
        // The custom message is set on the event only when it is non-empty.
        String customMessage = RadioButtonUtils.getText(this, R.id.edt_custom_facebook_message);

        event.setLocation(createGeoLocation(latitude, longitude));
        // The fuel brand is only given as the place when a location is shared
        event.setPlace((event.getLocation() != null ? getRecord().getFuelBrand() : null));
        event.setDate(getRecord().getDate());
        event.setType(shareType);

        if (StringUtils.isNotEmpty(customMessage)) {
            event.setMessage(customMessage);
        }

        // The make is always sent when the vehicle box is ticked; the model is sent only when
        // non-empty, and the year only when above zero.
        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_vehicle)) {
            Vehicle vehicle = AppDataProvider.getVehicleDao().get(getRecord().getVehicleId());
            
            shareObject.put("vehicle_make", vehicle.getMake());
            
            if (StringUtils.isNotEmpty(vehicle.getModel())) {
                shareObject.put("vehicle_model", vehicle.getModel());
            }
            
            if (vehicle.getYear() > 0) {
                shareObject.put("vehicle_year", vehicle.getYear());
            }
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_volume)) {
            shareObject.put("volume", getRecord().getVolume());
        }
        
        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_price_per_volume_unit)) {
            shareObject.put("price", getRecord().getPricePerUnit());
            shareObject.put("currency_symbol", AppSettings.getCurrencySymbol());
        }
        
        // The volume unit is sent once when either volume or price is ticked, since the price is
        // per volume unit.
        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_volume) || RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_price_per_volume_unit)) {
            shareObject.put("volume_unit", AppSettings.getVolumeUnit());
        }
        
        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_fuel_efficiency)) {
            // Efficiency is rounded to three places through StringUtils.round before sending,
            // together with the efficiency unit from settings.
            shareObject.put("fuel_efficiency", StringUtils.round(getRecord().getFuelEfficiency(), 3));
            shareObject.put("fuel_efficiency_unit", AppSettings.getFuelEfficiencyUnit());
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_fuel_type)) {
            // The fuel type is loaded again by the record's id. The category is sent as the name
            // from getCategoryName, and octane and cetane are sent only when above zero.
            FuelType fuelType = AppDataProvider.getFuelTypeDao().get(getRecord().getFuelTypeId());
            
            shareObject.put("fuel_category", DateRangeUtils.getCategoryName(fuelType.getCategory()));
            shareObject.put("fuel_grade", fuelType.getGrade());
            
            if (fuelType.getOctane() > 0) {
                shareObject.put("fuel_octane", fuelType.getOctane());
            }
            
            if (fuelType.getCetane() > 0) {
                shareObject.put("fuel_cetane", fuelType.getCetane());
            }
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_fuel_brand)) {
            shareObject.put("fuel_brand", getRecord().getFuelBrand());
        }
        
        // The partial flag is sent no matter which boxes are ticked.
        shareObject.put("partial", getRecord().isPartial());
        
        return SocialManager.getInstance().share(event, shareObject);
    }

    @Override
    protected long share() {
        /*
         * Retrieve the location.
         */
        GeoLocation location = createGeoLocation(RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_geographical_location) ? getRecord().getLatitude() : null,
                RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_geographical_location) ? getRecord().getLongitude() : null);
        
        boolean volumeChecked = RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_volume);
        boolean priceChecked = RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_price_per_volume_unit);
        boolean efficiencyChecked = RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_fuel_efficiency);
        boolean fuelTypeChecked = RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_fuel_type);
        
        // Builds one status line from the ticked boxes. For example, with vehicle "Ford Focus" and
        // efficiency, volume and price ticked, the result is "Filled up my Ford Focus:" then
        // efficiency, " -", volume, " @", price. Without the vehicle box, the opening is "Filled
        // up my vehicle tank".
        String status = "Filled up my vehicle tank";

        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_vehicle)) {
            Vehicle vehicle = AppDataProvider.getVehicleDao().get(getRecord().getVehicleId());
            String description = vehicle.getMake();
            
            if (StringUtils.isNotEmpty(vehicle.getModel())) {
                description += " " + vehicle.getModel();
            }
            
            status = "Filled up my " + description;
        }

        // A colon follows only if at least one of volume, price, efficiency or fuel type is
        // ticked. Brand alone gives a full stop, then " --- at" and the brand.
        if (volumeChecked || priceChecked || efficiencyChecked || fuelTypeChecked) {
            status += ":";
        } else {
            status += ".";
        }

        if (efficiencyChecked) {
            // Efficiency here is formatted with the arguments 0 and 1, not the 1 and 3 used on
            // screen.
            status += " " + NumberFormatter.formatFuelEfficiency(getRecord().getFuelEfficiency(), 0, 1);
        }
        
        if (volumeChecked) {
            if (efficiencyChecked) {
                status += " -";
            }
            
            status += " " + NumberFormatter.formatVolume(getRecord().getVolume(), 1, 3);
        }

        // Price joins volume with " @". Without volume, it follows efficiency after " -" and gets
        // "/" plus the volume unit; so efficiency and price alone give efficiency, " -", price,
        // "/unit".
        if (priceChecked) {
            if (volumeChecked) {
                status += " @";
            } else if (efficiencyChecked) {
                status += " -";
            }

            status += " " + NumberFormatter.formatPrice(getRecord().getPricePerUnit(), 0, 3);
            
            if (!volumeChecked) {
                status += "/" + AppSettings.getVolumeUnit();
            }
        }
        
        if (fuelTypeChecked) {
            FuelType fuelType = AppDataProvider.getFuelTypeDao().get(getRecord().getFuelTypeId());

            // The fuel type is written as its display name with the category name in brackets,
            // preceded by " -" when any measured value came before it.
            if (volumeChecked || priceChecked || efficiencyChecked) {
                status += " -";
            }
            
            status += " " + DateRangeUtils.getDisplayName(fuelType) + " (" + DateRangeUtils.getCategoryName(fuelType.getCategory()) + ")";
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_fillup_record_fuel_brand)) {
            status += " --- at " + getRecord().getFuelBrand();
        }

        // A record not dated today gets its formatted date in square brackets at the end.
        if (!DateFormatUtils.isToday(getRecord().getDate())) {
            status += " [" + DateFormatUtils.formatDate(getRecord().getDate()) + "]";
        }
        
        // Sends the text with the tags "fillup" and "aCar" and the location built above. The
        // returned long goes back to the caller unchanged.
        return ShareStatusService.getInstance().share(status, new String[] { "fillup", "aCar" }, location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Each call pairs a checkbox with the text view it controls. The location checkbox is not
        // linked here.
        linkCheckBox(R.id.chk_fillup_record_volume, R.id.txt_fillup_record_volume);
        linkCheckBox(R.id.chk_fillup_record_price_per_volume_unit, R.id.txt_fillup_record_price_per_volume_unit);
        linkCheckBox(R.id.chk_fillup_record_vehicle, R.id.txt_fillup_record_vehicle);
        linkCheckBox(R.id.chk_fillup_record_fuel_efficiency, R.id.txt_fillup_record_fuel_efficiency);
        linkCheckBox(R.id.chk_fillup_record_fuel_type, R.id.txt_fillup_record_fuel_type);
        linkCheckBox(R.id.chk_fillup_record_fuel_brand, R.id.txt_fillup_record_fuel_brand);
    }
}
