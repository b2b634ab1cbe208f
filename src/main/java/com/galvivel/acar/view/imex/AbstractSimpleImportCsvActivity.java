/*
 * Sets the title and hint for a single-file CSV import, using the subclass's software name and the
 * first supported extension after the base class has built the form.
 */
package com.galvivel.acar.view.imex;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormReadWriteUtils;

/**
 * The abstract super class for import activities that read from single CSV file.
 * 
 */
public abstract class AbstractSimpleImportCsvActivity extends AbstractImportCsvActivity {

   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractImportActivity#onCreate(android.os.Bundle)
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      String[] fileExtensions = getSupportedFileExtensions();

      String title = getString(R.string.import_title, getExportingSoftwareName());
      // Only the first extension is shown, upper-cased; with the inherited { "csv" }, the hint
      // gets "CSV".
      String hint = getString(R.string.import_hint, getExportingSoftwareName(), fileExtensions[0].toUpperCase());
      
      getWindowActionBar().setTitleText(title);    
      FormReadWriteUtils.setStringValue(this, R.id.import_hint, hint);
   }
}
