/*
 * The device as the SDK describes it: model, system version and memory.
 */
package com.wellevia.one.global.bean;

public class DeviceInfo {
    /**
     * All three fields are null until their setters run.
     */
    private String deviceModel;
    private String deviceSystem;
    /**
     * deviceRam is a String like the other two fields, so its unit and format are whatever the
     * filling code chose; nothing here parses it.
     */
    private String deviceRam;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSystem() {
        return deviceSystem;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public String getDeviceRam() {
        return deviceRam;
    }

    public void setDeviceRam(String deviceRam) {
        this.deviceRam = deviceRam;
    }
}
