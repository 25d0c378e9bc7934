/*
 * Stand-in for the VK SDK entry point (not served). login starts a sign-in whose intent carries the
 * account the example names ("example.login.vk", numeric id); onActivityResult signs it in with a
 * fresh token, or fails as cancelled when none is named. execute answers users.get for the
 * signed-in user from that account (id, first and last name from the display name, no photo);
 * other methods fail.
 */
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.requests.VKRequest;
import com.wellevia.stubs.login.StandInAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public final class VK {
    public static final int VK_APP_AUTH_CODE = 282;
    private static final String PLATFORM = "vk";

    private static StandInAccount account;
    private static VKAccessToken token;

    private VK() {
    }

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(StandInAccount.signInIntent(PLATFORM), VK_APP_AUTH_CODE);
    }

    /** Returns false for results of other requests, which it leaves alone. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != VK_APP_AUTH_CODE) {
            return false;
        }
        StandInAccount named = resultCode == Activity.RESULT_OK ? StandInAccount.fromResult(PLATFORM, data) : null;
        if (named == null) {
            callback.onLoginFailed(new VKAuthException(true, "vk sign-in cancelled"));
            return true;
        }
        long userId;
        try {
            userId = Long.parseLong(named.id);
        } catch (NumberFormatException e) {
            callback.onLoginFailed(new VKAuthException(false, "vk user id must be numeric: " + named.id));
            return true;
        }
        account = named;
        token = new VKAccessToken(userId, named.newToken("access"), named.email);
        callback.onLogin(token);
        return true;
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static void logout() {
        account = null;
        token = null;
    }

    public static <T> void execute(VKRequest<T> request, VKApiCallback<T> callback) {
        try {
            if (token == null) {
                throw new IllegalStateException("vk: no signed-in user");
            }
            if (!"users.get".equals(request.getMethod())) {
                throw new UnsupportedOperationException("vk stand-in does not serve " + request.getMethod());
            }
            JSONArray users = new JSONArray();
            String ids = request.getParams().get("user_ids");
            if (ids != null && ids.equals(String.valueOf(token.getUserId()))) {
                String[] names = account.name.split(" ", 2);
                users.put(new JSONObject()
                        .put("id", token.getUserId())
                        .put("first_name", names[0])
                        .put("last_name", names.length > 1 ? names[1] : "")
                        .put("photo_200", ""));
            }
            callback.success(request.parse(new JSONObject().put("response", users)));
        } catch (Exception e) {
            callback.fail(e);
        }
    }
}
