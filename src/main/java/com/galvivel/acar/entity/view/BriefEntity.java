package com.galvivel.acar.entity.view;

/**
 * The id and name of an entity, as shown in lists and spinners. For vehicles it also tells whether
 * the vehicle is active and when it was retired (milliseconds).
 */
public class BriefEntity {

	private long id = -1;
	private String name;
	private boolean active = true;
	private Long retired;

	public long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public Long getRetired() {
		return this.retired;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setRetired(final Long retired) {
		this.retired = retired;
	}

	/**
	 * The same entity: a spinner finds its item by the id.
	 */
	@Override
	public boolean equals(final Object other) {
		return (other instanceof BriefEntity) && (((BriefEntity) other).id == this.id);
	}

	@Override
	public int hashCode() {
		return Long.hashCode(this.id);
	}

	/**
	 * Spinners show the name.
	 */
	@Override
	public String toString() {
		return this.name;
	}

}
