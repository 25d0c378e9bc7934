/* Stand-in for the Honor service install listener (the Honor SDK is not served). */
package com.hihonor.gamecenter.gcjointoperationsdk.listener;

public interface OnHonorServiceInstallListener {
    void onCancel();

    void onError();

    void onSuccess();
}
