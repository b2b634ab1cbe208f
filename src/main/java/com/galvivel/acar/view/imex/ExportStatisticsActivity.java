/*
 * Builds the statistics exporter for AbstractExportDataActivity and supplies its error dialog. The
 * format radio button chooses between the CSV and HTML exporters. The search criteria come from an
 * intent extra keyed by the SearchCriteria class name and are handed to whichever exporter is
 * created.
 */
package com.galvivel.acar.view.imex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.entity.view.SearchCriteria;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.AbstractStatisticsExporter;
import com.galvivel.acar.imex.acar.StatisticsCsvExporter;
import com.galvivel.acar.imex.acar.StatisticsHtmlExporter;
import com.galvivel.acar.util.ActivityUtils;
import com.galvivel.acar.util.DialogUtils;
import com.galvivel.acar.util.FormReadWriteUtils;

/**
 * The statistics export activity.
 */
public class ExportStatisticsActivity extends AbstractExportDataActivity {

   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractExportDataActivity#createExporter()
    */
   @Override
   protected Exporter createExporter() {
      // The extra is keyed by the class's full name, so the caller must use the same key. The cast
      // yields null if the extra is absent.
      SearchCriteria criteria = (SearchCriteria) getIntent().getSerializableExtra(SearchCriteria.class.getName());

      AbstractStatisticsExporter exporter;
      // The radio button is read each time an exporter is created, so the format is the one
      // selected at that moment.
      boolean csvExport = FormReadWriteUtils.getBooleanValue(this, R.id.rdo_export_format_csv); 

      // Both subclasses need their own cast, because setCriteria is called on the concrete type.
      if (csvExport) {
         // CSV export
         exporter = new StatisticsCsvExporter(this);
         ((StatisticsCsvExporter) exporter).setCriteria(criteria);
      } else {
         // HTML export
         exporter = new StatisticsHtmlExporter(this);
         ((StatisticsHtmlExporter) exporter).setCriteria(criteria);
      }
      
      return exporter;
   }
   
   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractExportDataActivity#onCreate(android.os.Bundle)
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      getWindowActionBar().setTitleText(R.string.export_statistics_title);
   }

   /* (non-Javadoc)
    * @see com.galvivel.acar.view.imex.AbstractExportDataActivity#onCreateDialog(int)
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;

      // General error dialog
      if (id == ERROR_DIALOG_ID) {
         // Built for ERROR_DIALOG_ID only. Every other ID is left to the superclass. Retry has no
         // listener of its own.
         dialog = DialogUtils.createAlertDialog(this, R.string.error, R.string.error_data_export, // Message
               R.string.retry, null, // Positive button
               R.string.report_as_bug, new DialogInterface.OnClickListener() { // Neutral Button
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     String subject = "Could not export statistics";

                     // The format is read again when Report is pressed rather than taken from the
                     // failed export. If the radio button has changed since then, the subject
                     // names the current choice: "Could not export statistics (CSV)".
                     boolean csvExport = FormReadWriteUtils.getBooleanValue(ExportStatisticsActivity.this,
                           R.id.rdo_export_format_csv); 

                     if (csvExport) {
                        subject += " (CSV)";
                     } else {
                        subject += " (HTML)";
                     }

                     ActivityUtils.showReportBug(ExportStatisticsActivity.this,
                           subject, "",
                           false,
                           null // Not available
                           );
                  }
               });
      } else {
         // IDs other than ERROR_DIALOG_ID use the superclass's dialogs.
         dialog = super.onCreateDialog(id);
      }

      return dialog;
   }
}
