package com.galvivel.acar.imex;

/**
 * What an import removes before it adds the file's records: nothing, the records of each vehicle
 * named in the file (once per vehicle and record kind), or all user records.
 */
public enum PurgeStrategy {
	NO_PURGE,
	PURGE_PARTIAL,
	PURGE_ALL;
}
