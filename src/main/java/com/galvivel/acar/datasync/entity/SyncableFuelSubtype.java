/*
 * Holds one server fuel subtype: its ID, a fuel type ID, a name, and an optional rating with its
 * rating type and octane type strings. Each setter stores its value unchecked.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the Fuelly server FuelSubtype entity.
 */
public class SyncableFuelSubtype extends SyncableType {

	/**
	 * The octane type field is a plain string, and setOctaneType stores any value without checking
	 * it against these two.
	 */
	public static final String OCTANE_TYPE_AKI = "AKI";
	public static final String OCTANE_TYPE_RON = "RON";

	/**
	 * Backs the overridden getId and setId and is null until set.
	 */
	private Long fuelsubtypeId = null;

	/**
	 * Primitive long, so it reads 0 until set, while the ID is null until set.
	 */
	private long fueltypeId;

	private String name;

	/**
	 * Nullable, so a subtype can carry no rating at all.
	 */
	private Short rating;

	/**
	 * A free string; SyncableFuelType defines RATING_TYPE values for its own field of the same
	 * name.
	 */
	private String ratingType;

	private String octaneType;

	/**
	 * Getter.
	 */
	public long getFueltypeId() {
		return fueltypeId;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return fuelsubtypeId;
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
	public String getOctaneType() {
		return octaneType;
	}

	/**
	 * Getter.
	 */
	public Short getRating() {
		return rating;
	}

	/**
	 * Getter.
	 */
	public String getRatingType() {
		return ratingType;
	}

	/**
	 * Setter.
	 */
	public void setFueltypeId(final long fueltypeId) {
		this.fueltypeId = fueltypeId;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long fuelsubtypeId) {
		this.fuelsubtypeId = fuelsubtypeId;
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
	public void setOctaneType(final String octaneType) {
		this.octaneType = octaneType;
	}

	/**
	 * Setter.
	 */
	public void setRating(final Short rating) {
		this.rating = rating;
	}

	/**
	 * Setter.
	 */
	public void setRatingType(final String ratingType) {
		this.ratingType = ratingType;
	}
}
