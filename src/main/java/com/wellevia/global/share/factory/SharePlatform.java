/*
 * Contract for a share target that takes a request and later activity results; onNewIntent does
 * nothing by default.
 */
package com.wellevia.global.share.factory;

import android.content.Context;
import android.content.Intent;

public interface SharePlatform {
    void share(Context context, ShareObj shareObj, ShareCallback callback);

    default void onNewIntent(Intent intent) {
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
