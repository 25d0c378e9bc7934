/*
 * The system part of the game-facing API: anti-addiction information and notices, runtime
 * permissions, the user terms and compliance pages, the application settings screen and the
 * clipboard permission. Implemented per region (SdkUtilityApiImpl for the global build).
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.content.Context;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.AntiAddictionInfo;
import com.wellevia.one.global.bean.TermConfig;

public interface SystemApi {
    void fetchAntiAddictionInfo(Context context, IOneGlobalSDKCallback.IGetAntiAddictionCallback callback);

    void startAntiAddictionNotify(Context context, String age, String playtime, IOneGlobalSDKCallback.ICheckAntiAddictionCallback callback);

    void stopAntiAddictionNotify();

    AntiAddictionInfo getAntiAddictionInfo();

    boolean checkSelfPermission(Context context, String permission);

    void requestPermission(Activity activity, String title, String[] permissions, IOneGlobalSDKCallback.IRequestPermissionCallback callback);

    void openUserTerm(Activity activity, TermConfig termConfig);

    void openApplicationSettings(Activity activity);

    void openComplianceOnWebView(Activity activity);

    void closeClipboardPermission(Context context);

    String getPermissionList(Context context);
}
