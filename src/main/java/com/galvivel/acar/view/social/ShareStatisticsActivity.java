/*
 * Shows the statistics from a StatisticsReport and SearchCriteria passed in the launching Intent,
 * lets the user pick one category of figures and a destination, and publishes a text summary.
 * onCreate reads both extras, then updateStatisticsViews fills in the figures or hides categories
 * that have no data. onCheckedChanged shows the detail panel of the checked category and enables
 * Publish only when a category and a destination are both checked. publishStatistics hands off to
 * SocialManager or ShareStatusService with a listener. buildShortMessage and buildShareMessage
 * turn the same checked category into text, and the getXxxNames helpers turn the criteria filters
 * into readable names.
 */
package com.galvivel.acar.view.social;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppSettings;
import com.galvivel.acar.db.access.AppDataProvider;
import com.galvivel.acar.model.DateRange;
import com.galvivel.acar.model.FuelType;
import com.galvivel.acar.model.TripType;
import com.galvivel.acar.model.Vehicle;
import com.galvivel.acar.model.statistics.FillUpStatistics;
import com.galvivel.acar.model.statistics.SearchCriteria;
import com.galvivel.acar.model.statistics.StatisticsReport;
import com.galvivel.acar.model.statistics.TripStatistics;
import com.galvivel.acar.util.DateFormatUtils;
import com.galvivel.acar.util.DateRangeUtils;
import com.galvivel.acar.util.DialogFactory;
import com.galvivel.acar.util.NumberFormatter;
import com.galvivel.acar.util.RadioButtonUtils;
import com.galvivel.acar.util.StringUtils;
import com.galvivel.acar.util.ViewUtils;
import com.galvivel.acar.social.SocialManager;
import com.galvivel.acar.social.ShareStatusService;
import com.galvivel.acar.view.AbstractActivity;

import java.util.Collection;
import java.util.Date;

/**
 * Acts as the checked-change listener for all six radio buttons registered in onCreate, so one
 * callback handles both the category choice and the destination choice.
 */
public class ShareStatisticsActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Dialog id shared by onCreateDialog, which builds the progress dialog for it, and
     * removeDialog in onConfigurationChanged.
     */
    private static final int DIALOG_WAIT_SHARING_STATISTICS_ON_SOCIAL = 10;

    /**
     * Set once in onCreate from the Intent and read by every name helper. The launching Intent
     * must carry it under the class-name key.
     */
    private SearchCriteria criteria;
    /**
     * Holds the fill-up and trip figures that both the on-screen views and the message builders
     * format.
     */
    private StatisticsReport statistics;

    @Override
    protected int getLayoutId() {
        return R.layout.share_statistics;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // removeDialog dismisses the managed wait dialog and drops the activity's cached instance,
        // so the next request for this id builds a new one through onCreateDialog.
        super.onConfigurationChanged(newConfig);

        // Remove the existing wait dialog.
        removeDialog(DIALOG_WAIT_SHARING_STATISTICS_ON_SOCIAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTitleBar().setTitle(R.string.share_statistics_title);
        getTitleBar().addButton(R.drawable.revert, new RevertClickListener(this));

        // Both extras are keyed by the fully qualified class name, so the sender must put them
        // under the same keys.
        statistics = (StatisticsReport) getIntent().getSerializableExtra(StatisticsReport.class.getName());
        criteria = (SearchCriteria) getIntent().getSerializableExtra(SearchCriteria.class.getName());

        // Fills in or hides each category before any listener is attached, so the screen is
        // complete before the user can select anything.
        updateStatisticsViews();

        ((RadioButton) findViewById(R.id.rdo_fuel_efficiency)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rdo_fuel_price_per_volume_unit)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rdo_fillup_info)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rdo_trip_info)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rdo_where_to_share_facebook)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.rdo_where_to_share_twitter)).setOnCheckedChangeListener(this);

        // Publishing starts only from this click; the button's enabled state is managed in
        // onCheckedChanged.
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishStatistics();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for any id other than the wait dialog.
        Dialog dialog = null;

        if (id == DIALOG_WAIT_SHARING_STATISTICS_ON_SOCIAL) {
            dialog = DialogFactory.createProgressDialog(this, R.string.wait_sharing_statistics_on_social);
        }

        return dialog;
    }

    private void updateStatisticsViews() {
        final FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();
        final TripStatistics tripStatistics = this.statistics.getTripStatistics();

        // A category is shown only when the criteria asked for that kind of record and the report
        // counted at least one. For example, includeFillUpRecords true with a fill-up count of 0
        // still hides the three fill-up categories.
        boolean showFillUpStatistics = false;
        boolean showTripStatistics = false;

        if (criteria.includeFillUpRecords && vehicleStatistics.getFillUpCount() > 0)
            showFillUpStatistics = true;

        if (criteria.includeTripRecords && tripStatistics.getTripCount() > 0)
            showTripStatistics = true;

        if (showFillUpStatistics) {
            // The efficiency, price, fill-up and trip figures here use the same formatter
            // arguments as buildShareMessage, so the long shared message matches what the panel
            // shows.
            RadioButtonUtils.setText(this, R.id.txt_avg_fuel_efficiency, NumberFormatter.formatFuelEfficiency(vehicleStatistics.getAvgFuelEfficiency(), 3, 3, false));
            RadioButtonUtils.setText(this, R.id.txt_max_fuel_efficiency, NumberFormatter.formatFuelEfficiency(vehicleStatistics.getMaxFuelEfficiency(), 3, 3, false));
            RadioButtonUtils.setText(this, R.id.txt_min_fuel_efficiency, NumberFormatter.formatFuelEfficiency(vehicleStatistics.getMinFuelEfficiency(), 3, 3, false));
            RadioButtonUtils.setText(this, R.id.txt_last_fuel_efficiency, NumberFormatter.formatFuelEfficiency(vehicleStatistics.getLastFuelEfficiency(), 3, 3, false));

            // Each price is followed by a slash and the configured volume unit symbol, giving a
            // price per volume unit.
            RadioButtonUtils.setText(this, R.id.txt_avg_fuel_price_per_volume_unit, NumberFormatter.formatNumber(vehicleStatistics.getAvgFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol());
            RadioButtonUtils.setText(this, R.id.txt_min_fuel_price_per_volume_unit, NumberFormatter.formatNumber(vehicleStatistics.getMinFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol());
            RadioButtonUtils.setText(this, R.id.txt_max_fuel_price_per_volume_unit, NumberFormatter.formatNumber(vehicleStatistics.getMaxFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol());
            RadioButtonUtils.setText(this, R.id.txt_last_fuel_price_per_volume_unit, NumberFormatter.formatNumber(vehicleStatistics.getLastFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol());

            RadioButtonUtils.setText(this, R.id.txt_distance_per_fillup, NumberFormatter.formatDistance(vehicleStatistics.getAvgDistanceBetweenFillUps(), 2, 2));
            RadioButtonUtils.setText(this, R.id.txt_volume_per_fillup, NumberFormatter.formatVolume(vehicleStatistics.getAvgVolume(), 2, 2));
            RadioButtonUtils.setText(this, R.id.txt_days_per_fillup, NumberFormatter.formatDecimal((double) vehicleStatistics.getAvgDaysBetweenFillUps(), 1, 1));
        } else {
            // Only the radios are hidden. A hidden radio cannot be clicked, so the user cannot
            // select a category that has no data.
            ViewUtils.setVisible(this, R.id.rdo_fuel_efficiency, false);
            ViewUtils.setVisible(this, R.id.rdo_fuel_price_per_volume_unit, false);
            ViewUtils.setVisible(this, R.id.rdo_fillup_info, false);
        }

        if (showTripStatistics) {
            // Trip distance is formatted with the arguments 0, 0, unlike the 2, 2 used for
            // distance between fill-ups.
            RadioButtonUtils.setText(this, R.id.txt_distance_per_trip, NumberFormatter.formatDistance(tripStatistics.getAvgDistance(), 0, 0));
            RadioButtonUtils.setText(this, R.id.txt_duration_per_trip, DateFormatUtils.formatDuration(tripStatistics.getAvgDuration()));
        } else {
            ViewUtils.setVisible(this, R.id.rdo_trip_info, false);
        }
    }

    /**
     * Facebook is checked first, so it wins if both destination radios were somehow checked; with
     * neither checked nothing happens. The 1 passed here is the request code that onActivityResult
     * matches before forwarding a result.
     */
    final void publishStatistics() {
        if (RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook)) {
            SocialManager.getInstance().publish(this, 1, new FacebookPublishListener(this));
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_twitter)) {
            ShareStatusService.getInstance().publish(this, new TwitterPublishListener(this));
        }
    }

    /**
     * Builds a compact one-line version of the checked category. The categories are tested in a
     * fixed order and the first checked one wins. If none is checked it throws
     * IllegalStateException, so callers must ensure a category is selected, as the Publish
     * button's enabled rule does.
     */
    final String buildShortMessage() {
        if (RadioButtonUtils.isChecked(this, R.id.rdo_fuel_efficiency)) {
            FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();

            String vehicleNames = getVehicleNames();

            // The result has the form "<efficiency unit name> for my <vehicles>: Last: a, Avg: b,
            // Min: c, Max: d". Figures use the arguments 0, 1, which are shorter than the 3, 3
            // used on screen.
            String message = AppSettings.getFuelEfficiencyUnitName() + " for my " + vehicleNames + ": ";
            message += "Last: " + NumberFormatter.formatNumber((double) vehicleStatistics.getLastFuelEfficiency(), 0, 1, false) + ", ";
            message += "Avg: " + NumberFormatter.formatNumber((double) vehicleStatistics.getAvgFuelEfficiency(), 0, 1, false) + ", ";
            message += "Min: " + NumberFormatter.formatNumber((double) vehicleStatistics.getMinFuelEfficiency(), 0, 1, false) + ", ";
            message += "Max: " + NumberFormatter.formatNumber((double) vehicleStatistics.getMaxFuelEfficiency(), 0, 1, false);

            return message;
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_fuel_price_per_volume_unit)) {
            FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();

            String fuelTypeNames = getFuelTypeNames();

            // A non-empty fuel type list gives "Price [<currency>/<volume unit name>] for <types>:
            // ", and an empty one gives the generic "Fuel Price [...]" heading. Because the helper
            // falls back to all fuel types, the list is empty only when no fuel types exist.
            String message = StringUtils.hasText(fuelTypeNames) ? "Price [" + AppSettings.getCurrencySymbol() + "/" + AppSettings.getVolumeUnitName() + "] for " + fuelTypeNames + ": " : "Fuel Price [" + AppSettings.getCurrencySymbol() + "/" + AppSettings.getVolumeUnitName() + "]:  ";
            message += "Last: " + NumberFormatter.formatNumber(vehicleStatistics.getLastFuelPrice(), 0, 3, true) + ", ";
            message += "Avg: " + NumberFormatter.formatNumber(vehicleStatistics.getAvgFuelPrice(), 0, 3, true) + ", ";
            message += "Min: " + NumberFormatter.formatNumber(vehicleStatistics.getMinFuelPrice(), 0, 3, true) + ", ";
            message += "Max: " + NumberFormatter.formatNumber(vehicleStatistics.getMaxFuelPrice(), 0, 3, true);

            return message;
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_fillup_info)) {
            FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();

            String vehicleNames = getVehicleNames();
            String fuelTypeNames = getFuelTypeNames();
            String dateRange = getDateRangeText();

            // The averages are separated by "  ||  " and followed by a parenthesised context. The
            // Fuel and Date parts are added only when they have text. With vehicles "X, Y", no
            // fuel types and an empty date range, the tail is " -- (Vehicle: X, Y)".
            String message = "Avg of my Fill-Ups: Vol: " + NumberFormatter.formatVolume(vehicleStatistics.getAvgVolume(), 2, 2) + "  ||  ";
            message += "Dist btwn: " + NumberFormatter.formatDistance(vehicleStatistics.getAvgDistanceBetweenFillUps(), 2, 2) + "  ||  ";
            message += "Days btwn: " + NumberFormatter.formatDecimal((double) vehicleStatistics.getAvgDaysBetweenFillUps(), 1, 1);

            message += " -- (Vehicle: " + vehicleNames;

            if (StringUtils.hasText(fuelTypeNames)) {
                message += " - Fuel: " + fuelTypeNames;
            }

            if (StringUtils.hasText(dateRange)) {
                message += " - Date: " + dateRange;
            }

            message += ")";

            return message;
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_trip_info)) {
            TripStatistics tripStatistics = this.statistics.getTripStatistics();

            String vehicleNames = getVehicleNames();
            String tripTypeNames = getTripTypeNames();
            String dateRange = getDateRangeText();

            // Uses the same layout as the fill-up summary, with trip type names in place of fuel
            // types.
            String message = "Avg of my Trips: Dist: " + NumberFormatter.formatDistance(tripStatistics.getAvgDistance(), 0, 0) + "  ||  ";
            message += "Duration: " + DateFormatUtils.formatDuration(tripStatistics.getAvgDuration());

            message += " -- (Vehicle: " + vehicleNames;

            if (StringUtils.hasText(tripTypeNames)) {
                message += " - Trip Type: " + tripTypeNames;
            }

            if (StringUtils.hasText(dateRange)) {
                message += " - Date: " + dateRange;
            }

            message += ")";

            return message;
        }

        // Reached only when no category radio is checked.
        throw new IllegalStateException();
    }

    /**
     * Builds the multi-line version of the checked category: a heading line, a parenthesised
     * context, a blank line, then the figures two per line joined by "  ||  ". Categories are
     * tested in the same order as buildShortMessage, and it throws IllegalStateException when none
     * is checked.
     */
    final String buildShareMessage() {
        if (RadioButtonUtils.isChecked(this, R.id.rdo_fuel_efficiency)) {
            FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();

            String vehicleNames = getVehicleNames();
            String fuelTypeNames = getFuelTypeNames();
            String dateRange = getDateRangeText();

            // Vehicle names are always present in this context; the fuel type and date parts are
            // appended with " -- " only when non-empty.
            String message = "Fuel Efficiency:\n(Vehicle: " + vehicleNames;

            if (StringUtils.hasText(fuelTypeNames)) {
                message += " -- Fuel Type: " + fuelTypeNames;
            }

            if (StringUtils.hasText(dateRange)) {
                message += " -- Date Range: " + dateRange;
            }

            message += ")\n\n";

            message += "Last: " + NumberFormatter.formatFuelEfficiency(vehicleStatistics.getLastFuelEfficiency(), 3, 3, false) + "  ||  ";
            message += "Avg: " + NumberFormatter.formatFuelEfficiency(vehicleStatistics.getAvgFuelEfficiency(), 3, 3, false) + "\n";
            message += "Min: " + NumberFormatter.formatFuelEfficiency(vehicleStatistics.getMinFuelEfficiency(), 3, 3, false) + "  ||  ";
            message += "Max: " + NumberFormatter.formatFuelEfficiency(vehicleStatistics.getMaxFuelEfficiency(), 3, 3, false);

            return message;
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_fuel_price_per_volume_unit)) {
            FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();

            String fuelTypeNames = getFuelTypeNames();
            String fuelBrandNames = getFuelBrandNames();
            String dateRange = getDateRangeText();

            String message = "Fuel Price:\n";

            // The price context lists only the parts that have text and puts " -- " only between
            // parts that are present. For example, with no fuel types, brand "B" and date "D" it
            // yields "(Fuel Brand: B -- Date Range: D)".
            if (StringUtils.hasText(dateRange) || StringUtils.hasText(fuelBrandNames) || StringUtils.hasText(fuelTypeNames)) {
                message += "(";

                if (StringUtils.hasText(fuelTypeNames)) {
                    message += "Fuel Type: " + fuelTypeNames;
                }

                if (StringUtils.hasText(fuelBrandNames)) {
                    if (StringUtils.hasText(fuelTypeNames))
                        message += " -- ";

                    message += "Fuel Brand: " + fuelBrandNames;
                }

                if (StringUtils.hasText(dateRange)) {
                    if (StringUtils.hasText(fuelBrandNames) || StringUtils.hasText(fuelTypeNames))
                        message += " -- ";

                    message += "Date Range: " + dateRange;
                }

                message += ")\n\n";
            } else {
                // With no context, the extra newline still leaves a blank line after the heading,
                // giving "Fuel Price:\n\n" before the figures.
                message += "\n";
            }

            message += "Last: " + NumberFormatter.formatNumber(vehicleStatistics.getLastFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol() + "  ||  ";
            message += "Avg: " + NumberFormatter.formatNumber(vehicleStatistics.getAvgFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol() + "\n";
            message += "Min: " + NumberFormatter.formatNumber(vehicleStatistics.getMinFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol() + "  ||  ";
            message += "Max: " + NumberFormatter.formatNumber(vehicleStatistics.getMaxFuelPrice(), 3, 3, true) + "/" + AppSettings.getVolumeUnitSymbol();

            return message;
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_fillup_info)) {
            FillUpStatistics vehicleStatistics = this.statistics.getFillUpStatistics();

            String vehicleNames = getVehicleNames();
            String fuelTypeNames = getFuelTypeNames();
            String dateRange = getDateRangeText();

            String message = "Average of my Fill-Ups:\n(Vehicle: " + vehicleNames;
            
            if (StringUtils.hasText(fuelTypeNames)) {
                message += " -- Fuel Type: " + fuelTypeNames;
            }

            if (StringUtils.hasText(dateRange)) {
                message += " -- Date Range: " + dateRange;
            }

            message += ")\n\n";

            // One average per line here, while the short message joins them with "  ||  ".
            message += "Avg Volume: " + NumberFormatter.formatVolume(vehicleStatistics.getAvgVolume(), 2, 2) + "\n";
            message += "Avg Distance between: " + NumberFormatter.formatDistance(vehicleStatistics.getAvgDistanceBetweenFillUps(), 2, 2) + "\n";
            message += "Avg Days between: " + NumberFormatter.formatDecimal((double) vehicleStatistics.getAvgDaysBetweenFillUps(), 1, 1);

            return message;
        } else if (RadioButtonUtils.isChecked(this, R.id.rdo_trip_info)) {
            TripStatistics tripStatistics = this.statistics.getTripStatistics();

            String vehicleNames = getVehicleNames();
            String tripTypeNames = getTripTypeNames();
            String dateRange = getDateRangeText();

            // The trip context lists vehicles, then trip types and the date range only when they
            // have text.
            String message = "Average of my Trips:\n(Vehicle: " + vehicleNames;

            if (StringUtils.hasText(tripTypeNames)) {
                message += " -- Trip Type: " + tripTypeNames;
            }

            if (StringUtils.hasText(dateRange)) {
                message += " -- Date Range: " + dateRange;
            }

            message += ")\n\n";

            message += "Avg Distance: " + NumberFormatter.formatDistance(tripStatistics.getAvgDistance(), 0, 0) + "\n";
            message += "Avg Duration: " + DateFormatUtils.formatDuration(tripStatistics.getAvgDuration()) + "";

            return message;
        }

        throw new IllegalStateException();
    }

    /**
     * Resolves the vehicle filter to names. A null filter in the criteria means all vehicles, so
     * every id is fetched from the DAO. Each vehicle becomes "make model" when the make has text
     * (the model is optional), otherwise its name. For example, make "M" with an empty model and a
     * second vehicle named "N" with no make give "M, N". An empty id array gives "".
     */
    private String getVehicleNames() {
        final long[] vehicleIds;

        if (criteria.vehicleIds != null) {
            vehicleIds = criteria.vehicleIds;
        } else {
            vehicleIds = AppDataProvider.getVehicleDao().getAllIds();
        }

        String buffer = "";

        for (int i = 0; i < vehicleIds.length; i++) {
            // Each id is looked up separately, so the DAO is queried once per vehicle.
            Vehicle vehicle = AppDataProvider.getVehicleDao().get(vehicleIds[i]);

            // The separator goes before every name except the first, so there is no leading or
            // trailing comma.
            if (i > 0)
                buffer += ", ";

            if (StringUtils.hasText(vehicle.getMake())) {
                buffer += vehicle.getMake();

                if (StringUtils.hasText(vehicle.getModel())) {
                    buffer += " " + vehicle.getModel();
                }
            } else {
                buffer += vehicle.getName();
            }
        }

        return buffer;
    }

    /**
     * Resolves the fuel type filter the same way, falling back to all fuel type ids. The null and
     * length check also covers a null or empty result from getAllIds, which yields "".
     */
    private String getFuelTypeNames() {
        final long[] fuelTypeIds;

        if (criteria.fuelTypeIds != null) {
            fuelTypeIds = criteria.fuelTypeIds;
        } else {
            fuelTypeIds = AppDataProvider.getFuelTypeDao().getAllIds();
        }

        String buffer = "";

        if (fuelTypeIds != null && fuelTypeIds.length > 0) {
            for (int i = 0; i < fuelTypeIds.length; i++) {
                FuelType fuelType = AppDataProvider.getFuelTypeDao().get(fuelTypeIds[i]);

                if (i > 0)
                    buffer += ", ";

                // Each entry is the category name plus the grade. A bracketed rating follows: the
                // main rating when it is positive, otherwise a positive alternative rating,
                // otherwise nothing. For example, a rating of 0 and an alternative of 91 give "
                // [91]".
                buffer += DateRangeUtils.getFuelCategoryName(fuelType.getCategory()) + " " + fuelType.getGrade();

                if (fuelType.getRating() > 0) {
                    // The int cast drops any fractional part of the rating, so 87.9 would print as
                    // 87.
                    buffer += " [" + (int) fuelType.getRating() + "]";
                } else if (fuelType.getAlternativeRating() > 0) {
                    buffer += " [" + (int) fuelType.getAlternativeRating() + "]";
                }
            }
        }

        return buffer;
    }

    /**
     * A null brand filter means every brand recorded in the fill-ups, copied from the DAO
     * collection into an array. Brands are joined with ", " as they stand.
     */
    private String getFuelBrandNames() {
        final String[] fuelBrandNames;

        if (criteria.fuelBrands != null) {
            fuelBrandNames = criteria.fuelBrands;
        } else {
            Collection<String> fuelBrands = AppDataProvider.getFillUpDao().getFuelBrands();
            fuelBrandNames = fuelBrands.toArray(new String[0]);
        }

        String buffer = "";

        if (fuelBrandNames != null && fuelBrandNames.length > 0) {
            for (int i = 0; i < fuelBrandNames.length; i++) {
                String fuelBrand = fuelBrandNames[i];

                if (i > 0)
                    buffer += ", ";

                buffer += fuelBrand;
            }
        }

        return buffer;
    }

    /**
     * Falls back to all trip type ids when the criteria have no trip type filter, and joins the
     * type names with ", ".
     */
    private String getTripTypeNames() {
        final long[] tripTypeIds;

        if (criteria.tripTypeIds != null) {
            tripTypeIds = criteria.tripTypeIds;
        } else {
            tripTypeIds = AppDataProvider.getTripTypeDao().getAllIds();
        }

        String buffer = "";

        if (tripTypeIds != null && tripTypeIds.length > 0) {
            for (int i = 0; i < tripTypeIds.length; i++) {
                TripType tripType = AppDataProvider.getTripTypeDao().get(tripTypeIds[i]);

                if (i > 0)
                    buffer += ", ";

                buffer += tripType.getName();
            }
        }

        return buffer;
    }

    /**
     * Returns "" when the criteria have no explicit range, and the builders then leave out the
     * Date part. A CUSTOM range prints both bounds, showing "..." for an open one; for example, a
     * start date with no end gives "<start> to ...". Any other range uses its display name.
     */
    private String getDateRangeText() {
        String dateRange = "";

        if (criteria.hasExplicitDateRange()) {
            if (criteria.dateRange == DateRange.CUSTOM) {
                Date[] dateRangeArray = criteria.getDateRangeArray();

                if (dateRangeArray[0] != null) {
                    dateRange += DateFormatUtils.formatDate(dateRangeArray[0]);
                } else {
                    dateRange += "...";
                }

                dateRange += " to ";

                if (dateRangeArray[1] != null) {
                    dateRange += DateFormatUtils.formatDate(dateRangeArray[1]);
                } else {
                    dateRange += "...";
                }
            } else {
                dateRange = DateRangeUtils.getDateRangeName(criteria.dateRange);
            }
        }

        return dateRange;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1, the code passed to SocialManager in publishStatistics,
        // are forwarded. Other results reach only the superclass.
        if (requestCode == 1) {
            SocialManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // SocialManager is told about every resume and receives this activity.
        SocialManager.getInstance().onResume(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This callback fires both when a radio becomes checked and when it becomes unchecked, so
        // the branches below read current state where the direction matters.
        final int id = buttonView.getId();

        if (id == R.id.rdo_where_to_share_facebook || id == R.id.rdo_where_to_share_twitter) {
            // Let's show or hide the edit text for a custom facebook message.
            View rootView = (View) buttonView.getParent();
            // Walks up the view tree to the nearest ScrollView ancestor. The layout must place
            // these radios inside a ScrollView for the cast below to hold.
            while (!(rootView instanceof ScrollView)) {
                rootView = (View) rootView.getParent();
            }

            // Reads the Facebook radio's current state rather than isChecked, because this
            // callback may be for the Twitter radio or for the Facebook radio being unchecked.
            ViewUtils.setVisible(this, R.id.edt_custom_facebook_message, RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook));

            // Scroll to bottom of the parent ScrollView.
            final ScrollView parent = (ScrollView) rootView;
            // Posting defers the scroll until after the visibility change above has been laid out,
            // so fullScroll sees the final height.
            parent.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    parent.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else if (id == R.id.rdo_fuel_efficiency) {
            // Each detail panel follows its own radio's checked flag. When the selection moves
            // between categories, the old radio's uncheck hides its panel and the new radio's
            // check shows its own.
            ViewUtils.setVisible(this, R.id.layout_fuel_efficiency_details, isChecked);
        } else if (id == R.id.rdo_fuel_price_per_volume_unit) {
            ViewUtils.setVisible(this, R.id.layout_fuel_price_per_volume_unit_details, isChecked);
        } else if (id == R.id.rdo_fillup_info) {
            ViewUtils.setVisible(this, R.id.layout_fillup_info_details, isChecked);
        } else if (id == R.id.rdo_trip_info) {
            ViewUtils.setVisible(this, R.id.layout_trip_info_details, isChecked);
        }

        // Recomputed after every change, whichever radio fired.
        boolean shareRadioSelected = RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_facebook)
                || RadioButtonUtils.isChecked(this, R.id.rdo_where_to_share_twitter);

        boolean infoTypeRadioSelected = RadioButtonUtils.isChecked(this, R.id.rdo_fuel_efficiency)
                || RadioButtonUtils.isChecked(this, R.id.rdo_fuel_price_per_volume_unit)
                || RadioButtonUtils.isChecked(this, R.id.rdo_fillup_info)
                || RadioButtonUtils.isChecked(this, R.id.rdo_trip_info);

        // Enable or disable the Publish button based on the selected radio buttons.
        ViewUtils.setEnabled(this, R.id.btn_publish, shareRadioSelected && infoTypeRadioSelected);
    }
}
