/*
 * Carries one trip type as three nullable boxed values (ID, name, tax rate), with no logic beyond
 * reading and writing them.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the server TripType entity.
 */
public class SyncableTripType extends SyncableType {

	private Long triptypeId;

	private String name;

	private Float taxrate;

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		// The entity's inherited ID is kept in triptypeId, so code typed as SyncableEntity reaches
		// this field through getId and setId.
		return triptypeId;
	}

	/**
	 * Getter.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter.
	 */
	public Float getTaxrate() {
		return taxrate;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long triptypeId) {
		this.triptypeId = triptypeId;
	}

	/**
	 * Setter.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Setter.
	 */
	public void setTaxrate(final Float taxrate) {
		this.taxrate = taxrate;
	}
}
