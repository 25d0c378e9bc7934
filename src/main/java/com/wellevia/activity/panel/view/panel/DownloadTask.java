/*
 * A Runnable that carries the URL, zip path, panel name and owning manager onto the executor
 * thread, where it asks OfflineManager to download the URL to zipPath with an UnzipCallback built
 * from this task.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.panel.view.panel.utils.OfflineManager;

class DownloadTask implements Runnable {
    final String url;
    final String zipPath;
    final String panelName;
    final ResourceDownloadManager manager;

    DownloadTask(ResourceDownloadManager manager, String url, String zipPath, String panelName) {
        this.manager = manager;
        this.url = url;
        this.zipPath = zipPath;
        this.panelName = panelName;
    }

    @Override
    public void run() {
        OfflineManager.getInstance().downloadFile(url, zipPath, new UnzipCallback(this));
    }
}
