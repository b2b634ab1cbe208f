package com.galvivel.acar.view.console;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.db.core.DatabaseEngine;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.SearchResult;
import com.galvivel.acar.entity.view.SearchResult.SearchResultExpenseRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultFillUpRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultServiceRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultTripRecord;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity for browsing entities from all the data repositories using a chosen criteria.
 */
public class BrowseActivity extends ConsoleChildActivity {

    private SearchResult searchResult = null;
    /**
     * Stays -1 until a context menu item is chosen.
     */
    private int lastSelectedPosition = -1;

    /**
     * Dialog IDs passed to showDialog. Each must map to exactly one branch in onCreateDialog.
     */
    private static final int FILLUP_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 20;
    private static final int SERVICE_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 21;
    private static final int EXPENSE_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 22;
    private static final int TRIP_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 23;

    /**
     * Request codes for onActivityResult. View and edit codes of the same record type are handled
     * alike, and all codes must stay distinct.
     */
    private static final int VIEW_FILLUP_RECORD_CODE = 3;
    private static final int EDIT_FILLUP_RECORD_CODE = 4;

    private static final int VIEW_SERVICE_RECORD_CODE = 6;
    private static final int EDIT_SERVICE_RECORD_CODE = 7;

    private static final int VIEW_EXPENSE_RECORD_CODE = 8;
    private static final int EDIT_EXPENSE_RECORD_CODE = 9;

    private static final int VIEW_TRIP_RECORD_CODE = 10;
    private static final int EDIT_TRIP_RECORD_CODE = 11;
    private static final int ADD_TRIP_RECORD_CODE = 12;

    /**
     * Number of records fetched by the first search and by each later lazy load.
     */
    private static final int SEARCH_RESULT_CHUNK = 15;

    private AsyncTask<SearchCriteria, Void, SearchResult> searchTask;
    private AsyncTask<SearchCriteria, Void, List<SearchResult.SearchResultRecord>> searchResultLazyLoaderTask;

    @Override
    protected void onSearchCriteriaChanged() {
        // Any change to the criteria starts a fresh search and replaces the list.
        refreshSearchResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browse);
        ((ListView)findViewById(R.id.lst_main)).setEmptyView(findViewById(R.id.search_noresult));

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancel both background tasks so neither delivers results to a destroyed activity. Errors
        // from cancel are ignored.
        if (searchTask != null) {
            try {
                searchTask.cancel(true);
            } catch (Exception ex) {
                // Do nothing.
            }

            searchTask = null;
        }

        if (searchResultLazyLoaderTask != null) {
            try {
                searchResultLazyLoaderTask.cancel(true);
            } catch (Exception ex) {
                // Do nothing.
            }

            searchResultLazyLoaderTask = null;
        }

        super.onDestroy();
    }

    /**
     * Sets up the listeners for various triggered events.
     */
    private void setupListeners() {
        final ListView lstMain = (ListView)findViewById(R.id.lst_main);

        // Adding item click listener.
        lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives the null summary entry, which matches no branch.
                SearchResultRecord record = (SearchResultRecord)lstMain.getItemAtPosition(position);

                if (record instanceof SearchResultFillUpRecord) {
                    ActivityUtils.showFillUpRecord(BrowseActivity.this, record.id, VIEW_FILLUP_RECORD_CODE);
                } else if (record instanceof SearchResultServiceRecord) {
                    ActivityUtils.showServiceRecord(BrowseActivity.this, record.id, VIEW_SERVICE_RECORD_CODE);
                } else if (record instanceof SearchResultExpenseRecord) {
                    ActivityUtils.showExpenseRecord(BrowseActivity.this, record.id, VIEW_EXPENSE_RECORD_CODE);
                } else if (record instanceof SearchResultTripRecord) {
                    ActivityUtils.showTripRecord(BrowseActivity.this, record.id, VIEW_TRIP_RECORD_CODE);
                }
            }
        });

        // Adding items scroll listener.
        lstMain.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list holds one extra summary row at position 0, so everything is loaded once
                // totalItemCount equals recordCount + 1. A null searchResult means no search has
                // finished yet, and a non-null loader task means a chunk is already on its way;
                // both cases skip loading.
                if ((searchResult != null) && (totalItemCount != (searchResult.recordCount + 1)) && (searchResultLazyLoaderTask == null)) {
                    // Prefetch when the last visible row comes within 7 rows of the end. With 16
                    // rows, first visible 5 and 5 visible, 10 > 9 starts a load.
                    if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 7)) {
                        // Subtracting 1 turns a list position into a record index, because the
                        // summary row takes position 0. For example, 16 rows (summary plus 15
                        // records) ask for records from index 15.
                        loadAnotherSearchResultChunk(totalItemCount - 1);
                    }
                }
            }
        });

        // Adding 'Back' button click listener.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registering context menu.
        registerForContextMenu(lstMain);
    }

    /**
     * Loads another chunk of search result from the source, starting from the given index.
     *
     * @param from the index to load records from.
     */
    private void loadAnotherSearchResultChunk(final int from) {
        searchResultLazyLoaderTask = new AsyncTask<SearchCriteria, Void, List<SearchResult.SearchResultRecord>>() {
            @Override
            protected List<SearchResult.SearchResultRecord> doInBackground(SearchCriteria... params) {
                try {
                    SearchCriteria searchCriteria = params[0];
                    // Requests the next SEARCH_RESULT_CHUNK records starting at index from.
                    List<SearchResult.SearchResultRecord> records = DatabaseEngine.getCoreDao().findByCriteria(searchCriteria, searchResult, from, from + SEARCH_RESULT_CHUNK);

                    // A cancelled load returns null, so nothing is added to the adapter.
                    return (!isCancelled()) ? records : null;
                } catch (Exception ex) {
                    Log.e("aCar", "Error while loading a new chunk of search data...", ex);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<SearchResult.SearchResultRecord> result) {
                if ((!isCancelled()) && (result != null)) {
                    // Appends to whatever adapter the list holds now.
                    getRecordAdapter().addAll(result);
                }

                // Cleared on every outcome, including errors, so the next scroll can start another
                // chunk or retry a failed one.
                searchResultLazyLoaderTask = null;
            }
        };

        searchResultLazyLoaderTask.execute(getSearchCriteria());
    }

    /**
     * Returns the record adapter for this activity.
     *
     * @return a <code>RecordAdapter</code> instance.
     */
    private RecordAdapter getRecordAdapter() {
        ListView list = (ListView)findViewById(R.id.lst_main);
        return (RecordAdapter)list.getAdapter();
    }

    /**
     * Refreshes the search result for the current search criteria.
     */
    private void refreshSearchResult() {
        // Clear the summary labels and show loading text while the new search runs.
        FormUtils.setStringValue(this, R.id.txt_total_cost, "");
        FormUtils.setStringValue(this, R.id.txt_entries_count, "");
        FormUtils.setStringValue(this, R.id.txt_fuel_efficiency, getString(R.string.loading));
        FormUtils.setStringValue(this, R.id.search_noresult, getString(R.string.wait_loading));

        // Cancel any running search so its result cannot overwrite the new one. Errors from cancel
        // are ignored, and a new task is always created.
        if (searchTask != null) {
            try {
                searchTask.cancel(true);
            } catch (Exception ex) {
                // Do nothing.
            }

            searchTask = null;
        }

        searchTask = new AsyncTask<SearchCriteria, Void, SearchResult>() {
            @Override
            protected SearchResult doInBackground(SearchCriteria... params) {
                try {
                    // This local hides the field. The field is set only in onPostExecute.
                    SearchResult searchResult = new SearchResult();

                    SearchCriteria searchCriteria = params[0];
                    // The first search loads only the first chunk; the scroll listener loads the
                    // rest.
                    DatabaseEngine.getCoreDao().findByCriteria(searchCriteria, searchResult, 0, SEARCH_RESULT_CHUNK);

                    // A search cancelled during the query returns null, so onPostExecute ignores
                    // it.
                    return (!isCancelled()) ? searchResult : null;
                } catch (Exception ex) {
                    Log.e("aCar", "Error while searching...", ex);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(SearchResult result) {
                // Results are dropped if the search was cancelled, failed (null) or the activity
                // is finishing. The labels then keep their loading text.
                if ((!isCancelled()) && (!isFinishing()) && (result != null)) {
                    // The field is replaced only here, on the UI thread. The lazy loader passes it
                    // back to findByCriteria.
                    searchResult = result;

                    FormUtils.setStringValue(BrowseActivity.this, R.id.txt_total_cost,
                            NumberUtils.formatCurrencyNumber(result.totalCost, 2, 2));
                    FormUtils.setStringValue(BrowseActivity.this, R.id.txt_entries_count,
                            getResources().getQuantityString(R.plurals.browse_records_count, result.recordCount, result.recordCount));
                    FormUtils.setStringValue(BrowseActivity.this, R.id.txt_fuel_efficiency,
                            NumberUtils.formatFuelEfficiencyNumber(result.averageFuelEfficiency, 1, 1, false));

                    ListView list = (ListView)findViewById(R.id.lst_main);
                    List<SearchResult.SearchResultRecord> dataSource = new LinkedList<SearchResultRecord>();

                    // An empty result leaves the data source empty, so the list shows its empty
                    // view rather than a lone summary row.
                    if (!result.getRecords().isEmpty()) {
                        // The null entry stands for the summary row, so the adapter must accept a
                        // null item at position 0. Clicks and context menus on that row match no
                        // instanceof branch and do nothing.
                        dataSource.add(null); // Used for the summary view.
                        dataSource.addAll(result.getRecords());
                    }

                    list.setAdapter(new RecordAdapter(BrowseActivity.this, dataSource));

                    // The empty-view text changes from the waiting message to the no-result
                    // message only after a search succeeds.
                    FormUtils.setStringValue(BrowseActivity.this, R.id.search_noresult, getString(R.string.search_empty));
                }

                searchTask = null;
            }
        };

        try {
            searchTask.execute(getSearchCriteria().clone());
        } catch (Exception ex) {
            // A failure to start is only logged, and the labels keep their loading text.
            Log.e("aCar", "Error on starting the search!", ex);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.lst_main) {
            // The position counts the summary row. At position 0 the record is null, no menu is
            // inflated, and no menu is shown.
            int position = ((AdapterContextMenuInfo)menuInfo).position;
            SearchResultRecord record = getRecordAdapter().getItem(position);

            if (record instanceof SearchResultFillUpRecord) {
                getMenuInflater().inflate(R.menu.browse_fillup_record_context, menu);
                menu.setHeaderTitle(DateTimeUtils.formatFullDate(((SearchResultFillUpRecord)record).date));
            } else if (record instanceof SearchResultServiceRecord) {
                getMenuInflater().inflate(R.menu.browse_service_record_context, menu);
                menu.setHeaderTitle(DateTimeUtils.formatFullDate(((SearchResultServiceRecord)record).date));
            } else if (record instanceof SearchResultExpenseRecord) {
                getMenuInflater().inflate(R.menu.browse_expense_record_context, menu);
                menu.setHeaderTitle(DateTimeUtils.formatFullDate(((SearchResultExpenseRecord)record).date));
            } else if (record instanceof SearchResultTripRecord) {
                getMenuInflater().inflate(R.menu.browse_trip_record_context, menu);
                menu.setHeaderTitle(DateTimeUtils.formatFullDate(((SearchResultTripRecord)record).startDate));
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        if (id == FILLUP_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = Utils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dialogs made here are reused by showDialog, so the listener reads
                    // lastSelectedPosition at click time rather than capturing a record.
                    // onContextItemSelected sets it before the dialog is shown.
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    DatabaseEngine.getFillUpRecordDao().remove(record.id);

                    onFillUpRecordDeleted();
                }
            });
        } else if (id == SERVICE_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = Utils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    DatabaseEngine.getServiceRecordDao().remove(record.id);

                    onServiceRecordDeleted();
                }
            });
        } else if (id == EXPENSE_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = Utils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    DatabaseEngine.getExpenseRecordDao().remove(record.id);

                    onExpenseRecordDeleted();
                }
            });
        } else if (id == TRIP_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = Utils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    DatabaseEngine.getTripRecordDao().remove(record.id);

                    onTripRecordDeleted();
                }
            });
        }

        return dialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isContextActionHandled = true;

        // Saved for the delete confirmation dialogs, which run after this method returns.
        lastSelectedPosition = ((AdapterContextMenuInfo)item.getMenuInfo()).position;
        SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);

        switch (item.getItemId()) {
            case R.id.view_fillup_record:
                ActivityUtils.showFillUpRecord(this, record.id, VIEW_FILLUP_RECORD_CODE);
                break;
            case R.id.edit_fillup_record:
                ActivityUtils.showEditFillUpRecord(this, record.id, EDIT_FILLUP_RECORD_CODE);
                break;
            case R.id.delete_fillup_record:
                showDialog(FILLUP_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            case R.id.view_service_record:
                ActivityUtils.showServiceRecord(this, record.id, VIEW_SERVICE_RECORD_CODE);
                break;
            case R.id.edit_service_record:
                ActivityUtils.showEditServiceRecord(this, record.id, EDIT_SERVICE_RECORD_CODE);
                break;
            case R.id.delete_service_record:
                showDialog(SERVICE_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            case R.id.view_expense_record:
                ActivityUtils.showExpenseRecord(this, record.id, VIEW_EXPENSE_RECORD_CODE);
                break;
            case R.id.edit_expense_record:
                ActivityUtils.showEditExpenseRecord(this, record.id, EDIT_EXPENSE_RECORD_CODE);
                break;
            case R.id.delete_expense_record:
                showDialog(EXPENSE_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            case R.id.view_trip_record:
                ActivityUtils.showTripRecord(this, record.id, VIEW_TRIP_RECORD_CODE);
                break;
            case R.id.edit_trip_record:
                ActivityUtils.showEditTripRecord(this, record.id, EDIT_TRIP_RECORD_CODE);
                break;
            case R.id.copy_trip_record:
                copyTripRecord(record.id);
                break;
            case R.id.delete_trip_record:
                showDialog(TRIP_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            default:
                isContextActionHandled = false;
                break;
        }

        return isContextActionHandled;
    }

    /**
     * Copies the trip record with the given identifier.
     *
     * @param recordId the identifier of the trip record to copy.
     */
    private void copyTripRecord(long recordId) {
        TripRecord originalTripRecord = DatabaseEngine.getTripRecordDao().get(recordId);
        TripRecord tripRecordToCopy = new TripRecord();

        Date currentDate = new Date();

        tripRecordToCopy.setVehicleId(originalTripRecord.getVehicleId());
        tripRecordToCopy.setPurpose(originalTripRecord.getPurpose());
        tripRecordToCopy.setClient(originalTripRecord.getClient());
        tripRecordToCopy.setTripTypeId(originalTripRecord.getTripTypeId());
        tripRecordToCopy.setTags(originalTripRecord.getTags());
        tripRecordToCopy.setStartLocation(originalTripRecord.getStartLocation());
        tripRecordToCopy.setEndLocation(originalTripRecord.getEndLocation());

        tripRecordToCopy.setStartDate(currentDate);

        if (originalTripRecord.getEndDate() != null) {
            // The copy keeps the original duration from the current time. For example, a 09:00 to
            // 10:30 trip copied now ends 90 minutes from now.
            tripRecordToCopy.setEndDate(new Date(currentDate.getTime() + (originalTripRecord.getEndDate().getTime() - originalTripRecord
                    .getStartDate().getTime())));
        } else {
            // With no original end date, the copy ends one hour (3600000 ms) after it starts.
            tripRecordToCopy.setEndDate(new Date(currentDate.getTime() + 3600000));
        }

        // The copy starts from the vehicle's last recorded odometer, not from the original trip's
        // start reading.
        tripRecordToCopy.setStartOdometerReading(DatabaseEngine.getCoreDao().getLastRecordedOdometer(tripRecordToCopy.getVehicleId()));

        // Distance is carried over only when the original has a positive end reading. For example,
        // an original from 1000 to 1120, copied when the last recorded odometer is 5000, ends at
        // 5120. Otherwise the end reading stays as the new TripRecord leaves it.
        if (originalTripRecord.getEndOdometerReading() > 0) {
            tripRecordToCopy.setEndOdometerReading(tripRecordToCopy.getStartOdometerReading()
                    + (originalTripRecord.getEndOdometerReading() - originalTripRecord.getStartOdometerReading()));
        }

        ActivityUtils.showAddTripRecordFromTemplate(this, tripRecordToCopy, ADD_TRIP_RECORD_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and then data must not be null. Any action other than
        // ACTION_EDIT or ACTION_DELETE throws IllegalStateException.
        if (resultCode == RESULT_OK) {
            if ((requestCode == EDIT_FILLUP_RECORD_CODE) || (requestCode == VIEW_FILLUP_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(data.getAction())) {
                    onFillUpRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(data.getAction())) {
                    onFillUpRecordDeleted();
                } else {
                    // A result with any other action throws.
                    throw new IllegalStateException();
                }
            } else if ((requestCode == EDIT_SERVICE_RECORD_CODE) || (requestCode == VIEW_SERVICE_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(data.getAction())) {
                    onServiceRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(data.getAction())) {
                    onServiceRecordDeleted();
                } else {
                    throw new IllegalStateException();
                }
            } else if ((requestCode == EDIT_EXPENSE_RECORD_CODE) || (requestCode == VIEW_EXPENSE_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(data.getAction())) {
                    onExpenseRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(data.getAction())) {
                    onExpenseRecordDeleted();
                } else {
                    throw new IllegalStateException();
                }
            } else if ((requestCode == EDIT_TRIP_RECORD_CODE) || (requestCode == VIEW_TRIP_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(data.getAction())) {
                    onTripRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(data.getAction())) {
                    onTripRecordDeleted();
                } else {
                    throw new IllegalStateException();
                }
            } else if (requestCode == ADD_TRIP_RECORD_CODE) {
                // Adding a trip needs no action check; any OK result counts as an insert.
                onTripRecordAdded();
            }
        }
    }

    /**
     * Event handler for when a trip record has just been added.
     */
    private void onTripRecordAdded() {
        Utils.makeShortDurationText(this, R.string.notification_trip_record_added);

        // Reports the change to the parent activity's result, so this activity must run inside a
        // parent activity.
        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_INSERT));

        refreshSearchResult();
        searchCriteriaChanged();
    }

    /**
     * Event handler for when a trip record has just been deleted.
     */
    private void onTripRecordDeleted() {
        Utils.makeShortDurationText(this, R.string.notification_trip_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        // A count of 2 or less means the adapter holds only the summary row and at most the record
        // just deleted. The activity closes only if the database also has no records left;
        // otherwise it searches again.
        if ((getRecordAdapter().getCount() <= 2) && (DatabaseEngine.getCoreDao().getRecordsCount() <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            searchCriteriaChanged();
        }
    }

    /**
     * Event handler for when a trip record has just been updated.
     */
    private void onTripRecordUpdated() {
        Utils.makeShortDurationText(this, R.string.notification_trip_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        refreshSearchResult();
        searchCriteriaChanged();
    }

    /**
     * Event handler for when an expense record has just been deleted.
     */
    private void onExpenseRecordDeleted() {
        Utils.makeShortDurationText(this, R.string.notification_expense_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        if ((getRecordAdapter().getCount() <= 2) && (DatabaseEngine.getCoreDao().getRecordsCount() <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            searchCriteriaChanged();
        }
    }

    /**
     * Event handler for when an expense record has just been updated.
     */
    private void onExpenseRecordUpdated() {
        Utils.makeShortDurationText(this, R.string.notification_expense_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        refreshSearchResult();
        searchCriteriaChanged();
    }

    /**
     * Event handler for when a service record has just been deleted.
     */
    private void onServiceRecordDeleted() {
        Utils.makeShortDurationText(this, R.string.notification_service_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        if ((getRecordAdapter().getCount() <= 2) && (DatabaseEngine.getCoreDao().getRecordsCount() <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            searchCriteriaChanged();
        }
    }

    /**
     * Event handler for when a service record has just been updated.
     */
    private void onServiceRecordUpdated() {
        Utils.makeShortDurationText(this, R.string.notification_service_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        refreshSearchResult();
        searchCriteriaChanged();
    }

    /**
     * Event handler for when a fill-up record has just been deleted.
     */
    private void onFillUpRecordDeleted() {
        Utils.makeShortDurationText(this, R.string.notification_fillup_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        if ((getRecordAdapter().getCount() <= 2) && (DatabaseEngine.getCoreDao().getRecordsCount() <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            searchCriteriaChanged();
        }
    }

    /**
     * Event handler for when a fill-up record has just been updated.
     */
    private void onFillUpRecordUpdated() {
        Utils.makeShortDurationText(this, R.string.notification_fillup_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        refreshSearchResult();
        searchCriteriaChanged();
    }

}
