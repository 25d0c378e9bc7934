/*
 * Base set of device fields for request bodies, filled in by the constructor from the app context
 * and android.os.Build and serialized under the @SerializedName keys.
 */
package com.wellevia.global.core.bean.apj;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.utils.DeviceUtil;

public class ApjBaseRequestParam {
    /**
     * Fixed codes sent as deviceOs and deviceType; every instance reports these two values, and no
     * setter changes them.
     */
    private static final String OS_TYPE_ANDROID = "2";
    private static final String DEVICE_TYPE_MOBILE = "1";

    /**
     * The Java field udid is sent as deviceUpid and ndid as deviceUdid, so match JSON keys by the
     * annotation, not by the field name.
     */
    @SerializedName("deviceUpid")
    @Expose
    String udid;

    @SerializedName("deviceUdid")
    @Expose
    String ndid;

    @SerializedName("deviceBrand")
    @Expose
    String deviceBrand;

    @SerializedName("deviceModel")
    @Expose
    String deviceModel;

    @SerializedName("deviceOsVersion")
    @Expose
    String deviceOsVersion;

    @SerializedName("deviceOs")
    @Expose
    String deviceOs;

    @SerializedName("deviceType")
    @Expose
    String deviceType;

    public ApjBaseRequestParam() {
        // Construction reads device ids through the shared context, so AppContextHolder must be
        // set first; the setters below can replace the ids and the Build values afterwards.
        Context context = AppContextHolder.getContext();
        udid = DeviceUtil.getDfgaDeviceId(context);
        ndid = DeviceUtil.getCurrentDeviceId(context);
        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        deviceOsVersion = Build.VERSION.RELEASE;
        deviceOs = OS_TYPE_ANDROID;
        deviceType = DEVICE_TYPE_MOBILE;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
