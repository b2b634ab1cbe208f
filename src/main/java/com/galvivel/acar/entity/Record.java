package com.galvivel.acar.entity;

/**
 * A vehicle record (fill-up, event or trip) with its tags.
 */
@SuppressWarnings("serial")
public abstract class Record extends AbstractVehicleDependentEntity {
	private String tags;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
