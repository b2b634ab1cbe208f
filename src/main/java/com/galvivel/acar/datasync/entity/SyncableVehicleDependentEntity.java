package com.galvivel.acar.datasync.entity;

/**
 * Base of the beans that model the server entities which belong to a vehicle (usercar).
 */
public abstract class SyncableVehicleDependentEntity extends SyncableEntity {

	private Long usercarId;

	private String note;

	/**
	 * Getter.
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Getter.
	 */
	public Long getUsercarId() {
		return usercarId;
	}

	/**
	 * Setter.
	 */
	public void setNote(final String note) {
		this.note = note;
	}

	/**
	 * Setter.
	 */
	public void setUsercarId(final Long usercarId) {
		this.usercarId = usercarId;
	}
}
