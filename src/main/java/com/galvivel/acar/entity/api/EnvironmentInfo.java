/*
 * Holds details about the running app, the operating system build, the device and the mobile
 * network, read and written through plain accessors. Every field starts as null and each setter
 * stores its argument as given, with no checks, so a value never set reads back as null.
 */
package com.galvivel.acar.entity.api;

public class EnvironmentInfo extends AbstractTransferableObject {

    // App related fields
    private String appEdition;
    private String appVersion;
    private String appSignatureHash;
    private String appMarket;

    // Android OS related fields
    private String osBuildVersion;
    /**
     * Boxed Integer, so an unknown SDK level can stay null instead of reading as 0; unboxing
     * getOsBuildSdk() into an int throws NullPointerException while it is unset.
     */
    private Integer osBuildSdk;
    private String osBuildId;

    // Device related fields
    private String deviceManufacturer;
    private String deviceBrand;
    private String deviceModel;
    private String deviceName;

    // Network related fields
    private String networkCountryIso;
    private String networkOperatorName;


    /**
     * Each field has one getter and one setter below; passing null to a setter clears that value,
     * since nothing is checked or defaulted.
     */
    public String getAppEdition() { return this.appEdition; }
    public void setAppEdition(String appEdition) { this.appEdition = appEdition; }

    public String getAppVersion() { return this.appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public String getAppSignatureHash() { return this.appSignatureHash; }
    public void setAppSignatureHash(String appSignatureHash) { this.appSignatureHash = appSignatureHash; }

    public String getAppMarket() { return this.appMarket; }
    public void setAppMarket(String appMarket) { this.appMarket = appMarket; }


    public String getOsBuildVersion() { return this.osBuildVersion; }
    public void setOsBuildVersion(String osBuildVersion) { this.osBuildVersion = osBuildVersion; }

    /**
     * Callers comparing SDK levels should test for null first, because this returns the boxed
     * field directly.
     */
    public Integer getOsBuildSdk() { return this.osBuildSdk; }
    public void setOsBuildSdk(Integer osBuildSdk) { this.osBuildSdk = osBuildSdk; }

    public String getOsBuildId() { return this.osBuildId; }
    public void setOsBuildId(String osBuildId) { this.osBuildId = osBuildId; }


    public String getDeviceManufacturer() { return this.deviceManufacturer; }
    public void setDeviceManufacturer(String deviceManufacturer) { this.deviceManufacturer = deviceManufacturer; }

    public String getDeviceBrand() { return this.deviceBrand; }
    public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }

    public String getDeviceModel() { return this.deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }

    public String getDeviceName() { return this.deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }


    /**
     * The network fields are independent of the device fields and can be filled in separately.
     */
    public String getNetworkCountryIso() { return this.networkCountryIso; }
    public void setNetworkCountryIso(String networkCountryIso) { this.networkCountryIso = networkCountryIso; }

    public String getNetworkOperatorName() { return this.networkOperatorName; }
    public void setNetworkOperatorName(String networkOperatorName) { this.networkOperatorName = networkOperatorName; }

}
