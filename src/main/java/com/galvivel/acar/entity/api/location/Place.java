package com.galvivel.acar.entity.api.location;

import com.galvivel.acar.entity.api.AbstractTransferableObject;

/**
 * A place found near a location, either by the places lookup or among the places stored with
 * earlier records.
 */
@SuppressWarnings("serial")
public class Place extends AbstractTransferableObject {
	public String id;
	public String name;
	public String vicinity;
	public String street;
	public String city;
	public String state;
	public String country;
	public String postalCode;
	public double latitude;
	public double longitude;
}
