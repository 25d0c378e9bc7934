/*
 * The channel-specific part of the game-facing API: common functions by name, phone checks, the
 * passport and exit screens, emulator detection, installed share apps, the BI name, the sub
 * channel, the user's IP and the push message listener. The overseas and PS Portal delegates
 * answer them with neutral values; a channel that has the feature implements it.
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.ShareMixPlatform;

import java.util.HashMap;

public interface PlatformApi {
    void callCommonFunction(String cmdName, HashMap<String, Object> cmdParam, IOneGlobalSDKCallback.ICallFunctionCallback callback);

    boolean isSupportedCommonFunction(String cmdName);

    void verifyPhone(IOneGlobalSDKCallback.ICallFunctionCallback callback);

    void getBoundPhone(IOneGlobalSDKCallback.ICallFunctionCallback callback);

    void showWmPassport(IOneGlobalSDKCallback.ICallFunctionCallback callback);

    void showExitDialog(Activity activity, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener);

    void identifyAndroidEmulator(Context context, IOneGlobalSDKCallback.OnGetEmulatorInfoCallback callback);

    boolean isInstalledApp(ShareMixPlatform platform);

    String getBIName();

    int getSubChannelId();

    String getUserIP();

    void setReceiveMsgListener(IOneGlobalSDKCallback.IReceiveMsgListener callback);
}
