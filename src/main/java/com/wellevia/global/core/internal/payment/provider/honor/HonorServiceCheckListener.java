/*
 * Receives the Honor service app check started by HonorPaymentProvider.consume and decides how the
 * consume flow continues. It keeps the provider, activity, product and user id so the flow can
 * resume later. Resumption happens either directly or, after an update install, from
 * HonorInstallListener, which reads these fields through its parent reference.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.gamecenter.gcjointoperationsdk.GCJointOperation;
import com.hihonor.gamecenter.gcjointoperationsdk.bean.ApkDownloadInfoBean;
import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceCheckListener;
import com.wellevia.global.base.utils.LogUtil;

class HonorServiceCheckListener implements OnHonorServiceCheckListener {

    final HonorPaymentProvider provider;

    final Activity activity;

    final String productId;

    final String uid;


    HonorServiceCheckListener(final HonorPaymentProvider provider, final Activity activity, final String productId, final String uid) {
        this.provider = provider;
        this.activity = activity;
        this.productId = productId;
        this.uid = uid;
    }


    public void onFail(@NonNull String msg) {
        LogUtil.logError("---HonorImpl---" + msg);
        // 80107 is the same value as the provider's INSTALL_ERROR_CODE.
        provider.onConsumeFailure(activity, 80107);
    }

    public void onSuccess(final boolean isNewVersion, @Nullable final ApkDownloadInfoBean apkDownloadInfoBean) {
        // When isNewVersion is true the flow does not continue here; it waits for
        // HonorInstallListener to resume it or fail it.
        if (isNewVersion) {
            GCJointOperation.Companion.get().setApkInstallNotify(new HonorInstallListener(this));
            LogUtil.logDebug("---HonorImpl---" + "honor service apk download apkDownloadInfoBean=" + apkDownloadInfoBean);
        } else {
            // No update is needed, so the flow goes straight to the environment check on the
            // consume path.
            provider.checkEnvReady(activity, productId, uid, false);
        }
    }
}
