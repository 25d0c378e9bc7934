/*
 * Holds process-wide SDK state in one lazily created instance: the application context, the
 * channel id, the current user role info and the detected region. init stores the application
 * context and then runs region detection. Detection first reads, by reflection, the psportal build
 * model and compares it with its PSPORTAL value. If that does not match, it picks mainland when
 * both the oneConfig asset and the mainland manager class resolve, and overseas otherwise. Until
 * init runs with a non-null context, getRegion reports MAINLAND and getAppContext returns null.
 * runOnMainThread and getVersionName are helpers that do not touch this state.
 */
package com.wellevia.one.global.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.wellevia.one.global.bean.UserRoleInfo;

import java.io.InputStream;
import java.lang.reflect.Field;

public class SdkEnvironment {

    /**
     * Bound to the main looper when the instance is built, so anything posted through it runs on
     * the UI thread whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private UserRoleInfo userRoleInfo = new UserRoleInfo();
    private int channelId;
    /**
     * This default stays in effect if init is never called or is only called with null.
     */
    private Region2 region = Region2.MAINLAND;
    private static final String CONFIG_ASSET_NAME = "oneConfig";

    private SdkEnvironment() {
    }

    /**
     * Flag 0 is Base64.DEFAULT, and the decoded bytes become text in the platform default charset.
     * Malformed input makes Base64.decode throw IllegalArgumentException.
     */
    public static String decodeBase64(String str) {
        byte[] decode = Base64.decode(str, 0);
        return new String(decode);
    }
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and the JVM's class initialization builds it only once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static SdkEnvironment instance = new SdkEnvironment();
    }

    public static SdkEnvironment getInstance() {
        return SingletonHolder.instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * A null context is ignored entirely, leaving appContext and region unchanged. detectRegion
     * reads appContext, so it must run after the assignment above.
     */
    public void init(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
            detectRegion();
        }
    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    public String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        String versionName = "";
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * On the main thread the action runs synchronously before this method returns. From any other
     * thread it is queued, and this method returns before the action has run.
     */
    public void runOnMainThread(Runnable action) {
        Thread t = Looper.getMainLooper().getThread();
        if (Thread.currentThread().equals(t)) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    /**
     * Zero is ignored, so once a nonzero id is set it can never be cleared back to the default 0.
     */
    public void setChannelId(int channelId) {
        if (channelId != 0) {
            this.channelId = channelId;
        }
    }

    private void detectRegion() {
        SdkLogger.init();
        SdkLogger.log("start to init API");
        // 判断是否为psp设备
        try {
            // 尝试加载PS Portal SDK类
            Class<?> psPortalClass = Class.forName("com.playstation.psportal.PsPortalSdkClient");
            // 尝试加载一个PS Portal特有的类或资源
            Class<?> psPortalUtilClass = Class.forName("com.playstation.psportal.system.BuildInfo");
            Field psPortalBuildInfoField = psPortalUtilClass.getDeclaredField("model");
            psPortalBuildInfoField.setAccessible(true);
            Object psPortalBuildInfoModel = psPortalBuildInfoField.get(null);
            Class<?> psPortalModelClass = Class.forName("com.playstation.psportal.system.Model");
            Field psPortalField = psPortalModelClass.getDeclaredField("PSPORTAL");
            Object psPortal = psPortalField.get(null);
            // Reference comparison is used: PSP is chosen only when the build model field holds
            // the very same object as the PSPORTAL constant.
            boolean isPsp = psPortalBuildInfoModel == psPortal;
            SdkLogger.log("isPsp: " + isPsp);

            if (isPsp) {
                SdkLogger.log("init API result: its psp API");
                this.region = Region2.PSP;
                // Returning here skips the asset check, so a PSP result is never overwritten by
                // mainland or overseas.
                return;
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            // 如果找不到类或资源，则不是PS Portal设备
        }

        // 判断国服 海外
        try {
            // Mainland requires both that the asset opens and that the mainland class loads. Any
            // exception from either step lands in the catch below and sets OVERSEA.
            InputStream inputStream = appContext.getAssets().open(CONFIG_ASSET_NAME);
            Class<?> aClass = Class.forName("com.pwrd.onesdk.onesdkcore.onesdk.OneSDKManagerAPI");
            this.region = Region2.MAINLAND;
            SdkLogger.log("init API result: its mainland API");
            inputStream.close();
        } catch (Exception e) {
            this.region = Region2.OVERSEA;
            SdkLogger.log("cannot find mainland config file ,its global API");
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public UserRoleInfo getUserRoleInfo() {
        return userRoleInfo;
    }

    public Region2 getRegion() {
        return region;
    }

    public enum Region2 {
        MAINLAND,
        OVERSEA,
        PSP
    }
}
