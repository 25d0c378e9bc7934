/*
 * Gathers app and device facts from PackageManager and android.os.Build. buildDeviceInfo copies
 * them, together with the device id cached in MemoryCachePlatform, into an AndroidDeviceInfo.
 */
package com.wellevia.gateway.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.wellevia.gateway.core.MemoryCachePlatform;
import com.wellevia.gateway.core.bean.AndroidDeviceInfo;

public class DeviceUtils2
{

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails, so the application version field of
        // buildDeviceInfo can be null.
        return null;
    }



    /**
     * Fills each field independently; the context is used only for the package name and version
     * lookups.
     */
    public static AndroidDeviceInfo buildDeviceInfo(Context activity) {
        AndroidDeviceInfo deviceInfo = new AndroidDeviceInfo();
        deviceInfo.setApplicationVersion(DeviceUtils2.getAppVersion(activity));
        deviceInfo.setDeviceId(MemoryCachePlatform.getInstance().getDeviceId());
        deviceInfo.setDeviceName(DeviceUtils2.getDeviceModel());
        deviceInfo.setDeviceType(DeviceUtils2.getDeviceBrand());
        deviceInfo.setOsVersion(DeviceUtils2.getOsVersion());
        deviceInfo.setSdkVersion(DeviceUtils2.getSdkVersion());
        deviceInfo.setPackageName(activity.getPackageName());
        return deviceInfo;
    }

    /**
     * 获取手机型号
     * @return
     */
    public static String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * 获取手机品牌
     * @return
     */
    public static String getDeviceBrand(){
        return Build.BRAND;
    }


    /**
     * SDK 版本信息
     * @return
     */
    public static String getSdkVersion(){
        // Hard-coded literal, the same one RecordReporter passes as the Dfga task version; it is
        // not read from the build.
        return "2.14.0";
    }
}
