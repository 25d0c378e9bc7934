/*
 * Stand-in for the mainland function SDK (the maker's library, not served): initConfig takes the
 * app's settings, setGameUserInfo the current player, extensionAPI the store review, QR scan,
 * redeem, activation and role calls. There is no function server or camera here, so each extension
 * call answers that the service is not reachable (or cancelled for the screens), the role list is
 * empty, and store reviews are only printed.
 */
package com.pwrd.onefunction.open;

import android.app.Activity;
import android.content.Context;

import com.pwrd.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.pwrd.onefunction.open.bean.GameUserInfo;
import com.pwrd.onefunction.open.callback.IExtensionCallback;
import com.pwrd.onefunction.open.config.FunctionConfig;

import java.util.ArrayList;
import java.util.HashMap;

public final class OneFunctionSDK {
    private static final int NO_SERVICE = -1;
    private static final String NO_SERVICE_MSG = "function service not reachable";
    private static final ExtensionAPI EXTENSION = new ExtensionAPI();
    private static FunctionConfig config;
    private static GameUserInfo gameUserInfo;

    private OneFunctionSDK() {
    }

    private static void print(String step) {
        System.out.println("[onefunction] " + step);
    }

    public static void initConfig(Context context, FunctionConfig functionConfig) {
        config = functionConfig;
        print("initConfig");
    }

    public static void setGameUserInfo(Context context, GameUserInfo info) {
        gameUserInfo = info;
    }

    public static ExtensionAPI extensionAPI() {
        return EXTENSION;
    }

    /** The extension calls. */
    public static class ExtensionAPI {
        public void requestStoreReview() {
            print("requestStoreReview");
        }

        public void inAppRequestStoreReview() {
            print("inAppRequestStoreReview");
        }

        public void getQRCodeScanResult(Activity activity, IExtensionCallback.IScanResultCallback callback) {
            callback.onScanResult("", "cancel");
        }

        public void verifyRedeemCode(Activity activity, String code, HashMap<String, String> ext,
                                     IExtensionCallback.IVerifyRedeemCallback callback) {
            callback.verifyRedeem(false, NO_SERVICE_MSG);
        }

        public void exchangeActCode(Activity activity, String actCode, IExtensionCallback.IExchangeActCodeCallback callback) {
            callback.onExchangeFail(NO_SERVICE, NO_SERVICE_MSG);
        }

        public void queryUserActiveQualification(Activity activity,
                                                 IExtensionCallback.IQueryUserActiveQualificationCallback callback) {
            callback.onQueryFail(NO_SERVICE, NO_SERVICE_MSG);
        }

        public void queryActCode(Activity activity, IExtensionCallback.IQueryActCodeCallback callback) {
            callback.onQueryFail(NO_SERVICE, NO_SERVICE_MSG);
        }

        public void activateDevice(Activity activity, IExtensionCallback.IQueryActCodeCallback callback) {
            callback.onQueryFail(NO_SERVICE, NO_SERVICE_MSG);
        }

        /** The CD-key screen: closed without a key (the code the delegate reads as cancelled). */
        public void openCdkeyCertify(Activity activity, IExtensionCallback.IOpenCdkeyCetifyCallback callback) {
            callback.cdkeyFail(-1000, "cancel");
        }

        public void getUserRoleInfoList(Activity activity, int gameId, IExtensionCallback.IGetUserRoleInfoCallback callback) {
            callback.onGetUserRoleInfo(0, "", new ArrayList<UserRoleInfoResult.UserRoleInfoBean>());
        }
    }
}
