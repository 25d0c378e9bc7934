/*
 * Stand-in for the game engine's side of the bridge (GUIDE decision 8). A game engine implements
 * these natives; here each static method hands the reply to the example: it prints it as
 * "[engine] <name>(<arguments>)" and keeps it (getReplies, for the example and tests). The engine
 * asks one question back, IsGameHasExitDialog: the example game has no exit dialog of its own.
 */
package com.wellevia.one.global.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OneGlobalJNI {
    private static final List<String> REPLIES = new ArrayList<>();

    private OneGlobalJNI() {
    }

    /** The replies handed over so far, each as printed. */
    public static synchronized List<String> getReplies() {
        return new ArrayList<>(REPLIES);
    }

    private static synchronized void reply(String name, Object... args) {
        String line = name + "(" + Arrays.deepToString(args).replaceAll("^\\[|\\]$", "") + ")";
        REPLIES.add(line);
        System.out.println("[engine] " + line);
    }

    public static boolean IsGameHasExitDialog() {
        return false;
    }

    public static void OnActionResult(int code, String text, long callback) {
        reply("OnActionResult", code, text, callback);
    }

    public static void OnAnnouncementLogin(boolean success, String text, int code, String text2, long callback) {
        reply("OnAnnouncementLogin", success, text, code, text2, callback);
    }

    public static void OnBindResult(boolean success, int code, int code2, String text, long callback) {
        reply("OnBindResult", success, code, code2, text, callback);
    }

    public static void OnCallFunctionResult(String text, int code, String text2, long callback) {
        reply("OnCallFunctionResult", text, code, text2, callback);
    }

    public static void OnCallInGameMenuCode(String text, long callback) {
        reply("OnCallInGameMenuCode", text, callback);
    }

    public static void OnDisplayCDKeyDialogResult(boolean success, int code, String text, long callback) {
        reply("OnDisplayCDKeyDialogResult", success, code, text, callback);
    }

    public static void OnExit() {
        reply("OnExit");
    }

    public static void OnForbidGameResult(boolean success, String text) {
        reply("OnForbidGameResult", success, text);
    }

    public static void OnGeneralResult(boolean success, int code, String text, long callback) {
        reply("OnGeneralResult", success, code, text, callback);
    }

    public static void OnGenericLambdaResult(boolean success, int code, String text, long callback) {
        reply("OnGenericLambdaResult", success, code, text, callback);
    }

    public static void OnGetAntiAddictionInfoResult(String text, long callback) {
        reply("OnGetAntiAddictionInfoResult", text, callback);
    }

    public static void OnGetChannelPlatformResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnGetChannelPlatformResult", success, text, code, text2, callback);
    }

    public static void OnGetDeviceTokensResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnGetDeviceTokensResult", success, text, code, text2, callback);
    }

    public static void OnGetGlobalLocationResult(String text, long callback) {
        reply("OnGetGlobalLocationResult", text, callback);
    }

    public static void OnGetIpLocationInfoResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnGetIpLocationInfoResult", success, text, code, text2, callback);
    }

    public static void OnGetLocationResult(String text, long callback) {
        reply("OnGetLocationResult", text, callback);
    }

    public static void OnGetProductListResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnGetProductListResult", success, text, code, text2, callback);
    }

    public static void OnGetPushNoDisturbInfoResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnGetPushNoDisturbInfoResult", success, text, code, text2, callback);
    }

    public static void OnGetPushNotificationResult(boolean success, boolean value, int code, String text, long callback) {
        reply("OnGetPushNotificationResult", success, value, code, text, callback);
    }

    public static void OnGetPushTypeListResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnGetPushTypeListResult", success, text, code, text2, callback);
    }

    public static void OnGetUserRoleListResult(boolean success, int code, String text, String text2, long callback) {
        reply("OnGetUserRoleListResult", success, code, text, text2, callback);
    }

    public static void OnGlobalPermissionResult(String text, String text2, String text3, long callback) {
        reply("OnGlobalPermissionResult", text, text2, text3, callback);
    }

    public static void OnGlobalTranslateResult(boolean success, String text, String text2, long callback) {
        reply("OnGlobalTranslateResult", success, text, text2, callback);
    }

    public static void OnInitResult(boolean success, String text, long callback) {
        reply("OnInitResult", success, text, callback);
    }

    public static void OnLoginFail(int code, int code2, String text) {
        reply("OnLoginFail", code, code2, text);
    }

    public static void OnLoginSuccessResult(String text, String text2) {
        reply("OnLoginSuccessResult", text, text2);
    }

    public static void OnLogoutResult(boolean success, String text) {
        reply("OnLogoutResult", success, text);
    }

    public static void OnPayFailResult(int code, String text, String text2) {
        reply("OnPayFailResult", code, text, text2);
    }

    public static void OnPaySuccessResult(String text) {
        reply("OnPaySuccessResult", text);
    }

    public static void OnPgsAchievementResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnPgsAchievementResult", success, text, code, text2, callback);
    }

    public static void OnPgsBooleanResult(boolean success, boolean value, int code, String text, long callback) {
        reply("OnPgsBooleanResult", success, value, code, text, callback);
    }

    public static void OnPgsEventLoadResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnPgsEventLoadResult", success, text, code, text2, callback);
    }

    public static void OnPgsLoginResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnPgsLoginResult", success, text, code, text2, callback);
    }

    public static void OnPgsPlayerInfoResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnPgsPlayerInfoResult", success, text, code, text2, callback);
    }

    public static void OnQueryActCodeResult(boolean success, boolean value, int code, String text, long callback) {
        reply("OnQueryActCodeResult", success, value, code, text, callback);
    }

    public static void OnQueryUserActiveQualificationResult(boolean success, String text, int code, String text2, long callback) {
        reply("OnQueryUserActiveQualificationResult", success, text, code, text2, callback);
    }

    public static void OnReceivePushMsg(String text, long callback) {
        reply("OnReceivePushMsg", text, callback);
    }

    public static void OnRedeemCouponCode(boolean success, String text, long callback) {
        reply("OnRedeemCouponCode", success, text, callback);
    }

    public static void OnRegisterPushResult(boolean success, int code, String text, long callback) {
        reply("OnRegisterPushResult", success, code, text, callback);
    }

    public static void OnRequestPermissionResult(int code, boolean success, long callback) {
        reply("OnRequestPermissionResult", code, success, callback);
    }

    public static void OnScanResult(String text, String text2, long callback) {
        reply("OnScanResult", text, text2, callback);
    }

    public static void OnSdkDidLoaded(long callback) {
        reply("OnSdkDidLoaded", callback);
    }

    public static void OnSdkDidUnloaded(long callback) {
        reply("OnSdkDidUnloaded", callback);
    }

    public static void OnShowPassportResult(int code, String text, long callback) {
        reply("OnShowPassportResult", code, text, callback);
    }

    public static void OnTranslateResult(boolean success, String text, String text2, long callback) {
        reply("OnTranslateResult", success, text, text2, callback);
    }

    public static void OnUnbindThirdAccountResult(boolean success, String text, int code, int code2, String text2, long callback) {
        reply("OnUnbindThirdAccountResult", success, text, code, code2, text2, callback);
    }

    public static void OnVerifyPhoneResult(int code, String text, long callback) {
        reply("OnVerifyPhoneResult", code, text, callback);
    }
}
