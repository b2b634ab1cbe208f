/*
 * Writes data to a stream and names the format, file name and MIME type of the result.
 */
package com.galvivel.acar.imex;

import java.io.OutputStream;

public interface Exporter {
	
	String getExportFormat();
	
	String getExportFileName();
	
	String getExportFileMimeType();
	
	void exportToSDCard(OutputStream outputStream, String uriScheme) throws Exception;
	
}
