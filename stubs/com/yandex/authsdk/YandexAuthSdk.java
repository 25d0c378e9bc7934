/*
 * Stand-in for the Yandex auth SDK (the served 2.1.0 does not fit the code's calls). The login
 * intent carries the account the example names ("example.login.yandex"); extractToken answers a
 * fresh token for it, or null (cancelled) when none is named or the result is not OK.
 */
package com.yandex.authsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellevia.stubs.login.StandInAccount;

import java.util.Set;

public class YandexAuthSdk {
    public static final String PLATFORM = "yandex";

    private final YandexAuthOptions options;

    public YandexAuthSdk(Context context, YandexAuthOptions options) {
        this.options = options;
    }

    /**
     * @param scopes   scopes to ask for, or null for the app's default
     * @param loginHint account to suggest, or null
     */
    public Intent createLoginIntent(Set<String> scopes, String loginHint) {
        return StandInAccount.signInIntent(PLATFORM);
    }

    public YandexAuthToken extractToken(int resultCode, Intent data) throws YandexAuthException {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data == null) {
            throw new YandexAuthException("no result data");
        }
        StandInAccount account = StandInAccount.fromResult(PLATFORM, data);
        return account == null ? null : new YandexAuthToken(account.newToken("oauth"));
    }
}
