package com.galvivel.acar.entity;

/**
 * An entity that belongs to one vehicle and carries notes.
 */
@SuppressWarnings("serial")
public abstract class AbstractVehicleDependentEntity extends ClientEntity {
	private long   vehicleId = -1;
	private String notes;

	public String getNotes() {
		return notes;
	}

	public long getVehicleId() {
		return vehicleId;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setVehicleId(long vehicleId) {
		this.vehicleId = vehicleId;
	}
}
