package com.galvivel.acar.entity;

/**
 * A user-managed type (fuel type, trip type, event sub-type): a name and notes.
 */
@SuppressWarnings("serial")
public abstract class AbstractType extends ClientEntity {
	private String name;
	private String notes;

	public String getName() {
		return name;
	}

	public String getNotes() {
		return notes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
