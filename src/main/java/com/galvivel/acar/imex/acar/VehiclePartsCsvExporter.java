package com.galvivel.acar.imex.acar;

import android.content.Context;

import au.com.bytecode.opencsv.CSVWriter;

import com.galvivel.acar.entity.Vehicle;
import com.galvivel.acar.entity.VehiclePart;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Writes the vehicle parts as one CSV table (UTF-8 with a byte order mark): a header row, then one row per part.
 */
public class VehiclePartsCsvExporter extends AbstractVehiclePartExporter {

	public VehiclePartsCsvExporter(final Context context) {
		super(context);
	}

	@Override
	public String getExportFileMimeType() {
		return "text/csv";
	}

	@Override
	public String getExportFormat() {
		return "csv";
	}

	@Override
	public void exportToSDCard(final OutputStream outputStream, final String fileName) throws Exception {
		outputStream.write(BOM);

		final CSVWriter csvWriter = new CSVWriter(new OutputStreamWriter(outputStream, DEFAULT_ENCODING));

		csvWriter.writeNext(COLUMN_HEADERS);

		for (final Vehicle vehicle : getVehicles()) {
			for (final VehiclePart part : getVehicleParts(vehicle)) {
				csvWriter.writeNext(getColumnValues(vehicle, part));
			}
		}

		csvWriter.close();
	}
}
