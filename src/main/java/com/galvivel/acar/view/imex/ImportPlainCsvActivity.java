package com.galvivel.acar.view.imex;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galvivel.acar.R;
import com.galvivel.acar.core.AppLogger;
import com.galvivel.acar.entity.EventType;
import com.galvivel.acar.imex.PlainCsvImporter;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.FormReadWriteUtils;

import java.util.List;
import java.util.Map;

/**
 * CSV importer for plain CSV data.
 */
public class ImportPlainCsvActivity extends AbstractImportCsvActivity {

  /**
   * Import type stored in importType by the type buttons; startImport picks which record mapping
   * to read from it.
   */
  private static final int TYPE_IMPORT_FILLUP_RECORD = 1;
  private static final int TYPE_IMPORT_EVENT_RECORD = 2;
  private static final int TYPE_IMPORT_TRIP_RECORD = 3;

  /**
   * Shown by startImport when a column marked with "*" has no mapping. Handled in onCreateDialog
   * below.
   */
  private static final int IMPORT_MISSING_MANDATORY_MAPPING_DIALOG_ID = 30;

  private ImportPlainCsvMappings mappings = null;

  private String noMappingLabel;
  /**
   * Stays null until a type button is pressed. startImport compares it against the int constants,
   * which unboxes it, so it must be set before an import starts.
   */
  private Integer importType = null;
  private EventType defaultEventType = null;

  /**
   * Each maps a UI column index (key) to the view ID of its mapping spinner (value). They are
   * filled by the proceed methods and read back in startImport.
   */
  private SparseIntArray vehicleMapping = null;
  private SparseIntArray fillUpRecordMapping = null;
  private SparseIntArray eventRecordMapping = null;
  private SparseIntArray tripRecordMapping = null;

  @Override
  protected int getContentViewId() {
    return R.layout.import_plain_csv;
  }

  @Override
  protected String getExportingSoftwareName() {
    return "Plain CSV";
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindowActionBar().setTitleText(R.string.import_plain_csv_title);
    getWindowActionBar().addAction(R.drawable.help_action_medium, new OnClickListener() {

      @Override
      public void onClick(final View v) {
        ActivityUtils.showImportPlainCsvHelp(ImportPlainCsvActivity.this);
      }

    });

    // This label is entry 0 of every mapping spinner. Position 0 therefore means "not mapped", and
    // suggestColumnIndex never suggests a header equal to it.
    noMappingLabel = "<" + getString(R.string.no_mapping) + ">";

    // Menu action handlers:
    findViewById(R.id.btn_import_fillup).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(final View v) {
        // Set before proceeding because createImporter passes defaultEventType to the importer.
        importType = TYPE_IMPORT_FILLUP_RECORD;
        defaultEventType = null;

        proceedToFillUpRecordOptions();
      }

    });

    findViewById(R.id.btn_import_service).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(final View v) {
        importType = TYPE_IMPORT_EVENT_RECORD;
        // Service and expense share the event record path. Only the default event type handed to
        // the importer differs.
        defaultEventType = EventType.SERVICE;

        proceedToEventRecordOptions();
      }

    });

    findViewById(R.id.btn_import_expense).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(final View v) {
        importType = TYPE_IMPORT_EVENT_RECORD;
        defaultEventType = EventType.EXPENSE;

        proceedToEventRecordOptions();
      }

    });

    findViewById(R.id.btn_import_trip).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(final View v) {
        importType = TYPE_IMPORT_TRIP_RECORD;
        defaultEventType = null;

        proceedToTripRecordOptions();
      }

    });

    findViewById(R.id.btn_import_help).setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(final View v) {
        ActivityUtils.showImportPlainCsvHelp(ImportPlainCsvActivity.this);
      }

    });

    ((Spinner) findViewById(R.id.spn_import_column_separator_character)).setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Refreshes the sample as soon as the separator choice changes.
        updateColumnSeparatorCharacterSample();
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
        // The sample is also refreshed when the selection is cleared.
        updateColumnSeparatorCharacterSample();
      }

    });

    ((Spinner) findViewById(R.id.spn_import_decimal_separator_character)).setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        updateDecimalSeparatorCharacterSample();
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
        updateDecimalSeparatorCharacterSample();
      }

    });

    updateColumnSeparatorCharacterSample();
    updateDecimalSeparatorCharacterSample();

    // -------
    // After all the UI is set up, only enable the import type buttons if the proceed button is enabled.
    final Button actionButton = (Button) findViewById(R.id.btn_proceed);

    // Copies the proceed button's state as it stands after super.onCreate. If it is disabled, no
    // type can be chosen.
    findViewById(R.id.btn_import_fillup).setEnabled(actionButton.isEnabled());
    findViewById(R.id.btn_import_service).setEnabled(actionButton.isEnabled());
    findViewById(R.id.btn_import_expense).setEnabled(actionButton.isEnabled());
    findViewById(R.id.btn_import_trip).setEnabled(actionButton.isEnabled());

    // The type buttons use mappings only when clicked, so creating it last is enough.
    mappings = new ImportPlainCsvMappings(this);
  }

  private void updateColumnSeparatorCharacterSample() {
    final char separatorCharacter = getColumnSeparatorCharacter();

    // For example, a ';' separator shows "(e.g. : col1;col2;col3)".
    FormReadWriteUtils.setStringValue(this, R.id.txt_import_column_separator_example,
        "(e.g. : col1" + separatorCharacter + "col2" + separatorCharacter + "col3)");
  }

  private void updateDecimalSeparatorCharacterSample() {
    FormReadWriteUtils.setStringValue(this, R.id.txt_import_decimal_separator_example, "(e.g. : 12" + getDecimalSeparatorCharacter() + "345)");
  }

  /**
   * Builds the fill-up mapping page: vehicle rows, a divider, then fill-up rows. On any failure an
   * error dialog is shown and nothing is assigned.
   */
  private void proceedToFillUpRecordOptions() {
    try {
      // This importer only reads the header line. startImport builds a fresh one from the settings
      // current at that time.
      final PlainCsvImporter importer = createImporter();
      final String[] headers = getHeaders(getSelectedFileName(), importer);

      final TableLayout layout = (TableLayout) findViewById(R.id.import_csv_mapping);
      // Clears rows from an earlier pass. Without this, rows would be duplicated and spinner IDs
      // would repeat, and findViewById would return the wrong spinner.
      layout.removeAllViews();

      // Perform the Animation:
      ((ViewAnimator) findViewById(R.id.import_csv_main)).showNext();

      // Vehicle column mappings:
      vehicleMapping = addColumnMappings(headers, layout, 1, mappings.getVehicleUIColumns(), mappings.getVehicleColumnMappingSuggestions(), null);

      // Inflating with the layout as root attaches the divider directly below the vehicle rows.
      getLayoutInflater().inflate(R.layout.plain_csv_mapping_divider, layout);

      // Fill-up record column mappings:
      fillUpRecordMapping = addColumnMappings(headers, layout, mappings.getVehicleUIColumnsCount() + 1, //
          mappings.getFillUpRecordUIColumns(), mappings.getFillUpRecordColumnMappingSuggestions(), null);
    } catch (final Exception e) {
      AppLogger.error("Error on parsing the CSV header line!", e);

      // ERROR_UNKNOWN_FORMAT_DIALOG_ID is not handled in this class's onCreateDialog, so the parent builds that dialog.
      showDialog(ERROR_UNKNOWN_FORMAT_DIALOG_ID);
    }
  }

  private void proceedToEventRecordOptions() {
    try {
      final PlainCsvImporter importer = createImporter();
      final String[] headers = getHeaders(getSelectedFileName(), importer);

      final TableLayout layout = (TableLayout) findViewById(R.id.import_csv_mapping);
      layout.removeAllViews();

      // Perform the Animation:
      ((ViewAnimator) findViewById(R.id.import_csv_main)).showNext();

      // Vehicle column mappings:
      vehicleMapping = addColumnMappings(headers, layout, 1, mappings.getVehicleUIColumns(), mappings.getVehicleColumnMappingSuggestions(), null);

      getLayoutInflater().inflate(R.layout.plain_csv_mapping_divider, layout);

      // Event record column mappings:
      eventRecordMapping = addColumnMappings(headers, layout, mappings.getVehicleUIColumnsCount() + 1, //
          mappings.getEventRecordUIColumns(), mappings.getEventRecordColumnMappingSuggestions(), null);
    } catch (final Exception e) {
      AppLogger.error("Error on parsing the CSV header line!", e);

      showDialog(ERROR_UNKNOWN_FORMAT_DIALOG_ID);
    }
  }

  /**
   * Only the trip path passes prefix/postfix variants to the suggestion matching.
   */
  private void proceedToTripRecordOptions() {
    try {
      final PlainCsvImporter importer = createImporter();
      final String[] headers = getHeaders(getSelectedFileName(), importer);

      final TableLayout layout = (TableLayout) findViewById(R.id.import_csv_mapping);
      layout.removeAllViews();

      // Perform the Animation:
      ((ViewAnimator) findViewById(R.id.import_csv_main)).showNext();

      // Vehicle column mappings:
      vehicleMapping = addColumnMappings(headers, layout, 1, mappings.getVehicleUIColumns(), mappings.getVehicleColumnMappingSuggestions(), null);

      getLayoutInflater().inflate(R.layout.plain_csv_mapping_divider, layout);

      // Trip record column mappings:
      tripRecordMapping = addColumnMappings(headers, layout, mappings.getVehicleUIColumnsCount() + 1, //
          mappings.getTripRecordUIColumns(), mappings.getTripRecordColumnMappingSuggestions(), //
          mappings.getTripRecordColumnMappingSuggestionPrefixPostfixes());
    } catch (final Exception e) {
      AppLogger.error("Error on parsing the CSV header line!", e);

      showDialog(ERROR_UNKNOWN_FORMAT_DIALOG_ID);
    }
  }

  /**
   * Adds the column mappings into the given layout and returns a map of column indexes and UI component IDs.
   * 
   * @param headers
   *          column headers. When selecting a column to map, the user can choose among these headers
   * @param layout
   *          layout to add the rows to, which contain column headers and UI components for selecting the mapped column
   * @param startUiComponentIndex
   *          start index for the IDs of the UI components, this will be incremented with each added row to provide a
   *          unique ID
   * @param uiColumns
   *          column texts displayed to the user
   * @param columnSuggestions
   *          column name suggestions, will be matched against the column headers to suggest the mapping
   * @param columnPrefixPostfixes
   *          suggestion prefixes or postfixes per UI column, will be added to the column name suggestions when matching
   *          against the column headers, may be null
   * @return a map with the index of the UI column as the key and the ID of the corresponding UI component as the value
   * 
   * @see #suggestColumnIndex(String[], String[], String[])
   */
  private SparseIntArray addColumnMappings(final String[] headers, final TableLayout layout, final int startUiComponentIndex, //
      final String[] uiColumns, final List<String[]> columnSuggestions, final Map<String, String[]> columnPrefixPostfixes) {
    // IDs must not clash across groups. With 3 vehicle columns, vehicle spinners get 1..3 and the
    // record spinners start at 4.
    int uiComponentIndex = startUiComponentIndex;

    final SparseIntArray columnIndexMapping = new SparseIntArray();

    // columnSuggestions must hold at least one entry per UI column, matched by position.
    for (int i = 0; i < uiColumns.length; i++) {
      final String uiColumn = uiColumns[i];
      // Null when no map is given or the column has no entry. Matching then uses the bare
      // suggestions.
      final String[] prefixPostfixes = columnPrefixPostfixes != null ? columnPrefixPostfixes.get(uiColumn) : null;

      // Start index (also the index of this UI component):
      final int rowStartIndex = uiComponentIndex++;

      final TableRow row = new TableRow(this);

      final TextView columnText = new TextView(this);
      columnText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
      columnText.setText(uiColumn);
      columnText.setGravity(Gravity.CENTER_VERTICAL);
      columnText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
      columnText.setPadding(0, 0, 10, 0);

      final Spinner columnMapping = new Spinner(this);
      columnMapping.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
      // Every spinner lists all headers, including the no-mapping label at position 0.
      final ArrayAdapter<String> columnListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, headers);
      columnListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      columnMapping.setAdapter(columnListAdapter);

      // Preselects the best guess, or position 0 (no mapping) when nothing matches.
      columnMapping.setSelection(suggestColumnIndex(headers, columnSuggestions.get(i), prefixPostfixes));
      // startImport finds this spinner again by this ID.
      columnMapping.setId(rowStartIndex);

      row.addView(columnText);
      row.addView(columnMapping);

      layout.addView(row);

      // The key is the index into uiColumns, and the same index is used for the UI and database
      // column lookups in startImport.
      columnIndexMapping.put(i, rowStartIndex);
    }

    return columnIndexMapping;
  }

  /**
   * Suggests the column with the given name, out of the list of headers provided.
   * 
   * @param headers
   *          headers
   * @param suggestions
   *          suggested names, will be iterated over to find a matching column
   * @param prefixPostfixes
   *          prefixes or postfixes combined with the suggested names, may be null
   * @return the suggested column index out of the headers, or 0 (no mapping) if no column could be suggested
   */
  private int suggestColumnIndex(final String[] headers, final String[] suggestions, final String[] prefixPostfixes) {
    // 1. Do case-insensitive complete match:
    for (final String suggestion : suggestions) {
      // Suggestions form the outer loop, so an earlier suggestion wins over an earlier header.
      for (int i = 0; i < headers.length; i++) {
        final String header = headers[i];

        // Skips entry 0, and also any CSV header that happens to equal the label.
        if (header.equalsIgnoreCase(noMappingLabel)) {
          continue;
        }

        // When prefixes/postfixes are given, the bare suggestion never matches on its own; only
        // combined forms do. An empty array behaves like null.
        if (prefixPostfixes != null && prefixPostfixes.length > 0) {
          for (final String prefixPostfix : prefixPostfixes) {
            // "prefix suggestion" or "suggestion prefix" or "prefixsuggestion" or "suggestionprefix"
            if (header.equalsIgnoreCase(prefixPostfix + " " + suggestion) || header.equalsIgnoreCase(suggestion + " " + prefixPostfix)
                || header.equalsIgnoreCase(prefixPostfix + suggestion) || header.equalsIgnoreCase(suggestion + prefixPostfix)) {
              return i;
            }
          }
        } else {
          if (header.equalsIgnoreCase(suggestion)) {
            return i;
          }
        }
      }
    }

    // 2. Do case-insensitive startsWith match:
    for (final String suggestion : suggestions) {
      // Reached only if no exact match exists for any suggestion. For example, suggestion "date"
      // and headers {label, "Odometer", "Date Time"} give 2.
      for (int i = 0; i < headers.length; i++) {
        final String header = headers[i];

        if (header.equalsIgnoreCase(noMappingLabel)) {
          continue;
        }

        if (prefixPostfixes != null && prefixPostfixes.length > 0) {
          final String lowerCaseHeader = header.toLowerCase();
          for (final String prefixPostfix : prefixPostfixes) {
            // "prefix suggestion" or "suggestion prefix" or "prefixsuggestion" or "suggestionprefix"
            if (lowerCaseHeader.startsWith(prefixPostfix.toLowerCase() + " " + suggestion.toLowerCase()) //
                || lowerCaseHeader.startsWith(suggestion.toLowerCase() + " " + prefixPostfix.toLowerCase()) //
                || lowerCaseHeader.startsWith(prefixPostfix.toLowerCase() + suggestion.toLowerCase()) //
                || lowerCaseHeader.startsWith(suggestion.toLowerCase() + prefixPostfix.toLowerCase())) {
              return i;
            }
          }
        } else {
          if (header.toLowerCase().startsWith(suggestion.toLowerCase())) {
            return i;
          }
        }
      }
    }

    // 3. Do case-insensitive contains match:
    for (final String suggestion : suggestions) {
      // Broadest pass. For example, "date" matches "Fill-up Date" here, but in neither earlier
      // pass.
      for (int i = 0; i < headers.length; i++) {
        final String header = headers[i];

        if (header.equalsIgnoreCase(noMappingLabel)) {
          continue;
        }

        if (prefixPostfixes != null && prefixPostfixes.length > 0) {
          final String lowerCaseHeader = header.toLowerCase();
          for (final String prefixPostfix : prefixPostfixes) {
            // "prefix suggestion" or "suggestion prefix" or "prefixsuggestion" or "suggestionprefix"
            if (lowerCaseHeader.contains(prefixPostfix.toLowerCase() + " " + suggestion.toLowerCase()) //
                || lowerCaseHeader.contains(suggestion.toLowerCase() + " " + prefixPostfix.toLowerCase()) //
                || lowerCaseHeader.contains(prefixPostfix.toLowerCase() + suggestion.toLowerCase()) //
                || lowerCaseHeader.contains(suggestion.toLowerCase() + prefixPostfix.toLowerCase())) {
              return i;
            }
          }
        } else {
          if (header.toLowerCase().contains(suggestion.toLowerCase())) {
            return i;
          }
        }
      }
    }

    // If no suggestion is found, then return the default mapping:
    return 0;
  }

  @Override
  protected void startImport() {
    // Uses the separators, date format, purge strategy and default event type current at this
    // moment.
    final PlainCsvImporter importer = createImporter();

    // Collecting the vehicle mappings first:
    for (int i = 0; i < vehicleMapping.size(); i++) {
      final Spinner columnMapping = (Spinner) findViewById(vehicleMapping.valueAt(i));
      // Position 0 is the no-mapping label, so only real headers are mapped.
      if (columnMapping.getSelectedItemPosition() > 0) {
        // The mapping is keyed by the chosen header's text, not by its column position.
        importer.addVehicleColumnMapping(columnMapping.getSelectedItem().toString(), mappings.getVehicleDatabaseColumn(vehicleMapping.keyAt(i)));
      } else {
        // Mandatory fields are marked with *:
        if (mappings.getVehicleUIColumn(vehicleMapping.keyAt(i)).contains("*")) {
          // Aborts at the first unmapped mandatory column. Mappings already added are dropped
          // along with the importer.
          showDialog(IMPORT_MISSING_MANDATORY_MAPPING_DIALOG_ID);
          return;
        }
      }
    }

    // Vehicle mappings are collected first, then the record type chosen on the first page.
    if (importType == TYPE_IMPORT_FILLUP_RECORD) {
      for (int i = 0; i < fillUpRecordMapping.size(); i++) {
        final Spinner columnMapping = (Spinner) findViewById(fillUpRecordMapping.valueAt(i));
        if (columnMapping.getSelectedItemPosition() > 0) {
          importer.addFillUpRecordColumnMapping(columnMapping.getSelectedItem().toString(), mappings.getFillUpRecordDatabaseColumn(fillUpRecordMapping.keyAt(i)));
        } else {
          // Mandatory fields are marked with *:
          if (mappings.getFillUpRecordUIColumn(fillUpRecordMapping.keyAt(i)).contains("*")) {
            showDialog(IMPORT_MISSING_MANDATORY_MAPPING_DIALOG_ID);
            return;
          }
        }
      }
    } else if (importType == TYPE_IMPORT_EVENT_RECORD) {
      for (int i = 0; i < eventRecordMapping.size(); i++) {
        final Spinner columnMapping = (Spinner) findViewById(eventRecordMapping.valueAt(i));
        if (columnMapping.getSelectedItemPosition() > 0) {
          importer.addEventRecordColumnMapping(columnMapping.getSelectedItem().toString(), mappings.getEventRecordDatabaseColumn(eventRecordMapping.keyAt(i)));
        } else {
          // Mandatory fields are marked with *:
          if (mappings.getEventRecordUIColumn(eventRecordMapping.keyAt(i)).contains("*")) {
            showDialog(IMPORT_MISSING_MANDATORY_MAPPING_DIALOG_ID);
            return;
          }
        }
      }
    } else if (importType == TYPE_IMPORT_TRIP_RECORD) {
      for (int i = 0; i < tripRecordMapping.size(); i++) {
        final Spinner columnMapping = (Spinner) findViewById(tripRecordMapping.valueAt(i));
        if (columnMapping.getSelectedItemPosition() > 0) {
          importer.addTripRecordColumnMapping(columnMapping.getSelectedItem().toString(), mappings.getTripRecordDatabaseColumn(tripRecordMapping.keyAt(i)));
        } else {
          // Mandatory fields are marked with *:
          if (mappings.getTripRecordUIColumn(tripRecordMapping.keyAt(i)).contains("*")) {
            showDialog(IMPORT_MISSING_MANDATORY_MAPPING_DIALOG_ID);
            return;
          }
        }
      }
    } else {
      // Reached only if importType holds none of the three type values.
      throw new IllegalStateException();
    }

    doImport(importer, R.string.notification_data_imported);
  }

  @Override
  protected Dialog onCreateDialog(final int id) {
    // Dialog IDs not listed here, such as ERROR_UNKNOWN_FORMAT_DIALOG_ID, go to the parent.
    switch (id) {
      case ERROR_GENERAL_DIALOG_ID:
        return createErrorDialog(R.string.error_csv_import_general);

      case ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID:
        return createErrorDialog(R.string.error_import_not_parsable_date_time);

      case IMPORT_MISSING_MANDATORY_MAPPING_DIALOG_ID:
        return createErrorDialog(R.string.error_import_missing_mapping_info);

      default:
        // Let the parent method handle it:
        return super.onCreateDialog(id);
    }
  }

  private PlainCsvImporter createImporter() {
    return new PlainCsvImporter(this, getPurgeStrategy(), getDateTimeFormatPattern(), getColumnSeparatorCharacter(), getDecimalSeparatorCharacter(), defaultEventType);
  }

  /**
   * The spinner position indexes the parallel value array, and only the first character of the
   * entry is used.
   */
  private char getColumnSeparatorCharacter() {
    final Spinner columnSeparatorCharacterSpinner = (Spinner) findViewById(R.id.spn_import_column_separator_character);
    final int columnSeparatorCharacterIndex = columnSeparatorCharacterSpinner.getSelectedItemPosition();

    final String[] columnSeparatorCharacters = getResources().getStringArray(R.array.import_column_separator_character_values);

    return columnSeparatorCharacters[columnSeparatorCharacterIndex].charAt(0);
  }

  /**
   * Turns the sample date into a pattern, e.g. "12/25/2009" becomes "MM/dd/yyyy" and "Dec 25,
   * 2009" becomes "MMM dd, yyyy". "2009" must be replaced before "09", or the year would become
   * "20yy".
   */
  private String getDateTimeFormatPattern() {
    final Spinner timeFormatSpinner = (Spinner) findViewById(R.id.spn_import_timeformat);
    final Spinner dateFormatSpinner = (Spinner) findViewById(R.id.spn_import_dateformat);

    // Turn the sample date shown in the spinner into a date pattern:
    String datePattern = dateFormatSpinner.getSelectedItem().toString() //
        .replace("2009", "yyyy").replace("09", "yy") //
        .replace("12", "MM").replace("25", "dd") //
        .replace("Dec", "MMM").trim();

    // If time is present:
    if (timeFormatSpinner.getSelectedItemPosition() > 0) {
      // Position 0 means no time. For example, "09:45:33 PM" becomes "hh:mm:ss a" and "21:45"
      // becomes "HH:mm".
      final String timePattern = timeFormatSpinner.getSelectedItem().toString().replace("09", "hh") //
          .replace("21", "HH") //
          .replace("45", "mm") //
          .replace("33", "ss") //
          .replace("PM", "a") //
          .trim();

      // Date and time are joined by one space, e.g. "MM/dd/yyyy HH:mm".
      datePattern += " " + timePattern;
    }

    return datePattern;
  }

  /**
   * Same rule as the column separator: spinner position into the value array, first character
   * only.
   */
  private char getDecimalSeparatorCharacter() {
    final Spinner decimalSeparatorCharacterSpinner = (Spinner) findViewById(R.id.spn_import_decimal_separator_character);
    final int decimalSeparatorCharacterIndex = decimalSeparatorCharacterSpinner.getSelectedItemPosition();

    final String[] decimalSeparatorCharacters = getResources().getStringArray(R.array.import_decimal_separator_values);

    return decimalSeparatorCharacters[decimalSeparatorCharacterIndex].charAt(0);
  }

  private String[] getHeaders(final String csvFileName, final PlainCsvImporter importer) throws Exception {
    final String[] columnHeaders = importer.getHeaders(csvFileName, fileUri);

    // One extra slot for the no-mapping label. With no headers read, the label is the only choice,
    // so every spinner defaults to no mapping.
    final String[] headers = new String[columnHeaders != null ? (columnHeaders.length + 1) : 1];

    headers[0] = noMappingLabel;

    if (columnHeaders != null) {
      for (int i = 0; i < columnHeaders.length; i++) {
        headers[i + 1] = columnHeaders[i];
      }
    }

    return headers;
  }

}
