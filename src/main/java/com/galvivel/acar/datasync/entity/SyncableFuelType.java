/*
 * Holds one server fuel type: its ID, name, rating type and the array of its subtypes. It also
 * defines named constants for the predefined fuel type IDs and the rating type strings.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the Fuelly server FuelType entity.
 */
public class SyncableFuelType extends SyncableEntity {

	public static final long FUEL_TYPE_GASOLINE_ID = 1L;
	public static final long FUEL_TYPE_DIESEL_ID = 2L;
	public static final long FUEL_TYPE_BIODIESEL_ID = 3L;
	public static final long FUEL_TYPE_BIOALCOHOL_ID = 4L;
	public static final long FUEL_TYPE_LPG_CNG_ID = 5L;
	public static final long FUEL_TYPE_OTHER_ID = 6L;

	/**
	 * setRatingType stores any string, so this class does not enforce these values.
	 */
	public static final String RATING_TYPE_NONE = "none";
	public static final String RATING_TYPE_CETANE = "cetane";
	public static final String RATING_TYPE_OCTANE = "octane";

	/**
	 * Backs the overridden getId and setId and is null until set.
	 */
	private Long fueltypeId = null;

	// -- Fueltype definition attributes ------------------------------------------
	private String fueltype;

	private String ratingType;

	/**
	 * The array is stored and returned by reference and is null until set; its subtypes are not
	 * checked against this type's ID.
	 */
	private SyncableFuelSubtype[] subtypes;

	/**
	 * Getter.
	 */
	public String getFueltype() {
		return fueltype;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return fueltypeId;
	}

	/**
	 * Getter.
	 */
	public String getRatingType() {
		return ratingType;
	}

	/**
	 * Getter.
	 */
	public SyncableFuelSubtype[] getSubtypes() {
		return subtypes;
	}

	/**
	 * Setter.
	 */
	public void setFueltype(final String fueltype) {
		this.fueltype = fueltype;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long fueltypeId) {
		this.fueltypeId = fueltypeId;
	}

	/**
	 * Setter.
	 */
	public void setRatingType(final String ratingType) {
		this.ratingType = ratingType;
	}

	/**
	 * Setter.
	 */
	public void setSubtypes(final SyncableFuelSubtype[] subtypes) {
		this.subtypes = subtypes;
	}
}
