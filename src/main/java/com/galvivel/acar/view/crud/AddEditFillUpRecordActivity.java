/*
 * Drives the form that creates or edits one fuel fill-up record. onCreate builds or loads the
 * entity, then initControls, populateFillUpRecord and setupListeners run in that order. Values
 * stay in the widgets until captureEntityFromScreen copies them back, and checkRules then checks
 * the odometer, date, volume and speed against other stored records. Three keypad listeners keep
 * volume, unit price and total cost consistent by deriving one from the other two. Photos and PDFs
 * are held as byte lists shared with RecyclerView adapters, and picked files are converted by
 * AsyncTasks away from the UI thread.
 */
package com.galvivel.acar.view.crud;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.barteksc.pdfviewer.PDFView;
import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.AbstractEntityDao;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DrivingMode;
import com.galvivel.acar.entity.FillUpRecord;
import com.galvivel.acar.entity.FuelCategory;
import com.galvivel.acar.entity.FuelType;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.api.location.Place;
import com.galvivel.acar.entity.view.BriefEntity;
import com.galvivel.acar.location.LocationUtils;
import com.galvivel.acar.location.NearbyPlacesFinder;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.AndroidFile;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FileUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.OdometerUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.WindowActionBar;
import com.galvivel.acar.view.chooser.EntryChooserActivity;
import com.galvivel.acar.widget.NumericKeypadDialog;
import com.galvivel.android.app.DateTimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Activity for adding/editing a fill up record.
 */
public class AddEditFillUpRecordActivity extends AddEditAbstractCostBasedRecordActivity<FillUpRecord>
{
    /**
     * The dialog identifier.
     */
    private static final int DATE_TIME_DIALOG_ID = 60;

    // Request codes, dialog identifiers and permission request codes.
    private static final int SHOW_FUEL_TYPE_CHOOSER_CODE = 70;
    /**
     * Request code for the copy-previous screen, answered in onActivityResult. Request codes reach
     * onActivityResult and dialog ids reach onCreateDialog, which also tests 40, 41, 45 and 46.
     * Within each group the values must stay distinct, or one branch would capture another's
     * result or dialog.
     */
    private static final int COPY_PREVIOUS_FILLUP_CODE = 71;
    /**
     * Permission request codes that isPermissionGranted hands to
     * ActivityCompat.requestPermissions. No method in this class reads them back.
     */
    private static final int CHECK_EXTERNAL_STORAGE_PARAMETER = 85;
    private static final int CHECK_CAMERA_PARAMETER = 86;
    /**
     * FUEL_UP_ADD_PHOTOS is a dialog id for the camera-or-gallery chooser, while the next two are
     * request codes whose results onActivityResult turns into photo bytes.
     */
    private static final int FUEL_UP_ADD_PHOTOS = 90;
    private static final int FUEL_UP_PHOTO_PICKER = 91;
    private static final int FUEL_UP_PHOTO_TAKER = 92;
    /**
     * Dialog ids for the upgrade prompts. NOT_PRO blocks photo and PDF attachments and
     * NOT_PRO_LOCATION blocks place guessing and the nearby-place chooser.
     */
    private static final int NOT_PRO = 93;
    private static final int NOT_PRO_LOCATION = 94;
    /**
     * Request code for the PDF picker. Its result holds either a ClipData list or a single Uri.
     */
    private static final int FUEL_UP_ADD_PDF = 100;
    // Quick action item identifiers.
    private static final int QUICK_ACTION_COPY_PREVIOUS_FILLUP_ID = 80;
    /**
     * MyActionBar dispatches the copy id (80), the geographical menu handles 81 and 82, and the
     * odometer options menu handles 83 and 84. MyActionBar forwards every id except 80 to its base
     * class, so 80 must not match an id the base bar uses.
     */
    private static final int QUICK_ACTION_SHOW_LOCATION_ON_MAP_ID = 81;
    private static final int QUICK_ACTION_DELETE_GEOGRAPHICAL_LOCATION_ID = 82;
    private static final int QUICK_ACTION_ODOMETER_READING_IS_ABSOLUTE_ID = 83;
    private static final int QUICK_ACTION_ODOMETER_READING_IS_DISTANCE_ID = 84;
    // ---------------------------------------------------------------------
    // Instance variables.
    // ---------------------------------------------------------------------
    private boolean absoluteOdometerReading = true;
    /**
     * The photo and PDF adapters are created on the first updatePhotos or updatePdfs call and
     * reused afterwards. Until then both fields are null.
     */
    private PhotoAdapter mPhotoAdapter;
    /**
     * Attachments are held as encoded bytes, newest first, because new items are inserted at index
     * 0. These same list objects go to the adapters and, through saveImages and savePdfs, to the
     * entity, so any add, remove or set here is what both the screen and the captured record use.
     */
    private List<byte[]> mPhotosList = new LinkedList<byte[]>();
    private List<byte[]> mPDFsList = new LinkedList<byte[]>();
    private PdfAdapter mPdfAdapter;
    /**
     * File the camera app is asked to write into, read back under FUEL_UP_PHOTO_TAKER. It is kept
     * in the saved instance state so a recreated activity can still find the picture.
     */
    private AndroidFile mPhotoFile;
    private RecyclerView mPhotoRecyclerView;
    private RecyclerView mPDFRecyclerView;

    /**
     * Captures the odometer reading input in the form.
     * If the reading is relative, then after this we try to calculate the correct odometer reading.
     * 
     * @param fillUpRecordId The fill up record identifier.
     * @param vehicleId The vehicle identifier.
     * @param date The fill up date.
     * 
     * @return The odometer reading.
     */
    private float captureOdometerReading(long fillUpRecordId, long vehicleId, Date date)
    {
        // The absoluteOdometerReading field decides how the entry is read. When it is true the
        // entry is a full odometer reading. When it is false the entry is the distance since the
        // previous record, and that record's reading is added: previous 45210 and entry 380 give
        // 45590.
        float odometerReading = FormReadWriteUtils.getFloatValue(this, R.id.edt_fillup_record_odometer);

        // A zero or blank entry is returned unchanged in both modes, so checkRules can report it
        // as zero.
        if (!absoluteOdometerReading && odometerReading > 0) {
            // The lookup excludes the record with fillUpRecordId and is scoped to the vehicle and
            // date. MyActionBar passes -1 for a record not saved yet.
            Float previousRecordOdometerReading =
                    DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousRecordOdometerReading(fillUpRecordId,
                            vehicleId, date);

            // With no earlier record for this vehicle, the distance itself is returned as the
            // reading.
            if (previousRecordOdometerReading != null) {
                odometerReading += previousRecordOdometerReading;
            }
        }

        return odometerReading;
    }

    /**
     * Makes the necessary changes to the form when the fuel additive checkbox is checked or unchecked.
     */
    private void checkFuelAdditiveStatus() {
        // Unchecking clears the additive name so no stale text stays in the hidden field.
        // captureEntityFromScreen also stores an empty name whenever the box is unchecked.
        boolean additiveUsed = FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_has_fuel_additive);

        if (!additiveUsed) {
            FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fuel_additive_name, "");
        }

        // The name line shows only when the box is checked and the additive preference is on.
        // onScreenCustomized applies the same rule.
        FormUtils.setVisibility(this, R.id.layout_fuel_additive_name_line, additiveUsed && Preferences.isFuelAdditiveVisible());
    }

    /**
     * This method will check if geographical information must be displayed.
     */
    private void checkGeographicalInformationStatus() {
        // Called again after any change to coordinates, tracking or preferences, because both
        // visibilities depend on the entity's location as well as on preferences.
        boolean useGeographicalLocation = Preferences.isUseGeographicalLocation();
        // The geographical menu label needs stored coordinates, since its items show or delete
        // them. The nearby-place buttons depend only on the two preferences. The null check covers
        // calls made before any entity exists.
        boolean locationAvailable = (getEntity() != null) && getEntity().getLocation().hasGeographicalCoordinates();

        FormUtils.setVisibility(this, R.id.lbl_geographical_menu, useGeographicalLocation && Preferences.isLocationVisible() && locationAvailable);
        FormUtils.setVisibility(this, R.id.layout_nearby_places_line, useGeographicalLocation && Preferences.isLocationVisible());
    }

    /**
     * Creates the geographical information quick action menu.
     * 
     * @return The geographical information quick action menu.
     */
    private QuickAction createGeographicalMenu() {
        // A fresh menu is built for every click on the label.
        final QuickAction quickAction = new QuickAction(this, QuickAction.VERTICAL);

        quickAction.addActionItem(new ActionItem(QUICK_ACTION_SHOW_LOCATION_ON_MAP_ID, getString(R.string.geographical_option_show_on_map), getResources()
                .getDrawable(R.drawable.world_map_menu)));

        quickAction.addActionItem(new ActionItem(QUICK_ACTION_DELETE_GEOGRAPHICAL_LOCATION_ID, getString(R.string.geographical_option_delete), getResources()
                .getDrawable(R.drawable.cancel_menu)));

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int position, int actionId) {
                // The form is captured first so the map is labelled with the station name
                // currently typed, not the one last stored on the entity.
                if (actionId == QUICK_ACTION_SHOW_LOCATION_ON_MAP_ID) {
                    captureEntityFromScreen();
                    FillUpRecord fillUpRecord = getEntity();
                    LocationUtils.showOnMap(
                            AddEditFillUpRecordActivity.this,
                            fillUpRecord.getLocation().getLatitude(),
                            fillUpRecord.getLocation().getLongitude(),
                            fillUpRecord.getLocation().getName());
                } else if (actionId == QUICK_ACTION_DELETE_GEOGRAPHICAL_LOCATION_ID) {
                    // Only the coordinates and the place id are cleared; the station name and
                    // address fields keep their text. Visibility is then re-evaluated, because the
                    // menu label depends on hasGeographicalCoordinates.
                    clearCurrentFocus();
                    getEntity().getLocation().setLatitude(null);
                    getEntity().getLocation().setLongitude(null);
                    getEntity().getLocation().setGooglePlacesId(null);
                    checkGeographicalInformationStatus();
                }
            }
        });

        return quickAction;
    }

    /**
     * Creates the options menu for odometer reading.
     * 
     * @return The odometer reading options menu.
     */
    private QuickAction createOdometerReadingOptionsMenu() {
        final QuickAction quickAction = new QuickAction(this, QuickAction.VERTICAL);

        // The check mark sits on the current mode and a cross on the other. In absolute mode the
        // first item gets the mark, otherwise the second does. The menu is rebuilt on each click,
        // so the icons always follow the field.
        Drawable checkMarkIcon = getResources().getDrawable(absoluteOdometerReading ? R.drawable.checkmark_menu : R.drawable.delete_sign_menu);
        Drawable deleteIcon = getResources().getDrawable(absoluteOdometerReading ? R.drawable.delete_sign_menu : R.drawable.checkmark_menu);

        quickAction.addActionItem(new ActionItem(QUICK_ACTION_ODOMETER_READING_IS_ABSOLUTE_ID, getString(R.string.odometer_reading_is_absolute), checkMarkIcon));
        quickAction.addActionItem(new ActionItem(QUICK_ACTION_ODOMETER_READING_IS_DISTANCE_ID, getString(R.string.odometer_reading_is_fillup_distance), deleteIcon));

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int position, int actionId) {
                // Vehicle and date come from the form, not the entity, so the previous-record
                // lookup follows unsaved edits. getEntity().getId() excludes the record being
                // edited.
                long vehicleId = getSelectedVehicleId();
                Date fillUpDate = FormReadWriteUtils.getDateTimeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_date_time);

                if (actionId == QUICK_ACTION_ODOMETER_READING_IS_ABSOLUTE_ID) {
                    // A conversion happens only when leaving distance mode. The entry is treated
                    // as a distance only if it is positive and under 1000: previous 45210 and
                    // entry 380 give 45590. Larger entries are kept as typed. The flag becomes
                    // true either way.
                    if (!absoluteOdometerReading) {
                        Float previousRecordOdometerReading =
                                DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousRecordOdometerReading(getEntity().getId(), vehicleId, fillUpDate);
                        float currentOdometerEntry = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_odometer);

                        if (previousRecordOdometerReading != null && currentOdometerEntry > 0 && currentOdometerEntry < 1000) {
                            // This local hides the field only inside the inner block. The
                            // assignment after the block sets the field.
                            float absoluteOdometerReading = currentOdometerEntry + previousRecordOdometerReading;
                            FormReadWriteUtils.setDistanceValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_odometer, absoluteOdometerReading, null,
                                    EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                        }

                        absoluteOdometerReading = true;
                    }

                    return;
                }

                if (actionId == QUICK_ACTION_ODOMETER_READING_IS_DISTANCE_ID) {
                    // Entering distance mode subtracts the previous reading only when the entry
                    // exceeds it, so 45590 with previous 45210 becomes 380. Otherwise the field is
                    // left as typed but the mode still flips, and captureOdometerReading will
                    // later add the previous reading to whatever value is there.
                    if (absoluteOdometerReading) {
                        Float previousRecordOdometerReading =
                                DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousRecordOdometerReading(getEntity().getId(), vehicleId, fillUpDate);
                        float currentOdometerEntry = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_odometer);

                        if (previousRecordOdometerReading != null && currentOdometerEntry > previousRecordOdometerReading) {
                            float distance = currentOdometerEntry - previousRecordOdometerReading;
                            FormReadWriteUtils.setDistanceValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_odometer, distance, null,
                                    EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                        }

                        absoluteOdometerReading = false;
                    }

                    return;
                }
            }
        });

        return quickAction;
    }

    /**
     * Returns the currently selected fuel category.
     * 
     * @return The currently selected fuel category or null if no fuel category is selected.
     */
    private FuelCategory getSelectedFuelCategory() {
        // Returns null when the category spinner has no selection. populateSelectedFuelType and
        // onScreenCustomized use that null to hide the fuel type line.
        return (FuelCategory) FormReadWriteUtils.getSelectedObject(this, R.id.spn_fillup_record_fuel_category);
    }

    /**
     * Returns the currently selected vehicle identifier.
     * 
     * @return The vehicle identifier.
     */
    private long getSelectedVehicleId() {
        // Precondition: the vehicle spinner has a selected item, otherwise getId is called on
        // null. Many listeners and the overflow menu depend on this.
        BriefEntity vehicle = (BriefEntity) FormReadWriteUtils.getSelectedObject(this, R.id.spn_fillup_record_vehicle);
        return vehicle.getId();
    }

    /**
     * Initializes the various controls used by the activity.
     */
    private void initControls() {
        // Vehicle.
        FormUtils.setItems(this, R.id.spn_fillup_record_vehicle, getVehicles());

        // Fuel Category.
        Spinner spinner = (Spinner) findViewById(R.id.spn_fillup_record_fuel_category);
        spinner.setAdapter(new FuelCategoryAdapter(this, true));

        // Driving Mode.
        spinner = (Spinner) findViewById(R.id.spn_fillup_record_driving_mode);
        spinner.setAdapter(new DrivingModeAdapter(this));

        // Both strips scroll horizontally. Adapters are attached later by updatePhotos and
        // updatePdfs, which need these fields set first.
        mPhotoRecyclerView = findViewById(R.id.view_fillup_record_photos_recycler_view);
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPDFRecyclerView = findViewById(R.id.view_fillup_record_pdf_recycler_view);
        mPDFRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Checks the permission for the entry and asks for it if it is not granted yet.
     *
     * @param perm The permission key: "external_storage", "camera" or "location".
     *
     * @return Whether the permission is granted.
     */
    private boolean isPermissionGranted(String perm) {
        // Keys other than the three handled ones return false. Each branch shows an explanation
        // dialog whose OK button requests the permission. show() does not wait for the user, so
        // the value returned is the grant state at call time, normally false right after the
        // dialog appears. The caller's action is then skipped, and the user repeats the tap after
        // granting.
        if (Objects.equals(perm, "external_storage")) {
            // Storage permission is checked only on API level 30 and below. Above that, true is
            // returned without any check.
            if (Build.VERSION.SDK_INT <= 30) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder permissionRequestDialog = new AlertDialog.Builder(this);
                    permissionRequestDialog.setMessage("Android now requires to ask permission to access storage!").setTitle("Permission required");

                    Activity activity = this;

                    permissionRequestDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CHECK_EXTERNAL_STORAGE_PARAMETER);
                        }
                    });

                    AlertDialog dialog = permissionRequestDialog.create();
                    dialog.show();

                    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }
            }

            return true;
        }
        else if (Objects.equals(perm, "camera")) {
            // Camera permission is checked on every API level. Once granted the method returns
            // true without showing a dialog.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder permissionRequestDialog = new AlertDialog.Builder(this);
                permissionRequestDialog.setMessage("aCar needs permission to use the camera to take a picture.").setTitle("Permission required");
                Activity activity = this;
                permissionRequestDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CHECK_CAMERA_PARAMETER);
                    }
                });

                AlertDialog dialog = permissionRequestDialog.create();
                dialog.show();

                return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            }

            return true;
        }
        else if (Objects.equals(perm, "location")) {
            // Used by the guess-place and nearby-place buttons. An already granted fine-location
            // permission returns true at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder permissionRequestDialog = new AlertDialog.Builder(this);
                permissionRequestDialog.setMessage("aCar needs permission to use your location.").setTitle("Permission required");
                Activity activity = this;
                permissionRequestDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CHECK_CAMERA_PARAMETER);
                    }
                });

                AlertDialog dialog = permissionRequestDialog.create();
                dialog.show();

                return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }

            return true;
        }

        return false;
    }

    /**
     * Populates the vehicle consumption record form.
     */
    private void populateFillUpRecord() {
        FillUpRecord fillUpRecord = getEntity();
        // The vehicle's country is passed to the rate and currency writers so price and cost are
        // formatted for that country. Volume and distance pass null instead.
        Country vehicleCountry = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(fillUpRecord.getVehicleId());
        SeekBar driveSeekBar = (SeekBar) findViewById(R.id.skbr_fillup_record_driving_condition);

        // The vehicle spinner is set first because the last-odometer label further down reads the
        // selected vehicle, not the entity's.
        FormReadWriteUtils.setSelectedObject(this, R.id.spn_fillup_record_vehicle, DatabaseHelper.getInstance().getVehicleDao().getBrief(fillUpRecord.getVehicleId()));
        FormReadWriteUtils.setVolumeValue(this, R.id.edt_fillup_record_volume, fillUpRecord.getVolume(), null, EnumSet.of(
                NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setRateValue(this, R.id.edt_fillup_record_price_per_volume_unit, fillUpRecord.getPricePerVolumeUnit(), vehicleCountry, EnumSet.of(
                NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setCurrencyValue(this, R.id.edt_fillup_record_total_cost, fillUpRecord.getTotalCost(), vehicleCountry, EnumSet.of(
                NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setBooleanValue(this, R.id.chk_fillup_record_partial, fillUpRecord.isPartial());
        FormReadWriteUtils.setBooleanValue(this, R.id.chk_fillup_record_previous_missed_fillups, fillUpRecord.isPreviousMissedFillUps());
        FormReadWriteUtils.setDateTimeValue(this, R.id.edt_fillup_record_date_time, fillUpRecord.getDate());
        FormReadWriteUtils.setDistanceValue(this, R.id.edt_fillup_record_odometer, fillUpRecord.getOdometerReading(), null, EnumSet.of(
                NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fuel_brand, fillUpRecord.getLocation().getName());
        FormReadWriteUtils.setBooleanValue(this, R.id.chk_fillup_record_has_fuel_additive, fillUpRecord.getHasFuelAdditive());
        FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fuel_additive_name, fillUpRecord.getFuelAdditiveName());

        if (isUseNewPlaceStructure()) {
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_street, fillUpRecord.getLocation().getStreet());
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_city, fillUpRecord.getLocation().getCity());
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_state, fillUpRecord.getLocation().getState());
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_country, fillUpRecord.getLocation().getCountry());
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_postal_code, fillUpRecord.getLocation().getPostalCode());
            FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fueling_station_full_address, fillUpRecord.getLocation().getVicinity());
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fueling_station_full_address, fillUpRecord.getLocation().getVicinity());
        }

        FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_payment_type, fillUpRecord.getPaymentType());
        FormReadWriteUtils.setSelectedObject(this, R.id.spn_fillup_record_driving_mode, fillUpRecord.getDrivingMode());

        // The seek bar moves in steps of 5 percent, so 70 percent highway maps to progress 14. A
        // stored 0 shows as progress 10, an even split. The labels are refreshed explicitly
        // because the seek bar listener is attached only later in onCreate.
        if (fillUpRecord.getHighwayDrivingPercentage() > 0) {
            driveSeekBar.setProgress(fillUpRecord.getHighwayDrivingPercentage() / 5);
        } else {
            driveSeekBar.setProgress(10);
        }
        updateDrivingConditions(driveSeekBar.getProgress());
        FormReadWriteUtils.setSpeedValue(this, R.id.edt_fillup_record_average_speed, fillUpRecord.getAverageSpeed(), null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_tags, fillUpRecord.getTags());
        FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_notes, fillUpRecord.getNotes());
        // The label is filled for the vehicle now selected in the spinner, which was set at the
        // top of this method.
        FormReadWriteUtils.setStringValue(this, R.id.lbl_fillup_record_last_odometer_read, OdometerUtils.getLastOdometer(getSelectedVehicleId()));

        try {
            // Stored attachments are loaded by record id under the "fillup" kind and appended to
            // the in-memory lists. updatePhotos(false) only refreshes the view and leaves the
            // entity untouched. A read failure is logged and the form stays usable.
            List<byte[]> photos = FileUtils.readRecordPhotos(this, getEntity().getId(), "fillup");
            if (photos != null) {
                mPhotosList.addAll(photos);
                updatePhotos(false);
            }
        } catch (IOException e) {
            AppLogger.error("Error while loading the fillup record photos!", e);
        }

        try {
            List<byte[]> pdfs = FileUtils.readRecordPdfs(this, getEntity().getId(), "fillup");
            if (pdfs != null) {
                mPDFsList.addAll(pdfs);
                updatePdfs(false);
            }
        } catch (IOException e) {
            AppLogger.error("Error while loading the fillup record PDFs!");
        }

        // These three calls run last because they read values written above: the entity's fuel
        // type, the additive checkbox, and the location visibility.
        populateSelectedFuelType();
        checkFuelAdditiveStatus();
        checkGeographicalInformationStatus();
    }

    /**
     * This method will update the form with the currently selected fuel type.
     */
    private void populateSelectedFuelType() {
        FuelType fuelType = null;

        // A fuel type id of zero or less means none is set, and the field is shown empty.
        // Selecting the category spinner can fire the category listener, which keeps this type
        // only if it belongs to that category.
        if (getEntity().getFuelTypeId() > 0) {
            fuelType = DatabaseHelper.getInstance().getFuelTypeDao().findById(getEntity().getFuelTypeId());
        }

        if (fuelType != null) {
            FormReadWriteUtils.setSelectedObject(this, R.id.spn_fillup_record_fuel_category, fuelType.getCategory());
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fuel_type, fuelType.toString());
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fuel_type, "");
        }

        // The fuel type line is shown only when the preference enables it and a category is
        // selected.
        FormUtils.setVisibility(this, R.id.layout_fuel_type_line, Preferences.isFuelTypeVisible() && (getSelectedFuelCategory() != null));
    }

    private void saveImages() {
        // An empty list is stored as null. Otherwise the entity receives the shared list object
        // itself.
        if (mPhotosList.size() == 0) {
            getEntity().setImages(null);
        } else {
            getEntity().setImages(mPhotosList);
        }
    }

    private void savePdfs() {
        // Same rule as saveImages: no PDFs is stored as null, otherwise the shared list.
        if (mPDFsList.size() == 0) {
            getEntity().setPdfs(null);
        } else {
            getEntity().setPdfs(mPDFsList);
        }
    }

    /**
     * Sets up the listeners for various controls.
     */
    private void setupListeners() {
        // The country is read once here and given to the fuel price and cost inputs set up at the
        // end. The keypad listeners read the country again on every entry.
        Country vehicleCountry = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getEntity().getVehicleId());

        // Date & time.
        findViewById(R.id.edt_fillup_record_date_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog keeps the dialog after its first creation. onCreateDialog reads the
                // field's date only when building it, and onConfigurationChanged removes it so it
                // is rebuilt.
                showDialog(DATE_TIME_DIALOG_ID);
            }
        });

        // Tapping a label flips its checkbox. For the additive box, setChecked then fires the
        // change listener registered just below.
        synchronizeLabelAndCheckBox(R.id.lbl_fillup_record_partial, R.id.chk_fillup_record_partial);
        synchronizeLabelAndCheckBox(R.id.lbl_fillup_record_previous_missed_fillups, R.id.chk_fillup_record_previous_missed_fillups);
        synchronizeLabelAndCheckBox(R.id.lbl_fillup_record_has_fuel_additive, R.id.chk_fillup_record_has_fuel_additive);

        ((CheckBox) findViewById(R.id.chk_fillup_record_has_fuel_additive)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clearCurrentFocus();
                // Focus is cleared before the name line may be hidden, so no hidden field keeps
                // focus.
                checkFuelAdditiveStatus();
            }
        });

        // Driving condition.
        ((SeekBar) findViewById(R.id.skbr_fillup_record_driving_condition)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Empty.
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                clearCurrentFocus();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Runs for programmatic setProgress calls too, so the labels always match the bar.
                updateDrivingConditions(progressValue);
            }
        });

        // Vehicle.
        ((Spinner) findViewById(R.id.spn_fillup_record_vehicle)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // The vehicle is remembered in preferences and the last-odometer label refreshed.
                // The entity's vehicle id changes only when captureEntityFromScreen runs.
                Preferences.setLastSelectedVehicleId(getSelectedVehicleId());
                FormReadWriteUtils.setStringValue(AddEditFillUpRecordActivity.this, R.id.lbl_fillup_record_last_odometer_read,
                        OdometerUtils.getLastOdometer(getSelectedVehicleId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Empty.
            }
        });

        // Fuel category.
        ((Spinner) findViewById(R.id.spn_fillup_record_fuel_category)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current fuel type is kept if it belongs to the chosen category, otherwise
                // the category's first type is used. For example, types 7 and 9 with current 3
                // give 7. A null category or a category with no types stores -1, meaning no fuel
                // type.
                FuelCategory selectedCategory = getSelectedFuelCategory();
                List<FuelType> fuelTypes = null;

                if (selectedCategory != null) {
                    fuelTypes = DatabaseHelper.getInstance().getFuelTypeDao().findByCategory(selectedCategory);
                }

                if (fuelTypes == null || fuelTypes.isEmpty()) {
                    getEntity().setFuelTypeId(-1);
                } else {
                    boolean currentFuelTypeValid = false;

                    for (FuelType type : fuelTypes) {
                        if (type.getId() == getEntity().getFuelTypeId()) {
                            currentFuelTypeValid = true;
                            break;
                        }
                    }

                    if (!currentFuelTypeValid) {
                        getEntity().setFuelTypeId(fuelTypes.get(0).getId());
                    }
                }

                clearCurrentFocus();
                // The fuel type field is rewritten from the entity, which may have just changed
                // above.
                populateSelectedFuelType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Empty.
            }
        });

        // Guess location.
        findViewById(R.id.btn_guess_current_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pro check comes before the permission check, so non-pro users get the
                // upgrade dialog even without location permission.
                if (isProUser()) {
                    if (isPermissionGranted("location")) {
                        guessCurrentPlace();
                    }
                } else {
                    showDialog(NOT_PRO_LOCATION);
                }
            }
        });

        // Choose from nearby places.
        findViewById(R.id.btn_choose_from_nearby_places).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same tier and permission rules as place guessing. The argument is handed
                // unchanged to the base chooser.
                if (isProUser()) {
                    if (isPermissionGranted("location")) {
                        showNearbyPlaceChooser(1000);
                    }
                } else {
                    showDialog(NOT_PRO_LOCATION);
                }
            }
        });

        // Geographical information menu.
        findViewById(R.id.lbl_geographical_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGeographicalMenu().show(view);
            }
        });

        // Fuel type.
        findViewById(R.id.edt_fillup_record_fuel_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCurrentFocus();
                // The chooser is opened with the selected category and current fuel type. Its
                // answer arrives under SHOW_FUEL_TYPE_CHOOSER_CODE in onActivityResult.
                ActivityUtils.showFuelTypeChooser(AddEditFillUpRecordActivity.this, SHOW_FUEL_TYPE_CHOOSER_CODE, getSelectedFuelCategory(), getEntity()
                        .getFuelTypeId());
            }
        });

        // Odometer reading options menu.
        findViewById(R.id.btn_odometer_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOdometerReadingOptionsMenu().show(view);
            }
        });

        // Auto-complete fields.
        setupSingleChoiceEntry(R.id.btn_fillup_record_fuel_brand, R.string.fillup_record_fuel_brand,
                new EntryChooserActivity.NewEntryType(20), DatabaseHelper.getInstance().getFillUpRecordDao()
                        .getUsedFuelBrands());
        // Each chooser offers values used in earlier records: the station address list comes from
        // the fill-up DAO and payment types from the core DAO.
        setupSingleChoiceEntry(R.id.btn_fillup_record_fueling_station_full_address, R.string.fillup_record_fueling_station_full_address,
                new EntryChooserActivity.NewEntryType(60), DatabaseHelper.getInstance().getFillUpRecordDao().getUsedFuelingStationAddresses());
        setupSingleChoiceEntry(R.id.btn_fillup_record_payment_type, R.string.fillup_record_payment_type, new EntryChooserActivity.NewEntryType(25),
                DatabaseHelper.getInstance().getCoreDao().getUsedPaymentTypesSelectors());
        setupSingleChoiceEntry(R.id.btn_fillup_record_fuel_additive_name, R.string.fillup_record_fuel_additive_name,
                new EntryChooserActivity.NewEntryType(50), DatabaseHelper.getInstance().getFillUpRecordDao().getUsedFuelAdditiveNames());
        // Tags allow several choices. The NewEntryType flags restrict new entries to alphanumeric
        // lower-case text.
        setupMultipleChoiceEntry(
                R.id.btn_fillup_record_tags,
                R.string.fillup_record_tags,
                new EntryChooserActivity.NewEntryType(60, EntryChooserActivity.NewEntryType.DATA_TYPE_ALPHA_NUMERIC,
                        EntryChooserActivity.NewEntryType.CHARACTER_CASE_LOWER),
                DatabaseHelper.getInstance().getCoreDao().getUsedTags());

        // Numeric fields.
        setupDistanceInput(R.id.edt_fillup_record_odometer, R.id.lbl_fillup_record_odometer, 7, new OdometerReadingChangedListener());
        // Each numeric field gets its own listener instance. The instance's flags remember which
        // dependent field it last recalculated, and they persist for the life of this screen.
        setupVolumeInput(R.id.edt_fillup_record_volume, R.id.lbl_fillup_record_volume, 5, true, new VolumeChangedListener());
        setupFuelPriceInput(R.id.edt_fillup_record_price_per_volume_unit, R.id.lbl_fillup_record_price_per_volume_unit, vehicleCountry, 5,
                new PricePerVolumeUnitChangedListener());
        setupCurrencyInput(R.id.edt_fillup_record_total_cost, R.id.lbl_fillup_record_total_cost, vehicleCountry, 6, false, new TotalCostChangedListener());
        // Average speed has no change listener. checkRules rejects only negative values.
        setupIntegerInput(R.id.edt_fillup_record_average_speed, R.id.lbl_fillup_record_average_speed, 3, false, null);

        // ADD PHOTOS BUTTON //
        findViewById(R.id.btn_fillup_record_photo).setOnClickListener(new View.OnClickListener() // listens for a button press
        {
            @Override
            public void onClick(View view) {
                // Attachments require the bronze tier. Photos go through a chooser dialog because
                // the camera and gallery need different permissions.
                if (isBronzeUser()) {
                    showDialog(FUEL_UP_ADD_PHOTOS);
                } else {
                    showDialog(NOT_PRO);
                }
            }
        });

        // ADD PDF BUTTON //
        findViewById(R.id.btn_fillup_record_pdf).setOnClickListener(new View.OnClickListener() // listens for a button press
        {
            @Override
            public void onClick(View view) {
                if (isBronzeUser()) {
                    // On API level 30 and below the storage permission must be granted first. The
                    // picker allows several PDFs, and the chooser throws ActivityNotFoundException
                    // when no app can serve the request.
                    if (isPermissionGranted("external_storage")) {
                        Intent pdfPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pdfPickerIntent.setType("application/pdf");
                        pdfPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                        try {
                            startActivityForResult(Intent.createChooser(pdfPickerIntent, "Select PDF(s)"), FUEL_UP_ADD_PDF);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(AddEditFillUpRecordActivity.this, "No pdf app installed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    showDialog(NOT_PRO);
                }
            }
        });
    }

    /**
     * Synchronizes the click event of a label with the click event of a check-box.
     * 
     * @param labelViewId The label view identifier.
     * @param checkboxViewId The check-box view identifier.
     */
    private void synchronizeLabelAndCheckBox(int labelViewId, final int checkboxViewId) {
        // The checkbox is looked up at click time, so the label follows the view currently holding
        // that id.
        findViewById(labelViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CheckBox checkBox = (CheckBox) findViewById(checkboxViewId);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Updates the driving condition labels when the value of the driving condition seek bar changes.
     * 
     * @param progressValue The seek bar progress.
     */
    private void updateDrivingConditions(int progressValue) {
        String cityText = getString(R.string.fillup_record_driving_condition_city);
        // The seek bar progress is converted to percentages. For example, progress 14 gives 70
        // percent highway and 30 percent city; the percent sign is placed before each number.
        int highwayPercentage = 5 * progressValue;

        cityText += " %" + (100 - highwayPercentage);

        String highwayText = "%" + highwayPercentage + " " + getString(R.string.fillup_record_driving_condition_highway);

        FormReadWriteUtils.setStringValue(this, R.id.lbl_fillup_record_driving_condition_city, cityText);
        FormReadWriteUtils.setStringValue(this, R.id.lbl_fillup_record_driving_condition_highway, highwayText);
    }

    private void updatePdfs(boolean save) {
        // The first call creates the adapter. Later calls hand it the same list again and notify a
        // full refresh. When save is true the list is also written to the entity; the load path
        // passes false.
        if (mPdfAdapter == null) {
            mPdfAdapter = new PdfAdapter(mPDFsList);
            mPDFRecyclerView.setAdapter(mPdfAdapter);
        } else {
            mPdfAdapter.setPdfs(mPDFsList);
            mPdfAdapter.notifyDataSetChanged();
        }

        if (save) {
            savePdfs();
        }
    }

    private void updatePhotos(boolean save) {
        // Same lazy create-then-refresh pattern as updatePdfs. Callers pass true after any user
        // change so the entity follows the list.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new PhotoAdapter(mPhotosList);
            mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        } else {
            mPhotoAdapter.setImages(mPhotosList);
            mPhotoAdapter.notifyDataSetChanged();
        }

        if (save) {
            saveImages();
        }
    }

    @Override
    protected void captureEntityFromScreen() {
        // Attachments are written first. The odometer is captured last because it needs the
        // vehicle, id and date set above.
        savePdfs();
        saveImages();
        FillUpRecord fillUpRecord = getEntity();
        fillUpRecord.setVehicleId(getSelectedVehicleId());
        fillUpRecord.setVolume(FormReadWriteUtils.getFloatValue(this, R.id.edt_fillup_record_volume));
        fillUpRecord.setPricePerVolumeUnit(FormReadWriteUtils.getFloatValue(this, R.id.edt_fillup_record_price_per_volume_unit));
        fillUpRecord.setTotalCost(FormReadWriteUtils.getFloatValue(this, R.id.edt_fillup_record_total_cost));
        fillUpRecord.setPartial(FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_partial));
        fillUpRecord.setPreviousMissedFillUps(FormReadWriteUtils
                .getBooleanValue(this, R.id.chk_fillup_record_previous_missed_fillups));
        fillUpRecord.setDate(FormReadWriteUtils.getDateTimeValue(this, R.id.edt_fillup_record_date_time));
        fillUpRecord.setPaymentType(FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_payment_type));
        fillUpRecord.setHasFuelAdditive(FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_has_fuel_additive));
        // With no additive the name is forced to empty, whatever the hidden field holds.
        fillUpRecord.setFuelAdditiveName(fillUpRecord.getHasFuelAdditive() ? FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fuel_additive_name)
                : "");
        fillUpRecord.getLocation().setName(FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fuel_brand));

        if (isUseNewPlaceStructure()) {
            fillUpRecord.getLocation().setStreet(FormReadWriteUtils.getStringValue(this, R.id.edt_fillup_record_fueling_station_street));
            fillUpRecord.getLocation().setCity(FormReadWriteUtils.getStringValue(this, R.id.edt_fillup_record_fueling_station_city));
            fillUpRecord.getLocation().setState(FormReadWriteUtils.getStringValue(this, R.id.edt_fillup_record_fueling_station_state));
            fillUpRecord.getLocation().setCountry(FormReadWriteUtils.getStringValue(this, R.id.edt_fillup_record_fueling_station_country));
            fillUpRecord.getLocation().setPostalCode(FormReadWriteUtils.getStringValue(this, R.id.edt_fillup_record_fueling_station_postal_code));
            fillUpRecord.getLocation().setVicinity(FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fueling_station_full_address));
        } else {
            fillUpRecord.getLocation().setVicinity(FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fueling_station_full_address));
        }

        // The device position is recorded only when inserting and only when the base class has a
        // current location.
        if (isInsertMode() && currentLocation != null) {
            fillUpRecord.setDeviceLongitude(currentLocation.getLongitude());
            fillUpRecord.setDeviceLatitude(currentLocation.getLatitude());
        }

        // The seek bar progress times 5 gives the highway share, and city is the rest: progress 14
        // stores 70 and 30.
        fillUpRecord.setHighwayDrivingPercentage((short) (((SeekBar) findViewById(R.id.skbr_fillup_record_driving_condition)).getProgress() * 5));
        fillUpRecord.setCityDrivingPercentage((short) (100 - fillUpRecord.getHighwayDrivingPercentage()));
        fillUpRecord.setDrivingMode((DrivingMode) FormReadWriteUtils.getSelectedObject(this, R.id.spn_fillup_record_driving_mode));
        fillUpRecord.setAverageSpeed(FormReadWriteUtils.getShortValue(this, R.id.edt_fillup_record_average_speed));
        fillUpRecord.setTags(FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_tags));
        fillUpRecord.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_fillup_record_notes));
        // captureOdometerReading turns a distance entry into an absolute reading using the vehicle
        // and date captured above.
        fillUpRecord.setOdometerReading(captureOdometerReading(fillUpRecord.getId(), fillUpRecord.getVehicleId(), fillUpRecord.getDate()));
    }

    @Override
    protected Place checkForCustomizedPlaceInformation(Place place) {
        // A stored place near these coordinates is looked up, with the third argument passed
        // through to the DAO. Its non-empty name and address replace the fetched ones, so names
        // saved with earlier records win over fresh lookup results.
        Place existingPlace = DatabaseHelper.getInstance().getFillUpRecordDao().findPlaceByLocation(place.latitude, place.longitude, 10);

        if (existingPlace != null) {
            if (Utils.hasText(existingPlace.name)) {
                place.name = existingPlace.name;
            }

            if (Utils.hasText(existingPlace.vicinity)) {
                place.vicinity = existingPlace.vicinity;
            }
        }

        return place;
    }

    @Override
    protected void checkRules() {
        FillUpRecord fillUpRecord = getEntity();

        // The sync error text is hidden at the start, so it shows only when this run finds a date
        // conflict.
        FormUtils.setVisibility(this, R.id.txt_datetime_errors, false);

        // Odometer readings and dates must be unique and in sync.
        if (fillUpRecord.getOdometerReading() <= 0.0) {
            // The odometer must be positive and, per the DAO, not equal to another record's
            // reading.
            addError(R.id.edt_fillup_record_odometer, R.string.error_zero);
        } else if (DatabaseHelper.getInstance().getFillUpRecordDao().existAnotherRecordWithSameOdometerReading(fillUpRecord)) {
            addError(R.id.edt_fillup_record_odometer, R.string.error_same_odometer_reading_exists);
        }

        // A duplicate date is reported first. Neighbouring dates are compared only when the date
        // is unique and the odometer is positive. The date must then fall strictly after the
        // previous record's and strictly before the next record's, as the DAO finds them. Equality
        // on either side is an error.
        if (DatabaseHelper.getInstance().getFillUpRecordDao().existAnotherRecordWithSameDateTime(fillUpRecord)) {
            addError(R.id.edt_fillup_record_date_time, R.string.error_same_date_time_exists);
        } else if (fillUpRecord.getOdometerReading() > 0.0) {
            Date previousDate = DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousRecordDate(fillUpRecord);
            Date nextDate = DatabaseHelper.getInstance().getFillUpRecordDao().getNextRecordDate(fillUpRecord);

            if ((previousDate != null) && (fillUpRecord.getDate().getTime() <= previousDate.getTime())) {
                addError(R.id.edt_fillup_record_date_time, R.string.error_date_time_less_than_previous, new String[] {
                        DateTimeUtils.formatCompactDate(previousDate)
                });
                FormReadWriteUtils.setStringValue(this, R.id.txt_datetime_errors, getString(R.string.error_datetime_odometer_reading_not_sync));
                FormUtils.setVisibility(this, R.id.txt_datetime_errors, true);
            } else if ((nextDate != null) && (fillUpRecord.getDate().getTime() >= nextDate.getTime())) {
                addError(R.id.edt_fillup_record_date_time, R.string.error_date_time_greater_than_next, new String[] {
                        DateTimeUtils.formatCompactDate(nextDate)
                });
                FormReadWriteUtils.setStringValue(this, R.id.txt_datetime_errors, getString(R.string.error_datetime_odometer_reading_not_sync));
                FormUtils.setVisibility(this, R.id.txt_datetime_errors, true);
            }
        }

        // Volume must be in the range above 0 up to 2000. Both bounds report on the volume field.
        if (fillUpRecord.getVolume() <= 0) {
            addError(R.id.edt_fillup_record_volume, R.string.error_zero);
        } else if (fillUpRecord.getVolume() > 2000.0F) {
            addError(R.id.edt_fillup_record_volume, R.string.error_big_number);
        }

        // Only negative speeds are rejected; zero passes.
        if (fillUpRecord.getAverageSpeed() < 0) {
            addError(R.id.edt_fillup_record_average_speed, R.string.error_zero);
        }
    }

    @Override
    protected NearbyPlacesFinder createPlacesFinder() {
        return NearbyPlacesFinder.createFillUpPlacesFinder(this);
    }

    @Override
    protected WindowActionBar createWindowActionBar() {
        return new MyActionBar();
    }

    @Override
    protected int getAddNotificationResourceId() {
        return R.string.notification_fillup_record_added;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.add_edit_fillup_record;
    }

    @Override
    protected AbstractEntityDao<FillUpRecord> getDao() {
        return DatabaseHelper.getInstance().getFillUpRecordDao();
    }

    @Override
    protected int getUpdateNotificationResourceId() {
        return R.string.notification_fillup_record_updated;
    }

    @Override
    protected Place loadPlaceFromCache(Location location) {
        // Places cached with earlier records are looked up around the device position, with the
        // third argument passed through to the DAO.
        return DatabaseHelper.getInstance().getFillUpRecordDao().findPlaceByLocation(location.getLatitude(), location.getLongitude(), 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. Every branch below requires RESULT_OK, so a
        // cancelled picker or camera changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SHOW_FUEL_TYPE_CHOOSER_CODE) {
                // A missing extra gives -1, which populateSelectedFuelType treats as no fuel type.
                long selectedEntryId = data.getLongExtra("selected-item", -1);
                getEntity().setFuelTypeId(selectedEntryId);
                populateSelectedFuelType();
            } else if (requestCode == COPY_PREVIOUS_FILLUP_CODE) {
                // The three flags record which cost values came from the previous record, so that
                // the missing third value can be derived afterwards.
                boolean ppgPasted = false;
                boolean volumePasted = false;
                boolean totalCostPasted = false;
                FillUpRecord previousFillUpRecord = (FillUpRecord) data.getSerializableExtra(FillUpRecord.class.getName());
                FillUpRecord currentFillUpRecord = getEntity();

                // Only positive numbers are copied; fields with no value in the previous record
                // keep the current ones.
                if (previousFillUpRecord.getPricePerVolumeUnit() > 0) {
                    currentFillUpRecord.setPricePerVolumeUnit(previousFillUpRecord.getPricePerVolumeUnit());
                    ppgPasted = true;
                }

                if (previousFillUpRecord.getVolume() > 0) {
                    currentFillUpRecord.setVolume(previousFillUpRecord.getVolume());
                    volumePasted = true;
                }

                if (previousFillUpRecord.getTotalCost() > 0) {
                    currentFillUpRecord.setTotalCost(previousFillUpRecord.getTotalCost());
                    totalCostPasted = true;
                }

                // Each optional field is copied only when its section is visible and the previous
                // value has text or a positive id.
                if (Preferences.isPaymentTypeVisible() && Utils.hasText(previousFillUpRecord.getPaymentType())) {
                    currentFillUpRecord.setPaymentType(previousFillUpRecord.getPaymentType());
                }

                if (Preferences.isFuelTypeVisible() && previousFillUpRecord.getFuelTypeId() > 0) {
                    currentFillUpRecord.setFuelTypeId(previousFillUpRecord.getFuelTypeId());
                }

                if (Preferences.isFuelAdditiveVisible() && Utils.hasText(previousFillUpRecord.getFuelAdditiveName())) {
                    currentFillUpRecord.setHasFuelAdditive(true);
                    currentFillUpRecord.setFuelAdditiveName(previousFillUpRecord.getFuelAdditiveName());
                }

                if (Preferences.isLocationVisible() && Utils.hasText(previousFillUpRecord.getLocation().getName())) {
                    currentFillUpRecord.getLocation().setName(previousFillUpRecord.getLocation().getName());
                }

                if (Preferences.isLocationVisible() && Utils.hasText(previousFillUpRecord.getLocation().getVicinity())) {
                    currentFillUpRecord.getLocation().setVicinity(previousFillUpRecord.getLocation().getVicinity());
                }

                // Coordinates are copied as a pair, and only when both are present.
                if (Preferences.isUseGeographicalLocation() && previousFillUpRecord.getLocation().getLatitude() != null
                        && previousFillUpRecord.getLocation().getLongitude() != null) {
                    currentFillUpRecord.getLocation().setLatitude(previousFillUpRecord.getLocation().getLatitude());
                    currentFillUpRecord.getLocation().setLongitude(previousFillUpRecord.getLocation().getLongitude());
                }

                if (Preferences.isTagsVisible() && Utils.hasText((previousFillUpRecord.getTags()))) {
                    currentFillUpRecord.setTags(previousFillUpRecord.getTags());
                }

                // Attempting to complete the missing information.
                if (ppgPasted && volumePasted && !totalCostPasted) {
                    // When exactly two cost values were pasted, the third is derived. For example,
                    // unit price 1.50 and volume 40 give a total of 60. Each division runs only
                    // when its divisor was pasted as a positive value.
                    currentFillUpRecord.setTotalCost(currentFillUpRecord.getPricePerVolumeUnit() * currentFillUpRecord.getVolume());
                } else if (ppgPasted && totalCostPasted && !volumePasted) {
                    currentFillUpRecord.setVolume(currentFillUpRecord.getTotalCost() / currentFillUpRecord.getPricePerVolumeUnit());
                } else if (volumePasted && totalCostPasted && !ppgPasted) {
                    currentFillUpRecord.setPricePerVolumeUnit(currentFillUpRecord.getTotalCost() / currentFillUpRecord.getVolume());
                }

                // The whole form is rewritten from the entity so the pasted values appear.
                populateFillUpRecord();
            }
            else if (requestCode == FUEL_UP_PHOTO_PICKER) {
                if (data != null) {
                    List<Uri> photoFiles = new ArrayList<Uri>();

                    // A multi-select result arrives as ClipData, and a single pick only through
                    // getData.
                    if (data.getClipData() != null) {
                        ClipData mClipData = data.getClipData();

                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            photoFiles.add(uri);
                        }
                    } else {
                        photoFiles.add(data.getData());
                    }

                    // Decoding runs in the background. The results are prepended to the photo list
                    // in onPostExecute.
                    ConvertPhotosTask convertPhotos = new ConvertPhotosTask();
                    convertPhotos.execute(photoFiles);
                }
            }
            else if (requestCode == FUEL_UP_PHOTO_TAKER) {
                // The camera wrote the full picture into mPhotoFile. It is decoded, re-encoded
                // with the app's image format and quality, inserted first and saved to the entity.
                // Any failure, such as a null file or a decode that returns null, is caught and
                // logged.
                try (InputStream photoStream = mPhotoFile.openFileInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(photoStream);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Constants.IMAGE_FORMAT, Constants.IMAGE_COMPRESSION, stream);

                    mPhotosList.add(0, stream.toByteArray());
                    updatePhotos(true);
                } catch (Exception e) {
                    AppLogger.error("Error while fetching the taken photo from camera!", e);
                }
            }
            else if (requestCode == FUEL_UP_ADD_PDF) {
                if (data != null) {
                    List<Uri> pdfs = new ArrayList<Uri>();

                    if (data.getClipData() != null) {
                        ClipData mClipData = data.getClipData();

                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            pdfs.add(uri);
                        }
                    } else {
                        pdfs.add(data.getData());
                    }

                    // The bytes are read in the background and merged into the PDF list in
                    // onPostExecute.
                    ConvertPdfsTask convertPdfs = new ConvertPdfsTask();
                    convertPdfs.execute(pdfs);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Removing the cached dialog makes onCreateDialog build it again, from the current form
        // value, the next time it is shown.
        removeDialog(DATE_TIME_DIALOG_ID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may still be writing to it when this screen is recreated.
        outState.putSerializable("photoFile", mPhotoFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // After the super call, which rebuilds the photo dialog and so clears mPhotoFile.
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState.
        mPhotoFile = (AndroidFile) savedInstanceState.getSerializable("photoFile");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class may already have finished the activity, for example from its own checks.
        // The method then returns before any view work.
        super.onCreate(savedInstanceState);

        // Do not continue creating this layout when the activity finishes immediately based on the business logic.
        if (isFinishing()) {
            return;
        }

        FillUpRecord fillUpRecord = getEntity();

        // A non-null entity at this point is kept as is. A new record is built only when none
        // exists yet.
        if (isInsertMode()) {
            getWindowActionBar().setTitleText(R.string.add_fillup_record);

            if (fillUpRecord == null) {
                // Default vehicle identifier.
                long vehicleId = getIntent().getLongExtra("vehicle-id", -1);

                // -1 means the caller gave no vehicle, so the recommended vehicle is used.
                if (vehicleId == -1) {
                    vehicleId = DatabaseHelper.getInstance().getCoreDao().getRecommendedVehicleId();
                }

                fillUpRecord = new FillUpRecord();
                fillUpRecord.setVehicleId(vehicleId);
                fillUpRecord.setDate(new Date());
                // A new record starts at the current time, with this vehicle's last used fuel
                // type, normal driving mode and a 50/50 city and highway split.
                fillUpRecord.setFuelTypeId(DatabaseHelper.getInstance().getFillUpRecordDao().getLastUsedFuelTypeId(vehicleId));
                fillUpRecord.setDrivingMode(DrivingMode.NORMAL);
                fillUpRecord.setCityDrivingPercentage((short) 50);
                fillUpRecord.setHighwayDrivingPercentage((short) 50);

                setEntity(fillUpRecord);
            }
        } else if (isEditMode()) {
            getWindowActionBar().setTitleText(R.string.edit_fillup_record);

            if (fillUpRecord == null) {
                // Edit mode loads the record named by the "entity-id" extra, with -1 when the
                // extra is missing.
                long recordId = getIntent().getLongExtra("entity-id", -1);
                setEntity(DatabaseHelper.getInstance().getFillUpRecordDao().findById(recordId));
            }
        }

        // Controls must exist before populate writes into them, and listeners come last so
        // populate's own writes do not trigger the checkbox and seek bar handlers.
        initControls();
        populateFillUpRecord();
        setupListeners();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_TIME_DIALOG_ID) {
            Calendar calendar = Calendar.getInstance();
            Date dateTime = FormReadWriteUtils.getDateTimeValue(this, R.id.edt_fillup_record_date_time);
            // The picker starts at the form's date, or at the current time when the field gives
            // none.
            calendar.setTime((dateTime == null) ? new Date() : dateTime);
            // The activity itself is the listener, so the chosen value arrives in onDateTimeSet.
            return new DateTimePickerDialog(this, this, calendar);
        }

        // Place guessing and place details dialogs.
        if (id == 40) {
            return DialogUtils.createProgressDialog(this, R.string.wait_guessing_fillup_place);
        }

        if (id == 41) {
            return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_guessing_fillup_place);
        }

        if (id == 45) {
            return DialogUtils.createProgressDialog(this, R.string.wait_fetching_fillup_place_details);
        }

        if (id == 46) {
            return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_fetching_fillup_place_details);
        }

        if (id == FUEL_UP_ADD_PHOTOS) {
            // mPhotoFile is reset only when the dialog is built, because showDialog reuses a built
            // dialog. Choice 0 is the camera and choice 1 the gallery.
            mPhotoFile = null;

            return DialogUtils.createSelectionDialog(this, R.string.record_photos, R.array.add_record_photo_choices, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int choice) {
                    if (choice == 0) {
                        try {
                            if (isPermissionGranted("camera")) {
                                // Launches the capture and returns the target file, which
                                // onActivityResult reads under FUEL_UP_PHOTO_TAKER.
                                mPhotoFile = ActivityUtils.takePhotoWithCamera(AddEditFillUpRecordActivity.this, FUEL_UP_PHOTO_TAKER);
                            }
                        } catch (Exception e) {
                            AppLogger.error("Error while launching the camera!", e);
                        }
                    } else if (choice == 1) {
                        // The gallery picker allows several images. Its result is handled under
                        // FUEL_UP_PHOTO_PICKER.
                        if (isPermissionGranted("external_storage")) {
                            Intent photoPickerIntent = new Intent();
                            photoPickerIntent.setType("image/*");
                            photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture(s)"), FUEL_UP_PHOTO_PICKER);
                        }
                    }
                }
            });
        }

        if (id == NOT_PRO) {
            AlertDialog.Builder photoOptionsBuilder = new AlertDialog.Builder(this);
            photoOptionsBuilder.setTitle(R.string.upgrade_to_pro_title);
            photoOptionsBuilder.setMessage(R.string.photos_not_available);
            photoOptionsBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            photoOptionsBuilder.setCancelable(true);

            // The positive button opens the upgrade screen and the negative one just closes the
            // dialog.
            photoOptionsBuilder.setPositiveButton(R.string.upgrade_to_pro_action, (dialog, which) -> ActivityUtils.showUpgradeToPro(AddEditFillUpRecordActivity.this));
            photoOptionsBuilder.setNegativeButton(R.string.cancel, null);

            return photoOptionsBuilder.create();
        }

        if (id == NOT_PRO_LOCATION) {
            AlertDialog.Builder locationOptionsBuilder = new AlertDialog.Builder(this);
            locationOptionsBuilder.setTitle(R.string.upgrade_to_pro_title);
            locationOptionsBuilder.setMessage("Due to Google raising their location costs by 1400%, we regret to inform you we have to make this a pro/premium feature.");
            locationOptionsBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            locationOptionsBuilder.setCancelable(true);

            locationOptionsBuilder.setPositiveButton(R.string.upgrade_to_pro_action, (dialog, which) -> ActivityUtils.showUpgradeToPro(AddEditFillUpRecordActivity.this));
            locationOptionsBuilder.setNegativeButton(R.string.cancel, null);

            return locationOptionsBuilder.create();
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onDateTimeSet(DatePicker datePicker, TimePicker timePicker, Date date) {
        // Only the form field changes. The entity's date is updated on capture.
        FormReadWriteUtils.setDateTimeValue(this, R.id.edt_fillup_record_date_time, date);
    }

    @Override
    protected void onLocationTrackingChanged() {
        super.onLocationTrackingChanged();
        // Tracking changes in the base class can change which geographical controls apply, so
        // visibility is recomputed.
        checkGeographicalInformationStatus();
    }

    @Override
    protected void onPlaceSelectedImpl(Place place, String placeName, String addressName) {
        String currentStationName = FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fuel_brand);

        // The place name from the chooser replaces the station field only when it has text and
        // differs from the current value. Otherwise place.name is written, including when
        // placeName already equals the field.
        if (Utils.hasText(placeName) && !placeName.equals(currentStationName))
            FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fuel_brand, placeName);
        else
            FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fuel_brand, place.name);

        if (isUseNewPlaceStructure()) {
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_street, place.street);
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_city, place.city);
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_state, place.state);
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_country, place.country);
            FormReadWriteUtils.setStringValue(this, R.id.edt_fillup_record_fueling_station_postal_code, place.postalCode);

            // The place id goes straight to the entity, and only in the new-structure branch.
            getEntity().getLocation().setGooglePlacesId(place.id);

            String currentAddressName = FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fueling_station_full_address);

            // Same rule as the station name: a differing non-empty address name wins, otherwise
            // the place's vicinity is used.
            if (Utils.hasText(addressName) && !addressName.equals(currentAddressName)) {
                FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fueling_station_full_address, addressName);
            } else {
                FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fueling_station_full_address, place.vicinity);
            }
        } else {
            String currentAddressName = FormReadWriteUtils.getStringValue(this, R.id.btn_fillup_record_fueling_station_full_address);

            if (Utils.hasText(addressName) && !addressName.equals(currentAddressName)) {
                FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fueling_station_full_address, addressName);
            } else {
                FormReadWriteUtils.setStringValue(this, R.id.btn_fillup_record_fueling_station_full_address, place.vicinity);
            }
        }

        // Coordinates go to the entity at once, unlike the text fields, which wait for
        // captureEntityFromScreen. The geographical menu label can therefore appear immediately.
        getEntity().getLocation().setLatitude(place.latitude);
        getEntity().getLocation().setLongitude(place.longitude);
        checkGeographicalInformationStatus();
    }

    @Override
    protected void onScreenCustomized() {
        isUseNewPlaceStructure();

        // Every section's visibility follows its preference. Dividers and titles show when any
        // field in their section is visible.
        FormUtils.setVisibility(this, R.id.layout_payment_type_line, Preferences.isPaymentTypeVisible());
        FormUtils.setVisibility(this, R.id.dvdr1, Preferences.isFuelTypeVisible() || Preferences.isFuelAdditiveVisible());
        FormUtils.setVisibility(this, R.id.lbl_fillup_record_fuel_information_title, Preferences.isFuelTypeVisible() || Preferences.isFuelAdditiveVisible());
        FormUtils.setVisibility(this, R.id.layout_fuel_category_line, Preferences.isFuelTypeVisible());
        // The fuel type line also needs a selected category, and the additive name line a checked
        // box, matching populateSelectedFuelType and checkFuelAdditiveStatus.
        FormUtils.setVisibility(this, R.id.layout_fuel_type_line, Preferences.isFuelTypeVisible() && (getSelectedFuelCategory() != null));
        FormUtils.setVisibility(this, R.id.layout_has_fuel_additive_line, Preferences.isFuelAdditiveVisible());
        FormUtils.setVisibility(this, R.id.layout_fuel_additive_name_line,
                Preferences.isFuelAdditiveVisible() && FormReadWriteUtils.getBooleanValue(this, R.id.chk_fillup_record_has_fuel_additive));
        FormUtils.setVisibility(this, R.id.dvdr2, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_information_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fuel_brand_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_full_address_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_street_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_city_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_state_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_country_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_fueling_station_postal_code_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.dvdr3,
                Preferences.isDrivingModeVisible() || Preferences.isAverageSpeedVisible() || Preferences.isDrivingConditionVisible());
        FormUtils.setVisibility(this, R.id.lbl_fillup_record_driving_information_title,
                Preferences.isDrivingModeVisible() || Preferences.isAverageSpeedVisible() || Preferences.isDrivingConditionVisible());
        FormUtils.setVisibility(this, R.id.layout_driving_condition_line1, Preferences.isDrivingConditionVisible());
        FormUtils.setVisibility(this, R.id.layout_driving_condition_line2, Preferences.isDrivingConditionVisible());
        FormUtils.setVisibility(this, R.id.layout_driving_mode_line, Preferences.isDrivingModeVisible());
        FormUtils.setVisibility(this, R.id.layout_average_speed_line, Preferences.isAverageSpeedVisible());
        FormUtils.setVisibility(this, R.id.dvdr4, Preferences.isTagsVisible() || Preferences.isNotesVisible());
        FormUtils.setVisibility(this, R.id.layout_tags_line, Preferences.isTagsVisible());
        FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());
        // Geographical controls also depend on stored coordinates, so they use the shared check
        // rather than preferences alone.
        checkGeographicalInformationStatus();
    }

    private class MyActionBar extends AddEditAbstractRecordActionBar
    {
        /**
         * The previous record is found while the menu is being built and reused when the copy item
         * is chosen.
         */
        private FillUpRecord previousFillUpRecord = null;

        private MyActionBar() {
            super(AddEditFillUpRecordActivity.this);
        }

        @Override
        public void onOverflowMenuItemSelected(int actionId) {
            if (actionId == QUICK_ACTION_COPY_PREVIOUS_FILLUP_ID) {
                // The record is passed to the copy screen, whose answer comes back under
                // COPY_PREVIOUS_FILLUP_CODE.
                ActivityUtils.showCopyFillUpRecord(AddEditFillUpRecordActivity.this, COPY_PREVIOUS_FILLUP_CODE, previousFillUpRecord);
            } else {
                super.onOverflowMenuItemSelected(actionId);
            }
        }

        @Override
        public void setupOverflowMenu(QuickAction quickAction) {
            // Copying is offered only when inserting a record.
            if (isInsertMode()) {
                long vehicleId = getSelectedVehicleId();
                Date fillUpDate = FormReadWriteUtils.getDateTimeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_date_time);
                // Passing -1 excludes no record, and a distance entry is first turned into an
                // absolute reading.
                float odometerReading = captureOdometerReading(-1, vehicleId, fillUpDate);

                // The previous record is found by odometer when one is entered, otherwise by the
                // form's date. The copy item is added only if such a record exists.
                if (odometerReading > 0) {
                    previousFillUpRecord = DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousBasedOnOdometerReading(vehicleId, odometerReading);
                } else {
                    previousFillUpRecord = DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousBasedOnDate(vehicleId, fillUpDate);
                }

                if (previousFillUpRecord != null) {
                    quickAction.addActionItem(new ActionItem(QUICK_ACTION_COPY_PREVIOUS_FILLUP_ID,
                            getString(R.string.copy_from_previous_fillup),
                            getResources().getDrawable(R.drawable.copy_menu)));
                }
            }

            super.setupOverflowMenu(quickAction);
        }
    }

    /**
     * Switches the odometer mode from what the user types. The field's text is never changed here;
     * only captureOdometerReading reinterprets it later.
     */
    private class OdometerReadingChangedListener implements NumericKeypadDialog.OnNumberEnteredListener
    {
        @Override
        public void onNumberEntered(String number) {
            long vehicleId;
            double enteredOdometerReading = NumberUtils.parseFormattedLocalizedDouble(number, 0);
            Date fillUpDate;
            Float previousRecordOdometerValue;

            // A zero, blank or unparsable entry parses to 0 and leaves the mode as it is.
            if (enteredOdometerReading > 0) {
                if (absoluteOdometerReading) {
                    // In absolute mode, an entry under 1000 that is also below the previous
                    // reading is taken as a distance. For example, previous 45210 and entry 380
                    // switch to distance mode. Entry 380 with no previous record stays absolute.
                    if (enteredOdometerReading < 1000) {
                        vehicleId = getSelectedVehicleId();
                        fillUpDate = FormReadWriteUtils.getDateTimeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_date_time);
                        previousRecordOdometerValue = DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousRecordOdometerReading(getEntity().getId(),
                                vehicleId, fillUpDate);

                        if (previousRecordOdometerValue != null && enteredOdometerReading < previousRecordOdometerValue) {
                            absoluteOdometerReading = false;
                        }
                    }
                } else {
                    vehicleId = getSelectedVehicleId();
                    fillUpDate = FormReadWriteUtils.getDateTimeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_date_time);
                    previousRecordOdometerValue = DatabaseHelper.getInstance().getFillUpRecordDao().getPreviousRecordOdometerReading(getEntity().getId(),
                            vehicleId, fillUpDate);

                    // In distance mode, an entry above the previous reading, or any entry when
                    // there is no previous record, switches back to absolute. For example, entry
                    // 45600 with previous 45210 switches.
                    if (previousRecordOdometerValue == null || enteredOdometerReading > previousRecordOdometerValue) {
                        absoluteOdometerReading = true;
                    }
                }
            }
        }
    }

    private class VolumeChangedListener implements NumericKeypadDialog.OnNumberEnteredListener
    {
        /**
         * At most one of these flags is true. It names the field this listener last derived, so
         * later volume edits keep deriving the same field.
         */
        private boolean recalculatingTotalCost = false;
        private boolean recalculatingPricePerVolumeUnit = false;

        @Override
        public void onNumberEntered(String number) {
            Country vehicleCountry = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getEntity().getVehicleId());

            // Empty fields read as -1, so each test for a value above 0 means the field holds a
            // positive number.
            float volume = NumberUtils.parseFormattedLocalizedFloat(number, -1);
            float pricePerVolumeUnit = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, -1);
            float totalCost = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, -1);

            // Volume is set to zero (or null).
            if (volume <= 0) {
                // Price per volume unit and total cost are both entered, we have to decide which one to reset.
                if ((pricePerVolumeUnit > 0) && (totalCost > 0)) {
                    // Clearing the volume with both other fields set clears only the derived one.
                    // With both flags false, the total is zeroed and the unit price kept.
                    if (recalculatingPricePerVolumeUnit) { // Decision has been made before to recalculate price per volume unit.
                        FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, 0, vehicleCountry,
                                EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                    } else { // Default decision is to recalculate total cost.
                        FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, 0, vehicleCountry,
                                EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                    }
                }

                return;
            }

            // Volume is set to a positive non-zero value.

            // Total cost recalculation in progress.
            if (recalculatingTotalCost) {
                // Stays in total mode: unit price 1.50 and volume 40 give a total of 60.
                if (pricePerVolumeUnit > 0) { // Price per volume unit has just been modified in the previous step.
                    // Total cost is recalculated using the price per volume unit and the new volume, skipping total cost from
                    // eligible fields for recalculation.
                    FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, pricePerVolumeUnit * volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                } else if (totalCost > 0) { // Total cost was not modified in the previous step.
                    // With no unit price but a total, this switches to deriving the price: total
                    // 60 and volume 40 give 1.5.
                    recalculatingPricePerVolumeUnit = true;
                    recalculatingTotalCost = false;

                    FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                }
            }
            // Price Per Volume Unit recalculation in progress.
            else if (recalculatingPricePerVolumeUnit) {
                // Stays in price mode: total 60 and new volume 50 give a unit price of 1.2.
                if (totalCost > 0) { // Total cost was not modified in the previous step.
                    FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                } else if (pricePerVolumeUnit > 0) { // Price per volume unit was modified in the previous step.
                    recalculatingTotalCost = true;
                    recalculatingPricePerVolumeUnit = false;

                    FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, pricePerVolumeUnit * volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                }

            }
            // No recalculation is in progress, means total cost was not modified by the user.
            else if (pricePerVolumeUnit > 0) { // We know that a cost must be calculated now. Price per volume unit has been modified by the user.
                // No earlier decision exists, so a known unit price wins and the total is derived.
                // With neither other field set, nothing changes.
                recalculatingTotalCost = true;
                recalculatingPricePerVolumeUnit = false;

                FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, pricePerVolumeUnit * volume,
                        vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            } else if (totalCost > 0) { // Total cost has been modified by the user but no information exists for the price per volume unit.
                recalculatingPricePerVolumeUnit = true;
                recalculatingTotalCost = false;

                FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume, vehicleCountry,
                        EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            }
        }

    }

    private class PricePerVolumeUnitChangedListener implements NumericKeypadDialog.OnNumberEnteredListener
    {
        /**
         * Same idea as the volume listener, but the two derivable fields are total cost and
         * volume.
         */
        private boolean recalculatingTotalCost = false;
        private boolean recalculatingVolume = false;

        @Override
        public void onNumberEntered(String number) {
            Country vehicleCountry = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getEntity().getVehicleId());

            // Empty fields read as -1. The unit price being parsed here is the value just typed.
            float pricePerVolumeUnit = NumberUtils.parseFormattedLocalizedFloat(number, -1);
            float volume = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, -1);
            float totalCost = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, -1);

            // Price per volume unit is set to zero (or null).
            if (pricePerVolumeUnit <= 0) {
                // Volume and total cost are both entered, we have to decide which one to reset.
                if ((volume > 0) && (totalCost > 0)) {
                    // Clearing the price with volume and total both set clears only the derived
                    // one. By default that is the total.
                    if (recalculatingVolume) { // Decision has been made before to recalculate volume.
                        FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, 0, null,
                                EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                    } else { // Default decision is to recalculate total cost.
                        FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, 0, vehicleCountry,
                                EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                    }
                }

                return;
            }

            // Price per volume unit is set to a positive non-zero value.

            // Total cost recalculation in progress.
            if (recalculatingTotalCost) {
                // Stays in total mode: volume 40 and unit price 1.60 give a total of 64.
                if (volume > 0) { // Volume has just been modified in the previous step.
                    // Total cost is recalculated using the volume and the modified price per volume
                    // unit, skipping total cost from eligible fields for recalculation.
                    FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, pricePerVolumeUnit * volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                } else if (totalCost > 0) { // Total cost was not modified in the previous step.
                    // With no volume but a total, this switches to deriving the volume: total 64
                    // and unit price 1.60 give 40.
                    recalculatingVolume = true;
                    recalculatingTotalCost = false;

                    FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                            EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                }
            }
            // Volume recalculation in progress.
            else if (recalculatingVolume) {
                if (totalCost > 0) { // Total cost was not modified in the previous step.
                    // Volume is recalculated based on price per volume unit and total cost.
                    FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                            EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                } else if (volume > 0) { // Volume was modified in the previous step.
                    recalculatingTotalCost = true;
                    recalculatingVolume = false;

                    // Total cost is recalculated based on the price per volume unit and the modified volume.
                    FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, pricePerVolumeUnit * volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                }
            }
            // No recalculation is in progress, means total cost was not modified by the user.
            else if (volume > 0) { // We know that a cost must be calculated now. Volume has been modified by the user.
                // The first decision favours the total when a volume exists. With neither other
                // field set, nothing changes.
                recalculatingTotalCost = true;
                recalculatingVolume = false;

                // Total cost is recalculated based on the volume and the modified price per unit entered by the user.
                FormReadWriteUtils.setCurrencyValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_total_cost, pricePerVolumeUnit * volume,
                        vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            } else if (totalCost > 0) { // Total cost has been modified by the user but no information exists for the volume.
                recalculatingVolume = true;
                recalculatingTotalCost = false;

                // Volume is recalculated based on the price per volume unit and the total cost.
                FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                        EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            }
        }

    }

    private class TotalCostChangedListener implements NumericKeypadDialog.OnNumberEnteredListener
    {
        /**
         * The two derivable fields here are volume and unit price. At most one flag is true after
         * each positive entry.
         */
        private boolean recalculatingVolume = false;
        private boolean recalculatingPricePerVolumeUnit = false;

        @Override
        public void onNumberEntered(String number) {
            Country vehicleCountry = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getEntity().getVehicleId());

            float totalCost = NumberUtils.parseFormattedLocalizedFloat(number, -1);
            float volume = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, -1);
            float pricePerVolumeUnit = FormReadWriteUtils.getFloatValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, -1);

            // Total cost is set to zero (or null).
            if (totalCost <= 0) {
                // Price per volume unit and volume are both entered, we have to decide which one to reset.
                if ((pricePerVolumeUnit > 0) && (volume > 0)) {
                    // Clearing the total with both other fields set clears the derived one. By
                    // default that is the unit price.
                    if (recalculatingVolume) { // Decision has been made before to recalculate volume.
                        FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, 0, null,
                                EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                    } else { // Default decision is to recalculate price per volume unit.
                        FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, 0, vehicleCountry,
                                EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
                    }
                }

                return;
            }

            // Total cost is set to a positive non-zero value.

            // Neither price per volume unit nor volume is available.
            if ((pricePerVolumeUnit <= 0) && (volume <= 0)) {
                // Nothing can be derived from the total alone.
                return;
            }

            // Volume is recalculated when no volume is entered, or when a volume recalculation is in progress; otherwise
            // price per volume unit is recalculated.
            if (!(volume > 0) || recalculatingVolume) {
                // Volume is derived when it is blank or already the derived field: total 60 and
                // unit price 1.50 give 40. Otherwise the unit price is derived: total 60 and
                // volume 40 give 1.5.
                recalculatingVolume = true;
                recalculatingPricePerVolumeUnit = false;

                // Volume recalculation.
                FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                        EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            } else {
                recalculatingPricePerVolumeUnit = true;
                recalculatingVolume = false;

                // Price per volume unit recalculation.
                FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume,
                        vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            }

            // Price per volume unit recalculation in progress.
            if (recalculatingPricePerVolumeUnit) {
                // The decision above always sets one flag, so this chain finds it and writes that
                // field again from the same inputs.
                if (volume > 0) { // Volume was not modified in the previous step.
                    // Price per volume unit is recalculated based on the volume and total cost.
                    FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                } else if (pricePerVolumeUnit > 0) { // Price per volume unit was modified in the previous step.
                    recalculatingVolume = true;
                    recalculatingPricePerVolumeUnit = false;

                    // Volume is recalculated based on the modified price per unit and total cost.
                    FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                            EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                }
            }
            // Volume recalculation in progress.
            else if (recalculatingVolume) {
                if (pricePerVolumeUnit > 0) { // Price per volume unit was not modified in the previous step.
                    // Volume is recalculated based on the price per volume unit and total cost.
                    FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                            EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                } else if (volume > 0) { // Volume was modified in the previous step.
                    recalculatingPricePerVolumeUnit = true;
                    recalculatingVolume = false;

                    // Price per volume unit recalculation based on the modified volume and total cost.
                    FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume,
                            vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
                }
            }
            // No recalculation is in progress, means price per volume unit was not modified by the user.
            else if (volume > 0) { // We know that price per volume unit must be calculated now. Volume has been modified by
                                   // the user.
                recalculatingPricePerVolumeUnit = true;
                recalculatingVolume = false;

                // The price per volume unit is recalculated based on the modified volume and the total cost entered by the user.
                FormReadWriteUtils.setRateValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_price_per_volume_unit, totalCost / volume,
                        vehicleCountry, EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            } else if (pricePerVolumeUnit > 0) { // Price per unit has been modified by the user but no
                                                 // information exists for the volume.
                recalculatingVolume = true;
                recalculatingPricePerVolumeUnit = false;

                // Volume is recalculated based on the price per volume unit and the total cost.
                FormReadWriteUtils.setVolumeValue(AddEditFillUpRecordActivity.this, R.id.edt_fillup_record_volume, totalCost / pricePerVolumeUnit, null,
                        EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
            }
        }

    }

    /**
     * A thumbnail in the photo strip. A tap opens a dialog to view, rotate, keep or delete the
     * photo.
     */
    private class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView mImageView;
        /**
         * Set when the rotate button changes the stored bytes, and cleared on keep or delete. Keep
         * refreshes the strip only when this flag is set.
         */
        boolean saveAfterRotate = false;

        public PhotoHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.photo_layout, parent, false));
            itemView.setOnClickListener(this);

            mImageView = (ImageView) itemView.findViewById(R.id.record_photo);
        }

        public void bind(byte[] image) {
            // Glide decodes the bytes and fills the thumbnail asynchronously.
            Glide
                    .with(AddEditFillUpRecordActivity.this)
                    .load(image)
                    .into(mImageView);

            mImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder photoDlgBuilder = new AlertDialog.Builder(AddEditFillUpRecordActivity.this);

            ImageView imageView = new ImageView(AddEditFillUpRecordActivity.this);

            // The dialog shows the photo at full size. getPosition gives the holder's current
            // place in mPhotosList.
            Glide
                    .with(AddEditFillUpRecordActivity.this)
                    .load(mPhotosList.get(this.getPosition()))
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(imageView);

            photoDlgBuilder.setView(imageView);
            photoDlgBuilder.setPositiveButton(R.string.photo_dialog_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The rotation is already stored in the list. Keep refreshes the thumbnails
                    // and writes the list to the entity.
                    if (saveAfterRotate){
                        updatePhotos(true);
                        saveAfterRotate = false;
                    }
                }
            });

            // The listener is null here and replaced after show(). The rotate click is then
            // handled by the button itself and does not close the dialog, which a builder listener
            // would do.
            photoDlgBuilder.setNeutralButton(R.string.photo_dialog_rotate, null);

            photoDlgBuilder.setNegativeButton(R.string.photo_dialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The photo at the holder's position is removed, then the strip is refreshed
                    // and the list saved.
                    mPhotosList.remove(getPosition());
                    updatePhotos(true);

                    saveAfterRotate = false;
                }
            });

            AlertDialog alertDialog = photoDlgBuilder.create();
            alertDialog.show();

            // getButton returns the button only after show() has created the dialog's views.
            Button rotateBtn = (alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL));

            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview turns 90 degrees more on each tap.
                    imageView.setRotation(imageView.getRotation() + 90F);

                    Matrix matrix = new Matrix();
                    // mImageView's rotation is never changed in this class, so the matrix always
                    // turns 90 degrees. Applied to bytes already rotated by earlier taps, two taps
                    // give 180 degrees, matching the preview.
                    matrix.postRotate(mImageView.getRotation() + 90F);

                    // The stored bytes are decoded and re-encoded on the UI thread, with the app's
                    // format and quality.
                    Bitmap originalImage = BitmapFactory.decodeByteArray(mPhotosList.get(getPosition()), 0, mPhotosList.get(getPosition()).length);

                    Bitmap rotatedBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Constants.IMAGE_FORMAT, Constants.IMAGE_COMPRESSION, stream);

                    mPhotosList.set(getPosition(), stream.toByteArray());

                    saveAfterRotate = true;
                }
            });
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder>
    {
        /**
         * A reference to the list it displays. updatePhotos passes the same mPhotosList, so a size
         * change shows after notifyDataSetChanged.
         */
        private List<byte[]> mImages;

        public PhotoAdapter(List<byte[]> images) {
            mImages = images;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(AddEditFillUpRecordActivity.this);
            return new PhotoHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            byte[] mImage = mImages.get(position);
            holder.bind(mImage);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        public void setImages(List<byte[]> mImages) {
            this.mImages = mImages;
        }
    }

    /**
     * A page preview in the PDF strip. A tap opens a dialog to view or delete the document.
     */
    private class PdfHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private PDFView mPDFView;

        public PdfHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.pdf_layout, parent, false));

            itemView.setOnClickListener(this);

            mPDFView = (PDFView) itemView.findViewById(R.id.record_pdf);

            // The PDF view gets the same handler, so a tap on the rendered page also opens the
            // dialog.
            mPDFView.setOnClickListener(this::onClick);
        }

        public void bind(byte[] pdfBytes) {
            mPDFView.fromBytes(pdfBytes).load();
            mPDFView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddEditFillUpRecordActivity.this);

            PDFView pdfView = new PDFView(AddEditFillUpRecordActivity.this, null);

            // The dialog's viewer is given the display's width and height as its minimum size.
            pdfView.setMinimumWidth(AddEditFillUpRecordActivity.this.getWindowManager().getDefaultDisplay().getWidth());
            pdfView.setMinimumHeight(AddEditFillUpRecordActivity.this.getWindowManager().getDefaultDisplay().getHeight());

            pdfView.fromBytes(mPDFsList.get(this.getPosition())).load();

            builder.setView(pdfView);

            // The positive button only closes the dialog.
            builder.setPositiveButton(R.string.pdf_dialog_positive, null);

            builder.setNegativeButton(R.string.pdf_dialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The PDF at the holder's position is removed, then the strip is refreshed and
                    // the list saved.
                    mPDFsList.remove(getPosition());
                    updatePdfs(true);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private class PdfAdapter extends RecyclerView.Adapter<PdfHolder>
    {
        /**
         * A reference to mPDFsList, replaced through setPdfs before each refresh.
         */
        private List<byte[]> mPdfs;

        public PdfAdapter(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }

        @Override
        public PdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(AddEditFillUpRecordActivity.this);
            return new PdfHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(PdfHolder holder, int position) {
            byte[] mPdf = mPdfs.get(position);
            holder.bind(mPdf);
        }

        @Override
        public int getItemCount() {
            return mPdfs.size();
        }

        public void setPdfs(List<byte[]> pdfs) {
            this.mPdfs = pdfs;
        }
    }

    private class ConvertPhotosTask extends AsyncTask<List<Uri>, Void, Void>
    {
        /**
         * Filled in the background and read only in onPostExecute, after doInBackground has
         * returned.
         */
        private final List<byte[]> mConvertedPhotos = new ArrayList<byte[]>();

        @Override
        protected void onPreExecute() {
            // The add button is hidden while converting, so a second batch cannot start.
            findViewById(R.id.progress_bar_fillup_record_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_fillup_record_photo).setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(List<Uri>... lists) {
            // Only the first list argument is converted.
            for (Uri uri : lists[0]) {
                String[] filePath = {MediaStore.Images.Media.DATA};

                // The MediaStore data column is queried for a file path. The cursor is closed once
                // read.
                Cursor cursor = getContentResolver().query(uri, filePath, null, null, null);

                String imagePath = null;

                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePath[0]);

                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        imagePath = cursor.getString(columnIndex);
                    }

                    cursor.close();
                }

                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                try {
                    // A bitmap read through the content resolver replaces the one decoded from the
                    // path. If that read throws IOException, the path-decoded bitmap is kept.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e) {
                    // Keep the bitmap decoded from the file path.
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Constants.IMAGE_FORMAT, Constants.IMAGE_COMPRESSION, stream);
                // Inserting at index 0 reverses the batch: picks A, B, C are stored as C, B, A.
                mConvertedPhotos.add(0, stream.toByteArray());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            findViewById(R.id.progress_bar_fillup_record_photo).setVisibility(View.GONE);
            findViewById(R.id.btn_fillup_record_photo).setVisibility(View.VISIBLE);

            // Runs on the UI thread. The batch is prepended to the shared list, the strip
            // refreshed and the list saved to the entity.
            mPhotosList.addAll(0, mConvertedPhotos);
            updatePhotos(true);
        }
    }

    private class ConvertPdfsTask extends AsyncTask<List<Uri>, Void, Void>
    {
        private final List<byte[]> mConvertedPdfs = new ArrayList<byte[]>();

        @Override
        protected void onPreExecute() {
            findViewById(R.id.progress_bar_fillup_record_pdf).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_fillup_record_pdf).setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(List<Uri>... lists) {
            // Only the first list argument is read. Each stream is closed by try-with-resources.
            for (Uri uri : lists[0]) {
                try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                    // Read the whole stream, available() does not give the full size of content streams.
                    ByteArrayOutputStream pdfStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int count;

                    while ((count = inputStream.read(buffer)) != -1) {
                        pdfStream.write(buffer, 0, count);
                    }

                    // Inserting at index 0 reverses the batch order, as for photos.
                    mConvertedPdfs.add(0, pdfStream.toByteArray());
                } catch (IOException e) {
                    // Skip the PDF that cannot be read.
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            findViewById(R.id.progress_bar_fillup_record_pdf).setVisibility(View.GONE);
            findViewById(R.id.btn_fillup_record_pdf).setVisibility(View.VISIBLE);

            // Runs on the UI thread. The batch is prepended, the strip refreshed and the list
            // saved to the entity.
            mPDFsList.addAll(0, mConvertedPdfs);
            updatePdfs(true);
        }
    }
}
