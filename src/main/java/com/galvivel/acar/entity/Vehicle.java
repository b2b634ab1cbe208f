/*
 * A vehicle kept as plain fields whose setters store what they get; as a ClientEntity its own id
 * stays -1 until it is saved. Many descriptions come as a pair of a nullable Long id and a text,
 * such as makeId and make or countryId and countryName, and each half is set on its own, so
 * nothing here keeps a name matching its id. The primitive fields (year, fuel tank capacity,
 * active) always have a value, while the ids, units and texts stay null until set.
 */
package com.galvivel.acar.entity;

/**
 * A vehicle. The photo is not stored in the vehicles table. A new vehicle is active.
 */
@SuppressWarnings("serial")
public class Vehicle extends ClientEntity {
	private String name;
	private String notes;
	private String vin;
	private String licensePlate;
	private String insurancePolicy;
	private VehicleType type;
	/**
	 * A short holds any four-digit year; an unset year reads as 0.
	 */
	private short year;
	/**
	 * Boxed, so a make not picked reads as null rather than 0; make can hold text while makeId
	 * stays null.
	 */
	private Long makeId;
	private String make;
	private Long modelId;
	private String model;
	/**
	 * A separate value from getId(): the inherited id is the key of the saved vehicle, while this
	 * one stays null until setVehicleId is called.
	 */
	private Long vehicleId;
	private String subModel;
	private Long engineId;
	/**
	 * The generic engine base and fuel type ids have no text field beside them, unlike the other
	 * id fields.
	 */
	private Long genericEngineBaseId;
	private Long genericFuelTypeId;
	private String engine;
	private Long transmissionId;
	private String transmission;
	private Long driveTypeId;
	private String driveType;
	private Long bodyTypeId;
	private String bodyType;
	private Long bedTypeId;
	private String bedType;
	private String color;
	/**
	 * An unset capacity reads as 0, so a caller that divides by it must check for 0 first.
	 */
	private float fuelTankCapacity;
	/**
	 * True from construction, so code that fills in a vehicle must call setActive(false) to mark
	 * it inactive.
	 */
	private boolean active = true;
	/**
	 * Both units stay null until set; the setters accept any value, null included.
	 */
	private VolumeUnit volumeUnit;
	private DistanceUnit distanceUnit;
	/**
	 * Of country, region and city, the first two pair an id with a name, while the city has a name
	 * only.
	 */
	private Long countryId;
	private String countryName;
	private Long regionId;
	private String regionName;
	private String cityName;
	/**
	 * The getter hands out and the setter keeps the caller's array itself, not a copy, so changing
	 * its bytes changes the vehicle's photo.
	 */
	private byte[] photo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getInsurancePolicy() {
		return insurancePolicy;
	}

	public void setInsurancePolicy(String insurancePolicy) {
		this.insurancePolicy = insurancePolicy;
	}

	public VehicleType getType() {
		return type;
	}

	public void setType(VehicleType type) {
		this.type = type;
	}

	public short getYear() {
		return year;
	}

	public void setYear(short year) {
		this.year = year;
	}

	public Long getMakeId() {
		return makeId;
	}

	public void setMakeId(Long makeId) {
		this.makeId = makeId;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public Long getModelId() {
		return modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public Long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getSubModel() {
		return subModel;
	}

	public void setSubModel(String subModel) {
		this.subModel = subModel;
	}

	public Long getEngineId() {
		return engineId;
	}

	public void setEngineId(Long engineId) {
		this.engineId = engineId;
	}

	public Long getGenericEngineBaseId() {
		return genericEngineBaseId;
	}

	public void setGenericEngineBaseId(Long genericEngineBaseId) {
		this.genericEngineBaseId = genericEngineBaseId;
	}

	public Long getGenericFuelTypeId() {
		return genericFuelTypeId;
	}

	public void setGenericFuelTypeId(Long genericFuelTypeId) {
		this.genericFuelTypeId = genericFuelTypeId;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public Long getTransmissionId() {
		return transmissionId;
	}

	public void setTransmissionId(Long transmissionId) {
		this.transmissionId = transmissionId;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public Long getDriveTypeId() {
		return driveTypeId;
	}

	public void setDriveTypeId(Long driveTypeId) {
		this.driveTypeId = driveTypeId;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public Long getBodyTypeId() {
		return bodyTypeId;
	}

	public void setBodyTypeId(Long bodyTypeId) {
		this.bodyTypeId = bodyTypeId;
	}

	public String getBodyType() {
		return bodyType;
	}

	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}

	public Long getBedTypeId() {
		return bedTypeId;
	}

	public void setBedTypeId(Long bedTypeId) {
		this.bedTypeId = bedTypeId;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public float getFuelTankCapacity() {
		return fuelTankCapacity;
	}

	public void setFuelTankCapacity(float fuelTankCapacity) {
		this.fuelTankCapacity = fuelTankCapacity;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public VolumeUnit getVolumeUnit() {
		return volumeUnit;
	}

	public void setVolumeUnit(VolumeUnit volumeUnit) {
		this.volumeUnit = volumeUnit;
	}

	public DistanceUnit getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(DistanceUnit distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public Long getCountryId() {
		return countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public Long getRegionId() {
		return regionId;
	}

	public void setRegionId(Long regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
}
