/*
 * Shows a maintenance record as optional fields (services, vehicle, service center and location)
 * with checkboxes, and turns the ticked ones into a Facebook event or a plain status line.
 * populateViews loads the record using the intent id and stores it with setRecord.
 * buildFacebookMessage and share then read it back through getRecord along with the checkbox
 * states. Two private helpers map the record's service item ids to names through the service item
 * DAO: one returns an array for the event object, and the other returns comma-joined text for the
 * screen and the status line.
 */
package com.galvivel.acar.view.social;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.data.access.AppDataProvider;
import com.galvivel.acar.model.ServiceRecord;
import com.galvivel.acar.model.Vehicle;
import com.galvivel.acar.model.location.GeoLocation;
import com.galvivel.acar.social.ShareEvent;
import com.galvivel.acar.social.ShareObject;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.social.SocialManager;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.ViewUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * View-controller for the "Share Maintenance Record" view. Displays the view and handles all the user action associated with such view.
 */
public class ShareServiceRecordActivity extends AbstractShareActivity<ServiceRecord> {

    @Override
    protected int getLayoutId() {
        return R.layout.share_service_record;
    }

    @Override
    protected int getTitleId() {
        return R.string.share_service_record_title;
    }

    @Override
    protected void populateViews() {
        /*
         * Load the record to share from the database.
         */
        long recordId = getIntent().getLongExtra(ServiceRecord.class.getName() + ".id", -1L);
        // The id is read from the extra keyed by the class name plus ".id", with -1 when absent.
        // The vehicle is looked up from the loaded record itself, because setRecord has not run
        // yet.
        ServiceRecord record = AppDataProvider.getServiceRecordDao().get(recordId);
        Vehicle vehicle = AppDataProvider.getVehicleDao().get(record.getVehicleId());
        
        setRecord(record);

        RadioButtonUtils.setText(this, R.id.txt_service_record_date_time, getRecord().getDate());
        // The services field always gets its text and starts checked, even when
        // getServiceItemsText returns null for a record with no items.
        RadioButtonUtils.setText(this, R.id.txt_service_record_services, this.getServiceItemsText());
        RadioButtonUtils.setChecked(this, R.id.chk_service_record_services, true);
        
        // The vehicle text is the make, plus a space and the model when present. An empty make
        // hides the checkbox.
        if (StringUtils.isNotEmpty(vehicle.getMake())) {
            String description = vehicle.getMake();

            if (StringUtils.isNotEmpty(vehicle.getModel())) {
                description += " " + vehicle.getModel();
            }

            RadioButtonUtils.setText(this, R.id.txt_service_record_vehicle, description);
            RadioButtonUtils.setChecked(this, R.id.chk_service_record_vehicle, true);
        } else {
            ViewUtils.setCheckBoxVisible(this, R.id.chk_service_record_vehicle, false);
        }

        // The service center line is hidden when its setting is off. When the setting is on, only
        // the checkbox is hidden if the record has no center.
        if (AppSettings.isServiceCenterEnabled()) {
            if (StringUtils.isNotEmpty(getRecord().getServiceCenter())) {
                RadioButtonUtils.setText(this, R.id.txt_service_record_service_center, getRecord().getServiceCenter());
                RadioButtonUtils.setChecked(this, R.id.chk_service_record_service_center, true);
            } else {
                ViewUtils.setCheckBoxVisible(this, R.id.chk_service_record_service_center, false);
            }
        } else {
            ViewUtils.setLayoutVisible(this, R.id.layout_service_center_line, false);
        }

        if (AppSettings.isGeographicalLocationEnabled()) {
            // Location offers only a checkbox, shown and pre-checked only when both coordinates
            // are present.
            boolean visible = (getRecord().getLatitude() != null && getRecord().getLongitude() != null);
            
            ViewUtils.setCheckBoxVisible(this, R.id.chk_service_record_geographical_location, visible);
            RadioButtonUtils.setChecked(this, R.id.chk_service_record_geographical_location, visible);
        } else {
            ViewUtils.setLayoutVisible(this, R.id.layout_service_geographical_location_line, false);
        }
    }

    @Override
    protected String buildFacebookMessage() throws IOException, JSONException {
        Double latitude = null;
        Double longitude = null;
        
        // The coordinates stay null unless the location box is ticked, so declining location also
        // drops the place set below.
        if (RadioButtonUtils.isChecked(this, R.id.chk_service_record_geographical_location)) {
            latitude = getRecord().getLatitude();
            longitude = getRecord().getLongitude();
        }

        ShareEvent event = new ShareEvent("log");
        ShareObject shareObject = new ShareObject("maintenance", "http://www.fuel-log.example/acar/facebook/maintenance");
        // The custom message is applied to the event only when it is non-empty.
        String customMessage = RadioButtonUtils.getText(this, R.id.edt_custom_facebook_message);

        event.setLocation(createGeoLocation(latitude, longitude));
        // The service center is only given as the place when a location is shared
        event.setPlace((event.getLocation() != null ? getRecord().getServiceCenter() : null));
        event.setDate(getRecord().getDate());
        event.setType(shareType);
        
        if (StringUtils.isNotEmpty(customMessage)) {
            event.setMessage(customMessage);
        }

        // The make is always sent; the model is sent only when non-empty, and the year only when
        // above zero.
        if (RadioButtonUtils.isChecked(this, R.id.chk_service_record_vehicle)) {
            Vehicle vehicle = AppDataProvider.getVehicleDao().get(getRecord().getVehicleId());
            
            shareObject.put("vehicle_make", vehicle.getMake());
            
            if (StringUtils.isNotEmpty(vehicle.getModel())) {
                shareObject.put("vehicle_model", vehicle.getModel());
            }
            
            if (vehicle.getYear() > 0) {
                shareObject.put("vehicle_year", vehicle.getYear());
            }
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_service_record_services)) {
            // The names come from getServiceItemNames, which returns null when the record has no
            // item ids.
            shareObject.put("service_items", getServiceItemNames());
        }
        
        if (RadioButtonUtils.isChecked(this, R.id.chk_service_record_service_center)) {
            shareObject.put("service_center", getRecord().getServiceCenter());
        }
        
        return SocialManager.getInstance().share(event, shareObject);
    }

    @Override
    protected long share() {
        /*
         * Retrieve the location.
         */
        GeoLocation location = createGeoLocation(RadioButtonUtils.isChecked(this, R.id.chk_service_record_geographical_location) ? getRecord().getLatitude() : null,
                RadioButtonUtils.isChecked(this, R.id.chk_service_record_geographical_location) ? getRecord().getLongitude() : null);
        
        boolean servicesChecked = RadioButtonUtils.isChecked(this, R.id.chk_service_record_services);
        // For example, with vehicle "Ford Focus", services "Oil" and "Filter" ticked, and center
        // "City Garage" ticked, the result is "Maintained my Ford Focus: Oil, Filter --- at City
        // Garage". Without the vehicle box, the opening stays "Maintained my vehicle".
        String status = "Maintained my vehicle";

        if (RadioButtonUtils.isChecked(this, R.id.chk_service_record_vehicle)) {
            Vehicle vehicle = AppDataProvider.getVehicleDao().get(getRecord().getVehicleId());
            String description = vehicle.getMake();
            
            if (StringUtils.isNotEmpty(vehicle.getModel())) {
                description += " " + vehicle.getModel();
            }
            
            status = "Maintained my " + description;
        }

        // With services ticked and items present the item list follows a colon; otherwise the
        // sentence ends with a full stop.
        String servicesText = this.getServiceItemsText();
        if (servicesChecked && servicesText != null) {
            status += ": " + servicesText;
        } else {
            status += ".";
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_service_record_service_center)) {
            status += " --- at " + getRecord().getServiceCenter();
        }

        // A record not dated today gets its formatted date in square brackets at the end.
        if (!DateFormatUtils.isToday(getRecord().getDate())) {
            status += " [" + DateFormatUtils.formatDate(getRecord().getDate()) + "]";
        }
        
        // Sends the text with the tags "service" and "aCar" and the optional location, and returns
        // the service's result unchanged.
        return ShareStatusService.getInstance().share(status, new String[] { "service", "aCar" }, location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Pairs each checkbox with its text view. The location checkbox is not linked here.
        linkCheckBox(R.id.chk_service_record_services, R.id.txt_service_record_services);
        linkCheckBox(R.id.chk_service_record_service_center, R.id.txt_service_record_service_center);
        linkCheckBox(R.id.chk_service_record_vehicle, R.id.txt_service_record_vehicle);
    }
    
    private String[] getServiceItemNames() {
        // Null or empty ids give null rather than an empty array.
        if ((getRecord().getServiceItemIds() == null) || (getRecord().getServiceItemIds().length == 0)) {
            return null;
        }

        String[] serviceItemNames = new String[getRecord().getServiceItemIds().length];

        /*
         * Build an array of item names from the item IDs.
         */
        for (int i = 0 ; i < getRecord().getServiceItemIds().length ; i++) {
            // Names keep the order of the ids, one DAO lookup per id, so the array length always
            // equals the id count.
            String itemName = AppDataProvider.getServiceItemDao().getName(getRecord().getServiceItemIds()[i]);
            
            serviceItemNames[i] = itemName;
        }
        
        return serviceItemNames;
    }

    private String getServiceItemsText() {
        // A null result is what makes share end the sentence with a full stop even when the
        // services box is ticked.
        if ((getRecord().getServiceItemIds() == null) || (getRecord().getServiceItemIds().length == 0)) {
            return null;
        }

        // For example, ids whose names are "Oil" and "Filter" produce "Oil, Filter"; the separator
        // goes before every name except the first.
        String serviceItemsText = "";

        /*
         * Build an item names string.
         */
        for (int i = 0 ; i < getRecord().getServiceItemIds().length ; i++) {
            String itemName = AppDataProvider.getServiceItemDao().getName(getRecord().getServiceItemIds()[i]);
            
            if (i > 0) {
                serviceItemsText += ", ";
            }
            
            serviceItemsText += itemName;
        }

        return serviceItemsText;
    }
}
