package com.galvivel.acar.entity.view;

import java.io.Serializable;

/**
 * Holds one where clause per record kind. Each stays null until it is built.
 */
public final class SearchQueryCache implements Serializable {

	/**
	 * Where clause for event records.
	 */
	public String eventRecordsWhereClause;

	/**
	 * Where clause for fill-up records.
	 */
	public String fillUpRecordsWhereClause;

	/**
	 * Where clause for trip records.
	 */
	public String tripRecordsWhereClause;

	/**
	 * Arguments of the "?" of the where clauses, in the order fill-ups, events, trips.
	 */
	public String[] whereArgs;

	public SearchQueryCache() {
		this.fillUpRecordsWhereClause = null;
		this.eventRecordsWhereClause = null;
		this.tripRecordsWhereClause = null;
	}

}
