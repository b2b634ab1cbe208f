package com.galvivel.acar.imex;

import com.galvivel.acar.entity.imex.ExportCriteria;

/**
 * Abstracts exporters that they fetch the records that match with a specific criteria and export only these records to the desired form.
 * 
 * 
 */
public interface CriteriaSupportExporter {

	/**
	 * Specifies the criteria that should be used when exporting the records from the system. Only the records that match with
	 * the specified criteria will be exported.
	 * @param exportCriteria refers to the criteria that the exporter will use for exporting the records.
	 */
	public void setExportCriteria(ExportCriteria exportCriteria);
	
}
