/*
 * Named fuel type with a category, an optional rating and the scale that rating uses. Its text
 * form comes from StringRepresentationUtils rather than from the name alone.
 */
package com.galvivel.acar.entity;

import com.galvivel.acar.util.StringRepresentationUtils;

public class FuelType extends AbstractType {
	private FuelCategory  category;
	/**
	 * Boxed so a missing rating is null, not zero; ratingType says which scale the number belongs
	 * to.
	 */
	private Short         rating;
	private FuelRatingType ratingType;

	public FuelCategory getCategory() {
		return category;
	}

	public Short getRating() {
		return rating;
	}
	
	public FuelRatingType getRatingType() {
		return ratingType;
	}
	
	public void setCategory(FuelCategory category) {
		this.category = category;
	}
	
	public void setRating(Short rating) {
		this.rating = rating;
	}
	
	public void setRatingType(FuelRatingType ratingType) {
		this.ratingType = ratingType;
	}
	
	@Override
	public String toString() {		
		return StringRepresentationUtils.getDisplayableName(this);
	}
}
