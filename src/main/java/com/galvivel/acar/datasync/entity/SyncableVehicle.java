/*
 * Carries one vehicle as plain mutable state with no logic of its own. The sync protocol's Gson
 * reads and writes its fields by name, so each field's name is its JSON key, and renaming one
 * changes what the server receives. Boxed fields may be null, while the five boolean flags read
 * false until set. Catalog choices come as ID and text pairs. Several text fields can be read here
 * but are filled only from outside these accessors.
 */
package com.galvivel.acar.datasync.entity;

/**
 * Bean that models the server Vehicle (usercar) entity.
 */
public class SyncableVehicle extends SyncableEntity {

	/**
	 * Server ID of the vehicle. getId and setId map the entity's generic ID onto this field, and
	 * it is distinct from vehicleId below.
	 */
	private Long usercarId;

	private String name;

	private String note;

	/**
	 * Primitive flags like this one default to false. A bean built without them, or parsed from
	 * JSON that omits them, reports false rather than null.
	 */
	private boolean retired;

	private String vin;

	private String color;

	private String licensePlate;

	private String insurancePolicy;

	private String type;

	/**
	 * Boxed, so an unknown year stays null instead of reading as zero.
	 */
	private Short year;

	/**
	 * Each catalog choice is an ID with a display text beside it. Make, model and submodel also
	 * each have a custom text.
	 */
	private Long makeId;

	private String make;

	private String customMake;

	private Long modelId;

	private String model;

	private String customModel;

	/**
	 * A second vehicle ID, separate from usercarId; getId does not return it.
	 */
	private Long vehicleId;

	private String submodel;

	private String customSubModel;

	private Long engineconfigId;

	/**
	 * Engine data is held as three IDs (engineconfig, genericFueltype, genericEnginebase) plus one
	 * text.
	 */
	private Long genericFueltypeId;

	private Long genericEnginebaseId;

	private String engine;

	private Long transmissionId;

	private String transmission;

	private Long bedtypeId;

	private String bedtype;

	private Long bodytypeId;

	private String bodytype;

	private Long drivetypeId;

	private String drivetype;

	private boolean liter;

	private boolean km;

	private Long countryId;

	private Long regionId;

	private String city;

	/**
	 * Raw image bytes, which the protocol's Gson turns into Base64 text through its byte-array
	 * adapter.
	 */
	private byte[] photoData;

	private boolean odoTrack;

	private boolean isPrivate;

	/**
	 * Getter.
	 */
	public String getBedtype() {
		return bedtype;
	}

	/**
	 * Getter.
	 */
	public Long getBedtypeId() {
		return bedtypeId;
	}

	/**
	 * Getter.
	 */
	public String getBodytype() {
		return bodytype;
	}

	/**
	 * Getter.
	 */
	public Long getBodytypeId() {
		return bodytypeId;
	}

	/**
	 * Getter.
	 */
	public String getCity() {
		return city;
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
	public Long getCountryId() {
		return countryId;
	}

	/**
	 * Getter.
	 */
	public String getDrivetype() {
		return drivetype;
	}

	/**
	 * Getter.
	 */
	public Long getDrivetypeId() {
		return drivetypeId;
	}

	/**
	 * Getter.
	 */
	public String getEngine() {
		return engine;
	}

	/**
	 * Getter.
	 */
	public Long getEngineconfigId() {
		return engineconfigId;
	}

	/**
	 * Getter.
	 */
	public Long getGenericEnginebaseId() {
		return genericEnginebaseId;
	}

	/**
	 * Getter.
	 */
	public Long getGenericFueltypeId() {
		return genericFueltypeId;
	}

	/**
	 * Getter.
	 */
	@Override
	public Long getId() {
		return usercarId;
	}

	/**
	 * Getter.
	 */
	public String getInsurancePolicy() {
		return insurancePolicy;
	}

	/**
	 * Getter.
	 */
	public boolean isKm() {
		return km;
	}

	/**
	 * Getter.
	 */
	public String getLicensePlate() {
		return licensePlate;
	}

	/**
	 * Getter.
	 */
	public boolean isLiter() {
		return liter;
	}

	/**
	 * Getter.
	 */
	public String getMake() {
		return make;
	}

	/**
	 * Getter.
	 */
	public Long getMakeId() {
		return makeId;
	}

	/**
	 * Getter.
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Getter.
	 */
	public Long getModelId() {
		return modelId;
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
	public String getNote() {
		return note;
	}

	/**
	 * Getter.
	 */
	public boolean isOdoTrack() {
		return odoTrack;
	}

	/**
	 * Getter.
	 */
	public byte[] getPhotoData() {
		// Returns the stored array itself, so any change a caller makes to it also changes this
		// bean.
		return photoData;
	}

	/**
	 * Getter.
	 */
	public Long getRegionId() {
		return regionId;
	}

	/**
	 * Getter.
	 */
	public boolean isRetired() {
		return retired;
	}

	/**
	 * Getter.
	 */
	public String getSubmodel() {
		return submodel;
	}

	/**
	 * Getter.
	 */
	public String getTransmission() {
		return transmission;
	}

	/**
	 * Getter.
	 */
	public Long getTransmissionId() {
		return transmissionId;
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
	public Long getVehicleId() {
		return vehicleId;
	}

	/**
	 * Getter.
	 */
	public String getVin() {
		return vin;
	}

	/**
	 * Getter.
	 */
	public Short getYear() {
		// May return null, and unboxing it into a short without a check throws
		// NullPointerException.
		return year;
	}

	/**
	 * Setter.
	 */
	public void setBedtypeId(final Long bedtypeId) {
		this.bedtypeId = bedtypeId;
	}

	/**
	 * Setter.
	 */
	public void setBodytypeId(final Long bodytypeId) {
		this.bodytypeId = bodytypeId;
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
	public void setColor(final String color) {
		this.color = color;
	}

	/**
	 * Setter.
	 */
	public void setCountryId(final Long countryId) {
		this.countryId = countryId;
	}

	/**
	 * Setter.
	 */
	public void setCustomMake(final String customMake) {
		// customMake, customModel and customSubModel can only be written through this class; their
		// values leave it only through reflection such as Gson's.
		this.customMake = customMake;
	}

	/**
	 * Setter.
	 */
	public void setCustomModel(final String customModel) {
		this.customModel = customModel;
	}

	/**
	 * Setter.
	 */
	public void setCustomSubModel(final String customSubModel) {
		this.customSubModel = customSubModel;
	}

	/**
	 * Setter.
	 */
	public void setDrivetypeId(final Long drivetypeId) {
		this.drivetypeId = drivetypeId;
	}

	/**
	 * Setter.
	 */
	public void setEngineconfigId(final Long engineconfigId) {
		this.engineconfigId = engineconfigId;
	}

	/**
	 * Setter.
	 */
	public void setGenericEnginebaseId(final Long genericEnginebaseId) {
		this.genericEnginebaseId = genericEnginebaseId;
	}

	/**
	 * Setter.
	 */
	public void setGenericFueltypeId(final Long genericFueltypeId) {
		this.genericFueltypeId = genericFueltypeId;
	}

	/**
	 * Setter.
	 */
	@Override
	public void setId(final Long usercarId) {
		// Stores into usercarId. A server ID set through SyncableEntity lands here and leaves
		// vehicleId untouched.
		this.usercarId = usercarId;
	}

	/**
	 * Setter.
	 */
	public void setInsurancePolicy(final String insurancePolicy) {
		this.insurancePolicy = insurancePolicy;
	}

	/**
	 * Setter.
	 */
	public void setIsPrivate(final boolean isPrivate) {
		// Named after the field isPrivate rather than setPrivate. No getter in this class reads
		// the flag back.
		this.isPrivate = isPrivate;
	}

	/**
	 * Setter.
	 */
	public void setKm(final boolean km) {
		this.km = km;
	}

	/**
	 * Setter.
	 */
	public void setLicensePlate(final String licensePlate) {
		this.licensePlate = licensePlate;
	}

	/**
	 * Setter.
	 */
	public void setLiter(final boolean liter) {
		this.liter = liter;
	}

	/**
	 * Setter.
	 */
	public void setMakeId(final Long makeId) {
		this.makeId = makeId;
	}

	/**
	 * Setter.
	 */
	public void setModelId(final Long modelId) {
		this.modelId = modelId;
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
	public void setNote(final String note) {
		this.note = note;
	}

	/**
	 * Setter.
	 */
	public void setOdoTrack(final boolean odoTrack) {
		this.odoTrack = odoTrack;
	}

	/**
	 * Setter.
	 */
	public void setPhotoData(final byte[] photoData) {
		// Keeps the caller's array rather than a copy, so later edits to that array show up in
		// this bean.
		this.photoData = photoData;
	}

	/**
	 * Setter.
	 */
	public void setRegionId(final Long regionId) {
		this.regionId = regionId;
	}

	/**
	 * Setter.
	 */
	public void setRetired(final boolean retired) {
		this.retired = retired;
	}

	/**
	 * Setter.
	 */
	public void setTransmissionId(final Long transmissionId) {
		this.transmissionId = transmissionId;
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
	public void setVehicleId(final Long vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * Setter.
	 */
	public void setVin(final String vin) {
		this.vin = vin;
	}

	/**
	 * Setter.
	 */
	public void setYear(final Short year) {
		// Accepts null, which clears a previously set year.
		this.year = year;
	}
}
