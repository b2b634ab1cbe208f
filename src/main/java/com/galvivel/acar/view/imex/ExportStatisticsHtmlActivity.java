package com.galvivel.acar.view.imex;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.StatisticsHtmlExporter;
import com.galvivel.acar.util.FormUtils;

/**
 * The activity responsible for displaying the screen for exporting the statistics HTML data.
 * 
 */
public class ExportStatisticsHtmlActivity extends AbstractExportDataActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.export_statistics_html;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Set the screen subtitle and show the usage hints only to pro users.
        setSubTitle( R.string.export_statistics_html_title );
        // Usage hints are shown only to pro users, matching the pro-only gate in isExportEnabled.
        FormUtils.setVisibility( this, R.id.layout_how_to_use_html, isProUser() );
    }

    @Override
    protected boolean isExportEnabled() {
        // Pro users only, and still subject to the base class rule.
        return isProUser() && super.isExportEnabled();
    }

    @Override
    protected Exporter createExporter() {
        return new StatisticsHtmlExporter( this );
    }

    @Override
    protected String getSendExportSubject() {
        // Same subject string as the CSV statistics export.
        return getString( R.string.export_send_statistics_subject );
    }
}
