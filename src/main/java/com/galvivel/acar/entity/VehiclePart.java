/*
 * A part of a vehicle kept as plain fields whose setters store what they get. Text fields describe
 * the part, type included, which takes any string rather than a fixed set; volume, pressure and
 * quantity are boxed so each can be left null instead of reading as 0.
 */
package com.galvivel.acar.entity;

/**
 * A part of a vehicle (tire, oil, battery...).
 */
@SuppressWarnings("serial")
public class VehiclePart extends AbstractVehicleDependentEntity {
	private String name;
	private String type;
	private String color;
	private String partNumber;
	private String brand;
	private String size;
	private Float volume;
	private Float pressure;
	/**
	 * Integer, so an unset quantity is null; unboxing it into an int while it is null throws
	 * NullPointerException.
	 */
	private Integer quantity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public Float getVolume() {
		return volume;
	}

	public void setVolume(Float volume) {
		this.volume = volume;
	}

	public Float getPressure() {
		return pressure;
	}

	public void setPressure(Float pressure) {
		this.pressure = pressure;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
}
