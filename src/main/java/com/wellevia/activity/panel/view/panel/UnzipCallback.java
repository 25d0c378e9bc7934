/*
 * Hears the download of an emotion pack's zip (DownloadTask): once saved it is marked downloaded
 * and the pack goes on to be unzipped and loaded.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.offline.callback.OnDownloadListener;
import com.wellevia.activity.utils.Logger;

class UnzipCallback implements OnDownloadListener {

    final DownloadTask task;

    UnzipCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDownLoadProgress(double progress) {
    }

    @Override
    public void onDownLoadSuccess() {
        task.manager.markZipDownloaded(task.panelName);
        task.manager.ensureLoaded(task.panelName);
    }

    @Override
    public void onDownLoadFail(String msg) {
        Logger.e("emotion pack " + task.panelName + " download failed: " + msg);
    }
}
