package com.galvivel.acar.datasync.entity;

/**
 * Base of the beans that model the server records (fuel-ups, events, trips) with their tags.
 */
public abstract class SyncableRecord extends SyncableVehicleDependentEntity {

	private String tags;

	/**
	 * Getter.
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * Setter.
	 */
	public void setTags(final String tags) {
		this.tags = tags;
	}
}
