/*
 * Shows one saved fuel fill-up record read-only, filling labels from the record, its vehicle, its
 * sync metadata and its computed efficiency figures, and listing the record's stored photos and
 * PDFs in two horizontal lists. The base activity supplies the record through getEntity and the
 * content view through getContentViewId. onScreenCustomized hides rows and dividers the user's
 * preferences turn off, and populateEntity writes the values and reloads the attachments. Both
 * call onLocationTrackingChanged so the map link's visibility is set again from the current
 * record. The two attachment lists are passed by reference to their adapters, which read from them
 * when binding.
 */
package com.galvivel.acar.view.crud;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.datasync.entity.ClientEntityMetadata;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.FillUpRecordFuelEfficiency;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.core.FullScreenImageActivity;
import com.galvivel.android.widget.FlowLayout;

import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Read-only screen for a FillUpRecord, using the cost-based record view base class for loading,
 * editing and deleting.
 */
public class ViewFillUpRecordActivity extends ViewAbstractCostBasedRecordActivity<FillUpRecord> {

    /**
     * Horizontal list of photo thumbnails, looked up on the first populateEntity call and reused
     * after that.
     */
    private RecyclerView mPhotoRecyclerView;

    /**
     * Horizontal list of PDF previews, looked up on the first populateEntity call and reused after
     * that.
     */
    private RecyclerView mPdfRecyclerView;

    /**
     * Raw photo bytes for the current record. The same list object is given to PhotoAdapter, so
     * clearing or filling it changes what the adapter binds.
     */
    private List<byte[]> mPhotosList = new LinkedList<>();

    /**
     * Raw PDF bytes for the current record. PdfAdapter and PdfHolder.onClick both read this same
     * list object.
     */
    private List<byte[]> mPdfsList = new LinkedList<>();

    /**
     * Created lazily by updatePhotos, so it stays null until the first populateEntity call.
     */
    private PhotoAdapter mPhotoAdapter;

     /**
      * Created lazily by updatePdfs, so it stays null until the first populateEntity call.
      */
     private PdfAdapter mPdfAdapter;

    /**
     * Shows the photos title and list when there is at least one photo, and otherwise shows only
     * the "no photos" label. It needs mPhotoRecyclerView to be set already, which populateEntity
     * does before calling it. The first call attaches a new adapter, and later calls refresh the
     * existing one.
     */
    private void updatePhotos() {
        if (mPhotosList.isEmpty()) {
            findViewById(R.id.lbl_fillup_record_photos_title).setVisibility(View.GONE);
            mPhotoRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.lbl_fillup_record_no_photos_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lbl_fillup_record_photos_title).setVisibility(View.VISIBLE);
            mPhotoRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.lbl_fillup_record_no_photos_title).setVisibility(View.GONE);
        }
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new PhotoAdapter(mPhotosList);
            mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        } else {
            // The list passed here is the same object the adapter already holds, so
            // notifyDataSetChanged is what makes the list show the reloaded contents.
            mPhotoAdapter.setImages(mPhotosList);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * PDF counterpart of updatePhotos: toggles the title, list and "no PDFs" label by whether the
     * list is empty, then creates or refreshes the adapter. It needs mPdfRecyclerView to be set
     * first.
     */
    private void updatePdfs() {
        if (mPdfsList.isEmpty()) {
            findViewById(R.id.lbl_fillup_record_pdfs_title).setVisibility(View.GONE);
            mPdfRecyclerView.setVisibility(View.GONE);
            findViewById(R.id.lbl_fillup_record_no_pdfs_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lbl_fillup_record_pdfs_title).setVisibility(View.VISIBLE);
            mPdfRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.lbl_fillup_record_no_pdfs_title).setVisibility(View.GONE);
        }
        if (mPdfAdapter == null) {
            mPdfAdapter = new PdfAdapter(mPdfsList);
            mPdfRecyclerView.setAdapter(mPdfAdapter);
        } else {
            mPdfAdapter.setPdfs(mPdfsList);
            mPdfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Layout the base activity inflates for this screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.view_fillup_record;
    }

    /**
     * After base setup, sets the title and makes the geographical information label open the
     * record's stored location on a map, using its latitude, longitude and name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindowActionBar().setTitleText(R.string.view_fillup_record);

        // The listener reads getEntity when tapped, not when it is registered, so it uses
        // whichever record is loaded at that moment.
        findViewById(R.id.lbl_geographical_information).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FillUpRecord fillUpRecord = getEntity();
                LocationUtils.showOnMap(ViewFillUpRecordActivity.this, fillUpRecord.getLocation().getLatitude(), fillUpRecord.getLocation()
                        .getLongitude(), fillUpRecord.getLocation().getName());
            }
        });
    }

    /**
     * The map link is shown only when geographical location is in use and location is visible.
     * Once a record is loaded, its location must also have coordinates. With no record yet, the
     * two preferences alone decide.
     */
    @Override
    protected void onLocationTrackingChanged() {
        if (getEntity() != null) {
            FormUtils.setVisibility(this, R.id.lbl_geographical_information, Preferences.isUseGeographicalLocation() && Preferences.isLocationVisible()
                    && getEntity().getLocation().hasGeographicalCoordinates());
        } else {
            FormUtils.setVisibility(this, R.id.lbl_geographical_information, Preferences.isUseGeographicalLocation() && Preferences.isLocationVisible());
        }
    }

    /**
     * Applies the user's field-visibility preferences to every optional row. Each divider and
     * section title is shown when at least one row in its section is visible. Rows that depend on
     * data (additive name, address form) also check the record when one is loaded.
     */
    @Override
    protected void onScreenCustomized() {
        FillUpRecord fillUpRecord = getEntity();

        FormUtils.setVisibility(this, R.id.layout_payment_type_line, Preferences.isPaymentTypeVisible());

        // The fuel divider and title stay visible if either fuel type or fuel additive is enabled.
        // For example, with types off and additives on, the divider still shows above the additive
        // row.
        FormUtils.setVisibility(this, R.id.dvdr1, Preferences.isFuelTypeVisible() || Preferences.isFuelAdditiveVisible());

        FormUtils.setVisibility(this, R.id.lbl_fillup_record_fuel_information_title, Preferences.isFuelTypeVisible() || Preferences.isFuelAdditiveVisible());

        FormUtils.setVisibility(this, R.id.layout_fuel_category_line, Preferences.isFuelTypeVisible());

        FormUtils.setVisibility(this, R.id.layout_fuel_type_line, Preferences.isFuelTypeVisible());

        FormUtils.setVisibility(this, R.id.layout_has_fuel_additive_line, Preferences.isFuelAdditiveVisible());

        // With a record loaded, the additive name row also needs the record's has-additive flag.
        // Without a record, only the preference is checked.
        if (fillUpRecord != null) {
            FormUtils.setVisibility(this, R.id.layout_fuel_additive_name_line, Preferences.isFuelAdditiveVisible() && fillUpRecord.getHasFuelAdditive());
        } else {
            FormUtils.setVisibility(this, R.id.layout_fuel_additive_name_line, Preferences.isFuelAdditiveVisible());
        }

        FormUtils.setVisibility(this, R.id.dvdr2, Preferences.isLocationVisible());

        FormUtils.setVisibility(this, R.id.layout_fueling_station_information_line, Preferences.isLocationVisible());

        FormUtils.setVisibility(this, R.id.layout_fuel_brand_line, Preferences.isLocationVisible());

        // A non-empty vicinity is shown as one full-address row, and the five separate street,
        // city, state, country and postal code rows are hidden. An empty vicinity reverses this.
        // populateEntity fills whichever set is shown.
        if (fillUpRecord != null) {
            FormUtils.setVisibility(this, R.id.layout_fueling_station_full_address_line, Preferences.isLocationVisible()
                    && Utils.hasText(fillUpRecord.getLocation().getVicinity()));

            FormUtils.setVisibility(this, R.id.layout_fueling_station_street_line, Preferences.isLocationVisible()
                    && !Utils.hasText(fillUpRecord.getLocation().getVicinity()));

            FormUtils.setVisibility(this, R.id.layout_fueling_station_city_line, Preferences.isLocationVisible()
                    && !Utils.hasText(fillUpRecord.getLocation().getVicinity()));

            FormUtils.setVisibility(this, R.id.layout_fueling_station_state_line, Preferences.isLocationVisible()
                    && !Utils.hasText(fillUpRecord.getLocation().getVicinity()));

            FormUtils.setVisibility(this, R.id.layout_fueling_station_country_line, Preferences.isLocationVisible()
                    && !Utils.hasText(fillUpRecord.getLocation().getVicinity()));

            FormUtils.setVisibility(this, R.id.layout_fueling_station_postal_code_line, Preferences.isLocationVisible()
                    && !Utils.hasText(fillUpRecord.getLocation().getVicinity()));
        } else {
            FormUtils.setVisibility(this, R.id.layout_fueling_station_full_address_line, Preferences.isLocationVisible());
        }

        // Driving divider and title stay visible if any of driving mode, average speed or driving
        // condition is enabled.
        FormUtils.setVisibility(this, R.id.dvdr3, Preferences.isDrivingModeVisible() || Preferences.isAverageSpeedVisible()
                || Preferences.isDrivingConditionVisible());

        FormUtils.setVisibility(this, R.id.lbl_fillup_record_driving_information_title, Preferences.isDrivingModeVisible()
                || Preferences.isAverageSpeedVisible() || Preferences.isDrivingConditionVisible());

        FormUtils.setVisibility(this, R.id.layout_driving_mode_line, Preferences.isDrivingModeVisible());

        FormUtils.setVisibility(this, R.id.layout_average_speed_line, Preferences.isAverageSpeedVisible());

        FormUtils.setVisibility(this, R.id.layout_driving_condition_line, Preferences.isDrivingConditionVisible());

        FormUtils.setVisibility(this, R.id.dvdr4, Preferences.isTagsVisible() || Preferences.isNotesVisible());

        FormUtils.setVisibility(this, R.id.layout_tags_line, Preferences.isTagsVisible());

        FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());

        // Re-applies the map link rule, which depends on the same location preferences set above.
        onLocationTrackingChanged();
    }

    /**
     * Writes every displayed value for the record, then reloads its photos and PDFs from storage.
     * It reads the vehicle for units, tank capacity and country, reads the sync metadata and the
     * efficiency row from the fill-up DAO, and reads the fuel type when one is set.
     */
    @Override
    protected void populateEntity(FillUpRecord fillUpRecord) {
        super.populateEntity(fillUpRecord);

        Vehicle vehicle = DatabaseHelper.getInstance().getVehicleDao().findById(fillUpRecord.getVehicleId());

        ClientEntityMetadata metadata = DatabaseHelper.getInstance().getFillUpRecordDao().findSyncMetadataByLocalId(fillUpRecord.getId());

        FillUpRecordFuelEfficiency fillUpRecordFuelEfficiency = DatabaseHelper.getInstance().getFillUpRecordDao().getFuelEfficiencyInfo(fillUpRecord.getId());

        // A fuel type id of -1 means none is set, so fuelType stays null and the fuel category is
        // shown as an empty string further down.
        FuelType fuelType = null;
        if (fillUpRecord.getFuelTypeId() != -1L)
            fuelType = DatabaseHelper.getInstance().getFuelTypeDao().findById(fillUpRecord.getFuelTypeId());

        // The enum name is lower-cased and then passed to Utils.toWordUpperCase for display. A
        // null mode leaves the driving mode text empty.
        String drivingMode = "";
        if (fillUpRecord.getDrivingMode() != null)
            drivingMode = Utils.toWordUpperCase(fillUpRecord.getDrivingMode().name().toLowerCase());

        // Only LITER gets "L". Every other volume unit is labelled "gal" in the price-per-volume
        // rate.
        String volumeUnitLabel = vehicle.getVolumeUnit().equals(VolumeUnit.LITER) ? "L" : "gal";

        Country country = LocationUtils.findCountryByFuellyId(this, vehicle.getCountryId());

        String drivingCondition = "";

        // Built only when at least one share is positive. The shares are cut to whole numbers, so
        // 70.6 city and 29.4 highway become "<city label> %70 - %29 <highway label>".
        if (fillUpRecord.getCityDrivingPercentage() > 0 || fillUpRecord.getHighwayDrivingPercentage() > 0)
            drivingCondition = getString(R.string.fillup_record_driving_condition_city) + " %"
                    + ((int) fillUpRecord.getCityDrivingPercentage()) + " - %" + ((int) fillUpRecord.getHighwayDrivingPercentage()) + " "
                    + getString(R.string.fillup_record_driving_condition_highway);

        // Stays null when the vehicle's tank capacity is zero or negative, which avoids dividing
        // by it. For example, a volume of 30.0 in a 50.0 capacity tank gives 30 / 50 * 100 = 60,
        // which is formatted as an integral number and shown as the tank-percentage text in
        // parentheses.
        String percentageOfFuelTank = null;
        if (vehicle.getFuelTankCapacity() > 0) {
            percentageOfFuelTank = "(" + getString(R.string.fillup_percentage_of_tank,
                    NumberUtils.formatIntegralNumber(fillUpRecord.getVolume() / vehicle.getFuelTankCapacity() * 100) + "%") + ")";
        }

        // The sync error line is shown, holding the last message, only when the metadata has a
        // non-empty error message. Otherwise it is hidden.
        if(Utils.hasText(metadata.getLastSyncErrorMessage())) {
            FormUtils.setVisibility(this, R.id.txt_sync_error, true);
            FormReadWriteUtils.setStringValue(this, R.id.txt_sync_error, metadata.getLastSyncErrorMessage());
        } else {
            FormUtils.setVisibility(this, R.id.txt_sync_error, false);
        }
        FormReadWriteUtils.setDateValue(this, R.id.txt_fillup_record_date, fillUpRecord.getDate());
        // Time is written in parentheses next to the date, both taken from the same record date.
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_time, " (" + DateTimeUtils.formatTime(fillUpRecord.getDate()) + ")");
        FormReadWriteUtils.setDistanceValue(this, R.id.txt_fillup_record_odometer, fillUpRecord.getOdometerReading(), vehicle.getDistanceUnit(),
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));
        FormReadWriteUtils.setVolumeValue(this, R.id.txt_fillup_record_volume, fillUpRecord.getVolume(), vehicle.getVolumeUnit(), EnumSet.of(
                NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_tank_percentage, percentageOfFuelTank);
        // BYPASS_ZERO is passed for price, total cost and average speed, and the rate uses the
        // vehicle's country and the volume label chosen above.
        FormReadWriteUtils.setRateValue(this, R.id.txt_fillup_record_price_per_volume_unit, fillUpRecord.getPricePerVolumeUnit(), country, volumeUnitLabel,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
        FormReadWriteUtils.setCurrencyValue(this, R.id.txt_fillup_record_total_cost, fillUpRecord.getTotalCost(), country, EnumSet.of(
                NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_partial,
                getString(fillUpRecord.isPartial() ? R.string.fillup_partial : R.string.fillup_full));
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_previous_missed_fillups, fillUpRecord.isPreviousMissedFillUps() ? getString(R.string.yes)
                : getString(R.string.no));

        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_vehicle, StringRepresentationUtils.getDisplayableName(vehicle));

        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_payment_type, fillUpRecord.getPaymentType());

        // Efficiency is null when the efficiency row has no figure for this record. In that case
        // the "not available" text is shown instead of a number.
        if (fillUpRecordFuelEfficiency.getFuelEfficiency() != null) {
            FormReadWriteUtils.setFuelEfficiencyValue(this, R.id.txt_fillup_record_fuel_efficiency, fillUpRecordFuelEfficiency.getFuelEfficiency(),
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_efficiency, getString(R.string.not_available));
        }

        // The next-fill-up line needs both the distance and the time to the next fill-up. It is
        // written as "<distance> (<full duration>)" with the distance rounded to 0 decimals, and
        // as "not available" if either value is missing.
        if (fillUpRecordFuelEfficiency.getDistanceTillNextFillUp() != null && fillUpRecordFuelEfficiency.getTimeTillNextFillUp() != null) {
            FormReadWriteUtils.setStringValue(
                    this,
                    R.id.txt_fillup_record_next,
                    NumberUtils.formatDistanceNumber(fillUpRecordFuelEfficiency.getDistanceTillNextFillUp(), vehicle.getDistanceUnit(),
                            EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0)
                            + " ("
                            + DateTimeUtils.formatFullDurationByMilliseconds(fillUpRecordFuelEfficiency.getTimeTillNextFillUp()) + ")");
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_next, getString(R.string.not_available));
        }

        // The previous-fill-up line picks a duration format by the elapsed time. Under a day or
        // over a year, it uses the full duration formatter. Over a month, it uses the formatter
        // plus the remaining hours. Otherwise it uses whole days and hours. If the distance or
        // time is missing, it shows "not available".
        if (fillUpRecordFuelEfficiency.getDrivenDistance() != null && fillUpRecordFuelEfficiency.getTimeSincePreviousFillUp() != null) {
            String distanceText = NumberUtils.formatDistanceNumber(
                    fillUpRecordFuelEfficiency.getDrivenDistance(), vehicle.getDistanceUnit(),
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);
            long elapsedMillis = fillUpRecordFuelEfficiency.getTimeSincePreviousFillUp();
            long dayMs = DateTimeUtils.DAY_IN_MILLIS;
            // average Gregorian month and year
            long monthMs = 2629746000L;
            long yearMs = 31556952000L;
            if (elapsedMillis < dayMs || elapsedMillis > yearMs) {
                FormReadWriteUtils.setStringValue(
                        this,
                        R.id.txt_fillup_record_previous,
                        distanceText + " ("
                                + DateTimeUtils.formatFullDurationByMilliseconds(fillUpRecordFuelEfficiency.getTimeSincePreviousFillUp()) + ")");
            } else {
                // Month branch: the hours are the remainder after whole days, appended after the
                // formatter's text. For example, 40 days and 3 hours gives "<formatted duration>,
                // 3 hours".
                if (elapsedMillis > monthMs) {
                    long hours = (elapsedMillis % dayMs) / DateTimeUtils.HOUR_IN_MILLIS;
                    String durationText = DateTimeUtils.formatFullDurationByMilliseconds(fillUpRecordFuelEfficiency.getTimeSincePreviousFillUp());
                    FormReadWriteUtils.setStringValue(
                            this,
                            R.id.txt_fillup_record_previous,
                            distanceText + " ("
                                    + durationText + ", " + hours + (hours != 1L ? " hours)" : " hour)"));
                } else {
                    // Day branch: days is the whole-day quotient and hours is the remainder
                    // divided by an hour. So three days and five hours gives "3 days, 5 hours".
                    // Exactly one hour uses the singular "hour".
                    long days = elapsedMillis / dayMs;
                    long hours = (elapsedMillis % dayMs) / DateTimeUtils.HOUR_IN_MILLIS;
                    FormReadWriteUtils.setStringValue(
                            this,
                            R.id.txt_fillup_record_previous,
                            distanceText + " ("
                                    + days + " days, " + hours + (hours != 1L ? " hours)" : " hour)"));
                }
            }
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_previous, getString(R.string.not_available));
        }

        // Category text is empty when no fuel type is set. The fuel type name is always passed to
        // getDisplayableName, even when it is null.
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_category,
                fuelType != null ? StringRepresentationUtils.getDisplayableName(this, fuelType.getCategory()) : "");
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_type, StringRepresentationUtils.getDisplayableName(fuelType));
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_has_fuel_additive, getString(fillUpRecord.getHasFuelAdditive() ? R.string.yes : R.string.no));
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_additive_name, fillUpRecord.getFuelAdditiveName());
        // Sets the additive name row again now that the record's has-additive flag is known, using
        // the same rule as onScreenCustomized.
        FormUtils.setVisibility(this, R.id.layout_fuel_additive_name_line, Preferences.isFuelAdditiveVisible() && fillUpRecord.getHasFuelAdditive());

        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fuel_brand, fillUpRecord.getLocation().getName());
        // Mirrors the address row choice in onScreenCustomized. Either the vicinity goes into the
        // full-address row, or the five separate address parts are written.
        if (Utils.hasText(fillUpRecord.getLocation().getVicinity())) {
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_full_address, fillUpRecord.getLocation().getVicinity());
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_street, fillUpRecord.getLocation().getStreet());
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_city, fillUpRecord.getLocation().getCity());
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_state, fillUpRecord.getLocation().getState());
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_country, fillUpRecord.getLocation().getCountry());
            FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_fueling_station_postal_code, fillUpRecord.getLocation().getPostalCode());
        }

        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_driving_mode, drivingMode);
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_driving_condition, drivingCondition);
        FormReadWriteUtils.setSpeedValue(this, R.id.txt_fillup_record_average_speed, fillUpRecord.getAverageSpeed(), vehicle.getDistanceUnit(),
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));

        // Rebuilds the tag chips in the flow layout from the record's tags.
        FormUtils.createTagsList((FlowLayout) findViewById(R.id.layout_fillup_record_tags), fillUpRecord.getTags());
        FormReadWriteUtils.setStringValue(this, R.id.txt_fillup_record_notes, fillUpRecord.getNotes());

        // Re-runs the map link rule now that the record's location coordinates can be checked.
        onLocationTrackingChanged();

        // The photo list view is looked up and given a horizontal layout only once. Later calls
        // reuse it.
        if (mPhotoRecyclerView == null) {
            mPhotoRecyclerView = findViewById(R.id.view_fillup_record_photos_recycler_view);
            mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        }
        // The list is cleared before reloading so that running populateEntity again does not
        // duplicate photos. If reading fails, the error is logged, nothing is added,
        // and the list stays empty.
        mPhotosList.clear();
        try {
            // Photos are read by record id under the "fillup" record type. A null result adds
            // nothing, so the "no photos" label is shown.
            List<byte[]> photos = FileUtils.readRecordPhotos(this, getEntity().getId(), "fillup");
            if (photos != null) mPhotosList.addAll(photos);
        } catch (IOException e) {
            AppLogger.error("Error while trying to load image!", e);
        }
        updatePhotos();

        // The PDF list view is looked up and given a horizontal layout only once. Later calls
        // reuse it.
        if (mPdfRecyclerView == null) {
            mPdfRecyclerView = findViewById(R.id.view_fillup_record_pdfs_recycler_view);
            mPdfRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        }
        // Same handling as the photos: clear, reload, and on IOException log the error
        // and leave the list empty.
        mPdfsList.clear();
        try {
            // PDFs are read by record id under the "fillup" record type. A null result adds
            // nothing, so the "no PDFs" label is shown.
            List<byte[]> pdfs = FileUtils.readRecordPdfs(this, getEntity().getId(), "fillup");
            if (pdfs != null) mPdfsList.addAll(pdfs);
        } catch (IOException e) {
            AppLogger.error("Error while trying to load pdf!", e);
        }
        updatePdfs();
    }

    /**
     * String resource for the notice about deleting a fill-up record.
     */
    @Override
    protected int getDeleteNotificationResourceId() {
        return R.string.notification_fillup_record_deleted;
    }

    /**
     * Opens the edit screen for the record shown here, identified by its id.
     */
    @Override
    protected void showEditActivity() {
        ActivityUtils.showEditFillUpRecord(this, getEntity().getId());
    }

    /**
     * The fill-up DAO, the same one populateEntity uses for sync metadata and efficiency.
     */
    @Override
    protected AbstractEntityDao<FillUpRecord> getDao() {
        return DatabaseHelper.getInstance().getFillUpRecordDao();
    }

    /**
     * Binds photo bytes to PhotoHolder items. It holds the activity's list by reference, so its
     * item count follows that list's size.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        private List<byte[]> mImages;

        public PhotoAdapter(List<byte[]> images) {
            mImages = images;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(ViewFillUpRecordActivity.this);
            return new PhotoHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            holder.bind(mImages.get(position));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        /**
         * Swaps the backing list without notifying. The caller must call notifyDataSetChanged
         * afterwards, as updatePhotos does.
         */
        public void setImages(List<byte[]> images) {
            mImages = images;
        }
    }

    /**
     * Binds PDF bytes to PdfHolder items. It holds the activity's list by reference, so its item
     * count follows that list's size.
     */
    private class PdfAdapter extends RecyclerView.Adapter<PdfHolder> {

        private List<byte[]> mPdfs;

        public PdfAdapter(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }

        @Override
        public PdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(ViewFillUpRecordActivity.this);
            return new PdfHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(PdfHolder holder, int position) {
            holder.bind(mPdfs.get(position));
        }

        @Override
        public int getItemCount() {
            return mPdfs.size();
        }

        /**
         * Swaps the backing list without notifying. updatePdfs calls notifyDataSetChanged right
         * after it.
         */
        public void setPdfs(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }
    }

    /**
     * One photo thumbnail: loads image bytes with Glide and opens a full-screen viewer when
     * tapped.
     */
    private class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;

        public PhotoHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.photo_layout, parent, false));
            itemView.setOnClickListener(this);
            mImageView = itemView.findViewById(R.id.record_photo);
        }

        public void bind(byte[] bytes) {
            // Glide decodes the byte array and loads it into the thumbnail image view.
            Glide.with(ViewFillUpRecordActivity.this).load(bytes).into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        }

        /**
         * Starts FullScreenImageActivity with the record id, the record type string and this
         * item's adapter position as extras, so the viewer can find the tapped photo.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ViewFillUpRecordActivity.this, FullScreenImageActivity.class);
            intent.putExtra("id", getEntity().getId());
            intent.putExtra("recordType", "/fillup");
            intent.putExtra("position", getPosition());
            startActivity(intent);
        }
    }

    /**
     * One PDF preview: renders PDF bytes inline and opens a larger dialog view when tapped.
     */
    private class PdfHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PDFView mPdfView;

        public PdfHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.pdf_layout, parent, false));
            itemView.setOnClickListener(this);
            mPdfView = itemView.findViewById(R.id.record_pdf);
            // The same click handler is set on both the item view and the PDFView, so a tap on
            // either opens the dialog.
            mPdfView.setOnClickListener(this::onClick);
        }

        public void bind(byte[] bytes) {
            // Renders the preview straight from the byte array.
            mPdfView.fromBytes(bytes).load();
            mPdfView.setVisibility(View.VISIBLE);
        }

        /**
         * Builds a dialog holding a new PDFView that is at least the display's full width and
         * height. It loads the bytes at this holder's position from mPdfsList, which is the same
         * list the adapter binds from.
         */
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewFillUpRecordActivity.this);
            PDFView pdfView = new PDFView(ViewFillUpRecordActivity.this, null);
            pdfView.setMinimumWidth(getWindowManager()
                    .getDefaultDisplay()
                    .getWidth());
            pdfView.setMinimumHeight(getWindowManager()
                    .getDefaultDisplay()
                    .getHeight());
            pdfView.fromBytes(mPdfsList.get(getPosition())).load();
            builder.setView(pdfView);
            // A null listener means the button only closes the dialog.
            builder.setPositiveButton(R.string.pdf_dialog_positive, null);
            builder.show();
        }
    }
}
