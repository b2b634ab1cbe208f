/*
 * Mutable options for an export: which vehicles, which record kinds and which date range to
 * include, plus cached query strings, all as public fields with no checks.
 */
package com.galvivel.acar.entity.imex;

import com.galvivel.acar.entity.DateRange;

import java.util.List;

public final class ExportCriteria {

    public List<Long> vehiclesToExport = null;

    /**
     * All four record kinds start enabled, so a new instance includes each of them.
     */
    public boolean fillUpRecords = true;

    public boolean serviceRecords = true;

    public boolean expenseRecords = true;

    public boolean tripRecords = true;

    public DateRange dateRangeToExport = DateRange.EVERYTHING;

    /**
     * All four cached query strings start null, and nothing here fills them.
     */
    public String cachedFillUpRecordQuery = null;

    public String cachedServiceRecordQuery = null;

    public String cachedExpenseRecordQuery = null;

    public String cachedTripRecordQuery = null;

}
