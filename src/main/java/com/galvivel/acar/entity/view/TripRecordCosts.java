/*
 * Collects the costs linked to one trip: a fill-up share and a service share, each kept as a total
 * and as a rate per distance unit, plus a list of linked expense records. getTotalCosts adds the
 * two totals to the cost of each expense record. The per-distance rates are stored but are not
 * part of that sum. Expense records can only be appended, through addExpenseRecords. Each one has
 * a fixed cost and odometer reading, plus a names array that starts empty.
 */
package com.galvivel.acar.entity.view;

import java.util.ArrayList;
import java.util.List;

public class TripRecordCosts {

	/**
	 * Linked expense records.
	 */
	private List<ExpenseRecord> expenseRecords;

	/**
	 * The fill-up cost per distance unit.
	 */
	private float fillUpCostPerDistanceUnit;

	/**
	 * The fill-up total cost.
	 */
	private float fillUpTotalCost;

	/**
	 * The service cost per distance unit.
	 */
	private float serviceCostPerDistanceUnit;

	/**
	 * The service total cost.
	 */
	private float serviceTotalCost;

	public TripRecordCosts() {
		this.fillUpCostPerDistanceUnit = 0.0f;
		this.serviceCostPerDistanceUnit = 0.0f;
		this.fillUpTotalCost = 0.0f;
		this.serviceTotalCost = 0.0f;

		// The list starts empty, so getTotalCosts already works before any expense is added.
		this.expenseRecords = new ArrayList<ExpenseRecord>();
	}

	/* ---------------------------------------------------------------------- */

	public void addExpenseRecords(final List<ExpenseRecord> expenseRecords) {
		// Appends the records in the order given. Passing a null list throws NullPointerException
		// from addAll. Duplicates are kept and counted once for each copy in getTotalCosts.
		this.expenseRecords.addAll(expenseRecords);
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Getters ~ */
	/* ---------------------------------------------------------------------- */

	public List<ExpenseRecord> getExpenseRecords() {
		// Returns the live list, so records added through it are also counted in getTotalCosts.
		return this.expenseRecords;
	}

	public float getFillUpCostPerDistanceUnit() {
		return this.fillUpCostPerDistanceUnit;
	}

	public float getFillUpTotalCost() {
		return this.fillUpTotalCost;
	}

	public float getServiceCostPerDistanceUnit() {
		return this.serviceCostPerDistanceUnit;
	}

	public float getServiceTotalCost() {
		return this.serviceTotalCost;
	}

	public float getTotalCosts() {
		// For example, a fill-up total of 40, a service total of 10 and expenses of 5 and 2.5 give
		// 57.5. With no expenses the result is 50. The sum is a float, so many or large amounts
		// can lose small fractions to rounding.
		float totalAmount = this.getFillUpTotalCost() + this.getServiceTotalCost();

		for (final ExpenseRecord expenseRecord : this.expenseRecords) {
			totalAmount += expenseRecord.getCost();
		}

		return totalAmount;
	}

	/* ---------------------------------------------------------------------- */
	/* ~ Setters ~ */
	/* ---------------------------------------------------------------------- */

	public void setFillUpCostPerDistanceUnit(final float fillUpCostPerDistanceUnit) {
		this.fillUpCostPerDistanceUnit = fillUpCostPerDistanceUnit;
	}

	public void setFillUpTotalCost(final float fillUpTotalCost) {
		this.fillUpTotalCost = fillUpTotalCost;
	}

	public void setServiceCostPerDistanceUnit(final float serviceCostPerDistanceUnit) {
		this.serviceCostPerDistanceUnit = serviceCostPerDistanceUnit;
	}

	public void setServiceTotalCost(final float serviceTotalCost) {
		this.serviceTotalCost = serviceTotalCost;
	}

	/* ====================================================================== */

	/**
	 * Entity representing Expense Record linked to a trip record
	 */
	public static class ExpenseRecord {

		/**
		 * The cost of the expense record.
		 */
		private float cost;

		/**
		 * The odometer reading.
		 */
		private float odometerReading;

		/**
		 * The expense names.
		 */
		private String[] expenseNames;

		/**
		 * Cost and odometer reading are fixed at construction; only the names can change later.
		 */
		public ExpenseRecord(final float cost, final float odometerReading) {
			// Names start as an empty array instead of null, so callers can loop over them without
			// a null check unless setExpenseNames later stores null.
			this.expenseNames = new String[0];
			this.cost = cost;
			this.odometerReading = odometerReading;
		}

		/* ---------------------------------------------------------------------- */
		/* ~ Getters and Setters ~ */
		/* ---------------------------------------------------------------------- */

		public float getCost() {
			return this.cost;
		}

		public String[] getExpenseNames() {
			return this.expenseNames;
		}

		public float getOdometerReading() {
			return this.odometerReading;
		}

		public void setExpenseNames(final String[] expenseNames) {
			this.expenseNames = expenseNames;
		}

	}

}
