/*
 * Links a second account to the signed-in one and queries or changes the accounts and roles bound
 * to it. bindUser chains three asynchronous steps: it fetches a bind config for the app id, runs a
 * transparent email login to get the second account, and then sends both accounts' uid and token
 * to the server. The other three methods each make one request with the current user's uid and
 * token and pass the response to the caller's callback. Every observer tags itself with
 * activity.toString(), so its request can be cancelled by that tag when the activity is destroyed.
 */
package com.wellevia.global.core.platform.core;

import android.app.Activity;

import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.BindRole;
import com.wellevia.global.core.bean.BindUserConfig;
import com.wellevia.global.core.bean.BindUserGameRole;
import com.wellevia.global.core.bean.BindUserUID;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.ConfigChecker;

import java.util.List;

public class BindUserUidPlatform {

    private static final String LOG_TAG = "---BindUserUIDPlatform---";

    /**
     * Errors from any step go to iBindUserUidCallback.onFail. Success is reported only after the
     * final server call succeeds, and a cancelled email login is reported through onCancel. If the
     * config request fails, the login screen is never shown.
     */
    public static void bindUser(final Activity activity, final String appId,
                                final IGlobalSdkAPICallback.IBindUserUidCallBack iBindUserUidCallback) {
        // 获取bindUser配置
        ApiServiceManager2.getBindUserConfig(

                activity,
                appId,
                new BaseGameObserver<BindUserConfig>(activity) {
                    // The tag must match what LifecyclePlatform.onDestroy cancels,
                    // context.toString(), so requests still pending when the activity is destroyed
                    // are dropped.
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onError(int errorCode, String reason) {
                        iBindUserUidCallback.onFail(errorCode, reason);
                    }

                    @Override
                    protected void onSuccess(BindUserConfig data) {
                        // The app id together with the package name and app key returned by the
                        // server is stored as the session bind config before the email login
                        // starts. Both listener outcomes reset it to null, so it is only present
                        // while this flow runs.
                        SdkSessionManager.getInstance().setBindConfig(
                                new SdkSessionManager.AppCredentials(
                                        appId,
                                        data.getPackageName(),
                                        data.getAppKey()
                                )
                        );

                        // Only onSuccess and onCancel are overridden, and the bind config is
                        // cleared in each of them.
                        NativeLoginResultListener listener = new NativeLoginResultListener<LoginBean>() {
                            @Override
                            public void onSuccess(LoginBean result) {
                                LogUtil.logDebug("---GameObserver---bindMobilePhone onSuccess");
                                // bindMobile流程结束
                                SdkSessionManager.getInstance().setBindConfig((SdkSessionManager.AppCredentials) null);
                                // The user is read again here rather than captured at the start,
                                // because the login step may have taken a long time. If no one is
                                // signed in by now, the flow fails with ACCOUNT_NOT_LOGGED_IN and
                                // no request is made.
                                UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
                                if (userInfo == null) {
                                    LogUtil.logError("---GameObserver---bindUserUid userInfo is null");
                                    iBindUserUidCallback.onFail(
                                            ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.code,
                                            ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.message
                                    );
                                    return;
                                }

                                // 上一步已经获取了被绑定账号，这里直接相关联接口进行账号信息的绑定
                                ApiServiceManager2.bindAppAccount(
                                        activity,
                                        userInfo.getUid(),
                                        userInfo.getToken(),
                                        appId,
                                        result.getUid(),
                                        result.getToken(),
                                        new BaseGameObserver<Object>(activity) {
                                            @Override
                                            protected void onError(int errorCode, String reason) {
                                                iBindUserUidCallback.onFail(errorCode, reason);
                                            }

                                            @Override
                                            protected void onSuccess(Object data) {
                                                iBindUserUidCallback.onSuccess();
                                            }

                                            @Override
                                            protected String setTag() {
                                                return activity.toString();
                                            }

                                        }
                                );
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.logDebug("---GameObserver---bindMobilePhone onCancel");
                                // bindMobile流程结束
                                SdkSessionManager.getInstance().setBindConfig((SdkSessionManager.AppCredentials) null);
                                iBindUserUidCallback.onCancel();
                            }
                        };

                        // This starts the email login and returns at once. The result arrives
                        // later through the listener above.
                        ThirdAssistPlatform.startTransparentEmailLogin(activity, listener);
                    }
                }
        );
    }

    /**
     * The callback receives the users list from BindUserUID.
     */
    public static void queryAccountAssociatedInformation(final Activity activity,
                                                         final IGlobalSdkAPICallback.ICommonCallBack<List<BindUserUID.User>> callback) {
        if (!ConfigChecker.checkInitCalled(activity, "queryAccountAssociatedInformation")) {
            return;
        }

        // 获取UserInfo
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        // When no one is signed in, this method only logs and returns, and the callback is never
        // called.
        if (userInfo == null) {
            LogUtil.logError(LOG_TAG + "queryAccountAssociatedInformation : userInfo is null !!");
            return;
        }

        ApiServiceManager2.getBindUserUid(
                activity,
                userInfo.getUid(),
                userInfo.getToken(),
                new BaseGameObserver<BindUserUID>(activity) {
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onSuccess(BindUserUID data) {
                        callback.onSuccess(data.getUsers());
                    }

                    @Override
                    protected void onError(int errorCode, String reason) {
                        callback.onFail(errorCode, reason);
                    }
                }
        );
    }

    /**
     * 解绑账号
     */
    public static void unbindUid(final Activity activity, String appID, final String uidBind,
                                 final IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        // This follows the same pattern: an init check, then the session user, then one request.
        // The callback is not called if init is missing or no one is signed in.
        if (!ConfigChecker.checkInitCalled(activity, "unbindUID")) {
            return;
        }

        // 获取UserInfo
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(LOG_TAG + "unbindUID : userInfo is null !!");
            return;
        }

        // The request carries the current user's uid and token, the target appID and uidBind, and
        // the response object is passed to the callback unchanged.
        ApiServiceManager2.unbindAppUid(
                activity,
                userInfo.getUid(),
                userInfo.getToken(),
                appID,
                uidBind,
                new BaseGameObserver<Object>(activity) {
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onError(int errorCode, String reason) {
                        callback.onFail(errorCode, reason);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }
                }
        );
    }

    /**
     * The whole roles list is serialized into one JSON string with JsonUtil.toJson2 and sent with
     * the current user's credentials. The callback receives the roles from the response.
     */
    public static void queryBindUserRole(final Activity activity,
                                         List<BindRole> roles,
                                         final IGlobalSdkAPICallback.ICommonCallBack<List<BindUserGameRole.Role>> callback) {
        if (!ConfigChecker.checkInitCalled(activity, "queryBindUserRole")) {
            return;
        }
        // 获取UserInfo
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(LOG_TAG + "queryBindUserRole : userInfo is null !!");
            return;
        }

        ApiServiceManager2.bindRoles(
                activity,
                userInfo.getUid(),
                userInfo.getToken(),
                JsonUtil.toJson(roles),
                new BaseGameObserver<BindUserGameRole>(activity) {
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onSuccess(BindUserGameRole data) {
                        // Only the Role list inside BindUserGameRole reaches the caller.
                        callback.onSuccess(data.getRoles());
                    }

                    @Override
                    protected void onError(int errorCode, String reason) {
                        callback.onFail(errorCode, reason);
                    }
                }
        );
    }
}
