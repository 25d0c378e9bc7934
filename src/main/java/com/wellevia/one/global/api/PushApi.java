/*
 * The push and share part of the game-facing API: push registration, the provider's push state,
 * push types and do-not-disturb settings, binding a user id to the device's push token, the push
 * status, and sharing to another platform. Implemented per region (PushApiImpl for the global build).
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.content.Context;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.NoDisturbInfo;
import com.wellevia.one.global.bean.PushStatus;
import com.wellevia.one.global.bean.PushTypeInfo;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;

import java.util.List;

public interface PushApi {
    void registerPush(IOneGlobalSDKCallback.IRegisterPushCallback callback);

    void share(Context context, ShareMixPlatform platform, ShareMixType shareMixType, ShareMixData shareMixData, IOneGlobalSDKCallback.IShareCallback callback);

    void setProviderPushState(boolean isEnable, IOneGlobalSDKCallback.ICommonCallback callback);

    void getPushNotificationEnabled(Activity activity, IOneGlobalSDKCallback.ValueCallBack<Boolean> callBack);

    void getPushTypeInfoList(IOneGlobalSDKCallback.IGetPushTypeCallBack callback);

    void updatePushTypeList(List<PushTypeInfo> pushTypeInfoList, IOneGlobalSDKCallback.ICommonCallback callback);

    void getPushNotDisturbInfo(IOneGlobalSDKCallback.IGetPushNoDisturbCallBack callback);

    void updatePushNotDisturb(NoDisturbInfo noDisturbInfo, IOneGlobalSDKCallback.ICommonCallback callback);

    void bindUserId(String tag, String token, IOneGlobalSDKCallback.ICommonCallback callback);

    void unbindUserId(IOneGlobalSDKCallback.ICommonCallback callback);

    PushStatus getPushStatus();
}
