/*
 * Exposes the non-UI game API as one process-wide singleton: account binding, game-driven login,
 * share codes, device tokens, privacy and terms screens, and QR scanning. Every public method
 * follows the same two steps: log the call and its arguments through ApiLogger on the caller's
 * thread, then hand the work to a static GamePlatform method on the activity's UI thread. Results
 * arrive only through the supplied callbacks, because the work may be posted and run after the
 * method returns. Except for the two activation methods, the Context argument is cast to Activity,
 * so callers must pass an Activity.
 */
package com.wellevia.global.core;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.wellevia.global.core.platform.core.GamePlatform;
import com.wellevia.global.core.sdk_interface.AccountBindingApi;
import com.wellevia.global.core.utils.ApiLogger;

@Keep
public final class GlobalSDKGamePlatform extends GlobalSDKPlatform implements AccountBindingApi {


    /**
     * The constructor is private and the class is final, so getInstance is the only way to get an
     * instance.
     */
    private GlobalSDKGamePlatform() {

    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily. The
     * JVM's class-initialisation rules make it a single instance without any explicit locking.
     */
    public static GlobalSDKGamePlatform getInstance() {
        return GameInstanceHolder.INSTANCE;
    }

    private static class GameInstanceHolder {

        /**
         * The field is final, so the singleton can never be replaced once the holder is
         * initialised.
         */
        private static final GlobalSDKGamePlatform INSTANCE = new GlobalSDKGamePlatform();
    }

    @Override
    public void activeNoUICheckUser(Activity activity, String code, IGlobalSdkAPICallback.ICommonCallBack<Integer> callBack) {
        // Logging runs before the hand-off, so the log records calls in the caller's order even
        // when the work runs later on the UI thread.
        ApiLogger.logApiCall("activeNoUICheckUser", activity, code, callBack);
        // runOnUiThread runs the Runnable at once if the caller is already on the UI thread;
        // otherwise it queues it on the main looper. This method takes an Activity directly, so no
        // cast is needed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The generic callback is ICommonCallBack<Integer>, so success delivers an Integer
                // value.
                GamePlatform.activeNoUICheckUser(activity, code, callBack);
            }
        });
    }

    @Override
    public void activeNoUIUserActivate(Activity activity, String code, IGlobalSdkAPICallback.IActivateCodeCallback callBack) {
        ApiLogger.logApiCall("activeNoUIUserActivate", activity, code, callBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.activeNoUIUserActivate(activity, code, callBack);
            }
        });
    }



    @Override
    public void bindMobilePhone(Context context, final IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback) {
        ApiLogger.logApiCall("bindMobilePhone", context, thirdBindCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.bindMobilePhone(context, thirdBindCallback);
            }
        });
    }


    @Override
    public void bindThirdByGame(Context context, String uid, String sign, String authtoken, boolean isObtain,
                                final IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback) {
        ApiLogger.logApiCall("bindThirdByGame", context, uid, sign, authtoken, isObtain, thirdBindCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All six arguments, including isObtain, are forwarded unchanged and in the same
                // order.
                GamePlatform.bindThirdByGame(context, uid, sign, authtoken, isObtain, thirdBindCallback);
            }
        });
    }

    @Override
    public void checkThirdUserByGame(Context context,
                                     String plateId,
                                     boolean isAutoLogin,
                                     final IGlobalSdkAPICallback.ICheckThirdUserCallback checkThirdUserCallback) {
        ApiLogger.logApiCall("checkThirdUserByGame", context, plateId, isAutoLogin, checkThirdUserCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delegates to GamePlatform.checkThirdUser; the public name and the delegate name
                // differ.
                GamePlatform.checkThirdUser(context, plateId, isAutoLogin, checkThirdUserCallback);
            }
        });
    }


    @Override
    public void createShareCode(Context context, String appName, String chnName, final IGlobalSdkAPICallback.IGenerateShareCodeCallback callback) {
        ApiLogger.logApiCall("createShareCode", context, appName, chnName, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.createShareCode(context, appName, chnName, callback);
            }
        });

    }

    @Override
    public void deleteAccountByGame(Context context, final IGlobalSdkAPICallback.IDelAccountCallback delAccountCallback) {
        ApiLogger.logApiCall("deleteAccountByGame", context, delAccountCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // IDelAccountCallback declares only onFail, so a successful deletion is not
                // reported through this callback.
                GamePlatform.deleteAccount(context, delAccountCallback);
            }
        });
    }

    /**
     * The callback is ICommonCallBack<Object>, so success carries an untyped value. os_type is
     * passed through as given.
     */
    @Override
    public void deleteGuestByDevice(Context context, String token, String os_type, IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        ApiLogger.logApiCall("deleteGuestByDevice", context, token, os_type, callBack);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.deleteGuestToUnBind(context, token, os_type, callBack);
            }
        });
    }

    @Override
    public void getDeviceTokens(Context context, IGlobalSdkAPICallback.IGetDeviceTokenCallback callBack) {
        ApiLogger.logApiCall("getDeviceTokens", context, callBack);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.getDeviceTokens(context, callBack);
            }
        });
    }

    @Override
    public void getShareCode(Context context, IGlobalSdkAPICallback.IGetShareCodeCallback callback) {
        ApiLogger.logApiCall("getShareCode", context, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.getShareCode(context, callback);
            }
        });
    }

    /**
     * Behaves exactly like bindMobilePhone: both forward to GamePlatform.bindMobilePhone with the
     * same arguments.
     */
    @Deprecated
    @Override
    public void guestBindMobilePhone(Context context, IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback) {
        ApiLogger.logApiCall("guestBindMobilePhone", context, thirdBindCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.bindMobilePhone(context, thirdBindCallback);
            }
        });
    }


    /**
     * Routes to the same GamePlatform.bindThirdByGame as bindThirdByGame. plateId, token and
     * thirdSdkValidation fill the uid, sign and authtoken positions respectively.
     */
    @Deprecated
    @Override
    public void guestBindThirdByGame(Context context, String plateId, String token,
                                     String thirdSdkValidation, boolean isObtain,
                                     final IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback) {
        ApiLogger.logApiCall("guestBindThirdByGame", context, plateId, token, thirdSdkValidation, isObtain, thirdBindCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.bindThirdByGame(context, plateId, token, thirdSdkValidation, isObtain, thirdBindCallback);
            }
        });
    }


    @Override
    public void guestLoginByGame(Context context) {
        ApiLogger.logApiCall("guestLoginByGame", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is taken here. The literal true is the same trailing flag that
                // loginByGame and newGuestLoginByGame pass.
                GamePlatform.loginGuest(context, true);
            }
        });
    }

    @Override
    public void invalidateShareCode(Context context, IGlobalSdkAPICallback.IDisableShareCodeCallback callback) {
        ApiLogger.logApiCall("invalidateShareCode", context, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.invalidateShareCode(context, callback);
            }
        });
    }

    @Override
    public void loginByGame(Context context, String plateId, String secret, String token) {
        ApiLogger.logApiCall("loginByGame", context, plateId, secret, token);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The secret and token strings pass unchanged into both the log call and
                // GamePlatform.loginByGame.
                GamePlatform.loginByGame(context, plateId, secret, token, true);
            }
        });
    }

    @Override
    public void loginByMobilePhone(Context context) {
        ApiLogger.logApiCall("loginByMobilePhone", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback parameter exists, so the outcome is not returned through this call.
                GamePlatform.loginByMobilePhone(context);
            }
        });
    }

    @Override
    public void loginByShareCode(Context context, String shareCode) {
        ApiLogger.logApiCall("loginByShareCode", context, shareCode);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // shareCode is forwarded as given, with no check for null or empty here.
                GamePlatform.loginByShareCode(context, shareCode);
            }
        });
    }


    /**
     * INewGuestLoginCallback declares only a success method, so failures are not delivered through
     * this callback.
     */
    @Override
    public void newGuestLoginByGame(Context context, String plateId, String token,
                                    final IGlobalSdkAPICallback.INewGuestLoginCallback newGuestLoginCallback) {
        ApiLogger.logApiCall("newGuestLoginByGame", context, plateId, token, newGuestLoginCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.newGuestLoginByGame(context, plateId, token, true, newGuestLoginCallback);
            }
        });
    }


    @Override
    public void openPPTipsByGame(Context context, final IGlobalSdkAPICallback.IPrivacyCallback privacyCallback) {
        ApiLogger.logApiCall("openPPTipsByGame", context, privacyCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps to GamePlatform.openPrivacyTips; the callback receives onAgree or
                // onDisagree.
                GamePlatform.openPrivacyTips(context, privacyCallback);
            }
        });
    }

    @Override
    public void openTermsByGame(Context context) {
        ApiLogger.logApiCall("openTermsByGame", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes no callback, so nothing reports when the terms screen closes.
                GamePlatform.openTerms(context);
            }
        });
    }

    @Override
    public void scanQRCode(Context context, IGlobalSdkAPICallback.IQrScanResultCallback callback) {
        ApiLogger.logApiCall("scanQRCode", context, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback distinguishes success with the scanned text, failure with a code,
                // and cancel.
                GamePlatform.scanQRCode(context, callback);
            }
        });
    }

    @Override
    public void thirdLoginByGame(Context context, String appid, boolean isObtain) {
        ApiLogger.logApiCall("thirdLoginByGame", context, appid, isObtain);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // appid and isObtain are forwarded unchanged; this method takes no callback.
                GamePlatform.thirdLoginByGame(context, appid, isObtain);
            }
        });
    }


    @Override
    public void unBindThirdByGame(Context context, String appid, String token, String plateid,
                                  final IGlobalSdkAPICallback.IThirdUnBindCallback unBindCallback) {
        ApiLogger.logApiCall("unBindThirdByGame", context, appid, token, plateid, unBindCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delegates to GamePlatform.unBindThird, keeping the order appid, token, plateid.
                GamePlatform.unBindThird(context, appid, token, plateid, unBindCallback);
            }
        });
    }

}
