/*
 * Lists the fill-up, event and trip records that match the inherited search criteria, and lets the
 * user view, edit, copy or delete them. A criteria change runs refreshSearchResult, which fetches
 * the totals and the first 15 records on a background task and shows them under a summary row.
 * Scrolling near the end starts a second task that appends the next chunk. A long click opens
 * per-record quick actions that start other screens or show a delete confirmation dialog. Returned
 * results and deletions go through the on...Updated/Deleted/Added handlers, which set the parent's
 * result and search again.
 */
package com.galvivel.acar.view.record;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvivel.acar.R;
import com.galvivel.acar.core.Constants;
import com.galvivel.acar.db.core.DatabaseHelper;
import com.galvivel.acar.entity.TripRecord;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.entity.view.SearchResult;
import com.galvivel.acar.entity.view.SearchResult.SearchResultEventRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultFillUpRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultRecord;
import com.galvivel.acar.entity.view.SearchResult.SearchResultTripRecord;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DateTimeUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.util.NumberFormatStyle;
import com.galvivel.acar.util.NumberUtils;
import com.galvivel.acar.util.Utils;
import com.galvivel.acar.view.WindowActionBar;

import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Activity for browsing entities from all the data repositories using a chosen criteria.
 */
public class BrowseActivity extends RecordManagementChildActivity {

    /**
     * Result of the latest completed search, holding the totals, the total record count and the
     * first chunk. It is null until the first search finishes. The scroll listener and the chunk
     * loader read it, and it is passed back to findByCriteria when loading further chunks.
     */
    private SearchResult searchResult = null;
    /**
     * Adapter position of the record whose quick action was picked last, counting the summary row
     * at 0. It is -1 when nothing has been picked. The delete dialogs read it, so it is also kept
     * in the saved instance state.
     */
    private int lastSelectedPosition = -1;

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog, one delete confirmation per
     * record kind.
     */
    private static final int FILLUP_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 20;
    private static final int EVENT_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 21;
    private static final int TRIP_RECORD_DELETE_CONFIRMATION_DIALOG_ID = 23;

    /**
     * Activity request codes. onActivityResult handles the view and edit codes of one record kind
     * alike, because either screen may report an edit or a delete.
     */
    private static final int VIEW_FILLUP_RECORD_CODE = 3;
    private static final int EDIT_FILLUP_RECORD_CODE = 4;

    private static final int VIEW_EVENT_RECORD_CODE = 6;
    private static final int EDIT_EVENT_RECORD_CODE = 7;

    private static final int VIEW_TRIP_RECORD_CODE = 10;
    private static final int EDIT_TRIP_RECORD_CODE = 11;
    private static final int ADD_TRIP_RECORD_CODE = 12;

    /**
     * Id of the overflow menu item that exports the records.
     */
    private static final int QUICK_ACTION_EXPORT_ID = 10;

    /**
     * Number of records requested per query: the first search asks for the range starting at 0,
     * and each lazy load asks for the range starting at the count of records already shown.
     */
    private static final int SEARCH_RESULT_CHUNK = 15;

    /**
     * Each task field is non-null only while its task is pending, and its onPostExecute resets it
     * to null. The fields double as "busy" flags, so only one chunk load runs at a time.
     */
    private AsyncTask<SearchCriteria, Void, SearchResult> searchTask;
    private AsyncTask<SearchCriteria, Void, List<SearchResult.SearchResultRecord>> searchResultLazyLoaderTask;

    @Override
    protected void onSearchCriteriaChanged() {
        // The inherited criteria changed, so the totals and the list are rebuilt from scratch.
        refreshSearchResult();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.browse;
    }

    @Override
    protected WindowActionBar createWindowActionBar() {
        // Anonymous subclass whose instance initializer turns the overflow menu on as soon as the
        // bar is built.
        return new WindowActionBar(this) {
            {
                activateOverflowMenu();
            }

            @Override
            public void setupOverflowMenu(QuickAction overflowMenu) {
                overflowMenu.addActionItem(new ActionItem(QUICK_ACTION_EXPORT_ID, getString(R.string.browse_records_export),
                        getResources().getDrawable(R.drawable.export_menu)));
            }

            @Override
            public void onOverflowMenuItemSelected(int menuItemId) {
                // Export is given the current criteria, so it covers the same records the list
                // shows.
                if (menuItemId == QUICK_ACTION_EXPORT_ID) {
                    ActivityUtils.showExportRecords(BrowseActivity.this, getSearchCriteria());
                }
            }
        };
    }

    @Override
    protected String getAdUnitId() {
        return Constants.ADMOB_UNIT_ID_BROWSE_RECORDS;
    }

    @Override
    protected Integer getAdsParentLayoutId() {
        return R.id.layout_ads;
    }

    @Override
    protected Integer getAdWidthInDip() {
        // The ad slot is 320 by 50 dip.
        return 320;
    }

    @Override
    protected Integer getAdHeightInDip() {
        return 50;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a delete confirmation dialog restored after recreation still finds its
        // record.
        outState.putInt("lastSelectedPosition", lastSelectedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The selection is restored before the delete confirmation dialog is, which acts on it.
        lastSelectedPosition = savedInstanceState.getInt("lastSelectedPosition", -1);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ListView)findViewById(R.id.lst_main)).setEmptyView(findViewById(R.id.search_noresult));

        // The list has no adapter yet. refreshSearchResult sets one when the first search
        // completes.
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled so that their onPostExecute does not run against this destroyed
        // activity. Any failure from cancel is ignored, because the activity is going away anyway.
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
                // Positions include the summary row. Position 0 yields null, which matches no
                // instanceof branch, so tapping the summary does nothing.
                SearchResultRecord record = (SearchResultRecord)lstMain.getItemAtPosition(position);

                if (record instanceof SearchResultFillUpRecord) {
                    ActivityUtils.showFillUpRecord(BrowseActivity.this, record.id, VIEW_FILLUP_RECORD_CODE);
                } else if (record instanceof SearchResultEventRecord) {
                    ActivityUtils.showEventRecord(BrowseActivity.this, ((SearchResultEventRecord)record).type, record.id, VIEW_EVENT_RECORD_CODE);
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
                // The list holds the loaded records plus the summary row, so everything is loaded
                // once totalItemCount equals recordsCount + 1. With no loader running, more is
                // fetched. Example: recordsCount 40 with one chunk loaded gives 16 items, not 41,
                // so loading is allowed.
                if ((searchResult != null) && (totalItemCount != (searchResult.recordsCount + 1)) && (searchResultLazyLoaderTask == null)) {
                    // Loads once the last visible row is within 7 rows of the end. Example: first
                    // 5 plus 6 visible gives 11, which is greater than 16 - 7 = 9, so loading
                    // starts from index 15, the number of real records shown.
                    if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 7)) {
                        loadAnotherSearchResultChunk(totalItemCount - 1);
                    }
                }
            }
        });

        // Adding the item long click listener that opens the record's quick actions.
        lstMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return showRecordQuickActions(view, position);
            }
        });
    }

    /**
     * Loads another chunk of search result from the source, starting from the given index.
     *
     * @param from the index to load records from.
     */
    private void loadAnotherSearchResultChunk(final int from) {
        // Assigned before execute, so the scroll listener's null check blocks a second load until
        // onPostExecute clears the field.
        searchResultLazyLoaderTask = new AsyncTask<SearchCriteria, Void, List<SearchResult.SearchResultRecord>>() {
            @Override
            protected List<SearchResult.SearchResultRecord> doInBackground(SearchCriteria... params) {
                try {
                    SearchCriteria searchCriteria = params[0];
                    // Passes the current searchResult along with the start index and start plus
                    // chunk size, and gets back only the records for that range.
                    List<SearchResult.SearchResultRecord> records = DatabaseHelper.getInstance().getCoreDao().findByCriteria(searchCriteria, searchResult, from, from + SEARCH_RESULT_CHUNK);

                    // A result produced after cancellation is dropped. Exceptions are logged and
                    // turned into null so the UI thread never sees them.
                    return (!isCancelled()) ? records : null;
                } catch (Exception ex) {
                    Log.e("aCar", "Error while loading a new chunk of search data...", ex);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<SearchResult.SearchResultRecord> result) {
                // On a failed load nothing is appended. The field is still cleared, so a later
                // scroll retries the same range.
                if ((!isCancelled()) && (result != null)) {
                    getRecordAdapter().addAll(result);
                }

                searchResultLazyLoaderTask = null;
            }
        };

        // Runs with the live criteria object, whereas the full search runs with a clone.
        searchResultLazyLoaderTask.execute(getSearchCriteria());
    }

    /**
     * Returns the record adapter for this activity.
     *
     * @return a <code>RecordAdapter</code> instance.
     */
    private RecordAdapter getRecordAdapter() {
        // Returns null before the first search has set an adapter.
        ListView list = (ListView)findViewById(R.id.lst_main);
        return (RecordAdapter)list.getAdapter();
    }

    /**
     * Refreshes the search result for the current search criteria.
     */
    private void refreshSearchResult() {
        // Totals are blanked and loading texts are shown at once. search_noresult is the list's
        // empty view, so it reads as a wait message while no adapter is set.
        FormReadWriteUtils.setStringValue(this, R.id.txt_total_cost, "");
        FormReadWriteUtils.setStringValue(this, R.id.txt_entries_count, "");
        FormReadWriteUtils.setStringValue(this, R.id.txt_fuel_efficiency, getString(R.string.loading));
        FormReadWriteUtils.setStringValue(this, R.id.search_noresult, getString(R.string.wait_loading));

        // A pending search is cancelled so that its result cannot overwrite the one being started.
        if (searchTask != null) {
            try {
                searchTask.cancel(true);
            } catch (Exception ex) {
                // Do nothing.
            }

            searchTask = null;
        }

        // Cancel any running chunk load so records of the old search are not appended to the new
        // list.
        if (searchResultLazyLoaderTask != null) {
            try {
                searchResultLazyLoaderTask.cancel(true);
            } catch (Exception ex) {
                // Do nothing.
            }

            searchResultLazyLoaderTask = null;
        }

        searchTask = new AsyncTask<SearchCriteria, Void, SearchResult>() {
            @Override
            protected SearchResult doInBackground(SearchCriteria... params) {
                try {
                    // The DAO fills this fresh SearchResult in place: records, recordsCount,
                    // totalCost and averageFuelEfficiency are all read from it afterwards, and the
                    // return value of the call is ignored.
                    SearchResult searchResult = new SearchResult();

                    SearchCriteria searchCriteria = params[0];
                    DatabaseHelper.getInstance().getCoreDao().findByCriteria(searchCriteria, searchResult, 0, SEARCH_RESULT_CHUNK);

                    return (!isCancelled()) ? searchResult : null;
                } catch (Exception ex) {
                    Log.e("aCar", "Error while searching...", ex);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(SearchResult result) {
                // Results are also skipped when the activity is finishing, so no views of a
                // closing screen are updated.
                if ((!isCancelled()) && (!isFinishing()) && (result != null)) {
                    // Published only here, on the UI thread, after the search completed. Scrolling
                    // uses it from then on.
                    searchResult = result;

                    FormReadWriteUtils.setStringValue(BrowseActivity.this, R.id.txt_total_cost,
                            NumberUtils.formatCurrencyNumber(result.totalCost, null, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT)));
                    FormReadWriteUtils.setStringValue(BrowseActivity.this, R.id.txt_entries_count,
                            getResources().getQuantityString(R.plurals.browse_records_count, result.recordsCount, result.recordsCount));
                    FormReadWriteUtils.setFuelEfficiencyValue(BrowseActivity.this, R.id.txt_fuel_efficiency,
                            result.averageFuelEfficiency, EnumSet.of(NumberFormatStyle.INCLUDE_UNIT));

                    ListView list = (ListView)findViewById(R.id.lst_main);
                    List<SearchResult.SearchResultRecord> dataSource = new LinkedList<SearchResultRecord>();

                    // The null placeholder at index 0 becomes the summary row. It is added only
                    // when there are records, so an empty result leaves the adapter empty and the
                    // empty view shows.
                    if (!result.getRecords().isEmpty()) {
                        dataSource.add(null); // Used for the summary view.
                        dataSource.addAll(result.getRecords());
                    }

                    // A new adapter replaces the old one, so chunks appended for the previous
                    // search are discarded with it.
                    list.setAdapter(new RecordAdapter(BrowseActivity.this, dataSource));

                    // Once a search has finished, the empty view switches from the wait text to
                    // the no-result text.
                    FormReadWriteUtils.setStringValue(BrowseActivity.this, R.id.search_noresult, getString(R.string.search_empty));
                }

                searchTask = null;
            }
        };

        try {
            // The task gets a clone of the criteria rather than the live object. If starting the
            // task throws, the error is only logged and the loading texts stay on screen.
            searchTask.execute(getSearchCriteria().clone());
        } catch (Exception ex) {
            Log.e("aCar", "Error on starting the search!", ex);
        }
    }

    /**
     * Shows the quick actions of the record at the given list position under its row.
     *
     * @return whether a menu was shown.
     */
    private boolean showRecordQuickActions(View anchor, final int position) {
        // The position counts the summary row. At position 0 the record is null and no menu is
        // shown.
        SearchResultRecord record = getRecordAdapter().getItem(position);
        // Menu items are chosen by the record's runtime class. Trip records get an extra Copy
        // item, and every item id is one of the R.id cases handled in onQuickActionSelected.
        QuickAction quickAction = new QuickAction(this, QuickAction.VERTICAL);

        if (record instanceof SearchResultFillUpRecord) {
            quickAction.addActionItem(new ActionItem(R.id.view_fillup_record, getString(R.string.view)));
            quickAction.addActionItem(new ActionItem(R.id.edit_fillup_record, getString(R.string.edit)));
            quickAction.addActionItem(new ActionItem(R.id.delete_fillup_record, getString(R.string.delete)));
        } else if (record instanceof SearchResultEventRecord) {
            quickAction.addActionItem(new ActionItem(R.id.view_event_record, getString(R.string.view)));
            quickAction.addActionItem(new ActionItem(R.id.edit_event_record, getString(R.string.edit)));
            quickAction.addActionItem(new ActionItem(R.id.delete_event_record, getString(R.string.delete)));
        } else if (record instanceof SearchResultTripRecord) {
            quickAction.addActionItem(new ActionItem(R.id.view_trip_record, getString(R.string.view)));
            quickAction.addActionItem(new ActionItem(R.id.edit_trip_record, getString(R.string.edit)));
            quickAction.addActionItem(new ActionItem(R.id.copy_trip_record, getString(R.string.copy)));
            quickAction.addActionItem(new ActionItem(R.id.delete_trip_record, getString(R.string.delete)));
        } else {
            // The summary row, or any other record kind, shows no menu, and false tells the list
            // the long click was not consumed.
            return false;
        }

        // The row position is captured here and handed, with the picked item id, to
        // onQuickActionSelected.
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                onQuickActionSelected(position, actionId);
            }
        });
        quickAction.show(anchor);

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids leave this null, and null is returned.
        Dialog dialog = null;

        if (id == FILLUP_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dialogs made here are reused by showDialog, so the listener reads
                    // lastSelectedPosition at click time rather than capturing a record.
                    // onQuickActionSelected sets it before the dialog is shown.
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    // The record is only marked deleted through its DAO. The shared handler then
                    // shows a toast, reports the change to the parent and searches again or
                    // finishes.
                    DatabaseHelper.getInstance().getFillUpRecordDao().softDelete(record.id);

                    onFillUpRecordDeleted();
                }
            });
        } else if (id == EVENT_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same flow as the fill-up dialog, using the event record DAO.
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    DatabaseHelper.getInstance().getEventRecordDao().softDelete(record.id);

                    onEventRecordDeleted();
                }
            });
        } else if (id == TRIP_RECORD_DELETE_CONFIRMATION_DIALOG_ID) {
            dialog = DialogUtils.createDeleteConfirmationDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same flow as the fill-up dialog, using the trip record DAO.
                    SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);
                    DatabaseHelper.getInstance().getTripRecordDao().softDelete(record.id);

                    onTripRecordDeleted();
                }
            });
        }

        return dialog;
    }

    /**
     * Handles the quick action picked for the record at the given list position.
     */
    private boolean onQuickActionSelected(int position, int actionId) {
        boolean isContextActionHandled = true;

        // Stored before any delete dialog is shown, since the dialog's listener looks the record
        // up by this field when the user confirms.
        lastSelectedPosition = position;
        SearchResultRecord record = getRecordAdapter().getItem(lastSelectedPosition);

        switch (actionId) {
            case R.id.view_fillup_record:
                ActivityUtils.showFillUpRecord(this, record.id, VIEW_FILLUP_RECORD_CODE);
                break;
            case R.id.edit_fillup_record:
                ActivityUtils.showEditFillUpRecord(this, record.id, EDIT_FILLUP_RECORD_CODE);
                break;
            case R.id.delete_fillup_record:
                showDialog(FILLUP_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            case R.id.view_event_record:
                // Event actions are added only for SearchResultEventRecord rows, so the cast
                // matches the row. The event type is needed to open the right screen.
                ActivityUtils.showEventRecord(this, ((SearchResultEventRecord)record).type, record.id, VIEW_EVENT_RECORD_CODE);
                break;
            case R.id.edit_event_record:
                ActivityUtils.showEditEventRecord(this, ((SearchResultEventRecord)record).type, record.id, EDIT_EVENT_RECORD_CODE);
                break;
            case R.id.delete_event_record:
                showDialog(EVENT_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            case R.id.view_trip_record:
                ActivityUtils.showTripRecord(this, record.id, VIEW_TRIP_RECORD_CODE);
                break;
            case R.id.edit_trip_record:
                ActivityUtils.showEditTripRecord(this, record.id, EDIT_TRIP_RECORD_CODE);
                break;
            case R.id.copy_trip_record:
                // The copy is not saved here. It opens as a prefilled add form.
                copyTripRecord(record.id);
                break;
            case R.id.delete_trip_record:
                showDialog(TRIP_RECORD_DELETE_CONFIRMATION_DIALOG_ID);
                break;
            default:
                // Unknown action ids are reported as not handled.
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
        TripRecord originalTripRecord = DatabaseHelper.getInstance().getTripRecordDao().findById(recordId);
        TripRecord tripRecordToCopy = new TripRecord();

        Date currentDate = new Date();

        // Only the descriptive fields are copied. Dates and odometer readings are rebuilt below so
        // the copy describes a new trip starting now.
        tripRecordToCopy.setVehicleId(originalTripRecord.getVehicleId());
        tripRecordToCopy.setPurpose(originalTripRecord.getPurpose());
        tripRecordToCopy.setClient(originalTripRecord.getClient());
        tripRecordToCopy.setTripTypeId(originalTripRecord.getTripTypeId());
        tripRecordToCopy.setTags(originalTripRecord.getTags());
        tripRecordToCopy.setStartLocation(originalTripRecord.getStartLocation());
        tripRecordToCopy.setEndLocation(originalTripRecord.getEndLocation());

        tripRecordToCopy.setStartDate(currentDate);

        // Keeps the original trip's duration. Example: a trip from 9:00 to 10:30 lasted 90
        // minutes, so the copy runs from now to now plus 90 minutes.
        if (originalTripRecord.getEndDate() != null) {
            tripRecordToCopy.setEndDate(new Date(currentDate.getTime() + (originalTripRecord.getEndDate().getTime() - originalTripRecord
                    .getStartDate().getTime())));
        } else {
            // With no original end date, the copy ends one hour after it starts.
            tripRecordToCopy.setEndDate(new Date(currentDate.getTime() + DateTimeUtils.HOUR_IN_MILLIS));
        }

        // The copy starts at the vehicle's last recorded odometer, not at the original trip's
        // start reading.
        tripRecordToCopy.setStartOdometerReading(DatabaseHelper.getInstance().getCoreDao().getLastRecordedOdometer(tripRecordToCopy.getVehicleId()));

        // Keeps the original distance when it had an end reading. Example: an original trip from
        // 1000 to 1040 with a last recorded reading of 5200 gives a copy from 5200 to 5240.
        // Otherwise the end reading is left as a new TripRecord has it.
        if (originalTripRecord.getEndOdometerReading() > 0) {
            tripRecordToCopy.setEndOdometerReading(tripRecordToCopy.getStartOdometerReading()
                    + (originalTripRecord.getEndOdometerReading() - originalTripRecord.getStartOdometerReading()));
        }

        // The add screen's result comes back with ADD_TRIP_RECORD_CODE, which onActivityResult
        // treats as an added trip without looking at the action.
        ActivityUtils.showAddTripRecordFromTemplate(this, tripRecordToCopy, ADD_TRIP_RECORD_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The view screens answer it with no data once they deleted the
        // record. Any action other than ACTION_EDIT or ACTION_DELETE throws IllegalStateException.
        String action = (data != null) ? data.getAction() : Intent.ACTION_DELETE;

        // Cancelled or other result codes are ignored, and so are request codes not listed here.
        if (resultCode == RESULT_OK) {
            if ((requestCode == EDIT_FILLUP_RECORD_CODE) || (requestCode == VIEW_FILLUP_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(action)) {
                    onFillUpRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(action)) {
                    onFillUpRecordDeleted();
                } else {
                    throw new IllegalStateException();
                }
            } else if ((requestCode == EDIT_EVENT_RECORD_CODE) || (requestCode == VIEW_EVENT_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(action)) {
                    onEventRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(action)) {
                    onEventRecordDeleted();
                } else {
                    throw new IllegalStateException();
                }
            } else if ((requestCode == EDIT_TRIP_RECORD_CODE) || (requestCode == VIEW_TRIP_RECORD_CODE)) {
                if (Intent.ACTION_EDIT.equals(action)) {
                    onTripRecordUpdated();
                } else if (Intent.ACTION_DELETE.equals(action)) {
                    onTripRecordDeleted();
                } else {
                    throw new IllegalStateException();
                }
            } else if (requestCode == ADD_TRIP_RECORD_CODE) {
                onTripRecordAdded();
            }
        }
    }

    /**
     * Event handler for when a trip record has just been added.
     */
    private void onTripRecordAdded() {
        // Each handler below shows a toast, sets the parent activity's result to an intent whose
        // action names the change, and then refreshes or finishes.
        Utils.toastShortDurationText(this, R.string.notification_trip_record_added);

        // The result is set on the parent activity, which owns this child screen.
        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_INSERT));

        refreshSearchResult();
        // After the list is rebuilt, the change is also passed on through the inherited broadcast.
        broadcastSearchCriteriaChanged();
    }

    /**
     * Event handler for when a trip record has just been deleted.
     */
    private void onTripRecordDeleted() {
        Utils.toastShortDurationText(this, R.string.notification_trip_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        // At most 2 rows means the list held only the summary and the removed record. When a count
        // with a fresh default SearchCriteria is also zero, no records remain to browse and the
        // screen closes. Otherwise the list is searched again.
        if ((getRecordAdapter().getCount() <= 2) && (DatabaseHelper.getInstance().getCoreDao().getCountByCriteria(new SearchCriteria()) <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            broadcastSearchCriteriaChanged();
        }
    }

    /**
     * Event handler for when a trip record has just been updated.
     */
    private void onTripRecordUpdated() {
        Utils.toastShortDurationText(this, R.string.notification_trip_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        refreshSearchResult();
        broadcastSearchCriteriaChanged();
    }

    /**
     * Event handler for when an event record has just been deleted.
     */
    private void onEventRecordDeleted() {
        Utils.toastShortDurationText(this, R.string.notification_event_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        // Same close-or-refresh check as for trips.
        if ((getRecordAdapter().getCount() <= 2) && (DatabaseHelper.getInstance().getCoreDao().getCountByCriteria(new SearchCriteria()) <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            broadcastSearchCriteriaChanged();
        }
    }

    /**
     * Event handler for when an event record has just been updated.
     */
    private void onEventRecordUpdated() {
        Utils.toastShortDurationText(this, R.string.notification_event_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        refreshSearchResult();
        broadcastSearchCriteriaChanged();
    }

    /**
     * Event handler for when a fill-up record has just been deleted.
     */
    private void onFillUpRecordDeleted() {
        Utils.toastShortDurationText(this, R.string.notification_fillup_record_deleted);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_DELETE));

        // Same close-or-refresh check as for trips.
        if ((getRecordAdapter().getCount() <= 2) && (DatabaseHelper.getInstance().getCoreDao().getCountByCriteria(new SearchCriteria()) <= 0)) {
            finish();
        } else {
            refreshSearchResult();
            broadcastSearchCriteriaChanged();
        }
    }

    /**
     * Event handler for when a fill-up record has just been updated.
     */
    private void onFillUpRecordUpdated() {
        Utils.toastShortDurationText(this, R.string.notification_fillup_record_updated);

        getParent().setResult(RESULT_OK, new Intent(Intent.ACTION_EDIT));

        // The list is rebuilt from a new search, since the edited values can change totals, order
        // or matching.
        refreshSearchResult();
        broadcastSearchCriteriaChanged();
    }

}
