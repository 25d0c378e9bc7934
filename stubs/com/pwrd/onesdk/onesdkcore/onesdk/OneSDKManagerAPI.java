/*
 * Stand-in for the mainland OneSDK (the maker's library, not served). initOneSDKAPI takes the
 * game's activity; getOneSDKAPI is the account and payment part, getOneSDKAPIAdvanced the user
 * centre, binding and common functions. What it answers (GUIDE decision 6): init succeeds; login
 * signs in the account the example names in the system property "example.login.mainland"
 * ("id[,name[,phone]]", see StandInAccount) with a fresh token, and is cancelled when none is
 * named; a purchase is not paid (cancelled); binding is cancelled (no OneSDK screens here); the
 * bound phone is the named account's, if it has one. Each step is printed.
 */
package com.pwrd.onesdk.onesdkcore.onesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.pwrd.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.pwrd.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.wellevia.stubs.login.StandInAccount;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public enum OneSDKManagerAPI {
    INSTANCE;

    private static final String PLATFORM = "mainland";

    private final OneSDKAPI api = new OneSDKAPI();
    private final OneSDKAPIAdvanced advanced = new OneSDKAPIAdvanced();

    private static void print(String step) {
        System.out.println("[onesdk] " + step);
    }

    public void initOneSDKAPI(Activity activity) {
        print("initOneSDKAPI " + activity.getClass().getName());
    }

    public OneSDKAPI getOneSDKAPI() {
        return api;
    }

    public OneSDKAPIAdvanced getOneSDKAPIAdvanced() {
        return advanced;
    }

    /** The account and payment part. */
    public class OneSDKAPI {
        private int appId;
        private boolean debug;
        private IOneSDKAPICallback.ILoginCallback loginCallback;
        private IOneSDKAPICallback.ILogoutCallback logoutCallback;
        private StandInAccount account;
        private String token;
        private boolean newUser;
        private long prevLoginTime;
        private long lastLoginTime;
        private final Set<String> knownIds = new HashSet<>();

        public void onesdkInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback initCallback,
                               IOneSDKAPICallback.ILoginCallback loginCallback,
                               IOneSDKAPICallback.ILogoutCallback logoutCallback) {
            this.appId = appId;
            this.loginCallback = loginCallback;
            this.logoutCallback = logoutCallback;
            print("onesdkInit app " + appId);
            initCallback.onInitSucceed();
        }

        public void onesdkLogin() {
            StandInAccount named = StandInAccount.named(PLATFORM);
            print("onesdkLogin " + (named == null ? "(no account named: cancelled)" : named.id));
            if (named == null) {
                loginCallback.onLoginCancelled();
                return;
            }
            account = named;
            token = named.newToken("token");
            newUser = knownIds.add(named.id);
            prevLoginTime = newUser ? 0 : lastLoginTime;
            lastLoginTime = System.currentTimeMillis();
            loginCallback.onLoginSucceed(named.id, token);
        }

        public void onesdkLogout() {
            print("onesdkLogout");
            account = null;
            token = null;
            logoutCallback.onLogoutSucceed();
        }

        public boolean onesdkIsHasLogin() {
            return account != null;
        }

        public String onesdkGetUserId() {
            return account == null ? "" : account.id;
        }

        public String onesdkGetToken() {
            return token == null ? "" : token;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public long getPrevLoginTime() {
            return prevLoginTime;
        }

        public int onesdkGetAppId() {
            return appId;
        }

        /** The stand-in has no channel of its own. */
        public int onesdkGetChannelId() {
            return 0;
        }

        public boolean onesdkIsDebug() {
            return debug;
        }

        public void onesdkSetDebug(boolean debug) {
            this.debug = debug;
        }

        /** No store here: the payment is not completed. */
        public void purchase(OneSDKPurchaseInfo info, IOneSDKAPICallback.IPayCallback callback) {
            print("purchase " + info.getProductId() + " order " + info.getOrderId() + ": not paid");
            callback.onPayCancelled(info.getOrderId());
        }

        public void onRelease(IOneSDKAPICallback.ICompleteCallback callback) {
            print("onRelease");
            callback.onComplete();
        }
    }

    /** The user centre, binding and common functions. */
    public class OneSDKAPIAdvanced {
        /** The stand-in has no common functions. */
        public boolean onesdkCommonIsSupportFunction(String name) {
            return false;
        }

        public void onesdkCommonCallFunction(String name, HashMap<String, Object> params) {
            print("onesdkCommonCallFunction " + name + ": not supported");
        }

        public void openUserCenter() {
            print("openUserCenter " + (api.account == null ? "(not logged in)" : api.account.id));
        }

        public void startBindPhone(IOneSDKListener listener) {
            print("startBindPhone: cancelled");
            listener.onOneSDKListenerCallBack(-2, "cancel");
        }

        public void gameBindWmPassport(IOneSDKListener listener) {
            print("gameBindWmPassport: cancelled");
            listener.onOneSDKListenerCallBack(-2, "cancel");
        }

        /** The named account's phone (its third field), code -1 when it has none. */
        public void getBoundPhone(IOneSDKListener listener) {
            String phone = api.account == null ? "" : api.account.email;
            listener.onOneSDKListenerCallBack(TextUtils.isEmpty(phone) ? -1 : 0, phone);
        }
    }
}
