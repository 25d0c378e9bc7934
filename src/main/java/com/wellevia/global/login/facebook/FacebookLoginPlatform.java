/*
 * Signs in with the Facebook Android SDK and turns the profile into a ThirdLoginResult. initThird
 * registers one LoginManager callback, and results forwarded to onActivityResult are routed into
 * it. thirdLogin either reuses a current unexpired access token or starts the read-permission
 * login flow. Both paths end in requestUserInfo, which fetches id, name and email with a Graph
 * 'me' request and passes the JSON to handleUserInfo, where the result is built and success is
 * reported.
 */
package com.wellevia.global.login.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ThreadPoolUtil;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginPlatform extends ThirdLoginPlatform {

    private static final String TAG = "FacebookLoginPlatform---";

    /**
     * Created once in initThird and then reused. Because it is non-null after that, repeated bind
     * or login calls do not register the LoginManager callback again.
     */
    private CallbackManager callbackManager;

    @Override
    protected boolean checkConfig() {
        // No app-side config is checked, so bind and login always proceed to initThird.
        return true;
    }

    @Override
    protected void initThird() {
        if (callbackManager == null) {
            // The executor is set before the callback manager is created, so SDK background work
            // runs on the shared pool.
            FacebookSdk.setExecutor(ThreadPoolUtil.getExecutor());
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LogUtil.logDebug(TAG + "facebook login onSuccess");
                    requestUserInfo(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    LogUtil.logError(TAG + "facebook login onCancel.");
                    // mThirdLoginCallback is read when the event fires, so the callback from the
                    // most recent bind or login call receives the outcome.
                    mThirdLoginCallback.onLoginCancel();
                }

                @Override
                public void onError(FacebookException exception) {
                    LogUtil.logError(TAG + "facebook login onError: " + exception.toString());
                    mThirdLoginCallback.onLoginFail(exception);
                }
            });
        }
    }

    @Override
    public void logout() {
        // Logout runs on the shared pool and catches any Throwable, so it never reports back and
        // never throws to the caller.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginManager.getInstance().logOut();
                } catch (Throwable e) {
                    LogUtil.logError(TAG + "facebook logout error", e);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the SDK only after initThird has run; any result that arrives before then
        // is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void thirdLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A present, unexpired token skips the permission screen and goes straight to the profile
        // request.
        if (accessToken == null || accessToken.isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("public_profile", "email"));
        } else {
            LogUtil.logDebug(TAG + "startLogin with current accessToken");
            requestUserInfo(accessToken);
        }
    }

    private void requestUserInfo(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject jsonObject, GraphResponse response) {
                // A null JSON object is reported as a failure; the response's own error is not
                // read.
                if (jsonObject != null) {
                    LogUtil.logDebug(TAG + "jsonObject: " + jsonObject.toString());
                    handleUserInfo(accessToken, jsonObject);
                } else {
                    mThirdLoginCallback.onLoginFail(new RuntimeException("getFBUserInfo jsonObject is null"));
                }
            }
        });

        Bundle parameters = new Bundle();
        // Only the three fields read through the bean's getters in handleUserInfo are requested.
        String fields = "id, name, email";
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void handleUserInfo(AccessToken accessToken, JSONObject jsonObject) {
        Gson gson = new Gson();
        // Fields absent from the JSON stay null in the bean.
        FacebookUserInfoBean userInfoBean = gson.fromJson(jsonObject.toString(), FacebookUserInfoBean.class);

        String fbId = userInfoBean.getId();
        String fbToken = accessToken.getToken();
        String fbName = userInfoBean.getName();
        String fbEmail = userInfoBean.getEmail();
        String fbAvatar = "";
        try {
            // The avatar URL is built from the id with a fixed 200x150 size. new URL only
            // validates the string, and if it is malformed the avatar stays empty.
            fbAvatar = new URL("https://graph.facebook.com/" + fbId + "/picture?width=200&height=150")
                    .toString();
        } catch (MalformedURLException e) {
            LogUtil.logError(TAG, e);
        } finally {
            LogUtil.logDebug(TAG + "Facebook User Info: "
                    + "\nfbId: " + fbId
                    + "\nfbName: " + fbName
                    + "\nfbEmail: " + fbEmail
                    + "\nfbAvatar: " + fbAvatar);
            ThirdLoginResult loginResult = ThirdLoginResult.create(fbId, fbToken, fbName, fbEmail, fbAvatar, "");
            mThirdLoginCallback.onLoginSuccess(loginResult);
        }
    }
}
