/*
 * Holds the fields shared by cost-based records as plain getter and setter pairs, with no checks
 * and no derived values. The location object is created along with the record and has no setter,
 * so callers change it through the reference that getLocation returns.
 */
package com.galvivel.acar.entity;

import java.util.Date;
import java.util.List;

/**
 * A record with a date, an odometer reading and a cost: fill-ups and events. The location is never null. Images and PDFs are kept as files, not in the database.
 */
@SuppressWarnings("serial")
public abstract class AbstractCostBasedRecord extends Record {
	private Date date;
	private float odometerReading;
	private float totalCost;
	private String paymentType;
	/**
	 * Created once per record; because there is no setter, this same instance stays with the
	 * record for its whole life.
	 */
	private RecordLocation location = new RecordLocation();
	/**
	 * Boxed, so it stays null until set, while the float fields start at 0.
	 */
	private Double deviceLatitude;
	private Double deviceLongitude;
	/**
	 * Null until setImages is called; the setter keeps the caller's own list, so later changes to
	 * that list show here too.
	 */
	private List<byte[]> images;
	private List<byte[]> pdfs;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public float getOdometerReading() {
		return odometerReading;
	}

	public void setOdometerReading(float odometerReading) {
		this.odometerReading = odometerReading;
	}

	public float getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(float totalCost) {
		this.totalCost = totalCost;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public RecordLocation getLocation() {
		return location;
	}

	public Double getDeviceLatitude() {
		return deviceLatitude;
	}

	public void setDeviceLatitude(Double deviceLatitude) {
		this.deviceLatitude = deviceLatitude;
	}

	public Double getDeviceLongitude() {
		return deviceLongitude;
	}

	public void setDeviceLongitude(Double deviceLongitude) {
		this.deviceLongitude = deviceLongitude;
	}

	public List<byte[]> getImages() {
		return images;
	}

	public void setImages(List<byte[]> images) {
		this.images = images;
	}

	public List<byte[]> getPdfs() {
		return pdfs;
	}

	public void setPdfs(List<byte[]> pdfs) {
		this.pdfs = pdfs;
	}
}
