/*
 * Stand-in for the Honor service install listener (not served).
 */
package com.hihonor.gamecenter.gcjointoperationsdk.listener;

public interface OnHonorServiceInstallListener {
    void onCancel();

    void onError();

    void onSuccess();
}
