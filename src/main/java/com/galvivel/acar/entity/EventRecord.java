/*
 * Cost-based record that adds an event type and an array of sub-type ids.
 */
package com.galvivel.acar.entity;

public class EventRecord extends AbstractCostBasedRecord {
	/**
	 * Defaults to an empty array rather than null; the setter stores the given array reference as
	 * is.
	 */
	private long[]    subTypeIds = new long[0];
	private EventType type;
	
	public long[] getSubTypeIds() {
		return subTypeIds;
	}
	
	public EventType getType() {
		return type;
	}
	
	public void setSubTypeIds(long[] subTypeIds) {
		this.subTypeIds = subTypeIds;
	}

	public void setType(EventType type) {
		this.type = type;
	}
}
