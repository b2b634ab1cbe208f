/*
 * Holds one place as the server sends it: a display name, a full address and its separate parts, a
 * place ID and coordinates. Each field is read and written through a plain getter and setter with
 * no checks, so any of them may be null. Trips use it for their departure and arrival, and
 * cost-based records for the place of the record.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the server Location of a record.
 */
public class SyncableLocation {

	private String name;

	/**
	 * The full address is kept alongside the street, city, state, country and postal code; nothing
	 * here keeps them consistent.
	 */
	private String fullAddress;

	private String street;

	private String city;

	private String state;

	private String country;

	private String postalcode;

	private String placeId;

	/**
	 * Boxed, so a missing coordinate is null rather than 0.
	 */
	private Double lat;

	private Double lon;

	/**
	 * Getter.
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Getter.
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Getter.
	 */
	public String getFullAddress() {
		return fullAddress;
	}

	/**
	 * Getter.
	 */
	public Double getLat() {
		return lat;
	}

	/**
	 * Getter.
	 */
	public Double getLon() {
		return lon;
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
	public String getPlaceId() {
		return placeId;
	}

	/**
	 * Getter.
	 */
	public String getPostalcode() {
		return postalcode;
	}

	/**
	 * Getter.
	 */
	public String getState() {
		return state;
	}

	/**
	 * Getter.
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * Setter.
	 */
	public void setCity(final String city) {
		this.city = city;
	}

	/**
	 * Setter.
	 */
	public void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * Setter.
	 */
	public void setFullAddress(final String fullAddress) {
		this.fullAddress = fullAddress;
	}

	/**
	 * Setter.
	 */
	public void setLat(final Double lat) {
		this.lat = lat;
	}

	/**
	 * Setter.
	 */
	public void setLon(final Double lon) {
		this.lon = lon;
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
	public void setPlaceId(final String placeId) {
		this.placeId = placeId;
	}

	/**
	 * Setter.
	 */
	public void setPostalcode(final String postalcode) {
		this.postalcode = postalcode;
	}

	/**
	 * Setter.
	 */
	public void setState(final String state) {
		this.state = state;
	}

	/**
	 * Setter.
	 */
	public void setStreet(final String street) {
		this.street = street;
	}
}
