/*
 * Shows one stored trip on a share screen and turns the fields the user leaves checked into either
 * a structured social post or a one-line status text. populateTripRecord loads the trip named by
 * the launching intent into the shared record, fills each caption and pre-checks every field that
 * has a value. Empty fields have their boxes disabled, and fields switched off in the settings
 * have their rows hidden. buildShareMessage and shareTrip both read that same record and the
 * current checkbox states, so they rely on populateTripRecord having stored the record first.
 * onCreate links each checkbox to its caption after the superclass setup.
 */
package com.galvivel.acar.view.social;

import android.app.Activity;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.data.access.AppDataProvider;
import com.galvivel.acar.entity.Trip;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.NumberFormatter;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.ViewUtils;
import com.galvivel.acar.social.ShareEvent;
import com.galvivel.acar.social.ShareObject;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.social.SocialManager;

import java.io.IOException;

import org.json.JSONException;

public class ShareTripRecordActivity extends AbstractShareActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.share_trip_record;
    }

    @Override
    protected int getTitleId() {
        return R.string.share_trip_record_title;
    }

    @Override
    protected void populateTripRecord() {
        // Retrieve the id of the trip to be shared.
        long tripId = getIntent().getLongExtra(Trip.class.getName() + ".id", -1L);

        // Retrieve the trip to be shared from database.
        setRecord(AppDataProvider.getTripRecordDao().findById(tripId));

        // The trip holds only ids for its vehicle and type, so both are looked up separately here.
        // The start date is formatted once because it is used on both branches of the range below.
        Vehicle vehicle = AppDataProvider.getVehicleDao().findById(((Trip) getRecord()).getVehicleId());
        String tripType = AppDataProvider.getTripTypeDao().getNameById(((Trip) getRecord()).getTripTypeId());
        String startDate = DateFormatUtils.formatDateTime(((Trip) getRecord()).getStartDate());

        // With an end date the caption reads "<start>   -   <end>", with three spaces on each side
        // of the dash. With no end date it shows the start alone.
        RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_date_time_range,
                (((Trip) getRecord()).getEndDate() != null) ? startDate + "   -   "
                        + DateFormatUtils.formatDateTime(((Trip) getRecord()).getEndDate()) : startDate);
        // Trip type is the only field that is filled and pre-checked without first testing for a
        // value.
        RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_type, tripType);
        RadioButtonUtils.setChecked(this, R.id.chk_trip_record_type, true);

        // Each measured field follows the same rule. A positive value fills its caption and checks
        // its box. Zero or a negative value leaves the caption unset and disables the box, so the
        // user cannot pick a field with nothing to show.
        if (((Trip) getRecord()).getDistance() > 0) {
            RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_distance,
                    NumberFormatter.formatDistance(((Trip) getRecord()).getDistance(), 0, 1));
            RadioButtonUtils.setChecked(this, R.id.chk_trip_record_distance, true);
        }
        else {
            ViewUtils.setEnabled(this, R.id.chk_trip_record_distance, false);
        }

        if (((Trip) getRecord()).getDuration() > 0) {
            RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_duration,
                    DateFormatUtils.formatDuration(((Trip) getRecord()).getDuration()));
            RadioButtonUtils.setChecked(this, R.id.chk_trip_record_duration, true);
        }
        else {
            ViewUtils.setEnabled(this, R.id.chk_trip_record_duration, false);
        }

        if (((Trip) getRecord()).getAverageSpeed() > 0) {
            // The speed text is the formatted number plus the configured speed unit after one
            // space. This is the same text that shareTrip builds for its " @ " part.
            RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_average_speed, NumberFormatter.format(
                    (double) ((Trip) getRecord()).getAverageSpeed(), 0, 1)
                    + " " + AppSettings.getSpeedUnit());
            RadioButtonUtils.setChecked(this, R.id.chk_trip_record_average_speed, true);
        }
        else {
            ViewUtils.setEnabled(this, R.id.chk_trip_record_average_speed, false);
        }

        // The vehicle name is the make, plus " " and the model when there is one, so make A and
        // model B give "A B". An empty make disables the vehicle option even if a model is set.
        if (StringUtils.isNotEmpty(vehicle.getMake())) {
            String vehicleName = vehicle.getMake();

            if (StringUtils.isNotEmpty(vehicle.getModel())) vehicleName += " " + vehicle.getModel();

            RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_vehicle, vehicleName);
            RadioButtonUtils.setChecked(this, R.id.chk_trip_record_vehicle, true);
        }
        else {
            ViewUtils.setEnabled(this, R.id.chk_trip_record_vehicle, false);
        }

        // When the purpose setting is off, the whole row is hidden instead of just disabling its
        // box.
        if (AppSettings.isTripPurposeEnabled()) {
            if (StringUtils.isNotEmpty(((Trip) getRecord()).getPurpose())) {
                RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_purpose,
                        ((Trip) getRecord()).getPurpose());
                RadioButtonUtils.setChecked(this, R.id.chk_trip_record_purpose, true);
            }
            else {
                ViewUtils.setEnabled(this, R.id.chk_trip_record_purpose, false);
            }
        }
        else {
            ViewUtils.setVisible(this, R.id.layout_trip_purpose_line, false);
        }

        // Start and end locations are judged independently, so a trip may offer only one of them.
        // When the location setting is off, both rows are hidden together.
        if (AppSettings.isTripLocationEnabled()) {
            if (StringUtils.isNotEmpty(((Trip) getRecord()).getStartLocation())) {
                RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_start_location,
                        ((Trip) getRecord()).getStartLocation());
                RadioButtonUtils.setChecked(this, R.id.chk_trip_record_start_location, true);
            }
            else {
                ViewUtils.setEnabled(this, R.id.chk_trip_record_start_location, false);
            }

            if (StringUtils.isNotEmpty(((Trip) getRecord()).getEndLocation())) {
                RadioButtonUtils.setText((Activity) this, R.id.txt_trip_record_end_location,
                        ((Trip) getRecord()).getEndLocation());
                RadioButtonUtils.setChecked(this, R.id.chk_trip_record_end_location, true);
            }
            else {
                ViewUtils.setEnabled(this, R.id.chk_trip_record_end_location, false);
            }
        }
        else {
            ViewUtils.setVisible(this, R.id.layout_trip_start_location_line, false);
            ViewUtils.setVisible(this, R.id.layout_trip_end_location_line, false);
        }
    }

    @Override
    protected String buildShareMessage() throws IOException, JSONException {
        long duration = ((Trip) getRecord()).getDuration();
        // The post is a "track" event about a "trip" object at a fixed address. Each checked field
        // below adds one property to that object before both are handed to publish.
        ShareEvent shareEvent = new ShareEvent("track");
        ShareObject tripObject = new ShareObject("trip", "http://www.sharing-host.example/app/facebook/trip");
        String customMessage = RadioButtonUtils.getText(this, R.id.edt_custom_facebook_message);

        // The event time is always the trip's start date. The custom message is attached only when
        // the user typed something, so an empty box leaves the event without a message.
        shareEvent.setStartTime(((Trip) getRecord()).getStartDate());
        shareEvent.setExpiresIn((Integer) null);

        if (StringUtils.isNotEmpty(customMessage)) shareEvent.setMessage(customMessage);

        // The vehicle is fetched again rather than kept from populateTripRecord. The make is
        // always sent, the model only when non-empty, and the year only when positive.
        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_vehicle)) {
            Vehicle vehicle = AppDataProvider.getVehicleDao().findById(((Trip) getRecord()).getVehicleId());

            tripObject.putString("vehicle_make", vehicle.getMake());
            if (StringUtils.isNotEmpty(vehicle.getModel())) tripObject.putString("vehicle_model", vehicle.getModel());
            if (vehicle.getYear() > 0) tripObject.putInt("vehicle_year", vehicle.getYear());
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_type)) {
            tripObject.putString("trip_type",
                    AppDataProvider.getTripTypeDao().getNameById(((Trip) getRecord()).getTripTypeId()));
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_purpose)) {
            tripObject.putString("purpose", ((Trip) getRecord()).getPurpose());
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_start_location)) {
            tripObject.putString("start_location", ((Trip) getRecord()).getStartLocation());
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_end_location)) {
            tripObject.putString("end_location", ((Trip) getRecord()).getEndLocation());
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_distance)) {
            // Distance goes out as the raw number with its unit in a separate property. Duration
            // goes out as preformatted text, and average speed as text with one decimal place plus
            // its own unit property.
            tripObject.putFloat("distance", ((Trip) getRecord()).getDistance());
            tripObject.putString("distance_unit", AppSettings.getDistanceUnit());
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_duration)) {
            tripObject.putString("duration", DateFormatUtils.formatDuration(duration));
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_average_speed)) {
            tripObject.putString("average_speed", StringUtils.formatDecimal(((Trip) getRecord()).getAverageSpeed(), 1));
            tripObject.putString("speed_unit", AppSettings.getSpeedUnit());
        }

        // Returns whatever publish returns. IOException and JSONException thrown while building or
        // sending the post pass straight to the caller.
        return SocialManager.getInstance().publish(shareEvent, tripObject);
    }

    @Override
    protected long shareTrip() {
        // Builds a sentence of the form "Tracked a <type> trip (for <purpose>) from <start> to
        // <end> with my <vehicle>: <distance> (<duration>) @ <speed> <unit> [<date>]". Each part
        // is present only when its box is checked.
        String tripDetails = "";

        // With the type unchecked, the text is "Tracked a" followed by " trip", giving "Tracked a
        // trip".
        tripDetails += (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_type)) ? "Tracked a "
                + AppDataProvider.getTripTypeDao().getNameById(((Trip) getRecord()).getTripTypeId()) : "Tracked a";

        tripDetails += " trip";

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_purpose)) {
            tripDetails += " (for " + ((Trip) getRecord()).getPurpose() + ")";
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_start_location)) {
            tripDetails += " from " + ((Trip) getRecord()).getStartLocation();
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_end_location)) {
            tripDetails += " to " + ((Trip) getRecord()).getEndLocation();
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_vehicle)) {
            Vehicle vehicle = AppDataProvider.getVehicleDao().findById(((Trip) getRecord()).getVehicleId());
            // This rebuilds the same make-plus-model name that populateTripRecord shows, so the
            // text matches the caption the user saw.
            String vehicleName = vehicle.getMake();

            if (StringUtils.isNotEmpty(vehicle.getModel())) vehicleName += " " + vehicle.getModel();

            tripDetails += " with my " + vehicleName;
        }

        // The figures are collected separately so that they can be joined to the sentence with ":
        // " only when at least one is present.
        String tripInformation = "";

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_distance)) {
            tripInformation += NumberFormatter.formatDistance(((Trip) getRecord()).getDistance(), 0, 0);
        }

        // Duration is put in parentheses only when a distance precedes it. Distance and duration
        // give "D (T)", while duration alone gives "T".
        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_duration)) {
            if (StringUtils.isNotEmpty(tripInformation)) {
                tripInformation += " (" + DateFormatUtils.formatShortDuration(((Trip) getRecord()).getDuration()) + ")";
            }
            else {
                tripInformation += DateFormatUtils.formatShortDuration(((Trip) getRecord()).getDuration());
            }
        }

        if (RadioButtonUtils.isChecked(this, R.id.chk_trip_record_average_speed)) {
            // The " @ " separator is added only if a distance or duration came first. A lone speed
            // gives "S <unit>" with no separator.
            if (StringUtils.isNotEmpty(tripInformation)) tripInformation += " @ ";
            tripInformation += NumberFormatter.format((double) ((Trip) getRecord()).getAverageSpeed(), 0, 1) + " "
                    + AppSettings.getSpeedUnit();
        }

        // With no figures checked, the sentence simply ends in a period, for example "Tracked a
        // <type> trip.".
        if (StringUtils.isNotEmpty(tripInformation)) {
            tripDetails += ": " + tripInformation;
        }
        else {
            tripDetails += ".";
        }

        // Append start/end date/time of trip as metadata for the twitter post.
        if (!(DateFormatUtils.isToday(((Trip) getRecord()).getStartDate())
                && (((Trip) getRecord()).getEndDate() == null
                        || DateFormatUtils.isToday(((Trip) getRecord()).getEndDate())))) {
            // The date tag is added unless the start and any end date are both today. A trip on one
            // earlier day gives " [<start>]"; a trip that spans two days gives " [<start>-<end>]".
            tripDetails += " [";

            if (((Trip) getRecord()).getEndDate() == null
                    || DateFormatUtils.isSameDay(((Trip) getRecord()).getStartDate(), ((Trip) getRecord()).getEndDate())) {
                tripDetails += DateFormatUtils.formatShortDate(((Trip) getRecord()).getStartDate());
            }
            else {
                tripDetails += DateFormatUtils.formatShortDate(((Trip) getRecord()).getStartDate()) + "-"
                        + DateFormatUtils.formatShortDate(((Trip) getRecord()).getEndDate());
            }

            tripDetails += "]";
        }

        // The text is posted with the tags "trip" and "aCar", and the long returned by postStatus
        // is passed back unchanged.
        return ShareStatusService.getInstance().postStatus(tripDetails, new String[] { "trip", "aCar" });
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Bind check/toggle button event check listeners.
         */
        bindCheckCaption(R.id.chk_trip_record_type, R.id.txt_trip_record_type);
        // Each field's checkbox is paired with the caption view that populateTripRecord filled,
        // covering all eight shareable fields including the type bound just above.
        bindCheckCaption(R.id.chk_trip_record_purpose, R.id.txt_trip_record_purpose);
        bindCheckCaption(R.id.chk_trip_record_start_location, R.id.txt_trip_record_start_location);
        bindCheckCaption(R.id.chk_trip_record_end_location, R.id.txt_trip_record_end_location);
        bindCheckCaption(R.id.chk_trip_record_distance, R.id.txt_trip_record_distance);
        bindCheckCaption(R.id.chk_trip_record_duration, R.id.txt_trip_record_duration);
        bindCheckCaption(R.id.chk_trip_record_average_speed, R.id.txt_trip_record_average_speed);
        bindCheckCaption(R.id.chk_trip_record_vehicle, R.id.txt_trip_record_vehicle);
    }
}
