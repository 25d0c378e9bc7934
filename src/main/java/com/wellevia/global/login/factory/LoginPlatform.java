/*
 * Defines what every login provider offers: login or bind with a context and callback, log out,
 * and handle forwarded activity results.
 */
package com.wellevia.global.login.factory;

import android.content.Context;
import android.content.Intent;

import com.wellevia.global.login.LoginCallback;

public interface LoginPlatform {
    void bind(Context context, LoginCallback callback);

    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void login(Context context, LoginCallback callback);
}
