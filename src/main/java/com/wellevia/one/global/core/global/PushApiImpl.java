/*
 * Implements the push and share API for the global build over GlobalSDKPlatform and
 * NotificationAssistPlatform. registerPush registers the device for the role the role events keep;
 * the push switch goes to the server's push state; share builds the platform's ShareObj from the
 * game's platform, type and data. Push types, do-not-disturb and user-id binding are mainland
 * channel features the global SDK does not have: they answer a failure.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellevia.global.core.GlobalSDKPlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.platform.NotificationAssistPlatform;
import com.wellevia.global.share.factory.ShareObj;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.PushApi;
import com.wellevia.one.global.bean.NoDisturbInfo;
import com.wellevia.one.global.bean.PushStatus;
import com.wellevia.one.global.bean.PushTypeInfo;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;

import java.io.File;
import java.util.List;

public class PushApiImpl implements PushApi {
    /**
     * This is the code returned by every mainland-only method below, always paired with
     * UNSUPPORTED as the message. Share failures also use -1 but with a different message, so the
     * code alone does not tell the two apart.
     */
    private static final int ERROR_UNSUPPORTED = -1;
    private static final String UNSUPPORTED = "not supported in the global region";

    private GlobalSDKPlatform platform() {
        return GlobalSDKUIPlatform.getInstance();
    }

    /**
     * The activity LifecycleApiImpl last stored in onCreate or onResume; push state calls run on
     * it.
     */
    private Activity activity() {
        return CurrentActivityProvider.getInstance().getActivity();
    }

    @Override
    public void registerPush(IOneGlobalSDKCallback.IRegisterPushCallback callback) {
        // The role comes from the session manager. A GameInfo must be there, since its getters are
        // called without a null check.
        GameInfo role = SdkSessionManager.getInstance().getGameInfo();
        platform().registerSdkPush(activity(), role.getRoleId(), role.getServerId());
        // Success is reported as soon as the request is handed over, because the platform call
        // returns nothing here. A later registration failure does not reach the game.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void share(Context context, ShareMixPlatform platform, ShareMixType shareMixType, ShareMixData shareMixData,
                      final IOneGlobalSDKCallback.IShareCallback callback) {
        // A null platform falls back to platform 0 and scene 0, and a null type to -1, so the
        // builder always gets all three values.
        ShareObj.Builder builder = new ShareObj.Builder()
                .setSharePlatform(platform == null ? 0 : platform.getSharePlatform())
                .setShareScene(platform == null ? 0 : platform.getShareScene())
                .setShareType(shareMixType == null ? -1 : shareMixType.getShareType());
        if (shareMixData != null) {
            // Link and hash tag are copied straight from the data, even when they are null.
            builder.setWebLink(shareMixData.getLink()).setHashTag(shareMixData.getHashTag());
            if (!TextUtils.isEmpty(shareMixData.getImagePath())) {
                builder.setImgUri(Uri.fromFile(new File(shareMixData.getImagePath())));
            }
        }
        // The platform's three outcomes map one to one onto the game's success, fail and cancel.
        // The platform gives no failure detail, so the game gets -1 and a fixed text.
        platform().shareOtherPlatforms(context, builder.build(), new IGlobalSdkAPICallback.IShareCallback() {
            @Override
            public void onShareSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onShareFail() {
                if (callback != null) {
                    callback.onFail(-1, "share failed");
                }
            }

            @Override
            public void onShareCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void setProviderPushState(boolean isEnable, final IOneGlobalSDKCallback.ICommonCallback callback) {
        // The platform's success payload is ignored, so the game learns only that the change went
        // through. Failure code and message pass through unchanged.
        platform().setPushNotificationEnabled(activity(), isEnable, new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void getPushNotificationEnabled(Activity activity, final IOneGlobalSDKCallback.ValueCallBack<Boolean> callBack) {
        // The Boolean is passed through as it comes, so a null from the platform reaches the game
        // as null.
        platform().getPushNotificationEnabledWithCompletion(activity, new IGlobalSdkAPICallback.ICommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void getPushTypeInfoList(IOneGlobalSDKCallback.IGetPushTypeCallBack callback) {
        // These answers are given synchronously, before the method returns, and only when a
        // callback is supplied. Without one the call does nothing.
        if (callback != null) {
            callback.onFail(ERROR_UNSUPPORTED, UNSUPPORTED);
        }
    }

    @Override
    public void updatePushTypeList(List<PushTypeInfo> pushTypeInfoList, IOneGlobalSDKCallback.ICommonCallback callback) {
        if (callback != null) {
            callback.onFail(ERROR_UNSUPPORTED, UNSUPPORTED);
        }
    }

    @Override
    public void getPushNotDisturbInfo(IOneGlobalSDKCallback.IGetPushNoDisturbCallBack callback) {
        if (callback != null) {
            callback.onFail(ERROR_UNSUPPORTED, UNSUPPORTED);
        }
    }

    @Override
    public void updatePushNotDisturb(NoDisturbInfo noDisturbInfo, IOneGlobalSDKCallback.ICommonCallback callback) {
        if (callback != null) {
            callback.onFail(ERROR_UNSUPPORTED, UNSUPPORTED);
        }
    }

    @Override
    public void bindUserId(String tag, String token, IOneGlobalSDKCallback.ICommonCallback callback) {
        if (callback != null) {
            callback.onFail(ERROR_UNSUPPORTED, UNSUPPORTED);
        }
    }

    @Override
    public void unbindUserId(IOneGlobalSDKCallback.ICommonCallback callback) {
        if (callback != null) {
            callback.onFail(ERROR_UNSUPPORTED, UNSUPPORTED);
        }
    }

    /** Whether the server's push is on for this device. */
    @Override
    public PushStatus getPushStatus() {
        // Synchronous: it reads the server push flag at call time and sends no request.
        PushStatus status = new PushStatus();
        status.setEnabled(NotificationAssistPlatform.isServerPushEnabled());
        return status;
    }
}
