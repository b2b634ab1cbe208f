package com.galvivel.acar.view.crud;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galvivel.acar.R;
import com.galvivel.acar.android.app.DateTimePickerDialog;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.data.dao.DataManager;
import com.galvivel.acar.entity.Entity;
import com.galvivel.acar.entity.ExpenseRecord;
import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.view.Place;
import com.galvivel.acar.location.PlaceFinder;
import com.galvivel.acar.util.ButtonUtils;
import com.galvivel.acar.util.DateUtils;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.DistanceFormatFlag;
import com.galvivel.acar.util.SpinnerHelper;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.view.chooser.ChooserDecorator;

import ui.widget.popup.ActionMenu;
import ui.widget.popup.ActionMenuItem;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

/**
 * Activity used to add/edit an expense record to the database.
 */
public class AddEditExpenseRecordActivity extends AddEditAbstractCostBasedRecordActivity
{
    /**
     * {@inheritDoc}
     * <p>
     * <b>WARNING:</b> Although the type of the <tt>entity</tt> parameter is {@link Entity}, the underlying object is in
     * fact an {@linkplain ExpenseRecord object}! It will always be an expense record object because it is
     * {@linkplain #getEntity() retrieved} from the superclass.
     * </p>
     */
    @Override
    protected Entity saveEntity(Entity entity)
    {
        return persistExpenseRecord((ExpenseRecord) entity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.add_edit_expense_record;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getAddedMessageResId()
    {
        return R.string.notification_expense_record_added;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getUpdatedMessageResId()
    {
        return R.string.notification_expense_record_updated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyPlaceDetails(Place place, String placeName, String placeAddr)
    {
        // The current field texts are read before anything is overwritten, so they can be compared
        // with the given name and address.
        String expenseCenterName = ButtonUtils.getText(this, R.id.btn_expense_record_expense_center_name);
        String expenseCenterAddr = ButtonUtils.getText(this, R.id.btn_expense_record_expense_center_address);

        // If a place name was given and it differs from the current expense center name, use it.
        if (StringUtils.isNotEmpty(placeName) && !placeName.equals(expenseCenterName))
        {
            ButtonUtils.setText(this, R.id.btn_expense_record_expense_center_name, placeName);
        }
        // Otherwise, use the name of the place.
        else
        {
            // Also reached when placeName equals the current text, which then gets overwritten
            // with place.name.
            ButtonUtils.setText(this, R.id.btn_expense_record_expense_center_name, place.name);
        }

        // If a place address was given and it differs from the current expense center address, use it.
        if (StringUtils.isNotEmpty(placeAddr) && !placeAddr.equals(expenseCenterAddr))
        {
            ButtonUtils.setText(this, R.id.btn_expense_record_expense_center_address, placeAddr);
        }
        // Otherwise, use the vicinity of the place.
        else
        {
            // Likewise, an address equal to the current text is replaced by place.vicinity.
            ButtonUtils.setText(this, R.id.btn_expense_record_expense_center_address, place.vicinity);
        }

        // Set the place coordinates as well.
        ((ExpenseRecord) getEntity()).setLatitude(Double.valueOf(place.latitude));
        ((ExpenseRecord) getEntity()).setLongitude(Double.valueOf(place.longitude));

        // Called after the coordinates are stored, so the geographical menu button can appear now
        // that the record has a location.
        updateGeoMenuVisibility();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PlaceFinder createPlaceFinder()
    {
        return PlaceFinder.forExpenseRecords(this);
    }

    /**
     * Completes the name and vicinity of the place from a place already stored near the same coordinates. Only
     * non-empty values of the stored place are applied.
     * 
     * {@inheritDoc}
     */
    @Override
    protected Place refinePlace(Place place)
    {
        // This lookup radius (10.0) is half the one findNearbyPlace uses (20.0), so only stored
        // places closer than those offered as nearby lend their details.
        Place betterPlace = DataManager.getExpenseRecordDao().findNearestPlace(place.latitude, place.longitude, 10.0);

        if (betterPlace != null)
        {
            // An empty stored value never overwrites what the finder supplied; name and vicinity
            // are taken independently.
            if (StringUtils.isNotEmpty(betterPlace.name))
            {
                place.name = betterPlace.name;
            }

            if (StringUtils.isNotEmpty(betterPlace.vicinity))
            {
                place.vicinity = betterPlace.vicinity;
            }
        }

        return place;
    }

    /**
     * Finds the stored place closest to the given location.
     * 
     * {@inheritDoc}
     */
    @Override
    protected Place findNearbyPlace(Location location)
    {
        // May return null when no stored place lies within 20.0, as the null check in refinePlace
        // also allows; the result is returned unchanged.
        Place nearbyPlace = DataManager.getExpenseRecordDao().findNearestPlace(location.getLatitude(),
                location.getLongitude(), 20.0);

        return nearbyPlace;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void readViewValues()
    {
        ExpenseRecord expenseRecord = (ExpenseRecord) getEntity();

        // Basic information.
        expenseRecord.setVehicleId(getVehicleId());
        expenseRecord.setDateTime(ButtonUtils.getDate(this, R.id.edt_expense_record_date_time));
        expenseRecord.setTotalCost(ButtonUtils.getNumber(this, R.id.edt_expense_record_total_cost));
        expenseRecord.setPaymentType(ButtonUtils.getText(this, R.id.btn_expense_record_payment_type));

        // Location information.
        expenseRecord.setExpenseCenterName(ButtonUtils.getText(this, R.id.btn_expense_record_expense_center_name));
        expenseRecord.setExpenseCenterAddress(ButtonUtils.getText(this, R.id.btn_expense_record_expense_center_address));

        // Miscellaneous information.
        expenseRecord.setTags(ButtonUtils.getText(this, R.id.btn_expense_record_tags));
        // Notes are read even when their field is hidden; the hidden field still holds what
        // populateViews loaded, so stored notes carry over.
        expenseRecord.setNotes(ButtonUtils.getText(this, R.id.edt_expense_record_notes));

        // Odometer reading.
        expenseRecord.setOdometer(ButtonUtils.getNumber(this, R.id.edt_expense_record_odometer));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateInput()
    {
        // Validation also changes the entity: a missing odometer reading is replaced by an
        // estimate.
        ExpenseRecord expenseRecord = (ExpenseRecord) getEntity();

        // Hide the date-time error text.
        SpinnerHelper.setVisible(this, R.id.txt_datetime_errors, false);

        // If the odometer reading has not been explicitly set, we will estimate it now.
        if (expenseRecord.getOdometer() <= 0)
        {
            // A reading of zero or less counts as not entered. The estimate goes into both the
            // entity and the field, so the form shows the value that will be saved.
            float value = estimateOdometer(expenseRecord.getVehicleId(), expenseRecord.getDateTime());
            expenseRecord.setOdometer(value);
        }

        // Check that the odometer reading is greater than zero.
        if (expenseRecord.getOdometer() <= 0.0)
        {
            // Reached when the estimate itself is also zero or less.
            showFieldError(R.id.edt_expense_record_odometer, R.string.error_zero);
        }
        // Check that the odometer reading is unique for this vehicle.
        else if (DataManager.getExpenseRecordDao().hasSameOdometerReading(expenseRecord))
        {
            showFieldError(R.id.edt_expense_record_odometer, R.string.error_same_odometer_reading_exists);
        }

        // Check that the date and time is unique for this vehicle.
        if (DataManager.getExpenseRecordDao().hasSameDateTime(expenseRecord))
        {
            // The date check runs regardless of odometer errors, so both fields can show errors at
            // once.
            showFieldError(R.id.edt_expense_record_date_time, R.string.error_same_date_time_exists);
        }
        // Check if the date & time is less/more than previous/next odometer readings date & time.
        else
        {
            if (expenseRecord.getOdometer() >= 0.0)
            {
                // Check with previous odometer reading.
                Date previous = DataManager.getExpenseRecordDao().findPreviousDate(expenseRecord);

                Date next = DataManager.getExpenseRecordDao().findNextDate(expenseRecord);

                // Both bounds are strict. If the previous record is at 10:00, a date of exactly
                // 10:00 is rejected, and so is a date equal to the next record's.
                if ((previous != null) && (expenseRecord.getDateTime().getTime() <= previous.getTime()))
                {
                    showFormattedFieldError(R.id.edt_expense_record_date_time,
                            R.string.error_date_time_less_than_previous,
                            new String[] { DateUtils.formatDateTime(previous) });
                    // The shared hint is hidden at the start of every validation, so it stays
                    // visible only while one of these two errors holds.
                    ButtonUtils.setText(this, R.id.txt_datetime_errors,
                            getString(R.string.error_datetime_odometer_reading_not_sync));
                    SpinnerHelper.setVisible(this, R.id.txt_datetime_errors, true);
                }
                else if ((next != null) && (expenseRecord.getDateTime().getTime() >= next.getTime()))
                {
                    showFormattedFieldError(R.id.edt_expense_record_date_time,
                            R.string.error_date_time_greater_than_next,
                            new String[] { DateUtils.formatDateTime(next) });
                    ButtonUtils.setText(this, R.id.txt_datetime_errors,
                            getString(R.string.error_datetime_odometer_reading_not_sync));
                    SpinnerHelper.setVisible(this, R.id.txt_datetime_errors, true);
                }
            }
        }

        // Check if no expenses were selected.
        if (expenseRecord.getExpenseIds() == null || expenseRecord.getExpenseIds().length == 0)
        {
            // A null array and an empty array are both treated as no expense selected.
            showFieldError(R.id.edt_expense_record_expenses, R.string.error_no_expenses);
        }
    }

    /**
     * Persist the provided expense record to the database.
     * 
     * @param expenseRecord
     *            The expense record to persist to the database.
     * @return Returns the saved expense record.
     */
    protected ExpenseRecord persistExpenseRecord(ExpenseRecord expenseRecord)
    {
        // The DAO returns the saved instance and it replaces the argument; the tracking event
        // follows the save.
        expenseRecord = DataManager.getExpenseRecordDao().save(expenseRecord);

        if (isAddMode())
        {
            getTracker().sendEvent("Database", "Add", "Add Expense Record", null);
        }
        else
        {
            getTracker().sendEvent("Database", "Edit", "Edit Expense Record", null);
        }

        return expenseRecord;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If the superclass onCreate already finished the activity, no views are populated and no
        // listeners are attached.
        if (!isFinishing())
        {
            ExpenseRecord expenseRecord = (ExpenseRecord) getEntity();

            if (isAddMode())
            {
                // ADD MODE
                getTitleBar().setTitle(R.string.add_expense_record);

                if (expenseRecord == null)
                {
                    // -1 marks a missing extra; the default vehicle is used instead.
                    long vehicleId = getIntent().getLongExtra("vehicle-id", -1L);
                    if (vehicleId == -1L)
                    {
                        vehicleId = DataManager.getRecordDao().getDefaultVehicleId();
                    }

                    expenseRecord = new ExpenseRecord();
                    expenseRecord.setVehicleId(vehicleId);
                    // New records start at the current date and time.
                    expenseRecord.setDateTime(new Date());
                }
            }
            else if (isEditMode())
            {
                // EDIT MODE
                getTitleBar().setTitle(R.string.edit_expense_record);

                if (expenseRecord == null)
                {
                    long expenseRecordId = getIntent().getLongExtra("entity-id", -1L);
                    expenseRecord = DataManager.getExpenseRecordDao().findById(expenseRecordId);
                }
            }

            // The vehicle spinner is built even when no record was found, with -1 as the
            // preselected ID. appendText adds the unit suffixes, so calling this a second time
            // would repeat them.
            updateVehicleLabels((expenseRecord != null) ? expenseRecord.getVehicleId() : -1L);

            if (expenseRecord != null)
            {
                // This must follow updateVehicleLabels: populateViews selects the record's vehicle
                // in the spinner, whose adapter is set there.
                populateViews(expenseRecord);
            }

            // Listeners are attached after the views are populated, and only if the activity is
            // not finishing.
            setupClickListeners();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshGeographicalViews()
    {
        super.refreshGeographicalViews();

        updateGeoMenuVisibility();
    }

    /**
     * Update visibility of the geographical menu button and the nearby places line. The button will be shown only if
     * a location was set in this record. Also, if the geographical features are disabled, both will be always
     * <b>hidden</b>.
     */
    final void updateGeoMenuVisibility()
    {
        boolean geoEnabled = AppSettings.isGeographicalEnabled();
        // False when no entity is loaded, which keeps the menu button hidden.
        boolean notEmpty = ((getEntity() != null) && ((ExpenseRecord) getEntity()).hasLocation());

        // The menu button also needs a stored location. The nearby-places line below it needs only
        // the two settings.
        SpinnerHelper.setVisible(this, R.id.lbl_geographical_menu,
                (geoEnabled && AppSettings.isExpenseCenterEnabled() && notEmpty));
        SpinnerHelper.setVisible(this, R.id.layout_nearby_places_line,
                (geoEnabled && AppSettings.isExpenseCenterEnabled()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateFieldVisibility()
    {
        // Basic settings.
        SpinnerHelper.setVisible(this, R.id.layout_payment_type_line, AppSettings.isPaymentTypeEnabled());

        // Expense center information.
        SpinnerHelper.setVisible(this, R.id.dvdr1, AppSettings.isExpenseCenterEnabled());
        SpinnerHelper.setVisible(this, R.id.layout_expense_center_information_line,
                AppSettings.isExpenseCenterEnabled());
        SpinnerHelper.setVisible(this, R.id.layout_expense_center_name_line, AppSettings.isExpenseCenterEnabled());
        SpinnerHelper.setVisible(this, R.id.layout_expense_center_address_line, AppSettings.isExpenseCenterEnabled());

        // Miscellaneous information.
        SpinnerHelper.setVisible(this, R.id.dvdr2, (AppSettings.isTagsEnabled() || AppSettings.isNotesEnabled()));
        SpinnerHelper.setVisible(this, R.id.layout_tags_line, AppSettings.isTagsEnabled());
        SpinnerHelper.setVisible(this, R.id.layout_notes_line, AppSettings.isNotesEnabled());

        // The geographical controls also depend on the expense center setting, so they are
        // refreshed together with the other fields.
        updateGeoMenuVisibility();
    }

    /**
     * Setup event handlers.
     */
    private void setupClickListeners()
    {
        // Click handlers for the date-time and expenses fields.
        findViewById(R.id.edt_expense_record_date_time).setOnClickListener(
                new ExpenseRecordDateTimeClickListener(this));
        findViewById(R.id.edt_expense_record_expenses).setOnClickListener(
                new ExpenseRecordExpensesClickListener(this));

        // Geographical information buttons.
        findViewById(R.id.btn_guess_current_place).setOnClickListener(new ExpenseRecordGuessPlaceClickListener(this));

        // Nearby places button.
        findViewById(R.id.btn_choose_from_nearby_places).setOnClickListener(
                new ExpenseRecordNearbyPlacesClickListener(this));

        // Set the geographical context menu on the geographical options image.
        final View refreshLink = findViewById(R.id.lbl_geographical_menu);

        refreshLink.setOnClickListener(new ExpenseRecordGeographicalMenuClickListener(this));

        // Set the odometer options on the odometer options image.
        View odometerOptionsButton = findViewById(R.id.btn_odometer_options);

        odometerOptionsButton.setOnClickListener(new ExpenseRecordOdometerOptionsClickListener(this));

        // Expense center name chooser.
        setupSingleChoiceField(R.id.btn_expense_record_expense_center_name, R.string.expense_record_expense_center_name,
                new ChooserDecorator(40), DataManager.getExpenseRecordDao().getExpenseCenterNames());

        // Expense center address chooser.
        setupSingleChoiceField(R.id.btn_expense_record_expense_center_address,
                R.string.expense_record_expense_center_address, new ChooserDecorator(60),
                DataManager.getExpenseRecordDao().getExpenseCenterAddresses());

        // Payment type chooser.
        setupSingleChoiceField(R.id.btn_expense_record_payment_type, R.string.expense_record_payment_type,
                new ChooserDecorator(25), DataManager.getRecordDao().getPaymentTypes());

        // Tags chooser, where multiple tags can be picked.
        setupMultiChoiceField(R.id.btn_expense_record_tags, R.string.expense_record_tags,
                new ChooserDecorator(20, ChooserDecorator.CHOOSER_TYPE_MULTI_CHOICE, ChooserDecorator.PICK_ONLY),
                DataManager.getRecordDao().getTags());

        // Odometer field.
        setupOdometerField(R.id.edt_expense_record_odometer, R.id.lbl_expense_record_odometer, 7, null);

        // Total cost field.
        setupCostField(R.id.edt_expense_record_total_cost, R.id.lbl_expense_record_total_cost, 8, true, null);
    }

    /**
     * Create the geographical context popup menu.
     * 
     * @return Returns the geographical context popup menu.
     */
    final ActionMenu createGeographicalMenu()
    {
        ActionMenu popup = new ActionMenu(this, 1);

        // Create menu items:
        ActionMenuItem showOnMapItem = new ActionMenuItem(80, getString(
                R.string.geographical_option_show_on_map), getResources().getDrawable(R.drawable.zz_map_menu));

        ActionMenuItem deleteFromMapItem = new ActionMenuItem(81, getString(
                R.string.geographical_option_delete), getResources().getDrawable(R.drawable.zz_map_delete_menu));

        popup.addActionItem(showOnMapItem);
        popup.addActionItem(deleteFromMapItem);

        // Set up the action listener.
        popup.setOnActionItemClickListener(new ExpenseRecordGeographicalMenuActionListener(this));

        return popup;
    }

    /**
     * Create the odometer options pop-up menu.
     * 
     * @return Returns the odometer options popup menu.
     */
    final ActionMenu createOdometerMenu()
    {
        ActionMenu popup = new ActionMenu(this, 1);

        // Create menu items:
        ActionMenuItem guesstimateItem = new ActionMenuItem(82, getString(
                R.string.guesstimate_odometer_reading), getResources().getDrawable(R.drawable.zz_light_bulb_menu));

        popup.addActionItem(guesstimateItem);

        // Set up the action listener.
        popup.setOnActionItemClickListener(new ExpenseRecordOdometerMenuActionListener(this));

        return popup;
    }

    /**
     * Estimate the odometer reading for the specified vehicle and date and set it to the view.
     * 
     * @param vehicleId
     *            The vehicle whose odometer reading to estimate.
     * @param date
     *            The date from which you want to get the odometer reading estimate.
     * @return Returns the odometer reading.
     */
    private float estimateOdometer(long vehicleId, Date date)
    {
        // The estimate is shown in the odometer field right away, so the user sees the value
        // validateInput substituted.
        float value = DataManager.getRecordDao().estimateOdometer(vehicleId, date);
        ButtonUtils.setDistance(this, R.id.edt_expense_record_odometer, value, EnumSet
                .of(DistanceFormatFlag.BYPASS_ZERO));

        return value;
    }

    /**
     * Update the vehicle spinner, total cost label and odometer label.
     * 
     * @param vehicleId
     *            The vehicle ID that should be initially selected.
     */
    private void updateVehicleLabels(long vehicleId)
    {
        // Update vehicle spinner.
        SpinnerHelper.setAdapter(this, R.id.spn_expense_record_vehicle, createVehicleAdapter(vehicleId));

        // Update the total cost label to show what currency is being used.
        ButtonUtils.appendText(this, R.id.lbl_expense_record_total_cost, " (" + AppSettings.getCurrencyUnit() + ")");

        // Update the odometer label to show what odometer unit is being used.
        ButtonUtils.appendText(this, R.id.lbl_expense_record_odometer, " ("
                + AppSettings.getOdometerUnit() + ")");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        if (id == 60)
        {
            Calendar c = Calendar.getInstance();
            Date date = ButtonUtils.getDate(this, R.id.edt_expense_record_date_time);

            // Falls back to the current time when the field yields no date.
            c.setTime((date != null) ? date : new Date());

            // The activity is passed both as context and as the callback that receives
            // onDateTimeSet.
            dialog = new DateTimePickerDialog(this, this, c);
        }
        else if (id == 40)
        {
            dialog = DialogFactory.createProgressDialog(this, R.string.wait_guessing_expense_place);
        }
        else if (id == 41)
        {
            dialog = DialogFactory.createAlertDialog(this, R.string.error, R.string.error_guessing_expense_place);
        }
        else if (id == 42)
        {
            dialog = DialogFactory.createAlertDialog(this, R.string.error,
                    R.string.error_geographical_location_not_found);
        }
        else if (id == 43)
        {
            dialog = DialogFactory.createAlertDialog(this, R.string.error,
                    R.string.error_no_nearby_expense_place_found);
        }
        else
        {
            // Any other dialog ID is left to the superclass.
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDateTimeSet(DatePicker view, TimePicker timeView, Date date)
    {
        // Only the field is updated; readViewValues copies the date into the entity when saving.
        ButtonUtils.setDateTime(this, R.id.edt_expense_record_date_time, date);
    }

    /**
     * Load the expense record values into the corresponding view components.
     * 
     * @param expenseRecord
     *            The expense record whose values to load into the view components.
     */
    private void populateViews(ExpenseRecord expenseRecord)
    {
        // The entity is set first because refreshSelectedExpenses and updateGeoMenuVisibility read
        // it through getEntity().
        setEntity(expenseRecord);

        // Basic information.
        ButtonUtils.setSelectedItem(this, R.id.spn_expense_record_vehicle,
                DataManager.getVehicleDao().findById(expenseRecord.getVehicleId()));

        ButtonUtils.setDateTime(this, R.id.edt_expense_record_date_time, expenseRecord.getDateTime());
        ButtonUtils.setAmount(this, R.id.edt_expense_record_total_cost, expenseRecord.getTotalCost(), EnumSet.of(
                DistanceFormatFlag.SHOW_MAX_POSSIBLE_DECIMALS, DistanceFormatFlag.BYPASS_ZERO));
        ButtonUtils.setDistance(this, R.id.edt_expense_record_odometer, expenseRecord.getOdometer(), EnumSet
                .of(DistanceFormatFlag.BYPASS_ZERO));
        ButtonUtils.setText(this, R.id.btn_expense_record_payment_type, expenseRecord.getPaymentType());

        // Location information.
        ButtonUtils.setText(this, R.id.btn_expense_record_expense_center_name, expenseRecord.getExpenseCenterName());
        ButtonUtils.setText(this, R.id.btn_expense_record_expense_center_address,
                expenseRecord.getExpenseCenterAddress());

        // Miscellaneous information.
        ButtonUtils.setText(this, R.id.btn_expense_record_tags, expenseRecord.getTags());
        ButtonUtils.setText(this, R.id.edt_expense_record_notes, expenseRecord.getNotes());

        // The expenses field shows names looked up from the stored IDs, not the IDs themselves.
        refreshSelectedExpenses();

        updateGeoMenuVisibility();
    }

    /**
     * Refresh the currently selected expenses.
     */
    private void refreshSelectedExpenses()
    {
        String textValue = null;

        // If there are selected expenses, display them.
        if ((((ExpenseRecord) getEntity()).getExpenseIds() != null)
                && (((ExpenseRecord) getEntity()).getExpenseIds().length != 0))
        {
            long expenseIds[] = ((ExpenseRecord) getEntity()).getExpenseIds();

            textValue = "";

            // For each expense, get the name and append it to the display string.
            for (long expenseId : expenseIds)
            {
                // Checks the text built so far, not the loop position, so a separator only goes in
                // once something precedes it. IDs {3, 7} named "Wash" and "Toll" give "Wash,
                // Toll".
                if (StringUtils.isNotEmpty(textValue))
                {
                    textValue += ", ";
                }

                textValue += DataManager.getExpenseDao().getName(expenseId);
            }
        }
        // If no expenses were selected, display the default text.
        else
        {
            // Placeholder text shown when no expense is selected.
            textValue = "--------";
        }

        ButtonUtils.setText(this, R.id.edt_expense_record_expenses, textValue);
        // Clears the error that validateInput sets when no expenses were chosen, once the
        // selection is shown again.
        StringUtils.setError(this, R.id.edt_expense_record_expenses, null);
    }

    /**
     * Get the vehicle ID currently selected.
     * 
     * @return Returns the ID of the currently selected vehicle.
     */
    final long getVehicleId()
    {
        // Assumes the spinner has a Vehicle selected; with no selection, getId() would be called
        // on null.
        Vehicle vehicle = (Vehicle) ButtonUtils.getSelectedItem(this, R.id.spn_expense_record_vehicle);
        long vehicleId = vehicle.getId();

        return vehicleId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Activity caches managed dialogs by ID. Removing the date-time picker makes
        // onCreateDialog build it again, with the field's current date, the next time it is shown.
        removeDialog(60);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the expense selection went successful.
        if (resultCode == RESULT_OK)
        {
            // Save the expense record whose expenses we are modifying.
            switch (requestCode)
            {
                // Only request code 70 is handled. The returned "selected-items" array replaces
                // the whole expense selection, and data is assumed non-null on RESULT_OK.
                case 70:
                    ((ExpenseRecord) getEntity()).setExpenseIds(data.getLongArrayExtra("selected-items"));
                    // Redraws the expense names and clears any earlier "no expenses" error.
                    refreshSelectedExpenses();
                    break;
            }
        }
    }
}
