/*
 * Environment of one crash, kept as the .env file beside it: crash time (which also names the crash
 * files), block time, device, system and app. collect fills it at the moment of the crash.
 */
package com.wellevia.android.library.crashsdk.net.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.wellevia.android.library.crashsdk.SdkConstants;
import com.wellevia.android.library.crashsdk.utils.JsonUtils;
import com.wellevia.global.base.AppContextHolder;

public class EnvJson {
    private long crashTime;
    private long blockTime;
    private String brand;
    private String model;
    private int sdkInt;
    private String packageName;
    private String appVersion;
    private String sdkVersion;

    public void collect() {
        crashTime = System.currentTimeMillis();
        brand = Build.BRAND;
        model = Build.MODEL;
        sdkInt = Build.VERSION.SDK_INT;
        sdkVersion = SdkConstants.VERSION_NAME;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            packageName = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                appVersion = null;
            }
        }
    }

    /**
     * Valid once collected for an app.
     */
    public boolean isValid() {
        return crashTime > 0 && packageName != null;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
