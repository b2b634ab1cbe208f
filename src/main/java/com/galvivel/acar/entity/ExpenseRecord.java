package com.galvivel.acar.entity;

public class ExpenseRecord extends AbstractExpenseRecord {

    /**
     * Null until set. The setter keeps the caller's array reference, so later changes to that
     * array show here.
     */
    private long[] expenseIds = null;

    /**
     * Gets the list of expenses IDs.
     * 
     * @return The array of expenses IDs.
     */
    public long[] getExpenseIds() {
        return expenseIds;
    }

    /**
     * Sets the list of expenses IDs.
     * 
     * @param expenseIds
     *            The array of expenses IDs.
     */
    public void setExpenseIds(final long[] expenseIds) {
        this.expenseIds = expenseIds;
    }

}
