/*
 * Stand-in for the Yandex SDK's look-up of an installed Yandex account app (the served SDK 2.1.0
 * does not fit the code's calls): the first activity answering the stand-in's sign-in action, or
 * null when there is none.
 */
package com.yandex.authsdk.internal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.yandex.authsdk.YandexAuthOptions;
import com.yandex.authsdk.YandexAuthSdk;
import com.wellevia.stubs.login.StandInAccount;

import java.util.List;

public class PackageManagerHelper {
    private final String packageName;
    private final PackageManager packageManager;

    public PackageManagerHelper(String packageName, PackageManager packageManager, YandexAuthOptions options) {
        this.packageName = packageName;
        this.packageManager = packageManager;
    }

    public YandexApplicationInfo findLatestApplication() {
        Intent intent = StandInAccount.signInIntent(YandexAuthSdk.PLATFORM);
        List<ResolveInfo> found = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : found) {
            if (info.activityInfo != null && !packageName.equals(info.activityInfo.packageName)) {
                return new YandexApplicationInfo(info.activityInfo.packageName);
            }
        }
        return null;
    }

    public static class YandexApplicationInfo {
        public final String packageName;

        YandexApplicationInfo(String packageName) {
            this.packageName = packageName;
        }
    }
}
