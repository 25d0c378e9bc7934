/*
 * Contract for a payment backend: session login, product detail query, purchase, consumption, and
 * routing of Activity results and intents. The default init only sets a shared initialized flag,
 * which the default isInitialized reports.
 */
package com.wellevia.global.core.internal.payment.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.core.bean.PayRequestBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public interface PayProvider {

    /**
     * An interface field is implicitly public static final, so this one AtomicBoolean is shared by
     * every implementation. Once any provider runs the default init, isInitialized reports true
     * for all providers that keep the default.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    default void init(Activity activity, InitParam initParam) {
        initialized.set(true);
    }

    void attachActivity(Activity activity);

    void login(Activity activity, String userId, String userToken);

    void consume(Activity activity, String userId,
                 String productId, IGWSdkAPICallback.ISdkConsumeCallback sdkConsumeCallback);

    void querySkuDetails(Activity activity, List<String> productIdList,
                         boolean showProgress, IGWSdkAPICallback.ISdkSkuDetailsCallback sdkSkuDetailsCallback);

    void pay(Activity activity, @NonNull PayRequestBean payRequestBean,
             IGWSdkAPICallback.ISdkPayCallback sdkPayCallback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The hooks onDeviceBuild, handleIntent and onRestoreState default to doing nothing, so a
     * provider overrides only the ones it needs.
     */
    default void onDeviceBuild(Build iResolvable) {

    }

    default void handleIntent(Intent intent) {

    }

    default void onRestoreState(Bundle savedInstanceState, Intent intent) {

    }

    default boolean isInitialized() {
        return initialized.get();
    }
}
