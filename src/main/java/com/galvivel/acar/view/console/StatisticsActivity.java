/*
 * Shows a statistics screen of totals, averages and per-day and per-distance figures over the
 * selected date range, split into overall, fill-up, service, expense and trip sections. onCreate
 * fills the unit-dependent labels and wires back, previous-range and next-range buttons, and each
 * range change runs a new database query off the UI thread. When a query returns,
 * updateWithSearchResult writes the formatted figures and shows or hides each section from the
 * criteria flags and that section's record count. All methods share one search criteria object
 * from the parent activity and one reference to the query currently running.
 */
package com.galvivel.acar.view.console;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Preferences;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.view.ExpenseRecordStatistics;
import com.galvivel.acar.entity.view.FillUpRecordFullStatistics;
import com.galvivel.acar.entity.view.FullStatistics;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.ServiceRecordStatistics;
import com.galvivel.acar.entity.view.TripRecordStatistics;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.util.concurrent.RejectedExecutionException;

/**
 * Child console screen for statistics, holding one field, searchTask, which points at the most
 * recent background query; it is null when no query has been started, after a query delivers its
 * result, and after the activity is destroyed. Because every new search cancels the one before it,
 * only the newest query can write results to the screen.
 */
public class StatisticsActivity extends ConsoleChildActivity
{
        // +--------------------------------------------------------------------------------------------+
        // | Members
        // +--------------------------------------------------------------------------------------------+
        
        private AsyncTask<SearchCriteria, Void, FullStatistics>                                                                    searchTask;

        // +--------------------------------------------------------------------------------------------+
        // |Event handlers
        // +--------------------------------------------------------------------------------------------+

        /*
         * (non-Javadoc)
         * 
         * @see android.app.Activity#onCreate(android.os.Bundle)
         */
        @Override
        protected void onCreate( Bundle savedInstanceState )
        {
                // The base class is set up before the layout is inflated, so the findViewById
                // calls below find views in R.layout.statistics.
                super.onCreate( savedInstanceState );
                
                setContentView( R.layout.statistics );
                
                // The hint reflects the preference as read when the screen is created; a change to
                // it while the screen is open is not shown until the activity is created again.
                if ( Preferences.isIncludeFirstFillUpRecordInStatistics() )
                {
                        FormUtils.setStringValue( this, R.id.lbl_first_fillup_hint, R.string.hint_first_fillup_included );
                }
                else
                {
                        FormUtils.setStringValue( this, R.id.lbl_first_fillup_hint, R.string.hint_first_fillup_excluded );
                }
                
                // The back button only closes the screen; onDestroy then cancels any query still
                // running.
                findViewById( R.id.btn_back ).setOnClickListener( new View.OnClickListener()
                {
                        @Override
                        public void onClick( View view )
                        {
                                finish();
                        }
                } );
                
                findViewById( R.id.btn_prev_daterange ).setOnClickListener( new View.OnClickListener()
                {
                        @Override
                        public void onClick( View view )
                        {
                                // The current range is replaced with the one before it, and the
                                // change is written back into the shared criteria, so the next
                                // query and the later getDateRangeIndex lookup both see the new
                                // range.
                                getSearchCriteria().dateRange = Utils.getPreviousDateRange( getSearchCriteria().dateRange );
                                
                                searchCriteriaChanged();
                                // searchCriteriaChanged is the parent's notification, and the
                                // override below then starts a fresh query for the new range.
                                onSearchCriteriaChanged();
                        }
                } );
                
                findViewById( R.id.btn_next_daterange ).setOnClickListener( new View.OnClickListener()
                {
                        @Override
                        public void onClick( View view )
                        {
                                // Mirrors the previous-range handler, stepping forward instead;
                                // the same two calls follow, in the same order.
                                getSearchCriteria().dateRange = Utils.getNextDateRange( getSearchCriteria().dateRange );
                                
                                searchCriteriaChanged();
                                onSearchCriteriaChanged();
                        }
                } );
                
                // Labels are set once here rather than after each search, because they depend only
                // on unit and currency preferences, not on the query result.
                updateLabels();
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see android.app.Activity#onDestroy()
         */
        @Override
        protected void onDestroy()
        {
                // Cancelling with true also interrupts the worker thread, and because the task is
                // cancelled its onPostExecute does not run, so a late result never reaches the
                // views of a destroyed activity.
                if ( searchTask != null )
                {
                        try
                        {
                                // Any exception from cancel is swallowed so that super.onDestroy
                                // below always runs.
                                searchTask.cancel( true );
                        }
                        catch( Exception e )
                        {
                        }
                        
                        // Dropping the reference lets the anonymous task, and through it this
                        // activity, be released.
                        searchTask = null;
                }
                
                super.onDestroy();
        }

        // +--------------------------------------------------------------------------------------------+
        // | Utility methods
        // +--------------------------------------------------------------------------------------------+

        /*
         * (non-Javadoc)
         * 
         * @see com.galvivel.acar.view.console.ConsoleChildActivity#onSearchCriteriaChanged()
         */
        @Override
        protected void onSearchCriteriaChanged()
        {
                // Each criteria change reruns the whole query; nothing is computed from the
                // previous result.
                doSearch();
        }
        
        /**
         * Starts one background query for the current criteria, first cancelling any query still
         * running. The date-range text shows the loading string until a result arrives, and it
         * keeps that text if the query fails, returns null, or cannot be started.
         */
        private void doSearch()
        {
                // The loading text is set before the task starts, so a slow query leaves visible
                // feedback in the range label.
                FormUtils.setStringValue( this, R.id.txt_daterange, getString( R.string.loading ) );
                
                // Cancelling the previous task means that quick repeated taps on the range buttons
                // cannot leave an older result to arrive after a newer one and overwrite it.
                if ( searchTask != null )
                {
                        try
                        {
                                searchTask.cancel( true );
                        }
                        catch( Exception e )
                        {
                        }
                        
                        searchTask = null;
                }
                
                // doInBackground runs on a worker thread and onPostExecute on the UI thread, so
                // views are touched only in onPostExecute and the methods it calls.
                searchTask = new AsyncTask<SearchCriteria, Void, FullStatistics>()
                {
                        @Override
                        protected FullStatistics doInBackground( SearchCriteria... params )
                        {
                                try
                                {
                                        // execute below passes exactly one argument, so params[0]
                                        // is always present.
                                        SearchCriteria searchCriteria = params[0];
                                        // The whole statistics set for every record type comes
                                        // back from this one DAO call; any exception it throws is
                                        // caught below.
                                        FullStatistics fullStatistics = DatabaseEngine.getCoreDao().getStatisticsByCriteria( searchCriteria );
                                        
                                        // A query that was cancelled while it ran returns null
                                        // instead of its result, which onPostExecute then ignores.
                                        if ( !isCancelled() )
                                        {
                                                return fullStatistics;
                                        }
                                }
                                catch( Exception e )
                                {
                                        // The error is only logged; returning null leaves the
                                        // previous figures on screen and the range label showing
                                        // the loading text.
                                        Log.e( "aCar", "Error while searching...", e );
                                }
                                
                                // Reached both when the task was cancelled and when the query
                                // threw.
                                return null;
                        }

                        @Override
                        protected void onPostExecute( FullStatistics fullStatistics )
                        {
                                // Both a null result and a cancelled task skip the update, so
                                // updateWithSearchResult can assume a non-null FullStatistics.
                                if ( !isCancelled() && ( fullStatistics != null ) )
                                {
                                        updateWithSearchResult( fullStatistics );
                                }
                                
                                // Clearing the field marks the screen as idle; a task cancelled by
                                // doSearch never reaches this point, so it cannot clear the field
                                // of its replacement.
                                searchTask = null;
                        }
                };
                
                try
                {
                        // The task gets a clone of the criteria as its single parameter, not the
                        // criteria object the range buttons write to.
                        searchTask.execute( getSearchCriteria().clone() );
                }
                catch( RejectedExecutionException e )
                {
                        // execute throws this when the executor refuses the task; the failure is
                        // logged and the screen keeps the loading text until the next criteria
                        // change.
                        Log.e( "aCar", "Error on starting the search!", e );
                }
        }

        /**
         * Writes every figure from one query result into the views. The range label and overall
         * block are always updated, and each of the four record-type blocks is shown only when
         * both its include flag in the current criteria and its record count allow it.
         */
        private void updateWithSearchResult( FullStatistics fullStatistics )
        {
                // A result can arrive after finish() has been called, for example by the back
                // button, and writing to views at that point is skipped.
                if ( isFinishing() )
                {
                        // we are in the process of destroying this activity, so don't update anything...
                        
                        return;
                }
                
                // date range
                int dateRangeIndex = Utils.getDateRangeIndex( getSearchCriteria().dateRange );
                // getDateRangeIndex must return a position inside the R.array.date_range array; an
                // index past its end would throw ArrayIndexOutOfBoundsException here instead of
                // showing a label.
                String[] dateRanges = getResources().getStringArray( R.array.date_range );
                String dateRangeStr = dateRanges[dateRangeIndex];
                
                FormUtils.setStringValue( this, R.id.txt_daterange, dateRangeStr );
                
                // overall statistics
                FormUtils.setStringValue( this, R.id.statistics_overall_title, getString( R.string.statistics_overall, fullStatistics.getTotalRecords() ) );
                // Total costs are formatted with the two extra arguments 2 and 2 and no flag,
                // while per-day and per-distance values below pass an explicit false; per-distance
                // values pass 3 where totals pass 2.
                FormUtils.setStringValue( this, R.id.txt_total_running_costs, NumberUtils.formatCurrencyNumber( fullStatistics.getTotalRunningCosts(), 2, 2 ) );
                FormUtils.setStringValue( this, R.id.txt_running_cost_per_distance_unit, NumberUtils.formatCurrencyNumber( fullStatistics.getRunningCostPerDistanceUnit(), 3, 3, false ) );
                FormUtils.setStringValue( this, R.id.txt_running_cost_per_day, NumberUtils.formatCurrencyNumber( fullStatistics.getRunningCostPerDay(), 2, 2, false ) );
                FormUtils.setStringValue( this, R.id.txt_distance_per_day, NumberUtils.formatDistanceNumber( fullStatistics.getDistancePerDay(), 0, 0 ) );
                FormUtils.setStringValue( this, R.id.txt_total_cost_of_ownership, NumberUtils.formatCurrencyNumber( fullStatistics.getTotalCostOfOwnership(), 2, 2 ) );
                FormUtils.setStringValue( this, R.id.txt_total_purchase_costs, NumberUtils.formatCurrencyNumber( fullStatistics.getTotalPurchaseCosts(), 2, 2 ) );
                FormUtils.setStringValue( this, R.id.txt_cost_of_ownership_per_distance_unit, NumberUtils.formatCurrencyNumber( fullStatistics.getCostOfOwnershipPerDistanceUnit(), 3, 3, false ) );
                FormUtils.setStringValue( this, R.id.txt_cost_of_ownership_per_day, NumberUtils.formatCurrencyNumber( fullStatistics.getCostOfOwnershipPerDay(), 2, 2, false ) );
                FormUtils.setStringValue( this, R.id.txt_total_distance, NumberUtils.formatDistanceNumber( fullStatistics.getTotalDistance(), 0, 0 ) );
                // The total duration is a millisecond value and is shown in the full duration
                // format, while the trip section below uses the compact format.
                FormUtils.setStringValue( this, R.id.txt_total_time, DateTimeUtils.formatFullDurationByMilliseconds( fullStatistics.getTotalDuration() ) );
                
                // fill up statistics
                FillUpRecordFullStatistics fillUpRecordStatistics = fullStatistics.getFillUpRecordStatistics();
                // The block is shown only when fill-ups are included in the criteria and at least
                // one was found; for example includeFillUpRecords true with a count of 0 hides it.
                boolean includeFillUpRecordStatistics = getSearchCriteria().includeFillUpRecords && ( fillUpRecordStatistics.getTotalRecords() > 0 );
                
                // Visibility is set on every result, so a block shown by an earlier result is
                // hidden again when the new result no longer qualifies.
                FormUtils.setVisibility( this, R.id.layout_statistics_fillups, includeFillUpRecordStatistics );
                
                if ( includeFillUpRecordStatistics )
                {
                        FormUtils.setStringValue( this, R.id.statistics_fillups_title, getString( R.string.statistics_fillups, fillUpRecordStatistics.getTotalRecords() ) );
                        // The fuel-efficiency fields are written only when the block is visible; a
                        // hidden block keeps the text of the last result that showed it.
                        FormUtils.setStringValue( this, R.id.txt_avg_fuel_efficiency, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getAverageFuelEfficiency(), 3, 3, false ) );
                        FormUtils.setStringValue( this, R.id.txt_max_fuel_efficiency, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getMaximumFuelEfficiency(), 3, 3, false ) );
                        FormUtils.setStringValue( this, R.id.txt_min_fuel_efficiency, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getMinimumFuelEfficiency(), 3, 3, false ) );
                        FormUtils.setStringValue( this, R.id.txt_last_fuel_efficiency, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getLastFuelEfficiency(), 3, 3, false ) );
                        FormUtils.setStringValue( this, R.id.txt_total_fillup_volume, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getTotalVolume(), 2, 2, false ) );
                        FormUtils.setStringValue( this, R.id.txt_total_fillup_costs, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getTotalCosts(), 2, 2 ) );
                        FormUtils.setStringValue( this, R.id.txt_distance_per_fillup, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getAverageDistancePerFillUp(), 2, 2, false ) );
                        FormUtils.setStringValue( this, R.id.txt_fillup_cost_per_day, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getCostPerDay(), 2, 2, false ) );
                        FormUtils.setStringValue( this, R.id.txt_fillup_cost_per_distance_unit, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getCostPerDistanceUnit(), 3, 3, false ) );
                        FormUtils.setStringValue( this, R.id.txt_volume_per_fillup, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getVolumePerFillUp(), 2, 2, false ) );
                        FormUtils.setStringValue( this, R.id.txt_cost_per_fillup, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getCostPerFillUp(), 2, 2, false ) );
                        // The fuel-price-per-volume values are the only currency figures here that
                        // pass true as the last argument.
                        FormUtils.setStringValue( this, R.id.txt_avg_fuel_price_per_volume_unit, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getAverageFuelPricePerVolumeUnit(), 3, 3, true ) );
                        FormUtils.setStringValue( this, R.id.txt_min_fuel_price_per_volume_unit, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getMinimumFuelPricePerVolumeUnit(), 3, 3, true ) );
                        FormUtils.setStringValue( this, R.id.txt_max_fuel_price_per_volume_unit, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getMaximumFuelPricePerVolumeUnit(), 3, 3, true ) );
                        FormUtils.setStringValue( this, R.id.txt_last_fuel_price_per_volume_unit, NumberUtils.formatCurrencyNumber( fillUpRecordStatistics.getLastFuelPricePerVolumeUnit(), 3, 3, true ) );
                        FormUtils.setStringValue( this, R.id.txt_days_per_fillup, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getAverageDaysPerFillUp(), 1, 1 ) );
                        FormUtils.setStringValue( this, R.id.txt_distance_per_currency_unit, NumberUtils.formatViewDecimalNumber( fillUpRecordStatistics.getDistancePerCurrencyUnit(), 2, 2, false ) );
                }
                
                // service statistics
                ServiceRecordStatistics serviceRecordStatistics = fullStatistics.getServiceRecordStatistics();
                // Service costs follow the same rule as fill-ups: they appear only if
                // includeServiceRecords is set and the count is above zero.
                boolean includeServiceRecordStatistics = getSearchCriteria().includeServiceRecords && ( serviceRecordStatistics.getTotalRecords() > 0 );
                
                FormUtils.setVisibility( this, R.id.layout_statistics_services, includeServiceRecordStatistics );
                
                if ( includeServiceRecordStatistics )
                {
                        FormUtils.setStringValue( this, R.id.statistics_services_title, getString( R.string.statistics_services, serviceRecordStatistics.getTotalRecords() ) );
                        FormUtils.setStringValue( this, R.id.txt_total_service_costs, NumberUtils.formatCurrencyNumber( serviceRecordStatistics.getTotalCosts(), 2, 2 ) );
                        FormUtils.setStringValue( this, R.id.txt_service_cost_per_day, NumberUtils.formatCurrencyNumber( serviceRecordStatistics.getCostPerDay(), 2, 2, false ) );
                        FormUtils.setStringValue( this, R.id.txt_service_cost_per_distance_unit, NumberUtils.formatCurrencyNumber( serviceRecordStatistics.getCostPerDistanceUnit(), 3, 3, false ) );
                }
                
                // expense statistics
                ExpenseRecordStatistics expenseRecordStatistics = fullStatistics.getExpenseRecordStatistics();
                // Expenses use the same include flag and count test, with their own layout block.
                boolean includeExpenseRecordStatistics = getSearchCriteria().includeExpenseRecords && ( expenseRecordStatistics.getTotalRecords() > 0 );
                
                FormUtils.setVisibility( this, R.id.layout_statistics_expenses, includeExpenseRecordStatistics );
                
                if ( includeExpenseRecordStatistics )
                {
                        FormUtils.setStringValue( this, R.id.statistics_expenses_title, getString( R.string.statistics_expenses, expenseRecordStatistics.getTotalRecords() ) );
                        FormUtils.setStringValue( this, R.id.txt_total_expense_costs, NumberUtils.formatCurrencyNumber( expenseRecordStatistics.getTotalCosts(), 2, 2 ) );
                        FormUtils.setStringValue( this, R.id.txt_expense_cost_per_day, NumberUtils.formatCurrencyNumber( expenseRecordStatistics.getCostPerDay(), 2, 2, false ) );
                        FormUtils.setStringValue( this, R.id.txt_expense_cost_per_distance_unit, NumberUtils.formatCurrencyNumber( expenseRecordStatistics.getCostPerDistanceUnit(), 3, 3, false ) );
                }
                
                // trip statistics
                TripRecordStatistics tripRecordStatistics = fullStatistics.getTripRecordStatistics();
                // Trips use the same include flag and count test; the trip figures are distances
                // and durations, not costs.
                boolean includeTripRecordStatistics = getSearchCriteria().includeTripRecords && ( tripRecordStatistics.getTotalRecords() > 0 );
                
                FormUtils.setVisibility( this, R.id.layout_statistics_trips, includeTripRecordStatistics );
                
                if ( includeTripRecordStatistics )
                {
                        FormUtils.setStringValue( this, R.id.statistics_trips_title, getString( R.string.statistics_trips, tripRecordStatistics.getTotalRecords() ) );
                        FormUtils.setStringValue( this, R.id.txt_total_trip_distances, NumberUtils.formatDistanceNumber( tripRecordStatistics.getTotalDistance(), 0, 0 ) );
                        // Trip durations are in milliseconds, and both the total and the per-trip
                        // value use the compact format.
                        FormUtils.setStringValue( this, R.id.txt_total_trip_duration, DateTimeUtils.formatCompactDurationByMilliseconds( tripRecordStatistics.getTotalDuration() ) );
                        FormUtils.setStringValue( this, R.id.txt_distance_per_trip, NumberUtils.formatDistanceNumber( tripRecordStatistics.getDistancePerTrip(), 0, 0 ) );
                        FormUtils.setStringValue( this, R.id.txt_duration_per_trip, DateTimeUtils.formatCompactDurationByMilliseconds( tripRecordStatistics.getDurationPerTrip() ) );
                }
        }
        
        /**
         * Builds the unit-bearing labels from the preferences for distance unit, volume unit,
         * fuel-efficiency unit and currency symbol. Some labels receive the word-upper-cased unit
         * and others the brief unit exactly as returned, depending on which variable is passed.
         */
        private void updateLabels()
        {
                // The case-converted units are used for labels such as totals and per-fill-up
                // figures; the "per unit" labels below pass Preferences.getBriefDistanceUnit() and
                // getBriefVolumeUnit() directly, without this conversion.
                String distanceUnit = Utils.toWordUpperCase( Preferences.getBriefDistanceUnit() );
                String volumeUnit = Utils.toWordUpperCase( Preferences.getBriefVolumeUnit() );
                
                // Each label comes from a format string with the unit as its argument, so the
                // order of arguments must match the placeholders in that string resource.
                FormUtils.setStringValue( this, R.id.lbl_running_cost_per_distance_unit, getString( R.string.statistics_running_cost_per_distance_unit, Preferences.getBriefDistanceUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_cost_of_ownership_per_distance_unit, getString( R.string.statistics_cost_of_ownership_per_distance_unit, Preferences.getBriefDistanceUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_avg_fuel_efficiency, getString( R.string.statistics_average_value, Preferences.getBriefFuelEfficiencyUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_max_fuel_efficiency, getString( R.string.statistics_maximum_value, Preferences.getBriefFuelEfficiencyUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_min_fuel_efficiency, getString( R.string.statistics_minimum_value, Preferences.getBriefFuelEfficiencyUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_last_fuel_efficiency, getString( R.string.statistics_last_value, Preferences.getBriefFuelEfficiencyUnit() ) );
                
                // The same statistics_total_unit format is reused for costs with the currency
                // symbol and for volume with the converted volume unit.
                FormUtils.setStringValue( this, R.id.lbl_total_fillup_costs, getString( R.string.statistics_total_unit, Preferences.getCurrencySymbol() ) );
                FormUtils.setStringValue( this, R.id.lbl_total_fillup_volume, getString( R.string.statistics_total_unit, volumeUnit ) );
                FormUtils.setStringValue( this, R.id.lbl_distance_per_fillup, getString( R.string.statistics_units_per_fillup, distanceUnit ) );
                FormUtils.setStringValue( this, R.id.lbl_fillup_cost_per_distance_unit, getString( R.string.statistics_units_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefDistanceUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_fillup_cost_per_day, getString( R.string.statistics_units_per_day, Preferences.getCurrencySymbol() ) );
                FormUtils.setStringValue( this, R.id.lbl_cost_per_fillup, getString( R.string.statistics_units_per_fillup, Preferences.getCurrencySymbol() ) );
                FormUtils.setStringValue( this, R.id.lbl_volume_per_fillup, getString( R.string.statistics_units_per_fillup, volumeUnit ) );
                FormUtils.setStringValue( this, R.id.lbl_avg_fuel_price_per_volume_unit, getString( R.string.statistics_average_value_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefVolumeUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_min_fuel_price_per_volume_unit, getString( R.string.statistics_minimum_value_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefVolumeUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_max_fuel_price_per_volume_unit, getString( R.string.statistics_maximum_value_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefVolumeUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_last_fuel_price_per_volume_unit, getString( R.string.statistics_last_value_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefVolumeUnit() ) );
                // statistics_units_per_unit is used here with distance first and currency second,
                // the reverse of the cost-per-distance labels, which pass currency first and
                // distance second.
                FormUtils.setStringValue( this, R.id.lbl_distance_per_currency_unit, getString( R.string.statistics_units_per_unit, distanceUnit, Preferences.getCurrencySymbol() ) );
                
                FormUtils.setStringValue( this, R.id.lbl_service_cost_per_distance_unit, getString( R.string.statistics_units_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefDistanceUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_service_cost_per_day, getString( R.string.statistics_units_per_day, Preferences.getCurrencySymbol() ) );
                FormUtils.setStringValue( this, R.id.lbl_total_service_costs, getString( R.string.statistics_total_unit, Preferences.getCurrencySymbol() ) );
                
                FormUtils.setStringValue( this, R.id.lbl_expense_cost_per_distance_unit, getString( R.string.statistics_units_per_unit, Preferences.getCurrencySymbol(), Preferences.getBriefDistanceUnit() ) );
                FormUtils.setStringValue( this, R.id.lbl_expense_cost_per_day, getString( R.string.statistics_units_per_day, Preferences.getCurrencySymbol() ) );
                FormUtils.setStringValue( this, R.id.lbl_total_expense_costs, getString( R.string.statistics_total_unit, Preferences.getCurrencySymbol() ) );
                
                // The trip labels use the converted distance unit, matching the
                // distance-per-fill-up label above.
                FormUtils.setStringValue( this, R.id.lbl_total_trip_distances, getString( R.string.statistics_total_unit, distanceUnit ) );
                FormUtils.setStringValue( this, R.id.lbl_distance_per_trip, getString( R.string.statistics_units_per_trip, distanceUnit ) );
        }
}
