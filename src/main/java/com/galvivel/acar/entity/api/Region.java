/*
 * Plain region holder with public id and name fields.
 */
package com.galvivel.acar.entity.api;

public class Region {
	public Long   regionId;
	public String region;
}
