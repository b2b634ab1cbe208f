/*
 * Holds a vehicle part as the server describes it: its server ID, text details such as name, type,
 * brand and part number, and optional measurements. getId and setId override the base class's
 * abstract ID accessors by reading and writing partId. The other fields go through plain accessors
 * with no checks.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the server Part entity.
 */
public class SyncablePart extends SyncableVehicleDependentEntity {

	private Long partId;

	private String name;

	/**
	 * Kept as free text; this bean does not restrict its values.
	 */
	private String type;

	private String color;

	private String partNumber;

	private String brand;

	private String size;

	/**
	 * Volume, pressure and quantity are boxed, so an unset value is null rather than 0.
	 */
	private Float volume;

	private Float pressure;

	private Integer quantity;

	/**
	 * Getter.
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * Getter.
	 */
	public String getColor() {
		return color;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		// Returns partId; there is no separate id field.
		return partId;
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
	public String getPartNumber() {
		return partNumber;
	}

	/**
	 * Getter.
	 */
	public Float getPressure() {
		return pressure;
	}

	/**
	 * Getter.
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * Getter.
	 */
	public String getSize() {
		return size;
	}

	/**
	 * Getter.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Getter.
	 */
	public Float getVolume() {
		return volume;
	}

	/**
	 * Setter.
	 */
	public void setBrand(final String brand) {
		this.brand = brand;
	}

	/**
	 * Setter.
	 */
	public void setColor(final String color) {
		this.color = color;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long partId) {
		this.partId = partId;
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
	public void setPartNumber(final String partNumber) {
		this.partNumber = partNumber;
	}

	/**
	 * Setter.
	 */
	public void setPressure(final Float pressure) {
		this.pressure = pressure;
	}

	/**
	 * Setter.
	 */
	public void setQuantity(final Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * Setter.
	 */
	public void setSize(final String size) {
		this.size = size;
	}

	/**
	 * Setter.
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Setter.
	 */
	public void setVolume(final Float volume) {
		this.volume = volume;
	}
}
