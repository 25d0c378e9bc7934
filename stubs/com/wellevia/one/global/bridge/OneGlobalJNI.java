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

    public static void OnActionResult(int i1, String s1, long callback) {
        reply("OnActionResult", i1, s1, callback);
    }

    public static void OnAnnouncementLogin(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnAnnouncementLogin", b1, s1, i1, s2, callback);
    }

    public static void OnBindResult(boolean b1, int i1, int i2, String s1, long callback) {
        reply("OnBindResult", b1, i1, i2, s1, callback);
    }

    public static void OnCallFunctionResult(String s1, int i1, String s2, long callback) {
        reply("OnCallFunctionResult", s1, i1, s2, callback);
    }

    public static void OnCallInGameMenuCode(String s1, long callback) {
        reply("OnCallInGameMenuCode", s1, callback);
    }

    public static void OnDisplayCDKeyDialogResult(boolean b1, int i1, String s1, long callback) {
        reply("OnDisplayCDKeyDialogResult", b1, i1, s1, callback);
    }

    public static void OnExit() {
        reply("OnExit");
    }

    public static void OnForbidGameResult(boolean b1, String s1) {
        reply("OnForbidGameResult", b1, s1);
    }

    public static void OnGeneralResult(boolean b1, int i1, String s1, long callback) {
        reply("OnGeneralResult", b1, i1, s1, callback);
    }

    public static void OnGenericLambdaResult(boolean b1, int i1, String s1, long callback) {
        reply("OnGenericLambdaResult", b1, i1, s1, callback);
    }

    public static void OnGetAntiAddictionInfoResult(String s1, long callback) {
        reply("OnGetAntiAddictionInfoResult", s1, callback);
    }

    public static void OnGetChannelPlatformResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnGetChannelPlatformResult", b1, s1, i1, s2, callback);
    }

    public static void OnGetDeviceTokensResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnGetDeviceTokensResult", b1, s1, i1, s2, callback);
    }

    public static void OnGetGlobalLocationResult(String s1, long callback) {
        reply("OnGetGlobalLocationResult", s1, callback);
    }

    public static void OnGetIpLocationInfoResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnGetIpLocationInfoResult", b1, s1, i1, s2, callback);
    }

    public static void OnGetLocationResult(String s1, long callback) {
        reply("OnGetLocationResult", s1, callback);
    }

    public static void OnGetProductListResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnGetProductListResult", b1, s1, i1, s2, callback);
    }

    public static void OnGetPushNoDisturbInfoResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnGetPushNoDisturbInfoResult", b1, s1, i1, s2, callback);
    }

    public static void OnGetPushNotificationResult(boolean b1, boolean b2, int i1, String s1, long callback) {
        reply("OnGetPushNotificationResult", b1, b2, i1, s1, callback);
    }

    public static void OnGetPushTypeListResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnGetPushTypeListResult", b1, s1, i1, s2, callback);
    }

    public static void OnGetUserRoleListResult(boolean b1, int i1, String s1, String s2, long callback) {
        reply("OnGetUserRoleListResult", b1, i1, s1, s2, callback);
    }

    public static void OnGlobalPermissionResult(String s1, String s2, String s3, long callback) {
        reply("OnGlobalPermissionResult", s1, s2, s3, callback);
    }

    public static void OnGlobalTranslateResult(boolean b1, String s1, String s2, long callback) {
        reply("OnGlobalTranslateResult", b1, s1, s2, callback);
    }

    public static void OnInitResult(boolean b1, String s1, long callback) {
        reply("OnInitResult", b1, s1, callback);
    }

    public static void OnLoginFail(int i1, int i2, String s1) {
        reply("OnLoginFail", i1, i2, s1);
    }

    public static void OnLoginSuccessResult(String s1, String s2) {
        reply("OnLoginSuccessResult", s1, s2);
    }

    public static void OnLogoutResult(boolean b1, String s1) {
        reply("OnLogoutResult", b1, s1);
    }

    public static void OnPayFailResult(int i1, String s1, String s2) {
        reply("OnPayFailResult", i1, s1, s2);
    }

    public static void OnPaySuccessResult(String s1) {
        reply("OnPaySuccessResult", s1);
    }

    public static void OnPgsAchievementResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnPgsAchievementResult", b1, s1, i1, s2, callback);
    }

    public static void OnPgsBooleanResult(boolean b1, boolean b2, int i1, String s1, long callback) {
        reply("OnPgsBooleanResult", b1, b2, i1, s1, callback);
    }

    public static void OnPgsEventLoadResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnPgsEventLoadResult", b1, s1, i1, s2, callback);
    }

    public static void OnPgsLoginResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnPgsLoginResult", b1, s1, i1, s2, callback);
    }

    public static void OnPgsPlayerInfoResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnPgsPlayerInfoResult", b1, s1, i1, s2, callback);
    }

    public static void OnQueryActCodeResult(boolean b1, boolean b2, int i1, String s1, long callback) {
        reply("OnQueryActCodeResult", b1, b2, i1, s1, callback);
    }

    public static void OnQueryUserActiveQualificationResult(boolean b1, String s1, int i1, String s2, long callback) {
        reply("OnQueryUserActiveQualificationResult", b1, s1, i1, s2, callback);
    }

    public static void OnReceivePushMsg(String s1, long callback) {
        reply("OnReceivePushMsg", s1, callback);
    }

    public static void OnRedeemCouponCode(boolean b1, String s1, long callback) {
        reply("OnRedeemCouponCode", b1, s1, callback);
    }

    public static void OnRegisterPushResult(boolean b1, int i1, String s1, long callback) {
        reply("OnRegisterPushResult", b1, i1, s1, callback);
    }

    public static void OnRequestPermissionResult(int i1, boolean b1, long callback) {
        reply("OnRequestPermissionResult", i1, b1, callback);
    }

    public static void OnScanResult(String s1, String s2, long callback) {
        reply("OnScanResult", s1, s2, callback);
    }

    public static void OnSdkDidLoaded(long callback) {
        reply("OnSdkDidLoaded", callback);
    }

    public static void OnSdkDidUnloaded(long callback) {
        reply("OnSdkDidUnloaded", callback);
    }

    public static void OnShowPassportResult(int i1, String s1, long callback) {
        reply("OnShowPassportResult", i1, s1, callback);
    }

    public static void OnTranslateResult(boolean b1, String s1, String s2, long callback) {
        reply("OnTranslateResult", b1, s1, s2, callback);
    }

    public static void OnUnbindThirdAccountResult(boolean b1, String s1, int i1, int i2, String s2, long callback) {
        reply("OnUnbindThirdAccountResult", b1, s1, i1, i2, s2, callback);
    }

    public static void OnVerifyPhoneResult(int i1, String s1, long callback) {
        reply("OnVerifyPhoneResult", i1, s1, callback);
    }
}
