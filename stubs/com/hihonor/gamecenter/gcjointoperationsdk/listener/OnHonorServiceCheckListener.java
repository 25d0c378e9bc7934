/* Stand-in for the Honor service check listener (the Honor SDK is not served). */
package com.hihonor.gamecenter.gcjointoperationsdk.listener;

import com.hihonor.gamecenter.gcjointoperationsdk.bean.ApkDownloadInfoBean;

public interface OnHonorServiceCheckListener {
    void onFail(String msg);

    void onSuccess(boolean isNewVersion, ApkDownloadInfoBean apkDownloadInfoBean);
}
