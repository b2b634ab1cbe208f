package com.galvivel.acar.view.imex;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Spinner;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormReadWriteUtils;

/**
 * This activity provide support for selecting date format from a list when reading CSV file.
 * 
 */

public abstract class AbstractDateFormatBasedImportCsvActivity extends AbstractImportCsvActivity
{	
	
	/**
	 * @return the date format pattern selected by the user.
	 * @see java.text.SimpleDateFormat
	 */
	protected String getDateFormatPattern()
	{
		// Turns the sample date shown in the spinner into a SimpleDateFormat pattern, so
		// "25/12/2009" becomes "dd/MM/yyyy". "2009" must be replaced before "09", or it would turn
		// into "20yy".
		return ((Spinner) findViewById(R.id.spn_import_dateformat)).getSelectedItem().toString().
			replace("2009", "yyyy").replace("09", "yy").replace("12", "MM").replace("25", "dd").replace("Dec", "MMM").trim();
	}

	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        String[] fileExtensions = getSupportedFileExtensions();
        // Only the first supported extension appears in the hint, upper-cased, so the array must
        // not be empty.
        String filePattern = getString( R.string.import_hint, getExportingSoftwareName(), fileExtensions[0].toUpperCase() );
        String title = getString( R.string.import_title, getExportingSoftwareName() );

        getWindowActionBar().setTitleText( title );

        FormReadWriteUtils.setStringValue(this, R.id.import_hint, filePattern);
	}

	
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Dialog for a date/time that could not be parsed.
        if( id == ERROR_NOT_PARSABLE_DATE_TIME_DIALOG_ID )
            return createErrorDialog(R.string.error_import_not_parsable_date_time);

    	return super.onCreateDialog(id);
    }

}
