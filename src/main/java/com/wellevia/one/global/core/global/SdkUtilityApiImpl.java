/*
 * Implements the system-level API for the global build. Permissions are delegated to
 * OnePermissionUtil, and the compliance page opens the user center through GlobalSDKUIPlatform.
 * Anti-addiction queries are answered locally with fixed data rather than fetched.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.SystemApi;
import com.wellevia.one.global.bean.AntiAddictionInfo;
import com.wellevia.one.global.bean.TermConfig;
import com.wellevia.permission.open.OnePermissionListener;
import com.wellevia.permission.open.OnePermissionUtil;

public class SdkUtilityApiImpl implements SystemApi {
    @Override
    public void fetchAntiAddictionInfo(Context context, IOneGlobalSDKCallback.IGetAntiAddictionCallback callback) {
        if (callback != null) {
            AntiAddictionInfo antiAddictionInfo = new AntiAddictionInfo();
            antiAddictionInfo.setRealUser(0);
            antiAddictionInfo.setAccountType(1);
            callback.onGetAntiAddictionInfo(antiAddictionInfo);
        }
    }

    @Override
    public void startAntiAddictionNotify(Context context, String uid, String token, IOneGlobalSDKCallback.ICheckAntiAddictionCallback callback) {

    }

    @Override
    public void stopAntiAddictionNotify() {

    }

    @Override
    public boolean checkSelfPermission(Context context, String permission) {
        return OnePermissionUtil.checkSelfPermission(context, permission);
    }

    @Override
    public void openUserTerm(Activity activity, TermConfig termConfig) {
        // When the game supplies an agree callback, only that callback runs, and the current
        // activity is left open.
        if (termConfig.iAgreeUserTermCallback != null) {
            termConfig.iAgreeUserTermCallback.agree();
        } else {
            if (termConfig.gameActivityClass != null && activity != null) {
                // The game activity is started before finish so the launch comes from a
                // still-running activity. With no class set, the activity is only finished.
                Intent gameIntent = new Intent(activity, termConfig.gameActivityClass);
                activity.startActivity(gameIntent);
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void requestPermission(Activity activity, String rationale, String[] permissions,
                                  IOneGlobalSDKCallback.IRequestPermissionCallback callback) {
        // Adapts the permission utility's listener to the game's callback, passing the reject list
        // and allow flag unchanged. A null callback means the result is dropped.
        OnePermissionUtil.requestPermission(activity, rationale, permissions, new OnePermissionListener() {
            @Override
            public void onPermissionResult(String rejectList, boolean allow) {
                if (callback != null) {
                    callback.onPermissionResult(rejectList, allow);
                }
            }
        });
    }

    @Override
    public void closeClipboardPermission(Context context) {

    }

    @Override
    public void openComplianceOnWebView(Activity activity) {
        GlobalSDKUIPlatform.getInstance().openUserCenterBySdkView(activity,
                new IGlobalSdkAPICallback.IOpenUserCenterCallback() {
                    @Override
                    public void onOpenFail() {

                    }

                    @Override
                    public void onOpenSuccess() {

                    }
                });
    }

    @Override
    public AntiAddictionInfo getAntiAddictionInfo() {
        return new AntiAddictionInfo();
    }

    @Override
    public void openApplicationSettings(Activity activity) {
        OnePermissionUtil.openApplicationSettings(activity);
    }

    @Override
    public String getPermissionList(Context context) {
        return OnePermissionUtil.getPermissions(context);
    }
}
