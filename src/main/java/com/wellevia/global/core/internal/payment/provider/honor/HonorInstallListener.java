/*
 * Finishes the Honor service update started when the check reported a new version. A cancelled or
 * failed install ends the consume flow with failure code 80107. A successful install resumes it
 * with the same environment check the up-to-date case uses, taking its arguments from the parent
 * check listener.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceInstallListener;
import com.wellevia.global.base.utils.LogUtil;

class HonorInstallListener implements OnHonorServiceInstallListener {

    final HonorServiceCheckListener parent;



    HonorInstallListener(final HonorServiceCheckListener parent) {
        this.parent = parent;
    }

    public void onCancel() {
        parent.provider.onConsumeFailure(parent.activity, 80107);
        LogUtil.logDebug("---HonorImpl---" + "ApkInstall: onCancel");
    }

    public void onError() {
        parent.provider.onConsumeFailure(parent.activity, 80107);
        LogUtil.logDebug("---HonorImpl---" + "ApkInstall: onError");
    }

    public void onSuccess() {
        LogUtil.logDebug("---HonorImpl---" + "ApkInstall: onSuccess");
        parent.provider.checkEnvReady(parent.activity, parent.productId, parent.uid, false);
    }
}
