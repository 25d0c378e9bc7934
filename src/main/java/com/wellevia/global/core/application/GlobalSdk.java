/*
 * Starts the SDK from one static call that takes the host Application. It sets the log tag, loads
 * fonts and registers activity lifecycle callbacks. It then gives the Application to two context
 * holders, starts ad attribution with a decrypted key and deep-link callbacks, and finally tags
 * crash reports with the SDK version. The class keeps no state of its own, so each call repeats
 * every step.
 */
package com.wellevia.global.core.application;

import android.app.Application;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.FirebaseCrashlyticsUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.manager.LifeCycleCallbackManager;
import com.wellevia.global.core.moudle.deeplink.AFOneLink;
import com.wellevia.global.core.moudle.font.FontLoader;
import com.wellevia.global.core.moudle.record.RecordRegistry;

import java.util.Collections;

public class GlobalSdk {

    /**
     * Key under which the version string is attached to crash reports at the end of init.
     */
    private static final String SDK_VERSION = "sdk_version";

    /**
     * 初始化SDK的各个组件
     */
    public static void init(final Application context) {

        //设置日志标签
        LogUtil.setLogTag("WelleVia");

        FontLoader.load(context);

        // 注册Activity生命周期回调
        LifeCycleCallbackManager.getInstance().registerCallbacks(context);

        // 保存Application
        AppContextHolder.init(context);

        //保存Application
        DfgaPlatform.getInstance().setApplication(context);

        //初始化 AppsFlyer 广告渠道监听， 监听投放成功事件， 监听深度跳转链接
        AdvertiseManager.getInstance().initAppsFlyer(
                context,
                ConfigReader.getDecryptedString(context, "af_dev_key"),
                AFOneLink.createConversionListener(),
                AFOneLink::subscribeDeepLink,
                RecordRegistry.getSdkTracker()::recordAfInstallBegin);

        FirebaseCrashlyticsUtil.setCustomKeys(Collections.singletonMap(SDK_VERSION, "4.200.0"));
    }

}
