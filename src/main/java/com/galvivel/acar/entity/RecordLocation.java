/*
 * Holds the place of a record as plain fields whose setters store any value, null included,
 * without checks. The two boolean queries only read those fields: hasGeographicalCoordinates needs
 * both coordinates, and hasPlaceInformation accepts any text field or both coordinates, so a lone
 * latitude or longitude counts for neither.
 */
package com.galvivel.acar.entity;

import com.galvivel.acar.util.Utils;

import java.io.Serializable;

/**
 * The place stored with a record: a name, its vicinity (address), the address parts and the
 * coordinates.
 */
@SuppressWarnings("serial")
public class RecordLocation implements Serializable {
	private String name;
	private String vicinity;
	private String street;
	private String city;
	private String state;
	private String country;
	private String postalCode;
	private String googlePlacesId;
	/**
	 * Boxed Double rather than double, so a missing coordinate stays null instead of reading as 0,
	 * which would be a real point on the map.
	 */
	private Double latitude;
	private Double longitude;

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getGooglePlacesId() {
		return googlePlacesId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getState() {
		return state;
	}

	public String getStreet() {
		return street;
	}

	public String getVicinity() {
		return vicinity;
	}

	/**
	 * Whether both coordinates are set.
	 */
	public boolean hasGeographicalCoordinates() {
		// Example: latitude 48.2 with longitude null gives false, and so does the reverse.
		return latitude != null && longitude != null;
	}

	/**
	 * Whether any of the place fields or both coordinates are set.
	 */
	public boolean hasPlaceInformation() {
		// Checks the text fields first and the coordinate pair last, so a location whose only
		// value is latitude 48.2 returns false.
		return Utils.hasText(name) || Utils.hasText(vicinity) || Utils.hasText(street) || Utils.hasText(city) || Utils.hasText(state)
				|| Utils.hasText(country) || Utils.hasText(postalCode) || Utils.hasText(googlePlacesId)
				|| (latitude != null && longitude != null);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setGooglePlacesId(String googlePlacesId) {
		this.googlePlacesId = googlePlacesId;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}
}
