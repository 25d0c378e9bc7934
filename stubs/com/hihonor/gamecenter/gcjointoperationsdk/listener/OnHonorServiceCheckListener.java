/*
 * Stand-in for the Honor service check listener (not served).
 */
package com.hihonor.gamecenter.gcjointoperationsdk.listener;

import com.hihonor.gamecenter.gcjointoperationsdk.bean.ApkDownloadInfoBean;

public interface OnHonorServiceCheckListener {
    void onSuccess(boolean installing, ApkDownloadInfoBean apkDownloadInfoBean);

    void onFail(String message);
}
