/*
 * Shows aggregated statistics for a vehicle's records over a chosen date range, and lets the user
 * pick that range or export the figures. Each criteria change goes through
 * onSearchCriteriaChanged, which cancels any running FetchStatisticsTask and starts a new one with
 * a clone of the current criteria. On its worker thread the task loads the vehicle's unit settings
 * and publishes them, so updateLabels can rewrite the unit-dependent labels on the UI thread. It
 * then loads the statistics, and onPostExecute hands them to updateWithSearchResult, which fills
 * the overall block and shows or hides the fill-up, event and trip blocks. The settings field is
 * written in onProgressUpdate and read in onPostExecute, both on the UI thread.
 */
package com.galvivel.acar.view.record;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.DateRange;
import com.galvivel.acar.entity.DistanceUnit;
import com.galvivel.acar.entity.VolumeUnit;
import com.galvivel.acar.entity.api.Country;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.statistics.CompositeStatistics;
import com.galvivel.acar.entity.view.statistics.EventRecordStatistics;
import com.galvivel.acar.entity.view.statistics.FillUpRecordStatistics;
import com.galvivel.acar.entity.view.statistics.TripRecordStatistics;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.DeviceUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.StringRepresentationUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.WindowActionBar;

import java.util.EnumSet;
import java.util.Properties;
import java.util.concurrent.RejectedExecutionException;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Relies on getSearchCriteria, getWindowActionBar and broadcastSearchCriteriaChanged from its
 * parent, and supplies the layout, the action bar, the ad sizing and the fetch task through
 * overrides.
 */
public class StatisticsActivity extends RecordManagementChildActivity {

    /** Quick action. */

    private static final int QUICK_ACTION_EXPORT_ID = 10;

    /**
     * Holds the latest started fetch. It is replaced on every criteria change and cleared when a
     * fetch completes or the activity is destroyed, so an older task is cancelled before a newer
     * one starts.
     */
    private FetchStatisticsTask fetchStatisticsTask;

    /**
     * Task responsible from fetching and displaying statistics from the database.
     */

    private class FetchStatisticsTask extends AsyncTask<SearchCriteria, Properties, CompositeStatistics> {

        /**
         * Unit settings of the vehicle whose statistics are being fetched. onPostExecute reads
         * them only when a non-null result arrived, and a non-null result is returned only after
         * publishProgress has run.
         */
        private Properties vehicleSettings;

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#doInBackground(Params[])
         */

        @Override
        protected CompositeStatistics doInBackground(SearchCriteria... params) {
            // Stays null on failure or cancellation; onPostExecute treats null as "leave the form
            // as it is".
            CompositeStatistics result = null;

            try {
                // Only the first argument is read; onSearchCriteriaChanged always executes the
                // task with exactly one criteria object.
                SearchCriteria searchCriteria = params[0];

                long vehicleId = 0;

                // With no vehicle selected, the first active vehicle supplies the units. With
                // several selected, only the first id is consulted for units, while the statistics
                // query below still receives the whole criteria.
                if (searchCriteria.vehicleIds == null || searchCriteria.vehicleIds.length == 0) {
                    vehicleId = DatabaseHelper.getInstance().getVehicleDao().getFirstActiveVehicleId();
                } else {
                    vehicleId = searchCriteria.vehicleIds[0];
                }

                // This local shadows the field on purpose: the worker thread only publishes the
                // settings, and the field itself is assigned on the UI thread in onProgressUpdate.
                Properties vehicleSettings = DatabaseHelper.getInstance().getVehicleDao()
                        .getVehicleSettings(vehicleId);

                // Published before the slower statistics query so the labels switch units early.
                // The progress message is queued on the UI thread ahead of the result, so
                // onPostExecute finds the field already set.
                publishProgress(vehicleSettings);

                // The statistics come from the criteria as a whole, not from the single vehicle id
                // resolved above.
                result = DatabaseHelper.getInstance().getCoreDao().getStatistics(searchCriteria);

                // If a cancel arrives while the query is running, the finished result is dropped
                // instead of being returned.
                if (isCancelled()) {
                    result = null;
                }
            } catch (Exception e) {
                // Any failure, including one in the vehicle or statistics lookups, is only logged
                // and becomes a null result, so no partial figures reach the form.
                AppLogger.error("Error while fetching the statistics...", e);
                result = null;
            }

            return result;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */

        @Override
        protected void onProgressUpdate(Properties... values) {
            // Kept for onPostExecute so the values are formatted with the same units the labels
            // were just given.
            vehicleSettings = values[0];

            // The settings map is keyed by class object, so each lookup is cast back to the class
            // used as its key.
            DistanceUnit distanceUnit = (DistanceUnit) vehicleSettings.get(DistanceUnit.class);
            VolumeUnit volumeUnit = (VolumeUnit) vehicleSettings.get(VolumeUnit.class);
            Country country = (Country) vehicleSettings.get(Country.class);

            // Labels change before any value arrives; the value fields keep their old contents
            // until onPostExecute.
            updateLabels(distanceUnit, volumeUnit, country);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onPreExecute()
         */

        @Override
        protected void onPreExecute() {
            // The title shows the chosen date range before the query starts; a custom range shows
            // its formatted bounds.
            getWindowActionBar().setTitleText(getDisplayableName(getSearchCriteria().dateRange));
            // The wait indicator keeps running until onPostExecute stops it.
            getWindowActionBar().startWaitLoop();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */

        @Override
        protected void onPostExecute(CompositeStatistics searchResult) {
            // A failed or discarded fetch leaves the previous values in place; only the wait
            // indicator is stopped.
            if (!isCancelled() && searchResult != null) {
                // Same class-keyed lookups as in onProgressUpdate, read from the field stored
                // there.
                DistanceUnit distanceUnit = (DistanceUnit) vehicleSettings.get(DistanceUnit.class);
                VolumeUnit volumeUnit = (VolumeUnit) vehicleSettings.get(VolumeUnit.class);
                Country country = (Country) vehicleSettings.get(Country.class);

                updateWithSearchResult(searchResult, distanceUnit, volumeUnit, country);
            }

            // Clearing the field lets the next criteria change skip cancelling a task that has
            // already finished.
            fetchStatisticsTask = null;

            // Runs whether or not the result was shown, so a failed fetch does not leave the
            // indicator spinning.
            getWindowActionBar().stopWaitLoop();
        }
    }

    /**
     * Implementation of the window's custom action bar.
     */

    private class MyActionBar extends WindowActionBar {

        /**
         * Constructor.
         */

        private MyActionBar() {
            super(StatisticsActivity.this);

            // The overflow menu carries the export item and the first context menu carries the
            // date ranges; both are filled by the setup methods below.
            activateOverflowMenu();

            activateContext1Menu();
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.galvivel.acar.view.WindowActionBar#setupContext1Menu(net.londatiga.android.QuickAction
         * )
         */

        @Override
        public void setupContext1Menu(QuickAction context1Menu) {
            // Each item's id is the range's index in DateRange.values(), and
            // onContext1MenuItemSelected maps the id straight back. For example, the item with id
            // 2 selects values()[2]. The CUSTOM item's text reflects the custom bounds set at the
            // time this menu is built.
            DateRange[] availableDateRanges = DateRange.values();

            for (int i = 0; i < availableDateRanges.length; i++) {
                context1Menu
                        .addActionItem(new ActionItem(i, getDisplayableName(availableDateRanges[i])));
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.galvivel.acar.view.WindowActionBar#setupOverflowMenu(net.londatiga.android.QuickAction
         * )
         */

        @Override
        public void setupOverflowMenu(QuickAction overflowMenu) {
            Resources resources = StatisticsActivity.this.getResources();

            // The item id is QUICK_ACTION_EXPORT_ID, the value onOverflowMenuItemSelected checks
            // for.
            overflowMenu.addActionItem(new ActionItem(QUICK_ACTION_EXPORT_ID, resources
                    .getString(R.string.statistics_export),
                    resources.getDrawable(R.drawable.export_menu)));
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.galvivel.acar.view.WindowActionBar#onOverflowMenuItemSelected(int)
         */

        @Override
        public void onOverflowMenuItemSelected(int menuItemId) {
            // Any other id is ignored.
            if (menuItemId == QUICK_ACTION_EXPORT_ID) {
                // The export receives the live criteria, so it covers the same date range and
                // filters as the figures on screen.
                ActivityUtils.showExportStatistics(StatisticsActivity.this, getSearchCriteria());
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * com.galvivel.acar.view.WindowActionBar#onContext1MenuItemSelected(int)
         */

        @Override
        public void onContext1MenuItemSelected(int menuItemId) {
            // Relies on the id being an index into DateRange.values(), as built in
            // setupContext1Menu; an id outside the array would throw
            // ArrayIndexOutOfBoundsException.
            getSearchCriteria().dateRange = DateRange.values()[menuItemId];

            // Other listeners are told about the new range first, then this activity restarts its
            // own fetch directly.
            broadcastSearchCriteriaChanged();

            onSearchCriteriaChanged();
        }
    }

    @Override
    protected int getContentViewId() {
        // The layout holding every label and value view that updateLabels and
        // updateWithSearchResult write to.
        return R.layout.statistics;
    }

    @Override
    protected WindowActionBar createWindowActionBar() {
        // Supplies the bar whose menus are defined in MyActionBar above.
        return new MyActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show/Hide average speed, trip tax deduction and reimbursement amount based on custom preferences

        FormUtils.setVisibility(this, R.id.layout_average_speed_per_fillup,
                Preferences.isAverageSpeedVisible());

        // Each label is toggled together with its value so a hidden amount leaves no orphaned
        // label. The preferences are read only here, so a changed setting takes effect the next
        // time the activity is created.
        FormUtils.setVisibility(this, R.id.lbl_total_trip_tax_deduction_amount,
                Preferences.isTripTaxDeductionVisible());
        FormUtils.setVisibility(this, R.id.txt_total_trip_tax_deduction_amount,
                Preferences.isTripTaxDeductionVisible());

        // Same label-and-value pairing for the reimbursement amount.
        FormUtils.setVisibility(this, R.id.lbl_total_reimbursement_amount,
                Preferences.isTripReimbursementVisible());
        FormUtils.setVisibility(this, R.id.txt_total_reimbursement_amount,
                Preferences.isTripReimbursementVisible());
    }

    @Override
    protected String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    @Override
    protected Integer getAdsParentLayoutId() {
        return R.id.layout_ads;
    }

    @Override
    protected Integer getAdHeightInDip() {
        // The height is 40% of the ad width but never less than 132 dip. For example, a width of
        // 310 dip gives 124, which is raised to 132, while a width of 490 dip gives 196.
        return Math.max(132, (int) (0.4 * getAdWidthInDip().intValue()));
    }

    @Override
    protected Integer getAdWidthInDip() {
        // Usable display width minus 10 dip; for example, 320 available dip gives an ad width of
        // 310.
        return DeviceUtils.getAvailableDisplayWidthInDip(this) - 10;
    }

    @Override
    protected void onDestroy() {
        // Cancels with interruption so a running query stops early. Any exception from cancel is
        // swallowed so destruction always reaches super.onDestroy.
        if (fetchStatisticsTask != null) {
            try {
                fetchStatisticsTask.cancel(true);
            } catch (Exception e) {
                // Do nothing
            }

            // Cleared so nothing later tries to cancel a task belonging to a destroyed activity.
            fetchStatisticsTask = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onSearchCriteriaChanged() {
        // Only the newest fetch should report into the form. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so a slow older query cannot overwrite newer
        // figures.
        if (fetchStatisticsTask != null) {
            try {
                fetchStatisticsTask.cancel(true);
            } catch (Exception e) {
                // Do nothing
            }

            fetchStatisticsTask = null;
        }

        // A new instance each time, since an AsyncTask instance can be executed only once.
        fetchStatisticsTask = new FetchStatisticsTask();

        try {
            // The task gets a clone rather than the criteria object that the menu handlers change
            // on the UI thread.
            fetchStatisticsTask.execute(getSearchCriteria().clone());
        } catch (RejectedExecutionException e) {
            // A rejected start is only logged; no statistics are loaded for this change.
            AppLogger.error("Error on starting the search!", e);
        }
    }

    /**
     * Returns the displayable name of the provided date range.
     * 
     * @param dateRange
     *            the date range of interest
     * @return the displayable name of the provided date range.
     */

    private String getDisplayableName(DateRange dateRange) {
        // Used both for the title bar and for the date-range menu items.
        String result = null;

        // Only CUSTOM ranges carry their own bounds; every other range uses its standard display
        // name.
        if (dateRange == DateRange.CUSTOM) {
            // A custom range with neither bound falls back to the standard name of CUSTOM.
            if (getSearchCriteria().customDateRangeFrom == null
                    && getSearchCriteria().customDateRangeTo == null) {
                result = StringRepresentationUtils.getDisplayableName(this, dateRange);
            } else {
                // Otherwise builds "from - to", writing "..." for an open end. A from bound alone
                // gives "<from> - ...", and a to bound alone gives "... - <to>".
                result = "";

                if (getSearchCriteria().customDateRangeFrom != null) {
                    result += DateTimeUtils.formatCompactDate(getSearchCriteria().customDateRangeFrom)
                            + " - ";
                } else {
                    result += "... - ";
                }

                if (getSearchCriteria().customDateRangeTo != null) {
                    result += DateTimeUtils.formatCompactDate(getSearchCriteria().customDateRangeTo);
                } else {
                    result += "...";
                }
            }
        } else {
            result = StringRepresentationUtils.getDisplayableName(this, dateRange);
        }

        return result;
    }

    /**
     * Updates the textual labels in this form according to the currently active currency, distance
     * and volume unit.
     * 
     * @param distanceUnit
     *            the currently active distance unit
     * @param volumeUnit
     *            the currently active volume unit
     * @param country
     *            the country providing the currently active currency
     */

    private void updateLabels(DistanceUnit distanceUnit, VolumeUnit volumeUnit, Country country) {
        // Any distance unit other than KILOMETER is labelled "mi", and any volume unit other than
        // LITER is labelled "gal".
        String distanceUnitLabel = distanceUnit.equals(DistanceUnit.KILOMETER) ? "km" : "mi";
        String volumeUnitLabel = volumeUnit.equals(VolumeUnit.LITER) ? "L" : "gal";

        // Section titles get a count of 0 here; updateWithSearchResult replaces it with the real
        // record count when results arrive.
        FormReadWriteUtils.setStringValue(this, R.id.statistics_overall_title,
                getString(R.string.statistics_overall, 0));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_running_cost_per_distance_unit, getString(
                R.string.statistics_running_cost_per_distance_unit, distanceUnitLabel));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_cost_of_ownership_per_distance_unit,
                getString(R.string.statistics_cost_of_ownership_per_distance_unit, distanceUnitLabel));

        FormReadWriteUtils.setStringValue(this, R.id.statistics_fillups_title,
                getString(R.string.statistics_fillups, 0));
        // The fuel efficiency unit comes from global preferences, unlike distance, volume and
        // currency, which come from the vehicle settings.
        FormReadWriteUtils.setStringValue(
                this,
                R.id.lbl_avg_fuel_efficiency,
                getString(R.string.statistics_average_value,
                        Preferences.getBriefFuelEfficiencyUnit()));
        FormReadWriteUtils.setStringValue(
                this,
                R.id.lbl_max_fuel_efficiency,
                getString(R.string.statistics_maximum_value,
                        Preferences.getBriefFuelEfficiencyUnit()));
        FormReadWriteUtils.setStringValue(
                this,
                R.id.lbl_min_fuel_efficiency,
                getString(R.string.statistics_minimum_value,
                        Preferences.getBriefFuelEfficiencyUnit()));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_last_fuel_efficiency, getString(
                R.string.statistics_last_value, Preferences.getBriefFuelEfficiencyUnit()));

        // Currency labels use the symbol of the vehicle's country.
        FormReadWriteUtils.setStringValue(this, R.id.lbl_total_fillup_costs, getString(
                R.string.statistics_total_unit, country.getCurrencySymbol()));
        // Totals and per-fill-up labels use the capitalised unit word through
        // Utils.toWordUpperCase, while ratio labels such as cost per distance keep the lowercase
        // abbreviation.
        FormReadWriteUtils.setStringValue(this, R.id.lbl_total_fillup_volume, getString(
                R.string.statistics_total_unit, Utils.toWordUpperCase(volumeUnitLabel)));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_distance_per_fillup, getString(
                R.string.statistics_units_per_fillup, Utils.toWordUpperCase(distanceUnitLabel)));
        // The order of the arguments sets the ratio: currency then distance reads as cost per
        // distance unit. The distance-per-currency label further down reverses the order.
        FormReadWriteUtils
                .setStringValue(
                        this,
                        R.id.lbl_fillup_cost_per_distance_unit,
                        getString(R.string.statistics_units_per_unit, country.getCurrencySymbol(),
                                distanceUnitLabel));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_fillup_cost_per_day,
                getString(R.string.statistics_units_per_day, country.getCurrencySymbol()));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_cost_per_fillup,
                getString(R.string.statistics_units_per_fillup, country.getCurrencySymbol()));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_volume_per_fillup, getString(
                R.string.statistics_units_per_fillup, Utils.toWordUpperCase(volumeUnitLabel)));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_volume_per_day, getString(
                R.string.statistics_units_per_day, Utils.toWordUpperCase(volumeUnitLabel)));

        // The fuel price labels put the currency over the volume unit, for example a symbol per
        // "L" or per "gal".
        FormReadWriteUtils
                .setStringValue(this, R.id.lbl_avg_fuel_price_per_volume_unit,
                        getString(R.string.statistics_average_value_per_unit,
                                country.getCurrencySymbol(), volumeUnitLabel));
        FormReadWriteUtils
                .setStringValue(this, R.id.lbl_min_fuel_price_per_volume_unit,
                        getString(R.string.statistics_minimum_value_per_unit,
                                country.getCurrencySymbol(), volumeUnitLabel));
        FormReadWriteUtils
                .setStringValue(this, R.id.lbl_max_fuel_price_per_volume_unit,
                        getString(R.string.statistics_maximum_value_per_unit,
                                country.getCurrencySymbol(), volumeUnitLabel));
        FormReadWriteUtils
                .setStringValue(this, R.id.lbl_last_fuel_price_per_volume_unit,
                        getString(R.string.statistics_last_value_per_unit,
                                country.getCurrencySymbol(), volumeUnitLabel));

        // Distance first, then currency, giving distance per currency unit.
        FormReadWriteUtils.setStringValue(this, R.id.lbl_distance_per_currency_unit, getString(
                R.string.statistics_units_per_unit, distanceUnitLabel, country.getCurrencySymbol()));

        // Same zero-count placeholder as the overall and fill-up titles.
        FormReadWriteUtils.setStringValue(this, R.id.statistics_events_title,
                getString(R.string.statistics_events, 0));
        // Event cost rates are labelled like the fill-up ones, so both sections read with the same
        // units.
        FormReadWriteUtils.setStringValue(this, R.id.lbl_event_cost_per_distance_unit, getString(
                R.string.statistics_units_per_unit, country.getCurrencySymbol(), distanceUnitLabel));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_event_cost_per_day,
                getString(R.string.statistics_units_per_day, country.getCurrencySymbol()));
        FormReadWriteUtils.setStringValue(this, R.id.lbl_total_event_costs,
                getString(R.string.statistics_total_unit, country.getCurrencySymbol()));

        // The trips section needs only its title placeholder here; its other labels are not
        // rewritten for unit changes.
        FormReadWriteUtils.setStringValue(this, R.id.statistics_trips_title,
                getString(R.string.statistics_trips, 0));
    }

    /**
     * Updates this form's fields with the values in the provided search result and currently active
     * currency and distance unit.
     * 
     * @param statistics
     *            the statistics returned from the database
     * @param currentDistanceUnit
     *            the currently active distance unit
     * @param currentVolumeUnit
     *            the currently active volume unit
     * @param currentCurrency
     *            the country providing the currently active currency
     */

    private void updateWithSearchResult(CompositeStatistics statistics,
            DistanceUnit currentDistanceUnit, VolumeUnit currentVolumeUnit, Country currentCurrency) {

        // Results that arrive after the activity has started finishing are dropped before any view
        // is touched.
        if (isFinishing()) {
            // Nothing to do...
            return;
        }

        // When an include flag is set, the matching block's getTotalRecords is called, so that
        // block must not be null in that case.
        FillUpRecordStatistics fillUpRecordStatistics = statistics.getFillUpRecordStatistics();
        EventRecordStatistics eventRecordStatistics = statistics.getEventRecordStatistics();
        TripRecordStatistics tripRecordStatistics = statistics.getTripRecordStatistics();

        // A block is shown only when the criteria include that record type and the result holds at
        // least one such record. For example, if events are included but none are found, the
        // events block is hidden.
        boolean showFillUpRecordStatistics = (getSearchCriteria().includeFillUpRecords && fillUpRecordStatistics
                .getTotalRecords() > 0);
        boolean showEventRecordStatistics = (getSearchCriteria().includeEventRecords && eventRecordStatistics
                .getTotalRecords() > 0);
        boolean showTripRecordStatistics = (getSearchCriteria().includeTripRecords && tripRecordStatistics
                .getTotalRecords() > 0);

        // Adjust custom action bar elements based on the returned search result

        getWindowActionBar().setAction1Enabled(showFillUpRecordStatistics || showTripRecordStatistics);

        // Overall statistics

        FormReadWriteUtils.setStringValue(this, R.id.statistics_overall_title,
                getString(R.string.statistics_overall, statistics.getTotalRecords()));

        // The overall figures are always written, whatever the include flags, since this method
        // never hides the overall block.
        FormReadWriteUtils.setCurrencyValue(
                this,
                R.id.txt_total_running_costs,
                statistics.getTotalRunningCosts(),
                currentCurrency,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT,
                        NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        // The rates carry BYPASS_ZERO while the totals above do not, so a zero rate and a zero
        // total go to the formatter with different styles.
        FormReadWriteUtils.setRateValue(this, R.id.txt_running_cost_per_distance_unit,
                statistics.getRunningCostPerDistanceUnit(), currentCurrency, EnumSet.of(
                        NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO,
                        NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        FormReadWriteUtils.setCurrencyValue(this, R.id.txt_running_cost_per_day,
                statistics.getRunningCostPerDay(), currentCurrency, EnumSet.of(
                        NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO,
                        NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        // Distance per day is formatted with the vehicle's distance unit.
        FormReadWriteUtils.setDistanceValue(this, R.id.txt_distance_per_day,
                statistics.getDistancePerDay(), currentDistanceUnit,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);

        FormReadWriteUtils.setCurrencyValue(
                this,
                R.id.txt_total_purchase_costs,
                statistics.getTotalPurchaseCosts(),
                currentCurrency,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT,
                        NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        FormReadWriteUtils.setCurrencyValue(this, R.id.txt_total_selling_price,
                statistics.getTotalSellingPrice(), currentCurrency,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        FormReadWriteUtils.setCurrencyValue(this, R.id.txt_total_cost_of_ownership,
                statistics.getTotalCostOfOwnership(), currentCurrency,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT,
                        NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        FormReadWriteUtils.setRateValue(this, R.id.txt_cost_of_ownership_per_distance_unit,
                statistics.getTotalCostOfOwnershipPerDistanceUnit(), currentCurrency, EnumSet.of(
                        NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO,
                        NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

        // Cost of ownership per day omits SHOW_MAX_POSSIBLE_DECIMALS, unlike the other per-day
        // costs.
        FormReadWriteUtils.setCurrencyValue(this, R.id.txt_cost_of_ownership_per_day,
                statistics.getTotalCostOfOwnershipPerDay(), currentCurrency,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));

        // Total distance is formatted with the vehicle's distance unit, like distance per day
        // above.
        FormReadWriteUtils.setDistanceValue(this, R.id.txt_total_distance,
                statistics.getTotalDistance(), currentDistanceUnit,
                EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));

        // The total duration is in milliseconds and uses the full duration format, whereas the
        // trip durations below use the compact one.
        FormReadWriteUtils.setStringValue(this, R.id.txt_total_time,
                DateTimeUtils.formatFullDurationByMilliseconds(statistics.getTotalDuration()));

        // Fill-up statistics

        FormUtils.setVisibility(this, R.id.layout_statistics_fillups, showFillUpRecordStatistics);

        // Fill-up fields are written only when the block is visible, so a hidden block keeps
        // whatever it showed before.
        if (showFillUpRecordStatistics) {
            FormReadWriteUtils.setStringValue(this, R.id.statistics_fillups_title, getString(
                    R.string.statistics_fillups, fillUpRecordStatistics.getTotalRecords()));

            // Fuel efficiency values take no unit argument; their unit appears in the labels built
            // from Preferences in updateLabels.
            FormReadWriteUtils.setFuelEfficiencyValue(this, R.id.txt_avg_fuel_efficiency,
                    fillUpRecordStatistics.getAverageFuelEfficiency(),
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

            FormReadWriteUtils.setFuelEfficiencyValue(this, R.id.txt_max_fuel_efficiency,
                    fillUpRecordStatistics.getMaximumFuelEfficiency(),
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

            FormReadWriteUtils.setFuelEfficiencyValue(this, R.id.txt_min_fuel_efficiency,
                    fillUpRecordStatistics.getMinimumFuelEfficiency(),
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

            FormReadWriteUtils.setFuelEfficiencyValue(this, R.id.txt_last_fuel_efficiency,
                    fillUpRecordStatistics.getLastFuelEfficiency(),
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

            // Price-per-volume rates use the vehicle's currency; their volume unit is shown only
            // in the labels.
            FormReadWriteUtils.setRateValue(this, R.id.txt_avg_fuel_price_per_volume_unit,
                    fillUpRecordStatistics.getAverageFuelPricePerVolumeUnit(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.INCLUDE_UNIT));

            FormReadWriteUtils.setRateValue(this, R.id.txt_min_fuel_price_per_volume_unit,
                    fillUpRecordStatistics.getMinimumFuelPricePerVolumeUnit(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.INCLUDE_UNIT));

            FormReadWriteUtils.setRateValue(this, R.id.txt_max_fuel_price_per_volume_unit,
                    fillUpRecordStatistics.getMaximumFuelPricePerVolumeUnit(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.INCLUDE_UNIT));

            FormReadWriteUtils.setRateValue(this, R.id.txt_last_fuel_price_per_volume_unit,
                    fillUpRecordStatistics.getLastFuelPricePerVolumeUnit(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.INCLUDE_UNIT));

            FormReadWriteUtils.setRateValue(this, R.id.txt_fillup_cost_per_distance_unit,
                    fillUpRecordStatistics.getCostPerDistanceUnit(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT));

            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_fillup_cost_per_day,
                    fillUpRecordStatistics.getCostPerDay(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT));

            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_cost_per_fillup,
                    fillUpRecordStatistics.getAverageCostPerFillUp(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.INCLUDE_UNIT));

            // Distance per currency unit and the volume fields pass null for the unit, so their
            // unit appears only in the labels built by updateLabels.
            FormReadWriteUtils.setDistanceValue(this, R.id.txt_distance_per_currency_unit,
                    fillUpRecordStatistics.getDistancePerCurrencyUnit(), null, EnumSet.of(
                            NumberFormatStyle.BYPASS_ZERO, NumberFormatStyle.BYPASS_DEFAULT_DECIMAL_DIGITS),
                    4);

            FormReadWriteUtils.setVolumeValue(this, R.id.txt_volume_per_fillup,
                    fillUpRecordStatistics.getAverageVolumePerFillUp(), null,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO),
                    2);

            // Days per fill-up is written as a plain number with no unit.
            FormReadWriteUtils.setStringValue(this, R.id.txt_days_per_fillup,
                    NumberUtils.formatDecimalNumber(fillUpRecordStatistics.getAverageDaysPerFillUp(), 1,
                            EnumSet.of(NumberFormatStyle.BYPASS_ZERO,
                                    NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS), -1));

            FormReadWriteUtils.setDistanceValue(this, R.id.txt_distance_per_fillup,
                    fillUpRecordStatistics.getAverageDistancePerFillUp(), null,
                    EnumSet.of(NumberFormatStyle.BYPASS_ZERO));

            FormReadWriteUtils.setVolumeValue(this, R.id.txt_volume_per_day,
                    fillUpRecordStatistics.getVolumePerDay(), null, EnumSet.of(
                            NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.BYPASS_ZERO), 2);

            // Written even when onCreate has hidden this row through the average-speed preference.
            FormReadWriteUtils.setSpeedValue(this, R.id.txt_average_speed_per_fillup,
                    fillUpRecordStatistics.getAverageSpeedPerFillUp(), currentDistanceUnit, EnumSet.of(
                            NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));

            FormReadWriteUtils.setVolumeValue(this, R.id.txt_total_fillup_volume,
                    fillUpRecordStatistics.getTotalVolume(), null,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS), 2);

            // The total fill-up cost is the only fill-up currency value here without BYPASS_ZERO.
            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_total_fillup_costs,
                    fillUpRecordStatistics.getTotalCosts(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS, NumberFormatStyle.INCLUDE_UNIT));
        }

        // Event-related statistics

        FormUtils.setVisibility(this, R.id.layout_statistics_events, showEventRecordStatistics);

        // The event block follows the same rule: it is written only when visible, after the title
        // gets the real count.
        if (showEventRecordStatistics) {
            FormReadWriteUtils.setStringValue(this, R.id.statistics_events_title, getString(
                    R.string.statistics_events, eventRecordStatistics.getTotalRecords()));

            // Event totals and rates use the vehicle's currency, with distance rates in its
            // distance unit as labelled.
            FormReadWriteUtils.setCurrencyValue(
                    this,
                    R.id.txt_total_event_costs,
                    eventRecordStatistics.getTotalCosts(),
                    currentCurrency,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_event_cost_per_day,
                    eventRecordStatistics.getCostPerDay(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO,
                            NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));

            FormReadWriteUtils.setRateValue(this, R.id.txt_event_cost_per_distance_unit,
                    eventRecordStatistics.getCostPerDistanceUnit(), currentCurrency,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO,
                            NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS));
        }

        // Trip statistics

        FormUtils.setVisibility(this, R.id.layout_statistics_trips, showTripRecordStatistics);

        // The trip block covers average, minimum, maximum and total for length, duration and
        // speed.
        if (showTripRecordStatistics) {
            FormReadWriteUtils.setStringValue(this, R.id.statistics_trips_title, getString(
                    R.string.statistics_trips, tripRecordStatistics.getTotalRecords()));

            // Trip lengths are formatted in the vehicle's distance unit, with the unit included.
            FormReadWriteUtils.setDistanceValue(this, R.id.txt_average_length_per_trip,
                    tripRecordStatistics.getAverageLengthPerTrip(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);

            FormReadWriteUtils.setDistanceValue(this, R.id.txt_minimum_length_per_trip,
                    tripRecordStatistics.getMinimumLengthPerTrip(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);

            FormReadWriteUtils.setDistanceValue(this, R.id.txt_maximum_length_per_trip,
                    tripRecordStatistics.getMaximumLengthPerTrip(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);

            FormReadWriteUtils.setDistanceValue(this, R.id.txt_total_trip_length,
                    tripRecordStatistics.getTotalDistance(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT), 0);

            // Trip durations are in milliseconds and use the compact format.
            FormReadWriteUtils
                    .setStringValue(
                            this,
                            R.id.txt_average_duration_per_trip,
                            DateTimeUtils.formatCompactDurationByMilliseconds(tripRecordStatistics
                                    .getAverageDurationPerTrip()));

            FormReadWriteUtils.setStringValue(this, R.id.txt_minimum_duration_per_trip, DateTimeUtils
                    .formatCompactDurationByMilliseconds(tripRecordStatistics.getMinimumDurationPerTrip()));

            FormReadWriteUtils.setStringValue(this, R.id.txt_maximum_duration_per_trip, DateTimeUtils
                    .formatCompactDurationByMilliseconds(tripRecordStatistics.getMaximumDurationPerTrip()));

            FormReadWriteUtils.setStringValue(this, R.id.txt_total_trip_duration, DateTimeUtils
                    .formatCompactDurationByMilliseconds(tripRecordStatistics.getTotalDuration()));

            // Trip speeds are formatted with the vehicle's distance unit.
            FormReadWriteUtils.setSpeedValue(this, R.id.txt_average_speed_per_trip,
                    tripRecordStatistics.getAverageSpeedPerTrip(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));

            FormReadWriteUtils.setSpeedValue(this, R.id.txt_minimum_speed_per_trip,
                    tripRecordStatistics.getMinimumSpeedPerTrip(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));

            FormReadWriteUtils.setSpeedValue(this, R.id.txt_maximum_speed_per_trip,
                    tripRecordStatistics.getMaximumSpeedPerTrip(), currentDistanceUnit,
                    EnumSet.of(NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.BYPASS_ZERO));

            // The tax deduction and reimbursement amounts are written even when onCreate has
            // hidden them through preferences.
            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_total_trip_tax_deduction_amount,
                    tripRecordStatistics.getTotalTaxDeductionAmount(), currentCurrency, EnumSet.of(
                            NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.BYPASS_ZERO), 1);

            FormReadWriteUtils.setCurrencyValue(this, R.id.txt_total_reimbursement_amount,
                    tripRecordStatistics.getTotalReimbursementAmount(), currentCurrency, EnumSet.of(
                            NumberFormatStyle.INCLUDE_UNIT, NumberFormatStyle.SHOW_MAX_POSSIBLE_DECIMALS,
                            NumberFormatStyle.BYPASS_ZERO), 1);
        }
    }

}
