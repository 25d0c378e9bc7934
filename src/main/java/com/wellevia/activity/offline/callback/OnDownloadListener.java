/*
 * Progress (percent) and outcome of a file download.
 */
package com.wellevia.activity.offline.callback;

public interface OnDownloadListener {
    void onDownLoadProgress(double progress);

    void onDownLoadSuccess();

    void onDownLoadFail(String msg);
}
