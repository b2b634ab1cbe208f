/*
 * Shows the plain CSV import help screen: onCreate titles the action bar, makes its main icon
 * close the activity, and loads the help text from an HTML asset into the web view.
 */
package com.galvivel.acar.view.imex;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormReadWriteUtils;
import com.galvivel.acar.view.AbstractActivity;

public class ImportPlainCsvHelpActivity extends AbstractActivity {

  @Override
  protected int getContentViewId() {
    return R.layout.import_plain_csv_help;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindowActionBar().setTitleText(R.string.import_csv_help_title);
    // The main icon acts as a back control: tapping it finishes this activity.
    getWindowActionBar().setMainIcon(R.drawable.left2_actionbar, new OnClickListener() {

      @Override
      public void onClick(final View v) {
        ImportPlainCsvHelpActivity.this.finish();
      }

    });

    // The help text is read from this asset file, so changing it means editing that HTML.
    FormReadWriteUtils.loadWebContentFromAsset(this, R.id.web_help, "import-plain-csv-help.html");
  }

}
