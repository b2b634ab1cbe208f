/*
 * Runs the screen that creates or edits one vehicle event record (service, expense, note,
 * accident, purchase or sale) on top of the cost-based add/edit base class. onCreate resolves the
 * event type and the entity, then runs initControls, populateEventRecord and setupListeners in
 * that order. captureEntityFromScreen copies the form back into the entity, and checkRules adds
 * field errors for odometer and date order against neighbouring records. Photos and PDFs are held
 * as encoded byte arrays in mPhotosList and mPDFsList and shown in horizontal recycler views. They
 * arrive from the camera, gallery or document picker through onActivityResult and background
 * tasks, and are handed to the entity by saveImages and savePdfs. Across state saves the photo
 * list is parked in a cache file and read back in onRestoreInstanceState or onResume.
 */
package com.galvivel.acar.view.crud;

import android.Manifest;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.galvivel.acar.entity.EventRecord;
import com.galvivel.acar.entity.EventType;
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
import com.galvivel.acar.util.OdometerUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.chooser.EntryChooserActivity;
import com.galvivel.android.app.DateTimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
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
 * Supplies the EventRecord form, validation, place lookup and attachment handling that the
 * cost-based base class calls through the overridden hooks further down.
 */
public class AddEditEventRecordActivity extends AddEditAbstractCostBasedRecordActivity<EventRecord> {
    // The constant to check for the camera permission
    private static final int CHECK_CAMERA_PARAMETER = 84;

    // The constant to check for the storage permission
    private static final int CHECK_EXTERNAL_STORAGE_PARAMETER = 83;

    // The dialog IDs
    private static final int DATE_TIME_DIALOG_ID = 60;

    // Quick action definitions
    private static final int QUICK_ACTION_SHOW_LOCATION_ON_MAP_ID = 80;
    /**
     * Quick action ids share one space with the show-on-map id above; both menus' listeners
     * dispatch on these values, so each id must stay distinct.
     */
    private static final int QUICK_ACTION_DELETE_GEOGRAPHICAL_LOCATION_ID = 81;
    private static final int QUICK_ACTION_ODOMETER_GUESSTIMATE = 82;

    // Activity code for showing the subtype chooser
    private static final int SHOW_EVENT_SUBTYPE_CHOOSER_CODE = 70;

    // Activity code for the photo picker
    private static final int EVENT_PHOTO_PICKER = 91;

    // Activity code for the photo taker
    private static final int EVENT_PHOTO_TAKER = 92;

    // Activity code for adding photos
    private static final int EVENT_ADD_PHOTOS = 90;

    // Activity code for adding PDFs
    private static final int EVENT_ADD_PDF = 101;

    // Dialog to advise user with not being a Pro user
    private static final int NOT_PRO = 93;

    /**
     * Dialog id for the upgrade prompt shown when a non-pro user taps the guess-place or
     * nearby-places buttons; like NOT_PRO and EVENT_ADD_PHOTOS it is handled in onCreateDialog,
     * not in onActivityResult.
     */
    private static final int NOT_PRO_LOCATION = 94;

    /**
     * Camera output file for the pending photo: set when the camera is launched, read in
     * onActivityResult under EVENT_PHOTO_TAKER, reset to null whenever the add-photos dialog is
     * built, and carried across recreation in the saved-instance bundle.
     */
    private AndroidFile mPhotoFile;

    // Photos attached to the model
    public List<byte[]> mPhotosList = new LinkedList<>();

    // Photo adapter
    private PhotoAdapter mPhotoAdapter;

    // Photo recycler views
    private RecyclerView mPhotoRecyclerView;

    // PDF recycler view
    private RecyclerView mPDFRecyclerView;

    // PDFs attached to the model
    private List<byte[]> mPDFsList = new LinkedList<>();

    // PDF adapter
    private PdfAdapter mPdfAdapter;

    /**
     * Derives two visibility flags. The geographical menu label needs the geographical-location
     * preference, the location-visible preference and stored coordinates, while the nearby-places
     * row needs only the two preferences. With both preferences on but coordinates cleared, the
     * nearby row shows and the menu label hides.
     */
    private void checkGeographicalInformationStatus() {
        boolean visible = Preferences.isUseGeographicalLocation();
        // A null entity counts as having no coordinates instead of being dereferenced.
        boolean coordinatesAvailable = (getEntity() != null && getEntity().getLocation().hasGeographicalCoordinates());

        FormUtils.setVisibility(this, R.id.lbl_geographical_menu, visible && Preferences.isLocationVisible() && coordinatesAvailable);
        FormUtils.setVisibility(this, R.id.layout_nearby_places_line, visible && Preferences.isLocationVisible());
    }

    /**
     * Builds a fresh two-item popup on every tap of the geographical label; the listener
     * dispatches on the action id, not on the position.
     */
    private QuickAction createGeographicalMenu() {
        QuickAction quickAction = new QuickAction(this, 1);

        // Add items
        quickAction.addActionItem(new ActionItem(QUICK_ACTION_SHOW_LOCATION_ON_MAP_ID, getString(R.string.geographical_option_show_on_map),
                getResources().getDrawable(R.drawable.world_map_menu)));
        quickAction.addActionItem(new ActionItem(QUICK_ACTION_DELETE_GEOGRAPHICAL_LOCATION_ID, getString(R.string.geographical_option_delete),
                getResources().getDrawable(R.drawable.cancel_menu)));

        // Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == QUICK_ACTION_SHOW_LOCATION_ON_MAP_ID) {
                    // The form is copied into the entity first, so the map marker carries the
                    // place name currently typed rather than the last stored one.
                    captureEntityFromScreen();
                    EventRecord eventRecord = getEntity();

                    LocationUtils.showOnMap(AddEditEventRecordActivity.this, eventRecord.getLocation().getLatitude().doubleValue(),
                            eventRecord.getLocation().getLongitude().doubleValue(), eventRecord.getLocation().getName());
                } else if (actionId == QUICK_ACTION_DELETE_GEOGRAPHICAL_LOCATION_ID) {
                    clearCurrentFocus();

                    // Only the coordinates and the places id are cleared; the place name and
                    // address fields keep their text.
                    getEntity().getLocation().setLatitude(null);
                    getEntity().getLocation().setLongitude(null);
                    getEntity().getLocation().setGooglePlacesId(null);

                    // With the coordinates gone, this hides the menu label, so the popup cannot be
                    // reopened until a place is chosen again.
                    checkGeographicalInformationStatus();
                }
            }
        });

        return quickAction;
    }

    /**
     * Builds a single-item popup whose action fills the odometer field with a guesstimate derived
     * from the selected vehicle and the value in the date/time field.
     */
    private QuickAction createOdometerReadingOptionsMenu() {
        QuickAction quickAction = new QuickAction(this, 1);

        Drawable icon = getResources().getDrawable(R.drawable.idea_action_small_normal);

        // Add items
        quickAction.addActionItem(new ActionItem(QUICK_ACTION_ODOMETER_GUESSTIMATE,
                getString(R.string.odometer_reading_guesstimate), icon));

        // Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Read at click time, so the guess follows the vehicle currently selected in the
                // spinner, not the one the record was opened with.
                long vehicleId = getSelectedVehicleId();

                if (actionId == QUICK_ACTION_ODOMETER_GUESSTIMATE) {
                    FormReadWriteUtils.setStringValue(AddEditEventRecordActivity.this, R.id.edt_event_record_odometer,
                            OdometerUtils.guesstimateOdometer(vehicleId, AddEditEventRecordActivity.this, R.id.edt_event_record_date_time));
                }
            }
        });

        return quickAction;
    }

    /**
     * Reads the type from the launching intent on every call and accepts either the enum or its
     * name in any case; "service" is upper-cased to SERVICE. A name with no matching constant
     * makes valueOf throw IllegalArgumentException, and a missing extra or any other type throws
     * the same exception, so onCreate cannot proceed without a valid type.
     */
    private EventType getEventType() {
        Serializable eventType = getIntent().getSerializableExtra("event-type");

        if (eventType instanceof EventType) {
            return (EventType) eventType;
        } else {
            if (eventType instanceof String) {
                return EventType.valueOf(((String) eventType).toUpperCase());
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Assumes the vehicle spinner has a selection and that its items are BriefEntity instances, as
     * set by initControls and populateEventRecord.
     */
    private long getSelectedVehicleId() {
        return ((BriefEntity) FormReadWriteUtils.getSelectedObject(this, R.id.spn_event_record_vehicle)).getId();
    }

    /**
     * Only services and expenses carry subtypes; every other type hides the subtype row and gets
     * no subtype listener.
     */
    private boolean hasSubTypes() {
        EventType eventType = getEventType();

        return (eventType.equals(EventType.SERVICE) || eventType.equals(EventType.EXPENSE));
    }

    /**
     * Must run before populateEventRecord, which calls updatePhotos and updatePdfs and so needs
     * both recycler views assigned here.
     */
    private void initControls() {
        // Initialize the vehicle spinner
        FormUtils.setItems(this, R.id.spn_event_record_vehicle, getVehicles());

        // Show/hide the subtypes layout
        FormUtils.setVisibility(this, R.id.layout_event_record_subtypes, hasSubTypes());

        // Initialize the recycler view
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.view_event_record_photos_recycler_view);
        // Photos and PDFs each scroll as a single horizontal strip.
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mPDFRecyclerView = (RecyclerView) findViewById(R.id.view_event_record_pdf_recycler_view);
        mPDFRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Checks the given permission and asks the user for it if it is missing.
     */
    private boolean isPermissionGranted(String action) {

        // If the scoped storage is not enabled in the Android version
        if (Objects.equals(action, "external_storage")) {
            // Storage permission is checked only up to API level 30; above that, this branch
            // returns true without asking.
            if (Build.VERSION.SDK_INT <= 30) {

                // If permission wasn't granted
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The explanation dialog triggers the system permission request only when the
                    // user taps OK; the answer is delivered to onRequestPermissionsResult.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                    dialogBuilder.setMessage("Android now requires to ask permission to access storage!");
                    dialogBuilder.setTitle("Permission required");
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Ask the user for the permission to access the storage
                            ActivityCompat.requestPermissions(AddEditEventRecordActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CHECK_EXTERNAL_STORAGE_PARAMETER);

                        }
                    });
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    // show() does not block, so this re-check sees the permission state from
                    // before the user answers. The caller goes ahead only if the permission was
                    // already granted; otherwise the user repeats the action after granting.
                    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }

                // Permission already granted on API 30 or lower.
                return true;
            } else {
                return true;
            }

        } else if (Objects.equals(action, "camera")) {

            // If permission wasn't granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                dialogBuilder.setMessage("aCar needs permission to use the camera to take a picture.");
                dialogBuilder.setTitle("Permission required");
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Ask the user for the permission to access the camera
                        ActivityCompat.requestPermissions(AddEditEventRecordActivity.this,
                                new String[]{Manifest.permission.CAMERA}, CHECK_CAMERA_PARAMETER);
                    }
                });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                // Same non-blocking pattern as the storage branch: returns false while the dialog
                // is still up unless the camera permission was granted in the meantime.
                return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            }
            return true;

        }else if (Objects.equals(action, "location")) {

            // Checks fine location only; the guess-place and nearby-places buttons call this
            // before any lookup.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                dialogBuilder.setMessage("aCar needs permission to use your location.");
                dialogBuilder.setTitle("Permission required");
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Ask the user for the permission to access the location
                        ActivityCompat.requestPermissions(AddEditEventRecordActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CHECK_CAMERA_PARAMETER);
                    }
                });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
            return true;
        }
        // Any other action string counts as not granted, and no dialog is shown.
        return false;
    }

    /**
     * Fills every form field from the entity, with the total cost formatted for the vehicle's
     * country. It then loads the stored photos and PDFs for this record id and refreshes the
     * subtype text and geographical visibility. Called once from onCreate, after initControls.
     */
    private void populateEventRecord() {
        EventRecord eventRecord = getEntity();
        // The vehicle's country drives the currency formatting of the total cost below.
        Country country = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(eventRecord.getVehicleId());

        FormReadWriteUtils.setSelectedObject(this, R.id.spn_event_record_vehicle, DatabaseHelper.getInstance().getVehicleDao()
                .getBrief(eventRecord.getVehicleId()));
        FormReadWriteUtils.setDateTimeValue(this, R.id.edt_event_record_date_time, eventRecord.getDate());
        FormReadWriteUtils.setCurrencyValue(this, R.id.edt_event_record_total_cost, eventRecord.getTotalCost(), country,
                EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setDistanceValue(this, R.id.edt_event_record_odometer, eventRecord.getOdometerReading(), null, EnumSet.of(NumberFormatStyle.BYPASS_ZERO));
        FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_payment_type, eventRecord.getPaymentType());
        // The place name is written regardless of the place-structure preference; only the address
        // fields switch between the split layout and the single-line layout.
        FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_place_name, eventRecord.getLocation().getName());

        // Check for the preference to decide whether to display new location form elements, or elements of old version
        if (isUseNewPlaceStructure()) {
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_street, eventRecord.getLocation().getStreet());
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_city, eventRecord.getLocation().getCity());
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_state, eventRecord.getLocation().getState());
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_country, eventRecord.getLocation().getCountry());
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_postal_code, eventRecord.getLocation().getPostalCode());
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_place_full_address, eventRecord.getLocation().getVicinity());
        }

        FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_tags, eventRecord.getTags());
        FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_notes, eventRecord.getNotes());

        // Set the last odometer information
        float lastOdometer = DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(getEntity().getVehicleId());
        ((TextView) findViewById(R.id.lbl_event_record_last_odometer_read)).setText(String.valueOf(lastOdometer));

        // Stored photos are appended to mPhotosList without being passed back to the entity
        // (save=false); a read failure is logged and leaves the form without photos.
        try {
            // Read the record photos from the storage
            List<byte[]> bitmapList = FileUtils.readRecordPhotos(this, getEntity().getId(), "event");

            // Check if there is an photo
            if (bitmapList != null) {
                mPhotosList.addAll(bitmapList);
                updatePhotos(false);
            }
        } catch (IOException e) {
            AppLogger.error("Error while loading the event record photos!", e);
        }

        // Same pattern for PDFs; a read error is logged without the exception, and the PDF strip
        // stays empty.
        try {
            // Read the record PDFs from the storage
            getEntity().getId();
            List<byte[]> pdfList = FileUtils.readRecordPdfs(this, getEntity().getId(), "event");

            // Check if there is a PDF
            if (pdfList != null) {
                mPDFsList.addAll(pdfList);
                updatePdfs(false);
            }
        } catch (IOException e) {
            AppLogger.error("Error while loading the Event record PDFs!");
        }

        // Runs last, so the subtype text and the geographical menu reflect the fully loaded
        // entity.
        populateSelectedEventSubTypes();
        checkGeographicalInformationStatus();
    }

    /**
     * Shows the selected subtype names as one comma-separated string: ids 3 and 7 named "Oil" and
     * "Filter" become "Oil, Filter", while a null or empty id array shows the dash placeholder.
     * Any earlier validation error on the field is cleared. Does nothing for types without
     * subtypes.
     */
    private void populateSelectedEventSubTypes() {
        // If the event type supports subtypes
        if (hasSubTypes()) {
            String subTypeNames = null;

            if (getEntity().getSubTypeIds() == null || getEntity().getSubTypeIds().length == 0) {
                subTypeNames = "--------";
            } else {
                subTypeNames = "";

                for (long subTypeId : getEntity().getSubTypeIds()) {
                    // The separator is added only once the text is non-empty, so an empty first
                    // name produces no leading comma.
                    if (Utils.hasText(subTypeNames)) {
                        subTypeNames += ", ";
                    }

                    subTypeNames += DatabaseHelper.getInstance().getEventSubTypeDao().getName(subTypeId);
                }
            }

            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_subtypes, subTypeNames);
            FormUtils.setError(this, R.id.edt_event_record_subtypes, null);
        }
    }

    /**
     * An empty photo list is stored on the entity as null; otherwise mPhotosList itself is passed
     * to setImages.
     */
    private void saveImages() {
        if (mPhotosList.size() == 0) {
            getEntity().setImages(null);
        } else {
            getEntity().setImages(mPhotosList);
        }
    }

    /**
     * Same rule as saveImages: no PDFs means null on the entity.
     */
    private void savePdfs() {
        if (mPDFsList.size() == 0) {
            getEntity().setPdfs(null);
        } else {
            getEntity().setPdfs(mPDFsList);
        }
    }

    /**
     * Wires every interactive control. It is called after populateEventRecord, so the spinner
     * already holds the record's vehicle, and the entity's vehicle id picks the currency country
     * for the cost input.
     */
    private void setupListeners() {
        Country country = DatabaseHelper.getInstance().getVehicleDao().getVehicleCountry(getEntity().getVehicleId());

        // Setup listeners for the event date/time
        findViewById(R.id.edt_event_record_date_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DATE_TIME_DIALOG_ID);
            }
        });

        // Monitor the vehicle change event
        Spinner vehicleSpinner = (Spinner) findViewById(R.id.spn_event_record_vehicle);

        // Each selection is remembered as the last selected vehicle, and the last-odometer label
        // is refreshed for that vehicle.
        vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Preferences.setLastSelectedVehicleId(getSelectedVehicleId());
                FormReadWriteUtils
                        .setStringValue(AddEditEventRecordActivity.this, R.id.lbl_event_record_last_odometer_read, OdometerUtils
                                .getLastOdometer(getSelectedVehicleId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Subtype entry clicked
        if (hasSubTypes()) {
            // Opens the subtype chooser with the current selection preselected; its answer returns
            // under SHOW_EVENT_SUBTYPE_CHOOSER_CODE in onActivityResult.
            findViewById(R.id.edt_event_record_subtypes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearCurrentFocus();
                    ActivityUtils.showEventSubTypeChooser(AddEditEventRecordActivity.this, SHOW_EVENT_SUBTYPE_CHOOSER_CODE, getEntity().getType(),
                            getEntity().getSubTypeIds());
                }
            });
        }

        findViewById(R.id.btn_guess_current_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pro status is checked first; location permission is asked for only for pro
                // users, and guessCurrentPlace runs only if that permission is already granted.
                if(isProUser()) {
                    if(isPermissionGranted("location")) {
                        guessCurrentPlace();
                    }
                }
                else{
                    showDialog(NOT_PRO_LOCATION);
                }
            }
        });

        // Nearby places clicked
        findViewById(R.id.btn_choose_from_nearby_places).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isProUser()) {
                    if(isPermissionGranted("location")){
                        // Each event type passes its own request code to showNearbyPlaceChooser; a
                        // type outside these six throws.
                        EventType eventType = getEventType();

                        if (eventType.equals(EventType.SERVICE)) {
                            showNearbyPlaceChooser(1001);
                        } else if (eventType.equals(EventType.EXPENSE)) {
                            showNearbyPlaceChooser(1002);
                        } else if (eventType.equals(EventType.NOTE)) {
                            showNearbyPlaceChooser(1003);
                        } else if (eventType.equals(EventType.ACCIDENT)) {
                            showNearbyPlaceChooser(1004);
                        } else if (eventType.equals(EventType.SOLD)) {
                            showNearbyPlaceChooser(1005);
                        } else if (eventType.equals(EventType.PURCHASED)) {
                            showNearbyPlaceChooser(1006);
                        } else {
                            throw new IllegalStateException("Unsupported event type: " + eventType);
                        }
                    }
                }
                else{
                    showDialog(NOT_PRO_LOCATION);
                }

            }
        });


        // The label is visible only when coordinates exist, as set by
        // checkGeographicalInformationStatus.
        findViewById(R.id.lbl_geographical_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createGeographicalMenu().show(view);
            }
        });

        findViewById(R.id.btn_event_record_odometer_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOdometerReadingOptionsMenu().show(view);
            }
        });

        // Setup place name autocomplete functionality
        EventType eventType = getEventType();

        // Place name suggestions come from names already used by records of the same event type;
        // the branches differ only in the chooser title string.
        if (eventType.equals(EventType.SERVICE)) {
            setupSingleChoiceEntry(R.id.btn_event_record_place_name, R.string.event_record_place_name_service, new EntryChooserActivity.NewEntryType(
                    40), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(getEventType()));
        } else if (eventType.equals(EventType.EXPENSE)) {
            setupSingleChoiceEntry(R.id.btn_event_record_place_name, R.string.event_record_place_name_expense, new EntryChooserActivity.NewEntryType(
                    40), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(getEventType()));
        } else if (eventType.equals(EventType.NOTE)) {
            setupSingleChoiceEntry(R.id.btn_event_record_place_name, R.string.event_record_place_name_note, new EntryChooserActivity.NewEntryType(
                    40), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(getEventType()));
        } else if (eventType.equals(EventType.ACCIDENT)) {
            setupSingleChoiceEntry(R.id.btn_event_record_place_name, R.string.event_record_place_name_accident, new EntryChooserActivity.NewEntryType(
                    40), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(getEventType()));
        } else if (eventType.equals(EventType.PURCHASED)) {
            setupSingleChoiceEntry(R.id.btn_event_record_place_name, R.string.event_record_place_name_purchased, new EntryChooserActivity.NewEntryType(
                    40), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(getEventType()));
        } else if (eventType.equals(EventType.SOLD)) {
            setupSingleChoiceEntry(R.id.btn_event_record_place_name, R.string.event_record_place_name_sold, new EntryChooserActivity.NewEntryType(
                    40), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceNamesSelectors(getEventType()));
        }

        // Address suggestions are also filtered by event type, while payment types and tags come
        // from the core DAO without an event-type filter.
        setupSingleChoiceEntry(R.id.btn_event_record_place_full_address, R.string.event_record_place_full_address, new EntryChooserActivity.NewEntryType(
                60), DatabaseHelper.getInstance().getEventRecordDao().getUsedPlaceAddresses(getEventType()));
        setupSingleChoiceEntry(R.id.btn_event_record_payment_type, R.string.event_record_payment_type,
                new EntryChooserActivity.NewEntryType(25), DatabaseHelper.getInstance().getCoreDao().getUsedPaymentTypesSelectors());
            setupMultipleChoiceEntry(R.id.btn_event_record_tags, R.string.event_record_tags, new EntryChooserActivity.NewEntryType(60,
                    EntryChooserActivity.NewEntryType.DATA_TYPE_ALPHA_NUMERIC, EntryChooserActivity.NewEntryType.CHARACTER_CASE_LOWER),
                    DatabaseHelper.getInstance().getCoreDao().getUsedTags());

            setupDistanceInput(R.id.edt_event_record_odometer, R.id.lbl_event_record_odometer, 7, null);
            setupCurrencyInput(R.id.edt_event_record_total_cost, R.id.lbl_event_record_total_cost, country, 8, true, null);

            // Add a listener for the Add Photos Button
            findViewById(R.id.btn_event_record_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Photo attachments need bronze level, and other users get the upgrade dialog;
                    // permission checks happen later, inside the add-photos dialog.
                    if(isBronzeUser()){
                        showDialog(EVENT_ADD_PHOTOS);
                    }else{
                        showDialog(NOT_PRO);
                    }
                }
            });

        // Add a listener for the Add PDFs Button
        findViewById(R.id.btn_event_record_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PDFs need bronze level and, up to API 30, storage permission before the picker
                // opens.
                if(isBronzeUser()) {
                    if (isPermissionGranted("external_storage")) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("application/pdf");
                        // With multiple selection, the picked files can come back as ClipData,
                        // which onActivityResult unpacks under EVENT_ADD_PDF.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                        try {
                            // If no app can handle the chooser, the error is reported in a toast
                            // instead of crashing the click handler.
                            startActivityForResult(Intent.createChooser(intent, "Select PDF(s)"), EVENT_ADD_PDF);
                        } catch (ActivityNotFoundException ane) {
                            Toast.makeText(AddEditEventRecordActivity.this, "No pdf app installed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    showDialog(NOT_PRO);
                }
            }
        });

    }

    /**
     * Creates the adapter lazily on the first call, because populateEventRecord calls this only
     * when stored photos exist. Later calls re-point the adapter at mPhotosList, which
     * onRestoreInstanceState may have replaced, and redraw it. With save true, the list is also
     * handed to the entity through saveImages.
     */
    public void updatePhotos(boolean save) {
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

    /**
     * PDF counterpart of updatePhotos, with the same lazy-adapter and save rules.
     */
    private void updatePdfs(boolean save) {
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

    // Holds a photo item of the recycler view
    private class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by the rotate button and cleared by the positive or negative button, so the positive
         * button refreshes and saves only when a rotation actually happened.
         */
        boolean saveAfterRotate = false;
        private ImageView mImageView;


        /**
         * Each item listens for clicks on its own root view, which opens the preview dialog for
         * the adapter position.
         */
        public PhotoHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.photo_layout, parent, false));
            itemView.setOnClickListener(this);

            mImageView = itemView.findViewById(R.id.record_photo);
        }

        /**
         * Glide loads the bytes into the thumbnail asynchronously.
         */
        public void bind(byte[] photoByte) {
            Glide.with(AddEditEventRecordActivity.this).load(photoByte).into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        }

        /**
         * Callback invoked when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            // Opens a preview dialog for the tapped photo with three actions: the positive button
            // commits a pending rotation, the neutral button rotates, and the negative button
            // deletes.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddEditEventRecordActivity.this);
            final ImageView imageView = new ImageView(AddEditEventRecordActivity.this);

            // SIZE_ORIGINAL makes Glide load the full-resolution image rather than one sized to
            // the new, still unmeasured view.
            Glide.with(AddEditEventRecordActivity.this).load(mPhotosList.get(getPosition())).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
            dialogBuilder.setView(imageView);

            dialogBuilder.setPositiveButton(R.string.photo_dialog_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rotation has already rewritten the bytes in mPhotosList; this only redraws
                    // the thumbnails and passes the list to the entity.
                    if (saveAfterRotate) {
                        updatePhotos(true);
                        saveAfterRotate = false;
                    }
                }

            });

            // Registered with a null listener here and replaced after show(), so tapping rotate
            // does not dismiss the dialog.
            dialogBuilder.setNeutralButton(R.string.photo_dialog_rotate, null);

            dialogBuilder.setNegativeButton(R.string.photo_dialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletion takes effect at once and is saved to the entity immediately.
                    mPhotosList.remove(getPosition());
                    updatePhotos(true);
                    saveAfterRotate = false;
                }
            });

            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

            // The button exists only after the dialog is shown, so its listener can be replaced
            // only after show().
            Button b = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview view turns cumulatively, 0 then 90 then 180 degrees, to stay in
                    // step with the stored bytes.
                    imageView.setRotation(imageView.getRotation() + 90f);

                    Matrix matrix = new Matrix();
                    // The angle is the thumbnail view's rotation plus 90. With an unrotated
                    // thumbnail (rotation 0), each press turns the stored bitmap a further 90
                    // degrees, because the result replaces the bytes that the next press decodes.
                    matrix.postRotate(mImageView.getRotation() + 90);

                    Bitmap source = BitmapFactory.decodeByteArray(mPhotosList.get(getPosition()), 0, mPhotosList.get(getPosition()).length);
                    Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Constants.IMAGE_FORMAT, Constants.IMAGE_COMPRESSION, bos);

                    // Each rotation re-encodes the image with the app's format and compression, so
                    // the photo is recompressed on every press.
                    mPhotosList.set(getPosition(), bos.toByteArray());

                    saveAfterRotate = true;
                }
            });

        }
    }

    /**
     * The adapter reads whichever list reference it was last given, so callers change mPhotosList
     * and then call updatePhotos to redraw.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private List<byte[]> mImages;

        public PhotoAdapter(List<byte[]> images) {
            mImages = images;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(AddEditEventRecordActivity.this);

            return new PhotoHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            byte[] photoByte = mImages.get(position);
            holder.bind(photoByte);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        /**
         * Replaces the reference without notifying; updatePhotos calls notifyDataSetChanged right
         * after.
         */
        public void setImages(List<byte[]> images) {
            mImages = images;
        }
    }

    // Pdf holder to show content
    private class PdfHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PDFView mPDFView;

        public PdfHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.pdf_layout, parent, false));
            itemView.setOnClickListener(this);

            mPDFView = itemView.findViewById(R.id.record_pdf);
            // Taps that land on the PDF view itself open the same dialog as taps on the item root.
            mPDFView.setOnClickListener(this::onClick);
        }

        /**
         * Renders the PDF bytes into the thumbnail view.
         */
        public void bind(byte[] pdfByte) {
            mPDFView.fromBytes(pdfByte).load();
            mPDFView.setVisibility(View.VISIBLE);
        }

        /**
         * Callback invoked when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddEditEventRecordActivity.this);
            // The preview is sized to the full display, so the document is readable inside the
            // dialog.
            PDFView pdfView = new PDFView(AddEditEventRecordActivity.this, null);
            pdfView.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
            pdfView.setMinimumHeight(getWindowManager().getDefaultDisplay().getHeight());

            pdfView.fromBytes(mPDFsList.get(getPosition())).load();

            dialogBuilder.setView(pdfView);

            // With a null listener, the positive button only closes the preview.
            dialogBuilder.setPositiveButton(R.string.pdf_dialog_positive, null);

            dialogBuilder.setNegativeButton(R.string.pdf_dialog_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the tapped PDF and saves the shortened list to the entity.
                    mPDFsList.remove(getPosition());
                    updatePdfs(true);
                }
            });

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }
    }

    // PdfAdapter for pdf recyclerview
    private class PdfAdapter extends RecyclerView.Adapter<PdfHolder> {
        /**
         * Like PhotoAdapter, keeps a reference to mPDFsList that updatePdfs re-points and redraws.
         */
        private List<byte[]> mPdfs;

        public PdfAdapter(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }

        @Override
        public PdfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(AddEditEventRecordActivity.this);

            return new PdfHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(PdfHolder holder, int position) {
            byte[] pdfByte = mPdfs.get(position);
            holder.bind(pdfByte);
        }

        @Override
        public int getItemCount() {
            return mPdfs.size();
        }

        public void setPdfs(List<byte[]> pdfs) {
            mPdfs = pdfs;
        }
    }

    /**
     * Copies the form back into the entity, starting with the attachment lists; it is also called
     * before the current place is shown on the map.
     */
    @Override
    protected void captureEntityFromScreen() {
        savePdfs();
        saveImages();

        EventRecord eventRecord = getEntity();
        eventRecord.setVehicleId(getSelectedVehicleId());
        eventRecord.setDate(FormReadWriteUtils.getDateTimeValue(this, R.id.edt_event_record_date_time));
        eventRecord.setTotalCost(FormReadWriteUtils.getFloatValue(this, R.id.edt_event_record_total_cost));
        // The place name is always captured. The address is captured in the split or single-line
        // form chosen by the place-structure preference, matching what populateEventRecord
        // displayed.
        eventRecord.getLocation().setName(FormReadWriteUtils.getStringValue(this, R.id.btn_event_record_place_name));

        // Check for the preference to decide whether to capture new location form elements, or elements of old version
        if (isUseNewPlaceStructure()) {
            eventRecord.getLocation().setStreet(FormReadWriteUtils.getStringValue(this, R.id.edt_event_record_place_street));
            eventRecord.getLocation().setCity(FormReadWriteUtils.getStringValue(this, R.id.edt_event_record_place_city));
            eventRecord.getLocation().setState(FormReadWriteUtils.getStringValue(this, R.id.edt_event_record_place_state));
            eventRecord.getLocation().setCountry(FormReadWriteUtils.getStringValue(this, R.id.edt_event_record_place_country));
            eventRecord.getLocation().setPostalCode(FormReadWriteUtils.getStringValue(this, R.id.edt_event_record_place_postal_code));
        } else {
            eventRecord.getLocation().setVicinity(FormReadWriteUtils.getStringValue(this, R.id.btn_event_record_place_full_address));
        }

        // Device coordinates are recorded only when adding a record and only if the base class
        // holds a current location; in edit mode they are left unchanged.
        if (isInsertMode() && currentLocation != null) {
            eventRecord.setDeviceLongitude(currentLocation.getLongitude());
            eventRecord.setDeviceLatitude(currentLocation.getLatitude());
        }

        eventRecord.setPaymentType(FormReadWriteUtils.getStringValue(this, R.id.btn_event_record_payment_type));
        eventRecord.setTags(FormReadWriteUtils.getStringValue(this, R.id.btn_event_record_tags));
        eventRecord.setNotes(FormReadWriteUtils.getStringValue(this, R.id.edt_event_record_notes));
        eventRecord.setOdometerReading(FormReadWriteUtils.getFloatValue(this, R.id.edt_event_record_odometer));
    }

    /**
     * Lets a stored place from an earlier record of the same event type override a fetched place.
     * The lookup uses the fetched coordinates and distance parameter 10, and only a non-empty
     * cached name or vicinity is copied, so an empty cached value never blanks the fetched one.
     */
    @Override
    protected Place checkForCustomizedPlaceInformation(Place place) {
        Place cachedPlace = DatabaseHelper.getInstance().getEventRecordDao()
                .findPlaceByLocation(getEventType(), place.latitude, place.longitude, 10);

        if (cachedPlace != null) {
            if (Utils.hasText(cachedPlace.name)) {
                place.name = cachedPlace.name;
            }

            if (Utils.hasText(cachedPlace.vicinity)) {
                place.vicinity = cachedPlace.vicinity;
            }
        }

        return place;
    }

    /**
     * Validates the captured entity by adding field errors. An odometer reading of zero or less is
     * replaced by a guess instead of being checked for duplicates, and a positive reading is
     * checked against other records. The date must then be unique and lie strictly between the
     * previous and next record dates; a previous record at 10:00 and this one at 10:00 fails the
     * <= test.
     */
    @Override
    protected void checkRules() {
        // Check for duplicates
        EventRecord eventRecord = getEntity();

        // Hide date, time errors if previously shown
        FormUtils.setVisibility(this, R.id.txt_datetime_errors, false);

        // The guess is written both to the field and to the entity, so the value that is saved
        // matches the screen.
        if (eventRecord.getOdometerReading() <= 0) {
            String odometerGuess = OdometerUtils.guesstimateOdometer(getSelectedVehicleId(), AddEditEventRecordActivity.this,
                    R.id.edt_event_record_date_time);

            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_odometer, odometerGuess);
            // An empty guess string becomes 0 instead of reaching Float.parseFloat.
            eventRecord.setOdometerReading((odometerGuess.isEmpty()) ? 0 : Float.parseFloat(odometerGuess));
        } else if (DatabaseHelper.getInstance().getEventRecordDao().existAnotherRecordWithSameOdometerReading(eventRecord)) {
            addError(R.id.edt_event_record_odometer, R.string.error_same_odometer_reading_exists);
        }

        // A duplicate date/time skips the ordering checks, so at most one date error is added per
        // run.
        if (DatabaseHelper.getInstance().getEventRecordDao().existAnotherRecordWithSameDateTime(eventRecord)) {
            addError(R.id.edt_event_record_date_time, R.string.error_same_date_time_exists);
        } else if (eventRecord.getOdometerReading() < 0) {
            // Ignore invalid odometer readings entered by user
        } else {
            Date previousRecordDate = DatabaseHelper.getInstance().getEventRecordDao().getPreviousRecordDate(eventRecord);
            Date nextRecordDate = DatabaseHelper.getInstance().getEventRecordDao().getNextRecordDate(eventRecord);

            // Both bounds are strict, so equal times count as out of order. Each failure also
            // shows the text line that the start of this method hid.
            if (previousRecordDate != null && (eventRecord.getDate().getTime() <= previousRecordDate.getTime())) {
                addError(R.id.edt_event_record_date_time, R.string.error_date_time_less_than_previous, new String[]{DateTimeUtils
                        .formatCompactDate(previousRecordDate)});
                FormReadWriteUtils.setStringValue(this, R.id.txt_datetime_errors, getString(R.string.error_datetime_odometer_reading_not_sync));
                FormUtils.setVisibility(this, R.id.txt_datetime_errors, true);
            } else if (nextRecordDate != null && (eventRecord.getDate().getTime() >= nextRecordDate.getTime())) {
                addError(R.id.edt_event_record_date_time, R.string.error_date_time_greater_than_next, new String[]{DateTimeUtils
                        .formatCompactDate(nextRecordDate)});
                FormReadWriteUtils.setStringValue(this, R.id.txt_datetime_errors, getString(R.string.error_datetime_odometer_reading_not_sync));
                FormUtils.setVisibility(this, R.id.txt_datetime_errors, true);
            }
        }
    }

    /**
     * Picks a nearby-places finder by event type; any other type throws, like the title and
     * nearby-chooser switches.
     */
    @Override
    protected NearbyPlacesFinder createPlacesFinder() {
        EventType eventType = getEventType();

        if (eventType.equals(EventType.SERVICE)) {
            return NearbyPlacesFinder.createServicePlacesFinder(this);
        } else if (eventType.equals(EventType.EXPENSE)) {
            return NearbyPlacesFinder.createExpensePlacesFinder(this);
        } else if (eventType.equals(EventType.NOTE)) {
            return NearbyPlacesFinder.createNotePlacesFinder(this);
        } else if (eventType.equals(EventType.ACCIDENT)) {
            return NearbyPlacesFinder.createAccidentPlacesFinder(this);
        } else if (eventType.equals(EventType.PURCHASED)) {
            return NearbyPlacesFinder.createVehiclePurchasedPlacesFinder(this);
        } else if (eventType.equals(EventType.SOLD)) {
            return NearbyPlacesFinder.createVehicleSoldPlacesFinder(this);
        } else {
            throw new IllegalStateException("Unsupported event type: " + eventType);
        }
    }

    @Override
    protected int getAddNotificationResourceId() {
        return R.string.notification_event_record_added;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.add_edit_event_record;
    }

    @Override
    protected AbstractEntityDao<EventRecord> getDao() {
        return DatabaseHelper.getInstance().getEventRecordDao();
    }

    @Override
    protected int getUpdateNotificationResourceId() {
        return R.string.notification_event_record_updated;
    }

    /**
     * Cache lookup for a device location, filtered by event type, using distance parameter 20
     * against the 10 used in checkForCustomizedPlaceInformation.
     */
    @Override
    protected Place loadPlaceFromCache(Location location) {
        return DatabaseHelper.getInstance().getEventRecordDao()
                .findPlaceByLocation(getEventType(), location.getLatitude(), location.getLongitude(), 20);
    }

    /**
     * Routes results by request code. The base class sees every result first, and any result other
     * than RESULT_OK, such as a cancelled picker, is dropped here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SHOW_EVENT_SUBTYPE_CHOOSER_CODE) {
            // The chooser's selected ids replace the entity's subtypes wholesale, and the text
            // field is refreshed.
            getEntity().setSubTypeIds(data.getLongArrayExtra("selected-items"));

            populateSelectedEventSubTypes();

        } else if (requestCode == EVENT_PHOTO_PICKER) {

            // Check if the user selected a photo
            if (data != null) {
                List<Uri> uriList = new ArrayList<>();

                // Checks in case multiple photos have been selected
                if (data.getClipData() != null) {
                    // A multi-select picker returns ClipData; a single pick arrives as the
                    // intent's data URI instead.
                    ClipData clipData = data.getClipData();

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uriList.add(clipData.getItemAt(i).getUri());
                    }

                } else {
                    uriList.add(data.getData());
                }

                // Decoding runs in FetchPhotosTask off the main thread; the list and thumbnails
                // update in its onPostExecute.
                new FetchPhotosTask().execute(uriList);
            }

        } else if (requestCode == EVENT_PHOTO_TAKER) {
            try {

                // Actually fetch the image
                Bitmap originalBitmap;
                // The camera wrote into mPhotoFile; if that reference is null or unreadable, the
                // catch below logs the error and no photo is added.
                try (InputStream photoStream = mPhotoFile.openFileInputStream()) {
                    originalBitmap = BitmapFactory.decodeStream(photoStream);
                }

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                originalBitmap.compress(Constants.IMAGE_FORMAT, Constants.IMAGE_COMPRESSION, bos);
                // New photos go to the front so the newest appear first, and the list is saved to
                // the entity immediately.
                mPhotosList.add(0, bos.toByteArray());
                updatePhotos(true);

            } catch (Exception exception) {
                AppLogger.error("Error while fetching the taken photo from camera!", exception);
            }

        } else if (requestCode == EVENT_ADD_PDF) {

            // Check if the user selected a pdf
            if (data != null) {
                List<Uri> uriList = new ArrayList<>();

                // Checks in case multiple pdfs have been selected
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uriList.add(clipData.getItemAt(i).getUri());
                    }

                } else {
                    uriList.add(data.getData());
                }

                // ConvertPdfsTask reads the PDF bytes in the background, then prepends and saves
                // them.
                new ConvertPdfsTask().execute(uriList);
            }

        }
    }

    /**
     * Removing the managed dialog forces onCreateDialog to rebuild it, seeded from the field's
     * current value, the next time it is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reset the date time dialog if a date/time was selected before the orientation change
        removeDialog(DATE_TIME_DIALOG_ID);
    }

    /**
     * Setup order matters: the entity is resolved first, then initControls creates the recycler
     * views that populateEventRecord fills, and setupListeners runs last against the populated
     * form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may have finished the activity during its own onCreate; in that case
        // nothing else is set up.
        if (isFinishing()) {
            return;
        }

        EventType eventType = getEventType();
        EventRecord eventRecord = getEntity();

        // The title depends on the mode and the event type; an unsupported type throws before any
        // entity is built.
        if (isInsertMode()) {
            if (eventType.equals(EventType.SERVICE)) {
                getWindowActionBar().setTitleText(R.string.add_service_record);
            } else if (eventType.equals(EventType.EXPENSE)) {
                getWindowActionBar().setTitleText(R.string.add_expense_record);
            } else if (eventType.equals(EventType.NOTE)) {
                getWindowActionBar().setTitleText(R.string.add_note_record);
            } else if (eventType.equals(EventType.ACCIDENT)) {
                getWindowActionBar().setTitleText(R.string.add_accident_record);
            } else if (eventType.equals(EventType.PURCHASED)) {
                getWindowActionBar().setTitleText(R.string.add_purchased_record);
            } else if (eventType.equals(EventType.SOLD)) {
                getWindowActionBar().setTitleText(R.string.add_sold_record);
            } else {
                throw new IllegalStateException("Unsupported event type: " + eventType);
            }

            // A new record is built from the intent extras only when no entity is set yet; an
            // entity that already exists is kept.
            if (eventRecord == null) {
                long[] subTypeIds = getIntent().getLongArrayExtra("event-subtypes");
                long vehicleId = getIntent().getLongExtra("vehicle-id", -1L);

                // -1 marks a missing vehicle-id extra, in which case the core DAO's recommended
                // vehicle is used.
                if (vehicleId == -1L) {
                    vehicleId = DatabaseHelper.getInstance().getCoreDao().getRecommendedVehicleId();
                }

                eventRecord = new EventRecord();
                eventRecord.setType(eventType);
                eventRecord.setVehicleId(vehicleId);
                // New records default to the current date and time.
                eventRecord.setDate(new Date());

                // Check for Services and Expenses if subtypes were specified
                if (eventType.equals(EventType.SERVICE) || eventType.equals(EventType.EXPENSE)) {
                    // Preset subtypes are applied only for services and expenses, and only when at
                    // least one id was passed.
                    if (subTypeIds != null && subTypeIds.length > 0) {
                        eventRecord.setSubTypeIds(subTypeIds);
                    }
                }

                // setEntity stores the new record, so later getEntity calls in populateEventRecord
                // and setupListeners see it.
                setEntity(eventRecord);
            }
        } else if (isEditMode()) {
            if (eventType.equals(EventType.SERVICE)) {
                getWindowActionBar().setTitleText(R.string.edit_service_record);
            } else if (eventType.equals(EventType.EXPENSE)) {
                getWindowActionBar().setTitleText(R.string.edit_expense_record);
            } else if (eventType.equals(EventType.NOTE)) {
                getWindowActionBar().setTitleText(R.string.edit_note_record);
            } else if (eventType.equals(EventType.ACCIDENT)) {
                getWindowActionBar().setTitleText(R.string.edit_accident_record);
            } else if (eventType.equals(EventType.PURCHASED)) {
                getWindowActionBar().setTitleText(R.string.edit_purchased_record);
            } else if (eventType.equals(EventType.SOLD)) {
                getWindowActionBar().setTitleText(R.string.edit_sold_record);
            } else {
                throw new IllegalStateException("Unsupported event type: " + eventType);
            }

            // In edit mode, the record is loaded by the entity-id extra when no entity is set yet;
            // -1 is the fallback if the extra is absent.
            if (eventRecord == null) {
                long entityId = getIntent().getLongExtra("entity-id", -1);
                eventRecord = DatabaseHelper.getInstance().getEventRecordDao().findById(entityId);
                setEntity(eventRecord);
            }
        }

        initControls();
        populateEventRecord();
        setupListeners();
    }

    /**
     * Builds each managed dialog the first time showDialog is called for its id. The literal ids
     * 40 to 46 and the constants above share one id space, and unknown ids fall through to the
     * base class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_TIME_DIALOG_ID) {

            // Initialize the date/time by using the specified date/time
            Calendar c = Calendar.getInstance();
            Date date = FormReadWriteUtils.getDateTimeValue(this, R.id.edt_event_record_date_time);

            // A null field value falls back to the current date and time.
            c.setTime(((date == null) ? new Date() : date));

            return new DateTimePickerDialog(this, this, c);
        } else if (id == 40) {
            // Ids 40, 41, 45 and 46 create the progress and error dialogs for guessing a place and
            // for fetching place details.
            return DialogUtils.createProgressDialog(this, R.string.wait_guessing_event_place);
        } else if (id == 41) {
            return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_guessing_event_place);
        } else if (id == 45) {
            return DialogUtils.createProgressDialog(this, R.string.wait_fetching_event_place_details);
        } else if (id == 46) {
            return DialogUtils.createAlertDialog(this, R.string.error, R.string.error_fetching_event_place_details);
        } else if (id == EVENT_ADD_PHOTOS) {

            // Building this dialog clears any earlier camera file reference before the user
            // chooses a source.
            this.mPhotoFile = null;
            return DialogUtils.createSelectionDialog(this, R.string.record_photos, R.array.add_record_photo_choices,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            // If the user wants to take a photo
                            if (item == 0) {
                                // Item 0 launches the camera only if camera permission is already
                                // granted; the returned file is kept in mPhotoFile for
                                // onActivityResult.
                                try {
                                    if (isPermissionGranted("camera")) {
                                        mPhotoFile = ActivityUtils.takePhotoWithCamera(AddEditEventRecordActivity.this, EVENT_PHOTO_TAKER);
                                    }
                                } catch (Exception e) {
                                    AppLogger.error("Error while launching the camera!", e);
                                }
                            }

                            // If the user wants to select a photo from the gallery
                            else if (item == 1) {
                                // Item 1 opens a multi-select image picker whose results return
                                // under EVENT_PHOTO_PICKER.
                                if (isPermissionGranted("external_storage")) {
                                    Intent intent = new Intent();

                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    intent.setAction(Intent.ACTION_GET_CONTENT);

                                    startActivityForResult(Intent.createChooser(intent, "Select Picture(s)"), EVENT_PHOTO_PICKER);
                                }
                            }
                        }

                    });

        } else if (id == NOT_PRO) {
            // Upgrade prompt for photo and PDF attachments; its positive button opens the upgrade
            // screen.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.upgrade_to_pro_title);
            dialogBuilder.setMessage(R.string.photos_not_available);
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            dialogBuilder.setCancelable(true);

            dialogBuilder.setPositiveButton(R.string.upgrade_to_pro_action, (dialog, which) -> ActivityUtils.showUpgradeToPro(AddEditEventRecordActivity.this));
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            return dialogBuilder.create();
        } else if (id == NOT_PRO_LOCATION) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.upgrade_to_pro_title);
            dialogBuilder.setMessage("Due to Google raising their location costs by 1400%, we regret to inform you we have to make this a pro/premium feature.");
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            dialogBuilder.setCancelable(true);

            dialogBuilder.setPositiveButton(R.string.upgrade_to_pro_action, (dialog, which) -> ActivityUtils.showUpgradeToPro(AddEditEventRecordActivity.this));
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            return dialogBuilder.create();
        }

        return super.onCreateDialog(id);
    }

    /**
     * Callback from the date/time picker; it writes the chosen value into the field that
     * captureEntityFromScreen reads.
     */
    @Override
    public void onDateTimeSet(DatePicker view, TimePicker timePicker, Date date) {
        FormReadWriteUtils.setDateTimeValue(this, R.id.edt_event_record_date_time, date);
    }

    @Override
    protected void onDestroy() {
        // When finishing, the shared cache file is removed so photos parked by this instance
        // cannot be picked up by the next instance's onResume.
        File file = new File(getCacheDir(), "eventPicturesCache");

        // The file is removed only on a real finish, not on a configuration change, so a recreated
        // screen can still read the parked photos; a failed delete is only logged.
        if (isFinishing() && file.exists()) {
            if (!file.delete()) {
                Log.d("Deletion", "File failed to delete");
            }
        }
        super.onDestroy();
    }

    /**
     * Geographical visibility is checked again whenever location tracking changes.
     */
    @Override
    protected void onLocationTrackingChanged() {
        super.onLocationTrackingChanged();

        checkGeographicalInformationStatus();
    }

    /**
     * Fills the place fields from a chosen place. A typed name wins only if it is non-empty and
     * differs from the field: field "Shop" with entered "Shop A" gives "Shop A", while entered
     * "Shop" gives the place's own name. The single-line address follows the same rule, the split
     * layout takes the place's parts as they are, and coordinates are always stored.
     */
    @Override
    protected void onPlaceSelectedImpl(Place place, String enteredName, String enteredAddress) {
        String currentEnteredName = FormReadWriteUtils.getStringValue(this, R.id.btn_event_record_place_name);

        // Check to replace the place name entered by user if the name was maybe selected from auto-complete
        if (Utils.hasText(enteredName) && !enteredName.equals(currentEnteredName)) {
            FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_place_name, enteredName);
        } else {
            FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_place_name, place.name);
        }

        // Check for the preference to decide whether to display new location form elements, or elements of old version
        if (isUseNewPlaceStructure()) {
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_street, place.street);
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_city, place.city);
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_state, place.state);
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_country, place.country);
            FormReadWriteUtils.setStringValue(this, R.id.edt_event_record_place_postal_code, place.postalCode);

            // The places id is stored only in the split layout.
            getEntity().getLocation().setGooglePlacesId(place.id);
        } else {
            String currentEnteredAddress = FormReadWriteUtils.getStringValue(this, R.id.btn_event_record_place_full_address);

            // Check to replace the place address entered by user if the name was maybe selected from auto-complete
            if (Utils.hasText(enteredAddress) && !enteredAddress.equals(currentEnteredAddress)) {
                FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_place_full_address, enteredAddress);
            } else {
                FormReadWriteUtils.setStringValue(this, R.id.btn_event_record_place_full_address, place.vicinity);
            }
        }

        // Stored coordinates make checkGeographicalInformationStatus show the geographical menu.
        getEntity().getLocation().setLatitude(place.latitude);
        getEntity().getLocation().setLongitude(place.longitude);

        checkGeographicalInformationStatus();
    }

    /**
     * Permission results are not acted on here; a granted permission takes effect the next time an
     * action calls isPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

    }

    /**
     * During recreation this runs before onResume, so it consumes and deletes the cache file
     * first, and onResume then finds no file to append from.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After the super call, which rebuilds the photo dialog and so clears mPhotoFile.
        mPhotoFile = (AndroidFile) savedInstanceState.getSerializable("photoFile");

        // This replaces the mPhotosList object instead of appending to it, and updatePhotos
        // re-points the adapter at it. All exceptions are ignored, so a missing or unreadable file
        // leaves the list unchanged.
        try {
            File file = new File(getCacheDir(), "eventPicturesCache");

            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            mPhotosList = (List<byte[]>) ois.readObject();
            ois.close();

            if (!file.delete()) {
                Log.d("Deletion", "File failed to delete");
            }

            // save=true also passes the restored list to the entity.
            updatePhotos(true);
        } catch (Exception ignore) {
        }
    }

    /**
     * Picks up photos parked by onSaveInstanceState when the screen was stopped and resumed
     * without being recreated, for example after returning from another activity. Because
     * onSaveInstanceState cleared mPhotosList, this append restores the list exactly once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            File file = new File(getCacheDir(), "eventPicturesCache");

            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Appends to the existing list object, so the adapter reference set by updatePhotos
            // still points at it.
            mPhotosList.addAll((List<byte[]>) ois.readObject());
            ois.close();

            // Deleting the file stops a later resume from appending the same photos again.
            if (!file.delete()) {
                Log.d("Deletion", "File failed to delete");
            }

        } catch (Exception exception) {
            // A missing cache file, the usual case when nothing was parked, lands here and is only
            // logged.
            Log.d("Exception", exception.toString());
        }
    }

    /**
     * Parks the photo list in a file in the cache directory rather than in the bundle and then
     * clears the list; onRestoreInstanceState or onResume reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        try {
            File file = new File(getCacheDir(), "eventPicturesCache");
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // The list is written with Java serialization, and both readers cast the object back
            // to List<byte[]>.
            oos.writeObject(mPhotosList);
            oos.close();
        } catch (IOException e) {
            Log.d("Exception", e.toString());
        }
        // Clearing the list means the later append in onResume restores it once rather than
        // duplicating it.
        mPhotosList.clear();
        // The camera may still be writing to it when this screen is recreated.
        outState.putSerializable("photoFile", mPhotoFile);

        super.onSaveInstanceState(outState);
    }

    /**
     * Applies the visibility preferences. Payment type, tags and notes each follow their own flag,
     * and the place rows also need the location flag. The single-line address row and the five
     * split-address rows exclude each other according to the place-structure preference.
     */
    @Override
    protected void onScreenCustomized() {
        boolean useNewPlaceStructure = isUseNewPlaceStructure();

        FormUtils.setVisibility(this, R.id.layout_payment_type_line, Preferences.isPaymentTypeVisible());
        FormUtils.setVisibility(this, R.id.dvdr1, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_place_information_line, Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_place_name_line, Preferences.isLocationVisible());

        // Check for the Preference to be set or not to decide elements to show
        FormUtils.setVisibility(this, R.id.layout_place_full_address_line, !useNewPlaceStructure && Preferences.isLocationVisible());

        FormUtils.setVisibility(this, R.id.layout_place_street_line, useNewPlaceStructure && Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_place_city_line, useNewPlaceStructure && Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_place_state_line, useNewPlaceStructure && Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_place_country_line, useNewPlaceStructure && Preferences.isLocationVisible());
        FormUtils.setVisibility(this, R.id.layout_place_postal_code_line, useNewPlaceStructure && Preferences.isLocationVisible());
        // The divider shows if either tags or notes are visible.
        FormUtils.setVisibility(this, R.id.dvdr2, Preferences.isTagsVisible() || Preferences.isNotesVisible());
        FormUtils.setVisibility(this, R.id.layout_tags_line, Preferences.isTagsVisible());
        FormUtils.setVisibility(this, R.id.layout_notes_line, Preferences.isNotesVisible());

        checkGeographicalInformationStatus();
    }

    // Asynctask used to convert the photos and create a progress bar
    private class FetchPhotosTask extends AsyncTask<List<Uri>, Void, Void> {
        /**
         * Filled on the background thread and merged into mPhotosList only in onPostExecute, on
         * the main thread.
         */
        private final List<byte[]> mFetchedPhotos = new ArrayList<>();

        /**
         * Only the first list argument is processed.
         */
        @Override
        protected Void doInBackground(List<Uri>... lists) {
            for (Uri uri : lists[0]) {
                // Accessing image from chosen path (File path in this case)
                String[] imageProjection = {MediaStore.Images.Media.DATA};

                String imagePath = null;
                // Tries to resolve a file path through the media DATA column; a URI without that
                // column, or with no rows, leaves the path null.
                Cursor cursor = getContentResolver().query(uri, imageProjection, null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(imageProjection[0]);
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            imagePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // Decode the image from its file path
                Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);

                // The MediaStore bitmap replaces the file-decoded one whenever it loads; the file
                // decode is kept only when getBitmap throws IOException.
                try {
                    originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException ignore) {

                }

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Each image is re-encoded with the app's format and compression before it is
                // stored.
                originalBitmap.compress(Constants.IMAGE_FORMAT, Constants.IMAGE_COMPRESSION, bos);

                // Prepending reverses the pick order: picks A, B, C give [C, B, A].
                mFetchedPhotos.add(0, bos.toByteArray());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            findViewById(R.id.progress_bar_event_record_photo).setVisibility(View.GONE);
            findViewById(R.id.btn_event_record_photo).setVisibility(View.VISIBLE);
            // The batch goes in front of the existing photos, so [C, B, A] before [X] gives [C, B,
            // A, X], and the list is saved to the entity.
            mPhotosList.addAll(0, mFetchedPhotos);
            updatePhotos(true);
        }

        /**
         * Runs on the main thread before the background work and swaps the add button for a
         * progress bar until onPostExecute restores it.
         */
        @Override
        protected void onPreExecute() {
            findViewById(R.id.progress_bar_event_record_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_event_record_photo).setVisibility(View.GONE);
        }
    }

    /**
     * Reads picked PDF URIs into byte arrays on a background thread and prepends them to mPDFsList
     * when done, mirroring FetchPhotosTask but without any re-encoding.
     */
    private class ConvertPdfsTask extends AsyncTask<List<Uri>, Void, Void> {
        private final List<byte[]> mFetchedPdfs = new ArrayList<>();

        @Override
        protected Void doInBackground(List<Uri>... lists) {

            InputStream iStream = null;
            byte[] inputData = null;

            for (Uri uri : lists[0]) {
                try {
                    // Each URI has its own try, so an IOException skips only that file and the
                    // remaining ones are still read.
                    iStream = getContentResolver().openInputStream(uri);

                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The stream is copied in 8192-byte chunks until read returns -1, so the
                        // whole file ends up in memory.
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = iStream.read(buffer)) != -1) {
                            bos.write(buffer, 0, read);
                        }
                        inputData = bos.toByteArray();
                    } finally {
                        iStream.close();
                    }

                    // Prepended like the photos, so the PDF order is reversed relative to the pick
                    // order.
                    mFetchedPdfs.add(0, inputData);
                } catch (IOException ignore) {
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            findViewById(R.id.progress_bar_event_record_pdf).setVisibility(View.GONE);
            findViewById(R.id.btn_event_record_pdf).setVisibility(View.VISIBLE);
            // The batch goes in front of the existing PDFs and is saved to the entity.
            mPDFsList.addAll(0, mFetchedPdfs);
            updatePdfs(true);
        }

        @Override
        protected void onPreExecute() {
            findViewById(R.id.progress_bar_event_record_pdf).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_event_record_pdf).setVisibility(View.GONE);
        }
    }
}
