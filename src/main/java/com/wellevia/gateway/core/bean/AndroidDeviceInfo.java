/*
 * The device description sent with every gateway and SDK-server order (deviceInfo field): app
 * version, device id, model, brand, OS and SDK versions and package name, as JSON through Gson.
 */
package com.wellevia.gateway.core.bean;

import com.google.gson.Gson;

public class AndroidDeviceInfo {

    private String applicationVersion;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String osVersion;
    private String sdkVersion;
    private String packageName;

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
