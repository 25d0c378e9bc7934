/*
 * Stand-in for the mainland OneSDK's callbacks (the maker's library, not served): init, login,
 * logout, payment and completion, as the mainland delegate implements them.
 */
package com.pwrd.onesdk.onesdkcore.onesdk;

public interface IOneSDKAPICallback {
    interface IInitCallback {
        void onInitSucceed();

        void onInitFailed(String msg);
    }

    interface ILoginCallback {
        void onLoginSucceed(String userId, String token);

        void onLoginFailed(String msg);

        void onLoginCancelled();
    }

    interface ILogoutCallback {
        void onLogoutSucceed();

        void onLogoutFailed(String msg);
    }

    interface IPayCallback {
        void onPaySucceed(String orderId);

        void onPayFailed(String orderId, String msg);

        void onPayCancelled(String orderId);

        void onPayUnkown(String orderId, String msg);
    }

    interface ICompleteCallback {
        void onComplete();
    }
}
