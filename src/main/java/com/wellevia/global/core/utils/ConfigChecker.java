/*
 * Validates the SDK's runtime setup and returns a boolean that the caller uses to decide whether
 * to go on; the checks cover theme, config resources, manifest meta-data, provider authority,
 * event URLs and session state. Most checks compute their result first and show a blocking alert
 * only when LogUtil reports logging enabled, so with logging off a failure only returns false.
 * Shared state is the static themeCheckEnabled flag and the SdkSessionManager singleton, which
 * several checks read. checkSdkConfig also installs a retry callback and launches an error screen.
 */
package com.wellevia.global.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import com.facebook.FacebookContentProvider;
import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LibDependsUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.PackageUtils;
import com.wellevia.global.base.utils.ServiceAvailabilityUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.deeplink.DeepLink;
import com.wellevia.global.core.platform.core.UIPlatform;
import com.wellevia.global.core.ui.ActivityTransparent;
import com.wellevia.global.core.ui.FragmentGetConfigError;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;

import java.util.Arrays;

public class ConfigChecker {
    /**
     * Global switch read by checkTheme; while false, a theme mismatch is logged but never fails
     * the check or shows a dialog.
     */
    public static boolean themeCheckEnabled = false;

    /**
     * Compares both the application theme and the current activity's theme with the resolved style
     * id, and either one differing sets ret to false. If a package-manager lookup throws, ret
     * stays true, so a failed lookup counts as passing.
     */
    public static boolean checkTheme(Activity activity) {
        boolean ret = true;
        final PackageManager pm = activity.getPackageManager();
        final int styleId = ResourceHelper.getStyleId(activity, "GlobalSDKTheme.AppCompat.Game");
        try {
            final ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), 0);
            final ComponentName cn = activity.getComponentName();
            final ActivityInfo ai2 = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
            if (ai.theme != styleId || ai2.theme != styleId) {
                ret = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LogUtil.logDebug("checkTheme isAppCompat=" + ret);
        boolean finalIsAppCompat = ret;
        // 仅在开启主题检查时提示并判定失败
        if (ret == false && themeCheckEnabled && LogUtil.isLogEnabled()) {
            showAlertDialog(activity, "Manifest中application/游戏主activity标签的theme属性没有使用:\n"
                    + "android:theme=\"@style/GlobalSDKTheme.AppCompat.Game\"");
        }
        // Fails only when the themes mismatch and themeCheckEnabled is set; for example, a
        // mismatch with the flag false still returns true.
        return !(finalIsAppCompat == false && themeCheckEnabled);
    }

    /**
     * Stops at the first missing key, in array order: with appId present and game_key missing,
     * only game_key is reported and the later keys are never checked. A key counts as missing only
     * when getString throws, and the returned value is not inspected.
     */
    public static boolean checkRequiredConfig(final Activity activity) {
        final String[] values = {"appId", "game_key", "facebook_app_id", "fb_login_protocol_scheme",
                "af_dev_key"
        };
        for (String value : values) {
            try {
                ResourceHelper.getString(activity, value);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("globalsdk_config.xml未配置" + value);
                if (LogUtil.isLogEnabled()) {
                    showGlobalAlert(activity, "配置文件globalsdk_config.xml中"+value+"未配置，请联系sdk产品。");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Same check and alert as checkEventUrl and checkEventUrlForEvent.
     */
    public static boolean checkEventUrlValid(Context activity, String name, String url) {
        boolean ret = isHttpUrl(url);
        if (ret == false && LogUtil.isLogEnabled()) {
            showGlobalAlert(activity,"\"" + name + "\"事件url不正确");
        }
        return ret;
    }

    public static boolean isHttpUrl(String url) {
        boolean ret = true;
        if (TextUtils.isEmpty(url)) {
            ret = false;
        } else {
            url = url.trim();
            if (!url.startsWith("http") && !url.startsWith("https")) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * The int cast throws when the meta-data entry is absent or holds a non-integer value, and
     * either case lands in the catch and returns false. The read value itself is not used.
     */
    public static boolean checkChannelId(final Activity activity) {
        try {
            final int value = (int) activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("GLB_WP_CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("AndroidManifest.xml中meta-data " +
                    "未配置或配置错误" + "GLB_WP_CHANNEL_ID" );
            if (LogUtil.isLogEnabled()) {
                showGlobalAlert(activity, "AndroidManifest.xml中meta data：" + "GLB_WP_CHANNEL_ID"
                        + "未配置或配置错误，请联系sdk产品。");
            }
            return false;
        }
        return true;
    }

    /**
     * Runs only when Constant.isXsollaEnabled is true and returns true otherwise. It passes when
     * xs_project_id parses as an integer and reading xs_host does not throw; a project id of "abc"
     * raises NumberFormatException and returns false.
     */
    public static boolean checkXsollaConfig(final Activity activity) {
        if (Constant.isXsollaEnabled(activity)) {
            try {
                final String projectValue = ConfigReader.getDecryptedString(activity, "xs_project_id");
                int projectId = Integer.parseInt(projectValue);
                final String host = ConfigReader.getString(activity, "xs_host", false);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("xsolla配置错误，请相关配置xs_project_id,xs_host");
                if (LogUtil.isLogEnabled()) {
                    showGlobalAlert(activity, "配置文件globalsdk_config.xml中 xsolla相关配置错误，请联系sdk产品。");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Checks presence only: it passes when the google_app_id string resource resolves, whatever
     * its value.
     */
    public static boolean checkGoogleAppId(final Activity activity) {
        try {
            final String resId = ResourceHelper.getString(activity, "google_app_id");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("google-services.json配置错误，请联系sdk产品");
            if (LogUtil.isLogEnabled()) {
                showGlobalAlert(activity, "google-services.json配置错误，请联系sdk产品");
            }
            return false;
        }
        return true;
    }

    /**
     * Passes only when the configured facebook_app_id equals value exactly, case-sensitive.
     */
    public static boolean checkFacebookAppId(final Activity activity, String value) {
        final String id = ConfigReader.getString(activity, "facebook_app_id", false);
        boolean ret = id.equals(value);
        if (LogUtil.isLogEnabled() && ret == false) {
            showGlobalAlert(activity, "配置文件globalsdk_config_config.xml中facebook_app_id配置错误，请联系sdk产品");
        }
        return ret;
    }

    /**
     * Returns true without inspecting anything when Facebook share support is absent. Otherwise
     * the registered provider authority must contain the facebook_app_id string resource, and a
     * missing or empty resource fails. If getProviderInfo throws because the provider is not
     * registered, ret stays true.
     */
    public static boolean checkFacebookAuthority(Context activity) {
        boolean ret = true;
        if (!LibDependsUtil.isFacebookShareSupported()) {
            return ret;
        }

        final PackageManager pm = activity.getPackageManager();
        try {
            final ComponentName cn = new ComponentName(activity, FacebookContentProvider.class);
            final ProviderInfo pi = pm.getProviderInfo(cn, 0);
            // getIdentifier returns 0 when no string resource has that name, which leaves
            // facebookAppId empty and fails the check.
            final int id = activity.getResources().getIdentifier("facebook_app_id", "string",
                    activity.getPackageName());
            String facebookAppId = "";
            if (id != 0) {
                facebookAppId = activity.getResources().getString(id);
            }
            if (!TextUtils.isEmpty(facebookAppId)) {
                ret = pi.authority.contains(facebookAppId);
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == false && LogUtil.isLogEnabled()) {
            showGlobalAlert(activity, "Manifest中FacebookContentProvider的authorities属性配置错误");
        }
        return ret;
    }

    /**
     * Has no result to return and only alerts, with logging on, when DeepLink.isConfigured is
     * false.
     */
    public static void checkDeepLink(Activity activity) {
        if (LogUtil.isLogEnabled()) {
            if (!DeepLink.isConfigured(activity)) {
                showAlertDialog(activity, "deepLink未配置或配置错误");
            }
        }
    }

    /**
     * Returns true when the session's customer-service type equals any of the passed types, so
     * calling it with no types always fails. It dereferences getConfigBean directly, so the config
     * must already be loaded (see checkSdkConfig).
     */
    public static boolean checkCustomerServiceType(Context activity, int... type) {
        boolean ret = false;
        int cstType = SdkSessionManager.getInstance().getConfigBean().getCustomerServiceType();
        for (int i : type) {
            if (cstType == i) {
                ret = true;
                break;
            }
        }
        if (ret == false && LogUtil.isLogEnabled()) {
            LogUtil.logError("当前接口不支持该客服类型,请联系产品检查配置");
            AlertDialogUtil.showMessageDialog(activity, "当前接口不支持该客服类型,请联系产品检查配置");
        }
        return ret;
    }

    /**
     * Same exact-match check as checkFacebookAppId, against af_dev_key read through
     * getConfigValue.
     */
    public static boolean checkAppsFlyerKey(final Activity activity, String value) {
        final String id = ConfigReader.getDecryptedString(activity, "af_dev_key");
        boolean ret = id.equals(value);
        if (LogUtil.isLogEnabled() && ret == false) {
            showGlobalAlert(activity, "配置文件globalsdk_config_config.xml中af_dev_key配置错误，请联系sdk产品");
        }
        return ret;
    }

    /**
     * Reversed sense from the other checks: it returns true when the config bean is missing. In
     * that case it installs a retry callback that reruns UIPlatform.login, only if none is set yet
     * so an existing callback is kept, and then opens FragmentGetConfigError inside
     * ActivityTransparent.
     */
    public static boolean checkSdkConfig(final Context ctx) {
        boolean ret = SdkSessionManager.getInstance().getConfigBean() == null;
        if (ret) {
            LogUtil.logDebug("----checkSDKConfig is false");
            if (SdkSessionManager.getInstance().getRetryCallback() == null) {
                LogUtil.logDebug("----checkSDKConfig new retry callback");
                SdkSessionManager.getInstance().setRetryCallback(new FragmentGetConfigError.ReTryCallback() {
                    @Override
                    public void onRetry() {
                        UIPlatform.login(ctx);
                    }
                });
            }

            Intent intent = ActivityTransparent.getIntent(ctx, FragmentGetConfigError.class);
            // SINGLE_TOP makes a repeat call while the error screen is on top reuse that screen
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
        }
        return ret;
    }

    /**
     * Passes "" as the single vararg, so the log reads params=[].
     */
    public static boolean checkInitCalled(Context activity, final String functionName) {
        return checkInitialized(activity, functionName, "");
    }

    /**
     * Returns isInit. When init has not finished and logging is on, it alerts and logs the name
     * and args. A failure to show the alert is caught and logged instead, and the second log line
     * still runs.
     */
    public static boolean checkInitialized(Context activity, final String msg, Object... args) {
        boolean ret = SdkSessionManager.getInstance().isInit();
        if (LogUtil.isLogEnabled() && ret == false) {
            try {
                showGlobalAlert(activity, "\"" + msg + "\"必须在初始化完成后调用");
            } catch (Exception e) {
                LogUtil.logError("----Function Call before init crash: " + msg + " params=" + Arrays.toString(args));
            }
            LogUtil.logError("----Function Call before init: " + msg + " params=" + Arrays.toString(args));
        }
        return ret;
    }

    /**
     * Reads the session's unbind flag and alerts with logging on when unbinding is not allowed.
     */
    public static boolean checkUnbindSupported(Context activity) {
        boolean ret = SdkSessionManager.getInstance().isKgUnbind();
        if (ret == false && LogUtil.isLogEnabled()) {
            LogUtil.logError("本地或服务端配置不支持解绑功能");
            showGlobalAlert(activity, "本地或服务端配置不支持解绑功能");
        }
        return ret;
    }

    public static boolean checkEventUrl(Context activity, String eventName, String url) {
        boolean ret = isHttpUrl(url);
        if (ret == false && LogUtil.isLogEnabled()) {
            showGlobalAlert(activity, "\"" + eventName + "\"事件url不正确");
        }
        return ret;
    }

    public static boolean checkEventUrlForEvent(Context activity, String eventName, String url) {
        boolean ret = isHttpUrl(url);
        if (ret == false && LogUtil.isLogEnabled()) {
            showGlobalAlert(activity, "\"" + eventName + "\"事件url不正确");
        }
        return ret;
    }

    /**
     * Null or empty returns false before the switch; a switch on a null String would throw. A true
     * result flags one of the three gameResReq names, and the alert then points the caller to
     * trackGameResReqEvent.
     */
    public static boolean validateGameResReqEvent(Context activity, String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        boolean ret = false;
        switch (eventName) {
            case "gameResReqBegin":
            case "gameResReqSuccess":
            case "gameResReqError":
                ret = true;
                break;
        }
        if (ret && LogUtil.isLogEnabled()) {
            showRecordMethodError(activity, eventName, "trackGameResReqEvent");
        }
        return ret;
    }

    /**
     * Same pattern as validateGameResReqEvent, for the gameResDec names and trackGameResDecEvent.
     */
    public static boolean validateGameResDecEvent(Context activity, String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        boolean ret = false;
        switch (eventName) {
            case "gameResDecBegin":
            case "gameResDecSuccess":
            case "gameResDecError":
                ret = true;
                break;
        }
        if (ret && LogUtil.isLogEnabled()) {
            showRecordMethodError(activity, eventName, "trackGameResDecEvent");
        }
        return ret;
    }

    /**
     * Same pattern, for the gameUpdateAsset names and trackGameUpdateAssetEvent.
     */
    public static boolean validateGameUpdateAssetEvent(Context activity, String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        boolean ret = false;
        switch (eventName) {
            case "gameUpdateAssetBegin":
            case "gameUpdateAssetSuccess":
            case "gameUpdateAssetError":
                ret = true;
                break;
        }
        if (ret && LogUtil.isLogEnabled()) {
            showRecordMethodError(activity, eventName, "trackGameUpdateAssetEvent");
        }
        return ret;
    }

    /**
     * Same pattern, for the gameGetServerList names and trackGameGetServerListEvent.
     */
    public static boolean validateGameServerListEvent(Context activity, String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        boolean ret = false;
        switch (eventName) {
            case "gameGetServerListBegin":
            case "gameGetServerListSuccess":
            case "gameGetServerListError":
                ret = true;
                break;
        }
        if (ret && LogUtil.isLogEnabled()) {
            showRecordMethodError(activity, eventName, "trackGameGetServerListEvent");
        }
        return ret;
    }

    /**
     * Runs with logging on only. It calls getSignatureDigests and discards the result, then logs
     * whether GMS and HMS are available.
     */
    public static void logServiceSupport(Context activity) {
        if (LogUtil.isLogEnabled()) {
            PackageUtils.getSignatureDigests(activity);
            LogUtil.logDebug( "isSupportGms=" + ServiceAvailabilityUtil.isGmsAvailable(activity)
                    + " isSupportHms=" + ServiceAvailabilityUtil.isHuaweiAvailable(activity));
        }
    }

    private static void showRecordMethodError(Context activity, String name, String methodName) {
        showGlobalAlert(activity, "\"" + name + "\"请调用专用打点方法" + methodName);
    }

    /**
     * A platform AlertDialog that cannot be cancelled, so only the OK button closes it; used by
     * checkTheme and checkDeepLink.
     */
    private static void showAlertDialog(Context activity, String message) {
        AlertDialogUtil.showAlertDialog(new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setCancelable(false)
                .setPositiveButton(ResourceHelper.getString(activity, "global_lib_alert_ok"), null).create());
    }

    /**
     * The SDK's own dialog, used by most checks; the OK button has no listener of its own.
     */
    public static void showGlobalAlert(Context context, String message) {
        new GlobalAlertDialog.Builder(context)
                .setTitle("提示").setMessage(message).setPositiveButton(ResourceHelper.getString(context, "global_lib_alert_ok"), null).build().show();
    }

    /**
     * Unlike the other checks, this alert does not depend on logging; it fires whenever
     * isAdjustReady returns true.
     */
    public static void checkAdjustSandbox(Activity activity) {
        // adjust沙盒测试相关
        if (AdvertiseManager.getInstance().isAdjustReady()) {
            final String msg = "当前设备已开启adjust沙盒环境，请确认环境是否正确！";
            LogUtil.logError(msg);
            showGlobalAlert(activity, msg);
        }
    }

    @Deprecated
    public static void logApiCallLegacy(String methodName, Object... args) {
        // Forwards the method name and args unchanged.
        ApiLogger.logApiCall(methodName, args);
    }
}
