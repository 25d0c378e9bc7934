/*
 * Reports the device's push-notification state to the game server, once the user has accepted the
 * push terms when the session holds a push contract. The path runs registerSdkPush → sendPushState
 * → updateServer → sendPushStateWithToken → ApiServiceManager2.updatePushSetting.
 * updateCurrentRolePushState enters at updateServer with isServerUpdate set to true, which skips
 * the stored permission-rejection check and the token fetch. Shared preferences hold the state
 * that links calls: the consent flags, the settings switch, the notification-rejection flag and
 * the cached push token. setServerPushNotificationEnabled and getPushState are separate server
 * calls, and the static serverPushEnabled flag records the last successful server toggle.
 */
package com.wellevia.global.core.platform;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LocaleUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.bean.PushStateResultBean;
import com.wellevia.global.core.bean.RoleInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.permission.PermissionUtil2;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.RegisterGlobalPushObserver;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.ActivityTransparent;
import com.wellevia.global.core.ui.FragmentNotificationAgreeHint;
import com.wellevia.global.core.utils.LanguageUtil;

public class NotificationAssistPlatform {

    public static final String TAG = "NotificationAssistPlatform";
    /**
     * Starts true and changes only in the success callback of setServerPushNotificationEnabled. It
     * holds the last value this process set successfully; getPushState never updates it.
     */
    private static boolean serverPushEnabled = true;

    /**
     * 服务器推送开关 拉起隐私条款弹窗
     */
    public static void registerSdkPush(final Context context, final String uid, final String roleId, final String serverId, final int pushState) {
        // 没有推送合约（打开推送就行了）
        if (TextUtils.isEmpty(SdkSessionManager.getInstance().getPushContract())) {
            // With no push contract, only the settings switch decides whether anything is sent. It
            // defaults to true, so a fresh install with no stored value sends right away.
            boolean isAgreePushTerms = SpUtil.getBoolean(context, "preference_param_settings_push_state", true);
            if (isAgreePushTerms) {
                sendPushState(context, uid, roleId, serverId, pushState);
            }
        } else {// 有推送合约
            // Defaults to true, so a device with no stored value shows the consent dialog. This
            // method never clears the flag.
            boolean isFirstShow = SpUtil.getBoolean(context, "preference_param_show_push_terms", true);
            if (isFirstShow) { // 第一次，拉起隐私条款弹窗
                // The listener is registered statically before the dialog starts, so the dialog
                // can report the choice. Only onAgreed sends the state; a disagreement is just
                // logged and the server is not told.
                FragmentNotificationAgreeHint.setAgreeStateListener(new FragmentNotificationAgreeHint.AgreeStateListener() {
                    @Override
                    public void onAgreed() {
                        LogUtil.logDebug(TAG + "registerSdkPushInternal onAgreed");
                        sendPushState(context, uid, roleId, serverId, pushState);
                    }

                    @Override
                    public void onDisagreed() {
                        LogUtil.logDebug(TAG + "registerSdkPushInternal onDisagreed");
                    }
                });
                // The consent dialog is shown as a fragment inside a transparent activity.
                context.startActivity(ActivityTransparent.getIntent(context, FragmentNotificationAgreeHint.class));
            } else {
                // 不是第一次了，用户同意了隐私条款，则发送上报给游戏服务器
                boolean isAgreePushTerms = SpUtil.getBoolean(context, "preference_param_push_terms");
                // getBoolean3 is called without a default. The state is sent only if stored
                // consent exists and the settings switch (default true) is also on.
                if (isAgreePushTerms) {
                    // 读取当前本地存储的状态，用户可能在设置页关闭了推送
                    boolean isSettingsEnabled = SpUtil.getBoolean(context, "preference_param_settings_push_state", true);
                    if (isSettingsEnabled) {
                        sendPushState(context, uid, roleId, serverId, pushState);
                    }
                }
            }
        }
    }

    public static boolean isServerPushEnabled() {
        return serverPushEnabled;
    }

    /**
     * 同步服务器推送状态
     */
    public static void getPushState(Context context, final IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack) {
        ApiServiceManager2.getPushState(context, new BaseGameObserver<PushStateResultBean>(context) {
            @Override
            protected String setTag() {
                // The observer tag is the context's toString, so requests are grouped per context
                // instance.
                return mContext.toString();
            }

            @Override
            protected void onSuccess(PushStateResultBean data) {
                // Only openPush == 1 maps to true; 0 or any other value reports false.
                callBack.onSuccess(data.getOpenPush() == 1);
            }

            @Override
            protected void onError(int code, String msg) {
                callBack.onFail(code, msg);
            }
        });
    }

    /**
     * 服务器推送开关
     */
    public static void setServerPushNotificationEnabled(Context context, final boolean enabled, final IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        UserInfo user = SdkSessionManager.getInstance().getUserInfo();
        // With no logged-in user this returns without calling callBack, so the caller receives
        // neither success nor failure.
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logError(TAG + "setServerPushNotificationEnabled must call after login");
            return;
        }
        GameInfo gameInfo = SdkSessionManager.getInstance().getGameInfo();
        // The cached token may be empty. Unlike sendPushStateWithToken, this path never fetches a
        // token from Firebase.
        String pushToken = SpUtil.getStringOrEmpty(context, "preference_param_push_token");
        // Null role and server ids are sent as empty strings rather than null.
        final String roleId = gameInfo.getRoleId() == null ? "" : gameInfo.getRoleId();
        final String serverId = gameInfo.getServerId() == null ? "" : gameInfo.getServerId();
        // The boolean is sent as 1 or 0, with isServerUpdate false.
        ApiServiceManager2.updatePushSetting(context, pushToken, user.getUid(), roleId, serverId, enabled ? 1 : 0, false,
                new BaseGameObserver<Object>(context) {

                    @Override
                    protected String setTag() {
                        return mContext.toString();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // serverPushEnabled is set only after success, so a failed request leaves
                        // the previous value, for example true, in place.
                        callBack.onSuccess(data);
                        // 修改成功时再记录状态
                        serverPushEnabled = enabled;
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        callBack.onFail(code, msg);
                    }
                });
    }

    /**
     * 更新服务器，权限的申请
     */
    private static void updateServer(final Context context, final String uid, final String roleId, final String serverId,
                                     final int pushState, final boolean isServerUpdate, final BaseGameObserver<Object> callback) {
        // Android 13 (API 33) made POST_NOTIFICATIONS a runtime permission. The prompt is shown
        // only when enabling (pushState 1); disabling, or running on an older device, sends
        // directly.
        if (Build.VERSION.SDK_INT >= 33 && pushState == 1) {
            // 用户已拒绝过通知权限时，非服务器更新不再申请权限
            if (!isServerUpdate && SpUtil.getBoolean(context, "preference_permission_notification_reject", false) == true) {
                LogUtil.logWarn(TAG + "notification permission has been rejected, will not call updateServer");
                return;
            }
            // Strings are loaded through a context wrapped in the SDK's resolved locale, so the
            // prompt follows the SDK language rather than the system language.
            Context wrapper = LocaleUtil.withLocale(context, LanguageUtil.resolveLocale(context));
            // Three button labels are filled by index and passed to PermissionUtil2 along with the
            // title.
            String[] buttonTitles = new String[3];
            buttonTitles[0] = ResourceHelper.getString(wrapper, "global_lib_send_notification_permission");
            buttonTitles[1] = ResourceHelper.getString(wrapper, "global_lib_send_notification_permission_retry");
            buttonTitles[2] = ResourceHelper.getString(wrapper, "global_lib_send_notification_permission_denied");
            String title = ResourceHelper.getString(wrapper, "global_lib_notification");
            PermissionUtil2.requestSinglePermission(context, true, buttonTitles, title, Manifest.permission.POST_NOTIFICATIONS, new PermissionUtil2.SinglePermissionCallback() {
                @Override
                public void onResult(int result) {
                    // Only result 0 proceeds to send. Any other result stores the rejection flag
                    // and sends nothing, so the server never learns of the enable request.
                    if (result == 0) {
                        sendPushStateWithToken(context, uid, roleId, serverId, pushState, isServerUpdate, callback);
                    } else {
                        // 拒绝权限，不再触发权限申请
                        SpUtil.setBoolean(context, "preference_permission_notification_reject", Boolean.TRUE);
                        LogUtil.logWarn(TAG + "notification permission reject: result=" + result);
                    }
                }
            });
        } else {
            sendPushStateWithToken(context, uid, roleId, serverId, pushState, isServerUpdate, callback);
        }
    }

    /**
     * 发送启用状态
     */
    public static void sendPushState(final Context context, final String uid, final String roleId, final String serverId, final int pushState) {
        // The server response goes to RegisterGlobalPushObserver, and isServerUpdate is false, so
        // both the rejection check and the token fetch apply.
        updateServer(context, uid, roleId, serverId, pushState, false, new RegisterGlobalPushObserver(context));
    }

    /**
     * 修改当前角色推送状态
     */
    public static void updateCurrentRolePushState(final Context context, final int pushState, BaseGameObserver<Object> callback) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        RoleInfo roleInfo = SdkSessionManager.getInstance().getRoleInfo();
        // If no user or role is in the session, nothing is sent and the callback is never invoked.
        if (userInfo != null && roleInfo != null) {
            updateServer(context, userInfo.getUid(), roleInfo.getRoleId(), roleInfo.getServerId(), pushState, true, callback);
        }
    }

    private static void sendPushStateWithToken(final Context context, final String uid, final String roleId, final String serverId,
                                               final int pushState, final boolean isServerUpdate, final BaseGameObserver<Object> callback) {
        // isServerUpdate 为 true 时直接使用缓存的 token，不重新获取
        if (!isServerUpdate && TextUtils.isEmpty(SpUtil.getStringOrEmpty(context, "preference_param_push_token"))) {
            LogUtil.logDebug(TAG + "Firebase pushToken is empty, get token from FirebaseInstanceId.getInstanceId");
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // On failure or a null result, this returns without calling updatePushSetting
                    // or the callback.
                    if (!task.isSuccessful()) {
                        LogUtil.logError(TAG + "getInstanceId failed: " + task.getException());
                        return;
                    }
                    if (task.getResult() == null) {
                        LogUtil.logError(TAG + "task.getResult() == null");
                        return;
                    }
                    final String token = task.getResult();
                    // The token is cached before it is sent, so later calls take the else branch
                    // and reuse it.
                    SpUtil.setString(context, "preference_param_push_token", token);
                    ApiServiceManager2.updatePushSetting(context, token, uid, roleId, serverId, pushState, isServerUpdate, callback);
                }
            });
        } else {
            ApiServiceManager2.updatePushSetting(context, SpUtil.getStringOrEmpty(context, "preference_param_push_token"), uid, roleId, serverId, pushState, isServerUpdate, callback);
        }
    }

}
