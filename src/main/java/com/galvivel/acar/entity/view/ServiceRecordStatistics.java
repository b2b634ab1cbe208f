package com.galvivel.acar.entity.view;

/**
 * Adds nothing; equality and cost ratios come entirely from the parent class.
 */
public final class ServiceRecordStatistics extends AbstractCostBasedStatistics {

	// There is no difference between this and the abstract cost based statistics.

}
