package com.galvivel.acar.view.imex;

import android.os.Bundle;

import com.galvivel.acar.R;
import com.galvivel.acar.imex.Exporter;
import com.galvivel.acar.imex.acar.RecordsCsvExporter;

/**
 * The activity responsible for exporting all the Records data in a proper CSV format.
 * 
 */
public class ExportRecordsCsvActivity extends AbstractExportDataActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.export_records_csv;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Set the screen subtitle.
        setSubTitle( R.string.export_records_csv_title );
    }

    /**
     * This export does not override isExportEnabled, so only the base class rule decides whether
     * it is available.
     */
    @Override
    protected Exporter createExporter() {
        return new RecordsCsvExporter( this );
    }

    /**
     * Subject used when the exported records file is sent.
     */
    @Override
    protected String getSendExportSubject() {
        return getString( R.string.export_send_records_subject );
    }
}
