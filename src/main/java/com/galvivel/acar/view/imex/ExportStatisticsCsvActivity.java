/*
 * Configures the shared export screen for statistics CSV by supplying its layout, subtitle,
 * exporter and email subject, and narrows when export is allowed.
 */
package com.galvivel.acar.view.imex;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.StatisticsCsvExporter;

/**
 * The activity responsible for exporting all the Statistics data in a proper CSV format.
 * 
 */
public class ExportStatisticsCsvActivity extends AbstractExportDataActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.export_statistics_csv;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Set the screen subtitle.
        setSubTitle( R.string.export_statistics_csv_title );
    }

    @Override
    protected boolean isExportEnabled() {
        // Export is allowed only for pro users, and then only if the base class also allows it;
        // isProUser is checked first, so for a non-pro user the base check never runs.
        return isProUser() && super.isExportEnabled();
    }

    @Override
    protected Exporter createExporter() {
        return new StatisticsCsvExporter( this );
    }

    @Override
    protected String getSendExportSubject() {
        return getString( R.string.export_send_statistics_subject );
    }
}
