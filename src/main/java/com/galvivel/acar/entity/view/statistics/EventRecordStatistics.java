package com.galvivel.acar.entity.view.statistics;

/**
 * The event record statistics that capture information relevant to event records.
 */
@SuppressWarnings("serial")
public final class EventRecordStatistics extends AbstractCostBasedStatistics<ExtendedVehicleBoundary> {

}
