/*
 * Outcomes of checking whether an importer can handle a file.
 */
package com.galvivel.acar.imex;

public enum ImportSupportResult {
	SUPPORTED,
	NOT_SUPPORTED,
	GENERAL_ERROR,
	NOT_PARSABLE_DATE_TIME,
	MINIMUM_VERSION_NOT_SUPPORTED,
	EXPORT_VERSION_NOT_SUPPORTED,
	UNKNOWN_FORMAT,
	MISSING_METADATA;
}
